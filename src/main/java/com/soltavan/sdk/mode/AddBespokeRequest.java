/*
 * Mutable request holder that ties an identity id and a thing name to a list of AutoBean entries;
 * nothing is validated, and toString quotes the two strings and prints the list through the list's
 * own toString.
 */
package com.soltavan.sdk.mode;

import java.util.List;

public class AddBespokeRequest
{

    private String Identity_Id;
    private String Thing_Name;
    private List<AutoBean> Auto;

    public List<AutoBean> getAuto()
    {
        return Auto;
    }

    public String getIdentity_Id()
    {
        return Identity_Id;
    }

    public String getThing_Name()
    {
        return Thing_Name;
    }

    public void setAuto(List<AutoBean> auto)
    {
        // Keeps the caller's list reference rather than a copy, so later edits to that list show
        // up through getAuto and toString.
        Auto = auto;
    }

    public void setIdentity_Id(String identity_Id)
    {
        Identity_Id = identity_Id;
    }

    public void setThing_Name(String thing_Name)
    {
        Thing_Name = thing_Name;
    }

    @Override
    public String toString()
    {
        return "AddBespokeRequest{" +
                "Identity_Id='" + Identity_Id + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                ", Auto=" + Auto +
                '}';
    }
}
