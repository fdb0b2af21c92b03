/*
 * Builds a popup menu of robot actions: init inflates the menu layout, wires each row's click to
 * one MoreCallback method stored in a field, measures the content, and configures the window. show
 * then places the popup above a given button using that measured height. setCallback must be
 * called before any row is tapped, because every listener calls the callback field directly.
 * Clicking a row never dismisses the popup itself; closing it is left to the caller or to the
 * window.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norvato.R;
import com.norvato.robot.util.DensityUtil;

public class LdsMorePopupWindow extends PopupWindow{
    /**
     * Set only through setCallback and read at click time, so swapping it after init changes which
     * handler later clicks reach.
     */
    private MoreCallback callback;
    public LdsMorePopupWindow(Context context) {
        super(context);
        init(context);
    }
    public void setCallback(MoreCallback callback){
        this.callback=callback;
    }
    /**
     * Runs from the constructor; calling it again would inflate and install a second content view
     * with fresh listeners.
     */
    public void init(Context context){
        View view = LayoutInflater.from(context).inflate
                (R.layout.pop_window_more, null);
        // Every id looked up here must exist in pop_window_more, since a missing one yields null
        // and the following setOnClickListener throws.
        LinearLayout ll_pop_window_moren_clear_record = view.findViewById(R.id.ll_pop_window_moren_clear_record);
        ll_pop_window_moren_clear_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.cleanrecord();
            }
        });
        // Despite the variable name, this is the timer-clear row and forwards to onTimer; the
        // map-restore id is wired further down to reductionMap.
        LinearLayout ll_pop_window_more_map_restore= view.findViewById(R.id.ll_pop_window_moren_timer_clear);
        ll_pop_window_more_map_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onTimer();
            }
        });
        LinearLayout ll_pop_window_more_noti_toggle= view.findViewById(R.id.ll_pop_window_more_noti_toggle);
        ll_pop_window_more_noti_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.dndMode();
            }
        });
        LinearLayout ll_pop_window_more_map_restore1= view.findViewById(R.id.ll_pop_window_more_map_restore);
        ll_pop_window_more_map_restore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.reductionMap();
            }
        });
        LinearLayout ll_pop_window_more_common_setting= view.findViewById(R.id.ll_pop_window_more_common_setting);
        ll_pop_window_more_common_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onSetting();
            }
        });
        LinearLayout ll_pop_window_more_control_mode= view.findViewById(R.id.ll_pop_window_more_control_mode);
        ll_pop_window_more_control_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.controlMode();
            }
        });
        LinearLayout ll_pop_window_more_location_reboot= view.findViewById(R.id.ll_pop_window_more_location_reboot);
        ll_pop_window_more_location_reboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onLocation();
            }
        });
        LinearLayout ll_pop_window_more_location_device_info= view.findViewById(R.id.ll_pop_window_more_location_device_info);
        ll_pop_window_more_location_device_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.deviceInfo();
            }
        });
        LinearLayout ll_area_clean=view.findViewById(R.id.ll_area_clean);
        ll_area_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onAreaClean();
            }
        });
        LinearLayout ll_appoint_clean=view.findViewById(R.id.ll_appoint_clean);
        ll_appoint_clean.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                callback.onAppointClean();
            }
        });
        LinearLayout ll_auto_mop=view.findViewById(R.id.ll_auto_mop);
        ll_auto_mop.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                callback.onAutoMop();
            }
        });

        LinearLayout ll_more_areaclean=view.findViewById(R.id.ll_more_areaclean);
        ll_more_areaclean.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                callback.moreAreaclean();
            }
        });





        // Measuring with zero specs, which are UNSPECIFIED, makes the content report its natural
        // size before it is shown. show reads getMeasuredHeight to lift the popup above the
        // button, and without this call that height would be 0 and the popup would cover the
        // button.
        view.measure(0, 0);

        setContentView(view);
        // Focusable lets the popup take key input such as back while it is open.
        setFocusable(true);
        setTouchable(true);
        // The width spans the parent, so only the vertical placement in show really depends on the
        // measured size.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The transparent drawable leaves the layout's own background visible while still giving
        // the window a background.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    /**
     * Does nothing when already showing, so repeated taps on the anchor don't re-place it. The
     * context argument is used only for dp conversion.
     */
    public void show(Context context, View targetButton) {
        if (!isShowing()) {
            // The button sizes are only logged and take no part in the placement.
            int buttonWidth = targetButton.getMeasuredWidth();
            int buttonHeight = targetButton.getMeasuredHeight();
            int popupWindowWidth = this.getContentView().getMeasuredWidth();
            int popupWindowHeight = this.getContentView().getMeasuredHeight();

            Log.i("Button.size", "width=" + buttonWidth + "; height=" + buttonHeight);
            Log.i("PopupWindow.size", "width=" + popupWindowWidth + "; height=" + popupWindowHeight);

            // Place the popup above the button, offset by 10dp
            int[] location = new int[2];
            // For example, with the button's top-left at screen (40, 1500), a popup height of 600,
            // and dp2px returning 30 for 10dp, the popup appears at x=70, y=1500-600-30=870, so
            // its bottom edge sits 30px above the button.
            targetButton.getLocationOnScreen(location);
            showAtLocation(targetButton,
                    Gravity.NO_GRAVITY,
                    location[0] + DensityUtil.dp2px(context, 10),
                    location[1] - popupWindowHeight - DensityUtil.dp2px(context, 10));
        }
    }
    /**
     * Each method matches exactly one clickable row in the menu layout; an implementation must
     * provide all twelve, even for rows it ignores.
     */
    public interface MoreCallback{
        public void cleanrecord();
        public void reductionMap();
        public void dndMode();
        public void moreAreaclean();
        public void onTimer();
        public void onSetting();
        public void controlMode();
        public void onLocation();
        public void deviceInfo();
        public void onAreaClean();
        public void onAppointClean();
        public void onAutoMop();
    }
}
