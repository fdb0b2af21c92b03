package com.soltavan.sdk.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvato.AppTestCase;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.airfryer.Kitchen;
import com.norvato.robot.view.AADeviceUseremView;
import com.norvato.standin.CameraRobot;
import com.norvato.standin.CloudStandIn;
import com.norvato.standin.Store;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = HostLinux.class)
public class CameraRobotTest extends AppTestCase {

    /**
     * Set by cameraRobot; the reported-state helpers and CameraDetailsTest read it.
     */
    String thing;

    /** Logged in with a camera robot on its dock bound to the account: opens it from the device list. */
    RobotCtrlActivity cameraRobot() {
        // The nanoTime suffix gives every call its own robot and account.
        thing = "psnc-vs-" + System.nanoTime();
        Store store = CloudStandIn.store();
        Store.Account account = store.addAccount(thing + "@example.com", "password1", "Cam");
        account.token = "camera-token-" + thing;
        store.addDevice(account.username, thing, "CleanRobot", "Camera", "Camera", "Camera", null);
        CameraRobot.add(thing);
        savedLogin(account);
        MainActivity_ main = open(MainActivity_.class, new Intent());
        SwipeRecyclerView rows = main.findViewById(com.norvato.robot.R.id.lv_buy_device);
        // The list may still be empty when the screen opens.
        await(() -> rows.getChildCount() > 0);
        // The list has signed in to the camera cloud by the time a user taps the row.
        await(IotConnectionManager::isMqttConnected);
        // The first row's name view; its parents are climbed to the AADeviceUseremView, which is
        // the view that is clicked.
        View row = rows.getChildAt(0).findViewById(com.norvato.robot.R.id.tv_device_name);
        while (!(row instanceof AADeviceUseremView)) row = (View) row.getParent();
        row.performClick();
        return next(RobotCtrlActivity.class);
    }

    /** The title bar shows that status text. */
    private static boolean titled(RobotCtrlActivity ctrl, int status) {
        return shows(ctrl.titleView, ctrl.getString(status));
    }

    /**
     * A TextView ends the branch: the result is true only if its whole text matches.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    private String reported(String key) {
        // Gson's get returns null for a missing key, so this needs the key to be present in the
        // robot's reported state.
        return CameraRobot.reported(thing).get(key).getAsString();
    }

    private static boolean topDrawable(TextView view, int drawable) {
        // Index 1 of the compound drawables is the top one. Each getDrawable call makes a new
        // drawable, but drawables from one resource share a constant state, so the constant states
        // are compared.
        return view.getCompoundDrawables()[1].getConstantState() == view.getResources().getDrawable(drawable).getConstantState();
    }

    @Test
    public void startStopAndFanFromTheListRow() {
        RobotCtrlActivity ctrl = cameraRobot();
        TextView clean = ctrl.findViewById(R.id.gyro_txt_clean);
        await(clean::isEnabled);
        // On the dock, the title shows the seat status.
        await(() -> titled(ctrl, R.string.robot_status_seat));

        // The same button starts and stops; its label switches between gyro_stop and start_clean.
        click(ctrl, R.id.gyro_txt_clean);
        await(() -> "AutoClean".equals(reported("working_status")));
        await(() -> titled(ctrl, R.string.plan_clean));
        assertEquals(ctrl.getString(R.string.gyro_stop), clean.getText().toString());

        click(ctrl, R.id.gyro_txt_clean);
        await(() -> "Standby".equals(reported("working_status")));
        await(() -> titled(ctrl, R.string.robot_status_guarding));
        assertEquals(ctrl.getString(R.string.start_clean), clean.getText().toString());

        click(ctrl, R.id.gyro_txt_fan);
        // The fan button opens a choice, and strong is picked.
        click(ctrl, R.id.visual_fan_strong);
        await(() -> "Strong".equals(reported("fan_status")));
        // The fan button's top icon changes to the strong one.
        assertTrue(topDrawable(ctrl.fanButton, R.drawable.img_feng_strong));
    }

    @Test
    public void theRemoteControlDrivesTheRobotWhileItsJoystickIsPressed() {
        RobotCtrlActivity ctrl = cameraRobot();
        await(() -> titled(ctrl, R.string.robot_status_seat));
        click(ctrl, R.id.gyro_txt_more);
        // A tap while a panel fades in is ignored, so the user waits for the menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        click(ctrl, R.id.gyro_txt_direction);
        View joystick = ctrl.findViewById(R.id.gyro_ctrlView);
        await(() -> joystick.isShown() && joystick.getHeight() > 0);

        // Centred across, a tenth of the way down the joystick.
        float x = joystick.getWidth() / 2f, y = joystick.getHeight() * 0.1f;
        // The press alone drives the robot; no move event is sent.
        joystick.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        await(() -> "DirectionControl".equals(reported("working_status")));
        assertTrue(titled(ctrl, R.string.robot_status_ctrl));
        // Up over the back arrow with no move in between.
        joystick.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, joystick.getHeight() * 0.9f, 0));
        await(() -> "Standby".equals(reported("working_status")));
    }

    /** A drag on the map, in fractions of its view. */
    private static void drag(View map, float x1, float y1, float x2, float y2) {
        // Fractions scale with the view: for example, 0.1 on a map 720 wide is x 72.
        int w = map.getWidth(), h = map.getHeight();
        // Down at 0 ms, a move at 10 ms and up at 20 ms make one straight stroke to the end point.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1 * w, y1 * h, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x2 * w, y2 * h, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x2 * w, y2 * h, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int lines() {
        // The array is flat, and its size divided by four is the count, so 16 entries read as 4
        // lines.
        return CameraRobot.reported(thing).getAsJsonArray("virtual_line_info").size() / 4;
    }

    @Test
    public void theLiveMapTakesUpToFourVirtualWallsAndDeletesThem() {
        RobotCtrlActivity ctrl = cameraRobot();
        View map = ctrl.findViewById(R.id.visual_graphicsView);
        TextView line = ctrl.findViewById(R.id.visual_line);
        // The time label reading 10 is taken as the map being ready.
        await(() -> ctrl.getString(R.string.gyro_time, 10).equals(Kitchen.text(ctrl, R.id.gyro_txt_time)));

        // Short lines in the four corners: the map is zoomed in, and a press near a line deletes it.
        float[][] corners = {{0.1f, 0.1f}, {0.8f, 0.1f}, {0.1f, 0.9f}, {0.8f, 0.9f}};
        for (int i = 0; i < 4; i++) {
            click(ctrl, R.id.visual_line);
            // Each line is horizontal and a tenth of the width long.
            drag(map, corners[i][0], corners[i][1], corners[i][0] + 0.1f, corners[i][1]);
            // A final copy for the lambda, since i changes.
            int drawn = i + 1;
            await(() -> lines() == drawn);
        }
        // After four lines, the wall button is dimmed to half.
        assertEquals(0.5f, line.getAlpha(), 0f);
        click(ctrl, R.id.visual_line);
        // A fifth drag in the middle; the count after the delete below is three, so this drag
        // added no line.
        drag(map, 0.45f, 0.5f, 0.55f, 0.5f);

        click(ctrl, R.id.visual_del);
        // A press without movement on the midpoint of the first line, which runs from 0.1 to 0.2
        // across at 0.1 down.
        drag(map, 0.15f, 0.1f, 0.15f, 0.1f);
        await(() -> lines() == 3);
        // Below four lines, the button is back at full alpha.
        assertEquals(1f, line.getAlpha(), 0f);
    }

    @Test
    public void aDoubleTapOnTheMapZooms() {
        RobotCtrlActivity ctrl = cameraRobot();
        // Touches go to the graphics view's parent.
        View map = (View) ctrl.findViewById(R.id.visual_graphicsView).getParent();
        await(() -> ctrl.getString(R.string.gyro_time, 10).equals(Kitchen.text(ctrl, R.id.gyro_txt_time)));
        float before = ctrl.attacher.getScale(), x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        // Two taps 100 ms apart at the centre, each lasting 50 ms, make the double tap.
        for (int down : new int[]{0, 100}) {
            map.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The scale must change by more than 0.01.
        assertNotEquals(before, ctrl.attacher.getScale(), 0.01f);
    }

    /** The animation playing: its drawn frame shows the square in that colour. */
    private static boolean playing(GifImageView gif, int colour) {
        GifDrawable drawable = (GifDrawable) gif.getDrawable();
        return gif.getVisibility() == View.VISIBLE && drawable.isPlaying()
                && drawable.getCurrentFrame().getPixel(17, 24) == colour;
    }

    @Test
    public void backToDockAndEdgeCleanPlayTheirAnimations() {
        RobotCtrlActivity ctrl = cameraRobot();
        GifImageView gif = ctrl.findViewById(R.id.gif_image);
        await(() -> titled(ctrl, R.string.robot_status_seat));

        // Back to dock: Backcharging is reported, the charge title shows and the first animation
        // plays.
        click(ctrl, R.id.gyro_txt_back);
        await(() -> "Backcharging".equals(reported("working_status")));
        await(() -> titled(ctrl, R.string.robot_status_charge));
        assertTrue(playing(gif, 0xff2e9e4f));

        // Edge clean is reported in turn, with its own title and its own animation colour.
        click(ctrl, R.id.visual_clean_edge);
        await(() -> "EdgeClean".equals(reported("working_status")));
        await(() -> titled(ctrl, R.string.edge_clean));
        assertTrue(playing(gif, 0xff2f6fd8));
    }
}
