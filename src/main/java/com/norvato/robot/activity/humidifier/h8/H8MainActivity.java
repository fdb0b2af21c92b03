/*
 * Screen for controlling one humidifier through HumidifierMainPresenter. Button clicks, bottom-bar
 * callbacks, wheel popups and event-bus messages are each turned into a one-entry JSON map of
 * data-point id to value and handed to presenter.sendCommand. Device state comes back through
 * reultSchema, which updates the views and caches the fields that later actions read (power, unit,
 * screen, fog, night light). Several controls read the cached isPowerOn and show a toast instead
 * of sending anything while it is false. The event bus is registered once the views are bound and
 * unregistered in onDestroy, and the order button is refreshed from the device's timer list on
 * every resume.
 */
package com.norvato.robot.activity.humidifier.h8;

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
import com.norvato.robot.activity.humidifier.HumidifierSettingActivity_;
import com.norvato.robot.activity.humidifier.HumidifierTaskActivity_;
import com.norvato.robot.presenter.HumidifierMainPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.HumidifierH8MainBottomBar;
import com.norvato.robot.view.ModePopupWindow;
import com.norvato.robot.view.circleprogress.CircleProgressView;
import com.norvato.robot.view.uiview.HumidifierMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.TimerTask;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_h8main)
public class H8MainActivity extends MvpActivity<HumidifierMainPresenter> implements HumidifierMainView {
    @ViewById
    TextView tv_robotName, tv_warn_text, tv_degree_num, tv_degree_symbol, tv_humidity_num, tv_left_time;
    @ViewById
    RelativeLayout ll_act_clear_title, rl_humidifier_timer, rl_humidifier_order;
    @ViewById
    HumidifierH8MainBottomBar humidifier_main_bar;
    @ViewById(R.id.circleView_degree)
    CircleProgressView circleView_degree;
    @ViewById(R.id.circleView_humidity)
    CircleProgressView circleView_humidity;
    @ViewById
    Button btn_open, btn_act_clear_back_clear;
    /**
     * Device id used to load the device and its timers and passed as "sn" to other screens. Events
     * 1051–1053 compare against it, ignoring case, to close this screen.
     */
    @Extra
    String devId;
    @Extra
    boolean isShared;
    /**
     * Mirrors data point 106 as last reported. It is inverted when event 1040 arrives and passed
     * to the settings screen.
     */
    private boolean isScreenOn;
    /**
     * Makes the power-off collapse of the bottom bar in reultSchema happen only until the first
     * report in which power is off.
     */
    private boolean isFirstIn = true;
    private PopupWindow mPopupWindow;
    private boolean isFahrenheit; // 是否是华氏度

    /**
     * hour and humidity hold the text of the last wheel item reported by the selection listener.
     * nightlight and fog hold the last values reported for data points 102 and 6 and are used to
     * preselect popup items.
     */
    private String hour, nightlight, humidity, fog;
    private List<String> hours;
    private List<String> humiditys;
    private boolean isPowerOn; // 加湿器开关

    @Click
    void btn_open() {
        if (isPowerOn) {
            sendCommand("1", false);
            humidifier_main_bar.setClose();
        } else {
            sendCommand("1", true);
            presenter.getDps(); // 查询dp点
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
    void rl_humidifier_order() { // 定时任务
        // No power check here, so the task list can be opened while the device is off.
        HumidifierTaskActivity_.intent(this).extra("sn", devId).extra("commonType", "Humidifier").start();
    }

    @Click
    void ll_degree_area() {
        if (!isPowerOn) {
            ToastUtils.showShort(R.string.pc_open_machine_first);
            return;
        }
        sendCommand("105", !isFahrenheit);
    }

    @AfterViews
    void inivView() {
        setMarginForRelativeLayout(ll_act_clear_title);
        EventBusUtils.register(this);
        humidifier_main_bar.initBottomBar(true);

        humidifier_main_bar.SendCommand(new HumidifierH8MainBottomBar.SendCommandCallBack() {
            @Override
            public void onCommand(String dp, Object object) {
                if (!isPowerOn) {
                    ToastUtils.showShort(R.string.pc_open_machine_first);
                    return;
                }

                Log.d(TAG, String.format(Locale.getDefault(), "dp === %s, object === %s", dp, object.toString()));
                sendCommand(dp, object);
            }

            @Override
            public void setHumidifierMode() {
                if (!isPowerOn) {
                    ToastUtils.showShort(R.string.pc_open_machine_first);
                    return;
                }
                showSelectPopWindow(1);
            }

            @Override
            public void setNightLight() {
                // Unlike onCommand and setHumidifierMode, night light and fog open without a power
                // check. The preselected index comes from the last reported nightlight string, and
                // the chosen item is converted by H8Utils into the value for data point 102.
                List<String> list = H8Utils.createNightlight();
                int selectPiont = H8Utils.counNightlightSelectPiont(list, nightlight);
                ModePopupWindow window = new ModePopupWindow(H8MainActivity.this, list, selectPiont, value -> {
                    String dp = H8Utils.getDp102Nightlight(value);
                    sendCommand("102", dp);
                });
                window.setStyle(R.color.pc_m7pro_blue, R.color.line1,
                        R.color.gray_9, 12, 14);
                window.setButColor(R.color.pc_m7pro_blue);
                window.setExtraText(getString(R.string.pc_airfiler_gear), R.color.pc_m7pro_blue);
            }

            @Override
            public void setFog() {
                List<String> list = H8Utils.createFogs();
                int selectPiont = H8Utils.counFogSelectPiont(list, fog);

                // Same flow as the night light: preselect from the cached fog value, then send the
                // converted choice on data point 6.
                ModePopupWindow window = new ModePopupWindow(H8MainActivity.this, list, selectPiont, (value) -> {

                    String dp = H8Utils.getDp6Fog(value);
                    sendCommand("6", dp);
                });

                window.setStyle(R.color.pc_m7pro_blue, R.color.line1, R.color.gray_9,
                        12, 14);
                window.setButColor(R.color.pc_m7pro_blue);

                window.setExtraText(getString(R.string.pc_airfiler_gear), R.color.pc_m7pro_blue);
            }
        });

        // Results arrive asynchronously through reultRobotInfo and reultSchema.
        presenter.getTuyaDevice(devId);
    }

    /**
     * Gives the order button the off background when every timer is closed. For example, three
     * timers all closed give count 3 == size 3, so it shows off, while one open timer shows on. An
     * empty list also gives 0 == 0 and shows off. The progress dialog is hidden in both callbacks.
     */
    private void initOrderButton() {
        showDialog();
        TuyaUtils.getAllTimerWithDeviceId(devId, new IGetAllTimerWithDevIdCallback() {
            @Override
            public void onSuccess(ArrayList<TimerTask> arrayList) {
                int count = 0;
                for (TimerTask timerTask : arrayList) {
                    if (!timerTask.getTimerTaskStatus()
                            .isOpen()) {
                        count++;
                    }
                }
                rl_humidifier_order.setBackgroundResource(
                        count == arrayList.size() ? R.drawable.humidity_btn_off : R.drawable.humidity_btn);
                hideDialog();
            }

            @Override
            public void onError(String s, String s1) {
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
        HumidifierSettingActivity_.intent(this).extra("sn", devId).extra("commonType", "Humidifier").extra("is_shared", isShared).extra("is_screen_on", isScreenOn).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so timers changed on the task screen show up when the user
        // returns.
        initOrderButton();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "ll_manual3: 停止成功；");
    }

    /**
     * 发送指令
     *
     * @param dp
     * @param object
     */
    private void sendCommand(String dp, Object object) {
        // All outgoing commands pass through here. Each call sends exactly one data point.
        String commandParam = getCommandStr(dp, object);
        Log.i(TAG, "commandParam 发送指令  >>>> " + commandParam);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
    }

    /**
     * 把dp加入到commandParam的集合中 然后再转化成 要发送的指令
     *
     * @param dp
     * @param value
     */
    private String getCommandStr(String dp, Object value) {
        // Builds a one-entry map and serialises it with fastjson. For example, ("1", true) gives
        // {"1":true}, and ("13", "5") gives {"13":"5"}, with the value kept as a string.
        Map<String, Object> map = new HashMap<>();
        map.put(dp, value);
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
    public void reultRobotInfo(DeviceBean robotBean) {
        // A null bean is ignored and the title keeps its previous text.
        if (robotBean != null) {
            tv_robotName.setText(robotBean.getName());
        }
    }

    @Override
    public void reultSchema(Map<String, Object> schema) {
        if (schema == null) {
            return;
        }

        Log.i(TAG, "resultSchema  >>>>> " + JSON.toJSONString(schema));

        Set<String> keys = schema.keySet();
        Iterator<String> iterator = keys.iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            Log.d(TAG, "Key === " + key);
            switch (key) {
                case "1": // 开关ON/OFF
                    // The button label shows the action it will perform: the close text while the
                    // device is on.
                    isPowerOn = (Boolean) schema.get(key);
                    btn_open.setText(isPowerOn ? getResources().getString(R.string.humidifier_close) : getResources().getString(R.string.humidifier_open));
                    btn_open.setBackgroundResource(isPowerOn ?
                            R.drawable.humidity_bg_btn_selector_select
                            : R.drawable.humidity_bg_btn_selector_power_off);
                    break;

                case "2":// 加湿模式
                    String mode = (String) schema.get(key);
                    humidifier_main_bar.notifyModeChange(mode);
                    break;

                case "3": // 目标湿度
                    int humidity = (int) schema.get(key);
                    tv_humidity_num.setText(String.format(Locale.getDefault(), "%d %%", humidity));
                    // The ring animates to the new target humidity over 1000 ms.
                    circleView_humidity.setValueAnimated(humidity, 1000);
                    break;

                case "6": // 雾量
                    fog = (String) schema.get(key);
                    humidifier_main_bar.notifyFogChange(fog);
                    break;

                case "7": // 负离子开关
                    boolean plasmaOn = (boolean) schema.get(key);
                    humidifier_main_bar.notifyPlasmaChange(plasmaOn);
                    break;

                case "12": // 缺水报警
                    int waterShortage = (int) schema.get(key);
                    // Only the value 1 shows the warning; any other value hides it.
                    tv_warn_text.setVisibility(waterShortage == 1 ? View.VISIBLE : View.GONE);
                    break;

                case "13": // 睡眠倒计时

                    break;

                case "14": // 剩余倒计时
                    int timer = (int) schema.get(key);
                    // Splits the countdown minutes into hours and minutes, e.g. 125 gives 2 and 5.
                    // Only a value of 0 hides the text and shows the off background on the timer
                    // button.
                    int leftHours = timer / 60;
                    int leftMinutes = timer % 60;
                    tv_left_time.setVisibility(leftHours == 0 && leftMinutes == 0 ? View.INVISIBLE : View.VISIBLE);
                    tv_left_time.setText(String.format(Locale.getDefault(), getResources().getString(R.string.humidifier_power_off_after), leftHours, leftMinutes));
                    rl_humidifier_timer.setBackgroundResource(leftHours == 0 && leftMinutes == 0 ? R.drawable.humidity_btn_off : R.drawable.humidity_btn);
                    break;

                case "101": // 加热开关
                    boolean heatingOn = (boolean) schema.get(key);
                    humidifier_main_bar.notifyHeatModeChange(heatingOn);
                    break;

                case "102": // 夜灯
                    nightlight = (String) schema.get(key);
                    Logger.d("nightlight isON === " + nightlight);
                    humidifier_main_bar.notifyNightLightChange(nightlight);
                    break;

                case "103": // 设置湿度

                    break;

                case "104": // 温度
                    int tempDegree = (int) schema.get(key);
                    tv_degree_num.setText(String.format(Locale.getDefault(), "%d", tempDegree));
                    // The text shows the raw value, but the ring is clamped at 0. For example, -3
                    // shows "-3" with an empty ring.
                    circleView_degree.setValueAnimated(tempDegree > 0 ? (float) tempDegree : 0, 1000);
                    break;

                case "105": // 温度模式 ℃ / ℉
                    isFahrenheit = (boolean) schema.get(key);
                    tv_degree_symbol.setText(isFahrenheit ? "ºF" : "ºC");
                    break;

                case "106": // 灯光模式 ON / OFF
                    isScreenOn = (boolean) schema.get(key);
                    break;
            }
        }

        // If the first report has power on, isFirstIn stays true, so a later report with power off
        // still collapses the bar once.
        if (isFirstIn && !isPowerOn) {
            humidifier_main_bar.setClose();
            isFirstIn = false;
        }
    }

    @Override
    public void reultSchemaList(List<SchemaBean> schemaList) {

    }

    @Override
    public void removeDeviceSucceed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the event-bus registration in inivView and releases the presenter's device
        // listener.
        super.onDestroy();
        presenter.unRegisterTuyaListChangedListener();
        EventBusUtils.unregister(this);
    }

    /**
     * Fades the activity window alpha between 1.0 and 0.5 over 200 ms, toward 0.5 when opening and
     * back to 1.0 when closing. Dimming behind the window is enabled on each call. It returns
     * early below Honeycomb, where ValueAnimator is not available.
     */
    public void setWindowAlpa(boolean open) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        final Window window = getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ValueAnimator va;
        if (open) {
            va = ValueAnimator.ofFloat(1.0f, 0.5f);
        } else {
            va = ValueAnimator.ofFloat(0.5f, 1.0f);
        }
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lp.alpha = (float) animation.getAnimatedValue();
                window.setAttributes(lp);
            }
        });
        va.start();
    }

    // 显示
    private void show(View parent) {
        // The popup is shown only if it is not already visible, but the dimming animation runs
        // either way.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        }
        setWindowAlpa(true);

    }

    /**
     * 选择加湿器的定时(时间/ 湿度模式)
     * 如果mode 为0 就是时间 1就是湿度模式
     */
    private void showSelectPopWindow(int mode) {
        // Builds a new popup on every call and replaces mPopupWindow. Mode 0 lists hours for data
        // point 13, and mode 1 lists humidity percentages for data points 103 and 2.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_window_time, null);
        WheelView wheelView = (WheelView) view.findViewById(R.id.wheelview_item);
        wheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo);
        // With looping on, scrolling past the last item wraps around to the first.
        wheelView.setLoop(true);

        hours = createHours();
        humiditys = createHumidify();
        wheelView.setWheelData(mode == 0 ? hours : humiditys);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.time_right_text_color);
        style.textColor = getResources().getColor(R.color.order_title_bar_color);
        style.holoBorderColor = getResources().getColor(R.color.time_right_text_color);
        style.textSize = 16;
        style.selectedTextSize = 16;
        wheelView.setStyle(style);
        // Only stores the selected text. Nothing is sent until the confirm button is pressed.
        wheelView.setOnWheelItemSelectedListener((position, o) ->
        {
            if (mode == 0) {
                hour = hours.get(position);
            } else if (mode == 1) {
                humidity = humiditys.get(position);
            }
        });

        Button btn_cancel = (Button) view.findViewById(R.id.btn_pop_window_add_shipping_address_cancle); //取消
        btn_cancel.setOnClickListener(v -> {
            mPopupWindow.dismiss();
        });

        Button btn_sure = (Button) view.findViewById(R.id.btn_pop_window_add_shipping_address_sure); //确定
        btn_sure.setOnClickListener(v -> {
            mPopupWindow.dismiss();
            if (mode == 0) {
                // 设置加湿器 dp13（睡眠 倒计时）
                sendCommand("13", hour.substring(0, hour.indexOf(getResources().getString(R.string.hour))));
            } else if (mode == 1) {
                // Strips the percent sign, so "45%" sends "45". The target is sent first, then
                // data point 2 switches the mode to "humidity".
                sendCommand("103",
                        humidity.substring(0,
                                humidity.contains("%") ? humidity.indexOf("%") : humidity.length()));
                sendCommand("2", "humidity");
            }
            Log.d(TAG, "hour === " + hour);
        });

        // 创建PopupWindow对象，指定宽度和高度
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); //在半屏
        // 设置动画
        mPopupWindow.setAnimationStyle(R.style.timepopwindow_anim_style);
        //设置可以点击
        mPopupWindow.setTouchable(true);
        // 解决PopupWindow弹出的时候键盘不能弹出的问题
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("popdemo", "onTouch : ");
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 解决PopupWindow弹出的时候背景不能消失的问题
        ColorDrawable colorDrawable = new ColorDrawable(0x55000000);
        mPopupWindow.setBackgroundDrawable(colorDrawable);
        // Dismissing by any route, whether a button, an outside touch or back, restores full
        // window alpha.
        mPopupWindow.setOnDismissListener(() -> setWindowAlpa(false));

        show(view);
    }

    private List<String> createHours() {
        List<String> list = new ArrayList<>();
        // Thirteen entries, from 0 to 12 hours, each followed by the R.string.hour text.
        for (int i = 0; i < 13; i++) {
            list.add(String.format(Locale.getDefault(), "%d%s", i, getResources().getString(R.string.hour)));
        }
        return list;
    }

    private List<String> createHumidify() {
        List<String> list = new ArrayList<>();
        // Ten entries, from 30% to 75% in steps of 5; 80 is excluded by the strict bound.
        for (int i = 30; i < 80; i += 5) {
            list.add(String.format(Locale.getDefault(), "%d%%", i));
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage<String> eventMessage) {
        if (eventMessage.getTag() == 1028) {
            tv_robotName.setText(eventMessage.getModle());

        }

        if (eventMessage.getTag() == 1040) {
            if (!isPowerOn) {
                ToastUtils.showShort(R.string.pc_open_machine_first);
                return;
            }
            sendCommand("106", !isScreenOn);
        }

        if (eventMessage.getTag() == 1052 ||
                eventMessage.getTag() == 1053 ||
                eventMessage.getTag() == 1051) {
            if (!StringUtils.equalsIgnoreCase(eventMessage.getModle(), devId)) {
                return;
            }
            finish();
        }
    }
}
