/*
 * Shows a screen with a button that forwards the pairing settings to ECActivity_ and a help link
 * that opens BrowserActivity_. The help page is picked from commonType and the current language
 * code. Views and fields are filled in from outside before initView runs, and an EventBus
 * subscription closes the screen on tags 1000 or 1047.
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

public class AddDeviceApMode800TActivity extends BaseActivity {


    Titlebar titlebar_act_connect;

    Button bt_enter_apMode;

    String commonType;

    String device_name;

    int mode;

    void initView(){
        Constant.ISCHECKBOX_24G =false;
        setStatusBar();

        EventBusUtils.register(this);
        //titlebar
        titlebar_act_connect.setLeftTitleClickListener(v -> finish());
    }


    void bt_enter_apMode(){
        // The injected mode is forwarded under "config_mode"; if that extra was absent, mode keeps
        // the int default of 0.
        ECActivity_.intent(this).extra("commonType", commonType).extra("config_mode", mode).extra("deviceName", device_name).start();
    }

    void tv_help() {
        // commonType "811_Common" selects the "hot" page prefix and anything else selects "use";
        // commonType must be non-null here.
        BrowserActivity_.intent(this).extra("Uri", "http://mobile.robothelp.example/html/" +(commonType.equals("811_Common") ?"hot":"use")+ "help_"+ LanguageUtil.getCurrentLanguageCode()+".html").extra("Title", this.getString(R.string.ty_ez_help)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        if (event.getTag()== 1000){
            finish();
        }
        if (event.getTag()== 1047){
            finish();
        }
    }
}
