/*
 * Runs the deployment progress bar and stage changes on the activity's handler. Message 201 ticks
 * every 100 ms while the current stage is within its time budget, and shows the connect error once
 * the budget runs out. Message 202 animates between the two percentages in arg1 and arg2, then
 * starts the next stage's work. Message 103 queries the device list and message 200 starts a Wi-Fi
 * scan. All of these read and write the activity's shared deployState and stateStartTime.
 */
package com.soltavan.sdk.activity;

import android.os.Handler;
import android.os.Message;

import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.AppUtils2;
import com.soltavan.sdk.utils.Logger2;

class DeployHandlerCallback implements Handler.Callback {

    final SmarkAndApDeployActivity activity;

    DeployHandlerCallback(SmarkAndApDeployActivity owner) {
        activity = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 201:
                // Elapsed milliseconds since the current stage began, mapped onto one 220000 ms
                // scale. For example, stage 1 at 13000 ms gives 13000*100/220000 = 5 percent.
                // Stage 2 is offset by 65000, so 10000 ms there gives 75000*100/220000 = 34.
                int past = (int) (System.currentTimeMillis() - activity.stateStartTime);
                if (activity.deployState == 1 && past <= 65000) {
                    updateProgress(past * 100 / 220000);
                    activity.handler.sendEmptyMessageDelayed(201, 100);
                } else if (activity.deployState == 2 && past <= 35000) {
                    updateProgress((65000 + past) * 100 / 220000);
                    activity.handler.sendEmptyMessageDelayed(201, 100);
                } else if (activity.deployState == 3 && !activity.isApMode && past <= 120000) {
                    updateProgress((100000 + past) * 100 / 220000);
                    activity.handler.sendEmptyMessageDelayed(201, 100);
                } else if (activity.deployState == 4 && past <= 120000) {
                    updateProgress((100000 + past) * 100 / 220000);
                    activity.handler.sendEmptyMessageDelayed(201, 100);
                } else {
                    activity.showConnectError();
                }
                break;
            case 202:
                past = (int) (System.currentTimeMillis() - activity.stateStartTime);
                // The 202 animation lasts 6000 ms for stage 2 outside AP mode, and 1000 ms in
                // every other case.
                if (activity.deployState == 2 && !activity.isApMode)
                    activity.configDelay = 6000;
                else
                    activity.configDelay = 1000;
                if (past < activity.configDelay) {
                    // Linear step from arg1 to arg2. With arg1 30, arg2 45 and a 1000 ms delay,
                    // 500 ms gives 500*15/1000+30 = 37. The message is posted again with the same
                    // args.
                    updateProgress(past * (msg.arg2 - msg.arg1) / activity.configDelay + msg.arg1);
                    activity.handler.sendMessageDelayed(activity.handler.obtainMessage(202, msg.arg1, msg.arg2), 100);
                } else {
                    // When the animation ends in stage 2, the stage clock and the 201 ticker
                    // restart, and sending begins. AP mode binds to the robot's network; otherwise
                    // the SmarkConfig request is queued.
                    if (activity.deployState == 2) {
                        activity.stateStartTime = System.currentTimeMillis();
                        activity.handler.sendEmptyMessageDelayed(201, 100);
                        if (activity.isApMode) {
                            activity.bindProcessToNetwork();
                        } else {
                            requestSmarkConfig();
                        }
                    } else if (activity.deployState == 3) {
                        if (activity.isApMode) {
                            activity.reconnectOwnWifi();
                        }
                        activity.stateStartTime = System.currentTimeMillis();
                        activity.handler.sendEmptyMessageDelayed(201, 100);
                    } else if (activity.deployState == 5) {
                        activity.stateStartTime = System.currentTimeMillis();
                        activity.finish();
                    }
                }
                break;

            case 103:
                Logger2.logDebug("从服务器中请求thing列表", "WHAT_GET_SHADOW");
                activity.queryDeviceStatus(msg.arg1);
                break;

            case 200:
                activity.wifiManager.startScan();
                break;
        }
        // Returns true for every message, including unknown ones, so the handler treats all of
        // them as consumed.
        return true;
    }

    /**
     * Queues a SmarkConfigRequest on the executor. SmarkConfigRequest calls this again on failure
     * to retry.
     */
    final void requestSmarkConfig() {
        Logger2.logDebug("smarkConfig配置方式配置", "yes");
        ExecutorUtils.execute(new SmarkConfigRequest(this));
    }

    private void updateProgress(int p) {
        activity.progressBar.setProgress(p);
        // The text label follows the bar: 36 dp plus progressWidth scaled by progress. For
        // example, progressWidth 600 at 50 percent adds 300 px.
        activity.progressParams.leftMargin = AppUtils2.dpToPx(activity.activity, 36f) + activity.progressWidth * activity.progressBar.getProgress() / 100;
        activity.progressText.setText(activity.getString(R.string.percent_d, p));
        activity.progressText.setLayoutParams(activity.progressParams);
        // The flag is set before the query runs, so passing 80 percent starts at most one query.
        // No query starts once stage 5 is reached.
        if (activity.deployState == 5 || activity.eventHandled) {
            return;
        }
        if (p > 80) {
            activity.eventHandled = true;
            Logger2.logDebug("从Progress中进入请求：", "------");
            activity.queryDeviceStatus(10);
        }
    }
}
