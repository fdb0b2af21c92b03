/*
 * Shows a popup anchored to the bottom of the screen with a wheel of temperatures in Celsius or
 * Fahrenheit, and dims the host activity while it is open. Construction inflates the layout, fills
 * the wheel and displays the popup at once. Each wheel selection stores its string in temp.
 * Confirm dismisses the popup and hands temp to OnPopupCallback, and the dismiss listener fades
 * the activity back. setTemps turns a stored degree string into a wheel index using the starting
 * value of the list that was built, so it must run after construction.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norvato.R;
import com.norvato.robot.util.Constant;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class TempPopupWindow extends PopupWindow {
    private OnPopupCallback callback;
    WheelView wheelViewTemp;
    private Context context;
    /**
     * Lowest value of the current list, written by createFtemp or createCtemp; setTemps subtracts
     * it to turn a degree into a wheel index.
     */
    private int initialPosition;
    /**
     * Last string reported by the wheel's selection listener; it is null until the listener first
     * fires and is passed unchanged to onTimer.
     */
    private String temp;
    /**
     * Assigned only after initView has already used the parameter; setTemps reads this field to
     * pick its index formula, and the first constructor leaves it false.
     */
    private boolean isFahrenheit = false;

    /**
     * Skips initView, so no wheel is built, wheelViewTemp stays null and the popup is not shown
     * automatically.
     */
    public TempPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * The only constructor that stores a callback. It is assigned after initView shows the popup,
     * which still works because the confirm button reads the field only when clicked.
     */
    public TempPopupWindow(Context context, OnPopupCallback callback, boolean isFahrenheit) {
        super(context);
        initView(context, isFahrenheit);
        this.callback = callback;
        this.isFahrenheit = isFahrenheit;
    }

    public TempPopupWindow(Context context, AttributeSet attrs, boolean isFahrenheit) {
        super(context, attrs);
        initView(context, isFahrenheit);
        this.isFahrenheit = isFahrenheit;
    }

    public TempPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, boolean isFahrenheit) {
        super(context, attrs, defStyleAttr);
        initView(context, isFahrenheit);
        this.isFahrenheit = isFahrenheit;
    }

    public TempPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean isFahrenheit) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, isFahrenheit);
        this.isFahrenheit = isFahrenheit;
    }


    private void initView(Context context, boolean isFahrenheit) {
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_window_start_temp, null);

        wheelViewTemp = inflate.findViewById(R.id.wheelview_temp);

        wheelViewTemp.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelViewTemp.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelViewTemp.setLoop(false);
        // Choosing the list here also sets initialPosition as a side effect, which setTemps
        // depends on later.
        final ArrayList<String> hours = isFahrenheit ? createFtemp() : createCtemp();
        wheelViewTemp.setWheelData(hours);  // 数据集合


        wheelViewTemp.setExtraText(isFahrenheit ? "℉" : "℃", context.getResources().getColor(R.color.time_right_text_color), 40, 100); // 设置单位文字，偏移量

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textColor = context.getResources().getColor(R.color.black);
        style.holoBorderColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textSize = 14;
        style.selectedTextSize = 14;
        wheelViewTemp.setStyle(style);
        wheelViewTemp.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // hours is the same list handed to the wheel, so position indexes it directly.
                temp = hours.get(position);
                Constant.bindingLogger.debug("选择温度 temp = {}", temp);
            }
        });

        // 取消按钮
        Button btnCancel = inflate.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        //确定按钮
        Button btnSure = inflate.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the callback runs, so the dismiss listener's fade-back
                // has already started.
                dismiss();
                if (callback != null) {
                    callback.onTimer(temp);
                }
                Constant.bindingLogger.debug("确定选择时间 hour = {}", temp);
            }
        });


        // 设置弹出窗体的View
        this.setContentView(inflate);

        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.timepopwindow_anim_style);
        //设置可触
        this.setTouchable(true);
        //设置点击窗口外边窗口消失
        this.setFocusable(true);

        //设置宽度和高度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Returning false lets every touch pass on to the popup's normal handling.
        this.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x55000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpa(false);
            }
        });

        // Creating an instance is enough to display it at the bottom of the screen.
        show(inflate);
    }

    /**
     * Shows the popup only if it is not already visible, but dims the activity on every call.
     */
    public void show(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);

        }
        setWindowAlpa(true);
    }

    // 设置窗口全屏背景变暗
    public void setWindowAlpa(final boolean isAlpa) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        // The context must be an Activity, because its window is cast here and faded.
        final Window window = ((Activity) context).getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Dimming animates alpha from 1.0 to 0.5, and undimming animates from 0.5 back to 1.0.
        // Each frame writes the updated params to the activity window.
        ValueAnimator animator;
        if (isAlpa) {
            animator = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else {
            animator = ValueAnimator.ofFloat(0.5f, 1.0f);
        }
        animator.setDuration(200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                lp.alpha = value;
                window.setAttributes(lp);
            }

        });
        animator.start();
    }


    public interface OnPopupCallback {
        void onTimer(String temp);
    }

    /**
     * Maps a degree string to a wheel index. Fahrenheit steps by 5 from 170, so 350 gives (350 -
     * 170) / 5 = 36; Celsius steps by 1 from 77, so 180 gives 103. Parsing happens before the try,
     * so only exceptions thrown by setSelection fall back to index 0.
     */
    public void setTemps(String settingDegree) {
        int temp = isFahrenheit ? (Integer.valueOf(settingDegree) - initialPosition) / 5 : Integer.valueOf(settingDegree) - initialPosition;
        try {
            wheelViewTemp.setSelection(temp);
        } catch (Exception e) {
            wheelViewTemp.setSelection(0);
        }
    }

    /**
     * Builds 170 to 400 in steps of 5, which is 47 entries.
     */
    private ArrayList<String> createFtemp() {
        ArrayList<String> temps;
        //华氏度
        initialPosition = 170;
        temps = new ArrayList<>();
        for (int i = initialPosition; i < 401; i += 5) {
            temps.add(i + "");
        }

        return temps;
    }

    /**
     * Builds 77 through 204 one degree apart, which is 128 entries.
     */
    private ArrayList<String> createCtemp() {
        ArrayList<String> temps;
        //摄氏度
        initialPosition = 77;
        temps = new ArrayList<>();
        for (int i = initialPosition; i < 205; i++) {
            temps.add(i + "");
        }
        return temps;
    }
}
