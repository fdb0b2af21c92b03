/*
 * Supplies the access-point step's title, hints, a 1000 duration, no right-side control and no
 * open-AP text to the shared add-device screen. Pressing next posts event 1000, then opens
 * ECActivity_ with config_mode 2 and the current commonType.
 */
package com.norvato.robot.activity.tuyarobot;

import com.norvato.R;
import com.norvato.robot.util.EventBusUtils;

public class AddDeviceAPTipActivity extends AddDeviceBaseActivity {
    @Override
    protected String setTItle() {
        return getString(R.string.pc_ap_mode);
    }

    @Override
    protected String setButtonHint() {
        return getString(R.string.pc_slow_flash);
    }

    @Override
    protected String setStatusHint() {
        return getString(R.string.pc_turn_on_power);
    }

    @Override
    protected void nextBindOnClick() {
        EventBusUtils.sendEventMsg(1000);
        // This screen is not finished, so going back from ECActivity_ returns here.
        ECActivity_.intent(this).extra("config_mode", 2)
                .extra("commonType", commonType)
                .start();
    }

    @Override
    protected void OpenAp() {
    }

    @Override
    protected boolean isShowRight() {
        return false;
    }

    @Override
    protected int setDuration() {
        return 1000;
    }

    @Override
    protected String setOpenApText() {
        return null;
    }
}
