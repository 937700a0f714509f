/*
 * Welfare screen: a worker thread posts a signed request for the recommended list of
 * HttpUtil.CATEGORY_ID and parses the reply into TuijianBean items. Back on the main thread it
 * either shows a network-error dialog or binds the items to a two-line list, where a tap opens the
 * item's address with ACTION_VIEW.
 */
package com.example.jituo.xkzt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jituo.xkzt.bean.TuijianBean;
import com.example.jituo.xkzt.util.HttpConnectToServer;
import com.example.jituo.xkzt.util.HttpUtil;
import com.example.jituo.xkzt.util.JsonUtil;

import java.util.List;

/**
 * 福利: the recommended list of the app's category; a tap opens the item's address.
 */
public class FuliActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuli);
        findViewById(R.id.backIcon).setOnClickListener(__ -> finish());
        ListView listView = findViewById(R.id.listView);
        // sendPost returns the reply body directly, so the request runs off the main thread, and
        // the results are handed back through runOnUiThread.
        new Thread(() -> {
            // Seconds rather than milliseconds; for example 123456789 ms gives "123456".
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            // The sign is the MD5 of HttpUtil.Sign followed by the same timestamp, so the two must
            // use the identical string.
            String data = "timestamp=" + timeStamp
                    + "&sign=" + HttpUtil.getHttpUtil(this).stringToMD5(HttpUtil.Sign + timeStamp)
                    + "&category_id=" + HttpUtil.CATEGORY_ID;
            String listJson = new HttpConnectToServer().sendPost("https://api.example/multiopen/api/TjList.aspx", data, getApplicationContext());
            // A null or empty body gives a null list, which the UI step treats as a network error;
            // parsing runs only on a non-empty body.
            List<TuijianBean> list = listJson == null || listJson.equals("") ? null : JsonUtil.stringToList(listJson, TuijianBean.class);
            runOnUiThread(() -> {
                // The screen may have closed while the request ran; stopping here keeps the dialog
                // and adapter off a finished activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (list == null) {
                    new AlertDialog.Builder(this).setTitle("出问题了！")
                            .setMessage("网络连接异常！请检查网络设置！")
                            .setPositiveButton("确定", null).show();
                    return;
                }
                // ArrayAdapter would fill only text1 with toString, so getView writes the name and
                // the remark into the two lines itself.
                listView.setAdapter(new ArrayAdapter<TuijianBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, list) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        ((TextView) view.findViewById(android.R.id.text1)).setText(list.get(position).getName());
                        ((TextView) view.findViewById(android.R.id.text2)).setText(list.get(position).getRemark());
                        return view;
                    }
                });
                listView.setOnItemClickListener((parent, view, position, id) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(position).getUrl()))));
            });
        }).start();
    }
}
