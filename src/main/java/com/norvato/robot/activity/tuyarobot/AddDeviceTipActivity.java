/*
 * Configures the shared pairing-mode screen supplied by AddDeviceBaseActivity. The overridden
 * hooks supply the title, the two button labels, the status hint, a duration of 250, and false for
 * isShowRight. The two click hooks open ECActivity_ with config_mode 2 for the hotspot button and
 * 1 for the quick-link button, passing commonType, type, jump and device_name from the base class.
 * An EventBus subscription closes the screen on two message tags.
 */
package com.norvato.robot.activity.tuyarobot;

import android.os.Bundle;

import com.norvato.R;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDeviceTipActivity extends AddDeviceBaseActivity {

    @Override
    protected String setTItle() {
        return getResources().getString(R.string.pc_peiwang_selsct);
    }

    @Override
    protected String setButtonHint() {
        return getString(R.string.quick_link_mode);
    }

    @Override
    protected String setOpenApText() {
        return getString(R.string.pc_hot_spot_mode);
    }

    @Override
    protected String setStatusHint() {
        return getString(R.string.pc_make_sure_light_onr_quick_link);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered after super.onDestroy, so the
        // subscription spans exactly this screen's life.
        EventBusUtils.register(this);
        Constant.tuyaBindLogger.debug("用户进入配网绑定------------------------------");
    }

    @Override
    protected void OpenAp() {
        Constant.tuyaBindLogger.debug("使用快连模式绑定 commonType = {} ， mode = {} ", commonType, 2);
        // Sends config_mode 2, with the same four passed-through values as nextBindOnClick.
        ECActivity_.intent(this).extra("commonType", commonType).extra("config_mode", 2).extra("type", type).extra("jump", jump).extra("deviceName", device_name).start();
    }

    @Override
    protected void nextBindOnClick() {
        Constant.tuyaBindLogger.debug("使用快连模式绑定 commonType = {} ， mode = {} ", commonType, 1);
        // The quick-link path sends config_mode 1.
        ECActivity_.intent(this).extra("commonType", commonType).extra("config_mode", 1).extra("type", type).extra("jump", jump).extra("deviceName", device_name).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        // Tag 1000 or tag 1047 finishes the screen; other tags pass through unchanged.
        if (eventMessage.getTag() == 1000) {
            finish();
        }
        if (eventMessage.getTag() == 1047) {
            finish();
        }
    }

    @Override
    protected boolean isShowRight() {
        return false;
    }


    @Override
    protected int setDuration() {
        return 250;
    }

}
