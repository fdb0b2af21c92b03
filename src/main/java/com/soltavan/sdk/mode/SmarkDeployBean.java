/*
 * Bundles the values for one deployment attempt (deployType, robotJid, userJid, wifiType, ssid,
 * pas, postBody and bssid) as public fields that can be carried in a Parcel, written and read in
 * that declaration order.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.soltavan.sdk.constants.WifiType;

public class SmarkDeployBean implements Parcelable {
    public int deployType;
    public String robotJid;
    public String userJid;
    public WifiType wifiType;
    public String ssid;
    public String pas;
    public String postBody;
    public String bssid;

    public SmarkDeployBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deployType);
        dest.writeString(this.robotJid);
        dest.writeString(this.userJid);
        // The enum is stored by ordinal, with -1 standing for null; for example, WifiType's third
        // constant is written as 2. The constructor maps -1 back to null and any other value to
        // WifiType.values()[n], so writer and reader need the same constant order.
        dest.writeInt(this.wifiType == null ? -1 : this.wifiType.ordinal());
        dest.writeString(this.ssid);
        dest.writeString(this.pas);
        dest.writeString(this.postBody);
        dest.writeString(this.bssid);
    }

    protected SmarkDeployBean(Parcel in) {
        this.deployType = in.readInt();
        this.robotJid = in.readString();
        this.userJid = in.readString();
        int tmpWifiType = in.readInt();
        this.wifiType = tmpWifiType == -1 ? null : WifiType.values()[tmpWifiType];
        this.ssid = in.readString();
        this.pas = in.readString();
        this.postBody = in.readString();
        this.bssid = in.readString();
    }

    /**
     * Rebuilds instances through the protected constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<SmarkDeployBean> CREATOR = new Creator<SmarkDeployBean>() {
        @Override
        public SmarkDeployBean createFromParcel(Parcel source) {
            return new SmarkDeployBean(source);
        }

        @Override
        public SmarkDeployBean[] newArray(int size) {
            return new SmarkDeployBean[size];
        }
    };
}
