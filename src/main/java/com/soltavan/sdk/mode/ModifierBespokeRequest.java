/*
 * Groups an identity id, a thing name and a list of ModifierAutoBean entries into one request
 * object. The list is kept as passed in, so later changes to it by the caller show here.
 */
package com.soltavan.sdk.mode;

import java.util.List;

public class ModifierBespokeRequest {
    private String Identity_Id;
    private String Thing_Name;
    private  List<ModifierAutoBean> Auto;

    public List<ModifierAutoBean> getAuto() {
        return Auto;
    }

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setAuto(List<ModifierAutoBean> auto) {
        Auto = auto;
    }

    public void setIdentity_Id(String identity_Id) {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }
}
