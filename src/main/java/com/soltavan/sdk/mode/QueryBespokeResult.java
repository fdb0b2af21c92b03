/*
 * Holds a query's outcome: a result string, a failure reason, the thing name, and the returned
 * entries as a list of lists of QueryAutoBean.
 */
package com.soltavan.sdk.mode;

import java.util.List;

public class QueryBespokeResult {

    private String Request_Result;
    private String Fail_Reason;
    private String Thing_Name;
    /**
     * The nested lists keep the grouping they were set with; the field stays null until setAuto is
     * called.
     */
    private List<List<QueryAutoBean>> Auto;

    public String getRequest_Result() {
        return Request_Result;
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public List<List<QueryAutoBean>> getAuto() {
        return Auto;
    }

    public void setRequest_Result(String Request_Result) {
        this.Request_Result = Request_Result;
    }

    public void setFail_Reason(String Fail_Reason) {
        this.Fail_Reason = Fail_Reason;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    public void setAuto(List<List<QueryAutoBean>> Auto) {
        this.Auto = Auto;
    }

    @Override
    public String toString() {
        // Auto is printed through List.toString, which calls QueryAutoBean.toString on each
        // element, so each inner list appears as its own bracketed group; a null Auto prints as
        // null.
        return "QueryBespokeResult{" +
                "Request_Result='" + Request_Result + '\'' +
                ", Fail_Reason='" + Fail_Reason + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                ", Auto=" + Auto +
                '}';
    }
}
