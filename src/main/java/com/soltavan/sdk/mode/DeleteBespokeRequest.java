/*
 * Plain holder for a delete call: an identity string, a thing name and a list of id strings, all
 * set through setters with no checks. Unlike its neighbours it is not Parcelable.
 */
package com.soltavan.sdk.mode;

import java.util.List;

public class DeleteBespokeRequest {
    /** 注册用户ID */
    private String Identity_Id;
    private String Thing_Name;
    private List<String> Delete_Auto_Id;

    public List<String> getDelete_Auto_Id() {
        return Delete_Auto_Id;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show here.
     */
    public void setDelete_Auto_Id(List<String> delete_Auto_Id) {
        Delete_Auto_Id = delete_Auto_Id;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }
}
