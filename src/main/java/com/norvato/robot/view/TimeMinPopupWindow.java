/*
 * Shows a single-wheel minute picker at the bottom of the host activity as soon as it is
 * constructed and reports the chosen item as a string through OnPopupCallback.onTimer when OK is
 * tapped. The wheel's selection listener copies the picked item into minute, indexing a list
 * chosen by minType that setMinData can swap for the appointment list. setHourAndMinutes turns a
 * minute value into an index with initialPosition, which each list builder sets, so a list must be
 * built first. The wheel stops at its ends instead of wrapping, Cancel only dismisses without any
 * callback, and setWindowAlpa dims the activity while the popup is open.
 */
package com.norvato.robot.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norvato.R;
import com.norvato.robot.util.Constant;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class TimeMinPopupWindow extends PopupWindow {
    /**
     * Used only by the OK handler, so setting it after initView in the callback constructors is
     * early enough.
     */
    private OnPopupCallback callback;
    /**
     * setWindowAlpa casts this to Activity, so the popup must be built with an Activity context.
     */
    private Context context;
    WheelView wheelViewMinute;
    /**
     * Last selected item text, such as "09" or "45"; it begins as "0", which no list contains,
     * until the first selection is reported.
     */
    private String minute = "0";
    /**
     * First value of the current list (1 or 5), set as a side effect of each create method and
     * subtracted in setHourAndMinutes.
     */
    private int    initialPosition;
    /**
     * Chooses the list by equals; an unrecognised value builds the 1 to 60 list.
     */
    private String minType = COOKER;
    private ArrayList<String> minutes;

    public static final String COOKER = "cooker";
    public static final String APPOINTMENT = "Appointment";
    public static final String WARM = "Warm";

    public TimeMinPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeMinPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TimeMinPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public TimeMinPopupWindow(Context context, OnPopupCallback callback) {
        super(context);
        initView(context);
        this.callback = callback;
    }

    public TimeMinPopupWindow(Context context, OnPopupCallback callback, String minType) {
        super(context);
        // Assigned before initView, which reads it when choosing the list.
        this.minType = minType;
        initView(context);
        this.callback = callback;
    }

    /**
     * Skips initView, so no wheel exists and the popup is not shown.
     */
    public TimeMinPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Inflates, configures and finally shows the popup, so a constructor calling it returns with
     * the window already visible.
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_diymenu_time, null);


        wheelViewMinute = view.findViewById(R.id.wheelview_minute);
        wheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(context));
        wheelViewMinute.setSkin(WheelView.Skin.Holo);
        // Without looping the wheel stops at its first and last items.
        wheelViewMinute.setLoop(false);
        // The builder chosen here also sets initialPosition, which fixes how setHourAndMinutes
        // maps values later.
        if (minType.equals(COOKER)) minutes = createMinutes();
        else if (minType.equals(APPOINTMENT)) minutes = createAppointmentMinutes();
        else if (minType.equals(WARM)) minutes = createWarmMinutes();
        else minutes = createMinutes();
        wheelViewMinute.setWheelData(minutes);
        wheelViewMinute.setExtraText(context.getString(R.string.min), context.getResources().getColor(R.color.time_right_text_color), 40, 100);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textColor = context.getResources().getColor(R.color.black);
        style.holoBorderColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textSize = 14;
        style.selectedTextSize = 14;
        wheelViewMinute.setStyle(style);

        wheelViewMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Indexes the minutes field, so the appointment list installed by setMinData is
                // used by this listener too.
                minute = minutes.get(position);
                Constant.bindingLogger.debug("选择分钟 minute = {}", minute);
            }
        });

        Button btnCancle = view.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; the dismiss listener restores the activity alpha
                // and no callback runs.
                dismiss();
            }
        });

        Button btnSure = view.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The string passes through unchanged, so the caller receives, for example, "08"
                // for the eighth cooker entry.
                String time = String.valueOf(minute);
                callback.onTimer(time);
                Constant.bindingLogger.debug("确定选择时间 time = {}  分钟", time);
            }
        });

        setContentView(view);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        setTouchable(true);
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;// 这里如果返回true的话，touch事件将被拦截 // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });

        setBackgroundDrawable(new ColorDrawable(0x55000000));

        // Every dismissal restores the activity window from 0.5 back to 1.0 alpha.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpa(false);
            }
        });
        show(view);
    }

    /**
     * Skips showAtLocation when already visible but still starts the dim animation.
     */
    private void show(View parents) {
        if (!isShowing()) {
            showAtLocation(parents, Gravity.BOTTOM, 0, 0);
        }
        setWindowAlpa(true);
    }

    /**
     * Fades the activity window alpha over 200 ms, 1.0 to 0.5 on open and 0.5 to 1.0 on close,
     * reapplying the same LayoutParams each frame so the final frame leaves the target alpha.
     * Below HONEYCOMB nothing is changed.
     */
    public void setWindowAlpa(boolean isOpen) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return;
        final Window window = ((Activity) context).getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator valueAnimator = null;
        if (isOpen) {
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        }
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lp.alpha = value;
                window.setAttributes(lp);
            }
        });
        valueAnimator.start();
    }

    /**
     * Maps a minute value to an index: COOKER "10" gives 10-1=9, holding "10"; WARM "7" gives
     * 7-5=2, holding "07"; APPOINTMENT "60" gives 60/5-1=11, holding "60". Parsing sits outside
     * the try, so a non-numeric string throws; only a failure from setSelection falls back to item
     * 0.
     */
    public void setHourAndMinutes(String time) {
        int currentItem = 0;
        if(minType.equals(COOKER)){
            currentItem = Integer.valueOf(time)-initialPosition;
        }else if (minType.equals(APPOINTMENT)){
            currentItem = Integer.valueOf(time)/5-1;
        }else if (minType.equals(WARM)) {
            currentItem = Integer.valueOf(time)-initialPosition;
        }else {
            currentItem = Integer.valueOf(time)-initialPosition;
        }
        try {
            wheelViewMinute.setSelection(currentItem);
        } catch (Exception e) {
            wheelViewMinute.setSelection(0);
        }
    }

    /**
     * Builds 60 items, "01" to "60", padded below 10, with initialPosition 1 so index equals value
     * minus 1.
     */
    private ArrayList<String> createMinutes() {
        initialPosition  = 1;
        ArrayList<String> list = new ArrayList<>();
        for (int i = initialPosition; i <= 60; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }
    /**
     * Builds 116 items from "05" to "120"; only values 5 to 9 get a leading zero.
     */
    private ArrayList<String> createWarmMinutes() {
        initialPosition  = 5;
        ArrayList<String> list = new ArrayList<>();
        for (int i = initialPosition ; i <= 120; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    /**
     * Builds 144 unpadded items from "5" to "720" in steps of 5, so index equals value/5 minus 1.
     */
    private ArrayList<String> createAppointmentMinutes() {
        initialPosition  = 5;
        ArrayList<String> list = new ArrayList<>();
        for (int i = initialPosition ; i <= 720; i += 5) {
            list.add("" + i);
        }
        return list;
    }
    /**
     * Swaps the list used by the listener and sets initialPosition to 5. The wheel shows the new
     * list, and minType becomes APPOINTMENT so indexes match it.
     */
    public void setMinData (){
        // minute keeps the previous list's pick until the wheel reports a new selection.
        minutes = createAppointmentMinutes();
        minType = APPOINTMENT;
        wheelViewMinute.setWheelData(minutes);
    }

    /**
     * Called once per OK tap, after dismiss, with the selected item's text.
     */
    public interface OnPopupCallback {

        void onTimer(String time);

    }
}
