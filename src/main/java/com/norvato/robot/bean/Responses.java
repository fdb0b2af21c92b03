/*
 * Holds a code and a summary String, like Response without data.
 */
package com.norvato.robot.bean;

public class Responses {
    private String code;
    private String summary;

    public String getCode() {
        return code;
    }

    public String getSummary() {
        return summary;
    }
}
