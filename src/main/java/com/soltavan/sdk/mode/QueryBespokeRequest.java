/*
 * Holds the two string values, Identity_Id and Thing_Name, sent to ask for a thing's scheduled
 * entries, with a toString that quotes each value.
 */
package com.soltavan.sdk.mode;

public class QueryBespokeRequest {

    private String Identity_Id;
    private String Thing_Name;

    public String getIdentity_Id() {
        return Identity_Id;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setIdentity_Id(String Identity_Id) {
        this.Identity_Id = Identity_Id;
    }

    public void setThing_Name(String Thing_Name) {
        this.Thing_Name = Thing_Name;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes.
        return "QueryBespokeRequest{" +
                "Identity_Id='" + Identity_Id + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                '}';
    }
}
