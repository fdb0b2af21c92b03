/*
 * Mutable holder for four string fields (an identity id, region info, a thing name and a thing
 * region) with plain getters and setters and no checks, so each field stays null until it is set.
 */
package com.soltavan.sdk.mode;

public class AdminQueryRequestInfo
{

    private String Identity_Id;
    private String Region_Info;
    private String Thing_Name;
    private String Thing_Region;

    public String getIdentity_Id()
    {
        return Identity_Id;
    }

    public String getRegion_Info()
    {
        return Region_Info;
    }

    public String getThing_Name()
    {
        return Thing_Name;
    }

    public String getThing_Region()
    {
        return Thing_Region;
    }

    public void setIdentity_Id(String identity_Id)
    {
        Identity_Id = identity_Id;
    }

    public void setRegion_Info(String region_Info)
    {
        Region_Info = region_Info;
    }

    public void setThing_Name(String thing_Name)
    {
        Thing_Name = thing_Name;
    }

    public void setThing_Region(String thing_Region)
    {
        Thing_Region = thing_Region;
    }

    @Override
    public String toString()
    {
        // String concatenation turns a null field into the text null inside the quotes, e.g.
        // Thing_Name='null', so the output alone cannot tell a null field from the literal string
        // null.
        return "AdminQueryRequestInfo{" +
                "Identity_Id='" + Identity_Id + '\'' +
                ", Region_Info='" + Region_Info + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                ", Thing_Region='" + Thing_Region + '\'' +
                '}';
    }
}
