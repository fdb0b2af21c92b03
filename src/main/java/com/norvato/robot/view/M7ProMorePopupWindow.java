/*
 * Builds a full-width menu of robot actions. The constructor inflates the layout and wires each
 * row to one method of MoreCallback. show places the window at screen coordinates next to an
 * anchor view. A MoreCallback must be registered through setCallback before any row is tapped,
 * because every listener calls it directly. Placement is worked out each time the window is shown:
 * the content is measured, the code decides whether it fits below the anchor or must open above
 * it, and the window's right edge is set against the screen's right edge.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norvato.R;
import com.norvato.robot.util.Logger;

public class M7ProMorePopupWindow extends PopupWindow {


    private View contentView;
    private MoreCallback callback;
    /**
     * Whether the dust-center row is visible. It is read in init to set that row's visibility, so
     * it must be assigned before init runs.
     */
    private boolean isDustCenter;

    public M7ProMorePopupWindow(Context context,boolean isDustCenter) {
        super(context);
        this.isDustCenter = isDustCenter;
        init(context);
    }

    public void setCallback(MoreCallback callback) {
        this.callback = callback;
    }

    public void init(final Context context) {

        // The layout is inflated with no parent, so the root's XML layout parameters are not
        // applied. The window width and height set further down decide the size instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_window_more_m7, null);

        // Every row below follows the same pattern: it looks up a LinearLayout by id in
        // pop_window_more_m7 and forwards the row's click to one MoreCallback method.
        LinearLayout clear_record = contentView.findViewById(R.id.ll_pop_window_moren_clear_record);
        clear_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.cleanrecord();
            }
        });

        LinearLayout timer_clear = contentView.findViewById(R.id.ll_pop_window_moren_timer_clear);
        timer_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTimer();
            }
        });

        LinearLayout dndMode = contentView.findViewById(R.id.ll_pop_window_more_noti_toggle);
        dndMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.dndMode();
            }
        });

        LinearLayout map_reduction = contentView.findViewById(R.id.ll_pop_window_more_map_restore);
        map_reduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.reductionMap();
            }
        });

        LinearLayout common = contentView.findViewById(R.id.ll_pop_window_more_common_setting);
        common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onSetting();
            }
        });

        LinearLayout control_mode = contentView.findViewById(R.id.ll_pop_window_more_control_mode);
        control_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.controlMode();
            }
        });

        LinearLayout location_reboot = contentView.findViewById(R.id.ll_pop_window_more_location_reboot);
        location_reboot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onLocation();
            }
        });

        LinearLayout device_info = contentView.findViewById(R.id.ll_pop_window_more_location_device_info);
        device_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.deviceInfo();
            }
        });


        LinearLayout areaclean = contentView.findViewById(R.id.ll_area_clean);
        areaclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAreaClean();
            }
        });

        LinearLayout appoint_clean = contentView.findViewById(R.id.ll_appoint_clean);
        appoint_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAppointClean();
            }
        });

        LinearLayout auto_mop = contentView.findViewById(R.id.ll_auto_mop);
        auto_mop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAutoMop();
            }
        });

        LinearLayout moreAreaclean = contentView.findViewById(R.id.ll_more_areaclean);
        moreAreaclean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.moreAreaclean();
            }
        });

        LinearLayout depthTotal = contentView.findViewById(R.id.ll_depthTotalClean);
        depthTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.depthTotalClean();
            }
        });

        LinearLayout y_word = contentView.findViewById(R.id.ll_y_word);
        y_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.YMop();
            }
        });

        LinearLayout y_word_2 = contentView.findViewById(R.id.ll_y_word_2);
        y_word_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.YMop2();
            }
        });


        LinearLayout ll_autoArea = contentView.findViewById(R.id.ll_autoArea);
        ll_autoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.autoArea();
            }
        });

        LinearLayout ll_startDustCenter = contentView.findViewById(R.id.ll_startDustCenter);
        // INVISIBLE rather than GONE keeps the row's space in the layout, so the menu height stays
        // the same either way. An invisible row also receives no touches, so startDustCenter can
        // only fire when the row is visible.
        ll_startDustCenter.setVisibility(isDustCenter ? View.VISIBLE : View.INVISIBLE);
        ll_startDustCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.startDustCenter();
            }
        });


        // The auto-area row is forced visible, whatever visibility the layout XML gives it.
        ll_autoArea.setVisibility(View.VISIBLE);

        // A measure spec of 0 is UNSPECIFIED with size 0, so the content reports its natural size.
        // calculatePopWindowPos measures it again before each placement.
        contentView.measure(0, 0);
        //设置view
        this.setContentView(contentView);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focusable lets the window take input focus, so the back key reaches the popup instead of
        // the activity underneath.
        this.setTouchable(true);

        /** 设置宽度和高度*/
        this.setWidth(-1);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The window spans the screen width and is as
        // tall as its content.
        this.setHeight(-2);
        /** 设置输入方式 ， SOFT_INPUT_ADJUST_RESIZE 当输入法出现 重新计算窗体大小*/
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        /** 设置背景色*/
        this.setBackgroundDrawable(new ColorDrawable(0x50000000));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    public void show(final Context context, View view) {
        if (!isShowing()) {
            // The position is recomputed on every show, so the window follows the anchor's current
            // place on screen.
            int[] pos = calculatePopWindowPos(view, contentView);
            // TOP|START gravity treats the offsets as coordinates from the top-start corner of the
            // screen. These match the on-screen values that calculatePopWindowPos returns.
            this.showAtLocation(view, Gravity.TOP | Gravity.START, pos[0], pos[1]);
        }
    }

    private int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int[] windowPos = new int[2];
        final int[] anchorLoc = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        // The anchor must already be laid out. Before layout its measured height is 0, and the
        // window would open at the anchor's top edge.
        final int anchorHeight = anchorView.getMeasuredHeight();
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // UNSPECIFIED lets the content report its full natural height and width. Those two values
        // decide whether the window opens up or down, and where it sits horizontally.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
                Logger.i("calculatePopWindowPos screenHeight" + screenHeight);
                Logger.i("calculatePopWindowPos windowHeight" + windowHeight);
                Logger.i("calculatePopWindowPos anchorHeight" + anchorHeight);
                Logger.i("calculatePopWindowPos anchorLoc[1]" + anchorLoc[1]);
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            // Both branches right-align the window. With a screen width of 1080 and a content
            // width of 400, x = 680.
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
                    Logger.i("calculatePopWindowPos windowPos[1]" + windowPos[1]);

        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    public int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    private Callback workCallback;

    /**
     * This overloads setCallback(MoreCallback). Passing a bare null will not compile without a
     * cast, because both overloads accept it.
     */
    public void setCallback(Callback workCallback) {
        this.workCallback = workCallback;
    }

    public interface Callback {
        void reClear();

        void stopClear();

        void clearFregment();

        void continueClean();
    }

    /**
     * Each method is fired by the click on exactly one row in init, and the rows and methods pair
     * up one to one. The instance must be set through setCallback(MoreCallback) before the menu is
     * shown.
     */
    public interface MoreCallback {
        //情况历史记录
        void cleanrecord();

        void onTimer();

        void dndMode();

        void reductionMap();

        void onSetting();

        void controlMode();

        void onLocation();

        void deviceInfo();

        void onAreaClean();

        void onAppointClean();

        void onAutoMop();

        void moreAreaclean();
        void depthTotalClean();

        void YMop();

        void YMop2();

        void autoArea();

        void startDustCenter();
    }
}
