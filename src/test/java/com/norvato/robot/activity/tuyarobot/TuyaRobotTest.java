package com.norvato.robot.activity.tuyarobot;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MainActivityTest;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.airfryer.Kitchen;
import com.norvato.robot.activity.system.SettingsTest;
import com.norvato.robot.activity.tuyarobot.d5s.D5SConsumabAndMaintainActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5SConsumabDetailsActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5SControlModeActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5SMainActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5SRobotInfoActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5SSettingActivity_;
import com.norvato.robot.util.D5SUtils;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.adapter.DeviceUserAdapter;
import com.norvato.robot.adapter.DeviceUserAdapter_;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.wx.wheelview.widget.WheelView;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaCloud;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.Timer;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TuyaRobotTest extends AppTestCase {
    /**
     * Counts the accounts made by robot so each gets its own e-mail;
     * renamingA811ShowsTheNewNameEverywhere rebuilds the latest e-mail from this counter.
     */
    private static int accounts;

    /** A robot of this product in a new signed-in account's home, reporting these data points. */
    static String robot(String name, Object... dps) {
        // The counter is pre-incremented, so the first call uses tuya1, the next tuya2, and so on.
        String account = "tuya" + ++accounts + "@example.com";
        TuyaCloud.addUser("1", account, "secret1");
        Object[] got = new Object[1];
        // Sign-in, home creation and the activator token are chained callbacks. Only the innermost
        // success sets got[0], so a failure at any step leaves it null and the await below is
        // never satisfied.
        TuyaCloud.get().loginWithEmail("1", account, "secret1", new ILoginCallback() {
            public void onSuccess(User user) {
                TuyaCloud.get().createHome("Home", 0, 0, "", null, new ITuyaHomeResultCallback() {
                    public void onSuccess(HomeBean home) {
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
            }

            public void onError(String code, String error) {
            }
        });
        // Activation needs the token, so the method blocks here until the callback chain has
        // delivered it.
        await(() -> got[0] != null);
        Map<String, Object> values = new HashMap<>();
        // dps holds key-value pairs in order; for example "38", "0", "39", 80 gives {38="0",
        // 39=80}. Values keep their Java type, which awaitDp's equals later depends on, and an odd
        // count throws when the last key has no value.
        for (int i = 0; i < dps.length; i += 2) values.put((String) dps[i], dps[i + 1]);
        // The device is added in pairing mode and gets a devId only once it is activated with the
        // home's token.
        DeviceBean device = TuyaCloud.addDeviceInPairingMode("p811", name, values);
        String devId = TuyaCloud.get().activate((String) got[0], device.getUuid()).getDevId();
        // The same e-mail also becomes an account in the app's own store, listing the robot as
        // type cleanRobot and model 811_Common. Its token and name are then stored as signed in.
        Store.Account owner = CloudStandIn.store().addAccount(account, "secret1", "Owner");
        owner.token = "token-" + account;
        CloudStandIn.store().addDevice(account, devId, "cleanRobot", "811_Common", name, null, null);
        ProscenicApplication.getSharedPreference().token().put(owner.token);
        ProscenicApplication.getSharedPreference().username().put(account);
        return devId;
    }

    /**
     * Builds the intent for a robot screen, carrying the device id as sn and is_shared set to
     * false.
     */
    static Intent row(Class<?> screen, String devId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sn", devId).putExtra("is_shared", false);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Taps a bottom-bar item by its position in the bar's RecyclerView.
     */
    static void tapBar(android.view.View bar, int item) {
        tapRow(bar.findViewById(R.id.recycl), item);
    }

    static void tapRow(RecyclerView list, int item) {
        // A RecyclerView makes no view holders until it is measured and laid out, so it first gets
        // a 1000 by 1000 area; an item falling outside that area gives a null holder here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(item).itemView.performClick();
    }

    @Test
    public void a811ShowsItsMapStartsPausesAndDocksWithStatusAndBatteryFollowing() {
        String devId = robot("Kitchen 811", "1", true, "25", "smart", "27", "normal", "38", "0", "39", 80);
        TuyaCloud.reportMedia(devId, "0A1401" + "3C5002" + "3D5100");  // a wall at x 20 y 10, a cleaned cell, the robot
        TuyaMainActivity_ main = open(TuyaMainActivity_.class, row(TuyaMainActivity_.class, devId));
        assertEquals("Kitchen 811", text(main, R.id.tv_robotName));
        PinchImageView map = main.findViewById(R.id.photo_view);
        await(() -> map.getDrawable() != null);
        // The wall reported at x 20 y 10 is read back at bitmap pixel (20, 10) in this colour.
        assertEquals(Color.rgb(245, 144, 30), ((BitmapDrawable) map.getDrawable()).getBitmap().getPixel(20, 10));
        assertEquals("80", text(main, R.id.tv_act_clear_elec));
        // On the 811, position 1 starts cleaning and drops the reported battery from 80 to 79.
        // Position 0 gives the waiting state, 5 gives charging, and 7 sets suction dp 27 to
        // strong.
        tapBar(main.findViewById(R.id.tuyamainbottombar), 1);
        awaitText(main, R.id.tv_act_clear_state, R.string.pc_auto_clean);
        assertEquals("79", text(main, R.id.tv_act_clear_elec));
        tapBar(main.findViewById(R.id.tuyamainbottombar), 0);
        awaitText(main, R.id.tv_act_clear_state, R.string.pc_waiting);
        tapBar(main.findViewById(R.id.tuyamainbottombar), 5);
        awaitText(main, R.id.tv_act_clear_state, R.string.pc_charging);
        assertEquals("79", text(main, R.id.tv_act_clear_elec));
        tapBar(main.findViewById(R.id.tuyamainbottombar), 7);
        awaitDp(devId, "27", "strong");
    }

    @Test
    public void wakeBeforeAnyPowerReportWakesThe811() {
        // Dp 1 is not reported here, so tapping position 0 must set it to true.
        String devId = robot("Kitchen 811", "38", "0", "39", 80);
        TuyaMainActivity_ main = open(TuyaMainActivity_.class, row(TuyaMainActivity_.class, devId));
        tapBar(main.findViewById(R.id.tuyamainbottombar), 0);
        awaitDp(devId, "1", true);
    }

    @Test
    public void an800CleansIsDrivenByHandPausesAndDocks() {
        String devId = robot("Hall 800", "25", "chargego", "27", "normal", "38", "5", "39", 60);
        // The jump extra names the model this screen is opened for.
        TuyaWTMainActivity_ main = open(TuyaWTMainActivity_.class, row(TuyaWTMainActivity_.class, devId).putExtra("jump", "800"));
        // On the 800, cleaning starts from bar position 1 and suction sits at position 6; battery
        // 60 must then read 59.
        cleansAndTakesStrongerSuction(main, devId, 1, R.string.pc_auto_clean, 60, 6);

        tapBar(main.findViewById(R.id.tuyamainbottombar), 7);
        TuyaControlModeActivity_ pad = next(TuyaControlModeActivity_.class);
        // Holding a pad arrow sends its direction on dp 26; on the 800, lifting the finger leaves
        // the robot in the pause state.
        press(pad, R.string.pc_left, MotionEvent.ACTION_DOWN);
        awaitDp(devId, "26", "turnleft");
        press(pad, R.string.pc_left, MotionEvent.ACTION_UP);
        awaitText(main, R.id.tv_act_clear_state, R.string.pc_pause);
        press(pad, R.string.pc_front, MotionEvent.ACTION_DOWN);
        awaitDp(devId, "26", "forward");
        press(pad, R.string.pc_front, MotionEvent.ACTION_UP);
        click(pad, R.id.btn_act_control_mode_back);

        tapBar(main.findViewById(R.id.tuyamainbottombar), 0);
        // Position 0 on this screen sends the robot to charge.
        awaitText(main, R.id.tv_act_clear_state, R.string.pc_charge);
    }

    @Test
    public void an850TPStartsChangesSuctionAndDocks() {
        String devId = robot("Study 850TP", "1", true, "25", "smart", "27", "normal", "38", "0", "39", 90, "49", "sweep");
        D5SMainActivity_ main = open(D5SMainActivity_.class, row(D5SMainActivity_.class, devId).putExtra("jump", "850TP_1"));
        // The 850TP starts from position 0 and has suction at position 5, with battery 90 falling
        // to 89; docking is position 4.
        cleansAndTakesStrongerSuction(main, devId, 0, R.string.pc_sweep, 90, 5);
        tapBar(main.findViewById(R.id.tuyamainbottombar), 4);
        awaitText(main, R.id.tv_act_clear_state, R.string.pc_charge);
    }

    @Test
    public void an850TPIsDrivenByHandItsFanSwitchedAndSentToCharge() {
        String devId = robot("Study 850TP", "1", true, "25", "smart", "38", "0", "39", 90, "53", false);
        D5SMainActivity_ main = open(D5SMainActivity_.class, row(D5SMainActivity_.class, devId).putExtra("jump", "850TP_1"));
        tapBar(main.findViewById(R.id.tuyamainbottombar), 7);
        D5SControlModeActivity_ pad = next(D5SControlModeActivity_.class);
        press(pad, R.string.pc_left, MotionEvent.ACTION_DOWN);
        awaitDp(devId, "26", "turnleft");
        // On the 850TP, both a lifted finger and a cancelled touch send stop on dp 26.
        press(pad, R.string.pc_left, MotionEvent.ACTION_UP);
        awaitDp(devId, "26", "stop");
        press(pad, R.string.pc_right, MotionEvent.ACTION_DOWN);
        awaitDp(devId, "26", "turnright");
        press(pad, R.string.pc_right, MotionEvent.ACTION_CANCEL);
        awaitDp(devId, "26", "stop");
        // The fan switch turns dp 53 from the reported false to true, and the charge button sets
        // dp 25 to chargego.
        click(pad, R.id.ll_fan_switch);
        awaitDp(devId, "53", true);
        click(pad, R.id.ll_chargego);
        awaitDp(devId, "25", "chargego");
    }

    @Test
    public void an850TPListsItsFaultsIsLocatedAndRestarted() {
        String devId = robot("Study 850TP", "38", "0", "39", 90);
        String owner = ProscenicApplication.getSharedPreference().username().get();
        CloudStandIn.store().addDevice(owner, devId, "CleanRobot", "800_Common", "Study 850TP", "850TP_1", null);
        // Reports fault code 4 on dp 11, which must appear as the single row of the fault list.
        TuyaCloud.report(devId, Map.of("11", 4));
        D5SMainActivity_ main = open(D5SMainActivity_.class, row(D5SMainActivity_.class, devId).putExtra("jump", "850TP_1"));
        click(main, R.id.img_setting);
        D5SSettingActivity_ settings = next(D5SSettingActivity_.class);
        // These rows are shown only to the owner. The shared user must later see none of them, and
        // only the shared user sees the leave-share button.
        int[] ownerRows = {R.id.rl_share_device, R.id.rl_manage_user, R.id.bt_removeBind, R.id.rl__reset_factory, R.id.rl_robotupgrade};
        for (int id : ownerRows) assertTrue(settings.findViewById(id).isShown());
        assertFalse(settings.findViewById(R.id.bt_remove_share_device).isShown());
        String friend = TuyaShareTest.friend(devId);
        // Shares the robot with a friend account through the share screen; the friend's side is
        // checked at the end.
        TuyaShareTest.share(row(settings, R.id.rl_share_device, TuyaShareActivity_.class), friend);
        assertToast(settings.getString(R.string.pc_share_success));
        D5SRobotInfoActivity_ faults = row(settings, R.id.rl_errorinfo_robot, D5SRobotInfoActivity_.class);
        RecyclerView list = faults.findViewById(R.id.rc_view);
        await(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        // The row text must equal the app's own description of fault 4.
        assertEquals(D5SUtils.getErrorState(faults, 4), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_msg)).getText().toString());
        click(settings, R.id.rl_location_robot);
        awaitDp(devId, "50", true);
        click(settings, R.id.rl_reset_robot);
        // Restarting needs the dialog's confirm, after which dp 52 is set and the settings screen
        // closes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        awaitDp(devId, "52", true);
        await(settings::isFinishing);

        // The friend accepts under Messages, opens the robot from their list and leaves the share.
        TuyaCloud.get().loginWithEmail("1", friend, "secret2", new ILoginCallback() {
            public void onSuccess(User user) {
            }

            public void onError(String code, String error) {
            }
        });
        MainActivity_ devices = SettingsTest.signedIn(friend);
        MainActivityTest.acceptShare(devices);
        click(Kitchen.open(devices, D5SMainActivity_.class), R.id.img_setting);
        D5SSettingActivity_ shared = next(D5SSettingActivity_.class);
        for (int id : ownerRows) assertFalse(shared.findViewById(id).isShown());
        click(shared, R.id.bt_remove_share_device);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        // Leaving the share empties the friend's device list and store entry but keeps the owner's
        // device.
        await(() -> ((RecyclerView) devices.findViewById(R.id.lv_buy_device)).getChildCount() == 0);
        assertNull(CloudStandIn.store().find(friend, devId));
        assertEquals(devId, CloudStandIn.store().find(owner, devId).sn);
    }

    /** Starts cleaning from the bottom bar, sees status and battery follow, then raises the suction. */
    static void cleansAndTakesStrongerSuction(android.app.Activity main, String devId, int start, int status, int battery, int suction) {
        // For battery 90 the screen must show 90 before the start and 89 after it.
        assertEquals(String.valueOf(battery), text(main, R.id.tv_act_clear_elec));
        tapBar(main.findViewById(R.id.tuyamainbottombar), start);
        awaitText(main, R.id.tv_act_clear_state, status);
        assertEquals(String.valueOf(battery - 1), text(main, R.id.tv_act_clear_elec));
        tapBar(main.findViewById(R.id.tuyamainbottombar), suction);
        awaitDp(devId, "27", "strong");
    }

    /** The 811's settings, opened from its main screen as the user does. */
    static TuyaSettingActivity_ settings(String devId) {
        TuyaMainActivity_ main = open(TuyaMainActivity_.class, row(TuyaMainActivity_.class, devId));
        click(main, R.id.img_setting);
        return next(TuyaSettingActivity_.class);
    }

    /** The screen a settings row opens. */
    static <T extends android.app.Activity> T row(android.app.Activity settings, int row, Class<T> screen) {
        click(settings, row);
        return next(screen);
    }

    @Test
    public void renamingA811ShowsTheNewNameEverywhere() {
        String devId = robot("Kitchen 811", "38", "0", "39", 80, "43", 50);
        TuyaSettingActivity_ settings = settings(devId);
        TuyaAlterNameActivity_ rename = row(settings, R.id.rl_alterTuyaName, TuyaAlterNameActivity_.class);
        // An empty name is refused with a toast. A real name must then reach the settings label,
        // the Tuya device and the app's store entry.
        type(rename, R.id.et_inputName, "");
        click(rename, R.id.bt_commit);
        assertToast(rename.getString(R.string.pc_input_device_name));
        type(rename, R.id.et_inputName, "Den robot");
        click(rename, R.id.bt_commit);
        await(() -> "Den robot".equals(text(settings, R.id.tv_tuyaName)));
        assertEquals("Den robot", TuyaCloud.get().device(devId).getName());
        // accounts still holds the number that robot used in this test, so the owner's e-mail can
        // be rebuilt from it.
        assertEquals("Den robot", CloudStandIn.store().find("tuya" + accounts + "@example.com", devId).name);
    }

    @Test
    public void theVolumePickedReachesTheRobot() {
        String devId = robot("Kitchen 811", "38", "0", "39", 80, "43", 50);
        TuyaSettingActivity_ settings = settings(devId);
        assertEquals("50%", text(settings, R.id.tv_vol));
        TuyaVolumeAdjustActivity_ volume = row(settings, R.id.rl_vol, TuyaVolumeAdjustActivity_.class);
        ((WheelView) volume.findViewById(R.id.wheelview_volume_size)).setSelection(3);
        // The title bar's button saves: wheel index 3 must send 30 on dp 43 and show 30%, down
        // from the reported 50.
        volume.findViewById(R.id.titlebar).findViewById(R.id.btn_left_right).performClick();
        awaitDp(devId, "43", 30);
        assertEquals("30%", text(settings, R.id.tv_vol));
    }

    @Test
    public void aFirmwareUpdateRunsToTheNewVersion() {
        // The first argument is the firmware type offered: 9 goes with the robot update row and 0
        // with the Wi-Fi row.
        updateRuns(9, "1.2.0", R.id.rl_robotupgrade, R.id.tv_versions_code);
    }

    @Test
    public void theWifiModuleUpdatesToItsNewVersion() {
        updateRuns(0, "2.0.0", R.id.rl_wifiupgrade, R.id.tv_wifi_versions_code);
    }

    /** Offers that firmware type, confirms its update row in the settings and sees its version shown there change. */
    private void updateRuns(int type, String version, int row, int versionText) {
        String devId = robot("Kitchen 811", "38", "5", "39", 100, "43", 50);
        TuyaCloud.offerFirmware(devId, type, version);
        TuyaSettingActivity_ settings = settings(devId);
        // The shown version starts at 1.0.0 and changes only after the offered update is confirmed
        // in the dialog.
        await(() -> "V: 1.0.0".equals(text(settings, versionText)));
        click(settings, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(() -> ("V: " + version).equals(text(settings, versionText)));
    }

    @Test
    public void removingOrResettingA811TakesItOutOfTheHome() {
        // Each button gets its own fresh robot and account, since either one removes the device
        // from the home.
        for (int button : new int[]{R.id.rl_removeBind, R.id.rl_reset_factory}) {
            String devId = robot("Kitchen 811", "38", "0", "39", 80, "43", 50);
            TuyaSettingActivity_ settings = settings(devId);
            click(settings, button);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
            await(settings::isFinishing);
            assertNull(TuyaCloud.get().device(devId));
        }
    }

    @Test
    public void anOfflineRobotStaysClosedAndCurrentFirmwareIsNewest() {
        String devId = robot("Kitchen 811", "38", "0", "39", 80, "43", 50);
        TuyaCloud.get().device(devId).setIsOnline(false);
        // A device-list row with only type, model and sn is set as a bare view's tag and passed to
        // the adapter's click handler, which must refuse the offline robot with a toast.
        DeviceListInfo.ContentBean row = new com.google.gson.Gson().fromJson("{\"type\":\"" + DeviceUserAdapter.CLEANROBOT_TYPE
                + "\",\"model\":\"" + DeviceUserAdapter.ROBOT_MODEL_COMMON + "\",\"sn\":\"" + devId + "\"}", DeviceListInfo.ContentBean.class);
        android.view.View rowView = new android.view.View(RuntimeEnvironment.getApplication());
        rowView.setTag(row);
        DeviceUserAdapter_.getInstance_(RuntimeEnvironment.getApplication()).onClick(rowView);
        assertToast(RuntimeEnvironment.getApplication().getString(R.string.pc_device_offline));
        // A public-model robot that the Tuya SDK has not synced yet reads as offline too.
        org.robolectric.shadows.ShadowToast.reset();
        rowView.setTag(new com.google.gson.Gson().fromJson("{\"type\":\"" + DeviceUserAdapter.CLEANROBOT_TYPE
                + "\",\"model\":\"Pro\",\"sn\":\"not-synced\"}", DeviceListInfo.ContentBean.class));
        DeviceUserAdapter_.getInstance_(RuntimeEnvironment.getApplication()).onClick(rowView);
        assertToast(RuntimeEnvironment.getApplication().getString(R.string.pc_device_offline));

        // Back online, the settings open; with no firmware offered, tapping the update row reports
        // the current version as the newest.
        TuyaCloud.get().device(devId).setIsOnline(true);
        TuyaSettingActivity_ settings = settings(devId);
        await(() -> "V: 1.0.0".equals(text(settings, R.id.tv_versions_code)));
        click(settings, R.id.rl_robotupgrade);
        assertToast(settings.getString(R.string.pc_versions_newest));
    }

    @Test
    public void theCleanRecordsListTimeAndArea() {
        String devId = robot("Kitchen 811", "38", "0", "39", 80, "43", 50);
        // One clean record is reported on dp 40, and the list must show it as 45 min and 120 ㎡.
        TuyaCloud.report(devId, Map.of("40", "045120"));
        TuyaSettingActivity_ settings = settings(devId);
        TuyaClearRecordActivity_ records = row(settings, R.id.rl_cleanRecord, TuyaClearRecordActivity_.class);
        RecyclerView list = records.findViewById(R.id.tv_act_clear_record);
        await(() -> records.taskrAdapter.getItemCount() == 1);
        tapRow(list, 0);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("45 min", ((TextView) row.findViewById(R.id.tv_cleantimelong)).getText().toString());
        assertEquals("120 ㎡", ((TextView) row.findViewById(R.id.tv_cleanarea)).getText().toString());
    }

    @Test
    public void resettingAn850TPFilterMakesItNewAgain() {
        // Data points 44, 45, 47 and 48 are set; the first row of the list must read 30% before
        // the replacement and 100% after it.
        String devId = robot("Study 850TP", "38", "0", "39", 90, "44", 80, "45", 30, "47", 60, "48", 70);
        D5SMainActivity_ main = open(D5SMainActivity_.class, row(D5SMainActivity_.class, devId).putExtra("jump", "850TP_1"));
        click(main, R.id.img_setting);
        click(next(D5SSettingActivity_.class), R.id.rl_consumabandmaintain);
        D5SConsumabAndMaintainActivity_ consumables = next(D5SConsumabAndMaintainActivity_.class);
        RecyclerView list = consumables.findViewById(R.id.rc_consumab);
        tapRow(list, 0);
        assertEquals("30%", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_usageRate)).getText().toString());
        D5SConsumabDetailsActivity_ filter = next(D5SConsumabDetailsActivity_.class);
        click(filter, R.id.bt_replacement);
        await(filter::isFinishing);
        // Laying the list out again rebinds the first row so it shows the reset value.
        tapRow(list, 0);
        assertEquals("100%", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_usageRate)).getText().toString());
    }

    @Test
    public void aTimerWithRepeatDaysIsAddedSwitchedOffAndDeleted() {
        String devId = robot("Kitchen 811", "38", "0", "39", 80, "43", 50);
        TuyaSettingActivity_ settings = settings(devId);
        click(settings, R.id.rl_timerClear);
        // started builds the task screen from its intent with a controller, so the list can be
        // reloaded later by pausing and resuming it.
        ActivityController<TuyaTaskClearActivity_> tasks = started(TuyaTaskClearActivity_.class);
        tasks.get().findViewById(R.id.titlebar_act_clear_timer).findViewById(R.id.btn_left_right).performClick();
        TuyaAddTimerClearActivity_ add = next(TuyaAddTimerClearActivity_.class);
        type(add, R.id.et_timerName, "Mornings");
        pickTime(add, R.id.ll_act_add_timer_clear_open_time, 8, 30);
        assertEquals("08:30", text(add, R.id.tv_act_add_timer_clear_start_time));

        click(add, R.id.ll_act_add_timer_clear_repetition);
        // The repeat-day picker is started for a result, so it is built by hand and its result is
        // delivered back to the add screen.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        TuyaRepetitionModeActivity_ days = Robolectric.buildActivity(TuyaRepetitionModeActivity_.class, pick.intent).setup().get();
        RecyclerView week = days.findViewById(R.id.rv_act_repetition_mode);
        // Taps at positions 0, 1 and 3 leave Monday and Wednesday chosen, and the saved timer's
        // loops read 0101000.
        tapRow(week, 0);
        tapRow(week, 1);
        tapRow(week, 3);
        days.onBackPressed();
        shadowOf(add).receiveResult(pick.intent, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        assertEquals(add.getString(R.string.pc_monday) + " " + add.getString(R.string.pc_wednesday) + " ",
                text(add, R.id.tv_act_add_timer_clear_repetition));
        add.findViewById(R.id.titlebar_act_timer_add).findViewById(R.id.btn_left_right).performClick();
        // Saving asks for confirmation in an alert before the timer reaches the cloud.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        await(add::isFinishing);
        Timer timer = TuyaCloud.get().timerTask(devId, "Mornings").getTimerList().get(0);
        assertEquals("0101000", timer.getLoops());
        assertEquals("08:30", timer.getTime());

        // Pausing and resuming the task list is expected to show the new timer.
        tasks.pause().resume();
        RecyclerView list = tasks.get().findViewById(R.id.tv_act_clear_timer);
        await(() -> tasks.get().taskrAdapter.getItemCount() == 1);
        tapRow(list, 0);
        ((com.suke.widget.SwitchButton) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_button)).toggle();
        // Toggling the row's switch turns the timer task off in the cloud.
        await(() -> !TuyaCloud.get().timerTask(devId, "Mornings").getTimerTaskStatus().isOpen());

        ActivityController<TuyaTimerClearActivity_> timers = started(TuyaTimerClearActivity_.class);
        SwipeRecyclerView rows = timers.get().findViewById(R.id.tv_act_clear_timer);
        await(() -> timers.get().taskrAdapter.getItemCount() == 1);
        tapRow(rows, 0);
        // The delete button lives in the swipe menu, so the menu of row 0 is opened before its
        // first child is clicked.
        rows.smoothOpenRightMenu(0);
        ((android.view.ViewGroup) rows.getChildAt(0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        await(() -> TuyaCloud.get().timerTask(devId, "Mornings").getTimerList().isEmpty());
    }

    @Test
    public void quietHoursAreTwoTimersSettingTheVolume() {
        String devId = robot("Kitchen 811", "38", "0", "39", 80, "43", 50);
        TuyaSettingActivity_ settings = settings(devId);
        TuyaDNDModeActivity_ quiet = row(settings, R.id.rl_notDisturb, TuyaDNDModeActivity_.class);
        ((com.suke.widget.SwitchButton) quiet.findViewById(R.id.switch_button_act_noti_toggle)).toggle();
        // The time rows appear only once quiet mode is on, and saving without a start time gives a
        // toast.
        await(() -> quiet.findViewById(R.id.ll_act_noti_toggle_time_set).getVisibility() == android.view.View.VISIBLE);
        quiet.findViewById(R.id.titlebar_act_noti_toggle).findViewById(R.id.btn_left_right).performClick();
        assertToast(quiet.getString(R.string.pc_lds_start_time_not_empyt));
        pickTime(quiet, R.id.ll_act_noti_toggle_start_time, 22, 0);
        pickTime(quiet, R.id.ll_act_noti_toggle_end_time, 7, 30);
        quiet.findViewById(R.id.titlebar_act_noti_toggle).findViewById(R.id.btn_left_right).performClick();
        // The start and end times are stored as two timers in a task named PC_DND_860.
        await(() -> TuyaCloud.get().timerTask(devId, "PC_DND_860") != null
                && TuyaCloud.get().timerTask(devId, "PC_DND_860").getTimerList().size() == 2);

        // A copy of the same intent opens a new screen, which must read both times back from the
        // cloud.
        TuyaDNDModeActivity_ again = open(TuyaDNDModeActivity_.class, new Intent(quiet.getIntent()));
        await(() -> "22:00".equals(text(again, R.id.tv_act_noti_toggle_start_time)));
        assertEquals("07:30", text(again, R.id.tv_act_noti_toggle_end_time));
    }

    /**
     * Opens the time popup for a row, sets the hour and minute wheels by index, and confirms.
     */
    static void pickTime(android.app.Activity screen, int row, int hour, int minute) {
        click(screen, row);
        android.view.View time = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) time.findViewById(R.id.wheelview_hour)).setSelection(hour);
        ((WheelView) time.findViewById(R.id.wheelview_minute)).setSelection(minute);
        time.findViewById(R.id.btn_pop_window_add_shipping_address_sure).performClick();
    }

    static <T extends android.app.Activity> ActivityController<T> started(Class<T> screen) {
        Intent[] intent = new Intent[1];
        // Each call of getNextStartedActivity removes an intent, so other screens started in the
        // meantime are skipped and dropped.
        await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent().getClassName().equals(screen.getName()));
        return Robolectric.buildActivity(screen, intent[0]).setup();
    }

    /** Touches the manual pad's button labelled with this text. */
    static void press(android.app.Activity pad, int label, int action) {
        // The pad's buttons are child groups whose second child is the label text.
        android.view.ViewGroup controller = pad.findViewById(R.id.rockerview_act_control_mode);
        for (int i = 0; i < controller.getChildCount(); i++) {
            android.view.View button = controller.getChildAt(i);
            if (button instanceof android.view.ViewGroup && pad.getString(label).equals(
                    ((TextView) ((android.view.ViewGroup) button).getChildAt(1)).getText().toString())) {
                // The touch lands at (1, 1) inside the button; the looper then runs 300 ms so that
                // handlers delayed by the touch have fired.
                button.dispatchTouchEvent(MotionEvent.obtain(0, System.currentTimeMillis(), action, 1, 1, 0));
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
                return;
            }
        }
        throw new AssertionError("no button " + pad.getString(label));
    }

    /** Waits until the robot holds this value and the app has heard it. */
    static void awaitDp(String devId, String dp, Object value) {
        // equals compares with the stored value's type, so an Integer 30 never matches a String
        // "30".
        await(() -> value.equals(TuyaCloud.get().device(devId).getDps().get(dp)));
        // Idling the main looper lets the app's posted update run before the caller reads the
        // screen.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static void awaitText(android.app.Activity a, int id, int string) {
        await(() -> a.getString(string).equals(text(a, id)));
    }
}
