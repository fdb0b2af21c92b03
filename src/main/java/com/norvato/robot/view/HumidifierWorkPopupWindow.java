/*
 * Shows a bottom-anchored popup with a wheel picker of four mode labels and cancel and confirm
 * buttons, and dims the host activity while it is open. Constructing it inflates the layout, wires
 * the wheel and buttons, and shows it at once. The wheel's listener records the chosen label in
 * workmode. Confirming dismisses the popup, maps that label by its position to a mode key, and
 * passes both to the callback. Showing fades the host window's alpha from 1.0 to 0.5, and the
 * dismiss listener fades it back, so the context must be an Activity.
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

public class HumidifierWorkPopupWindow extends PopupWindow {
    /**
     * A fixed-size list backed by the contents array, which the confirm handler also compares
     * against, so a wheel position and an array index mean the same label.
     */
    private List<String> clearModellist;
    private Context context;
    private OnPopupCallback callback;
    /**
     * The last label the wheel reported. Only the selection listener writes it, and the confirm
     * handler reads it.
     */
    private String workmode;
    public interface OnPopupCallback {
        void onWordMode(String s,String work);
    }

    /**
     * Among the constructors shown, only this one stores a callback, and the confirm button calls
     * that callback.
     */
    public HumidifierWorkPopupWindow(Context context, OnPopupCallback callback) {
        super(context);
        this.callback = callback;
        initView(context);
    }

    public HumidifierWorkPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HumidifierWorkPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HumidifierWorkPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Ends by calling show, so every constructor puts the popup on screen as it builds it.
     */
    private void initView(Context context) {
        this.context=context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        View content = mInflater.inflate(R.layout.pop_window_clear_mode, null);
        WheelView wheelview = (WheelView) content.findViewById(R.id.wheelview_mode);
        wheelview.setWheelAdapter(new ArrayWheelAdapter(context));
        wheelview.setSkin(WheelView.Skin.Holo);
        final String[] contents={"恒湿模式","自动模式","婴儿模式","手动模式"};
        clearModellist = Arrays.asList(contents);
        wheelview.setWheelData(clearModellist);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textColor = context.getResources().getColor(R.color.black);
        style.holoBorderColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textSize = 14;
        style.selectedTextSize = 14;
        wheelview.setStyle(style);
        wheelview.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The position indexes the same list that was passed to setWheelData, so it always
                // names one of the four labels.
                workmode = clearModellist.get(position);
            }
        });
        Button btnCancle = (Button) content.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button btnSure = (Button) content.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first fires onDismiss, which starts restoring the window alpha before
                // the callback runs.
                dismiss();
                // The labels map to keys by index: index 0 to "humidity", 1 to "auto", 2 to "baby"
                // and 3 to "manual". Picking the third label therefore sends the label with
                // "baby".
                if (workmode.equals(contents[0])){
                    callback.onWordMode(workmode,"humidity");
                }else if (workmode.equals(contents[1])){
                    callback.onWordMode(workmode,"auto");
                }else if (workmode.equals(contents[2])){
                    callback.onWordMode(workmode,"baby");
                }else if (workmode.equals(contents[3])){
                    callback.onWordMode(workmode,"manual");
                }
            }
        });
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(content);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Returning false lets each touch continue to the popup's normal handling, so the
        // interceptor only logs.
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");

                return false;
            }
        });
        // A translucent black fill is drawn behind the popup content.
        this.setBackgroundDrawable(new ColorDrawable(0x55000000));
        //添加pop窗口关闭事件
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpa(false);
            }

        });
        show(content);
    }

    private void show(View view) {
        // The isShowing check avoids a second showAtLocation, but the dim still runs on every
        // call.
        if (!this.isShowing()) {
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        setWindowAlpa(true);
    }

    public void setWindowAlpa(final boolean needAlpa) {
        // ValueAnimator exists only from Honeycomb on, so older platforms skip the fade and the
        // window is never dimmed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            return;
        // This cast requires the context given to the constructor to be an Activity, whose window
        // is faded.
        final Window window = ((Activity) context).getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // Sets FLAG_DIM_BEHIND on the activity's own window before its alpha is animated.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ValueAnimator anim;
        if (needAlpa) {
            // Fades from fully opaque to half opacity over 200 ms. The reverse branch runs from
            // 0.5 back to 1.0.
            anim = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else {
            anim = ValueAnimator.ofFloat(0.5f, 1.0f);
        }
        anim.setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpa = (float) animation.getAnimatedValue();
                // Each frame writes the animated value into the same LayoutParams object and
                // applies it again. The last frame leaves alpha at 0.5 when dimming and 1.0 when
                // restoring.
                lp.alpha = alpa;//0.0-1.0
                window.setAttributes(lp);
            }
        });
        anim.start();
    }
}
