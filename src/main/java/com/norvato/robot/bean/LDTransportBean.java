/*
 * Generic envelope for an outgoing message: an int type code, a payload of any type T, and a
 * DInfoBean that holds the current user name and a timestamp.
 */
package com.norvato.robot.bean;

import com.norvato.ProscenicApplication;

public class LDTransportBean<T> {
    /**
     * wf110 : {"infoType":7000,"data":{"value":[],"mainCmds":[7001],"cmds":[{"infoType":7001}]}}
     */
    private int infoType;
    private T data;
    private DInfoBean dInfo;

    /**
     * Stamps the user from the shared preference and the time in milliseconds, as a string, when
     * the object is built rather than when it is sent, so a bean reused later keeps its original
     * ts.
     */
    public LDTransportBean() {
        DInfoBean info = new DInfoBean();
        info.setUserId(ProscenicApplication.getSharedPreference().username().get());
        info.setTs(String.valueOf(System.currentTimeMillis()));
        setdInfo(info);
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public DInfoBean getdInfo() {
        return dInfo;
    }

    public void setdInfo(DInfoBean dInfo) {
        this.dInfo = dInfo;
    }

    public static class DInfoBean {
        private String userId;
        private String ts;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTs() {
            return ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }
    }
}
