// Stands in for com.ldrobot.control.base.BaseActivity (ldrobot robot SDK, not served): the SDK
// screens' base: initView then initData on create, a handler that runs handleMessage, a loading
// spinner, and a click listener subclasses extend.
package com.ldrobot.control.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    protected final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        handleMessage(msg);
        return true;
    });
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public void handleMessage(Message msg) {
    }

    public void setLayout(int layoutId) {
        setContentView(layoutId);
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoadingProgress() {
        if (loading == null) {
            loading = new ProgressDialog(this);
        }
        if (!loading.isShowing() && !isFinishing()) {
            loading.show();
        }
    }

    public void dismissLoadingProgress() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoadingProgress();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
