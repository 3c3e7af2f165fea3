// Stand-in for the com.peace.help helper library (no package of it exists): screen metrics.
package com.peace.help.utils;

import android.content.Context;

public class ScreenDisplayUtils {
    private static final ScreenDisplayUtils instance = new ScreenDisplayUtils();

    public static ScreenDisplayUtils getInstance() {
        return instance;
    }

    public int dp2Px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public int getScreen_width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
