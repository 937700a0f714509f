/*
 * Stand-in for the maker's geetolsdk, which is not to be fetched: toasts from any thread, shown on the main
 * thread.
 */
package com.gtdev5.geetolsdk.mylibrary.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(Utils.getContext(), text, duration).show());
    }
}
