/*
 * Opens ShareDeviceActivity for a result with request code 1101, passing the
 * SRelationHandActivity's robotStatus as the parcelable "intent_robot_bean". The result comes back
 * to that activity's onActivityResult under code 1101.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

//点击分享设备，跳转至分享设备界面，并把机器人信息带过去
class ShareDeviceClickListener implements View.OnClickListener 
{
    final SRelationHandActivity activity;

    ShareDeviceClickListener(SRelationHandActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) 
    {
        //机器人信息bean
        Bundle extras = new Bundle();
        extras.putParcelable(
                "intent_robot_bean", 
                activity.robotStatus
        );
        activity.startActivityForResult(
                new Intent(
                        activity.activity,
                        ShareDeviceActivity.class
                ).putExtras(extras), 
                1101);
    }
}
