/*
 * Shows a two-item menu, scan and add device, as a popup placed relative to a tapped view. The
 * constructor inflates the layout and forwards each item's click to a MoreCallback registered with
 * setCallback. It also measures the content once, so show can read the content's size. show then
 * places the window using the anchor's position on screen and its measured size.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvato.R;

public class MainMorePopupWindow extends PopupWindow {

    private MoreCallback callback;

    public MainMorePopupWindow(Context context) {
        super(context);
        init(context);
    }

    /**
     * This must be called before the menu is shown, because both click listeners call callback
     * directly.
     */
    public void setCallback(MoreCallback callback) {
        this.callback = callback;
    }

    public void init(final Context context) {
        View moreWindow = LayoutInflater.from(context).inflate(R.layout.pop_main_window_more, null);

        TextView scan = moreWindow.findViewById(R.id.scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.scan();
            }
        });

        TextView add_device = moreWindow.findViewById(R.id.add_device);
        add_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.addDevice();
            }
        });

        // Measuring with an unspecified spec gives the content a size before it is ever shown.
        // show reads that size.
        moreWindow.measure(0, 0);
        //设置view
        setContentView(moreWindow);
        // 设置弹出窗体可点击
        setFocusable(true);
        setTouchable(true);

        /** 设置输入方式 ， SOFT_INPUT_ADJUST_RESIZE 当输入法出现 重新计算窗体大小*/
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        /** 设置背景色*/
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    public void show(final Context context, View view) {
        if (!isShowing()) {
            // The anchor must have been laid out, or its measured size is 0 and the window opens
            // at the anchor's own top-left corner.
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();


            int windowWidth = getContentView().getMeasuredWidth();
            int windowHeight = getContentView().getMeasuredHeight();


            Log.i("Button.size", "width=" + width + "; height=" + height);
            Log.i("PopupWindow.size", "width=" + windowWidth + "; height=" + windowHeight);
            //显示在按钮的左下方
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // NO_GRAVITY measures the offsets from the screen's top-left. The window starts one
            // anchor width to the left of the anchor, with its top at the anchor's bottom.
            // Example: an anchor at (900, 100) sized 120x80 puts the window at (780, 180).
            this.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - width, location[1] + height);
        }
    }

    public interface MoreCallback {
        void scan();
        void addDevice();
    }
}
