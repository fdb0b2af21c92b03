/*
 * Custom view that builds 6 rows of 7 TextViews once in the constructor and refills them whenever
 * the month changes. showMonth is the only redraw path: it records year and month, starts at the
 * Sunday on or before the 1st and walks one day per cell. Along the way it stores each cell's
 * yyyy-MM-dd string in dates, which the click handlers read. Backgrounds live in dayBackgrounds,
 * keyed by the same string, and stay across month changes until removeAllBgColor clears them.
 * Months here are 1-based, while Calendar's are 0-based.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Month grid of 6 weeks, Sunday first, opening on the current month. Days of the neighbouring
 * months fill the edges in grey. Cells report "yyyy-MM-dd"; a day can carry a background image.
 */
public class KCalendar extends LinearLayout {

    private static final int ROWS = 6, COLS = 7;
    /**
     * cells and dates are indexed the same way, so dates[r][c] is the date shown in cells[r][c].
     */
    private final TextView[][] cells = new TextView[ROWS][COLS];
    private final String[][] dates = new String[ROWS][COLS];
    private final Map<String, Integer> dayBackgrounds = new HashMap<>();
    /**
     * 1-based month, e.g. March is 3.
     */
    private int calendarYear, calendarMonth;
    private OnCalendarClickListener onCalendarClickListener;
    private OnCalendarDateChangedListener onCalendarDateChangedListener;

    public KCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < ROWS; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < COLS; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 24, 0, 24);
                // The lambda copies the loop indices and reads dates when clicked, so it reports
                // the date shown at that moment.
                final int r = row, c = col;
                cell.setOnClickListener(v -> {
                    if (onCalendarClickListener != null) {
                        onCalendarClickListener.onCalendarClick(r, c, dates[r][c]);
                    }
                });
                cells[row][col] = cell;
                // Zero width with weight 1 splits the row width equally among the seven cells.
                line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        Calendar today = Calendar.getInstance();
        // Adds 1 because Calendar.MONTH is 0-based. The date listener cannot be set yet, so this
        // first fill reports to no one.
        showMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    private void showMonth(int year, int month) {
        calendarYear = year;
        calendarMonth = month;
        Calendar day = Calendar.getInstance();
        // clear drops the current time fields, so only the date set next is used.
        day.clear();
        day.set(year, month - 1, 1);
        // Steps back DAY_OF_WEEK - 1 days, with Sunday being 1. If the 1st is a Wednesday (4), the
        // grid starts three days earlier, on a Sunday.
        day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                dates[row][col] = String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR),
                        day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
                TextView cell = cells[row][col];
                cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                // Days outside the month are grey; 42 cells always reach into at least one
                // neighbouring month.
                cell.setTextColor(day.get(Calendar.MONTH) + 1 == month ? Color.BLACK : Color.LTGRAY);
                Integer background = dayBackgrounds.get(dates[row][col]);
                // Resource 0 clears any background left over from the previous month.
                cell.setBackgroundResource(background == null ? 0 : background);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        if (onCalendarDateChangedListener != null) {
            onCalendarDateChangedListener.onCalendarDateChanged(year, month);
        }
    }

    public int getCalendarYear() {
        return calendarYear;
    }

    public int getCalendarMonth() {
        return calendarMonth;
    }

    public void lastMonth() {
        // January wraps to December of the previous year; nextMonth mirrors this from December to
        // January.
        showMonth(calendarMonth == 1 ? calendarYear - 1 : calendarYear, calendarMonth == 1 ? 12 : calendarMonth - 1);
    }

    public void nextMonth() {
        showMonth(calendarMonth == 12 ? calendarYear + 1 : calendarYear, calendarMonth == 12 ? 1 : calendarMonth + 1);
    }

    public void removeAllBgColor() {
        dayBackgrounds.clear();
        // Redraws so the cleared backgrounds disappear at once.
        showMonth(calendarYear, calendarMonth);
    }

    /**
     * Puts the drawable resId behind the day "yyyy-MM-dd".
     */
    public void setCalendarDayBgColor(String date, int resId) {
        // Setting a date again replaces its drawable. Dates outside the current grid are kept and
        // appear when their month is shown.
        dayBackgrounds.put(date, resId);
        // Redraws the whole month, which also fires the date-changed listener again for the same
        // month.
        showMonth(calendarYear, calendarMonth);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        this.onCalendarClickListener = onCalendarClickListener;
    }

    public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
        this.onCalendarDateChangedListener = onCalendarDateChangedListener;
    }

    public interface OnCalendarClickListener {
        void onCalendarClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarDateChangedListener {
        void onCalendarDateChanged(int year, int month);
    }
}
