package com.norvato.robot.activity.robot.M7pro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvato.AppTestCase;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.AADeviceUseremView;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.RobotStandIn;
import com.norvato.standin.Store;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class M7Test extends AppTestCase {

    private final List<ActivityController<?>> shown = new ArrayList<>();
    private String sn;

    @After
    public void closeScreens() {
        for (int i = shown.size() - 1; i >= 0; i--) shown.get(i).pause().stop().destroy();
    }

    /** The next screen of that class the app starts, created and shown (and closed after the test). */
    private <T extends Activity> T screen(Class<T> expected) {
        Intent[] started = new Intent[1];
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        ActivityController<T> controller = Robolectric.buildActivity(expected, started[0]);
        shown.add(controller);
        return controller.setup().get();
    }

    /** Logged in with an M7 pro bound to the account: opens it from the device list. */
    private M7proRobotMainActivity_ m7() {
        sn = "LDSM7" + System.nanoTime();
        Store store = CloudStandIn.store();
        Store.Account account = store.addAccount("49", "m7@example.com", "password1", "Em");
        account.token = "m7-token-" + sn;
        store.addDevice(account.username, sn, "CleanRobot", "811_LDS", "M7 Pro", "M7_PRO", "M7_PRO");
        RobotStandIn.robot(sn);
        SharedPreferencesInterface_ preferences = ProscenicApplication.getSharedPreference();
        preferences.token().put(account.token);
        preferences.username().put(account.username);
        preferences.isLogout().put(false);
        preferences.countryServer().put("eu");
        ActivityController<MainActivity_> list = Robolectric.buildActivity(MainActivity_.class, new Intent());
        shown.add(list);
        MainActivity_ main = list.setup().get();
        SwipeRecyclerView rows = main.findViewById(R.id.lv_buy_device);
        await(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0).findViewById(R.id.tv_device_name);
        while (!(row instanceof AADeviceUseremView)) row = (View) row.getParent();
        row.performClick();
        return screen(M7proRobotMainActivity_.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void awaitState(Activity robot, int state) {
        String text = robot.getString(state);
        await(() -> text.equals(text(robot, R.id.tv_act_clear_state)));
    }

    @Test
    public void cleanPauseAndDock() {
        M7proRobotMainActivity_ robot = m7();
        awaitState(robot, R.string.pc_fullcharge);
        click(robot, R.id.ll_clean_openorstop);
        awaitState(robot, R.string.pc_sweep);
        click(robot, R.id.ll_clean_openorstop);
        awaitState(robot, R.string.pc_stoping);
        click(robot, R.id.ll_charge_state);
        awaitState(robot, R.string.pc_recharging);
    }
}
