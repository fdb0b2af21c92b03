/*
 * Drives an air fryer control screen. Taps on power, start/stop, timer, temperature, preheat,
 * keep-warm, appointment and mode tiles become one-key or multi-key JSON commands sent through the
 * presenter. Each device report that reaches reultSchema updates the cached fields (power,
 * workstatus, mode, times, temperature, flags), then redraws the mode grid, labels and icons. Most
 * taps are guarded by the cached workstatus and flags, so their checks reflect the last report
 * received. Each send shows a wait dialog and sets isClick; a report or a 5-second timeout clears
 * both. Other screens send commands back as EventBus events handled in onEventMainThread.
 */
package com.norvato.robot.activity.airfryer;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.AirfryerModeAdapter;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.presenter.TuyaMainPresenter;
import com.norvato.robot.util.AirfryModeUtil;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.TempPopupWindow;
import com.norvato.robot.view.TimeAirfryerPopupWindow;
import com.norvato.robot.view.TimeMinPopupWindow;
import com.norvato.robot.view.uiview.TuyaMainView;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.WaitDialog;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_airfryer)
public class AirfryerActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {

    /**
     * Starts true and changes only when a report carries key "108". It picks the unit for the mode
     * lists, the temperature labels and the conversion in ll_setTemp.
     */
    private boolean isFahrenheit = true;

    @ViewById
    RelativeLayout rl_cooker_title;
    @ViewById
    RelativeLayout rl_onLine;
    @ViewById
    RelativeLayout rl_wokStuta;

    @ViewById
    ImageView img_power, img_power_off, img_startorshtop;
    @ViewById
    ImageView img_fahrenheitTransitionDegrees, img_preheat, img_lnsulation, img_appointment;

    @ViewById
    TextView tv_cookerName;

    @ViewById
    TextView tv_setTimer;

    @ViewById
    TextView tv_setTemp;

    @ViewById
    TextView tv_cookerWorkMode;

    @ViewById
    SwipeRecyclerView rc_cookerMode;

    @ViewById
    TextView tv_tempunit;

    @ViewById
    TextView tv_tempName;
    @ViewById
    TextView tv_timeName;
    @ViewById
    TextView tv_workStutainif;

    @ViewById
    TextView tv_faultErorr;

    private List<AirfryerInlayMode> modeList = new ArrayList<>();

    private AirfryerModeAdapter adapter;

    /**
     * Device id used to load the device and passed on as "sn" to the settings screen.
     */
    @Extra
    String devId;
    private List<SchemaBean> schemaBeanList;

    /**
     * Set from key "1". While false, setModeView selects no tile.
     */
    private boolean power = true;//电源开关 开机 true 关机 false


    @Extra
    boolean isShared;

    /**
     * defaulMode and preheatMode are rebuilt from AirfryModeUtil whenever key "1" or "108" is
     * reported.
     */
    private AirfryerInlayMode defaulMode;
    private AirfryerInlayMode preheatMode;
    /**
     * Mode currently reflected on screen, resolved in setModeView. It is null until a reported
     * mode resolves to one.
     */
    private AirfryerInlayMode inlayMode;

    /**
     * Set from key "2". setWorkStatus uses it to choose between running and paused texts.
     */
    private boolean startCooker;//是否在烹饪 true 烹饪  false 停止

    /**
     * remain_time comes from key "8" and cook_time from key "7"; setModeView copies cook_time into
     * inlayMode.
     */
    private int remain_time, cook_time;//烹饪时间 （剩余）
    /**
     * Comes from key "6". It is reset to 5 on key "1" or on a cancel in standby, and it presets
     * the appointment picker.
     */
    private int appointmentTimer;
    /**
     * Comes from key "103" and is copied into inlayMode by setModeView.
     */
    private int prtemp;//目标温度

    private TempPopupWindow tempPopupWindow;
    private Handler handler = new Handler();
    /**
     * Starts empty, so the equals checks never meet null and setWorkStatus is skipped until a
     * status is reported.
     */
    private String workstatus = "";// 工作状态
    /**
     * Comes from key "3". It starts empty, so setModeView matches no tile before the first report.
     */
    private String mode = "";// 模式
    private boolean wokStatu;// 是否带锅 true  带锅 false 没带锅
    private boolean warm;//保温  true 开启保温 false 关闭保温
    /**
     * Comes from key "105". It is reset to 5 like appointmentTimer and presets the keep-warm
     * picker.
     */
    private int warmTimer;
    private boolean appointment;//预约 ture 开启预约 false 关闭预约

    private boolean firstsurplustimer;
    private WaitDialog waitDialog;
    /**
     * True while a command awaits a reply. The preheat, keep-warm and appointment taps return
     * early while it is set.
     */
    private boolean isClick;

    /**
     * Rebuilt from scratch on each key "12" report.
     */
    private List<Integer> errorCOde = new ArrayList<>();//异常信息


    @AfterViews
    void initView() {
        // Registered before anything else so events from the DIY and menu screens reach
        // onEventMainThread while the screen lives; onDestroy unregisters.
        EventBusUtils.register(this);
        setMarginForRelativeLayout(rl_cooker_title);
        rc_cookerMode.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is not built here. It is created on the first reultSchema call, once a unit
        // and a mode list exist.
        presenter.getTuyaDevice(devId);
    }


    /**
     * Reloads the mode list and both base modes for the current unit, and refreshes the grid only
     * if the adapter already exists.
     */
    private void initData() {
        modeList.clear();
        modeList.addAll(AirfryModeUtil.getInlayMode(this, isFahrenheit));
        defaulMode = AirfryModeUtil.initialDefaultMode(isFahrenheit);
        preheatMode = AirfryModeUtil.initialPreheatMode(isFahrenheit);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        // The adapter is built once with defaulMode; later calls only notify it of changes.
        if (adapter == null) {
            adapter = new AirfryerModeAdapter(R.layout.adapter_airfryermode, modeList, defaulMode);
            adapter.setCallBack(new AirfryerModeAdapter.AirfryerModeCallBack() {
                @Override
                public void selectMode(AirfryerInlayMode data) {
                    // A tile tap only sends key "3" with the tile's mode id. The tile becomes
                    // selected when the device reports the mode back and setModeView marks it.
                    sendCommand("3", data.getMode());
                }

                @Override
                public void selectHand(AirfryerInlayMode data) {
                    sendCommand("3", data.getMode());
                }

                @Override
                public void diyMode() {
                    // The DIY screen gets the unit and the cooking flag; its choice comes back as
                    // an EventBus event.
                    DIYMenuActivity_.intent(AirfryerActivity.this)
                            .extra("isFahrenheit", isFahrenheit)
                            .extra("startCooker", startCooker)
                            .start();
                }
            });
            rc_cookerMode.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The unit label is refreshed on every call, so a key "108" report updates it too.
        tv_tempunit.setText(isFahrenheit ? "℉" : "℃");
    }

    @Click
    void img_setting() {
        // Passes the current unit and the shared flag along with the device id to the settings
        // screen.
        AirfryerSettingActivity_.intent(this)
                .extra("sn", devId)
                .extra("commonType", "Cooker")
                .extra("is_shared", isShared)
                .extra("isFahrenheit", isFahrenheit)
                .start();
    }

    @Click
    void
    img_back() {
        finish();
    }

    @Click
    void img_power() {//点击设备开机
        // Sends key "1" as false, which reultSchema handles as powered off.
        sendCommand("1", false);
    }

    @Click
    void img_power_off() {//点击设备关机
        sendCommand("1", true);
    }


    @Click
    void img_fahrenheitTransitionDegrees() {
        // Asks the device to switch units. isFahrenheit changes only when the device reports key
        // "108" back, and that report rebuilds the mode lists.
        sendCommand("108", !isFahrenheit);
    }

    @Click
    void img_startorshtop() {//启动停止功能
        // A missing tag counts as stopped. reultSchema sets it on keys "1" and "2". The
        // flipped value is stored before sending so a second tap toggles again.
        boolean flag = !Boolean.TRUE.equals(img_startorshtop.getTag());
        img_startorshtop.setTag(flag);
        sendCommand("2", flag);
    }

    @Click
    void ll_setTimer() {//定时器
        // The timer cannot be changed during an appointment or keep-warm, when stopped with an
        // appointment on, or in mode "dfb10".
        if ("appointment".equals(workstatus)) {
            ToastUtils.showShort(getString(R.string.pc_af_settimer_not_appointment));
            return;
        }
        if ("warm".equals(workstatus)) {
            ToastUtils.showShort(getString(R.string.pc_af_settimer_not_warm));
            return;
        }
        if ("stop".equals(workstatus) && appointment) {
            ToastUtils.showShort(getString(R.string.pc_af_settimer_not_stop));
            return;
        }
        // "dfb10" is the mode that setModeView maps to preheatMode, so preheat time is not
        // editable.
        if ("dfb10".equals(mode)) {
            ToastUtils.showShort(getString(R.string.pc_af_settimer_not_dfb10));
            return;
        }
        TimeMinPopupWindow timeMinPopupWindow = new TimeMinPopupWindow(this, new TimeMinPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String minute) {
                // Sends the minutes as key "7" and shows them at once. The next report rewrites
                // the label from cook_time.
                sendCommand("7", Integer.parseInt(minute));
                tv_setTimer.setText(minute);
            }
        });
        // The picker opens on the value currently shown in the label.
        timeMinPopupWindow.setHourAndMinutes(Utils.strFromView(tv_setTimer));
    }

    @Click
    void ll_setTemp() {//温度
        // Same status rules as the timer, without the mode check.
        if ("appointment".equals(workstatus)) {
            ToastUtils.showShort(getString(R.string.pc_af_settemp_not_appointment));
            return;
        }
        if ("warm".equals(workstatus)) {
            ToastUtils.showShort(getString(R.string.pc_af_settemp_not_warm));
            return;
        }
        if ("stop".equals(workstatus) & appointment) {
            ToastUtils.showShort(getString(R.string.pc_af_settemp_not_stop));
            return;
        }
        tempPopupWindow = new TempPopupWindow(this, new TempPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String temps) {
                // The picker returns a number in the current unit. In Celsius it is converted with
                // transitionFahrenheitDegrees before being sent as key "103"; in Fahrenheit it is
                // sent as picked. The label keeps the picked number.
                int mTemps = isFahrenheit ? Integer.parseInt(temps) : AirfryModeUtil.transitionFahrenheitDegrees(Integer.parseInt(temps));
                sendCommand("103", mTemps);
                tv_setTemp.setText(temps);
            }

        }, isFahrenheit);
        tempPopupWindow.setTemps(Utils.strFromView(tv_setTemp));

    }

    @Click
    void ll_warmup() {//预热
        if (isClick) return;
        // Preheat can only be toggled from standby, with keep-warm and appointment off.
        if (!"standby".equals(workstatus)) {
            ToastUtils.showShort(getString(R.string.pc_af_warmup_not_standby));
            return;
        }
        if (warm) {
            ToastUtils.showShort(getString(R.string.pc_af_warmup_not_warm));
            return;
        }

        if (appointment) {
            ToastUtils.showShort(getString(R.string.pc_af_warmup_not_appointment));
            return;
        }

        // Toggles between the two modes. If the shown mode has the preheat mode id, the default
        // mode is sent to leave preheat; otherwise the preheat mode is sent.
        AirfryerInlayMode mode = inlayMode.getMode().equals(preheatMode.getMode()) ? defaulMode : preheatMode;
        sendCommand("3", mode.getMode());
    }

    @Click
    void ll_warm() {//保温
        if (isClick) return;
        // Keep-warm is refused while preheat is the shown mode, during cooking and during an
        // appointment.
        if (inlayMode != null && preheatMode != null && inlayMode.getMode().equals(preheatMode.getMode())) {
            ToastUtils.showShort(getString(R.string.pc_af_warm_not_preheat));
            return;
        }
        if ("cooking".equals(workstatus)) {
            ToastUtils.showShort(getString(R.string.pc_af_warm_not_cooker));
            return;
        }
        if ("appointment".equals(workstatus)) {
            ToastUtils.showShort(getString(R.string.pc_af_warm_not_appointment));
            return;
        }

        TimeAirfryerPopupWindow timeAirfryerPopupWindow = new TimeAirfryerPopupWindow(this, new TimeAirfryerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String minute) {

                // The minutes (key "105") and the on flag (key "104") go in one command. The icon
                // is switched before the device confirms.
                Map<String, Object> mMap = new HashMap<>();
                mMap.put("105", Integer.parseInt(minute));
                mMap.put("104", true);
                sendCommand(mMap);
                setImgLnsulationView(true);
            }

            @Override
            public void onCancle() {
                // Cancelling in standby resets the preset to 5 and, if keep-warm is on, sends it
                // off.
                if ("standby".equals(workstatus)) {
                    warmTimer = 5;
                    if (warm) {
                        Map<String, Object> mMap = new HashMap<>();
                        mMap.put("104", false);
                        sendCommand(mMap);
                        setImgLnsulationView(false);
                    }
                }
            }

        }, "Warm");
        // The picker opens on the last reported or reset keep-warm minutes.
        timeAirfryerPopupWindow.setHourAndMinutes(warmTimer + "");
    }

    @Click
    void ll_appointment() {//预约
        if (isClick) return;
        // Appointment has the same guards as keep-warm, except that keep-warm status blocks it
        // instead of appointment status.
        if (inlayMode != null && preheatMode != null && inlayMode.getMode().equals(preheatMode.getMode())) {
            ToastUtils.showShort(getString(R.string.pc_af_appointment_not_preheat));
            return;
        }
        if ("cooking".equals(workstatus)) {
            ToastUtils.showShort(getString(R.string.pc_af_appointment_not_cooker));
            return;
        }
        if ("warm".equals(workstatus)) {
            ToastUtils.showShort(getString(R.string.pc_af_appointment_not_warm));
            return;
        }
        TimeAirfryerPopupWindow timeAirfryerPopupWindow = new TimeAirfryerPopupWindow(this, new TimeAirfryerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String minute) {
                // The minutes (key "6") and the on flag (key "106") go in one command. The icon
                // waits for the report.
                Map<String, Object> mMap = new HashMap<>();
                mMap.put("6", Integer.parseInt(minute));
                mMap.put("106", true);
                sendCommand(mMap);
            }

            @Override
            public void onCancle() {
                // Cancelling in standby resets the preset to 5 and, if an appointment is set,
                // sends it off.
                if ("standby".equals(workstatus)) {
                    appointmentTimer = 5;
                    if (appointment) {
                        Map<String, Object> mMap = new HashMap<>();
                        mMap.put("106", false);
                        sendCommand(mMap);
                    }
                }
            }

        }, "Appointment");
        timeAirfryerPopupWindow.setHourAndMinutes(appointmentTimer + "");
    }

    @Click
    void ll_networkmenu() {// 联网菜单

        // The network menu opens only in standby; any other status shows a toast.
        if (workstatus.equals("standby")) {
            NetWorkMenuMianActivity_.intent(this)
                    .extra("isFahrenheit", isFahrenheit)
                    .extra("startCooker", startCooker)
                    .start();
        } else {
            ToastUtils.showShort(getString(R.string.pc_af_cookering_not_cut));
        }


    }

    @Override
    protected TuyaMainPresenter createPresenter() {
        // The presenter is built with the stored login token and user name.
        String token = sharedPreferences.token().get();
        String userName = sharedPreferences.username().get();
        return new TuyaMainPresenter(token, userName, this, this);
    }

    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {
        // The schema list is only stored here.
        this.schemaBeanList = schemaBeanList;
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        // The device name replaces the title only when it is non-empty.
        if (deviceBean != null && !Utils.isStringEmpty(deviceBean.getName())) {
            tv_cookerName.setText(deviceBean.getName());
        }
    }


    private void setImgPreheatView(boolean status) {
        // true selects the "_off" image, false the plain one. The two helpers below work the same
        // way.
        img_preheat.setImageResource(status ? R.mipmap.af_preheat_off : R.mipmap.af_preheat);
    }

    private void setImgLnsulationView(boolean status) {
        img_lnsulation.setImageResource(status ? R.mipmap.af_lnsulation_off : R.mipmap.af_lnsulation);
    }

    private void setImgAppointmentView(boolean status) {
        img_appointment.setImageResource(status ? R.mipmap.af_appointment_off : R.mipmap.af_appointment);
    }

    @Override
    public void reultSchema(Map<String, Object> dataMap) {
        // Any report ends the wait: it hides the dialog, clears isClick and cancels the timeout.
        hiedWaitDialog();
        // The raw map is forwarded as event 1064 before local handling, so other subscribers see
        // every report.
        EventBusUtils.sendEventMsg(1064, dataMap);
        // Each known key updates its own field; other keys are ignored. Values are cast directly,
        // so boolean keys must hold Boolean and numeric keys Integer.
        Iterator<String> it = dataMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if ("1".equals(key)) {//设备开关 true 进入待机 false 进入关机
                // Power off clears keep-warm and start state, reloads an unselected mode list and
                // falls back to the default mode. Either way, the timer presets go back to 5, the
                // three icons are turned off and the offline overlay follows the power state.
                power = (boolean) dataMap.get(key);
                if (!power) {
                    warm = false;
                    startCooker = false;
                    img_startorshtop.setTag(false);
                    img_startorshtop.setImageResource(R.mipmap.af_no);
                    modeList.clear();
                    modeList.addAll(AirfryModeUtil.getInlayMode(this, isFahrenheit));
                }
                appointmentTimer = 5;
                warmTimer = 5;

                defaulMode = AirfryModeUtil.initialDefaultMode(isFahrenheit);
                preheatMode = AirfryModeUtil.initialPreheatMode(isFahrenheit);
                if (!power) {
                    inlayMode = defaulMode;
                }
                rl_onLine.setVisibility(power ? View.GONE : View.VISIBLE);
                setImgPreheatView(false);
                setImgLnsulationView(false);
                setImgAppointmentView(false);
            }
            if ("2".equals(key)) {//true 开启工作  false 停止工作
                // The tag mirrors the reported state, so the next start/stop tap flips the
                // device's actual value.
                startCooker = (boolean) dataMap.get(key);
                img_startorshtop.setImageResource(startCooker ? R.mipmap.af_strat_no : R.mipmap.af_no);
                img_startorshtop.setTag(startCooker);
                firstsurplustimer = false;
            }
            if ("3".equals(key)) {//工作模式
                mode = (String) dataMap.get(key);
                Constant.tuyaLogger.debug("接受指令 烹饪模式 mode = = {},inlayMode = {} ", mode, inlayMode);
            }
            if ("5".equals(key)) {//工作状态
                workstatus = (String) dataMap.get(key);
            }
            if ("6".equals(key)) {//预约时间
                appointmentTimer = (int) dataMap.get(key);
            }

            if ("7".equals(key)) {// 烹饪时间
                cook_time = (int) dataMap.get(key);
                Constant.tuyaLogger.debug("接受指令 烹饪时间 cook_time = = {} ,inlayMode ={}", cook_time, inlayMode);
            }
            if ("8".equals(key)) {// 恢复当前剩余时间
                remain_time = (int) dataMap.get(key);
            }
            if ("12".equals(key)) {// 故障码
                showErrorHint(((Integer) dataMap.get(key)).intValue());
            }

            if ("102".equals(key)) {// 是否带锅
                // The cookware banner is shown only while this flag is true.
                wokStatu = (boolean) dataMap.get(key);
                rl_wokStuta.setVisibility(wokStatu ? View.VISIBLE : View.GONE);
            }
            if ("103".equals(key)) {//目标温度
                prtemp = (int) dataMap.get(key);
                Constant.tuyaLogger.debug("接受指令 烹饪温度 prtemp = = {}  ， inlayMode= {}", prtemp, inlayMode);
            }
            if ("104".equals(key)) {// 保温功能
                warm = (boolean) dataMap.get(key);
                setImgLnsulationView(warm);
            }
            if ("105".equals(key)) {//保温时间（分钟）
                warmTimer = (int) dataMap.get(key);
            }
            if ("106".equals(key)) {// 预约功能
                appointment = (boolean) dataMap.get(key);
                setImgAppointmentView(appointment);
            }
            if ("108".equals(key)) {//温度单位
                // A unit change rebuilds the base modes and the list, and resets inlayMode to the
                // default until setModeView resolves the mode again. initAdapter then refreshes
                // the grid and the unit label.
                isFahrenheit = (boolean) dataMap.get(key);
                defaulMode = AirfryModeUtil.initialDefaultMode(isFahrenheit);
                preheatMode = AirfryModeUtil.initialPreheatMode(isFahrenheit);
                modeList.clear();
                modeList.addAll(AirfryModeUtil.getInlayMode(this, isFahrenheit));
                inlayMode = defaulMode;
                initAdapter();
            }
        }


        // Creates the adapter on the first report if no key "108" report has already done so.
        if (adapter == null) {
            initAdapter();
        }
        // Order matters here. setModeView resolves inlayMode and copies the time and temperature
        // into it, the labels are then filled from inlayMode, and setWorkStatus reads those labels
        // into its hint texts.
        adapter.setWorkStatus(workstatus);
        setModeView(mode);
        onTheBasisOfModeSetTimerOrTemp(inlayMode);

        if (!TextUtils.isEmpty(workstatus)) {
            setWorkStatus(workstatus);
        }
    }


    private void setModeView(String cookingMode) {
        boolean flag = false;
        for (AirfryerInlayMode mode : modeList) {
            // A tile matches only while the power is on; when off, every tile is deselected.
            if (power && cookingMode.equals(mode.getMode())) {
                mode.setSelect(true);
                inlayMode = mode;
                flag = true;
            } else {
                mode.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
        // When no tile matches, "dfb10" resolves to preheatMode and lights the preheat icon if
        // powered, "dbf1" to the default mode, and "dfb11" to a new DIY mode. Any other id leaves
        // inlayMode as it was.
        if (!flag && cookingMode.equals("dfb10")) {
            inlayMode = preheatMode;
            setImgPreheatView(cookingMode.equals("dfb10") && power);
        } else {
            setImgPreheatView(false);
        }

        if (!flag && cookingMode.equals("dbf1")) {//默认模式
            inlayMode = defaulMode;
        }

        if (!flag && cookingMode.equals("dfb11")) {//自定义模式
            inlayMode = AirfryModeUtil.createDiyMode();
        }

        // The unit button's image shows the current mode's icon, or the DIY icon when no mode has
        // resolved.
        img_fahrenheitTransitionDegrees.setImageResource(inlayMode == null ? R.mipmap.af_mode_diy : inlayMode.getModeIocn());
        if (inlayMode != null) {
            // The reported time and temperature overwrite the mode's own values, so the labels
            // show what the device reported.
            inlayMode.setTimes(cook_time);
            inlayMode.setTemperature(prtemp);
        }

    }

    /**
     * 根据模式设置时间和温度
     */
    private void onTheBasisOfModeSetTimerOrTemp(AirfryerInlayMode model) {
        if (inlayMode != null) {
            // The temperature is passed through tempFahrenheitOrDegreeCentigrade for the current
            // unit before display.
            tv_setTimer.setText(model.getTimes() + "");
            tv_setTemp.setText(AirfryModeUtil.tempFahrenheitOrDegreeCentigrade(isFahrenheit, model.getTemperature()) + "");
        }
    }

    private void setWorkStatus(String workstatus) {//设置设备当前工作状态
        String tempUnit = isFahrenheit ? "℉" : "℃";
        // Chooses the status title and, for active states, a detail line built from the cached
        // timers and labels. It marks firstsurplustimer at the end.
        switch (workstatus) {
            case "standby":
                tv_workStutainif.setVisibility(View.GONE);
                tv_cookerWorkMode.setText(getString(R.string.pc_waiting));
                break;
            case "off":
                tv_workStutainif.setVisibility(View.GONE);
                tv_cookerWorkMode.setText(getString(R.string.pc_turn_off_machine));
                break;
            case "appointment":
                // A pending appointment shows a plain title. Once started, the detail line adds
                // the appointment minutes and the remaining time.
                if (!startCooker) {
                    tv_cookerWorkMode.setText(getString(R.string.pc_af_appointmenting));
                    tv_workStutainif.setVisibility(View.GONE);
                } else {
                    tv_cookerWorkMode.setText(getString(R.string.pc_af_appointmenting_1));
                    tv_workStutainif.setVisibility(View.VISIBLE);
                    tv_workStutainif.setText(String.format(getResources().getString(R.string.pc_af_appointment_hint), appointmentTimer, remain_time));
                }
                break;
            case "warm":
                if (!startCooker) {
                    tv_cookerWorkMode.setText(getString(R.string.pc_af_warm_stop));
                    tv_workStutainif.setVisibility(View.GONE);
                } else {
                    tv_workStutainif.setVisibility(View.VISIBLE);
                    // The keep-warm detail line shows a fixed 170 in Fahrenheit or 77 in Celsius,
                    // plus the warm minutes and the remaining time.
                    String up = isFahrenheit ? 170 + tempUnit : 77 + tempUnit;
                    tv_workStutainif.setText(String.format(getResources().getString(R.string.pc_af_warm_hint), warmTimer, up, remain_time));
                    tv_cookerWorkMode.setText(getString(R.string.pc_af_warming));
                }
                break;
            case "cooking":
                if (!startCooker) {
                    tv_workStutainif.setVisibility(View.GONE);
                    // Cooking in mode "dfb10" uses the preheat texts. Both detail lines read the
                    // time and temperature back from the labels.
                    if ("dfb10".equals(mode)) {
                        tv_cookerWorkMode.setText(getString(R.string.pc_af_preheat_stop));
                    } else {
                        tv_cookerWorkMode.setText(getString(R.string.pc_af_cooker_stop));
                    }
                } else {
                    tv_workStutainif.setVisibility(View.VISIBLE);
                    if ("dfb10".equals(mode)) {
                        tv_cookerWorkMode.setText(getString(R.string.pc_af_preheating));
                        tv_workStutainif.setText(String.format(getResources().getString(R.string.pc_af_preheat_hint), Utils.strFromView(tv_setTimer), Utils.strFromView(tv_setTemp), tempUnit, remain_time));
                    } else {
                        tv_cookerWorkMode.setText(getString(R.string.pc_af_cookering));
                        tv_workStutainif.setText(String.format(getResources().getString(R.string.pc_af_cooker_hint), Utils.strFromView(tv_setTimer), Utils.strFromView(tv_setTemp), tempUnit, remain_time));
                    }
                }
                break;
            case "end":
                tv_workStutainif.setVisibility(View.GONE);
                tv_cookerWorkMode.setText(getString(R.string.pc_af_end));
                break;
            // Any other status leaves the texts as they are.
            default:
                break;
        }
        firstsurplustimer = true;
    }

    /**
     * 展示错误信息
     */
    private void showErrorHint(int fault_Code) {
        // Each set bit of fault_Code adds its 1-based position counted from the least significant
        // bit. For 6 ("110", length 3), i=0 adds 3 and i=1 adds 2.
        errorCOde.clear();
        char chars[] = Integer.toBinaryString(fault_Code).toCharArray();
        Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，chars = {} ", chars);
        boolean flag = false;
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            if ("1".toCharArray()[0] == chars[i]) {
                int a = len - i;
                errorCOde.add(a);
                Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，a = {} ", a);
                flag = true;
            }
        }

        // A zero code has no set bits ("0"), so code 0 is added and the no-fault text is shown.
        if (!flag) {
            errorCOde.add(0);
        }

        StringBuffer sb = new StringBuffer();
        // Each entry overwrites the label, so the last one added, the lowest set bit, stays shown:
        // 6 ends on the text for 2. Positions above 4 match no case and leave the label unchanged.
        for (Integer s : errorCOde) {
            Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，integer = {} ", s);
            switch (s) {
                case 0:
                    tv_faultErorr.setText("无故障");
                    break;
                case 1:
                    tv_faultErorr.setText("传感器开路");
                    break;
                case 2:
                    tv_faultErorr.setText("传感器段路");
                    break;
                case 3:
                    tv_faultErorr.setText("超温");
                    break;
                case 4:
                    tv_faultErorr.setText("硬件故障");
                    break;
            }
        }

    }


    @Override
    public void removeDeviceSucceed() {
        // Removal closes the screen whether it succeeds or fails.
        finish();//终结当前activity
    }

    @Override
    public void removeDeviceFailure() {
        finish();//终结当前activity
    }


    /**
     * 发送指令
     *
     * @param key   指令 Key
     * @param value 指令 Value
     */
    private void sendCommand(String key, Object value) {
        // Wraps a single key in a one-entry JSON object; for example key "7" with value 30 gives
        // {"7":30}.
        String commandStr = getCommandStr(key, value);
        Log.i(TAG, "commandParam 发送指令  >>>> " + commandStr);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandStr);
        presenter.sendCommand(commandStr);
        // Every send starts the wait dialog and sets isClick.
        showWaitDialog();

    }

    /**
     * 发送指令
     *
     * @param mapParam 指令Map
     */
    private void sendCommand(Map<String, Object> mapParam) {
        // The map form puts several keys into one command.
        String commandParam = JSON.toJSONString(mapParam);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
        showWaitDialog();

    }


    /**
     * 转换成指令Str
     *
     * @param key   指令 Key
     * @param value 指令 Value
     * @return Str
     */
    private String getCommandStr(String key, Object value) {
        Map<String, Object> commandMap = new HashMap<>();
        commandMap.put(key, value);
        return JSON.toJSONString(commandMap);
    }

    @Override
    public void getDataFail(String message) {

    }

    // EventBus 事件监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        switch (event.getTag()) {
            // 1063 sends the DIY mode id "dfb11" with the chosen temperature (key "103") and time
            // (key "7"), then start (key "2") true, all in one command. LinkedHashMap hands the
            // entries to the serializer in the order they were added.
            case 1063:

                AirfryerInlayMode diyMode = (AirfryerInlayMode) event.getModle();
                int temps = diyMode.getTemperature();
                int times = diyMode.getTimes();
                Map<String, Object> mMap = new LinkedHashMap<>();
                mMap.put("3", "dfb11");
                mMap.put("103", temps);
                mMap.put("7", times);
                mMap.put("2", true);
                sendCommand(mMap);
                break;
            // 1065 is like 1063 but also turns the appointment on (key "106") and sets its minutes
            // (key "6") before start.
            case 1065:

                AirfryerInlayMode diyMode2 = (AirfryerInlayMode) event.getModle();
                int temps2 = diyMode2.getTemperature();
                int times2 = diyMode2.getTimes();

                Map<String, Object> mMap2 = new LinkedHashMap<>();
                mMap2.put("3", "dfb11");
                mMap2.put("103", temps2);
                mMap2.put("7", times2);
                mMap2.put("106", true);
                mMap2.put("6", diyMode2.getAppointmentTime());
                mMap2.put("2", true);
                sendCommand(mMap2);
                break;
            // 1068 also sends power (key "1") true and uses the event's own mode id instead of
            // "dfb11".
            case 1068:
                AirfryerInlayMode mode = (AirfryerInlayMode) event.getModle();
                int temperature = mode.getTemperature();
                int times1 = mode.getTimes();
                Map<String, Object> mMap1 = new LinkedHashMap<>();
                mMap1.put("1", true);
                mMap1.put("3", mode.getMode());
                mMap1.put("103", temperature);
                mMap1.put("7", times1);
                mMap1.put("2", true);
                sendCommand(mMap1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the pending timeout cancelled before teardown, so waitRun
        // does not run on a finished screen.
        hiedWaitDialog();
        super.onDestroy();
        EventBusUtils.unregister(this);
        presenter.unRegisterTuyaListChangedListener();
    }

    /**
     * 加载动画
     */
    public void showWaitDialog() {
        // Guarded taps are ignored from here until a report or the timeout.
        isClick = true;
        DialogSettings.use_blur = true;
        DialogSettings.blur_alpha = 150;
        // The first call creates the dialog; later calls dismiss and reshow the same instance.
        if (waitDialog == null) {
            waitDialog = WaitDialog.show(AirfryerActivity.this, " ");
        } else {
            waitDialog.doDismiss();
            waitDialog.showDialog();
        }

        // Each send restarts the 5-second timeout. With two sends 2 s apart, the dialog hides 5 s
        // after the second unless a report arrives first.
        handler.removeCallbacks(waitRun);
        handler.postDelayed(waitRun, 5000);

    }

    /**
     * Clears isClick and hides the dialog. It runs on each report, on timeout and in onDestroy.
     */
    private void hiedWaitDialog() {
        isClick = false;
        if (waitDialog != null) {
            waitDialog.doDismiss();
        }
        handler.removeCallbacks(waitRun);
    }

    /**
     * Timeout fallback: ends the wait even if the device never replies.
     */
    Runnable waitRun = new Runnable() {
        @Override
        public void run() {
            hiedWaitDialog();
        }
    };
}
