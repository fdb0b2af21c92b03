/*
 * Extends the base device manager request with a thing name and thing region; region, identity and
 * request word come from the base class, whose setters the caller must call separately.
 */
package com.soltavan.sdk.mode;

public class DeviceManagerDeleteRequest extends DeviceManagerRequestInfo{
    private String Thing_Name;
    private String Thing_Region;

    public String getThing_Name() {
        return Thing_Name;
    }

    public String getThing_Region() {
        return Thing_Region;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    public void setThing_Region(String thing_Region) {
        Thing_Region = thing_Region;
    }
}
