/*
 * Routes the user at startup. With a stored token and no logout flag, it sets the base URL from
 * the stored credentials and jumps to the main screen. Otherwise it opens login above itself and
 * waits on EventBus for login success. The login and register buttons reopen those screens.
 */
package com.norvato.robot.activity;

import android.text.TextUtils;

import com.norvato.R;
import com.norvato.robot.util.EventBusUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页: 已登录(有token且未退出)直接进入主界面, 否则打开登录页; 启动页留在其下, 提供注册入口
 */
@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    @AfterViews
    void initView() {
        if (!TextUtils.isEmpty(sharedPreferences.token().get()) && !sharedPreferences.isLogout().get()) {
            setBaseUrl(sharedPreferences.username().get(), sharedPreferences.password().get(), sharedPreferences.countryServer().get());
            MainActivity_.intent(this).start();
            finish();
            return;
        }
        // Registered only on the not-logged-in path, since that is the only path where the splash
        // stays alive to receive event 1000.
        EventBusUtils.register(this);
        LoginActivity_.intent(this).start();
    }

    @Click
    void btn_login() {
        LoginActivity_.intent(this).start();
    }

    @Click
    void btn_register() {
        RegisterActivity_.intent(this).start();
    }

    /**
     * 登录成功(1000)后关闭启动页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage<String> event) {
        if (event.getTag() == 1000) {
            sharedPreferences.isLogout().put(false);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
