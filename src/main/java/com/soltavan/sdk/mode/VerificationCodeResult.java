/*
 * Holds the reply to a verification-code request: the request result, a failure reason, and a user
 * registration URL. It is a plain holder with no parceling or checks, and every field starts out
 * null.
 */
package com.soltavan.sdk.mode;

public class VerificationCodeResult {
    private String Request_Result;//请求结果
    private String Register_Url;//用户注册URL
    private String Fail_Reason;//失败原因

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public String getRegister_Url() {
        return Register_Url;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public void setFail_Reason(String fail_Reason) {
        Fail_Reason = fail_Reason;
    }

    public void setRegister_Url(String register_Url) {
        Register_Url = register_Url;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }
}
