/*
 * A bottom control bar for a robot's main screen with four command buttons (charge, start or stop
 * cleaning, suction mode, water amount) and a more-settings entry. The host stores state with
 * setMop, setCleanMode(Integer), setWaterSize, setJump and setConnection, then calls
 * setInitChargeState, which picks the icon and text shown on every button. A command tap checks
 * the connection and the shared isResponsing flag. It then shows a waiting icon, sets the flag,
 * and forwards a command to BarOrderOnClickCallback. A 5-second Runnable restores the look unless
 * a new state arrives first. The view fields are bound by a subclass, so nothing may draw before
 * that binding.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;

public class RobotMainMaxBottomBar extends LinearLayout {

    /**
     * 定义清扫模式
     */
    public static final String CHARGE_STATE_IDLE = "idle";//	清扫结束 待机
    public static final String CHARGE_STATE_CHARGE = "charge";//	进入充电座中（充电或充满电)充电状态

    public static final String CHARGE_STATE_SWEEP = "sweep";//	清扫中
    public static final String CHARGE_STATE_MOP = "mop";//	拖地中
    public static final String CHARGE_STATE_PAUSE = "pause";//	清扫暂停
    public static final String CHARGE_STATE_BACKCHARGE = "backcharge"; //返回充电座预约暂停
    public static final String CHARGE_STATE_DORMANT = "dormant";//	暂停

    public static final String CHARGE_STATE_FAULT = "fault"; // 故障状态

    public static final String CHARGE_STATE_FULLCHARGE = "fullcharge";//	进入充电座中（充电或充满电）充满电状态
    public static final String CHARGE_STATE_FINDCHARGERPAUSE = "findchargerpause";//	清扫中找充

    /**
     * 定义清扫速度
     */
    public static final String WORKNOISY_MODE_QUIET = "quiet";//静音
    public static final String WORKNOISY_MODE_AUTO = "auto";//标准
    public static final String WORKNOISY_MODE_STRONG = "strong";//强力

    /**
     * Values sent to onWorkNoisyState by ll_clean_openorstop.
     */
    public static final int SENDWORK_STRAT = 1;//清扫任务下发 开始
    public static final int SENDWORK_STOP = 2;//清扫任务下发 结束
    public static final int SENDWORK_FAULT = 3;//清扫任务下发 复位 （结束后更进一步的适用于故障）

    /**
     * Values sent to onChargeState by ll_charge_state. They reuse the numbers 1 to 3 of the
     * SENDWORK set but go through a different callback method.
     */
    public static final int SENDCHARGE_STRAT = 1;//机器人去充电请求 开始
    public static final int SENDCHARGE_STOP = 2;//机器人去充电请求 停止
    public static final int SENDCHARGE_FAULT = 3;//机器人去充电请求 复位 （结束后更进一步的适用于故障）

    /**
     * Bound from the layout by the subclass's onViewChanged and null until then, so every drawing
     * helper depends on that binding having run.
     */
    ImageView img_charge_state;
    TextView tv_charge_state;

    ImageView img_clean_openorstop;
    TextView tv_clean_openorstop;

    ImageView img_clean_mode;
    ImageView img_clean_water;

    TextView tv_clean_mode;
    TextView tv_clean_water;

    /**
     * Set by setConnection. While false, each command tap only shows an offline toast; the
     * more-settings tap ignores it.
     */
    private boolean isConnection;
    /**
     * Look of the charge button captured at tap time, before the waiting icon replaces it, so
     * chargeRun can put it back on timeout.
     */
    private Drawable charge_drawable;
    private String charge_text;
    /**
     * Look of the start/stop button captured at tap time, restored by openOrStopRun.
     */
    private Drawable drawable;
    private String openorstop;
    /**
     * Shared by all four command taps: while true, any of them only shows a toast, so at most one
     * command waits at a time. A tap sets it; any of the three Runnables or setInitChargeState
     * clears it.
     */
    private boolean isResponsing;
    /**
     * Starts empty, so no state constant matches and every state-gated branch falls through until
     * setInitChargeState runs.
     */
    private String initChargeState = "";
    private BarOrderOnClickCallback onClickCallback;
    /**
     * Current suction mode. The mode tap cycles from it and setCleanMode picks its icon from it;
     * an empty value matches no mode, so nothing is drawn or sent.
     */
    private String workNoisyMode = "";
    /**
     * A value of 0 disables the water button and greys its icon. It is compared with 0 by
     * unboxing, so a null here throws a NullPointerException in ll_clean_water and setCleanWater.
     */
    private Integer mop;
    /**
     * Null or 1 disables the mode button and greys its icon.
     */
    private Integer cleanMode;
    /**
     * Expected to be 1, 2 or 3. Any other value, null included, draws no water icon and sends no
     * water command.
     */
    private Integer waterSize;
    /**
     * Compared case-insensitively with two model strings in the mode and water taps, which then
     * stop early in the backcharge state.
     */
    private String jump = "";
    private static final String TAG = "RobotMainBottomBar";

    public RobotMainMaxBottomBar(Context context) {
        super(context);
    }

    public RobotMainMaxBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotMainMaxBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Kept from the last setInitChargeState so that setDefault can choose the same start/stop
     * label.
     */
    private String subMode;

    /**
     * Taken before the callback check, the snapshot of icon and text is still the real look. Taps
     * while charging or fully charged do nothing. Backcharge sends SENDCHARGE_STOP, fault sends
     * SENDCHARGE_FAULT, and any other state sends SENDCHARGE_STRAT; for example, state "sweep"
     * sends 1.
     */
    void ll_charge_state() {
        if (!isConnection) {
            ToastUtil.showShort(getContext(), R.string.pc_lds_robot_offline);
            return;
        }
        if (isResponsing) {
            ToastUtil.showShort(getContext(), R.string.pc_lds_responsing);
            return;
        }
        charge_drawable = img_charge_state.getDrawable();
        charge_text = Utils.strFromView(tv_charge_state);
        if (null == onClickCallback)
            return;
        if (initChargeState.equals(CHARGE_STATE_CHARGE) || initChargeState.equals(CHARGE_STATE_FULLCHARGE))
            return;
        // The timeout is posted before the waiting look is shown, so the button cannot stay in
        // "responding" forever. A new state from setInitChargeState cancels it.
        postDelayed(chargeRun, 5 * 1000);
        setChargeState(R.mipmap.icon_dengdai, getResources().getString(R.string.pc_lds_responsing));
        isResponsing = true;

        if (initChargeState.equals(CHARGE_STATE_BACKCHARGE)) {
            onClickCallback.onChargeState(SENDCHARGE_STOP);
        } else if (initChargeState.equals(CHARGE_STATE_FAULT)){
            onClickCallback.onChargeState(SENDCHARGE_FAULT);
        } else {
            onClickCallback.onChargeState(SENDCHARGE_STRAT);
        }
    }

    /**
     * Sweeping or mopping sends SENDWORK_STOP (2), and fullcharge sends SENDWORK_FAULT (3). Every
     * other state, including charge and pause, sends SENDWORK_STRAT (1).
     */
    void ll_clean_openorstop() {
        if (!isConnection) {
            ToastUtil.showShort(getContext(), R.string.pc_lds_robot_offline);
            return;
        }
        if (isResponsing) {
            ToastUtil.showShort(getContext(), R.string.pc_lds_responsing);
            return;
        }
        drawable = img_clean_openorstop.getDrawable();
        openorstop = Utils.strFromView(tv_clean_openorstop);
        if (null == onClickCallback)
            return;
        postDelayed(openOrStopRun, 5 * 1000);
        setCleanOpenorStop(R.mipmap.icon_dengdai, getResources().getString(R.string.pc_lds_responsing));
        isResponsing = true;

        if (initChargeState.equals(CHARGE_STATE_SWEEP) || initChargeState.equals(CHARGE_STATE_MOP)) {
            onClickCallback.onWorkNoisyState(SENDWORK_STOP);
        } else if (initChargeState.equals(CHARGE_STATE_FULLCHARGE)) {
            onClickCallback.onWorkNoisyState(SENDWORK_FAULT);
        } else {
            onClickCallback.onWorkNoisyState(SENDWORK_STRAT);
        }
    }

    /**
     * Cycles the water amount 1, 2, 3, then back to 1; for example, waterSize 3 sends 1. The tap
     * is ignored when mop is 0 or the robot is in backcharge, charge or fullcharge, which is the
     * same test setCleanWater uses to grey the icon.
     */
    void ll_clean_water() {
        if (!isConnection) {
            ToastUtil.showShort(getContext(), R.string.pc_lds_robot_offline);
            return;
        }

        if (isResponsing) {
            ToastUtil.showShort(getContext(), R.string.pc_lds_responsing);
            return;
        }
        if ("M7_MAX_2".equalsIgnoreCase(jump) || "M7_PRO".equalsIgnoreCase(jump)) {
            if (CHARGE_STATE_BACKCHARGE.equals(initChargeState)) {
                return;
            }
        }
        if (mop == 0) {
            return;
        }
        boolean isSuspended = initChargeState.equals(CHARGE_STATE_BACKCHARGE)
                || initChargeState.equals(CHARGE_STATE_CHARGE)
                || initChargeState.equals(CHARGE_STATE_FULLCHARGE); // 预约暂停和充电中

        if (isSuspended) {
            return;
        }

        // Uses cleanModeRun as its timeout. That Runnable redraws both mode and water from the
        // stored fields instead of from a snapshot.
        postDelayed(cleanModeRun, 5 * 1000);
        setCleanWater(R.mipmap.icon_dengdai, getResources().getString(R.string.pc_lds_responsing));
        isResponsing = true;

        // When waterSize is outside 1 to 3, no command is sent but the button still shows the
        // waiting look until the timeout or the next state.
        if (waterSize != null && waterSize == 1)
            onClickCallback.onWaterSize(2);
        else if (waterSize != null && waterSize == 2)
            onClickCallback.onWaterSize(3);
        else if (waterSize != null && waterSize == 3)
            onClickCallback.onWaterSize(1);
    }

    /**
     * 修改清扫模式
     * 例清扫高模式
     */
    void ll_clean_mode() {
        if (!isConnection) {
            ToastUtil.showShort(getContext(), R.string.pc_lds_robot_offline);
            return;
        }

        if (isResponsing) {
            ToastUtil.showShort(getContext(), R.string.pc_lds_responsing);
            return;
        }
        if (null == onClickCallback)
            return;
        if ("M7_MAX_2".equalsIgnoreCase(jump) || "M7_PRO".equalsIgnoreCase(jump)) {
            if (CHARGE_STATE_BACKCHARGE.equals(initChargeState)) {
                return;
            }
        }
        // Matches the suspended test in setCleanMode, so a button drawn greyed never sends a
        // command.
        boolean isSuspended = null == cleanMode || 1 == cleanMode
                || initChargeState.equals(CHARGE_STATE_BACKCHARGE)
                || initChargeState.equals(CHARGE_STATE_CHARGE)
                || initChargeState.equals(CHARGE_STATE_FULLCHARGE); // 预约暂停、充电中、完全充电中

        if (isSuspended) {
            return;
        }

        postDelayed(cleanModeRun, 5 * 1000);
        setCleanmode(R.mipmap.icon_dengdai, getResources().getString(R.string.pc_lds_responsing));
        isResponsing = true;

        // Cycles quiet, auto, strong, then quiet; for example, current "auto" sends "strong". An
        // empty or unknown mode sends nothing but still waits for the timeout.
        if (workNoisyMode.equals(WORKNOISY_MODE_QUIET)) {
            onClickCallback.onWorkNoisyMode(WORKNOISY_MODE_AUTO);
        } else if (workNoisyMode.equals(WORKNOISY_MODE_AUTO)) {
            onClickCallback.onWorkNoisyMode(WORKNOISY_MODE_STRONG);
        } else if (workNoisyMode.equals(WORKNOISY_MODE_STRONG)) {
            onClickCallback.onWorkNoisyMode(WORKNOISY_MODE_QUIET);
        }
    }

    /**
     * Runs 5 s after a charge tap unless setInitChargeState removes it first. It clears the wait
     * flag and restores the snapshot, skipping a null drawable or empty text.
     */
    Runnable chargeRun = new Runnable() {
        @Override
        public void run() {
            isResponsing = false;
            Constant.bindingLogger.debug("充电的默认图片 charge_drawable = {}", charge_drawable);
            Constant.bindingLogger.debug("充电的默认文字 charge_text = {}", charge_text);
            if (null != charge_drawable) {
                img_charge_state.setImageDrawable(charge_drawable);
            }
            if (!Utils.isStringEmpty(charge_text)) {
                tv_charge_state.setText(charge_text);
            }
        }
    };

    /**
     * Timeout for the start/stop tap, working the same way as chargeRun with the start/stop
     * snapshot.
     */
    Runnable openOrStopRun = new Runnable() {
        @Override
        public void run() {
            isResponsing = false;
            Constant.bindingLogger.debug("开始或者结束的默认图片 drawable = {}", drawable);
            Constant.bindingLogger.debug("开始或者结束的默认文字 openorstop = {}", openorstop);
            if (null != drawable) {
                img_clean_openorstop.setImageDrawable(drawable);
            }
            if (!Utils.isStringEmpty(openorstop)) {
                tv_clean_openorstop.setText(openorstop);
            }
        }
    };

    /**
     * Timeout for both the mode and water taps. Both buttons are fully derived from stored state,
     * so they are redrawn rather than restored.
     */
    Runnable cleanModeRun = new Runnable() {
        @Override
        public void run() {
            isResponsing = false;
            setCleanMode();
            setCleanWater();
        }
    };


    /**
     * Only requires a callback; it bypasses the connection and isResponsing checks.
     */
    void ll_more_setting() {
        if (null == onClickCallback)
            return;
        onClickCallback.onMoreSetting();
    }

    public void setOnClickCallback(BarOrderOnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    public void setConnection(boolean connection) {
        this.isConnection = connection;
    }

    /**
     * A null reference and the literal text "null" both count as no sub-mode and give the plain
     * clean label; any other value gives keep-cleaning.
     */
    private void setClearTask(final String subMode) {
        Log.d(TAG, "setClearTask: subMode = " + subMode);
        if (!"null".equals(subMode) && null != subMode) {
            setCleanOpenorStop(R.mipmap.icon_qingsao,
                    getResources().getString(R.string.pc_lds_keep_cleaning));
        } else {
            setCleanOpenorStop(R.mipmap.icon_qingsao, getResources().getString(R.string.pc_clear));
        }
    }

    /**
     * Cancels all three timeouts and clears isResponsing before drawing, so a pending restore
     * cannot overwrite the new look. Sweep and mop show pause on the start/stop button; every
     * other listed state goes through setClearTask. An unlisted state leaves the charge and
     * start/stop buttons as they were.
     */
    public void setInitChargeState(final String state, final String workNoisyMode, final String subMode) {
        initChargeState = state;
        this.workNoisyMode = workNoisyMode;
        this.subMode = subMode;

        if (openOrStopRun != null) {
            removeCallbacks(openOrStopRun);
        }
        if (cleanModeRun != null) {
            removeCallbacks(cleanModeRun);
        }
        if (chargeRun != null) {
            removeCallbacks(chargeRun);
        }
        isResponsing = false;
        if (CHARGE_STATE_IDLE.equals(initChargeState)) {
            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setClearTask(subMode);
        } else if (CHARGE_STATE_CHARGE.equals(initChargeState)) {
            setChargeState(R.mipmap.icon_hongdianing, getResources().getString(R.string.pc_lds_recharging));
            setClearTask(subMode);
        } else if (CHARGE_STATE_SWEEP.equals(initChargeState)) {
            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setCleanOpenorStop(R.mipmap.icon_zanting, getResources().getString(R.string.pc_pause));
        } else if (CHARGE_STATE_MOP.equals(initChargeState)) {
            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setCleanOpenorStop(R.mipmap.icon_zanting, getResources().getString(R.string.pc_pause));
        } else if (CHARGE_STATE_PAUSE.equals(initChargeState)) {
            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setClearTask(subMode);
        } else if (CHARGE_STATE_BACKCHARGE.equals(initChargeState)) {
            setChargeState(R.mipmap.icon_zanting, getResources().getString(R.string.pc_pause));
            setClearTask(subMode);
        } else if (CHARGE_STATE_DORMANT.equals(initChargeState)) {
            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setClearTask(subMode);
        } else if (CHARGE_STATE_FULLCHARGE.equals(initChargeState)) {
            setChargeState(R.mipmap.icon_wancheng, getResources().getString(R.string.pc_lds_charge_finish));
            setClearTask(subMode);
        } else if (CHARGE_STATE_FINDCHARGERPAUSE.equals(initChargeState)) {
            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setClearTask(subMode);
        } else if (CHARGE_STATE_FAULT.equals(initChargeState)) {
            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setClearTask(subMode);
        }

        // Runs for every state, unlisted ones included, because mode and water also depend on
        // cleanMode, mop and waterSize.
        setCleanMode();
        setCleanWater();
    }

    /**
     * Resets only the charge and start/stop buttons, using the last stored subMode. It does not
     * cancel timeouts or touch mode and water.
     */
    public void setDefault() {
        setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
        if (!"null".equals(subMode) && null != subMode) {
            setCleanOpenorStop(R.mipmap.icon_qingsao,
                    getResources().getString(R.string.pc_lds_keep_cleaning));
        } else {
            setCleanOpenorStop(R.mipmap.icon_qingsao, getResources().getString(R.string.pc_clear));
        }
    }

    // 设置拖地状态
    public void setMop(Integer mop) {
        // Only stores the value. As with setCleanMode(Integer), setWaterSize and setJump, nothing
        // redraws until the next setInitChargeState.
        this.mop = mop;
    }

    // 设置清扫状态
    public void setCleanMode(Integer cleanMode) {
        this.cleanMode = cleanMode;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    // 渲染清扫状态
    private void setCleanMode() {
        Logger.i("mop================" + cleanMode);
        // The greyed "_no" icons are used when suspended and the active ones otherwise, with the
        // same text either way. For example, cleanMode 2, state "sweep" and mode "strong" give the
        // active strong icon.
        boolean isSuspended = null == cleanMode || cleanMode == 1 ||
                initChargeState.equals(CHARGE_STATE_BACKCHARGE) ||
                initChargeState.equals(CHARGE_STATE_CHARGE) ||
                initChargeState.equals(CHARGE_STATE_FULLCHARGE);
        if (isSuspended) {
            if (workNoisyMode.equals(WORKNOISY_MODE_QUIET)) {
                setCleanmode(R.mipmap.pc_m7_fj_x_no, getResources().getString(R.string.pc_quiet_mode));
            } else if (workNoisyMode.equals(WORKNOISY_MODE_STRONG)) {
                setCleanmode(R.mipmap.pc_m7_fj_d_no, getResources().getString(R.string.pc_lds_strong_mode));
            } else if (workNoisyMode.equals(WORKNOISY_MODE_AUTO)) {
                setCleanmode(R.mipmap.pc_m7_fj_no, getResources().getString(R.string.pc_standard_mode));
            }
        } else {
            if (workNoisyMode.equals(WORKNOISY_MODE_QUIET)) {
                setCleanmode(R.mipmap.icon_anjing, getResources().getString(R.string.pc_quiet_mode));
            } else if (workNoisyMode.equals(WORKNOISY_MODE_STRONG)) {
                setCleanmode(R.mipmap.icon_qiangli, getResources().getString(R.string.pc_lds_strong_mode));
            } else if (workNoisyMode.equals(WORKNOISY_MODE_AUTO)) {
                setCleanmode(R.mipmap.icon_biaozhun, getResources().getString(R.string.pc_standard_mode));
            }
        }
    }

    // 渲染拖地状态
    private void setCleanWater() {
        Logger.i("mop================" + cleanMode);
        // When mop is 0 the water icon is always greyed. Otherwise it is greyed only in
        // backcharge, charge or fullcharge.
        if (mop == 0) {
            notWaterView();
        } else {
            boolean isSuspended = initChargeState.equals(CHARGE_STATE_BACKCHARGE) ||
                    initChargeState.equals(CHARGE_STATE_CHARGE) ||
                    initChargeState.equals(CHARGE_STATE_FULLCHARGE);
            if (isSuspended) {
                notWaterView();
            } else {
                passWaterView();
            }
        }
    }

    /**
     * Greyed water icons. A waterSize outside 1 to 3 leaves the view unchanged.
     */
    private void notWaterView() {
        if (waterSize != null && waterSize == 1) {
            setCleanWater(R.mipmap.pc_m7_sl_x_no,
                    getResources().getString(R.string.pc_low_water_amount));
        } else if (waterSize != null && waterSize == 2) {
            setCleanWater(R.mipmap.pc_m7_sl_no,
                    getResources().getString(R.string.pc_medium_watch_amount));
        } else if (waterSize != null && waterSize == 3) {
            setCleanWater(R.mipmap.pc_m7_sl_d_no,
                    getResources().getString(R.string.pc_high_water_amount));
        }
    }

    /**
     * Active water icons, with the same 1-to-3 mapping and the same no-change case as
     * notWaterView.
     */
    private void passWaterView() {
        if (waterSize != null && waterSize == 1) {
            setCleanWater(R.mipmap.pc_m7pro_shuiliangxiao,
                    getResources().getString(R.string.pc_low_water_amount));
        } else if (waterSize != null && waterSize == 2) {
            setCleanWater(R.mipmap.pc_m7pro_shuiliangzhong,
                    getResources().getString(R.string.pc_medium_watch_amount));
        } else if (waterSize != null && waterSize == 3) {
            setCleanWater(R.mipmap.pc_m7pro_shuiliangda,
                    getResources().getString(R.string.pc_high_water_amount));
        }
    }

    /**
     * These four helpers replace an icon and its label together. They dereference the bound views,
     * so they need onViewChanged to have run.
     */
    private void setChargeState(int resId, String state) {
        img_charge_state.setImageResource(resId);
        tv_charge_state.setText(state);
    }

    private void setCleanOpenorStop(int resId, String state) {
        img_clean_openorstop.setImageResource(resId);
        tv_clean_openorstop.setText(state);
    }

    private void setCleanmode(int resId, String state) {
        img_clean_mode.setImageResource(resId);
        tv_clean_mode.setText(state);
    }

    private void setCleanWater(int resId, String state) {
        img_clean_water.setImageResource(resId);
        tv_clean_water.setText(state);
    }

    public void setWaterSize(Integer size) {
        this.waterSize = size;
    }

    /**
     * Implemented by the host to turn taps into robot commands. The two int methods get the SEND
     * numbers, onWorkNoisyMode gets the next mode string, and onWaterSize gets the next size from
     * 1 to 3.
     */
    public interface BarOrderOnClickCallback {
        void onChargeState(int state);

        void onWorkNoisyState(int state);

        void onWorkNoisyMode(String mode);

        void onWaterSize(Integer size);

        void onMoreSetting();
    }

}
