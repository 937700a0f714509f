/*
 * Opens the address from the intent's "URL" extra in a WebView, with the "name" extra as the
 * title; the back icon closes the screen.
 */
package com.example.jituo.xkzt;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Shows the page of extra "URL" under the title of extra "name".
 */
public class BrowserUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_us);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.backIcon).setOnClickListener(__ -> finish());
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link taps inside this WebView rather than passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
