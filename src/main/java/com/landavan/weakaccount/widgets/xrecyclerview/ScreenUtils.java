/*
 * Reads the current display width in pixels from the context's resources.
 */
package com.landavan.weakaccount.widgets.xrecyclerview;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
