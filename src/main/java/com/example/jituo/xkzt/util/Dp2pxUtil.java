/*
 * Converts a length in dp to whole pixels by the screen density, rounding to the nearest pixel.
 */
package com.example.jituo.xkzt.util;

import android.content.Context;

public class Dp2pxUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
