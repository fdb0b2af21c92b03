/*
 * Shows a cleaning robot's map and status and sends it commands through the Tuya SDK. On each
 * resume it clears the point lists and pages through the device's stored map history with
 * getMediaDetail. It then opens a live transfer connection whose packets add more points, and
 * after each batch drawMap paints every point into an OpenCV Mat and shows it in photo_view.
 * Data-point updates arrive through reultSchema and drive the status text, the error hint and both
 * bottom bars, while bar buttons and EventBus messages become JSON commands through sendCommand.
 * For devices that are not shared it also checks for firmware and can run the upgrade with a
 * progress dialog and a 100-second timeout.
 */
package com.norvato.robot.activity.tuyarobot;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.StringUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.TuyaLatest;
import com.norvato.robot.presenter.TuyaMainPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.RobotUpdateDialog;
import com.norvato.robot.view.SelectDialogTwo;
import com.norvato.robot.view.TuyaWTMainBottomBar;
import com.norvato.robot.view.TuyaWTMainBottomBar2;
import com.norvato.robot.view.uiview.TuyaMainView;
import com.kongzue.dialog.v2.MessageDialog;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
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

@EActivity(R.layout.activity_tuya_wtmain)
public class TuyaWTMainActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView {

    /**
     * 历史清扫记录
     */
    private static final String LATEST = "tuya.m.device.media.latest";

    /**
     * API version sent together with LATEST on every history page request.
     */
    private static final String VERSIONS = "2.0";

    private boolean openOrOff;

    /**
     * Last equipment state from reultSchema. The value "5" stops the first bottom bar's onCommand
     * from rewriting the status text.
     */
    private String equipment_state = "";

    /**
     * Latest mode value from reultSchema, passed to the manual control screen as an extra.
     */
    private String nowmode = "";

    /**
     * Id of the map that the live points belong to. It is -1 until the first live packet; after
     * that, a packet with a different id clears all three point lists.
     */
    private int saveMapId = -1;

    String devId;

    @ViewById(R.id.photo_view)
    PinchImageView photo_view;

    @ViewById(R.id.tv_act_clear_clean_area)
    TextView tv_act_clear_clean_area;

    @ViewById(R.id.tv_act_clear_state)
    TextView tv_act_clear_state;

    @ViewById(R.id.btn_act_clear_back_clear)
    Button btn_act_clear_back_clear;

    @ViewById(R.id.tv_act_clear_elec)
    TextView tv_act_clear_elec;

    @ViewById(R.id.tv_act_clear_cleanTime)
    TextView tv_act_clear_cleanTime;

    @ViewById(R.id.ll_act_clear_title)
    RelativeLayout ll_act_clear_title;

    @ViewById(R.id.tv_robotName)
    TextView tv_robotName;

    @ViewById(R.id.tuyamainbottombar)
    TuyaWTMainBottomBar tuyamainbottombar;

    @ViewById(R.id.tuyamainbottombar2)
    TuyaWTMainBottomBar2 tuyamainbottombar2;

    @ViewById(R.id.tv_errorHint)
    TextView tv_errorHint;

    String jump;

    /**
     * Product id from reultRobotInfo. It is compared with LS_PID to choose the visible bottom bar
     * and to decide whether the water switch is forwarded.
     */
    private String pid = "";

    /**
     * Set from key "101" in reultSchema and passed to the settings screen as dev_sn.
     */
    private String sn = "";

    /**
     * Paging cursor for the history request. Empty asks for the first page, and a page's startRow
     * replaces it only when that value is non-empty.
     */
    private String startRow = "";

    /**
     * Bumped in onStop so that history pages still in flight are dropped.
     */
    private int loadGeneration;

    /**
     * Data-point keys from R.array.schema. reultSchema matches keys by index here and reads up to
     * index 17, so the array needs at least 18 entries.
     */
    private String[] stringArray;

    /**
     * Main-looper handler used only for the OTA timeout message; when it fires, it dismisses the
     * update dialog and closes the screen.
     */
    private Handler handler;

    private List<SchemaBean> schemaBeanList;

    /**
     * Multiplier for the half-size of a barrier square. With zoomFactor 6 and 1.0, a barrier
     * covers 6 px on each side of its center.
     */
    private double barrierFold = 1.0;

    /**
     * Pixels per grid cell, set after photo_view is measured. For example, a smaller side of 720
     * gives 720 / 120 = 6. It is 0 until then.
     */
    private int zoomFactor;

    /**
     * Set by setEquipment_state: true for working states and false for idle, pause or charge. It
     * is passed to the manual control screen.
     */
    private boolean isWordStute;

    /**
     * When true, inivView skips the firmware check. The value is also passed to the settings
     * screen.
     */
    boolean isShared;

    private SelectDialogTwo selectDialog;

    private RobotUpdateDialog updateDialog;

    private ITuyaOta iTuyaOta;

    /**
     * Side of the device grid in cells. Incoming y values are stored as pxWidth - y, so a larger
     * device y lands on a smaller Mat row, higher on screen.
     */
    private int pxWidth = 120;


    private int height;


    /**
     * After measuring, this holds the smaller of photo_view's two sides, so the map Mat is always
     * a square of this size.
     */
    private int width;

    /**
     * What-code of the delayed OTA timeout message; it is removed on every OTA result.
     */
    private final int MESSAGE_WHAT = 0x1110;

    /**
     * Fill color for room cells in drawMap.
     */
    private final Scalar lineColor = new Scalar(0, 127, 197);

    /**
     * Background color that every new map Mat starts with.
     */
    private final Scalar mapbjColor = new Scalar(0, 160, 233);

    /**
     * Fill color for barrier squares.
     */
    private final Scalar barrierColor = new Scalar(245, 144, 30);

    /**
     * Color of the robot marker circle.
     */
    private final Scalar roborColor = new Scalar(231, 28, 31);

    /**
     * Color of the path polyline through the room points.
     */
    private final Scalar linewhiteColor = new Scalar(255, 255, 255);


    /**
     * Room points as {x, pxWidth - y} in grid cells, added by history pages and by live packets.
     */
    private List<int[]> pointsAll = new ArrayList<>();

    /**
     * Barrier points in the same {x, pxWidth - y} form.
     */
    private List<int[]> barrierPointsAll = new ArrayList<>();

    /**
     * Robot positions in the same form; drawLineOrCircle reads only the last one, and only for
     * type 1.
     */
    private List<int[]> robotPointsAll = new ArrayList<>();

    private boolean isOpenCVInit;

    /**
     * Sets isOpenCVInit on SUCCESS; any other status goes to the base class handling.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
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
     * Closing the screen also runs onStop, which tears down the live transfer.
     */
    @Click
    void btn_act_clear_back_clear() {
        finish();
    }


    @Click
    void img_setting() {

        // devId goes to the settings screen under the key sn, and the schema value from key "101"
        // goes under dev_sn; vol is fixed at -1.
        TuyaSettingActivity_.intent(this).extra("sn", devId).extra("vol", -1).extra("commonType", "800_Common").extra("is_shared", isShared).extra("dev_sn", sn).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initDebug tries the OpenCV library bundled in the app. If that fails, initAsync loads it
        // through the OpenCV Manager and reports back to mLoaderCallback later.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }

        // Each resume rebuilds the map from scratch: the cursor and all point lists are reset
        // before the first history page is requested.
        startRow = "";
        pointsAll.clear();
        barrierPointsAll.clear();
        robotPointsAll.clear();
        getMediaDetail();
    }

    /**
     * Fetches one history page, parses its records into the point lists, and calls itself until
     * the last page. After the last page, or after a failed page, it starts the live transfer and
     * draws the map.
     */
    private void getMediaDetail(){
        // Captured so that a page arriving after onStop has bumped loadGeneration is ignored.
        final int generation = loadGeneration;
        Map<String, Object> map = new HashMap<>();
        map.put("devId", devId);
        map.put("start", startRow);
        // Asks for up to 500 records per page; each record is one hex string in getDataList.
        map.put("size", 500);
        TuyaUtils.requestWithApiName(LATEST, VERSIONS,
                map,
                TuyaLatest.class, new ITuyaDataCallback<TuyaLatest>() {
                            @Override
                            public void onSuccess(TuyaLatest result) {
                                // Stale page: nothing is parsed, paging does not continue and no
                                // transfer is started.
                                if (generation != loadGeneration) {
                                    return;
                                }

                                if (!Utils.isListEmpty(result.getDataList())) {

                                    for (String data : result.getDataList()) {
                                        // Each record is a hex string turned into bytes, and each
                                        // byte is read as unsigned. For example, "0A0B02" gives
                                        // 10,11,2.
                                        byte[] itemDatas = Utils.HexString2Bytes(data);
                                        StringBuilder record = new StringBuilder();
                                        for (byte b : itemDatas) {
                                            if (record.length() > 0) {
                                                record.append(",");
                                            }
                                            record.append(b & 0xFF);
                                        }

                                        Constant.tuyaLogger.debug("get map history record ： data = {}", record);

                                        // The unsigned values are read in triplets {x, y, type}.
                                        // For example, 10,11,2 adds {10, 120 - 11 = 109} to
                                        // pointsAll.
                                        String[] point = record.toString().split(",");

                                        for (int i = 0; i < point.length; ) {
                                            // Fewer than three values left means an incomplete
                                            // triplet, which is dropped.
                                            if ((i + 3) > point.length) {
                                                break;
                                            }

                                            // Third value 2 is a room cell, 1 a barrier and 0 the
                                            // robot, the same layout as the live packets. Any
                                            // other value is skipped.
                                            if (Integer.parseInt(point[i + 2]) == 2) {
                                                pointsAll.add(new int[]{Integer.valueOf(point[i]), pxWidth - Integer.valueOf(point[i + 1])});
                                            } else if (Integer.parseInt(point[i + 2]) == 1) {
                                                barrierPointsAll.add(new int[]{Integer.valueOf(point[i]), pxWidth - Integer.valueOf(point[i + 1])});
                                            } else if (Integer.parseInt(point[i + 2]) == 0) {
                                                robotPointsAll.add(new int[]{Integer.valueOf(point[i]), pxWidth - Integer.valueOf(point[i + 1])});
                                            }
                                            i += 3;
                                        }
                                    }
                                }

                                // An empty startRow keeps the previous cursor, so the next request
                                // repeats the old cursor.
                                if (!Utils.isStringEmpty(result.getStartRow())) {
                                    startRow = result.getStartRow();
                                }

                                // Pages are fetched one after another until hasNext is false. Only
                                // then, or after a failed page, does the live transfer start and
                                // the first map get drawn.
                                if (result.isHasNext()) {
                                    getMediaDetail();
                                }else{
                                    tuyaTransfer();
                                    drawMap(0);
                                }
                            }

                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                Constant.tuyaLogger.debug("getMediaDetail ： onError {}", errorMessage);
                                // The stale check comes after the log, so the error is still
                                // logged for old requests. A failed current page starts the
                                // transfer and draws what was loaded so far.
                                if (generation != loadGeneration) {
                                    return;
                                }
                                tuyaTransfer();
                                drawMap(0);
                            }
                        }
        );
    }



    private ITuyaDataCallback<TransferDataBean> callback;
    private ITuyaSingleTransfer singleTransfer;
    private ITuyaTransferCallback iTuyaTransferCallback;

    /**
     * Builds the data listener, starts the connection and registers a status callback. Only after
     * a successful connect does it subscribe to devId and attach the data listener. onStop uses
     * these three fields to undo it all.
     */
    private void tuyaTransfer() {
        callback = new ITuyaDataCallback<TransferDataBean>() {
            @Override
            public void onSuccess(TransferDataBean transferDataBean) {
                // One live packet: byte 0 and byte 1 form the map id, and the triplets start at
                // byte 13.
                byte[] data = transferDataBean.getData();

                StringBuilder builder = new StringBuilder();
                for (byte b : data) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(b & 0xFF);
                }
                Constant.tuyaLogger.debug("get map parse data >>>> {}", builder);
                String[] points = builder.toString().split(",");


                // Packets of two bytes or fewer have no map id and are ignored.
                if (points.length > 2) {

                    // High byte times 256 plus low byte. For example, bytes 1 and 2 give map id
                    // 258.
                    int currentMapId = Integer.valueOf(points[0]) * 256 + Integer.valueOf(points[1]);

                    Constant.tuyaLogger.debug("map ID >>>>>>> resulct = {}", currentMapId);

                    // The first packet only records its id, so any history points loaded before it
                    // are kept.
                    if (saveMapId == -1) {
                        saveMapId = currentMapId;
                    }

                    // A new map id drops every point gathered so far, history included, before
                    // this packet's points are added.
                    if (currentMapId != saveMapId) {
                        saveMapId = currentMapId;
                        pointsAll.clear();
                        barrierPointsAll.clear();
                        robotPointsAll.clear();

                        Constant.tuyaLogger.debug("map ID  change >>>>>> currentMapId = {}", saveMapId);
                    }


                    // Bytes 2 to 12 are not read. The triplet loop and the three type codes are
                    // the same as in getMediaDetail.
                    for (int i = 13; i < points.length; ) {
                        if ((i + 3) > points.length) {
                            break;
                        }
                        if (Integer.parseInt(points[i + 2]) == 2) { //房屋
                            pointsAll.add(new int[]{Integer.valueOf(points[i]), pxWidth - Integer.valueOf(points[i + 1])});
                        } else if (Integer.parseInt(points[i + 2]) == 1) {  //障碍物
                            barrierPointsAll.add(new int[]{Integer.valueOf(points[i]), pxWidth - Integer.valueOf(points[i + 1])});
                        } else if (Integer.parseInt(points[i + 2]) == 0) {  //机器人
                            robotPointsAll.add(new int[]{Integer.valueOf(points[i]), pxWidth - Integer.valueOf(points[i + 1])});
                        }
                        i += 3;
                    }

                    // Redraws after every packet; drawMap repaints all points each time.
                    drawMap(0);
                }
            }

            @Override
            public void onError(String s, String s1) {
                Constant.tuyaLogger.error("get map onError s = {}, s1 = {}", s, s1);
            }
        };
        //开始连接
        singleTransfer = TuyaHomeSdk.getTransferInstance();
        singleTransfer.startConnect();
        //监听Connect状态
        iTuyaTransferCallback = new ITuyaTransferCallback() {
            @Override
            public void onConnectSuccess() {
                Constant.tuyaLogger.debug("connect success >>>>>> devId = {} ", devId);
                // Subscribing and attaching the listener happen here rather than after
                // startConnect, so data only flows once the connection is up.
                singleTransfer.subscribeDevice(devId);
                singleTransfer.registerTransferDataListener(callback);
            }

            @Override
            public void onConnectError(String s, String s1) {
                Constant.tuyaLogger.error("connect error s = {}, s1 = {}", s, s1);
            }
        };
        //注册Connect状态监听
        singleTransfer.registerTransferCallback(iTuyaTransferCallback);

    }

    /**
     * Runs once after the views are bound. It loads the schema keys, registers for EventBus, wires
     * both bottom bars to sendCommand, requests the device, measures photo_view, creates the
     * timeout handler and, for devices that are not shared, starts the firmware check.
     */
    @AfterViews
    void inivView() {
        stringArray = getResources().getStringArray(R.array.schema);
        setMarginForRelativeLayout(ll_act_clear_title);
        // Paired with the unregister in onDestroy.
        EventBusUtils.register(this);
        tuyamainbottombar2.initBottomBar(false);
        tuyamainbottombar2.SendCommand(new TuyaWTMainBottomBar2.SendCommandCallBack() {
            @Override
            public void manual() {
                TuyaControlModeActivity_.intent(TuyaWTMainActivity.this).extra("nowmode", nowmode).extra("isWordStute", isWordStute).start();
            }

            @Override
            public void onCommand(String commandName, Object o) {
                // A String value is also highlighted in the bar right away, without waiting for
                // the device to report it.
                sendCommand(commandName, o);
                if (o instanceof String) {
                    tuyamainbottombar2.notifyDataSetChangedImager((String) o, true);
                }
            }

        });

        tuyamainbottombar.initBottomBar(false);
        tuyamainbottombar.SendCommand(new TuyaWTMainBottomBar.SendCommandCallBack() {

            @Override
            public void onCommand(String commandName, Object o) {
                Constant.tuyaLogger.error("发送指令 成功 dp = {}, Object = {}", commandName, o);
                sendCommand(commandName, o);
                // The status text follows the command only when the device is not in state "5" and
                // the bar reports idle mode.
                if (!"5".equals(equipment_state) && tuyamainbottombar.isIdleMode()) {//待机下打开扫地 充电 拖布拖地 中
                    sendCommandTextStatr(o);
                }

                if (o instanceof String) {
                    tuyamainbottombar.notifyDataSetChangedImager((String) o, true);
                }
            }

            @Override
            public void manual() {
                TuyaControlModeActivity_.intent(TuyaWTMainActivity.this).extra("nowmode", nowmode).extra("isWordStute", isWordStute).start();
            }
        });

        // The presenter answers through reultRobotInfo, reultSchemaList and reultSchema.
        presenter.getTuyaDevice(devId);
        // Posting waits until photo_view has been laid out, so width and height are non-zero. A
        // map drawn before this runs uses width 0 and shows nothing.
        photo_view.post(() -> {
            width = photo_view.getWidth();
            height = photo_view.getHeight();

            Log.d(TAG, "inivView: Width = " + width);
            Log.d(TAG, "inivView: Height = " + height);

            // Keeps the smaller side so the square map fits. For example, 720 x 1080 gives 720,
            // and zoomFactor becomes 720 / 120 = 6.
            width = width >= height ? height : width;
            zoomFactor = width / pxWidth;
        });

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MESSAGE_WHAT) {
                    if (null != updateDialog && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    finish();
                }
            }
        };

        // Shared devices never reach the OTA code, so iTuyaOta stays null for them.
        if (!isShared) {
            queryRobotInfo();
        }
    }

    /**
     * Repaints the whole map from the three point lists: a background-filled square, barrier
     * squares, room squares, then the path or marker on top. The bitmap is handed to photo_view on
     * the UI thread.
     */
    private void drawMap(int type) {
        try {
            // The Mat is width rows by width columns, a fresh square on each call; nothing from an
            // earlier draw is reused.
            Mat bgMap = new Mat(width, width, CvType.CV_8UC3, mapbjColor);

            double startRow;
            double endRow;
            double startColl;
            double endColl;

            // Each barrier becomes a square centered at x*zoomFactor, flippedY*zoomFactor. With
            // zoomFactor 6 and point {10, 109}, that gives columns 54 to 66 and rows 660 to 648.
            for (int[] point : barrierPointsAll) {
                int coll = point[0];
                int row = point[1];

                if (coll < 0) {
                    startColl = 0;
                    endColl = zoomFactor * barrierFold;
                } else if (coll <= 0 && coll <= 1) {
                    startColl = coll;
                    endColl = zoomFactor * barrierFold;
                } else {
                    startColl = coll * zoomFactor - zoomFactor * barrierFold;
                    endColl = coll * zoomFactor + zoomFactor * barrierFold;
                }

                if (row < 0) {
                    startRow = 0;
                    endRow = zoomFactor * barrierFold;
                } else if (row <= 0 && row <= 1) {
                    startRow = row;
                    endRow = zoomFactor * barrierFold;
                } else {
                    // Start above end is allowed, because OpenCV's Rect(Point, Point) takes the
                    // smaller corner as origin and the difference as size.
                    startRow = row * zoomFactor + zoomFactor * barrierFold;
                    endRow = row * zoomFactor - zoomFactor * barrierFold;
                }

                // A rectangle reaching outside bgMap makes the submatrix constructor throw. The
                // exception is swallowed, so that single point is not drawn and the loop
                // continues.
                try {
                    Point siteStart = new Point(startColl, startRow);
                    Point siteEnd = new Point(endColl, endRow);

                    Rect rect = new Rect(siteStart, siteEnd);

                    Mat mapback = new Mat(bgMap, rect);

                    mapback.setTo(barrierColor);

                } catch (Exception e) {
                }

            }

            // Room cells use zoomFactor as the half-size instead of zoomFactor * barrierFold. They
            // are painted after barriers, so a room cell covers a barrier where the two overlap.
            for (int[] point : pointsAll) {
                int coll = point[0];
                int row = point[1];

                if (coll < 0) {
                    startColl = 0;
                    endColl = zoomFactor;
                } else if (coll <= 0 && coll <= 1) {
                    startColl = coll;
                    endColl = zoomFactor;
                } else {
                    startColl = coll * zoomFactor - zoomFactor;
                    endColl = coll * zoomFactor + zoomFactor;
                }

                if (row < 0) {
                    startRow = 0;
                    endRow = zoomFactor;
                } else if (row <= 0 && row <= 1) {
                    startRow = row;
                    endRow = zoomFactor;
                } else {
                    startRow = row * zoomFactor + zoomFactor;
                    endRow = row * zoomFactor - zoomFactor;
                }
                try {
                    Point siteStart = new Point(startColl, startRow);
                    Point siteEnd = new Point(endColl, endRow);

                    Rect rect = new Rect(siteStart, siteEnd);
                    Mat mapback = new Mat(bgMap, rect);
                    mapback.setTo(lineColor);
                } catch (Exception e) {
                }
            }

            // Drawn last, so the path or marker sits above the filled cells.
            drawLineOrCircle(type, bgMap);

            Bitmap outBitmap = null;

            try {
                // With width 0 (view not measured yet), createBitmap throws. The exception is
                // logged, outBitmap stays null and nothing is shown.
                outBitmap = Bitmap.createBitmap(bgMap.width(), bgMap.height(), Bitmap.Config.ARGB_8888);
                if (bgMap.dims() == 2 && bgMap.cols() > 0 && outBitmap.getWidth() == bgMap.cols() && bgMap.rows() > 0 && outBitmap.getHeight() == bgMap.rows()) {
                    org.opencv.android.Utils.matToBitmap(bgMap, outBitmap);
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
            }

            if (outBitmap != null) {
                final Bitmap finalOutBitmap = outBitmap;
                // Keeps setImageBitmap on the UI thread whichever thread drawMap is called on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photo_view.setImageBitmap(finalOutBitmap);
                    }
                });
            }
        } catch (Exception e) {
        }

    }

    /**
     * Type 1 draws a circle at the last robot point. Any other type draws a polyline through all
     * room points in arrival order, plus a circle at the last room point. Every call in this file
     * passes 0.
     */
    private void drawLineOrCircle(int type, Mat bgMap) {
        if ((1) == type) {
            //扫地机器人
            if (robotPointsAll.size() > 0) {
                int[] point = robotPointsAll.get(robotPointsAll.size() - 1);
                int coll = point[0];
                int row = point[1];
                // Radius and stroke are both zoomFactor / 2. For example, zoomFactor 6 gives
                // radius 3 and thickness 3.
                Point center = new Point(coll * zoomFactor, row * zoomFactor);
                Imgproc.circle(bgMap, center, zoomFactor / 2, roborColor, zoomFactor / 2);
            }
        } else {
            List<MatOfPoint> matOfPoints = new ArrayList<MatOfPoint>();

            MatOfPoint mat = new MatOfPoint();

            List<Point> point = new ArrayList<Point>();
            for (int i = 0; i < pointsAll.size(); i++) {
                int[] p = pointsAll.get(i);
                // Absolute values are used here, unlike the filled cells, so negative coordinates
                // are mirrored onto the map.
                int coll = Math.abs(p[0]);
                int row = Math.abs(p[1]);

                point.add(new Point(coll * zoomFactor, row * zoomFactor));
            }
            mat.fromList(point);
            matOfPoints.add(mat);

            try {
                // Open polyline one pixel wide; isClosed false leaves the last point unjoined to
                // the first.
                Imgproc.polylines(bgMap, matOfPoints, false, linewhiteColor, 1);
            } catch (Exception e) {
            }

            // The last room point received is marked with a thicker circle, stroke zoomFactor.
            if (pointsAll.size() > 0) {
                int[] point2 = pointsAll.get(pointsAll.size() - 1);
                int coll2 = Math.abs(point2[0]);
                int row2 = Math.abs(point2[1]);
                Point center = new Point(coll2 * zoomFactor, row2 * zoomFactor);
                try {
                    Imgproc.circle(bgMap, center, zoomFactor / 2, roborColor, zoomFactor);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Invalidates history requests still in flight; onResume starts a new chain under the new
        // generation.
        loadGeneration++;
        // All three fields are only set once tuyaTransfer has run, so before the first transfer
        // nothing is torn down.
        if (singleTransfer != null && iTuyaTransferCallback != null && callback != null) {
            singleTransfer.unRegisterTransferCallback(iTuyaTransferCallback);
            singleTransfer.unRegisterTransferDataListener(callback);
            singleTransfer.unSubscribeDevice(devId);
            singleTransfer.stopConnect();
        }
        Log.d(TAG, "ll_manual3: 停止成功；");
    }


    /**
     * Wraps one data point as JSON and hands it to the presenter to send.
     */
    private void sendCommand(String commandName, Object o) {
        String commandParam = getCommandStr(commandName, o);
        Log.i(TAG, "commandParam 发送指令  >>>> " + commandParam);
        Constant.tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);
        presenter.sendCommand(commandParam);
    }

    /**
     * A single-entry JSON object. For example, dp "25" with true gives {"25":true}.
     */
    private String getCommandStr(String dp, Object valus) {
        Map<String, Object> param1 = new HashMap<>();
        param1.put(dp, valus);
        return JSON.toJSONString(param1);
    }


    @Override
    protected TuyaMainPresenter createPresenter() {
        // Credentials come from the stored preferences on each presenter creation.
        String loginKey = sharedPreferences.token().get();
        String userName = sharedPreferences.username().get();
        return new TuyaMainPresenter(loginKey, userName, this, this);
    }

    @Override
    public void reultSchemaList(List<SchemaBean> schemaList) {
        this.schemaBeanList = schemaList;
    }

    private String water_switch;

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        if (deviceBean != null) {
            tv_robotName.setText(deviceBean.getName());
            pid = deviceBean.getProductId();
            Logger.i("pid ================================ " + pid);
            // Exactly one bar is visible: the second bar for the LS_PID product, the first bar for
            // every other product, including when the product id is null.
            tuyamainbottombar.setVisibility(LS_PID.equalsIgnoreCase(pid) ? View.GONE : View.VISIBLE);
            tuyamainbottombar2.setVisibility(LS_PID.equalsIgnoreCase(pid) ? View.VISIBLE : View.GONE);
        }
    }

    private String suckMode;

    private static final String SUCK_NORMAL = "normal";
    private static final String SUCK_STRONG = "strong";
    private static final String SUCK_ECO = "ECO";


    /**
     * Applies a batch of data-point values. Keys are matched against stringArray by position, and
     * "101" and "102" are matched literally. Values are cast to the type each branch expects.
     */
    @Override
    public void reultSchema(Map<String, Object> schemaMap) {

        if (schemaMap == null) {
            return;
        }
        Log.i(TAG, "reultSchema  >>>>> " + JSON.toJSONString(schemaMap));

        for (String key : schemaMap.keySet()) {


            if (stringArray[0].equals(key)) {
                boolean work_state = (Boolean) schemaMap.get(key);
            } else if (stringArray[1].equals(key)) {
                Object fault = schemaMap.get(key);
                if (null != fault) {
                    // The fault value must be an Integer here; it is unboxed into the bitmask that
                    // showErrorHint decodes.
                    showErrorHint((int) fault);
                }
            } else if (stringArray[2].equals(key)) {

                // Both bars are told about the mode, with false as the flag; onCommand passes true
                // when the user picked it.
                nowmode = (String) schemaMap.get(key);
                tuyamainbottombar.notifyDataSetChangedImager(nowmode, false);
                tuyamainbottombar2.notifyDataSetChangedImager(nowmode, false);
            } else if (stringArray[3].equals(key)) {

                String remote_ctrl = (String) schemaMap.get(key);
            } else if (stringArray[4].equals(key)) {
                String suck_mode = (String) schemaMap.get(key);
                tuyamainbottombar.notifyDataSetChangedSuck(suck_mode);
                tuyamainbottombar2.notifyDataSetChangedSuck(suck_mode);
            } else if (stringArray[5].equals(key)) {
                boolean wipe_state = (boolean) schemaMap.get(key);
            } else if (stringArray[6].equals(key)) {
                // Stored as well as applied, so the first bottom bar's onCommand can check for "5"
                // later.
                equipment_state = (String) schemaMap.get(key);
                setEquipment_state(equipment_state);
            } else if (stringArray[7].equals(key)) {

                Integer energy = (Integer) schemaMap.get(key);
                if (null != energy) {
                    tv_act_clear_elec.setText(energy.toString());
                }
            } else if (stringArray[8].equals(key)) {

                String dev_version = (String) schemaMap.get(key);
            } else if (stringArray[9].equals(key)) {

                Integer clean_area = (Integer) schemaMap.get(key);
                if (null != clean_area) {
                    tv_act_clear_clean_area.setText(clean_area.toString());
                }
            } else if (stringArray[10].equals(key)) {

                Integer clean_time = (Integer) schemaMap.get(key);
                if (null != clean_time) {
                    tv_act_clear_cleanTime.setText(clean_time.toString());
                }
            } else if (stringArray[11].equals(key) || stringArray[12].equals(key) || stringArray[13].equals(key)
                    || stringArray[14].equals(key) || stringArray[15].equals(key) || stringArray[16].equals(key)) {
                // 这些数据点在此页面不处理
            } else if (stringArray[17].equals(key)) {
                String tit = (String) schemaMap.get(key);
                tuyamainbottombar.suckModeTitle(tit);
                tuyamainbottombar2.suckModeTitle(tit);
            } else if ("102".equals(key)) {
                water_switch = (String) schemaMap.get(key);
            } else if ("101".equals(key)) {
                sn = (String) schemaMap.get(key);
            }

        }

        // water_switch keeps its last value across calls, and it only reaches the second bar for
        // the LS_PID product.
        if (!TextUtils.isEmpty(water_switch) && LS_PID.equalsIgnoreCase(pid)) {
            tuyamainbottombar2.setWater_switch(water_switch);
        }
    }

    @Override
    public void removeDeviceSucceed() {
        finish();
    }

    @Override
    public void removeDeviceFailure() {
        finish();
    }

    @Override
    public void getDataFail(String error) {

    }

    /**
     * Fixed product id that selects the second bottom bar layout and the water-switch handling.
     */
    private String LS_PID = "opld3abu9lrbtu9c";

    /**
     * Decoded fault numbers from the latest showErrorHint call, 1-based from the least significant
     * bit.
     */
    private List<Integer> errorCOde = new ArrayList<>();

    /**
     * Turns a fault bitmask into messages. For example, 5 is binary 101, which gives fault numbers
     * 3 then 1: the left wheel text, then the side brush text, shown together.
     */
    private void showErrorHint(int errorCode) {
        // 先清空数据
        errorCOde.clear();
        // A negative code gives a 32-character string, and its sign bit maps to fault 32, which
        // falls to the default text.
        char[] chars = Integer.toBinaryString(errorCode).toCharArray();
        Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，chars = {} ", chars);
        boolean fault = false;
        for (int i = 0; i < chars.length; i++) {
            if ("1".toCharArray()[0] == chars[i]) {
                // Converts the string index back to a bit number. For "101" (length 3), index 0
                // gives 3 and index 2 gives 1.
                int a = chars.length - i;
                errorCOde.add(a);
                Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，a = {} ", a);
                fault = true;
            }
        }
        // No set bit, including code 0, adds the single entry 0, which hides the hint.
        if (!fault) {
            errorCOde.add(0);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (Integer integer : errorCOde) {
            Constant.bindingLogger.debug("Dp 11 返回的异常信息 ，integer = {} ", integer);
            // Each case appends its line and shows the whole accumulated text, so the last
            // showError call holds every message.
            switch (integer) {
                case 0:
                    showError(false, "");
                    break;
                case 1:
                    stringBuffer.append(this.getString(R.string.pc_side_brush_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 2:
                    stringBuffer.append(this.getString(R.string.pc_roller_brush_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 3:
                    stringBuffer.append(this.getString(R.string.pc_left_wheel_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 4:
                    stringBuffer.append(this.getString(R.string.pc_right_wheel_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 5:
                    stringBuffer.append(this.getString(R.string.pc_dust_bin_not_install) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 6:
                    stringBuffer.append(this.getString(R.string.pc_device_off_the_ground) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 7:
                    stringBuffer.append(this.getString(R.string.pc_sensor_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                case 8:
                    stringBuffer.append(this.getString(R.string.pc_water_tank_not_install) + "\n");
                    // For jump "Common_NEO", this fault opens a dialog instead. The text is still
                    // appended, so a later fault in the same mask shows it in the hint.
                    if ("Common_NEO".equals(jump)) {
                        MessageDialog.show(this, getString(R.string.tip), getString(R.string.pc_mop_not_cistern)
                                , getString(R.string.pc_i_get_it), null);
                    } else {
                        showError(true, stringBuffer.toString());
                    }

                    break;
                case 9:

                    stringBuffer.append(this.getString(R.string.pc_800t_error_geomagnetism) + "\n");
                    showError(true, stringBuffer.toString());
                    break;

                case 10:
                    stringBuffer.append(this.getString(R.string.pc_800t_trap) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
                default:
                    stringBuffer.append(this.getString(R.string.pc_undefine_error) + "\n");
                    showError(true, stringBuffer.toString());
                    break;
            }
        }


    }


    private void showError(boolean isShow, String errorMsg) {
        if (isShow) {
            tv_errorHint.setVisibility(View.VISIBLE);
            tv_errorHint.setText(errorMsg);
        } else {
            tv_errorHint.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the status text from a command value: known mode strings map to their labels, any
     * Boolean shows the waiting text, and other strings leave it unchanged.
     */
    private void sendCommandTextStatr(Object o) {
        if (o instanceof String) {
            String name = (String) o;
            switch (name) {
                case "smart":
                    tv_act_clear_state.setText(R.string.pc_auto_clean);
                    break;
                case "wallfollow":
                    tv_act_clear_state.setText(R.string.pc_wall_clean);
                    break;
                case "sprial":
                    tv_act_clear_state.setText(R.string.pc_important_spot_clean);
                    break;
                case "mop":
                    tv_act_clear_state.setText(R.string.pc_auto_mop);
                    break;
                case "chargego":
                    tv_act_clear_state.setText(R.string.pc_recharging);
                    break;
                case "single":
                    tv_act_clear_state.setText(R.string.pc_single_room_clean);
                    break;
            }

        }
        if (o instanceof Boolean) {
            tv_act_clear_state.setText(R.string.pc_waiting);
        }
    }

    /**
     * Maps the device state code to isWordStute, to a 1034 EventBus message carrying the same
     * flag, and to the status text. Codes not listed leave all three unchanged.
     */
    private void setEquipment_state(String equipment_state) {
        switch (equipment_state) {

            case "1":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_auto_clean);
                break;
            case "0":
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                tv_act_clear_state.setText(R.string.pc_waiting);
                break;
            case "7":
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                tv_act_clear_state.setText(R.string.pc_pause);
                break;
            case "3":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_wall_clean);
                break;
            case "2":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_mopping);
                break;
            case "8":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_single_room_clean);
                break;
            case "6":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_important_spot_clean);
                break;
            case "4":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true);
                tv_act_clear_state.setText(R.string.pc_recharging);
                break;
            case "5":
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false);
                tv_act_clear_state.setText(R.string.pc_charge);
                break;
        }
    }


    /**
     * Linear search for key; returns its index in stringArray, or -1 when absent.
     */
    private int getSchema(String[] stringArray, String key) {

        for (int i = 0; i < stringArray.length; i++) {
            if (key.equals(stringArray[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops presenter updates so no reultSchema calls arrive after the activity is destroyed.
        presenter.unRegisterTuyaListChangedListener();
        EventBusUtils.unregister(this);
        // Null for shared devices, since queryRobotInfo never ran for them.
        if (iTuyaOta != null) {
            iTuyaOta.onDestroy();
        }
    }

    /**
     * Tags 1003 and 1031 forward their value as data points "26" and "25". Tag 1028 renames the
     * title. Tags 1051 to 1053 close the screen only when their value equals devId, ignoring case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {
        if (message.getTag() == 1003) {
            sendCommand("26", message.getModle());
        }

        if (message.getTag() == 1031) {
            sendCommand("25", message.getModle());
        }

        if (message.getTag() == 1028) {//修改名称设备名称
            tv_robotName.setText((String) message.getModle());
        }

        boolean isBack = message.getTag() == 1052 ||
                message.getTag() == 1053 ||
                message.getTag() == 1051;
        if (isBack) {
            if (!StringUtils.equalsIgnoreCase((String) message.getModle(), devId)) {
                return;
            }
            finish();
        }
    }


    /**
     * Creates the OTA instance for devId and its listener. Every result except progress removes
     * the pending timeout and dismisses the dialog; failure and timeout also close the screen.
     */
    private void upgradeMcuOta() {
        iTuyaOta = TuyaHomeSdk.newOTAInstance(devId);
        iTuyaOta.setOtaListener(new IOtaListener() {
            @Override
            public void onSuccess(int type) {
                // 升级成功
                handler.removeMessages(MESSAGE_WHAT);
                ToastUtil.showToast(TuyaWTMainActivity.this, getString(R.string.pc_m7pro_dpdata_sucss));
                if (null != updateDialog && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                // Success leaves the screen open; the instance is released here and again in
                // onDestroy.
                iTuyaOta.onDestroy();
            }

            @Override
            public void onFailure(int type, String code, String error) {
                // 升级失败
                handler.removeMessages(MESSAGE_WHAT);
                iTuyaOta.onDestroy();
                if (null != updateDialog && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                ToastUtil.showToast(TuyaWTMainActivity.this, code + error);
                finish();
            }

            @Override
            public void onFailureWithText(int type, String code, OTAErrorMessageBean messageBean) {
                // 升级失败
                handler.removeMessages(MESSAGE_WHAT);
                iTuyaOta.onDestroy();
                if (null != updateDialog && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onProgress(int type, int progress) {
                // 返回升级进度
                if (null != updateDialog) {
                    updateDialog.setProgressBar(progress);
                }
            }

            @Override
            public void onTimeout(int type) {
                // 升级超时
                handler.removeMessages(MESSAGE_WHAT);
                iTuyaOta.onDestroy();
                if (null != updateDialog && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                finish();
            }

        });
    }


    /**
     * upgradeMcuOta must run first because it assigns iTuyaOta, which getOtaInfo is then called
     * on.
     */
    private void queryRobotInfo() {
        upgradeMcuOta();
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                hideDialog();
                for (UpgradeInfoBean infoBean : upgradeInfoBeans) {
                    // Only entries of type 9 are passed to updateRobot; an empty list does
                    // nothing.
                    if (infoBean.getType() == 9) {
                        Constant.bindingLogger.debug("infoBean = " + infoBean);
                        updateRobot(infoBean.getUpgradeType());
                    }
                }

            }

            @Override
            public void onFailure(String s, String s1) {
                Constant.bindingLogger.info("查询固件信息失败  s1 = {}", s1);
                hideDialog();
                ToastUtil.showToast(TuyaWTMainActivity.this, s + s1);
                // A failed firmware query closes the whole screen.
                finish();
            }
        });
    }

    /**
     * Prompts only for upgradeType 2; any other value does nothing. Confirming starts the OTA when
     * isCharge passes, and cancelling closes the screen.
     */
    public void updateRobot(int upgradeType) {
        if (upgradeType == 2) {
            selectDialog = new SelectDialogTwo(this);
            selectDialog.show();
            selectDialog.setTltle(getString(R.string.check_new_true));
            selectDialog.onCommit(new SelectDialogTwo.OnCommitCallBack() {
                @Override
                public void onSure() {
                    if (isCharge()) {
                        // 100 * 1000 ms is a 100-second limit. If no OTA result removes the
                        // message first, the handler dismisses the dialog and finishes.
                        handler.sendEmptyMessageDelayed(MESSAGE_WHAT, 100 * 1000);
                        selectDialog.dismiss();
                        // The dialog is created once and reused; its progress is reset to 0 on
                        // each start.
                        if (null == updateDialog) {
                            updateDialog = new RobotUpdateDialog(TuyaWTMainActivity.this);
                            updateDialog.show();
                        }
                        updateDialog.setProgressBar(0);
                        if (null != iTuyaOta) {
                            iTuyaOta.startOta();
                        }
                    } else {
                        ToastUtil.showToast(TuyaWTMainActivity.this, getString(R.string.pc_update_error));
                    }
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });

        }
    }

    /**
     * Reads the cached data point "38" for devId. Only the String "5" counts as true; a missing
     * value or any other type returns false.
     */
    private boolean isCharge() {
        Object chargeState = TuyaUtils.getDp(devId).get("38");
        if (chargeState instanceof String) {
            if (chargeState.equals("5")) return true;
        }
        return false;
    }
}
