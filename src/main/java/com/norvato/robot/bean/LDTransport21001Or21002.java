/*
 * Carries an int time-zone value, an optional Integer seconds value and a list of raw maps, and
 * moves them between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor must handle the fields in the same order: the int, then the array, then a presence
 * byte followed by the optional int.
 */
package com.norvato.robot.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;

public class LDTransport21001Or21002 implements Parcelable {

    private int timeZone;
    private List<Map> value;

    private Integer timeZoneSec;

    public LDTransport21001Or21002() {
    }

    protected LDTransport21001Or21002(Parcel in) {
        timeZone = in.readInt();
        value = in.readArrayList(List.class.getClassLoader());
        // A 0 byte marks a null timeZoneSec and no int follows; a 1 means the next int is the
        // value.
        if (in.readByte() == 0) {
            timeZoneSec = null;
        } else {
            timeZoneSec = in.readInt();
        }
    }

    public static final Creator<LDTransport21001Or21002> CREATOR = new Creator<LDTransport21001Or21002>() {
        @Override
        public LDTransport21001Or21002 createFromParcel(Parcel in) {
            return new LDTransport21001Or21002(in);
        }

        @Override
        public LDTransport21001Or21002[] newArray(int size) {
            return new LDTransport21001Or21002[size];
        }
    };

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public Integer getTimeZoneSec() {
        return timeZoneSec;
    }

    public void setTimeZoneSec(Integer timeZoneSec) {
        this.timeZoneSec = timeZoneSec;
    }

    public List<Map> getValue() {
        return value;
    }

    public void setValue(List<Map> value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(timeZone);
        dest.writeArray(value.toArray());
        // Writes the presence flag first so the reader knows whether to read an int; a null
        // timeZoneSec writes only the 0 byte.
        if (timeZoneSec == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(timeZoneSec);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
