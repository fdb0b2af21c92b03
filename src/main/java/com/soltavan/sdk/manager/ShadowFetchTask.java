/*
 * Reads one thing's shadow through the IoT data client, copies the reported fields into the
 * tracker's status and posts it as EventBean 8132. On any failure, such as a missing state,
 * reported or connected value, a new task with one fewer retry is queued until the count would
 * reach zero. Starting from 5 this gives five attempts in total.
 */
package com.soltavan.sdk.manager;

import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.RobotStatusUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class ShadowFetchTask implements Runnable {
    final RobotStatusTracker tracker;
    final int retries;

    ShadowFetchTask(RobotStatusTracker tracker, int retries) {
        this.tracker = tracker;
        this.retries = retries;
    }

    @Override
    public void run() {
        // getInstance(context) builds the session when none exists, so this call can start a full
        // setup from the stored login.
        String s = CloudRequests.getShadow(tracker.thingName,
                IotConnectionManager.getInstance(tracker.context).getDataClient());
        try {
            JSONObject retrieveJson = new JSONObject(s);
            JSONObject state = (JSONObject) retrieveJson.get("state");
            JSONObject reported = (JSONObject) state.get("reported");
            String connected = (String) reported.get("connected");
            // Online is only ever set to true here; any other connected value leaves the field
            // unchanged.
            if (connected.equalsIgnoreCase("true")) {
                tracker.status.setOnline(true);
            }

            RobotStatusUtils.parseReportedStatus(tracker.status, reported);
            EventBus.getDefault().post(new EventBean(8132, tracker.status));
        } catch (Exception e) {
            e.printStackTrace();
            if (retries - 1 <= 0) {
                return;
            }
            tracker.fetchShadow(retries - 1);
        }
    }
}
