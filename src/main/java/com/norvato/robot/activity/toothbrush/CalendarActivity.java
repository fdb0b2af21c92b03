/*
 * Shows one toothbrush's brushing summary for a single day picked on a KCalendar. At start, and on
 * every day tapped, refreshData asks the presenter for that day's records using the stored token,
 * the username and the lowercased sn. The presenter answers through historyBetweenSuccess, which
 * fills the count, average time and clean views, or through getDataFail, which shows a toast. The
 * view fields and sn must be assigned before initData runs, because initData uses them at once and
 * sends the first request.
 */
package com.norvato.robot.activity.toothbrush;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.ToothBrushRecord;
import com.norvato.robot.presenter.CalendarPresenter;
import com.norvato.robot.util.TimeTool;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.KCalendar;
import com.norvato.robot.view.uiview.CalendarView;

import java.util.List;

public class CalendarActivity extends MvpActivity<CalendarPresenter> implements CalendarView<List<ToothBrushRecord>> {

    LinearLayout layout_head;
    KCalendar calendar;
    TextView calendar_month;
    RelativeLayout calendar_next_month;//下一月
    RelativeLayout calendar_last_month;//上一月
    TextView tv_brush_count;
    TextView tv_brush_time;
    TextView tv_clean;
    TextView tv_clean1;

    String sn;//牙刷Sn
    /**
     * Holds the last tapped day in the shown month, in the calendar's dash-separated form; taps
     * that switch the month leave it unchanged.
     */
    String date = null;//选中的日期

    void rl_back() {
        finish();
    }

    void initData() {
        layout_head.setBackgroundColor(Color.TRANSPARENT);
        // The first request goes out before any listener is attached, so the summary loads without
        // waiting for a tap.
        refreshData(TimeTool.getCurrentDate2());
        calendarEvent();
    }

    private void calendarEvent() {
        // getCalendarYear and getCalendarMonth are numbers joined as text, so the month has no
        // zero padding.
        calendar_month.setText(calendar.getCalendarYear() + "-"
                + calendar.getCalendarMonth());
        calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                // Takes the text between the first and the last dash, which is the month of a
                // year-month-day string; a string without two dashes or with a non-numeric month
                // throws here.
                int month = Integer.parseInt(dateFormat.substring(
                        dateFormat.indexOf("-") + 1,
                        dateFormat.lastIndexOf("-")));

                // The presenter is sent the date with its dashes removed, digits only.
                String data = dateFormat.replace("-", "");
                Log.e("data", dateFormat);
                // The request is sent before the month check, so tapping a greyed day from a
                // neighbouring month still loads that day.
                refreshData(data);

                // A result of 1 means the tapped day lies in the previous month; -11 covers the
                // year turn, with January shown and December tapped (1 - 12 = -11).
                if (calendar.getCalendarMonth() - month == 1//跨年跳转
                        || calendar.getCalendarMonth() - month == -11) {
                    calendar.lastMonth();

                } else if (month - calendar.getCalendarMonth() == 1 //跨年跳转
                        || month - calendar.getCalendarMonth() == -11) {
                    // The tapped day lies in the next month; with December shown and January
                    // tapped, 1 - 12 = -11.
                    calendar.nextMonth();

                } else {
                    // Clears every highlight first so that only the tapped day stays marked.
                    calendar.removeAllBgColor();
                    calendar.setCalendarDayBgColor(dateFormat,
                            R.mipmap.calendar_date_focused);
                    date = dateFormat;//最后返回给全局 date
                }
            }
        });

        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

            @Override
            public void onCalendarDateChanged(int year, int month) {
                // Also fires after lastMonth or nextMonth is called from the tap handler, which
                // keeps the header in step in every case.
                calendar_month.setText(year + "-" + month);
            }
        });

        /**************** 上一月 ***************/
        calendar_last_month.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                calendar.lastMonth();
            }
        });

        /**************** 下一月 ***************/
        calendar_next_month.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                calendar.nextMonth();
            }
        });
    }

    /**
     * 网络请求
     */

    private void refreshData(String date) {
        // sn must be set, usually from the "sn" intent extra, or toLowerCase throws here.
        presenter.historyDetailByDay(sharedPreferences.token().get(),
                date, sharedPreferences.username().get(), sn.toLowerCase());
    }

    /**
     * 得到最大值
     *
     * @param list
     * @param type
     * @return
     */
    public static String getMaxDataForService(List<ToothBrushRecord> list, String type) {
        // Starting at "0" means an empty list, all-null values or an unknown type return "0", and
        // values below zero never win. For clean values "12.5", null and "30" the result is "30".
        // The original string is returned, so its formatting is kept.
        String maxStr = "0";

        if (type.equals("clean")) {
            if (list.size() == 1) {
                if (list.get(0).getClean() != null) {
                    maxStr = list.get(0).getClean();
                }
            } else if (list.size() > 1) {
                if (list.get(0).getClean() != null) {
                    maxStr = list.get(0).getClean();
                }
                for (int i = 1; i < list.size(); i++) {
                    if (list.get(i).getClean() != null) {

                        // Clean values are compared as floats; with a strict greater-than, the
                        // earliest of equal values is kept.
                        if (Float.parseFloat(list.get(i).getClean()) > Float.parseFloat(maxStr)) {
                            maxStr = list.get(i).getClean();
                        }
                    }
                }
            }
        } else if (type.equals("score")) {
            if (list.size() == 1) {
                if (list.get(0).getScore() != null) {
                    maxStr = list.get(0).getScore();
                }

            } else if (list.size() > 1) {
                if (list.get(0).getScore() != null) {
                    maxStr = list.get(0).getScore();
                }
                for (int i = 1; i < list.size(); i++) {
                    if (list.get(i).getScore() != null) {

                        // Score values are parsed as ints, so a score written with a decimal point
                        // throws NumberFormatException.
                        if (Integer.parseInt(list.get(i).getScore()) > Integer.parseInt(maxStr)) {
                            maxStr = list.get(i).getScore();
                        }
                    }
                }
            }
        }

        return maxStr;
    }


    @Override
    public void historyBetweenSuccess(int error, String message, List<ToothBrushRecord> historyLists) {
        // When there are no records, every figure is reset to a zero placeholder instead of
        // keeping the previous day's values.
        if (Utils.isListEmpty(historyLists)) {//无数据
            tv_clean.setText("0%");
            tv_clean1.setText("0%");
            tv_brush_time.setText("0:00");
            tv_brush_count.setText("0");

        } else {//有数据

            int average = 0;
            int totalBrushTime = 0;

            for (ToothBrushRecord record : historyLists) {
                totalBrushTime += record.getBrushTime();
            }
            // Integer division truncates: brush times 100 and 121 give 221 / 2 = 110.
            average = totalBrushTime / historyLists.size();

            tv_brush_time.setText(TimeTool.getTimeMinute(average));
            tv_brush_count.setText(historyLists.size() + "");
            // Both clean views show the same highest clean value taken from the day's records.
            tv_clean.setText(getMaxDataForService(historyLists, "clean") + "%");
            tv_clean1.setText(getMaxDataForService(historyLists, "clean") + "%");
        }
    }

    @Override
    public void getDataFail(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    protected CalendarPresenter createPresenter() {
        return new CalendarPresenter(this, this);
    }

}
