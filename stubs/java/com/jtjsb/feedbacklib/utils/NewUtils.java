/*
 * Stand-in for the maker's feedbacklib, which is not to be fetched: switches read from the saved update
 * info, the login gate before a payment and the WeChat check.
 */
package com.jtjsb.feedbacklib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

public class NewUtils {

    public static boolean isOpenBySwt(String code) {
        UpdateBean bean = DataSaveUtils.getInstance().getUpdate();
        if (bean == null || bean.getSwt() == null) {
            return false;
        }
        for (Swt swt : bean.getSwt()) {
            if (code.equals(swt.getCode())) {
                return "1".equals(swt.getVal());
            }
        }
        return false;
    }

    public static boolean isRecharge(String code, Activity activity, Class<?> loginClass) {
        if (isOpenBySwt(code) && !SpUtils.getInstance().getBoolean("user_name")) {
            activity.startActivity(new Intent(activity, loginClass));
            return false;
        }
        return true;
    }

    public static boolean isWXAppInstalledAndSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
