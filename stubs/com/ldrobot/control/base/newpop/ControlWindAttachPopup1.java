// Stands in for com.ldrobot.control.base.newpop.ControlWindAttachPopup1 (ldrobot robot SDK, not
// served): the suction level picker, levels 0 (mop) to 4.
package com.ldrobot.control.base.newpop;

import android.app.Activity;

import com.aliyun.iot.ilop.demo.R;

public class ControlWindAttachPopup1 extends LevelPopup {
    public ControlWindAttachPopup1(Activity activity, int level) {
        super(activity, new int[]{R.id.wind_lv0_ll, R.id.wind_lv1_ll, R.id.wind_lv2_ll, R.id.wind_lv3_ll, R.id.wind_lv4_ll},
                new String[]{"Mop", "Quiet", "Auto", "Strong", "Max"}, level);
    }
}
