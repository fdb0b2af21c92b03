/*
 * Holds the reply to a nickname query or update: the request result, a failure reason, and the
 * nickname. It has only getters and setters, with no parceling or validation, and every field is
 * null until set.
 */
package com.soltavan.sdk.mode;

public class UserInfoManagerResult {
    private String Request_Result;//请求结果
    private String Fail_Reason;//失败原因
    private String Nickname;//用户昵称

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public void setFail_Reason(String fail_Reason) {
        Fail_Reason = fail_Reason;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }
}
