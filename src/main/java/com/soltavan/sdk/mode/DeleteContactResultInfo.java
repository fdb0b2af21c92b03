/*
 * Carries two strings, a request result and a failure reason, each null until set; toString prints
 * both, showing the text null for one not set.
 */
package com.soltavan.sdk.mode;

public class DeleteContactResultInfo {

    /**
     * Both fields are free-form strings; no value is checked or defaulted here.
     */
    private String Request_Result;
    private String Fail_Reason;

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public void setFail_Reason(String fail_Reason) {
        Fail_Reason = fail_Reason;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    @Override
    public String toString() {
        return "DeleteContackResultInfo{" +
                "Request_Result='" + Request_Result + '\'' +
                ", Fail_Reason='" + Fail_Reason + '\'' +
                '}';
    }
}
