/*
 * Click handler that passes the deploy page's deployBean to DeploySimpleConnActivity under the
 * intent_bean key and then finishes the deploy page, so the new page replaces it.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;
import android.view.View;

import com.soltavan.sdk.utils.ActivityNavigator;

/**
 * 兼容性连接按钮监听
 */
class DeployConnClickListener implements View.OnClickListener {
    final SmarkAndApDeployActivity activity;

    DeployConnClickListener(SmarkAndApDeployActivity deploySoftActivity) {
        activity = deploySoftActivity;
    }

    @Override
    public void onClick(View v) {
        Bundle intentBundle = new Bundle();
        intentBundle.putParcelable("intent_bean", activity.deployBean);
        ActivityNavigator.startActivity(activity.activity, DeploySimpleConnActivity.class, intentBundle);
        activity.finishActivity();
    }
}
