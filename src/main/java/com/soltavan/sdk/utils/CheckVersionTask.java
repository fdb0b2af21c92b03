/*
 * Runs one version check for a VersionChecker: it fills the request with the stored login name and
 * area code and calls CloudRequests.checkUpgradeVersion. It then hands the ResponseBean to the
 * checker's listener through onSuccess or onFail.
 */
package com.soltavan.sdk.utils;

import com.soltavan.sdk.async.AsyncRequest;
import com.soltavan.sdk.mode.CheckVersionResponse;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.mode.UpVersionRequestInfo;

class CheckVersionTask extends AsyncRequest<CheckVersionResponse> {
    final UpVersionRequestInfo request;
    final VersionChecker checker;

    CheckVersionTask(VersionChecker checker, UpVersionRequestInfo request) {
        this.checker = checker;
        this.request = request;
    }

    @Override
    public void onFail(ResponseBean<CheckVersionResponse> result) {
        // Both callbacks do nothing when the checker has no listener.
        if(checker.listener!=null){

            checker.listener.onFail(result);
        }
    }

    @Override
    public void onSuccess(ResponseBean<CheckVersionResponse> result) {
        if(checker.listener!=null){

            checker.listener.onSuccess(result);
        }

    }

    @Override
    public ResponseBean<CheckVersionResponse> sendRequest() {


        // Missing values default to empty strings. The caller's request object is modified in
        // place, so reusing it overwrites these two fields on every check.
        String loginName=UserInfoStore.getInstance(checker.context).getString("loginName","");

        String placeCode=UserInfoStore.getInstance(checker.context).getString("place_num","");

        request.setArea_Code(placeCode);
        request.setUser_Account(loginName);
        return CloudRequests.checkUpgradeVersion(request);
    }


}
