/*
 * Shows and controls an air purifier. After the views are bound, initView asks the presenter to
 * load the device, and the presenter answers through reultRobotInfo (for the title) and
 * reultSchema (for data-point values). reultSchema copies each reported key into a state field and
 * then redraws every panel from those fields, so most of the screen shows the last values the
 * device reported, not what the user tapped. Taps go the other way: each click handler turns one
 * action into a single-key JSON map such as {"7":true} and passes it to the presenter. Timer
 * reservations and settings open as separate screens and receive the device id.
 */
package com.norvato.robot.activity.airfilter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.presenter.TuyaMainPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.ModePopupWindow;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements TuyaMainView so the presenter built in createPresenter can call back into this
 * screen; the generated AirFilterActivity_ subclass sets the layout, injects extras and binds
 * views before initView runs.
 */
@EActivity(R.layout.acticity_airfilter)
public class AirFilterActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {


    /**
     * Only forwarded to the settings screen; nothing here reads it otherwise.
     */
    @Extra("is_shared")
    boolean isShared;
    @ViewById
    Titlebar titlebar;
    /**
     * Fields from deviceSwitch to filter_days hold the last values from reultSchema and keep their
     * defaults (false, 0, null) until the matching key arrives; a partial report leaves the other
     * fields unchanged.
     */
    private boolean deviceSwitch;
    private int pm;
    private String wind;
    private int filterRate;
    private boolean child_lock;
    private boolean light;
    private int timerCountdown;
    /**
     * Written only when the timer picker opens, from the last reported timerCountdown.
     */
    private int timerCountdownSelectPiont;
    private String reserveCountdown;
    private int filter_days;

    @ViewById
    TextView tv_wind_size;
    @ViewById
    TextView tv_pmvalue;
    @ViewById
    TextView tv_switch;
    @ViewById
    TextView tv_timer_countdown;
    @ViewById
    TextView tv_reserve_countdown;
    @ViewById
    TextView tv_dp102str;
    @ViewById
    RelativeLayout rl_no_dev;
    @ViewById
    RelativeLayout rl_child_lock_no;
    @ViewById
    ImageView imv_wind_size;
    @ViewById
    ImageView img_light;
    @ViewById
    ImageView img_sleep;


    /**
     * Read from the "sn" extra; used to load the device and forwarded to both child screens.
     */
    @Extra("sn")
    String devId;


    @Override
    protected TuyaMainPresenter createPresenter() {
        return new TuyaMainPresenter(this, this);
    }

    @AfterViews
    void initView() {
        setStatusBar(R.color.white);
        setMarginForRelativeLayout(titlebar);
        setLightStatusBar(true);
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // filterRate and filter_days are the last reported values, or 0 if no report with
                // keys "5" or "16" has arrived yet.
                AirFilterSettingActivity_.intent(AirFilterActivity.this).extra("sn",devId).extra("is_shared",isShared).extra("filterRate",filterRate).
                        extra("filter_days", filter_days).start();
            }
        });
        // Runs after the subclass has injected devId and bound the views, so the callbacks that
        // follow can write to the views at once.
        presenter.getTuyaDevice(devId);
    }


    /**
     * Both buttons write key "1": imgbt_switch_no_1 sends false and imgbt_switch_off sends true.
     * The switch panel itself changes only when the device reports key "1" back.
     */
    @Click({R.id.imgbt_switch_no_1, R.id.imgbt_switch_off})
    void switchDevice(View view) {
        if (view.getId() == R.id.imgbt_switch_no_1) {
            sendCommand("1",false);
        }
        if (view.getId() == R.id.imgbt_switch_off) {
            sendCommand("1",true);
        }
    }

    @Click({R.id.crad_wind})
    void crad_wind() {
        List<String> list = AirFilterUtils.createWindSpeed();
        // The picker opens on the entry that matches the current wind value, so it shows the mode
        // last reported.
        int selectIndex = AirFilterUtils.countWindSpeedSelectPiont(list, wind);

        ModePopupWindow mOptionsPopupWindow = new ModePopupWindow(this, list, selectIndex, new
                ModePopupWindow.CallBack() {
                    @Override
                    public void onSelection(String word) {
                        tv_wind_size.setText(word);
                        // Turns the label back into the device value, the reverse of setWindUi:
                        // "1" becomes "mid", "2" becomes "high", and any other word is
                        // lower-cased, so "Auto" becomes "auto". The label is set at once, before
                        // any report confirms it.
                        String value = word.equalsIgnoreCase("1") ? "mid" : word.equalsIgnoreCase("2") ? "high" : word.toLowerCase();
                        sendCommand("4",value);
                    }
                });
        mOptionsPopupWindow.setStyle(R.color.pc_m7pro_blue, R.color.line1, R.color.gray_9, 12, 14);
        mOptionsPopupWindow.setButColor(R.color.pc_m7pro_blue);
        mOptionsPopupWindow.setExtraText(getString(R.string.pc_airfiler_gear), R.color.pc_m7pro_blue);

    }

    @Click({R.id.card_reserve_countdown})
    void card_reserve_countdown() {
        AirFilterTimerClearActivity_.intent(this).extra("sn", devId).start();
    }

    @Click({R.id.card_timer_countdown})
    void card_timer_countdown() {
        List<String> list = AirFilterUtils.createTimeCountdown(this);
        // The picker list is matched on text, so the int is turned into a string first; for
        // example, 3 becomes "3".
        String text = timerCountdown + "";
        timerCountdownSelectPiont = AirFilterUtils.countSelectPiont(list, text);
        ModePopupWindow mOptionsPopupWindow = new ModePopupWindow(this, list, timerCountdownSelectPiont, new
                ModePopupWindow.CallBack() {
                    @Override
                    public void onSelection(String word) {
                        // The close entry maps to 0 and any other entry must parse as an integer,
                        // or parseInt throws. For example, picking "4" sends {"101":4}.
                        int value = word.equals(getString(R.string.pc_close)) ? 0 : Integer.parseInt(word);
                        sendCommand("101",value);
                    }
                });
        mOptionsPopupWindow.setStyle(R.color.pc_m7pro_blue, R.color.line1, R.color.gray_9, 12, 14);
        mOptionsPopupWindow.setButColor(R.color.pc_m7pro_blue);
        mOptionsPopupWindow.setExtraText("H", R.color.pc_m7pro_blue);
    }

    @Click({R.id.card_sleeep})
    void card_sleeep() {
        // Always sends "sleep" on key "4" rather than toggling; leaving sleep means choosing
        // another speed in the wind picker.
        sendCommand("4","sleep");
    }

    @Click({R.id.crad_light_switch})
    void crad_light_switch() {
        // This check is case-sensitive, unlike setWindUi. While the device reports "sleep", the
        // light command is blocked and only a toast is shown.
        if ("sleep".equals(wind)) {
            ToastUtils.showShort(getString(R.string.pc_airfiler_sleep_no_light));
            return;
        }
        // Sends the opposite of the last reported state; for example, light false sends
        // {"8":true}. img_light changes only when reultSchema receives key "8".
        sendCommand("8",!light);
    }

    @Click(R.id.card_child_lock)
    void card_child_lock() {
        sendCommand("7",true);
    }

    @Click(R.id.card_child_lock_off)
    void card_child_lock_off() {
        sendCommand("7",false);
    }


    /**
     * Used by every click handler: it wraps one key and value into JSON, logs it and passes the
     * string to the presenter.
     */
    private void sendCommand(String funId, Object value) {
        String commandParam = getCommandStr(funId, value);
        Log.i(TAG, "commandParam 发送指令  >>>> " + commandParam);
        presenter.sendCommand(commandParam);
    }

    /**
     * Serialises a whole map, so several keys can go out in one command.
     */
    private void sendCommand(Map<String, Object> funMap) {
        String commandParam = JSON.toJSONString(funMap);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
    }

    /**
     * 根据funId和值封装成控制指令的Json字符串
     */
    private String getCommandStr(String funId, Object value) {
        // A fresh map holds exactly one entry; for example, ("7", false) gives {"7":false}.
        Map<String, Object> map = new HashMap<>();
        map.put(funId, value);
        return JSON.toJSONString(map);
    }


    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        // A null bean or an empty name leaves the current title in place.
        if (deviceBean != null && !Utils.isStringEmpty(deviceBean.getName())) {
            titlebar.setMainTitle(deviceBean.getName());
        }
    }

    @Override
    public void reultSchema(Map<String, Object> schemaMap) {
        // An empty report returns before the event is posted and before any redraw.
        if (schemaMap.isEmpty()) return;
        // Other listeners receive the raw map before this screen parses it.
        EventBusUtils.sendEventMsg(1079, schemaMap);

        Log.i(TAG, "reultSchema  >>>>> " + JSON.toJSONString(schemaMap));
        // Each value must already have the type its cast expects (Boolean for "1", "7", "8";
        // Integer for "2", "5", "16", "101"; String for "4", "102"), or the cast throws.
        if (schemaMap.containsKey("1")) {
            deviceSwitch = (boolean) schemaMap.get("1");
        }
        if (schemaMap.containsKey("2")) {
            pm = (int) schemaMap.get("2");
        }
        if (schemaMap.containsKey("4")) {
            wind = (String) schemaMap.get("4");
        }
        if (schemaMap.containsKey("5")) {
            filterRate = (int) schemaMap.get("5");
        }
        if (schemaMap.containsKey("7")) {
            child_lock = (boolean) schemaMap.get("7");
        }
        if (schemaMap.containsKey("8")) {
            light = (boolean) schemaMap.get("8");
        }
        if (schemaMap.containsKey("16")) {
            filter_days = (int) schemaMap.get("16");
        }
        schemaMap.containsKey("17");
        if (schemaMap.containsKey("101")) {
            timerCountdown = (int) schemaMap.get("101");
        }
        if (schemaMap.containsKey("102")) {
            // Only this key updates its label right away; an empty or null value shows the literal
            // "(null)".
            reserveCountdown = (String) schemaMap.get("102");
            tv_dp102str.setText(TextUtils.isEmpty(reserveCountdown) ? "(null)" : reserveCountdown);
        }
        // Every panel is redrawn on each report, including panels whose keys were absent; those
        // reuse the stored field values.
        setDeviceSwitchUi();
        setPmUi();
        setLockUi();
        setWindUi();
        setTimerCountdown();
        setReserveCountdownUi();
        img_light.setImageResource(light ? R.mipmap.pc_air_filter_screen : R.mipmap.pc_air_filter_screen_no);
    }


    private void setTimerCountdown() {
        // A value of 0 shows grey and the already-closed text; any other value shows blue with the
        // hours put into the countdown format, for example 3.
        tv_timer_countdown.setTextColor(timerCountdown == 0 ? getResources().getColor(R.color.gray_9) : getResources().getColor(R.color.pc_airfilter_blue_1296DA));
        String countdownStr = String.format(Locale.getDefault(), getString(R.string.pc_airfilter_countdown), timerCountdown);
        countdownStr = timerCountdown == 0 ? getString(R.string.pc_already_close) : countdownStr;
        tv_timer_countdown.setText(countdownStr);
    }

    private void setReserveCountdownUi() {

        // The hours are worked out from the reserve string by AirFilterUtils; 0 is treated as
        // closed, the same way as in setTimerCountdown.
        int hours = AirFilterUtils.getReserveCountdownTimeLong(reserveCountdown);
        tv_reserve_countdown.setTextColor(hours == 0 ? getResources().getColor(R.color.gray_9) : getResources().getColor(R.color.pc_airfilter_blue_1296DA));
        String countdownStr = String.format(Locale.getDefault(), getString(R.string.pc_airfilter_countdown), hours);
        countdownStr = hours == 0 ? getString(R.string.pc_already_close) : countdownStr;
        tv_reserve_countdown.setText(countdownStr);
    }

    private void setWindUi() {
        // Matching ignores case. wind is only ever set from key "4" and stays null until then.
        // An unknown value leaves the previous text and icon in place.
        if ("sleep".equalsIgnoreCase(wind)) {
            tv_wind_size.setText("Sleep");
            imv_wind_size.setImageResource(R.mipmap.pc_air_filter_wind_sleep);
        }
        if ("mid".equalsIgnoreCase(wind)) {
            tv_wind_size.setText("1");
            imv_wind_size.setImageResource(R.mipmap.pc_air_filter_wind_mid);
        }
        if ("high".equalsIgnoreCase(wind)) {
            tv_wind_size.setText("2");
            imv_wind_size.setImageResource(R.mipmap.pc_air_filter_wind_hgth);
        }
        if ("auto".equalsIgnoreCase(wind)) {
            tv_wind_size.setText("Auto");
            imv_wind_size.setImageResource(R.mipmap.pc_air_filter_wind_auto);
        }
        // The sleep icon is set on every call, apart from the four checks above, so it also turns
        // off when wind is null.
        img_sleep.setImageResource("sleep".equalsIgnoreCase(wind) ? R.mipmap.pc_air_filter_sleep : R.mipmap.pc_air_filter_sleep_no);

    }


    private void setPmUi() {
        // Three bands: up to 75 is excellent, 76 to 150 is ordinary, above 150 is poor. For
        // example, 100 is ordinary, and the default 0 counts as excellent before any report.
        if (pm <= 75) {
            tv_pmvalue.setText(R.string.pc_airfilter_pm_excellent);
            tv_pmvalue.setBackgroundResource(R.drawable.backgrounstyle18);
        } else if (pm > 75 && pm <= 150) {
            tv_pmvalue.setText(R.string.pc_airfilter_pm_ordinary);
            tv_pmvalue.setBackgroundResource(R.drawable.backgrounstyle24);
        } else {
            tv_pmvalue.setText(R.string.pc_airfilter_pm_poor);
            tv_pmvalue.setBackgroundResource(R.drawable.backgrounstyle23);
        }
    }

    private void setDeviceSwitchUi() {
        // The overlay covers the controls while the device is off and is hidden while it is on.
        rl_no_dev.setVisibility(deviceSwitch ? View.GONE : View.VISIBLE);
        tv_switch.setText(getString(deviceSwitch ? R.string.pc_airfilter_already_no : R.string.pc_airfilter_already_off));
    }

    private void setLockUi() {
        // The overlay is shown while the child lock is on.
        rl_child_lock_no.setVisibility(child_lock ? View.VISIBLE : View.GONE);

    }

    /**
     * Schema lists and failure messages are ignored, so a failed load shows no message here.
     */
    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {

    }

    @Override
    public void getDataFail(String msg) {

    }

    /**
     * The screen closes whether removal succeeds or fails.
     */
    @Override
    public void removeDeviceSucceed() {
        finish();
    }

    @Override
    public void removeDeviceFailure() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's device-change listener after the activity is destroyed.
        presenter.unRegisterTuyaListChangedListener();
    }
}
