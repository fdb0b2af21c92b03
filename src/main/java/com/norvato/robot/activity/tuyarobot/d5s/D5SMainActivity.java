/*
 * Shows a cleaning robot's live map and status, and turns user actions into commands for it. On
 * each resume it pages through the stored map history with a cloud API call and sorts each
 * record's three-byte points into path, obstacle and robot lists. When paging ends, it opens a
 * device transfer connection whose packets keep adding to the same lists. Every batch redraws the
 * whole map with OpenCV into a bitmap for the zoomable image view. Data-point maps from the
 * presenter update the cached status fields, labels and bottom bar, while bottom-bar callbacks and
 * bus events become JSON commands sent through the presenter.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.TuyaLatest;
import com.norvato.robot.presenter.D5SMainPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.D5SUtils;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.D5SMainBottomBar;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.uiview.DSSMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

@EActivity(R.layout.activity_d5s_main)
public class D5SMainActivity extends MvpActivity<D5SMainPresenter> implements DSSMainView {

    /**
     * API version and API name passed to TuyaUtils.requestWithApiName when fetching each page of
     * map history.
     */
    private static final String VERSIONS = "2.0";
    private static final String LATEST = "tuya.m.device.media.latest";
    private static final String SUCK_NORMAL = "normal";
    private static final String SUCK_STRONG = "strong";
    private static final String SUCK_ECO = "ECO";
    /**
     * AndroidAnnotations finds these widgets by matching each field name to a view id in the
     * layout, so renaming a field means renaming the id as well.
     */
    @ViewById
    PinchImageView photo_view;
    @ViewById
    TextView tv_robotName;
    @ViewById
    LinearLayout ll_onLine;
    @ViewById
    D5SMainBottomBar tuyamainbottombar;
    @ViewById
    TextView tv_act_clear_state;
    @ViewById
    TextView tv_act_clear_elec;
    @ViewById
    TextView tv_act_clear_cleanTime;
    @ViewById
    TextView tv_act_clear_clean_area;
    @ViewById
    LinearLayout ll_clean_area;
    @ViewById
    RelativeLayout rl_mapptah_sign;
    @ViewById
    RelativeLayout ll_act_clear_title;
    @ViewById
    TextView tv_errorHint;
    @ViewById
    ImageView img_gif;

    /**
     * Extras are filled from the launching intent by field name. devId is used for history
     * requests, the transfer subscription and the device-removal check in onEventMainThread.
     */
    @Extra
    String jump;
    @Extra
    boolean isShared;
    @Extra
    String devId;

    /**
     * vol, lamp and snDp are cached from reported data points and passed on to the settings
     * screen. Until a report arrives they hold their default values.
     */
    private int vol;
    private int residual_electricity;
    private boolean lamp;
    private boolean fan_switch;
    private boolean openOrOff;
    private boolean isOpenCVInit;
    private String suckMode;
    /**
     * matToBitmap reads the three channels of this CV_8UC3 canvas as red, green and blue. These
     * Scalars are given in that order.
     */
    private final Scalar lineColor = new Scalar(0, 0, 0);
    private final Scalar mapbjColor = new Scalar(0, 127, 197);
    private final Scalar barrierColor = new Scalar(245, 144, 30);
    private final Scalar roborColor = new Scalar(231, 28, 31);
    private final Scalar linewhiteColor = new Scalar(255, 255, 255);
    /**
     * width ends up as the smaller side of the view and is used for both sides of the square
     * canvas. zoomFactor is canvas pixels per map cell: a view 1080 wide and 1920 high gives width
     * 1080 and zoomFactor 1080 / 255 = 4 by integer division.
     */
    private int width, height, zoomFactor;  //缓存图片的宽度和高度
    /**
     * Each entry is {x, 255 - y} in map cells. The lists only grow until onResume clears them or
     * the live map id changes, so every redraw paints all points received so far.
     */
    private List<int[]> pointsAll = new ArrayList<>();
    private List<int[]> barrierPointsAll = new ArrayList<>();
    private List<int[]> robotPointsAll = new ArrayList<>();
    /**
     * True when the last reported state counts as working. It is broadcast on each state update
     * and passed to the manual-control screen.
     */
    private boolean isWordStute;                      //workingState
    private String equipment_state = ""; //设备状态
    private String nowmode = "";//模式
    private List<SchemaBean> schemaBeanList;
    /**
     * Paging cursor for the history API. Empty asks for the first page, and each reply's non-empty
     * startRow becomes the next request's start.
     */
    private String startRow = "";
    private String snDp;
    /**
     * -1 means no live packet has been seen yet. The first packet's id is adopted without clearing
     * the points already loaded from history.
     */
    private int saveMapId = -1; // 当前地图
    private final int mapPixel = 255;//地图像素
    private String water_switch = "";
    private String suck = "";
    private String sweepOrMop = "";
    /**
     * Both transfer objects are created in tuyaTransfer and released in onStop.
     */
    private ITuyaTransferCallback iTuyaTransferCallback;
    private ITuyaSingleTransfer singleTransfer;
    private String productId = "";
    /**
     * Bumped on every onResume and onStop. A history reply whose captured value no longer matches
     * belongs to an earlier visit and is ignored, so it cannot refill freshly cleared lists or
     * open a connection after the page has stopped.
     */
    private int loadGeneration;

    @Click(R.id.img_back)
    void btn_act_clear_back_clear() {
        finish();
    }

    @Click(R.id.compatibleTitleBar)
    void img_setting() {
        // The values handed to the settings screen come from the last status report, not from a
        // fresh query.
        D5SSettingActivity_
                .intent(this)
                .extra("sn", devId)
                .extra("vol", vol)
                .extra("commonType", "811_Common")
                .extra("jump", jump)
                .extra("is_shared", isShared)
                .extra("lamp", lamp)
                .extra("snDp", snDp)
                .start();
    }

    @AfterViews
    void inivView() {
        setMarginForRelativeLayout(ll_act_clear_title);
        setLightStatusBar(true);
        // Pairs with the unregister call in onDestroy. Bus events are handled in
        // onEventMainThread.
        EventBusUtils.register(this);
        tuyamainbottombar.initBottomBar(false);
        // onCommand turns a data-point key and value into a JSON command. manual opens the control
        // screen with the current mode, working flag, fan state, device state and product id.
        tuyamainbottombar.SendCommand(new D5SMainBottomBar.SendCommandCallBack() {
            @Override
            public void onCommand(String key, Object message) {
                Constant.tuyaLogger.error("发送指令 成功 dp = {}, Object = {}", key, message);
                sendCommand(key, message);
            }

            @Override
            public void manual() {
                D5SControlModeActivity_
                        .intent(D5SMainActivity.this)
                        .extra("nowmode", nowmode)
                        .extra("isWordStute", isWordStute)
                        .extra("fan_switch", fan_switch)
                        .extra("equipment_state", equipment_state)
                        .extra("productId", productId)
                        .start();
            }
        });
        presenter.getTuyaDevice(devId);
        // The view has no size until after layout, so the measurement is posted. Until the posted
        // code runs, width and zoomFactor stay 0.
        photo_view.post(()-> {
            width = photo_view.getWidth();
            height = photo_view.getHeight();
            Log.d(TAG, "inivView: Width = " + width);
            Log.d(TAG, "inivView: Height = " + height);
            // Keeps the smaller side so that a square canvas of width by width fits the view in
            // either orientation.
            width = width >= height ? height : width;
            zoomFactor = width / mapPixel; //计算比例系
        });
        // productId starts empty and is set only in reultRobotInfo, so these two lines use
        // whatever value it holds at this moment.
        ll_clean_area.setVisibility(D5SUtils.PID_D5.equals(productId) ? View.GONE : View.VISIBLE);
        rl_mapptah_sign.setVisibility(D5SUtils.PID_D5.equals(productId) ? View.GONE : View.VISIBLE);
    }

    /**
     * On success this only sets isOpenCVInit. Any other status goes to the base class handling.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    Log.i("OpenCV", "OpenCV loaded successfully");
                    isOpenCVInit = true;
                    break;
                }
                default: {
                    super.onManagerConnected(status);
                    break;
                }
            }
        }
    };

    @Override
    protected void onResume() { //OpenCV 初始化
        super.onResume();
        // initDebug tries the OpenCV native library packaged with the app. If that fails, the
        // asynchronous loader is used and the callback reports later; otherwise the callback is
        // called directly with SUCCESS.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("3.0.0", this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
        //请求数据
        pointsAll.clear();
        // Every visit rebuilds the map from history, so all three point lists and the cursor are
        // reset before the first page is requested.
        barrierPointsAll.clear();
        robotPointsAll.clear();
        startRow = ""; //每次进入页面都清空 startRow
        // Makes any history request still in flight from an earlier visit stale.
        loadGeneration++;
        getMediaDetail();
    }

    // 分页获取历史地图数据
    private void getMediaDetail() {
        // Captures the generation when the request is made. Each callback compares it with the
        // current value before touching any state.
        final int generation = loadGeneration;
        Map<String, Object> map = new HashMap<>();
        map.put("devId", devId);
        map.put("start", startRow);
        map.put("size", 500);
        TuyaUtils.requestWithApiName(LATEST, VERSIONS, map, TuyaLatest.class, new ITuyaDataCallback<TuyaLatest>() {
            @Override
            public void onSuccess(TuyaLatest tuyaLatest) {
                if (generation != loadGeneration) return;
                // Each record is a hex string. Its bytes are written out as unsigned values 0 to
                // 255 joined by commas and then split again, so values holds the record's bytes
                // read as unsigned numbers.
                if (!Utils.isListEmpty(tuyaLatest.getDataList())) {
                    for (String data : tuyaLatest.getDataList()) {
                        byte[] bytes = Utils.HexString2Bytes(data);
                        StringBuilder s = new StringBuilder();
                        for (byte aByte : bytes) {
                            if (s.length() > 0) {
                                s.append(",");
                            }
                            s.append(aByte & 0xFF);
                        }
                        Constant.tuyaLogger.debug("get map history record ： data = {}", s);
                        String[] values = s.toString().split(",");
                        // 每 3 个值为一个点：x, y, 类型（2 路径，1 障碍，0 机器人）
                        for (int i = 0; i < values.length; i = i + 3) {
                            // A trailing group of fewer than three values is dropped: seven values
                            // give two points and one leftover.
                            if (i + 3 > values.length) {
                                break;
                            }
                            if (Integer.parseInt(values[i + 2]) == 2) {
                                // The vertical axis is flipped by storing 255 - y, so values 10,
                                // 20, 2 become path point {10, 235}. Type values other than 0, 1
                                // and 2 are skipped.
                                int[] pointAll = {Integer.valueOf(values[i]), 255 - Integer.valueOf(values[i + 1])};
                                pointsAll.add(pointAll);
                            } else if (Integer.parseInt(values[i + 2]) == 1) {
                                int[] pointAll = {Integer.valueOf(values[i]), 255 - Integer.valueOf(values[i + 1])};
                                barrierPointsAll.add(pointAll);
                            } else if (Integer.parseInt(values[i + 2]) == 0) {
                                int[] pointAll = {Integer.valueOf(values[i]), 255 - Integer.valueOf(values[i + 1])};
                                robotPointsAll.add(pointAll);
                            }
                        }
                    }
                }
                // An empty startRow leaves the previous cursor in place.
                if (!Utils.isStringEmpty(tuyaLatest.getStartRow())) {
                    startRow = tuyaLatest.getStartRow();
                }
                // Pages are fetched one after another until hasNext is false. Only then does the
                // live connection open and the first draw happen. An error on any page ends paging
                // and opens the connection with what was loaded.
                if (tuyaLatest.isHasNext()) { //当地图数据上传不完全时，重新获取数据
                    getMediaDetail();
                } else { //当地图数据全部添加
                    // 持续更新地图
                    if (callback == null) {
                        tuyaTransfer();
                    }
                    //绘制地图
                    drawMap(0);
                }
            }

            @Override
            public void onError(String s, String s1) {
                // The error is logged even for a stale request. Only a current one goes on to
                // connect and to draw whatever pages were loaded before the failure.
                Constant.tuyaLogger.debug("getMediaDetail ： onError {}", s1);
                if (generation != loadGeneration) return;
                if (callback == null) {
                    tuyaTransfer();
                }
                drawMap(0);
            }
        });
    }


    //推送地图数据。
    private void tuyaTransfer() {
        Constant.tuyaLogger.debug("tuyaTransfer  ITuyaDataCallback  --iTuyaTransferCallback");
        // Live packet layout as parsed here: bytes 0 and 1 form the map id, bytes 2 through 12 are
        // not read, and from byte 13 on every three bytes are x, y and type, as in history
        // records.
        callback = new ITuyaDataCallback<TransferDataBean>() {
            @Override
            public void onSuccess(TransferDataBean transferDataBean) {
                byte[] bytes = transferDataBean.getData();
                StringBuilder s = new StringBuilder();
                for (byte aByte : bytes) {
                    if (s.length() > 0) {
                        s.append(",");
                    }
                    s.append(aByte & 0xFF);
                }
                Constant.tuyaLogger.debug("get map parse data >>>> {}", s);
                String[] values = s.toString().split(",");
                // Packets of fewer than three bytes are ignored entirely and cause no redraw.
                if (values.length > 2) {
                    // Big-endian 16-bit id: values 1 and 2 give 1 * 256 + 2 = 258.
                    int currentMapId = Integer.valueOf(values[0]) * 256 + Integer.valueOf(values[1]); //地图id
                    Constant.tuyaLogger.debug("map ID >>>>>>> resulct = {}", currentMapId);
                    if (saveMapId == -1) saveMapId = currentMapId;
                    // A new map id discards every point collected so far, history included. The
                    // canvas then restarts from this packet's points.
                    if (currentMapId != saveMapId) {
                        saveMapId = currentMapId;
                        pointsAll.clear();
                        barrierPointsAll.clear();
                        robotPointsAll.clear();
                        Constant.tuyaLogger.debug("map ID  change >>>>>> currentMapId = {}", saveMapId);
                    }
                    // With points starting at index 13, a 16-byte packet carries one point. A 14-
                    // or 15-byte packet carries none but still triggers a redraw.
                    for (int i = 13; i < values.length; i = i + 3) {
                        if (i + 3 > values.length) {
                            break;
                        }
                        if (Integer.parseInt(values[i + 2]) == 2) {
                            int[] pointAll = {Integer.valueOf(values[i]), 255 - Integer.valueOf(values[i + 1])};
                            pointsAll.add(pointAll);
                        } else if (Integer.parseInt(values[i + 2]) == 1) {
                            int[] pointAll = {Integer.valueOf(values[i]), 255 - Integer.valueOf(values[i + 1])};
                            barrierPointsAll.add(pointAll);
                        } else if (Integer.parseInt(values[i + 2]) == 0) {
                            int[] pointAll = {Integer.valueOf(values[i]), 255 - Integer.valueOf(values[i + 1])};
                            robotPointsAll.add(pointAll);
                        }
                    }
                    drawMap(0);
                }
            }

            @Override
            public void onError(String s, String s1) {
                Constant.tuyaLogger.error("get map onError s = {}, s1 = {}", s, s1);
            }
        };
        // The connection is started and its callback registered here. Only onConnectSuccess
        // subscribes to this device and attaches the data listener, so no map packets are handled
        // before a successful connect.
        singleTransfer = TuyaHomeSdk.getTransferInstance();
        singleTransfer.startConnect();
        iTuyaTransferCallback = new ITuyaTransferCallback() {
            @Override
            public void onConnectSuccess() {
                Constant.tuyaLogger.debug("connect success >>>>>> devId = {} ", devId);
                singleTransfer.subscribeDevice(devId);
                singleTransfer.registerTransferDataListener(callback);
            }
            @Override
            public void onConnectError(String s, String s1) {
                Constant.tuyaLogger.error("connect error s = {}, s1 = {}", s, s1);
            }
        };
        singleTransfer.registerTransferCallback(iTuyaTransferCallback);
    }

    /**
     * Set in tuyaTransfer and nulled in onStop. getMediaDetail checks it to decide whether a
     * connection still has to be opened.
     */
    private ITuyaDataCallback<TransferDataBean> callback;

    /**
     * Builds a fresh canvas on every call and paints obstacle squares, then path squares, then the
     * line and circle from drawLineOrCircle, so later layers cover earlier ones. The result is
     * converted to a bitmap and given to the image view.
     */
    private void drawMap(int index) {
        Mat local;
        try {
            // Rows and columns are both width, giving a square canvas filled with the background
            // color.
            local = new Mat(width, width, CvType.CV_8UC3, mapbjColor); //画布颜色
            Double rectLeftTemp0, rectTopTemp0, rectRightTemp0, rectBottomTemp0;
            for (int[] ints : barrierPointsAll) {
                int x = ints[0];
                int y = ints[1];
                if (x < 0) {
                    rectLeftTemp0 = 0 * zoomFactor * barrierFold;
                    rectRightTemp0 = zoomFactor * barrierFold;
                } else if (x <= 0 && x <= 1) {
                    rectLeftTemp0 = (double) x * zoomFactor * barrierFold;
                    rectRightTemp0 = (double) zoomFactor * barrierFold;
                } else {
                    // For x of 1 or more, the obstacle square spans x * zoomFactor plus and minus
                    // zoomFactor * barrierFold. With x 10, zoomFactor 4 and barrierFold 1 that is
                    // 36 to 44.
                    rectLeftTemp0 = x * zoomFactor - zoomFactor * barrierFold;
                    rectRightTemp0 = x * zoomFactor + zoomFactor * barrierFold;
                }
                if (y < 0) {
                    rectTopTemp0 = 0 * zoomFactor * barrierFold;
                    rectBottomTemp0 = zoomFactor * barrierFold;
                } else if (y <= 0 && y <= 1) {
                    rectTopTemp0 = (double) 0;
                    rectBottomTemp0 = y * zoomFactor * barrierFold + zoomFactor * barrierFold;
                } else {
                    rectTopTemp0 = y * zoomFactor + zoomFactor * barrierFold;
                    rectBottomTemp0 = y * zoomFactor - zoomFactor * barrierFold;
                }
                // Any exception while building or filling this rectangle, such as one reaching
                // outside the canvas, skips just this point and drawing continues.
                try {
                    Point topLeftTemp0 = new Point(rectLeftTemp0, rectTopTemp0);
                    Point bottomRightTemp0 = new Point(rectRightTemp0, rectBottomTemp0);
                    Rect rectTemp0 = new Rect(topLeftTemp0, bottomRightTemp0);
                    Mat temp0 = new Mat(local, rectTemp0);
                    temp0.setTo(barrierColor);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            // A failure outside the per-point catch leaves nothing drawn, and the image view keeps
            // its previous bitmap.
            return;
        }
        // Path squares use a half-size of zoomFactor without barrierFold and are filled with
        // lineColor. x 10 with zoomFactor 4 spans 36 to 44.
        for (int[] pointsAllTemp : pointsAll) {  //路径点坐标
            int x = pointsAllTemp[0];
            int y = pointsAllTemp[1];
            Double rectLeftTemp0, rectTopTemp0, rectRightTemp0, rectBottomTemp0;
            if (x < 0) {
                rectLeftTemp0 = 0.0;
                rectRightTemp0 = (double) zoomFactor;
            } else if (x <= 0 && x <= 1) {
                rectLeftTemp0 = (double) x;
                rectRightTemp0 = (double) zoomFactor;
            } else {
                rectLeftTemp0 = (double) (zoomFactor * x - zoomFactor);
                rectRightTemp0 = (double) (x * zoomFactor + zoomFactor);
            }
            if (y < 0) {
                rectTopTemp0 = 0.0;
                rectBottomTemp0 = (double) zoomFactor;
            } else if (y <= 0 && y <= 1) {
                rectTopTemp0 = (double) y;
                rectBottomTemp0 = (double) zoomFactor;
            } else {
                rectTopTemp0 = (double) (zoomFactor * y + zoomFactor);
                rectBottomTemp0 = (double) (y * zoomFactor - zoomFactor);
            }
            try {
                Point topLeftTemp0 = new Point(rectLeftTemp0, rectTopTemp0);
                Point bottomRightTemp0 = new Point(rectRightTemp0, rectBottomTemp0);
                Rect rectTemp0 = new Rect(topLeftTemp0, bottomRightTemp0);
                Mat temp0 = new Mat(local, rectTemp0);
                temp0.setTo(lineColor);
            } catch (Exception e) {
            }
        }
        // Index 0, the only value passed in this class, draws the white trail and the
        // current-position circle on top of the squares.
        drawLineOrCircle(index, local);
        // 转为bitmap
        Bitmap resultBitmap = null;
        try {
            // createBitmap throws for a zero size, as happens while width is still 0. The catch
            // below logs it, resultBitmap stays null, and the view is left unchanged.
            resultBitmap = Bitmap.createBitmap(local.width(), local.height(), Bitmap.Config.ARGB_8888);
            // matToBitmap needs matching sizes, so it runs only for a 2-D Mat whose columns and
            // rows equal the bitmap's width and height. Otherwise the new, blank bitmap is still
            // shown.
            if (local.dims() == 2) { //图像的SK_Bitmap及其Mat（），只要当他们大小相同时存在
                if (local.cols() > 0 && resultBitmap.getWidth() == local.cols()) {
                    if (local.rows() > 0 && resultBitmap.getHeight() == local.rows()) {
                        org.opencv.android.Utils.matToBitmap(local, resultBitmap);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e);
        }
        if (resultBitmap != null) {
            final Bitmap finalResultBitmap = resultBitmap;
            // runOnUiThread sets the image at once when already on the UI thread and otherwise
            // posts it to that thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photo_view.setImageBitmap(finalResultBitmap);
                }
            });
        }
    }

    /**
     * Index 1 draws only the latest robot-type point as a red ring. Any other index joins all path
     * points, in arrival order, into an open white polyline and marks the last path point with a
     * red circle.
     */
    private void drawLineOrCircle(int index, Mat local) {
        if (1 == index) {
            if (robotPointsAll.size() > 0) {
                int[] ints = robotPointsAll.get(robotPointsAll.size() - 1);
                int x = ints[0];
                int y = ints[1];
                Point center = new Point(x * zoomFactor, y * zoomFactor);
                Imgproc.circle(local, center, zoomFactor / 2, roborColor, zoomFactor / 2);
            }
        } else {
            List<MatOfPoint> contours = new ArrayList<>();
            MatOfPoint contour = new MatOfPoint();
            List<Point> pontTempList = new ArrayList<Point>();
            for (int i = 0; i < pointsAll.size(); i++) {
                int[] pointAllTemp = pointsAll.get(i);
                // Coordinates pass through Math.abs and are then scaled, so path point {10, 235}
                // with zoomFactor 4 lands at pixel (40, 940).
                int tempX = Math.abs(pointAllTemp[0]);
                int tempY = Math.abs(pointAllTemp[1]);
                pontTempList.add(new Point(tempX * zoomFactor, tempY * zoomFactor));
            }
            contour.fromList(pontTempList);
            contours.add(contour);
            try {
                // isClosed is false, so the last point is not joined back to the first. Any
                // exception from drawing the line is swallowed and the rest of the map still
                // shows.
                Imgproc.polylines(local, contours, false, linewhiteColor, 1); //拖尾线
            } catch (Exception e) {
            }
            if (pointsAll.size() > 0) {
                int[] ints = pointsAll.get(pointsAll.size() - 1);
                int x = Math.abs(ints[0]);//最底下（当前）
                int y = Math.abs(ints[1]);
                Point center = new Point(x * zoomFactor, y * zoomFactor);
                try {
                    // Radius zoomFactor / 2 with thickness zoomFactor: for zoomFactor 4, that is
                    // radius 2 and thickness 4.
                    Imgproc.circle(local, center, zoomFactor / 2, roborColor, zoomFactor);  //拖尾点
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Scales obstacle squares relative to path squares in drawMap. At 1, both have the same
     * half-size.
     */
    private double barrierFold = 1;

    @Override
    protected void onStop() {
        super.onStop();
        // Bumped before teardown so that history replies arriving from now on are dropped.
        loadGeneration++;
        // Teardown runs only when the connection objects exist. Afterwards callback is null, which
        // lets the next history load open a new connection.
        if (singleTransfer != null && iTuyaTransferCallback != null && callback != null) {
            singleTransfer.unRegisterTransferCallback(iTuyaTransferCallback);
            singleTransfer.unRegisterTransferDataListener(callback);
            singleTransfer.unSubscribeDevice(devId);
            singleTransfer.stopConnect();
            iTuyaTransferCallback = null;
            callback = null;
        }
    }

    /**
     * Bottom-bar commands and bus events all end up here. The presenter receives one JSON string
     * per command.
     */
    private void sendCommand(String key, Object message) {
        String commandParam = getCommandStr(key, message);  //转化命令参数
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
    }

    /**
     * Wraps a single key and value in a map and serializes it with fastjson: key "53" with true
     * gives {"53":true}.
     */
    private String getCommandStr(String key, Object message) {
        Map map = new HashMap();
        map.put(key, message);
        return JSON.toJSONString(map);
    }

    @Override
    protected D5SMainPresenter createPresenter() {
        // The presenter gets the saved login token and user name from the app preferences.
        String token = sharedPreferences.token().get();
        String account = sharedPreferences.username().get();
        return new D5SMainPresenter(token, account, this, this);
    }

    @Override
    public void removeDeviceSucceed() {

    }

    @Override
    public void removeDeviceFailure() {
        finish();
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {
        this.schemaBeanList = schemaBeanList;
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        if (deviceBean != null) {
            tv_robotName.setText(deviceBean.getName());
            // productId set here is what workStatu and the visibility checks compare with the
            // product constants.
            productId = deviceBean.getProductId();
        }
    }

    @Override
    public void onDevStatusChanged(boolean onLine) {
        ll_onLine.setVisibility(onLine ? View.GONE : View.VISIBLE);
        if (onLine) {
            setEquipment_state(equipment_state);
        } else {
            tv_act_clear_state.setText(R.string.pc_device_offline);
        }
    }

    @Override
    public void reultSchema(Map<String, Object> statusMap) {
        // Each report is first rebroadcast on the bus with tag 1072 and then applied key by key.
        // Keys absent from the map keep their cached values. Each cast assumes the type that key
        // is reported with; any other type throws ClassCastException.
        if (statusMap == null) return;
        EventBusUtils.sendEventMsg(1072, statusMap);
        Log.i(TAG, "reultSchema  >>>>> " + JSON.toJSONString(statusMap));
        for (String key : statusMap.keySet()) {
            if ("1".equals(key)) { //电源 on off
                boolean dp_value = (boolean) statusMap.get(key);
            } else if ("11".equals(key)) { //异常提示
                if (statusMap.get(key) != null) {
                    // The fault code is turned into text by showErrorHint, and empty text hides
                    // the hint.
                    int tag = (int) statusMap.get(key);
                    showErrorHint(tag);
                }
            } else if ("25".equals(key)) { //模式控制
                nowmode = (String) statusMap.get(key);
            } else if ("26".equals(key)) {//弱电控制
                String directionControl = (String) statusMap.get(key);
            } else if ("27".equals(key)) {//吸力 ECO; normal; strong
                suck = (String) statusMap.get(key);
            } else if ("33".equals(key)) {//启动调试开关
                boolean dp_value = (boolean) statusMap.get(key);
            } else if ("38".equals(key)) {//清扫状态
                equipment_state = (String) statusMap.get(key);
                // Switches between the map and the animation for the new state as soon as key 38
                // arrives.
                workStatu(equipment_state);
            } else if ("39".equals(key)) { //剩余电量
                residual_electricity = (int) statusMap.get(key);
                tv_act_clear_elec.setText("" + residual_electricity);
            } else if ("40".equals(key)) { //清扫时长
                String cleanDuration = (String) statusMap.get(key);
            } else if ("41".equals(key)) { //清扫面积
                Integer cleanArea = (Integer) statusMap.get(key);
                if (cleanArea != null) {
                    // Integer division by ten: a reported 125 shows as 12.
                    Integer shownArea = cleanArea / 10;
                    tv_act_clear_clean_area.setText(shownArea.toString());
                }
            } else if ("42".equals(key)) { //清扫时间
                Integer cleanTime = (Integer) statusMap.get(key);
                if (cleanTime != null) {
                    tv_act_clear_cleanTime.setText(cleanTime.toString());
                }
            } else if ("43".equals(key)) { //音量
                vol = (int) statusMap.get(key);
            } else if ("44".equals(key)) {
            } else if ("45".equals(key)) { //清扫模式
            } else if ("49".equals(key)) { //拖/扫
                sweepOrMop = (String) statusMap.get(key);
                tuyamainbottombar.suckModeTitle(sweepOrMop);
            } else if ("50".equals(key)) { //智能投料
            } else if ("51".equals(key)) { //巡航杀菌
                lamp = (boolean) statusMap.get(key);
            } else if ("53".equals(key)) { //风机开关
                fan_switch = (boolean) statusMap.get(key);
            } else if ("58".equals(key)) { //sn
                snDp = (String) statusMap.get(key);
            } else if ("60".equals(key)) { //水量 调节
                water_switch = (String) statusMap.get(key);
            } else if ("61".equals(key)) {
            } else if ("52".equals(key)) { //在线状态
                boolean onLine = (boolean) statusMap.get(key);
                setOnlineStatu(onLine);
            }
        }
        // Runs after the loop because the label depends on equipment_state, sweepOrMop and
        // residual_electricity, which the loop may have just updated. The bottom bar is then
        // refreshed from the cached mode, suction, water and state.
        setEquipment_state(equipment_state);
        tuyamainbottombar.setEquipment_state(equipment_state);
        tuyamainbottombar.notifyDataSetChangedImager(nowmode);
        tuyamainbottombar.notifyDataSetChangedSuck(suck);
        tuyamainbottombar.notifyDataSetChangedWater(water_switch);
    }

    private void setOnlineStatu(boolean onLine) {
        ll_onLine.setVisibility(onLine ? View.GONE : View.VISIBLE);
        if (!onLine) {
            setEquipment_state(equipment_state);
        } else {
            tv_act_clear_state.setText(R.string.utc_d5s_reset_ing);
        }
    }

    private void showErrorHint(int tag) {
        String errorState = D5SUtils.getErrorState(this, tag);
        // TextUtils.isEmpty treats null as empty, so an unknown code with no text hides the hint
        // view.
        showError(!TextUtils.isEmpty(errorState), errorState);
    }

    private void showError(boolean isShow, String message) {
        if (isShow) {
            tv_errorHint.setVisibility(View.VISIBLE);
            tv_errorHint.setText(message);
        } else {
            tv_errorHint.setVisibility(View.GONE);
        }
    }

    /**
     * Unknown values, including the initial empty string, match no case and leave the label and
     * isWordStute unchanged. Every matched state posts tag 1034 with the working flag.
     */
    private void setEquipment_state(String equipment_state) {
        switch (equipment_state) {
            case "0": //待机
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, isWordStute);
                tv_act_clear_state.setText(R.string.pc_waiting);
                break;
            case "1": //清扫
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, isWordStute);
                if ("mop".equals(sweepOrMop)) {
                    tv_act_clear_state.setText(R.string.pc_m7pro_moporclenn);
                } else {
                    tv_act_clear_state.setText(R.string.pc_sweep);
                }
                break;
            case "2": //拖地
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, isWordStute);
                tv_act_clear_state.setText(R.string.pc_mopping);
                break;
            case "3": //沿墙清扫
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, isWordStute);
                tv_act_clear_state.setText(R.string.pc_wall_clean);
                break;
            case "4":  //4:返回充电
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, isWordStute);
                tv_act_clear_state.setText(R.string.pc_recharging);
                break;
            case "5": //充电中
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, isWordStute);
                // residual_electricity is the last value from key 39. Only exactly 100 selects the
                // finished text.
                tv_act_clear_state.setText(residual_electricity == 100 ? R.string.pc_lds_charge_finish : R.string.pc_charge);
                break;
            case "6":  //定点清扫
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, isWordStute);
                tv_act_clear_state.setText(R.string.pc_important_spot_clean);
                break;
            case "7":
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, isWordStute);
                tv_act_clear_state.setText(R.string.pc_pause);
            default:
                break;
        }
    }

    private void workStatu(String equipment_state) {
        // For PID_D5 the path flag is always true; for other products it is true in states 3, 4
        // and 6. When true, the map view becomes INVISIBLE, so it keeps its layout space, and
        // rl_mapptah_sign is removed.
        boolean isVisibPath = D5SUtils.PID_D5.equals(productId) ? true : "4".equals(equipment_state)
                || "3".equals(equipment_state) || "6".equals(equipment_state);
        boolean isVisibGif = false;
        // The animation shows for 850PT products in states 3, 4 and 6, and for PID_D5 in states 1,
        // 2, 3, 4 and 6. Any other product in state 1 shows the map with no animation.
        if (D5SUtils.is850PT(productId)) {
            isVisibGif = "4".equals(equipment_state)
                    || "3".equals(equipment_state) || "6".equals(equipment_state);
        }
        if (!isVisibGif && D5SUtils.PID_D5.equals(productId)) {
            isVisibGif = "1".equals(equipment_state)||"2".equals(equipment_state)||"3".equals(equipment_state)
                    ||"4".equals(equipment_state)|| "6".equals(equipment_state);
        }
        photo_view.setVisibility(!isVisibPath ? View.VISIBLE : View.INVISIBLE);
        rl_mapptah_sign.setVisibility(isVisibPath ? View.GONE : View.VISIBLE);
        img_gif.setVisibility(isVisibGif ? View.VISIBLE : View.GONE);

        Logger.i("equipment_state:" + equipment_state
                + " | productId:" + productId
                + " | isVisibGif:" + isVisibGif
                + " | isVisibPath:" + isVisibPath);
        // Every state that can turn the animation on has its own resource below, so gif is never
        // left at 0 when loading. The animation is loaded without disk caching.
        if (isVisibGif) {
            int gif = 0;
            if ("1".equals(equipment_state)) { //开始清扫 自动清扫
                gif = R.mipmap.ult_d5_autowork;
            }
            if ("2".equals(equipment_state)) { //开始清扫 自动清拖
                gif = R.mipmap.ult_d5_mopwork;
            }
            if ("3".equals(equipment_state)) { //沿墙清扫
                gif = R.mipmap.ult_d5_yanqiangwork;
            }
            if ("4".equals(equipment_state)) { //正在回充
                gif = R.mipmap.ult_d5_chargergif;
            }
            if ("6".equals(equipment_state)) { //定点清扫
                gif = R.mipmap.ult_d5_aimwork;
            }
            Glide.with(this).asGif().load(gif).diskCacheStrategy(DiskCacheStrategy.NONE).into(img_gif);
        }

    }

    /**
     * Returns the index of the first entry equal to nowmode, or -1 when none matches or modes is
     * empty.
     */
    private int getSchema(String[] modes, String nowmode) {
        int returnInt = -1;
        for (int i = 0; i < modes.length; i++) {
            if (nowmode.equals(modes[i])) {
                returnInt = i;
                break;
            }
        }
        return returnInt;
    }

    @Override
    protected void onDestroy() {
        // The presenter's listener is removed before super.onDestroy, and the bus is unregistered
        // afterwards.
        if (presenter != null) {
            presenter.unRegisterTuyaListChangedListener();
        }
        super.onDestroy();
        EventBusUtils.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage event) {
        // Each tag is tested on its own. Tags 1003, 1031, 1071, 1073 and 1074 send commands for
        // keys 26, 25 and 53, and tag 1028 only changes the displayed name.
        if (event.getTag() == 1003) {   //调整吸力
            sendCommand("26", event.getModle());
        }
        if (event.getTag() == 1031) { //调整清扫模式
            sendCommand("25", event.getModle());
        }
        if (event.getTag() == 1028) { //修改名称
            tv_robotName.setText((String) event.getModle());
        }
        if (event.getTag() == 1071) { //风机开关
            // Sends the opposite of the last reported fan state (key 53), so the command toggles
            // it.
            sendCommand("53", !fan_switch);
        }
        if (event.getTag() == 1073) { //去充电
            sendCommand("25", "chargego");
        }
        if (event.getTag() == 1074) {
            sendCommand("25", "sprial");
        }
        if (event.getTag() == 1052
                || event.getTag() == 1053
                || event.getTag() == 1051) {
            // Tags 1051 to 1053 close the screen only when the event carries this device's id,
            // compared ignoring case. Events for other devices are ignored.
            if (!StringUtils.equalsIgnoreCase((String) event.getModle(), devId)) {
                return;
            }
            finish();
        }
    }

}
