/*
 * Runs the main screen for one robot, identified by sn. It shows the robot's live state and draws
 * its cleaning map and path. setupView first finds a socket address, either cached or fetched with
 * a token, and opens SocketRequest. Socket events then arrive through EventBus in onMessageSocket.
 * There they are parsed into entities, shown through setState, and merged into allPosArray, whose
 * points are cached to a file and tied to the path id kept in preferences. drawMap renders through
 * DrawMapAction only after onResume has loaded OpenCV and its icon Mats. robotTTL, counted down on
 * heartBeatExecutorService, triggers a socket reconnect when the heartbeats stop.
 */
package com.norvato.robot.activity.robot.D500;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.gson.Gson;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.LoginActivity_;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.AppointPointActivity_;
import com.norvato.robot.activity.robot.CheckRobotInfoActivity_;
import com.norvato.robot.activity.robot.CleanRecordActivity_;
import com.norvato.robot.activity.robot.CommonSettingActivity_;
import com.norvato.robot.activity.robot.ControlModeActivity_;
import com.norvato.robot.activity.robot.DNDModeActivity_;
import com.norvato.robot.activity.robot.DeviceInfoActivity_;
import com.norvato.robot.activity.robot.ReductionMapActivity_;
import com.norvato.robot.activity.robot.TimerClearActivity_;
import com.norvato.robot.bean.AddrListBean;
import com.norvato.robot.bean.AddressEntity;
import com.norvato.robot.bean.DeviceInfoEntity;
import com.norvato.robot.bean.MapDataEntity;
import com.norvato.robot.bean.MapStateEntity;
import com.norvato.robot.bean.PathEntity;
import com.norvato.robot.bean.RoborInfo;
import com.norvato.robot.bean.Type20003Cmd;
import com.norvato.robot.bean.Type21004Cmd;
import com.norvato.robot.bean.Type30000;
import com.norvato.robot.bean.Type30000CmdsData;
import com.norvato.robot.bean.UpdateProEntity;
import com.norvato.robot.bean.UserInfo;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.binding.socket.SocketRequest;
import com.norvato.robot.presenter.RobotMainPresenter;
import com.norvato.robot.util.CacheUtil;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.HintDialog;
import com.norvato.robot.view.LdsMorePopupWindow;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.RobotMainBottomBar;
import com.norvato.robot.view.RobotUpdateDialog;
import com.norvato.robot.view.SelectRobotStopDialog;
import com.norvato.robot.view.uiview.RobotMainView;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.SelectDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

@EActivity(R.layout.activity_al_robot_main1)

public class RobotMainActivity extends MvpActivity<RobotMainPresenter> implements RobotMainView<UserInfo, AddressEntity> {

    /**
     * These are negative progress values from an update_Robot message. setUpdateInfo maps each one
     * to an error text; any other negative value shows the unknown-error text.
     */
    private static final int UPDATE_DECODE_ERROR = -4;
    private static final int UPDATE_FILE_ERROR = -1;
    private static final int UPDATE_MCUOPEN_ERROR = -8;
    private static final int UPDATE_MCUOUT_ERROR = -9;
    private static final int UPDATE_MCU_ERROR = -7;
    private static final int UPDATE_MD5C_ERROR = -2;
    private static final int UPDATE_MD5V_ERROR = -3;
    private static final int UPDATE_UNZIP_ERROR = -5;
    private static final int UPDATE_VBS_ERROR = -6;

    /**
     * Read from preferences in setupView and sent with token and socket-address requests,
     * including the token retry in resultFailureToken.
     */
    private String username;
    /**
     * Robot serial sent with every presenter command and to socketRequest.init. It is also the key
     * in the socket_sp preferences file and is matched case-insensitively against the event model
     * for tags 1051 to 1053.
     */
    @Extra
    String sn;
    /**
     * Starts as the extra and is replaced by the model string of a 1001 event. It is forwarded to
     * the settings and area screens.
     */
    @Extra
    String robotName;
    /**
     * Holds the map entity, path points and icon Mats. makeMap turns them into the Bitmap shown in
     * photoView, and its screen size and map entity are passed to the area editors.
     */
    DrawMapAction drawMapAction;
    @ViewById(R.id.photo_view)
    PinchImageView photoView;
    /**
     * Latest map_data payload. drawMap does nothing while it is null, and reductionMap reads the
     * map id from it.
     */
    MapDataEntity mapDataEntity;
    /**
     * Set from the extra, then overwritten by setMapDataEntity only when a state message carries a
     * non-null value, so a missing field keeps the old one.
     */
    @Extra
    int led;
    /**
     * Follows the same rule as led: a non-null vol in a state message replaces it, and it is
     * forwarded to CommonSettingActivity.
     */
    @Extra
    int vol;
    @Extra
    int compileVer;
    /**
     * Boxed because setMapDataEntity copies the getter's value unconditionally, null included.
     */
    @Extra
    Integer isInSilenceMode;
    /**
     * Copied from every state message and passed to DNDModeActivity.
     */
    @Extra
    Integer isInForbidMode;
    /**
     * Recomputed in setState: 2 for sweep or mop, 3 for fullcharge, 1 for every other mode.
     * pointClean uses it to pick the command.
     */
    @Extra
    int nowWorkStatu;

    /**
     * Passed on to CommonSettingActivity under the key is_shared.
     */
    @Extra
    boolean isShared; //是否为分享的

    @ViewById(R.id.robotmainbottombar)
    RobotMainBottomBar robotmainbottombar;

    @ViewById(R.id.tv_robotName)
    TextView tv_robotName;
    @ViewById(R.id.tv_netspeed)
    TextView tv_netspeed;
    @ViewById(R.id.tv_robotError)
    TextView tv_robotError;

    @ViewById(R.id.tv_act_clear_state)
    TextView tv_act_clear_state;

    @ViewById(R.id.ll_act_clear_region)
    LinearLayout ll_act_clear_region;
    @ViewById(R.id.ll_zdy_clear_region)
    LinearLayout ll_zdy_clear_region;


    @ViewById(R.id.tvElec)
    TextView tvElec;
    @ViewById(R.id.tvClearArea)
    TextView tvClearArea;
    @ViewById(R.id.tvCleanTime)
    TextView tvCleanTime;

    @ViewById(R.id.llState)
    LinearLayout llState;
    @ViewById(R.id.llTitle)
    RelativeLayout llTitle;

    /**
     * Heartbeat countdown. connet_success and each Heart_Beating set it to 7, and a one-second
     * task decrements it. Once it goes below 0, the six-second check reconnects; that happens
     * after roughly eight ticks with no heartbeat. It is static, so it is shared by every instance
     * of this screen.
     */
    private static AtomicInteger robotTTL = new AtomicInteger(-100);
    private Gson gson = ProscenicApplication.getGson();
    /**
     * Replaced during a 1055 network loss. Both that replacement and the reconnect task hold
     * socketLock while touching it.
     */
    SocketRequest socketRequest;
    /**
     * Serialises the heartbeat reconnect, which runs on an executor thread, against the
     * main-thread swap of socketRequest.
     */
    private final Object socketLock = new Object();
    /**
     * Created by each 1055 event. It checks connectivity every two seconds and calls
     * socketRequest.init once the network is back.
     */
    private Runnable networkRetryRunnable;
    /**
     * Set to true when settings are opened. From then on, update_Robot progress messages are
     * ignored.
     */
    boolean isAgreeUpgrade = false;
    /**
     * Confirmation dialog shown when device_Versions reports an upgrade. setUpdateInfo dismisses
     * it once progress arrives.
     */
    private CustomDialog upgradeRoborDialog;
    /**
     * Progress dialog created on demand by setUpdateInfo or updateRoborVersionSuccess, then
     * reused.
     */
    private RobotUpdateDialog updateDialog;
    /**
     * Map id from the last map_data message. A change posts setReductionmapSucceed, and the value
     * is sent with executeForbidAndRestrictArea.
     */
    private int mapId;
    /**
     * Threshold on drawMapAction screen width times height. When AllowForbidArea is absent and the
     * product is below it (80 x 100 = 8000 < 10000), the area buttons are hidden.
     */
    private int mapAstrictSize = 10000;
    /**
     * Localized text for the last known mode. It is restored to the status line when the robot
     * comes back online, and device_work_status2 is shown when it is empty.
     */
    private String state = "";
    /**
     * isWorking and the stop dialogs read this raw mode string, which decides between backwash
     * stop and pause.
     */
    String mapStateEntityMode = "";//机器状态
    @ViewById(R.id.ll_onLine)
    LinearLayout ll_onLine;
    /**
     * The online handlers rewrite the status text only when this flag flips. clockRunnable stops
     * itself once it is false.
     */
    private boolean isConnectio = true; // 机器是否在线

    /**
     * Counts clockRunnable ticks since the last reset, which happens when a sweep starts polling.
     */
    private int clock21011 = 0;
    /**
     * Main-thread handler shared with the presenter. All delayed runnables in this class are
     * posted on it.
     */
    Handler handler = new Handler();
    /**
     * Lets device_state start point polling only once per run. first_path and device_Mappath
     * reopen it.
     */
    private boolean isSend21011 = true;
    /**
     * Set by mLoaderCallback when OpenCV reports success. drawMap refuses to render until it is
     * true.
     */
    private boolean isOpenCVInit;
    /**
     * Total point count reported by the latest first_path. New points are appended only while
     * allPosArray is shorter than this.
     */
    private int pathEntityTotalPoints;

    /**
     * Accumulated path points for the current path id, mirrored to the map cache file. Some
     * entries come straight from JSON parsing, so readers convert the last element through JSON
     * into Integer[] before using it. The merge code locks this list.
     */
    private ArrayList<Integer[]> allPosArray = new ArrayList<>();

    /**
     * Closes this screen without any cleanup beyond onDestroy.
     */
    void btnBackClick() {
        finish();
    }


    /**
     * Point polling loop. It is posted one second after a sweep begins. Ticks 1 and 2 only count
     * and repost after one second. From tick 3 on, it asks for the points from index
     * allPosArray.size() of the stored path and reposts every three seconds. first_path removes
     * it.
     */
    Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            clock21011 = clock21011 + 1;
            Constant.bindingLogger.debug("开启轮询 clock21011 = {}", clock21011);

            // The first two ticks only count, so the first repeated request comes about three
            // seconds after the initial startPos.
            if (clock21011 >= 3) {
                // Polling continues only while the robot is considered online. When it is offline,
                // the loop ends itself.
                if (isConnectio) {
                    handler.postDelayed(this, 3000);
                    Constant.bindingLogger.debug("总个数点 clockRunnable  size = {}", allPosArray.size());
                    // The current list size is the start offset, so only points not yet held are
                    // requested.
                    presenter.startPos(sn, allPosArray.size(), sharedPreferences.currentPathId().get());
                } else {
                    Constant.bindingLogger.debug("设备已经离线，关闭 clockRunnable  clock21011  ");
                    handler.removeCallbacks(this);
                }

            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Synchronized because it is called from EventBus ASYNC threads that can run concurrently, so
     * only one makeMap runs at a time. The finished bitmap is set on the UI thread.
     */
    private synchronized void drawMap() {

        // Without OpenCV loaded or a map payload, nothing can be drawn, so the call is just
        // logged.
        if (!isOpenCVInit || mapDataEntity == null) {
            Logger.i(TAG, "!isOpenCVInit || mapDataEntity == null");
            return;
        }
        // makeMap may return null. In that case the old image stays in photoView.
        final Bitmap bitmap = drawMapAction.makeMap(mapDataEntity);
        if (bitmap != null) {
            runOnUiThread(() -> photoView.setImageBitmap(bitmap));
        } else {
            Logger.i(TAG, "drawMap()  bitmap  == null");
        }
    }

    /**
     * Marks OpenCV as ready on SUCCESS. Every other status goes to the base callback's default
     * handling.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case BaseLoaderCallback.SUCCESS:
                    Log.i("OpenCV", "OpenCV loaded successfully");
                    isOpenCVInit = true;
                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };

    /**
     * Loads OpenCV on every resume, then rebuilds the pole, robot, move and delete icon Mats from
     * assets and gives them to drawMapAction.
     */
    @Override
    public void onResume() {
        super.onResume();
        // initDebug loads the library bundled in the APK. If that fails, initAsync asks the OpenCV
        // Manager app and reports back through mLoaderCallback.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            // When the bundled library is found, the callback is invoked directly so isOpenCVInit
            // is set the same way in both paths.
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);

        }
        // An IOException from any asset only gets logged. The Mats after the failing one are then
        // not set on drawMapAction for this resume.
        try {
            AssetManager mAssets = getAssets();
            Bitmap image = decodeAsset(mAssets, "icon/1.png");
            Mat pole = new Mat();
            org.opencv.android.Utils.bitmapToMat(image, pole);
            drawMapAction.setPole(pole);


            Bitmap robotBitmap = decodeAsset(mAssets, "icon/2.png");
            Mat robot = new Mat();
            org.opencv.android.Utils.bitmapToMat(robotBitmap, robot);
            drawMapAction.setRobot(robot);

            // The two Mats are kept in fields as well as being given to drawMapAction.
            move_img = new Mat();
            delete_img = new Mat();
            Bitmap moveBitmap = decodeAsset(mAssets, "icon/kuang.png");
            Bitmap deleteBitmap = decodeAsset(mAssets, "icon/delete.png");
            org.opencv.android.Utils.bitmapToMat(moveBitmap, move_img);
            org.opencv.android.Utils.bitmapToMat(deleteBitmap, delete_img);

            drawMapAction.setMove_img(move_img);
            drawMapAction.setDelete_img(delete_img);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Icon Mats for the move frame and delete marker. They are rebuilt on each onResume.
     */
    private Mat move_img;
    private Mat delete_img;

    /**
     * Opens an asset and decodes it. Try-with-resources closes the stream even if decoding throws,
     * and BitmapFactory returns null for data it cannot decode.
     */
    private Bitmap decodeAsset(AssetManager assets, String path) throws IOException {
        try (InputStream in = assets.open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The presenter receives this view twice, as context and as callback target, along with the
     * shared handler it can post on.
     */
    @Override
    protected RobotMainPresenter createPresenter() {
        return new RobotMainPresenter(this, this, handler);
    }

    /**
     * Unregisters from EventBus first so no socket event is handled during teardown. It then stops
     * the executor, which ends the heartbeat and reconnect tasks before the socket closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // shutdownNow cancels the scheduled heartbeat tasks, so none can reopen the socket after
        // closeSocket.
        heartBeatExecutorService.shutdownNow();
        socketRequest.closeSocket();
        // Removes pending polling and retry runnables and stops the presenter's online polling so
        // none outlive the screen.
        if (handler != null) {
            handler.removeCallbacks(clockRunnable);
            handler.removeCallbacks(networkRetryRunnable);
            presenter.stopPollOnlineState();
        }
        if (drawMapAction != null) {
            drawMapAction.clearData();
        }


    }

    /**
     * Handles app-level EventBus messages on the main thread. The tag selects the action, and the
     * model string carries a serial, a name or a speed text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage<String> msg) {

        int tag = msg.getTag();

        switch (tag) {


            // Tags 1000 and 1054 close this screen unconditionally.
            case 1000:
                finish();
                break;
            case 1054:
                finish();
                break;
            // Tags 1051 to 1053 close the screen only when the serial in the message matches sn,
            // ignoring case. Any other serial returns without action.
            case 1051:
            case 1052:
            case 1053:
                String ethSN = msg.getModle();
                if (!StringUtils.equalsIgnoreCase(ethSN, sn))
                    return;
                finish();
                break;
            // 1032 starts a point clean chosen by the current nowWorkStatu, the same path as the
            // menu's area clean.
            case 1032:
                pointClean(nowWorkStatu);

                break;

            // 1001 renames the robot. The new name is also what later screens receive.
            case 1001:
                robotName = msg.getModle();
                tv_robotName.setText(robotName);
                break;
            // 1058 shows the text in the model string as the network speed.
            case 1058:
                String sp = msg.getModle();
                tv_netspeed.setText(sp);
                break;
            // 1055 marks the connection lost. It then rebuilds the socket and waits for
            // connectivity before reconnecting.
            case 1055:
                isConnectio = false;
                ll_onLine.setVisibility(View.VISIBLE);
                ToastUtil.showToast(RobotMainActivity.this, getResources().getString(R.string.pc_network_unavaible));
                tv_act_clear_state.setText(getResources().getString(R.string.pc_network_unavaible));
                // Under socketLock, the old socket is closed and a fresh, not yet initialised
                // SocketRequest replaces it. This prevents the heartbeat task from reconnecting
                // the old instance halfway through the swap.
                synchronized (socketLock) {
                    if (socketRequest != null) {
                        socketRequest.closeSocket();
                        socketRequest = null;
                    }
                    socketRequest = new SocketRequest(sharedPreferences);
                    // Recreates the executor if onDestroy or an earlier shutdown stopped it, so
                    // the new socket has a live one.
                    if (heartBeatExecutorService == null || heartBeatExecutorService.isShutdown()) //检测服务是否关闭
                        heartBeatExecutorService = new ScheduledThreadPoolExecutor(4, new NamedThreadFactory("app-70003-threads-"), new ThreadPoolExecutor.DiscardPolicy());
                    socketRequest.setHeartBeatExecutorService(heartBeatExecutorService);
                    // The handshake flag starts false. connet_success sets it again after the new
                    // socket connects.
                    socketRequest.setRecieved7001(false);
                }
                // Removes any earlier retry loop so repeated 1055 events don't leave several loops
                // polling in parallel.
                handler.removeCallbacks(networkRetryRunnable);
                networkRetryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Polls every two seconds until NetworkUtils reports a connection, then
                        // initialises the new socket once.
                        if (NetworkUtils.isConnected()) {
                            handler.removeCallbacks(this);
                            Constant.bindingLogger.debug("断网重连 连接  socketRequest.init(sn)");
                            socketRequest.init(sn);
                        } else {
                            handler.postDelayed(this, 2000);
                        }
                    }
                };
                handler.postDelayed(networkRetryRunnable, 2000);

                break;

            default:
                break;
        }

    }

    /**
     * Maps robot error and notice codes to localized text. initErrorMap fills it; device_Error
     * toasts and errorInfo read it.
     */
    private Map<Integer, String> erroeMap = new HashMap<>();

    /**
     * Socket messages arrive here with EventBus ASYNC mode, so each runs on a background pool
     * thread. Every view change is therefore wrapped in runOnUiThread, and several messages may be
     * handled at once.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageSocket(EventMsg msg) {


        Log.d(TAG, "event tag === " + msg.getTag());

        switch (msg.getTag()) {

            // Handshake done: the socket is marked as having received its handshake and one
            // reconnect is allowed again. The TTL is refilled and the heartbeat tasks are started,
            // which only happens the first time.
            case "connet_success":
                socketRequest.setRecieved7001(true);
                reconnectHasBeenSent = false;
                robotTTL.set(7);
                startHeartBeat();
                Constant.bindingLogger.debug("收到消息 CMD_70001 ，APP与服务器握手成功，开始检查心跳。");
                break;
            // Any heartbeat refills the TTL, even one that reports the robot offline.
            case "Heart_Beating":
                robotTTL.set(7);
                Log.d(TAG, "onMessageSocket: 心跳成功，设置心跳标记成功。");
                final MapStateEntity mapStateEntityHR = JSON.parseObject(msg.getData(), MapStateEntity.class);
                // An online heartbeat makes the HTTP online polling redundant, so polling is
                // stopped and device info is requested instead.
                if (mapStateEntityHR.isOnline()) {
                    presenter.stopPollOnlineState();
                    presenter.queryCleanRobotinfo(sn);//查询设备信息
                }
                runOnUiThread(() -> {

                    // The status text changes only when isConnectio flips. The bottom bar and
                    // offline banner are set on every heartbeat.
                    if (!mapStateEntityHR.isOnline()) {
                        if (isConnectio) {
                            isConnectio = false;
                            tv_act_clear_state.setText(getResources().getString(R.string.pc_lds_robot_offline));
                        }
                        robotmainbottombar.setConnection(false);
                        ll_onLine.setVisibility(View.VISIBLE);
                    } else {
                        if (!isConnectio) {
                            isConnectio = true;
                            tv_act_clear_state.setText(TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);
                        }
                        ll_onLine.setVisibility(View.GONE);
                        robotmainbottombar.setConnection(true);
                    }
                });

                break;
            // State message (20001): marks the robot online, updates the status views, and may
            // start point polling.
            case "device_state":
                Log.d(TAG, "收到20001指令");
                runOnUiThread(() -> {
                    if (!isConnectio) {
                        isConnectio = true;
                        tv_act_clear_state.setText(TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);
                        robotmainbottombar.setConnection(true);
                    }
                    ll_onLine.setVisibility(View.GONE);
                });

                String dataStr = msg.getData();
                MapStateEntity mapStateEntity = JSON.parseObject(dataStr, MapStateEntity.class);
                setMapDataEntity(mapStateEntity);

                Constant.bindingLogger.debug("收到 CMD_20001 ，并发送21011 https请求");
                String mode21011 = mapStateEntity.getMode();

                // Polling starts for sweep, backcharge or rfctrl. For example, mode backcharge
                // gives true and idle gives false.
                boolean isSweep = (!TextUtils.isEmpty(mode21011) && (mode21011.equals("sweep") || mode21011.equals("backcharge") || mode21011.equals("rfctrl")));


                // The gate keeps repeated state messages during one sweep from restarting the poll
                // loop. clock21011 is reset so the three-tick warm-up runs again.
                if (isSweep && isSend21011) {
                    clock21011 = 0;
                    handler.removeCallbacks(clockRunnable); //清空轮训
                    handler.postDelayed(clockRunnable, 1 * 1000);
                    isSend21011 = false;
                    Constant.bindingLogger.debug("总个数点 clockRunnable  size = {}", allPosArray.size());

                    // An immediate request is sent in addition to the loop, starting from the
                    // number of points already held.
                    presenter.startPos(sn, allPosArray.size(), sharedPreferences.currentPathId().get());
                }

                break;
            // Map message (20002): replaces mapDataEntity, redraws, and decides whether the area
            // buttons are shown.
            case "map_data":
                Logger.i(TAG, "收到20002指令");

                dataStr = msg.getData();
                Logger.i(TAG, "20002 data === " + dataStr);
                mapDataEntity = JSON.parseObject(dataStr, MapDataEntity.class);
                int tempMapID = mapDataEntity.getPathId();
                // A new map id notifies other screens through setReductionmapSucceed before mapId
                // is updated.
                if (mapId != mapDataEntity.getMapId()) {
                    EventMsg msg2001 = new EventMsg();
                    msg2001.setTag("setReductionmapSucceed");
                    EventBus.getDefault().post(msg2001);
                    mapId = mapDataEntity.getMapId();
                }
                // A path id of 0 or less leaves the previous path id in drawMapAction.
                if (tempMapID > 0) {
                    drawMapAction.setPathID(tempMapID);

                }
                drawMapAction.isDrawPoint(true);
                drawMap();
                runOnUiThread(() -> {
                    if (!isConnectio) {
                        isConnectio = true;
                        tv_act_clear_state.setText(TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);
                        robotmainbottombar.setConnection(true);
                        ll_onLine.setVisibility(View.GONE);
                    }
                    if (mapDataEntity == null) {
                        ll_act_clear_region.setVisibility(View.GONE);
                        ll_zdy_clear_region.setVisibility(View.GONE);
                    } else {
                        // AllowForbidArea 1 shows the area buttons and 0 hides them. When it is
                        // null, the screen size against mapAstrictSize decides. Any other value
                        // leaves the visibility unchanged.
                        if (mapDataEntity.getAllowForbidArea() == null) {
                            if (drawMapAction.getScreenWidth() * drawMapAction.getScreenHeight() < mapAstrictSize) {
                                ll_act_clear_region.setVisibility(View.GONE);
                                ll_zdy_clear_region.setVisibility(View.GONE);
                            } else {
                                ll_act_clear_region.setVisibility(View.VISIBLE);
                                ll_zdy_clear_region.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mapDataEntity.getAllowForbidArea() == 1) {
                                ll_act_clear_region.setVisibility(View.VISIBLE);
                                ll_zdy_clear_region.setVisibility(View.VISIBLE);
                            } else if (mapDataEntity.getAllowForbidArea() == 0) {
                                ll_act_clear_region.setVisibility(View.GONE);
                                ll_zdy_clear_region.setVisibility(View.GONE);
                            }
                        }
                    }
                });


                break;

            // Path message (21011): reopens the polling gate, stops the poll loop, and merges the
            // received points into allPosArray.
            case "first_path":
                isSend21011 = true;
                handler.removeCallbacks(clockRunnable);
                PathEntity pathEntity = JSON.parseObject(msg.getData(), PathEntity.class);
                Long currentPathId = sharedPreferences.currentPathId().get();
                Long newPathID = pathEntity.getPathID();
                pathEntityTotalPoints = pathEntity.getTotalPoints();
                List posArray = pathEntity.getPosArray();
                Constant.bindingLogger.debug("坐标点转化json CMD_21011  ，currentPathId = {},pathID = {}", currentPathId, newPathID);
                Constant.bindingLogger.debug("坐标点转化json CMD_21011  ，服务器实时更新地图点，posArray= {}", posArray.size());
                synchronized (allPosArray) {
                // A path id different from the stored one starts a new path. For example, stored 5
                // and received 6 stores 6, replaces the list with the received points, and
                // rewrites the cache file.
                if (newPathID != null && currentPathId.longValue() != newPathID.longValue()) { //新的路径，重新保存地图点
                    sharedPreferences.currentPathId().put(newPathID);
                    allPosArray.clear();
                    if (!Utils.isListEmpty(posArray)) {
                        allPosArray.addAll(posArray);
                    }
                    String newPath = JSON.toJSONString(allPosArray);
                    Constant.bindingLogger.debug("坐标点转化json CMD_21011  ，newPath = {}", newPath);
                    CacheUtil.saveMap(this, newPath, false);
                } else {
                    // Same path: a startPos of 0 restarts the list. Points are appended only when
                    // they continue exactly where the list ends and the total is not yet reached.
                    // For example, 120 held, startPos 120 and total 300 appends; startPos 100 is
                    // skipped to avoid duplicates.
                    if (pathEntity.getStartPos() == 0) {
                        allPosArray.clear();
                    }
                    if (allPosArray.size() < pathEntityTotalPoints && allPosArray.size() == pathEntity.getStartPos()) {
                        allPosArray.addAll(posArray);
                        CacheUtil.saveMap(this, JSON.toJSONString(allPosArray), false);
                        Constant.bindingLogger.debug("getTotalPoints 和 listpath 不相等则保存");
                    }
                }
                Constant.bindingLogger.debug("总个数点 CMD_21011  size = {}", allPosArray.size());
                drawMapAction.isDrawPoint(true);
                drawMapAction.setPointsAll(allPosArray);
                // The newest point is passed separately so the robot marker is drawn at the end of
                // the path.
                if (allPosArray.size() > 0) {
                    Integer[] newestPoint = JSON.toJavaObject((JSON) JSON.toJSON(allPosArray.get(allPosArray.size() - 1)), Integer[].class);
                    drawMapAction.addPoint(newestPoint);
                }
                }
                // Drawing runs outside the list lock. drawMap has its own lock.
                drawMap();
                break;

            // Combined message (30000) with state and path parts. It confirms the robot is online,
            // so HTTP polling stops and the gate reopens before cmd30000 merges it.
            case "device_Mappath":
                presenter.stopPollOnlineState();
                isSend21011 = true;
                Log.d(TAG, "收到30000指令");

                runOnUiThread(() -> {
                    if (!isConnectio) {
                        isConnectio = true;
                        tv_act_clear_state.setText(TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);
                        robotmainbottombar.setConnection(true);
                    }
                    ll_onLine.setVisibility(View.GONE);
                });
                dataStr = msg.getData();
                Constant.bindingLogger.debug("接受LDS 30000指令，dataStr = {}", dataStr);

                cmd30000(JSON.parseObject(dataStr, Type30000.class), allPosArray);

                break;


            // Firmware update progress is shown only until settings have been opened; after that,
            // isAgreeUpgrade stays true and messages are dropped.
            case "update_Robot":

                if (!isAgreeUpgrade) {
                    dataStr = msg.getData();
                    UpdateProEntity updateProEntity = gson.fromJson(dataStr, UpdateProEntity.class);
                    Log.i(TAG, "升级固件 获取进度 dataStr " + dataStr);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setUpdateInfo(updateProEntity);
                        }
                    });
                }
                break;
            // When an upgrade is available, the user is asked to confirm. Confirming requests the
            // upgrade with the driver id and grey flag from the same message.
            case "device_Versions":

                dataStr = msg.getData();
                Constant.bindingLogger.debug("收到消息 CMD_70004 ，检查扫地机版本是否可以升级。", dataStr);

                RoborInfo roborInfo = JSON.parseObject(dataStr, RoborInfo.class);

                if (roborInfo.isUpgrade()) {

                    runOnUiThread(() -> upgradeRoborDialog = CustomDialog.show(RobotMainActivity.this, R.layout.dialog_delete, v -> {

                        TextView tvHintInfo = (TextView) v.findViewById(R.id.tv_dialog_delete);
                        TextView btnCancel = (TextView) v.findViewById(R.id.btn_dialog_delete_cancel);
                        TextView btnSure = (TextView) v.findViewById(R.id.btn_dialog_delete_sure);
                        tvHintInfo.setText(getString(R.string.pc_lds_update));
                        btnCancel.setOnClickListener(v1 -> upgradeRoborDialog.doDismiss());
                        btnSure.setOnClickListener(v12 -> {
                            upgradeRoborDialog.doDismiss();
                            presenter.upgradeRoborVersion(sn, roborInfo.getDriverId(), roborInfo.isGrey());
                        });
                    }));
                }

                break;

            // Only codes present in erroeMap give a toast. Unknown codes and empty texts are just
            // logged.
            case "device_Error":
                Type20003Cmd type20003Cmd = JSON.parseObject(msg.getData(), Type20003Cmd.class);
                if (type20003Cmd != null && type20003Cmd.getMsg() != null) {
                    int errorCode = type20003Cmd.getMsg().getCode();
                    String errorResult = erroeMap.get(errorCode);
                    Logger.d("errorResult === " + errorResult);
                    if (!Utils.isStringEmpty(errorResult)) {

                        runOnUiThread(() -> {
                            ToastUtils.showShort(errorResult);
                        });
                    }
                }

                break;


            // Forbidden-area list (21004). It is handled only while isForbidAndRestrictArea is set
            // by getForbidAndRestritAreaSuccess.
            case "meeting_room_forbidden_area":
                if (!isForbidAndRestrictArea) {
                    break;
                }
                Log.d(TAG, "收到21004指令");
                dataStr = msg.getData();
                Log.d(TAG, "21004 data === " + dataStr);
                Type21004Cmd type21004Cmd = JSON.parseObject(dataStr, Type21004Cmd.class);
                // If no area is listed, or the map holds a custom or appointed area (any name
                // other than CurPoint), cleaning starts at once. Otherwise the user is asked
                // whether to apply the listed areas.
                if (Utils.isListEmpty(type21004Cmd.getValue())) { //如果没有可用区域，直接开始扫地
                    isForbidAndRestrictArea = false;
                    presenter.startClear(sn);
                } else {
                    if (Utils.isListEmpty(drawMapAction.getAreas())) {
                        showSaveArea(type21004Cmd);
                    } else {
                        boolean isHasCustomOrAppointArea = false;
                        for (MapDataEntity.Area area : drawMapAction.getAreas()) {
                            if (!area.getName().equals("CurPoint")) {
                                isHasCustomOrAppointArea = true;
                            }
                        }
                        if (!isHasCustomOrAppointArea) {
                            showSaveArea(type21004Cmd);
                        } else {
                            isForbidAndRestrictArea = false;
                            presenter.startClear(sn);
                        }
                    }
                }

                break;

            // After the areas are saved, the pending clean starts, but only if the flag is still
            // set.
            case "save_forbid_area_success":
                if (isForbidAndRestrictArea) {
                    presenter.startClear(sn);
                    isForbidAndRestrictArea = false;
                }

                break;


            // A new compileVer is passed to drawMapAction and the map is redrawn, since rendering
            // may depend on it.
            case "device_info":

                dataStr = msg.getData();
                DeviceInfoEntity deviceInfoEntity = JSON.parseObject(dataStr, DeviceInfoEntity.class);
                compileVer = deviceInfoEntity.getCompileVer();
                drawMapAction.setCompileVer(compileVer);
                drawMap();
                break;


        }
    }

    /**
     * Asks on the UI thread whether to run the listed forbidden areas. Confirming sends their ids
     * with mapId; cancelling starts a plain clean. Both clear isForbidAndRestrictArea.
     */
    private void showSaveArea(final Type21004Cmd type21004Cmd) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelectDialog.show(RobotMainActivity.this, getString(R.string.tip), getString(R.string.pc_lds_execute_area), getString(R.string.pc_connect_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dia, int which) {

                        // Collects only the ids from the 21004 entries, in the order they arrived.
                        List<Integer> valueIDArray = new ArrayList<>();
                        for (Type21004Cmd.ValueBean valueBean : type21004Cmd.getValue()) {
                            valueIDArray.add(valueBean.getId());
                        }
                        presenter.executeForbidAndRestrictArea(sn, mapId, valueIDArray);
                        isForbidAndRestrictArea = false;
                    }
                }, getString(R.string.pc_connect_cancel), (dialogInterface, i) -> {
                    isForbidAndRestrictArea = false;
                    presenter.startClear(sn);
                    dialogInterface.dismiss();
                });

            }
        });
    }

    /**
     * Merges a 30000 message. It first reloads the cached points from the file into the given
     * list, which callers pass as the allPosArray field. Then it handles each 21011 or 20001 part
     * in order, holding the list lock throughout.
     */
    private void cmd30000(Type30000 type30000, ArrayList<Integer[]> allPosArray) {
        synchronized (allPosArray) {

        String allpath = CacheUtil.loadMap(RobotMainActivity.this);
        Constant.bindingLogger.debug("坐标点转化json 重文件中获取 CMD_30000  ，allpath = {}", allpath);
        // The file copy replaces memory, so the check below compares the stored path against what
        // was cached.
        allPosArray.clear();
        if (!Utils.isStringEmpty(allpath)) {
            ArrayList listpath = JSON.parseObject(allpath, ArrayList.class);
            if (!Utils.isListEmpty(listpath)) {
                allPosArray.addAll(listpath);
            }
        }

        List<Type30000.Type20001And21011> cmds = type30000.getCmds();
        Long currentPathId = sharedPreferences.currentPathId().get();
        for (Type30000.Type20001And21011 type20001And21011 : cmds) {
            Type30000CmdsData cmdsData = type20001And21011.getData();
            // Path part: on the stored path it requests only the missing points. For example, 150
            // cached with a total of 400 calls startPos(sn, 150, pathID).
            if (type20001And21011.getInfoType().equals("21011")) {

                Constant.bindingLogger.debug("接受LDS 30000指令，getPathID = {},currentPathId ={}", cmdsData.getPathID(), currentPathId);
                long pathID = cmdsData.getPathID();
                // A null stored id or a different path id takes the else branch. There, the new id
                // is stored, the cache file is reset to an empty array, and points are requested
                // from the part's startPos.
                if (currentPathId != null && pathID == currentPathId) {

                    int length = allPosArray.size();

                    Constant.bindingLogger.debug("接受LDS 30000指令 文件储存路径长度，length = {}", length);
                    if (length < cmdsData.getTotalPoints()) {

                        presenter.startPos(sn, length, cmdsData.getPathID());
                    }
                    // Hands the reloaded list to drawMapAction even when nothing is missing, so
                    // the cached path is drawn.
                    drawMapAction.setPointsAll(allPosArray);
                } else { //重新保存地图点

                    sharedPreferences.currentPathId().put(pathID);
                    CacheUtil.saveMap(RobotMainActivity.this, "[]", false);
                    presenter.startPos(sn, cmdsData.getStartPos(), cmdsData.getPathID());


                }

            } else if (type20001And21011.getInfoType().equals("20001")) {
                // State part: copies its fields into a fresh MapStateEntity so it goes through the
                // same setMapDataEntity path as a 20001 message.
                MapStateEntity tempEntity = new MapStateEntity();
                tempEntity.setLed(type20001And21011.getData().getLed());
                tempEntity.setVol(type20001And21011.getData().getVol());
                tempEntity.setIsInForbidMode(type20001And21011.getData().getIsInForbidMode());
                tempEntity.setPos(type20001And21011.getData().getPos());
                tempEntity.setMode(type20001And21011.getData().getMode());
                tempEntity.setMode(type20001And21011.getData().getMode());
                tempEntity.setSubMode(type20001And21011.getData().getSubMode());
                tempEntity.setElecReal(type20001And21011.getData().getElecReal());
                tempEntity.setCleanArea(type20001And21011.getData().getCleanArea());
                tempEntity.setCleanTime(type20001And21011.getData().getCleanTime());
                tempEntity.setWorkNoisy(type20001And21011.getData().getWorkNoisy());
                tempEntity.setErrorState(type20001And21011.getData().getErrorState());
                setMapDataEntity(tempEntity);
                ArrayList<Integer[]> posArray = allPosArray;
                Integer[] lastPoint = null;

                // The robot marker uses the last cached point. With no points, it uses the first
                // two values of pos, when there are at least two.
                if (posArray.size() > 0) {
                    lastPoint = JSON.toJavaObject((JSON) JSON.toJSON(posArray.get(posArray.size() - 1)), Integer[].class);
                } else {
                    List<Integer> pos = tempEntity.getPos();
                    if (pos != null && pos.size() >= 2) {
                        lastPoint = new Integer[]{pos.get(0), pos.get(1)};
                    }
                }
                if (lastPoint != null) {
                    drawMapAction.addPoint(lastPoint);
                }
                drawMap();
            }

        }
        }
    }

    /**
     * Must run before any device_Error or errorInfo lookup; setupView calls it first. Codes from
     * -2000 to -2506 are robot errors, and the positive codes are notices.
     */
    private void initErrorMap() {
        erroeMap.put(-2000, getResources().getString(R.string.pc_lds_cmd_ele_error));
        erroeMap.put(-2001, getResources().getString(R.string.pc_lds_charge_timeout));
        erroeMap.put(-2002, getResources().getString(R.string.pc_lds_middle_sweep_error));
        erroeMap.put(-2502, getResources().getString(R.string.pc_lds_move_device_to_new_location));
        erroeMap.put(-2404, getResources().getString(R.string.pc_lds_dust_container_out));
        erroeMap.put(-2302, getResources().getString(R.string.pc_lds_check_edge));
        erroeMap.put(-2201, getResources().getString(R.string.pc_lds_check_main_wheel));
        erroeMap.put(-2405, getResources().getString(R.string.pc_lds_check_dsut_container_and_filter));
        erroeMap.put(-2402, getResources().getString(R.string.pc_lds_check_side_brush));
        erroeMap.put(-2401, getResources().getString(R.string.pc_lds_check_main_brush));
        erroeMap.put(-2501, getResources().getString(R.string.pc_lds_robot_being_trapped));
        erroeMap.put(-2101, getResources().getString(R.string.pc_lds_low_battery));
        erroeMap.put(-2301, getResources().getString(R.string.pc_lds_encoder_error));
        erroeMap.put(-2305, getResources().getString(R.string.pc_lds_sweep_radar));
        erroeMap.put(-2306, getResources().getString(R.string.pc_lds_check_radar));
        erroeMap.put(-2102, getResources().getString(R.string.pc_lds_power_off));
        erroeMap.put(-2303, getResources().getString(R.string.pc_lds_sweep_fall_arrest_sensor));
        erroeMap.put(-2403, getResources().getString(R.string.pc_lds_check_fan));
        erroeMap.put(-2406, getResources().getString(R.string.pc_lds_put_dust_container));
        erroeMap.put(-2308, getResources().getString(R.string.pc_lds_sweep_robot_front));
        erroeMap.put(-2309, getResources().getString(R.string.pc_lds_sweep_right_sensor));
        erroeMap.put(-2407, getResources().getString(R.string.pc_lds_clean_filter));
        erroeMap.put(-2503, getResources().getString(R.string.pc_lds_robot_need_reboot));
        erroeMap.put(-2504, getResources().getString(R.string.pc_lds_robot_will_be_power_off));
        erroeMap.put(-2304, getResources().getString(R.string.pc_lds_move_robot_to_ground));
        erroeMap.put(-2505, getResources().getString(R.string.pc_lds_door_close));
        erroeMap.put(-2506, getResources().getString(R.string.pc_lds_remove_around));
        erroeMap.put(5058, getResources().getString(R.string.pc_lds_recharging_fail));
        erroeMap.put(5059, getResources().getString(R.string.pc_lds_check_charging_stand));
        erroeMap.put(6012, getResources().getString(R.string.pc_lds_enter_do_not_distrub_mode));
        erroeMap.put(6096, getResources().getString(R.string.pc_lds_battery_to_80));
        erroeMap.put(6023, getResources().getString(R.string.pc_lds_sweep_finish));
        erroeMap.put(6126, getResources().getString(R.string.pc_lds_location_fail));
        erroeMap.put(6127, getResources().getString(R.string.pc_lds_can_not_find_charfing_way));
        erroeMap.put(6128, getResources().getString(R.string.pc_lds_start_regular_clean));
        erroeMap.put(6052, getResources().getString(R.string.pc_lds_lost_map_data));
        erroeMap.put(6105, getResources().getString(R.string.pc_lds_away_from_charging_stand));
        erroeMap.put(6095, getResources().getString(R.string.pc_lds_start_area_clean));
        erroeMap.put(6113, getResources().getString(R.string.pc_lds_timing_clean));
        erroeMap.put(6034, getResources().getString(R.string.pc_lds_start_auto_clean));
        erroeMap.put(6097, getResources().getString(R.string.pc_lds_power_too_low));
        erroeMap.put(6083, getResources().getString(R.string.pc_lds_master));
        erroeMap.put(7001, getResources().getString(R.string.pc_lds_network_slow));
    }


    /**
     * The view update is posted to the UI thread, while the fields below change on the calling
     * thread. led and vol keep their old value when the message omits them.
     */
    private void setMapDataEntity(final MapStateEntity mapStateEntity) {
        runOnUiThread(() -> setState(mapStateEntity));
        if (mapStateEntity.getLed() != null) {
            led = mapStateEntity.getLed();
        }
        if (mapStateEntity.getVol() != null) {
            vol = mapStateEntity.getVol();
        }
        isInSilenceMode = mapStateEntity.getIsInSilenceMode();
        isInForbidMode = mapStateEntity.getIsInForbidMode();
    }


    /**
     * Ensures startHeartBeat schedules its two tasks only once for this activity.
     */
    private transient boolean heartBeatHasBeenStarted = false;
    /**
     * Allows at most one reconnect per TTL expiry. connet_success clears it.
     */
    private transient boolean reconnectHasBeenSent = false;

    /**
     * Four threads for the heartbeat tasks. It is also handed to socketRequest. DiscardPolicy
     * silently drops tasks submitted after shutdown.
     */
    private ScheduledThreadPoolExecutor heartBeatExecutorService =
            new ScheduledThreadPoolExecutor(4, new NamedThreadFactory("app-70003-threads-"), new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Schedules two fixed-rate tasks. Every six seconds it reconnects if the TTL went negative and
     * no reconnect is pending; every second it decrements the TTL. Together they detect a silent
     * socket.
     */
    private void startHeartBeat() {

        Constant.bindingLogger.debug("in startHeartBeat : 断网或没有收到70003");
        if (!heartBeatHasBeenStarted) {
            heartBeatExecutorService.scheduleAtFixedRate(() -> { //轮询是否重新连接socekt
                synchronized (socketLock) {
                    // Runs under socketLock so it never acts on a socket that a 1055 event is
                    // replacing.
                    if (robotTTL.get() < 0 && !reconnectHasBeenSent) {
                        socketRequest.closeSocket();
                        socketRequest.setRecieved7001(false);
                        socketRequest.init(sn);
                        Constant.bindingLogger.debug("in startHeartBeat : 重新连接了。 sn = {}", sn);
                        reconnectHasBeenSent = true;
                    } else {
                        Constant.bindingLogger.debug("in startHeartBeat : 不需要重连");
                    }
                }
            }, 0, 6, TimeUnit.SECONDS);

            heartBeatExecutorService.scheduleAtFixedRate(() -> robotTTL.decrementAndGet(), 0, 1, TimeUnit.SECONDS);

            heartBeatHasBeenStarted = true;

        }


    }

    /**
     * Runs on the UI thread. It turns a state message into status text, counters, nowWorkStatu and
     * bottom-bar state, and fires a pending forbid or restrict navigation. Messages without a mode
     * are ignored.
     */
    private void setState(MapStateEntity mapStateEntity) {
        if (mapStateEntity == null || TextUtils.isEmpty(mapStateEntity.getMode()))
            return;
        mapStateEntityMode = mapStateEntity.getMode();

        // An unknown mode leaves state unchanged, so the previous text is shown again.
        switch (mapStateEntityMode) {
            case "idle":
                state = getResources().getString(R.string.pc_waiting);
                break;
            case "charge":
                state = getResources().getString(R.string.pc_charging);
                break;
            case "sweep":
                state = getResources().getString(R.string.pc_sweep);
                break;
            case "mop":
                state = getResources().getString(R.string.pc_mopping);
                break;
            case "fault":
                state = getResources().getString(R.string.pc_fault);
                break;
            case "pause":
                state = getResources().getString(R.string.pc_stoping);
                break;
            case "backcharge":
                state = getResources().getString(R.string.pc_recharging);
                break;
            case "dormant":
                state = getResources().getString(R.string.pc_sleep);
                break;
            case "fullcharge":
                state = getResources().getString(R.string.pc_fullcharge);
                break;
            default:
                break;

        }
        tv_act_clear_state.setText(state);
        tvElec.setText(mapStateEntity.getElecReal() + "");
        tvClearArea.setText(mapStateEntity.getCleanArea() + "");
        // Clean time is divided by 60 with integer division; for example, 125 shows as 2.
        tvCleanTime.setText(mapStateEntity.getCleanTime() / 60 + "");

        // subMode decides between the normal and the re-clean commands in pointClean and
        // stratWork.
        subMode = mapStateEntity.getSubMode();

        robotmainbottombar.setConnection(true);
        if (mapStateEntityMode.equals("sweep") || mapStateEntityMode.equals("mop")) {
            nowWorkStatu = 2;
        } else if (mapStateEntityMode.equals("fullcharge")) {
            nowWorkStatu = 3;
        } else {
            nowWorkStatu = 1;
        }
        robotmainbottombar.setInitChargeState(mapStateEntityMode, mapStateEntity.getWorkNoisy(), mapStateEntity.getSubMode());
        // A non-empty error list shows one mapped line per code and resets the bottom bar to its
        // default.
        if (!Utils.isListEmpty(mapStateEntity.getErrorState())) {
            tv_robotError.setVisibility(View.VISIBLE);
            tv_robotError.setText(errorInfo(mapStateEntity));
            robotmainbottombar.setDefault();
        } else {
            tv_robotError.setVisibility(View.GONE);
        }

        // Set by the stop dialog in btnRestrictedAndForbiddenClick. The first state message within
        // its three-second window opens the area editor for the button that armed it.
        if (isForbidAndRestrict) {
            isForbidAndRestrict = false;
            if (ll_clear_region != null) {
                ll_onLine.setVisibility(View.GONE);
                intentForbidAndRestrict(ll_clear_region);
            }
        }

    }

    /**
     * Builds one line per error code, in list order, from erroeMap.
     */
    private String errorInfo(MapStateEntity entity) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < entity.getErrorState().size(); i++) {
            buffer.append(erroeMap.get(entity.getErrorState().get(i)) + "\n");
        }
        return buffer.toString();
    }


    /**
     * Runs once the views are injected. It creates the socket, loads error texts, sets the cache
     * file name, and registers for events. It then picks a connection path: a cached socket_sp
     * address connects at once; otherwise it fetches a token if none is stored, then a socket
     * address.
     */
    @AfterViews
    void setupView() {
        socketRequest = new SocketRequest(sharedPreferences);
        socketRequest.setHeartBeatExecutorService(heartBeatExecutorService);


        initErrorMap();
        // allPosArray is saved to and loaded from this cache file.
        CacheUtil.setFileName("mappath.txt");
        tv_robotName.setText(robotName);
        tv_act_clear_state.setText(R.string.pc_lds_connecting);
        setMarginForRelativeLayout(llTitle);
        // Registration must come before any socket init so the first connet_success is not missed.
        EventBus.getDefault().register(this);
        robotmainbottombar.setOnClickCallback(new RobotMainBottomBar.BarOrderOnClickCallback() {
            @Override
            public void onChargeState(int state) {
                // Bottom-bar charge state 1 or 3 starts backwash, 2 stops it, and other values do
                // nothing.
                if (state == 1) {
                    presenter.backwash(sn, "start");
                } else if (state == 2) {
                    presenter.backwash(sn, "stop");
                } else if (state == 3) {
                    presenter.backwash(sn, "start");
                }
            }

            @Override
            public void onWorkNoisyState(int state) {
               stratWork(state);
            }

            @Override
            public void onWorkNoisyMode(String mode) {
                presenter.switchMode(sn, mode);
            }

            @Override
            public void onMoreSetting() {
                showMorePop();
            }

            // Water-size changes from the bar are ignored here.
            @Override
            public void onWaterSize(Integer value) {
            }
        });
        /**
         * 初始化SharePreference参数
         */
        username = sharedPreferences.username().get();
        String token = sharedPreferences.token().get();
        // The socket address saved by resultSucceedSockAddr, keyed by sn. It is null on first
        // visit.
        String ipSocket = getSharedPreferences("socket_sp", MODE_PRIVATE).getString(sn, null);


        presenter.setSn(sn);

        // With a cached address, the socket opens directly. Online state is queried once and then
        // polled until a heartbeat or 30000 message stops it.
        if (!Utils.isStringEmpty(ipSocket)) {
            Constant.bindingLogger.debug("ip socket不为空  ipSocket = {}", ipSocket);
            socketRequest.init(sn);
            presenter.queryRoborOnlineState(token, sn);  //查询是否在线
            presenter.pollOnLineState(token, sn); //轮询查询在线信息

        } else {
            Constant.bindingLogger.debug("ip socket为空，重新获取socket为空");

            // Without a token, resultSucceedToken continues with getSockAddr; otherwise
            // getSockAddr is called directly. Either way, resultSucceedSockAddr then opens the
            // socket.
            if (Utils.isStringEmpty(token)) {
                presenter.getToken(username);//获取Token
            } else {
                Constant.bindingLogger.debug("username: " + username);
                presenter.getSockAddr(token, username, sn);

            }

        }
    }

    /**
     * Status 1 or 3 sends a point clean and status 2 pauses or continues. Any other value sends
     * nothing.
     */
    final void pointClean(int num) {

        if (num == 1) {
            Log.d(TAG, "onWorkNoisyState: subMode1 = " + subMode);
            // This compares against the literal text null, not a null reference. That text selects
            // reAppointClean; anything else, including an empty string, selects appointClean.
            if ("null".equals(subMode)) {
                presenter.pointClean(sn, "reAppointClean");
            } else {
                presenter.pointClean(sn, "appointClean");
            }
        } else  if (num == 2) {
            presenter.pauseOrContinue(sn);
        } else if (num == 3) {
            Log.d(TAG, "onWorkNoisyState: subMode2 = " + subMode);
            if ("null".equals(subMode)) {
                presenter.pointClean(sn, "reAppointClean");
            } else {
                presenter.pointClean(sn, "appointClean");
            }
        }
    }
    /**
     * Filled from each state message's subMode in setState. It starts empty, which picks the
     * re-clean or appointClean variants.
     */
    String subMode = "";

    /**
     * Bottom-bar start button. It works like pointClean, but status 1 or 3 sends startClear when
     * subMode is the text null and startReClear otherwise.
     */
    private void stratWork(int workStatu) {
        if (workStatu == 1) {
            Log.d(TAG, "onWorkNoisyState: subMode1 = " + subMode);
            if ("null".equals(subMode)) {
                presenter.startClear(sn);

            } else {
                presenter.startReClear(sn);
            }
        } else if (workStatu == 2) {
            presenter.pauseOrContinue(sn);
        } else if (workStatu == 3) {
            Log.d(TAG, "onWorkNoisyState: subMode2 = " + subMode);

            if ("null".equals(subMode)) {
                presenter.startClear(sn);

            } else {
                presenter.startReClear(sn);
            }

        }

    }


    /**
     * Opens the more-options popup. Most entries start another screen with sn and the current
     * values, then close the popup.
     */
    private void showMorePop() {
        LdsMorePopupWindow window = new LdsMorePopupWindow(RobotMainActivity.this);
        window.show(RobotMainActivity.this, robotmainbottombar);

        window.setCallback(new LdsMorePopupWindow.MoreCallback() {
            @Override
            public void cleanrecord() {
                CleanRecordActivity_.intent(RobotMainActivity.this).extra("sn", sn).extra("compileVer", compileVer).start();
                window.dismiss();
            }

            @Override
            public void onTimer() {
                TimerClearActivity_.intent(RobotMainActivity.this).extra("sn", sn).start();
                window.dismiss();
            }

            @Override
            public void dndMode() {
                DNDModeActivity_.intent(RobotMainActivity.this).extra("sn", sn).extra("isInForbidMode", isInForbidMode).start();
                window.dismiss();
            }

            @Override
            public void reductionMap() {
                ReductionMapActivity_.intent(RobotMainActivity.this).extra("sn", sn).extra("compileVer", compileVer).extra("mapId", mapDataEntity.getMapId()).start();
                window.dismiss();
            }

            @Override
            public void onSetting() {
                // Opening settings stops this screen from showing later firmware progress.
                isAgreeUpgrade = true;
                CommonSettingActivity_.intent(RobotMainActivity.this).extra("sn", sn).extra("led", led).extra("vol", vol).extra("name", robotName).extra("is_shared", isShared).extra("isInSilenceMode", isInSilenceMode).start();
                window.dismiss();
            }

            @Override
            public void controlMode() {
                ControlModeActivity_.intent(RobotMainActivity.this).extra("sn", sn).start();
                window.dismiss();
            }

            @Override
            public void onLocation() {
                // Sends a relocation request, and the popup stays open.
                presenter.locationReboot(sn);
            }

            @Override
            public void deviceInfo() {
                DeviceInfoActivity_.intent(RobotMainActivity.this).extra("sn", sn).start();
                window.dismiss();


            }

            @Override
            public void onAreaClean() {
                // Uses nowWorkStatu from the last state message to choose the point-clean command.
                pointClean(nowWorkStatu);

            }

            @Override
            public void onAppointClean() {

                // While the robot works, confirming the dialog first stops it: backwash stop in
                // backcharge mode, pause otherwise. The point screen opens only after the state
                // shows it stopped.
                if (isWorking()) {
                    String stopdialogstring = getResources().getString(R.string.pc_lds_appointclear);
                    SelectRobotStopDialog dialogstop = new SelectRobotStopDialog(RobotMainActivity.this, stopdialogstring, () -> {
                        if (mapStateEntityMode.equals("backcharge")) {
                            presenter.backwash(sn, "stop");
                        } else {
                            presenter.pauseOrContinue(sn);
                        }
                        showLoading();
                        // Polls every 500 ms, the first check immediately. After the tenth run,
                        // about 4.5 seconds, it gives up and hides loading without opening the
                        // screen.
                        final int[] timeOut = {0};
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                timeOut[0]++;

                                if (timeOut[0] >= 10) { //超时后放弃等待
                                    hideLoading();
                                    handler.removeCallbacks(this);
                                    return;
                                }

                                // Keeps polling while isWorking is true, which depends on new
                                // state messages updating mapStateEntityMode.
                                if (isWorking()) { //如果正在工作 继续判断
                                    handler.postDelayed(this, 500);
                                } else {
                                    hideLoading();
                                    handler.removeCallbacks(this);
                                    AppointPointActivity_.intent(RobotMainActivity.this)
                                            .extra("width", drawMapAction.getScreenWidth())
                                            .extra("height", drawMapAction.getScreenHeight())
                                            .extra("subMode", subMode)
                                            .extra("sn", sn)
                                            .extra("mapId", drawMapAction.getMapDataEntity().getMapId())
                                            .start();
                                    window.dismiss();
                                }
                            }

                        }, 0);
                    });
                    dialogstop.show();

                } else {
                    AppointPointActivity_.intent(RobotMainActivity.this)
                            .extra("width", drawMapAction.getScreenWidth())
                            .extra("height", drawMapAction.getScreenHeight())
                            .extra("subMode", subMode)
                            .extra("sn", sn)
                            .extra("mapId", drawMapAction.getMapDataEntity().getMapId())
                            .start();
                    window.dismiss();
                }


            }

            @Override
            public void onAutoMop() {
                presenter.startMop(sn);
            }

            @Override
            public void moreAreaclean() {
                // Passes the current texts of the status views, so the next screen shows what is
                // displayed here.
                MoreAreaCleanActivity_.intent(RobotMainActivity.this)
                        .extra("width", drawMapAction.getScreenWidth())
                        .extra("height", drawMapAction.getScreenHeight())
                        .extra("sn", sn)
                        .extra("mapId", drawMapAction.getMapDataEntity().getMapId())
                        .extra("clearState", Utils.strFromView(tv_act_clear_state))
                        .extra("clearArea", Utils.strFromView(tvClearArea))
                        .extra("elec", Utils.strFromView(tvElec))
                        .extra("cleanTime", Utils.strFromView(tvCleanTime))
                        .extra("robotName", robotName)
                        .start();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//淡入淡出
                window.dismiss();
            }
        });


    }

    /**
     * Sweep, mop and backcharge count as working. An empty mode counts as not working.
     */
    final boolean isWorking() { //如果扫地机正在工作

        if (Utils.isStringEmpty(mapStateEntityMode)) {
            return false;
        } else {
            return mapStateEntityMode.equals("sweep")
                    || mapStateEntityMode.equals("mop")
                    || mapStateEntityMode.equals("backcharge");
        }
    }


    /**
     * True while a clean waits on the forbidden-area check. getForbidAndRestritAreaSuccess sets
     * it; each path that starts a clean or answers the dialog clears it.
     */
    private boolean isForbidAndRestrictArea;
    /**
     * Pending navigation armed by the stop dialog. A delayed runnable clears it after three
     * seconds.
     */
    private boolean isForbidAndRestrict = false;
    /**
     * The button that armed the pending navigation. Its id decides the action extra.
     */
    private LinearLayout ll_clear_region;

    /**
     * Opens the area editor for the given button. If the robot is working, it first asks to stop
     * it and arms a three-second window in which the next state message opens the editor.
     */
    void btnRestrictedAndForbiddenClick(final LinearLayout ll) {
        if (isWorking()) {
            String stopdialogstring = "";

            if (ll.getId() == R.id.ll_act_clear_region) {
                stopdialogstring = getResources().getString(R.string.pc_robot_stop_act);
            } else if (ll.getId() == R.id.ll_zdy_clear_region) {
                stopdialogstring = getResources().getString(R.string.pc_robot_stop_zdy);
            }
            SelectDialog.show(this, getString(R.string.tip), stopdialogstring, getString(R.string.pc_connect_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dia, int which) {

                    // After three seconds, the pending flag and offline banner are cleared even if
                    // no state message came.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isForbidAndRestrict = false;
                            ll_onLine.setVisibility(View.GONE);
                            handler.removeCallbacks(this);
                        }
                    }, 3000);
                    isForbidAndRestrict = true;
                    ll_clear_region = ll;
                    ll_onLine.setVisibility(View.VISIBLE);

                    // Backcharge is stopped through backwash; every other working mode is paused.
                    if (mapStateEntityMode.equals("backcharge")) {
                        presenter.backwash(sn, "stop");
                    } else {
                        presenter.pauseOrContinue(sn);
                    }
                }
            }, getString(R.string.pc_connect_cancel), (dialogInterface, i) -> dialogInterface.dismiss());
        } else {
            intentForbidAndRestrict(ll);
        }
    }

    /**
     * Starts ForbidAndRestrictActivity with the map size, map id and current status texts. Action
     * is 1 for the act region button and 2 for the zdy region button; any other id gets no action
     * extra.
     */
    private void intentForbidAndRestrict(final LinearLayout ll) {
        Intent intent = new Intent(this, ForbidAndRestrictActivity_.class);

        intent.putExtra("width", drawMapAction.getScreenWidth())
                .putExtra("height", drawMapAction.getScreenHeight())
                .putExtra("sn", sn)
                .putExtra("mapId", drawMapAction.getMapDataEntity().getMapId())
                .putExtra("clearState", Utils.strFromView(tv_act_clear_state))
                .putExtra("clearArea", Utils.strFromView(tvClearArea))
                .putExtra("elec", Utils.strFromView(tvElec))
                .putExtra("cleanTime", Utils.strFromView(tvCleanTime))
                .putExtra("robotName", robotName);
        if (ll.getId() == R.id.ll_act_clear_region) {
            intent.putExtra("action", 1);
        } else if (ll.getId() == R.id.ll_zdy_clear_region) {
            intent.putExtra("action", 2);
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//淡入淡出
    }


    @Click(R.id.img_checkInfo)
    void img_checkInfo() {
        CheckRobotInfoActivity_.intent(this).extra("sn", sn).start();
    }


    /******************************
     * presenter回调
     ***************************/

    @Override
    public void resultSucceedToken(int code, String message, UserInfo result) {
        // Code -1 sends the user back to login and closes this screen. Otherwise the new token is
        // saved and used at once to fetch the socket address.
        if (code == -1) { //重新登陆
            LoginActivity_.intent(this).start();
            finish();
            return;
        }
        String token = result.getToken();
        sharedPreferences.token().put(token);
        presenter.getSockAddr(token, username, sn);
    }

    @Override
    public void resultSucceedSockAddr(int code, String message, AddressEntity result) {

        // Only the first address in the list is used. It is stored in preferences as ip and port,
        // and as JSON under sn in socket_sp, which setupView checks on the next visit.
        AddrListBean addrListBean = result.getAddr_list().get(0);
        sharedPreferences.ip().put(addrListBean.getIp());
        sharedPreferences.port().put(addrListBean.getPort());
        //存ip

        AddrListBean addr = new AddrListBean();
        addr.setIp(addrListBean.getIp());
        addr.setPort(addrListBean.getPort());
        SharedPreferences socketSp = getSharedPreferences("socket_sp", MODE_PRIVATE); //socket_sp.xml
        SharedPreferences.Editor editor = socketSp.edit();
        editor.putString(sn, gson.toJson(addr));
        editor.apply(); //提交
        Constant.bindingLogger.debug("获取SockAddr成功 并连接----");

        // The socket opens only after the address is saved. Online state is then queried once and
        // polled.
        socketRequest.init(sn); //连接socket

        //第一次进入查询在线状态
        Constant.bindingLogger.debug("获取SockAddr成功 获取在线状态----");

        presenter.queryRoborOnlineState(sharedPreferences.token().get(), sn);  //查询是否在线
        presenter.pollOnLineState(sharedPreferences.token().get(), sn); //轮询查询在线信息


    }

    @Override
    public void resultFailureSockAddr(int errorCode, String erroeString) {
        ToastUtils.showShort(erroeString);
    }


    @Override
    public void resultFailureToken(int code, String message) {
        // Code -1 returns to login. Any other failure requests a token again right away.
        if (code == -1) {
            LoginActivity_.intent(this).start();
            finish();
        } else {
            presenter.getToken(username);
        }

    }

    @Override
    public void resultRobotOnlineSucceed(Boolean bean) {
        // Applies the HTTP online result: the status text, bottom bar and offline banner all
        // follow it.
        if (bean) {
            isConnectio = true;
            tv_act_clear_state.setText(TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);
            robotmainbottombar.setConnection(true);
            ll_onLine.setVisibility(View.GONE);
        } else {
            isConnectio = false;
            tv_act_clear_state.setText(getResources().getString(R.string.pc_lds_robot_offline));
            robotmainbottombar.setConnection(false);
            ll_onLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resultRobotOnlineSucceed(AddressEntity bean) {

    }

    @Override
    public void resultRobotOnlineFailure(String err) {
        ToastUtils.showShort(err);
    }


    @Override
    public void getDataFail(String error) {

    }

    @Override
    public void onCmdRobotOnline(boolean isOnline) {
        // Offline cancels any visible toast before showing the offline one, so repeated results
        // don't queue toasts.
        Constant.bindingLogger.debug("发送指令监控扫地机在不在线  online = {}", isOnline);
        if (!isOnline) {
            isConnectio = false;
            tv_act_clear_state.setText(getResources().getString(R.string.pc_lds_robot_offline));
            robotmainbottombar.setConnection(false);
            ToastUtil.cancelToast();
            ToastUtil.showToast(RobotMainActivity.this, getResources().getString(R.string.pc_lds_robot_offline));
        } else {
            if (!isConnectio) {
                isConnectio = true;
                tv_act_clear_state.setText(TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);
            }
            robotmainbottombar.setConnection(true);
        }
    }


    /**
     * Shows firmware progress. A nonzero code means the low-battery message. Progress of 0 or more
     * updates the bar, and curMode 5 reports success and starts version polling. Negative progress
     * is mapped to an error text; for example, -3 shows the MD5 verify failure.
     */
    public void setUpdateInfo(UpdateProEntity updateProEntity) {
        // Progress has started, so the upgrade prompt is closed.
        if (upgradeRoborDialog != null) {
            upgradeRoborDialog.doDismiss();
        }
        if (updateDialog == null) {
            updateDialog = new RobotUpdateDialog(RobotMainActivity.this);
            updateDialog.show();
        }
        // Once the dialog has been dismissed, later code-0 messages change nothing, because of the
        // isShowing check.
        if (updateProEntity.getCode() == 0) {
            if (updateDialog.isShowing()) {
                int code = updateProEntity.getProgress();
                if (code >= 0) {
                    updateDialog.setProgressBar(updateProEntity.getProgress());
                    if (updateProEntity.getCurMode() == 5) {
                        updateDialog.setTvHintInfo(getResources().getString(R.string.pc_update_success));
                        presenter.stratQueryVersionStatu(sn);
                    }
                } else if (updateProEntity.getProgress() < 0) {
                    switch (updateProEntity.getProgress()) {
                        case UPDATE_FILE_ERROR:
                            updateError(getResources().getString(R.string.pc_lds_download_fail));
                            break;
                        case UPDATE_MD5C_ERROR:
                            updateError(getResources().getString(R.string.pc_lds_md5_cal_fail));
                            break;
                        case UPDATE_MD5V_ERROR:
                            updateError(getResources().getString(R.string.pc_lds_md5_vertify_fail));
                            break;
                        case UPDATE_DECODE_ERROR:
                            updateError(getResources().getString(R.string.pc_decryption_failed));
                            break;
                        case UPDATE_UNZIP_ERROR:
                            updateError(getResources().getString(R.string.pc_unzip_fail));
                            break;
                        case UPDATE_VBS_ERROR:
                            updateError(getResources().getString(R.string.pc_lds_script_exe_fail));
                            break;
                        case UPDATE_MCU_ERROR:
                            updateError(getResources().getString(R.string.pc_lds_fail_to_get_mcu_version));
                            break;

                        case UPDATE_MCUOPEN_ERROR:
                            updateError(getResources().getString(R.string.pc_mcu_firmware_open_fail));
                            break;

                        case UPDATE_MCUOUT_ERROR:
                            updateError(getResources().getString(R.string.pc_mcu_update_fail));
                            break;
                        default:
                            updateError(getResources().getString(R.string.pc_lds_unknow_error));
                            break;
                    }
                }

            }
        } else {
            updateError(getResources().getString(R.string.pc_lds_battery_low_50));
        }
    }


    /**
     * Closes the progress dialog if it is showing and shows the error in a new HintDialog.
     */
    private void updateError(String title) {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        final HintDialog errorDialog = new HintDialog(RobotMainActivity.this);
        errorDialog.show();
        errorDialog.setTltle(title);
    }


    @Override
    public void updateRoborVersionSuccess(int code, String message) {
        // After the upgrade request is accepted, the progress dialog is reused or created and
        // reset to zero.
        if (updateDialog == null) {
            updateDialog = new RobotUpdateDialog(RobotMainActivity.this);
        }

        updateDialog.show();
        updateDialog.setProgressBar(0);
    }

    @Override
    public void updateRoborVersionFailure(int code, String error) {
        ToastUtil.showToast(RobotMainActivity.this, error);

    }


    /*************************************开始轮询**********************************************/

    @Override
    public void queryVersionStatuSuccess(int code, String message, RoborInfo roborInfo) {
        // Version polling stops, and the dialog closes, once the robot reports it is no longer
        // upgrading.
        if (!roborInfo.isUpgrading()) {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            presenter.endQueryVersionStatu();
        }
    }

    @Override
    public void queryVersionStatuFailure(String error) {
        ToastUtil.showToast(RobotMainActivity.this, error);
    }

    /*查询禁入和禁行区域*/
    @Override
    public void getForbidAndRestritAreaSuccess(boolean isForbidAndRestritAreaNull) {
        // The presenter's boolean is stored as is. It decides whether the next 21004 message is
        // handled.
        isForbidAndRestrictArea = isForbidAndRestritAreaNull;
    }

    /*查询禁入和禁行区域*/
    @Override
    public void getForbidAndRestritAreaFailure() {
        // If the area query fails, cleaning starts without the forbidden-area step.
        presenter.startClear(sn);
        isForbidAndRestrictArea = false;
    }

    /*保存禁入和禁行区域*/
    @Override
    public void resultSaveForbidAndRestritAreaSuccess() {

    }


    @Override
    public void resultSaveForbidAndRestritAreaFailure() {
        // If saving the areas fails, cleaning still starts and the pending flag is cleared.
        presenter.startClear(sn);
        isForbidAndRestrictArea = false;

    }


}
