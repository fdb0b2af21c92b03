package com.norvato.robot.activity.robot.D500;

import android.content.Intent;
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

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class D500Test extends AppTestCase {

    private static final AtomicInteger SERIAL = new AtomicInteger();
    private String sn;

    /** Logged in with a D500 bound to the account: opens it from the device list. */
    private RobotMainActivity_ d500() {
        sn = "LDSD500" + SERIAL.incrementAndGet();
        Store store = CloudStandIn.store();
        Store.Account account = store.addAccount("d500@example.com", "password1", "Dee");
        account.token = "d500-token-" + sn;
        store.addDevice(account.username, sn, "CleanRobot", "811_LDS", "D500", "LDS", "D500");
        RobotStandIn.robot(sn);
        SharedPreferencesInterface_ preferences = ProscenicApplication.getSharedPreference();
        preferences.token().put(account.token);
        preferences.username().put(account.username);
        preferences.isLogout().put(false);
        preferences.countryServer().put("eu");
        MainActivity_ main = open(MainActivity_.class, new Intent());
        SwipeRecyclerView list = main.findViewById(R.id.lv_buy_device);
        await(() -> list.getChildCount() > 0);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the device list started before the row is tapped
        }
        android.view.View row = list.getChildAt(0).findViewById(R.id.tv_device_name);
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
        click(robot, R.id.ll_clean_openorstop);
        await(() -> "sweep".equals(RobotStandIn.robot(sn).mode));
        String cleaning = robot.getString(R.string.pc_sweep);
        await(() -> cleaning.equals(text(robot, R.id.tv_act_clear_state)));
    }
}
