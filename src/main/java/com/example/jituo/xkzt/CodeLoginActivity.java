/*
 * Login screen: it checks that both fields are filled, posts them to the login address and saves
 * the account when the server answers code "0". The register link starts RegisterActivity for a
 * result, and onActivityResult copies a returned account into the account field. Errors and
 * failures of the request show nothing.
 */
package com.example.jituo.xkzt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.example.jituo.xkzt.util.HttpUtilsNew;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs in with an account and password; 注册 opens RegisterActivity, whose result fills the
 * account.
 */
public class CodeLoginActivity extends AppCompatActivity {
    /**
     * Ties the register request to its result in onActivityResult.
     */
    private static final int REQUEST_REGISTER = 1;
    private EditText etAccount, etPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument sets the status bar's extra alpha to 0, so the bar shows the plain
        // main colour.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_color), 0);
        setContentView(R.layout.activity_code_login);
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.backIcon).setOnClickListener(__ -> finish());
        findViewById(R.id.tvRegister).setOnClickListener(__ ->
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER));
        findViewById(R.id.tvLogin).setOnClickListener(__ -> login());
    }

    private void login() {
        // Final because the success callback stores this exact text after the request returns.
        final String account = etAccount.getText().toString();
        String password = etPassword.getText().toString();
        // The account is checked first, so with both fields empty only the account prompt appears.
        if (Utils.isEmpty(account)) {
            ToastUtils.showShortToast("请输入邮箱号");
            return;
        }
        if (Utils.isEmpty(password)) {
            ToastUtils.showShortToast("请输入密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", account);
        params.put("password", password);
        HttpUtilsNew.getInstance().post("https://api.example/client/user/login.do", params, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Code "0" means success. The account goes to "phone_number" and true to
                // "user_name", the same two keys that logoutUtils resets when the user logs out.
                if (resultBean != null && "0".equals(resultBean.getCode())) {
                    SpUtils.getInstance().putString("phone_number", account);
                    SpUtils.getInstance().putBoolean("user_name", true);
                    ToastUtils.showShortToast("登录成功");
                    finish();
                } else if (resultBean != null) {
                    ToastUtils.showShortToast(resultBean.getMsg());
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }
        }, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the register request, with result code 1 and data, fills the account field. A
        // cancelled or differently coded result is ignored.
        if (requestCode == REQUEST_REGISTER && resultCode == 1 && data != null) {
            etAccount.setText(data.getStringExtra("account"));
        }
    }
}
