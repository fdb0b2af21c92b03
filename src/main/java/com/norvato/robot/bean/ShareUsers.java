/*
 * Holds a single username, readable through getUsername but with no setter.
 */
package com.norvato.robot.bean;

public class ShareUsers {
    private String username;

    public String getUsername() {
        return username;
    }
}
