/*
 * Back action for the deploy screen. When deployState is 5 it sends the finish broadcast and does
 * not finish this activity here; otherwise it posts EventBean 2025 on the default EventBus, then
 * finishes the activity itself.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.soltavan.sdk.mode.EventBean;

import org.greenrobot.eventbus.EventBus;

/** 点击事件：状态为 5 时发送结束广播，否则发送事件并关闭页面。 */
final class DeployBackClickListener implements View.OnClickListener {

    private final SmarkAndApDeployActivity activity;

    DeployBackClickListener(SmarkAndApDeployActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.deployState == 5) {
            Intent intentUpdateInfo = new Intent("com_soltavan_sdk_activity_finish");
            activity.sendBroadcast(intentUpdateInfo);
        } else {
            // Posted before finish so subscribers learn of the exit while this screen still
            // exists.
            EventBus.getDefault().post(new EventBean(2025));
            activity.finish();
        }
    }
}
