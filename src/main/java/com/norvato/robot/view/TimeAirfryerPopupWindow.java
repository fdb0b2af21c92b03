/*
 * Builds a minute picker whose constructor inflates the layout, fills one wheel from a list chosen
 * by minType, wires the buttons and shows the popup before returning, so callers configure it only
 * once it is on screen. The wheel's selection listener copies the picked string into minute, and
 * OK hands that string to OnPopupCallback.onTimer while Cancel calls onCancle. setHourAndMinutes
 * maps a minute value back to a wheel index using initialPosition, which the list builders set as
 * a side effect, so it relies on a list having been built first. setWindowAlpa fades the host
 * activity's window when the popup opens and restores it on dismiss.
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

/**
 * Bottom-anchored single-wheel minute picker. It shows itself from the constructor and dims the
 * host activity while open. The item list depends on minType; setMinData switches it to APPOINTMENT.
 */
public class TimeAirfryerPopupWindow extends PopupWindow {
    /**
     * Read only inside the button handlers, so assigning it after initView in the callback
     * constructors still takes effect before any tap.
     */
    private OnPopupCallback callback;
    /**
     * Kept for setWindowAlpa, which casts it to Activity, so the popup has to be created with an
     * Activity context.
     */
    private Context context;
    WheelView wheelViewMinute;

    /**
     * Holds the last picked item exactly as the list stores it, e.g. "05" or "30"; it starts as
     * "0", a value in none of the lists, and keeps it until the wheel reports a selection.
     */
    private String minute = "0";
    /**
     * Value of the first list item (1 or 5), written by whichever create method ran last;
     * setHourAndMinutes subtracts it to turn a minute value into an index.
     */
    private int    initialPosition;
    /**
     * Compared with equals against the three constants; any other string falls back to the 1 to 60
     * list.
     */
    private String minType = COOKER;
    private ArrayList<String> minutes;

    public static final String COOKER = "cooker";
    public static final String APPOINTMENT = "Appointment";
    public static final String WARM = "Warm";

    public TimeAirfryerPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimeAirfryerPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TimeAirfryerPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public TimeAirfryerPopupWindow(Context context, OnPopupCallback callback) {
        super(context);
        initView(context);
        this.callback = callback;
    }

    /**
     * minType is stored before initView because initView reads it to choose the list; assigning it
     * afterwards would always build the COOKER list.
     */
    public TimeAirfryerPopupWindow(Context context, OnPopupCallback callback,String minType) {
        super(context);
        this.minType = minType;
        initView(context);
        this.callback = callback;
    }

    /**
     * Does not call initView, so no wheel is created, wheelViewMinute stays null and nothing is
     * shown.
     */
    public TimeAirfryerPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Does all setup and ends by showing the popup, so each constructor that calls it leaves the
     * window visible when it returns.
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_airfryer_time, null);


        wheelViewMinute = view.findViewById(R.id.wheelview_minute);
        wheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(context));
        wheelViewMinute.setSkin(WheelView.Skin.Holo);
        // Looping lets scrolling wrap from the last item back to the first.
        wheelViewMinute.setLoop(true);
        // Each builder also sets initialPosition, so the branch taken here fixes how
        // setHourAndMinutes converts values later.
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
                // Reads the minutes field rather than a captured local, so after setMinData this
                // same listener indexes the appointment list.
                minute = minutes.get(position);
                Constant.bindingLogger.debug("选择分钟 minute = {}", minute);
            }
        });

        Button btnCancle = view.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which starts restoring the activity
                // alpha before the caller hears of the cancel.
                dismiss();
                callback.onCancle();
            }
        });

        Button btnSure = view.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // String.valueOf returns the same text for a String, so the caller receives the
                // item as shown, e.g. "07" for the seventh cooker entry.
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

        // Runs on each dismissal, from either button or from a touch outside, so the activity
        // fades back from 0.5 to 1.0.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpa(false);
            }
        });
        show(view);
    }

    /**
     * showAtLocation is skipped when already visible, but the dim animation starts on every call.
     */
    private void show(View parents) {
        if (!isShowing()) {
            showAtLocation(parents, Gravity.BOTTOM, 0, 0);
        }
        setWindowAlpa(true);
    }

    /**
     * Animates the activity window alpha over 200 ms, from 1.0 to 0.5 when opening and from 0.5 to
     * 1.0 when closing. Each frame writes into the same LayoutParams object and reapplies it, so
     * the last frame leaves the end value. Below HONEYCOMB it returns without changing anything.
     */
    public void setWindowAlpa(boolean isOpen) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return;
        final Window window = ((Activity) context).getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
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
     * Converts a minute value to an index: COOKER "15" gives 15-1=14, which holds "15"; WARM "20"
     * gives 20-5=15, holding "20"; APPOINTMENT "30" gives 30/5-1=5, holding "30". Integer division
     * puts "32" on the same index as "30". Parsing happens before the try, so a non-numeric string
     * throws NumberFormatException; only an exception from setSelection falls back to item 0.
     */
    public void setHourAndMinutes(String time) {
        int currentItem = 0;
        if (minType.equals(COOKER)) {
            currentItem = Integer.valueOf(time) - initialPosition;
        } else if (minType.equals(APPOINTMENT)) {
            currentItem = Integer.valueOf(time) / 5 - 1;
        } else if (minType.equals(WARM)) {
            currentItem = Integer.valueOf(time) - initialPosition;
        } else {
            currentItem = Integer.valueOf(time) - initialPosition;
        }
        try {
            wheelViewMinute.setSelection(currentItem);
        } catch (Exception e) {
            wheelViewMinute.setSelection(0);
        }
    }

    /**
     * Builds 60 items, "01" to "60", zero-padded below 10, and sets initialPosition to 1 so that
     * index equals value minus 1.
     */
    private ArrayList<String> createMinutes() {
        initialPosition = 1;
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
     * Builds 116 items from "05" to "120" in steps of 1; only "05" to "09" get a leading zero.
     */
    private ArrayList<String> createWarmMinutes() {
        initialPosition = 5;
        ArrayList<String> list = new ArrayList<>();
        for (int i = initialPosition; i <= 120; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }


    /**
     * Builds 144 unpadded items, "5", "10" up to "720" in steps of 5, so index equals value/5
     * minus 1, the rule setHourAndMinutes applies for APPOINTMENT.
     */
    private ArrayList<String> createAppointmentMinutes() {
        initialPosition = 5;
        ArrayList<String> list = new ArrayList<>();
        for (int i = initialPosition; i <= 720; i += 5) {
            list.add("" + i);
        }
        return list;
    }

    /**
     * Replaces the list the selection listener indexes into and sets initialPosition to 5. The
     * wheel shows the new list, and minType becomes APPOINTMENT so indexes match it.
     */
    public void setMinData() {
        // minute is not reset, so it holds the old list's pick until the wheel reports a new
        // selection.
        minutes = createAppointmentMinutes();
        minType = APPOINTMENT;
        wheelViewMinute.setWheelData(minutes);
    }

    /**
     * Both methods run after dismiss has started; onTimer gets the picked item as its list string.
     */
    public interface OnPopupCallback {

        void onTimer(String time);

        void onCancle();
    }
}
