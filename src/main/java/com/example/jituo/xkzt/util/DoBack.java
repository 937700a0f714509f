package com.example.jituo.xkzt.util;

import android.app.Activity;
import android.view.KeyEvent;

import com.example.jituo.xkzt.App;

public class DoBack {

    /** Presses Back on the screen in front, as the Back key does. */
    public static void doBack() {
        Activity activity = App.getFrontActivity();
        if (activity != null) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }
}
