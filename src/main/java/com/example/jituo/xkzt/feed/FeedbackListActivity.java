/*
 * Feedback screen: onCreate binds an empty string adapter to the list and loads this device's past
 * feedback from the server. Sending posts the device id and the typed text, and a code "0" answer
 * clears the field and reloads the list. Both requests use Answer, which turns errors and failures
 * into a network-error toast.
 */
package com.example.jituo.xkzt.feed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.example.jituo.xkzt.R;
import com.example.jituo.xkzt.util.HttpUtilsNew;
import com.example.jituo.xkzt.util.PhoneInfoUtil;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 反馈: sends a feedback text and lists what this device has sent.
 */
public class FeedbackListActivity extends AppCompatActivity {
    private EditText etContent;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        etContent = findViewById(R.id.etContent);
        // Starts empty; loadList fills it once the server answers.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        findViewById(R.id.backIcon).setOnClickListener(__ -> finish());
        findViewById(R.id.tvSend).setOnClickListener(__ -> send());
        // Runs on open; send runs it again after each accepted submission.
        loadList();
    }

    private void send() {
        String content = etContent.getText().toString();
        if (Utils.isEmpty(content)) {
            ToastUtils.showShortToast("请输入反馈内容");
            return;
        }
        // A new map from deviceParams, so adding the content changes no shared state.
        Map<String, String> params = deviceParams();
        params.put("content", content);
        HttpUtilsNew.getInstance().post("https://api.example/app/feedback/add.do", params, new Answer<ResultBean>() {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                if (resultBean != null && "0".equals(resultBean.getCode())) {
                    ToastUtils.showShortToast("提交成功");
                    // Clearing the field and reloading shows the new entry and prevents the same
                    // text from being sent again by accident.
                    etContent.setText("");
                    loadList();
                } else if (resultBean != null) {
                    ToastUtils.showShortToast(resultBean.getMsg());
                }
            }
        }, "");
    }

    private void loadList() {
        HttpUtilsNew.getInstance().post("https://api.example/app/feedback/list.do", deviceParams(), new Answer<List<String>>() {
            @Override
            public void onSuccess(Response response, List<String> list) {
                // Clears before adding so a reload doesn't repeat entries; a null list leaves the
                // list empty.
                adapter.clear();
                if (list != null) {
                    adapter.addAll(list);
                }
            }
        }, "");
    }

    private Map<String, String> deviceParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device", PhoneInfoUtil.getDeviceId(this));
        return params;
    }

    /** A request whose errors and failures tell the user that the network failed. */
    private abstract static class Answer<T> extends BaseCallback<T> {
        @Override
        public void onRequestBefore() {
        }

        @Override
        public void onError(Response response, int code, Exception e) {
            ToastUtils.showShortToast("网络连接异常！请检查网络设置！");
        }

        @Override
        public void onFailure(Request request, Exception e) {
            ToastUtils.showShortToast("网络连接异常！请检查网络设置！");
        }
    }
}
