/*
 * Drives a cooker control screen. Taps toggle or set device values by wrapping data-point keys and
 * values into a JSON object, which presenter.sendCommand sends. Data points reported back through
 * reultSchema are cached in fields and shown in the views. The cached fields also feed the
 * outgoing side: power and startOrStop are negated to build toggles, and cookerTime, cookerTemp
 * and appointmentTimer prefill the popups, so before any report arrives these start at false or 0.
 * initView asks the presenter for the device by deviceId and registers with EventBus, and
 * onDestroy undoes both registrations.
 */
package com.norvato.robot.activity.softcooker;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.airfryer.AirfryerSettingActivity_;
import com.norvato.robot.presenter.TuyaMainPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.TimeTool;
import com.norvato.robot.view.TempSoftcookerPopupWindow;
import com.norvato.robot.view.TimeAirfryerPopupWindow;
import com.norvato.robot.view.TimerSoftcookerPopupWindow;
import com.norvato.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoftcookerActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {
    RelativeLayout rl_cooker_title, rl_onLine;
    TextView tv_cookerWorkMode,tv_temperature, tv_cookerTime, tv_cookerTemp,tv_errorHint;
    boolean isShared;
    String deviceId;
    /**
     * Latest values read back in reultSchema; each popup opens prefilled with one of them.
     */
    private int appointmentTimer, temperature, cookerTime, cookerTemp;
    /**
     * Device state mirrored from keys 102, 1 and 2. Toggles send the negation, so a tap before the
     * first report sends true.
     */
    private boolean isAppointment, power, startOrStop;
    private String workStatus;

    /**
     * Passes deviceId and isShared on under the same "sn" and "is_shared" keys this screen reads,
     * with "Cooker" as commonType.
     */
    void img_setting() {
        AirfryerSettingActivity_.intent(this)
                .extra("sn", deviceId)
                .extra("commonType", "Cooker")
                .extra("is_shared", isShared)
                .start();
    }

    void img_back() {
        finish();
    }

    void img_open() {
        sendCommand("1", !power);
    }

    /**
     * Same toggle as img_open: both views switch key 1 from the cached power value.
     */
    void img_onoff() {

        sendCommand("1", !power);
    }

    void tv_netCookbook() {

    }

    void tv_customCookbook() {
    }

    /**
     * Flips the cooking switch (key 2) relative to the last reported state, not the state shown on
     * screen.
     */
    void tv_startOrStop() {
        sendCommand("2", !startOrStop);
    }

    void tv_appointment() {
        // Setting an appointment puts the duration under key 103 and true under key 102 in a
        // single JSON object, so both go out in one command. For example, "30" yields an object
        // holding 103 as 30 and 102 as true.
        new TimeAirfryerPopupWindow(this, new TimeAirfryerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String timers) {
                Map<String, Object> schemaMap = new HashMap<>();
                schemaMap.put("103", Integer.parseInt(timers));
                schemaMap.put("102",true);
                sendCommand(schemaMap);
            }

            @Override
            public void onCancle() {
                // Cancel resets the prefill to 5 for the next opening.
                appointmentTimer =5;
                if(isAppointment){   //当有预约的时候，再点取消预约才关闭
                    Map<String, Object> schemaMap = new HashMap<>();
                    schemaMap.put("102",false);
                    sendCommand(schemaMap);
                }
            }
        }, "Appointment").setHourAndMinutes("" + appointmentTimer);
    }


    void bt_setCookerTimer() {
        new TimerSoftcookerPopupWindow(this, new TimerSoftcookerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String timer) {
                Logger.i("设置时间 ="+timer);
                // The popup returns hours-and-minutes text, which is converted to minutes because
                // key 7 is handled in minutes, as reultSchema formats it back with
                // transitionMinToHour.
                int times = TimeTool.transitionHourToMin(timer);
                Logger.i("小时转化分钟 ="+times);
                sendCommand("7", times);
            }
        }).setHourAndMinutes(TimeTool.transitionMinToHour(cookerTime));
    }

    void bt_setCookerTemp() {
        new TempSoftcookerPopupWindow(this, new TempSoftcookerPopupWindow.OnPopupCallback() {
            @Override
            public void onTimer(String timers) {
                // Sent as an int under key 9, the same key reultSchema reads into cookerTemp and
                // shows.
                sendCommand("9" ,Integer.parseInt(timers));
            }
        }, false).setTemps(""+cookerTemp);
    }

    /**
     * Runs once the views are bound. deviceId must already be set, because it names the device
     * fetched.
     */
    void initView() {
        setStatusBar(R.color.cooker_main_color);
        presenter.getTuyaDevice(deviceId);
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Removes the presenter's listener so no further reports reach this finished screen.
        presenter.unRegisterTuyaListChangedListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {

    }

    @Override
    protected TuyaMainPresenter createPresenter() {
        // sharedPreferences must be assigned before this runs; the subclass does that ahead of the
        // superclass onCreate.
        String token = sharedPreferences.token().get();
        String username = sharedPreferences.username().get();
        return new TuyaMainPresenter(token, username, this,this);
    }


    @Override
    public void removeDeviceSucceed() {
    }

    @Override
    public void removeDeviceFailure() {

    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void reultSchemaList(List<SchemaBean> SchemaList) {

    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {

    }

    @Override
    public void reultSchema(Map<String, Object> result) {
        // A report may carry any subset of keys, and absent keys leave their field and view
        // unchanged. The casts expect keys 1, 2 and 102 to be Boolean, key 5 a String, and keys 7,
        // 9, 10, 12 and 103 Integer.
        for (String key : result.keySet()) {
            if (key.equals("1")) {
                power = (Boolean) result.get(key);
                // The overlay is visible only while power is off.
                rl_onLine.setVisibility(power? View.GONE : View.VISIBLE);
            }

            if (key.equals("2")) {  //烹饪开关
                startOrStop = (Boolean) result.get(key);
            }
            if (key.equals("5")) {  //工作状态
                workStatus = (String) result.get(key);
            }
            if (key.equals("7")) {  //烹饪剩余时间
                cookerTime = (Integer) result.get(key);
                tv_cookerTime.setText(TimeTool.transitionMinToHour(cookerTime));
            }
            if (key.equals("9")) {  //烹饪温度
                cookerTemp = (Integer) result.get(key);
                tv_cookerTemp.setText(""+cookerTemp);
            }
            if (key.equals("10")) { //温度
                temperature = (Integer) result.get(key);
                tv_temperature.setText(temperature+"℃");

            }
            if (key.equals("12")) {  //报错
                errorHint((Integer) result.get(key));
            }
            if (key.equals("101")) {
            }
            if (key.equals("102")) {  //是否在预约状态
                isAppointment = (Boolean) result.get(key);
            }
            if (key.equals("103")) {  //预约剩余时间
                appointmentTimer =  (Integer) result.get(key);
            }
        }
        // Runs after every report, so the mode label follows the cached workStatus even when key 5
        // was not in this batch.
        setWorkStatus();
    }

    /**
     * Code 0 hides the hint and codes 1 to 3 show a message. Any other code leaves the hint as it
     * was.
     */
    private void errorHint(int num){
        switch (num) {
            case 0:
                tv_errorHint.setVisibility(View.GONE);
                break;
            case 1:
                tv_errorHint.setVisibility(View.VISIBLE);
                tv_errorHint.setText("水位不够");
                break;
            case 2:
                tv_errorHint.setVisibility(View.VISIBLE);
                tv_errorHint.setText("检查到NTC温度异常");
                break;
            case 3:
                tv_errorHint.setVisibility(View.VISIBLE);
                tv_errorHint.setText("搅拌马达异常");
                break;
        }
    }
    /**
     * A workStatus outside these four strings, including null, leaves the label unchanged.
     */
    private void setWorkStatus() {
        if ("standby".equals(workStatus))
            tv_cookerWorkMode.setText("待机中");
        if ("appointment".equals(workStatus))
            tv_cookerWorkMode.setText("预约中");
        if ("cooking".equals(workStatus))
            tv_cookerWorkMode.setText("烹饪中");
        if ("done".equals(workStatus))
            tv_cookerWorkMode.setText("烹饪完成");
    }

    /**
     * 发送指令
     */
    private void sendCommand(String schema, Object commandValue) {
        // For example, ("1", true) becomes {"1":true}.
        String commandParam = getCommandStr(schema, commandValue);
        Log.i(TAG, "commandParam 发送指令  >>>> " + commandParam);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
    }
    /**
     * 发送指令
     */
    private void sendCommand(Map<String, Object> schemaMap) {
        // Used when one command must carry several keys together, such as an appointment's
        // duration and flag.
        String commandParam = JSON.toJSONString(schemaMap);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
    }

    private String getCommandStr(String schema, Object commandValue) {
        Map<String, Object> schemaMap = new HashMap<>();
        schemaMap.put(schema, commandValue);
        return JSON.toJSONString(schemaMap);
    }

}
