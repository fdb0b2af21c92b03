/*
 * Builds and immediately shows a bottom-anchored duration picker with looping wheels for hours
 * 00–99 and minutes 00–59, reporting the confirmed pair as "HH:mm" through its own
 * OnPopupCallback. Selection listeners store the chosen labels in hour and minute, and the confirm
 * button joins them after dismissing. Showing dims the host activity window to alpha 0.5 through
 * setWindowAlpa, and dismissing animates it back to 1.0. Because the hour wheel runs past 23, the
 * hour part can reach "99".
 */
package com.norvato.robot.view;

import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norvato.R;
import com.norvato.robot.util.Constant;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class TimerSoftcookerPopupWindow extends PopupWindow {

    WheelView wheelViewHour,wheelViewMinute;

    /**
     * Read only when the confirm button is clicked; only the (Context, OnPopupCallback)
     * constructor assigns it.
     */
    private OnPopupCallback callback;

    /**
     * Hold the last labels from the wheel listeners, staying "0" until one fires.
     */
    private String hour = "0";
    private String minute = "0";
    /**
     * Must be an Activity, since setWindowAlpa casts it to reach the window.
     */
    private Context context;


    public interface OnPopupCallback {
       void onTimer(String time);
    }

    public TimerSoftcookerPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimerSoftcookerPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TimerSoftcookerPopupWindow(Context context, AttributeSet attrs,
                                      int defStyle, int c) {
        super(context, attrs, defStyle, c);
        initView(context);
    }
    public TimerSoftcookerPopupWindow(Context context, OnPopupCallback callback) {
        super(context);
        initView(context);
        // Assigned after initView has already shown the popup; the order does not matter because
        // the confirm click that reads it can only come later.
        this.callback = callback;
    }

    /**
     * Uses the given content view as is; initView does not run, so no wheels, context or dimming
     * are set up.
     */
    public TimerSoftcookerPopupWindow(View contentView, int width, int height, boolean focusable){
        super(contentView,width,height,focusable);
    }

    /**
     * Inflates the layout, loads and styles both wheels, wires the listeners and window settings,
     * then shows the popup; show must follow setContentView, and the dismiss listener must exist
     * before any dismiss. The buttons stay local variables here.
     */
    private void initView(Context context) {

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_start_time, null);

        wheelViewHour = view.findViewById(R.id.wheelview_hour);
        wheelViewMinute = view.findViewById(R.id.wheelview_minute);
        wheelViewHour.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelViewHour.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelViewHour.setLoop(true);

        // final so the listeners can index it; position equals the hour count, e.g. position 42
        // gives "42".
        final ArrayList<String> hours = createHours();
        wheelViewHour.setWheelData(hours); // 数据集合
        // Unit label beside the hour wheel; 40 and 100 are the two numeric arguments passed after
        // the color.
        wheelViewHour.setExtraText(context.getString(R.string.hour), context.getResources().getColor(R.color.time_right_text_color), 40, 100);

        wheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelViewMinute.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelViewMinute.setLoop(true);

        final ArrayList<String> minutes = createMinutes();
        wheelViewMinute.setWheelData(minutes); // 数据集合
        wheelViewMinute.setExtraText(context.getString(R.string.min), context.getResources().getColor(R.color.time_right_text_color), 40, 100);

        // 设置样式
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // One style object is shared by both wheels: size 14 for all items, with selected text and
        // border in the accent color.
        style.selectedTextColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textColor = context.getResources().getColor(R.color.black);
        style.holoBorderColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textSize = 14;
        style.selectedTextSize = 14;
        wheelViewMinute.setStyle(style);
        wheelViewHour.setStyle(style);

        wheelViewHour.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                hour = hours.get(position);
                Constant.bindingLogger.debug("选择小时 hour = {}",hour);
            }
        });

        wheelViewMinute.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                minute = minutes.get(position);
                Constant.bindingLogger.debug("选择分钟 minute = {}",minute);
            }
        });
        // Cancel only dismisses; the dismiss listener still restores the alpha, and no time is
        // reported.
        Button btnCancle = view.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        Button button = view.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first starts the alpha restore before the callback runs; hour "48"
                // and minute "00" arrive as "48:00".
                dismiss();
                String time = hour  + ":" + minute;
                callback.onTimer(time);

                Constant.bindingLogger.debug("确定选择时间 hour = {}",time);
            }
        });

        setContentView(view);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        setTouchable(true);
        setFocusable(true);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Returns false so touches are never consumed here.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 实例化一个ColorDrawable颜色为半透明
        setBackgroundDrawable(new ColorDrawable(0x55000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dim from show by animating the alpha from 0.5 back to 1.0.
                setWindowAlpa(false);
            }
        });
        // Runs during construction, so a new instance is visible immediately.
        show(view);

    }
    /**
     * The isShowing check prevents a second showAtLocation; the dimming runs regardless.
     */
    private void show(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        setWindowAlpa(true);


    }

    /**
     * When up is true the activity window fades from 1.0 to 0.5 over 200 ms, and when false it
     * fades back; ValueAnimator needs Honeycomb, so older systems return unchanged.
     */
    public void setWindowAlpa(boolean up) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        final Activity activity = (Activity) context;
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator anim = ValueAnimator.ofFloat(up ? 1.0F : 0.5F, up ? 0.5F : 1.0F);
        anim.setDuration(200);
        // Each frame writes into the shared lp and reapplies it with setAttributes, which is what
        // pushes the change to the window.
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                lp.alpha = alpha;
                activity.getWindow().setAttributes(lp);
            }
        });
        anim.start();
    }
    /**
     * Maps "H:M" to wheel positions, e.g. "12:45" selects 12 and 45, and hours up to 99 fit the
     * list. A bad split or number is caught and both wheels reset to 0; a null h throws before the
     * try.
     */
    public void setHourAndMinutes(String h){
        String[] split = h.split(":");
        try {
            wheelViewHour.setSelection(Integer.valueOf(split[0]));
            wheelViewMinute.setSelection(Integer.valueOf(split[1]));
        }catch (Exception e){
            wheelViewHour.setSelection(0);
            wheelViewMinute.setSelection(0);
        }

    }

    /**
     * 100 labels "00" to "99", zero-padded below 10, so index equals the hour count.
     */
    private ArrayList<String> createHours() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            if(i < 10)
                list.add("0"+i);
            else
                list.add(""+i);
        }
        return list;
    }

    /**
     * 60 labels "00" to "59", padded the same way.
     */
    private ArrayList<String> createMinutes() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if(i < 10)
                list.add("0"+i);
            else
                list.add(""+i);
        }

        return list;
    }
}
