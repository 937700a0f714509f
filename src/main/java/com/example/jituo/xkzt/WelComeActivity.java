/*
 * Splash screen that gates app start, then opens the main screen. On create, it shows the service
 * agreement dialog if the user has not accepted it yet. Otherwise it runs the base class's
 * first-registration setup or update fetch. When the base class calls jumpToNext, stored update
 * data is copied into the shared ConstantsBean and AppConfig state that later screens read. Font
 * data is loaded, and MainActivity is started after a 1.5-second delay.
 */
package com.example.jituo.xkzt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import com.example.jituo.xkzt.base.BaseSplashActivity;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.jtjsb.feedbacklib.AppConfig;
import com.jtjsb.feedbacklib.ConstantsBean;
import com.jtjsb.feedbacklib.GetData;

public class WelComeActivity extends BaseSplashActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The agreement flag defaults to false, so a fresh install with nothing stored always sees
        // the dialog first; the registration flag defaults to true, so initData runs until
        // something stores false under that key.
        if (!SpUtils.getInstance().getBoolean("User_Agreement",false)) {
            showServiceAgreementDialog(this);
        }
        else{
            if (SpUtils.getInstance().getBoolean("geetol_first_register", true)) {
                initData();
            }else getUpdateInfo();
        }
    }



    /**
     * Returns true only when every permission for the running API level is granted, stopping at
     * the first one that is missing; on API 28 (P) and below, READ_PHONE_STATE is also required.
     */
    private boolean isGetPermissions() {
        String[] permissions;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            permissions = getPermissions28();
        } else {
            permissions = getPermissions();
        }
        for (String item : permissions) {
            if (!PermissionUtils.checkPermission(this, item)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String[] getPermissions28() {
        return new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };
    }

    @Override
    protected void jumpToNext() {
        // VIP state is published here because FontListAdapter later reads ConstantsBean.mVip to
        // decide its ad switch; without saved update data these fields keep whatever they held
        // before.
        UpdateBean updateBean = DataSaveUtils.getInstance().getUpdate();
        if (null != updateBean) {
            ConstantsBean.mUpdateBean = updateBean;
            if (updateBean.getVip() != null) {
                ConstantsBean.mVip = updateBean.getVip();
                AppConfig.getInstance(this).setConfig("vip_date",updateBean.getVip().getTime());
                AppConfig.getInstance(this).setConfigBoolean("vip_is_out",updateBean.getVip().isIsout());
            }
        }
        // Font data is loaded whether or not update data exists.
        ConstantsBean.mFontInfos = GetData.getInstance(this).getFontData();

        if (isGetPermissions()) {
            jumpMain();
        } else {
            jumpMain();

        }
    }
    private void jumpMain() {
        final Activity activity = this;
        // MainActivity is started after 1500 ms, and the splash finishes so that pressing back
        // from the main screen does not return to it.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(activity,MainActivity.class));
            finish();
        },1500);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_wel_come;
    }

    // Back and home keys are swallowed on the splash screen
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
