/*
 * Shows a popup anchored to the bottom of the screen with a temperature wheel in Celsius or
 * Fahrenheit, using one-degree steps in both scales, and dims the host activity while it is open.
 * Construction inflates the layout, fills the wheel and displays the popup at once. Each selection
 * updates temp. Confirm dismisses the popup and passes temp to OnPopupCallback, and dismissal
 * fades the activity back. setTemps converts a stored degree string to a wheel index using the
 * lowest value of the list that was built.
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

public class TempSoftcookerPopupWindow extends PopupWindow {
    private OnPopupCallback callback;
    WheelView wheelViewTemp;
    private Context context;
    private int initialPosition;
    /**
     * Holds the last value reported by the selection listener; it stays null until the listener
     * fires and is what the confirm button sends.
     */
    private String temp;
    /**
     * Stored only by the three-argument constructor; the AttributeSet constructors leave it false.
     * setTemps computes the same index either way.
     */
    private boolean isFahrenheit = false;

    /**
     * Leaves the wheel uninitialised and the popup unshown, since initView is never called.
     */
    public TempSoftcookerPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * The callback is assigned after initView has already shown the popup; it is read only when
     * the confirm button is clicked.
     */
    public TempSoftcookerPopupWindow(Context context, OnPopupCallback callback, boolean isFahrenheit) {
        super(context);
        initView(context, isFahrenheit);
        this.callback = callback;
        this.isFahrenheit = isFahrenheit;
    }

    public TempSoftcookerPopupWindow(Context context, AttributeSet attrs, boolean isFahrenheit) {
        super(context, attrs);
        initView(context, isFahrenheit);
    }

    public TempSoftcookerPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, boolean isFahrenheit) {
        super(context, attrs, defStyleAttr);
        initView(context, isFahrenheit);
    }

    public TempSoftcookerPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean isFahrenheit) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, isFahrenheit);
    }


    private void initView(Context context, boolean isFahrenheit) {
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.pop_window_start_temp, null);

        wheelViewTemp = inflate.findViewById(R.id.wheelview_temp);

        wheelViewTemp.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelViewTemp.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelViewTemp.setLoop(false);
        // Choosing the list also writes initialPosition, which setTemps relies on.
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
                // position indexes the same list the wheel displays.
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
                dismiss();
                // Called without a null check, so this popup expects to have been built with the
                // callback constructor.
                callback.onTimer(temp);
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

        // Returning false keeps touches flowing to the popup's own handling.
        this.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x55000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Dismissal by either button or by touching outside runs the fade-back to full alpha.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpa(false);
            }
        });

        // Creating an instance shows it immediately at the bottom of the screen.
        show(inflate);
    }

    /**
     * Dims again on every call, even when the popup was already showing.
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
        // Dim-behind is set before the alpha animation adjusts the activity window.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ValueAnimator animator;
        // Dimming animates alpha from 1.0 to 0.5 over 200ms, and undimming runs from 0.5 back to
        // 1.0. Each frame writes the updated params to the window.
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
     * Both branches subtract initialPosition because both lists step by one: 180℉ gives 180 - 41 =
     * 139, and 60℃ gives 60 - 5 = 55. Parsing runs outside the try, so only exceptions from
     * setSelection are caught and fall back to the first entry.
     */
    public void setTemps(String settingDegree) {
        int temp = 0;
        if (isFahrenheit) {
            temp = Integer.valueOf(settingDegree) - initialPosition ;
        } else {
            temp = Integer.valueOf(settingDegree) - initialPosition ;
        }
        try {
            wheelViewTemp.setSelection(temp);
        } catch (Exception e) {
            wheelViewTemp.setSelection(0);
        }
    }

    /**
     * Builds 41 through 212, which is 172 entries.
     */
    private ArrayList<String> createFtemp() {
        ArrayList<String> temps;
        //华氏度
        initialPosition = 41;
        temps = new ArrayList<>();
        for (int i = initialPosition; i < 213; i++) {
            temps.add(i + "");
        }

        return temps;
    }

    /**
     * Builds 5 through 100, which is 96 entries.
     */
    private ArrayList<String> createCtemp() {
        ArrayList<String> temps;
        //摄氏度
        initialPosition = 5;
        temps = new ArrayList<>();
        for (int i = initialPosition; i < 101; i++) {
            temps.add(i + "");
        }
        return temps;
    }
}
