/*
 * setupView registers with EventBus and maps each pad callback to an outgoing message. isWordStute
 * is the state the class shares: it starts from outside, decides what the centre button sends, and
 * is replaced whenever a 1034 message arrives, which also redraws the pad. onDestroy unregisters
 * from EventBus.
 */
package com.norvato.robot.activity.tuyarobot;

import android.widget.RelativeLayout;

import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.ControllerLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Manual control pad for Tuya robots. Directions go out as event 1003 (dp 26), the centre button
 * starts auto cleaning (event 1031, dp 25) or stops; the work state follows event 1034.
 */
public class TuyaControlModeActivity extends BaseActivity {

    RelativeLayout llControlMode;
    ControllerLayout controllerview;
    /**
     * Holds the current work state. Pressing the button never changes it; only its starting value
     * and a 1034 message do.
     */
    boolean isWordStute;

    void btnBackClick() {
        finish();
    }

    void setupView() {
        EventBusUtils.register(this);
        setMarginForRelativeLayout(llControlMode);
        controllerview.setListener(new ControllerLayout.ControllerListener() {
            @Override
            public void onLeft() {
                EventBusUtils.sendEventMsg(1003, "turnleft");
            }

            @Override
            public void onRight() {
                EventBusUtils.sendEventMsg(1003, "turnright");
            }

            @Override
            public void onDown() {
                EventBusUtils.sendEventMsg(1003, "forward");
            }

            @Override
            public void onUp() {
                EventBusUtils.sendEventMsg(1003, "backward");
            }

            @Override
            public void onStop() {
                EventBusUtils.sendEventMsg(1003, "stop");
            }

            @Override
            public void onWork() {
                // The press sends a command based on the current state: while working it sends
                // "stop" on tag 1003, otherwise "smart" on tag 1031. The flag stays unchanged
                // until a 1034 message reports the new state.
                if (isWordStute) {
                    EventBusUtils.sendEventMsg(1003, "stop");
                } else {
                    EventBusUtils.sendEventMsg(1031, "smart");
                }
            }
        }, false);
        // Shows the starting state on the pad before any 1034 message has arrived.
        controllerview.setWorkStute(isWordStute);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering further messages to the finished activity.
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage<Object> message) {
        // Other tags are ignored here.
        if (message.getTag() == 1034) {
            // A 1034 message must carry a non-null Boolean: null throws on unboxing, and any other
            // type throws on the cast.
            isWordStute = (Boolean) message.getModle();
            controllerview.setWorkStute(isWordStute);
        }
    }
}
