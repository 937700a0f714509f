/*
 * Asks for confirmation, then resets the saved login keys and calls back; cancelling closes the
 * dialog and does nothing else.
 */
package com.example.jituo.xkzt.feed;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;

/**
 * 注销账号: asks to confirm, then clears the saved login.
 */
public class logoutUtils {

    public interface Callback {
        void onSuccess();
    }

    public void logout(Activity activity, Callback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("注销账号")
                .setMessage("注销后将清除本机的登录信息，确定注销吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // These are the keys CodeLoginActivity sets on login, reset here to an empty
                    // account and false.
                    SpUtils.getInstance().putString("phone_number", "");
                    SpUtils.getInstance().putBoolean("user_name", false);
                    ToastUtils.showShortToast("账号已注销");
                    // Called only after confirmation, once the keys are reset.
                    callback.onSuccess();
                })
                .show();
    }
}
