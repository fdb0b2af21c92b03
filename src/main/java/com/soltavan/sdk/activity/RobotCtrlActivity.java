/*
 * Shows one robot's live state on a map and lets the user send cleaning, fan, charging and
 * map-editing commands to it. Status arrives as EventBus events on the main thread.
 * onEventMainThread copies the fields into the shared robotStatus, draws them through markView,
 * gyroView and graphicsView, and then calls refreshUi to restyle the buttons. Taps in onClick
 * either change the local editing mode (workMode, pushed out by applyFanMode) or hand a command to
 * a small Runnable that runs on the ExecutorUtils pool. For three seconds after a tap, status
 * updates do not overwrite the clean or fan buttons, and a deferred task re-syncs them afterwards.
 * Commands only work once onSdkInitialized finds a cached login for the same account and
 * registerDevice subscribes to the device and binds the click listeners.
 */
package com.soltavan.sdk.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.sdk.DeviceInfo;
import com.soltavan.sdk.InitYgSDk;
import com.soltavan.sdk.UserInfo;
import com.soltavan.sdk.YgSdkStatus;
import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.activity.mapgeometry.MapGeometry;
import com.soltavan.sdk.constants.AppConstants;
import com.soltavan.sdk.constants.PsncPrefix;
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
import com.soltavan.sdk.mode.ProMapData;
import com.soltavan.sdk.mode.ResponseBean;
import com.soltavan.sdk.mode.TopicData;
import com.soltavan.sdk.mode.UpVersionRequestInfo;
import com.soltavan.sdk.mode.WallBean;
import com.soltavan.sdk.utils.GsonHolder;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.StatusBarHelper;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.utils.VersionCallback;
import com.soltavan.sdk.utils.VersionChecker;
import com.soltavan.sdk.utils.image.ImageLoader;
import com.soltavan.sdk.view.BottomConfirmDialog;
import com.soltavan.sdk.view.GyroCtrlView;
import com.soltavan.sdk.view.photoview.MapViewAttacher;
import com.soltavan.sdk.view.photoview.MatrixChangeListener2;
import com.soltavan.sdk.view.photoview.PhotoTapListener;
import com.soltavan.sdk.view.ywvisual.DoubleTapZoomListener;
import com.soltavan.sdk.view.ywvisual.EncodedPoints;
import com.soltavan.sdk.view.ywvisual.EvMarkView;
import com.soltavan.sdk.view.ywvisual.PositionListener;
import com.soltavan.sdk.view.ywvisual.VisualGeometry;
import com.soltavan.sdk.view.ywvisual.VisualGraphicsView;
import com.soltavan.sdk.view.ywvisual.VisualGyroView;
import com.soltavan.sdk.view.ywvisual.VoidCallback;
import com.soltavan.sdk.view.ywvisual.Bounds;
import com.soltavan.sdk.view.ywvisual.TaskGuard;
import com.soltavan.sdk.view.ywvisual.ZoneInfo;
import com.soltavan.sdk.view.ywvisual.VirtualWallConstants.WallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Main control panel for a connected robot. Handles real-time status updates,
 * map editing (line / rectangular / virtual wall), cleaning mode selection,
 * fan control, charging and firmware update prompts.
 */
public class RobotCtrlActivity extends BaseActivity implements View.OnClickListener, MatrixChangeListener2, VersionCallback, EvMarkView.MapBuildListener {

    /**
     * Window in milliseconds after a user tap during which incoming status does not restyle the
     * clean or fan buttons. It is also the delay used for the deferred sync tasks.
     */
    private final static int DELAY_MILLIS = 3000;

    /**
     * True until the first map build finishes. onBuildFinish uses it to fit the map to the screen
     * once, and the 8132 branch passes it to setGyroData.
     */
    private boolean firstDraw = true;
    private boolean initialized = true;
    /**
     * When true, refreshUi leaves the title text as it is instead of replacing it with the status
     * text.
     */
    boolean titleLocked = false;
    private boolean isCleaning = false;
    boolean pendingRefresh = false;
    boolean isUserTopicCtrl = false;
    /**
     * Set from ProtoInfo when mapdata_src is "s3". S3 maps come in through event 8141 and the
     * MapBuildListener callbacks. Other maps are drawn straight from the map_data field of the
     * status.
     */
    boolean isS3Map;
    /**
     * Set from ProtoInfo when virtual_wall_ctl is "array". It chooses the plain integer-array
     * payload for walls and goto points instead of the encoded x/y lists. Array-mode sends also
     * require proMapData.
     */
    private boolean virtualWallArray;
    /**
     * Set in the 8109 branch only when the reported working status disagrees with the local one
     * while awaitingCommand is set. refreshUi shows the banner only while this is set and
     * awaitingCommand is clear, then clears it.
     */
    boolean showNetworkError;
    /**
     * Cleared in the 8109 branch once the reported working status matches the local one; the
     * pending offlineTask is cancelled at the same moment.
     */
    boolean awaitingCommand;
    String thingName;
    String lastMessage;
    String pendingText;
    private int layoutId;
    /**
     * Map-editing mode shared with the attacher and graphicsView. The buttons set 1 for line, 2
     * for rectangle, 3 for delete and 4 for pointing. 0 means no editing, and pressing a mode's
     * button a second time returns to 0.
     */
    int workMode;
    /**
     * Target point in device map coordinates, with at least two entries. drawGotoMark converts it
     * to view coordinates and hides the marker when it is null or shorter.
     */
    private int[] gotoPoint = null;
    /**
     * Charger position in device map coordinates, converted by drawChargerMark the same way as
     * gotoPoint.
     */
    private int[] chargerPoint = null;
    /**
     * Fan level as the UI shows it: 0 quiet, 1 normal, 2 strong. setFanLevel and
     * highlightFanButton write it, and syncFanLevel compares against it so unchanged status does
     * not redraw icons.
     */
    private int fanSpeed;
    int fanStatus;
    private int statusIndex;
    private int screenWidth;
    // -- Handlers for deferred UI state sync --
    private Handler cleanHandler = new Handler();
    /**
     * Each handler carries one deferred task from the field below: statusHandler runs pollTask,
     * cleanHandler runs cleanTask, fanHandler runs fanTask. Each is cancelled and re-posted so
     * that at most one copy is pending.
     */
    private Handler statusHandler = new Handler();
    private Handler fanHandler = new Handler();
    private final int fanMax = 4;
    private Runnable fanTask = new RobotCtrlDisplayTask(this), cleanTask = new RobotCtrlRefreshTask(this), pollTask = new RobotCtrlInitTask(this);
    private GifImageView gifImageView;
    private GifDrawable gifDrawable;
    private RelativeLayout ctrlParentLayout;
    private RelativeLayout moreLayout;
    private RelativeLayout btnLayout;
    private RelativeLayout fanLayout;
    private RelativeLayout cleanModeLayout;
    TextView areaText;
    private TextView timeText, powerText, directionButton;
    private TextView startCleanButton;
    TextView fanButton;
    private TextView pointingButton;
    private TextView lineButton;
    private TextView rectangularButton;
    private TextView delButton;
    /**
     * 以下是风速设置
     */
    private TextView quietFanButton;
    private TextView normalFanButton;
    private TextView strongFanButton;
    /**
     * 更多按钮
     */
    TextView moreButton;
    private TextView backButton;
    private TextView moppingButton;
    private TextView zWetButton;
    private TextView spotButton;
    private TextView edgeButton;
    private View networkView;
    private TextView errorText;
    EvMarkView markView;
    VisualGyroView gyroView;
    private VisualGraphicsView graphicsView;
    private GyroCtrlView gyroCtrlView;
    ImageView arrowsImage;
    ImageView fanArrowsImage;
    TextView modeButton;
    /**
     * Most recent version-check result, stored by onSuccess even when it is null.
     */
    CheckVersionResponse versionResponse;
    View cleanModeArrows;
    LoginResultInfo loginInfo;
    UserInfo userInfo;
    private View stateView;
    LinearLayout visualButtonLayout;
    DeviceInfo deviceInfo;
    MapViewAttacher attacher;

    /**
     * Last map parsed from an 8141 topic payload. Array-mode wall, rectangle and goto sends return
     * early while it is null.
     */
    private ProMapData proMapData;
    AwsRobotStatus robotStatus;
    private WallBean wallBean;
    private VersionChecker upgradeManager;
    private ImageLoader imageLoader;

    /**
     * Compared with the clock in the 8109 branch to decide whether pollTask runs at once or after
     * DELAY_MILLIS.
     */
    long lastStatusTime;
    /**
     * Set by every button that starts, stops or changes cleaning, so the 8109 branch defers button
     * restyling for three seconds after such a tap.
     */
    private long lastCleanClickTime;
    /**
     * Set by the three fan level buttons, with the same three-second deferral for the fan icons.
     */
    private long lastFanClickTime;
    /**
     * Area estimated from the path point count in updateAreaText. It is kept between calls so that
     * a value already computed survives while the robot reports charging.
     */
    private double cleanArea;

    /**
     * Posted by scheduleRefresh, either at once or after 2000 ms.
     */
    public Runnable refreshTask = new RobotCtrlStopTask(this);
    Handler refreshHandler = new Handler();
    /**
     * Gate for panel fade animations. Show and hide return early while tryBegin reports true, and
     * post the guard itself to run 100 ms after the 300 ms fade ends.
     */
    private TaskGuard animationEndListener = new TaskGuard();

    /**
     * Reads the user and device from the intent extras before any view exists, and seeds
     * robotStatus with the device id and nickname so that event filtering by thing name works.
     * Without extras the activity finishes, but the layout id is still returned so the base class
     * can inflate something.
     */
    @Override
    protected int getLayoutId() {
        Bundle extras;
        if (getIntent() != null && (extras = getIntent().getExtras()) != null) {
            userInfo = extras.getParcelable("intent_user_info");
            deviceInfo = extras.getParcelable("intent_device_info");
            if (userInfo != null) {
                // The user's language is stored in the shared BaseActivity field so that text
                // resources use it.
                BaseActivity.currentLanguage = userInfo.getCurrentLanguage();
            }
            robotStatus = new AwsRobotStatus();
            if (deviceInfo != null) {
                robotStatus.setThing_Name(deviceInfo.getDeviceId());
                robotStatus.setThing_nick_name(deviceInfo.getDeviceNickname());
                thingName = deviceInfo.getDeviceId();
            }
            // The chosen layout is kept in layoutId because several icon methods skip their work
            // for any other layout.
            layoutId = R.layout.a_simple_visual_bv;
            return layoutId;
        }
        finish();
        layoutId = R.layout.a_simple_visual_bv;
        return layoutId;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Dispatches on the event code. 8109 and 8132 carry an AwsRobotStatus, 2101 a rename bundle,
     * and 8102 a device name that closes the screen when it matches. 8124 carries the SDK
     * connection status, 8141 map topic data, and 8122 only schedules a version check. Status for
     * any other device is ignored by a case-insensitive comparison of thing names.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // 指定在当前线程(主线程)处理事件
    public void onEventMainThread(EventBean eventBean) {
        if (8109 == eventBean.getWhat()) {
            AwsRobotStatus status = (AwsRobotStatus) eventBean.getObj();
            if (robotStatus.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {
                robotStatus.setOnline(status.isOnline());
                // The working fields are copied before the comparison below, so it checks the
                // copied working status against the status the device reported.
                RobotStatusUtils.copyWorkingStatus(robotStatus, status);
                if (robotStatus.getWorking_status() != status.getReported_working_status()) {
                    if (awaitingCommand) {
                        showNetworkError = true;
                    } else {
                        showNetworkError = false;
                    }
                } else {
                    // Status and report agree, so no command is pending: the pending flag, the
                    // error flag and the queued offlineTask are all cleared.
                    awaitingCommand = false;
                    showNetworkError = false;
                    offlineHandler.removeCallbacks(offlineTask);
                }
                robotStatus.setError_info(status.getError_info());

                robotStatus.setMap_research_completed(status.isMap_research_completed());

                // Only non-S3 maps are redrawn from this event; S3 maps are redrawn when 8141 data
                // arrives.
                if (!isS3Map) {
                    markView.setIfDrawBorder(true);
                    GyroBean gyroBean = RobotStatusUtils.buildGyroBean(status);
                    RobotStatusUtils.buildGotoPath(status);

                    int previousPointNum = markView.getPointNum();
                    String mapData = status.getMap_data();
                    markView.setGyroData(gyroBean, false, status.getWorking_status(), new ZoneInfo().init(mapData, status.getFull_map_version(), status.getUl_pos(), status.getDr_pos()));
                    // The map is fitted to the screen only when the path grows from empty to
                    // non-empty. For example, 0 points before and 120 now triggers focusOnMapRect;
                    // 120 before and 130 now leaves the user's zoom alone.
                    if (gyroBean != null && previousPointNum <= 0 && gyroBean.getPointNum() > 0) {
                        focusOnMapRect();
                    }

                    updateCleanStats(status.getClean_area(), status.getCleanTime());
                }
                setBatteryText(status.getBattery_level());
                gotoPoint = status.getGoto_point();
                chargerPoint = status.getCharger_point();
                wallBean = RobotStatusUtils.buildWallBean(status);

                // Throttles pollTask. If more than 3000 ms have passed since lastStatusTime it
                // runs now; otherwise the pending copy is replaced with one 3000 ms later. A burst
                // of events within 3 s therefore runs it once, after the burst.
                if (System.currentTimeMillis() - lastStatusTime > DELAY_MILLIS) {
                    statusHandler.post(pollTask);
                } else {
                    statusHandler.removeCallbacks(pollTask);
                    statusHandler.postDelayed(pollTask, DELAY_MILLIS);
                }
                // A recent tap wins over the device for three seconds. After that the button
                // follows isRobotRunning; within the window cleanTask is re-posted to apply the
                // state later.
                if (System.currentTimeMillis() - lastCleanClickTime > DELAY_MILLIS) {
                    if (isRobotRunning()) {
                        setCleanStarted();
                    } else {
                        setCleanStopped();
                    }
                } else {
                    cleanHandler.removeCallbacks(cleanTask);
                    cleanHandler.postDelayed(cleanTask, DELAY_MILLIS);
                }
                fanStatus = status.getFan_status();
                // Same deferral for the fan icons: syncFanLevel runs now, or fanTask is re-posted
                // when a fan button was tapped within the last three seconds.
                if (System.currentTimeMillis() - lastFanClickTime > DELAY_MILLIS) {
                    syncFanLevel(fanStatus);
                } else {
                    fanHandler.removeCallbacks(fanTask);
                    fanHandler.postDelayed(fanTask, DELAY_MILLIS);
                }

                // Runs last so that the title and buttons see every field copied above.
                refreshUi();
            }
        } else if (8132 == eventBean.getWhat()) {
            // Fuller snapshot that also carries admin rights, the voice switch, protocol version
            // and ProtoInfo, which sets the map mode and the wall mode.
            AwsRobotStatus status = (AwsRobotStatus) eventBean.getObj();
            if (robotStatus.getThing_Name().equalsIgnoreCase(status.getThing_Name())) {
                robotStatus.setOnline(status.isOnline());
                robotStatus.setAdmin(status.isAdmin());
                robotStatus.setVoice_switch(status.getVoice_switch());
                robotStatus.setDevice_2_app_proto_version(status.getDevice_2_app_proto_version());

                // 获取ProtoInfo
                robotStatus.setProtoInfo(status.getProtoInfo());
                // Without ProtoInfo, isS3Map and virtualWallArray keep their current values and
                // the map is drawn from map_data below.
                if (robotStatus.getProtoInfo() != null) {
                    isS3Map = "s3".equalsIgnoreCase(robotStatus.getProtoInfo().getMapdata_src());
                    virtualWallArray = "array".equalsIgnoreCase(robotStatus.getProtoInfo().getVirtual_wall_ctl());
                    // For S3 maps this screen listens for map builds, subscribes to the device's
                    // notify topic and requests the current map. The result arrives later as event
                    // 8141.
                    if (isS3Map) {
                        markView.setMapBuildListener(this);
                        Logger2.logInfo("map build", thingName);
                        RobotStatusUtils.subscribeNotifyTopic(thingName);
                        loadMapData();
                    }
                    String direction = robotStatus.getProtoInfo().getDirection_ctl();
                    // Direction control over a user topic switches the joystick view to its
                    // new-version mode; the flag is never cleared here.
                    if (!TextUtils.isEmpty(direction) && direction.equalsIgnoreCase("user_topic")) {
                        isUserTopicCtrl = true;
                        gyroCtrlView.setIsNewVersion(true);
                    }
                } else {
                    markView.setIfDrawBorder(true);
                    String mapData = status.getMap_data();
                    GyroBean gyroBean = RobotStatusUtils.buildGyroBean(status);
                    // An empty map_data leaves the current drawing unchanged; the charger,
                    // statistics and other fields are still updated.
                    if (!TextUtils.isEmpty(mapData)) {
                        if (gyroBean != null) {
                            gyroBean.setClean_area(status.getClean_area());
                        }
                        int previousPoints = markView.getPointNum();
                        markView.setGyroData(gyroBean, firstDraw, status.getWorking_status(), new ZoneInfo().init(mapData, status.getFull_map_version(), status.getUl_pos(), status.getDr_pos()));
                        if (gyroBean != null && previousPoints <= 0 && gyroBean.getPointNum() > 0) {
                            focusOnMapRect();
                        }
                    }
                    chargerPoint = status.getCharger_point();
                    drawChargerMark();
                    updateCleanStats(status.getClean_area(), status.getCleanTime());
                }
                setBatteryText(status.getBattery_level());
                uploadVersionInfo();
                // This branch only switches the button to the started look; a stopped robot leaves
                // the button as it was.
                if (RobotStatusUtils.isWorkingCode(status.getWorking_status())) {
                    setCleanStarted();
                }
                gotoPoint = status.getGoto_point();
                drawGotoMark();
                // The walls from this snapshot go straight to graphicsView through a local
                // variable, so the wallBean field and the array-mode path in drawWall are not used
                // here.
                WallBean wallBean = RobotStatusUtils.buildWallBean(status);
                graphicsView.setData(wallBean);
                syncFanLevel(status.getFan_status());
                robotStatus.setOnline(status.isOnline());
                robotStatus.setWorking_status(status.getWorking_status());

                refreshUi();
            }
        } else if (8122 == eventBean.getWhat()) {
            // The version check runs 8 s later on stopHandler and is dropped if onStop clears that
            // handler first.
            scheduleVersionCheck(true);
        } else if (eventBean.getWhat() == 2101) {
            // The rename bundle carries the thing name under "intent_str" and the new nickname
            // under "intent_str2". It is ignored unless both are non-empty and the name matches
            // this device.
            Bundle data = eventBean.getBundle();
            if (data == null) {
                return;
            }

            String thingName = data.getString("intent_str");
            String newNickname = data.getString("intent_str2");

            if (TextUtils.isEmpty(thingName) || TextUtils.isEmpty(newNickname)) {
                return;
            }

            if (thingName.equalsIgnoreCase(this.thingName)) {
                robotStatus.setThing_nick_name(newNickname);
                deviceInfo.setDeviceNickname(newNickname);
            }
        } else if (eventBean.getWhat() == 8102) {
            // A wrong payload type or a null name throws here; the exception is only printed and
            // the screen stays open.
            try {
                String deletedThingName = (String) eventBean.getObj();
                if (deletedThingName.equalsIgnoreCase(thingName)) {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (8124 == eventBean.getWhat()) {
            YgSdkStatus.ConnectStatus status = (YgSdkStatus.ConnectStatus) eventBean.getObj();
            // Called when the SDK reports a successful connection after initData started the
            // client.
            if (status == YgSdkStatus.ConnectStatus.InitializeSuccess) {
                onSdkInitialized();
            }
        } else if (8141 == eventBean.getWhat()) {
            TopicData topicData = (TopicData) eventBean.getObj();
            // The payload is JSON parsed with Gson into ProMapData. A parse failure is printed and
            // the previous map stays. A good map is stored, drawn, and its clean time and the
            // walls are redrawn from it.
            try {
                String payload = topicData.result;
                String responseThing = topicData.thingName;
                if (thingName.equalsIgnoreCase(responseThing)) {
                    Logger2.logWarn("look------cv-map-data:" + payload);
                    ProMapData data = GsonHolder.getGson().fromJson(payload, ProMapData.class);
                    if (data != null) {
                        proMapData = data;
                        markView.setData(data);
                        updateTimeText(proMapData.getClean_time_s());
                        drawWall();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs the views found by initViews. It sets up the title bar, the zoomable map and the
     * overlay listeners, fills placeholder statistics and disables the controls until the robot is
     * online, then connects the IoT client or proceeds at once if MQTT is already connected.
     */
    @Override
    protected void initData() {
        setupTitleBar();
        setKeepAlive(true);

        imageLoader = new ImageLoader(this, mHandler);
        attacher = gyroView.getAttacher();
        // Map taps go to graphicsView through pointListener, not to the attacher's photo-tap
        // callback.
        attacher.setOnPhotoTapListener((PhotoTapListener) null);

        markView.setIfDrawBorder(true);
        markView.setContourParams(172, 213, 253, 255);
        // 如果是VS设备则使用对应资源
        if (RobotStatusUtils.matchesPrefix(thingName, PsncPrefix.ROBOT_PSNC_VS)) {
            markView.setPositionIcon(R.drawable.img_positioning2, true);
        }

        // The attacher is refreshed before zoom levels, start point and matrix listener are set on
        // it.
        attacher.update();

        attacher.setOnDoubleTapListener(new DoubleTapZoomListener(attacher, markView));
        // computeMapScale also stores screenWidth, which focusOnMapRect needs, so it must run
        // before any refit. The zoom levels become fitted scale, 2x and 8x.
        float mapScale = computeMapScale();
        attacher.setScaleLevels(mapScale, 2.0f, 8.0f);
        attacher.setStartPoint(markView.getFirstPoint());
        attacher.setOnMatrixChangeListener((MatrixChangeListener2) this);
        // If the map bitmaps cannot be prepared, the screen closes instead of showing an empty
        // map.
        if (!(gyroView.initBitmap(attacher) && markView.isReady())) {
            finish();
        }
        gyroView.getViewTreeObserver().addOnPreDrawListener(new RobotCtrlLayoutListener(this));
        graphicsView.setOnPointListener(pointListener);
        graphicsView.setOnMapTouchListener(mapTouchListener);
        graphicsView.setWallListener(wallListener);
        graphicsView.setDrawDelIcon(RobotStatusUtils.matchesPrefix(thingName, PsncPrefix.ROBOT_PSNC_VS));
        // Placeholder values shown until the first status arrives: area 0.0, time 0 and battery 0
        // percent.
        areaText.setText(getString(R.string.gyro_area, "0.0"));
        timeText.setText(getString(R.string.gyro_time, 0));
        powerText.setText(getString(R.string.percent_d, 0));
        if (fanButton != null) {
            // Posting to the fan button runs layoutTask after the view has been laid out.
            fanButton.post(layoutTask);
        }
        upgradeManager = new VersionChecker(activity, this);
        setViewsEnabled(robotStatus.isOnline(), moreButton, backButton, fanButton, modeButton, startCleanButton);
        if (userInfo == null) {
            return;
        }
        // When MQTT is not connected yet, the client is started and the 8124 event later calls
        // onSdkInitialized; otherwise that call is made now.
        if (!IotConnectionManager.isMqttConnected()) {
            InitYgSDk.initIotClient(activity, userInfo.getUserAccount(), userInfo.getUserRegionCode());
        } else {
            onSdkInitialized();
        }
    }

    /**
     * Marks the joystick view as controlling this robot type and routes its direction events to
     * RobotCtrlGyroListener.
     */
    @Override
    protected void initListeners() {
        if (gyroCtrlView != null) {
            gyroCtrlView.setIsAwsRobot(true);
        }
        if (gyroCtrlView != null) {
            gyroCtrlView.setOnAwsCtrlListener(new RobotCtrlGyroListener(this));
        }
    }

    /**
     * Clears every callback and message on refreshHandler so that only one refreshTask is pending,
     * then posts it after 2000 ms or at once.
     */
    void scheduleRefresh(boolean delay) {
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.postDelayed(refreshTask, delay ? 2000 : 0);
    }

    /**
     * Applies the current robot state to the title bar and the control buttons.
     */
    final void refreshUi() {
        // The indicator is hidden and the small title shows the state label above the main status
        // text.
        titleView.getIndicatorView().setVisibility(View.INVISIBLE);
        titleView.setTitleVisibility(View.VISIBLE);
        titleView.setSmallTitleVisibility(View.VISIBLE);
        titleView.setSmallTitle(R.string.robot_sw_state);
        if (!titleLocked) {
            titleView.setTitle(RobotStatusUtils.getStatusText(robotStatus, activity));
        }
        // Every main control follows the online flag: disabled and drawn at half alpha while
        // offline.
        setViewsEnabled(robotStatus.isOnline(), moreButton, backButton, fanButton, modeButton, startCleanButton);
        if (showNetworkError && !awaitingCommand) {
            if (errorText != null) {
                errorText.setText(String.format(getResources().getString(R.string.net_work_error), robotStatus.getThing_nick_name()));
            }
            RobotStatusUtils.showWithAnimation(networkView);
            showNetworkError = false;
        }
        // Returning to the charger and edge cleaning both dim the pointing button and loop an
        // animation. Any other state stops the animation and restores the button.
        if (robotStatus.getWorking_status() == RobotCommand2.ROBOT_WORK_STATUS_GO_CHARGE.code) {
            pointingButton.setAlpha(0.5f);
            playGif(R.drawable.gif_back_charge);
        } else if (robotStatus.getWorking_status() == RobotCommand2.ROBOT_CTRL_MODE_EDGE.code) {
            playGif(R.drawable.gif_clean_edge);
            pointingButton.setAlpha(0.5f);
        } else {
            pointingButton.setAlpha(1.0f);
            stopGifAnimation();
        }

        // Alpha, mode icons and charge icon are refreshed in this order, after the working status
        // has been applied above.
        updateButtonAlpha();
        updateCleanModeIcons();
        updateChargeIcon();
    }

    /**
     * Pushes the latest virtual wall data to the graphics view.
     */
    final void drawWall() {
        if (wallBean == null) {
            return;
        }
        if (virtualWallArray) {
            graphicsView.loadVirtualWalls(wallBean, markView.getSide_1x(), markView.getProportion());
        } else {
            graphicsView.setData(wallBean);
        }
    }

    /**
     * Dims the map editing buttons that are not available in the current state.
     */
    final void updateButtonAlpha() {
        if (RobotStatusUtils.matchesPrefix(thingName, PsncPrefix.ROBOT_PSNC_VS)) {
            if (isRobotRunning()) {
                if (rectangularButton != null) {
                    rectangularButton.setAlpha(0.5f);
                }
            } else {
                if (graphicsView.canAddRect(1)) {
                    if (rectangularButton != null) {
                        rectangularButton.setAlpha(1.0f);
                    }
                } else {
                    if (rectangularButton != null) {
                        rectangularButton.setAlpha(0.5f);
                    }
                }
            }
            if (lineButton != null) {
                if (graphicsView.canAddLine(4)) {
                    lineButton.setAlpha(1.0f);
                } else {
                    lineButton.setAlpha(0.5f);
                }
            }
        } else {
            if (lineButton != null) {
                if (graphicsView.canAddLine(4)) {
                    lineButton.setAlpha(1.0f);
                } else {
                    lineButton.setAlpha(0.5f);
                }
            }
        }
        if (directionButton != null) {
            directionButton.setAlpha(isRobotRunning() ? 0.5f : 1.0f);
        }
    }

    /**
     * 切换清扫模式图标
     */
    private void updateCleanModeIcons() {
        if (layoutId != R.layout.a_simple_visual_bv) {
            return;
        }
        AwsRobotStatus status = robotStatus;
        if (status == null) {
            return;
        }
        int type = status.getWorking_status();
        if (RobotStatusUtils.isWorkingCode(type)) {
            resetCleanModeIcons();
            if (type == RobotCommand2.ROBOT_CTRL_MODE_MOPPING.code) {
                setTopDrawable(moppingButton, R.drawable.img_mopping_yg2_checked);
            } else if (type == RobotCommand2.ROBOT_CTRL_MODE_AUTO.code) {
                setTopDrawable(zWetButton, R.drawable.img_plan_clean2_checked);
            } else if (type == RobotCommand2.ROBOT_CTRL_MODE_FIXED.code) {
                setTopDrawable(spotButton, R.drawable.img_spot_clean2_checked);
            } else if (type == RobotCommand2.ROBOT_CTRL_MODE_EDGE.code) {
                setTopDrawable(edgeButton, R.drawable.img_edge_clean2_checked);
            }
            return;
        }
        resetCleanModeIcons();
    }

    private void resetCleanModeIcons() {
        setTopDrawable(moppingButton, R.drawable.img_mopping_yg2);
        setTopDrawable(zWetButton, R.drawable.img_plan_clean2);
        setTopDrawable(spotButton, R.drawable.img_spot_clean2);
        setTopDrawable(edgeButton, R.drawable.img_edge_clean2);
    }

    // 充电图标同步
    private void updateChargeIcon() {
        if (layoutId != R.layout.a_simple_visual_bv) {
            return;
        }
        setTopDrawable(backButton, isCharging() ? R.drawable.img_bv_charge_checked : R.drawable.img_bv_charge);
    }

    /**
     * 扫地按钮切换为开始扫地
     */
    final void setCleanStopped() {
        // isCleaning decides what the next tap on the clean button sends: stop while true, auto
        // cleaning while false.
        isCleaning = false;
        if (startCleanButton != null) {
            startCleanButton.setText(R.string.start_clean);
        }
        if (RobotStatusUtils.matchesPrefix(thingName, PsncPrefix.ROBOT_PSNC_VS)) {
            setTopDrawable(startCleanButton, R.drawable.img_bv_start);
        } else {
            setTopDrawable(startCleanButton, R.drawable.img_start_clean);
        }
    }

    /**
     * 扫地按钮切换为停止扫地
     */
    final void setCleanStarted() {
        isCleaning = true;
        if (startCleanButton != null) {
            startCleanButton.setText(R.string.gyro_stop);
        }
        if (RobotStatusUtils.matchesPrefix(thingName, PsncPrefix.ROBOT_PSNC_VS)) {
            setTopDrawable(startCleanButton, isCharging() ? R.drawable.img_bv_stop : R.drawable.img_bv_stop);
        } else {
            setTopDrawable(startCleanButton, R.drawable.img_stop_clean);
        }
    }

    /**
     * 停止gif动画
     */
    private void stopGifAnimation() {
        if (gifImageView != null) {
            gifImageView.setVisibility(View.GONE);
            if (gifDrawable != null) {
                gifDrawable.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending deferred sync tasks are removed so none of them runs after the views are gone,
        // and the map bitmaps are released explicitly.
        super.onDestroy();
        fanHandler.removeCallbacksAndMessages(null);
        cleanHandler.removeCallbacksAndMessages(null);
        statusHandler.removeCallbacksAndMessages(null);
        gyroView.recycleBitmap();
        markView.releaseBitmaps();
        System.gc();
    }

    //判断底图是否记录完成
    private boolean isMapResearchCompleted() {
        if (robotStatus != null) {
            return robotStatus.isMap_research_completed();
        }
        return false;
    }

    /**
     * resetPanels(false) closes any other panel first but keeps a running animation, so only one
     * panel is open at a time.
     */
    private void showCleanModeMenu() {
        resetPanels(false);
        if (layoutId == R.layout.a_simple_visual_bv) {
            setTopDrawable(modeButton, R.drawable.img_bv_mopping_checked);
        }
        showPanelAnimated(cleanModeLayout);
    }

    /**
     * Only the more panel is closed here; the direction button has already hidden every other
     * panel before calling this.
     */
    private void showCtrlPanel() {
        if (moreLayout != null && moreLayout.getVisibility() == View.VISIBLE) {
            moreLayout.setVisibility(View.GONE);
        }
        showPanelAnimated(ctrlParentLayout);
    }

    /**
     * The fan icon switches to its highlighted variant while the panel is open; hideFanPanel
     * restores it.
     */
    private void showFanPanel() {
        resetPanels(false);
        highlightFanButton(fanSpeed);
        showPanelAnimated(fanLayout);
    }

    private void showMorePanel() {
        resetPanels(false);
        if (layoutId == R.layout.a_simple_visual_bv) {
            setTopDrawable(moreButton, R.drawable.img_bv_more_open);
        }
        showPanelAnimated(moreLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ctrlParentLayout != null && ctrlParentLayout.getVisibility() == View.VISIBLE) {
                hideCtrlPanel();
                return true;
            }
            if (fanLayout != null && fanLayout.getVisibility() == View.VISIBLE) {
                hideFanPanel();
                return true;
            }
            if (moreLayout != null && moreLayout.getVisibility() == View.VISIBLE) {
                hideMorePanel();
                return true;
            }
            if (cleanModeLayout != null && cleanModeLayout.getVisibility() == View.VISIBLE) {
                hideCleanModeMenu();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fits the robot's current map rectangle to the screen. The margin is half the contour
     * thickness, using integer division, times the proportion: thickness 5 and proportion 4 give 2
     * * 4 = 8 px. A wide rectangle is fitted to screenWidth and a tall one to the view height. The
     * scale is clamped to the attacher's range and the view is centred on the rectangle's
     * midpoint.
     */
    private void focusOnMapRect() {
        Rect rect = markView.getCurrentRect();
        int contourWidth = markView.getThickness();
        int proportion = markView.getProportion();
        int mapHeight = markView.getHeight();
        int margin = contourWidth / 2 * proportion;
        float availableHeight = mapHeight - margin;
        float scaleWidth = screenWidth - margin;
        float initialScale;
        if (rect.width() > rect.height()) {
            initialScale = scaleWidth / rect.width();
        } else {
            initialScale = availableHeight / rect.height();
        }

        if (initialScale > attacher.getMaximumScale()) {
            initialScale = attacher.getMaximumScale();
        }
        if (initialScale < attacher.getMinimumScale()) {
            initialScale = attacher.getMinimumScale();
        }
        attacher.setScale(initialScale, 0.5f, 0.5f);
        Point visualCenter = new Point(rect.centerX(), rect.centerY());
        float[] center = markView.getMidpoint(visualCenter);
        attacher.centerOn(center[0], center[1]);
    }

    /**
     * True only for the returning-to-charger code; false when no status exists.
     */
    private boolean isCharging() {
        if (robotStatus == null) {
            return false;
        }
        return robotStatus.getWorking_status() == RobotCommand2.ROBOT_WORK_STATUS_GO_CHARGE.code;
    }

    /**
     * Returns true when the robot is working or returning to the charger.
     */
    final boolean isRobotRunning() {
        if (robotStatus == null) {
            return false;
        }
        return RobotStatusUtils.isWorkingCode(robotStatus.getWorking_status()) || robotStatus.getWorking_status() == RobotCommand2.ROBOT_WORK_STATUS_GO_CHARGE.code;
    }

    /**
     * Requests a firmware version check when the user is admin and the device is online.
     */
    private void uploadVersionInfo() {
        if (robotStatus == null || !robotStatus.isAdmin() || !robotStatus.isOnline() || loginInfo == null) {
            return;
        }
        if (UserInfoStore.getInstance(this).isUpgradeIgnored(robotStatus.getThing_Name())) {
            return;
        }
        UpVersionRequestInfo requestInfo = new UpVersionRequestInfo();
        requestInfo.setIdentity_Id(loginInfo.getIdentity_Id());
        requestInfo.setThing_Name(robotStatus.getThing_Name());
        requestInfo.setAPP_Type(AppConstants.DEVICE_UUID);
        requestInfo.setAPP_Version(RobotStatusUtils.getAppVersion(activity));
        upgradeManager.checkVersion(requestInfo);
    }

    /**
     * Hides all panels and stops the gif animation.
     */
    private void hideAllPanels() {
        resetPanels(true);
    }

    /**
     * Restores the mode button's normal icon, then fades out the panel.
     */
    private void hideCleanModeMenu() {
        if (layoutId == R.layout.a_simple_visual_bv) {
            setTopDrawable(modeButton, R.drawable.img_bv_mopping);
        }
        hidePanelAnimated(cleanModeLayout);
    }

    /**
     * The bottom button row is shown again whenever the control panel is dismissed.
     */
    private void hideCtrlPanel() {
        hidePanelAnimated(ctrlParentLayout);
        if (btnLayout != null) {
            btnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setFanLevel with the current level swaps the highlighted fan icon back to its normal one.
     */
    private void hideFanPanel() {
        setFanLevel(fanSpeed);
        hidePanelAnimated(fanLayout);
    }

    private void hideMorePanel() {
        if (layoutId == R.layout.a_simple_visual_bv) {
            setTopDrawable(moreButton, R.drawable.img_bv_more);
        }
        hidePanelAnimated(moreLayout);

    }

    /**
     * Subscribes to the device and wires up the click listeners.
     */
    private void registerDevice() {
        IotConnectionManager mqttManager = IotConnectionManager.getInstance(this);
        if (mqttManager == null) {
            return;
        }
        new RobotStatusTracker(activity, robotStatus.getThing_Name(), robotStatus.getThing_nick_name());
        bindClickListeners();
        mqttManager.subscribeThing(robotStatus.getThing_Name());
    }

    /**
     * Compute a scale that fits the map (minimum 0.25×, maximum 1×).
     */
    private float computeMapScale() {
        int footprint = markView.getSide();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int smallest = screenWidth < screenHeight ? screenWidth : screenHeight;
        float scale = (float) smallest / footprint;
        if (scale < 0.25) {
            scale = 0.25f;
        }
        if (scale > 1) {
            scale = 1f;
        }
        return scale;
    }

    /**
     * Requests the map data on a background thread.
     */
    private void loadMapData() {
        if (loginInfo == null) {
            return;
        }
        ExecutorUtils.execute(new RobotCurrentMapRequest(this));
    }

    /**
     * The cached login is used only if it belongs to the same account as the intent's user,
     * compared without case; otherwise the device is never registered.
     */
    private void onSdkInitialized() {
        LoginResultInfo cachedLogin = UserInfoStore.getInstance(activity).getLoginResult();
        if (cachedLogin != null && cachedLogin.getUser_Account().equalsIgnoreCase(userInfo.getUserAccount())) {
            loginInfo = cachedLogin;
            registerDevice();
        }
    }

    private void setupTitleBar() {
        // The content view is padded by the right and bottom insets, and the title bar by the
        // status bar height, so controls stay clear of system bars.
        StatusBarHelper.ScreenInsets screenInsets = statusBarHelper.getScreenInsets();
        statusBarHelper.setStatusBarColor(R.color.colorPrimaryDarkTrans);
        statusBarHelper.setLightStatusBar(false);
        View contentView = findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.setPadding(0, 0, screenInsets.getRightInset(), screenInsets.getBottomInset());
        }
        titleView.setTopPadding(screenInsets.getStatusBarHeight(), R.color.colorPrimaryTrans);
        titleView.setBackgroundRes(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back);
        titleView.setTitleColor(R.color.main_color);
        titleView.setSmallTitleColor(R.color.main_color);
        // The right title button opens the device details through RobotDetailClickListener.
        titleView.setRightButton(getString(R.string.title_setting), new RobotDetailClickListener(this), getResources().getColor(R.color.main_color));
    }

    /**
     * Wire up all interactive widgets.
     */
    public void bindClickListeners() {
        findViewById(R.id.gyro_closeCtrl).setOnClickListener(this);
        findViewById(R.id.visual_fan_quiet).setOnClickListener(this);
        findViewById(R.id.visual_fan_normal).setOnClickListener(this);
        findViewById(R.id.visual_fan_strong).setOnClickListener(this);
        findViewById(R.id.visual_clean_single).setOnClickListener(this);
        findViewById(R.id.gyro_txt_reset).setOnClickListener(this);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (edgeButton != null) {
            edgeButton.setOnClickListener(this);
        }
        if (spotButton != null) {
            spotButton.setOnClickListener(this);
        }
        if (moppingButton != null) {
            moppingButton.setOnClickListener(this);
        }
        if (modeButton != null) {
            modeButton.setOnClickListener(this);
        }
        if (directionButton != null) {
            directionButton.setOnClickListener(this);
        }
        if (zWetButton != null) {
            zWetButton.setOnClickListener(this);
        }
        if (startCleanButton != null) {
            startCleanButton.setOnClickListener(this);
        }
        if (pointingButton != null) {
            pointingButton.setOnClickListener(this);
        }
        if (lineButton != null) {
            lineButton.setOnClickListener(this);
        }
        if (rectangularButton != null) {
            rectangularButton.setOnClickListener(this);
        }
        if (delButton != null) {
            delButton.setOnClickListener(this);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(this);
        }
        if (fanButton != null) {
            fanButton.setOnClickListener(this);
        }
        // Touches on the control panel are handled by RobotTouchBlocker.
        ctrlParentLayout.setOnTouchListener(new RobotTouchBlocker(this));
    }

    /**
     * Sync fan level from protocol status.
     */
    final void syncFanLevel(final int status) {
        if (status == RobotCommand2.ROBOT_CTRL_SPEED_STOP.code || status == RobotCommand2.ROBOT_CTRL_SPEED_SOUND_STOP.code) {
            if (fanSpeed != 0) {
                setFanLevel(0);
            }
        } else if (status == RobotCommand2.ROBOT_CTRL_SPEED_NORMAL.code) {
            if (fanSpeed != 1) {
                setFanLevel(1);
            }
        } else if (status == RobotCommand2.ROBOT_CTRL_SPEED_STRONG.code) {
            if (fanSpeed != 2) {
                setFanLevel(2);
            }
        }
    }

    /**
     * Pushes the current operating mode to the attacher and the graphics view.
     */
    final void applyFanMode() {
        attacher.setOperatingMode(workMode);
        graphicsView.setOperatingM(workMode);
    }

    /**
     * Only non-S3 maps draw the charger. Device coordinates are mirrored against the base side and
     * swapped: with side_1x 500, proportion 4 and point [100, 200], x = 4 * (500 - 200) = 1200 and
     * y = 4 * (500 - 100) = 1600. A missing point hides the marker.
     */
    final void drawChargerMark() {
        if (chargerPoint != null && chargerPoint.length > 1) {
            if (!isS3Map) {
                markView.setChargePoint(true, markView.getProportion() * (markView.getSide_1x() - chargerPoint[1]), markView.getProportion() * (markView.getSide_1x() - chargerPoint[0]));
            }
        } else if (!isS3Map) {
            markView.setChargePoint(false, 0, 0);
        }
    }

    /**
     * S3 maps mirror without swapping axes, so [100, 200] becomes x = 1600, y = 1200 with side_1x
     * 500 and proportion 4. Other maps swap like drawChargerMark.
     */
    final void drawGotoMark() {
        if (gotoPoint != null && gotoPoint.length > 1) {
            if (isS3Map) {
                double x = markView.getProportion() * (markView.getSide_1x() - gotoPoint[0]);
                double y = markView.getProportion() * (markView.getSide_1x() - gotoPoint[1]);
                markView.setPositionPoint(true, x, y);
            } else {
                double x = markView.getProportion() * (markView.getSide_1x() - gotoPoint[1]);
                double y = markView.getProportion() * (markView.getSide_1x() - gotoPoint[0]);
                markView.setPositionPoint(true, x, y);
            }
        } else {
            markView.setPositionPoint(false, 0.0, 0.0);
        }
    }

    private void setBatteryText(int level) {
        powerText.setText(getString(R.string.percent_d, level));
    }

    /**
     * Some ids may be missing in the layout, which is why many of these fields are null-checked
     * before use.
     */
    @Override
    protected void initViews() {
        markView = findViewById(R.id.visual_markView);
        graphicsView = findViewById(R.id.visual_graphicsView);
        gyroView = findViewById(R.id.gyro_gyroView);
        areaText = findViewById(R.id.gyro_txt_area);
        powerText = findViewById(R.id.gyro_txt_power);
        timeText = findViewById(R.id.gyro_txt_time);
        fanLayout = findViewById(R.id.visual_rl_fan);
        ctrlParentLayout = findViewById(R.id.gyro_parent_ctrl);
        btnLayout = findViewById(R.id.gyro_ll_btn);
        visualButtonLayout = findViewById(R.id.visual_ll_btn);
        gyroCtrlView = findViewById(R.id.gyro_ctrlView);
        startCleanButton = findViewById(R.id.gyro_txt_clean);
        fanButton = findViewById(R.id.gyro_txt_fan);
        pointingButton = findViewById(R.id.gyro_txt_pointing);
        lineButton = findViewById(R.id.visual_line);
        rectangularButton = findViewById(R.id.visual_rectangular);
        delButton = findViewById(R.id.visual_del);
        moreLayout = findViewById(R.id.visual_rl_more);
        moreButton = findViewById(R.id.gyro_txt_more);
        arrowsImage = findViewById(R.id.visual_iv_arrows);
        fanArrowsImage = findViewById(R.id.visual_iv_fan_arrows);
        modeButton = findViewById(R.id.clean_mode);
        cleanModeLayout = findViewById(R.id.rl_clean_mode);
        cleanModeArrows = findViewById(R.id.visual_clean_mode_arrows);
        networkView = findViewById(R.id.device_network_view);
        moppingButton = findViewById(R.id.visual_clean_mopping);
        stateView = findViewById(R.id.gyro_view_state);
        gifImageView = findViewById(R.id.gif_image);
        quietFanButton = findViewById(R.id.visual_fan_quiet);
        normalFanButton = findViewById(R.id.visual_fan_normal);
        strongFanButton = findViewById(R.id.visual_fan_strong);
        backButton = findViewById(R.id.gyro_txt_back);
        zWetButton = findViewById(R.id.visual_clean_z_wet);
        spotButton = findViewById(R.id.visual_clean_spot);
        edgeButton = findViewById(R.id.visual_clean_edge);
        errorText = findViewById(R.id.robot_not_work);
        directionButton = findViewById(R.id.gyro_txt_direction);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Optimistic toggle: the button changes before the device answers, and lastCleanClickTime
        // stops incoming status from reverting it for three seconds.
        if (id == R.id.gyro_txt_clean) {// 开始/停止扫地
            lastCleanClickTime = System.currentTimeMillis();
            if (isCleaning) {
                setCleanStopped();
                sendCommand(RobotCommand.ROBOT_CTRL_CLEAN_STOP.commandValue);
            } else {
                setCleanStarted();
                sendCommand(RobotCommand.ROBOT_CTRL_MODE_AUTO.commandValue);
            }
            hideAllPanels();
        } else if (id == R.id.gyro_txt_fan) {
            // Opening or closing the fan panel also leaves any map-editing mode.
            workMode = 0;
            applyFanMode();
            if (fanLayout != null && fanLayout.getVisibility() == View.VISIBLE) {
                hideFanPanel();
            } else {
                showFanPanel();
            }
        } else if (id == R.id.visual_fan_quiet) {
            // Each level button closes the panels, shows the level locally, starts the
            // three-second window and sends fan_status. Quiet sends the sound-stop code.
            resetPanels(false);
            setFanLevel(0);
            lastFanClickTime = System.currentTimeMillis();
            sendFanStatus(RobotCommand.ROBOT_CTRL_SPEED_SOUND_STOP.commandValue);
        } else if (id == R.id.visual_fan_normal) {
            resetPanels(false);
            setFanLevel(1);
            lastFanClickTime = System.currentTimeMillis();
            sendFanStatus(RobotCommand.ROBOT_CTRL_SPEED_NORMAL.commandValue);
        } else if (id == R.id.visual_fan_strong) {
            resetPanels(false);
            setFanLevel(2);
            lastFanClickTime = System.currentTimeMillis();
            sendFanStatus(RobotCommand.ROBOT_CTRL_SPEED_STRONG.commandValue);
        } else if (id == R.id.gyro_txt_pointing) {
            // Pointing is refused, with a banner message, while returning to the charger or edge
            // cleaning. Otherwise it toggles between pointing mode 4 and no editing.
            if (robotStatus.getWorking_status() == RobotCommand2.ROBOT_WORK_STATUS_GO_CHARGE.code) {
                if (errorText != null) {
                    errorText.setText(R.string.charging_canot_operation);
                }
                RobotStatusUtils.showWithAnimation(networkView);
                return;
            }
            if (robotStatus.getWorking_status() == RobotCommand2.ROBOT_CTRL_MODE_EDGE.code) {
                if (errorText != null) {
                    errorText.setText(R.string.edge_cleaning_canot_operation);
                }
                RobotStatusUtils.showWithAnimation(networkView);
                return;
            }
            if (workMode == 4) {
                workMode = 0;
                applyFanMode();
            } else {
                workMode = 4;
                applyFanMode();
            }
            hideAllPanels();
        } else if (id == R.id.gyro_txt_direction) {
            // Joystick control opens only while the robot is idle.
            if (isRobotRunning()) {
                if (errorText != null) {
                    errorText.setText(R.string.robot_is_running);
                }
                RobotStatusUtils.showWithAnimation(networkView);
                return;
            }
            hideAllPanels();
            workMode = 0;
            applyFanMode();
            showCtrlPanel();
        } else if (id == R.id.gyro_txt_back) {
            lastCleanClickTime = System.currentTimeMillis();
            // The working status is set locally before sending, so isCharging and refreshUi treat
            // the robot as returning at once.
            if (robotStatus != null) {
                robotStatus.setWorking_status(RobotCommand2.ROBOT_WORK_STATUS_GO_CHARGE.code);
            }
            workMode = 0;
            applyFanMode();
            setCleanStarted();
            sendCommand(RobotCommand.ROBOT_CTRL_CLEAN_CHARGE.commandValue);
            hideAllPanels();
            playGif(R.drawable.gif_back_charge);
        } else if (id == R.id.gyro_closeCtrl) {
            hideCtrlPanel();
        } else if (id == R.id.visual_line) {
            // Line mode is silently ignored when graphicsView refuses 4 more points.
            if (!graphicsView.canAddLine(4)) {
                return;
            }
            if (workMode == 1) {
                workMode = 0;
                applyFanMode();
            } else {
                workMode = 1;
                applyFanMode();
            }
            hideAllPanels();
        } else if (id == R.id.visual_rectangular) {
            // Rectangle mode needs an idle robot and room for one more rectangle; otherwise a
            // message explains which limit applies.
            if (isRobotRunning()) {
                if (errorText != null) {
                    errorText.setText(R.string.robot_is_running);
                }
                RobotStatusUtils.showWithAnimation(networkView);
                return;
            }
            if (!graphicsView.canAddRect(1)) {
                if (errorText != null) {
                    errorText.setText(R.string.robot_rect_limit);
                }
                RobotStatusUtils.showWithAnimation(networkView);
                return;
            }
            if (workMode == 2) {
                workMode = 0;
                applyFanMode();
            } else {
                workMode = 2;
                applyFanMode();
            }
            hideAllPanels();
        } else if (id == R.id.visual_del) {
            // Delete mode hides the panels first and then toggles; no state check applies.
            hideAllPanels();
            if (workMode == 3) {
                workMode = 0;
                applyFanMode();
            } else {
                workMode = 3;
                applyFanMode();
            }
        } else if (id == R.id.visual_clean_z_wet) {
            // Each clean-mode button closes the panels, shows the started look, starts the
            // three-second window and sends its mode command. The first one sends the same auto
            // command as the main start button.
            hideAllPanels();
            setCleanStarted();
            lastCleanClickTime = System.currentTimeMillis();
            sendCommand(RobotCommand.ROBOT_CTRL_MODE_AUTO.commandValue);
        } else if (id == R.id.visual_clean_single) {
            hideAllPanels();
            setCleanStarted();
            lastCleanClickTime = System.currentTimeMillis();
            sendCommand(RobotCommand.ROBOT_CTRL_MODE_ROOM.commandValue);
        } else if (id == R.id.visual_clean_edge) {
            hideAllPanels();
            setCleanStarted();
            lastCleanClickTime = System.currentTimeMillis();
            sendCommand(RobotCommand.ROBOT_CTRL_MODE_EDGE.commandValue);
            playGif(R.drawable.gif_clean_edge);
        } else if (id == R.id.visual_clean_spot) {
            hideAllPanels();
            setCleanStarted();
            lastCleanClickTime = System.currentTimeMillis();
            sendCommand(RobotCommand.ROBOT_CTRL_MODE_SPOT.commandValue);
        } else if (id == R.id.visual_clean_mopping) {
            hideAllPanels();
            setCleanStarted();
            lastCleanClickTime = System.currentTimeMillis();
            sendCommand(RobotCommand.ROBOT_CTRL_MODE_MOPPING.commandValue);
        } else if (id == R.id.gyro_txt_more) {
            workMode = 0;
            applyFanMode();
            if (moreLayout != null && moreLayout.getVisibility() == View.VISIBLE) {
                hideMorePanel();
            } else {
                showMorePanel();
            }
        } else if (id == R.id.clean_mode) {
            workMode = 0;
            applyFanMode();
            if (cleanModeLayout != null && cleanModeLayout.getVisibility() == View.VISIBLE) {
                hideCleanModeMenu();
            } else {
                showCleanModeMenu();
            }
        } else if (id == R.id.gyro_txt_reset) {
            // Refits the map and sends the location-alarm command.
            hideAllPanels();
            focusOnMapRect();
            sendCommand(RobotCommand.ROBOT_LOCATION_ALARM.commandValue);
        }
    }

    /**
     * Sync the mark view and the graphics view with the current image matrix.
     */
    @Override
    public void onMatrixChanged(RectF rect, Matrix matrix) {
        markView.onMatrixChanged(rect, matrix);
        graphicsView.setMapRect(rect, matrix);
    }

    /**
     * Sent as a one-entry string map through RobotCtrlStateRequest.
     */
    private void sendFanStatus(String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("fan_status", status);
        sendStringMap(params);
    }

    /**
     * In array mode the segments become one scaled int array under virtual_line_info. Otherwise
     * they become a point count plus x and y lists, and a null encoding sends nothing.
     */
    void sendVirtualLine(ArrayList<Bounds> segments) {
        if (virtualWallArray) {
            if (proMapData == null) {
                return;
            }
            int[] points = VisualGeometry.toScaledCoordinates(segments, markView.getSide_1x(), markView.getProportion());
            HashMap<String, Object> params = new HashMap<>();
            params.put("virtual_line_info", points);
            sendVirtualWall(params);
        } else {
            EncodedPoints encoded = VisualGeometry.toEncodedPoints(segments, markView.getSide_1x(), markView.getProportion());
            if (encoded != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("virtual_wall_line_point_num", encoded.getPointNum());
                params.put("virtual_wall_line_x", encoded.getXs());
                params.put("virtual_wall_line_y", encoded.getYs());
                sendVirtualWall(params);
            }
        }
    }

    /**
     * Inverse of the mark drawing: view position / proportion, subtracted from the base side and
     * rounded. In non-array mode with side_1x 500 and proportion 4, x 1200 and y 1600 give f = 500
     * - 400 = 100 and g = 500 - 300 = 200, so [100, 200]. Array mode does not swap the axes.
     */
    void sendGoto(float x, float y) {
        if (virtualWallArray) {
            if (proMapData == null) {
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            int f = (int) Math.rint(markView.getSide_1x() - x / markView.getProportion());
            int g = (int) Math.rint(markView.getSide_1x() - y / markView.getProportion());
            int[] xy = new int[]{f, g};
            params.put("working_status", "PlanningLocation");
            params.put("goto_point", xy);
            sendGotoPoint(params);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            int f = (int) Math.rint(markView.getSide_1x() - y / markView.getProportion());
            int g = (int) Math.rint(markView.getSide_1x() - x / markView.getProportion());
            int[] xy = new int[]{f, g};
            params.put("working_status", "PlanningLocation");
            params.put("goto_point", xy);
            sendGotoPoint(params);
        }
    }

    private void sendGotoPoint(HashMap<String, Object> params) {
        ExecutorUtils.execute(new RobotCtrlPollRequest(this, params));
    }

    /**
     * 设置虚拟墙
     */
    private void sendVirtualWall(HashMap<String, Object> params) {
        ExecutorUtils.execute(new RobotCtrlCommandRequest(this, params));
    }

    /**
     * Bounds must be set before setCompoundDrawables, which draws a drawable using its bounds. A
     * null view is skipped.
     */
    private void setTopDrawable(TextView textView, int resId) {
        if (textView == null) {
            return;
        }
        Drawable drawable = this.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Each command runs once on the executor through RobotStatusCallback; this method does not
     * wait for the result.
     */
    void sendCommand(String command) {
        ExecutorUtils.execute(new RobotStatusCallback(this, command));
    }

    /**
     * Background device command dispatcher.
     */
    private void sendStringMap(HashMap<String, String> params) {
        ExecutorUtils.execute(new RobotCtrlStateRequest(this, params));
    }

    /**
     * Enable/disable a batch of views with alpha feedback.
     */
    private void setViewsEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
                view.setAlpha(enabled ? 1.0f : 0.5f);
            }
        }
    }

    /**
     * Area text is converted by RobotStatusUtils. The time shows minutes below one hour, and hours
     * plus minutes from 3600 s: 3725 s gives 62 minutes, shown as 1 and 2, while 59 s shows 0
     * minutes.
     */
    private void updateCleanStats(int areaM2, int cleanTimeSeconds) {
        areaText.setText(getString(R.string.gyro_area, String.valueOf(RobotStatusUtils.convertArea(activity, areaM2))));
        int minutes = cleanTimeSeconds / 60;
        if (cleanTimeSeconds >= 3600) {
            timeText.setText(getString(R.string.gyro_time2, minutes / 60, minutes % 60));
        } else {
            timeText.setText(getString(R.string.gyro_time, minutes));
        }
    }

    /**
     * Hides all panels without animation and resets the panel buttons.
     */
    void resetPanels(boolean stopGif) {
        if (layoutId == R.layout.a_simple_visual_bv) {
            setTopDrawable(moreButton, R.drawable.img_bv_more);
            setTopDrawable(modeButton, R.drawable.img_bv_mopping);
        }
        setFanLevel(fanSpeed);
        if (fanLayout != null) {
            fanLayout.setVisibility(View.GONE);
        }
        if (moreLayout != null) {
            moreLayout.setVisibility(View.GONE);
        }
        if (cleanModeLayout != null) {
            cleanModeLayout.setVisibility(View.GONE);
        }
        if (ctrlParentLayout != null) {
            ctrlParentLayout.setVisibility(View.GONE);
        }
        if (stopGif) {
            stopGifAnimation();
        }
    }

    /**
     * Starts only when nothing is playing, so a running animation is not restarted or replaced.
     * The resource must decode to a GifDrawable for the cast to work, and loop count 0 makes the
     * gif library repeat it endlessly.
     */
    private void playGif(int resId) {
        if (gifDrawable == null || !gifDrawable.isPlaying()) {
            Logger2.logDebug("\u5f00\u59cb\u64ad\u653e\uff1a", "-----");
            gifImageView.setImageResource(resId);
            gifImageView.setVisibility(View.VISIBLE);
            gifDrawable = (GifDrawable) gifImageView.getDrawable();
            gifDrawable.setLoopCount(0);
        }
    }

    /**
     * 300 ms fade-in. The guard is posted 400 ms later, when the animation has ended.
     */
    private void showPanelAnimated(View view) {
        if (view == null) {
            return;
        }
        if (animationEndListener.tryBegin()) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        view.setAnimation(animation);
        view.setVisibility(View.VISIBLE);
        view.postDelayed(animationEndListener, animation.getDuration() + 100);
    }

    /**
     * The view becomes GONE at once while the fade-out animation is attached; the guard follows
     * after 400 ms like showPanelAnimated.
     */
    private void hidePanelAnimated(View view) {
        if (view == null) {
            return;
        }
        if (animationEndListener.tryBegin()) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        view.setAnimation(animation);
        view.setVisibility(View.GONE);
        view.postDelayed(animationEndListener, animation.getDuration() + 100);
    }

    /**
     * Shows the selected fan level on the fan button while the fan panel is open.
     */
    private void highlightFanButton(int level) {
        if (level == 0) {
            fanSpeed = 0;
            setTopDrawable(fanButton, R.drawable.img_feng_quite_select_2);
        } else if (level == 1) {
            fanSpeed = 1;
            setTopDrawable(fanButton, R.drawable.img_feng_normal_select_2);
        } else if (level == 2) {
            fanSpeed = 2;
            setTopDrawable(fanButton, R.drawable.img_feng_strong_select_2);
        }
    }

    /**
     * Updates fanSpeed, the main fan icon and the three panel icons, with the chosen one selected
     * and the others grey. Levels outside 0..2 change nothing.
     */
    private void setFanLevel(int level) {
        if (level == 0) {
            fanSpeed = 0;
            setTopDrawable(fanButton, R.drawable.img_feng_quite);
            setTopDrawable(quietFanButton, R.drawable.img_feng_quite_select);
            setTopDrawable(normalFanButton, R.drawable.img_feng_normal_gray);
            setTopDrawable(strongFanButton, R.drawable.img_feng_strong_gray);
        } else if (level == 1) {
            fanSpeed = 1;
            setTopDrawable(fanButton, R.drawable.img_feng_normal);
            setTopDrawable(quietFanButton, R.drawable.img_feng_quite_gray);
            setTopDrawable(normalFanButton, R.drawable.img_feng_normal_select);
            setTopDrawable(strongFanButton, R.drawable.img_feng_strong_gray);
        } else if (level == 2) {
            fanSpeed = 2;
            setTopDrawable(fanButton, R.drawable.img_feng_strong);
            setTopDrawable(quietFanButton, R.drawable.img_feng_quite_gray);
            setTopDrawable(normalFanButton, R.drawable.img_feng_normal_gray);
            setTopDrawable(strongFanButton, R.drawable.img_feng_strong_select);
        }
    }

    @Override
    public void onPause() {
        // Any queued offlineTask is dropped while the screen is in the background.
        super.onPause();
        offlineHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // VS devices check the firmware version at once on every resume.
        if (RobotStatusUtils.matchesPrefix(robotStatus.getThing_Name(), PsncPrefix.ROBOT_PSNC_VS)) {
            scheduleVersionCheck(false);
        }
    }

    /**
     * Posts the version task, optionally after 8 seconds.
     */
    private void scheduleVersionCheck(boolean delay) {
        // Does not remove an earlier pending versionTask, so two schedules can both run.
        stopHandler.postDelayed(versionTask, delay ? 8000 : 0);
    }

    @Override
    protected void onStop() {
        // Drops any version check still waiting on stopHandler.
        super.onStop();
        stopHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSuccess(ResponseBean<CheckVersionResponse> responseBean) {
        CheckVersionResponse content = responseBean.getObject();
        versionResponse = content;
        if (content != null) {
            if (content.isUpgrade_Flag()) {
                Intent intent = new Intent(activity, RobotVersionStateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent_bean", robotStatus);
                bundle.putParcelable("intent_robot_bean", content);
                intent.putExtras(bundle);
                try {
                    new BottomConfirmDialog(this, intent, robotStatus.getThing_Name()).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFail(ResponseBean<CheckVersionResponse> responseBean) {
    }

    /**
     * Handed to ImageLoader in initData.
     */
    private Handler mHandler = new RobotCtrlAreaHandler(this);
    private Runnable versionTask = new RobotCtrlUploadTask(this);
    private Runnable layoutTask = new RobotCtrlLayoutTask(this);
    private PositionListener pointListener = new RobotCtrlTouchListener(this);
    private VoidCallback mapTouchListener = new RobotCtrlCallback(this);
    private WallListener wallListener = new RobotListListener(this);
    /**
     * Cancelled in the 8109 branch when the reported status matches, and whenever the screen
     * pauses.
     */
    Runnable offlineTask = new RobotCtrlResumeTask(this);
    Handler offlineHandler = new Handler();
    private Handler stopHandler = new Handler();
    /**
     * Same encoding as sendVirtualLine, with rectangle keys. When addingRect is set, the
     * planning-rectangle working status goes in the same message.
     */
    void sendVirtualRect(ArrayList<Bounds> segments, boolean addingRect) {
        if (virtualWallArray) {
            if (proMapData == null) {
                return;
            }
            int[] points = VisualGeometry.toScaledCoordinates(segments, markView.getSide_1x(), markView.getProportion());
            HashMap<String, Object> params = new HashMap<>();
            if (addingRect) {
                params.put("working_status", RobotCommand.ROBOT_PLANNING_RECT.commandValue);
            }
            params.put("virtual_rect_info", points);
            sendVirtualWall(params);
        } else {
            EncodedPoints encoded = VisualGeometry.toEncodedPoints(segments, markView.getSide_1x(), markView.getProportion());
            if (encoded != null) {
                HashMap<String, Object> params = new HashMap<>();
                if (addingRect) {
                    params.put("working_status", RobotCommand.ROBOT_PLANNING_RECT.commandValue);
                }
                params.put("virtual_wall_rect_point_num", encoded.getPointNum());
                params.put("virtual_wall_rect_x", encoded.getXs());
                params.put("virtual_wall_rect_y", encoded.getYs());
                sendVirtualWall(params);
            }
        }
    }

    /**
     * Same formatting as updateCleanStats, for S3 map data.
     */
    private void updateTimeText(int cleanTimeSeconds) {
        int minutes = cleanTimeSeconds / 60;
        if (cleanTimeSeconds >= 3600) {
            timeText.setText(getString(R.string.gyro_time2, minutes / 60, minutes % 60));
        } else {
            timeText.setText(getString(R.string.gyro_time, minutes));
        }
    }

    //获得工作面积
    private void updateAreaText(int cleanAreaM2, int pathPointNum) {
        // A reported area above zero is shown as it is. Otherwise the area is estimated as points
        // * 0.0256, so 500 points give 12.8. While charging, an existing non-zero estimate is
        // kept.
        if (cleanAreaM2 > 0) {
            areaText.setText(RobotStatusUtils.formatArea(activity, cleanAreaM2));
        } else if (!RobotStatusUtils.isChargingCode(robotStatus.getWorking_status()) || cleanArea == 0) {
            cleanArea = pathPointNum * 0.0256;
            areaText.setText(RobotStatusUtils.formatArea(activity, cleanArea));
        }
    }

    /**
     * Half the array length, rounded: 7 entries count as 4 and 8 as 4. A missing array counts as
     * 0.
     */
    int calcPointCount(MapGeometry geometry) {
        if (geometry.cleanPoints == null) {
            return 0;
        }
        return Math.round((float) geometry.cleanPoints.length / 2);
    }

    @Override
    public void onBuildFinish(RectF rectF, MapGeometry geometry) {
        graphicsView.setPTrackPath(geometry);
        if (firstDraw) {
            focusOnMapRect();
            firstDraw = false;
        }
        if (isS3Map && proMapData != null) {
            updateAreaText(proMapData.getClean_area_m2(), calcPointCount(geometry));
        }
    }

    @Override
    public void onBuildStart() {
    }

}
