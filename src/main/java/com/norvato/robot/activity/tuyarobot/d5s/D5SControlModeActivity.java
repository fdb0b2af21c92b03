/*
 * Drives a manual control screen whose ControllerD5Layout movement callbacks post tag 1003 on the
 * event bus with a command string. ll_fan_switch, ll_chargego and the controller's work callback
 * post the bare tags 1071, 1073 and 1074. setupView registers for events and seeds the controller
 * with productId, equipment_state, nowmode and the work flag. Incoming tag 1034 messages update
 * the controller's work flag. Tag 1072 maps refresh equipment state and mode from the keys "38"
 * and "25".
 */
package com.norvato.robot.activity.tuyarobot.d5s;

import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.ControllerD5Layout;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class D5SControlModeActivity extends BaseActivity {

    RelativeLayout llControlMode;
    ControllerD5Layout controllerview;
    ImageView img_fan_switch;
    TextView tv_fan_switch;
    String productId;
    boolean fan_switch;
    String equipment_state;
    String nowmode;
    boolean isWordStute;
    private Logger logger = LoggerFactory.getLogger(getClass());

    void btnBackClick() {
        finish();
    }

    void btn_helper() {
        ToastUtil.showToast(this, getString(R.string.pc_need_help));
    }

    void ll_fan_switch() {
        EventBusUtils.sendEventMsg(1071);
    }


    void ll_chargego() {
        EventBusUtils.sendEventMsg(1073);
    }

    /**
     * Registers on the event bus before configuring the controller, so later state messages reach
     * it; onDestroy unregisters.
     */
    void setupView() {
        EventBusUtils.register(this);
        setStatusBar(R.color.blue_007fc5);
        setLightStatusBar(true);
        setMarginForRelativeLayout(llControlMode);

        // The controller starts from the values held in these fields; later 1072 messages
        // overwrite equipment_state and nowmode both here and in the controller.
        controllerview.setProductId(productId);
        controllerview.setEquipment_state(equipment_state);
        controllerview.setNowmode(nowmode);
        controllerview.setListener(new ControllerD5Layout.ControllerListener() {
            @Override
            public void onLeft() {
                // All five movement callbacks share tag 1003 and differ only in the command
                // string, which each also logs at info level.
                EventBusUtils.sendEventMsg(1003, "turnleft");
                Log.i(TAG, "turnleft ------------------------------------");
            }

            @Override
            public void onRight() {
                EventBusUtils.sendEventMsg(1003, "turnright");
                Log.i(TAG, "turnright ------------------------------------");
            }


            @Override
            public void onUp() {
                EventBusUtils.sendEventMsg(1003, "backward");
                Log.i(TAG, "backward ------------------------------------");
            }


            @Override
            public void onDown() {

                EventBusUtils.sendEventMsg(1003, "forward");
                Log.i(TAG, "forward ------------------------------------");
            }

            @Override
            public void onStop() {
                EventBusUtils.sendEventMsg(1003, "stop");
                Log.i(TAG, "stop ------------------------------------");
            }

            @Override
            public void onWork() {
                // Unlike the movement callbacks, the work callback sends a tag with no payload.
                EventBusUtils.sendEventMsg(1074);
            }

        }, false);
        controllerview.setWorkStute(isWordStute);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage<Object> message) {
        if (message.getTag() == 1034) {
            // The model is cast to Boolean, so a 1034 message must carry a Boolean.
            controllerview.setWorkStute((Boolean) message.getModle());
        }
        if (message.getTag() == 1072) {
            // The keys are checked independently, so one map may update the state, the mode, both
            // or neither; each value is cast to String.
            Map<String, Object> map = (Map<String, Object>) message.getModle();
            if (map.containsKey("38")) {
                equipment_state = (String) map.get("38");
                controllerview.setEquipment_state(equipment_state);
            }
            if (map.containsKey("25")) {
                nowmode = (String) map.get("25");
                controllerview.setNowmode(nowmode);
            }
        }
    }
}
