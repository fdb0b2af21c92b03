/*
 * A phone screen for steering a cleaning robot by hand and changing its settings. The four arrow
 * buttons only set volatile touch-state fields. A single-thread scheduled executor reads those
 * fields every 50 ms and sends the matching control packet through DeviceManager. Status replies
 * arrive in onSocketBack, are merged into one SweepStatus, and drive refreshStatus, which redraws
 * the status text, the start/pause icon and the wind and water icons. The wind and water popups,
 * the charge button and the start/pause button send their own packets, and most of them first show
 * a loading spinner that the next status reply dismisses. The timer is started in onStart and
 * stopped in onStop.
 */
package com.aliyun.iot.ilop.demo.morefunction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.login.bean.UserData;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketPackageManager;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketRequest;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResHelper;
import com.aliyun.iot.ilop.demo.network.socketconnect.SocketResponse;
import com.aliyun.iot.ilop.demo.network.socketudpconnect.SocketUdpClient;
import com.aliyun.iot.ilop.demo.util.ImmersionBarUtils;
import com.aliyun.iot.ilop.demo.util.TextViewUtils;
import com.aliyun.iot.ilop.demo.util.WifiFunction;
import com.hjq.toast.ToastUtils;
import com.ldrobot.control.base.BaseActivity;
import com.ldrobot.control.base.MyApplication;
import com.ldrobot.control.base.newpop.ControlWaterAttachPopup1;
import com.ldrobot.control.base.newpop.ControlWindAttachPopup1;
import com.ldrobot.control.base.newpop.MyPopupWindow;
import com.ldrobot.control.base.pop.IPopuClickLisenter;
import com.ldrobot.control.device.DeviceManager;
import com.ldrobot.control.javabean.RControlBean;
import com.ldrobot.control.javabean.SweepStatus;
import com.ldrobot.control.utils.DeviceStatusUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Listens for touches on the four arrow buttons, and receives device replies through onSocketBack
 * as a SocketResListener.
 */
public class ControlActivity extends BaseActivity implements View.OnTouchListener, SocketResHelper.SocketResListener {
    public static final int POINT_TAG = 103;
    /**
     * Result code passed to setResult when the back icon is tapped, together with the isPoint flag
     * under the key "isPonit".
     */
    public static final int POINT_DATA_BACK = 104;
    /**
     * Handler message that sends control code 3013 over UDP and reposts itself every 500 ms for as
     * long as mRControlBean is non-null.
     */
    private static final int UDP_SKIP = 105;
    /**
     * Handler message posted 1 s after the latest back-arrow press; it ends the short-press window
     * by clearing clickSkip and isShortPress.
     */
    private static final int CLICK_FAST = 106;
    private RControlBean mRControlBean;
    /**
     * Last merged robot status. It stays null until the first 20001 reply, and many handlers below
     * either do nothing or fall back to defaults while it is null.
     */
    private SweepStatus mSweepStatus;
    @BindView(R.id.btn_sweep)
    LinearLayout btnSweep;
    //  角色名称    角色状态
    @BindView(R.id.tv_robot_name)
    TextView tvRobotName;
    @BindView(R.id.tv_robot_status)
    TextView tvRobotStatus;
    @BindView(R.id.charge_tv)
    TextView tvCharge;
    /**
     * 控制  前  中  后  左  右
     */
    @BindView(R.id.btn_control_forward)
    ImageButton btnControlForward;
    @BindView(R.id.btn_control_left)
    ImageButton btnControlLeft;
    @BindView(R.id.btn_control_right)
    ImageButton btnControlRight;
    @BindView(R.id.btn_control_back)
    ImageButton btnControlBack;
    @BindView(R.id.control_center_rl)
    RelativeLayout controlCenterRl;
    private boolean isPoint = false;
    /**
     * True while an arrow button is held. It is volatile because the executor thread reads it
     * while the UI thread writes it.
     */
    private volatile boolean mIsControl = false;
    /**
     * Both popups are built on first use and then reused; later level changes reach them through
     * setDatas.
     */
    private MyPopupWindow winkPop, waterPop;
    @BindView(R.id.home_back_iv)
    ImageView homeBackIv;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.tag_rl)
    RelativeLayout tagRl;
    @BindView(R.id.wind_tv)
    TextView windTv;
    @BindView(R.id.water_tv)
    TextView waterTv;
    @BindView(R.id.btn_start_sweep)
    ImageView btnStartSweep;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;
    private long mMapId;
    private DeviceManager deviceManager;
    private String mProductKey;
    /**
     * Set to true only when the status mode is "charge", and cleared when the forward, left or
     * right arrow is released.
     */
    private boolean isCharge;
    private SocketUdpClient mSocketUdpClient;
    /**
     * Command code of the arrow being held: 3005 forward, 3006 back, 3007 left, 3008 right. The
     * timer sends whichever value it holds on each tick.
     */
    private volatile int mControlType;
    /**
     * Number of back-arrow commands already sent on the long-press path. The timer stops sending
     * once it passes 4, so each long press sends at most five back commands.
     */
    private volatile int longPressNum;
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * Selects which timer path sends. True means the tap path, capped by clickSkip; false means
     * the long-press path, capped by longPressNum.
     */
    private volatile boolean isShortPress;
    /**
     * Time at which the back arrow was pressed, used to tell a tap (under 1000 ms) from a hold.
     */
    private long donwTime;
    /**
     * Count of back-arrow presses inside the current 1 s window. Three quick taps push it to 3,
     * and tap sends stop until CLICK_FAST resets it.
     */
    private volatile int clickSkip;
    private ControlWindAttachPopup1 mControlWindAttachPopup1;
    private ControlWaterAttachPopup1 mControlWaterAttachPopup1;
    /**
     * Gear list passed to the water popup when it is built.
     */
    private String mWaterSpeedGearsNumber = "0,1,2,3";
    private UserData mUserData;
    private int windLevel;

    /**
     * Receives messages posted on the base class's mHandler on the UI thread.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case CLICK_FAST:
                clickSkip = 0;
                isShortPress = false;
                break;
            case UDP_SKIP:
                if (mRControlBean != null) {
                    mSocketUdpClient.send(SocketPackageManager.setControl(mUserData.getNowSn(), 3013), mRControlBean.getIp(), mRControlBean.getPort());
                    // Reposting from inside its own case turns this message into a 500 ms loop.
                    mHandler.sendEmptyMessageDelayed(UDP_SKIP, 500);
                }
                break;
        }
    }

    /**
     * setLayout runs before ButterKnife.bind so the bound views exist. The wind button starts
     * disabled and is enabled only when a status shows the "curpoint" sub-mode.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setLayout(R.layout.activity_control);
        ButterKnife.bind(this);
        ImmersionBarUtils.setImmersionBar(this);
        btnControlForward.setOnTouchListener(this);
        btnControlBack.setOnTouchListener(this);
        btnControlLeft.setOnTouchListener(this);
        btnControlRight.setOnTouchListener(this);
        tagRl.setVisibility(View.GONE);
        moreIv.setVisibility(View.GONE);
        windTv.setEnabled(false);
        windTv.setClickable(false);

    }

    /**
     * Loads the logged-in user's data, creates the DeviceManager used for every send, then
     * requests the device status. The spinner shown here is dismissed when the 20001 reply reaches
     * onSocketBack.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mUserData = MyApplication.getMyApplication().getUserData();
        deviceManager = new DeviceManager(this);
        mProductKey = getIntent().getStringExtra(MoreFunctionActivity.PRODUCT_KEY);
        tvRobotName.setText(mUserData.getMachineName());
        String connectionWifi = new WifiFunction(this).getConnectionWifi();
        // The network check runs only if a status is already held. The stored BSSID is wrapped in
        // double quotes before it is compared with the connected Wi-Fi string.
        if (mSweepStatus != null && !connectionWifi.equals("\"" + mSweepStatus.getWIFI_AP_BSSID() + "\"")) {
            ToastUtils.show(getString(R.string.control_net_tip));
        }
        showLoadingProgress();
        deviceManager.sendMsg(SocketPackageManager.getDeviceStatus(mUserData.getNowSn()));
    }

    /**
     * Applies the offline look, then starts the 50 ms control loop. onStop shuts that loop down,
     * so no drive packets go out while the screen is not visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        setOnlineStatus();
        startControlTimer();

    }

    @Override
    public void onStop() {
        super.onStop();
        stopControlTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * An open popup takes any key first, the water popup before the wind popup. The method then
     * returns without calling the base class, so the key closes the popup and does not leave the
     * screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (waterPop != null && waterPop.isShowing()) {
            waterPop.dismiss();
            return false;
        }
        if (winkPop != null && winkPop.isShowing()) {
            winkPop.dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Disconnects the UDP client if one exists. Any exception is printed and swallowed so teardown
     * still completes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImmersionBarUtils.destroyImmersion(this);
        try {
            if (mSocketUdpClient != null) {
                mSocketUdpClient.disconnect();
                mSocketUdpClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * ButterKnife routes taps on these five views here. The arrow buttons are not in this list;
     * they are handled in onTouch.
     */
    @OnClick({R.id.btn_sweep, R.id.charge_tv, R.id.wind_tv, R.id.home_back_iv, R.id.water_tv})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.water_tv:
                // The water popup opens only when the status reports a mop attached (getMop() ==
                // 1); otherwise a toast asks the user to fit the water box.
                if (mSweepStatus != null && mSweepStatus.getMop() == 1) {
                    showWaterPop(v);
                } else {
                    ToastUtils.show(getString(R.string.fix_water_box));
                }
                break;
            case R.id.home_back_iv:
                Intent intent = new Intent();
                intent.putExtra("isPonit", isPoint);
                setResult(POINT_DATA_BACK, intent);
                finish();
                break;
            // Start/pause toggle for spot cleaning. Paused in "curpoint" resumes, sweeping in
            // "curpoint" pauses, and any other state, or no status yet, starts a fresh spot clean.
            // For example, a "pause" with sub-mode "area" starts a new spot clean and does not
            // resume the area run.
            case R.id.btn_sweep:
                if (!mUserData.isOnline()) {
                    ToastUtils.show(getString(R.string.device_offline));
                    return;
                }
                if (mSweepStatus != null) {
                    if ("pause".equals(mSweepStatus.getMode())) {
                        if ("curpoint".equals(mSweepStatus.getSubMode())) {
                            deviceManager.continueDevice();
                        } else {
                            startPointClean();
                        }
                    } else if ("sweep".equals(mSweepStatus.getMode()) && "curpoint".equals(mSweepStatus.getSubMode())) {
                        deviceManager.pauseDevice();
                    } else {
                        startPointClean();
                    }
                } else {
                    startPointClean();
                }
                break;
            case R.id.wind_tv:
                // The wind level comes from the stored status and is used only when the popup is
                // first built; later levels reach the popup through refreshWindState.
                int mWindLevel1 = 0;
                if (mSweepStatus != null) {
                    mWindLevel1 = mSweepStatus.getWindPower();
                }
                if (winkPop == null) {
                    mControlWindAttachPopup1 = new ControlWindAttachPopup1(this, mWindLevel1);
                    mControlWindAttachPopup1.setIPopuLisenter(new IPopuClickLisenter() {

                        @Override
                        public void onClick(View view) {
                            // Maps the tapped row to a wind mode string. The packet carries only
                            // the mode, and level only decides whether to send: the level-0 row
                            // leaves level at 0, so nothing is sent.
                            String mode = "quiet";
                            int id = view.getId();
                            int level = 0;
                            if (id == R.id.wind_lv0_ll) {
                                mode = "mop";
                            } else if (id == R.id.wind_lv1_ll) {
                                mode = "quiet";
                                level = 1;
                            } else if (id == R.id.wind_lv2_ll) {
                                mode = "auto";
                                level = 2;
                            } else if (id == R.id.wind_lv3_ll) {
                                mode = "strong";
                                level = 3;
                            } else if (id == R.id.wind_lv4_ll) {
                                level = 4;
                            }
                            if (level != 0) {
                                showLoadingProgress();
                                deviceManager.sendMsg(SocketPackageManager.setWindPower(mUserData.getNowSn(), mode));
                            }
                        }
                    });
                    winkPop = new MyPopupWindow(ControlActivity.this).getPopupWindow(mControlWindAttachPopup1);
                }
                winkPop.showPopView(v, mControlWindAttachPopup1, 0);
                break;
            case R.id.charge_tv:
                // Ignored while the robot is charging or fully charged, or before any status
                // arrives. During "backcharge" the tap stops the return to the dock; in every
                // other mode it sends charge.
                if (mSweepStatus != null && !"charge".equals(mSweepStatus.getMode()) && !"fullcharge".equals(mSweepStatus.getMode())) {
                    showLoadingProgress();
                    if ("findchargerpause".equals(mSweepStatus.getMode())) {
                        deviceManager.charge();
                    } else if ("backcharge".equals(mSweepStatus.getMode())) {
                        deviceManager.chargeStop();
                    } else {
                        deviceManager.charge();
                    }
                }
                break;
        }
    }

    /**
     * Sends a single manual-control packet; the timer's long-press path uses it.
     */
    private void sendCtrl(int type) {
        deviceManager.sendMsg(SocketPackageManager.setControl(mUserData.getNowSn(), type));
    }

    /**
     * Builds one compound instruction whose parts run in list order: stop, optionally set wind to
     * "auto", set path type 1, then control 3001. Wind is added only when the stored wind power is
     * 0, which refreshWindState also stores for "mop" and unknown noise values.
     */
    private void startPointClean() {
        ArrayList<SocketRequest> mSocketRequests1 = new ArrayList<>();
        mSocketRequests1.add(SocketPackageManager.getPauseSocketRequest(mUserData.getNowSn(), "stop"));
        if (mSweepStatus != null && mSweepStatus.getWindPower() == 0) {
            mSocketRequests1.add(SocketPackageManager.getWindPowerSocketRequest(mUserData.getNowSn(), "auto"));
        }
        mSocketRequests1.add(SocketPackageManager.getRobotSocketRequest(mUserData.getNowSn(), "setPathType", 1));
        mSocketRequests1.add(SocketPackageManager.getControlSocketRequest(mUserData.getNowSn(), 3001));
        deviceManager.sendMsg(SocketPackageManager.setCompoundInstruction(mUserData.getNowSn(), mSocketRequests1));
    }

    /**
     * Builds the water popup once, starting at the current water level. Each tap sends
     * setWaterPump with a level from 0 to 4.
     */
    private void showWaterPop(View v) {
        int mWaterLevel = 0;
        if (mSweepStatus != null) {
            mWaterLevel = mSweepStatus.getWater();
        }
        if (waterPop == null) {
            mControlWaterAttachPopup1 = new ControlWaterAttachPopup1(this, mWaterLevel, mWaterSpeedGearsNumber);
            mControlWaterAttachPopup1.setIPopuLisenter(new IPopuClickLisenter() {

                @Override
                public void onClick(View view) {
                    int level = 0;
                    // The level rows in this popup use the wind_lv ids. Any id not listed leaves
                    // level at 0, which sends pump level 0.
                    switch (view.getId()) {
                        case R.id.water_off_ll:
                            level = 0;
                            break;
                        case R.id.wind_lv1_ll:
                            level = 1;
                            break;
                        case R.id.wind_lv2_ll:
                            level = 2;
                            break;
                        case R.id.wind_lv3_ll:
                            level = 3;
                            break;
                        case R.id.wind_lv4_ll:
                            level = 4;
                            break;
                    }
                    showLoadingProgress();
                    deviceManager.sendMsg(SocketPackageManager.setRobot(mUserData.getNowSn(), "setWaterPump", level));
                }
            });
            waterPop = new MyPopupWindow(ControlActivity.this).getPopupWindow(mControlWaterAttachPopup1);
        }
        waterPop.showPopView(v, mControlWaterAttachPopup1, 0);
    }

    /**
     * Reads the field mSweepStatus rather than the argument, so the merged status is what gets
     * drawn. isShowWindState forces a wind-icon redraw even when the status does not flag a wind
     * change.
     */
    private void refreshStatus(SweepStatus s, boolean isShowWindState) {
        if (mSweepStatus == null) {
            return;
        }
        // Resets the charge label to its default each time, so only the charge, backcharge and
        // findchargerpause modes below replace it.
        tvCharge.setText(R.string.backcharge);
        if (mSweepStatus.getMode() != null) {
            switch (mSweepStatus.getMode()) {
                case "charge":
                    isCharge = true;
                    tvRobotStatus.setText(R.string.homepage_robot_status_charge);
                    tvCharge.setText(R.string.homepage_robot_status_charge);
                    break;
                case "fullcharge":
                    tvRobotStatus.setText(R.string.homepage_robot_status_fullcharge);
                    break;
                case "sweep":
                    tvRobotStatus.setText(R.string.homepage_robot_status_sweep);
                    if (mSweepStatus.getSubMode() == null) {
                        break;
                    }
                    // With a mop attached, clean mode 1 and path type 1, this text wins. The break
                    // leaves the mode switch and skips the sub-mode texts below.
                    if (mSweepStatus.getMop()==1){
                        if (mSweepStatus.getCleanMode()==1){
                            if (mSweepStatus.getPathType()==1){
                                tvRobotStatus.setText(R.string.homepage_robot_status_mop_y);
                                break;
                            }
                        }
                    }
                    switch (mSweepStatus.getSubMode()) {
                        case "smartArea":
                            switch (mSweepStatus.getCleanMode()) {
                                case 0:
                                    tvRobotStatus.setText(R.string.homepage_smart_area);
                                    break;
                                case 1:
                                    tvRobotStatus.setText(R.string.homepage_smart_area_mop);
                                    break;
                                case 2:
                                    tvRobotStatus.setText(R.string.homepage_smart_area_mop_and_sweep);
                                    break;
                                default:
                                    tvRobotStatus.setText(R.string.homepage_smart_area);
                                    break;
                            }
                            break;
                        case "total":
                            switch (mSweepStatus.getCleanMode()) {
                                case 0:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_sweep_totla);
                                    break;
                                case 1:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_mop_totla);
                                    break;
                                case 2:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_mop_and_sweep);
                                    break;
                                default:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_sweep_totla);
                                    break;
                            }
                            break;
                        case "smart":
                            switch (mSweepStatus.getCleanMode()) {
                                case 0:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_sweep_totla);
                                    break;
                                case 1:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_mop_totla);
                                    break;
                                case 2:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_mop_and_sweep);
                                    break;
                                default:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_sweep_totla);
                                    break;
                            }
                            break;
                        case "area":
                            switch (mSweepStatus.getCleanMode()) {
                                case 0:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_sweep_area);
                                    break;
                                case 1:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_mop_area);
                                    break;
                                case 2:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_point_mop_and_sweep_area);
                                    break;
                                default:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_sweep_area);
                                    break;
                            }
                            break;
                        case "curpoint":
                            // Spot cleaning is the only case that enables the wind button. Once
                            // enabled, nothing in this class disables it again.
                            tvRobotStatus.setText(R.string.homepage_robot_status_sweep_local);
                            windTv.setEnabled(true);
                            windTv.setClickable(true);
                            if (isShowWindState) {
                                refreshWindState();
                            }
                            break;
                        case "point":
                            switch (mSweepStatus.getCleanMode()) {
                                case 0:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_sweep_point);
                                    break;
                                case 1:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_mop_point);
                                    break;
                                case 2:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_point_mop_and_sweep_piont);
                                    break;
                                default:
                                    tvRobotStatus.setText(R.string.homepage_robot_status_sweep_point);
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case "mop":
                    tvRobotStatus.setText(R.string.homepage_robot_status_mop);
                    if (mSweepStatus.getSubMode() == null) {
                        break;
                    }
                    switch (mSweepStatus.getSubMode()) {
                        case "smartArea":
                            tvRobotStatus.setText(getString(R.string.homepage_smart_area));
                            break;
                        case "total":
                            tvRobotStatus.setText(R.string.homepage_robot_status_mop_totla);
                            break;
                        case "smart":
                            tvRobotStatus.setText(getString(R.string.homepage_robot_status_sweep_totla));
                            break;
                        case "area":
                            tvRobotStatus.setText(R.string.homepage_robot_status_mop_area);
                            break;
                        case "curpoint":
                            tvRobotStatus.setText(R.string.homepage_robot_status_sweep_point);
                            break;
                        case "point":
                            tvRobotStatus.setText(R.string.homepage_robot_status_mop_point);
                            break;
                        default:
                            break;
                    }
                    break;
                case "rfctrl":
                    tvRobotStatus.setText(R.string.homepage_robot_status_control);
                    break;
                case "backcharge":
                    tvRobotStatus.setText(R.string.homepage_robot_status_backcharge);
                    tvCharge.setText(R.string.homepage_robot_status_backcharge);
                    if (mSweepStatus.getSubMode() == null) {
                        break;
                    }
                    switch (mSweepStatus.getSubMode()) {
                        case "total":
                            tvRobotStatus.setText(getResources().getText(R.string.homepage_robot_status_backcharge));
                            break;
                        case "area":
                            tvRobotStatus.setText(getResources().getText(R.string.homepage_robot_status_backcharge));
                            break;
                        case "curpoint":
                            tvRobotStatus.setText(getResources().getText(R.string.homepage_robot_status_backcharge));
                            break;
                        case "point":
                            tvRobotStatus.setText(getResources().getText(R.string.homepage_robot_status_backcharge));
                            break;
                        default:
                            break;
                    }
                    break;
                case "dormant":
                    tvRobotStatus.setText(R.string.homepage_robot_status_dormant);
                    break;
                case "pause":
                    tvRobotStatus.setText(R.string.homepage_robot_status_pause);
                    break;
                case "fault":
                    tvRobotStatus.setText(R.string.homepage_robot_status_fault);
                    break;
                case "idle":
                    tvRobotStatus.setText(R.string.homepage_robot_status_idle);
                    break;
                case "findchargerpause":
                    tvRobotStatus.setText(R.string.homepage_robot_status_findchargerpause);
                    tvCharge.setText(R.string.homepage_robot_status_findchargerpause);
                    break;
                default:
                    break;
            }
        }

        // Shows the pause icon only in the same state in which btn_sweep sends pause, so the icon
        // matches what the next tap will do.
        if ("sweep".equals(mSweepStatus.getMode()) && "curpoint".equals(mSweepStatus.getSubMode())) {
            btnStartSweep.setImageResource(R.drawable.ali_homepage_pause);
        } else {
            btnStartSweep.setImageResource(R.drawable.go_start);
        }

        // Redraws the wind icon when the merged status flags a wind update, or on the first status
        // reply (isInit passed in by onSocketBack).
        if (mSweepStatus.isHasUpdateWind() || isShowWindState) {
            Log.i("123dddd", mSweepStatus.isHasUpdateWind() + "--" + isShowWindState);
            refreshWindState();
        }

        // Water levels 0 to 4 use a colored icon when a mop is attached and a gray one otherwise.
        // Any other value leaves the current icon unchanged.
        int mWaterLevel = mSweepStatus.getWater();
        switch (mWaterLevel) {
            case 0:
                if (mSweepStatus.getMop()==1){
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_off_selector, 1);
                }else {
                    TextViewUtils.setTextViewDrawable(this,waterTv,R.drawable.water_off_select_gray,1);
                }
                break;
            case 1:
                if (mSweepStatus.getMop()==1){
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv1_selector, 1);
                }else {
                    TextViewUtils.setTextViewDrawable(this,waterTv,R.drawable.water_lv1_select_gray,1);
                }
                break;
            case 2:
                if (mSweepStatus.getMop()==1){
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv2_selector, 1);
                }else {
                    TextViewUtils.setTextViewDrawable(this,waterTv,R.drawable.water_lv2_select_gray,1);
                }
                break;
            case 3:
                if (mSweepStatus.getMop()==1){
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv3_selector, 1);
                }else {
                    TextViewUtils.setTextViewDrawable(this,waterTv,R.drawable.water_lv3_select_gray,1);
                }
                break;
            case 4:
                if (mSweepStatus.getMop()==1){
                    TextViewUtils.setTextViewDrawable(this, waterTv, R.drawable.water_lv4_selector, 1);
                }else {
                    TextViewUtils.setTextViewDrawable(this,waterTv,R.drawable.water_lv4_select_gray,1);
                }
                break;
            default:
                break;
        }
        // A value of -1 skips the sync below. With a mop attached, the popup selection follows the
        // robot; without one, an open water popup is closed.
        if (mWaterLevel != -1) {
            if (mSweepStatus.getMop() == 1) {
                if (mControlWaterAttachPopup1 != null) {
                    mControlWaterAttachPopup1.setDatas(mWaterLevel);
                }
            }else {
                if (waterPop != null && waterPop.isShowing()) {
                    waterPop.dismiss();
                }
            }
        }
    }

    /**
     * Turns the workNoisy string into a level: mop 0, quiet 1, auto 2, strong 3, anything else -1.
     * It needs mSweepStatus and getWorkNoisy() to be non-null, since a switch on a null String
     * throws a NullPointerException.
     */
    private void refreshWindState() {
        int mWindLevel = 0;
        switch (mSweepStatus.getWorkNoisy()) {
            case "mop":
                mWindLevel = 0;
                break;
            case "quiet":
                mWindLevel = 1;
                break;
            case "auto":
                mWindLevel = 2;
                break;
            case "strong":
                mWindLevel = 3;
                break;
            default:
                mWindLevel = -1;
                break;
        }
        switch (mWindLevel) {
            case 0:
                // The colored icon appears only during spot cleaning, matching when the wind
                // button is enabled; other modes get the gray version.
                if ("curpoint".equals(mSweepStatus.getSubMode())) {
                    TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv0_selector, 1);
                } else {
                    TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv0_nor_gray, 1);
                }
                break;
            case 1:
                if ("curpoint".equals(mSweepStatus.getSubMode())) {
                    TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv1_selector, 1);
                } else {
                    TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv1_nor_gray, 1);
                }
                break;
            case 2:
                if ("curpoint".equals(mSweepStatus.getSubMode())) {
                    TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv2_selector, 1);
                } else {
                    TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv2_nor_gray, 1);
                }
                break;
            case 3:
                if ("curpoint".equals(mSweepStatus.getSubMode())) {
                    TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv3_selector, 1);
                } else {
                    TextViewUtils.setTextViewDrawable(this, windTv, R.drawable.wind_lv3_nor_gray, 1);
                }
                break;
            default:
                // unknown noise level is stored as level 0
                mWindLevel = 0;
                break;
        }
        // Writes the level back into the status, where btn_sweep and startPointClean read it. For
        // example, an unknown noise value becomes -1, then 0, so the next spot clean also sends
        // wind "auto".
        mSweepStatus.setWindPower(mWindLevel);
        if (mControlWindAttachPopup1 != null) {
            mControlWindAttachPopup1.setDatas(mWindLevel);
        }
    }

    /**
     * Only the offline case changes anything. Coming back online does not undo these settings
     * here; they change only when later status refreshes redraw them.
     */
    private void setOnlineStatus() {
        if (!mUserData.isOnline()) {
            tvRobotStatus.setText(R.string.device_offline);
            btnSweep.setClickable(false);
            btnStartSweep.setImageResource(R.drawable.go_start);
            btnControlForward.setImageResource(R.drawable.view_homepage_control_1);
            btnControlBack.setImageResource(R.drawable.view_homepage_control_1);
            btnControlLeft.setImageResource(R.drawable.view_homepage_control_1);
            btnControlRight.setImageResource(R.drawable.view_homepage_control_1);
        }
    }

    /**
     * Touches are ignored until a status exists. The method always returns true so the button
     * keeps receiving MOVE and UP for the same gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mSweepStatus == null) {
            return true;
        }
        switch (v.getId()) {
            case R.id.btn_control_forward:
                switch (event.getAction()) {
                    // DOWN falls through into MOVE. Forward, left and right therefore run on the
                    // long-press path from the first event, and because longPressNum is reset on
                    // every move and the timer increments it only for 3006, they send every 50 ms
                    // until release.
                    case MotionEvent.ACTION_DOWN:
                        controlCenterRl.setBackgroundResource(R.drawable.control_center_forward);
                        btnControlForward.setImageResource(R.drawable.control_up_select);
                        // fall through: pressing also starts the control
                    case MotionEvent.ACTION_MOVE:
                        longPressNum = 0;
                        isShortPress = false;
                        mIsControl = true;
                        mControlType = 3005;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Clearing mIsControl is what stops the timer from sending; the timer is
                        // never cancelled on release.
                        mIsControl = false;
                        isCharge = false;
                        controlCenterRl.setBackgroundResource(R.drawable.control_center_bg);
                        btnControlForward.setImageResource(R.drawable.control_up);
                        break;
                }
                break;
            case R.id.btn_control_back:
                switch (event.getAction()) {
                    // Back starts on the tap path. Each press counts in clickSkip and pushes the
                    // CLICK_FAST reset to 1 s after the latest press.
                    case MotionEvent.ACTION_DOWN:
                        controlCenterRl.setBackgroundResource(R.drawable.control_center_back);
                        btnControlBack.setImageResource(R.drawable.control_down_select);
                        donwTime = System.currentTimeMillis();
                        longPressNum = 0;
                        clickSkip++;
                        mIsControl = true;
                        mControlType = 3006;
                        isShortPress = true;
                        mHandler.removeMessages(CLICK_FAST);
                        mHandler.sendEmptyMessageDelayed(CLICK_FAST, 1000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moving past 1000 ms after the press switches to the long-press path. For
                        // example, holding for 1.5 s sends on every tick during the first second,
                        // then the long-press path sends five more commands (longPressNum 0 to 4)
                        // and goes quiet until the next press.
                        if (System.currentTimeMillis() - donwTime < 1000) {
                            isShortPress = true;
                        } else {
                            isShortPress = false;
                        }
                        mIsControl = true;
                        mControlType = 3006;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mIsControl = false;
                        controlCenterRl.setBackgroundResource(R.drawable.control_center_bg);
                        btnControlBack.setImageResource(R.drawable.control_down);
                        break;
                }
                break;
            case R.id.btn_control_left:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        controlCenterRl.setBackgroundResource(R.drawable.control_center_left);
                        btnControlLeft.setImageResource(R.drawable.control_left_select);
                        // fall through: pressing also starts the control
                    case MotionEvent.ACTION_MOVE:
                        longPressNum = 0;
                        isShortPress = false;
                        mIsControl = true;
                        mControlType = 3007;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mIsControl = false;
                        isCharge = false;
                        controlCenterRl.setBackgroundResource(R.drawable.control_center_bg);
                        btnControlLeft.setImageResource(R.drawable.control_left);
                        break;
                }
                break;
            case R.id.btn_control_right:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        controlCenterRl.setBackgroundResource(R.drawable.control_center_right);
                        btnControlRight.setImageResource(R.drawable.control_right_select);
                        // fall through: pressing also starts the control
                    case MotionEvent.ACTION_MOVE:
                        longPressNum = 0;
                        isShortPress = false;
                        mIsControl = true;
                        mControlType = 3008;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mIsControl = false;
                        isCharge = false;
                        controlCenterRl.setBackgroundResource(R.drawable.control_center_bg);
                        btnControlRight.setImageResource(R.drawable.control_right);
                        break;
                }
                break;
        }
        return true;
    }

    /**
     * Shuts down any previous executor first so two loops never send at once. Ticks run on a
     * worker thread, start immediately, and wait 50 ms after each run ends.
     */
    public void startControlTimer() {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // The tap path sends while no more than two quick presses have been counted. The
                // long-press path sends while longPressNum is 4 or less, and only the back command
                // increments it.
                if (isShortPress) {
                    if (clickSkip <= 2 && mIsControl) {
                        deviceManager.sendMsg(SocketPackageManager.setControl(mUserData.getNowSn(), mControlType));
                    }
                } else {
                    if (longPressNum <= 4 && mIsControl) {
                        if (mControlType == 3006) {
                            longPressNum++;
                        }
                        sendCtrl(mControlType);
                    }
                }
            }
        }, 0, 50, TimeUnit.MILLISECONDS);
    }


    /**
     * shutdown lets a tick that is already running finish but starts no new ones. Clearing the
     * field lets startControlTimer build a fresh executor.
     */
    public void stopControlTimer() {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }

    /**
     * True until the first status reply is handled; it makes that first refresh draw the wind
     * state.
     */
    private boolean isInit = true;

    @Override
    public void onSocketBack(SocketResponse response) {
        if (response == null) {
            return;
        }
        switch (response.getInfoType()) {
            case 20001:
                dismissLoadingProgress();
                SweepStatus resSweepStatus = SocketPackageManager.responseDataToObject(response.getData(), SweepStatus.class);
                // The first reply is stored as is, and later replies are merged into the held
                // status through updateSweepStaus before reset2Zero runs on the result.
                if (mSweepStatus == null) {
                    mSweepStatus = resSweepStatus;
                } else {
                    mSweepStatus = DeviceStatusUtils.updateSweepStaus(mSweepStatus, resSweepStatus);
                }
                mSweepStatus = DeviceStatusUtils.reset2Zero(mSweepStatus);
                // isInit is passed before it is cleared, so only the first reply forces the wind
                // redraw.
                refreshStatus(resSweepStatus, isInit);
                if (isInit) {
                    isInit = false;
                }
                dismissLoadingProgress();
                // Runs after the refresh so the offline texts and icons override anything
                // refreshStatus drew.
                setOnlineStatus();
                break;

            case 21024:
                if (deviceManager != null) {
                    deviceManager.sendMsg(SocketPackageManager.getDeviceStatus(mUserData.getNowSn()));
                }
                break;

        }
    }
}
