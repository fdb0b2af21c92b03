package com.soltavan.sdk.utils;

import java.util.ArrayList;
import java.util.List;

/** Keeps the last repeat-day list that was parsed. */
public class ScheduleStore {
    private static List<Integer> days = new ArrayList<>();

    public static void save(List<Integer> values) {
        days = new ArrayList<>(values);
    }
}
