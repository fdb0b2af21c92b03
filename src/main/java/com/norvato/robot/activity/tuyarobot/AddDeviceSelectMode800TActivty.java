/*
 * Lets the user choose how to pair the device. Both buttons open BindStepOne800TEZActivity_ with
 * the same seven values received from the caller and differ only in config_mode: 1 for the EZ
 * button and 2 for the AP button. The fields are filled from intent extras before initView runs,
 * and an EventBus subscription closes the screen on two tags.
 */
package com.norvato.robot.activity.tuyarobot;

import android.view.View;
import android.widget.Button;

import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.tuyarobot.bind.BindStepOne800TEZActivity_;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.Titlebar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceSelectMode800TActivty extends BaseActivity{
    Titlebar titlebar_act_connect;
    Button bt_openEzMode;
    String commonType;
    String device_name;
    String type;
    String jump;
    String code;
    String oldOrNew800t;

    void initView() {
        setStatusBar();
        // This registration is undone in onDestroy.
        EventBusUtils.register(this);
        titlebar_act_connect.setLeftTitleClickListener(v -> {
            finish();
        });
        // When jump is Cooker_T21, only the AP path is offered. Calling equals on the literal
        // keeps a null jump from throwing.
        if ("Cooker_T21".equals(jump)){
            bt_openEzMode.setVisibility(View.GONE);
        }
    }

    void bt_openEzMode() {
        Constant.tuyaBindLogger.debug("使用快连模式绑定 commonType = {} ， mode = {} ", commonType, 1);
            // Forwards every received value unchanged alongside config_mode 1.
            BindStepOne800TEZActivity_.intent(this).extra("commonType", commonType).extra("config_mode", 1).extra("deviceName", device_name)
                    .extra("type", type).extra("code", code).extra("jump", jump).extra("oldOrNew800t", oldOrNew800t).start();
    }

    void bt_openApMode() {
            BindStepOne800TEZActivity_.intent(this).extra("commonType", commonType).extra("config_mode", 2).extra("deviceName", device_name)
                    .extra("type", type).extra("code", code).extra("jump", jump).extra("oldOrNew800t", oldOrNew800t).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Either tag 1000 or tag 1047 finishes the screen.
        if (eventMessage.getTag() == 1000) {
            finish();
        }
        if (eventMessage.getTag() == 1047) {
            finish();
        }
    }
}
