package com.example.jituo.xkzt.util;

import android.content.Context;

/**
 * The parameters of the app's own server: its product id, client type, sign key and the
 * category of the recommended list.
 */
public class HttpUtil {
    public static final String PID = "xkzt";
    public static final String t = "android";
    public static final String Sign = "xkzt-tj-sign";
    public static final String CATEGORY_ID = "1";

    private static HttpUtil httpUtil;

    public static synchronized HttpUtil getHttpUtil(Context context) {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    public String stringToMD5(String string) {
        return MD5Util.stringToMD5(string);
    }
}
