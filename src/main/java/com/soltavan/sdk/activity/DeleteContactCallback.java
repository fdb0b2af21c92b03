/*
 * Removes a shared contact from a device through the cloud and then refreshes the relation list of
 * the owning SRelationHandActivity. sendRequest builds a DeleteContactRequestInfo from the chosen
 * contact, the logged-in user and the device. onSuccess posts the removal on the EventBus and
 * reloads the relations. onFail closes the loading dialog and shows a failure dialog with only a
 * dismiss button. The activity and the contact are fixed when the object is built.
 */
package com.soltavan.sdk.activity;

import android.os.Bundle;

import com.soltavan.sdk.EventBusBean;
import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.mode.AdminQueryResultInfo;
import com.soltavan.sdk.mode.DeleteContactRequestInfo;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.view.CustomDialog2;
import com.soltavan.sdk.view.LoadingDialogHelper;

import org.greenrobot.eventbus.EventBus;

class DeleteContactCallback extends AsyncRequest<String> {
    /**
     * The contact row chosen for deletion; when it is null, sendRequest makes no cloud call.
     */
    final AdminQueryResultInfo.RequestCotentBean requestContent;

    DeleteContactCallback(SRelationHandActivity activity, AdminQueryResultInfo.RequestCotentBean content) {
        super();
        this.activity = activity;
        requestContent = content;
    }

    @Override
    public void onFail(ResponseBean<String> response) {
        LoadingDialogHelper.dismiss();
        CustomDialog2 dialog = new CustomDialog2(activity.activity);
        dialog.setTitleText(activity.getString(R.string.robotDelFamily_del_no)).setOnlyDismissButton().show();
    }

    @Override
    public void onSuccess(ResponseBean<String> response) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", activity.robotStatus.getThing_Name());
        // The account is posted with its region prefix stripped by PhoneRegionUtils, so
        // subscribers receive the account without it.
        bundle.putString("delete_shared_account", PhoneRegionUtils.stripPlacePrefix(activity.activity, requestContent.getUser_Account()));
        EventBus.getDefault().post(new EventBusBean(10010, bundle));
        // Reloads the relations for the same device, so the list is fetched again after the
        // delete.
        activity.loadRelations(activity.robotStatus);
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> response;
        if (requestContent != null) {
            DeleteContactRequestInfo requestInfo = new DeleteContactRequestInfo();
            requestInfo.setDelete_Identity_Id(requestContent.getIdentity_Id());
            requestInfo.setIdentity_Id(activity.loginInfo.getIdentity_Id());
            requestInfo.setRegion_Info(activity.loginInfo.getRegion_Info());
            // Thing_Region is set from the user's login region, not from a region read from the
            // device.
            requestInfo.setThing_Name(activity.robotStatus.getThing_Name());
            requestInfo.setThing_Region(activity.loginInfo.getRegion_Info());

            return CloudRequests.deleteContact(requestInfo, IotConnectionManager.getInstance(activity.activity).getLambdaFactory());
        }
        // With no contact to delete, a response with status "-100" is returned and the cloud is
        // not contacted.
        response = new ResponseBean<>();
        response.setStatus("-100");
        return response;
    }

    final SRelationHandActivity activity;
}
