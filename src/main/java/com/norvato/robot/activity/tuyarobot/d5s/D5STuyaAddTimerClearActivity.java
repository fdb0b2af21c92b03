/*
 * Lets the user create or edit a weekly cleaning timer for a Tuya-connected robot and sends it
 * through TuyaUtils. setupView fills the form either from intent extras (update) or from defaults
 * (add). The click handlers then change the shared fields loops and wordMode and the start-time
 * label as the user picks repeat days, start time and cleaning mode. saveTimer checks those
 * fields, asks for confirmation showing the time zone, and calls the update or add helper with
 * this activity as the IResultStatusCallback. onSuccess closes the screen; onError keeps it open
 * with a toast.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.tuyarobot.TuyaRepetitionModeActivity_;
import com.norvato.robot.bean.EverydayTimerStute;
import com.norvato.robot.bean.Instruct;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.D5SWorkPopupWindow;
import com.norvato.robot.view.TimerPopupWindow;
import com.norvato.robot.view.Titlebar;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.sdk.api.IResultStatusCallback;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

@EActivity(R.layout.activity_add_timer_clear_tuya)
public class D5STuyaAddTimerClearActivity extends BaseActivity implements IResultStatusCallback {
    public static final String ARGS_DATA = "args_data";
    public static final String ARGS_FROM = "args_from";
    /**
     * Request code for the repeat-day picker; the picker's result is delivered to onResult under
     * this code.
     */
    public static final int REQUEST_CODE = 1000;

    @ViewById(R.id.titlebar_act_timer_add)
    Titlebar titlebar;
    @ViewById(R.id.tv_act_add_timer_clear_repetition)
    TextView tv_act_add_timer_clear_repetition;
    @ViewById(R.id.tv_act_add_timer_clear_start_time)
    TextView tv_act_add_timer_clear_start_time;
    @ViewById(R.id.tv_act_add_timer_clear_model)
    TextView tv_act_add_timer_clear_model;
    @ViewById(R.id.tv_timezone)
    TextView tv_timezone;
    @ViewById(R.id.et_timerName)
    EditText et_timerName;
    @ViewById(R.id.ll_taskName)
    LinearLayout ll_taskName;
    @ViewById(R.id.ll_setTimezone)
    LinearLayout ll_setTimezone;
    /**
     * Device id, passed under the extra key "sn"; it is also the key under which the per-device
     * time zone is read from preferences.
     */
    @Extra("sn")
    String devId;
    @Extra
    boolean updateOrAdd;        // 根据值判断 是更新还是添加一个新的任务
    /**
     * In update mode this is parsed as a JSON object whose key "25" holds the current work mode.
     */
    @Extra
    String dpiValue;    // 当前机器的设备信息
    @Extra
    String dpId;
    @Extra
    String time;
    /**
     * Seven-character day mask, index 0 Sunday through 6 Saturday, where '1' means the timer runs
     * that day; e.g. "0100010" is Monday and Friday.
     */
    @Extra
    String loops;
    @Extra
    String timerId;
    /**
     * When non-empty the name is fixed: the name input stays hidden and saveTimer uses this value
     * instead.
     */
    @Extra
    String timerName;
    @Extra
    String jump; // 从哪里进入的
    private ArrayList<String> hours;
    private ArrayList<String> minutes;
    /**
     * Last day list returned by the repeat picker, kept in the order the picker returned it.
     */
    private ArrayList<EverydayTimerStute> stuteArrayList;
    /**
     * Per-device zone id from preferences, empty when none was stored; re-read on each onResume.
     */
    private String timezoneId;
    /**
     * Work-mode string sent as DP "25"; only "smart" and "wallfollow" get a label in
     * setTextWorkMode.
     */
    private String wordMode;

    @AfterViews
    void setupView() {
        setStatusBar(R.color.white);
        setMarginForLinearLayout(titlebar);
        setLightStatusBar(true);

        titlebar.setMainTitle(getString(R.string.pc_time_setting));
        titlebar.setLeftTitleClickListener(v -> {
            finish();
        });
        titlebar.setRightTitleClickListener(v -> {
            saveTimer();
        });

        // In update mode the time label and mode come from extras. In add mode loops defaults to
        // "1000000" (Sunday only) and mode to "smart", so a new timer passes validation without
        // any picks.
        if (updateOrAdd) {
            et_timerName.setText(timerName);
            tv_act_add_timer_clear_start_time.setText(time);
            wordMode = getWordMode();
        } else {
            loops = "1000000";
            wordMode = "smart";
        }

        // Runs after both branches so the repeat label always matches the mask in loops.
        tv_act_add_timer_clear_repetition.setText(getLoopsWeek(loops));
        // The name row shows only when no name was passed in, matching the name check in
        // saveTimer.
        ll_taskName.setVisibility(Utils.isStringEmpty(timerName) ? View.VISIBLE : View.GONE);
        setTextWorkMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in setupView, so the row reflects the stored zone
        // each time the screen comes back to the front.
        timezoneId = getSharedPreferences("timezoneId", Context.MODE_PRIVATE).getString(devId, "");

        if (Utils.isStringEmpty(timezoneId)) {
            ll_setTimezone.setVisibility(View.GONE);
        } else {
            ll_setTimezone.setVisibility(View.VISIBLE);
            tv_timezone.setText(timezoneId);
        }
    }

    /**
     * Reads DP "25" from the device status JSON in dpiValue, the same key getDps writes the mode
     * under.
     */
    private String getWordMode() {
        Map<String, String> map = JSON.parseObject(dpiValue, Map.class);
        return map.get("25");
    }

    /**
     * Turns the mask into day names joined with no separator, e.g. "1000001" gives Sunday's label
     * followed by Saturday's. Any character other than '1' counts as off, and positions past 6
     * match no case and add nothing.
     */
    private String getLoopsWeek(String loops) {
        Constant.bindingLogger.debug("定时重复时间 新建 bfcode = {}", loops);
        StringBuffer timeBf = new StringBuffer();
        char[] chars = loops.toCharArray();
        for (int i = 0; i < chars.length; i++) {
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
                }
            }
        }
        Constant.bindingLogger.debug("定时重复时间 新建 timeBf.toString() = {}", timeBf.toString());
        return timeBf.toString();
    }

    private void setTextWorkMode() {
        // The mode label array is read at index 0 for "smart" and 1 for "wallfollow"; any other
        // mode leaves the label as it was.
        String[] clear_model_D5s = getResources().getStringArray(R.array.clear_model_D5);
        switch (wordMode) {
            case "smart":
                tv_act_add_timer_clear_model.setText(clear_model_D5s[0]);
                break;
            case "wallfollow":
                tv_act_add_timer_clear_model.setText(clear_model_D5s[1]);
                break;
            default:
                break;
        }
    }

    @Click(R.id.ll_act_add_timer_clear_repetition)
    void ll_act_add_timer_clear_repetition() {
        // Passes the current mask as a list of day entries so the picker opens with the current
        // selection checked.
        TuyaRepetitionModeActivity_
                .intent(this)
                .parcelableArrayListExtra("loops", getEveryDayTimer(loops))
                .startForResult(REQUEST_CODE);
    }

    @OnActivityResult(REQUEST_CODE)
    void onResult(int resultCode, Intent data) {
        // A cancelled picker (not RESULT_OK) or missing data leaves loops and the label unchanged.
        if (resultCode == RESULT_OK && data != null) {
            StringBuffer everyDayTimer = new StringBuffer();
            StringBuffer code = new StringBuffer();
            stuteArrayList = data.getParcelableArrayListExtra("loops");
            // Rebuilds the mask in list order, so position i of the new loops comes from the i-th
            // entry; a list ticked on Monday and Friday gives "0100010" and a label holding both
            // day names.
            for (EverydayTimerStute everyday : stuteArrayList) {
                if (everyday.isTimerStute()) {
                    everyDayTimer.append(everyday.getWeek());
                    code.append(1);
                } else {
                    code.append(0);
                }
            }

            tv_act_add_timer_clear_repetition.setText(everyDayTimer.toString());
            loops = code.toString() + "";
            Constant.bindingLogger.debug("定时重复时间 bfcode = {}", loops);
        }
    }

    @Click(R.id.ll_act_add_timer_clear_open_time)
    void ll_act_add_timer_clear_open_time() {
        // The chosen "hm" string goes only into the label; saveTimer reads the start time back
        // from that label.
        TimerPopupWindow timerPopupWindow = new TimerPopupWindow(D5STuyaAddTimerClearActivity.this, new TimerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String hm) {
                tv_act_add_timer_clear_start_time.setText(hm);
            }
        });
        // When editing, the picker is preset to the time the screen was opened with.
        if (updateOrAdd) {
            timerPopupWindow.setHourAndMinutes(time);
        }
    }

    @Click(R.id.ll_setTimezone)
    void ll_setTimezone() {
        // The row is hidden when no zone is stored, and this check also keeps a click from opening
        // the system date settings in that case.
        if (!Utils.isStringEmpty(timezoneId)) {
            startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
        }
    }

    @Click(R.id.ll_act_add_timer_clear_clear_mode)
    void ll_act_add_timer_clear_clear_mode() {
        // The popup receives jump; its callback updates both the visible label and wordMode, which
        // getDps later sends.
        new D5SWorkPopupWindow(D5STuyaAddTimerClearActivity.this, jump, new D5SWorkPopupWindow.OnPopupCallback() {
            @Override
            public void onWordMode(String textMode, String mode) {//返回给页面里模式显示
                tv_act_add_timer_clear_model.setText(textMode);
                wordMode = mode;
            }
        });
    }

    /**
     * Inverse of the mask encoding used by onResult: one entry per character, checked when it is
     * '1', named by position with Sunday at 0; e.g. "1000000" yields seven entries with only
     * Sunday checked.
     */
    private ArrayList<EverydayTimerStute> getEveryDayTimer(String code) {
        EverydayTimerStute timerStute = null;
        ArrayList<EverydayTimerStute> arrayList = new ArrayList<>();
        char[] chars = code.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            timerStute = new EverydayTimerStute();
            if ("1".toCharArray()[0] == chars[i]) {
                timerStute.setTimerStute(true);
            } else {
                timerStute.setTimerStute(false);
            }
            switch (i) {
                case 0:
                    timerStute.setWeek(getString(R.string.pc_sunday));
                    break;
                case 1:
                    timerStute.setWeek(getString(R.string.pc_monday));
                    break;
                case 2:
                    timerStute.setWeek(getString(R.string.pc_tuesday));
                    break;
                case 3:
                    timerStute.setWeek(getString(R.string.pc_wednesday));
                    break;
                case 4:
                    timerStute.setWeek(getString(R.string.pc_thursday));
                    break;
                case 5:
                    timerStute.setWeek(getString(R.string.pc_friday));
                    break;
                case 6:
                    timerStute.setWeek(getString(R.string.pc_saturday));
                    break;
            }
            arrayList.add(timerStute);
        }
        return arrayList;
    }

    private Map<String, Object> getDps(String wordMode) {
        // LinkedHashMap keeps put order, so DP "33" is serialized before "25"; "33" is always
        // false and "25" carries the mode.
        Map<String, Object> maps = new LinkedHashMap<>();
        maps.put("33", false);
        maps.put("25", wordMode);
        return maps;
    }

    /**
     * Wraps the DPs and the time into a single Instruct and serializes a one-element JSON array.
     * Only the update path uses this form; the add path passes the map and time separately.
     */
    private String getInstruct(String time) {
        Map<String, Object> timedDps = getDps(wordMode);
        // 定时dp点数据,只支持单dp点 json格式
        List<Instruct> instructList = new ArrayList<>();
        Instruct instruct = new Instruct();
        instruct.setTime(time);
        instruct.setDps(timedDps);
        instructList.add(instruct);
        return JSON.toJSONString(instructList);
    }

    private String getTimezone() {
        String line = TyCommonUtil.getTimeZone();
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID() + "(GMT" + line + ")";
    }

    /**
     * Used for the confirmation text when no per-device zone is stored.
     */
    private String getZone() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }

    /**
     * Same text as getTimezone but with a line break before the offset part.
     */
    private String getTimezones() {
        String line = TyCommonUtil.getTimeZone();
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID() + "\n(GMT" + line + ")";
    }

    private void saveTimer() {
        // A typed name is required only when none was passed in; an existing timerName skips the
        // input check.
        if (Utils.isStringEmpty(timerName) && Utils.isViewEmpty(et_timerName)) {
            ToastUtil.showToast(D5STuyaAddTimerClearActivity.this, getString(R.string.pc_order_name));
            return;
        }

        // Rejects a mask with no day set, which is what onResult produces when every day is
        // unchecked.
        if (loops.equals("0000000")) {
            ToastUtil.showToast(D5STuyaAddTimerClearActivity.this, getString(R.string.pc_select_repeat_date));
            return;
        }

        String time = Utils.strFromView(tv_act_add_timer_clear_start_time);
        String name = Utils.isStringEmpty(timerName) ? Utils.strFromView(et_timerName) : timerName;
        String msg = "";
        // The confirmation shows the stored device zone when there is one, otherwise the phone's
        // default zone id, together with the chosen time.
        if (Utils.isStringEmpty(timezoneId)) {
            msg = String.format(getString(R.string.ps_timer_zone), getZone(), time);
        } else {
            msg = String.format(getString(R.string.ps_timer_zone), timezoneId, time);
        }
        Constant.bindingLogger.debug("时区提示   msg = {}", msg);

        // Nothing is sent until the user confirms; the progress dialog shown on confirm is hidden
        // in onSuccess or onError.
        SelectDialog.show(this, getResources().getString(R.string.tip), msg, getResources().getString(R.string.pc_add_go_on), (dialog, which) -> {
            showDialog();
            // Update needs timerId and sends the serialized instruction; add sends the raw DP map
            // and the time.
            if (updateOrAdd) {
                String instruct = getInstruct(time);
                Constant.bindingLogger.debug("定时dp点数据,只支持单dp点 json格式  instruct = {}", instruct);
                TuyaUtils.updateTimerWithTask(name, loops, devId, timerId, instruct, D5STuyaAddTimerClearActivity.this);
            } else {
                TuyaUtils.addTimerWithTask(name, devId, loops, getDps(wordMode), time, D5STuyaAddTimerClearActivity.this);
            }
        }, getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
            dialog.dismiss();
        });
    }

    @Override
    public void onSuccess() {
        hideDialog();
        Constant.bindingLogger.info("定时任务增加或者修改成功");
        finish();
    }

    @Override
    public void onError(String code, String error) {
        hideDialog();
        ToastUtil.showToast(D5STuyaAddTimerClearActivity.this, error);
        Constant.bindingLogger.info("定时任务增加或者修改失败");
    }
}
