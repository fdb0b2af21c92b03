/*
 * Plain holder for a result string and a failure reason, set and read through accessors with no
 * checks.
 */
package com.soltavan.sdk.mode;

public class BaseLambdaResultInfo {

    // 请求结果 成功：Success  失败：Fail
    private String  Request_Result;
    //失败原因
    private String Fail_Reason;

    public BaseLambdaResultInfo() {

    }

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

    /**
     * Wraps both values in single quotes, so a null prints as 'null', for example
     * BaseLambdaResultInfo{Request_Result='Fail', Fail_Reason='null'}.
     */
    @Override
    public String toString() {
        return "BaseLambdaResultInfo{" +
                "Request_Result='" + Request_Result + '\'' +
                ", Fail_Reason='" + Fail_Reason + '\'' +
                '}';
    }
}
