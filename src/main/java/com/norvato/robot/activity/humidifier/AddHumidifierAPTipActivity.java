/*
 * AP-mode tip screen that fills the title, button hint, status hint and a duration of 1000 for
 * AddHumidifierBaseActivity. Pressing next posts event 1000 and opens HumidifierECActivity_ with
 * config_mode 2 and the received commonType.
 */
package com.norvato.robot.activity.humidifier;

import com.norvato.R;
import com.norvato.robot.util.EventBusUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(resName = "activity_addhumidifier_tip")
public class AddHumidifierAPTipActivity extends AddHumidifierBaseActivity {
    /**
     * With no key given, the extra is read under the field name "commonType".
     */
    @Extra
    String commonType;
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
    protected int setDuration() {
        return 1000;
    }

    @Override
    protected void OpenAp() {
    }

    @Override
    protected void nextBindOnClick() {
        // The event is posted before the next screen starts, with commonType passed on unchanged,
        // null if it was never supplied.
        EventBusUtils.sendEventMsg(1000);
        HumidifierECActivity_.intent(this)
                .extra("config_mode", 2)
                .extra("commonType", commonType)
                .start();
    }
    @Override
    protected String setOpenApText() {
        // No AP-open text is supplied for this screen.
        return null;
    }

    @Override
    protected boolean isShowRight() {
        return false;
    }
}
