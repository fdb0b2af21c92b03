/*
 * Holds a single summary String with a getter and no setter.
 */
package com.norvato.robot.bean;

public class MemberBean {
    private String summary;

    public String getSummary() {
        return summary;
    }
}
