/*
 * Static source of ad switch codes and ad slot IDs. getAdSwtCode returns the same code that
 * FontListAdapter passes directly to its switch lookup.
 */
package com.example.jituo.xkzt.adset;

import java.util.Random;

public class AdCode {

    public static String getAdSwtCode() {
        return "S0620001";
    }


    public static String getGameCenterCode() {
        return "S0621147";
    }


    public static String getRandomAdId() {
        String[] str = new String[3];
        str[0] = "YOUR_AD_SLOT_ID_1";
        str[1] = "YOUR_AD_SLOT_ID_2";
        str[2] = "YOUR_AD_SLOT_ID_3";
        Random random = new Random();
        // nextInt(3) returns 0, 1 or 2, so each of the three slot IDs is picked with equal chance,
        // using a new Random on each call.
        return str[random.nextInt(str.length)];
    }
    public static String getSplashId() {
        return "YOUR_SPLASH_AD_ID";
    }
    public static String getAdAppId() {
        return "YOUR_AD_APP_ID";
    }
    static String getHWADSwtCode() {
       return "S0620001";
    }

}
