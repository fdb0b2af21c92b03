/*
 * Each run, while the setup activity is resumed, checks Wi-Fi and reposts connectionCheck after
 * 1000 ms; once resumed is false, nothing is reposted.
 */
package com.soltavan.sdk.activity;

class DeploySimpleConnRetryTask implements Runnable {
    final DeploySimpleConnActivity activity;

    DeploySimpleConnRetryTask(DeploySimpleConnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.resumed) {
            activity.proceedIfWifiConnected();
            activity.handler.postDelayed(activity.connectionCheck, 1000L);
        }
    }
}
