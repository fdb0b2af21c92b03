// Stands in for com.ldrobot.control.base.newpop.ControlWaterAttachPopup1 (ldrobot robot SDK, not
// served): the water flow picker; gears lists the levels offered, such as "0,1,2,3".
package com.ldrobot.control.base.newpop;

import android.app.Activity;

import com.aliyun.iot.ilop.demo.R;

public class ControlWaterAttachPopup1 extends LevelPopup {
    private static final int[] ROWS = {R.id.water_off_ll, R.id.wind_lv1_ll, R.id.wind_lv2_ll, R.id.wind_lv3_ll, R.id.wind_lv4_ll};

    public ControlWaterAttachPopup1(Activity activity, int level, String gears) {
        super(activity, rows(gears), labels(gears), level);
    }

    private static int[] rows(String gears) {
        String[] levels = gears.split(",");
        int[] ids = new int[levels.length];
        for (int i = 0; i < levels.length; i++) {
            ids[i] = ROWS[Integer.parseInt(levels[i].trim())];
        }
        return ids;
    }

    private static String[] labels(String gears) {
        String[] levels = gears.split(",");
        String[] labels = new String[levels.length];
        for (int i = 0; i < levels.length; i++) {
            labels[i] = "0".equals(levels[i].trim()) ? "Off" : "Level " + levels[i].trim();
        }
        return labels;
    }
}
