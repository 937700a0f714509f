/*
 * Gives the current display's width and height in pixels, as read from the context's resource
 * display metrics.
 */
package com.example.jituo.xkzt.util;

import android.content.Context;

public class PixelsUtil {

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
