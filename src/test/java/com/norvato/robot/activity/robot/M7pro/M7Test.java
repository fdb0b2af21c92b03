/*
 * Robolectric tests that drive the M7 robot screens through their views and then check what the
 * RobotStandIn robot recorded. Each test gets a serial in the shared field sn. It then calls m7(),
 * which registers an account and device with the CloudStandIn store, logs in, opens the device
 * list, taps the first row and returns the robot's main screen. Tests that must configure the
 * robot before the app sees it assign sn first, and m7() keeps that serial. Sub-screens are
 * reached with more(), title() or click(), each followed by next(). Results from screens started
 * for a result are handed back by hand with returned(), innermost screen first.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvato.AppTestCase;
import com.google.gson.JsonObject;
import com.norvato.R;
import com.norvato.robot.activity.robot.AddTimerClear2Activity_;
import com.norvato.robot.activity.robot.DNDMode2Activity_;
import com.norvato.robot.activity.robot.RepetitionModeCustomActivity_;
import com.norvato.robot.activity.robot.SelectAreaTypeActivity_;
import com.norvato.robot.activity.robot.TimerClear2Activity_;
import com.norvato.robot.activity.robot.TimerSetActivity_;
import com.norvato.robot.activity.robot.TimerSetClearOrMopActivity_;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.view.AADeviceUseremView;
import com.norvato.robot.view.PinchImageView;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.RobotStandIn;
import com.norvato.standin.Store;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class M7Test extends AppTestCase {

    /**
     * Serial of the robot under test. It is null until m7() assigns one. Tests such as sofaZone()
     * or the fault and dust-station tests set it beforehand so the robot they configure is the one
     * bound to the account.
     */
    private String sn;


    /**
     * Defaults to the pro pairing of model 811_LDS with jump value M7_PRO.
     */
    private M7proRobotMainActivity_ m7() {
        return m7("811_LDS", "M7_PRO");
    }

    /** Logged in with an M7 (pro: 811_LDS + M7_PRO, max: S200_LDS + M7_MAX_2) bound to the account: opens it from the device list. */
    private M7proRobotMainActivity_ m7(String model, String jump) {
        // The nanoTime suffix gives each test its own serial and therefore its own account email
        // and token, so entries from other tests in the store are not picked up. A serial assigned
        // before the call is kept.
        if (sn == null) sn = "LDSM7" + System.nanoTime();
        Store store = CloudStandIn.store();
        Store.Account account = store.addAccount("49", sn + "@example.com", "password1", "Em");
        account.token = "m7-token-" + sn;
        // The jump value is passed twice, and the model and jump together select the pro or max
        // variant of the screen.
        store.addDevice(account.username, sn, "CleanRobot", model, "M7", jump, jump);
        RobotStandIn.robot(sn);
        savedLogin(account);
        // The device list fills asynchronously, so the test waits until at least one row exists
        // before reaching into it.
        MainActivity_ main = open(MainActivity_.class, new Intent());
        SwipeRecyclerView rows = main.findViewById(R.id.lv_buy_device);
        await(() -> rows.getChildCount() > 0);
        // The tap must land on the row view itself. The loop climbs from the name label through
        // its parents until it reaches the enclosing AADeviceUseremView.
        View row = rows.getChildAt(0).findViewById(R.id.tv_device_name);
        while (!(row instanceof AADeviceUseremView)) row = (View) row.getParent();
        row.performClick();
        // Returns the M7proRobotMainActivity_ that the row click started.
        return next(M7proRobotMainActivity_.class);
    }

    /**
     * Casts without checking, so the id must belong to a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Resolves the expected string resource once, then polls the state label until it matches.
     */
    private void awaitState(Activity robot, int state) {
        String text = robot.getString(state);
        try {
            await(() -> text.equals(text(robot, R.id.tv_act_clear_state)));
        } catch (AssertionError e) {
            // On timeout the test rethrows the failure with both the shown and the expected text,
            // keeping the original failure as the cause.
            throw new AssertionError("shows " + text(robot, R.id.tv_act_clear_state) + ", not " + text, e);
        }
    }

    @Test
    public void cleanPauseAndDock() {
        M7proRobotMainActivity_ robot = m7();
        // The robot starts docked and full, so the first tap on the clean button starts cleaning
        // and the second tap stops it.
        awaitState(robot, R.string.pc_fullcharge);
        click(robot, R.id.ll_clean_openorstop);
        awaitState(robot, R.string.pc_m7pro_moporclenn);
        click(robot, R.id.ll_clean_openorstop);
        awaitState(robot, R.string.pc_stoping);
        // the cloud holds the dock command past the bar's 5 s wait, and the user taps again meanwhile
        String recharge = text(robot, R.id.tv_charge_state);
        // Both taps and the 5 s idle happen while this thread holds the store's monitor. The label
        // is asserted before the monitor is released, and only after the block ends can the state
        // move on to recharging.
        synchronized (CloudStandIn.store()) {
            click(robot, R.id.ll_charge_state);
            click(robot, R.id.ll_charge_state);
            // Advances the main looper's clock by 5 s without real waiting, so any delayed work
            // posted by the taps runs within the block.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(recharge, text(robot, R.id.tv_charge_state));
        }
        awaitState(robot, R.string.pc_recharging);
    }

    /** Opens a row of the main screen's "more" menu. */
    private static void more(Activity robot, int row) {
        // Opens the menu, takes the newest popup window the shadow application has seen, and taps
        // the row inside its content view.
        click(robot, R.id.ll_more_setting);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(row).performClick();
        // Idles the main looper so the work posted by the row's click handler runs before the
        // caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void waterLevelOnAnM7MaxAndDeepClean() {
        // The max variant shows the robotmainbottombar_max bar. Every button below is looked up
        // inside that bar, so the lookups stay within its views rather than taking the first match
        // in the whole activity tree.
        M7proRobotMainActivity_ robot = m7("S200_LDS", "M7_MAX_2");
        awaitState(robot, R.string.pc_fullcharge);
        View bar = robot.findViewById(R.id.robotmainbottombar_max);
        // the cloud holds the start command past the bar's 5 s wait, and the user taps again meanwhile
        TextView start = bar.findViewById(R.id.tv_clean_openorstop);
        String clean = start.getText().toString();
        synchronized (CloudStandIn.store()) {
            bar.findViewById(R.id.ll_clean_openorstop).performClick();
            bar.findViewById(R.id.ll_clean_openorstop).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(clean, start.getText().toString());
        }
        awaitState(robot, R.string.pc_m7pro_moporclenn);
        TextView water = bar.findViewById(R.id.tv_clean_water);
        // A new cleaning run shows the low water level. One tap on the water row moves it to
        // medium, which the robot records as water level 2.
        assertEquals(robot.getString(R.string.pc_low_water_amount), water.getText().toString());
        bar.findViewById(R.id.ll_clean_water).performClick();
        String medium = robot.getString(R.string.pc_medium_watch_amount);
        await(() -> medium.equals(water.getText().toString()));
        assertEquals(2, RobotStandIn.robot(sn).water);
        // Deep clean from the more menu sets the robot's subMode and shows the sweep state.
        more(robot, R.id.ll_depthTotalClean);
        await(() -> "depthTotalClean".equals(RobotStandIn.robot(sn).subMode));
        awaitState(robot, R.string.pc_sweep);
        more(robot, R.id.ll_y_word);
        // Integer.valueOf(1).equals(...) stays false while cleanMode is still null, where unboxing
        // the value would throw instead.
        await(() -> Integer.valueOf(1).equals(RobotStandIn.robot(sn).cleanMode));
        awaitState(robot, R.string.pc_mopping);
        // A tap on the clean button while mopping stops the run, so the dock tap that follows
        // starts from the stopping state.
        bar.findViewById(R.id.ll_clean_openorstop).performClick();
        awaitState(robot, R.string.pc_stoping);
        // the cloud holds the dock command past the bar's 5 s wait, and the user taps again meanwhile
        TextView charge = bar.findViewById(R.id.tv_charge_state);
        String recharge = charge.getText().toString();
        synchronized (CloudStandIn.store()) {
            bar.findViewById(R.id.ll_charge_state).performClick();
            bar.findViewById(R.id.ll_charge_state).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(recharge, charge.getText().toString());
        }
        awaitState(robot, R.string.pc_recharging);
    }

    @Test
    public void aFaultReportedAfterAChargeTapRedrawsTheM7MaxButton() {
        // Puts the robot into fault mode under a fresh serial before m7() runs, so the screen
        // first opens in the fault state.
        RobotStandIn.Robot standIn = RobotStandIn.robot(sn = "LDSM7" + System.nanoTime());
        standIn.mode = "fault";
        M7proRobotMainActivity_ robot = m7("S200_LDS", "M7_MAX_2");
        awaitState(robot, R.string.pc_fault);
        View bar = robot.findViewById(R.id.robotmainbottombar_max);
        TextView charge = bar.findViewById(R.id.tv_charge_state);
        String recharge = robot.getString(R.string.pc_lds_recharge);
        // While the monitor is held, the robot pushes its unchanged fault status through
        // RobotStandIn.push. The button must still be redrawn with the recharge label. It can only
        // reach the recharging state once the block is left.
        synchronized (CloudStandIn.store()) {
            bar.findViewById(R.id.ll_charge_state).performClick();
            // the robot, still in fault, reports before the cloud has passed the tap on
            RobotStandIn.push(sn, 20001, standIn.status());
            await(() -> recharge.equals(charge.getText().toString()));
        }
        awaitState(robot, R.string.pc_recharging);
    }

    /** Touches the map where the square (x, y) of a 40 x 30 grid laid over it is drawn. */
    private static void touchCell(Activity screen, int x, int y) {
        // A down and an up event at the same point form a tap. Each event is delivered and settled
        // by touch() separately.
        touch(screen, MotionEvent.ACTION_DOWN, x, y);
        touch(screen, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(Activity screen, int action, int x, int y) {
        PinchImageView map = screen.findViewById(R.id.photo_view);
        RectF bound = map.getImageBound(null);
        // Aims at the centre of the cell in the drawn image's bounds. For example, with a bound of
        // left 0 and width 400, x = 10 gives 0 + 10.5 × 400 / 40 = 105. With top 0 and height 300,
        // y = 15 gives 15.5 × 300 / 30 = 155.
        float px = bound.left + (x + 0.5f) * bound.width() / 40, py = bound.top + (y + 0.5f) * bound.height() / 30;
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both set to the current uptime, and the meta state is 0.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, action, px, py, 0));
        // Idles 200 ms of looper time before the real sleep. The idle after the sleep runs
        // whatever the pool thread posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        try {
            Thread.sleep(200); // the rooms screen handles touches on a pool thread
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The room ids on the stand-in robot's map. */
    private static java.util.Set<Integer> rooms(String sn) {
        // The TreeSet keeps the ids distinct and in ascending order, so iterator().next() gives
        // the smallest id.
        java.util.Set<Integer> rooms = new java.util.TreeSet<>();
        // Bytes are signed, so the test skips zero, every negative value and 127, and keeps only 1
        // to 126.
        for (byte cell : RobotStandIn.robot(sn).grid) if (cell > 0 && cell < 127) rooms.add((int) cell);
        return rooms;
    }

    @Test
    public void pickTwoRoomsAndCleanThem() {
        M7proRobotMainActivity_ robot = m7();
        // Waits for both the drawn map and the visible select-area button, since the button can
        // only be used once the map has loaded.
        await(() -> robot.photoView.getDrawable() != null && robot.findViewById(R.id.tv_select_area_clear).getVisibility() == View.VISIBLE);
        click(robot, R.id.tv_select_area_clear);
        // Starting with no room selected must be refused with the empty-selection toast and no
        // command sent.
        click(robot, R.id.tv_goclear);
        assertToast(robot.getString(R.string.pc_m7pro_areanull));
        // Cells (10, 15) and (30, 15) lie in the left and right halves of the grid. The robot then
        // receives segments "1,2".
        touchCell(robot, 10, 15);
        touchCell(robot, 30, 15);
        click(robot, R.id.tv_goclear);
        await(() -> "selectArea".equals(RobotStandIn.robot(sn).subMode));
        assertEquals("1,2", RobotStandIn.robot(sn).segments);
        awaitState(robot, R.string.pc_m7pro_moporclenn);
    }

    @Test
    public void mergeTwoRoomsThenSplitOne() {
        M7proRobotMainActivity_ robot = m7();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_autoArea);
        AutoAreaActivity_ rooms = next(AutoAreaActivity_.class);
        // Merge mode is entered before the two taps pick the rooms to join. The commit is
        // confirmed when the robot's grid holds a single room id.
        click(rooms, R.id.tv_merge);
        touchCell(rooms, 10, 15);
        touchCell(rooms, 30, 15);
        click(rooms, R.id.tv_commit_merge);
        await(() -> rooms(sn).size() == 1);
        // Keeps the merged id, because after the split that id must still be one of the two rooms.
        int merged = rooms(sn).iterator().next();
        click(rooms, R.id.tv_back02);
        click(rooms, R.id.tv_split);
        // Committing a split before selecting a room shows the same empty-selection toast.
        click(rooms, R.id.tv_commit_split);
        assertToast(rooms.getString(R.string.pc_m7pro_areanull));
        touchCell(rooms, 10, 15);
        // Draws the split line down column 20 from row 5. The move events land at rows 8, 11, 14,
        // 17, 20 and 23, and the gesture ends at row 25.
        touch(rooms, MotionEvent.ACTION_DOWN, 20, 5);
        for (int y = 8; y <= 25; y += 3) touch(rooms, MotionEvent.ACTION_MOVE, 20, y);
        touch(rooms, MotionEvent.ACTION_UP, 20, 25);
        click(rooms, R.id.tv_commit_split);
        await(() -> rooms(sn).size() == 2 && rooms(sn).contains(merged));
    }

    @Test
    public void noSplitBeyondTenRooms() {
        M7proRobotMainActivity_ robot = m7();
        RobotStandIn.Robot m7 = RobotStandIn.robot(sn);
        // Relabels every room cell by its column c = i % W as min(10, 1 + (c − 3) / 12). Columns 0
        // to 14 give id 1, because integer division truncates toward zero. Column 15 gives id 2,
        // column 27 gives id 3, and so on, with ids capped at 10.
        for (int i = 0; i < m7.grid.length; i++) if (m7.grid[i] > 0 && m7.grid[i] < 127) m7.grid[i] = (byte) Math.min(10, 1 + (i % RobotStandIn.W - 3) / 12);
        // Pushes the rewritten map so the app redraws with the new room ids before the split
        // screen opens.
        RobotStandIn.push(sn, 20002, m7.map());
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_autoArea);
        AutoAreaActivity_ rooms = next(AutoAreaActivity_.class);
        click(rooms, R.id.tv_split);
        // Asking to split when the map already has the capped number of rooms is refused with the
        // split-limit toast.
        assertToast(rooms.getString(R.string.pc_m7pro_splitlimit));
    }

    @Test
    public void spotCleanAtATappedPoint() {
        M7proRobotMainActivity_ robot = m7();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_appoint_clean);
        M7AppointPointActivity_ spot = next(M7AppointPointActivity_.class);
        // Taps near the top-left corner of the grid. The request is sent with the title bar's
        // right button.
        touchCell(spot, 1, 1);
        click(spot, R.id.btn_left_right);
        await(() -> "appointClean".equals(RobotStandIn.robot(sn).subMode));
        // by the top left corner: a 1.5 m square from the map's left (-4 m) and top (3 m) edges
        assertEquals("{\"mode\":\"appointClean\",\"mapId\":\"1\",\"x1\":\"-4000\",\"x2\":\"-2500\",\"x3\":\"-2500\",\"x4\":\"-4000\","
                + "\"y1\":\"3000\",\"y2\":\"3000\",\"y3\":\"1500\",\"y4\":\"1500\"}", RobotStandIn.robot(sn).segments);
    }

    @Test
    public void spotCleanAwayFromTheEdges() {
        M7proRobotMainActivity_ robot = m7();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_appoint_clean);
        M7AppointPointActivity_ spot = next(M7AppointPointActivity_.class);
        touchCell(spot, 20, 15);
        click(spot, R.id.btn_left_right);
        await(() -> "appointClean".equals(RobotStandIn.robot(sn).subMode));
        // a 1.5 m square around the tapped point, its corners in the same order as by an edge
        assertEquals("{\"mode\":\"appointClean\",\"mapId\":\"1\",\"x1\":\"-590\",\"x2\":\"910\",\"x3\":\"910\",\"x4\":\"-590\","
                + "\"y1\":\"531\",\"y2\":\"531\",\"y3\":\"-969\",\"y4\":\"-969\"}", RobotStandIn.robot(sn).segments);
    }

    /** The dialog the screen shows last. */
    private static android.app.Dialog dialog() {
        // Waits until the most recent dialog is showing. If an earlier dialog is still open, this
        // returns that one at once.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void saveANoGoZone() {
        M7proRobotMainActivity_ robot = m7();
        await(() -> robot.photoView.getDrawable() != null);
        click(robot, R.id.ll_act_clear_region);
        M7ForbidAndRestrictActivity_ zones = next(M7ForbidAndRestrictActivity_.class);
        click(zones, R.id.ll_act_draw_add);
        // The first dialog asks for the zone's name. The second, after save, asks for
        // confirmation.
        android.app.Dialog name = dialog();
        ((TextView) name.findViewById(R.id.et_tagName)).setText("Cables");
        name.findViewById(R.id.bt_confirm).performClick();
        click(zones, R.id.ll_act_draw_save);
        dialog().findViewById(R.id.bt_sure).performClick();
        await(() -> RobotStandIn.robot(sn).areas.size() == 1);
        // The saved zone is recorded with the active value "forbid".
        assertEquals("forbid", RobotStandIn.robot(sn).areas.get(0).getAsJsonObject().get("active").getAsString());
    }

    /** Taps a title bar's left (back) or right button. */
    private static void title(Activity screen, int titlebar, boolean right) {
        // The button is looked up inside the given title bar, which keeps the lookup within that
        // bar when several are on screen.
        screen.findViewById(titlebar).findViewById(right ? R.id.btn_left_right : R.id.btn_left_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    private static void returned(Activity to, Activity from) {
        // The screen must already be finishing, which means it has set its result.
        assertTrue(from.isFinishing());
        // Robolectric does not deliver results on its own. receiveResult matches the 'from'
        // screen's starting intent against the intents that the 'to' screen started for a result,
        // which recovers the request code.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the form for a new timer from the main screen's more menu. */
    private AddTimerClear2Activity_ newTimer() {
        M7proRobotMainActivity_ robot = m7();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_pop_window_moren_timer_clear);
        // The timer list's right title-bar button opens the form for a new timer.
        title(next(TimerClear2Activity_.class), R.id.titlebar_act_clear_timer, true);
        return next(AddTimerClear2Activity_.class);
    }

    /** Confirms the start time the form's time picker opens with. */
    private static void confirmTime(Activity form) {
        click(form, R.id.ll_act_add_timer_clear_open_time);
        // Confirms the picker's default time without changing the wheels.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_pop_window_add_shipping_address_sure).performClick();
    }

    @Test
    public void addATimerWithRoomsAndRepeatDays() {
        AddTimerClear2Activity_ add = newTimer();
        // Saving before any start time has been chosen is refused with a toast.
        title(add, R.id.titlebar_act_timer_add, true);
        assertToast(add.getString(R.string.please_select_start_time));
        confirmTime(add);
        click(add, R.id.ll_act_add_timer_clear_repetition);
        RepetitionModeCustomActivity_ days = next(RepetitionModeCustomActivity_.class);
        RecyclerView week = days.findViewById(R.id.rv_act_repetition_mode);
        // Taps the week list's children at positions 1 and 3, and the timer is saved with period
        // [1,3]. Each tap is given 100 ms of looper time to settle.
        for (int day : new int[]{1, 3}) {
            week.getChildAt(day).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Pressing back is what makes the repetition screen finish and set the days as its result.
        days.onBackPressed();
        returned(add, days);
        click(add, R.id.ll_add_cleanAreas);
        SelectAreaTypeActivity_ kind = next(SelectAreaTypeActivity_.class);
        click(kind, R.id.rl_smart_area);
        TimeSelectAutoAreaActivity_ pick = next(TimeSelectAutoAreaActivity_.class);
        RecyclerView rooms = pick.findViewById(R.id.rcv_style);
        // The smart-area list shows one card per room, and the robot's map holds two rooms.
        await(() -> rooms.getChildCount() == 2);
        rooms.getChildAt(0).findViewById(R.id.cardView).performClick();
        rooms.getChildAt(1).findViewById(R.id.cardView).performClick();
        title(pick, R.id.ll_act_clear_title, true);
        // Results are handed back innermost first: the rooms go to the area-type screen, and only
        // then, after its back button, does the form receive them. In the other order the form
        // would get a result without the rooms.
        returned(kind, pick);
        title(kind, R.id.titlebar_select_area, false);
        returned(add, kind);
        // Room names are joined with a trailing space after each one.
        assertEquals("Room 1 Room 2 ", ((TextView) add.findViewById(R.id.tv_ll_add_cleanAreas)).getText().toString());
        title(add, R.id.titlebar_act_timer_add, true);
        await(() -> add.isFinishing());
        JsonObject timer = RobotStandIn.robot(sn).timers.getAsJsonArray("value").get(0).getAsJsonObject();
        assertEquals("[1,3]", timer.get("period").toString());
        assertEquals("[\"Room 1\",\"Room 2\"]", timer.get("segmentTagIds").toString());
    }

    /** Picks an hour in the time wheel the screen shows and confirms it. */
    private static void pickHour(Activity screen, int row, int hour) {
        click(screen, row);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((com.wx.wheelview.widget.WheelView) picker.findViewById(R.id.wheelview_hour)).setSelection(hour);
        picker.findViewById(R.id.btn_pop_window_add_shipping_address_sure).performClick();
    }

    @Test
    public void setQuietHours() {
        M7proRobotMainActivity_ robot = m7();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_pop_window_more_noti_toggle);
        DNDMode2Activity_ quiet = next(DNDMode2Activity_.class);
        ((com.suke.widget.SwitchButton) quiet.findViewById(R.id.switch_button_act_noti_toggle)).setChecked(true);
        title(quiet, R.id.titlebar_act_noti_toggle, true);
        // Turning the switch on and saving without hours is refused with a toast.
        assertToast(quiet.getString(R.string.pc_lds_start_time_not_empyt));
        pickHour(quiet, R.id.ll_act_noti_toggle_start_time, 22);
        pickHour(quiet, R.id.ll_act_noti_toggle_end_time, 7);
        assertEquals("22:00", ((TextView) quiet.findViewById(R.id.tv_act_noti_toggle_start_time)).getText().toString());
        title(quiet, R.id.titlebar_act_noti_toggle, true);
        // Waits until the robot stores exactly one entry. The entry is saved with active false and
        // unlock true.
        await(() -> RobotStandIn.robot(sn).timers != null && RobotStandIn.robot(sn).timers.getAsJsonArray("value").size() == 1);
        JsonObject hours = RobotStandIn.robot(sn).timers.getAsJsonArray("value").get(0).getAsJsonObject();
        assertFalse(hours.get("active").getAsBoolean());
        assertTrue(hours.get("unlock").getAsBoolean());
        // reopened, the screen shows the hours the robot kept
        more(robot, R.id.ll_pop_window_more_noti_toggle);
        DNDMode2Activity_ again = next(DNDMode2Activity_.class);
        await(() -> "07:00".equals(((TextView) again.findViewById(R.id.tv_act_noti_toggle_end_time)).getText().toString()));
    }

    @Test
    public void nameARoom() {
        M7proRobotMainActivity_ robot = m7();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_autoArea);
        AutoAreaActivity_ rooms = next(AutoAreaActivity_.class);
        // The room screen's right title-bar button opens the room styles list.
        title(rooms, R.id.ll_act_clear_title, true);
        AreaStyleActivity_ styles = next(AreaStyleActivity_.class);
        RecyclerView list = styles.findViewById(R.id.rcv_style);
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        RecyclerView names = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rcv_name);
        // The name picker offers ten names, and the seventh one (index 6) is the kitchen name.
        await(() -> names.getChildCount() == 10);
        names.getChildAt(6).performClick();
        click(styles, R.id.ll_save);
        String kitchen = styles.getString(R.string.pc_room_kitchen);
        // The robot keeps the new name under key 1 in roomTags, and the first card's label updates
        // to match.
        await(() -> kitchen.equals(RobotStandIn.robot(sn).roomTags.get(1)));
        await(() -> kitchen.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_areastyle)).getText().toString()));
    }

    @Test
    public void chooseWhatTimersDoWhileMopping() {
        sn = "LDSM7" + System.nanoTime();
        // Seeds the robot with one timer before the app opens. That timer has cleanMode 1 and
        // cleanModePolicy 128.
        RobotStandIn.robot(sn).timers = com.google.gson.JsonParser.parseString("{\"timeZone\":0,\"timeZoneSec\":0,\"value\":[{\"startTime\":480,"
                + "\"endTime\":0,\"active\":true,\"unlock\":true,\"period\":[1],\"workNoisy\":\"auto\",\"cleanMode\":1,\"cleanModePolicy\":128}]}").getAsJsonObject();
        M7proRobotMainActivity_ robot = m7();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_pop_window_moren_timer_clear);
        TimerClear2Activity_ timers = next(TimerClear2Activity_.class);
        RecyclerView list = timers.findViewById(R.id.tv_act_clear_timer);
        await(() -> list.getChildCount() == 1);
        click(timers, R.id.tv_timerset);
        TimerSetActivity_ set = next(TimerSetActivity_.class);
        // With policy 128 stored, the setting first shows the ignore-timer text. Picking
        // rl_toclear_tomop changes it to clear-only.
        assertEquals(set.getString(R.string.pc_m7_ignore_timer), text(set, R.id.tv_install_water_not));
        click(set, R.id.rl_install_water_not);
        TimerSetClearOrMopActivity_ mopping = next(TimerSetClearOrMopActivity_.class);
        click(mopping, R.id.rl_toclear_tomop);
        returned(set, mopping);
        assertEquals(set.getString(R.string.pc_m7_clear_only), text(set, R.id.tv_install_water_not));
        title(set, R.id.titlebar_act_timer_add, true);
        await(set::isFinishing);
        // the saved policy also goes into each mopping timer
        com.google.gson.JsonArray saved = RobotStandIn.robot(sn).timers.getAsJsonArray("value");
        // The checks read the serialized array as text, so they depend on the exact field order of
        // those two-key objects.
        assertEquals(0, saved.get(0).getAsJsonObject().get("cleanModePolicy").getAsInt());
        assertTrue(saved.toString().contains("{\"cleanMode\":1,\"cleanModePolicy\":0}"));
        assertTrue(saved.toString().contains("{\"cleanMode\":0,\"cleanModePolicy\":128}"));
    }

    @Test
    public void anM7OnADustStationEmptiesItsBin() {
        // Puts workstationType 102 into the robot's settings before the app opens. The test waits
        // until the screen has read that value, because the dust-station row in the more menu is
        // used only after it.
        RobotStandIn.robot(sn = "LDSM7" + System.nanoTime()).settings.put("workstationType", 102);
        M7proRobotMainActivity_ robot = m7();
        await(() -> robot.workstationType == 102);
        more(robot, R.id.ll_startDustCenter);
        dialog().findViewById(R.id.bt_sure).performClick();
        await(() -> RobotStandIn.robot(sn).settings.containsKey("startDustCenter"));
    }

    @Test
    public void aMoppingTimerWithHighWaterIsSavedThenDeleted() {
        M7proRobotMainActivity_ robot = m7();
        await(() -> robot.photoView.getDrawable() != null);
        more(robot, R.id.ll_pop_window_moren_timer_clear);
        TimerClear2Activity_ timers = next(TimerClear2Activity_.class);
        title(timers, R.id.titlebar_act_clear_timer, true);
        AddTimerClear2Activity_ add = next(AddTimerClear2Activity_.class);
        confirmTime(add);
        // Each pair is a row to open and the wheel index to pick. Clean-mode index 1 is saved as
        // cleanMode 0, and water index 2 is saved as waterPump 2.
        for (int[] choice : new int[][]{{R.id.ll_clean_mode, 1}, {R.id.ll_water_control, 2}}) {
            click(add, choice[0]);
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((com.wx.wheelview.widget.WheelView) pop.findViewById(R.id.wheelview_mode)).setSelection(choice[1]);
            pop.findViewById(R.id.btn_pop_window_add_shipping_address_sure).performClick();
        }
        RobotStandIn.online(sn, false); // the first save fails; the user saves again once the robot is back
        title(add, R.id.titlebar_act_timer_add, true);
        // While the robot is offline the save is refused with this toast and the form stays open,
        // so the second save goes through the same form.
        assertToast("robot offline");
        RobotStandIn.online(sn, true);
        title(add, R.id.titlebar_act_timer_add, true);
        await(add::isFinishing);
        assertEquals(1, RobotStandIn.robot(sn).timers.getAsJsonArray("value").size());
        JsonObject timer = RobotStandIn.robot(sn).timers.getAsJsonArray("value").get(0).getAsJsonObject();
        assertEquals(0, timer.get("cleanMode").getAsInt());
        assertEquals(2, timer.get("waterPump").getAsInt());

        // Uses the timer list opened earlier, which must show the saved timer as a single row
        // before it can be edited and deleted.
        RecyclerView rows = timers.findViewById(R.id.tv_act_clear_timer);
        await(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        AddTimerClear2Activity_ edit = next(AddTimerClear2Activity_.class);
        // Deletion takes the form's delete button and then a confirmation in a dialog.
        click(edit, R.id.btn_act_add_timer_clear);
        dialog().findViewById(R.id.btn_dialog_delete_sure).performClick();
        await(() -> RobotStandIn.robot(sn).timers.getAsJsonArray("value").size() == 0);
    }

    /** A new M7 whose map holds the custom zone "Sofa" (id 7) around the grid square (15, 15). */
    private RobotStandIn.Robot sofaZone() {
        // Assigns a fresh serial, so the following m7() binds the robot that holds this zone.
        sn = "LDSM7" + System.nanoTime();
        JsonObject zone = com.google.gson.JsonParser.parseString("{\"id\":7,\"tag\":\"Sofa\",\"name\":\"Sofa\",\"active\":\"normal\","
                + "\"vertexs\":[[-2000,1000],[0,1000],[0,-1000],[-2000,-1000]]}").getAsJsonObject();
        RobotStandIn.robot(sn).areas.add(zone);
        return RobotStandIn.robot(sn);
    }

    @Test
    public void cleanACustomZoneTappedOnTheMap() {
        RobotStandIn.Robot standIn = sofaZone();
        M7proRobotMainActivity_ robot = m7();
        // Waits for the map data itself, because the zone screen reads it when it opens.
        await(() -> robot.mapDataEntity != null);
        more(robot, R.id.ll_more_areaclean);
        M7MoreAreaCleanActivity_ zones = next(M7MoreAreaCleanActivity_.class);
        // The zone screen first shows a dialog. Taps are made only after that dialog has closed.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        touchCell(zones, 15, 15);
        click(zones, R.id.ll_act_draw_save);
        await(() -> "areaClean".equals(standIn.subMode) && zones.isFinishing());
        // The robot is sent the tapped zone's id, 7, as its segments.
        assertEquals("[7]", standIn.segments);
    }

    @Test
    public void aTimerForACustomZone() {
        sofaZone();
        AddTimerClear2Activity_ add = newTimer();
        confirmTime(add);
        click(add, R.id.ll_add_cleanAreas);
        SelectAreaTypeActivity_ kind = next(SelectAreaTypeActivity_.class);
        click(kind, R.id.rl_custom_area);
        M7MoreAreaTimerActivity_ zones = next(M7MoreAreaTimerActivity_.class);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        touchCell(zones, 15, 15);
        click(zones, R.id.ll_act_draw_save);
        // Results are handed back innermost first again, so the area-type screen shows "Sofa"
        // before its own back button returns the choice to the form.
        returned(kind, zones);
        assertEquals("Sofa", text(kind, R.id.tv_custom_area));
        title(kind, R.id.titlebar_select_area, false);
        returned(add, kind);
        title(add, R.id.titlebar_act_timer_add, true);
        await(add::isFinishing);
        JsonObject timer = RobotStandIn.robot(sn).timers.getAsJsonArray("value").get(0).getAsJsonObject();
        // The timer stores the zone under tagIds by its tag, "Sofa", rather than by its numeric
        // id.
        assertEquals("[\"Sofa\"]", timer.get("tagIds").toString());
    }
}
