// Stands in for com.ldrobot.ldhelper.SdkHelper (ldrobot robot SDK, not served; the SDK holds the
// whole UI of its "Pro" robots). The home page here is the demo control screen for the robot.
package com.ldrobot.ldhelper;

import android.app.Activity;
import android.content.Intent;

import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.morefunction.ControlActivity;
import com.ldrobot.control.base.MyApplication;
import com.tuya.smart.sdk.bean.DeviceBean;

public class SdkHelper {
    private static boolean shareHidden;

    /** A robot shared with this user hides the SDK's share entry. */
    public static void hideShareDevice(Boolean isShare) {
        shareHidden = Boolean.TRUE.equals(isShare);
    }

    public static void startHomePage(Activity activity, String devId, long homeId, int countryCode, DeviceBean device) {
        MyApplication.getMyApplication().setUserData(new UserData(devId, device.getName(),
                Boolean.TRUE.equals(device.getIsOnline())));
        activity.startActivity(new Intent(activity, ControlActivity.class));
    }
}
