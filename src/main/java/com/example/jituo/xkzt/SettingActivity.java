/*
 * Shows the settings screen: a column of rows that each open another activity or run an account
 * action, plus a line of clickable privacy-policy and user-agreement links. initView looks up the
 * views, fills the version label, creates the message handler and builds the link text;
 * bindListener then routes every row's tap into the single onClick switch. Login state lives in
 * SpUtils under the "user_name" flag and "phone_number" string. onResume, the login row and the
 * logout callback all read or change that state and keep the login row's label in step with it.
 * The VIP row also reads a marker file from external storage.
 */
package com.example.jituo.xkzt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jituo.xkzt.base.BaseActivity;
import com.example.jituo.xkzt.bean.TuijianBean;
import com.example.jituo.xkzt.feed.FeedbackListActivity;
import com.example.jituo.xkzt.feed.logoutUtils;
import com.example.jituo.xkzt.util.DoBack;
import com.example.jituo.xkzt.util.HttpConnectToServer;
import com.example.jituo.xkzt.util.HttpUtil;
import com.example.jituo.xkzt.util.JsonUtil;
import com.example.jituo.xkzt.util.MD5Util;
import com.example.jituo.xkzt.util.PhoneInfoUtil;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.jtjsb.feedbacklib.utils.NewUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout fuliRl;  //福利
    private RelativeLayout yijianRl;  //意见
    private RelativeLayout banbenRl;  //版本
    private RelativeLayout logoutRl;  //注销
    private RelativeLayout aboutRl;  //关于
    private RelativeLayout dl;  //登录
    private ImageView back;  //返回
    private TextView versionTv;  //版本号
    private TextView yszc_fwxy;  //服务协议
    private RelativeLayout fx;  //分享
    private List<TuijianBean> mTuijianBeenList;
    private HttpUtil httpUtil;
    private List<String> urls;
    private Handler mHandler;
    private TextView dl_tv;
    private RelativeLayout vipRl;

    @Override
    protected int getContentId() {
        return R.layout.activity_setting;
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initView() {
        fuliRl = findViewById(R.id.fuli_rl);
        yijianRl = findViewById(R.id.yijian_rl);
        banbenRl = findViewById(R.id.banben_rl);
        logoutRl = findViewById(R.id.logout_rl);
        aboutRl = findViewById(R.id.about_rl);
        back = findViewById(R.id.setting_back);
        versionTv = findViewById(R.id.version_tv);
        yszc_fwxy = findViewById(R.id.yszc_fwxy);
        dl = findViewById(R.id.dl_rl);
        fx = findViewById(R.id.yjfx_rl);
        dl_tv = findViewById(R.id.dl_tv);
        vipRl = findViewById(R.id.vip_center_rl);

        // Every branch below sets the share row to GONE, so the row stays hidden whatever the
        // remote switch or the stored share URL say; the try only catches a failure while reading
        // the update data.
        if (NewUtils.isOpenBySwt("S0620591")) {
            try {
                if (!TextUtils.isEmpty(DataSaveUtils.getInstance().getUpdate().getShare_url())) {
                    fx.setVisibility(View.GONE);
                } else {
                    fx.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                fx.setVisibility(View.GONE);
            }
        } else {
            fx.setVisibility(View.GONE);
        }

        mTuijianBeenList = new ArrayList<>();
        httpUtil = HttpUtil.getHttpUtil(this);
        urls = new ArrayList<>();
        // Shown as "V " followed by the installed version name, for example "V 1.2.0".
        versionTv.setText("V " + PhoneInfoUtil.getVersionName(this));
        // Messages from GetThread arrive here on the thread that created this handler; only what
        // == 1 (empty or missing server reply) has a case, and it opens a network-error dialog.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        new AlertDialog.Builder(SettingActivity.this).
                                setTitle("出问题了！").
                                setMessage("网络连接异常！请检查网络设置！").
                                setPositiveButton("确定", null).show();
                        break;
                }
            }

        };

        setPrivacyPolicyServiceAgreement();
    }

    //    字体点击
    private void setPrivacyPolicyServiceAgreement() {
        // The two link ranges depend on the exact characters of s: 《隐私政策》 is indices 0 to 5 and
        // 《用户协议》 is 7 to 12, with 与 at 6, so the end offsets 6 and 13 are exclusive. Editing the
        // text means recounting these offsets.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String s = "《隐私政策》与《用户协议》";
        builder.append(s);
        ClickableSpan clickableSpanPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {//隐私政策
                Intent intent = new Intent(SettingActivity.this, BrowserUsActivity.class);
                intent.putExtra("URL", MainActivity.XY_POLICY);
                intent.putExtra("name", "隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turning the underline off here keeps the link drawn as plain text; the colour
                // comes from the separate ForegroundColorSpan below.
                ds.setUnderlineText(false);//没有下划线
            }
        };
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {//用户协议

                Intent intent = new Intent(SettingActivity.this, BrowserUsActivity.class);
                intent.putExtra("URL", MainActivity.XY_USER);
                intent.putExtra("name", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);//没有下划线
            }
        };
        builder.setSpan(clickableSpanPolicy, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(clickableSpanUser, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yszc_fwxy.setText(builder);
        // Both ranges get the same light colour; the click spans and colour spans share the
        // offsets 0–6 and 7–13.
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#eef0ff")); //修改对应文字颜色
        ForegroundColorSpan userColor = new ForegroundColorSpan(Color.parseColor("#eef0ff"));
        builder.setSpan(privacyColor, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(userColor, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置Textview 可点击
        yszc_fwxy.setMovementMethod(LinkMovementMethod.getInstance());
        //设置Textview点击后背景颜色
        yszc_fwxy.setHighlightColor(Color.TRANSPARENT);
        // The text is set a second time so the view shows the builder after the colour spans have
        // been added as well, with the movement method already in place to deliver taps to the
        // ClickableSpans.
        yszc_fwxy.setText(builder);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void bindListener() {
        fuliRl.setOnClickListener(this);
        yijianRl.setOnClickListener(this);
        banbenRl.setOnClickListener(this);
        aboutRl.setOnClickListener(this);
        back.setOnClickListener(this);
        dl.setOnClickListener(this);
        fx.setOnClickListener(this);
        vipRl.setOnClickListener(this);
        logoutRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fuli_rl:  //福利礼包
                startActivity(new Intent(SettingActivity.this, FuliActivity.class));
                break;
            case R.id.yijian_rl:  //反馈
                startActivity(new Intent(SettingActivity.this, FeedbackListActivity.class));
                break;
            case R.id.banben_rl:   //版本
                UpdateApp();
                break;
            case R.id.about_rl:  //关于
                startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
            case R.id.setting_back:  //返回
                DoBack.doBack();
                break;
            case R.id.dl_rl:  //登录
                // The same row works as a login/logout toggle: when the "user_name" flag is true
                // it clears the stored login locally, otherwise it opens the code-login screen.
                if (SpUtils.getInstance().getBoolean("user_name")) {
                    exitGameAccount();
                } else {
                    startActivity(new Intent(SettingActivity.this, CodeLoginActivity.class));
                }
                break;
            case R.id.vip_center_rl:
                Intent vipIntent = new Intent(SettingActivity.this, OpenVipActivity.class);
                // The extra carries the result of reading the marker file, so opening the VIP
                // screen does file I/O on the UI thread each time.
                vipIntent.putExtra("isOldVip", isAvailable());
                startActivity(vipIntent);
                break;
            case R.id.yjfx_rl:
                // Uses the share URL from the SDK's stored update data together with the app name
                // as the shared text.
                String url = DataSaveUtils.getInstance().getUpdate().getShare_url();
                GTShareUtils.shareText(SettingActivity.this, getResources().getString(R.string.app_name), url);
                break;
            case R.id.logout_rl:
                //注销账号
                if (Utils.isEmpty(SpUtils.getInstance().getString("phone_number"))) {
                    ToastUtils.showLongToast("请登录账号");
                } else {
                    new logoutUtils().logout(SettingActivity.this, new logoutUtils.Callback() {
                        @Override
                        public void onSuccess() {
                            dl_tv.setText("登录");
                        }
                    });
                }
                break;
        }
    }

    public void UpdateApp() {
        startActivity(new Intent(SettingActivity.this, UpDateActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a login finished in CodeLoginActivity or a
        // logout elsewhere shows up in the label here.
        if (SpUtils.getInstance().getBoolean("user_name")) {
            SpUtils.getInstance().getString("phone_number");
            dl_tv.setText("账号退出");
        } else {
            dl_tv.setText("登录");
        }
    }

    /**
     * Background fetch of the recommendation list: it signs a timestamp, posts it and reports
     * through mHandler, with what 0 carrying the parsed list and what 1 meaning an empty or
     * missing reply.
     */
    class GetThread extends Thread {
        String clientId;  //登录用户id
        String timeStamp; //时间戳

        public GetThread(String clientId, String timeStamp) {
            this.clientId = clientId;
            this.timeStamp = timeStamp;
        }

        @Override
        public void run() {
            HttpConnectToServer httpConnectToServer = new HttpConnectToServer();
            // The request signature is the MD5 of HttpUtil.Sign with the timestamp appended, so
            // server and client must use the same Sign and the same timestamp string sent in the
            // body.
            String  strSign = HttpUtil.Sign + timeStamp;
            String sign = httpUtil.stringToMD5(strSign);
            String data = "timestamp=" + timeStamp
                    + "&sign=" + sign
                    + "&category_id=" + HttpUtil.CATEGORY_ID;
            Log.d("test", "run: ------------" + data);
            String listJson = httpConnectToServer.sendPost("http://api.example/multiopen/api/TjList.aspx", data, getApplicationContext());
            // A null or empty body is treated like a network failure and produces the what == 1
            // error dialog.
            if (listJson != null && !listJson.equals("")) {
                List<TuijianBean> tuijianBeanList = JsonUtil.stringToList(listJson, TuijianBean.class);
                Message message = new Message();
                message.what = 0;
                message.obj = tuijianBeanList;
                mHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }

    }

    /**
     * Contact dialog: the positive button only closes it, while the negative button puts the
     * support QQ number on the clipboard and confirms with a short toast.
     */
    private void showDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).
                setTitle("联系我们").
                setMessage("客服QQ：123456789").
                setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("复制QQ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        cmb.setText("123456789");
                        Toast.makeText(SettingActivity.this, "已复制到粘贴板", Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }

    /**
     * Clears both stored login keys before updating the label, so the next onResume and the next
     * tap on the login row see a logged-out user.
     */
    private void exitGameAccount() {
        SpUtils.getInstance().putString("phone_number", "");
        SpUtils.getInstance().putBoolean("user_name", false);
        dl_tv.setText("登录");
    }

    /**
     * Reads every line of a fixed file in a hidden folder on external storage, joins the lines
     * without separators and returns true only when the joined text equals
     * MD5Util.stringToMD5("true").
     */
    private boolean isAvailable() {
        root = Environment.getExternalStorageDirectory().toString();
        File filePath = new File(root + "/." + "xkztAccessFile/");
        // The folder path is root + "/.xkztAccessFile/", which is created when absent.
        if (!filePath.exists()) filePath.mkdirs();
        isAvailable = new File(filePath, "isAvailable" + ".txt");   //在XkztAccessFile里面
        if (!isAvailable.exists()) {
            isAvailable.mkdirs();
        }
        String string1 = "";
        try {
            // If the path cannot be opened as a readable file, the exception is printed and
            // string1 stays "", so the method returns false.
            BufferedReader br = new BufferedReader(new FileReader(isAvailable));
            String readline = "";
            StringBuffer sb = new StringBuffer();
            while ((readline = br.readLine()) != null) {
                System.out.println("readline:" + readline);
                sb.append(readline);
            }
            string1 = sb.toString();
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Compares the exact text, so a file holding the hash plus any extra characters, even on
        // another line, no longer matches.
        if (string1.equals(MD5Util.stringToMD5("true"))) {
            return true;
        } else {
            return false;
        }
    }


    private String root;
    private File isAvailable;
}
