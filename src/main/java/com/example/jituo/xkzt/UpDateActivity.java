/*
 * Checks for a newer app version and offers a download link. initView creates the handler first
 * and then starts GetThread, which posts t and pid to the version endpoint and sends what 0 with
 * the parsed VersionBean, or what 1 when the reply is empty. The handler shows the update button,
 * version label and change notes only when the server's version code is higher than the installed
 * one. The button passes the stored download URL to the browser, preferring the stock Android
 * browser.
 */
package com.example.jituo.xkzt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.jituo.xkzt.base.BaseActivity;
import com.example.jituo.xkzt.bean.VersionBean;
import com.example.jituo.xkzt.util.DoBack;
import com.example.jituo.xkzt.util.HttpUtil;
import com.example.jituo.xkzt.util.JsonUtil;
import com.example.jituo.xkzt.util.PhoneInfoUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 版本更新界面
 */
public class UpDateActivity extends BaseActivity implements View.OnClickListener {

    private ImageView updateBack; //返回
    private Button updateBtn; //更新按钮
    private TextView contentTv;  //内容
    private TextView checkVersionTv;  //最新版本号
    private TextView currentVersion;
    private HttpUtil httpUtil;
    private Handler mHandler;
    private ProgressBar progressBar; //等待框
    private VersionBean version;

    @Override
    protected int getContentId() {
        return R.layout.activity_up_date;
    }

    @Override
    protected void initView() {
        httpUtil = HttpUtil.getHttpUtil(this);
        progressBar = findViewById(R.id.progress_bar);
        updateBtn = findViewById(R.id.update_btn);
        updateBack = findViewById(R.id.update_back);
        checkVersionTv = findViewById(R.id.checkversion_tv);
        contentTv = findViewById(R.id.content_tv);
        currentVersion = findViewById(R.id.tv1);
        currentVersion.setText("当前版本：V " + PhoneInfoUtil.getVersionName(this));
        // Runs on the thread that created it; case 0 stores the parsed bean in the version field,
        // which doUpData later reads, and case 1 reports a network failure.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        progressBar.setVisibility(View.INVISIBLE);
                        version = (VersionBean) msg.obj;
                        //获取本地版本号
                        if (version != null) {
                            // The server's versioncode must be a decimal integer; a non-numeric
                            // value makes parseInt throw NumberFormatException. Example: server
                            // "12" against installed 11 reveals the button and notes, while "11"
                            // or lower leaves them hidden.
                            int v = Integer.parseInt(version.getVersioncode());//版本号
                            int versionCode = PhoneInfoUtil.getVersionCode(getApplicationContext());
                            if (v > versionCode) {
                                updateBtn.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.INVISIBLE);
                                contentTv.setVisibility(View.VISIBLE);
                                //获得版本号和更新内容
                                checkVersionTv.setText("最新版本：" + version.getVersionshow());
                                contentTv.setText("更新内容：" + version.getContent());
                            }
                        }
                        break;
                    case 1:
                        // The dialog is built only while the activity is neither destroyed nor
                        // finishing, since showing a dialog on a finished activity's window fails.
                        if (!(UpDateActivity.this == null ||
                                UpDateActivity.this.isDestroyed() ||
                                UpDateActivity.this.isFinishing())) {
                            Log.d("test", "handleMessage: -------------activity被销毁了，不弹了！");
                            new AlertDialog.Builder(UpDateActivity.this).
                                    setTitle("出问题了！").
                                    setMessage("网络连接异常！请检查网络设置！").
                                    setPositiveButton("确定", null).
                                    show();
                        }
                        break;
                }
            }
        };
        // 在 mHandler 创建之后再启动线程，避免线程回发消息时 mHandler 为空
        new GetThread(HttpUtil.PID, HttpUtil.t).start();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void bindListener() {
        updateBack.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_back:
                DoBack.doBack();
                break;
            case R.id.update_btn:
                doUpData();
                break;
        }
    }

    /**
     * version stays null until a what == 0 message has arrived, so a tap before the check finishes
     * does nothing.
     */
    private void doUpData() {
        //更新操作
        if (version != null) {
            openWebView(version.getDownloadurl());
        }
    }

    //用浏览器打开下载地址
    public void openWebView(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // Pins the intent to the stock browser component first; the catch below removes that pin
        // when the component does not exist.
        intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without the stock browser, any app that views the link opens it.
            intent.setComponent(null);
            startActivity(intent);
        }
    }

    /**
     * Version-check request on a background thread; pid and t come from HttpUtil.PID and
     * HttpUtil.t at start time.
     */
    class GetThread extends Thread {
        String pid;   //版本检测参数
        String t;

        public GetThread(String pid, String t) {
            this.pid = pid;
            this.t = t;
        }

        @Override
        public void run() {
            progressBar.setVisibility(View.VISIBLE);
            OutputStream os = null;
            InputStream is = null;
            String result = "";
            // The same t and pid string goes both into the URL query and into the POST body.
            String data = "t=" + t + "&pid=" + pid;
            String url = "https://api.example/multiopen/api/Version.aspx?" + data;
            try {
                //HTTP POST请求
                URL serverUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) serverUrl.openConnection();
                connection.setRequestMethod("POST");
                // Only the connect phase has a 5-second limit; no read timeout is set.
                connection.setConnectTimeout(5000);
                connection.setRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");
                connection.setDoOutput(true);    //doOutput属性默认为false, 需要写出至服务器置为true
                os = connection.getOutputStream();
                os.write(data.getBytes());
                // A non-200 status skips reading, leaving result as "" so the handler receives
                // what 1.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = br.readLine()) != null) {
                        result += line;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) os.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Any exception above also leaves result empty and ends in the network-error message
            // rather than a crash.
            if (result != null && !result.equals("")) {
                VersionBean versionBean = JsonUtil.jsonToVersionBean(result);
                Message message = new Message();
                message.what = 0;
                message.obj = versionBean;
                mHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }
    }
}
