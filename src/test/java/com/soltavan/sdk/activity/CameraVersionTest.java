/*
 * Checks a camera robot's firmware upgrade, set up by CameraScheduleTest.robot with the offered
 * version as its argument. One test starts from the settings' check row and goes through the
 * version and upgrade screens. The other starts from the prompt that the robot screen shows by
 * itself.
 */
package com.soltavan.sdk.activity;

import android.app.Dialog;

import com.norvato.AppTestCase;
import com.norvato.robot.activity.airfryer.Kitchen;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.view.BottomConfirmDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.soltavan.sdk.activity.CameraScheduleTest.details;
import static com.soltavan.sdk.activity.CameraScheduleTest.robot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CameraVersionTest extends AppTestCase {

    @Test
    public void anOfferedFirmwareIsFoundAndInstalledFromTheSettings() {
        SRobotDetailActivity details = details(robot("1.1.0"));
        click(details, R.id.robotDetail_rl_check);
        RobotVersionActivity version = next(RobotVersionActivity.class);
        // The robot is at 1.0.0 here: the version screen shows that as the current version and
        // 1.1.0 as the new one.
        assertEquals(version.getString(R.string.version_old, "1.0.0"), Kitchen.text(version, R.id.checkVersion_txt_info));
        assertEquals(version.getString(R.string.version_new, "1.1.0"), Kitchen.text(version, R.id.checkVersion_txt_version));

        click(version, R.id.checkVersion_txt_check);
        RobotVersionStateActivity state = next(RobotVersionStateActivity.class);
        await(() -> state.getString(R.string.version_update_yes).equals(Kitchen.text(state, R.id.checkVersion_txt_update)));
        // The settings screen, still open underneath, shows the new number once the upgrade has
        // run.
        await(() -> "1.1.0".equals(Kitchen.text(details, R.id.robotDetail_txt_num)));
        click(state, R.id.checkVersion_txt_check);
        // After the upgrade, the same check button closes the upgrade screen.
        assertTrue(state.isFinishing());
    }

    @Test
    public void theRobotScreenPromptsForAnOfferedFirmwareAndOpensItsUpgrade() {
        robot("2.0.0");
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomConfirmDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.bottom_dialog_confirm).performClick();
        // The upgrade screen for that robot and version (its run is the test above).
        RobotVersionStateActivity state = next(RobotVersionStateActivity.class);
        // The upgrade screen receives the version to install in the CheckVersionResponse
        // parcelable under intent_robot_bean.
        assertEquals("2.0.0", ((com.soltavan.sdk.mode.CheckVersionResponse) state.getIntent().getExtras().getParcelable("intent_robot_bean")).getUpgrade_Version());
    }
}
