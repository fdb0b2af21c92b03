/*
 * Holds a code, summary and data, all Strings, with getters only.
 */
package com.norvato.robot.bean;

public class Response {
    private String code;
    private String summary;
    private String data;

    public String getCode() {
        return code;
    }

    public String getSummary() {
        return summary;
    }

    public String getData() {
        return data;
    }
}
