/*
 * Holds one map snapshot with its cleaning totals and a nested MapDataBean of grid, path and
 * position data, so the whole structure can be carried inside an Android Parcel. Values are filled
 * through setters, or rebuilt by CREATOR, which hands the Parcel to the protected constructor.
 * That constructor reads the fields in exactly the order writeToParcel wrote them. The outer
 * object writes map_data through writeParcelable, which runs MapDataBean's own writeToParcel, and
 * reading reverses this with readParcelable. A field added on one side must be added at the same
 * position on the other.
 */
package com.soltavan.sdk.mode;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ProMapData implements Parcelable {

    private int clean_area_m2;
    private int clean_time_s;
    private MapDataBean map_data;
    private int map_col;
    private int map_row;
    private int packet_index;
    private String slam_type;
    private int start_timestamp;
    private String version_info;

    public int getClean_area_m2() {
        return clean_area_m2;
    }

    public int getClean_time_s() {
        return clean_time_s;
    }

    public MapDataBean getMap_data() {
        return map_data;
    }

    public int getMap_col() {
        return map_col;
    }

    public int getMap_row() {
        return map_row;
    }

    public int getPacket_index() {
        return packet_index;
    }

    public String getSlam_type() {
        return slam_type;
    }

    public int getStart_timestamp() {
        return start_timestamp;
    }

    public String getVersion_info() {
        return version_info;
    }

    public void setClean_area_m2(int clean_area_m2) {
        this.clean_area_m2 = clean_area_m2;
    }

    public void setClean_time_s(int clean_time_s) {
        this.clean_time_s = clean_time_s;
    }

    public void setMap_data(MapDataBean map_data) {
        this.map_data = map_data;
    }

    public void setMap_col(int map_col) {
        this.map_col = map_col;
    }

    public void setMap_row(int map_row) {
        this.map_row = map_row;
    }

    public void setPacket_index(int packet_index) {
        this.packet_index = packet_index;
    }

    public void setSlam_type(String slam_type) {
        this.slam_type = slam_type;
    }

    public void setStart_timestamp(int start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public void setVersion_info(String version_info) {
        this.version_info = version_info;
    }

    public ProMapData() {

    }

    /**
     * Grid and trajectory part of the map. Its Parcel layout is roi_rows, roi_cols, then the three
     * lists, then the robot_pos array. Each list's element type decides which class loader its
     * read is given.
     */
    public static class MapDataBean implements Parcelable {

        private int roi_cols;
        private int roi_rows;
        /**
         * Each entry is an int array; writeList stores the arrays through Parcel's generic value
         * writer, so they come back as int[] in the same order.
         */
        private List<int[]> clean_area;
        private List<CleanPathBean> clean_path;
        private List<Integer> roi_pos;
        private int[] robot_pos;

        public List<int[]> getClean_area() {
            return clean_area;
        }

        public List<CleanPathBean> getClean_path() {
            return clean_path;
        }

        public int[] getRobot_pos() {
            return robot_pos;
        }

        public int getRoi_cols() {
            return roi_cols;
        }

        public List<Integer> getRoi_pos() {
            return roi_pos;
        }

        public int getRoi_rows() {
            return roi_rows;
        }

        public void setClean_area(List<int[]> clean_area) {
            this.clean_area = clean_area;
        }

        public void setClean_path(List<CleanPathBean> clean_path) {
            this.clean_path = clean_path;
        }

        public void setRobot_pos(int[] robot_pos) {
            this.robot_pos = robot_pos;
        }

        public void setRoi_cols(int roi_cols) {
            this.roi_cols = roi_cols;
        }

        public void setRoi_pos(List<Integer> roi_pos) {
            this.roi_pos = roi_pos;
        }

        public void setRoi_rows(int roi_rows) {
            this.roi_rows = roi_rows;
        }

        public MapDataBean() {

        }

        /**
         * One path point: a type code plus x and y coordinates. It is Serializable rather than
         * Parcelable, so writeList and readList carry each point through Java serialization.
         */
        public static class CleanPathBean implements java.io.Serializable {
            private int map_type;
            private double x_info;
            private double y_info;

            public int getMap_type() {
                return map_type;
            }

            public double getX_info() {
                return x_info;
            }

            public double getY_info() {
                return y_info;
            }

            public void setMap_type(int map_type) {
                this.map_type = map_type;
            }

            /**
             * The int argument is widened to double when stored, so setX_info(12) makes getX_info
             * return 12.0; setY_info below works the same way.
             */
            public void setX_info(int x_info) {
                this.x_info = x_info;
            }

            public void setY_info(int y_info) {
                this.y_info = y_info;
            }
        }

        @Override
        public int describeContents() {
            // Returns 0 because only plain values are written, with no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Rows are written before cols, and the protected constructor reads them in the same
            // order; swapping either side would swap the two dimensions without any error.
            dest.writeInt(this.roi_rows);
            dest.writeInt(this.roi_cols);
            dest.writeList(this.clean_area);
            dest.writeList(this.clean_path);
            dest.writeList(this.roi_pos);
            // A null robot_pos is written as a negative length, and createIntArray turns that back
            // into null.
            dest.writeIntArray(this.robot_pos);
        }

        protected MapDataBean(Parcel in) {
            this.roi_rows = in.readInt();
            this.roi_cols = in.readInt();
            // readList appends into the list it is given rather than creating one, so an empty
            // ArrayList is assigned first; an empty list written on the other side comes back as
            // an empty list here.
            this.clean_area = new ArrayList<int[]>();
            // int[] has no application class loader (the call yields null), so Parcel falls back
            // to its default loader for these values.
            in.readList(this.clean_area, int[].class.getClassLoader());
            this.clean_path = new ArrayList<CleanPathBean>();
            // CleanPathBean's loader lets the serialized points resolve to that nested class when
            // they are read back.
            in.readList(this.clean_path, CleanPathBean.class.getClassLoader());
            this.roi_pos = new ArrayList<Integer>();
            in.readList(this.roi_pos, Integer.class.getClassLoader());
            this.robot_pos = in.createIntArray();
        }

        /**
         * readParcelable in the outer constructor locates this CREATOR to rebuild map_data;
         * newArray only allocates an array of nulls.
         */
        public static final Parcelable.Creator<MapDataBean> CREATOR = new Parcelable.Creator<MapDataBean>() {
            @Override
            public MapDataBean createFromParcel(Parcel source) {
                return new MapDataBean(source);
            }

            @Override
            public MapDataBean[] newArray(int size) {
                return new MapDataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is area, time, timestamp, packet index, version, row, col, map data, slam
        // type. This differs from the field declaration order, and the constructor below must keep
        // exactly this sequence.
        dest.writeInt(this.clean_area_m2);
        dest.writeInt(this.clean_time_s);
        dest.writeInt(this.start_timestamp);
        dest.writeInt(this.packet_index);
        dest.writeString(this.version_info);
        dest.writeInt(this.map_row);
        dest.writeInt(this.map_col);
        // Writes the bean's class name and then its own fields, or a null marker when map_data is
        // unset, so the read side can return null.
        dest.writeParcelable(this.map_data, flags);
        dest.writeString(this.slam_type);
    }

    protected ProMapData(Parcel in) {
        this.clean_area_m2 = in.readInt();
        this.clean_time_s = in.readInt();
        this.start_timestamp = in.readInt();
        this.packet_index = in.readInt();
        this.version_info = in.readString();
        this.map_row = in.readInt();
        this.map_col = in.readInt();
        // MapDataBean's class loader lets readParcelable resolve the nested class named in the
        // Parcel.
        this.map_data = in.readParcelable(MapDataBean.class.getClassLoader());
        this.slam_type = in.readString();
    }

    /**
     * Rebuilds ProMapData by passing the Parcel to the protected constructor; newArray supplies
     * typed arrays for array reads.
     */
    public static final Parcelable.Creator<ProMapData> CREATOR = new Parcelable.Creator<ProMapData>() {
        @Override
        public ProMapData createFromParcel(Parcel source) {
            return new ProMapData(source);
        }

        @Override
        public ProMapData[] newArray(int size) {
            return new ProMapData[size];
        }
    };
}
