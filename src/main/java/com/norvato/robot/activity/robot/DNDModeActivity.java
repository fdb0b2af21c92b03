/*
 * Lets the user turn a device's do-not-disturb window on or off and pick its start and end times.
 * On setup it registers for bus events and asks the presenter for the device's current timer-task
 * and silent-mode entries. The reply arrives later as an EventMsg, which fills the switch and the
 * time labels. Saving replaces every inactive entry with one new entry and sends the list back
 * through the presenter; the matching reply closes the screen. Each request arms a five-second
 * runnable on the shared handler that reports a timeout unless a reply cancels it first.
 */
package com.norvato.robot.activity.robot;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.TimerTaskAndSlientModeEntity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.DNDModePrsenter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.DNDModeView;
import com.suke.widget.SwitchButton;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DNDModeActivity extends MvpActivity<DNDModePrsenter> implements DNDModeView, Runnable {

    // 当前呼叫 MVP 层操作的设备id
    String sn;

    //勿扰模式状态码
    int isInForbidMode;

    private Titlebar titlebar;

    private SwitchButton mSwitchButton;

    private LinearLayout llTimeSet;

    private PopupWindow mPopupWindow;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private LinearLayout llStartTime;
    private LinearLayout llEndTime;
    /**
     * hour and minute hold the latest wheel selections. Only the wheel listeners write them, and
     * they are joined as "hour:minute" when a picker is confirmed.
     */
    private String hour;
    private String minute;
    /**
     * Start and end times as shown in the labels; setNotiToggle refuses to save while either one
     * is empty.
     */
    private String startTime;
    private String endTime;


    /**
     * Last settings received from the device, or a fresh entity created on save; its value list is
     * edited in place before sending.
     */
    private TimerTaskAndSlientModeEntity timerTaskAndSlientModeEntity;
    private Handler handler = new Handler();


    /**
     * Handles replies on the main thread. A fetch reply stops loading and cancels the pending
     * timeout before parsing, so the timeout toast cannot follow it. Null entries are dropped,
     * then every entry with isActive false is applied as the do-not-disturb entry. If several
     * exist, each is applied in turn and the last one's times stay on screen. A save reply also
     * cancels the timeout and then finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg msg) {
        switch (msg.getTag()) {
            case "get_Timetask_And_Slientmode":
                Log.d(TAG, "收到21002消息 === " + msg.getData());
                hideLoading();
                removeHandlerCallback();
                timerTaskAndSlientModeEntity = JSON.parseObject(msg.getData(), TimerTaskAndSlientModeEntity.class);
                List<TimerTaskAndSlientModeEntity.ValueBean> tmp = timerTaskAndSlientModeEntity.getValue();
                tmp.removeAll(Collections.singleton(null));
                for (TimerTaskAndSlientModeEntity.ValueBean valueBean : tmp) {
                    if (!valueBean.isActive()) {
                        hasDNDMode = true;
                        setValue(valueBean);
                    }
                }
                break;
            case "setTimetaskAndSlientmode":
                hideLoading();
                removeHandlerCallback();
                finish();
                Log.d(TAG, "收到21001指令 === " + msg.getData());
                break;
        }
    }

    /**
     * checked mirrors the switch as its change listener reports it, and it becomes the unlock flag
     * of the saved entry.
     */
    private boolean checked;
    private boolean hasDNDMode = false;

    /**
     * Shows one do-not-disturb entry. The switch is only turned on here, never off, and only when
     * unlock is true. The stored start and end values are converted to display strings through
     * DataUtil, and these become the startTime and endTime that a later save sends back.
     */
    private void setValue(TimerTaskAndSlientModeEntity.ValueBean o) {

        if (o.isUnlock()) {
            mSwitchButton.setChecked(true);
        }
        startTime = com.norvato.robot.util.DataUtil.LongToDataStr(String.valueOf(o.getStartTime()));
        endTime = com.norvato.robot.util.DataUtil.LongToDataStr(String.valueOf(o.getEndTime()));
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
    }


    /**
     * The initial switch state comes from the isInForbidMode extra: exactly 1 means on, any other
     * value means off. The time-setting row is visible only while the switch is on. The fetch for
     * the current settings is issued last, once every view is bound.
     */
    void setupView() {
        EventBusUtils.register(this);
        titlebar = findViewById(R.id.titlebar_act_noti_toggle);
        titlebar.setLeftTitleClickListener(view -> finish());
        titlebar.setRightTitleClickListener(view -> {
            setNotiToggle();
        });
        setMarginForLinearLayout(titlebar);
        llTimeSet = findViewById(R.id.ll_act_noti_toggle_time_set);
        mSwitchButton = findViewById(R.id.switch_button_act_noti_toggle);
        mSwitchButton.setOnCheckedChangeListener((view, isChecked) -> {
            checked = isChecked;
            if (isChecked) {
                llTimeSet.setVisibility(View.VISIBLE);

            } else {
                llTimeSet.setVisibility(View.GONE);
            }
        });
        tvStartTime = findViewById(R.id.tv_act_noti_toggle_start_time);
        tvEndTime = findViewById(R.id.tv_act_noti_toggle_end_time);
        llStartTime = findViewById(R.id.ll_act_noti_toggle_start_time);
        llEndTime = findViewById(R.id.ll_act_noti_toggle_end_time);
        // Both rows open the same picker; the argument selects the target, 0 for start and 1 for
        // end.
        llStartTime.setOnClickListener(view -> showTimeSet(0));
        llEndTime.setOnClickListener(view -> showTimeSet(1));
        if (isInForbidMode == 1) {
            mSwitchButton.setChecked(true);
            llTimeSet.setVisibility(View.VISIBLE);
        } else {
            mSwitchButton.setChecked(false);
            llTimeSet.setVisibility(View.GONE);
        }

        presenter.getTimetaskAndSlientmode(sn);
    }

    /**
     * Existing inactive entries are removed and active ones are kept, so the list sent holds
     * exactly one do-not-disturb entry next to the other tasks. The new entry repeats on all seven
     * days (0 to 6) and carries the switch state as its unlock flag. When nothing was fetched, a
     * new entity with a one-element list is sent.
     */
    private void setNotiToggle() {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            ToastUtil.showShort(this, getResources().getString(R.string.pc_lds_start_time_not_empyt));
            return;
        }

        if (timerTaskAndSlientModeEntity == null) {
            timerTaskAndSlientModeEntity = new TimerTaskAndSlientModeEntity();
        }

        // A missing value list cannot be iterated, so it is flagged here and replaced by a new
        // list further down.
        boolean isEmpty = false;
        if (timerTaskAndSlientModeEntity.getValue() == null)
            isEmpty = true;

        if (!isEmpty)
            for (Iterator<TimerTaskAndSlientModeEntity.ValueBean> iterator = timerTaskAndSlientModeEntity.getValue().iterator(); iterator.hasNext(); ) {
                TimerTaskAndSlientModeEntity.ValueBean value = iterator.next();
                if (!value.isActive()) {
                    iterator.remove();
                }
            }

        TimerTaskAndSlientModeEntity.ValueBean valueBean = new TimerTaskAndSlientModeEntity.ValueBean();
        valueBean.setStartTime(Integer.valueOf(com.norvato.robot.util.DataUtil.DataStrToLong(startTime)));
        valueBean.setEndTime(Integer.valueOf(com.norvato.robot.util.DataUtil.DataStrToLong(endTime)));
        valueBean.setPeriod(Arrays.asList(0, 1, 2, 3, 4, 5, 6));
        //isActive  false 为勿扰模式
        valueBean.setActive(false);
        valueBean.setUnlock(checked);
        // The zone is stored both in hours and in seconds; for example, a zone of 8 gives 8 * 3600
        // = 28800.
        Integer integer = Integer.valueOf(com.norvato.robot.util.DataUtil.getTimeZone());
        timerTaskAndSlientModeEntity.setTimeZone(integer);
        timerTaskAndSlientModeEntity.setTimeZoneSec(integer * 3600);
        if (isEmpty) {
            List<TimerTaskAndSlientModeEntity.ValueBean> valueList = new ArrayList<>();
            valueList.add(valueBean);
            timerTaskAndSlientModeEntity.setValue(valueList);
        } else {
            timerTaskAndSlientModeEntity.getValue().add(valueBean);
        }
        presenter.setTimetaskAndSlientmode(sn, timerTaskAndSlientModeEntity);
    }


    private ArrayList<String> hours;
    private ArrayList<String> minutes;

    /**
     * Builds a bottom popup with looping hour and minute wheels that share one style. Confirming
     * joins the two selections, so "07" and "05" become "07:05". The result goes to the start or
     * end label and field depending on status. Cancel dismisses without changes, and the dismiss
     * listener undoes the window dimming.
     */
    private void showTimeSet(int status) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_start_time, null);
        WheelView wheelViewHour = view.findViewById(R.id.wheelview_hour);
        WheelView wheelViewMinute = view.findViewById(R.id.wheelview_minute);

        wheelViewHour.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelViewHour.setSkin(WheelView.Skin.Holo);
        wheelViewHour.setLoop(true);
        hours = createHours();
        wheelViewHour.setWheelData((hours));
        wheelViewHour.setExtraText(getResources().getString(R.string.hour), getResources().getColor(R.color.time_right_text_color), 30, 100);

        wheelViewMinute.setWheelAdapter(new ArrayWheelAdapter(this));
        wheelViewMinute.setSkin(WheelView.Skin.Holo);
        wheelViewMinute.setLoop(true);
        minutes = createMinutes();
        wheelViewMinute.setWheelData((minutes));
        wheelViewMinute.setExtraText(getResources().getString(R.string.min), getResources().getColor(R.color.time_right_text_color), 30, 100);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.time_right_text_color);
        style.textColor = getResources().getColor(R.color.order_title_bar_color);
        style.holoBorderColor = getResources().getColor(R.color.time_right_text_color);
        style.textSize = 16;
        style.selectedTextSize = 16;
        wheelViewMinute.setStyle(style);
        wheelViewHour.setStyle(style);

        // Positions map back to the same lists the wheels were given, so the stored strings keep
        // their leading zeros.
        wheelViewHour.setOnWheelItemSelectedListener((position, o) -> hour = hours.get(position));
        wheelViewMinute.setOnWheelItemSelectedListener((position, o) -> minute = minutes.get(position));

        Button mAddressDismiss = view.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        mAddressDismiss.setOnClickListener(v -> mPopupWindow.dismiss());
        Button mAddressSure = view.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        mAddressSure.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            String res = hour + ":" + minute;
            if (status == 0) {
                tvStartTime.setText(res);
                startTime = res;
            } else {
                tvEndTime.setText(res);
                endTime = res;
            }

        });
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.timepopwindow_anim_style);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setTouchInterceptor((v, event) -> {
            Log.i("mengdd", "onTouch : ");
            return false;
            // 这里如果返回true的话，touch事件将被拦截
            // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
        });
        ColorDrawable dw = new ColorDrawable(0x55000000);
        mPopupWindow.setBackgroundDrawable(dw);//设置背景
        mPopupWindow.setOnDismissListener(() -> setWindowAlpa(false));//退出监听
        show(view);
    }

    /**
     * Shows the popup only when it is not already visible, but dims the window in either case.
     */
    private void show(View view) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        setWindowAlpa(true);
    }

    /**
     * Fades the whole window between full and half opacity over 200 ms: 1.0 to 0.5 when the popup
     * opens and back when it closes. Each animation frame writes the alpha into the window
     * attributes. The method returns at once below API level 11, where ValueAnimator does not
     * exist.
     */
    public void setWindowAlpa(final boolean isShow) {
        if (android.os.Build.VERSION.SDK_INT < 11) {//11
            return;
        }
        final Window window = getWindow();
        final WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator valueAnimator;
        if (isShow) {
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        }
        valueAnimator.setDuration(200L);
        valueAnimator.addUpdateListener(animation -> {
            windowParams.alpha = (float) animation.getAnimatedValue();
            window.setAttributes(windowParams);
        });
        valueAnimator.start();
    }

    /**
     * Returns the 24 hour labels zero-padded to two digits: 7 becomes "07" and 15 stays "15".
     */
    private ArrayList<String> createHours() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    /**
     * Same padding for the 60 minute labels, "00" through "59".
     */
    private ArrayList<String> createMinutes() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }


    @Override
    protected DNDModePrsenter createPresenter() {
        return new DNDModePrsenter(this, this);
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }


    /**
     * Unregisters from the bus and cancels any pending timeout, so run() cannot fire after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        removeHandlerCallback();
        super.onDestroy();
    }

    /**
     * Timeout path, reached only when no reply event removed this runnable within five seconds of
     * a request.
     */
    @Override
    public void run() {
        hideLoading();
        ToastUtil.showShort(this, getResources().getString(R.string.pc_lds_waiting_too_long));
    }

    /**
     * The settings are not read here; they arrive through onMessageSocket, so this only arms the
     * five-second timeout.
     */
    @Override
    public void getTimetaskAndSlientmodeSucceed(int code, String data) {
        handler.postDelayed(this, 5 * 1000);
    }

    /**
     * Same timeout arming for the save request; the save reply event cancels it and closes the
     * screen.
     */
    @Override
    public void setTimetaskAndSlientmodeSucceed(int code, String data) {
        handler.postDelayed(this, 5 * 1000);
    }

    private void removeHandlerCallback() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }
}
