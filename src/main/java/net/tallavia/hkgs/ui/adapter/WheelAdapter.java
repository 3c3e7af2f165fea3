package net.tallavia.hkgs.ui.adapter;

import java.util.List;

/**
 * The items of a Base_WheelView; length is the widest item in characters, or 0 to measure the
 * items themselves.
 */
public class WheelAdapter {
    private final List<String> items;
    private final int length;

    public WheelAdapter(List<String> items, int length) {
        this.items = items;
        this.length = length;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public String getItem(int index) {
        return items.get(index);
    }

    public int getMaximumLength() {
        if (length > 0) {
            return length;
        }
        int max = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            max = Math.max(max, items.get(i).length());
        }
        return max;
    }
}
