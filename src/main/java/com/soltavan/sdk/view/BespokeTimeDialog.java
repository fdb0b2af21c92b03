/*
 * Bottom dialog with an hour wheel (0–23) and a two-digit minute wheel (00–59), both cyclic, plus
 * two side wheels that each show one empty item. setCurrentValues stores a type code and moves the
 * wheels; it must come after construction, because the wheels are bound in createContentView.
 * TimeOkClickListener reports that code with the wheels' current indexes and then dismisses. Both
 * lists start at 0, so a wheel index equals its value; for example, index 7 on the minute wheel
 * shows 07.
 */
package com.soltavan.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.soltavan.sdk.adapter.ListWrapper;
import com.soltavan.sdk.manager.loginmanager.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 预约的时间选择器弹窗
 */
public class BespokeTimeDialog extends Dialog {

    /**
     * Passed back unchanged as amPmType on OK; nothing in this dialog reads it.
     */
    int selectedType;
    final TimeListener listener; // 监听器

    private ArrayList<String> hours = new ArrayList<>(); // 小时
    private ArrayList<String> minutes = new ArrayList<>(); // 分钟
    private ArrayList<String> ampmItems = new ArrayList<>();

    WheelView hourWheel; // 小时
    WheelView minuteWheel; // 分钟
    private WheelView amPmWheel;
    private WheelView unitWheel;

    public BespokeTimeDialog(Context context, TimeListener timeSelectListener) {
        super(context, R.style.BtmDialogStyle);
        listener = timeSelectListener;

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(createContentView());

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private View createContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_bespoke_time, null);
        hourWheel = (WheelView) view.findViewById(R.id.bespoke_wheel_HH);
        minuteWheel = (WheelView) view.findViewById(R.id.bespoke_wheel_mm);
        amPmWheel = (WheelView) view.findViewById(R.id.bespoke_wheel_left);
        unitWheel = (WheelView) view.findViewById(R.id.bespoke_wheel_right);

        // 准备数据
        for (int i = 0; i < 24; i++) {
            // Hours are not zero-padded (7), while minutes are (07).
            hours.add(String.valueOf(i));
        }
        for (int i = 0; i < 60; i++) {
            // Formatted with the default locale, so the digits follow that locale's digit style.
            minutes.add(String.format(Locale.getDefault(), "%02d", i));
        }
        // The single empty entry is shared by both side wheels, which keeps them blank.
        ampmItems.add("");

        // 设置适配器
        hourWheel.setAdapter(new ListWrapper<>(hours));
        minuteWheel.setAdapter(new ListWrapper<>(minutes));
        amPmWheel.setAdapter(new ListWrapper<>(ampmItems));
        unitWheel.setAdapter(new ListWrapper<>(ampmItems));
        // 其他设置
        hourWheel.setTextSize(20);
        minuteWheel.setTextSize(20);
        amPmWheel.setTextSize(20);
        unitWheel.setTextSize(20);

        hourWheel.setCyclic(true);
        minuteWheel.setCyclic(true);

        // The selection stays at 0:00 until setCurrentValues is called.
        hourWheel.setCurrentItem(0);
        minuteWheel.setCurrentItem(0);

        view.findViewById(R.id.bespoke_ok).setOnClickListener(new TimeOkClickListener(this));
        return view;
    }

    // 设置当前的时间值
    public void setCurrentValues(int pos, int hour, int min) {
        selectedType = pos;
        // The values are used as wheel indexes, so hour must be 0–23 and min 0–59.
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(min);
    }

    public interface TimeListener {
        void onTimeSelected(int amPmType, int hour, int min);
    }
}
