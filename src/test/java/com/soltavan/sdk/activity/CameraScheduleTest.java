/*
 * Drives the camera robot's appointment screens in Robolectric. robot() adds an account and a
 * camera robot to the shared test Store, logs in and opens the robot screen. details() waits until
 * the robot is online and the account shows as admin, then opens settings, and schedules() goes on
 * into the appointment list. The tests act only through views, dialogs and touch events. tap and
 * swipeOpen idle the main looper so that queued work runs before the next check. CameraVersionTest
 * reuses robot and details.
 */
package com.soltavan.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvato.AppTestCase;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.airfryer.Kitchen;
import com.norvato.standin.CameraAccounts;
import com.norvato.standin.CameraRobot;
import com.norvato.standin.CameraSchedules;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.view.WheelView;
import com.soltavan.sdk.view.swipemenulistview.SwipeMenuLayout;
import com.soltavan.sdk.view.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CameraScheduleTest extends AppTestCase {

    @Test
    public void aScheduleIsAddedChangedAndDeletedInTheList() {
        DeviceBespokeActivity list = schedules();
        SwipeMenuListView rows = rows(list);
        // An empty list shows errorGroup, so waiting for it means the first load has finished
        // before Add is tapped.
        await(() -> list.errorGroup.getVisibility() == View.VISIBLE);

        tap(list, list.getString(R.string.add));
        DeviceBespokeAddActivity add = next(DeviceBespokeAddActivity.class);
        pickTime(add, R.id.bespoke_rl_open, 8, 30);
        click(add, R.id.bespoke_rl_repeat);
        Dialog repeat = ShadowDialog.getLatestDialog();
        ListView kinds = repeat.findViewById(R.id.bespoke_listView);
        // Position 2 of the repeat-kind list is the choice whose label the next assertion checks
        // as the workday text.
        kinds.getAdapter().getView(2, null, kinds).performClick();
        repeat.findViewById(R.id.bespoke_ok).performClick();
        assertEquals(add.getString(R.string.bespoke_workday), Kitchen.text(add, R.id.bespoke_txt_repeatTime));
        tap(add, add.getString(R.string.save));
        // Saving finishes the edit screen, and only after that does the list show the one new row.
        await(add::isFinishing);
        await(() -> rows.getChildCount() == 1);
        assertEquals("08:30", row(rows, R.id.bespoke_txt_time));
        assertEquals(list.getString(R.string.bespoke_workday), row(rows, R.id.bespoke_txt_day));

        // A long press on the row opens the same add screen, filled with that schedule's time, for
        // changing it.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        DeviceBespokeAddActivity change = next(DeviceBespokeAddActivity.class);
        assertEquals("08:30", Kitchen.text(change, R.id.bespoke_txt_openTime));
        pickTime(change, R.id.bespoke_rl_open, 9, 45);
        tap(change, change.getString(R.string.save));
        // The existing row shows the new time, which means saving an opened schedule replaces it
        // rather than adding a second row.
        await(() -> "09:45".equals(row(rows, R.id.bespoke_txt_time)));

        // The first button of the swipe menu deletes the row, and the list then goes back to empty
        // with errorGroup shown.
        swipeOpen(rows);
        ((SwipeMenuLayout) rows.getChildAt(0)).getMenuView().getChildAt(0).performClick();
        assertToast(list.getString(R.string.toast_delete_success));
        await(() -> rows.getCount() == 0 && list.errorGroup.getVisibility() == View.VISIBLE);
    }

    /** Changing a schedule that was deleted meanwhile (from another phone) fails: the edit stays open. */
    @Test
    public void aFailedChangeShowsTheHandErrorAndKeepsTheScreen() {
        DeviceBespokeActivity list = schedules();
        tap(list, list.getString(R.string.add));
        DeviceBespokeAddActivity add = next(DeviceBespokeAddActivity.class);
        pickTime(add, R.id.bespoke_rl_open, 7, 0);
        tap(add, add.getString(R.string.save));
        SwipeMenuListView rows = rows(list);
        await(() -> rows.getChildCount() == 1);
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        DeviceBespokeAddActivity change = next(DeviceBespokeAddActivity.class);
        // The schedule is deleted through the list while the edit screen is still open, so the
        // save below refers to a schedule that no longer exists.
        list.deleteAppointment(list.appointments.get(0));
        await(() -> rows.getCount() == 0);

        pickTime(change, R.id.bespoke_rl_open, 9, 15);
        tap(change, change.getString(R.string.save));
        // The failed save shows the hand-error toast, and the edit screen does not finish.
        assertToast(change.getString(R.string.toast_hand_error));
        assertFalse(change.isFinishing());
    }

    /** A camera robot on its dock that a new account has joined as its admin, opened from the device list. */
    static RobotCtrlActivity robot(String offeredFirmware) {
        // The nanoTime suffix gives each call a fresh device name and account, so robots added by
        // different tests in the shared store don't collide.
        String thing = "psnc-vs-" + System.nanoTime();
        Store store = CloudStandIn.store();
        Store.Account account;
        // Both additions are made while holding the store's monitor, so other code that
        // synchronizes on the store sees the account and its device together.
        synchronized (store) {
            account = store.addAccount(thing + "@example.com", "password1", "Cam");
            account.token = "camera-token-" + thing;
            store.addDevice(account.username, thing, "CleanRobot", "Camera", "Camera", "Camera", null);
        }
        CameraRobot.add(thing);
        savedLogin(account);
        MainActivity_ main = open(MainActivity_.class, new Intent());
        // Pairing waits for the login info because its key is built from the main screen's login
        // state.
        await(() -> UserInfoStore.getInstance(main).getLoginInfo() != null);
        CameraAccounts.pair(PhoneRegionUtils.buildLoginKey(main), thing, "Camera");
        // With null no firmware is offered, which is what the schedule tests pass.
        if (offeredFirmware != null) {
            CameraSchedules.offerFirmware(thing, offeredFirmware);
        }
        return Kitchen.open(main, RobotCtrlActivity.class);
    }

    /** The robot screen's settings, once they know the robot and that this account is its admin. */
    static SRobotDetailActivity details(RobotCtrlActivity ctrl) {
        // Settings are opened only once the robot screen knows the robot is online. The await
        // after that waits until admin status is known and the appointment row has its click
        // listener, so a click on that row is not lost.
        await(() -> ctrl.robotStatus.isOnline());
        tap(ctrl, ctrl.getString(R.string.title_setting));
        SRobotDetailActivity details = next(SRobotDetailActivity.class);
        await(() -> details.robotStatus.isAdmin() && details.findViewById(R.id.robotDetail_rl_bespoke).hasOnClickListeners());
        return details;
    }

    private static DeviceBespokeActivity schedules() {
        click(details(robot(null)), R.id.robotDetail_rl_bespoke);
        return next(DeviceBespokeActivity.class);
    }

    private static SwipeMenuListView rows(DeviceBespokeActivity list) {
        // The list id belongs to the pull-to-refresh wrapper, and the ListView that holds the rows
        // is its refreshable view.
        return ((com.soltavan.sdk.view.pullview.PullToRefreshSwipeMenuListView) list.findViewById(R.id.bespoke_listView)).getRefreshableView();
    }

    private static String row(ListView rows, int id) {
        // Reads the first visible row, or gives null when there are no rows, so awaits can poll it
        // before the list fills.
        return rows.getChildCount() == 0 ? null : ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** Opens the time wheel of that row, turns it to the time and confirms. */
    private static void pickTime(Activity screen, int row, int hour, int minute) {
        click(screen, row);
        // The wheels are in the latest dialog shown. setCurrentItem takes the hour and minute as
        // indices, so 8 and 30 read back as 08:30.
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.bespoke_wheel_HH)).setCurrentItem(hour);
        ((WheelView) wheels.findViewById(R.id.bespoke_wheel_mm)).setCurrentItem(minute);
        wheels.findViewById(R.id.bespoke_ok).performClick();
    }

    /** Taps the view showing that text (the title bar's buttons have no id). */
    static void tap(Activity screen, String text) {
        // When no view shows the text, find returns null and the click fails with a
        // NullPointerException.
        View button = find(screen.getWindow().getDecorView(), text);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // contentEquals compares against whatever CharSequence the TextView holds, spanned text
        // included.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first in child order and returns the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags the row (held by its switch) to the left in the list until its menu shows. */
    private static void swipeOpen(ListView rows) {
        View row = rows.getChildAt(0);
        View handle = row.findViewById(R.id.bespoke_btn_state);
        int[] at = new int[2];
        int[] list = new int[2];
        handle.getLocationInWindow(at);
        rows.getLocationInWindow(list);
        // y is the handle's centre measured from the list's top, because the events go to the list
        // in its own coordinates.
        float y = at[1] - list[1] + handle.getHeight() / 2f;
        float x = row.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves left in 40 px steps and lifts at x=10. For example, a row width of 480 starts at
        // 470, moves through 430, 390 … 30, and lifts at 10.
        for (float step = x - 40; step > 10; step -= 40) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, step, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
