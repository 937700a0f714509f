/*
 * Stand-in for the maker's feedbacklib, which is not to be fetched: app settings kept in
 * SharedPreferences.
 */
package com.jtjsb.feedbacklib;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {
    private final SharedPreferences sp;

    private AppConfig(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static AppConfig getInstance(Context context) {
        return new AppConfig(context);
    }

    public void setConfig(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void setConfigBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
