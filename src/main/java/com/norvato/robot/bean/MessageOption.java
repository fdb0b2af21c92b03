/*
 * Holds only an sn String, with a getter and no setter.
 */
package com.norvato.robot.bean;

public class MessageOption {
    private String sn;

    public String getSn() {
        return sn;
    }
}
