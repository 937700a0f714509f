package com.example.jituo.xkzt.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the screen's layout, then builds its views, loads its data and binds its listeners.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentId());
        initView();
        loadData();
        bindListener();
    }

    protected abstract int getContentId();

    protected abstract void initView();

    protected abstract void loadData();

    protected abstract void bindListener();
}
