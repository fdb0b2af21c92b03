/*
 * Holds a list of cmds, where each entry pairs an infoType string with one data object that
 * carries the fields of both entry kinds.
 */
package com.norvato.robot.bean;

import java.util.List;

/**
 * A batch of robot reports (socket 30000): 21011 path entries and 20001 state entries.
 */
public class Type30000 {
    private List<Type20001And21011> cmds;

    public List<Type20001And21011> getCmds() {
        return cmds;
    }

    public void setCmds(List<Type20001And21011> cmds) {
        this.cmds = cmds;
    }

    public static class Type20001And21011 {
        /**
         * infoType tells which kind an entry is, so only the data fields of that kind are
         * meaningful.
         */
        private String infoType;
        private Type30000CmdsData data;

        public String getInfoType() {
            return infoType;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public Type30000CmdsData getData() {
            return data;
        }

        public void setData(Type30000CmdsData data) {
            this.data = data;
        }
    }
}
