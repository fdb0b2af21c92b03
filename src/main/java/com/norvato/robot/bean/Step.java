/*
 * Pairs a title with a message, both readable but with no setters.
 */
package com.norvato.robot.bean;

public class Step {
    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
