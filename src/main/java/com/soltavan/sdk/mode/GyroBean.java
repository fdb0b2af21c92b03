/*
 * Bundles map bytes, x and y point byte arrays, a robot Point and several ints so they can cross
 * Android component boundaries as a Parcelable. writeToParcel and the protected Parcel constructor
 * must agree on order: datas, robot, areaNum, time, pointY, pointX, pointNum, map_version,
 * clean_area. Swapping any two writes without the matching reads would put values into the wrong
 * fields.
 */
package com.soltavan.sdk.mode;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class GyroBean implements Parcelable {
    private byte[] datas;
    private Point robot;
    private int areaNum;
    private int time;
    private byte[] pointY;
    private byte[] pointX;
    private int pointNum;
    private int clean_area;
    private int map_version;

    public GyroBean() {
    }

    public int getAreaNum() {
        return areaNum;
    }

    public int getClean_area() {
        return clean_area;
    }

    /**
     * Returns the stored array itself, so a caller changing its bytes changes this bean too; the
     * setters likewise keep the array passed in.
     */
    public byte[] getDatas() {
        return datas;
    }

    public int getMap_version() {
        return map_version;
    }

    public int getPointNum() {
        return pointNum;
    }

    public byte[] getPointX() {
        return pointX;
    }

    public byte[] getPointY() {
        return pointY;
    }

    public Point getRobot() {
        return robot;
    }

    public int getTime() {
        return time;
    }

    public void setAreaNum(int areaNum) {
        this.areaNum = areaNum;
    }

    public void setClean_area(int clean_area) {
        this.clean_area = clean_area;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    public void setMap_version(int map_version) {
        this.map_version = map_version;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public void setPointX(byte[] pointX) {
        this.pointX = pointX;
    }

    public void setPointY(byte[] pointY) {
        this.pointY = pointY;
    }

    public void setRobot(Point robot) {
        this.robot = robot;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.datas);
        // The Point is written through its own Parcelable form, with the flags passed on.
        dest.writeParcelable(this.robot, flags);
        dest.writeInt(this.areaNum);
        dest.writeInt(this.time);
        // pointY is written before pointX, and the reader follows that same order.
        dest.writeByteArray(this.pointY);
        dest.writeByteArray(this.pointX);
        dest.writeInt(this.pointNum);
        dest.writeInt(this.map_version);
        dest.writeInt(this.clean_area);
    }

    protected GyroBean(Parcel in) {
        // createByteArray reads back the length written by writeByteArray and builds a new array,
        // so the unparcelled bean does not share arrays with the sender.
        this.datas = in.createByteArray();
        // Point's class loader lets readParcelable find the class named in the parcel.
        this.robot = in.readParcelable(Point.class.getClassLoader());
        this.areaNum = in.readInt();
        this.time = in.readInt();
        this.pointY = in.createByteArray();
        this.pointX = in.createByteArray();
        this.pointNum = in.readInt();
        this.map_version = in.readInt();
        this.clean_area = in.readInt();
    }

    public static final Parcelable.Creator<GyroBean> CREATOR = new Parcelable.Creator<GyroBean>() {
        @Override
        public GyroBean createFromParcel(Parcel source) {
            return new GyroBean(source);
        }

        @Override
        public GyroBean[] newArray(int size) {
            return new GyroBean[size];
        }
    };
}
