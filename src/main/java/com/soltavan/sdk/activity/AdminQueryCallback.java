/*
 * Runs an admin query for a device's contact list through the lambda function interface, then
 * refills the relation list of the SRelationHandActivity that owns it. sendRequest wraps the
 * call's result in a ResponseBean and sets its status to "1" when Request_Result reads "success",
 * or "-100" otherwise. onSuccess and onFail are the callbacks that take that response. The success
 * path clears and refills relationList, leaving out the logged-in user's own account, and then
 * calls refreshList. Both callbacks dismiss the shared loading dialog.
 */
package com.soltavan.sdk.activity;

import android.widget.Toast;

import com.soltavan.sdk.LambdaFunctionInterface;
import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AdminQueryRequestInfo;
import com.soltavan.sdk.mode.AdminQueryResultInfo;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.view.LoadingDialogHelper;

import java.util.List;

class AdminQueryCallback extends AsyncRequest<AdminQueryResultInfo> {
    final LambdaFunctionInterface lambdaFunction;

    final AdminQueryRequestInfo requestInfo;
    final SRelationHandActivity activity;

    AdminQueryCallback(SRelationHandActivity activity,
                       LambdaFunctionInterface lambdaFunction,
                       AdminQueryRequestInfo requestInfo) 
    {
        this.activity = activity;
        this.lambdaFunction = lambdaFunction;
        this.requestInfo = requestInfo;
    }

    @Override
    public ResponseBean<AdminQueryResultInfo> sendRequest() {
        ResponseBean<AdminQueryResultInfo> response = new ResponseBean<>();
        try {
            // If this call throws, the exception is only printed, and the returned response has no
            // object or status set here.
            AdminQueryResultInfo result = lambdaFunction
                    .SDK_Admin_Query_Device_Contact(requestInfo);
            response.setObject(result);
            // The comparison ignores case, so "Success" also gives status "1", while any other
            // text, such as "fail", gives "-100".
            if (result.getRequest_Result().equalsIgnoreCase("success")) {
                response.setStatus("1");
            } else {
                response.setStatus("-100");
            }
            response.setObject(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    @Override
    public void onSuccess(ResponseBean<AdminQueryResultInfo> resultInfoResponseBean) {
        LoadingDialogHelper.dismiss();
        AdminQueryResultInfo result = resultInfoResponseBean.getObject();
        List<AdminQueryResultInfo.RequestCotentBean> request_cotent =
                result.getRequest_Cotent();
        // Key for the logged-in account; any entry whose User_Account matches it, ignoring case,
        // is the current user and is left out of the list.
        String loginKey = PhoneRegionUtils.buildLoginKey(activity.activity);
        // The list is cleared before refilling so repeated queries do not stack duplicates; for
        // example, three contacts where one is the logged-in account leave two rows.
        activity.relationList.clear();
        for (int i = 0; i < request_cotent.size(); i++) 
		{
            AdminQueryResultInfo.RequestCotentBean bean = request_cotent.get(i);
            if (!bean.getUser_Account().equalsIgnoreCase(loginKey)) 
			{
                activity.relationList.add(bean);
            }

        }
        // Redraws only after the whole list is rebuilt.
        activity.refreshList();
    }

    @Override
    public void onFail(ResponseBean<AdminQueryResultInfo> resultInfoResponseBean) 
    {
        // Logs the whole response, then closes the loading dialog and shows a long error toast.
        Logger2.logDebug("查询关系链结果", "失败" + resultInfoResponseBean.toString());
        LoadingDialogHelper.dismiss();
        Toast.makeText(activity.activity,
                activity.getResources().getString(R.string.request_error),
                Toast.LENGTH_LONG).show();
    }
}
