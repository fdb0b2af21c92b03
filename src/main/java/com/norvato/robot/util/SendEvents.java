/*
 * Holds a single Protocels reference, which the constructor sets and the setter can replace; the
 * class has no other state or behavior.
 */
package com.norvato.robot.util;

import com.norvato.robot.tcp.Protocels;

public class SendEvents {


    private Protocels protocels;

    public Protocels getProtocels() {
        return protocels;
    }

    public void setProtocels(Protocels protocels) {
        this.protocels = protocels;
    }

    public SendEvents(Protocels protocels) {
        this.protocels = protocels;
    }

}
