/*
 * Bottom popup with a wheel of cleaning mode labels that reports the confirmed label and a
 * matching mode key to a callback. Constructing it is enough to show it. initView loads the label
 * array chosen by device type, styles the wheel, and wires the buttons and window settings. It
 * then calls show, which opens the popup at the bottom and dims the host activity. The wheel
 * listener records the current label in workmode, and the OK button later translates it; every
 * dismissal runs the listener that animates the dim away.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norvato.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.Arrays;
import java.util.List;

public class WorkPopupWindow extends PopupWindow {

    /**
     * Kept for setWindowAlpa, which casts it to Activity to reach the window it dims.
     */
    private Context context;
    private List<String> clearModellist;
    /**
     * Last label reported by the wheel listener; the OK button reads it.
     */
    private String workmode;
    private OnPopupCallback callback;
    private String type;

    public interface OnPopupCallback{
        void onWordMode(String mode, String modestr);
    }


    /**
     * type and callback are stored before initView, because initView reads type to choose the
     * label array.
     */
    public WorkPopupWindow(Context context, String deviceType, OnPopupCallback onPopupCallback) {
        super(context);
        this.type = deviceType;
        this.callback = onPopupCallback;
        initView(context);
    }

    /**
     * These constructors call initView with type still null, so they load the 860T labels.
     */
    public WorkPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WorkPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WorkPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_clear_mode, null);
        final WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheelview_mode);
        wheelView.setWheelAdapter(new ArrayWheelAdapter(context));
        wheelView.setSkin(WheelView.Skin.Holo);
        // Not reassigned after the branch below, so the OK listener may read it as an effectively
        // final local.
        String[] modes ;
        // Constant-first equals returns false for a null type, which falls through to the 860T
        // array.
        if ("800_Common".equals(type)) {
            modes = context.getResources().getStringArray(R.array.clear_model_800T);
        } else {
            modes = context.getResources().getStringArray(R.array.clear_model_860T);
        }
        // Arrays.asList wraps modes in array order, so a wheel position is also an index into
        // modes.
        clearModellist = Arrays.asList(modes);
        wheelView.setWheelData(clearModellist);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources()
                .getColor(R.color.time_right_text_color);
        style.textColor = context.getResources().getColor(
                R.color.black);
        style.holoBorderColor = context.getResources().getColor(
                R.color.time_right_text_color);
        style.textSize = 14;
        style.selectedTextSize = 14;
        wheelView.setStyle(style);
        wheelView
                .setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {

                    @Override
                    public void onItemSelected(int position, Object o) {
                        workmode = clearModellist.get(position);

                    }
                });


        Button btn_cancle = (Button) contentView
                .findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WorkPopupWindow.this.dismiss();
            }
        });
        Button btn_ok = (Button) contentView
                .findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WorkPopupWindow.this.dismiss();

                // Maps the label by array position: index 0 gives "smart", 1 "wallfollow", 2
                // "sprial" and 3 "mop". For example, confirming the second label sends it with
                // "wallfollow". A label past index 3 matches nothing, and no callback runs.
                if (workmode.equals(modes[0])) {
                    callback.onWordMode(workmode, "smart");
                } else if(workmode.equals(modes[1])){
                    callback.onWordMode(workmode, "wallfollow");
                } else if(workmode.equals(modes[2])){
                    callback.onWordMode(workmode, "sprial");
                } else if (workmode.equals(modes[3])) {
                    callback.onWordMode(workmode, "mop");
                }
            }
        });
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setContentView(contentView);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);
        this.setTouchable(true);
        this.setFocusable(true);

        this.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Logs each touch and returns false, so the popup still handles the event normally.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("WorkPopupWindow", "onTouch : ");

                return false;
            }
        });
        // 半透明背景
        this.setBackgroundDrawable(new ColorDrawable(0x55000000));

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpa(false);

            }
        });
        // The content view itself is passed as the anchor for showAtLocation.
        show(contentView);


    }

    private void show(View parent) {
        // Only the showing call is guarded; the dimming below runs on every call.
        if (!isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        // 设置背景颜色变化
        setWindowAlpa(true);
    }

    public void setWindowAlpa(final boolean show) {
        // ValueAnimator needs API 11 (Honeycomb), so older platforms skip the dimming entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        final Window window = ((Activity) context).getWindow();
        // This one attributes object is changed on each frame and written back with setAttributes.
        final WindowManager.LayoutParams lp = window.getAttributes();

        /**
         * 添加此标识父布局变暗
         */
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Showing fades alpha from 1.0 to 0.5 and dismissing reverses it, both over 200 ms. At 100
        // ms into showing, the default accelerate-decelerate interpolator gives a fraction of 0.5,
        // so alpha is 0.75.
        ValueAnimator animator;
        if (show) {
            animator = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else {
            animator = ValueAnimator.ofFloat(0.5f, 1.0f);
        }
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                lp.alpha = value;
                window.setAttributes(lp);
            }
        });

        animator.start();
    }
}
