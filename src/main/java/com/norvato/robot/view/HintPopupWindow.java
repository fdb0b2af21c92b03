/*
 * Shows a focusable popup holding a single hint text, placed relative to an anchor view. setHint
 * changes the text, and show positions the window on screen if it is not already visible.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvato.R;

public class HintPopupWindow extends PopupWindow {

    private TextView tv_hint;

    public HintPopupWindow(Context context) {
        super(context);
        init(context);
    }


    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_hint_window_more, null);
        tv_hint = view.findViewById(R.id.tv_hint);
        // Measuring with zero specs (UNSPECIFIED) gives the content its natural size, which show
        // reads back before the window is laid out.
        view.measure(0,0);
        setContentView(view);
        setFocusable(true);//获取焦点
        setTouchable(true);//可触摸
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置点击外部消失
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    public void show(Context context, View view){
        // Skipping the call when the popup is already showing leaves a visible popup where it is.
        if(!isShowing()){
            int width = view.getMeasuredWidth();
            int hight = view.getMeasuredHeight();
            /**
             * 获取PopupWindow中view的长、宽
             */
            int x2 = getContentView().getMeasuredWidth();//宽
            int y2 = getContentView().getMeasuredHeight();//高
            Log.i("Button.size", "width=" + width + "; height=" + hight);
            Log.i("PopupWindow.size", "width=" + x2 + "; height=" + y2);
            /*通过锚地view来获取它的坐标*/
            int[] xy = new int[2];
            view.getLocationOnScreen(xy);
            // Places the popup's top-left corner one anchor width to the left of the anchor and
            // just below it. An anchor at (300, 500) sized 100 by 40 puts the popup at (200, 540).
            showAtLocation(view, Gravity.NO_GRAVITY, xy[0] - width , xy[1] + hight);
        }

    }

    public void setHint(String hint){
        tv_hint.setText(hint);
    }

}
