/*
 * Mutable holder pairing a request-result string with a failure reason; both start null, and each
 * setter stores its argument unchecked, so null or empty values pass straight through.
 */
package com.soltavan.sdk.mode;

public class AccountOperationResult
{

    private String Request_Result;
    private String Fail_Reason;

    public String getFail_Reason()
    {
        return Fail_Reason;
    }

    public String getRequest_Result()
    {
        return Request_Result;
    }

    public void setFail_Reason(String fail_Reason)
    {
        Fail_Reason = fail_Reason;
    }

    public void setRequest_Result(String request_Result)
    {
        Request_Result = request_Result;
    }
}
