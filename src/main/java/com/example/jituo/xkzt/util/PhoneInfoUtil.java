/*
 * Reads this app's own package record to get its version name and code. When the lookup fails it
 * falls back to an empty name and code 0. It also reads the device's ANDROID_ID and gives
 * "unknown" when that setting is null.
 */
package com.example.jituo.xkzt.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class PhoneInfoUtil {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The id the server knows this device by. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "unknown" : id;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks only for the basic package record, which already holds versionName and
            // versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
