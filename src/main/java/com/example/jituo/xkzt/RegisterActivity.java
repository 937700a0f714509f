/*
 * Collects an account, a password and its repeat, checks them locally, then posts username and
 * password to the register endpoint through HttpUtilsNew. On a response code of "0" it returns the
 * account to the caller under result code 1 and closes. Every other outcome shows a toast and
 * keeps the screen open.
 */
package com.example.jituo.xkzt;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.example.jituo.xkzt.util.HttpUtilsNew;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class RegisterActivity extends AppCompatActivity {
    private EditText etAccount, etPassword, etPasswordAgain;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_color), 0);
        setContentView(R.layout.activity_register);

        initView();

    }

    protected void initView() {

        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        etPasswordAgain = findViewById(R.id.etPasswordAgain);

        findViewById(R.id.backIcon).setOnClickListener(__ -> finish());
        // Checks run in order and stop at the first failure: empty account, empty password, empty
        // repeat, then mismatch. The two passwords must match exactly, character for character, so
        // "abc" and "abc " are rejected.
        findViewById(R.id.tvRegister).setOnClickListener(__ -> {
            final String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            String passwordAgain = etPasswordAgain.getText().toString();

            if (Utils.isEmpty(account)) {
                ToastUtils.showShortToast("请输入邮箱号");
                return;
            }
            if (Utils.isEmpty(password)) {
                ToastUtils.showShortToast("请输入密码");
                return;
            }
            if (Utils.isEmpty(passwordAgain)) {
                ToastUtils.showShortToast("请输入确认密码");
                return;
            }
            if (!password.equals(passwordAgain)) {
                ToastUtils.showShortToast("两次密码输入不一致");
                return;
            }

            // Only the account and the first password are sent; the repeat serves only the local
            // check.
            Map<String, String> params = new HashMap<>();
            params.put("username", account);
            params.put("password", password);

            HttpUtilsNew.getInstance().post("https://api.example/client/user/register.do", params, new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {
                }

                @Override
                public void onSuccess(Response response, ResultBean resultBean) {
                    // A non-null bean with a code other than "0" shows the server's message. A
                    // null bean shows nothing and leaves the screen as it is.
                    if (resultBean != null && "0".equals(resultBean.getCode())) {
                        ToastUtils.showShortToast("注册成功");
                        Intent intent = new Intent();
                        intent.putExtra("account", account);
                        // Result code 1 with the "account" extra lets the caller read the
                        // registered account in its result handler.
                        setResult(1, intent);
                        finish();
                    } else if (resultBean != null) {
                        ToastUtils.showShortToast(resultBean.getMsg());
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {
                    // onError receives a response and a code, while onFailure below gets only the
                    // request; each shows its own toast and the screen stays open.
                    ToastUtils.showShortToast("注册失败，请稍后重试");
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    ToastUtils.showShortToast("网络连接异常！请检查网络设置！");
                }
            }, "");

        });

    }
}
