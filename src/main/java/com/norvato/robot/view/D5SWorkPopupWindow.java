/*
 * Bottom popup that lets the user pick a cleaning mode from a wheel of strings in
 * R.array.clear_model_D5 and reports the choice through OnPopupCallback. Construction builds the
 * content view and shows the popup at once, dimming the host activity's window. Any dismissal
 * animates the dim back. Only the first two array entries are mapped to a mode: "smart" and
 * "wallfollow".
 */
package com.norvato.robot.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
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
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.List;

public class D5SWorkPopupWindow extends PopupWindow {
    private Context context;
    /**
     * Fixed-size list over the string array; wheel positions index into it.
     */
    private List<String> clearModellist;
    /**
     * Text of the last wheel selection; null until the wheel reports one.
     */
    private String workmode;

    private String type;

    private OnPopupCallback callback;

    public interface OnPopupCallback  {
        void onWordMode(String prompt, String method);
    }

    /**
     * Only this constructor sets callback; the popup is already showing when it returns.
     */
    public D5SWorkPopupWindow(Context context, String type, OnPopupCallback callback) {
        super(context);
        this.type =type;
        this.callback=callback;
        initView(context);
    }


    public D5SWorkPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public D5SWorkPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public D5SWorkPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        // Builds the whole popup and ends by showing it, so every constructor shows the window
        // immediately.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_clear_mode, null);
        WheelView wheelView = view.findViewById(R.id.wheelview_mode);
        wheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        // Final so the confirm handler can compare workmode against entries 0 and 1.
        final String[] stringArray = context.getResources().getStringArray(R.array.clear_model_D5);
        clearModellist = Arrays.asList(stringArray);
        wheelView.setWheelData(clearModellist); // 数据集合
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textColor = context.getResources().getColor(R.color.black);
        style.holoBorderColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textSize = 14;
        style.selectedTextSize = 14;
        wheelView.setStyle(style);
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                workmode = clearModellist.get(position);
            }
        });
        Button cancle = (Button) view.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button send = (Button) view.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A selection beyond the first two entries, or no selection at all, closes the
                // popup without calling back.
                if (stringArray[0].equals(workmode)){
                    callback.onWordMode(workmode,"smart");
                }else if (stringArray[1].equals(workmode)){
                    callback.onWordMode(workmode,"wallfollow");
                }

            }
        });

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(view);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Logs each touch and returns false, so the touch still gets its normal handling.
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("PopupTouch", "onTouch : ");
                return false;
            }
        });
        // Translucent black background for the popup.
        ColorDrawable drawable = new ColorDrawable(0x55000000);
        this.setBackgroundDrawable(drawable);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity whenever the popup closes, whatever closed it.
                setWindowAlpa(false);
            }
        });
        show(view);
    }

    /**
     * 显示弹出窗口
     *
     * @param parent
     */
    private void show(View parent) {
        // Shows at the bottom edge with no offset unless already showing, then starts the dim
        // animation either way.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        setWindowAlpa(true);
    }

    /**
     * Animates the host window's alpha from 1.0 to 0.5 when darken is true, and from 0.5 back to
     * 1.0 otherwise, over 200 ms. The context must be an Activity, since its window is fetched by
     * a cast. Below Honeycomb, where ValueAnimator is unavailable, it does nothing.
     */
    public void setWindowAlpa(boolean darken) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        final Window window = ((Activity)context).getWindow();

        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator animator;
        if (darken) {
            animator = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else {
            animator = ValueAnimator.ofFloat(0.5f, 1.0f);
        }

        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value into the shared LayoutParams and applies
                // them to the window again.
                float value = (float)animation.getAnimatedValue();
                lp.alpha = value;
                window.setAttributes(lp);
            }
        });
        animator.start();
    }


}
