// Stands in for com.ldrobot.control.javabean.LdMsgEvent (ldrobot robot SDK, not served): the event
// the SDK's screens post on EventBus when the user renames (0), deletes (1), shares (2) or unshares
// (3) a robot, for the app to mirror to its own cloud.
package com.ldrobot.control.javabean;

public class LdMsgEvent {
    private final int msgType;
    private final String devId;
    private final String dataStr;

    public LdMsgEvent(int msgType, String devId, String dataStr) {
        this.msgType = msgType;
        this.devId = devId;
        this.dataStr = dataStr;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getDevId() {
        return devId;
    }

    public String getDataStr() {
        return dataStr;
    }
}
