/*
 * Holds the outcome of a device manager request: the request word echoed back, a result string, a
 * failure reason and a list of per-device entries. Each entry, a RequestCotentBean, carries a
 * thing name, a nickname, an image address and an on/off string. The list is stored as handed in,
 * so the caller's list and this object share one instance.
 */
package com.soltavan.sdk.mode;

import java.util.List;

public class DeviceManagerResult {

    private String Device_Manager_Request;
    private String Request_Result;
    private String Fail_Reason;
    /**
     * Null when no list was set, so callers iterating it must check first.
     */
    private List<RequestCotentBean> Request_Cotent;

    public String getDevice_Manager_Request() {
        return Device_Manager_Request;
    }

    public String getFail_Reason() {
        return Fail_Reason;
    }

    public List<RequestCotentBean> getRequest_Cotent() {
        return Request_Cotent;
    }

    public String getRequest_Result() {
        return Request_Result;
    }

    public void setDevice_Manager_Request(String device_Manager_Request) {
        Device_Manager_Request = device_Manager_Request;
    }

    public void setFail_Reason(String fail_Reason) {
        Fail_Reason = fail_Reason;
    }

    public void setRequest_Cotent(List<RequestCotentBean> request_Cotent) {
        Request_Cotent = request_Cotent;
    }

    public void setRequest_Result(String request_Result) {
        Request_Result = request_Result;
    }

    @Override
    public String toString() {
        // The list is appended through its own toString, so each entry prints in the
        // RequestCotentBean form below.
        return "DeviceManagerResult{" +
                "Device_Manager_Request='" + Device_Manager_Request + '\'' +
                ", Request_Result='" + Request_Result + '\'' +
                ", Request_Cotent=" + Request_Cotent +
                '}';
    }

    /**
     * Static nested class, so entries can be built without an outer DeviceManagerResult instance.
     */
    public static class RequestCotentBean {
        private String Thing_Nick_Name;
        private String Thing_Name;
        private String Image_Url;
        /**
         * Defaults to "off", so an entry whose setter is never called reports off rather than
         * null.
         */
        private String Receive_DoorMagnic_OnOff= "off";

        public String getImage_Url() {
            return Image_Url;
        }

        public String getReceive_DoorMagnic_OnOff() {
            return Receive_DoorMagnic_OnOff;
        }

        public String getThing_Name() {
            return Thing_Name;
        }

        public String getThing_Nick_Name() {
            return Thing_Nick_Name;
        }

        public void setImage_Url(String image_Url) {
            Image_Url = image_Url;
        }

        public void setReceive_DoorMagnic_OnOff(String receive_DoorMagnic_OnOff) {
            Receive_DoorMagnic_OnOff = receive_DoorMagnic_OnOff;
        }

        public void setThing_Name(String thing_Name) {
            Thing_Name = thing_Name;
        }

        public void setThing_Nick_Name(String thing_Nick_Name) {
            Thing_Nick_Name = thing_Nick_Name;
        }

        @Override
        public String toString() {
            return "RequestCotentBean{" +
                    "Thing_Nick_Name='" + Thing_Nick_Name + '\'' +
                    ", Thing_Name='" + Thing_Name + '\'' +
                    ", Image_Url='" + Image_Url + '\'' +
                    '}';
        }
    }
}
