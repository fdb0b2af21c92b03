/*
 * Mutable holder for a serial number, an on/off string, a repeat count and flag, an hour and
 * minute, and a ThingShadowBean. Unlike the Parcelable beans, it has no parcel code or toString,
 * so it cannot go into a Parcel as is and prints as Object's default text, e.g. inside
 * AddBespokeRequest.toString.
 */
package com.soltavan.sdk.mode;

public class AutoBean
{

    /**
     * The int fields default to 0 until set, so a serial number, hour or minute of 0 looks the
     * same as one that was never set.
     */
    private int Serial_Number;
    private String Auto_OnOff;
    private int Repeat_Times;
    private String Repeat_Flag;
    private int Auto_Hour;
    private int Auto_Minute;
    private ThingShadowBean Thing_Shadow;

    public int getAuto_Hour()
    {
        return Auto_Hour;
    }

    public int getAuto_Minute()
    {
        return Auto_Minute;
    }

    public String getAuto_OnOff()
    {
        return Auto_OnOff;
    }

    public String getRepeat_Flag()
    {
        return Repeat_Flag;
    }

    public int getRepeat_Times()
    {
        return Repeat_Times;
    }

    public int getSerial_Number()
    {
        return Serial_Number;
    }

    public ThingShadowBean getThing_Shadow()
    {
        return Thing_Shadow;
    }

    public void setAuto_Hour(int auto_Hour)
    {
        Auto_Hour = auto_Hour;
    }

    public void setAuto_Minute(int auto_Minute)
    {
        Auto_Minute = auto_Minute;
    }

    public void setAuto_OnOff(String auto_OnOff)
    {
        Auto_OnOff = auto_OnOff;
    }

    public void setRepeat_Flag(String repeat_Flag)
    {
        Repeat_Flag = repeat_Flag;
    }

    public void setRepeat_Times(int repeat_Times)
    {
        Repeat_Times = repeat_Times;
    }

    public void setSerial_Number(int serial_Number)
    {
        Serial_Number = serial_Number;
    }

    public void setThing_Shadow(ThingShadowBean thing_Shadow)
    {
        Thing_Shadow = thing_Shadow;
    }
}
