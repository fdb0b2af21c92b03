package com.norvato.robot.activity.toothbrush;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.airfryer.Kitchen;
import com.norvato.robot.fragment.activity.HealthFragment;
import com.norvato.robot.service.BluetoothService;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Routes the brush side of the app through ToothbrushStandIn, whose static fields the tests set up
 * beforehand and inspect afterwards.
 */
@Config(shadows = ToothbrushStandIn.class)
public class ToothbrushTest extends AppTestCase {

    private static final String SN = "aabbcc112233";
    private Store.Account account;
    /**
     * Holds only the last brush screen built by show, which is the one closeTheBrush tears down.
     */
    private ActivityController<ToothbrushMainActivity_> brush;

    @Before
    public void signedInWithBluetooth() {
        // Location and Bluetooth permissions are granted up front so discovery and connection run
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Android creates the bound service; every screen that binds it gets the same one.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothService.class),
                Robolectric.setupService(BluetoothService.class).onBind(null));
        ToothbrushStandIn.present = true;
        ToothbrushStandIn.RECORDS.clear();
        ToothbrushStandIn.mode = 4;
        ToothbrushStandIn.headSeconds = 3600;
        ToothbrushStandIn.SETTINGS.putAll(Map.of('F', 'N', 'W', 'N', 'V', 'Y'));
        // nanoTime makes the e-mail differ on every call, so each test gets its own account in the
        // store.
        String name = "brush" + System.nanoTime() + "@example.com";
        account = CloudStandIn.store().addAccount(name, "secret1", "Brusher");
        account.token = "token-" + name;
        // Stores the new account's token and name in shared preferences, as after a sign-in.
        ProscenicApplication.getSharedPreference().token().put(account.token);
        ProscenicApplication.getSharedPreference().username().put(name);
    }

    /**
     * Opens the search screen for the toothbrush model and taps search, leaving discovery running;
     * callers then wait for its result dialog or toast.
     */
    private SearchBlutoothActivity_ search() {
        SearchBlutoothActivity_ search = open(SearchBlutoothActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SearchBlutoothActivity_.class)
                .putExtra("binding_Model", "Toothbrush").putExtra("deviceName", "ToothBrush"));
        click(search, R.id.tv_search_device);
        return search;
    }

    @Test
    public void aToothbrushFoundByDiscoveryIsBoundAndItsMainScreenOpens() {
        search();
        // The result dialog can exist before its list is filled, so the wait also requires exactly
        // one device row before that row is clicked.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lv_device) != null
                && ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_device)).getCount() == 1);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_device);
        shadowOf(list).performItemClick(0);
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so repeated checks skip any
        // started screen other than the brush screen.
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && ToothbrushMainActivity_.class.getName().equals(started[0].getComponent().getClassName()));
        TextView battery = show(started[0]).findViewById(R.id.tv_battery);
        await(() -> "100%".contentEquals(battery.getText()));
        // Binding registered the brush in the cloud store under this account with type Toothbrush.
        assertEquals("Toothbrush", CloudStandIn.store().find(account.username, SN).type);
    }

    @Test
    public void withNoToothbrushInReachTheSearchSaysNoDeviceWasFound() {
        // With no brush advertised, discovery finds nothing and the search ends with the not-found
        // toast.
        ToothbrushStandIn.present = false;
        search();
        assertToast(RuntimeEnvironment.getApplication().getString(R.string.pc_device_not_found));
    }

    /** The brush's own screen as the device list opens it for a bound toothbrush. */
    private ToothbrushMainActivity_ openBrush() {
        CloudStandIn.store().addDevice(account.username, SN, "Toothbrush", "Toothbrush", "ToothBrush", "Toothbrush", null);
        return show(new Intent(RuntimeEnvironment.getApplication(), ToothbrushMainActivity_.class)
                .setAction("getAddress").putExtra("status", "1").putExtra("mac", SN).putExtra("deviceMac", ToothbrushStandIn.MAC));
    }

    /** The brush screen opened from its row in the device list, which stays open below it. */
    private ToothbrushMainActivity_ fromList() {
        CloudStandIn.store().addDevice(account.username, SN, "Toothbrush", "Toothbrush", "ToothBrush", "Toothbrush", null);
        return Kitchen.open(open(MainActivity_.class, new Intent()), ToothbrushMainActivity_.class);
    }

    private ToothbrushMainActivity_ show(Intent intent) {
        // setup drives the activity through create, start and resume; the controller is kept in
        // the field for closeTheBrush.
        brush = Robolectric.buildActivity(ToothbrushMainActivity_.class, intent);
        return brush.setup().get();
    }

    /** The brush screen leaves EventBus when destroyed; left open it would answer the next test's events. */
    @After
    public void closeTheBrush() {
        // The check skips tests that never built a brush screen here and screens that are already
        // destroyed.
        if (brush != null && !brush.get().isDestroyed()) brush.pause().stop().destroy();
    }

    @Test
    public void recordsSyncedFromTheBrushShowOnTheirCalendarDay() {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // yy keeps the last two digits of the year, and mm is 1-based because Calendar.MONTH
        // counts from 0; both fill the first two fields of each record.
        int yy = first.get(Calendar.YEAR) % 100, mm = first.get(Calendar.MONTH) + 1;
        // Two records dated day 1 of the current month, so the calendar must count two brushings
        // on that day.
        ToothbrushStandIn.RECORDS.add(new int[]{yy, mm, 1, 20, 100, 1});
        ToothbrushStandIn.RECORDS.add(new int[]{yy, mm, 1, 8, 140, 1});
        ToothbrushMainActivity_ main = fromList();
        // Opening from the list syncs the records straight away, which the toast confirms.
        assertToast(main.getString(R.string.pc_data_sync_success));
        assertEquals("100%", ((TextView) main.findViewById(R.id.tv_battery)).getText().toString());

        click(main, R.id.rl_calendar);
        CalendarActivity_ calendar = next(CalendarActivity_.class);
        // Today's figures load first, behind a spinner; the user picks a day once it is gone.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The cell labelled 1 is looked for only in the first row of the month grid.
        LinearLayout firstWeek = (LinearLayout) ((LinearLayout) calendar.findViewById(R.id.calendar)).getChildAt(0);
        for (int i = 0; i < firstWeek.getChildCount(); i++) {
            if ("1".contentEquals(((TextView) firstWeek.getChildAt(i)).getText())) firstWeek.getChildAt(i).performClick();
        }
        TextView count = calendar.findViewById(R.id.tv_brush_count);
        await(() -> "2".contentEquals(count.getText()));
        assertEquals("2:00", ((TextView) calendar.findViewById(R.id.tv_brush_time)).getText().toString());
    }

    /**
     * Finds the health tab among the brush screen's fragments; the test fails if the tab was never
     * added.
     */
    private static Fragment health(ToothbrushMainActivity_ main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HealthFragment) return f;
        }
        throw new AssertionError("no health tab");
    }

    /** Shows the plan at that place in the health tab and returns its page. */
    @SuppressWarnings("deprecation")
    private static View plan(ToothbrushMainActivity_ main, int position) {
        // The page is switched without smooth scrolling, and the looper is idled afterwards so the
        // pager has attached and marked the new page before it is looked for.
        Fragment health = health(main);
        ((ViewPager) health.getView().findViewById(R.id.viewPager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment page : health.getChildFragmentManager().getFragments()) {
            // getUserVisibleHint is how the pager marks its current page, and it is the reason for
            // the deprecation suppression.
            if (page.isAdded() && page.getUserVisibleHint()) return page.getView();
        }
        throw new AssertionError("no plan shown");
    }

    /**
     * Types the plan name and taps the title bar's right button to save; it returns the same form
     * so a refused save can be retried on it.
     */
    private static CustomProgramActivity_ save(CustomProgramActivity_ form, String name) {
        type(form, R.id.et_name, name);
        click(form, R.id.rl_right);
        return form;
    }

    private ToothbrushMainActivity_ synced() {
        ToothbrushMainActivity_ main = openBrush();
        // Both conditions are needed: the sync must have finished and its overlay must be gone
        // before the health tab is used.
        await(() -> "100%".contentEquals(((TextView) main.findViewById(R.id.tv_battery)).getText())
                && main.rl_progress_main.getVisibility() == View.GONE);
        click(main, R.id.rb_health);
        return main;
    }

    @Test
    public void aCustomPlanIsAddedEditedAndDeletedAndABuiltInPlanIsUsed() {
        ToothbrushMainActivity_ main = synced();
        click(main, R.id.tv_custom);
        save(next(CustomProgramActivity_.class), "Morning");
        // The reload keeps the first plan shown, with its steps in the grid below it.
        await(() -> HealthFragment.planList.size() == 5);
        GridView steps = health(main).getView().findViewById(R.id.gv_step);
        assertEquals(HealthFragment.planList.get(0).getContent().size(), steps.getAdapter().getCount());
        // The list reaches 5 and the new plan sits at index 4, after the four built-in plans.
        await(() -> "Morning".contentEquals(((TextView) plan(main, 4).findViewById(R.id.tv_title)).getText()));

        plan(main, 4).findViewById(R.id.img_edit).performClick();
        save(next(CustomProgramActivity_.class), "Evening");
        // Editing replaces the plan in place: the count stays 5 and index 4 carries the new name.
        await(() -> HealthFragment.planList.size() == 5
                && "Evening".contentEquals(((TextView) plan(main, 4).findViewById(R.id.tv_title)).getText()));
        // After the edit, the step grid holds the edited plan's steps.
        assertEquals(HealthFragment.planList.get(4).getContent().size(), steps.getAdapter().getCount());

        plan(main, 4).findViewById(R.id.img_edit).performClick();
        click(next(CustomProgramActivity_.class), R.id.rl_del_progress);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting from the form after the dialog's confirm leaves only the four built-in plans.
        await(() -> HealthFragment.planList.size() == 4);

        plan(main, 1);
        click(main, R.id.tv_use_immediately);
        assertToast(main.getString(R.string.pc_sync_successful));
        assertEquals(5, ToothbrushStandIn.mode);
    }

    @Test
    public void aPlanNeedsANewNameAndThePlanInUseCannotBeEdited() {
        ToothbrushMainActivity_ main = synced();
        click(main, R.id.tv_custom);
        CustomProgramActivity_ form = next(CustomProgramActivity_.class);
        // The same form is reused: an empty name and a built-in plan's name each give a toast and
        // leave it open, and then a new name saves.
        save(form, "");
        assertToast(form.getString(R.string.enter_custom_name));
        save(form, form.getString(R.string.program1));
        assertToast(form.getString(R.string.the_same_name));
        save(form, "Morning");
        await(() -> HealthFragment.planList.size() == 5);

        plan(main, 4);
        click(main, R.id.tv_use_immediately);
        assertToast(main.getString(R.string.pc_sync_successful));
        // With plan 4 in use on the brush, its edit button shows the cannot-modify toast instead
        // of opening the form.
        plan(main, 4).findViewById(R.id.img_edit).performClick();
        assertToast(main.getString(R.string.pc_can_not_modified));
    }

    @Test
    public void theHeadIsResetSettingsChangedOverBluetoothAndTheBrushUnbound() {
        ToothbrushMainActivity_ main = synced();
        click(main, R.id.rl_integrity);
        IntegrityActivity_ integrity = next(IntegrityActivity_.class);
        TextView left = integrity.findViewById(R.id.tv_integrity);
        await(() -> "83.3%".contentEquals(left.getText()));
        click(integrity, R.id.tv_change);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_changed).performClick();
        await(() -> "100%".contentEquals(left.getText()));
        assertToast("success");

        click(main, R.id.rl_choose_model);
        ChooseModelActivity_ settings = next(ChooseModelActivity_.class);
        ImageView splash = settings.findViewById(R.id.img_splash);
        await(() -> settings.findViewById(R.id.rl_progress_model).getVisibility() == View.GONE);
        click(settings, R.id.img_splash);
        await(() -> shadowOf(splash.getDrawable()).getCreatedFromResId() == R.mipmap.cb_check);
        // Each tap writes one setting to the brush: img_splash turns F to Y, and img_wake_up turns
        // W from N to Y and back again.
        assertEquals('Y', (char) ToothbrushStandIn.SETTINGS.get('F'));
        ImageView wait = settings.findViewById(R.id.img_wake_up);
        assertEquals(R.mipmap.cb_normal, shadowOf(wait.getDrawable()).getCreatedFromResId());
        click(settings, R.id.img_wake_up);
        await(() -> shadowOf(wait.getDrawable()).getCreatedFromResId() == R.mipmap.cb_check);
        assertEquals('Y', (char) ToothbrushStandIn.SETTINGS.get('W'));
        click(settings, R.id.img_wake_up);
        await(() -> shadowOf(wait.getDrawable()).getCreatedFromResId() == R.mipmap.cb_normal);
        assertEquals('N', (char) ToothbrushStandIn.SETTINGS.get('W'));

        click(main, R.id.rl_my_device);
        click(next(MyDeviceActivity_.class), R.id.img_unbind);
        // Confirming unbind finishes the brush screen and removes the device from the account in
        // the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.rel_enter).performClick();
        await(main::isFinishing);
        assertNull(CloudStandIn.store().find(account.username, SN));
    }

    @Test
    public void aBrushingTipOpensFromTheList() {
        click(openBrush(), R.id.rl_brush_tip);
        ListView tips = next(ToothbrushTipActivity_.class).findViewById(R.id.lv_tip);
        await(() -> tips.getCount() == 3);
        // Each tip row's first line is its title; the first row is checked and then opened to show
        // its picture text.
        assertEquals("Brush for two minutes", ((TextView) tips.getAdapter().getView(0, null, tips)).getText().toString().split("\n")[0]);
        shadowOf(tips).performItemClick(0);
        TextView tip = next(TipPictureActivity_.class).findViewById(R.id.tv_pic);
        await(() -> tip.getText().toString().contains("two minutes each time"));
    }
}
