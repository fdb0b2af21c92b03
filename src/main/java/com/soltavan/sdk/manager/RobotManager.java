/*
 * Static entry points that rename or delete a device through CloudRequests and return its boolean
 * result. Delete returns false for an empty or null thing name without sending any request.
 */
package com.soltavan.sdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.soltavan.sdk.utils.CloudRequests;

public class RobotManager {

    public static boolean modifyNickName(Context context, String thingName, String nickName) {
        return CloudRequests.renameDevice(context, thingName, nickName);
    }

    public static boolean deleteGritDevice(Context context, String thingName) {

        if (TextUtils.isEmpty(thingName)) {
            Log.e("request error", "device id is empty");
            return false;
        }
       return CloudRequests.deleteDevice(context, thingName);
    }
}
