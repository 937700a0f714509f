/*
 * Stand-in for the maker's geetolsdk, which is not to be fetched: key-value settings in SharedPreferences.
 */
package com.gtdev5.geetolsdk.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {
    private static final SpUtils instance = new SpUtils();

    public static SpUtils getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return Utils.getContext().getSharedPreferences("geetol", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
