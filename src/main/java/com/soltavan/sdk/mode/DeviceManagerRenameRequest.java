/*
 * Extends the base device manager request with the name of a thing and a new nickname for it,
 * leaving region, identity and the request word to the inherited setters.
 */
package com.soltavan.sdk.mode;

public class DeviceManagerRenameRequest extends DeviceManagerRequestInfo{

    private String Thing_Name;
    private String Thing_New_Nick_Name;

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getThing_New_Nick_Name() {
        return Thing_New_Nick_Name;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setThing_New_Nick_Name(String thing_New_Nick_Name) {
        Thing_New_Nick_Name = thing_New_Nick_Name;
    }
}
