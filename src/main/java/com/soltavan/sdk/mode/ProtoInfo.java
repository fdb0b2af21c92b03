/*
 * Carries three string settings, mapdata_src, direction_ctl and virtual_wall_ctl, in a Parcel,
 * written and read back in that fixed order.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtoInfo implements Parcelable {

    private String mapdata_src;
    private String direction_ctl;
    private String virtual_wall_ctl;

    public String getDirection_ctl() {
        return direction_ctl;
    }

    public String getMapdata_src() {
        return mapdata_src;
    }

    public String getVirtual_wall_ctl() {
        return virtual_wall_ctl;
    }

    public void setDirection_ctl(String direction_ctl) {
        this.direction_ctl = direction_ctl;
    }

    public void setMapdata_src(String mapdata_src) {
        this.mapdata_src = mapdata_src;
    }

    public void setVirtual_wall_ctl(String virtual_wall_ctl) {
        this.virtual_wall_ctl = virtual_wall_ctl;
    }

    public ProtoInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString keeps null apart from an empty string, so unset fields come back null. The
        // constructor must read in this same order, or values land in the wrong fields, since all
        // three are strings.
        dest.writeString(this.mapdata_src);
        dest.writeString(this.direction_ctl);
        dest.writeString(this.virtual_wall_ctl);
    }

    protected ProtoInfo(Parcel in) {
        this.mapdata_src = in.readString();
        this.direction_ctl = in.readString();
        this.virtual_wall_ctl = in.readString();
    }

    /**
     * Rebuilds instances by handing the Parcel to the protected constructor; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<ProtoInfo> CREATOR = new Parcelable.Creator<ProtoInfo>() {
        @Override
        public ProtoInfo createFromParcel(Parcel source) {
            return new ProtoInfo(source);
        }

        @Override
        public ProtoInfo[] newArray(int size) {
            return new ProtoInfo[size];
        }
    };
}
