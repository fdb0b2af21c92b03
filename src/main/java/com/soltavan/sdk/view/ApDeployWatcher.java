/*
 * Polls once a second, on the handler's thread, for the robot hotspot connection; once it is
 * connected, opens SmarkAndApDeployActivity with the stored extras plus an AP_WIFI_CONFIG flag.
 * start stores the bundle, sets polling and schedules PollRunnable, which checks and reposts
 * itself while polling is true. pause and cancelPolling only drop queued callbacks and leave
 * polling set, so resume checks at once and restarts the loop. stop clears polling, after which
 * resume does nothing.
 */
package com.soltavan.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.soltavan.sdk.activity.SmarkAndApDeployActivity;
import com.soltavan.sdk.utils.ActivityNavigator;
import com.soltavan.sdk.utils.RobotStatusUtils;

/**
 * 每秒检测一次设备热点的连接，连接后跳转AP配网页面
 */
public class ApDeployWatcher {

    boolean polling = false;
    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates
     * this watcher.
     */
    Handler handler = new Handler();
    Runnable pollRunnable = new PollRunnable(this);
    private Context context;
    private Bundle extras;

    public ApDeployWatcher(Context context) {
        this.context = context;
    }

    // 检测网络连接
    final void checkNetwork() {
        if (RobotStatusUtils.isRobotWifiConnected(context)) {
            launchDeployActivity();
        }
    }

    // 跳转AP配网页面
    private void launchDeployActivity() {
        // Without a bundle from start, a detected connection launches nothing and polling carries
        // on.
        if (null == extras) {
            return;
        }

        extras.putBoolean("AP_WIFI_CONFIG", true);
        ActivityNavigator.launch(context, SmarkAndApDeployActivity.class, extras);
        stop();
    }

    public void start(Bundle bundle) {
        extras = bundle;
        polling = true;
        // Dropping pending callbacks before posting keeps a single poll chain when start is called
        // repeatedly.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(pollRunnable, 1000L);
    }

    public void pause() {
        handler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        if (!polling) {
            return;
        }

        checkNetwork();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(pollRunnable, 1000L);
    }

    public void stop() {
        polling = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void cancelPolling() {
        handler.removeCallbacksAndMessages(null);
    }
}
