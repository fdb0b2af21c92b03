/*
 * Base request holding a region, an identity id and a request word, with a getter and setter for
 * each; the delete and rename requests extend it with their own fields.
 */
package com.soltavan.sdk.mode;

public class DeviceManagerRequestInfo {
    /**
     * Four public constants hold the words query, add, delete and rename;
     * setDevice_Manager_Request accepts any string and does not compare it with them.
     */
    public static final String Device_Manage_query = "query";
    public static final String Device_Manage_Add = "add";
    public static final String Device_Manage_Delete = "delete";
    public static final String Device_Manage_Rename ="rename";
    private String Region_Info;
    private String Identity_Id;
    private String Device_Manager_Request;

    public String getDevice_Manager_Request() {
        return Device_Manager_Request;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getRegion_Info() {
        return Region_Info;
    }

    public void setDevice_Manager_Request(String device_Manager_Request) {
        Device_Manager_Request = device_Manager_Request;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setRegion_Info(String region_Info) {
        Region_Info = region_Info;
    }

    @Override
    public String toString() {
        return "DeviceManagerRequestInfo{" +
                "Region_Info='" + Region_Info + '\'' +
                ", Identity_Id='" + Identity_Id + '\'' +
                ", Device_Manager_Request='" + Device_Manager_Request + '\'' +
                '}';
    }
}
