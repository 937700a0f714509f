/*
 * Shows the about screen with the app name and the version name that PhoneInfoUtil reads for this
 * package; the back icon closes it.
 */
package com.example.jituo.xkzt;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.example.jituo.xkzt.util.PhoneInfoUtil;

public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.backIcon).setOnClickListener(__ -> finish());
        ((TextView) findViewById(R.id.tvAppName)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tvVersion)).setText("V " + PhoneInfoUtil.getVersionName(this));
    }
}
