package com.soltavan.sdk.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvato.AppTestCase;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.view.AADeviceUseremView;
import com.norvato.standin.CameraRobot;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;
import com.soltavan.sdk.manager.loginmanager.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CameraRobotTest extends AppTestCase {

    private String thing;

    /** Logged in with a camera robot on its dock bound to the account: opens it from the device list. */
    private RobotCtrlActivity cameraRobot() {
        thing = "psnc-vs-" + System.nanoTime();
        Store store = CloudStandIn.store();
        Store.Account account = store.addAccount(thing + "@example.com", "password1", "Cam");
        account.token = "camera-token-" + thing;
        store.addDevice(account.username, thing, "CleanRobot", "Camera", "Camera", "Camera", null);
        CameraRobot.add(thing);
        savedLogin(account);
        MainActivity_ main = open(MainActivity_.class, new Intent());
        SwipeRecyclerView rows = main.findViewById(com.norvato.robot.R.id.lv_buy_device);
        await(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0).findViewById(com.norvato.robot.R.id.tv_device_name);
        while (!(row instanceof AADeviceUseremView)) row = (View) row.getParent();
        row.performClick();
        return next(RobotCtrlActivity.class);
    }

    /** The title bar shows that status text. */
    private static boolean titled(RobotCtrlActivity ctrl, int status) {
        return shows(ctrl.titleView, ctrl.getString(status));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private String reported(String key) {
        return CameraRobot.reported(thing).get(key).getAsString();
    }

    private static boolean topDrawable(TextView view, int drawable) {
        return view.getCompoundDrawables()[1].getConstantState() == view.getResources().getDrawable(drawable).getConstantState();
    }

    @Test
    public void startStopAndFanFromTheListRow() {
        RobotCtrlActivity ctrl = cameraRobot();
        TextView clean = ctrl.findViewById(R.id.gyro_txt_clean);
        await(clean::isEnabled);
        await(() -> titled(ctrl, R.string.robot_status_seat));

        click(ctrl, R.id.gyro_txt_clean);
        await(() -> "AutoClean".equals(reported("working_status")));
        await(() -> titled(ctrl, R.string.plan_clean));
        assertEquals(ctrl.getString(R.string.gyro_stop), clean.getText().toString());

        click(ctrl, R.id.gyro_txt_clean);
        await(() -> "Standby".equals(reported("working_status")));
        await(() -> titled(ctrl, R.string.robot_status_guarding));
        assertEquals(ctrl.getString(R.string.start_clean), clean.getText().toString());

        click(ctrl, R.id.gyro_txt_fan);
        click(ctrl, R.id.visual_fan_strong);
        await(() -> "Strong".equals(reported("fan_status")));
        assertTrue(topDrawable(ctrl.fanButton, R.drawable.img_feng_strong));
    }
}
