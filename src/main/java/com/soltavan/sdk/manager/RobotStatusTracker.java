/*
 * Builds a status object for one thing and fills it in on background tasks run through
 * ExecutorUtils. The constructor registers the thing for resubscription and queues a
 * ThingDescribeTask. That task sets the type, firmware and admin details, then queues a
 * ShadowFetchTask, which reads the shadow and posts the status. Both tasks write to this tracker's
 * single status object.
 */
package com.soltavan.sdk.manager;

import android.content.Context;

import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.mode.AwsRobotStatus;

import java.util.Map;

public class RobotStatusTracker {

    String thingName;
    AwsRobotStatus status;
    Context context;

    public RobotStatusTracker(Context context, String mThingName, String nick_name) {
        this.thingName = mThingName;
        this.context = context;
        status = new AwsRobotStatus();
        status.setThing_Name(thingName);
        status.setThing_nick_name(nick_name);

        // getInstance() does not build a session. If none exists yet, the thing is not added to
        // the map and later resubscription will not include it.
        IotConnectionManager mi = IotConnectionManager.getInstance();
        if (mi != null) {
            Map<String, String> stringStringMap = mi.getSubscribedThings();
            stringStringMap.put(mThingName, "");
        }
        this.fetchThingDescription();
    }

    private void fetchThingDescription() {
        ExecutorUtils.execute(new ThingDescribeTask(this));
    }

    private void publishShadowUpdateRequest() {
        String updateTopic = "$aws/things/" + this.thingName + "/shadow/update/documents";
        IotConnectionManager.getInstance().subscribeTopic(updateTopic);
    }

    /**
     * Package-private so ShadowFetchTask can queue a new attempt with one fewer retry.
     */
    final void fetchShadow(int retries) {
        ExecutorUtils.execute(new ShadowFetchTask(this, retries));
    }
}
