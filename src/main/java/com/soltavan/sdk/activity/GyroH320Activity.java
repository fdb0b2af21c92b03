/*
 * Shows a robot's cleaning map and sends it control commands: cleaning modes, stop, return to
 * charge, fan speed and water level. getLayoutId reads the user and device from the intent extras
 * and builds robotStatus. initData then wires the zoomable map to the marker view and binds the
 * device only when the stored login matches the intent's account. Status updates arrive as
 * EventBus events; they are copied into robotStatus, redrawn on the map and then applied to the
 * controls by refreshUi. Commands go to ExecutorUtils inside callback objects, and the sliding
 * panels share one TaskGuard so only one animation runs at a time.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soltavan.sdk.DeviceInfo;
import com.soltavan.sdk.UserInfo;
import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.constants.AppConstants;
import com.soltavan.sdk.constants.RobotCommand;
import com.soltavan.sdk.constants.RobotCommand2;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.RobotStatusTracker;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.mode.CheckVersionResponse;
import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.mode.GyroBean;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.mode.UpVersionRequestInfo;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.StatusBarHelper;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.utils.VersionCallback;
import com.soltavan.sdk.utils.VersionChecker;
import com.soltavan.sdk.utils.image.ImageLoader;
import com.soltavan.sdk.view.BottomConfirmDialog;
import com.soltavan.sdk.view.GyroCtrlView;
import com.soltavan.sdk.view.GyroMarkView;
import com.soltavan.sdk.view.GyroView;
import com.soltavan.sdk.view.photoview.MarkerMatrixUpdater;
import com.soltavan.sdk.view.photoview.MatrixChangeListener;
import com.soltavan.sdk.view.photoview.OnLoadListener;
import com.soltavan.sdk.view.photoview.PhotoTapListener;
import com.soltavan.sdk.view.ywvisual.TaskGuard;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for every control button, and as the VersionCallback that receives
 * the result of the firmware check started in requestVersionUpgrade.
 */
public class GyroH320Activity extends BaseActivity implements View.OnClickListener,VersionCallback {

    String thingName;
    TextView areaText;
    private TextView powerText;
    private TextView timeText;

    private TextView autoText;
    private TextView spotText;
    private TextView edgeText;

    private TextView stopText;
    private TextView backButton;

    private GyroCtrlView ctrlView;
    private View showCtrlView;
    private View parentCtrlView;

    private TextView strongText;

    TextView moppingText;

    TextView fanModeText;
    private TextView fanCloseText;
    private TextView fanQuietText;
    private TextView fanStrongText;
    private TextView fanNormalText;


    private RadioButton waterOffButton;
    private RadioButton waterOneButton;
    private RadioButton waterTwoButton;
    private RadioButton waterThreeButton;
    private RadioGroup waterTankGroup;

    View waterArrowsView;
    ImageView fanArrowsView;
    private View fanLayout;
    private View waterTankLayout;

    private View networkView;
    private TextView notWorkText;

    private View buttonLayout;

    private ImageLoader imageLoader;


    private UserInfo userInfo;
    AwsRobotStatus robotStatus;
    private LoginResultInfo loginInfo;
    private DeviceInfo deviceInfo;
    private String deviceId;

    GyroView gyroView;
    GyroMarkView markView;

    /**
     * Carries timeoutRunnable; onPause removes everything posted here.
     */
    Handler handler = new Handler();

    /**
     * Local toggle for the strong button, not read from robotStatus: 0 means the next click sends
     * strong, 1 means it sends normal.
     */
    private int fanSpeedState;


    /**
     * Runs refreshRunnable through scheduleRefresh; onStop clears it.
     */
    private Handler delayHandler = new Handler();

    OnLoadListener photoAttacher; // 图片缩放

    private int scrollDx = 0;
    private int scrollDy = 0;

    private boolean initialized = true;

    private int modeIndex = 0;

    /**
     * Becomes true once the mark view has a map bitmap and imageLoader exists. After that,
     * updateClearTime stops calling updateMapReady.
     */
    boolean mapBitmapReady = false;

    private boolean enabledFlag = true;

    private boolean visibleFlag = true;

    private VersionChecker versionUpgrader;

    /**
     * While true, refreshUi leaves the title text unchanged.
     */
    boolean titleLocked = false;

    private MatrixChangeListener matrixListener = new PhotoMatrixListener(this);

    /**
     * Shared by every fan and water click. Each click clears it before adding its one key, so only
     * that key is sent.
     */
    HashMap<String, Object> commandParams = new HashMap<>();

    /**
     * Posted to markView in initData so it runs on the UI thread after the work already queued for
     * that view.
     */
    private Runnable initMarkRunnable = new InitMarkTask(this);
    /**
     * Runs the firmware version check only for an online admin with a login, and only when
     * UserInfoStore does not report this thing as bound. The answer comes back asynchronously
     * through onSuccess or onFail. versionUpgrader is created in initData, which runs before any
     * status event can reach here.
     */
    private void requestVersionUpgrade() {
        if (robotStatus == null) {
            return;
        }

        if (!robotStatus.isAdmin()) {
            return;
        }
        if (!robotStatus.isOnline()) {
            return;
        }
        if (loginInfo == null) {
            return;
        }
        if (UserInfoStore.getInstance(this)
                .isThingBound(robotStatus.getThing_Name())) {
            return;
        }

        UpVersionRequestInfo info = new UpVersionRequestInfo();
        info.setIdentity_Id(loginInfo.getIdentity_Id());
        info.setThing_Name(robotStatus.getThing_Name());
        info.setAPP_Type(AppConstants.DEVICE_UUID);
        info.setAPP_Version(RobotStatusUtils.getAppVersion(activity));

        versionUpgrader.checkVersion(info);

    }

    private void hideFanPanel(){

       hidePanel(fanLayout);
    }

    private void hideWaterPanel(){


        hidePanel(waterTankLayout);
    }

    /**
     * Stops quietly when no connection manager is available. Otherwise it creates a
     * RobotStatusTracker for this thing without keeping a reference, attaches the click listeners,
     * and subscribes to the thing's updates. The buttons get listeners only on this path.
     */
    private void bindDevice() {

        IotConnectionManager cm = IotConnectionManager.getInstance(this);

        if (null == cm) {
            return;
        }

        new RobotStatusTracker(activity, robotStatus.getThing_Name(),
                robotStatus.getThing_nick_name());

        bindControlListeners();

        cm.subscribeThing(robotStatus.getThing_Name());
    }


    /**
     * Sets mapBitmapReady only when the mark view already has a bitmap and the image loader
     * exists; otherwise the flag stays false and the check runs again next time.
     */
    private void updateMapReady() {

        if (null != markView.getMapBitmap()) {

            if (null != imageLoader) {

                mapBitmapReady = true;
            }
        }

    }


    /**
     * Hides the water panel at once, without animation, so the two option panels never show
     * together.
     */
    private void showFanPanel() {


        if (waterTankLayout != null) {
            waterTankLayout.setVisibility(View.INVISIBLE);
        }
        showPanel(fanLayout);

    }

    private Runnable showWaterRunnable = new ShowWaterPanelTask(this);


    /**
     * Posts showWaterRunnable to the water layout, so it runs after the layout's queued work. It
     * also hides the fan panel instantly before sliding the water panel in.
     */
    private void showWaterPanel() {

        if (null != waterTankLayout) {

            waterTankLayout.post(showWaterRunnable);
        }

        if (null != fanLayout) {
            fanLayout.setVisibility(View.INVISIBLE);
        }

        showPanel(waterTankLayout);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }



    /**
     * Centres the zoomed map on the mid point reported by the mark view. Callers use it only when
     * the first points of a map arrive.
     */
    private void moveToMidpoint() {

        // 将地图中点定位与图片重点对齐
        float[] mid = markView.getMidpointDm();
        photoAttacher.centerOn(mid[0], mid[1]);

    }

    /**
     * autoText, spotText, edgeText, backButton and showCtrlView are used without null checks, so
     * the layout must contain them. The remaining controls are optional.
     */
    public void bindControlListeners() {

        autoText.setOnClickListener(this);
        spotText.setOnClickListener(this);
        edgeText.setOnClickListener(this);

        if (null != stopText) {
            stopText.setOnClickListener(this);
        }
        backButton.setOnClickListener(this);
        // onClick has no branch for this id, so a click on the panel background is taken but sends
        // nothing.
        findViewById(R.id.gyro_parent_ctrl).setOnClickListener(this);
        showCtrlView.setOnClickListener(this);
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);

        ctrlView.setIsAwsRobot(true);
        // Marks the direction control as an AWS robot and routes its callbacks to AwsCtrlListener.
        ctrlView.setOnAwsCtrlListener(new AwsCtrlListener(this));

        if (null != strongText) {
            strongText.setOnClickListener(this);
        }


        if (null != fanModeText) {
            fanModeText.setOnClickListener(this);
        }


        if (null != fanCloseText) {
            fanCloseText.setOnClickListener(this);
        }


        if (null != fanQuietText) {
            fanQuietText.setOnClickListener(this);
        }

        if (null != fanStrongText) {
            fanStrongText.setOnClickListener(this);
        }

        if (null != fanNormalText) {
            fanNormalText.setOnClickListener(this);
        }

        if (null != moppingText) {
            moppingText.setOnClickListener(this);
        }
        if (null != waterOffButton) {

            waterOffButton.setOnClickListener(this);
        }

        if (null != waterOneButton) {
            waterOneButton.setOnClickListener(this);
        }

        if (null != waterTwoButton) {
            waterTwoButton.setOnClickListener(this);
        }
        if (null != waterThreeButton) {
            waterThreeButton.setOnClickListener(this);
        }
    }

    /**
     * Picks the action by view id. Mode, stop and charge buttons send one command string through
     * sendCommand. Fan and water options send a one-entry map keyed "fan_status" or "water_level"
     * through sendCommandMap.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.gyro_txt_auto) {

            sendCommand(RobotCommand.ROBOT_CTRL_MODE_AUTO.commandValue);

        } else if (id == R.id.gyro_txt_spot) {
            sendCommand(RobotCommand.ROBOT_CTRL_MODE_SPOT.commandValue);
        } else if (id == R.id.gyro_txt_edge) {
            sendCommand(RobotCommand.ROBOT_CTRL_MODE_EDGE.commandValue);
        } else if (id == R.id.gyro_txt_stop) {
            sendCommand(RobotCommand.ROBOT_CTRL_CLEAN_STOP.commandValue);
        } else if (id == R.id.gyro_txt_back) {
            sendCommand(RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.commandValue);
        } else if (id == R.id.gyro_showCtrl) {

            // Closes the fan panel instantly, without animation, before the control panel slides
            // in.
            if (null != fanLayout && fanLayout.getVisibility() ==
                    View.VISIBLE) {
                fanLayout.setVisibility(View.GONE);
            }

            showPanel(parentCtrlView);

        } else if (id == R.id.gyro_closeCtrl) {
            hidePanel(parentCtrlView);
        } else if (id == R.id.sw_txt_strong) {

            commandParams.clear();
            // Example: with fanSpeedState 0 the click sends the strong speed and the state becomes
            // 1; the next click sends normal and the state returns to 0.
            RobotCommand command = (fanSpeedState == 0) ? RobotCommand
                    .ROBOT_CTRL_SPEED_STRONG : RobotCommand
                    .ROBOT_CTRL_SPEED_NORMAL;
            commandParams.put("fan_status", command.commandValue);
            fanSpeedState = (fanSpeedState == 0) ? 1 : 0;

            sendCommandMap(commandParams);

        } else if (id == R.id.sw_txt_fen_mode) {
            if (fanLayout == null) {
                return;
            }

            if (fanLayout.getVisibility() == View.VISIBLE) {
                hideFanPanel();
            } else {
                showFanPanel();
            }
        } else if (id == R.id.view_fan_close) {

            // Each fan option closes the panel, sends the speed, and updates the fan icon right
            // away through toSpeedCode instead of waiting for the robot's next status report.
            hideFanPanel();
            commandParams.clear();
            commandParams.put("fan_status",
                    RobotCommand.ROBOT_CTRL_SPEED_STOP.commandValue);

            sendCommandMap(commandParams);

            updateFanIcon(RobotStatusUtils.toSpeedCode(RobotCommand.ROBOT_CTRL_SPEED_STOP.commandValue));

        } else if (id == R.id.view_fan_quiet) {

            hideFanPanel();

            commandParams.clear();
            commandParams.put("fan_status",
                    RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.commandValue);

            sendCommandMap(commandParams);

            updateFanIcon(RobotStatusUtils.toSpeedCode(RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.commandValue));

        } else if (id == R.id.view_fan_strong) {
            hideFanPanel();

            commandParams.clear();
            commandParams.put("fan_status",
                    RobotCommand.ROBOT_CTRL_SPEED_STRONG.commandValue);

            sendCommandMap(commandParams);

            updateFanIcon(RobotStatusUtils.toSpeedCode(RobotCommand.ROBOT_CTRL_SPEED_STRONG.commandValue));

        } else if (id == R.id.view_fan_normal) {
            hideFanPanel();

            commandParams.clear();
            commandParams.put("fan_status",
                    RobotCommand.ROBOT_CTRL_SPEED_NORMAL.commandValue);
            sendCommandMap(commandParams);
            updateFanIcon(RobotStatusUtils.toSpeedCode(RobotCommand.ROBOT_CTRL_SPEED_NORMAL.commandValue));
        } else if (id == R.id.gyro_txt_yun_mopping) {
            if (waterTankLayout == null) {
                return;
            }
            if (waterTankLayout.getVisibility() == View.VISIBLE) {
                hideWaterPanel();
            } else {
                showWaterPanel();


            }
        } else if (id == R.id.gyro_txt_close_water_tank) {


            // Water options only send the level. The mopping icon and radio buttons are updated
            // later, when refreshUi runs on the next status report.
            hideWaterPanel();

            commandParams.clear();
            commandParams.put("water_level",
                    RobotCommand.ROBOT_WATER_TANK_OFF.commandValue);

            sendCommandMap(commandParams);


        } else if (id == R.id.gyro_txt_water_tank_one) {

            hideWaterPanel();
            commandParams.clear();
            commandParams.put("water_level",
                    RobotCommand.ROBOT_WATER_TANK_LOW.commandValue);

            sendCommandMap(commandParams);
        } else if (id == R.id.gyro_txt_water_tank_two) {


            hideWaterPanel();

            commandParams.clear();
            commandParams.put("water_level",
                    RobotCommand.ROBOT_WATER_TANK_DEFAULT.commandValue);
            sendCommandMap(commandParams);
        } else if (id == R.id.gyro_txt_water_tank_three) {


            hideWaterPanel();
            commandParams.clear();
            commandParams.put("water_level",
                    RobotCommand.ROBOT_WATER_TANK_HIGH.commandValue);
            sendCommandMap(commandParams);
        }
    }


    /**
     * Handles three event codes. 2004 asks for an immediate refresh. 8109 is a status update for a
     * thing. 8132 is a fuller status that also carries the admin flag and starts the version
     * check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {

        if (2004 == event.getWhat()) {

            scheduleRefresh(false);
        }
        if (8109 == event.getWhat()) {

            AwsRobotStatus status = (AwsRobotStatus) event.getObj();

            // Updates for other things are ignored; thing names are compared without regard to
            // case.
            if (robotStatus.getThing_Name().equalsIgnoreCase(status
                    .getThing_Name())) {


                robotStatus.setOnline(status.isOnline());
                // The working status is copied before the comparison below, which checks it
                // against the status the robot reported.
                RobotStatusUtils.copyWorkingStatus(robotStatus, status);

                // If the two still differ, pendingUpdate follows pendingRefresh. Once they agree,
                // both flags are cleared and the pending timeout is cancelled.
                if (robotStatus.getWorking_status() != status
                        .getReported_working_status()) {

                    if (pendingRefresh) {

                        pendingUpdate = true;
                    } else {

                        pendingUpdate = false;
                    }
                } else {
                    pendingRefresh = false;
                    pendingUpdate = false;

                    handler.removeCallbacks(timeoutRunnable);
                }

                Logger2.logDebug("xiaoming有话题过来：", "------");

                robotStatus.setFan_status(status.getFan_status());
                robotStatus.setVoice_switch(status.getVoice_switch());

                robotStatus.setWater_level(status.getWater_level());
                robotStatus.setError_info(status.getError_info());


                // 刷新UI，是否在线部分
                refreshUi(false);

                // buildGyroBean can return null; the map is redrawn only when a bean exists.
                GyroBean bean = RobotStatusUtils.buildGyroBean(status);
                if (null != bean) {
                    // The point count is read before loading. Example: 0 points before and 25
                    // after centres the map once; 25 before and 30 after does not.
                    int pointNum = markView.getPointNum();
                    markView.loadBean(bean, false, status
                            .getWorking_status(), false);

                    if (pointNum <= 0 && bean.getPointNum() > 0) {
                        moveToMidpoint();
                    }

                    // The area argument is 0. updateClearTime replaces the bean's time with the
                    // mark view's clear time whenever the mark view exists.
                    updateClearTime(0, bean.getTime());
                }


                int level = status.getBattery_level();

                robotStatus.setBattery_level(level);

                showBattery(level);
            }
        }

        if (8132 == event.getWhat()) {

            AwsRobotStatus status = (AwsRobotStatus) event.getObj();

            if (robotStatus.getThing_Name().equalsIgnoreCase(status
                    .getThing_Name())) {

                robotStatus.setOnline(status.isOnline());
                robotStatus.setAdmin(status.isAdmin());
                robotStatus.setVoice_switch(status.getVoice_switch());

                // Runs after the online and admin flags above are copied, so the version check
                // sees the new values.
                requestVersionUpgrade();

                robotStatus.setFan_status(status.getFan_status());
                robotStatus.setVoice_switch(status.getVoice_switch());

                robotStatus.setWater_level(status.getWater_level());
                robotStatus.setError_info(status.getError_info());

                int level = status.getBattery_level();
                robotStatus.setBattery_level(level);
                showBattery(level);
                // 刷新UI，是否在线部分
                refreshUi(false);

                GyroBean bean = RobotStatusUtils.buildGyroBean(status);
                // With no bean, only the map and time are skipped; battery and refreshUi have
                // already run. The pending flags are not touched for this event code.
                if (null == bean) {
                    return;
                }
                int pointNum = markView.getPointNum();
                markView.loadBean(bean, false, status
                        .getWorking_status(), false);

                if (pointNum <= 0 && bean.getPointNum() > 0) {
                    moveToMidpoint();
                }
                updateClearTime(0, bean.getTime());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back closes the control panel first and then the fan panel, taking the key each time;
        // otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (null != parentCtrlView && parentCtrlView.getVisibility() ==
                    View.VISIBLE) {

                hidePanel(parentCtrlView);

                return true;
            }

            if (null != fanLayout && fanLayout.getVisibility() == View
                    .VISIBLE) {
                hidePanel(fanLayout);
                return true;
            }
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Also cancels timeoutRunnable, which lives on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests an immediate refresh each time the screen returns to the front.
        scheduleRefresh(false);
    }

    @Override
    protected void onStop() {
        super.onStop();

        delayHandler.removeCallbacksAndMessages(null);
    }


    private void showBattery(int level) {
        powerText.setText(getString(R.string.percent_d, level));
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        gyroView = (GyroView) findViewById(R.id.gyro_gyroView);
        markView = (GyroMarkView) findViewById(R.id.gyro_markView);

        areaText = (TextView) findViewById(R.id.gyro_txt_area);
        powerText = (TextView) findViewById(R.id.gyro_txt_power);
        timeText = (TextView) findViewById(R.id.gyro_txt_time);


        autoText = (TextView) findViewById(R.id.gyro_txt_auto);
        spotText = (TextView) findViewById(R.id.gyro_txt_spot);
        edgeText = (TextView) findViewById(R.id.gyro_txt_edge);

        stopText = (TextView) findViewById(R.id.gyro_txt_stop);
        backButton = (TextView) findViewById(R.id.gyro_txt_back);

        showCtrlView = findViewById(R.id.gyro_showCtrl);
        parentCtrlView = findViewById(R.id.gyro_parent_ctrl);
        ctrlView = (GyroCtrlView) findViewById(R.id.gyro_ctrlView);

        fanModeText = (TextView) findViewById(R.id.sw_txt_fen_mode);
        fanLayout = findViewById(R.id.visual_rl_fan);
        fanArrowsView = (ImageView) findViewById(R.id.fan_view_arrows);


        fanCloseText = (TextView) findViewById(R.id.view_fan_close);
        fanQuietText = (TextView) findViewById(R.id.view_fan_quiet);
        fanStrongText = (TextView) findViewById(R.id.view_fan_strong);
        fanNormalText = (TextView) findViewById(R.id.view_fan_normal);


        buttonLayout = findViewById(R.id.gyro_ll_btn);

        strongText = (TextView) findViewById(R.id.sw_txt_strong);

        networkView = findViewById(R.id.device_network_view);
        notWorkText = (TextView) findViewById(R.id.robot_not_work);


        moppingText = (TextView) findViewById(R.id.gyro_txt_yun_mopping);

        waterOffButton = (RadioButton) findViewById(R.id
                .gyro_txt_close_water_tank);

        waterOneButton = (RadioButton) findViewById(R.id
                .gyro_txt_water_tank_one);

        waterTwoButton = (RadioButton) findViewById(R.id
                .gyro_txt_water_tank_two);

        waterThreeButton = (RadioButton) findViewById(R.id
                .gyro_txt_water_tank_three);

        waterTankGroup = (RadioGroup) findViewById(R.id.ll_water_tank);

        waterTankLayout = findViewById(R.id.rl_water_tank);
        waterArrowsView = findViewById(R.id.img_water_tank_arrows);

        View v = findViewById(R.id.mopping_mode);
        if (null != v) {
            v.setVisibility(View.GONE);
        }

    }

    /**
     * Besides choosing the layout, it reads the extras: the language comes from the user info, and
     * robotStatus is built from the device info. When the intent or its extras are missing,
     * finish() is called but the layout id is still returned.
     */
    @Override
    protected int getLayoutId() {

        Intent intent = getIntent();
        Bundle b = null;

        if (null != intent) {
            b = intent.getExtras();
        } else {
            finish();
            return R.layout.a_simple_gyro_xs_x5;
        }

        if (b != null) {
            userInfo = b.getParcelable("intent_user_info");
            deviceInfo = b.getParcelable("intent_device_info");

            if (null != userInfo) {
                currentLanguage = userInfo.getCurrentLanguage();
            }

            // robotStatus is created even without device info; the thing name is then never set.
            robotStatus = new AwsRobotStatus();
            if (null != deviceInfo) {

                robotStatus.setThing_Name(deviceInfo.getDeviceId());
                robotStatus.setThing_nick_name(deviceInfo.getDeviceNickname
                        ());

                deviceId = deviceInfo.getDeviceId();
            }
        } else {
            finish();
        }
        return R.layout.a_simple_gyro_xs_x5;
    }

    /**
     * The drawable is given its minimum size as bounds, because setCompoundDrawables uses the
     * drawable's own bounds. It is placed above the text.
     */
    private void setTextDrawable(TextView tv, int res) {

        if (tv == null) {
            return;

        }
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());

        tv.setCompoundDrawables(null, drawable, null, null);

    }

    /**
     * The match ignores case. LOW and any unknown level both show the plain mopping image.
     */
    private void updateMoppingIcon(String level) {
        if (moppingText == null || level == null) {
            return;
        }

        if (level.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_LOW.commandValue)) {
            setTextDrawable(moppingText, R.drawable.img_mopping_mode);
        } else if (level.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_DEFAULT
                .commandValue)) {
            setTextDrawable(moppingText, R.drawable.img_mopping_mode_normal);
        } else if (level.equalsIgnoreCase(RobotCommand.ROBOT_WATER_TANK_HIGH
                .commandValue)) {
            setTextDrawable(moppingText, R.drawable.img_mopping_mode_quick);
        } else {
            setTextDrawable(moppingText, R.drawable.img_mopping_mode);
        }

    }

    /**
     * The command string and this activity go into a RobotControlCallback, which is handed to
     * ExecutorUtils instead of running in the click handler.
     */
    void sendCommand(String command) {

        RobotControlCallback callback = new RobotControlCallback(this,
                command);

        ExecutorUtils.execute(callback);
    }

    /**
     * Sends the field map through ControlStatusCallback via ExecutorUtils. The caller's map is the
     * shared commandParams.
     */
    private void sendCommandMap(HashMap<String, Object> values) {

        ControlStatusCallback callback = new ControlStatusCallback(this,
                values);

        ExecutorUtils.execute(callback);
    }


    /**
     * Maps stop to 1, strong to 2 and any other speed to 0.
     */
    private int speedToIndex(int speed) {
        if (RobotCommand2.ROBOT_CTRL_SPEED_STOP.code == speed) {
            return 1;
        }
        if (RobotCommand2.ROBOT_CTRL_SPEED_STRONG.code == speed) {
            return 2;
        }
        return 0;
    }

    /**
     * A level of "none" leaves the buttons as they are. Outside mopping mode every water button is
     * unchecked. In mopping mode only the button for the reported level is checked, and only if it
     * is not already checked.
     */
    private void updateWaterTankUi(AwsRobotStatus bean) {


        boolean moppingMode = (bean.getWorking_status() == RobotCommand2
                .ROBOT_CTRL_MODE_MOPPING.code);
        Logger2.logDebug("更新水箱UI——————1", bean.getWater_level());
        if (bean.getWater_level().equalsIgnoreCase("none")) {
            return;
        }

        if (!moppingMode) {

            if (null != waterOneButton) {
                waterOneButton.setChecked(false);
            }

            if (null != waterTwoButton) {
                waterTwoButton.setChecked(false);
            }

            if (null != waterThreeButton) {
                waterThreeButton.setChecked(false);
            }

            if (null != waterOffButton) {
                waterOffButton.setChecked(false);
            }
            return;
        }
        //更新UI
        Logger2.logDebug("更新水箱UI", "------" + bean.getWater_level());
        if (bean.getWater_level().equalsIgnoreCase(RobotCommand
                .ROBOT_WATER_TANK_LOW.commandValue)) {

            if (null != waterOneButton && !waterOneButton.isChecked()) {

                Logger2.logDebug("更新水箱one", "------" + bean.getWater_level());
                // The group is cleared first so the old choice is dropped before the matching
                // button is checked.
                waterTankGroup.clearCheck();
                waterOneButton.setChecked(true);
            }
        } else if (bean.getWater_level().equalsIgnoreCase(RobotCommand
                .ROBOT_WATER_TANK_DEFAULT.commandValue)) {
            if (null != waterTwoButton && !waterTwoButton.isChecked()) {
                Logger2.logDebug("更新水箱two", "------" + bean.getWater_level());

                waterTankGroup.clearCheck();
                waterTwoButton.setChecked(true);
            }
        } else if (bean.getWater_level().equalsIgnoreCase(RobotCommand
                .ROBOT_WATER_TANK_HIGH.commandValue)) {
            if (null != waterThreeButton && !waterThreeButton.isChecked()) {
                Logger2.logDebug("更新水箱three", "------" + bean.getWater_level
                        ());
                waterTankGroup.clearCheck();
                waterThreeButton.setChecked(true);
            }
        } else if (bean.getWater_level().equalsIgnoreCase(RobotCommand
                .ROBOT_WATER_TANK_OFF.commandValue)) {

            if (null != waterOffButton && !waterOffButton.isChecked()) {
                Logger2.logDebug("更新水箱close", "------" + bean.getWater_level
                        ());
                waterTankGroup.clearCheck();
                waterOffButton.setChecked(true);
            }
        }
    }

    /**
     * Read together with pendingUpdate by the status event handler and by refreshUi; both are
     * cleared once the reported working status matches.
     */
    boolean pendingRefresh = false;
    boolean pendingUpdate = false;
    Runnable timeoutRunnable = new GyroResetRunnable(this);

    Runnable refreshRunnable = new RefreshTask(this);

    /**
     * Removing the pending refresh first leaves at most one queued. Passing true delays it by 8000
     * ms; false runs it on the next pass of the UI thread.
     */
    private void scheduleRefresh(boolean delay) {
        delayHandler.removeCallbacks(refreshRunnable);
        delayHandler.postDelayed(refreshRunnable, delay ? 8000 : 0);
    }


    @Override
    protected void initData() {

        // mHandler is declared further down, but field initializers run at construction, so it is
        // already set here.
        imageLoader = new ImageLoader(this, mHandler);

        StatusBarHelper.ScreenInsets insets = statusBarHelper.getScreenInsets();
        statusBarHelper.setStatusBarColor(R.color.colorPrimaryDarkTrans);
        statusBarHelper.setLightStatusBar(false);

        View content = findViewById(android.R.id.content);
        if (null != content) {
            // Only the right and bottom insets become padding; the top inset goes to the title
            // view as its status bar height.
            content.setPadding(0, 0, insets.getRight(), insets.getBottom());
        }
        titleView.setStatusBarHeight(insets.getTop(), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setTitleColor(R.color.white);
        titleView.setSmallTitleColor(R.color.white);
        titleView.setSmallTitle(R.string.robot_sw_state);

        photoAttacher = gyroView.getAttacher(); // 图片缩放
        photoAttacher.setOnPhotoTapListener((PhotoTapListener) null);
        photoAttacher.update();

        // The updater keeps the marker view's matrix in step with the photo attacher as the map is
        // zoomed or panned.
        MarkerMatrixUpdater updater = new MarkerMatrixUpdater(photoAttacher,
                markView);

        photoAttacher.setMarkerUpdater(updater);

        // Sets the attacher's scale levels to 4, 6 and 8.
        photoAttacher.setScaleLevels(4.0F, 6.0F, 8f);
        photoAttacher.setMarkView(markView);
        photoAttacher.setOnMatrixChangeListener(matrixListener);

        gyroView.showBlankBitmap(photoAttacher);

        gyroView.getViewTreeObserver().addOnPreDrawListener(new
                GyroPreDrawListener
                (this));

        areaText.setText(getString(R.string.gyro_area, "0.0"));
        timeText.setText(getString(R.string.gyro_time, 0));
        // Fills the network error text with the robot's display name; robotStatus must already
        // exist from getLayoutId.
        notWorkText.setText(String.format(getResources().getString(R.string
                .net_work_error), RobotStatusUtils.getDisplayName
                (robotStatus)));


        if (null != markView) {

            markView.post(initMarkRunnable);
        }

        versionUpgrader = new VersionChecker(activity, this);

        // With no user info the screen stops here: no binding, and the initial refreshUi(true) is
        // skipped.
        if (null == userInfo) {

            return;
        }

        LoginResultInfo storedLogin = UserInfoStore.getInstance(activity)
                .getLoginInfo();

        if (null != storedLogin) {
            String currentAccount = storedLogin.getUser_Account();

            String originAccount = userInfo.getUserAccount();

            // Only when the stored account matches the intent's account, ignoring case, is the
            // login kept and the device bound. Either way refreshUi(true) runs below.
            if (currentAccount.equalsIgnoreCase(originAccount)) {

                loginInfo = storedLogin;
                bindDevice();
            }
        }

        refreshUi(true);
    }

    @Override
    public void onFail(ResponseBean<CheckVersionResponse> bean) {

    }

    /**
     * Acts only when the response asks for an upgrade. It packs the robot status and the response
     * into an intent for RobotVersionStateActivity and lets BottomConfirmDialog decide whether to
     * open it. Any exception from building or showing the dialog is printed and dropped.
     */
    @Override
    public void onSuccess(ResponseBean<CheckVersionResponse> bean) {

        CheckVersionResponse res = bean.getObject();
        if (null == res) {
            return;
        }
        if (!res.isUpgrade_Flag()) {
            return;
        }

        Intent upgradeToIntent = new Intent(activity, RobotVersionStateActivity
                .class);
        Bundle bundle = new Bundle();

        bundle.putParcelable("intent_bean", robotStatus);
        bundle.putParcelable("intent_robot_bean", res);
        upgradeToIntent.putExtras(bundle);
        try {
            BottomConfirmDialog bottomConfirmDialog = new
                    BottomConfirmDialog(this, upgradeToIntent, robotStatus
                    .getThing_Name());
            bottomConfirmDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Null entries are logged and skipped, so optional controls can be passed without checks.
     */
    private void setViewsEnabled(boolean enabled, View... views) {

        for (View v : views) {
            if (v == null) {
                Logger2.logDebug("有View为null", "----");
                continue;
            }
            v.setEnabled(enabled);
        }
    }

    /**
     * Quiet and normal share one drawable. A code that matches none of the four leaves the icon
     * unchanged.
     */
    private void updateFanIcon(int fanStatus) {

        if (fanModeText == null) {
            return;
        }

        if (fanStatus == RobotCommand2.ROBOT_CTRL_SPEED_STOP.code) {
            setTextDrawable(fanModeText, R.drawable.img_fan_mode);
        } else if (fanStatus == RobotCommand2.ROBOT_CTRL_SPEED_SOUND_STOP
                .code) {

            setTextDrawable(fanModeText, R.drawable.img_visual_normal);
        } else if (fanStatus == RobotCommand2.ROBOT_CTRL_SPEED_STRONG
                .code) {
            setTextDrawable(fanModeText, R.drawable.img_visual_strong);
        } else if (fanStatus == RobotCommand2.ROBOT_CTRL_SPEED_NORMAL
                .code) {
            setTextDrawable(fanModeText, R.drawable.img_visual_normal);
        }

    }


    /**
     * Shared by showPanel and hidePanel. When tryBegin returns true the request is dropped, so a
     * second panel animation cannot start while one is running.
     */
    private TaskGuard taskGuard = new TaskGuard();

    /**
     * Given to ImageLoader in initData.
     */
    private Handler mHandler = new GyroAreaHandler(this);

    private void showPanel(View target) {

        if (target == null) {
            return;
        }

        if (taskGuard.tryBegin()) {

            return;
        }

        // Moves from one full view height below its position up to its place over 300 ms.
        // Visibility changes at once, and the animation plays on the next draw.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(300);
        target.setAnimation(animation);

        target.setVisibility(View.VISIBLE);
        // The guard is posted to run 400 ms later (300 + 100), a little after the animation ends.
        target.postDelayed(taskGuard, animation.getDuration() + 100);
    }

    private void hidePanel(View target) {

        if (target == null) {
            return;
        }

        if (taskGuard.tryBegin()) {
            return;
        }


        // The reverse of showPanel: slides from its position down by one full view height while
        // the view becomes GONE.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f);

        animation.setDuration(300);
        target.setAnimation(animation);
        target.setVisibility(View.GONE);
        target.postDelayed(taskGuard, animation.getDuration() + 100);
    }

    /**
     * time is in seconds. Example: 1800 s gives 30 minutes through gyro_time; 4500 s gives 75
     * minutes, which is at least 3600 s, so gyro_time2 shows 1 and 15.
     */
    private void updateClearTime(int area, int time) {

        if (null != markView) {

            time = markView.getClearTime();
        }

        if (!mapBitmapReady) {

            updateMapReady();
        }

        String text = getString(R.string.gyro_time, time / 60);
        int minute = time / 60;

        if (time >= (60 * 60)) {
            //h+min

            text = getString(R.string.gyro_time2, minute / 60, minute % 60);
        }

        timeText.setText(text);
    }

    /**
     * Shows the title and small title and hides the indicator. The title text comes from the
     * status unless titleLocked is set. Controls are then enabled or disabled by the online flag.
     */
    void refreshUi(boolean ignoreConstraint) {
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);

        if (!titleLocked) {

            titleView.setTitle(RobotStatusUtils.getStatusText(robotStatus,
                    activity));
        }

        // A pending update with no refresh outstanding is treated as done.
        if (pendingUpdate && !pendingRefresh) {
            pendingUpdate = false;
        }

        boolean isOnline = robotStatus.isOnline();

        setViewsEnabled(isOnline
                , autoText, spotText
                , edgeText, stopText
                , backButton, showCtrlView
                , fanModeText, moppingText);

        // Online: battery, water buttons, fan icon and mopping icon are redrawn from robotStatus.
        // Offline: only the control panel is closed, if it is open.
        if (isOnline) {

            showBattery(robotStatus.getBattery_level());

            updateWaterTankUi(robotStatus);
            updateFanIcon(robotStatus.getFan_status());
            updateMoppingIcon(robotStatus.getWater_level());

        } else {

            //隐藏控制
            if (parentCtrlView.getVisibility() == View.VISIBLE) {
                hidePanel(parentCtrlView);
            }
        }
    }


}
