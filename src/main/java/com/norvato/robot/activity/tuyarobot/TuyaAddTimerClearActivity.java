/*
 * Lets the user create or edit one scheduled cleaning timer for a device. setupView fills the form
 * from the timer fields when editing, or from defaults when adding. Repeat days live in loops as a
 * string of '0'/'1' flags indexed Sunday first, converted to and from EverydayTimerStute lists
 * around the repetition screen. The start time comes from TimerPopupWindow into a text view, and
 * the cleaning mode comes from WorkPopupWindow into wordMode. saveTimer validates the input,
 * confirms with a time-zone message, then asks TuyaUtils to add or update the timer with this
 * activity as callback; onSuccess closes the screen and onError shows the message.
 */
package com.norvato.robot.activity.tuyarobot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.bean.EverydayTimerStute;
import com.norvato.robot.bean.Instruct;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.TimerPopupWindow;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.WorkPopupWindow;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@EActivity(resName = "activity_tuya_timer_add_clear")
@OptionsMenu(resName = "menu_bind_roobed")
public class TuyaAddTimerClearActivity extends BaseActivity implements IResultStatusCallback {

    public static final int REQUEST_CODE = 1000;

    public static final String ARGS_FROM = "args_from";
    public static final String ARGS_DATA = "args_data";


    @ViewById(resName ="titlebar_activity_tuyatimer_add_clear")
    Titlebar titlebar;
    @ViewById(resName = "et_taskName_act_add_timer_clear")
    EditText et_timerName;
    @ViewById(resName ="tv_act_add_timer_clear_start_time")
    TextView tv_act_add_timer_clear_start_time;
    @ViewById(resName ="tv_act_add_timer_clear_repetition")
    TextView tv_act_add_timer_clear_repetition;
    @ViewById(resName ="tv_act_add_timer_clear_model")
    TextView tv_act_add_timer_clear_model;
    @ViewById(resName ="ll_setTimezone")
    LinearLayout ll_setTimezone;
    @ViewById(resName ="ll_taskName")
    LinearLayout ll_taskName;
    @ViewById(resName ="tv_timezone")
    TextView tv_timezone;

    /**
     * True when editing an existing timer: setupView reads timerName, time, dpiValue and dpId, and
     * saveTimer updates by timerId. False adds a new timer.
     */
    boolean updateOrAdd;
    String devId;
    String commonType;
    String dpiValue;
    String dpId;
    /**
     * One flag character per weekday, index 0 being Sunday; for example "1000001" selects Sunday
     * and Saturday.
     */
    String loops;
    String time;
    String timerId;
    String timerName;
    /**
     * Device time zone read in onResume; when empty, the zone row is hidden and saveTimer's
     * message uses the device default zone instead.
     */
    private String timezoneId;

    /**
     * Mode code such as "smart", "wallfollow", "sprial" or "mop"; getDps sends it and
     * setTextWorkMode maps it to a label.
     */
    private String wordMode;

    /**
     * 循环列表 一周的每一天
     */
    private ArrayList<EverydayTimerStute> stuteArrayList;
    private ArrayList<String> hours;
    private ArrayList<String> minutes;

    @AfterViews
    void setupView() {
        setStatusBar();
        titlebar.setMainTitle(getString(R.string.pc_time_setting));
        titlebar.setLeftTitleClickListener( (v) -> finish());
        titlebar.setRightTitleClickListener((v) -> saveTimer());

        // In edit mode the mode comes from the stored dp values; a new timer defaults to Sunday
        // only ("1000000") and "smart".
        if (updateOrAdd) {
            et_timerName.setText(timerName);
            tv_act_add_timer_clear_start_time.setText(time);
            wordMode = getWordMode();
        } else {
            loops = "1000000";
            wordMode = "smart";
        }
        // 设置循环
        tv_act_add_timer_clear_repetition.setText(getLoopsWeek(loops));
        // 设置是否需要命名
        ll_taskName.setVisibility(Utils.isStringEmpty(timerName) ? View.VISIBLE : View.GONE);
        // 设置清扫模式
        setTextWorkMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置时区隐藏
        SharedPreferences sharedPreferences = getSharedPreferences("timezoneId", Context.MODE_PRIVATE);
        // Reread on each resume, so returning from the system date settings refreshes the row; a
        // device with no stored entry gets "" and the row is hidden.
        timezoneId = sharedPreferences.getString(devId, "");
        if (Utils.isStringEmpty(timezoneId)){
            ll_setTimezone.setVisibility(View.GONE);
        } else {
            ll_setTimezone.setVisibility(View.VISIBLE);
            tv_timezone.setText(timezoneId);
        }
    }

    private String getWordMode() {
        // dpiValue is a JSON object keyed by dp id; for example {"25":"mop"} with dpId "25" yields
        // "mop".
        Map<String, String> map = JSON.parseObject(dpiValue, Map.class);
        return map.get(dpId);
    }

    /**
     * Turns a flag string into day labels, each followed by a space; for example "1000001" gives
     * the Sunday label, a space, the Saturday label and a trailing space.
     */
    private String getLoopsWeek(String bfcode) {

        Constant.bindingLogger.debug("定时重复时间 新建 bfcode = {}", bfcode);
        StringBuffer timeBf = new StringBuffer();
        char[] chars = bfcode.toCharArray();

        for (int i = 0; i<chars.length; i++) {
            // Only '1' marks a day; any other character counts as off. Positions past index 6 add
            // just a space.
            if ("1".toCharArray()[0] == chars[i]) {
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
                timeBf.append(" ");
            }
        }
        Constant.bindingLogger.debug("定时重复时间 新建 timeBf.toString() = {}", timeBf.toString());
        return timeBf.toString();
    }

    private void setTextWorkMode() {

        // The label array depends on commonType, and its index order must match the mode codes:
        // smart 0, wallfollow 1, sprial 2, mop 3. Any other code leaves the label unchanged.
        String[] mode = null;
        if (commonType.equals("800_Common")) {
            mode = getResources().getStringArray(R.array.clear_model_800T);
        } else {
            mode = getResources().getStringArray(R.array.clear_model_860T);
        }
        switch (wordMode) {
            case "smart":
                tv_act_add_timer_clear_model.setText(mode[0]);
                break;
            case "wallfollow":
                tv_act_add_timer_clear_model.setText(mode[1]);
                break;
            case "sprial":
                tv_act_add_timer_clear_model.setText(mode[2]);
                break;
            case "mop":
                tv_act_add_timer_clear_model.setText(mode[3]);
                break;
        }
    }


    /**
     * Wraps the mode code as a single-entry dp map under key "25", the form that both add and
     * update requests carry.
     */
    private Map<String, Object> getDps(String modeCode) {

        Map<String, Object> dps = new HashMap<>();
        dps.put("25", modeCode);
        return dps;
    }


    /**
     * Builds a JSON array holding one Instruct with the start time and the mode dps;
     * updateTimerWithTask receives this instead of separate time and dps.
     */
    private String getInstruct(String time) {

        List<Instruct> list = new ArrayList<>();
        Instruct instruct = new Instruct();
        instruct.setTime(time);
        instruct.setDps(getDps(wordMode));

        list.add(instruct);
        return JSON.toJSONString(list);
    }

    private String getTimezone() {

        String timezoneId = TimeZone.getDefault().getID();
        String timeZone = TyCommonUtil.getTimeZone();

        // Concatenates the default zone id with the offset from TyCommonUtil inside "(GMT...)";
        // getTimezones differs only by a line break before the parenthesis.
        return timezoneId+"(GMT"+timeZone+")";
    }

    private String getZone() {

        return TimeZone.getDefault().getID();
    }

    private String getTimezones() {

        String timezoneId = TimeZone.getDefault().getID();
        String timeZone = TyCommonUtil.getTimeZone();

        return timezoneId+"\n(GMT"+timeZone+")";
    }


    private void saveTimer() {
        String timerNameStr = null;
        // When the timer already has a name, the name row is hidden, so the EditText is read and
        // checked only for unnamed timers.
        if (Utils.isStringEmpty(timerName)) {
            if (Utils.isViewEmpty(et_timerName)) {
                ToastUtil.showToast(TuyaAddTimerClearActivity.this,getString(R.string.pc_order_name));
                return;
            }
            timerNameStr = Utils.strFromView(et_timerName);
        } else {
            timerNameStr = timerName;
        }

        // An all-zero pattern means no day is selected and is rejected; for example, "1000000"
        // passes.
        if (loops.equals("0000000")) {
            ToastUtil.showToast(TuyaAddTimerClearActivity.this,getString(R.string.pc_select_repeat_date));
            return;
        }
        // The start time is taken from the text view, the only place the time popup writes to.
        String starttime = Utils.strFromView(tv_act_add_timer_clear_start_time);

        // Shows the stored device zone when present, otherwise the phone's default zone id,
        // together with the chosen time.
        String zoreStr = Utils.isStringEmpty(timezoneId)
                ? String.format(getString(R.string.ps_timer_zone), getZone(),starttime)
                : String.format(getString(R.string.ps_timer_zone), timezoneId,starttime);
        Constant.bindingLogger.debug("时区提示   msg = {}", zoreStr);

        String finalTimerNameStr = timerNameStr;
        SelectDialog.show(this,getResources().getString(R.string.tip),zoreStr,
                getResources().getString(R.string.pc_add_go_on),(dialog, which) -> {
                    // The progress dialog shown here is hidden in onSuccess or onError, which
                    // TuyaUtils reaches through this callback.
                    showDialog();
                    if (updateOrAdd) {
                        String instruct = getInstruct(starttime);
                        Constant.bindingLogger.debug("定时dp点数据,只支持单dp点 json格式" + "  instruct = {}", instruct);
                        TuyaUtils.updateTimerWithTask(finalTimerNameStr,loops,devId,timerId,instruct,this);
                    } else {
                        TuyaUtils.addTimerWithTask(finalTimerNameStr,devId,loops,getDps(wordMode),starttime,this);
                    }
                },
                getResources().getString(R.string.pc_connect_cancel),(dialog, which) -> dialog.dismiss());


    }

    @Click(resName ="ll_act_add_timer_clear_repetition")
    void ll_act_add_timer_clear_repetition() {
        // Passes the current pattern as seven EverydayTimerStute items so the repetition screen
        // starts with today's selection.
        TuyaRepetitionModeActivity_.intent(this).parcelableArrayListExtra("loops", getEveryDayTimer(loops)).startForResult(REQUEST_CODE);
    }

    @OnActivityResult(REQUEST_CODE)
    void onResult(int resultCode, Intent data) {
        // A cancelled or empty result keeps the previous loops and label.
        if (resultCode == Activity.RESULT_OK && data != null) {
            StringBuffer stringBuffer = new StringBuffer();
            StringBuffer bfcode = new StringBuffer();
            stuteArrayList = data.getParcelableArrayListExtra("loops");
            // Rebuilds the flag string in list order; for example, Sunday and Friday checked out
            // of seven gives "1000010", and the label lists only the checked days.
            for (EverydayTimerStute stute : stuteArrayList) {
                if (stute.isTimerStute()) {
                    stringBuffer.append(stute.getWeek());
                    stringBuffer.append(" ");
                    bfcode.append("1");
                } else {
                    bfcode.append("0");
                }
            }
            tv_act_add_timer_clear_repetition.setText(stringBuffer.toString());
            loops = bfcode.toString();
            Constant.bindingLogger.debug("定时重复时间 bfcode = {}", loops);
        }
    }

    @Click(resName ="ll_act_add_timer_clear_open_time")
    void ll_act_add_timer_clear_open_time() {
        TimerPopupWindow timerPopupWindow = new TimerPopupWindow(this, new TimerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String timer) {
                tv_act_add_timer_clear_start_time.setText(timer);
            }
        });
        // When editing, the popup starts at the stored time; a new timer leaves the popup at its
        // own default.
        if (updateOrAdd) {
            timerPopupWindow.setHourAndMinutes(time);
        }
    }

    @Click(resName ="ll_setTimezone")
    void ll_setTimezone() {
        // Opens the system date settings; onResume then reloads the zone when the user returns.
        if (!Utils.isStringEmpty(timezoneId)) {
            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
        }
    }

    @Click(resName ="ll_act_add_timer_clear_clear_mode")
    void ll_act_add_timer_clear_clear_mode() {
        new WorkPopupWindow(this, commonType, new WorkPopupWindow.OnPopupCallback() {
            @Override
            public void onWordMode(String modeStr, String modeCode) {
                tv_act_add_timer_clear_model.setText(modeStr);
                // Keeps the code for the request while showing the readable label.
                wordMode = modeCode;
            }
        });
    }



    /**
     * Inverse of the flag encoding: one item per character with its checked state and day label,
     * so "1000000" yields seven items with only Sunday checked.
     */
    private ArrayList<EverydayTimerStute> getEveryDayTimer(String bf) {
        ArrayList<EverydayTimerStute> timerStuteList = new ArrayList<EverydayTimerStute>();
        char[] chars = bf.toCharArray();
        for (int i = 0; i<chars.length; i++) {
            EverydayTimerStute stute = new EverydayTimerStute();
            if ("1".toCharArray()[0] == chars[i]) {
                stute.setTimerStute(true);
            } else {
                stute.setTimerStute(false);
            }
            switch (i) {
                case 0:
                    stute.setWeek(getString(R.string.pc_sunday));
                    break;
                case 1:
                    stute.setWeek(getString(R.string.pc_monday));
                    break;
                case 2:
                    stute.setWeek(getString(R.string.pc_tuesday));
                    break;
                case 3:
                    stute.setWeek(getString(R.string.pc_wednesday));
                    break;
                case 4:
                    stute.setWeek(getString(R.string.pc_thursday));
                    break;
                case 5:
                    stute.setWeek(getString(R.string.pc_friday));
                    break;
                case 6:
                    stute.setWeek(getString(R.string.pc_saturday));
                    break;
            }
            timerStuteList.add(stute);
        }

        return timerStuteList;
    }

    @Override
    public void onSuccess() {
        // The timer was added or updated, so the screen closes after the dialog is hidden.
        hideDialog();
        Constant.bindingLogger.info("定时任务增加或者修改成功");
        finish();
    }

    @Override
    public void onError(String code, String error) {

        // The screen stays open with the user's input so they can retry after reading the error
        // toast.
        hideDialog();
        ToastUtil.showToast(TuyaAddTimerClearActivity.this,error);
        Constant.bindingLogger.info("定时任务增加或者修改失败");

    }



}
