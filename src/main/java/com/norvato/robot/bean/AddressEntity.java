package com.norvato.robot.bean;

import java.util.List;

/**
 * The robot's socket address as the cloud gives it (getSockAddr, and the socket's own reply).
 */
public class AddressEntity {
    private boolean enabled;
    private boolean online;
    private List<AddrListBean> addr_list;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public List<AddrListBean> getAddr_list() {
        return addr_list;
    }

    public void setAddr_list(List<AddrListBean> addr_list) {
        this.addr_list = addr_list;
    }
}
