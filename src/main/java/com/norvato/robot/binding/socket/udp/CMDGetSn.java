/*
 * Data class that holds only the fixed command name "getSn", which is read through getCmd and
 * printed by toString.
 */
package com.norvato.robot.binding.socket.udp;

public class CMDGetSn {

    private final String cmd="getSn";

    @Override
    public String toString() {
        return "CMDGetSn{"
                + "cmd='" + cmd + '\''
                + '}';
    }

    public String getCmd() {
        return cmd;
    }
}
