/*
 * Holds the state and actions of one EZ-mode pairing step. mode, device_name and commonType are
 * set from outside before initView runs. The enter button passes them on to ECActivity_, the help
 * link opens a language-specific page in BrowserActivity_, and an EventBus subscription closes the
 * screen on two message tags.
 */
package com.norvato.robot.activity.tuyarobot;

import android.widget.Button;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.LanguageUtil;
import com.norvato.robot.view.Titlebar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceEzMode800TActivity extends BaseActivity {

    Titlebar titlebar_act_connect;
    /**
     * mode stays 0 when the launching intent carries no config_mode extra.
     */
    int mode;
    String device_name;
    Button bt_enter_ezMode;
    String commonType;

    void initView() {
        // Resets a static flag shared across screens each time the views are bound.
        Constant.ISCHECKBOX_24G = false;
        // 设置沉浸式状态栏
        setStatusBar();
        EventBusUtils.register(this);
        titlebar_act_connect.setLeftTitleClickListener(v -> {
            finish();
        });


    }

    void bt_enter_ezMode() {
        // Forwards the three received values unchanged under the keys commonType, config_mode and
        // deviceName.
        ECActivity_.intent(this).extra("commonType", commonType).extra("config_mode", mode).extra("deviceName", device_name).start();
    }

    void tv_help() {
        // A commonType of 811_Common picks the hot prefix and any other value picks use; the
        // current language code then picks the page. commonType must be non-null here, because
        // equals is called on it.
        BrowserActivity_.intent(AddDeviceEzMode800TActivity.this).extra("Uri", "http://mobile.vendor.example/html/"
                + (commonType.equals("811_Common") ? "hot" : "use")
                + "help_" + LanguageUtil.getCurrentLanguageCode() + ".html"
        ).extra("Title", getString(R.string.ty_ez_help)).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Tags 1000 and 1047 both finish the screen; any other tag is ignored.
        if (eventMessage.getTag() == 1000) {
            finish();
        }
        if (eventMessage.getTag() == 1047) {
            finish();
        }
    }
}
