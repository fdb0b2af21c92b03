/*
 * Checks that messages the robot SDK posts on EventBus as LdMsgEvent change the robot's record in
 * the CloudStandIn store. Each test posts an event, then awaits the change. await lets the main
 * looper run for up to 30 seconds until the store shows it.
 */
package com.aliyun.iot.ilop.demo;

import com.aliyun.iot.ilop.demo.morefunction.ControlActivity;
import com.ldrobot.control.javabean.LdMsgEvent;
import com.norvato.AppTestCase;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity_;
import com.norvato.robot.activity.airfryer.Kitchen;
import com.norvato.standin.CloudStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ProRobotTest extends AppTestCase {

    @Test
    public void aProRobotOpensTheSdkHomePageAndItsRenameReachesTheCloud() {
        MainActivity_ main = Kitchen.home("CleanRobot", "pro-product", "Pro", "Pro", new Object[0]);
        ControlActivity home = Kitchen.open(main, ControlActivity.class);
        // The name is checked before the event, so the later await shows that the event changed
        // it.
        assertEquals("My cooker", Kitchen.text(home, R.id.tv_robot_name));

        // Event code 0 carries the new name as its text.
        EventBus.getDefault().post(new LdMsgEvent(0, Kitchen.devId, "Hall robot"));
        await(() -> "Hall robot".equals(CloudStandIn.store().devices.stream()
                .filter(d -> d.sn.equals(Kitchen.devId)).findFirst().get().name));
    }

    /** The SDK's share, unshare (its "86-" prefix dropped) and delete messages change the robot in the cloud. */
    @Test
    public void theSdksShareUnshareAndDeleteReachTheCloud() {
        Kitchen.home("CleanRobot", "pro-product", "Pro", "Pro", new Object[0]);
        CloudStandIn.store().addAccount("profriend@example.com", "secret1", "Friend");
        EventBus.getDefault().post(new LdMsgEvent(2, Kitchen.devId, "profriend@example.com"));
        await(() -> CloudStandIn.store().shares.stream().anyMatch(s -> s.sn.equals(Kitchen.devId) && s.to.equals("profriend@example.com")));

        // The unshare event carries the prefixed account text the SDK sends; the await passes only
        // once no share for this robot is left.
        EventBus.getDefault().post(new LdMsgEvent(3, Kitchen.devId, "86-profriend@example.com"));
        await(() -> CloudStandIn.store().shares.stream().noneMatch(s -> s.sn.equals(Kitchen.devId)));

        // Code 1 needs no text. The test passes once no device with this serial remains.
        EventBus.getDefault().post(new LdMsgEvent(1, Kitchen.devId, ""));
        await(() -> CloudStandIn.store().devices.stream().noneMatch(d -> d.sn.equals(Kitchen.devId)));
    }
}
