/*
 * Extends AutoBean with two more string fields, an auto id and a group id, each set and read
 * through its own accessor pair.
 */
package com.soltavan.sdk.mode;

public class ModifierAutoBean extends AutoBean{
    private String Auto_Id;
    private String Group_Id;

    public String getAuto_Id() {
        return Auto_Id;
    }

    public String getGroup_Id() {
        return Group_Id;
    }

    public void setAuto_Id(String auto_Id) {
        Auto_Id = auto_Id;
    }

    public void setGroup_Id(String group_Id) {
        Group_Id = group_Id;
    }
}
