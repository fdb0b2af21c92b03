/*
 * Carries one packet of cleaning map data between Android components as a Parcelable: clean time,
 * start timestamp, packet index, clean area, a thing name and a list of MapDataBean entries.
 * writeToParcel and the protected Parcel constructor must handle the six fields in the same order,
 * because a Parcel holds values by position and has no field names. CREATOR is the hook Android
 * calls to rebuild an instance from a Parcel.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlowMapData implements Parcelable {

    private int clean_time_s;
    private int start_timestamp;
    private int packet_index;
    private List<MapDataBean> map_data;
    private String thingName;
    private int clean_area_m2;

    public FlowMapData() {
    }

    public int getClean_area_m2() {
        return clean_area_m2;
    }

    public int getClean_time_s() {
        return clean_time_s;
    }

    public List<MapDataBean> getMap_data() {
        return map_data;
    }

    public int getPacket_index() {
        return packet_index;
    }

    public int getStart_timestamp() {
        return start_timestamp;
    }

    public String getThingName() {
        return thingName;
    }

    public void setClean_area_m2(int clean_area_m2) {
        this.clean_area_m2 = clean_area_m2;
    }

    public void setClean_time_s(int clean_time_s) {
        this.clean_time_s = clean_time_s;
    }

    public void setMap_data(List<MapDataBean> map_data) {
        this.map_data = map_data;
    }

    public void setPacket_index(int packet_index) {
        this.packet_index = packet_index;
    }

    public void setStart_timestamp(int start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    /**
     * Each entry holds its own area, time, packet index, x and y strings and a map data string. It
     * implements Serializable because writeList stores each element through Parcel's generic value
     * writer, which needs Serializable or Parcelable for a custom class and otherwise throws.
     */
    public static class MapDataBean implements Serializable {
        private int clean_area_m2;
        private int clean_time_s;
        private String x_info;
        private String y_info;
        private int packet_index;
        private String map_data;

        public int getClean_area_m2() {
            return clean_area_m2;
        }

        public int getClean_time_s() {
            return clean_time_s;
        }

        public String getMap_data() {
            return map_data;
        }

        public int getPacket_index() {
            return packet_index;
        }

        public String getX_info() {
            return x_info;
        }

        public String getY_info() {
            return y_info;
        }

        public void setClean_area_m2(int clean_area_m2) {
            this.clean_area_m2 = clean_area_m2;
        }

        public void setClean_time_s(int clean_time_s) {
            this.clean_time_s = clean_time_s;
        }

        public void setMap_data(String map_data) {
            this.map_data = map_data;
        }

        public void setPacket_index(int packet_index) {
            this.packet_index = packet_index;
        }

        public void setX_info(String x_info) {
            this.x_info = x_info;
        }

        public void setY_info(String y_info) {
            this.y_info = y_info;
        }
    }




    @Override
    public int describeContents() {
        // Zero means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.clean_time_s);
        dest.writeInt(this.start_timestamp);
        dest.writeInt(this.packet_index);
        // map_data goes in as a list of serialized elements; thingName and clean_area_m2 follow
        // it, so moving this write would shift every later read.
        dest.writeList(this.map_data);
        dest.writeString(this.thingName);
        dest.writeInt(this.clean_area_m2);
    }

    protected FlowMapData(Parcel in) {
        this.clean_time_s = in.readInt();
        this.start_timestamp = in.readInt();
        this.packet_index = in.readInt();
        // A fresh list is made first because readList fills an existing list instead of returning
        // one, so after unparceling map_data is never null.
        this.map_data = new ArrayList<MapDataBean>();
        // The element class's loader is passed so the deserialized MapDataBean objects can be
        // resolved.
        in.readList(this.map_data, MapDataBean.class.getClassLoader());
        this.thingName = in.readString();
        this.clean_area_m2 = in.readInt();
    }

    public static final Creator<FlowMapData> CREATOR = new Creator<FlowMapData>() {
        @Override
        public FlowMapData createFromParcel(Parcel source) {
            return new FlowMapData(source);
        }

        @Override
        public FlowMapData[] newArray(int size) {
            return new FlowMapData[size];
        }
    };
}
