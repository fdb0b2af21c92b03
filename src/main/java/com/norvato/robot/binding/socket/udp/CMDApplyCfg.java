/*
 * Data class that holds only the fixed command name "applyCfg", which is read through getCmd and
 * printed by toString.
 */
package com.norvato.robot.binding.socket.udp;

public class CMDApplyCfg {

    private final String cmd="applyCfg";

    public String getCmd() {
        return cmd;
    }

    @Override
    public String toString() {
        return "CMDApplyCfg{" +
                "cmd='" + cmd + '\'' +
                '}';
    }
}
