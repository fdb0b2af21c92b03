/*
 * Adds a member to a shared device through ShareDeviceActivity.buildShareRequest. On success it
 * shows a toast, sets RESULT_OK and closes the screen. On failure it only dismisses the loading
 * dialog.
 */
package com.soltavan.sdk.activity;

import android.app.Activity;
import android.widget.Toast;

import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.view.LoadingDialogHelper;

import java.util.List;

class ShareAddFamilyCallback extends AsyncRequest<String> {
    final ShareDeviceActivity activity;final List memberList;

    ShareAddFamilyCallback(ShareDeviceActivity activity, List list) {
        this.activity = activity;
        memberList = list;
    }

    @Override
    public void onFail(ResponseBean<String> result) {
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
        Logger2.logDebug("添加结果成功", result.getObject());

        LoadingDialogHelper.dismiss();

        Toast.makeText(activity.activity, R.string.robotAddFamily_add_yes, Toast.LENGTH_LONG).show();
        // RESULT_OK lets the caller know that a member was added.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // Only the first element is sent, so the list must be non-empty and its first element must
        // be a String.
        ResponseBean<String> bean = activity.buildShareRequest((String) memberList.get(0));
        Logger2.logDebug("添加结果", bean.getObject());


        return bean;
    }
}
