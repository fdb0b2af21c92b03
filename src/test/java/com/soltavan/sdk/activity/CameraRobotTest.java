package com.soltavan.sdk.activity;

import com.norvato.AppTestCase;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.airfryer.Kitchen;
import com.soltavan.sdk.manager.loginmanager.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CameraRobotTest extends AppTestCase {

    /** The camera cloud's MQTT link can't be reached here (see the report), so the robot stays offline. */
    @Test
    public void theCameraRowOpensTheRobotControlScreenForThatRobot() {
        MainActivity_ main = Kitchen.home("CleanRobot", "camera-product", "Camera", "", new Object[0]);
        RobotCtrlActivity ctrl = Kitchen.open(main, RobotCtrlActivity.class);
        assertEquals(Kitchen.devId, ctrl.robotStatus.getThing_Name());
        assertFalse(ctrl.findViewById(R.id.gyro_txt_clean).isEnabled());
    }
}
