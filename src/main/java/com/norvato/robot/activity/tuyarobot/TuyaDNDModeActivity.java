/*
 * Lets the user turn a daily do-not-disturb window on or off for one device and pick its start and
 * end times, using TuyaUtils timers. On setup it fetches all of the device's timers and looks for
 * the task named TASKNAME. Within that task it reads which timer carries DP value 0 (start) or 99
 * (end), then shows their times and the task's open state. The right title action then updates or
 * adds the two timers and enables the task, or just disables it. Each of those calls reports to
 * this activity's onSuccess, which counts down pendingCalls and finishes at zero. Times are picked
 * in a bottom popup with hour and minute wheels.
 */
package com.norvato.robot.activity.tuyarobot;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.bean.Instruct;
import com.norvato.robot.bean.TimerTaskAndSlientModeEntity;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.DataUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.suke.widget.SwitchButton;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.bean.TimerTaskStatus;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the result callback for every TuyaUtils add, update and status call it makes, so results
 * from all of them arrive in onSuccess and onError below.
 */
public class TuyaDNDModeActivity extends BaseActivity implements IResultStatusCallback {

    /**
     * Key of the data point written by both timers; getDps puts it into each command and
     * getWordMode reads it back from a fetched timer's value.
     */
    private final static String DPID = "43";
    //每周循环
    private final static String LOOPS = "1111111";
    //定时器任务名称
    private final static String TASKNAME = "PC_DND_860";

    //是否创建勿扰模式--定时任务
    private boolean isDNDCreation;
    //定时开关
    private boolean isDADopen;
    //是否创建定时
    private boolean isTimerCreation;
    //开始定时器ID
    private String startTimerId;
    //结束定时器ID
    private String endTimerId;
    //设置-->通知-->免打扰模式
    SwitchButton mSwitchButton;

    //开始时间布局
    LinearLayout llStartTime;
    //结束时间布局
    LinearLayout llEndTime;
    //TIME SET
    LinearLayout llTimeSet;

    TextView tvStartTime;
    TextView tvEndTime;

    /**
     * Set by the popup's confirm button; setNotiToggle reads the text views instead, so times
     * loaded by initTimerData are also sent.
     */
    private String startTime;
    private String endTime;
    //switch是否选择开关
    private boolean checked;
    private boolean hasDNDMode = false;

    int isInForbidMode;
    String devId;

    Titlebar titlebar;

    /**
     * Runs once the views are bound; wires the title, switch and time rows, then starts the timer
     * fetch, which uses devId.
     */
    void setupView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleClickListener(v -> setNotiToggle());
        setMarginForLinearLayout(titlebar);



        // Only the time section's visibility follows the switch here; nothing is sent to the
        // device until the right title action.
        mSwitchButton.setOnCheckedChangeListener((view, isChecked) -> {
            checked = isChecked;
            if (isChecked) {
                llTimeSet.setVisibility(View.VISIBLE);
            } else {
                llTimeSet.setVisibility(View.GONE);
            }
        });

        llStartTime.setOnClickListener(v -> showTimeSet(0));

        llEndTime.setOnClickListener(v -> showTimeSet(1));

        initTimerData();

    }

    /**
     * The dialog covers the screen until the callback returns, whether it succeeds or fails.
     */
    private void initTimerData() {
        showDialog();
        TuyaUtils.getAllTimerWithDeviceId(devId, new IGetAllTimerWithDevIdCallback() {
            @Override
            public void onSuccess(ArrayList<TimerTask> arrayList) {
                //获取设备定时任务成功
                hideDialog();
                if (!Utils.isListEmpty(arrayList)) {
                    for (TimerTask timerTask : arrayList) {
                        TimerTaskStatus timerTaskStatus = timerTask.getTimerTaskStatus();
                        String timerName = timerTaskStatus.getTimerName();
                        //如果存在免打扰模式的时间段
                        if (TASKNAME.equals(timerName)) {
                            isDNDCreation = true;
                            // This open state drives the switch after the loop; if no matching
                            // task is found it stays false and the switch is shown off.
                            isDADopen = timerTaskStatus.isOpen();
                            ArrayList<Timer> timerList = timerTask.getTimerList();
                            if (!Utils.isListEmpty(timerList)) {
                                isTimerCreation = true;
                                for (Timer timer : timerList) {
                                    String time = timer.getTime();
                                    String value = timer.getValue();
                                    Constant.bindingLogger.info("获取设备定时任务成功 getTime = {}", time);
                                    Constant.bindingLogger.info("获取设备定时任务成功 getValue = {}", value);
                                    Constant.bindingLogger.info("-------------------------------------------");
                                    // A value whose DPID entry is 0 marks the start timer and 99
                                    // the end timer; any other number leaves both ids and text
                                    // views unchanged.
                                    int wordMode = getWordMode(value);
                                    if (wordMode == 0) {
                                        startTimerId = timer.getTimerId();
                                        Constant.bindingLogger.info("获取设备定时任务成功开启 startTimerId = {}", startTimerId);
                                        tvStartTime.setText(time);
                                    }
                                    if (wordMode == 99) {
                                        endTimerId = timer.getTimerId();
                                        Constant.bindingLogger.info("获取设备定时任务成功结束 endTimerId = {}", endTimerId);
                                        tvEndTime.setText(time);
                                    }
                                }

                            } else {
                                // A named task with no timers counts as not created, so
                                // setNotiToggle adds fresh timers for it.
                                isTimerCreation = false;
                            }
                        }
                        Constant.bindingLogger.info("获取设备定时任务成功 timerName = {}", timerName);
                        Constant.bindingLogger.info("获取设备定时任务成功 isOpen = {}", timerTaskStatus.isOpen());
                        Constant.bindingLogger.info("-------------------------------------------");
                    }
                }
                // Runs even for an empty list, so after every successful fetch the switch and time
                // section match the fetched state.
                setDNDopen(isDADopen);
            }

            @Override
            public void onError(String s, String s1) {
                //获取设备定时任务失败
                Constant.bindingLogger.info("获取设备定时任务失败 s = {} , si = {}", s, s1);
                // On failure the flags keep their defaults, so a later save takes the add path as
                // if no task existed.
                hideDialog();
            }
        });
    }

    /**
     * Parses the timer value as a JSON object and casts its DPID entry to int; that entry must be
     * present and an integer, or the unboxing cast throws.
     */
    private int getWordMode(String value) {
        //解析定时指令中的DP值
        Map map = JSON.parseObject(value, Map.class);
        return (int) map.get(DPID);
    }

    private void setDNDopen(boolean isDADopen) {
        if (isDADopen) {
            mSwitchButton.setChecked(true);
            llTimeSet.setVisibility(View.VISIBLE);
        } else {
            mSwitchButton.setChecked(false);
            llTimeSet.setVisibility(View.GONE);
        }
    }

    /**
     * Right title action. Every TuyaUtils call here reports back to this activity, so the screen
     * finishes once every pending call has succeeded.
     */
    private void setNotiToggle() {
        // Times are checked and timers written only while the switch is on; when it is off the
        // task is only disabled.
        if (mSwitchButton.isChecked()) {
            boolean isEmptyStartTime = Utils.isViewEmpty(tvStartTime);
            boolean isEmeptyEndTime = Utils.isViewEmpty(tvEndTime);
            //二者有一个为空就失败
            boolean failed = isEmptyStartTime || isEmeptyEndTime;
            if (failed) {
                ToastUtil.showShort(this, getResources().getString(R.string.pc_lds_start_time_not_empyt));
                return;
            }
            String startTime = Utils.strFromView(tvStartTime);
            String endTime = Utils.strFromView(tvEndTime);
            // True when the current time lies between the chosen start and end as DataUtil parses
            // them; then event 1038 is posted with 0 before any timer is written, which the log
            // describes as adjusting the volume at once.
            boolean effectiveDate = DataUtil.isEffectiveDate(DataUtil.getNowTimer(), DataUtil.getStrDate(startTime), DataUtil.getStrDate(endTime));
            Constant.tuyaLogger.debug("获取当前时间  是否在选择区域内  effectiveDate = {}", effectiveDate);
            //如果当前时间在选择开始时间、结束时间的区域内，则需要开启勿扰模式
            if (effectiveDate) {
                Constant.tuyaLogger.debug("当前时间在选择时间的区域内，则开启勿扰模式，马上发送调节音量");
                EventBusUtils.sendEventMsg(1038, 0);
            }

            //如果已经设置了通知
            if (isDNDCreation && isTimerCreation) {
                // Set before any call is issued so callbacks count down the right total: with a
                // known start id, the start update, the end update or add and the status call make
                // 3; without one, the end call and the status call make 2.
                pendingCalls = 2 + (Utils.isStringEmpty(startTimerId) ? 0 : 1);
                //编辑定时任务
                //更新开始时间定时任务
                if (!Utils.isStringEmpty(startTimerId)) {
                    TuyaUtils.updateTimerWithTask(TASKNAME, LOOPS, devId, startTimerId, getInstruct(startTime, 0), this);
                }
                //更新结束时间定时任务
                if (!Utils.isStringEmpty(endTimerId)) {
                    TuyaUtils.updateTimerWithTask(TASKNAME, LOOPS, devId, endTimerId, getInstruct(endTime, 99), this);
                } else {
                    // An existing task that lacks an end timer gets one added rather than updated.
                    TuyaUtils.addTimerWithTask(TASKNAME, devId, LOOPS, getDps(99), endTime, this);
                }
            } else {
                // Two adds plus the status call below.
                pendingCalls = 3;
                //新建定时任务
                //添加开始时间定时任务
                TuyaUtils.addTimerWithTask(TASKNAME, devId, LOOPS, getDps(0), startTime, this);
                //添加结束时间定时任务
                TuyaUtils.addTimerWithTask(TASKNAME, devId, LOOPS, getDps(99), endTime, this);
            }
            // Issued in both branches with status 1 to enable the task, and counted as one of the
            // pending calls.
            TuyaUtils.updateTimerTaskStatusWithTask(TASKNAME, devId, 1, this);
        } else {
            if (isDNDCreation) {
                pendingCalls = 1;
                // Turning off posts event 1038 with 10 and sets the task status to 0. The timers
                // themselves are kept, so a later switch-on finds and updates them.
                EventBusUtils.sendEventMsg(1038, 10);
                TuyaUtils.updateTimerTaskStatusWithTask(TASKNAME, devId, 0, this);
            } else {
                // With no task on the device there is nothing to disable, so the screen just
                // closes.
                finish();
            }
        }

    }

    //勿扰模式
    private Map<String, Object> getDps(int value) {
        // Single-entry map from DPID to the mode value; this class passes 0 for start and 99 for
        // end.
        Map<String, Object> map = new HashMap<>();
        map.put(DPID, value);
        return map;
    }

    //构建指令
    private String getInstruct(String time, int model) {
        // Wraps one Instruct, holding the time and the DP map, in a list and serializes it. This
        // gives a one-element JSON array that is used as the timer value for updateTimerWithTask.
        List<Instruct> list = new ArrayList<>();
        Instruct instruct = new Instruct();
        instruct.setTime(time);
        instruct.setDps(getDps(model));
        list.add(instruct);
        return JSON.toJSONString(list);
    }

    private ArrayList<String> hours;
    private ArrayList<String> minutes;
    private String hour;
    private String minute;
    /**
     * Number of TuyaUtils results still awaited; set in setNotiToggle and decremented only by
     * onSuccess.
     */
    private int pendingCalls;

    /**
     * A type of 0 edits the start time and any other value edits the end time; a new popup and new
     * wheels are built on each call.
     */
    private void showTimeSet(int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_start_time, null);
        WheelView wvHours = (WheelView) view.findViewById(R.id.wheelview_hour);
        WheelView wvMinutes = (WheelView) view.findViewById(R.id.wheelview_minute);

        wvHours.setWheelAdapter(new ArrayWheelAdapter(this));
        wvHours.setSkin(WheelView.Skin.Holo);
        wvHours.setLoop(true);
        hours = createHours();
        wvHours.setWheelData(hours);
        wvHours.setExtraText(getResources().getString(R.string.hour), getResources().getColor(R.color.time_right_text_color), 30, 100);

        wvMinutes.setWheelAdapter(new ArrayWheelAdapter(this));
        wvMinutes.setSkin(WheelView.Skin.Holo);
        wvMinutes.setLoop(true);
        minutes = createMinutes();
        wvMinutes.setWheelData(minutes);
        // The selection resets to the first entries on each open, so confirming without scrolling
        // gives "00:00", not the time already shown.
        hour = hours.get(0);
        minute = minutes.get(0);
        wvMinutes.setExtraText(getResources().getString(R.string.min), getResources().getColor(R.color.time_right_text_color), 30, 100);


        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = getResources().getColor(R.color.time_right_text_color);
        wheelViewStyle.textColor = getResources().getColor(R.color.order_title_bar_color);
        wheelViewStyle.holoBorderColor = getResources().getColor(R.color.time_right_text_color);
        wheelViewStyle.textSize = 16;
        wheelViewStyle.selectedTextSize = 16;
        wvMinutes.setStyle(wheelViewStyle);
        wvHours.setStyle(wheelViewStyle);

        wvHours.setOnWheelItemSelectedListener((position, o) -> hour = hours.get(position));
        wvMinutes.setOnWheelItemSelectedListener((position, o) -> minute = minutes.get(position));

        Button cancelButton = (Button) view.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        cancelButton.setOnClickListener(v -> mPopupWindow.dismiss());

        Button sureButton = (Button) view.findViewById(R.id.btn_pop_window_add_shipping_address_sure);
        sureButton.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            // Example: hour wheel on "07" and minute wheel on "05" give "07:05", the zero-padded
            // form built by createHours and createMinutes.
            String timeSet = hour + ":" + minute;
            if (type ==0) {
                tvStartTime.setText(timeSet);
                startTime = timeSet;
            }else {
                tvEndTime.setText(timeSet);
                endTime = timeSet;
            }

        });

        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置动画效果
        mPopupWindow.setAnimationStyle(R.style.timepopwindow_anim_style);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setTouchInterceptor((v, event) -> {
            Log.i("mengdd", "onTouch : ");
            // 这里如果返回true的话，touch事件将被拦截
            // 拦截后 PoppWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            return false;
        });
        ColorDrawable dw = new ColorDrawable(0x55000000);
        mPopupWindow.setBackgroundDrawable(dw);
        // Dismissing always fades the window back to full opacity, undoing the dim applied in
        // show.
        mPopupWindow.setOnDismissListener(() -> setWindowAlpa(false));
        show(view);
    }

    /**
     * Shows the popup only if it is not already visible, but dims the window on every call.
     */
    private void show(View view) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
        setWindowAlpa(true);
    }

    /**
     * true fades the window alpha from 1.0 to 0.5 over 200 ms and false fades it back;
     * ValueAnimator needs API 11, hence the early return.
     */
    public void setWindowAlpa(boolean off) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator va;
        if (off) {
            va = ValueAnimator.ofFloat(1.0F, 0.5F);
        } else {
            va = ValueAnimator.ofFloat(0.5F, 1.0F);
        }
        va.setDuration(200);
        va.addUpdateListener(animation -> {
            lp.alpha = (float) animation.getAnimatedValue();
            window.setAttributes(lp);
        });
        va.start();
    }

    /**
     * 24 zero-padded strings; for example 7 becomes "07" and 13 stays "13".
     */
    private ArrayList<String> createHours() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10)
                list.add("0" + i);
            else list.add(i + "");
        }
        return list;
    }

    /**
     * Same padding for 60 minutes, "00" through "59".
     */
    private ArrayList<String> createMinutes() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10)
                list.add("0" + i);
            else list.add(i + "");
        }
        return list;
    }

    private PopupWindow mPopupWindow;

    @Override
    protected void onDestroy() {
        // Dismissed before super so the popup does not outlive the activity's window.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess() {
        // Finishes only after the last awaited call reports success.
        if (--pendingCalls <= 0) {
            finish();
        }
    }

    @Override
    public void onError(String s, String s1) {
        // Shows the error text; pendingCalls is not reduced, so after any failure the screen stays
        // open for another try.
        ToastUtil.showToast(this, s1);
    }

    private void setValue(TimerTaskAndSlientModeEntity.ValueBean value) {
        if (value.isUnlock()) {
            mSwitchButton.setChecked(true);
        }
        startTime = DataUtil.LongToDataStr(String.valueOf(value.getStartTime()));
        endTime = DataUtil.LongToDataStr(String.valueOf(value.getEndTime()));
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
    }

}
