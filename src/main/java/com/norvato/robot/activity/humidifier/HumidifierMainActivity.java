/*
 * Shows one humidifier's live state and turns taps into device commands. The presenter loads the
 * device by `devId`, then reports its name to `reultRobotInfo` and its data points (dp ids as
 * string keys) to `reultSchema`. `reultSchema` redraws the screen and updates `isPowerOn`,
 * `isFahrenheit` and `isScreenOn`, which the click, seekbar, bottom-bar and event handlers read
 * before sending anything. Each command is a one-entry JSON object `{dp: value}` built in
 * `getCommandStr` and passed to `presenter.sendCommand`; the screen changes only when the device
 * reports back. A bottom pop-up wheel picks a shutdown timer or a target humidity, and EventBus
 * messages rename the device, toggle its screen or close this activity.
 */
package com.norvato.robot.activity.humidifier;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.presenter.HumidifierMainPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.HumidifierMainBottomBar;
import com.norvato.robot.view.circleprogress.CircleProgressView;
import com.norvato.robot.view.uiview.HumidifierMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TimerTask;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;
import com.dorvitec.myseekbar.CustomSeekbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.Fullscreen;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Fullscreen
@EActivity(R.layout.activity_clear_humidifier)
public class HumidifierMainActivity extends MvpActivity<HumidifierMainPresenter> implements HumidifierMainView,
        CustomSeekbar.SeekbarCallback {

    @ViewById
    Button btn_act_clear_back_clear, btn_open;

    @ViewById
    TextView tv_robotName, tv_degree_symbol, tv_left_time, tv_degree_num, tv_humidity_num, tv_warn_text;

    @ViewById
    CircleProgressView circleView_degree, circleView_humidity;

    @ViewById
    CustomSeekbar custom_seekbar;

    @ViewById
    HumidifierMainBottomBar humidifier_main_bar;

    @ViewById
    RelativeLayout ll_act_clear_title, rl_humidifier_order, rl_humidifier_timer;

    @Extra
    String devId;

    @Extra
    boolean isShared;

    /**
     * Mirrors dp "106"; it is passed to the settings screen and inverted when an EventBus message
     * with tag 1040 arrives.
     */
    private boolean isScreenOn;
    /**
     * Lets `reultSchema` close the bottom bar on a power-off report, until the first time that
     * happens.
     */
    private boolean isFirstIn = true;

    @Click
    void btn_open() {
        // `isPowerOn` is not changed here; it only follows dp "1" reported back through
        // `reultSchema`.
        if (isPowerOn) {
            sendCommand("1", false);
            humidifier_main_bar.setClose();
        } else {
            sendCommand("1", true);
            // After switching on, the data points are fetched again so the screen catches up with
            // the device's state.
            presenter.getDps();
        }
    }

    @Click
    void rl_humidifier_timer() {
        if (!isPowerOn) {
            ToastUtils.showShort(R.string.pc_open_machine_first);
            return;
        }
        showSelectPopWindow(0);
    }

    @Click
    void rl_humidifier_order() {
        HumidifierTaskActivity_.intent(this).extra("sn", devId).extra("commonType", "Humidifier").start();
    }


    @Click
    void ll_degree_area() {

        if (!isPowerOn) {
            ToastUtils.showShort(R.string.pc_open_machine_first);
            return;
        }
        // Sends the opposite of the current unit flag; `tv_degree_symbol` only changes when dp
        // "105" is reported back.
        sendCommand("105", !isFahrenheit);
    }

    @AfterViews
    void inivView() {
        setMarginForRelativeLayout(ll_act_clear_title);
        // Paired with the unregister in `onDestroy`.
        EventBusUtils.register(this);
        humidifier_main_bar.initBottomBar(true);

        humidifier_main_bar.SendCommand(new HumidifierMainBottomBar.SendCommandCallBack() {
            @Override
            public void onCommand(String dp, Object value) {
                // Bottom-bar commands are dropped with a toast while the device is off, as are the
                // seekbar and the wheel pop-ups.
                if (!isPowerOn) {
                    ToastUtils.showShort(R.string.pc_open_machine_first);
                    return;
                }
                Log.d(TAG, String.format(Locale.getDefault(), "dp === %s, object === %s", dp, value.toString()));
                sendCommand(dp, value);

            }

            @Override
            public void setHumidifierMode() {

                if (!isPowerOn) {
                    ToastUtils.showShort(R.string.pc_open_machine_first);
                    return;
                }
                showSelectPopWindow(1);
            }
        });
        custom_seekbar.setListener(this);
        // Starts the load whose results arrive in `reultRobotInfo` and `reultSchema`.
        presenter.getTuyaDevice(devId);
    }

    /**
     * Colours the schedule button from the device's timer list; it runs from `onResume`, so
     * returning from the schedule screen refreshes it.
     */
    private void initOrderButton() {
        showDialog();
        TuyaUtils.getAllTimerWithDeviceId(devId, new IGetAllTimerWithDevIdCallback() {
            @Override
            public void onSuccess(ArrayList<TimerTask> arrayList) {

                int taskCount = 0;
                for (TimerTask task : arrayList) {
                    // Counts timers that are switched off.
                    if (!task.getTimerTaskStatus().isOpen()) {
                        taskCount++;
                    }
                }
                // Shows the off background when every timer is off, including when the list is
                // empty (0 == 0). Example: 3 timers with 1 on gives 2 != 3, so the active
                // background is used.
                rl_humidifier_order.setBackgroundResource(taskCount == arrayList.size() ? R.drawable.humidity_btn_off : R.drawable.humidity_btn);

                // Closes the dialog opened by `showDialog`; `onError` closes it too.
                hideDialog();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                hideDialog();
            }
        });
    }

    @Click
    void btn_act_clear_back_clear() {
        finish();
    }

    @Click
    void img_setting() {
        HumidifierSettingActivity_.intent(this)
                .extra("sn", devId)
                .extra("commonType", "Humidifier")
                .extra("is_shared", isShared)
                .extra("is_screen_on", isScreenOn)
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initOrderButton();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "ll_manual3: 停止成功；");
    }

    /**
     * 向机器发送指令
     */
    private void sendCommand(String command, Object object) {

        // Example: `sendCommand("6", "3")` sends `{"6":"3"}`.
        String commandParam = getCommandStr(command, object);
        Log.i(TAG, "commandParam 发送指令  >>>> " + commandParam);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
    }

    private String getCommandStr(String command, Object object) {

        // The value keeps its Java type, so a Boolean is sent as a JSON boolean and a String as a
        // JSON string.
        Map map = new HashMap();
        map.put(command, object);

        return JSON.toJSONString(map);
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    protected HumidifierMainPresenter createPresenter() {

        return new HumidifierMainPresenter(this, this);
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {

        // Without a device bean, the name view keeps its current text.
        if (deviceBean != null) {
            tv_robotName.setText(deviceBean.getName());
        }
    }


    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {
    }


    private boolean isPowerOn;
    private boolean isFahrenheit;

    @Override
    public void reultSchema(Map<String, Object> schemaMap) {

        if (schemaMap == null) return;
        Log.i(TAG, "resultSchema  >>>>> " + JSON.toJSONString(schemaMap));
        for (String key : schemaMap.keySet()) {
            Log.d(TAG, "Key === " + key);

            // Keys not listed here are ignored. Each case casts the value to the type that data
            // point carries.
            switch (key) {
                case "1":
                    isPowerOn = (boolean) schemaMap.get(key);
                    // Power state also enables or disables the fan-step seekbar.
                    custom_seekbar.setEnable(isPowerOn);
                    btn_open.setText(isPowerOn ? getResources().getString(R.string.humidifier_close) : getResources().getString(R.string.humidifier_open));
                    btn_open.setBackgroundResource(isPowerOn ?
                            R.drawable.humidity_bg_btn_selector_select :
                            R.drawable.humidity_bg_btn_selector_power_off);

                    break;
                case "2":
                    String modeStatus = (String) schemaMap.get(key);
                    humidifier_main_bar.notifyModeChange(modeStatus);
                    break;
                case "3":
                    int humidifyValue = (int) schemaMap.get(key);
                    // For example, 45 is shown as "45 %" and sets the humidity ring to 45 over one
                    // second.
                    tv_humidity_num.setText(String.format(Locale.getDefault(), "%d %%", humidifyValue));
                    circleView_humidity.setValueAnimated(humidifyValue, 1000);
                    break;
                case "6":
                    String step = (String) schemaMap.get(key);
                    // The device step is a 1-based string and the seekbar is 0-based: "3" becomes
                    // index 2. `callback` adds the 1 back.
                    custom_seekbar.setStep(Integer.valueOf(step) - 1);
                    break;
                case "7":
                    boolean plasmImageStatus = (boolean) schemaMap.get(key);
                    humidifier_main_bar.notifyPlasmaChange(plasmImageStatus);
                    break;

                case "12":
                    int tankstate = (int) schemaMap.get(key);
                    // A tank state of 1 shows the warning text; any other value hides it.
                    tv_warn_text.setVisibility(tankstate == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "14":

                    // 定时时间
                    int timeValue = (int) schemaMap.get(key);
                    // The remaining time is in minutes. For example, 135 gives 2 h 15 min, while 0
                    // hides the label and shows the timer button's off background.
                    int hour = timeValue / 60;
                    int min = timeValue % 60;
                    tv_left_time.setVisibility(hour == 0 && min == 0 ? View.INVISIBLE : View.VISIBLE);
                    tv_left_time.setText(String.format(Locale.getDefault(), getResources().getString(R.string.humidifier_power_off_after), hour, min));
                    rl_humidifier_timer.setBackgroundResource(hour == 0 && min == 0 ? R.drawable.humidity_btn_off : R.drawable.humidity_btn);
                    break;
                case "101":
                    boolean isOn = (boolean) schemaMap.get(key);
                    humidifier_main_bar.notifyHeatModeChange(isOn);
                    break;

                case "102":
                    boolean nightlightStatus = (boolean) schemaMap.get(key);
                    Logger.d("nightlight isON === " + nightlightStatus);
                    humidifier_main_bar.notifyNightLightChange(nightlightStatus);
                    break;
                case "104":
                    int degreeValue = (int) schemaMap.get(key);
                    tv_degree_num.setText(String.format(Locale.getDefault(), "%d", degreeValue));

                    // Negative readings draw the ring at 0, while the text still shows the raw
                    // value.
                    circleView_degree.setValueAnimated(degreeValue <= 0 ? 0 : degreeValue, 1000);
                    break;
                case "105":

                    isFahrenheit = (boolean) schemaMap.get(key);
                    tv_degree_symbol.setText(isFahrenheit ? "ºF" : "ºC");
                    break;
                case "106":
                    isScreenOn = (boolean) schemaMap.get(key);
                    break;

            }
        }

        // The flag stays set through reports with power on, so the bar is closed at the first
        // power-off report.
        if (isFirstIn && !isPowerOn) {
            humidifier_main_bar.setClose();
            isFirstIn = false;
        }

    }

    @Override
    public void removeDeviceSucceed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unRegisterTuyaListChangedListener();
        EventBusUtils.unregister(this);
    }

    /**
     * 背景变暗效果
     */

    public void setWindowAlpa(boolean isDim) {
        // On API levels below Honeycomb the window is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }

        final Window window = getWindow();

        final WindowManager.LayoutParams lp = window.getAttributes();

        // The dim flag is set on every call, both when dimming and when restoring.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ValueAnimator valueAnimator;
        if (isDim) {
            // Alpha runs from 1 to 0.5 when dimming and back from 0.5 to 1 when restoring, over
            // 200 ms.
            valueAnimator = ValueAnimator.ofFloat(1f, 0.5f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(0.5f, 1f);
        }

        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> {
            // The same `LayoutParams` object is changed on each frame and set on the window again
            // so the new alpha takes effect.
            lp.alpha = (float) animation.getAnimatedValue();
            window.setAttributes(lp);
        });
        valueAnimator.start();

    }

    private PopupWindow mPopupWindow;

    /**
     * Shows the current pop-up at the bottom if it is not already visible, and dims the window
     * either way.
     */
    private void show(View parent) {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }

        setWindowAlpa(true);
    }

    /**
     * Type 0 opens the shutdown-timer wheel (0–12 hours) and type 1 the target-humidity wheel.
     * Each call builds a new `PopupWindow` and replaces `mPopupWindow`.
     */
    private void showSelectPopWindow(int type) {

        final View pop_time = LayoutInflater.from(this).inflate(R.layout.pop_window_time, null);
        WheelView wheelView = pop_time.findViewById(R.id.wheelview_item);
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(this);

        wheelView.setWheelAdapter(arrayWheelAdapter);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setLoop(true);
        // Both lists are rebuilt on each call, and the lambdas below index into these fields.
        hours = createHours();
        humiditys = createHumidify();
        wheelView.setWheelData(type == 0 ? hours : humiditys);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.time_right_text_color);
        style.textColor = getResources().getColor(R.color.order_title_bar_color);
        style.holoBorderColor = getResources().getColor(R.color.time_right_text_color);
        style.textSize = 16;
        style.selectedTextSize = 16;

        wheelView.setStyle(style);
        // The selected text is kept in `hour` or `humidity` and read when the confirm button is
        // tapped.
        wheelView.setOnWheelItemSelectedListener((position, o) -> {
            if (type == 0) {
                hour = hours.get(position);
            } else if (type == 1) {
                humidity = humiditys.get(position);
            }
        });

        Button btn_cancel = pop_time.findViewById(R.id.btn_pop_window_add_shipping_address_cancle);
        Button btn_sure = pop_time.findViewById(R.id.btn_pop_window_add_shipping_address_sure);

        btn_cancel.setOnClickListener(v -> mPopupWindow.dismiss());
        btn_sure.setOnClickListener(v -> {

            mPopupWindow.dismiss();

            if (type == 0) {
                // Cuts the text from the hour suffix onward to get the number of hours, as
                // formatted by `createHours`: the entry for 5 becomes "5". It is sent as a string
                // on dp "13".
                sendCommand("13", hour.substring(0, hour.indexOf(getResources().getString(R.string.hour))));
            } else if (type == 1) {
                // Removes the percent sign if present: "45%" becomes "45" on dp "103". Dp "2" is
                // then set to "humidity" mode.
                sendCommand("103", humidity.substring(0, !humidity.contains("%") ? humidity.length() : humidity.indexOf("%")));
                sendCommand("2", "humidity");
            }

            Log.d(TAG, "hour === " + hour);
        });

        mPopupWindow = new PopupWindow(pop_time, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //控制弹出和取消的动画
        mPopupWindow.setAnimationStyle(R.style.timepopwindow_anim_style);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A semi-transparent black background for the pop-up.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        mPopupWindow.setBackgroundDrawable(dw);
        // Restores full window brightness, matching the dimming in `show`.
        mPopupWindow.setOnDismissListener(() -> setWindowAlpa(false));


        show(pop_time);

    }

    private String hour;
    private String humidity;
    private List<String> hours, humiditys;

    private List<String> createHours() {

        List<String> hours = new ArrayList<>();

        // 13 entries, from 0 to 12 hours, each followed by the localised hour suffix.
        for (int i = 0; i < 13; i++) {

            hours.add(String.format(Locale.getDefault(), "%d%s", i, getResources().getString(R.string.hour)));
        }

        return hours;
    }

    private List<String> createHumidify() {

        List<String> humidifys = new ArrayList<>();

        // Ten entries from 30% to 75% in steps of 5; 80 is excluded.
        for (int i = 30; i < 80; i += 5) {
            humidifys.add(String.format(Locale.getDefault(), "%d%%", i));
        }
        return humidifys;
    }

    /**
     * EventBus 更新机器昵称以及界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage<String> event) {

        // Tag 1028 carries the new device name to display.
        if (event.getTag() == 1028) {

            tv_robotName.setText(event.getModle());
        }

        // Tag 1040 toggles the device screen (dp "106") only while powered on.
        if (event.getTag() == 1040) {

            if (!isPowerOn) {
                ToastUtils.showShort(R.string.pc_open_machine_first);
                return;
            }

            sendCommand("106", !isScreenOn);
        }


        if (event.getTag() == 1052
                || event.getTag() == 1053
                || event.getTag() == 1051) {

            // Tags 1051–1053 close this screen only when the message names this device, compared
            // without regard to case.
            if (!StringUtils.equalsIgnoreCase(event.getModle(), devId)) return;
            finish();
        }
    }

    /**
     * Seekbar callback with a 0-based step. Step 2 is sent as dp "6" = "3", followed by switching
     * dp "2" to "manual" mode.
     */
    @Override
    public void callback(int step) {

        if (!isPowerOn) {
            ToastUtils.showShort(R.string.pc_open_machine_first);
            return;
        }

        Log.d(TAG, "step === " + step);
        sendCommand("6", String.valueOf(step + 1));
        sendCommand("2", "manual");
    }
}
