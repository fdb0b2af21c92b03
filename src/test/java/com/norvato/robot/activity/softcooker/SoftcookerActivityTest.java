/*
 * Drives the soft-cooker control screen from a device whose values are seeded through Kitchen,
 * then checks power, timer, temperature, start/stop and appointment, each step waiting for the
 * screen or the device values to catch up before the next tap, and ends in the device info of its
 * settings.
 */
package com.norvato.robot.activity.softcooker;

import android.view.View;

import com.norvato.AppTestCase;
import com.norvato.R;
import com.norvato.robot.activity.airfryer.Kitchen;
import com.tuya.smart.home.sdk.Cookers;

import org.junit.Test;

import static com.norvato.robot.activity.airfryer.Kitchen.dp;
import static com.norvato.robot.activity.airfryer.Kitchen.pick;
import static com.norvato.robot.activity.airfryer.Kitchen.text;
import static org.junit.Assert.assertEquals;

public class SoftcookerActivityTest extends AppTestCase {

    @Test
    public void powerTimerTemperatureStartStopAppointmentAndTheDeviceInfoInItsSettings() {
        // The arguments after the name come in id/value pairs; ids 102 and 103 start at false and
        // 5, so the appointment check below can tell its own writes apart from the seed.
        SoftcookerActivity_ cooker = Kitchen.open(Kitchen.home(Cookers.SOFT_COOKER, "811_Common", "Cooker", "1", false, "2", false,
                "5", "standby", "7", 60, "9", 90, "10", 25, "102", false, "103", 5), SoftcookerActivity_.class);
        assertEquals(View.VISIBLE, cooker.findViewById(R.id.rl_onLine).getVisibility());
        assertEquals("01:00", text(cooker, R.id.tv_cookerTime));

        click(cooker, R.id.img_open);
        await(() -> cooker.findViewById(R.id.rl_onLine).getVisibility() == View.GONE);

        click(cooker, R.id.bt_setCookerTimer);
        pick("01", "30");
        await(() -> text(cooker, R.id.tv_cookerTime).equals("01:30"));
        click(cooker, R.id.bt_setCookerTemp);
        pick("95");
        await(() -> text(cooker, R.id.tv_cookerTemp).equals("95"));

        click(cooker, R.id.tv_startOrStop);
        await(() -> text(cooker, R.id.tv_cookerWorkMode).equals("烹饪中"));
        click(cooker, R.id.tv_startOrStop);
        await(() -> text(cooker, R.id.tv_cookerWorkMode).equals("待机中"));

        click(cooker, R.id.tv_appointment);
        pick("30");
        // Picking 30 must turn id 102 from false to true and id 103 from 5 to 30 before start is
        // tapped, which then shows the appointment state instead of cooking.
        await(() -> Boolean.TRUE.equals(dp("102")) && Integer.valueOf(30).equals(dp("103")));
        click(cooker, R.id.tv_startOrStop);
        await(() -> text(cooker, R.id.tv_cookerWorkMode).equals("预约中"));
        Kitchen.settingsShowTheDeviceInfo(cooker);
    }
}
