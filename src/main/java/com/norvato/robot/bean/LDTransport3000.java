/*
 * Generic payload that holds a list of main-command codes and a list of commands of type T.
 */
package com.norvato.robot.bean;

import java.util.ArrayList;
import java.util.List;

public class LDTransport3000<T> {

    private List<Integer> mainCmds = new ArrayList<>();

    private List<T> cmds;

    /**
     * Builds an envelope with type code 30000 whose data is a raw LDTransport3000 holding the
     * given commands. mainCmds is left as the empty list it starts with, and the envelope gets its
     * user id and timestamp from its own constructor.
     */
    public static LDTransportBean creatCmds3000(List<LDTransportCmds> cmds) {
        LDTransportBean transportBean = new LDTransportBean();
        transportBean.setInfoType(30000);
        LDTransport3000 ldTransport3000 = new LDTransport3000();
        ldTransport3000.setCmds(cmds);
        transportBean.setData(ldTransport3000);
        return transportBean;
    }

    public List<Integer> getMainCmds() {
        return mainCmds;
    }

    public void setMainCmds(List<Integer> mainCmds) {
        this.mainCmds = mainCmds;
    }

    public List<T> getCmds() {
        return cmds;
    }

    public void setCmds(List<T> cmds) {
        this.cmds = cmds;
    }
}
