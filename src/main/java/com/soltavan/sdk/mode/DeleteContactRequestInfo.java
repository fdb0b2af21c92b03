/*
 * Holds five string values for a contact deletion request, filled through setters and read through
 * getters, with no checks on any value. Nothing is set at construction, so every field starts as
 * null until its setter runs.
 */
package com.soltavan.sdk.mode;

public class DeleteContactRequestInfo {
    private String Identity_Id;
    private String Region_Info;
    private String Delete_Identity_Id;
    private String Thing_Name;
    private String Thing_Region;

    public String getDelete_Identity_Id() {
        return Delete_Identity_Id;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getRegion_Info() {
        return Region_Info;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getThing_Region() {
        return Thing_Region;
    }

    public void setDelete_Identity_Id(String delete_Identity_Id) {
        Delete_Identity_Id = delete_Identity_Id;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setRegion_Info(String region_Info) {
        Region_Info = region_Info;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setThing_Region(String thing_Region) {
        Thing_Region = thing_Region;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null; for example, with only Identity_Id set to "a" the
        // result begins DeleteContactRequestInfo{Identity_Id='a', Region_Info='null'.
        return "DeleteContactRequestInfo{" +
                "Identity_Id='" + Identity_Id + '\'' +
                ", Region_Info='" + Region_Info + '\'' +
                ", Delete_Identity_Id='" + Delete_Identity_Id + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                ", Thing_Region='" + Thing_Region + '\'' +
                '}';
    }
}
