/*
 * Sends verification-code checks to a remote user service through the Business base class, with
 * one method for a mobile number and one for an email address. Each method builds request
 * parameters from an API name, version "1.0" and the country code, then adds the post fields. It
 * then hands the request to asyncRequest, and the result reaches the listener later.
 */
package com.norvato.robot.bean;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class LoginBusiness extends Business {

    private static final String MOBILE_CODE_VERIFY = "tuya.m.user.mobile.code.verify";
    private static final String EMAIL_CODE_VERIFY = "tuya.m.user.email.code.verify";
    private static final String COUNTRY_CODE = "countryCode";
    private static final String MOBILE = "mobile";
    private static final String EMAIL = "email";
    private static final String CODE = "code";
    private static final String CODETYPE = "codeType";


    public void mobileCodeVerify(String countryCode, String mobile, String code, int codeType, ResultListener<String> listener) {

        ApiParams apiParams = new ApiParams(MOBILE_CODE_VERIFY, "1.0", countryCode);
        // Lets the request go out without a logged-in session.
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(MOBILE, mobile);
        apiParams.putPostData(CODE, code);
        apiParams.putPostData(CODETYPE, codeType);
        // Returns at once; the outcome, parsed as a String, arrives only through the listener.
        asyncRequest(apiParams, String.class, listener);

    }

    public void emailCodeVerify(String countryCode, String email, String code, int codeType, ResultListener<String> listener) {

        ApiParams apiParams = new ApiParams(EMAIL_CODE_VERIFY, "1.0", countryCode);
        apiParams.setSessionRequire(false);
        apiParams.putPostData(COUNTRY_CODE, countryCode);
        apiParams.putPostData(EMAIL, email);
        apiParams.putPostData(CODE, code);
        apiParams.putPostData(CODETYPE, codeType);
        asyncRequest(apiParams, String.class, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
