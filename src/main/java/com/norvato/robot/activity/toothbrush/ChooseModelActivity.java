/*
 * Lets the user switch two toothbrush settings, standby wake-up and splash guard, by exchanging
 * EventBus messages with the Bluetooth side. A tap sends one of two numbered set commands, chosen
 * by the matching status flag, and start-up sends a standby read. Replies tagged 1007 are decoded
 * from hex and update the checkbox images and the flags. The standby read reply triggers the
 * splash read, and the splash read reply hides the progress spinner. Because each flag changes
 * only when a reply arrives, a tap made before a reply comes back sends the same command again.
 */
package com.norvato.robot.activity.toothbrush;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.base.BaseFragmentActivity;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.StringChangeTool;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseModelActivity extends BaseFragmentActivity {
    LinearLayout layout_head;
    ImageView img_wake_up;
    ImageView img_splash;
    RelativeLayout rl_progress_model;
    TextView tv_head;
    String devAddress;
    private RadioGroup rg_language;
    private RadioGroup rg_sex;
    /**
     * Stays false until a reply says otherwise, so taps before the first reply send code 1015.
     */
    private boolean wakeupStatus;//唤醒
    private boolean splashStatus;//防飞溅
    private String data;
    private String splashText;
    void rl_back() {
        finish();
    }


    void img_wake_up() {
        // Sends 1015 while the flag is false and 1016 while it is true; the image changes only
        // when the reply arrives.
        if (!wakeupStatus) {
            EventBusUtils.sendEventMsg(1015, "setWait");
        } else {
            EventBusUtils.sendEventMsg(1016, "setWait");
        }
    }

    void img_splash() {
        // Sends 1017 while the flag is false and 1018 while it is true.
        if (!splashStatus) {
            EventBusUtils.sendEventMsg(1017, "setSplash");
        } else {
            EventBusUtils.sendEventMsg(1018, "setSplash");
        }
    }

    void initData() {
        // Registered here and unregistered in onDestroy; replies that arrive before this line are
        // not received.
        EventBusUtils.register(this);
        tv_head.setText(R.string.mode);
        // The spinner shows only when a devAddress extra was given. The splash read's reply, the last at start, hides it.
        if (devAddress != null) {
            rl_progress_model.setVisibility(View.VISIBLE);
        }
        tv_head.setTextColor(Color.BLACK);
        layout_head.setBackgroundColor(Color.WHITE);
        // Starts the start-up chain: this reply leads to the splash read through getBrushSplash.
        EventBusUtils.sendEventMsg(1020, "readWait");
    }

    //获取防飞溅
    public void getBrushSplash() {
        EventBusUtils.sendEventMsg(1019, "readSplash");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage<String> event) {
        // Only tag 1007 is handled; other tags are ignored, and the payload is kept in the data
        // field.
        if (event.getTag() == 1007) {//防溅
            this.data = event.getModle();
            switch (event.getType()) {
                case "setSplash"://写防飞溅
                    Constant.bluetoothLogger.debug("设置防飞溅： {}， 广播事件：TOOTHBRUSH_SETSPLASH", data);
                    if (data != null) {
                        // Set replies must match "SFY" or "SFN" exactly; any other text leaves the
                        // image and the flag unchanged.
                        splashText = StringChangeTool.hexStr2Str(data);
                        if (splashText.equals("SFY")) {
                            img_splash.setImageResource(R.mipmap.cb_check);
                            splashStatus = true;
                        } else if (splashText.equals("SFN")) {
                            img_splash.setImageResource(R.mipmap.cb_normal);
                            splashStatus = false;
                        }
                    }
                    break;
                case "readSplash"://读防溅
                    Constant.bluetoothLogger.debug("读取防飞溅： {}， 广播事件：TOOTHBRUSH_READSPLASH", data);
                    // Hidden before the null check, so the spinner also goes away when the reply
                    // carries no data.
                    rl_progress_model.setVisibility(View.GONE);
                    if (data != null) {
                        splashText = StringChangeTool.hexStr2Str(data);
                        // Read replies are matched by prefix, so trailing characters after the
                        // three-letter code are accepted.
                        if (splashText.startsWith("RFY")) {
                            img_splash.setImageResource(R.mipmap.cb_check);
                            splashStatus = true;
                        } else if (splashText.startsWith("RFN")) {
                            img_splash.setImageResource(R.mipmap.cb_normal);
                            splashStatus = false;
                        }
                    }
                    break;
                case "setWait"://写待机模式
                // Set and read replies share one branch and accept both the S and the R prefixes.
                case "readWait"://读待机模式
                    if (data != null) {
                        String waitText = StringChangeTool.hexStr2Str(data);
                        if (waitText.startsWith("SWY") || waitText.startsWith("RWY")) {
                            img_wake_up.setImageResource(R.mipmap.cb_check);
                            wakeupStatus = true;
                        } else if (waitText.startsWith("SWN") || waitText.startsWith("RWN")) {
                            img_wake_up.setImageResource(R.mipmap.cb_normal);
                            wakeupStatus = false;
                        }
                    }
                    // Replies go to the last command sent, so the splash guard is read only after this reply.
                    if ("readWait".equals(event.getType())) getBrushSplash();
                    break;
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after the base teardown, so events can still be delivered while
        // super.onDestroy runs.
        EventBusUtils.unregister(this);
    }
}
