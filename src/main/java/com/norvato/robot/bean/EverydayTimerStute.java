/*
 * Holds one weekday label and an on/off flag and moves them between Android components as a
 * Parcelable. writeToParcel writes the string and then a byte, and the Parcel constructor reads
 * them back in that same order.
 */
package com.norvato.robot.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EverydayTimerStute implements Parcelable{

    private String week;
    private boolean timerStute;

    public EverydayTimerStute() {
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isTimerStute() {
        return timerStute;
    }

    public void setTimerStute(boolean timerStute) {
        this.timerStute = timerStute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(week);
        // The boolean travels as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (timerStute ? 1 : 0));
    }

    public static final Creator<EverydayTimerStute> CREATOR = new Creator<EverydayTimerStute>() {
        @Override
        public EverydayTimerStute createFromParcel(Parcel in) {
            return new EverydayTimerStute(in);
        }

        @Override
        public EverydayTimerStute[] newArray(int size) {
            return new EverydayTimerStute[size];
        }
    };

    public EverydayTimerStute(Parcel in) {
        week = in.readString();
        // Any nonzero byte reads as true; this read order must stay in step with writeToParcel, or
        // the fields are misread.
        timerStute = in.readByte() != 0;
    }
}
