/*
 * Drives the robot screens through Robolectric to check device sharing and the 850TP timer and
 * clean-record screens, checking results both on screen and in the data held by TuyaCloud and
 * CloudStandIn.store(). Each test registers a robot with robot(...), reaches a screen through
 * settings(...), d5sSettings(...) or row(...), taps views, then awaits the asynchronous result.
 * friend(...) must run before any share so the account exists in both stores and the robot's home
 * is current. The timer helpers chain the task list, the add screen and the save dialog in that
 * order.
 */
package com.norvato.robot.activity.tuyarobot;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.tuyarobot.d5s.D5SClearRecordActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5SMainActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5SSettingActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5STuyaAddTimerClearActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5STuyaTaskClearActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5STuyaTimerClearActivity_;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaCloud;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.norvato.robot.activity.tuyarobot.TuyaRobotTest.pickTime;
import static com.norvato.robot.activity.tuyarobot.TuyaRobotTest.robot;
import static com.norvato.robot.activity.tuyarobot.TuyaRobotTest.row;
import static com.norvato.robot.activity.tuyarobot.TuyaRobotTest.settings;
import static com.norvato.robot.activity.tuyarobot.TuyaRobotTest.started;
import static com.norvato.robot.activity.tuyarobot.TuyaRobotTest.tapRow;
import static com.norvato.robot.activity.tuyarobot.TuyaRobotTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a Tuya robot, managing who it is shared with, and the 850TP's own timer and record screens. */
public class TuyaShareTest extends AppTestCase {
    /**
     * Numbers the friend accounts; the pre-increment makes the first one friend1, and since
     * nothing here resets it, each call in a run gets an address no earlier call used.
     */
    private static int friends;

    /** An account known to both clouds; the robot's home is the one the login left current. */
    static String friend(String devId) {
        String account = "friend" + ++friends + "@example.com";
        // The same address and password go to both TuyaCloud and the store, so the friend can be
        // shared to and can later log in through TuyaCloud.loginWithEmail.
        TuyaCloud.addUser("1", account, "secret2");
        CloudStandIn.store().addAccount(account, "secret2", "Friend");
        // Makes the robot's own home the current one, so code reading currentHomeId works against
        // the home that holds devId.
        ProscenicApplication.getSharedPreference().currentHomeId().put(TuyaCloud.get().device(devId).getHomeId());
        return account;
    }

    /**
     * Precondition: the commit tap must open the confirm dialog, because the latest dialog's sure
     * button is pressed without a check; an empty field shows a toast instead, which is why that
     * case uses click alone.
     */
    static void share(TuyaShareActivity_ screen, String account) {
        type(screen, R.id.et_inputName, account);
        click(screen, R.id.bt_commit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
    }

    @Test
    public void aSharedRobotReachesTheOtherAccountAndASecondShareWaitsForTheirAnswer() {
        String devId = robot("Kitchen 811", "38", "0", "39", 80);
        String owner = ProscenicApplication.getSharedPreference().username().get();
        String friend = friend(devId);
        TuyaSettingActivity_ settings = settings(devId);
        // For the owner's own robot the remove-share row stays hidden; it shows only for a robot
        // opened with is_shared, as the removal test checks.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_remove_share_device).getVisibility());
        TuyaShareActivity_ share = row(settings, R.id.rl_share_device, TuyaShareActivity_.class);
        share(share, friend);
        assertToast(share.getString(R.string.pc_share_success));
        await(share::isFinishing);
        // The newest entry in the store's share list must name this robot, the signed-in owner as
        // sender and the friend as receiver.
        Store.Share sent = CloudStandIn.store().shares.get(CloudStandIn.store().shares.size() - 1);
        assertEquals(devId + " " + owner + " " + friend, sent.sn + " " + sent.from + " " + sent.to);

        // Sharing the same robot to the same friend again ends in a toast that the device is
        // already there and awaits confirmation, not in success.
        TuyaShareActivity_ again = row(settings, R.id.rl_share_device, TuyaShareActivity_.class);
        share(again, friend);
        assertToast(again.getString(R.string.pc_have_device_and_confirm));

        boolean[] seen = new boolean[1];
        // Logging in as the friend proves the first share reached that account: the flag turns
        // true only if the device bean is visible after login, and onError leaves it false, so the
        // await cannot pass.
        TuyaCloud.get().loginWithEmail("1", friend, "secret2", new ILoginCallback() {
            public void onSuccess(User user) {
                seen[0] = TuyaCloud.get().getDeviceBean(devId) != null;
            }

            public void onError(String code, String error) {
            }
        });
        await(() -> seen[0]);
    }

    @Test
    public void aFriendRemovesTheRobotSharedWithThem() {
        String devId = robot("Kitchen 811", "38", "0", "39", 80);
        String friend = friend(devId);
        boolean[] shared = new boolean[1];
        // The share goes straight through the SDK and the friend's login runs inside its success
        // callback, so the flag means both steps finished in order and the screens open in the
        // friend's session.
        TuyaCloud.get().addShareWithHomeId(TuyaCloud.get().device(devId).getHomeId(), "1", friend, java.util.List.of(devId),
                new ITuyaResultCallback<SharedUserInfoBean>() {
                    public void onSuccess(SharedUserInfoBean result) {
                        TuyaCloud.get().loginWithEmail("1", friend, "secret2", new ILoginCallback() {
                            public void onSuccess(User user) {
                                shared[0] = true;
                            }

                            public void onError(String code, String error) {
                            }
                        });
                    }

                    public void onError(String code, String error) {
                    }
                });
        await(() -> shared[0]);
        TuyaMainActivity_ main = open(TuyaMainActivity_.class, row(TuyaMainActivity_.class, devId).putExtra("is_shared", true));
        TuyaSettingActivity_ settings = row(main, R.id.img_setting, TuyaSettingActivity_.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_remove_share_device).getVisibility());
        click(settings, R.id.rl_remove_share_device);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(settings::isFinishing);
        // After the confirmed removal, the friend's session no longer sees the device.
        assertNull(TuyaCloud.get().getDeviceBean(devId));
    }

    @Test
    public void sharingNeedsAnAccountTheCloudKnows() {
        String devId = robot("Kitchen 811", "38", "0", "39", 80);
        friend(devId);
        TuyaShareActivity_ share = row(settings(devId), R.id.rl_share_device, TuyaShareActivity_.class);
        // With the account field empty, commit shows the input prompt and no dialog.
        click(share, R.id.bt_commit);
        assertToast(share.getString(R.string.pc_input_share_account));
        // An address neither store knows still reaches the confirm dialog, but the share fails
        // with the cloud's message and the screen stays open.
        share(share, "nobody@example.com");
        assertToast("The account or home does not exist");
        assertFalse(share.isFinishing());
    }

    @Test
    public void removingAUserEndsTheirShare() {
        String devId = robot("Kitchen 811", "38", "0", "39", 80);
        String owner = ProscenicApplication.getSharedPreference().username().get();
        String first = friend(devId), second = friend(devId);
        // Both shares are written already affirmed and agreed, so the manage list shows them with
        // no invitation step; insertion order sets row order, with first at position 0.
        for (String to : new String[]{first, second}) {
            Store.Share s = new Store.Share();
            s.sn = devId;
            s.from = owner;
            s.to = to;
            s.affirmed = s.agreed = true;
            CloudStandIn.store().shares.add(s);
        }
        TuyaManageUserActivity_ users = row(settings(devId), R.id.rl_manage_user, TuyaManageUserActivity_.class);
        RecyclerView list = users.findViewById(R.id.rv_manage_user);
        await(() -> list.getAdapter().getItemCount() == 2);
        tapRow(list, 0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(first, ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());
        // The delete button asks for confirmation in an AlertDialog whose positive button carries
        // out the removal.
        row.findViewById(R.id.btn_delete_user).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertToast(users.getString(R.string.pc_delete_share_users_succeed));
        await(() -> list.getAdapter().getItemCount() == 1);
        tapRow(list, 0);
        assertEquals(second, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_userName)).getText().toString());
        // Removal also drops the share from the store, not only from the list.
        assertTrue(CloudStandIn.store().shares.stream().noneMatch(s -> s.to.equals(first)));
    }

    private static D5SSettingActivity_ d5sSettings(String devId) {
        // The jump extra opens the D5S main screen for this robot, and its settings icon leads on
        // to the D5S settings.
        D5SMainActivity_ main = open(D5SMainActivity_.class, row(D5SMainActivity_.class, devId).putExtra("jump", "850TP_1"));
        click(main, R.id.img_setting);
        return next(D5SSettingActivity_.class);
    }

    @Test
    public void an850TPTimerKeepsItsModeWhenItsTimeIsChanged() {
        String devId = robot("Study 850TP", "38", "0", "39", 90);
        ActivityController<D5STuyaTaskClearActivity_> tasks = timers(devId);
        D5STuyaAddTimerClearActivity_ add = newTimer(tasks);
        type(add, R.id.et_timerName, "Evenings");
        pickTime(add, R.id.ll_act_add_timer_clear_open_time, 19, 0);
        // The mode picker is a popup window; wheel index 1, once confirmed, must show entry 1 of
        // clear_model_D5 on the add screen.
        click(add, R.id.ll_act_add_timer_clear_clear_mode);
        View modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) modes.findViewById(R.id.wheelview_mode)).setSelection(1);
        modes.findViewById(R.id.btn_pop_window_add_shipping_address_sure).performClick();
        String wallFollow = add.getResources().getStringArray(R.array.clear_model_D5)[1];
        assertEquals(wallFollow, text(add, R.id.tv_act_add_timer_clear_model));
        save(add);
        Timer timer = TuyaCloud.get().timerTask(devId, "Evenings").getTimerList().get(0);
        // The time and the "25" entry of the saved timer's JSON value are checked together, so the
        // mode picked on screen must be stored as the string expected here.
        assertEquals("19:00 wallfollow", timer.getTime() + " " + com.alibaba.fastjson.JSON.parseObject(timer.getValue()).get("25"));

        // The task list was already open when the timer was saved; it is paused and resumed before
        // the await expects the new task as its only row.
        tasks.pause().resume();
        RecyclerView taskList = tasks.get().findViewById(R.id.tv_act_clear_timer);
        await(() -> taskList.getAdapter().getItemCount() == 1);
        tapRow(taskList, 0);
        D5STuyaTimerClearActivity_ timers = next(D5STuyaTimerClearActivity_.class);
        RecyclerView timerList = timers.findViewById(R.id.tv_act_clear_timer);
        await(() -> timerList.getAdapter().getItemCount() == 1);
        tapRow(timerList, 0);
        ((android.view.ViewGroup) timerList.getChildAt(0).findViewById(R.id.swipe_content)).getChildAt(0).performClick();
        D5STuyaAddTimerClearActivity_ edit = next(D5STuyaAddTimerClearActivity_.class);
        assertEquals(wallFollow, text(edit, R.id.tv_act_add_timer_clear_model));
        assertEquals("19:00", text(edit, R.id.tv_act_add_timer_clear_start_time));
        pickTime(edit, R.id.ll_act_add_timer_clear_open_time, 20, 15);
        save(edit);
        // timer is the object fetched before the edit, so this passes only if the edit changes
        // that same timer in place: the mode stays wallfollow while the time moves to 20:15.
        assertEquals("20:15 wallfollow", timer.getTime() + " " + com.alibaba.fastjson.JSON.parseObject(timer.getValue()).get("25"));
    }

    @Test
    public void an850TPTimerNeedsANameAndADay() {
        String devId = robot("Study 850TP", "38", "0", "39", 90);
        D5STuyaAddTimerClearActivity_ add = newTimer(timers(devId));
        tapSave(add);
        assertToast(add.getString(R.string.pc_order_name));
        type(add, R.id.et_timerName, "Never");
        click(add, R.id.ll_act_add_timer_clear_repetition);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The repetition screen is built from the intent that add started for a result, so its
        // result can be handed back by hand.
        TuyaRepetitionModeActivity_ days = Robolectric.buildActivity(TuyaRepetitionModeActivity_.class, pick.intent).setup().get();
        tapRow(days.findViewById(R.id.rv_act_repetition_mode), 0);
        days.onBackPressed();
        // Robolectric does not pass results between separately built activities, so the result
        // code and intent left by onBackPressed are fed to add explicitly.
        shadowOf(add).receiveResult(pick.intent, shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        // Even after that round trip save asks for a repeat day, and no task named Never reaches
        // the cloud.
        tapSave(add);
        assertToast(add.getString(R.string.pc_select_repeat_date));
        assertEquals(null, TuyaCloud.get().timerTask(devId, "Never"));
    }

    /** The 850TP's timer list, reached from its settings. */
    private static ActivityController<D5STuyaTaskClearActivity_> timers(String devId) {
        click(d5sSettings(devId), R.id.rl_timerClear);
        // Returns the controller rather than the activity so callers can drive its lifecycle, as
        // the pause and resume in the timer test do.
        return started(D5STuyaTaskClearActivity_.class);
    }

    private static D5STuyaAddTimerClearActivity_ newTimer(ActivityController<D5STuyaTaskClearActivity_> tasks) {
        tasks.get().findViewById(R.id.titlebar_act_clear_timer).findViewById(R.id.btn_left_right).performClick();
        return next(D5STuyaAddTimerClearActivity_.class);
    }

    private static void tapSave(D5STuyaAddTimerClearActivity_ screen) {
        screen.findViewById(R.id.titlebar_act_timer_add).findViewById(R.id.btn_left_right).performClick();
    }

    /**
     * Order matters: the save tap opens the confirm AlertDialog, its positive button commits, and
     * the await holds until the add screen closes.
     */
    private static void save(D5STuyaAddTimerClearActivity_ screen) {
        tapSave(screen);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);
    }

    @Test
    public void an850TPsCleanRecordsReadBothRecordFormats() {
        String devId = robot("Study 850TP", "38", "0", "39", 90);
        // The two reports under key "40" use the two record formats; the assertion below fixes
        // both the values shown and the row order.
        TuyaCloud.report(devId, Map.of("40", "030015"));
        TuyaCloud.report(devId, Map.of("40", "0000000000000450320001"));
        click(d5sSettings(devId), R.id.rl_cleanRecord);
        D5SClearRecordActivity_ records = next(D5SClearRecordActivity_.class);
        RecyclerView list = records.findViewById(R.id.tv_act_clear_record);
        await(() -> list.getAdapter().getItemCount() == 2);
        String[] seen = new String[2];
        for (int i = 0; i < 2; i++) {
            tapRow(list, i);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            seen[i] = ((TextView) row.findViewById(R.id.tv_cleantimelong)).getText() + " " + ((TextView) row.findViewById(R.id.tv_cleanarea)).getText();
        }
        assertEquals("45 min 32 ㎡|30 min 15 ㎡", seen[0] + "|" + seen[1]);
    }
}
