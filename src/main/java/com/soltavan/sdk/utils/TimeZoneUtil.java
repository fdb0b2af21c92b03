package com.soltavan.sdk.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Converts appointment times between time zones. A converted time is {hour, minute, day shift};
 * the day shift moves the repeat days (1 = Sunday ... 7 = Saturday).
 */
public class TimeZoneUtil {

    public static String getId() {
        return TimeZone.getDefault().getID();
    }

    public static TimeZone getLocalTimeZone() {
        return TimeZone.getDefault();
    }

    public static TimeZone getTimeZone(String id) {
        return id == null ? getLocalTimeZone() : TimeZone.getTimeZone(id);
    }

    /** A time picked on the phone, kept in the phone's zone, the zone the schedule is stored with. */
    public static int[] convertTime(int hour, int minute) {
        return convertTime(hour, minute, getLocalTimeZone(), getTimeZone(getId()));
    }

    public static int[] convertTime(int hour, int minute, TimeZone from, TimeZone to) {
        Calendar source = Calendar.getInstance(from);
        source.set(Calendar.HOUR_OF_DAY, hour);
        source.set(Calendar.MINUTE, minute);
        Calendar target = Calendar.getInstance(to);
        target.setTimeInMillis(source.getTimeInMillis());
        int shift = target.get(Calendar.DAY_OF_YEAR) - source.get(Calendar.DAY_OF_YEAR);
        if (target.get(Calendar.YEAR) != source.get(Calendar.YEAR)) {
            shift = target.get(Calendar.YEAR) > source.get(Calendar.YEAR) ? 1 : -1;
        }
        return new int[]{target.get(Calendar.HOUR_OF_DAY), target.get(Calendar.MINUTE), shift};
    }

    public static String convertRepeatFlag(String flag, int shift) {
        return shiftRepeatFlag(flag, shift);
    }

    public static String shiftRepeatFlag(String flag, int shift) {
        if (shift == 0 || flag == null || flag.isEmpty()) {
            return flag;
        }
        List<Integer> days = new ArrayList<>();
        for (String part : flag.split(",")) {
            days.add(((Integer.parseInt(part.trim()) - 1 + shift) % 7 + 7) % 7 + 1);
        }
        return RobotStatusUtils.joinIntList(days);
    }
}
