/*
 * Wraps a single string, place_num, as a Parcelable so it can travel between Android components;
 * the parcel holds just that one string.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceBean implements Parcelable {

    private String place_num;

    public PlaceBean() {
    }

    public String getPlace_num() {
        return place_num;
    }

    public void setPlace_num(String place_num) {
        this.place_num = place_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.place_num);
    }

    /**
     * Convenience constructor that sets place_num at once, unlike the empty one, which leaves it
     * null.
     */
    public PlaceBean(String place_num) {
        this.place_num = place_num;
    }

    /**
     * Reads back the string written by writeToParcel, null included.
     */
    protected PlaceBean(Parcel in) {
        this.place_num = in.readString();
    }

    public static final Parcelable.Creator<PlaceBean> CREATOR = new Parcelable.Creator<PlaceBean>() {
        @Override
        public PlaceBean createFromParcel(Parcel source) {
            return new PlaceBean(source);
        }

        @Override
        public PlaceBean[] newArray(int size) {
            return new PlaceBean[size];
        }
    };
}
