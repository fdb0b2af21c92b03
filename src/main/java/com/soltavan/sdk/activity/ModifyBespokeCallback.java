/*
 * Sends a ModifierBespokeRequest, already built by DeviceBespokeActivity, to the cloud through
 * CloudRequests.modifyBespoke with the activity's lambda factory. Both outcomes dismiss the
 * loading dialog. Failure also logs the response object and shows an error toast, while success
 * only logs.
 */
package com.soltavan.sdk.activity;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.mode.BaseLambdaResultInfo;
import com.soltavan.sdk.mode.ModifierBespokeRequest;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.ToastUtil2;
import com.soltavan.sdk.view.LoadingDialogHelper;

class ModifyBespokeCallback extends AsyncRequest<BaseLambdaResultInfo> {
    final ModifierBespokeRequest request;

    ModifyBespokeCallback(DeviceBespokeActivity activity, ModifierBespokeRequest request) {
        super();
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> response) {
        LoadingDialogHelper.dismiss();
        Logger2.logDebug("修改失败", response.getObject().toString());
        ToastUtil2.show(activity.activity, R.string.toast_hand_error);
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> response) {
        Logger2.logDebug("修改成功", "-----------------");
        LoadingDialogHelper.dismiss();
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        // The request is used exactly as the activity built it; this class never changes it.
        return CloudRequests.modifyBespoke(request, IotConnectionManager.getInstance(activity.activity).getLambdaFactory());
    }

    final DeviceBespokeActivity activity;
}
