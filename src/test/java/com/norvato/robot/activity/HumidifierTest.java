/*
 * Drives the humidifier, H8 and A8 air-filter screens end to end under Robolectric. Each test
 * seeds a signed-in account whose Tuya home holds one device with chosen data points, opens its
 * screen, taps controls, and waits until the data points held by TuyaCloud or the visible text
 * change. Shared helpers feed the wheel and time popups, the repeat-day picker and the schedule
 * list, and they read data points back through the screen's "sn" extra. Tests rely on
 * AppTestCase's click, type, open, next and await, and on MainActivityTest for login and list
 * lookups.
 */
package com.norvato.robot.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.airfilter.AirFilterActivity_;
import com.norvato.robot.activity.airfilter.AirFilterAddTimerClearActivity_;
import com.norvato.robot.activity.airfilter.AirFilterInfoActivity_;
import com.norvato.robot.activity.airfilter.AirFilterSettingActivity_;
import com.norvato.robot.activity.airfilter.AirFilterTimerClearActivity_;
import com.norvato.robot.activity.humidifier.HumidifierAlterNameActivity_;
import com.norvato.robot.activity.humidifier.HumidifierMainActivity_;
import com.norvato.robot.activity.humidifier.HumidifierSettingActivity_;
import com.norvato.robot.activity.humidifier.h8.H8MainActivity_;
import com.norvato.robot.activity.humidifier.HumidifierTaskActivity_;
import com.norvato.robot.activity.humidifier.HumidifierTimerActivity_;
import com.norvato.robot.activity.humidifier.HumidiiferAddTimerActivity_;
import com.norvato.robot.activity.tuyarobot.TuyaRepetitionModeActivity_;
import com.suke.widget.SwitchButton;
import com.norvato.standin.CloudStandIn;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaCloud;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The helpers are static and keep no fields, so each one takes the activity or popup it acts on as
 * an argument, or finds it from the application.
 */
public class HumidifierTest extends AppTestCase {

    /** A signed-in user whose Tuya home holds one device of this code (Humidifier, H8, A8); opens its row in the list. */
    static <T extends Activity> T openFromList(String username, String code, Map<String, Object> dps, Class<T> screen) {
        // This must match the name that seed gives the device, because the list row is found by
        // its text.
        String name = code + " device";
        seed(username, code, dps);
        MainActivity_ main = MainActivityTest.loggedIn(username);
        // The list fills in asynchronously, so clicking before its single row appears would find
        // no matching text.
        await(() -> MainActivityTest.rows(main).size() == 1);
        MainActivityTest.clickText(main.findViewById(R.id.lv_buy_device), name);
        // next returns the screen the click started, typed as the caller's class.
        return next(screen);
    }

    /** The device (named "<code> device") in the user's Tuya home (kept as the current home, as login does) and in their vendor-cloud list; returns its id. */
    static String seed(String username, String code, Map<String, Object> dps) {
        // The same email and password are registered in CloudStandIn's store and then used for the
        // Tuya login, so both sides know the account.
        CloudStandIn.store().addAccount("49", username, "passw0rd1", "Nick");
        // This is a one-slot holder, because an anonymous callback cannot assign a local variable.
        // The token is written into it and polled by the await below.
        Object[] got = new Object[1];
        // The login callbacks are empty. Only the token from the chained home creation and token
        // request is waited on.
        TuyaCloud.get().loginWithEmail("49", username, "passw0rd1", new ILoginCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        TuyaCloud.get().createHome("Home", 0, 0, "", null, new ITuyaHomeResultCallback() {
            public void onSuccess(HomeBean home) {
                // The current home id is stored before the token is requested, so the preference
                // is already set whenever the token appears in got.
                ProscenicApplication.getSharedPreference().currentHomeId().put(home.getHomeId());
                TuyaCloud.get().getActivatorToken(home.getHomeId(), new ITuyaActivatorGetToken() {
                    public void onSuccess(String token) {
                        got[0] = token;
                    }

                    public void onFailure(String code, String error) {
                    }
                });
            }

            public void onError(String code, String error) {
            }
        });
        // This blocks until the nested callbacks have delivered the token. If a step reports an
        // error instead, got stays empty.
        await(() -> got[0] != null);
        String name = code + " device";
        // This registers a device under the key "p-" plus the code, with the given name and a copy
        // of dps. Activating its uuid with the home's token yields the device id, which screens
        // later carry as the "sn" extra.
        String devId = TuyaCloud.get().activate((String) got[0],
                TuyaCloud.addDeviceInPairingMode("p-" + code, name, new HashMap<>(dps)).getUuid()).getDevId();
        // The vendor-cloud entry gets the same id and name. The code is the only argument that
        // differs between the device kinds seeded here.
        CloudStandIn.store().addDevice(username, devId, "Humidifier", "Humidifier", name, null, code);
        return devId;
    }

    /**
     * This builds a map from alternating keys and values and turns each key into a string. For
     * example, dps(1, false, 2, "manual") gives {"1"=false, "2"="manual"}. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps the later value.
     */
    static Map<String, Object> dps(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(String.valueOf(pairs[i]), pairs[i + 1]);
        return m;
    }

    static String text(Activity a, int id) {
        // This throws ClassCastException if the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks row {@code index} of the wheel in the popup that the screen shows, then confirms. */
    static void pick(int wheel, int index) {
        // It takes the latest popup the application has shown, so call it straight after the click
        // that opens the wheel.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(wheel)).setSelection(index);
        // The wheel popups and the time popup share this confirm button id.
        pop.findViewById(R.id.btn_pop_window_add_shipping_address_sure).performClick();
        // This runs pending main-looper work, so whatever the confirm posts has happened before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object dp(Activity screen, String id) {
        // The value is read from TuyaCloud's device state, not from the screen, so assertions see
        // what the controls actually sent.
        return TuyaCloud.get().device(screen.getIntent().getStringExtra("sn")).getDps().get(id);
    }

    /** A finger lifted at this x on the view (the seek bar takes the step under it). */
    static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // Both events share downTime t, the up event is stamped 50 ms later, and y is fixed at 1.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void humidifierFromTheList() {
        HumidifierMainActivity_ main = openFromList("hum@example.com", "Humidifier",
                dps(1, false, 2, "manual", 3, 40, 6, "1", 14, 0, 104, 21, 105, false, 106, true), HumidifierMainActivity_.class);
        assertEquals("Humidifier device", text(main, R.id.tv_robotName));
        click(main, R.id.btn_open);
        // Power is confirmed by the button label switching to the close text, not by a data point.
        await(() -> main.getString(R.string.humidifier_close).equals(text(main, R.id.btn_open)));

        RecyclerView bar = main.findViewById(R.id.recycl);
        // The mode buttons sit in the recycl list and are found by their labels.
        MainActivityTest.clickText(bar, main.getString(R.string.humidifier_auto_mode));
        await(() -> "auto".equals(dp(main, "2")));
        View seekbar = main.findViewById(R.id.custom_seekbar);
        // A tap one pixel short of the right edge picks the bar's last step. The wait expects dp 6
        // to become "7" and the mode in dp 2 to go back from "auto" to "manual".
        tap(seekbar, seekbar.getWidth() - 1);
        await(() -> "7".equals(dp(main, "6")) && "manual".equals(dp(main, "2")));
        MainActivityTest.clickText(bar, main.getString(R.string.humidifier_humity_mode));
        // Row 3 of the humidity wheel is expected to send "45" to dp 103 and set the mode to
        // "humidity".
        pick(R.id.wheelview_item, 3);
        await(() -> "45".equals(dp(main, "103")) && "humidity".equals(dp(main, "2")));
        click(main, R.id.rl_humidifier_timer);
        // Row 2 of the timer wheel sets dp 13 to "2", and the remaining-time label shows the
        // power-off text formatted with 2 and 0.
        pick(R.id.wheelview_item, 2);
        await(() -> "2".equals(dp(main, "13")) && main.findViewById(R.id.tv_left_time).getVisibility() == View.VISIBLE
                && main.getString(R.string.humidifier_power_off_after, 2, 0).equals(text(main, R.id.tv_left_time)));
        click(main, R.id.ll_degree_area);
        await(() -> "ºF".equals(text(main, R.id.tv_degree_symbol)));

        click(main, R.id.rl_humidifier_order);
        HumidifierTaskActivity_ tasks = next(HumidifierTaskActivity_.class);
        // The list's add button and the add screen's save button share the btn_left_right id.
        click(tasks, R.id.btn_left_right);
        HumidiiferAddTimerActivity_ add = next(HumidiiferAddTimerActivity_.class);
        type(add, R.id.et_timerName, "Morning");
        click(add, R.id.ll_act_add_timer_clear_open_time);
        // This sets a start of 07:00. The close time below is 09:30.
        pickTime(7, 0);
        click(add, R.id.ll_act_add_timer_clear_close_time);
        pickTime(9, 30);
        repeat(add, add.getString(R.string.pc_monday));
        // After only Monday is flipped, the summary reads Sunday then Monday, so Sunday is already
        // selected when the picker opens.
        assertEquals(add.getString(R.string.pc_sunday) + add.getString(R.string.pc_monday), text(add, R.id.tv_act_add_timer_clear_repetition));
        click(add, R.id.btn_left_right);
        // Saving finishes the add screen, and only then is the list reopened to show the new row.
        await(add::isFinishing);
        assertEquals("Morning", ((TextView) switchOffTheOnlyRow(tasks).findViewById(R.id.tv_timerTaskName)).getText().toString());
    }

    @Test
    public void aScheduleTimerIsEditedAndAnotherDeleted() {
        HumidifierMainActivity_ main = openFromList("sched@example.com", "Humidifier", dps(1, true, 2, "manual", 6, "1"), HumidifierMainActivity_.class);
        String devId = main.getIntent().getStringExtra("sn");
        IResultStatusCallback none = new IResultStatusCallback() {
            // This callback does nothing, because both timers are added straight into TuyaCloud
            // rather than through the screens.
            public void onSuccess() {
            }

            public void onError(String code, String error) {
            }
        };
        // Both timers share the name "Morning": one sets dp 1 true at 07:00 and the other sets it
        // false at 09:30.
        TuyaCloud.get().addTimerWithTask("Morning", devId, "1000000", dps(1, true), "07:00", none);
        TuyaCloud.get().addTimerWithTask("Morning", devId, "1000000", dps(1, false), "09:30", none);
        click(main, R.id.rl_humidifier_order);
        RecyclerView tasks = next(HumidifierTaskActivity_.class).findViewById(R.id.tv_act_clear_timer);
        // There is one row, because the two timers are grouped under their common name.
        await(() -> tasks.getChildCount() == 1);
        tasks.getChildAt(0).performClick();
        HumidifierTimerActivity_ timers = next(HumidifierTimerActivity_.class);
        SwipeRecyclerView rows = timers.findViewById(R.id.tv_act_clear_timer);
        await(() -> rows.getChildCount() == 2);
        // The click handler sits on the AAHumidifierTimerTaskView ancestor, so the loop climbs to
        // it from the time label. Row 1 is the 09:30 timer, as the check below confirms.
        View row = rows.getChildAt(1).findViewById(R.id.tv_item_timer_clear_time);
        while (!(row instanceof com.norvato.robot.view.AAHumidifierTimerTaskView)) row = (View) row.getParent();
        row.performClick();
        HumidiiferAddTimerActivity_ edit = next(HumidiiferAddTimerActivity_.class);
        // The switch-off timer's time is shown in the end-time field.
        assertEquals("09:30", text(edit, R.id.tv_act_add_timer_clear_end_time));
        click(edit, R.id.ll_act_add_timer_clear_close_time);
        pickTime(10, 0);
        click(edit, R.id.btn_left_right);
        await(edit::isFinishing);
        // The edit rewrites the timer at index 1 of the group, from 09:30 to 10:00.
        assertEquals("10:00", TuyaCloud.get().timerTask(devId, "Morning").getTimerList().get(1).getTime());
        // The switch-on timer is edited too: only its start time is shown and checked.
        row = rows.getChildAt(0).findViewById(R.id.tv_item_timer_clear_time);
        while (!(row instanceof com.norvato.robot.view.AAHumidifierTimerTaskView)) row = (View) row.getParent();
        row.performClick();
        HumidiiferAddTimerActivity_ early = next(HumidiiferAddTimerActivity_.class);
        assertEquals("07:00", text(early, R.id.tv_act_add_timer_clear_start_time));
        click(early, R.id.ll_act_add_timer_clear_open_time);
        pickTime(8, 0);
        click(early, R.id.btn_left_right);
        await(early::isFinishing);
        // Index 0, the switch-on timer, moves from 07:00 to 08:00.
        assertEquals("08:00", TuyaCloud.get().timerTask(devId, "Morning").getTimerList().get(0).getTime());
        // This opens the first row's swipe menu. The first child of swipe_right is the delete
        // action, and using it leaves one timer in the group.
        rows.smoothOpenRightMenu(0);
        ((android.view.ViewGroup) rows.getChildAt(0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        await(() -> TuyaCloud.get().timerTask(devId, "Morning").getTimerList().size() == 1);
    }

    /** Opens the schedule list again (it reloads on resume), switches its one row off and sees it off when opened again; returns the row. */
    static View switchOffTheOnlyRow(Activity list) {
        // open builds a new instance from the caller's class and intent. The passed activity
        // itself is only used for its class and intent.
        RecyclerView rows = open(list.getClass(), list.getIntent()).findViewById(R.id.tv_act_clear_timer);
        await(() -> rows.getChildCount() == 1);
        SwitchButton on = rows.getChildAt(0).findViewById(R.id.switch_button);
        // A newly added schedule starts switched on.
        assertTrue(on.isChecked());
        // A tap at x 5 flips the switch off.
        tap(on, 5);
        // A second new instance shows whether the off state was stored, not just drawn by the
        // first view.
        RecyclerView again = open(list.getClass(), list.getIntent()).findViewById(R.id.tv_act_clear_timer);
        await(() -> again.getChildCount() == 1 && !((SwitchButton) again.getChildAt(0).findViewById(R.id.switch_button)).isChecked());
        // The row comes from the first instance, which keeps the name or time it was loaded with.
        return rows.getChildAt(0);
    }

    /** Opens the repeat picker from the add screen, flips these days and goes back with the result. */
    static void repeat(Activity add, String... days) {
        click(add, R.id.ll_act_add_timer_clear_repetition);
        // Robolectric records the start-for-result instead of launching it, so the picker is
        // opened by hand with that intent and its result is handed back below.
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
        TuyaRepetitionModeActivity_ picker = open(TuyaRepetitionModeActivity_.class, started);
        for (String day : days) MainActivityTest.clickText(picker.findViewById(R.id.rv_act_repetition_mode), day);
        // Pressing back sets the result code and intent that are read on the next line.
        picker.onBackPressed();
        shadowOf(add).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the hour and minute wheels of the time popup, then confirms. */
    static void pickTime(int hour, int minute) {
        // The wheel row index equals the value shown, so pickTime(10, 0) gives the "10:00"
        // asserted in the schedule test.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.wheelview_hour)).setSelection(hour);
        ((WheelView) pop.findViewById(R.id.wheelview_minute)).setSelection(minute);
        pop.findViewById(R.id.btn_pop_window_add_shipping_address_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void h8AfterBindingThenScreenRenameAndRemoveInItsSettings() {
        String devId = seed("h8@example.com", "H8", dps(1, false, 2, "manual", 38, "5", 101, false, 105, false, 106, true));
        // Firmware 1.1.0 is offered before any screen loads, so the settings screen finds an
        // upgrade.
        TuyaCloud.offerFirmware(devId, 9, "1.1.0");
        MainActivity_ list = MainActivityTest.loggedIn("h8@example.com");
        // Binding opens the H8 screen with the new device's id.
        H8MainActivity_ main = open(H8MainActivity_.class, H8MainActivity_.intent(list).extra("sn", devId).get());
        click(main, R.id.btn_open);
        // The power press writes dp 1 true, and the heat mode button then writes dp 101 true.
        await(() -> Boolean.TRUE.equals(dp(main, "1")));
        MainActivityTest.clickText(main.findViewById(R.id.recycl), main.getString(R.string.humidifier_heat));
        await(() -> Boolean.TRUE.equals(dp(main, "101")));

        click(main, R.id.img_setting);
        HumidifierSettingActivity_ settings = next(HumidifierSettingActivity_.class);
        assertEquals("H8 device", text(settings, R.id.tv_tuyaName));
        // For the owner the remove-share row is hidden. The shared copy opened below shows it.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_remove_share_device).getVisibility());
        // Confirming the offered upgrade while charging (dp 38 "5") closes the offer and starts it.
        await(() -> text(settings, R.id.tv_versions_code).endsWith("1.0.0"));
        // The installed version must have loaded, ending in 1.0.0, before the upgrade row is
        // clicked.
        click(settings, R.id.rl_robotupgrade);
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.btn_dialog_delete_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(offer.isShowing());
        // The settings switch flips dp 106 from its seeded true to false. It is read through main
        // because both screens carry the same device id.
        tap(settings.findViewById(R.id.switch_button), 5);
        await(() -> Boolean.FALSE.equals(dp(main, "106")));

        click(settings, R.id.rl_alterTuyaName);
        HumidifierAlterNameActivity_ rename = next(HumidifierAlterNameActivity_.class);
        type(rename, R.id.et_inputName, "Bedroom");
        click(rename, R.id.bt_commit);
        // After the commit, the settings title, the main screen that is already open, and the
        // vendor-cloud entry all carry the new name.
        await(() -> "Bedroom".equals(text(settings, R.id.tv_tuyaName)));
        assertEquals("Bedroom", text(main, R.id.tv_robotName));
        assertEquals("Bedroom", CloudStandIn.store().find("h8@example.com", devId).name);
        // A copy of main's intent with is_shared set to true opens the same device as shared.
        H8MainActivity_ shared = open(H8MainActivity_.class, new Intent(main.getIntent()).putExtra("is_shared", true));
        click(shared, R.id.img_setting);
        assertEquals(View.VISIBLE, next(HumidifierSettingActivity_.class).findViewById(R.id.rl_remove_share_device).getVisibility());

        // Removal is started from the owner's settings, not the shared copy.
        click(settings, R.id.rl_remove_device);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.pc_delete_device), ((TextView) confirm.findViewById(R.id.tv_dialog_delete)).getText().toString());
        confirm.findViewById(R.id.btn_dialog_delete_sure).performClick();
        // Confirming closes both screens and drops the device from TuyaCloud. The vendor-cloud
        // removal is awaited separately below.
        await(() -> settings.isFinishing() && main.isFinishing());
        assertNull(TuyaCloud.get().device(devId));
        await(() -> CloudStandIn.store().find("h8@example.com", devId) == null);
    }

    @Test
    public void a8AirFilterFromTheList() {
        AirFilterActivity_ main = openFromList("a8@example.com", "A8",
                dps(1, false, 2, 30, 4, "auto", 5, 40, 7, false, 8, false, 16, 120, 101, 0, 102, ""), AirFilterActivity_.class);
        click(main, R.id.imgbt_switch_off);
        // Power is judged by the tv_switch label.
        await(() -> main.getString(R.string.pc_airfilter_already_no).equals(text(main, R.id.tv_switch)));
        click(main, R.id.crad_wind);
        // Row 2 of the speed wheel sends "high" to dp 4 and shows "2" as the wind size.
        pick(R.id.wheelview_mode, 2);
        await(() -> "high".equals(dp(main, "4")) && "2".equals(text(main, R.id.tv_wind_size)));
        click(main, R.id.crad_light_switch);
        await(() -> Boolean.TRUE.equals(dp(main, "8")));
        click(main, R.id.card_child_lock);
        await(() -> main.findViewById(R.id.rl_child_lock_no).getVisibility() == View.VISIBLE);
        click(main, R.id.card_timer_countdown);
        // Row 3 of the countdown wheel shows the countdown text formatted with 3.
        pick(R.id.wheelview_mode, 3);
        await(() -> main.getString(R.string.pc_airfilter_countdown, 3).equals(text(main, R.id.tv_timer_countdown)));
        click(main, R.id.card_sleeep);
        // Sleep mode replaces the wind-size label with "Sleep".
        await(() -> "Sleep".equals(text(main, R.id.tv_wind_size)));

        click(main, R.id.card_reserve_countdown);
        AirFilterTimerClearActivity_ timers = next(AirFilterTimerClearActivity_.class);
        click(timers, R.id.bt_add_task);
        AirFilterAddTimerClearActivity_ add = next(AirFilterAddTimerClearActivity_.class);
        click(add, R.id.ll_act_add_timer_clear_open_time);
        // Only a start time is set for the filter's schedule, and the row later shows it as 08:15.
        pickTime(8, 15);
        click(add, R.id.btn_left_right);
        await(add::isFinishing);
        assertEquals("08:15", ((TextView) switchOffTheOnlyRow(timers).findViewById(R.id.tv_task_time)).getText().toString());

        click(main, R.id.btn_left_right);
        AirFilterSettingActivity_ settings = next(AirFilterSettingActivity_.class);
        click(settings, R.id.rl_filterinfo);
        Dialog filter = ShadowDialog.getLatestDialog();
        assertEquals("40%", ((TextView) filter.findViewById(R.id.tv_rate)).getText().toString());
        assertEquals("120H", ((TextView) filter.findViewById(R.id.tv_work_long)).getText().toString());
        filter.dismiss();
        click(settings, R.id.rl_deviceInfo);
        AirFilterInfoActivity_ info = next(AirFilterInfoActivity_.class);
        await(() -> System.getProperty("norvato.host").equals(text(info, R.id.tv_ip_address)));
        // The serial field shows the device id taken from the main screen's "sn" extra.
        assertEquals(main.getIntent().getStringExtra("sn"), text(info, R.id.tv_sn));

        click(settings, R.id.bt_removeBind);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(() -> settings.isFinishing() && main.isFinishing());
        await(() -> CloudStandIn.store().find("a8@example.com", main.getIntent().getStringExtra("sn")) == null);
    }

    @Test
    public void timerAndUnitWaitForPowerAndTheLightWaitsForSleepToEnd() {
        HumidifierMainActivity_ off = openFromList("checks@example.com", "Humidifier",
                dps(1, false, 2, "manual", 6, "1", 105, false), HumidifierMainActivity_.class);
        click(off, R.id.rl_humidifier_timer);
        MainActivityTest.assertShown(off.getString(R.string.pc_open_machine_first));
        // Clearing the toasts here means the second check cannot pass on the first toast.
        ShadowToast.reset();
        click(off, R.id.ll_degree_area);
        MainActivityTest.assertShown(off.getString(R.string.pc_open_machine_first));
        // dp 105 keeps its seeded false, so the refused unit tap sent nothing.
        assertEquals(Boolean.FALSE, dp(off, "105"));

        // A filter that is on and in "sleep" mode refuses the light switch with a toast and leaves
        // dp 8 false.
        AirFilterActivity_ sleeping = openFromList("checks8@example.com", "A8", dps(1, true, 4, "sleep", 8, false), AirFilterActivity_.class);
        click(sleeping, R.id.crad_light_switch);
        MainActivityTest.assertShown(sleeping.getString(R.string.pc_airfiler_sleep_no_light));
        assertEquals(Boolean.FALSE, dp(sleeping, "8"));

        // A filter that has not reported its wind speed yet still opens, switches its light and takes a wind speed.
        AirFilterActivity_ noWind = openFromList("checks8w@example.com", "A8", dps(1, true, 8, false), AirFilterActivity_.class);
        // No dp 4 is seeded here, yet the light still turns on and a wind pick still writes
        // "high".
        click(noWind, R.id.crad_light_switch);
        await(() -> Boolean.TRUE.equals(dp(noWind, "8")));
        click(noWind, R.id.crad_wind);
        pick(R.id.wheelview_mode, 2);
        await(() -> "high".equals(dp(noWind, "4")) && "2".equals(text(noWind, R.id.tv_wind_size)));
    }
}
