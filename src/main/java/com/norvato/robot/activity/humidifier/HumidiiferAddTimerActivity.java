/*
 * Lets the user create or edit a repeating on/off schedule for one device through the TuyaUtils
 * timer calls, with this activity acting as the status callback for every request. setupView reads
 * fields that are filled before it runs, fills the weekday label from the seven-character loops
 * code and, in edit mode, shows only the time row that matches the existing timer. Adding sends
 * two timers in turn, switch-on at the start time and switch-off at the end time, chained through
 * onSuccess and the hasSendCloseDp flag. Editing sends one timer whose switch state comes from
 * dpiValue. The repetition picker round-trips loops through a list of day objects.
 */
package com.norvato.robot.activity.humidifier;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.tuyarobot.TuyaRepetitionModeActivity_;
import com.norvato.robot.bean.EverydayTimerStute;
import com.norvato.robot.bean.Instruct;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.TimerPopupWindow;
import com.norvato.robot.view.Titlebar;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 涂鸦--新建定时清除页面
 */
public class HumidiiferAddTimerActivity extends BaseActivity implements IResultStatusCallback {
    public static final String ARGS_FROM = "args_from";
    public static final String ARGS_DATA = "args_data";
    /**
     * Request code for the repetition screen; a result that carries it is handed to onResult.
     */
    public static final int REQUEST_CODE = 1000;

    Titlebar titlebar;

    TextView tv_act_add_timer_clear_repetition;
    TextView tv_act_add_timer_clear_start_time;//开始时间
    TextView tv_act_add_timer_clear_end_time;//结束时间
    TextView tv_act_add_timer_clear_model;//模式
    EditText et_timerName;//任务名
    LinearLayout ll_taskName;//任务名
    LinearLayout ll_act_add_timer_clear_open_time;
    LinearLayout ll_act_add_timer_clear_close_time;

    String devId;
    /**
     * True when editing an existing timer: only one timer is sent and start/end ordering is not
     * checked. False when adding an on/off pair.
     */
    boolean updateOrAdd;
    String dpiValue;
    String dpId;
    String time;
    /**
     * Seven-character code with one character per weekday, Sunday at index 0; a '1' means the
     * timer repeats on that day.
     */
    String loops;
    String timerId;
    String timerName;

    String commonType;

    void setupView() {
        setStatusBar();
        titlebar.setMainTitle(getString(R.string.pc_time_setting));
        titlebar.setLeftTitleClickListener(view -> {
            finish();
        });
        titlebar.setRightTitleClickListener(v -> {
            saveTimer();
        });
        // In edit mode loops stays as received. In add mode it defaults to "1000000", which
        // getLoopsWeek turns into Sunday alone.
        if (updateOrAdd) {
            // 编辑
            isUpdate();
        } else {
            // 新建
            loops = "1000000";
        }

        tv_act_add_timer_clear_repetition.setText(getLoopsWeek(loops));

        // The name row is shown only when no name came in, and saveTimer requires a typed name
        // only in that case.
        ll_taskName.setVisibility(Utils.isStringEmpty(timerName) ? View.VISIBLE : View.GONE);
    }

    /**
     * Set only by isUpdate, so it stays false while adding; saveTimer uses it to pick which time
     * and switch state an edit sends.
     */
    private boolean isOpen;

    /**
     * dpiValue must be a JSON object; a true boolean under key "1" marks the switch-on timer, so
     * only its start-time row is shown. Otherwise only the end-time row is shown.
     */
    private void isUpdate() {
        Logger.d("dpiv = " + dpiValue);
        JSONObject dpvObject = JSONObject.parseObject(dpiValue);
        // Boolean.TRUE.equals turns a missing or null "1" value into false instead of failing on
        // unboxing.
        isOpen = Boolean.TRUE.equals(dpvObject.getBoolean("1"));
        Logger.d("isOpen = " + isOpen);
        ll_act_add_timer_clear_close_time.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        ll_act_add_timer_clear_open_time.setVisibility(isOpen ? View.VISIBLE : View.GONE);

        et_timerName.setText(timerName);
        // The incoming time goes only into the visible row; the hidden row keeps the layout's
        // text.
        if (isOpen) {
            tv_act_add_timer_clear_start_time.setText(time);
        } else {
            tv_act_add_timer_clear_end_time.setText(time);
        }
    }

    /**
     * 获取选中天数
     *
     * @param loops bfcode
     */
    private String getLoopsWeek(String loops) {
        Constant.bindingLogger.debug("定时重复时间 新建 bfcode = {}", loops);
        StringBuffer timeBf = new StringBuffer();
        // Each character position is a weekday, from index 0 Sunday to index 6 Saturday; later
        // positions fall to the default branch. Example: "0100010" yields the Monday label
        // followed directly by the Friday label, with no separator.
        char[] charArray = loops.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // Only the character '1' selects a day; any other character, such as '0', skips it.
            if ("1".toCharArray()[0] == charArray[i]) {
                switch (i) {
                    case 0:
                        timeBf.append(getResources().getString(R.string.pc_sunday));
                        break;
                    case 1:
                        timeBf.append(getResources().getString(R.string.pc_monday));
                        break;
                    case 2:
                        timeBf.append(getResources().getString(R.string.pc_tuesday));
                        break;
                    case 3:
                        timeBf.append(getResources().getString(R.string.pc_wednesday));
                        break;
                    case 4:
                        timeBf.append(getResources().getString(R.string.pc_thursday));
                        break;
                    case 5:
                        timeBf.append(getResources().getString(R.string.pc_friday));
                        break;
                    case 6:
                        timeBf.append(getResources().getString(R.string.pc_saturday));
                        break;
                    default:
                        break;
                }
            }
        }
        Constant.bindingLogger.debug("定时重复时间 新建 timeBf.toString() = {}", timeBf.toString());
        return timeBf.toString();
    }

    //  涂鸦
    private Map<String, Object> getDp(boolean isOpen) {
        // The only data point set is "1", holding the switch state: true to turn on, false to turn
        // off.
        Map<String, Object> dp = new HashMap<>();
        dp.put("1", isOpen);
        return dp;
    }

    /**
     * Wraps one time and its dp map into a one-element list and serialises it with fastjson, the
     * single-dp form the update call takes.
     */
    private String getInstruct(String time, boolean isOpen) {
        List<Instruct> instruct = new ArrayList<>();
        Instruct dp = new Instruct();
        dp.setTime(time);
        dp.setDps(getDp(isOpen));
        instruct.add(dp);
        return JSON.toJSONString(instruct);
    }

    /**
     * 保存设置
     * 涂鸦 定时任务
     */
    private void saveTimer() {
        // A name is required only when none came in with the intent and the text box is empty.
        if (Utils.isStringEmpty(timerName) && Utils.isViewEmpty(et_timerName)) {
            ToastUtil.showToast(this, getString(R.string.pc_order_name));
            return;
        }

        String startHourMinute = Utils.strFromView(tv_act_add_timer_clear_start_time);
        String endHourMinute = Utils.strFromView(tv_act_add_timer_clear_end_time);

        // Start-before-end is checked only when adding, since an edit sends a single time. Both
        // labels must hold text of the form hour:minute here, otherwise split or Integer.valueOf
        // throws.
        if (!updateOrAdd) {
            String[] startHourMinuteSplit = startHourMinute.split(":");
            String[] endHourMinuteSplit = endHourMinute.split(":");

            int sh = Integer.valueOf(startHourMinuteSplit[0]);
            int eh = Integer.valueOf(endHourMinuteSplit[0]);
            int sm = Integer.valueOf(startHourMinuteSplit[1]);
            int em = Integer.valueOf(endHourMinuteSplit[1]);
            Logger.d("startHour === " + sh + "endHour === " + eh);
            // Hours are compared first, then minutes when the hours are equal, and equal times are
            // rejected too. Example: start 08:30 and end 08:15 give sh == eh and 30 >= 15, so the
            // toast shows and nothing is sent.
            if (sh > eh) {
                ToastUtils.showShort(R.string.humidifier_starttime_bigger_than_endtime);
                return;
            } else {
                Logger.d("startMin === " + sm + "endMin === " + em);
                if (sh == eh && sm >= em) {
                    ToastUtils.showShort(R.string.humidifier_starttime_bigger_than_endtime);
                    return;
                }
            }
        }
        // An incoming name wins over the typed one, which matches the name row being hidden
        // whenever a name exists.
        String timerName_ = Utils.isStringEmpty(timerName) ? Utils.strFromView(et_timerName) : timerName;
        showDialog();
        if (updateOrAdd) {
            // Editing sends one instruction with the existing timerId and loops: the end time with
            // switch off for an off timer, otherwise the start time with switch on.
            String instruct = !isOpen ? getInstruct(endHourMinute, isOpen) : getInstruct(startHourMinute, isOpen);
            Constant.bindingLogger.debug("定时dp点数据,只支持单dp点 json格式  instruct = {}" + instruct);
            // 编辑设置
            TuyaUtils.updateTimerWithTask(timerName_, loops, devId, timerId, instruct, this);
        } else {
            // Adding is a two-request chain. The switch-on timer at the start time goes first, and
            // onSuccess then sends the switch-off timer.
            // 新建设置
            // 涂鸦
            if (hasSendCloseDp) {
                // Once the switch-on timer has succeeded, the flag is true, so saving again, for
                // example after the switch-off request failed, resends only the switch-off timer.
                sendCloseDp();
            } else {
                TuyaUtils.addTimerWithTask(timerName_, devId, loops, getDp(true), startHourMinute, this);
            }
        }
    }

    /**
     * Set in onSuccess once the switch-off request has been sent. It decides whether the next
     * success closes the screen and whether a later save skips the switch-on timer.
     */
    private boolean hasSendCloseDp = false;

    private void sendCloseDp() {
        // Reads the end time and name from the views at the moment it runs, not from values
        // captured by saveTimer.
        String endHourMinute = Utils.strFromView(tv_act_add_timer_clear_end_time);
        String timerName_ = Utils.isStringEmpty(timerName) ? Utils.strFromView(et_timerName) : timerName;
        TuyaUtils.addTimerWithTask(timerName_, devId, loops, getDp(false), endHourMinute, this);
    }

    void ll_act_add_timer_clear_repetition() {
        // Passes the current loops as one day object per character; the chosen days come back to
        // onResult under the same "loops" key.
        TuyaRepetitionModeActivity_.intent(HumidiiferAddTimerActivity.this).parcelableArrayListExtra("loops", getEveryDayTimer(loops)).startForResult(REQUEST_CODE);
    }


    /**
     * 重复模式选择结果
     */
    void onResult(int resultCode, Intent data) {
        // A cancelled pick or missing data leaves loops and the label unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        //bfcode 用于保存定时时间状态
        StringBuffer bfcode = new StringBuffer();
        // The result must carry the list under "loops", because a null list would make the loop
        // below throw. Example: with only Monday and Friday checked among seven Sunday-first
        // entries, loops becomes "0100010" and the label shows the two week names run together.
        every_day_timers = data.getParcelableArrayListExtra("loops");
        for (EverydayTimerStute everydayTimerStute : every_day_timers) {
            if (everydayTimerStute.isTimerStute()) {
                stringBuffer.append(everydayTimerStute.getWeek());
                bfcode.append("1");
            } else {
                bfcode.append("0");
            }
        }
        tv_act_add_timer_clear_repetition.setText(stringBuffer.toString());
        loops = bfcode.toString();
        Constant.bindingLogger.debug("定时重复时间 bfcode = {}", loops);
    }

    void ll_act_add_timer_clear_open_time() {
        new TimerPopupWindow(this, new TimerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String timer) {
                // The chosen text becomes the start time that saveTimer later splits on ':'.
                tv_act_add_timer_clear_start_time.setText(timer);
            }
        });
    }

    void ll_act_add_timer_clear_close_time() {
        new TimerPopupWindow(this, new TimerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String timer) {
                // The chosen text becomes the end time that saveTimer and sendCloseDp read back
                // from this label.
                tv_act_add_timer_clear_end_time.setText(timer);
            }
        });
    }

    /**
     * Holds the day list last returned by the repetition screen; getEveryDayTimer builds its own
     * local list under the same name.
     */
    private ArrayList<EverydayTimerStute> every_day_timers;

    /**
     * 封装字符串
     */
    private ArrayList<EverydayTimerStute> getEveryDayTimer(String loops) {
        // Builds one day object per character of loops, in the same Sunday-first order that
        // getLoopsWeek uses; characters beyond the seventh get no week label.
        ArrayList<EverydayTimerStute> every_day_timers = new ArrayList<>();
        char[] charArray = loops.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            EverydayTimerStute everydayTimerStute = new EverydayTimerStute();
            if ("1".toCharArray()[0] == charArray[i]) {
                everydayTimerStute.setTimerStute(true);
            } else {
                everydayTimerStute.setTimerStute(false);
            }
            switch (i) {
                case 0:
                    everydayTimerStute.setWeek(getString(R.string.pc_sunday));
                    break;
                case 1:
                    everydayTimerStute.setWeek(getString(R.string.pc_monday));
                    break;
                case 2:
                    everydayTimerStute.setWeek(getString(R.string.pc_tuesday));
                    break;
                case 3:
                    everydayTimerStute.setWeek(getString(R.string.pc_wednesday));
                    break;
                case 4:
                    everydayTimerStute.setWeek(getString(R.string.pc_thursday));
                    break;
                case 5:
                    everydayTimerStute.setWeek(getString(R.string.pc_friday));
                    break;
                case 6:
                    everydayTimerStute.setWeek(getString(R.string.pc_saturday));
                    break;
                default:
                    break;
            }
            every_day_timers.add(everydayTimerStute);
        }

        return every_day_timers;
    }


    @Override
    public void onSuccess() {
        //  涂鸦  设置成功
        hideDialog();
        Constant.bindingLogger.info("加湿器定时开启任务增加或者修改成功");
        // Editing sends one request and adding sends two, so the screen closes after an edit's
        // success or an add's second success. After an add's first success, the switch-off timer
        // is sent and the flag is set, so the next success finishes the screen.
        if (hasSendCloseDp || updateOrAdd) {
            Constant.bindingLogger.info("加湿器定时关闭任务增加或者修改成功");
            finish();
        } else {
            sendCloseDp();
            hasSendCloseDp = true;
        }
    }

    @Override
    public void onError(String code, String error) {
        //  涂鸦
        hideDialog();
        // Shows the callback's error text. The screen stays open and hasSendCloseDp is untouched,
        // so a retry resumes where the chain stopped.
        ToastUtil.showToast(this, error);
        Constant.bindingLogger.info("定时任务增加或者修改失败");
    }
}
