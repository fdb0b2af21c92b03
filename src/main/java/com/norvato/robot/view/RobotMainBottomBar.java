/*
 * A custom bottom bar that shows a robot's charge, start/pause and suction or water mode as an
 * icon plus a label, and turns taps on those buttons into commands for a BarOrderOnClickCallback.
 * State comes in through setConnection, setMop, setCleanMode(Integer), setWaterSize and setJump,
 * which only store values, and through setInitChargeState, which cancels pending timers and
 * redraws all three buttons from the stored values. So the stored values should be set before
 * setInitChargeState is called. A command tap checks connection and a shared busy flag, then shows
 * a waiting icon and posts a 5-second runnable that restores the button unless a state update
 * arrives first. The six view fields must be bound before any drawing method runs, because none of
 * them is null-checked.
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

public class RobotMainBottomBar extends LinearLayout {
    private static final String TAG = "RobotMainBottomBar";
    /**
     * Icon and label of the charge button as they were just before the waiting icon replaced them;
     * chargeRun puts them back.
     */
    private Drawable charge_drawable;//前一个充电图片
    private String charge_text;//前一个充电文字

    /**
     * Same snapshot for the start/pause button, restored by openOrStopRun.
     */
    private Drawable drawable;//前一个
    private String openorstop;//前一个

    /**
     * True from a command tap until its runnable fires or setInitChargeState runs; while set, the
     * three command buttons only toast, but ll_more_setting ignores it.
     */
    private boolean isResponsing;

    //充电状态
    public static final String CHARGE_STATE_IDLE = "idle";
    public static final String CHARGE_STATE_CHARGE = "charge";
    public static final String CHARGE_STATE_PAUSE = "pause";
    public static final String CHARGE_STATE_FULLCHARGE = "fullcharge";
    public static final String CHARGE_STATE_SWEEP = "sweep";
    public static final String CHARGE_STATE_MOP = "mop";
    public static final String CHARGE_STATE_FINDCHARGERPAUSE = "findchargerpause";
    public static final String CHARGE_STATE_BACKCHARGE = "backcharge";
    public static final String CHARGE_STATE_DORMANT = "dormant";
    public static final String CHARGE_STATE_FAULT = "fault";

    /**
     * Last state string from setInitChargeState; starts empty, which matches no state, so a charge
     * tap before any update sends SENDCHARGE_STRAT. Both this and workNoisyMode have equals called
     * on them, so they must not be null.
     */
    private String initChargeState = "";
    private String workNoisyMode = "";
    /**
     * Compared case-insensitively with "M7_PRO" in ll_clean_mode to block mode taps in one mop
     * case.
     */
    private String jump = "";
    //非工作模式---充电中下    回充                暂停            继续
    public static final int SENDCHARGE_STRAT = 1;//send开始充电，继续回充
    public static final int SENDCHARGE_STOP = 2;//send取消充电，暂停
    public static final int SENDCHARGE_FAULT = 3;//send重试充电，暂停

    //非工作模式----工作噪音下     标准              强力         静音
    public static final String WORKNOISY_MODE_AUTO = "auto";
    public static final String WORKNOISY_MODE_STRONG = "strong";
    public static final String WORKNOISY_MODE_QUIET = "quiet";

    /**
     * Runs 5 seconds after a charge tap if no state update cancelled it: clears the busy flag and
     * restores the snapshot, skipping a null drawable or empty text so the waiting icon is not
     * replaced by nothing.
     */
    Runnable chargeRun = new Runnable() {
        @Override
        public void run() {
            isResponsing = false;
            Constant.bindingLogger.debug("充电的默认图片 charge_drawable = {}", charge_drawable);
            Constant.bindingLogger.debug("充电的默认文字 charge_text = {}", charge_text);
            if (charge_drawable != null) {
                img_charge_state.setImageDrawable(charge_drawable);
            }
            if (!Utils.isStringEmpty(charge_text)) {
                tv_charge_state.setText(charge_text);
            }
        }
    };

    Runnable openOrStopRun = new Runnable() {
        @Override
        public void run() {
            isResponsing = false;
            Constant.bindingLogger.debug("开始或者结束的默认图片 drawable = {}", drawable);
            Constant.bindingLogger.debug("开始或者结束的默认文字 openorstop = {}", openorstop);

            if (drawable != null) {
                img_clean_openorstop.setImageDrawable(drawable);
            }
            if (!Utils.isStringEmpty(openorstop)) {
                tv_clean_openorstop.setText(openorstop);
            }
        }
    };

    /**
     * Unlike the other two runnables, this one takes no snapshot; it redraws the mode button from
     * the current mop, cleanMode and workNoisyMode.
     */
    Runnable CleanModeRun = new Runnable() {
        @Override
        public void run() {
            isResponsing = false;
            setCleanMode();
        }
    };

    /**
     * Nullable boxed values; each comparison with 1, 2 or 3 checks for null first so unboxing
     * cannot throw.
     */
    private Integer cleanMode;
    private Integer mop;
    private Integer waterSize;

    ImageView img_charge_state;
    TextView tv_charge_state;
    ImageView img_clean_openorstop;
    TextView tv_clean_openorstop;
    ImageView img_clean_mode;
    TextView tv_clean_mode;


    /**
     * Gate order: offline, busy, snapshot, then no callback or a charge/fullcharge state returns
     * without entering the waiting state. Then backcharge sends SENDCHARGE_STOP (2), fault sends
     * SENDCHARGE_FAULT (3), and every other state, including idle, pause, sweep or empty, sends
     * SENDCHARGE_STRAT (1).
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
        // The snapshot is taken after the busy check, so a tap while waiting keeps the icon and
        // text from before the waiting one.
        charge_drawable = img_charge_state.getDrawable();
        charge_text = Utils.strFromView(tv_charge_state);
        if (onClickCallback == null || initChargeState.equals(CHARGE_STATE_CHARGE) || initChargeState.equals(CHARGE_STATE_FULLCHARGE)) {
            return;
        }

        // Timer, waiting icon and busy flag are all set before the callback runs, so a
        // setInitChargeState called from inside the callback cancels the timer and redraws the
        // real state.
        postDelayed(chargeRun, 5000);
        setChargeState(R.mipmap.icon_dengdai, getResources().getString(R.string.pc_lds_responsing));
        isResponsing = true;

        if (initChargeState.equals(CHARGE_STATE_BACKCHARGE)) {

            onClickCallback.onChargeState(SENDCHARGE_STOP);

        } else if (initChargeState.equals(CHARGE_STATE_FAULT)) {

            onClickCallback.onChargeState(SENDCHARGE_FAULT);
        } else {

            onClickCallback.onChargeState(SENDCHARGE_STRAT);

        }

    }

    /**
     * No state is excluded here: sweep or mop sends SENDWORK_STOP (2), fullcharge sends
     * SENDWORK_FAULT (3), anything else sends SENDWORK_STRAT (1); the same snapshot, timer and
     * busy sequence as the charge button applies.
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
        if (onClickCallback == null) {
            return;
        }
        postDelayed(openOrStopRun, 5000);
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

    //非工作模式----------充电                             清扫               暂停
    public static final int SENDWORK_STRAT = 1;//send开始清扫
    public static final int SENDWORK_STOP = 2;//send结束清扫，暂停


    public static final int SENDWORK_FAULT = 3;//充电完成时发送

    /**
     * Returns without waiting while the state is backcharge, charge or fullcharge, the states in
     * which setCleanMode draws the pc_m7_fj icons for every mode. When mop and cleanMode are both
     * 1, the button cycles water size, unless jump is "M7_PRO", which makes the tap do nothing.
     * Otherwise it cycles the noise mode.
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
        if (onClickCallback == null) {
            return;
        }
        if (CHARGE_STATE_BACKCHARGE.equals(initChargeState) || CHARGE_STATE_CHARGE.equals(initChargeState)||CHARGE_STATE_FULLCHARGE.equals(initChargeState)) {
            return;
        }


        //M7pro切换模式逻辑   吸尘或者吸拖时，点击无反应
        if (cleanMode != null && cleanMode == 1 && mop != null && mop == 1) {
            if ("M7_PRO".equalsIgnoreCase(jump)) {

                return;
            }
        }
        // From here the waiting state is entered even for branches that end up sending nothing.
        postDelayed(CleanModeRun, 5000);
        setCleanmode(R.mipmap.icon_dengdai, getResources().getString(R.string.pc_lds_responsing));
        isResponsing = true;

        //M7pro切换模式逻辑   拖地时，水量切换
        if (cleanMode != null && cleanMode == 1 && mop != null && mop == 1) {
            if (waterSize != null && waterSize == 1) {
                onClickCallback.onWaterSize(2);
                return;
            }
            if (waterSize != null && waterSize == 2) {
                onClickCallback.onWaterSize(3);
                return;
            }
            if (waterSize != null && waterSize == 3) {
                onClickCallback.onWaterSize(1);
                return;
            }
            // A null or out-of-range water size sends nothing, so the waiting icon stays until
            // CleanModeRun redraws it after 5 seconds.
            return;

        }
        //M7pro切换模式逻辑   其他时候，工作状态切换

        if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_QUIET)) {

            onClickCallback.onWorkNoisyMode(RobotMainBottomBar.WORKNOISY_MODE_AUTO);

        } else if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_AUTO)) {

            onClickCallback.onWorkNoisyMode(RobotMainBottomBar.WORKNOISY_MODE_STRONG);

        } else if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_STRONG)) {

            onClickCallback.onWorkNoisyMode(RobotMainBottomBar.WORKNOISY_MODE_QUIET);

        }

    }

    /**
     * Skips the connection and busy checks; it only needs a callback.
     */
    void ll_more_setting() {
        if (onClickCallback == null) {
            return;
        }
        onClickCallback.onMoreSetting();
    }

    private boolean isConnection;
    private String subMode;

    public RobotMainBottomBar(Context context) {
        super(context);
    }

    public RobotMainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotMainBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private BarOrderOnClickCallback onClickCallback;

    public void setOnClickCallback(BarOrderOnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }

    public void setConnection(boolean connection) {
        isConnection = connection;
    }

    /**
     * Both the string "null" and a real null count as no sub mode and show the plain clean label;
     * any other value shows the continue-cleaning label. The icon is the same in both cases.
     */
    private void setClearTask(String subMode) {
        Log.d(TAG, "setClearTask: subMode = " + subMode);
        if ("null".equals(subMode) || subMode == null) {
            setCleanOpenorStop(R.mipmap.icon_qingsao, getResources().getString(R.string.pc_clear));
        } else {
            setCleanOpenorStop(R.mipmap.icon_qingsao, getResources().getString(R.string.pc_lds_keep_cleaning));
        }
    }

    /**
     * Acts as the acknowledgement for any pending tap: it cancels all three restore runnables and
     * clears the busy flag before drawing, so the new state replaces the waiting icon. An
     * unrecognised state string leaves the charge and start buttons as they were, but the mode
     * button is always redrawn.
     */
    public void setInitChargeState(String initChargeState, String workNoisyMode, String subMode) {
        this.initChargeState = initChargeState;
        this.workNoisyMode = workNoisyMode;
        this.subMode = subMode;

        if (openOrStopRun != null) {
            removeCallbacks(openOrStopRun);
        }
        if (CleanModeRun != null) {
            removeCallbacks(CleanModeRun);
        }
        if (chargeRun != null) {
            removeCallbacks(chargeRun);
        }

        isResponsing = false;

        // For example "backcharge" shows the pause icon on the charge button, matching
        // ll_charge_state, which sends SENDCHARGE_STOP in that state.
        if (CHARGE_STATE_IDLE.equals(this.initChargeState)) {

            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setClearTask(subMode);

        } else if (CHARGE_STATE_CHARGE.equals(this.initChargeState)) {

            setChargeState(R.mipmap.icon_hongdianing, getResources().getString(R.string.pc_lds_recharging));
            setClearTask(subMode);
        } else if (CHARGE_STATE_SWEEP.equals(this.initChargeState)) {

            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setCleanOpenorStop(R.mipmap.icon_zanting, getResources().getString(R.string.pc_pause));

        } else if (CHARGE_STATE_MOP.equals(this.initChargeState)) {

            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setCleanOpenorStop(R.mipmap.icon_zanting, getResources().getString(R.string.pc_pause));

        } else if (CHARGE_STATE_PAUSE.equals(this.initChargeState)) {

            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setClearTask(subMode);

        } else if (CHARGE_STATE_BACKCHARGE.equals(this.initChargeState)) {

            setChargeState(R.mipmap.icon_zanting, getResources().getString(R.string.pc_pause));
            setClearTask(subMode);

        } else if (CHARGE_STATE_DORMANT.equals(this.initChargeState)) {

            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setClearTask(subMode);

        } else if (CHARGE_STATE_FULLCHARGE.equals(this.initChargeState)) {

            setChargeState(R.mipmap.icon_wancheng, getResources().getString(R.string.pc_lds_charge_finish));
            setClearTask(subMode);

        } else if (CHARGE_STATE_FINDCHARGERPAUSE.equals(this.initChargeState)) {

            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setClearTask(subMode);

        } else if (CHARGE_STATE_FAULT.equals(this.initChargeState)) {

            setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
            setClearTask(subMode);

        }

        setCleanMode();
    }

    /**
     * Resets the charge and start buttons using the last stored subMode; the busy flag, timers and
     * mode button are left untouched.
     */
    public void setDefault() {
        setChargeState(R.mipmap.icon_huichong, getResources().getString(R.string.pc_lds_recharge));
        if ("null".equals(subMode) || subMode == null) {
            setCleanOpenorStop(R.mipmap.icon_qingsao, getResources().getString(R.string.pc_clear));
        } else {
            setCleanOpenorStop(R.mipmap.icon_qingsao, getResources().getString(R.string.pc_lds_keep_cleaning));
        }
    }

    /**
     * These setters only store; the mode button reflects them at the next setInitChargeState or
     * CleanModeRun.
     */
    public void setMop(Integer mop) {
        this.mop = mop;
    }

    public void setCleanMode(Integer cleanMode) {
        this.cleanMode = cleanMode;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    /**
     * Picks the icon family: the pc_m7_fj icons when the state is backcharge, charge or
     * fullcharge, or when mop and cleanMode are both 1; the icon_anjing/qiangli/biaozhun icons
     * otherwise. The label always follows workNoisyMode, and a mode outside quiet, strong and auto
     * leaves the button unchanged.
     */
    private void setCleanMode() {
        Logger.i("mop================" + cleanMode);


        if (CHARGE_STATE_BACKCHARGE.equals(initChargeState) || CHARGE_STATE_CHARGE.equals(initChargeState) || CHARGE_STATE_FULLCHARGE.equals(initChargeState)) {

            if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_QUIET)) {
                setCleanmode(R.mipmap.pc_m7_fj_no, getResources().getString(R.string.pc_quiet_mode));
            } else if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_STRONG)) {
                setCleanmode(R.mipmap.pc_m7_fj_d_no, getResources().getString(R.string.pc_lds_strong_mode));
            } else if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_AUTO)) {
                setCleanmode(R.mipmap.pc_m7_fj_x_no, getResources().getString(R.string.pc_standard_mode));
            }

            return;
        }

        if (mop != null && mop == 1) {
            if (cleanMode != null && cleanMode == 1) {
                if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_QUIET)) {
                    setCleanmode(R.mipmap.pc_m7_fj_no, getResources().getString(R.string.pc_quiet_mode));
                } else if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_STRONG)) {
                    setCleanmode(R.mipmap.pc_m7_fj_d_no, getResources().getString(R.string.pc_lds_strong_mode));
                } else if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_AUTO)) {
                    setCleanmode(R.mipmap.pc_m7_fj_x_no, getResources().getString(R.string.pc_standard_mode));
                }
            } else {
                if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_QUIET)) {
                    setCleanmode(R.mipmap.icon_anjing, getResources().getString(R.string.pc_quiet_mode));
                } else if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_STRONG)) {
                    setCleanmode(R.mipmap.icon_qiangli, getResources().getString(R.string.pc_lds_strong_mode));
                } else if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_AUTO)) {
                    setCleanmode(R.mipmap.icon_biaozhun, getResources().getString(R.string.pc_standard_mode));
                }
            }
        } else {
            if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_QUIET)) {
                setCleanmode(R.mipmap.icon_anjing, getResources().getString(R.string.pc_quiet_mode));
            } else if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_STRONG)) {
                setCleanmode(R.mipmap.icon_qiangli, getResources().getString(R.string.pc_lds_strong_mode));
            } else if (workNoisyMode.equals(RobotMainBottomBar.WORKNOISY_MODE_AUTO)) {
                setCleanmode(R.mipmap.icon_biaozhun, getResources().getString(R.string.pc_standard_mode));
            }
        }

    }

    private void setChargeState(int imgId, String text) {
        img_charge_state.setImageResource(imgId);
        tv_charge_state.setText(text);
    }

    private void setCleanOpenorStop(int imgId, String text) {
        img_clean_openorstop.setImageResource(imgId);
        tv_clean_openorstop.setText(text);
    }

    private void setCleanmode(int imgId, String text) {
        img_clean_mode.setImageResource(imgId);
        tv_clean_mode.setText(text);
    }

    public void setWaterSize(Integer waterSize) {
        this.waterSize = waterSize;
    }

    /**
     * Receives the commands from the bar's click handlers: SENDCHARGE_* codes, SENDWORK_* codes, a
     * WORKNOISY_MODE_* string, or a water size of 1 to 3.
     */
    public interface BarOrderOnClickCallback {
        //充电
        void onChargeState(int state);

        //工作噪音状态
        void onWorkNoisyState(int state);

        //工作噪音模式
        void onWorkNoisyMode(String mode);

        //更多设置
        void onMoreSetting();

        void onWaterSize(Integer waterSize);
    }
}
