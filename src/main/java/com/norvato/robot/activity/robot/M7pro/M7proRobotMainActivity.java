/*
 * Runs the main screen for one robot, identified by the sn extra. It finds a socket address,
 * either from a per-sn cache or through token and address lookups, and opens a SocketRequest.
 * EventBus delivers socket messages to onMessageSocket on background threads, and these update
 * shared fields: the connection flag, the mode text, the map entity, and the accumulated path list
 * allPosArray, which is also persisted through CacheUtil. drawMap then renders the map with
 * M7DrawMapAction into the PinchImageView once onResume has loaded OpenCV. A heartbeat watchdog
 * counts a TTL down each second and reconnects the socket when no heartbeat refills it, while user
 * actions go to RobotMainPresenter, whose results return through the RobotMainView callbacks.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.gson.Gson;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.LoginActivity_;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.CheckRobotInfoActivity_;
import com.norvato.robot.activity.robot.fragment.M7MainBottomFragment;
import com.norvato.robot.activity.robot.fragment.M7MainBottomFragment_;
import com.norvato.robot.activity.robot.fragment.M7SelectAreaClearFrgment;
import com.norvato.robot.activity.robot.fragment.M7SelectAreaClearFrgment_;
import com.norvato.robot.bean.AddrListBean;
import com.norvato.robot.bean.AddressEntity;
import com.norvato.robot.bean.DeviceInfoEntity;
import com.norvato.robot.bean.MaPathMode;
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
import com.norvato.robot.util.ProscenicLogUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.HintDialog;
import com.norvato.robot.view.M7ProMorePopupWindow;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.RobotUpdateDialog;
import com.norvato.robot.view.SelectPromptDialog;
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
import org.androidannotations.annotations.Bean;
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
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;

@EActivity
public class M7proRobotMainActivity extends MvpActivity<RobotMainPresenter> implements RobotMainView<UserInfo, AddressEntity> {
    /**
     * Negative progress codes a firmware update report can carry. setUpdateInfo matches each one
     * to its own error title, and any other negative progress falls to the unknown-error message.
     */
    private static final int UPDATE_FILE_ERROR = -1;
    private static final int UPDATE_MD5C_ERROR = -2;
    private static final int UPDATE_MD5V_ERROR = -3;
    private static final int UPDATE_DECODE_ERROR = -4;
    private static final int UPDATE_UNZIP_ERROR = -5;
    private static final int UPDATE_VBS_ERROR = -6;
    private static final int UPDATE_MCU_ERROR = -7;
    private static final int UPDATE_MCUOPEN_ERROR = -8;
    private static final int UPDATE_MCUOUT_ERROR = -9;
    /**
     * Application-wide Gson instance, used here to parse update-progress payloads and to serialize
     * the cached socket address.
     */
    private Gson gson = ProscenicApplication.getGson();
    /**
     * Robot serial number. It keys the cached socket address in socket_sp, filters the 1051–1053
     * close events, and is passed to the presenter commands.
     */
    @Extra
    String sn;
    @Extra
    String robotName;
    /**
     * Passed unchanged to the presenter, the bottom fragment (including setInitChargeState) and
     * the robot info screen.
     */
    @Extra
    String jump;

    @ViewById
    TextView tv_robotName, tv_act_clear_state, tvClearArea, tvCleanTime, tvElec, tv_netspeed, tv_select_area_clear, tv_robotError;
    @ViewById
    LinearLayout ll_onLine, ll_act_clear_region, ll_zdy_clear_region, llState;
    @ViewById
    RelativeLayout rl_area_layout, llTitle;
    @ViewById
    PinchImageView photoView;
    @ViewById
    FrameLayout fl_bottom;
    /**
     * Layout the user tapped to open the zone editor while the robot was working. setState uses it
     * to open the editor once the robot reports a new state.
     */
    private LinearLayout ll_clear_region;
    private String username;

    void btnBackClick() {
        finish();
    }

    /**
     * Runs once views are injected, and the order of steps matters. The SocketRequest and error
     * map exist before any socket message can arrive, EventBus is registered before the socket
     * starts, and a fragment transaction is opened before the bottom fragment is added. Connection
     * then takes one of two paths. With a cached address for this sn the socket starts at once;
     * otherwise a token, fetched first when missing, is used to request the address, and
     * resultSucceedSockAddr completes the setup.
     */
    @AfterViews
    void setupView() {
        socketRequest = new SocketRequest(sharedPreferences);
        socketRequest.setHeartBeatExecutorService(heartBeatExecutorService);
        initErrorMap();
        tv_robotName.setText(robotName);
        tv_act_clear_state.setText(R.string.pc_lds_connecting);
        setMarginForRelativeLayout(llTitle);
        EventBus.getDefault().register(this);
        username = sharedPreferences.username().get();
        String token = sharedPreferences.token().get();
        // This local Android SharedPreferences shadows the injected sharedPreferences field for
        // the rest of the method. resultSucceedSockAddr writes the address as JSON under the sn
        // key, so a non-empty string here means an address was cached on an earlier visit.
        SharedPreferences sharedPreferences = getSharedPreferences("socket_sp", Context.MODE_PRIVATE);
        String ipSocket = sharedPreferences.getString(sn, null);
        ProscenicLogUtils.config(this, sn, username);
        presenter.setSn(sn);
        presenter.setJump(jump);
        fragmentInit();

        // Must be set before cmd30000 loads or first_path saves the path cache, because both go
        // through CacheUtil and read this file name.
        CacheUtil.setFileName("m7-mappath.txt");//初始化地图缓存文件名
        // The bottom panel is added through the transaction that fragmentInit just opened and
        // becomes currentFragmrnt, the panel cutFragment hides when another one is shown.
        mainBottomFragment = M7MainBottomFragment_.builder().build();
        currentFragmrnt = mainBottomFragment;
        fragmentTransaction.add(R.id.fl_bottom, mainBottomFragment);
        fragmentTransaction.commit();
        mainBottomFragment.setSn(sn);
        mainBottomFragment.setPresenter(presenter);
        mainBottomFragment.setJump(jump);
        // Touches on the map drive area selection; see onTouchListener for how view coordinates
        // become map pixels.
        photoView.setOnTouchListener(onTouchListener);

        // Cached address present: start the socket, run one immediate online-state query and start
        // the repeating one, then return before the token path.
        if (!com.norvato.robot.util.Utils.isStringEmpty(ipSocket)) {
            Constant.bindingLogger.debug("ip socket不为空  ipSocket = {}", ipSocket);
            socketRequest.init(sn);
            presenter.queryRoborOnlineState2(token, sn);
            presenter.pollOnLineState(token, sn);
            return;
        }
        Constant.bindingLogger.debug("ip socket为空，重新获取socket为空");
        // With no stored token, getToken leads to resultSucceedToken, which stores the token and
        // then requests the socket address.
        if (com.norvato.robot.util.Utils.isStringEmpty(token)) {
            presenter.getToken(username);
        } else {
            Constant.bindingLogger.debug("username: " + username + "token: " + token);
            presenter.getSockAddr(token, username, sn);
        }
    }

    /**
     * Owns the socket connection. It is replaced with a new instance when the network drops (event
     * 1055), and the watchdog and onDestroy close it.
     */
    SocketRequest socketRequest; // 接收socket消息


    /**
     * The presenter gets this activity as both context and view, plus the main-thread handler
     * shared with the timeout and retry code.
     */
    @Override
    protected RobotMainPresenter createPresenter() {
        return new RobotMainPresenter(this, this, handler);
    }

    /**
     * Fragment currently shown in fl_bottom. cutFragment compares against it to skip switching to
     * the panel already visible.
     */
    private Fragment currentFragmrnt;
    private M7MainBottomFragment mainBottomFragment;
    private FragmentManager fragmentManager;
    /**
     * A FragmentTransaction can be committed only once, so fragmentInit must supply a fresh one
     * before each cutFragment call.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Opens a new transaction on the support fragment manager and keeps it for the next add or
     * cutFragment.
     */
    public void fragmentInit() {
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();//fragment容器里面添加fragment的管理类
    }

    /**
     * 需要改变Fragment 页面模式（显示隐藏），调用此方法
     *
     * @param morePageFragmrnt
     */
    public void cutFragment(Fragment morePageFragmrnt) {
        // Hides the current panel and shows the target, adding it to fl_bottom the first time. The
        // stored transaction is committed here, so callers open a new one with fragmentInit
        // beforehand. Passing the panel already shown returns without touching the transaction.
        if (currentFragmrnt == morePageFragmrnt) {
            return;
        }
        if (morePageFragmrnt.isAdded()) {
            //隐藏其他界面，显示目标界面
            fragmentTransaction.hide(currentFragmrnt).show(morePageFragmrnt).commit();
        } else {
            fragmentTransaction.hide(currentFragmrnt).add(R.id.fl_bottom, morePageFragmrnt).commit();
        }
        currentFragmrnt = morePageFragmrnt;
    }

    private M7SelectAreaClearFrgment areaClearFrgment;
    /**
     * OpenCV images of the move and delete icons, rebuilt on every resume and handed to
     * drawMapAction for drawing.
     */
    private Mat move_img;
    private Mat delete_img;
    boolean isShared;

    /**
     * Each resume makes sure OpenCV is ready and reloads the four icon assets into Mats for
     * drawMapAction. When initDebug loads the bundled library, the callback is invoked directly
     * with SUCCESS, which sets isOpenCVInit. Otherwise loading is asynchronous, and drawMap skips
     * drawing until the callback arrives. An asset that fails to open is logged, and the assets
     * after it in the try block are not loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
        try {
            AssetManager am = getAssets();
            Bitmap bitmap;
            bitmap = decodeAsset(am, "icon/m7_charge.png");
            Mat poleImg = new Mat();
            Utils.bitmapToMat(bitmap, poleImg);
            drawMapAction.setPole(poleImg);

            bitmap = decodeAsset(am, "icon/m7_robot.png");
            Mat robot = new Mat(bitmap.getWidth(), bitmap.getHeight(), CvType.CV_8UC4);
            Utils.bitmapToMat(bitmap, robot);
            drawMapAction.setRobot(robot);
            move_img = new Mat();
            delete_img = new Mat();
            Bitmap moveBitmap = decodeAsset(am, "icon/kuang.png");
            Bitmap deleteBitmap = decodeAsset(am, "icon/delete.png");
            Utils.bitmapToMat(moveBitmap, move_img);
            Utils.bitmapToMat(deleteBitmap, delete_img);
            drawMapAction.setMove_img(move_img);
            drawMapAction.setDelete_img(delete_img);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Opens an asset and decodes it; try-with-resources closes the stream whether or not decoding
     * succeeds. An IOException from open propagates to onResume.
     */
    private static Bitmap decodeAsset(AssetManager am, String path) throws IOException {
        try (InputStream in = am.open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Tears down in this order. First, pending handler work such as reconnect retries and the
     * upgrade timeout is dropped. EventBus delivery then stops so no subscriber touches the
     * destroyed views, and shutdownNow cancels the heartbeat and TTL tasks. Finally the socket,
     * path polling and online polling stop and the drawing data is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        heartBeatExecutorService.shutdownNow();
        socketRequest.closeSocket();//断开socket
        presenter.onStopPollPathPos();
        if (handler != null) {
            presenter.stopPollOnlineState();
        }
        if (drawMapAction != null) {
            drawMapAction.clearData();
        }
    }

    /**
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage<String> event) {
        // Handles app-wide EventBus messages on the main thread, keyed by integer tag. Tags 1000
        // and 1054 close the screen unconditionally, while 1051–1053 close it only when the
        // carried sn matches this robot, compared case-insensitively. 1001 and 1058 update the
        // name and network-speed labels, and 1032 repeats the action pointClean chooses for the
        // current status.
        String msg;
        switch (event.getTag()) {
            case 1000:
                finish();
                break;
            case 1001:
                msg = event.getModle();
                robotName = msg;
                tv_robotName.setText(robotName);
                break;
            case 1058:
                msg = event.getModle();
                tv_netspeed.setText(msg);
                break;
            case 1051:
            case 1052:
            case 1053: {
                String sn = event.getModle();
                if (!StringUtils.equalsIgnoreCase(sn, this.sn)) {
                    return;
                }
                finish();
                break;
            }
            case 1054:
                finish();
                break;
            case 1032:
                pointClean(nowWorkStatu);
                break;
            // Network loss: show the offline banner and replace the socket. The old SocketRequest
            // is closed and a fresh one built; the heartbeat executor is recreated first when it
            // has been shut down. The 7001 flag is reset, so the new connection must be confirmed
            // again.
            case 1055://网络中断
                ll_onLine.setVisibility(View.VISIBLE);
                isConnectio = false;
                ToastUtil.showToast(this, getResources().getString(R.string.pc_network_unavaible));
                tv_act_clear_state.setText(getResources().getString(R.string.pc_network_unavaible));
                if (socketRequest != null) {
                    socketRequest.closeSocket();
                    socketRequest = null;
                }
                socketRequest = new SocketRequest(sharedPreferences);
                if (heartBeatExecutorService == null || heartBeatExecutorService.isShutdown()) {
                    heartBeatExecutorService =
                            new ScheduledThreadPoolExecutor(4, new NamedThreadFactory("app-70003-threads-"),
                                    new ThreadPoolExecutor.DiscardPolicy());
                }
                socketRequest.setHeartBeatExecutorService(heartBeatExecutorService);
                socketRequest.setRecieved7001(false);

                // Checks every 2000 ms until NetworkUtils reports a connection, then initializes
                // the new socket and stops rescheduling. removeCallbacks(this) drops any copy of
                // this runnable still queued.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (NetworkUtils.isConnected()) {
                            handler.removeCallbacks(this);
                            Constant.bindingLogger.debug("断网重连 连接  socketRequest.init(sn)");
                            socketRequest.init(sn);
                        } else {
                            handler.postDelayed(this, 2000);
                        }
                    }
                }, 2000);
                break;
        }
    }

    /**
     * Upgrade timeout: 3 × 60 × 1000 = 180000 ms, three minutes from the user's confirmation.
     */
    final static int UPGRADE_TIMEOUT = 3 * 60 * 1000;
    private boolean isIsupgradeTimeOut = false;
    /**
     * Fires when no upgrade-success message arrived in time. It sets isIsupgradeTimeOut so a late
     * success message closes the dialog without the success toast, then closes the progress dialog
     * and shows the timeout toast.
     */
    Runnable upGrafeRun = new Runnable() {
        @Override
        public void run() {
            isIsupgradeTimeOut = true;
            handler.removeCallbacks(upGrafeRun);
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            ToastUtils.showShort(getString(R.string.pc_m7pro_updata_timeout));
        }
    };

    /**
     * While true, update_Robot progress messages are dropped before parsing.
     */
    boolean isAgreeUpgrade = false;
    /**
     * Path id whose points allPosArray currently holds. A different id in first_path or in a 30000
     * batch means a new path, and the list starts over.
     */
    private long currentPathId;
    /**
     * Latest map from map_data. drawMap, the zone-editor launch and stratWork read it, and while
     * it is null nothing is drawn and the zone editor does not open.
     */
    MapDataEntity mapDataEntity;
    /**
     * Id of the current map, restored from the path cache in cmd30000. map_data compares against
     * it to detect a map change.
     */
    int mapId;
    private CustomDialog upgradeRoborDialog;
    private boolean isForbidAndRestrict = false;

    /**
     * Four-thread scheduler for the heartbeat tasks. DiscardPolicy drops tasks submitted after
     * shutdown without throwing.
     */
    private ScheduledThreadPoolExecutor heartBeatExecutorService =
            new ScheduledThreadPoolExecutor(4, new NamedThreadFactory("app-70003-threads-"),
                    new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Seconds-left counter for the heartbeat watchdog. Heart_Beating and connet_success reset it
     * to 7 and a task decrements it every second, so without a refresh it reaches -1 after 8 ticks
     * and the next 6-second check reconnects. Being static, it is shared by every instance of this
     * activity.
     */
    private static AtomicInteger robotTTL = new AtomicInteger(-100);
    /**
     * Keeps startHeartBeat from scheduling a second pair of tasks when connet_success arrives
     * again.
     */
    private transient boolean heartBeatHasBeenStarted = false;
    /**
     * Set once the watchdog triggers a reconnect, so it fires only once. connet_success clears it
     * when the new connection is confirmed.
     */
    private transient boolean reconnectHasBeenSent = false;

    /**
     * EventBus订阅socket消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onMessageSocket(EventMsg event) {
        // Receives socket messages routed by string tag. ASYNC mode runs it off the main thread,
        // and synchronized makes messages run one at a time, so allPosArray, currentPathId and
        // mapId change without interleaving. View changes are posted through runOnUiThread.
        // drawMap locks the same monitor, and because Java monitors are reentrant the calls from
        // here don't block.
        String data;
        switch (event.getTag()) {
            case "device_state":
                /**
                 * 20001 消息为 循迹位置 和 mode 状态
                 */
                runOnUiThread(() -> {
                    // A state message proves the robot is connected. The first one after a
                    // disconnect restores the last mode text, or the default work-status string
                    // when none is known yet, and re-enables the bottom panel.
                    if (!isConnectio) {
                        isConnectio = true;
                        tv_act_clear_state.setText(
                                TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);
                        mainBottomFragment.setConnection(true);
                    } else {
                        isConnectio = true;
                    }
                    ll_onLine.setVisibility(View.GONE);
                });

                Integer[] point;
                MapStateEntity parseObject = JSON.parseObject(event.getData(), MapStateEntity.class);
                setMapDataEntity(parseObject);
                String workmode = parseObject.getMode();
                // isGetPath is true unless the robot is sweeping, returning to charge or under
                // remote control. While it is false, path polling is restarted below; first_path
                // stops polling only when isGetPath is true and the path is complete.
                isGetPath =
                        !"sweep".equals(workmode) && !"backcharge".equals(workmode) && !"rfctrl".equals(workmode);
                LogUtils.iTag("20001 >>> isGetPath  sweep backcharge rfctrl", "workmode = " + workmode,
                        "isGetPath = " + isGetPath);
                // Robot marker position. On the dock (charge, fullcharge) or with no path yet, the
                // reported pos is used; otherwise the last path point is converted through JSON
                // into an Integer[]. Example: while sweeping along a path that ends at [120, 45],
                // the marker goes to [120, 45] whatever pos says.
                if ("charge".equals(workmode) || "fullcharge".equals(workmode) || allPosArray.size() == 0) {
                    point = parseObject.getPos().toArray(new Integer[2]);
                } else {//20001 更新坐标 不保存
                    point = JSON.toJavaObject(
                            (JSON) JSON.toJSON(allPosArray.get(allPosArray.size() - 1)), Integer[].class);
                }
                drawMapAction.addPoint(point);
                if (!isGetPath) {
                    presenter.onStartPollPathPos();
                }
                break;
            case "first_path":
                /**
                 * 如果更换了地图，则拉取新的path地图
                 */
                PathEntity firstPathEntity = JSON.parseObject(event.getData(), PathEntity.class);
                // A first_path message carries one slice of the path: its id, the total point
                // count, the slice's start index and its points.
                Long newPathId = firstPathEntity.getPathID();
                pathEntityTotalPoints = firstPathEntity.getTotalPoints();
                List posArray = firstPathEntity.getPosArray();

                // A new non-null path id replaces the whole list with this slice. currentPathId is
                // a primitive, so the comparison unboxes and compares values, and the same id
                // arriving again falls to the merge branch.
                if (newPathId != null && currentPathId != newPathId) {//id不相等 新地图
                    currentPathId = newPathId;//换地址重新赋值
                    allPosArray.clear();
                    if (!com.norvato.robot.util.Utils.isListEmpty(posArray)) {
                        allPosArray.addAll(posArray);//更新机器坐标
                    }
                    LogUtils.iTag("21011 >>> pathID != currentPathId", newPathId, currentPathId);
                } else {
                    // Same path: startPos 0 restarts the list, and a slice is appended only when
                    // it continues exactly where the list ends and the list is still short.
                    // Example: with 50 points held and a total of 100, a slice at startPos 50 with
                    // 30 points gives 80. A slice at startPos 40 is ignored because 50 ≠ 40, so
                    // points are never duplicated.
                    int startPos = firstPathEntity.getStartPos();
                    if (startPos == 0) {
                        allPosArray.clear();//更新机器坐标
                    }
                    if (allPosArray.size() < pathEntityTotalPoints && allPosArray.size() == startPos) {//新位置 合并路径
                        allPosArray.addAll(posArray);//更新机器坐标
                    }
                }
                // The merged path is persisted with the current map and path id, so cmd30000 can
                // resume from the cache next time. The full list is rewritten with every slice.
                if (maPathMode == null) {
                    maPathMode = new MaPathMode();
                }
                this.maPathMode.setMapId(mapId);//每次重新赋值
                this.maPathMode.setPathID(newPathId);
                this.maPathMode.setPath(allPosArray);//每次取出来加上新点
                CacheUtil.saveMap(this, JSON.toJSONString(maPathMode), false);

                // Gives the presenter the next start index (the held count) and the path id, so
                // the next poll asks only for points after those already held.
                presenter.setPathPosOrPathId(allPosArray.size(), currentPathId);
                // The path is complete once the held points reach the announced total. Polling
                // then stops only if the robot is not in one of the moving modes.
                boolean status = allPosArray.size() >= pathEntityTotalPoints;

                LogUtils.iTag("21011", "isGetPath = " + isGetPath, " allPosArray.size()  =" + allPosArray.size(),
                        " pathEntityTotalPoints  =" + pathEntityTotalPoints);
                if (isGetPath && status) {
                    presenter.onStopPollPathPos();
                }
                drawMapAction.setPointsAll(allPosArray);
                //更新机器坐标
                if (allPosArray.size() > 0) {
                    // After merging, the marker moves to the newest path point.
                    point = JSON.toJavaObject(
                            (JSON) JSON.toJSON(allPosArray.get(allPosArray.size() - 1)), Integer[].class);
                    LogUtils.iTag("21011 >>> get end path is Robot or allPosArray length", point,
                            allPosArray.size());
                    drawMapAction.addPoint(point);
                }
                drawMap();//实时获取更新坐标并绘制
                break;
            case "map_data":
                /**
                 * mapId 与本地缓存的mapId 不一致时，重新拉取路径
                 */
                MapDataEntity mapDataEntity21003 = JSON.parseObject(event.getData(), MapDataEntity.class);
                this.mapDataEntity = mapDataEntity21003;
                int pathID = mapDataEntity21003.getPathId();
                // When the incoming mapId differs from the one held, the map has changed. Other
                // screens are notified with setReductionmapSucceed, the marker and path are
                // cleared, and polling restarts from index 0 for the new path id. The same map
                // only redraws.
                boolean isHistoryMapId = mapId == mapDataEntity21003.getMapId();
                if (!isHistoryMapId) {
                    EventMsg msg = new EventMsg();
                    msg.setTag("setReductionmapSucceed");
                    EventBus.getDefault().post(msg);
                    mapId = mapDataEntity21003.getMapId();
                    drawMapAction.addPoint(null);//重新绘制位置
                    allPosArray.clear();
                    drawMapAction.setPointsAll(allPosArray);
                    presenter.onStopPollPathPos();
                    presenter.setPathPosOrPathId(0L, pathID);
                    presenter.onStartPollPathPos();
                }
                drawMap();

                //是否允许虚拟墙与禁区
                runOnUiThread(() -> {
                    // Same connection restore as for state messages, except that here the offline
                    // banner is hidden only on the disconnected-to-connected transition.
                    if (!isConnectio) {
                        isConnectio = true;
                        tv_act_clear_state.setText(
                                TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);
                        mainBottomFragment.setConnection(true);
                        ll_onLine.setVisibility(View.GONE);
                    } else {
                        isConnectio = true;
                    }
                    // Zone buttons follow allowForbidArea: 1 shows them, 0 hides them, and other
                    // values leave them unchanged. When it is null, the canvas area decides
                    // against mapAstrictSize (10000): 80 × 100 = 8000 hides them, 100 × 100 =
                    // 10000 shows them. With no map they are hidden.
                    if (mapDataEntity == null) {
                        ll_act_clear_region.setVisibility(View.GONE);
                        ll_zdy_clear_region.setVisibility(View.GONE);
                    } else if (mapDataEntity.getAllowForbidArea() == null) {
                        if (drawMapAction.getScreenWidth() * drawMapAction.getScreenHeight() < mapAstrictSize) {
                            ll_act_clear_region.setVisibility(View.GONE);
                            ll_zdy_clear_region.setVisibility(View.GONE);
                        } else {
                            ll_act_clear_region.setVisibility(View.VISIBLE);
                            ll_zdy_clear_region.setVisibility(View.VISIBLE);
                        }
                    } else if (mapDataEntity.getAllowForbidArea() == 1) {
                        ll_act_clear_region.setVisibility(View.VISIBLE);
                        ll_zdy_clear_region.setVisibility(View.VISIBLE);
                    } else if (mapDataEntity.getAllowForbidArea() == 0) {
                        ll_act_clear_region.setVisibility(View.GONE);
                        ll_zdy_clear_region.setVisibility(View.GONE);
                    }
                });
                break;

            case "Heart_Beating":
                // A heartbeat refills the watchdog to 7 seconds. When it reports online, the
                // online-state polling stops and robot info is queried. The UI follows the flag:
                // offline shows the banner and disables the bottom panel, while online restores
                // the mode text on the transition.
                robotTTL.set(7);
                data = event.getData();
                MapStateEntity mapStateEntity = JSON.parseObject(data, MapStateEntity.class);
                if (mapStateEntity.isOnline()) {
                    presenter.stopPollOnlineState();
                    presenter.queryCleanRobotinfo(sn);
                }
                runOnUiThread(() -> {
                    if (!mapStateEntity.isOnline()) {
                        if (isConnectio) {
                            isConnectio = false;
                            tv_act_clear_state.setText(getResources().getString(R.string.pc_lds_robot_offline));
                        }
                        mainBottomFragment.setConnection(false);
                        ll_onLine.setVisibility(View.VISIBLE);
                    } else {//在线状态

                        if (!isConnectio) {
                            ll_onLine.setVisibility(View.GONE);
                            isConnectio = true;
                            tv_act_clear_state.setText(TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);
                        } else {
                            isConnectio = true;
                        }
                        mainBottomFragment.setConnection(true);
                    }
                });
                break;
            case "connet_success":
                // Connection confirmed. The socket is marked as having its 7001 reply, a later
                // watchdog reconnect is allowed again, the TTL is refilled, and the heartbeat
                // tasks start on the first confirmation only.
                socketRequest.setRecieved7001(true);
                reconnectHasBeenSent = false;

                robotTTL.set(7);
                startHeartBeat();

                break;
            case "device_Mappath":
                // A 30000 batch also proves the robot is online, so online polling stops and the
                // UI is marked connected before cmd30000 restores the cached path and applies the
                // state.
                presenter.stopPollOnlineState();
                runOnUiThread(() -> {
                    if (!isConnectio) {
                        isConnectio = true;
                        tv_act_clear_state.setText(
                                TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);
                        mainBottomFragment.setConnection(true);
                    }
                    ll_onLine.setVisibility(View.GONE);
                });
                Type30000 type30000 = JSON.parseObject(event.getData(), Type30000.class);
                cmd30000(type30000);

                break;
            case "device_Error":
                // Only codes with a non-empty entry in erroeMap produce a toast; other codes are
                // logged and shown nowhere.
                Type20003Cmd parse = JSON.parseObject(event.getData(), Type20003Cmd.class);
                if (parse != null && parse.getMsg() != null) {
                    int code = parse.getMsg().getCode();
                    String errorMsg = erroeMap.get(code);
                    Logger.d("errorResult === " + errorMsg);
                    if (!com.norvato.robot.util.Utils.isStringEmpty(errorMsg)) {
                        runOnUiThread(() -> ToastUtils.showShort(errorMsg));
                    }
                }

                break;
            case "meeting_room_forbidden_area":
                // Acts only while a start-clean request waits on forbidden-area data, the flag set
                // by getForbidAndRestritAreaSuccess. With no stored areas, cleaning starts at
                // once. Otherwise the user is asked whether to apply them, but only when the drawn
                // map has no areas or every drawn area is named CurPoint; any other drawn area
                // skips the prompt and starts cleaning.
                if (isForbidAndRestrictArea) {
                    Type21004Cmd param = JSON.parseObject(event.getData(), Type21004Cmd.class);
                    if (com.norvato.robot.util.Utils.isListEmpty(param.getValue())) {
                        isForbidAndRestrictArea = false;
                        presenter.startClear(sn, mop);
                    } else {
                        if (com.norvato.robot.util.Utils.isListEmpty(drawMapAction.getAreas())) {
                            showSaveArea(param);
                        } else {
                            boolean is21004Area = true;
                            for (MapDataEntity.Area area : drawMapAction.getAreas()) {
                                if (!area.getName().equals("CurPoint")) {
                                    is21004Area = false;
                                }
                            }
                            if (is21004Area) {
                                showSaveArea(param);
                            } else {
                                isForbidAndRestrictArea = false;
                                presenter.startClear(sn, mop);
                            }
                        }

                    }
                }
                break;
            case "save_forbid_area_success":
                // Starts the waiting clean only while the pending flag is still set, then clears
                // the flag.
                if (isForbidAndRestrictArea) {
                    presenter.startClear(sn, mop);
                    isForbidAndRestrictArea = false;
                }
                break;
            case "device_info":
                DeviceInfoEntity deviceInfoEntity = JSON.parseObject(event.getData(), DeviceInfoEntity.class);
                // The robot's firmware compile version goes to the renderer and later to the
                // area-selection fragment, and the map is redrawn with it.
                compileVer = deviceInfoEntity.getCompileVer();
                drawMapAction.setCompileVer(compileVer);
                drawMap();
                break;

            case "update_Robot":
                // Progress reports are parsed with Gson and applied on the UI thread by
                // setUpdateInfo, which also opens the progress dialog when needed.
                if (isAgreeUpgrade) {//true==升级
                    return;
                }
                data = event.getData();
                UpdateProEntity updateProEntity = gson.fromJson(data, UpdateProEntity.class);//弹窗
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setUpdateInfo(updateProEntity);
                    }
                });
                break;
            case "device_upgrade_succeed":
                // Cancels the upgrade timeout and, if the progress dialog is still showing, closes
                // it. The success toast appears only when the timeout has not already fired.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map dataMap = JSON.parseObject(event.getData(), HashMap.class);
                        handler.removeCallbacks(upGrafeRun);
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                            if (!isIsupgradeTimeOut) {
                                ToastUtils.showShort(getString(R.string.pc_m7pro_dpdata_sucss));
                            }

                        }
                    }
                });
                break;
            case "device_Versions":
                RoborInfo roborInfo = JSON.parseObject(event.getData(), RoborInfo.class);
                // When an upgrade is available, a confirm dialog replaces any earlier one.
                // Confirming clears the timeout flag, arms upGrafeRun for UPGRADE_TIMEOUT and asks
                // the presenter to upgrade with the reported driver id and grey flag;
                // updateRoborVersionSuccess then opens the progress dialog. Exceptions while
                // building the dialog are caught and ignored.
                if (roborInfo.isUpgrade()) {
                    runOnUiThread(() -> {
                        try {
                            if (upgradeRoborDialog != null) {
                                upgradeRoborDialog.doDismiss();
                            }
                            upgradeRoborDialog = CustomDialog.show(this, R.layout.dialog_delete, v -> {
                                TextView Message = (TextView) v.findViewById(R.id.tv_dialog_delete);
                                TextView btnCancle = (TextView) v.findViewById(R.id.btn_dialog_delete_cancel);
                                TextView btnSure = (TextView) v.findViewById(R.id.btn_dialog_delete_sure);

                                Message.setText(getString(R.string.pc_lds_update));

                                btnCancle.setOnClickListener(pc -> {
                                    upgradeRoborDialog.doDismiss();
                                });
                                btnSure.setOnClickListener(pc -> {
                                    upgradeRoborDialog.doDismiss();
                                    isIsupgradeTimeOut = false;
                                    handler.postDelayed(upGrafeRun, UPGRADE_TIMEOUT);//升级超时定期器
                                    presenter.upgradeRoborVersion(sn, roborInfo.getDriverId(), roborInfo.isGrey());
                                });
                            });

                        } catch (Exception e) {

                        }
                    });
                }
                break;
            case "device_unbind":
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddressEntity parseObject = JSON.parseObject(event.getData(), AddressEntity.class);
                        // When the address entity reports the binding disabled, the app returns to
                        // its assigned activity and event 1069 is broadcast.
                        if (!parseObject.isEnabled()) {
                            ProscenicApplication.getInstance().exitToAssignActivity();
                            EventBusUtils.sendEventMsg(1069);
                        }
                    }
                });
                break;
            default:

                break;
        }
    }

    /**
     * Asks whether to clean with the stored forbidden areas. Confirm sends their ids with the
     * current mapId to executeForbidAndRestrictArea, and cancel starts a normal clean. Both clear
     * the pending flag, so further area messages are ignored.
     */
    private void showSaveArea(Type21004Cmd param) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SelectDialog.show(M7proRobotMainActivity.this, getString(R.string.tip), getString(R.string.pc_lds_execute_area), getString(R.string.pc_connect_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Integer> list = new ArrayList<>();
                        for (Type21004Cmd.ValueBean forbidArea : param.getValue()) {
                            list.add(forbidArea.getId());
                        }
                        presenter.executeForbidAndRestrictArea(sn, mapId, list);
                        isForbidAndRestrictArea = false;
                    }
                }, getString(R.string.pc_connect_cancel), (dialog, which) -> {
                    isForbidAndRestrictArea = false;
                    presenter.startClear(sn, mop);
                    dialog.dismiss();
                });
            }
        });
    }

    /**
     * 处理30000消息中的 21011 路径 和 20001 状态
     *
     * @param param30000
     */
    private void cmd30000(Type30000 param30000) {
        // Applies a 30000 batch, with commands handled in array order. 21011 rebuilds the path
        // from the local cache and decides how much to poll, and 20001 applies a robot state. A
        // 20001 that follows a 21011 in the same batch therefore places the marker on the restored
        // path.
        for (Type30000.Type20001And21011 type20001And21011 : param30000.getCmds()) {
            Type30000CmdsData type30000CmdsData = type20001And21011.getData();
            if (type20001And21011.getInfoType().equals("21011")) {
                // The cached MaPathMode is read fresh from the file. A null or unparseable result
                // falls back to a new MaPathMode, and its path id and map id become the baseline.
                String text = CacheUtil.loadMap(this);
                allPosArray.clear();
                try {
                    maPathMode = JSON.parseObject(text, MaPathMode.class);
                    if (maPathMode == null) {
                        maPathMode = new MaPathMode();
                    }
                    LogUtils.i("30000 >>> parseObject ", maPathMode);
                } catch (Exception e) {
                    maPathMode = new MaPathMode();
                    LogUtils.i("30000 >>> CacheUtil.loadMap error");
                }
                currentPathId = maPathMode.getPathID();
                mapId = maPathMode.getMapId();
                long newPathId = type30000CmdsData.getPathID();
                // New path id: the cached points belong to another path. The cache is rewritten
                // with the new id and the just-cleared empty list, and polling starts from index
                // 0.
                if (newPathId != currentPathId) {//id不相等 新地图无需拼接
                    LogUtils.iTag("30000 >>> is new pathId ", "save currentPathId = " + currentPathId,
                            "newpathId = " + newPathId);
                    currentPathId = newPathId;//换地址重新赋值
                    //保存新的
                    maPathMode.setPathID(newPathId);
                    maPathMode.setMapId(mapId);
                    maPathMode.setPath(allPosArray);//每次取出来加上新点
                    CacheUtil.saveMap(this, JSON.toJSONString(maPathMode), false);
                    //重新拉取新地图
                    presenter.setPathPosOrPathId(0L, currentPathId);
                    presenter.onStartPollPathPos();
                } else {
                    // Same path: the cached points are restored, and polling resumes from their
                    // count only when there are fewer than the total. Example: 60 of 100 cached
                    // polls from index 60, while 100 of 100 polls nothing.
                    int totalPoints1 = type30000CmdsData.getTotalPoints();
                    allPosArray.addAll(maPathMode.getPath());//把历史存储的path 复制过来
                    int size = allPosArray.size();
                    LogUtils.iTag("30000 >>> is old pathId  ", "file Points length = " + size,
                            "totalPoints length " + totalPoints1);
                    if (size < totalPoints1) {
                        presenter.setPathPosOrPathId(allPosArray.size(), currentPathId);
                        presenter.onStartPollPathPos();
                    }
                    drawMapAction.setPointsAll(allPosArray);

                }

            } else if (type20001And21011.getInfoType().equals("20001")) {

                // The 20001 data is copied field by field into a MapStateEntity so
                // setMapDataEntity and the marker logic treat it like a device_state message.
                // Unlike that path, polling is not started here.
                MapStateEntity parseObject = new MapStateEntity();
                parseObject.setLed(type20001And21011.getData().getLed());
                parseObject.setVol(type20001And21011.getData().getVol());
                parseObject.setIsInForbidMode(type20001And21011.getData().getIsInForbidMode());
                parseObject.setPos(type20001And21011.getData().getPos());
                parseObject.setMode(type20001And21011.getData().getMode());
                parseObject.setSubMode(type20001And21011.getData().getSubMode());
                parseObject.setElecReal(type20001And21011.getData().getElecReal());
                parseObject.setCleanArea(type20001And21011.getData().getCleanArea());
                parseObject.setCleanTime(type20001And21011.getData().getCleanTime());
                parseObject.setWorkNoisy(type20001And21011.getData().getWorkNoisy());
                parseObject.setErrorState(type20001And21011.getData().getErrorState());
                parseObject.setMop(type20001And21011.getData().getMop());
                parseObject.setCleanMode(type20001And21011.getData().getCleanMode());
                parseObject.setWater(type20001And21011.getData().getWater());
                parseObject.setDustCenterFreq(type20001And21011.getData().getDustCenterFreq());
                parseObject.setWorkstationType(type20001And21011.getData().getWorkstationType());
                setMapDataEntity(parseObject);
                String workmode = parseObject.getMode();
                isGetPath =
                        !"sweep".equals(workmode) && !"backcharge".equals(workmode) && !"rfctrl".equals(workmode);
                Integer[] point;
                if ("charge".equals(workmode) || "fullcharge".equals(workmode) || allPosArray.size() == 0) {
                    point = parseObject.getPos().toArray(new Integer[2]);
                } else {//20001 更新坐标 不保存
                    point = JSON.toJavaObject(
                            (JSON) JSON.toJSON(allPosArray.get(allPosArray.size() - 1)), Integer[].class);
                }
                drawMapAction.addPoint(point);
            }
        }

    }

    private CustomDialog hintDialog;

    /**
     * Stores the silence, forbid, mute, dust-center and workstation values before posting
     * setState, because setState reads dustCenterFreq and workstationType for the refill hint. A
     * null led or vol keeps the previous value.
     */
    private void setMapDataEntity(MapStateEntity parseObject) {
        isInSilenceMode = parseObject.getIsInSilenceMode();
        isInForbidMode = parseObject.getIsInForbidMode();
        mute = parseObject.getMute();
        dustCenterFreq = parseObject.getDustCenterFreq();
        workstationType = parseObject.getWorkstationType();
        runOnUiThread(() -> {
            setState(parseObject);
        });
        if (parseObject.getLed() != null) {
            led = parseObject.getLed();
        }
        if (parseObject.getVol() != null) {
            vol = parseObject.getVol();
        }
    }

    /**
     * Schedules two tasks on the heartbeat executor. One checks every 6 s and reconnects when the
     * TTL has gone negative; the other decrements the TTL every second. Reconnecting closes the
     * socket, clears the 7001 flag and re-initializes it, and reconnectHasBeenSent blocks further
     * attempts until connet_success.
     */
    private void startHeartBeat() {
        Constant.bindingLogger.debug("in startHeartBeat : 断网或没有收到70003");

        if (heartBeatHasBeenStarted == false) {
            heartBeatExecutorService.scheduleAtFixedRate(() -> {
                if (robotTTL.get() < 0 && reconnectHasBeenSent == false) {
                    socketRequest.closeSocket();//断开socket
                    socketRequest.setRecieved7001(false);
                    socketRequest.init(sn);
                    Constant.bindingLogger.debug("in startHeartBeat : 重新连接了。 sn = {}", sn);
                    reconnectHasBeenSent = true;
                } else {
                    Constant.bindingLogger.debug("in startHeartBeat : 不需要重连");
                }
            }, 0, 6L, TimeUnit.SECONDS);

            heartBeatExecutorService.scheduleAtFixedRate(() -> {
                robotTTL.decrementAndGet();
            }, 0, 1, TimeUnit.SECONDS);

            heartBeatHasBeenStarted = true;
        }

    }

    /**
     * Main-thread handler used for reconnect retries, the upgrade timeout and the zone-editor
     * delay, and shared with the presenter.
     */
    Handler handler = new Handler();
    /**
     * Last mode text computed by setState. Connection restores show it, and fall back to the
     * default work-status string while it is empty.
     */
    private String state = "";
    String mapStateEntityMode = "";

    /**
     * Whether the screen currently shows the robot as connected. Only transitions rewrite the
     * status text; repeated reports in the same state just reassign the flag.
     */
    private boolean isConnectio = true;
    private int clock21011 = 0;
    Integer isInForbidMode, isInSilenceMode;
    Integer mute;
    int led, vol, dustCenterFreq, workstationType;
    /**
     * Action code for pointClean, set in setState: 2 when sweeping or mopping, 3 when fully
     * charged, 1 otherwise.
     */
    int nowWorkStatu;
    int compileVer;
    private Integer water, cleanMode;
    Integer mop;
    private int pathEntityTotalPoints;

    /**
     * 设置机器状态 和 连接状态
     *
     * @param parseObject
     */
    private void setState(MapStateEntity parseObject) {
        // Runs on the UI thread for each state report. A report without a mode is ignored
        // entirely, so none of the fields below change.
        if (parseObject == null || TextUtils.isEmpty(parseObject.getMode())) {
            return;
        }
        cleanMode = parseObject.getCleanMode();
        mapStateEntityMode = parseObject.getMode();//更新当前mode
        water = parseObject.getWater();
        mop = parseObject.getMop();
        //带水箱提示补水
        boolean show = workstationType == 102 && dustCenterFreq == 1 && (mapStateEntityMode.equals("charge") || mapStateEntityMode.equals("fullcharge")) && mop == 1;
        // The refill hint shows when the workstation type is 102, dustCenterFreq is 1, mop is 1
        // and the robot is on the dock (charge or fullcharge). It is created only once, and when
        // any condition fails it is dismissed and nulled so it can appear again later.
        if (show) {
            if (hintDialog == null) {
                hintDialog = SelectPromptDialog.show(this, getString(R.string.tip), getString(R.string.pc_m7pro_autofreghint));
            }
        } else {
            if (hintDialog != null) {
                hintDialog.doDismiss();
                hintDialog = null;
            }
        }

        // Maps the mode to display text, and an unlisted mode leaves the previous text. For sweep,
        // cleanMode chooses: 0 sweep, 1 mop, 2 the combined text, and any other value or null
        // sweep.
        switch (mapStateEntityMode) {
            case "idle":
                state = getResources().getString(R.string.pc_waiting);
                break;
            case "charge":
                state = getResources().getString(R.string.pc_charging);
                break;
            case "sweep":
                if (cleanMode != null) {
                    if (cleanMode == 0) {
                        //扫地
                        state = getResources().getString(R.string.pc_sweep);
                    } else if (1 == cleanMode) {
                        //拖地
                        state = getResources().getString(R.string.pc_mopping);
                    } else if (2 == cleanMode) {
                        state = getResources().getString(R.string.pc_m7pro_moporclenn);
                    } else {
                        state = getResources().getString(R.string.pc_sweep);
                    }
                } else {
                    state = getResources().getString(R.string.pc_sweep);
                }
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
            case "findchargerpause":
                state = getResources().getString(R.string.pc_m7pro_pausecharer);
                break;
        }
        tv_act_clear_state.setText(state);
        tvElec.setText("" + parseObject.getElecReal());
        tvClearArea.setText("" + parseObject.getCleanArea());
        // The reported clean time is shown divided by 60.
        tvCleanTime.setText("" + parseObject.getCleanTime() / 60);
        subMode = parseObject.getSubMode();
        mainBottomFragment.setConnection(true);
        if (mapStateEntityMode.equals("sweep") || mapStateEntityMode.equals("mop")) {
            nowWorkStatu = 2;
        } else if (mapStateEntityMode.equals("fullcharge")) {
            nowWorkStatu = 3;
        } else {
            nowWorkStatu = 1;
        }

        // Hands the full state to the bottom panel so its buttons match the current mode.
        mainBottomFragment.setInitChargeState(mapStateEntityMode, parseObject.getWorkNoisy(), parseObject.getSubMode(),
                cleanMode, water, mop, jump);
        //机器故障提示
        if (!com.norvato.robot.util.Utils.isListEmpty(parseObject.getErrorState())) {
            // Each error code is translated through erroeMap onto its own line, and the bottom
            // panel is reset while errors show.
            tv_robotError.setVisibility(View.VISIBLE);
            tv_robotError.setText(errorInfo(parseObject));
            mainBottomFragment.setDefault();
        } else {
            tv_robotError.setVisibility(View.GONE);
        }
        // Follow-up to btnRestrictedAndForbiddenClick: the first state that arrives while the flag
        // is still set (within its 3 s window) hides the banner and opens the zone editor for the
        // tapped layout.
        if (isForbidAndRestrict) {
            isForbidAndRestrict = false;
            if (ll_clear_region != null) {
                ll_onLine.setVisibility(View.GONE);
                intentForbidAndRestrict(ll_clear_region);
            }
        }

    }

    /**
     * Sub-mode from the last state, stored as given. In pointClean and stratWork, the literal text
     * "null" selects a different command from any other value.
     */
    String subMode = "";

    /**
     * Chooses the command for the given status. 1 and 3 send appointed cleaning, with
     * reAppointClean when subMode is the text "null" and appointClean otherwise; 2 toggles pause.
     * Other values do nothing.
     */
    final void pointClean(int nowWorkStatu2) {
        if (nowWorkStatu2 == 1) {
            Log.d(TAG, "onWorkNoisyState: subMode1 = " + subMode);
            if ("null".equals(subMode)) {
                presenter.pointClean(sn, "reAppointClean");//再次建图
            } else {
                presenter.pointClean(sn, "appointClean");//继续路径清洁
            }
        } else if (nowWorkStatu2 == 2) {
            presenter.pauseOrContinue(sn);//暂停
        } else if (nowWorkStatu2 == 3) {
            Log.d(TAG, "onWorkNoisyState: subMode2 = " + subMode);
            if ("null".equals(subMode)) {
                //再次建图
                presenter.pointClean(sn, "reAppointClean");
            } else {
                //继续路径清洁  或者 清洗
                presenter.pointClean(sn, "appointClean");
            }
        }
    }

    /**
     * Start (1) and continue (3) follow one rule. When subMode is the text "null", a map with a
     * non-zero autoAreaId starts smart-area cleaning and anything else starts startClear; any
     * other subMode resumes with startReClear. 2 toggles pause.
     */
    public void stratWork(int workStatu) {//1:开始 2：暂停 3：继续
        if (workStatu == 1) {
            Log.d(TAG, "onWorkNoisyState: subMode1 = " + subMode);
            MapDataEntity mapDataEntity = this.mapDataEntity;//是否建图
            if ("null".equals(subMode)) {
                if (mapDataEntity == null || mapDataEntity.getAutoAreaId() == null
                        || mapDataEntity.getAutoAreaId() == 0) {
                    presenter.startClear(sn, mop);//开始清洁
                } else {
                    presenter.smratAreaClear(mop);
                }
            } else {
                presenter.startReClear(sn);
            }
        } else if (workStatu == 2) {
            presenter.pauseOrContinue(sn);//暂停
        } else if (workStatu == 3) {
            Log.d(TAG, "onWorkNoisyState: subMode2 = " + subMode);
            if ("null".equals(subMode)) {
                MapDataEntity mapDataEntity = this.mapDataEntity;//是否建图

                if (mapDataEntity != null && mapDataEntity.getAutoAreaId() != null && mapDataEntity.getAutoAreaId() != 0) {
                    presenter.smratAreaClear(mop);
                } else {
                    presenter.startClear(sn, mop);//开始清洁
                }
            } else {
                presenter.startReClear(sn);
            }
        }
    }

    /**
     * Builds one line per error code. A code missing from erroeMap adds the text "null", because
     * string concatenation renders a null reference that way.
     */
    private String errorInfo(MapStateEntity parseObject) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parseObject.getErrorState().size(); i++) {
            sb.append(erroeMap.get(parseObject.getErrorState().get(i)) + "\n");
        }
        return sb.toString();
    }

    /**
     * Opens the more popup, telling it whether the workstation is type 102. The anonymous callback
     * maps each action to a presenter command after dismissing the popup. reClear repeats
     * pointClean, stopClear sends backwash start, clearFregment sends the 33102 dust-center
     * command, and continueClean sends backwash with the fullcharge-pause mode.
     */
    @Click(R.id.img_right_top)
    public void showMorePop() {
        M7ProMorePopupWindow m7ProMorePopupWindow = new M7ProMorePopupWindow(this, workstationType == 102);
        m7ProMorePopupWindow.show(this, fl_bottom);
        m7ProMorePopupWindow.setCallback(new M7proRobotMainActivityMoreCallback(this, m7ProMorePopupWindow));
        m7ProMorePopupWindow.setCallback(new M7ProMorePopupWindow.Callback() {
            @Override
            public void reClear() {
                m7ProMorePopupWindow.dismiss();
                pointClean(nowWorkStatu);

            }

            @Override
            public void stopClear() {
                m7ProMorePopupWindow.dismiss();
                presenter.backwash(sn, "start");//中止任务

            }

            @Override
            public void clearFregment() {
                m7ProMorePopupWindow.dismiss();
                presenter.startDustCenterCmd33102(sn);
            }

            @Override
            public void continueClean() {

                m7ProMorePopupWindow.dismiss();
                presenter.backwash(sn, Constant.MODE_STRING_FULLCHARGE_PAUSE);
            }
        });
    }

    /**
     * True for sweep, mop and backcharge. An empty mode, as before the first state report, counts
     * as not working.
     */
    final boolean isWorking() {
        if (com.norvato.robot.util.Utils.isStringEmpty(mapStateEntityMode)) {
            return false;
        }
        return mapStateEntityMode.equals("sweep") || mapStateEntityMode.equals("mop") || mapStateEntityMode.equals(
                "backcharge");
    }

    /**
     * 机器工作中停止跳转
     *
     * @param view
     */
    @Click({
            R.id.ll_act_clear_region,
            R.id.ll_zdy_clear_region
    })
    void btnRestrictedAndForbiddenClick(LinearLayout view) {
        // Zone editing needs a robot that is not working. If it is working, the user confirms a
        // stop: backcharge is stopped or pause toggled, the banner shows, and the tapped layout is
        // remembered so setState can open the editor. A 3 s timer then clears the flag and banner,
        // so a state arriving later no longer navigates.
        if (isWorking()) {
            String msg = "";
            if (view.getId() == R.id.ll_act_clear_region) {
                msg = getResources().getString(R.string.pc_robot_stop_act);
            } else if (view.getId() == R.id.ll_zdy_clear_region) {
                msg = getResources().getString(R.string.pc_robot_stop_zdy);
            }
            SelectDialog.show(M7proRobotMainActivity.this, getString(R.string.tip), msg, getString(R.string.pc_connect_sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isForbidAndRestrict = false;
                            ll_onLine.setVisibility(View.GONE);
                            handler.removeCallbacks(this);
                        }
                    }, 3 * 1000);
                    isForbidAndRestrict = true;
                    ll_clear_region = view;
                    ll_onLine.setVisibility(View.VISIBLE);
                    if (mapStateEntityMode.equals("backcharge")) {
                        presenter.backwash(sn, "stop");
                    } else {
                        presenter.pauseOrContinue(sn);
                    }
                }
            }, getString(R.string.pc_connect_cancel), (dialog, which) -> {
                dialog.dismiss();
            });
        } else {
            intentForbidAndRestrict(view);
        }
    }

    /**
     * Opens the zone editor with the canvas size, the map id and the current labels copied from
     * this screen. Action 1 or 2 tells it which layout was tapped. Does nothing before the first
     * map arrives.
     */
    private void intentForbidAndRestrict(LinearLayout view) {
        if (mapDataEntity == null) {
            return;
        }
        Intent intent = new Intent(M7proRobotMainActivity.this, M7ForbidAndRestrictActivity_.class);
        intent.putExtra("width", drawMapAction.getScreenWidth())
                .putExtra("height", drawMapAction.getScreenHeight())
                .putExtra("sn", sn)
                .putExtra("mapId", drawMapAction.getMapDataEntity().getMapId())
                .putExtra("clearState", com.norvato.robot.util.Utils.strFromView(tv_act_clear_state))
                .putExtra("clearArea", com.norvato.robot.util.Utils.strFromView(tvClearArea))
                .putExtra("elec", com.norvato.robot.util.Utils.strFromView(tvElec))
                .putExtra("cleanTime", com.norvato.robot.util.Utils.strFromView(tvCleanTime))
                .putExtra("subMode", subMode)
                .putExtra("mop", mop)
                .putExtra("robotName", robotName);
        if (view.getId() == R.id.ll_act_clear_region) {
            intent.putExtra("action", 1);
        } else if (view.getId() == R.id.ll_zdy_clear_region) {
            intent.putExtra("action", 2);
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens the robot info screen with the same sn and jump.
     */
    @Click(R.id.img_checkInfo)
    void img_checkInfo() {
        CheckRobotInfoActivity_.intent(this).extra("sn", sn).extra("jump", jump).start();
    }

    /**
     * Enters area-selection mode. Taps on the map toggle area ids, the info layout hides, and the
     * selection fragment replaces the bottom panel. The fragment and its callbacks are built on
     * the first call and reused afterwards.
     */
    @Click(R.id.tv_select_area_clear)
    void tv_select_area_clear() {
        if (areaClearFrgment == null) {
            areaClearFrgment = M7SelectAreaClearFrgment_.builder().build();
            areaClearFrgment.setClearCallBack(new M7SelectAreaClearFrgment.OnSelectAreaClearCallBack() {
                @Override
                public void cancel() {
                    // Leaves selection mode, restores the bottom panel, drops the selection and
                    // redraws without highlights.
                    rl_area_layout.setVisibility(View.VISIBLE);
                    isSelectAreaClear = false;
                    fragmentInit();
                    cutFragment(mainBottomFragment);
                    seceltAreaIds.clear();
                    drawMap();
                }

                @Override
                public void goClear() {
                    // Needs at least one selected area. The ids are joined with commas in tap
                    // order, so [3, 5, 7] becomes "3,5,7"; the selection is then cleared and the
                    // map redrawn.
                    if (seceltAreaIds.size() < 1) {
                        ToastUtils.showShort(getString(R.string.pc_m7pro_areanull));
                        return;
                    }
                    rl_area_layout.setVisibility(View.VISIBLE);
                    isSelectAreaClear = false;
                    fragmentInit();
                    cutFragment(mainBottomFragment);
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < seceltAreaIds.size(); i++) {
                        stringBuffer.append(seceltAreaIds.get(i));
                        if (i != seceltAreaIds.size() - 1) {
                            stringBuffer.append(",");
                        }
                    }
                    presenter.selectAreaClear(stringBuffer.toString(), mop);
                    seceltAreaIds.clear();
                    drawMap();
                }

                @Override
                public void goMop() {

                    // Same exit and checks as goClear, but the selected id list and the mapId go
                    // to the dust-center 30000 command.
                    if (seceltAreaIds.size() < 1) {
                        ToastUtils.showShort(getString(R.string.pc_m7pro_areanull));
                        return;
                    }
                    rl_area_layout.setVisibility(View.VISIBLE);
                    isSelectAreaClear = false;
                    fragmentInit();
                    cutFragment(mainBottomFragment);
                    presenter.startDustCenterCmd30000(sn,mapId,seceltAreaIds);
                    seceltAreaIds.clear();
                    drawMap();
                }
            });
        }
        // This flag makes map taps toggle areas. compileVer is passed again each time, since
        // device_info can arrive after the fragment was built.
        isSelectAreaClear = true;
        rl_area_layout.setVisibility(View.GONE);
        areaClearFrgment.setCompileVer(compileVer);
        fragmentInit();
        cutFragment(areaClearFrgment);
    }

    /**
     * Path points in order, each converted to an Integer[] when read. Its size is the next start
     * index sent to the presenter, and its last element places the robot marker.
     */
    private ArrayList<Integer[]> allPosArray = new ArrayList<>();
    /**
     * Path cache record: map id, path id and points, serialized to the CacheUtil file.
     */
    private MaPathMode maPathMode;

    /**
     * Code -1 sends the user to login and closes this screen; otherwise the new token is stored
     * and used to request the socket address.
     */
    @Override
    public void resultSucceedToken(int code, String msg, UserInfo entity) {
        if (code == -1) {
            LoginActivity_.intent(this).start();
            finish();
        } else {
            String token = entity.getToken();
            sharedPreferences.token().put(token);
            presenter.getSockAddr(token, this.username, sn);
        }
    }

    /**
     * Code -1 also goes to login; any other failure requests a token again.
     */
    @Override
    public void resultFailureToken(int code, String msg) {
        if (code == -1) {
            LoginActivity_.intent(this).start();
            finish();
        } else {
            presenter.getToken(this.username);
        }
    }

    @Override
    public void resultSucceedSockAddr(int code, String msg, AddressEntity entity) {

        // Uses the first entry of addr_list (get(0) throws on an empty list). Its ip and port go
        // into the app preferences and, as JSON, under the sn key in socket_sp, which setupView
        // checks on the next visit; then the socket and the online queries start.
        AddrListBean addrListBean = entity.getAddr_list().get(0);
        sharedPreferences.ip().put(addrListBean.getIp());
        sharedPreferences.port().put(addrListBean.getPort());
        AddrListBean cacheAddrList = new AddrListBean();
        cacheAddrList.setIp(addrListBean.getIp());
        cacheAddrList.setPort(addrListBean.getPort());
        SharedPreferences sp = getSharedPreferences("socket_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(sn, gson.toJson(cacheAddrList));
        editor.apply();
        Constant.bindingLogger.debug("获取SockAddr成功 并连接----");
        socketRequest.init(sn);
        Constant.bindingLogger.debug("获取SockAddr成功 获取在线状态----");
        presenter.queryRoborOnlineState2(sharedPreferences.token().get(), sn);
        presenter.pollOnLineState(sharedPreferences.token().get(), sn);
    }

    @Override
    public void resultFailureSockAddr(int code, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void resultRobotOnlineFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void resultRobotOnlineSucceed(AddressEntity entity) {
        // An unbound robot broadcasts 1069 and finishes. finish() returns normally, so the online
        // update below still runs on the closing screen.
        if (!entity.isEnabled()) {//判断机器是否解绑
            EventBusUtils.sendEventMsg(1069);
            finish();
        }
        if (entity.isOnline()) {
            isConnectio = true;
            tv_act_clear_state.setText(TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);
            mainBottomFragment.setConnection(true);
        } else {
            isConnectio = false;
            tv_act_clear_state.setText(getResources().getString(R.string.pc_lds_robot_offline));

            mainBottomFragment.setConnection(false);
            ll_onLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDataFail(String message) {

    }

    //机器是否在线
    @Override
    public void onCmdRobotOnline(boolean online) {
        // Result of a command-based online check. When offline, any visible toast is replaced by
        // the offline message.
        Constant.bindingLogger.debug("发送指令监控扫地机在不在线  online = {}", online);
        if (!online) {
            isConnectio = false;
            tv_act_clear_state.setText(getResources().getString(R.string.pc_lds_robot_offline));
            mainBottomFragment.setConnection(false);
            ToastUtil.cancelToast();
            ToastUtil.showToast(this, getResources().getString(R.string.pc_lds_robot_offline));
        } else {//在线状态
            if (!isConnectio) {
                isConnectio = true;
                tv_act_clear_state.setText(TextUtils.isEmpty(state) ? getResources().getString(R.string.device_work_status2) : state);

            } else {
                isConnectio = true;
            }
            mainBottomFragment.setConnection(true);
        }
    }

    @Override
    public void resultRobotOnlineSucceed(Boolean result) {

    }

    private RobotUpdateDialog updateDialog;

    /**
     * Upgrade accepted: the progress dialog opens at 0, and update_Robot reports then move the
     * bar.
     */
    @Override
    public void updateRoborVersionSuccess(int code, String msg) {
        if (updateDialog == null) {
            updateDialog = new RobotUpdateDialog(this);
        }
        updateDialog.show();
        updateDialog.setProgressBar(0);
    }

    @Override
    public void updateRoborVersionFailure(int code, String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * When the robot reports it is no longer upgrading, the progress dialog closes and version
     * polling stops; while it is still upgrading nothing changes.
     */
    @Override
    public void queryVersionStatuSuccess(int code, String msg, RoborInfo entity) {
        if (!entity.isUpgrading()) {//判断是不是在升级
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            presenter.endQueryVersionStatu();
        }
    }

    @Override
    public void queryVersionStatuFailure(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Pending flag between a start-clean request and the robot's forbidden-area reply.
     * getForbidAndRestritAreaSuccess sets it, and it is cleared once cleaning starts or the prompt
     * is answered.
     */
    private boolean isForbidAndRestrictArea;
    /**
     * Area ids selected on the map, in tap order. drawMap highlights them and goClear or goMop
     * sends them.
     */
    private List<Integer> seceltAreaIds = new ArrayList<>();
    private boolean isSelectAreaClear = false;

    @Override
    public void getForbidAndRestritAreaSuccess(boolean forbidAndRestrictArea) {
        this.isForbidAndRestrictArea = forbidAndRestrictArea;
    }

    /**
     * Without area data, cleaning starts anyway and the pending flag clears.
     */
    @Override
    public void getForbidAndRestritAreaFailure() {
        presenter.startClear(sn, mop);
        this.isForbidAndRestrictArea = false;
    }


    @Override
    public void resultSaveForbidAndRestritAreaSuccess() {

    }

    /**
     * A failed area save also falls back to a normal clean and clears the pending flag.
     */
    @Override
    public void resultSaveForbidAndRestritAreaFailure() {
        presenter.startClear(sn, mop);
        this.isForbidAndRestrictArea = false;

    }

    /**
     * Maps robot codes to localized messages. It is filled once in setupView and read by the
     * device_Error handler and errorInfo.
     */
    private Map<Integer, String> erroeMap = new HashMap<>();

    /**
     * Loads messages for negative and positive device codes, and some codes share one string (6129
     * and 6097). setupView runs it before starting the socket, so lookups find it populated.
     */
    private void initErrorMap() {
        erroeMap.put(-2000, getResources().getString(R.string.pc_lds_cmd_ele_error));
        erroeMap.put(-2001, getResources().getString(R.string.pc_lds_charge_timeout));
        erroeMap.put(-2002, getResources().getString(R.string.pc_lds_middle_sweep_error));
        erroeMap.put(-2502, getResources().getString(R.string.pc_lds_move_device_to_new_location));
        erroeMap.put(-2301, getResources().getString(R.string.pc_lds_encoder_error));
        erroeMap.put(-2306, getResources().getString(R.string.pc_lds_check_radar));
        erroeMap.put(-2102, getResources().getString(R.string.pc_lds_power_off));
        erroeMap.put(-2303, getResources().getString(R.string.pc_lds_sweep_fall_arrest_sensor));
        erroeMap.put(-2308, getResources().getString(R.string.pc_lds_sweep_robot_front));
        erroeMap.put(-2407, getResources().getString(R.string.pc_lds_clean_filter));
        erroeMap.put(-2503, getResources().getString(R.string.pc_lds_robot_need_reboot));
        erroeMap.put(-2504, getResources().getString(R.string.pc_lds_robot_will_be_power_off));
        erroeMap.put(-2505, getResources().getString(R.string.pc_lds_door_close));
        erroeMap.put(-2506, getResources().getString(R.string.pc_lds_remove_around));
        erroeMap.put(5059, getResources().getString(R.string.pc_lds_check_charging_stand));
        erroeMap.put(6128, getResources().getString(R.string.pc_m7pro_c6128));
        erroeMap.put(6095, getResources().getString(R.string.pc_lds_start_area_clean));
        erroeMap.put(6113, getResources().getString(R.string.pc_lds_timing_clean));
        erroeMap.put(6083, getResources().getString(R.string.pc_lds_master));
        erroeMap.put(7001, getResources().getString(R.string.pc_lds_network_slow));
        erroeMap.put(6129, getResources().getString(R.string.pc_m7pro_c6097));
        erroeMap.put(6130, getResources().getString(R.string.pc_m7pro_c6130));
        erroeMap.put(-5080, getResources().getString(R.string.pc_m7pro_e5080));
        erroeMap.put(6097, getResources().getString(R.string.pc_m7pro_c6097));
        erroeMap.put(6105, getResources().getString(R.string.pc_m7pro_c6105));
        erroeMap.put(6034, getResources().getString(R.string.pc_m7pro_c6034));
        erroeMap.put(6023, getResources().getString(R.string.pc_m7pro_c6023));
        erroeMap.put(6096, getResources().getString(R.string.pc_m7pro_c6096));
        erroeMap.put(-2406, getResources().getString(R.string.pc_m7pro_e2406));
        erroeMap.put(-2603, getResources().getString(R.string.pc_m7pro_e2603));
        erroeMap.put(-2101, getResources().getString(R.string.pc_m7pro_e2101));
        erroeMap.put(-2604, getResources().getString(R.string.pc_m7pro_e2604));
        erroeMap.put(-2602, getResources().getString(R.string.pc_m7pro_e2602));
        erroeMap.put(-2405, getResources().getString(R.string.pc_m7pro_e2405));
        erroeMap.put(-2605, getResources().getString(R.string.pc_m7pro_e2605));
        erroeMap.put(-2305, getResources().getString(R.string.pc_m7pro_e2305));
        erroeMap.put(-2607, getResources().getString(R.string.pc_m7pro_e2607));
        erroeMap.put(-2302, getResources().getString(R.string.pc_m7pro_e2302));
        erroeMap.put(-2501, getResources().getString(R.string.pc_m7pro_e2501));
        erroeMap.put(-2601, getResources().getString(R.string.pc_m7pro_e2601));
        erroeMap.put(-2304, getResources().getString(R.string.pc_m7pro_e2304));
        erroeMap.put(-2404, getResources().getString(R.string.pc_m7pro_e2404));
        erroeMap.put(-2309, getResources().getString(R.string.pc_m7pro_e2309));
        erroeMap.put(5058, getResources().getString(R.string.pc_lds_recharging_fail));
        erroeMap.put(6052, getResources().getString(R.string.pc_m7pro_c6052));
        erroeMap.put(-2606, getResources().getString(R.string.pc_m7pro_e2606));
        erroeMap.put(-2703, getResources().getString(R.string.pc_m7pro_e2703));
        erroeMap.put(-2704, getResources().getString(R.string.pc_m7pro_e2704));
        erroeMap.put(-2705, getResources().getString(R.string.pc_m7pro_e2705));
        erroeMap.put(6126, getResources().getString(R.string.pc_m7pro_c6126));
        erroeMap.put(6127, getResources().getString(R.string.pc_m7pro_c6127));
        erroeMap.put(-2402, getResources().getString(R.string.pc_lds_check_side_brush));
        erroeMap.put(-2401, getResources().getString(R.string.pc_lds_check_main_brush));
        erroeMap.put(-2201, getResources().getString(R.string.pc_lds_check_main_wheel));
        erroeMap.put(-2403, getResources().getString(R.string.pc_m7pro_e2403));
        erroeMap.put(-2701, getResources().getString(R.string.pc_m7pro_e2701));
        erroeMap.put(-2702, getResources().getString(R.string.pc_m7pro_e2702));
        erroeMap.put(-2706, getResources().getString(R.string.pc_m7pro_e2706));
        erroeMap.put(-2707, getResources().getString(R.string.pc_m7pro_e2707));
        erroeMap.put(6012, getResources().getString(R.string.pc_m7pro_c6012));
        erroeMap.put(6131, getResources().getString(R.string.pc_m7pro_c6131));
        erroeMap.put(6132, getResources().getString(R.string.pc_m7pro_c6132));
        erroeMap.put(6133, getResources().getString(R.string.pc_m7pro_c6133));
        erroeMap.put(6134, getResources().getString(R.string.pc_m7pro_c6134));
        erroeMap.put(6135, getResources().getString(R.string.pc_m7pro_c6135));
        erroeMap.put(6136, getResources().getString(R.string.pc_m7pro_c6136));
    }

    private boolean isGetPath;

    /**
     * 是否带禁区
     */
    private int mapAstrictSize = 10000;
    /**
     * Created with the activity as context; onResume passes it to OpenCVLoader.
     */
    private OpenCVLoaderCallback mLoaderCallback = new OpenCVLoaderCallback(this);

    /**
     * Only SUCCESS marks OpenCV as ready; every other status goes to BaseLoaderCallback's default
     * handling.
     */
    private class OpenCVLoaderCallback extends BaseLoaderCallback {
        OpenCVLoaderCallback(Context context) {
            super(context);
        }

        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    isOpenCVInit = true;
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    }

    /**
     * Renders only when OpenCV is ready and a map exists, so calls made before both are dropped
     * rather than queued. The bitmap is built on the calling thread, which is often the socket
     * thread, and set on the view on the UI thread. It also refreshes the auto-area rectangles the
     * touch handler tests against.
     */
    private synchronized void drawMap() {
        if (isOpenCVInit && mapDataEntity != null) {
            aotuAreas = drawMapAction.getAotuAreas();
            Bitmap bitmap = drawMapAction.drawMap(mapDataEntity, seceltAreaIds);

            runOnUiThread(() -> {
                if (bitmap != null) {
                    photoView.setImageBitmap(bitmap);
                    int flag = 0;
                    // The area-selection button shows only when the map has a non-zero autoAreaId
                    // and its map payload differs from the fixed string compared here. A null
                    // bitmap hides it.
                    if ((mapDataEntity.getAutoAreaId() == null || mapDataEntity.getAutoAreaId()
                            == 0) || "EH8=".equals(mapDataEntity.getMap())) {
                        flag = 0;
                    } else {
                        flag = 1;
                    }
                    tv_select_area_clear.setVisibility(flag != 0 ? View.VISIBLE : View.GONE);

                } else {
                    LogUtils.eTag("drawMap error", "bitmap  == null");
                    tv_select_area_clear.setVisibility(View.GONE);
                }
            });
        }

    }

    private Map<Integer, List<Rect>> aotuAreas;
    private boolean isOpenCVInit;

    @Bean
    M7DrawMapAction drawMapAction;
    /**
     * Converts a touch from view coordinates into map pixels by subtracting the drawn image's
     * top-left corner and scaling by the map-to-display ratio.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            //1.实时获取imageview上面原始图片边框
            RectF bound = photoView.getImageBound(null);
            //2.算出imageview上面图片的坐标点
            float matrixX = event.getX() - bound.left;
            float matrixY = event.getY() - bound.top;
            //3.获取缩放系数
            float matrixWidth = bound.right - bound.left;
            float matrixHeight = bound.bottom - bound.top;
            if (mapDataEntity != null) {
                // Scale is map size over displayed size. A 400-pixel-wide map shown 800 pixels
                // wide gives 0.5, so a touch 200 pixels right of the image's left edge maps to x =
                // 100.
                double scaleX = mapDataEntity.getWidth() / matrixWidth;
                double scaleY = mapDataEntity.getHeight() / matrixHeight;

                Point point = new Point((int) (matrixX * scaleX),
                        (int) (matrixY * scaleY));
                // Only a down event in selection mode toggles areas. Each auto area with a
                // rectangle containing the point is added to or removed from the selection, and
                // then the map redraws.
                if (event.getAction() == MotionEvent.ACTION_DOWN && isSelectAreaClear) {
                    for (Integer areaId : aotuAreas.keySet()) {//遍历所有自动分区
                        List<Rect> item = aotuAreas.get(areaId);
                        for (Rect rect : item) {
                            //点击位置落在该分区内，切换选中状态
                            if (rect.contains(point)) {
                                if (seceltAreaIds.contains(areaId)) {
                                    seceltAreaIds.remove(areaId);
                                } else {
                                    seceltAreaIds.add(areaId);
                                }
                            }
                        }
                    }
                    drawMap();
                }

            }
            // Returning false lets the view's own touch handling still run on the event.
            return false;
        }
    };

    /**
     * Closes the progress dialog and shows a hint dialog titled with the failure text.
     */
    private void updateError(String title) {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        HintDialog dialog = new HintDialog(this);
        dialog.show();
        dialog.setTltle(title);
    }

    /**
     * Opens the progress dialog if needed, then reads the report. Code 0 with progress of 0 or
     * more sets the bar, and a negative progress is one of the UPDATE_* failures with its own
     * message. Code 2 and every other code each show a failure message.
     */
    private void setUpdateInfo(UpdateProEntity entity) {
        String title = "";
        if (updateDialog == null) {
            updateDialog = new RobotUpdateDialog(this);
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
        if (entity.getCode() == 0) {
            if (updateDialog.isShowing()) {
                if (entity.getProgress() >= 0) {
                    updateDialog.setProgressBar(entity.getProgress());
                    entity.getCurMode();
                } else {
                    // Example: progress -3 matches UPDATE_MD5V_ERROR and shows the md5
                    // verification message, while -12 matches nothing and shows the unknown-error
                    // message.
                    switch (entity.getProgress()) {
                        case UPDATE_FILE_ERROR:
                            title = getResources().getString(R.string.pc_lds_download_fail);
                            updateError(title);
                            return;
                        case UPDATE_MD5C_ERROR:
                            title = getResources().getString(R.string.pc_lds_md5_cal_fail);
                            updateError(title);
                            return;
                        case UPDATE_MD5V_ERROR:
                            title = getResources().getString(R.string.pc_lds_md5_vertify_fail);
                            updateError(title);
                            return;
                        case UPDATE_DECODE_ERROR:
                            title = getResources().getString(R.string.pc_decryption_failed);
                            updateError(title);
                            return;
                        case UPDATE_UNZIP_ERROR:
                            title = getResources().getString(R.string.pc_unzip_fail);
                            updateError(title);
                            return;
                        case UPDATE_VBS_ERROR:
                            title = getResources().getString(R.string.pc_lds_script_exe_fail);
                            updateError(title);
                            return;
                        case UPDATE_MCU_ERROR:
                            title = getResources().getString(R.string.pc_lds_fail_to_get_mcu_version);
                            updateError(title);
                            return;
                        case UPDATE_MCUOPEN_ERROR:
                            title = getResources().getString(R.string.pc_mcu_firmware_open_fail);
                            updateError(title);
                            return;
                        case UPDATE_MCUOUT_ERROR:
                            title = getResources().getString(R.string.pc_mcu_update_fail);
                            updateError(title);
                            return;
                        default:
                            title = getResources().getString(R.string.pc_lds_unknow_error);
                            updateError(title);
                            return;
                    }
                }
            }
        } else if (entity.getCode() == 2) {
            updateError(getResources().getString(R.string.pc_m7pro_updata_fail));//固件更新失败
        } else {
            updateError(getResources().getString(R.string.pc_m7pro_ota_low_15));//固件更新失败
        }

    }
}
