/*
 * Builds and immediately shows a bottom-anchored popup with two looping wheels, hours 00–23 and
 * minutes 00–59, and reports the confirmed choice as an "HH:mm" string through OnPopupCallback.
 * Each wheel's selection listener copies the chosen label into the hour or minute field, and the
 * confirm button joins those two fields. Showing the popup dims the host activity's window by
 * animating its alpha down to 0.5, and the dismiss listener animates it back to 1.0, so open and
 * close stay paired through setWindowAlpa. The public setters restyle or preselect the wheels and
 * rely on the views that initView creates.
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

public class TimerPopupWindow extends PopupWindow {

    /**
     * Set only by initView; every public setter below dereferences them.
     */
    WheelView wheelViewHour,wheelViewMinute;

    /**
     * Read only when the confirm button is clicked; only the (Context, OnPopupCallback)
     * constructor assigns it.
     */
    private OnPopupCallback callback;

    /**
     * Hold the last label reported by each wheel's selection listener, e.g. "07"; they keep their
     * initial "0" until a listener fires, and the confirm button joins them with a colon.
     */
    private String hour = "0";
    private String minute = "0";
    /**
     * Kept as fields so setButColor can recolor both buttons after construction.
     */
    private Button btnCancle,button;
    /**
     * Used to look up resources and cast to Activity in setWindowAlpa, so it must be an Activity
     * whenever the popup is shown or dismissed.
     */
    private Context context;

    /**
     * Receives the confirmed time, e.g. "08:05", after the popup has already been dismissed.
     */
    public interface OnPopupCallback {
       void onTimer(String time);
    }

    public TimerPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimerPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TimerPopupWindow(Context context, AttributeSet attrs,
                        int defStyle, int c) {
        super(context, attrs, defStyle, c);
        initView(context);
    }
    /**
     * callback is assigned before initView, which also shows the popup; the confirm click reads it
     * later.
     */
    public TimerPopupWindow(Context context, OnPopupCallback callback) {
        super(context);
        this.callback = callback;
        initView(context);
    }

    /**
     * Uses the given content view as is; initView does not run, so no wheels, buttons, context or
     * dimming are set up.
     */
    public TimerPopupWindow(View contentView, int width, int height, boolean focusable){
        super(contentView,width,height,focusable);
    }

    /**
     * Inflates the layout, fills and styles both wheels, wires the listeners, configures the
     * window and finally shows it; show must come after setContentView, and the dismiss listener
     * must be in place before any dismiss so the dim is always undone.
     */
    private void initView(Context context) {

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_start_time, null);

        wheelViewHour = view.findViewById(R.id.wheelview_hour);
        wheelViewMinute = view.findViewById(R.id.wheelview_minute);
        wheelViewHour.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelViewHour.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelViewHour.setLoop(true);

        // final so the anonymous listeners can index into it; a listener's position maps straight
        // to the label, e.g. position 7 gives "07".
        final ArrayList<String> hours = createHours();
        wheelViewHour.setWheelData(hours); // 数据集合
        // The extra text is the unit label drawn beside the wheel; the two numbers 30 and 120 are
        // the same pair setExtraTextStyle takes as left and right.
        wheelViewHour.setExtraText(context.getString(R.string.hour), context.getResources().getColor(R.color.time_right_text_color), 30, 120);

        wheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelViewMinute.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelViewMinute.setLoop(true);

        final ArrayList<String> minutes = createMinutes();
        wheelViewMinute.setWheelData(minutes); // 数据集合
        wheelViewMinute.setExtraText(context.getString(R.string.min), context.getResources().getColor(R.color.time_right_text_color), 30, 120);

        // 设置样式
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        // One WheelViewStyle instance is shared by both wheels, so both get the same colors and a
        // text size of 14 for normal and selected items.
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
        btnCancle = view.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses; the dismiss listener still restores the window alpha, and
                // no callback fires.
                dismiss();
            }
        });
        button = view.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first starts the alpha restore; then the callback gets hour "08" and
                // minute "05" as "08:05".
                dismiss();
                String time = hour  + ":" + minute;
                callback.onTimer(time);

                Constant.bindingLogger.debug("确定选择时间 hour = {}",time);
            }
        });

        setContentView(view);
        setAnimationStyle(R.style.timepopwindow_anim_style);
        setTouchable(true);
        // Focusable lets the popup take key input, so the back key dismisses it and runs the
        // dismiss listener.
        setFocusable(true);
        // Full screen width and content height; show places it at the bottom.
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);
        setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Returning false means no touch is consumed here; every event goes on to the popup's
        // normal handling.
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
                // Reverses the dim applied in show, animating the activity alpha from 0.5 back to
                // 1.0.
                setWindowAlpa(false);
            }
        });
        // Called during construction, so creating this object puts the popup on screen at once.
        show(view);

    }
    /**
     * id is a color resource id, resolved once and applied to both buttons.
     */
    public void setButColor(int id){
        btnCancle.setTextColor(context.getResources().getColor(id));
        button.setTextColor(context.getResources().getColor(id));
    }
    /**
     * Arguments are list positions, which equal the values because both lists start at 0; e.g. (9,
     * 30) selects "09" and "30".
     */
    public  void setWheelSelect(int hour,int min){
        wheelViewHour.setSelection(hour);
        wheelViewMinute.setSelection(min);
    }
    /**
     * id is a color resource id; left and right replace the 30 and 120 passed in initView.
     */
    public  void setExtraTextStyle(int id,int left,int right){
        wheelViewHour.setExtraText(context.getString(R.string.hour), context.getResources().getColor(id), left, right);
        wheelViewMinute.setExtraText(context.getString(R.string.min), context.getResources().getColor(id), left, right);

    }
    /**
     * All three color arguments are resource ids; one new style object is shared by both wheels.
     */
    public  void setStyle(int selectCor,int cor,int Corboder,int size,int selectSize){
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(selectCor);
        style.textColor = context.getResources().getColor(cor);
        style.holoBorderColor = context.getResources().getColor(Corboder);
        style.textSize = size;
        style.selectedTextSize = selectSize;
        wheelViewHour.setStyle(style);
        wheelViewMinute.setStyle(style);

    }
    /**
     * The isShowing check prevents a second showAtLocation on an open window, but the dim
     * animation runs on every call.
     */
    private void show(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        setWindowAlpa(true);

    }

    /**
     * When up is true the activity window fades from alpha 1.0 to 0.5 over 200 ms; when false it
     * fades from 0.5 back to 1.0. ValueAnimator needs Honeycomb, so older systems return with no
     * change.
     */
    public void setWindowAlpa(boolean up) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        final Activity activity = (Activity) context;
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // FLAG_DIM_BEHIND is set on each call and never cleared in this class.
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator anim = ValueAnimator.ofFloat(up ? 1.0F : 0.5F, up ? 0.5F : 1.0F);
        anim.setDuration(200);
        // lp is the window's attributes object; each frame writes the new alpha into it and
        // reapplies it with setAttributes, since editing lp alone does not update the window.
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
     * Maps "H:M" text to wheel positions: "07:30" selects positions 7 and 30. A missing colon
     * (ArrayIndexOutOfBoundsException) or a non-numeric part (NumberFormatException) is caught and
     * both wheels go back to 0, even if the hour had already been set; a null h throws before the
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
     * Builds 24 two-digit labels "00" to "23"; values below 10 get a leading zero, e.g. 5 becomes
     * "05", so index equals hour.
     */
    private ArrayList<String> createHours() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if(i < 10)
                list.add("0"+i);
            else
                list.add(""+i);
        }
        return list;
    }

    /**
     * Same padding for 60 labels "00" to "59", so index equals minute.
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
