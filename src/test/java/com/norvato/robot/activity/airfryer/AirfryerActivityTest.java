/*
 * Tests the air fryer screen through the Kitchen helpers. home seeds a cooker device with data
 * points given as id/value pairs and returns the device list, and open opens that device's screen.
 * Each action on the screen is checked against the data points the cloud then holds (dp) or
 * against the labels shown. TuyaCloud.report pushes device reports that the screen reacts to. From
 * these tests, "2" is the start state, "5" the work mode, "7" the timer, "103" the set
 * temperature, "108" the unit flag and "12" the fault bits.
 */
package com.norvato.robot.activity.airfryer;

import android.app.Dialog;

import com.norvato.AppTestCase;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.Cookers;
import com.tuya.smart.home.sdk.TuyaCloud;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.norvato.robot.activity.airfryer.Kitchen.dp;
import static com.norvato.robot.activity.airfryer.Kitchen.pick;
import static com.norvato.robot.activity.airfryer.Kitchen.tapUntilToast;
import static com.norvato.robot.activity.airfryer.Kitchen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AirfryerActivityTest extends AppTestCase {

    @Test
    public void switchOnSetTemperatureAndTimeStartAndStop() {
        // The fryer starts with "1" false, so the screen reports it as turned off.
        AirfryerActivity_ fryer = Kitchen.open(Kitchen.home(Cookers.AIR_FRYER, "T21", "Cooker_T21", "1", false, "2", false, "3", "dbf1", "5", "off",
                "7", 15, "103", 370, "108", true), AirfryerActivity_.class);
        assertEquals(fryer.getString(R.string.pc_turn_off_machine), text(fryer, R.id.tv_cookerWorkMode));

        click(fryer, R.id.img_power_off);
        await(() -> text(fryer, R.id.tv_cookerWorkMode).equals(fryer.getString(R.string.pc_waiting)));

        click(fryer, R.id.ll_setTemp);
        pick("400");
        click(fryer, R.id.ll_setTimer);
        pick("20");
        // Both picks have to reach the cloud: "103" becomes 400 and "7" becomes 20.
        await(() -> Integer.valueOf(400).equals(dp("103")) && Integer.valueOf(20).equals(dp("7")));

        click(fryer, R.id.img_startorshtop);
        await(() -> text(fryer, R.id.tv_cookerWorkMode).equals(fryer.getString(R.string.pc_af_cookering)));
        assertEquals("20", text(fryer, R.id.tv_setTimer));
        assertEquals("400", text(fryer, R.id.tv_setTemp));

        click(fryer, R.id.img_startorshtop);
        // A second tap on start/stop writes "2" false.
        await(() -> Boolean.FALSE.equals(dp("2")));

        click(fryer, R.id.img_fahrenheitTransitionDegrees);
        // Clearing "108" switches the unit label to ℃.
        await(() -> Boolean.FALSE.equals(dp("108")) && "℃".equals(text(fryer, R.id.tv_tempunit)));
    }

    @Test
    public void theTimerIsLockedDuringAnAppointmentKeepWarmAStoppedAppointmentAndPreheat() {
        AirfryerActivity_ fryer = Kitchen.open(Kitchen.home(Cookers.AIR_FRYER, "T21", "Cooker_T21", "1", true, "2", false,
                "3", "dbf1", "5", "appointment", "7", 15, "103", 370, "106", true), AirfryerActivity_.class);
        // Each mode report arrives asynchronously, so tapUntilToast keeps tapping the timer until
        // the message for that mode appears: appointment, then warm, then stop, then the "dfb10"
        // menu.
        tapUntilToast(fryer, R.id.ll_setTimer, R.string.pc_af_settimer_not_appointment);
        TuyaCloud.report(Kitchen.devId, Map.of("5", "warm"));
        tapUntilToast(fryer, R.id.ll_setTimer, R.string.pc_af_settimer_not_warm);
        TuyaCloud.report(Kitchen.devId, Map.of("5", "stop", "12", 4));
        tapUntilToast(fryer, R.id.ll_setTimer, R.string.pc_af_settimer_not_stop);
        // Fault bit 3 (4) is over-temperature.
        assertEquals("超温", text(fryer, R.id.tv_faultErorr));
        // With mode standby the refusal comes from "3" set to "dfb10".
        TuyaCloud.report(Kitchen.devId, Map.of("5", "standby", "106", false, "3", "dfb10"));
        tapUntilToast(fryer, R.id.ll_setTimer, R.string.pc_af_settimer_not_dfb10);
    }

    @Test
    public void theSettingsShowTheDeviceInfoAndRemovingTheFryerTakesItOffTheList() {
        MainActivity_ main = Kitchen.home(Cookers.AIR_FRYER, "T21", "Cooker_T21", "1", true, "5", "standby", "7", 15, "103", 370);
        AirfryerActivity_ fryer = Kitchen.open(main, AirfryerActivity_.class);
        // The fryer has reported no start state yet: a tap on start/stop starts it.
        click(fryer, R.id.img_startorshtop);
        await(() -> Boolean.TRUE.equals(dp("2")));
        AirfryerSettingActivity_ settings = Kitchen.settingsShowTheDeviceInfo(fryer);
        // The owner's settings hide the remove-share row; the same intent with is_shared true
        // shows it.
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.rl_remove_share_device).getVisibility());
        AirfryerActivity_ shared = open(AirfryerActivity_.class, new android.content.Intent(fryer.getIntent()).putExtra("is_shared", true));
        click(shared, R.id.img_setting);
        assertEquals(android.view.View.VISIBLE, next(AirfryerSettingActivity_.class).findViewById(R.id.rl_remove_share_device).getVisibility());
        // Unbinding from the owner's settings closes both the settings and the fryer screen,
        // deletes the device in the cloud and empties the list.
        click(settings, R.id.rl_removeBind);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(() -> settings.isFinishing() && fryer.isFinishing());
        assertEquals(null, TuyaCloud.get().device(Kitchen.devId));
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.lv_buy_device);
        await(() -> list.getChildCount() == 0);
    }

    @Test
    public void anUpgradeTriedAgainAfterItFailedShowsItsProgress() {
        AirfryerActivity_ fryer = Kitchen.open(Kitchen.home(Cookers.AIR_FRYER, "T21", "Cooker_T21", "1", true, "5", "standby"), AirfryerActivity_.class);
        // Firmware type 9 at 1.1.0 is offered while the device runs 1.0.0.
        TuyaCloud.offerFirmware(Kitchen.devId, 9, "1.1.0");
        click(fryer, R.id.img_setting);
        AirfryerSettingActivity_ settings = next(AirfryerSettingActivity_.class);
        await(() -> "V: 1.0.0".equals(text(settings, R.id.tv_versions_code)));
        // Another phone installs that firmware first, so this upgrade finds nothing to install and fails.
        for (UpgradeInfoBean info : TuyaCloud.get().device(Kitchen.devId).getOtaInfo()) if (info.getType() == 9) info.finish();
        click(settings, R.id.rl_robotupgrade);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog closes when the upgrade fails; the dialog left after that is
        // dismissed.
        await(() -> !progress.isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        TuyaCloud.offerFirmware(Kitchen.devId, 9, "1.2.0");
        click(settings, R.id.rl_robotupgrade);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        // The progress dialog object from the failed attempt is shown again, so the retry reuses
        // it and does not create a new one.
        assertTrue(progress.isShowing());
        // The new version appears once the second upgrade completes.
        await(() -> "V: 1.2.0".equals(text(settings, R.id.tv_versions_code)));
    }
}
