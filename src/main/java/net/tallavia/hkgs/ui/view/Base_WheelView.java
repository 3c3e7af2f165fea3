/*
 * Keeps the selection in currentItem, which setCurrentItem wraps when cyclic and clamps when not.
 * onDraw paints a centre band and the rows around it, shifted by dragOffset. onTouchEvent turns
 * drag distance into whole-item turns through turn. Set the adapter before setCurrentItem, because
 * an index set with no items is ignored.
 */
package net.tallavia.hkgs.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.tallavia.hkgs.ui.adapter.WheelAdapter;

/**
 * A wheel of text items: the current item sits in the middle between two neighbours on either
 * side, and a vertical drag turns the wheel one item for each item height dragged, round and
 * round when cyclic, stopping at the first and last item when not.
 */
public class Base_WheelView extends View {
    /**
     * Also sets the measured height: five item heights.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private boolean cyclic;
    private int currentItem;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private float lastY;
    /**
     * Pixels dragged past the last whole-item turn, positive while the finger moves up;
     * onTouchEvent keeps it under one item height.
     */
    private float dragOffset;

    public Base_WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Scales with density, e.g. 40 × 2.0 = 80 px.
        itemHeight = (int) (40 * density);
        paint.setTextSize(18 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Cyclic, 12 items: -1 gives ((-1 % 12) + 12) % 12 = 11, and 13 gives 1; the + count is
        // needed because Java's % keeps the sign. Not cyclic: -1 becomes 0, and 13 becomes 11.
        currentItem = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        // Widest item plus two characters, each taken as one text size wide; e.g. 6 characters at
        // 36 px give 288 px.
        int width = (int) (paint.getTextSize() * (maxLength + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemsCount();
        float centerY = getHeight() / 2f;
        paint.setColor(0xffe9e9e9);
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2 && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            paint.setColor(i == 0 ? 0xff000000 : 0xff999999);
            // Subtracting (descent + ascent) / 2 centres the text on its row, since ascent is
            // negative; the dragOffset term lets the rows follow the finger.
            float baseline = centerY + i * itemHeight - dragOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragOffset += lastY - event.getY();
                lastY = event.getY();
                // The cast truncates toward zero: with 80 px items, 130 px gives 1 step and leaves
                // 50 px, and -130 gives -1 and leaves -50.
                int steps = (int) (dragOffset / itemHeight);
                if (steps != 0) {
                    dragOffset -= steps * itemHeight;
                    turn(steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, a leftover above half an item, such as 50 of 80 px, counts as one
                // more turn.
                if (Math.abs(dragOffset) > itemHeight / 2f) {
                    turn(dragOffset > 0 ? 1 : -1);
                }
                dragOffset = 0;
                break;
        }
        invalidate();
        return true;
    }

    private void turn(int steps) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int next = currentItem + steps;
        // At an end of a non-cyclic wheel the leftover is cleared so the rows are not drawn
        // shifted; setCurrentItem then clamps the index.
        if (!cyclic && (next < 0 || next >= count)) {
            dragOffset = 0;
        }
        setCurrentItem(next);
    }
}
