/*
 * Screen for a do-not-disturb time window: it requests the device's timer and silent-mode list
 * through the presenter, shows the window stored there, and sends the whole list back when the
 * user saves. Replies arrive as EventBus messages; the 21002 reply splits entries into three lists
 * (timed-clear, DND, other), and the 21001 reply closes the screen. After each presenter request
 * succeeds, a 15-second Handler timeout is armed with this Runnable. A socket reply removes that
 * timeout, and if it fires first it hides the loading state and shows a toast. On save, only the
 * DND entries are rebuilt; the timed-clear entries and the other entries are sent back unchanged,
 * so they must have been loaded first.
 */
package com.norvato.robot.activity.robot;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.LDTransport21001Or21002;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.DNDModePrsenter;
import com.norvato.robot.util.DataUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.TimerPopupWindow;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.DNDModeView;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DNDMode2Activity extends MvpActivity<DNDModePrsenter> implements DNDModeView, Runnable {


    String sn;
    Titlebar titlebar_act_noti_toggle;
    LinearLayout ll_act_noti_toggle_time_set;
    SwitchButton switch_button_act_noti_toggle;
    LinearLayout ll_act_noti_toggle_start_time;
    LinearLayout ll_act_noti_toggle_end_time;

    TextView tv_act_noti_toggle_start_time;

    TextView tv_act_noti_toggle_end_time;

    /**
     * Set from the launch extra; the value 1 starts with the switch on and the time rows visible,
     * and any other value starts with them off and hidden.
     */
    int isInForbidMode;

    /**
     * Mirrors the switch state through its change listener and becomes the "unlock" flag of the
     * saved entry.
     */
    private boolean checked;
    private String startTime, endTime; //00:00格式

    /**
     * Runs the timeout Runnable; it is created on the activity's thread, so run executes there
     * too.
     */
    private Handler handler = new Handler();
    /**
     * Full entries with active set to true; they are sent back untouched on save.
     */
    private List<Map> timerClearEntities = new ArrayList<>();
    /**
     * Entries lacking any of the five schedule keys; they are also sent back untouched.
     */
    private List<Map> timerSetEntities = new ArrayList<>();
    /**
     * Full entries with active set to false, which are treated as the DND window; this list is
     * replaced on save.
     */
    private List<Map> timerDndEntities = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg eventMsg) {
        switch (eventMsg.getTag()) {
            case "get_Timetask_And_Slientmode":
                Log.d(TAG, "收到21002消息 === " + eventMsg.getData());
                hideLoading();
                // A reply cancels the pending 15-second timeout so the "waiting too long" toast
                // does not appear after the data has arrived.
                removeHandlerCallback();
                LDTransport21001Or21002 ldTransport21001 = JSON.parseObject(eventMsg.getData(), LDTransport21001Or21002.class);
                List<Map> value = ldTransport21001.getValue();
                // Strips null elements so the containsKey calls below are never made on null.
                value.removeAll(Collections.singleton(null));
                for (Map map : value) {
                    // All five keys are required for an entry to count as a schedule; for example
                    // {startTime, endTime, active=false, unlock, period} goes to the DND list,
                    // while an entry missing "period" goes to timerSetEntities.
                    if (map.containsKey("startTime") && map.containsKey("endTime") && map.containsKey("active") && map.containsKey("unlock") && map.containsKey("period")) {
                        boolean active = (boolean) map.get("active");
                        if (active) {
                            timerClearEntities.add(map);
                        } else {
                            timerDndEntities.add(map);
                        }
                    } else {
                        timerSetEntities.add(map);
                    }
                }
                setValue();
                break;
            case "setTimetaskAndSlientmode":
                hideLoading();
                removeHandlerCallback();
                // The save reply closes the screen without checking the reply's contents.
                finish();
                Log.d(TAG, "收到21001指令 === " + eventMsg.getData());
                break;
        }
    }

    private void setValue() {
        // When several DND entries exist, each one overwrites the switch and the time labels, so
        // the last entry wins.
        for (Map map : timerDndEntities) {
            boolean unlock = (boolean) map.get("unlock");
            switch_button_act_noti_toggle.setChecked(unlock);
            int startTimeIn = (int) map.get("startTime");
            int endTimeIn = (int) map.get("endTime");
            // Stored times are integers that DataUtil converts to display strings; setNotiToggle
            // applies the reverse conversion.
            startTime = DataUtil.LongToDataStr(String.valueOf(startTimeIn));
            endTime = DataUtil.LongToDataStr(String.valueOf(endTimeIn));
            tv_act_noti_toggle_start_time.setText(startTime);
            tv_act_noti_toggle_end_time.setText(endTime);
        }
    }


    void setupView() {
        // Registered here and unregistered in onDestroy, so socket replies are only received while
        // the screen exists.
        EventBusUtils.register(this);
        titlebar_act_noti_toggle = (Titlebar) findViewById(R.id.titlebar_act_noti_toggle);
        titlebar_act_noti_toggle.setLeftTitleClickListener(v -> {
            finish();
        });

        titlebar_act_noti_toggle.setRightTitleClickListener(v -> {
            setNotiToggle();
        });

        setMarginForLinearLayout(titlebar_act_noti_toggle);

        // The listener is attached before the initial setChecked below and before setValue, so
        // later state changes also update the visibility of the time rows.
        switch_button_act_noti_toggle.setOnCheckedChangeListener((view, isChecked) -> {
            checked = isChecked;
            if (isChecked) {
                ll_act_noti_toggle_time_set.setVisibility(View.VISIBLE);
            } else {
                ll_act_noti_toggle_time_set.setVisibility(View.GONE);
            }
        });

        ll_act_noti_toggle_start_time.setOnClickListener(v -> {
            // The picker callback updates both the stored string and its label, so the save step
            // uses whatever the user picked last.
            TimerPopupWindow startPopupWindow = new TimerPopupWindow(this, time -> {
                startTime = time;
                tv_act_noti_toggle_start_time.setText(time);
            });
            startPopupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
            startPopupWindow.setButColor(R.color.pc_m7pro_blue);
            startPopupWindow.setExtraTextStyle(R.color.pc_m7pro_blue, SizeUtils.dp2px(14), 100);

            if (TextUtils.isEmpty(startTime)) {
                startPopupWindow.setWheelSelect(0, 0);
            } else {
                // Expects an "H:M" string; for example "07:30" preselects hour 7 and minute 30.
                String[] split = startTime.split(":");
                startPopupWindow.setWheelSelect(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            }
        });

        ll_act_noti_toggle_end_time.setOnClickListener(v -> {
            TimerPopupWindow endPopupWindow = new TimerPopupWindow(this, time -> {
                endTime = time;
                tv_act_noti_toggle_end_time.setText(time);
            });
            endPopupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
            endPopupWindow.setButColor(R.color.pc_m7pro_blue);
            endPopupWindow.setExtraTextStyle(R.color.pc_m7pro_blue, SizeUtils.dp2px(14), 100);
            if (TextUtils.isEmpty(endTime)) {
                endPopupWindow.setWheelSelect(0, 0);
            } else {
                String[] split = endTime.split(":");
                endPopupWindow.setWheelSelect(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
            }
        });

        if (isInForbidMode == 1) {
            switch_button_act_noti_toggle.setChecked(true);
            ll_act_noti_toggle_time_set.setVisibility(View.VISIBLE);
        } else {
            switch_button_act_noti_toggle.setChecked(false);
            ll_act_noti_toggle_time_set.setVisibility(View.GONE);
        }

        // Request for the current list; the presenter's success callback arms the timeout, and the
        // reply is handled in onMessageSocket.
        presenter.getTimetaskAndSlientmode(sn);
    }

    private void setNotiToggle() {
        // Saving is refused when either time is empty.
        boolean anyEmpty = TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime);   // 开始时间或者结束时间有一个为空
        if (anyEmpty) {
            ToastUtil.showShort(this, getResources().getString(R.string.pc_lds_start_time_not_empyt));
            return;
        }
        LDTransport21001Or21002 ldTransport21001Or21002 = new LDTransport21001Or21002();
        // Earlier DND entries are discarded, so exactly one DND entry is sent.
        timerDndEntities.clear();
        Integer timeZone = Integer.valueOf(DataUtil.getTimeZone());
        ldTransport21001Or21002.setTimeZone(timeZone);
        // The time-zone offset is converted from hours to seconds; for example an offset of 8
        // gives 28800.
        ldTransport21001Or21002.setTimeZoneSec(timeZone * 3600);

        // The window applies to all seven day indexes from 0 through 6.
        List<Integer> periodList = Arrays.asList(0, 1, 2, 3, 4, 5, 6);
        Map<String, Object> map = new HashMap<>();
        String startTimeStr = DataUtil.DataStrToLong(startTime);
        String endTimeStr = DataUtil.DataStrToLong(endTime);
        map.put("startTime", Integer.valueOf(startTimeStr));
        map.put("endTime", Integer.valueOf(endTimeStr));
        map.put("period", periodList);
        // active=false is what marks this entry as DND when it is read back in onMessageSocket.
        map.put("active", false);
        map.put("unlock", checked);

        timerDndEntities.add(map);
        ldTransport21001Or21002.setValue(conformAllData());
        presenter.startDustCenterCmd21001(sn, ldTransport21001Or21002);
    }

    private List<Map> conformAllData() {
        // The list is concatenated in a fixed order: timed-clear entries, then the DND entry, then
        // the other entries.
        List<Map> mapList = new ArrayList<>();
        mapList.addAll(timerClearEntities);
        mapList.addAll(timerDndEntities);
        mapList.addAll(timerSetEntities);
        return mapList;
    }

    @Override
    protected DNDModePrsenter createPresenter() {
        return new DNDModePrsenter(this, this);
    }

    @Override
    public void getDataFail(String failMsg) {
        ToastUtil.showShort(this, failMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        removeHandlerCallback();
    }

    @Override
    public void run() {
        // Runs only if no socket reply removed this callback within 15 seconds of a successful
        // request.
        hideLoading();
        ToastUtil.showShort(this, getResources().getString(R.string.pc_lds_waiting_too_long));
    }

    @Override
    public void getTimetaskAndSlientmodeSucceed(int code, String msg) {
        // Arms the timeout; 15 * 1000 gives a delay of 15000 ms.
        handler.postDelayed(this, 15 * 1000);
    }

    @Override
    public void setTimetaskAndSlientmodeSucceed(int code, String msg) {
        handler.postDelayed(this, 15 * 1000);
    }

    //移除handler
    private void removeHandlerCallback() {
        // Removes every pending post of this Runnable from the handler.
        if (handler != null)
            handler.removeCallbacks(this);
    }
}
