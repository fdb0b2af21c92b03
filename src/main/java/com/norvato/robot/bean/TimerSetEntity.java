/*
 * Carries two int settings that can be written to and rebuilt from an Android Parcel, in a fixed
 * field order.
 */
package com.norvato.robot.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TimerSetEntity implements Parcelable {
    private int cleanMode;
    /**
     * Defaults to 128 only through the no-argument constructor; the Parcel constructor overwrites
     * it with the value read back.
     */
    private int cleanModePolicy = 128;

    public TimerSetEntity() {
    }

    /**
     * Must read fields in the same order writeToParcel writes them, cleanMode then
     * cleanModePolicy; swapping either side would give each field the other's value.
     */
    protected TimerSetEntity(Parcel in) {
        cleanMode = in.readInt();
        cleanModePolicy = in.readInt();
    }

    public static final Creator<TimerSetEntity> CREATOR = new Creator<TimerSetEntity>() {
        @Override
        public TimerSetEntity createFromParcel(Parcel in) {
            return new TimerSetEntity(in);
        }

        @Override
        public TimerSetEntity[] newArray(int size) {
            return new TimerSetEntity[size];
        }
    };

    public int getCleanMode() {
        return cleanMode;
    }

    public void setCleanMode(int cleanMode) {
        this.cleanMode = cleanMode;
    }

    public int getCleanModePolicy() {
        return cleanModePolicy;
    }

    public void setCleanModePolicy(int cleanModePolicy) {
        this.cleanModePolicy = cleanModePolicy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cleanMode);
        dest.writeInt(cleanModePolicy);
    }
}
