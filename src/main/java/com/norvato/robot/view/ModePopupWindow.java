/*
 * Presents a bottom-sheet picker: a non-looping wheel of strings with cancel and confirm buttons,
 * shown at once by the list-taking constructor. The wheel's selection listener keeps
 * selectPosition current. Confirm dismisses the window and passes the string at that position to
 * CallBack.onSelection. Showing dims the host activity by animating its window alpha down, and the
 * dismiss listener animates it back, so the context passed in must be an Activity. setStyle,
 * setExtraText and setButColor restyle views that are already built, so they work only after the
 * list constructor; the AttributeSet constructors build no content.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.SizeUtils;
import com.norvato.R;
import com.norvato.robot.util.Constant;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.List;

/**
 * 自定义底部dialog
 */
public class ModePopupWindow extends PopupWindow {
    private Button btnCancle, btnSure;
    /**
     * This is assigned only by the list constructor. The style setters dereference it along with
     * the views, so they need a window built that way.
     */
    private Context context;
    private WheelView wheelModel;
    private ModePopupWindow.CallBack callBack;

    /**
     * An index into the list shown by the wheel. It starts at the caller's choice and changes on
     * every wheel move, so confirm returns the last item scrolled to.
     */
    private int selectPosition = 0;

    public void setStyle(int selectedTextColor,
                         int textColor,
                         int holoBorderColor,
                         int textSize,
                         int selectedTextSize){

        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        // The color arguments are resource ids, resolved here. The text sizes go to the wheel
        // unchanged, whereas setExtraText converts dp to pixels.
        wheelViewStyle.selectedTextColor = context.getResources().getColor(selectedTextColor);
        wheelViewStyle.textColor = context.getResources().getColor(textColor);
        wheelViewStyle.holoBorderColor = context.getResources().getColor(holoBorderColor);
        wheelViewStyle.textSize = textSize;
        wheelViewStyle.selectedTextSize = selectedTextSize;
        wheelModel.setStyle(wheelViewStyle);
    }

    public void setExtraText(String extraText,int textColor){
        // The 14 dp text size and 50 dp padding are converted to pixels for the current display
        // before they reach the wheel.
        int textSize = SizeUtils.dp2px(14);
        int padding = SizeUtils.dp2px(50);
        wheelModel.setExtraText(extraText,context.getResources().getColor(textColor),textSize,padding);
    }

    public void setButColor(int btnColor){
        btnCancle.setTextColor(context.getResources().getColor(btnColor));
        btnSure.setTextColor(context.getResources().getColor(btnColor));
    }



    public ModePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ModePopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ModePopupWindow(Context context, List<String> list, int selectPosition, CallBack callBack) {
        super(context);
        // These fields are assigned before initView, because it reads selectPosition, callBack and
        // context and also shows the window.
        this.selectPosition = selectPosition;
        this.callBack = callBack;
        this.context = context;
        initView(list);
    }

    private void initView(List<String> list){

        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_clear_mode,null);

        wheelModel = view.findViewById(R.id.wheelview_mode);
        wheelModel.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelModel.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelModel.setLoop(false);
        wheelModel.setWheelData(list);  // 数据
        // selectPosition must be a valid index of list. If the user confirms without scrolling,
        // confirm calls list.get with this index.
        wheelModel.setSelection(selectPosition);
        Constant.bindingLogger.debug(" 弹出选择  ---- selection = {} ",selectPosition);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textColor = context.getResources().getColor(R.color.order_title_bar_color);
        style.holoBorderColor = context.getResources().getColor(R.color.time_right_text_color);
        style.textSize = 16;
        style.selectedTextSize = 20;
        wheelModel.setStyle(style);

        wheelModel.setOnWheelItemSelectedListener((position, o) -> selectPosition=position);

        btnCancle = view.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        btnCancle.setOnClickListener(v -> dismiss());

        btnSure = view.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        btnSure.setOnClickListener(v -> {
            // Dismiss runs first, so the background fade-back has already started when the caller
            // receives the chosen mode.
            dismiss();
            String mode = list.get(selectPosition);
            callBack.onSelection(mode);
        });

        this.setContentView(view);
        this.setAnimationStyle(R.style.timepopwindow_anim_style);
        this.setTouchable(true);
        this.setFocusable(true);//这个控制和外部可以交互的事件
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setTouchInterceptor((v, event) -> {
            Log.i("mengdd", "onTouch : ");
            return false;
            // 这里如果返回true的话，touch事件将被拦截
            // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无效
        });

        this.setBackgroundDrawable(new ColorDrawable(0x55000000));

        // Every dismissal, whether by either button or by any other path, restores the activity's
        // brightness through this listener.
        this.setOnDismissListener(() -> {
            setWindowAlpa(context,false);
        });
        // Because the window is shown from the constructor, it appears as soon as it is built; the
        // style setters then change a window that is already visible.
        show(view,context);
    }

    /**
     * 设置背景
     * @param context
     * @param open 是否打开
     */
    public void setWindowAlpa(Context context, final boolean open) {
        //安卓版本判断, 背景透明动画需要在安卓版本3.0以上才能使用
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        // The context is cast to Activity to reach its window. The dimming comes from lowering
        // that window's alpha, not from the popup itself.
        final Window window = ((Activity) context).getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator animator = null;
        if (open) {
            // 暗
            animator = ValueAnimator.ofFloat(1f, 0.5f);
        } else {
            // 明
            animator = ValueAnimator.ofFloat(0.5f, 1f);
        }
        // This is a 200 ms fade: alpha runs from 1 to 0.5 when opening and from 0.5 to 1 when
        // closing. Each frame writes the current value back through setAttributes.
        animator.setDuration(200);
        animator.addUpdateListener(animation -> {
            layoutParams.alpha = (float) animation.getAnimatedValue();
            window.setAttributes(layoutParams);
        });

        animator.start();

    }

    private void show(View view,final Context context){
        // BOTTOM gravity with zero offsets pins the full-width sheet to the bottom edge of the
        // screen. The dim animation starts right after.
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        setWindowAlpa(context,true);
    }

    public interface CallBack {
        void onSelection(String mode);
    }
}
