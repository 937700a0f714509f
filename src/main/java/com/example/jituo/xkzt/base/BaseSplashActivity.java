/*
 * Splash base class. onCreate only sets the subclass's layout, and a subclass starts the chain by
 * calling showServiceAgreementDialog. Declining finishes the screen. Accepting runs initData,
 * which registers the device, then getUpdateInfo, then askPermissions, and finally jumpToNext.
 * Each request is a Step, so the chain goes on after a success, an error or a failure alike, and
 * jumpToNext runs once whether or not the permissions are granted.
 */
package com.example.jituo.xkzt.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.example.jituo.xkzt.R;
import com.example.jituo.xkzt.ServiceAgreementDialog;
import com.example.jituo.xkzt.util.HttpUtilsNew;
import com.example.jituo.xkzt.util.PhoneInfoUtil;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Splash screen: the agreement, the device's registration, the update info and the permissions,
 * then jumpToNext.
 */
public abstract class BaseSplashActivity extends AppCompatActivity {

    /**
     * Lets onRequestPermissionsResult tell this request from others.
     */
    private static final int PERMISSION_REQUEST = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold a view with id yszc_bg, which showServiceAgreementDialog passes to
        // the dialog.
        setContentView(getLayoutID());
    }

    protected abstract int getLayoutID();

    protected abstract void jumpToNext();

    /**
     * Used on API level 28 and below; getPermissions is used above that.
     */
    public abstract String[] getPermissions28();

    public abstract String[] getPermissions();

    public void showServiceAgreementDialog(Activity activity) {
        // The activity argument is handed to the dialog, while the yszc_bg view comes from this
        // screen's layout.
        ServiceAgreementDialog.showServiceAgreementDialog(activity, findViewById(R.id.yszc_bg),
                new ServiceAgreementDialog.CallBack() {
                    @Override
                    public void cansel() {
                        finish();
                    }

                    @Override
                    public void next() {
                        initData();
                    }
                });
    }

    /**
     * Registers the device with the server; the flag is cleared only when the server accepts it,
     * so a failed registration is tried again at the next start.
     */
    public void initData() {
        HttpUtilsNew.getInstance().post("https://api.example/app/device.do", deviceParams(), new Step<ResultBean>() {
            @Override
            void answered(ResultBean resultBean) {
                if (resultBean != null && "0".equals(resultBean.getCode())) {
                    SpUtils.getInstance().putBoolean("geetol_first_register", false);
                }
            }

            @Override
            void next() {
                getUpdateInfo();
            }
        }, "");
    }

    /**
     * Fetches and saves the update info; without an answer the saved one stays. Then the
     * permissions are asked for, and jumpToNext runs once they are answered.
     */
    public void getUpdateInfo() {
        HttpUtilsNew.getInstance().post("https://api.example/app/update.do", deviceParams(), new Step<UpdateBean>() {
            @Override
            void answered(UpdateBean updateBean) {
                if (updateBean != null) {
                    DataSaveUtils.getInstance().saveAppData(updateBean);
                }
            }

            @Override
            void next() {
                askPermissions();
            }
        }, "");
    }

    /** A request of the start, after which the start goes on whatever the answer. */
    private abstract static class Step<T> extends BaseCallback<T> {
        abstract void answered(T t);

        abstract void next();

        @Override
        public void onRequestBefore() {
        }

        @Override
        public void onSuccess(Response response, T t) {
            // answered runs before next, so the flag or update info is saved before the following
            // step starts.
            answered(t);
            next();
        }

        @Override
        public void onError(Response response, int code, Exception e) {
            // Errors and failures skip answered and only move the chain on.
            next();
        }

        @Override
        public void onFailure(Request request, Exception e) {
            next();
        }
    }

    private void askPermissions() {
        // For example, API 28 uses getPermissions28 and API 29 uses getPermissions.
        String[] permissions = Build.VERSION.SDK_INT <= 28 ? getPermissions28() : getPermissions();
        for (String permission : permissions) {
            // The first permission that is missing triggers a request for the whole array,
            // including those already granted. If none is missing, jumpToNext runs right away.
            if (!PermissionUtils.checkPermission(this, permission)) {
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
                return;
            }
        }
        jumpToNext();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // grantResults is not read, so denied permissions still lead on to jumpToNext.
            jumpToNext();
        }
    }

    /**
     * A new map for each request, with the device id and the version name.
     */
    private Map<String, String> deviceParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device", PhoneInfoUtil.getDeviceId(this));
        params.put("version", PhoneInfoUtil.getVersionName(this));
        return params;
    }
}
