/*
 * Edits one scheduled timer for an air filter device, either creating a new one or updating an
 * existing one depending on updateOrAdd. The start time, the seven-character weekday mask in
 * loops, the wind value and the run length in hours are kept in fields. setupView seeds these
 * fields, and the row click handlers change them through popups or the repetition picker.
 * saveTimer then encodes reserveCountdown and wind into one datapoint value and sends it. The
 * activity is its own result callback, so onSuccess closes the screen and onError keeps it open
 * with a toast.
 */
package com.norvato.robot.activity.airfilter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.tuyarobot.TuyaRepetitionModeActivity_;
import com.norvato.robot.bean.EverydayTimerStute;
import com.norvato.robot.bean.Instruct;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.ModePopupWindow;
import com.norvato.robot.view.TimerPopupWindow;
import com.norvato.robot.view.Titlebar;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AirFilterAddTimerClearActivity extends BaseActivity implements IResultStatusCallback {

    public static final String ARGS_FROM = "args_from";
    public static final String ARGS_DATA = "args_data";
    /**
     * Request code for the repetition picker; the subclass routes results that carry this code to
     * onResult.
     */
    public static final int REQUEST_CODE = 1000;

    Titlebar titlebar;

    TextView tv_act_add_timer_clear_repetition;
    TextView tv_act_add_timer_clear_start_time;
    TextView tv_add_timer_wind_speed;
    TextView tv_task_worklong;
    String devId;

    /**
     * True when editing an existing timer. In that case setupView decodes hours and wind from
     * dpiValue, and saveTimer takes the update path with timerId.
     */
    boolean updateOrAdd;
    String dpiValue;
    String dpId;
    String time;

    private String wind;

    /**
     * Weekday mask with one character per day, Sunday at index 0; a '1' marks a repeat day, so
     * "0100010" means Monday and Friday.
     */
    String loops;
    String timerId;
    String timerName;

    /**
     * Run length in hours, shown with an H suffix and encoded together with wind into the
     * datapoint value.
     */
    private int reserveCountdown;

    // Called once the views are bound
    void setupView() {
        setStatusBar(R.color.white);
        setMarginForLinearLayout(titlebar);
        setLightStatusBar(true);
        titlebar.setMainTitle(getString(R.string.pc_time_setting));
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleClickListener(v -> saveTimer());
        // In update mode, time and loops keep the values taken from the extras, and only hours and
        // wind are decoded from dpiValue. In add mode all four get defaults: 0:00, Sunday only,
        // one hour, and wind value "3".
        if (updateOrAdd) {
            reserveCountdown = AirFilterUtils.getReserveCountdownDpValueTimeLong(dpiValue);
            wind = AirFilterUtils.getReserveCountdownDpValueWindSpeed(dpiValue);
        } else {
            time = "0:00";
            loops = "1000000";
            reserveCountdown = 1;
            wind = "3";
        }
        // The fields must be final before these writes, because afterwards only the popups and
        // onResult rewrite the labels.
        tv_act_add_timer_clear_start_time.setText(time);
        tv_act_add_timer_clear_repetition.setText(getLoopsWeek(loops));
        tv_add_timer_wind_speed.setText(AirFilterUtils.getReserveCountdownwWindStr(wind) + "档");
        tv_task_worklong.setText(reserveCountdown + "H");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a label by appending the day name for each '1' in the mask, with no separator.
     * Characters other than '1', and any index past 6, add nothing, so "0000000" gives an empty
     * string. For example, "1000001" yields the Sunday name followed by the Saturday name.
     */
    private String getLoopsWeek(String bfcode) {
        Constant.bindingLogger.debug("定时重复时间 新建 bfcode = {}", bfcode);
        StringBuffer timeBf = new StringBuffer();
        char[] charArrayCode = bfcode.toCharArray();
        for (int i = 0; i < charArrayCode.length; i++) {
            char c = charArrayCode[i];
            if ("1".toCharArray()[0] == c) {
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
                }
            }
        }
        Constant.bindingLogger.debug("定时重复时间 新建 timeBf.toString() = {}", timeBf.toString());
        return timeBf.toString();
    }


    /**
     * Wraps the encoded value as a single datapoint under key "102"; LinkedHashMap keeps insertion
     * order when the map is serialised.
     */
    private Map<String, Object> getDps(String dpValue) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("102", dpValue);
        return map;
    }

    /**
     * Update payload: a JSON array holding one Instruct with the given time and the same one-entry
     * datapoint map the add path sends.
     */
    private String getInstruct(String data) {
        List<Instruct> list = new ArrayList<>();
        Instruct instruct = new Instruct();
        instruct.setTime(data);
        instruct.setDps(getDps(AirFilterUtils.getReserveCountdownModeStr(reserveCountdown, wind)));
        list.add(instruct);
        return JSON.toJSONString(list);
    }

    private void saveTimer() {
        // An all-zero mask means no day is chosen, so a toast is shown and nothing is sent.
        // Otherwise the update path sends the instruct JSON with timerId, and the add path passes
        // the datapoint map and the time separately; both report to this activity.
        if (loops.equals("0000000")) {
            ToastUtil.showToast(this, getString(R.string.pc_select_repeat_date));
            return;
        }
        if (updateOrAdd) {
            //更新
            String instruct = getInstruct(time);
            Constant.bindingLogger.debug("定时dp点数据,只支持单dp点 json格式  instruct = {}", instruct);
            TuyaUtils.updateTimerWithTask(timerName, loops, devId, timerId, instruct, this);
        } else {
            //新建
            TuyaUtils.addTimerWithTask(timerName, devId, loops, getDps(AirFilterUtils.getReserveCountdownModeStr(reserveCountdown, wind)), time, this);
        }
    }

    void ll_act_add_timer_clear_repetition() {
        // Opens the picker with one entry per mask character; the choice comes back through
        // onResult under REQUEST_CODE.
        TuyaRepetitionModeActivity_.intent(this).parcelableArrayListExtra("loops", getEveryDayTimer(loops)).startForResult(REQUEST_CODE);
    }

    /**
     * Last list returned by the picker; saveTimer uses the mask in loops, not this list.
     */
    private ArrayList<EverydayTimerStute> stuteArrayList;

    // Result of the repetition picker
    void onResult(int re, Intent resultIntent) {
        // Only an OK result with data changes anything, so a cancel leaves loops and the label as
        // they were. The mask is rebuilt in list order, so the picker must return days in the
        // Sunday-first order that getEveryDayTimer produced; for example, only Monday checked
        // gives "0100000".
        if (re == Activity.RESULT_OK && resultIntent != null) {
            StringBuffer timeBf = new StringBuffer();
            StringBuffer bfcode = new StringBuffer();
            stuteArrayList = resultIntent.getParcelableArrayListExtra("loops");
            for (EverydayTimerStute stute : stuteArrayList) {
                if (stute.isTimerStute()) {
                    timeBf.append(stute.getWeek());
                    bfcode.append("1");
                } else {
                    bfcode.append("0");
                }
            }
            tv_act_add_timer_clear_repetition.setText(timeBf.toString());
            loops = bfcode.toString();
            Constant.bindingLogger.debug("定时重复时间 bfcode = {}", loops);
        }
    }

    void ll_act_add_timer_clear_open_time() {
        // The popup callback stores the chosen string in time, which saveTimer sends unchanged.
        TimerPopupWindow timerPopupWindow = new TimerPopupWindow(this, new TimerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String timer) {
                time = timer;
                tv_act_add_timer_clear_start_time.setText(timer);
            }
        });
        timerPopupWindow.setStyle(R.color.black_333333, R.color.line1, R.color.gray_9, 12, 14);
        timerPopupWindow.setButColor(R.color.pc_m7pro_blue);
        timerPopupWindow.setExtraTextStyle(R.color.pc_m7pro_blue, SizeUtils.dp2px(14), 100);
        // The wheels are preset from time, which must be an hour and a minute separated by a
        // colon, such as "7:30"; an empty time starts the wheels at 0:00.
        if (TextUtils.isEmpty(time)) {
            timerPopupWindow.setWheelSelect(0, 0);
        } else {
            String[] spli = time.split(":");
            timerPopupWindow.setWheelSelect(Integer.parseInt(spli[0]), Integer.parseInt(spli[1]));
        }
    }

    void ll_add_timer_wind_speed() {
        List<String> windSpeed = AirFilterUtils.createWindSpeed();
        // wind holds the encoded value while the popup lists display labels. The current value is
        // mapped to a list index here, and the chosen label is mapped back to an encoded value in
        // the callback.
        int selectPont = AirFilterUtils.countReserveWindSpeedSelectPiont(windSpeed, wind);
        ModePopupWindow modePopupWindow = new ModePopupWindow(this, windSpeed, selectPont, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String state) {
                tv_add_timer_wind_speed.setText(state + "档");
                wind = AirFilterUtils.getReserveCountdownwWind(state);
            }
        });
        modePopupWindow.setStyle(R.color.pc_m7pro_blue, R.color.line1, R.color.gray_9, 12, 14);
        modePopupWindow.setButColor(R.color.pc_m7pro_blue);
        modePopupWindow.setExtraText("挡", R.color.pc_m7pro_blue);
    }

    void ll_task_worklong() {
        List<String> countdownList = AirFilterUtils.createReserveCountdown();
        // Preselects the current hour count by its string form. The chosen label must parse as an
        // integer; for example, "4" sets reserveCountdown to 4.
        int selectPont = AirFilterUtils.countSelectReservePiont(countdownList, "" + reserveCountdown);
        ModePopupWindow modePopupWindow = new ModePopupWindow(this, countdownList, selectPont, new ModePopupWindow.CallBack() {
            @Override
            public void onSelection(String state) {
                tv_task_worklong.setText(state + "H");
                reserveCountdown = Integer.parseInt(state);
            }
        });
        modePopupWindow.setStyle(R.color.pc_m7pro_blue, R.color.line1, R.color.gray_9, 12, 14);
        modePopupWindow.setButColor(R.color.pc_m7pro_blue);
        modePopupWindow.setExtraText("H", R.color.pc_m7pro_blue);
    }

    /**
     * Inverse of getLoopsWeek, used to fill the picker. It makes one entry per character, true
     * only for '1', labelled Sunday through Saturday by index; entries past index 6 get no label.
     */
    private ArrayList<EverydayTimerStute> getEveryDayTimer(String bfcode) {
        ArrayList<EverydayTimerStute> stutes = new ArrayList<>();
        char[] charArrayCode = bfcode.toCharArray();
        for (int i = 0; i < charArrayCode.length; i++) {
            char c = charArrayCode[i];
            EverydayTimerStute stute = new EverydayTimerStute();
            if ("1".toCharArray()[0] == c) {
                stute.setTimerStute(true);
            } else {
                stute.setTimerStute(false);
            }
            switch (i) {
                case 0:
                    stute.setWeek(this.getString(R.string.pc_sunday));
                    break;
                case 1:
                    stute.setWeek(this.getString(R.string.pc_monday));
                    break;
                case 2:
                    stute.setWeek(this.getString(R.string.pc_tuesday));
                    break;
                case 3:
                    stute.setWeek(this.getString(R.string.pc_wednesday));
                    break;
                case 4:
                    stute.setWeek(this.getString(R.string.pc_thursday));
                    break;
                case 5:
                    stute.setWeek(this.getString(R.string.pc_friday));
                    break;
                case 6:
                    stute.setWeek(this.getString(R.string.pc_saturday));
                    break;
            }
            stutes.add(stute);
        }
        return stutes;
    }


    @Override
    public void onSuccess() {
        hideDialog();
        Constant.bindingLogger.info("定时任务增加或者修改成功");
        this.finish();
    }

    @Override
    public void onError(String code, String error) {
        hideDialog();
        ToastUtil.showToast(this, error);
        Constant.bindingLogger.info("定时任务增加或者修改失败");
    }
}
