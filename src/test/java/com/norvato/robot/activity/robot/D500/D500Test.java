/*
 * Exercises the D500 robot's screens, from the device list through cleaning, maps, zones, timers,
 * quiet hours, consumables, records, firmware, settings and pushes. Each test calls d500(), which
 * registers an account and device in the CloudStandIn store, creates the robot record in
 * RobotStandIn under the serial in sn, saves the login, and taps the robot's row to reach
 * RobotMainActivity_. A test that must shape the robot first assigns sn, configures
 * RobotStandIn.robot(sn), and only then calls d500(), which reuses that serial. Assertions read
 * either views or the robot record's fields, usually after awaiting the asynchronous round trip.
 */
package com.norvato.robot.activity.robot.D500;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvato.AppTestCase;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.view.AADeviceUseremView;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.RobotStandIn;
import com.norvato.standin.Store;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import android.os.Looper;
import android.view.MotionEvent;

import com.norvato.robot.activity.robot.AppointPointActivity_;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvato.robot.activity.robot.AddTimerClearActivity_;
import com.norvato.robot.activity.robot.CheckRobotInfoActivity_;
import com.norvato.robot.activity.robot.CleanRecordActivity_;
import com.norvato.robot.activity.robot.CleanRecordDetailActivity_;
import com.norvato.robot.activity.robot.CommonSettingActivity_;
import com.norvato.robot.activity.robot.ConsumabAndMaintainActivity_;
import com.norvato.robot.activity.robot.ConsumabDetailsActivity_;
import com.norvato.robot.activity.robot.ControlModeActivity_;
import com.norvato.robot.activity.robot.DNDModeActivity_;
import com.norvato.robot.activity.robot.DeviceInfoActivity_;
import com.norvato.robot.activity.robot.D500.ForbidAndRestrictActivity_;
import com.norvato.robot.activity.robot.VolumeAdjustActivity_;
import com.norvato.robot.view.GapControllerContainer;
import com.norvato.robot.activity.robot.ReductionMapActivity_;
import com.norvato.robot.activity.robot.ReductionMapDetailActivity_;
import com.suke.widget.SwitchButton;
import com.norvato.robot.activity.robot.RepetitionModeActivity_;
import com.norvato.robot.activity.robot.RepetitionModeCustomActivity_;
import com.norvato.robot.activity.robot.TimerClearActivity_;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Test;

import java.util.Map;
import org.robolectric.Robolectric;
import com.google.firebase.messaging.RemoteMessage;
import com.norvato.robot.service.FirebaseMessagingService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class D500Test extends AppTestCase {

    /**
     * This is the serial of the robot under test. It stays null until d500() or a test sets it,
     * and it comes from System.nanoTime so that each test's account and device get names of their
     * own.
     */
    private String sn;


    /** Logged in with a D500 bound to the account: opens it from the device list. */
    private RobotMainActivity_ d500() {
        // An sn set earlier is kept, so a robot configured beforehand through
        // RobotStandIn.robot(sn) is the one bound to this account.
        if (sn == null) sn = "LDSD500" + System.nanoTime();
        Store store = CloudStandIn.store();
        Store.Account account = store.addAccount(sn + "@example.com", "password1", "Dee");
        account.token = "d500-token-" + sn;
        store.addDevice(account.username, sn, "CleanRobot", "811_LDS", "D500", "LDS", "D500");
        // Makes sure a robot record exists for this serial; tests later read it back through
        // RobotStandIn.robot(sn) to check what commands did.
        RobotStandIn.robot(sn);
        savedLogin(account);
        MainActivity_ main = open(MainActivity_.class, new Intent());
        SwipeRecyclerView rows = main.findViewById(R.id.lv_buy_device);
        await(() -> rows.getChildCount() > 0);
        // The clickable row is an AADeviceUseremView ancestor of the name text, so the loop below
        // climbs parents from the name until it reaches one, then clicks it.
        android.view.View row = rows.getChildAt(0).findViewById(R.id.tv_device_name);
        while (!(row instanceof AADeviceUseremView)) row = (android.view.View) row.getParent();
        row.performClick();
        return next(RobotMainActivity_.class);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startCleaningShowsTheStatusAndDrawsTheMap() {
        RobotMainActivity_ robot = d500();
        await(() -> robot.photoView.getDrawable() != null);
        wallKeepsItsColour(robot.photoView);
        // The tap must first reach RobotStandIn, whose mode becomes sweep; only then is the state
        // label expected to show the sweeping text.
        click(robot, R.id.ll_clean_openorstop);
        await(() -> "sweep".equals(RobotStandIn.robot(sn).mode));
        String cleaning = robot.getString(R.string.pc_sweep);
        await(() -> cleaning.equals(text(robot, R.id.tv_act_clear_state)));
    }

    /** The map's left wall (grid column 2, drawn 5 px a square) has its own colour up to both edges, and the outside square next to it has the outside's. */
    private static void wallKeepsItsColour(ImageView view) {
        // Squares are drawn 5 px wide, so column 2 spans x 10..14 and column 1 spans x 5..9. On
        // row y 300, x 12 is the wall's middle, x 10 and 14 are its edges, and x 7 and 9 both lie
        // in the outside square.
        android.graphics.Bitmap map = ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
        int wall = map.getPixel(12, 300);
        assertEquals(wall, map.getPixel(10, 300));
        assertEquals(wall, map.getPixel(14, 300));
        assertEquals(map.getPixel(7, 300), map.getPixel(9, 300));
    }

    /** Opens a row of the main screen's "more" menu. */
    private static void more(RobotMainActivity_ robot, int row) {
        // The latest PopupWindow Robolectric recorded is the menu just opened. Idling the main
        // looper after the row's click lets its handler finish before the caller looks for the
        // next screen.
        click(robot, R.id.ll_more_setting);
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitState(RobotMainActivity_ robot, int state) {
        // The expected text is resolved once from the resource and then compared on every poll of
        // the state view.
        String text = robot.getString(state);
        await(() -> text.equals(text(robot, R.id.tv_act_clear_state)));
    }

    @Test
    public void pauseResumeAndDock() {
        RobotMainActivity_ robot = d500();
        // The test starts from a fully charged robot, so the first tap on the start button means
        // start.
        awaitState(robot, R.string.pc_fullcharge);
        // the cloud holds the start command past the bar's 5 s wait, and the user taps again meanwhile
        String clean = text(robot, R.id.tv_clean_openorstop);
        // Both taps and five seconds of main-looper time pass while this test holds the store's
        // monitor. The button label must still read as it did before the taps, and the sweeping
        // state is only awaited after the block ends.
        synchronized (CloudStandIn.store()) {
            click(robot, R.id.ll_clean_openorstop);
            click(robot, R.id.ll_clean_openorstop);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
            assertEquals(clean, text(robot, R.id.tv_clean_openorstop));
        }
        awaitState(robot, R.string.pc_sweep);
        // The same button pauses (stopping text) and resumes (sweeping text); the charge button
        // then sends the robot home (recharging text).
        click(robot, R.id.ll_clean_openorstop);
        awaitState(robot, R.string.pc_stoping);
        click(robot, R.id.ll_clean_openorstop);
        awaitState(robot, R.string.pc_sweep);
        click(robot, R.id.ll_charge_state);
        awaitState(robot, R.string.pc_recharging);
    }

    @Test
    public void aFaultReportedAfterAChargeTapRedrawsTheButton() {
        // The record is created and set to fault before d500(), which reuses this serial, so the
        // screen opens on the fault state.
        RobotStandIn.Robot standIn = RobotStandIn.robot(sn = "LDSD500" + System.nanoTime());
        standIn.mode = "fault";
        RobotMainActivity_ robot = d500();
        awaitState(robot, R.string.pc_fault);
        String recharge = robot.getString(R.string.pc_lds_recharge);
        // While the monitor is held, the charge tap is in flight and a status push with code 20001
        // still reports the fault. The charge button must show its recharge text within that
        // window, and recharging follows once the block ends.
        synchronized (CloudStandIn.store()) {
            click(robot, R.id.ll_charge_state);
            // the robot, still in fault, reports before the cloud has passed the tap on
            RobotStandIn.push(sn, 20001, standIn.status());
            await(() -> recharge.equals(text(robot, R.id.tv_charge_state)));
        }
        awaitState(robot, R.string.pc_recharging);
    }

    @Test
    public void spotCleanAtATappedPoint() {
        RobotMainActivity_ robot = d500();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_appoint_clean);
        AppointPointActivity_ spot = next(AppointPointActivity_.class);
        // tapCell aims at the centre of square (1, 28): 1.5/40 of the image width from the left
        // and 28.5/30 of its height from the top.
        tapCell(spot, 1, 28);
        click(spot, R.id.btn_left_right);
        // Both the sweep mode and the spot screen closing are awaited, so the segments read below
        // hold the command that was sent.
        await(() -> "sweep".equals(RobotStandIn.robot(sn).mode) && spot.isFinishing());
        // by the bottom left corner: a 1.5 m square from the map's left (-4 m) and bottom (-3 m) edges
        assertEquals("{\"mode\":\"appointClean\",\"mapId\":\"1\",\"x1\":\"-4000\",\"x2\":\"-2500\",\"x3\":\"-2500\",\"x4\":\"-4000\","
                + "\"y1\":\"-1500\",\"y2\":\"-1500\",\"y3\":\"-3000\",\"y4\":\"-3000\"}", RobotStandIn.robot(sn).segments);
    }

    /** Picks a start time in the time pop-up of the timer form. */
    private static void pickTime(Activity form, int opener, int hour, int minute) {
        // The wheels are set by index position, not by the text they show; the confirm button then
        // applies both selections to the form.
        click(form, opener);
        android.view.View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wheelview_hour)).setSelection(hour);
        ((WheelView) picker.findViewById(R.id.wheelview_minute)).setSelection(minute);
        picker.findViewById(R.id.btn_pop_window_add_shipping_address_sure).performClick();
    }

    /** The user comes back to a screen after the one over it finished. */
    private void backTo(Activity screen) {
        // Every controller in shown whose activity is this screen is paused and resumed, so
        // whatever the screen does on resume runs again; a screen missing from shown is left
        // alone.
        for (ActivityController<?> c : shown) if (c.get() == screen) c.pause().resume();
    }

    /** Taps a list row the way a finger would: the nearest view that listens for clicks takes it. */
    private static void tap(android.view.View view) {
        while (!view.hasOnClickListeners()) view = (android.view.View) view.getParent();
        // The loop above stops at the first ancestor that has a click listener; idling afterwards
        // lets the work the click posted run.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.view.View row(Activity screen, int list, int position) {
        RecyclerView rows = screen.findViewById(list);
        // Waits until the list holds more than position children, so the requested row has been
        // laid out.
        await(() -> rows.getChildCount() > position);
        return rows.getChildAt(position);
    }

    @Test
    public void addEditAndDeleteATimerThatRepeatsAtWeekends() {
        RobotMainActivity_ robot = d500();
        more(robot, R.id.ll_pop_window_moren_timer_clear);
        TimerClearActivity_ timers = next(TimerClearActivity_.class);
        click(timers, R.id.btn_left_right);
        AddTimerClearActivity_ form = next(AddTimerClearActivity_.class);
        // Saving before a start time is picked is refused with this toast.
        click(form, R.id.btn_left_right);
        assertToast(form.getString(R.string.please_select_start_time));
        pickTime(form, R.id.ll_act_add_timer_clear_open_time, 8, 30);
        click(form, R.id.ll_act_add_timer_clear_repetition);
        RepetitionModeActivity_ repeat = next(RepetitionModeActivity_.class);
        // Picks row 3 of the repetition list; the form must then show item 3 of the
        // repetition_mode array.
        row(repeat, R.id.rv_act_repetition_mode, 3).performClick();
        // The form started the repetition screen for a result, so that screen's result code and
        // data are handed back against the intent the form started.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        assertEquals(form.getResources().getStringArray(R.array.repetition_mode)[3], text(form, R.id.tv_act_add_timer_clear_repetition));
        click(form, R.id.btn_left_right);
        await(form::isFinishing);
        // Once the form closes, the timer list is resumed so it reloads, and the robot's first
        // saved timer must carry period [0,6].
        backTo(timers);
        JsonObject timer = RobotStandIn.robot(sn).timers.getAsJsonArray("value").get(0).getAsJsonObject();
        assertEquals("[0,6]", timer.get("period").toString());

        // Tapping the first timer reopens the form for editing; after saving 9:00 and resuming the
        // list, that row must read 09:00.
        row(timers, R.id.tv_act_clear_timer, 0).performClick();
        AddTimerClearActivity_ edit = next(AddTimerClearActivity_.class);
        pickTime(edit, R.id.ll_act_add_timer_clear_open_time, 9, 0);
        click(edit, R.id.btn_left_right);
        await(edit::isFinishing);
        backTo(timers);
        await(() -> "09:00".equals(((TextView) row(timers, R.id.tv_act_clear_timer, 0).findViewById(R.id.tv_item_timer_clear_time)).getText().toString()));

        row(timers, R.id.tv_act_clear_timer, 0).performClick();
        AddTimerClearActivity_ delete = next(AddTimerClearActivity_.class);
        // The delete button asks for confirmation in a dialog; confirming removes the only timer,
        // leaving the value array empty.
        click(delete, R.id.btn_act_add_timer_clear);
        ((android.app.Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(delete::isFinishing);
        assertEquals(0, RobotStandIn.robot(sn).timers.getAsJsonArray("value").size());
    }

    @Test
    public void setQuietHours() {
        RobotMainActivity_ robot = d500();
        more(robot, R.id.ll_pop_window_more_noti_toggle);
        DNDModeActivity_ quiet = next(DNDModeActivity_.class);
        ((SwitchButton) quiet.findViewById(R.id.switch_button_act_noti_toggle)).setChecked(true);
        pickTime(quiet, R.id.ll_act_noti_toggle_start_time, 22, 0);
        pickTime(quiet, R.id.ll_act_noti_toggle_end_time, 7, 0);
        click(quiet, R.id.btn_left_right);
        await(quiet::isFinishing);
        JsonObject window = RobotStandIn.robot(sn).timers.getAsJsonArray("value").get(0).getAsJsonObject();
        assertEquals(false, window.get("active").getAsBoolean());
        assertEquals(true, window.get("unlock").getAsBoolean());
    }

    /** Keeps the tag of every socket event posted while it is registered. */
    public static class Posted {
        /**
         * A CopyOnWriteArrayList is used because EventBus can call on from whichever thread posts
         * the event, while the test reads tags from its own thread.
         */
        final List<String> tags = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(com.norvato.robot.binding.EventMsg msg) {
            tags.add(msg.getTag());
        }
    }

    @Test
    public void readAndResetAConsumable() {
        RobotMainActivity_ robot = d500();
        // The subscriber is registered before the menu opens, so every event posted around the
        // reset and its reply is recorded.
        Posted posted = new Posted();
        org.greenrobot.eventbus.EventBus.getDefault().register(posted);
        more(robot, R.id.ll_pop_window_more_common_setting);
        CommonSettingActivity_ settings = next(CommonSettingActivity_.class);
        click(settings, R.id.ll_consumable);
        ConsumabAndMaintainActivity_ consumables = next(ConsumabAndMaintainActivity_.class);
        row(consumables, R.id.rc_consumab, 0).performClick();
        ConsumabDetailsActivity_ filter = next(ConsumabDetailsActivity_.class);
        // The filter's detail opens at 93%, and the replace button must bring it to 100% while the
        // robot's filter counter drops to 0.
        assertEquals("93%", text(filter, R.id.tv_usageRate));
        click(filter, R.id.bt_replacement);
        await(() -> "100%".equals(text(filter, R.id.tv_usageRate)));
        assertEquals(0, (int) RobotStandIn.robot(sn).consumables.get("filter"));
        // the robot's reply to the reset is no room-split report
        assertFalse(posted.tags.contains("device_AutoAreainfo"));
    }

    @Test
    public void listAndDeleteACleanRecord() {
        RobotMainActivity_ robot = d500();
        more(robot, R.id.ll_pop_window_moren_clear_record);
        CleanRecordActivity_ records = next(CleanRecordActivity_.class);
        // The name text has no listener of its own; tap climbs to the row view that handles the
        // click.
        tap(row(records, R.id.rv_act_clear_record, 0).findViewById(R.id.tv_item_clear_record_name));
        CleanRecordDetailActivity_ record = next(CleanRecordDetailActivity_.class);
        // The record's map is checked the same way as the main screen's, then deleted through the
        // alert's positive button.
        await(() -> ((ImageView) record.findViewById(R.id.photo_view)).getDrawable() != null);
        wallKeepsItsColour(record.findViewById(R.id.photo_view));
        click(record, R.id.btn_delete_log);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(record::isFinishing);
        assertEquals(0, RobotStandIn.robot(sn).records.size());
    }

    @Test
    public void aFirmwareUpdateRunsToTheNewVersion() {
        // The serial is chosen and firmware 2.0.0 is offered before d500() binds the robot.
        RobotStandIn.robot(sn = "LDSD500" + System.nanoTime()).offerFirmware = "2.0.0";
        RobotMainActivity_ robot = d500();
        more(robot, R.id.ll_pop_window_more_common_setting);
        CommonSettingActivity_ settings = next(CommonSettingActivity_.class);
        // Settings show 2.0.0 before the update. After confirming, the robot's version becomes
        // 2.0.0, view_information goes GONE, and a second tap answers with the already-latest
        // toast.
        await(() -> "V：2.0.0".equals(text(settings, R.id.tv_robotversion)));
        click(settings, R.id.ll_act_common_setting_update_device);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(() -> "2.0.0".equals(RobotStandIn.robot(sn).version));
        await(() -> settings.findViewById(R.id.view_information).getVisibility() == android.view.View.GONE);
        click(settings, R.id.ll_act_common_setting_update_device);
        assertToast(settings.getString(R.string.pc_lds_already_laste));
    }

    @Test
    public void resetTheMapAndRestartTheRobot() {
        RobotStandIn.Robot standIn = RobotStandIn.robot(sn = "LDSD500" + System.nanoTime());
        // Records the map id before the reset; the reset counts as done when the robot's mapId has
        // grown by exactly one.
        int map = standIn.mapId;
        RobotMainActivity_ robot = d500();
        more(robot, R.id.ll_pop_window_more_common_setting);
        CommonSettingActivity_ settings = next(CommonSettingActivity_.class);
        click(settings, R.id.map_reset);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(() -> standIn.mapId == map + 1);
        // A restart, confirmed through the same dialog button, shows up as a reboot setting of 1.
        click(settings, R.id.ll_act_common_setting_restart_device);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(() -> Integer.valueOf(1).equals(standIn.settings.get("reboot")));
    }

    @Test
    public void theInfoIconListsTheRobotsFaults() {
        // One fault is added to the robot's errors before d500(), so the info list's first row
        // must show its message.
        RobotStandIn.robot(sn = "LDSD500" + System.nanoTime()).errors.add(Map.of("msg", "Side brush stuck", "timestamp", 1700000000000L));
        RobotMainActivity_ robot = d500();
        click(robot, R.id.img_checkInfo);
        CheckRobotInfoActivity_ faults = next(CheckRobotInfoActivity_.class);
        assertEquals("Side brush stuck", ((TextView) row(faults, R.id.rc_view, 0).findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void theMoreMenuLocatesTheRobotAndStartsMopping() {
        RobotMainActivity_ robot = d500();
        awaitState(robot, R.string.pc_fullcharge);
        more(robot, R.id.ll_pop_window_more_location_reboot);
        // getOrDefault treats the setting as 0 until the locate command arrives; the auto-mop row
        // then moves the state to mopping.
        await(() -> RobotStandIn.robot(sn).settings.getOrDefault("ctrl3010", 0) == 1);
        more(robot, R.id.ll_auto_mop);
        awaitState(robot, R.string.pc_mopping);
    }

    @Test
    public void restoreABackedUpMap() throws InterruptedException {
        RobotStandIn.Robot standIn = RobotStandIn.robot(sn = "LDSD500" + System.nanoTime());
        // The current map is 2, so restoring the first backup in the list must switch the main
        // screen to map 1.
        standIn.mapId = 2;
        RobotMainActivity_ robot = d500();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_pop_window_more_map_restore);
        ReductionMapActivity_ maps = next(ReductionMapActivity_.class);
        tap(row(maps, R.id.rc_diymenu, 0));
        ReductionMapDetailActivity_ map = next(ReductionMapDetailActivity_.class);
        click(map, R.id.btn_act_reduction_map_detail_user);
        await(() -> robot.mapDataEntity.getMapId() == 1);
        // the main screen announces the changed map on the bus right after (setReductionmapSucceed); the dialog counts down 16 s
        Thread.sleep(200);
        // Seventeen seconds of looper time run the 16 s countdown past its end, after which the
        // success toast is expected.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(17));
        assertToast(map.getString(R.string.user_map_succed));
    }

    /** A revoked-binding push for another robot leaves this robot's screen open; one for this robot closes it. */
    @Test
    public void aRevokedBindingPushClosesOnlyThatRobotsScreen() {
        RobotMainActivity_ robot = d500();
        // Each message goes straight to onMessageReceived of a service that Robolectric builds,
        // with the target serial in its sn data.
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("revokeBinding", "").addData("sn", "LDSOTHER1").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(robot.isFinishing());
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("revokeBinding", "").addData("sn", sn).build());
        await(robot::isFinishing);
    }

    @Test
    public void deviceInfoVolumeRenameAndDelete() {
        RobotMainActivity_ robot = d500();
        more(robot, R.id.ll_pop_window_more_location_device_info);
        DeviceInfoActivity_ info = next(DeviceInfoActivity_.class);
        await(() -> ("LDS-" + sn).equals(text(info, R.id.tv_act_device_info_serial_number)));
        more(robot, R.id.ll_pop_window_more_common_setting);
        CommonSettingActivity_ settings = next(CommonSettingActivity_.class);
        click(settings, R.id.ll_act_common_setting_valume_adjust);
        VolumeAdjustActivity_ volume = next(VolumeAdjustActivity_.class);
        ((WheelView) volume.findViewById(R.id.wheelview_volume_size)).setSelection(6);
        // Wheel index 6 is saved on the robot as volume 7 once the volume screen closes.
        click(volume, R.id.btn_left_right);
        await(volume::isFinishing);
        assertEquals(7, RobotStandIn.robot(sn).vol);

        // Renaming must update both the settings title and the device's name in the CloudStandIn
        // store for this account.
        click(settings, R.id.ll_act_common_setting_modify_name);
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) rename.findViewById(R.id.et_dialog_modify_device_name)).setText("Kitchen");
        rename.findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(() -> "Kitchen".equals(text(settings, R.id.tv_roborName)));
        assertEquals("Kitchen", CloudStandIn.store().find(sn + "@example.com", sn).name);
        // a push that another robot was unbound leaves this robot's settings open
        Robolectric.buildService(com.norvato.robot.service.FirebaseMessagingService.class).create().get().onMessageReceived(
                new com.google.firebase.messaging.RemoteMessage.Builder("app@fcm").addData("unBindingWifi", "").addData("sn", "LDSD500OTHER").build());
        shadowOf(Looper.getMainLooper()).idle();
        org.junit.Assert.assertFalse(settings.isFinishing());

        // Deleting the device closes settings and removes the device from the account, so find
        // returns null.
        click(settings, R.id.btn_act_common_setting_delete_device);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(settings::isFinishing);
        assertNull(CloudStandIn.store().find(sn + "@example.com", sn));
    }

    @Test
    public void driveWithTheRemoteControl() {
        RobotMainActivity_ robot = d500();
        more(robot, R.id.ll_pop_window_more_control_mode);
        ControlModeActivity_ remote = next(ControlModeActivity_.class);
        RobotStandIn.Robot standIn = RobotStandIn.robot(sn);
        // Opening the remote switches the robot to rfctrl mode before any touch is sent.
        await(() -> "rfctrl".equals(standIn.mode));
        android.view.ViewGroup pad = remote.findViewById(R.id.rockerview_act_control_mode);
        android.view.View forward = null;
        // The loop keeps the last child of the pad that is a GapControllerContainer, and the test
        // presses it as the forward control.
        for (int i = 0; i < pad.getChildCount(); i++) if (pad.getChildAt(i) instanceof GapControllerContainer) forward = pad.getChildAt(i);
        long t = android.os.SystemClock.uptimeMillis();
        forward.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A press makes speedV nonzero. The release, stamped t + 500 to match the sleep, must
        // bring speedV back to 0.
        await(() -> standIn.speedV != 0);
        // Each command goes out on a thread of its own: the last "forward" lands before the release's stop.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        forward.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 5, 5, 0));
        await(() -> standIn.speedV == 0);
    }

    /** Draws one named zone on the region screen the main screen opens from that button, saves it and uses it now. */
    private void drawZone(RobotMainActivity_ robot, int region, String name) {
        // The region button opens the zone screen. Add asks for a name in a dialog, and save
        // raises an alert whose positive button applies the zone.
        click(robot, region);
        ForbidAndRestrictActivity_ zones = next(ForbidAndRestrictActivity_.class);
        click(zones, R.id.ll_act_draw_add);
        android.app.Dialog naming = ShadowDialog.getLatestDialog();
        ((TextView) naming.findViewById(R.id.et_tagName)).setText(name);
        naming.findViewById(R.id.bt_confirm).performClick();
        click(zones, R.id.ll_act_draw_save);
        // Waits until the alert exists and is showing, since save reaches it asynchronously.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void saveANoGoZoneAndRunACustomZone() {
        RobotMainActivity_ robot = d500();
        await(() -> robot.photoView.getDrawable() != null);
        RobotStandIn.Robot standIn = RobotStandIn.robot(sn);
        drawZone(robot, R.id.ll_act_clear_region, "Rug");
        await(() -> standIn.areas.size() == 1);
        // The zone drawn from the clear-region button is stored with active set to forbid.
        assertEquals("forbid", standIn.areas.get(0).getAsJsonObject().get("active").getAsString());
        // Clears the recorded alert, so the next drawZone waits for its own dialog instead of
        // finding the first one.
        ShadowAlertDialog.reset();
        drawZone(robot, R.id.ll_zdy_clear_region, "Sofa");
        await(() -> "areaClean".equals(standIn.subMode) && "sweep".equals(standIn.mode));
    }

    @Test
    public void anOfflineRobotRefusesCommandsAndAMapTagNeedsAName() {
        RobotMainActivity_ robot = d500();
        awaitState(robot, R.string.pc_fullcharge);
        more(robot, R.id.ll_pop_window_more_map_restore);
        ReductionMapActivity_ maps = next(ReductionMapActivity_.class);
        tap(row(maps, R.id.rc_diymenu, 0));
        ReductionMapDetailActivity_ map = next(ReductionMapDetailActivity_.class);
        // Confirming a map tag with no name typed must give the input-map-name toast.
        click(map, R.id.img_tagged);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        String nameFirst = map.getString(R.string.pc_lds_input_mapname);
        await(() -> nameFirst.equals(toast()));

        // Once the robot is offline, the state shows offline, the start tap only toasts, and the
        // robot's mode stays fullcharge.
        RobotStandIn.online(sn, false);
        awaitState(robot, R.string.pc_lds_robot_offline);
        click(robot, R.id.ll_clean_openorstop);
        assertToast(robot.getString(R.string.pc_lds_robot_offline));
        assertEquals("fullcharge", RobotStandIn.robot(sn).mode);
    }

    /** A zone on the stand-in robot over the squares x0..x1, y0..y1 of a 40 x 30 grid laid over its 8 m x 6 m map, its corners in the order the zone screen saves them. */
    private static void zone(RobotStandIn.Robot robot, int id, String tag, String active, int x0, int y0, int x1, int y1) {
        // Squares are 200 mm wide. For zone(…, 10, 10, 20, 20): l = 10·200 − 4000 = −2000, r = 0,
        // t = 20·200 − 3000 = 1000 and b = −1000, so y1 sets the top edge and y0 the bottom.
        int l = x0 * 200 - 4000, r = x1 * 200 - 4000, t = y1 * 200 - 3000, b = y0 * 200 - 3000;
        JsonObject zone = com.google.gson.JsonParser.parseString("{\"vertexs\":[[" + l + "," + t + "],[" + r + "," + t + "],["
                + r + "," + b + "],[" + l + "," + b + "]]}").getAsJsonObject();
        // id, tag, name and active are added beside vertexs, with tag and name taking the same
        // text.
        zone.addProperty("id", id);
        zone.addProperty("tag", tag);
        zone.addProperty("name", tag);
        zone.addProperty("active", active);
        robot.areas.add(zone);
    }

    /** Taps the map where the square (x, y) of that grid is drawn, once the screen's zones have come (its loading dialog gone). */
    private static void tapCell(Activity screen, int x, int y) {
        // A dialog that is missing or hidden counts as loading finished.
        await(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        com.norvato.robot.view.PinchImageView map = screen.findViewById(R.id.photo_view);
        // The rectangle from getImageBound is cut into 40 x 30 squares, and half a square is added
        // to hit a square's centre: x = 15 lands at 15.5/40 of the width.
        android.graphics.RectF bound = map.getImageBound(null);
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bound.left + (x + 0.5f) * bound.width() / 40,
                bound.top + (y + 0.5f) * bound.height() / 30, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cleanTheZonesTappedOnTheMap() {
        RobotStandIn.Robot standIn = RobotStandIn.robot(sn = "LDSD500" + System.nanoTime());
        // Sofa covers squares 10..20 on both axes and Rug covers 25..35 by 10..20, so a tap on
        // (15, 15) hits only Sofa and one on (30, 15) hits only Rug.
        zone(standIn, 7, "Sofa", "normal", 10, 10, 20, 20);
        zone(standIn, 8, "Rug", "forbid", 25, 10, 35, 20);
        RobotMainActivity_ robot = d500();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_more_areaclean);
        MoreAreaCleanActivity_ zones = next(MoreAreaCleanActivity_.class);
        tapCell(zones, 15, 15);
        click(zones, R.id.ll_act_draw_save);
        // Saving closes the zone screen and starts an area clean with Sofa's id, 7.
        await(() -> "areaClean".equals(standIn.subMode) && zones.isFinishing());
        assertEquals("[7]", standIn.segments);
        // only no-go zones picked: -1 asks the robot to keep them all
        more(robot, R.id.ll_more_areaclean);
        MoreAreaCleanActivity_ again = next(MoreAreaCleanActivity_.class);
        tapCell(again, 30, 15);
        click(again, R.id.ll_act_draw_save);
        await(() -> "[8,-1]".equals(standIn.segments));
    }

    @Test
    public void aTimerForOneZoneOnChosenDays() {
        RobotStandIn.Robot standIn = RobotStandIn.robot(sn = "LDSD500" + System.nanoTime());
        zone(standIn, 7, "Sofa", "normal", 10, 10, 20, 20);
        RobotMainActivity_ robot = d500();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_pop_window_moren_timer_clear);
        TimerClearActivity_ timers = next(TimerClearActivity_.class);
        click(timers, R.id.btn_left_right);
        AddTimerClearActivity_ form = next(AddTimerClearActivity_.class);
        pickTime(form, R.id.ll_act_add_timer_clear_open_time, 8, 30);
        click(form, R.id.ll_act_add_timer_clear_repetition);
        RepetitionModeActivity_ repeat = next(RepetitionModeActivity_.class);
        // Row 4 opens the custom-days screen. Days 1 and 3 are tapped with 100 ms of looper time
        // after each, and back returns them.
        row(repeat, R.id.rv_act_repetition_mode, 4).performClick();
        RepetitionModeCustomActivity_ days = next(RepetitionModeCustomActivity_.class);
        for (int day : new int[]{1, 3}) {
            row(days, R.id.rv_act_repetition_mode, day).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        days.onBackPressed();
        // Results are passed back by hand: from the days screen to the repetition screen, then
        // from the repetition screen to the form.
        returned(repeat, days);
        returned(form, repeat);
        click(form, R.id.ll_add_cleanAreas);
        MoreAreaTimerActivity_ zones = next(MoreAreaTimerActivity_.class);
        tapCell(zones, 15, 15);
        click(zones, R.id.ll_act_draw_save);
        returned(form, zones);
        // The chosen zone's name shows with a trailing space; the saved timer must have period
        // [1,3] and tagIds holding the zone's tag.
        assertEquals("Sofa ", text(form, R.id.tv_ll_add_cleanAreas));
        click(form, R.id.btn_left_right);
        await(form::isFinishing);
        JsonObject timer = standIn.timers.getAsJsonArray("value").get(0).getAsJsonObject();
        assertEquals("[1,3]", timer.get("period").toString());
        assertEquals("[\"Sofa\"]", timer.get("tagIds").toString());

        // editing: the timer's zone comes preselected, and a tap takes it out again (whole house)
        backTo(timers);
        row(timers, R.id.tv_act_clear_timer, 0).performClick();
        AddTimerClearActivity_ edit = next(AddTimerClearActivity_.class);
        click(edit, R.id.ll_add_cleanAreas);
        MoreAreaTimerActivity_ editZones = next(MoreAreaTimerActivity_.class);
        // Tapping the preselected Sofa square again deselects it, so the form falls back to the
        // all-clear label.
        tapCell(editZones, 15, 15);
        click(editZones, R.id.ll_act_draw_save);
        returned(edit, editZones);
        assertEquals(edit.getString(R.string.pc_lds_allclear), text(edit, R.id.tv_ll_add_cleanAreas));
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void returned(Activity to, Activity from) {
        org.junit.Assert.assertTrue(from.isFinishing());
        // The finished screen's own intent is passed as the request, after the assertion above
        // checks that the screen did finish.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
