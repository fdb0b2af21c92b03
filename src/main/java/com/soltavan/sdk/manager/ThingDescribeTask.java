/*
 * Looks up a thing's description and copies its type name and its firmware_version and sub_type
 * attributes into the tracker's status. It marks the thing admin when the admin attribute equals
 * the logged-in identity id, compared case-insensitively. A null result or an error while reading
 * attributes, such as a missing admin attribute, skips the remaining steps. The five-try shadow
 * fetch is queued in every case, so a status is still sought.
 */
package com.soltavan.sdk.manager;

import com.amazonaws.services.iot.model.DescribeThingResult;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.UserInfoStore;

import java.util.Map;

class ThingDescribeTask implements Runnable {
    final RobotStatusTracker tracker;

    ThingDescribeTask(RobotStatusTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        DescribeThingResult describeThingResult = CloudRequests.describeThing(tracker.thingName);
        if (describeThingResult != null) {
            try {
                Map<String, String> attributes = describeThingResult.getAttributes();
                String admin = attributes.get("admin");
                String firmware_version = attributes.get("firmware_version");
                String sub_type = attributes.get("sub_type");
                tracker.status.setRobotType(describeThingResult.getThingTypeName());
                tracker.status.setFirmware_version(firmware_version);
                tracker.status.setSub_type(sub_type);
                LoginResultInfo mLoginResultInfo = UserInfoStore.getInstance(tracker.context).getLoginResult();

                if (mLoginResultInfo != null && admin.equalsIgnoreCase(mLoginResultInfo.getIdentity_Id())) {
                    tracker.status.setAdmin(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tracker.fetchShadow(5);
    }
}
