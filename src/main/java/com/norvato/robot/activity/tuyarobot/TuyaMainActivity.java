/*
 * Shows a robot vacuum's cleaning map and live status, and sends its control commands through the
 * Tuya SDK. Each resume starts OpenCV and pages through the device's recent history with
 * getMediaDetail. After the last page it opens the live transfer channel in tuyaTransfer and draws
 * the map. Both parsers read unsigned byte triples into the same three point lists, and drawMap
 * paints those lists into an OpenCV Mat, turns it into a bitmap and sets it on the UI thread with
 * a zoom picked by point count. Status comes in through reultSchema, commands leave as {dp: value}
 * JSON through the presenter, and onStop ends both paging and the channel.
 */
package com.norvato.robot.activity.tuyarobot;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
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
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.TuyaMainBottomBar;
import com.norvato.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

import static com.norvato.robot.util.Constant.bindingLogger;
import static com.norvato.robot.util.Constant.tuyaLogger;
import static com.norvato.robot.util.Utils.HexString2Bytes;
import static com.norvato.robot.util.Utils.isListEmpty;
import static com.norvato.robot.util.Utils.isStringEmpty;

@EActivity(R.layout.activity_tuyamain)
public class TuyaMainActivity extends MvpActivity<TuyaMainPresenter> implements TuyaMainView{

    @ViewById
    PinchImageView photo_view;
    @ViewById
    RelativeLayout ll_act_clear_title;
    @ViewById
    TuyaMainBottomBar tuyamainbottombar;
    @ViewById
    TextView tv_robotName, tv_act_clear_state, tv_act_clear_clean_area, tv_act_clear_cleanTime, tv_act_clear_elec, tv_errorHint;
    @ViewById
    Button btn_act_clear_back_clear;

    /**
     * These three fields are built in tuyaTransfer and released in onStop. They stay null until
     * the first history fetch ends, which is why onStop checks singleTransfer before using it.
     */
    private ITuyaTransferCallback iTuyaTransferCallback;
    private ITuyaSingleTransfer singleTransfer;
    private ITuyaDataCallback<TransferDataBean> callback;
    private boolean deleteApiDev;

    /**
     * The API name and version used by getMediaDetail to page through the device's latest stored
     * data.
     */
    private static final String VERSIONS = "2.0";
    private static final String LATEST = "tuya.m.device.media.latest";

    /**
     * Passed unchanged to the settings screen as the is_shared extra.
     */
    boolean isShared;

    // 涂鸦屏设备号
    String devId;
    /**
     * The last volume from the schema entry at index 11, handed to the settings screen.
     */
    private int vol;

    private int[] smartR = {R.mipmap.tuya_stop, R.mipmap.tuya_smart};
    private int[] wallfollowR = {R.mipmap.tuya_clenr, R.mipmap.tuya_wallfollow};
    private int[] mopR = {R.mipmap.tuya_tuodi, R.mipmap.tuya_mop};
    private int[] chargegoR = {R.mipmap.tuya_chongdian, R.mipmap.tuya_chargego};


    /*------------------ 地图 ---------------------*/

    private static final String SUCK_STRONG = "strong";
    private static final String SUCK_ECO = "ECO";
    private static final String SUCK_NORMAL = "normal";

    private String suckMode;
    private String[] stringArray;
    private List<SchemaBean> schemaBeanList;
    private int width;  //图片宽
    private int height; //图片高
    private int zoomFactor; //每个地图像素对应的屏幕像素
    /**
     * The side of the map grid in cells. zoomFactor is the drawn square's side divided by this
     * value, so one cell becomes zoomFactor by zoomFactor screen pixels.
     */
    private int mapHeight = 256;
    /**
     * Multiplies the half-size of each barrier block. At 1.0 a barrier block is exactly the size
     * of a cleaned cell.
     */
    private double barrierFold = 1.0;

    /**
     * Three-channel colours for the CV_8UC3 map image: background, cleaned cells, barriers, robot
     * marker and robot path.
     */
    private final Scalar lineColor = new Scalar(0, 127, 197);
    private final Scalar mapbjColor = new Scalar(0, 127, 197);
    private final Scalar barrierColor = new Scalar(245, 144, 30);
    private final Scalar roborColor = new Scalar(231, 28, 31);
    private final Scalar linewhiteColor = new Scalar(255, 255, 255);


    private List<int[]> pointsAll = new ArrayList<>(); // 地图的清扫点
    private List<int[]> barrierPointsAll = new ArrayList<>(); // 地图的阻碍点
    private List<int[]> robotPointsAll = new ArrayList<>(); // 地图的真实活动点
    private int[] robotxy = new int[2]; // 地图的当前点
    /**
     * Paging cursor returned by the history service. It is kept across resumes, so a later fetch
     * continues from the last cursor instead of starting again, and it is empty before the first
     * page.
     */
    private String startRow = "";
    private boolean isStopped; // 界面是否已停止
    /**
     * A copy of the blank background, taken before any point is painted.
     */
    private Mat currentMat;
    /**
     * 0 draws the robot path as a polyline with a marker at its end, and 1 draws only a marker at
     * the latest robot point. tv_cutMap switches between the two.
     */
    private int drawType = 0;
    /**
     * 0 means no live frame has been seen yet.
     */
    private int saveMapId; //当前地图的ID

    /**
     * Zoom levels that photoViewAnimatorSet picks from by the number of cleaned points: fewer
     * points give a larger zoom.
     */
    private float ScaleX_1 = 1.0f;
    private float ScaleX_2 = 1.5f;
    private float ScaleX_3 = 2.0f;
    private float ScaleX_4 = 2.5f;
    private float ScaleX_5 = 3f;


    /**
     * Marks OpenCV as ready on SUCCESS. Any other status goes to BaseLoaderCallback's default
     * handling.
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
    private boolean isOpenCVInit; // 是否已经初始化openCV完成
    private boolean openOrOff;
    /**
     * Set by setEquipment_state and passed to the manual control screen when it is opened.
     */
    private boolean isWordStute;        //是否在工作中
    /**
     * The last work state string. It is applied again when a power-on value arrives. It starts
     * empty, and setEquipment_state leaves the screen unchanged for an empty value.
     */
    private String equipment_state = "";


    @AfterViews
    void inivView() {
        // reultSchema compares incoming keys with entries 0 to 16 of this array by position, so
        // the order of the resource decides which branch handles each data point.
        stringArray = getResources().getStringArray(R.array.schema);

        setMarginForRelativeLayout(ll_act_clear_title);

        // Registered here and unregistered only in onDestroy, so events are still delivered while
        // the screen is stopped.
        EventBusUtils.register(this);
        tuyamainbottombar.initBottomBar(true);
        //Main界面事件
        tuyamainbottombar.SendCommand(new TuyaMainBottomBar.SendCommandCallBack() {
            @Override
            public void onCommand(String dp, Object o) {

                tuyaLogger.error("发送指令 成功 dp = {}, Object = {}", dp, o);
                sendCommand(dp, o); //底部工具栏的控制

                // Only string values update the bar image here, and they pass true. Status updates
                // in reultSchema pass false for the same call.
                if (o instanceof String) {
                    tuyamainbottombar.notifyDataSetChangedImager((String) o, true);
                }
            }

            @Override
            public void manual() {
                // Opens manual control and tells it whether the robot is currently working.
                TuyaControlModeActivity_.intent(TuyaMainActivity.this).extra("isWordStute", isWordStute).start();
            }
        });
        // The presenter's answers come back through reultRobotInfo, reultSchema and
        // reultSchemaList.
        presenter.getTuyaDevice(devId);

        // post defers this until after layout, so the view reports its real size instead of 0.
        photo_view.post(() -> {

            width = photo_view.getWidth();
            height = photo_view.getHeight();

            Log.d(TAG, "inivView: Width = " + width);
            Log.d(TAG, "inivView: Height = " + height);

            // The map is square and uses the shorter side. For a 1080 by 1500 view, width becomes
            // 1080 and zoomFactor is 1080 / 256 = 4 under integer division. A shorter side under
            // 256 pixels gives a zoomFactor of 0.
            width = width >= height ? height : width;
            zoomFactor = width / mapHeight;

        });
    }

    private void photoViewAnimatorSet() {
        ObjectAnimator anim;
        ObjectAnimator anim2;
        // Picks the zoom from the count of cleaned points. For example, 450 points fall in the 300
        // to 599 band and give 2.5, while 1000 or more give 1.0.
        if (pointsAll.size() < 300) {
            // The start and end values are equal, so the animation sets the scale at once rather
            // than tweening it.
            anim = ObjectAnimator.ofFloat(photo_view, "scaleX", ScaleX_5, ScaleX_5);
            anim2 = ObjectAnimator.ofFloat(photo_view, "scaleY", ScaleX_5, ScaleX_5);

        } else if (pointsAll.size() >= 300 && pointsAll.size() < 600) {
            anim = ObjectAnimator.ofFloat(photo_view, "scaleX", ScaleX_4, ScaleX_4);
            anim2 = ObjectAnimator.ofFloat(photo_view, "scaleY", ScaleX_4, ScaleX_4);

        } else if (pointsAll.size() >= 600 && pointsAll.size() < 900) {
            anim = ObjectAnimator.ofFloat(photo_view, "scaleX", ScaleX_3, ScaleX_3);
            anim2 = ObjectAnimator.ofFloat(photo_view, "scaleY", ScaleX_3, ScaleX_3);

        } else if (pointsAll.size() >= 900 && pointsAll.size() < 1000) {
            anim = ObjectAnimator.ofFloat(photo_view, "scaleX", ScaleX_2, ScaleX_2);
            anim2 = ObjectAnimator.ofFloat(photo_view, "scaleY", ScaleX_2, ScaleX_2);

        } else {
            anim = ObjectAnimator.ofFloat(photo_view, "scaleX", ScaleX_1, ScaleX_1);
            anim2 = ObjectAnimator.ofFloat(photo_view, "scaleY", ScaleX_1, ScaleX_1);
        }
        AnimatorSet animSet = new AnimatorSet();   //实例化AnimatorSet
        animSet.play(anim).with(anim2);           //两个动画同时开始
        animSet.start();
    }

    @Click
    void btn_act_clear_back_clear() {
        finish();
    }

    @Click
    void img_setting() {
        TuyaSettingActivity_.intent(this).extra("sn", devId).extra("vol", vol).extra("commonType", "811_Common").extra("is_shared",isShared).start();
    }

    @Click
    void tv_cutMap() {
        // Switches between path mode (0) and marker-only mode (1) and redraws from the stored
        // points.
        drawType = drawType == 0 ? 1 : 0;
        drawMap(drawType);
    }


    //查询设备最近历史数据，此处多个数据组合
    private void getMediaDetail() {

        // Requests one page of up to 500 entries starting at the saved cursor. The success
        // callback calls this method again while more pages remain.
        Map<String, Object> map = new HashMap<>();
        map.put("devId", devId);
        map.put("start", startRow);
        map.put("size", 500);

        TuyaUtils.requestWithApiName(LATEST, VERSIONS, map, TuyaLatest.class, new ITuyaDataCallback<TuyaLatest>() {
            @Override
            public void onSuccess(TuyaLatest s) {


                // An empty cursor leaves the previous one in place, so the next request does not
                // restart from the beginning.
                if (!isStringEmpty(s.getStartRow())) {
                    startRow = s.getStartRow();
                }

                if (!isListEmpty(s.getDataList())) {
                    for (String st : s.getDataList()) {
                        // Each entry is a hex string. Its bytes are written out as comma-separated
                        // unsigned decimals and then split back, so bytes 10, 20, 2 become the
                        // strings "10", "20", "2".
                        byte[] data = HexString2Bytes(st);//将16进制的字符串转化为byte数组
                        StringBuilder builder = new StringBuilder();
                        for (byte b : data) {
                            if (builder.length() > 0) {
                                builder.append(",");
                            }
                            // Masking turns a signed byte into the range 0 to 255. For example,
                            // the byte -1 becomes 255.
                            int unsignedValue = b & 0xFF;//转为无符号数
                            builder.append(unsignedValue);
                        }
                        tuyaLogger.debug("getMediaDetail ：onSuccess = {}", s.getDataList());
                        tuyaLogger.debug("getMediaDetail ：byte[] data  = {}", data);
                        tuyaLogger.debug("getMediaDetail ：builder = {}", builder);


                        String[] builders = builder.toString().split(",");
                        // Reads values in triples of (y, x, type). A trailing group shorter than
                        // three values is dropped by the check below.
                        for (int i = 0; i < builders.length; i++) {
                            if (i + 3 > builders.length) {
                                break;
                            } else {
                                // The first value of a triple is stored as y and the second as x.
                                // So 10, 20, 2 adds the point x = 20, y = 10 to the cleaned list.
                                // Triples with a type other than 0, 1 or 2 are skipped but still
                                // use up three values.
                                if (Integer.parseInt(builders[i + 2]) == 2) { //走过的点

                                    int[] xy = new int[2];
                                    xy[0] = Integer.valueOf(builders[i + 1]);
                                    xy[1] = Integer.valueOf(builders[i]);

                                    pointsAll.add(xy);

                                } else if (Integer.parseInt(builders[i + 2]) == 1) { // 墙壁

                                    int[] xy = new int[2];
                                    xy[0] = Integer.valueOf(builders[i + 1]);
                                    xy[1] = Integer.valueOf(builders[i]);
                                    barrierPointsAll.add(xy);

                                } else if (Integer.parseInt(builders[i + 2]) == 0) { // 扫地机的当前点

                                    int[] xy = new int[2];
                                    xy[0] = Integer.valueOf(builders[i + 1]);
                                    xy[1] = Integer.valueOf(builders[i]);

                                    robotPointsAll.add(xy);

                                }
                                // Together with the loop's own i++, this moves i forward by three
                                // to the next triple.
                                i += 2;
                            }
                        }
                    }
                }

                // Pages are fetched one after another through this callback until hasNext is
                // false. Only then, or after a failed page, is the live channel opened and the map
                // drawn. Points from every page add to the same lists. Once the screen has stopped,
                // the next resume continues instead.
                if (isStopped) {
                    return;
                }
                if (s.isHasNext()) {
                    getMediaDetail();
                } else {
                    tuyaTransfer();  //获取地图
                    drawMap(drawType);
                }
            }

            @Override
            public void onError(String s, String s1) {
                tuyaLogger.debug("getMediaDetail ：onError {}", s1);
                if (isStopped) {
                    return;
                }
                tuyaTransfer();  //获取地图
                drawMap(drawType);
            }
        });

    }

    /**
     * Draws the map again from scratch on each call. It starts with a width-by-width background,
     * paints a square block for each barrier and then each cleaned point, adds the robot path or
     * marker, and converts the result to a bitmap for the view.
     */
    private void drawMap(int type) {
        // 背景图
        Mat mat = new Mat(width, width, CvType.CV_8UC3, mapbjColor);

        // The copy is taken before any painting, so currentMat keeps only the background.
        currentMat = new Mat(mat.width(), mat.height(), mat.type());
        mat.copyTo(currentMat);

        //绘制阻碍点
        Iterator<int[]> iterator2 = barrierPointsAll.iterator();

        tuyaLogger.debug("获取地图阻碍点个数  获取地图阻碍点个数 = {}", barrierPointsAll.size());
        while (iterator2.hasNext()) {

            int[] xy = iterator2.next();
            int x = xy[0];
            int y = xy[1];

            double left;
            double right;
            double bottm;
            double top;

            // A negative x is drawn as a strip from the left edge, 0 to zoomFactor, instead of at
            // a computed position.
            if (x < 0) {
                right = zoomFactor * barrierFold;
                left = 0;
            } else { //(x > 0 || x = 0)
                // In this branch x is at least 0, so only x = 0 reaches here. That block starts at
                // the left edge.
                if (x <= 0 && x <= 1) {
                    left = x;
                    right = zoomFactor * barrierFold;
                } else {
                    // Centres a block of width 2 × zoomFactor × barrierFold on x × zoomFactor.
                    // With zoomFactor 4 and x = 10, it spans 36 to 44.
                    left = (x * zoomFactor) - (zoomFactor * barrierFold);
                    right = (x * zoomFactor) + (zoomFactor * barrierFold);
                }

            }

            if (y < 0) {
                bottm = zoomFactor * barrierFold;
                top = 0;
            } else { //(y > 0 || y = 0)
                if (y <= 0 && y <= 1) {
                    top = y;
                    bottm = zoomFactor * barrierFold;
                } else {
                    // Here top gets the larger y. An OpenCV Rect built from two Points uses their
                    // minimum and maximum, so y = 20 with zoomFactor 4 still gives rows 76 to 84.
                    top = (y * zoomFactor) + (zoomFactor * barrierFold);
                    bottm = (y * zoomFactor) - (zoomFactor * barrierFold);
                }

            }

            try {
                Point leftTop = new Point(left, top);
                Point rightBottom = new Point(right, bottm);

                // The sub-Mat shares pixels with mat, so setTo paints straight into the map. A
                // block that reaches outside the square throws, and the empty catch skips that
                // point.
                Mat newMat = new Mat(mat, new Rect(leftTop, rightBottom));

                newMat.setTo(barrierColor);

            } catch (Exception e) {
            }

        }


        //绘制线  黄色线（已走过的线）
        Iterator<int[]> iterator = pointsAll.iterator();
        tuyaLogger.debug("获取地图清扫点个数  pointsAll = {}", pointsAll.size());
        // Cleaned cells use the same block geometry as barriers, but without barrierFold, so each
        // one is 2 × zoomFactor wide.
        while (iterator.hasNext()) {

            int[] xy = iterator.next();
            int x = xy[0];
            int y = xy[1];

            double left;
            double right;
            double bottm;
            double top;

            if (x < 0) {
                right = zoomFactor;
                left = 0;
            } else { //(x > 0 || x = 0)
                if (x <= 0 && x <= 1) {
                    left = x;
                    right = zoomFactor;
                } else {
                    left = (x * zoomFactor) - (zoomFactor);
                    right = (x * zoomFactor) + (zoomFactor);
                }

            }

            if (y < 0) {
                bottm = zoomFactor;
                top = 0;
            } else { //(y > 0 || y = 0)
                if (y <= 0 && y <= 1) {
                    top = y;
                    bottm = zoomFactor;
                } else {
                    top = (y * zoomFactor) + (zoomFactor);
                    bottm = (y * zoomFactor) - (zoomFactor);
                }

            }

            try {
                Point leftTop = new Point(left, top);
                Point rightBottom = new Point(right, bottm);

                tuyaLogger.debug("获取地图 0，2 对应的点， leftTop = {}, rightBottom = {}", leftTop, rightBottom);

                Mat newMat = new Mat(mat, new Rect(leftTop, rightBottom));

                newMat.setTo(lineColor);

            } catch (Exception e) {
            }

        }

        // 获取机器人地图
        drawLineOrCircle(type, mat);

        // 绘制图片到imgView上
        Bitmap bmp = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
        // matToBitmap needs the bitmap to have the same size as the Mat. If the conversion fails,
        // the bitmap is still shown, without the map drawn on it.
        if (mat.dims() == 2 && mat.cols() > 0 && bmp.getWidth() == mat.cols() && mat.rows() > 0 && bmp.getHeight() == mat.rows()) {
            try {
                org.opencv.android.Utils.matToBitmap(mat, bmp);
            } catch (Exception e) {
                Log.d(TAG, e.getMessage(), e);
            }
        }

        // setPhoto_view switches to the UI thread, so drawMap can be called from SDK callbacks.
        setPhoto_view(bmp);

    }

    /**
     * Draws the robot on top of the cleaned cells and barriers. Type 1 draws a single marker at
     * the latest robot point. Any other type draws a polyline through every robot point in order,
     * then a marker at the last one.
     */
    private void drawLineOrCircle(int type, Mat mat) {
        if (1 == type) {
            if (robotPointsAll.size() > 0) {
                int[] xy = robotPointsAll.get(robotPointsAll.size() - 1);
                // This mode uses absolute coordinates, so a negative coordinate is drawn on the
                // positive side.
                int leftTopX = Math.abs(xy[0]);
                int leftTopY = Math.abs(xy[1]);
                Point center = new Point(leftTopX * zoomFactor, leftTopY * zoomFactor);
                int zoomf = zoomFactor;

                // With zoomFactor 4 the marker has a radius of 2 and a stroke of 2 pixels.
                Imgproc.circle(mat, center, zoomf / 2, roborColor, zoomf / 2);

            }
        } else {
            // One open contour holding every robot point in the order received, so the line
            // follows the robot's route.
            List<MatOfPoint> contours = new ArrayList<>();
            MatOfPoint matOfPoint = new MatOfPoint();
            List<Point> points = new ArrayList<>();

            tuyaLogger.debug("获取地图当前点个数  robotPointsAll  = {}", robotPointsAll.size());
            for (int i = 0; i < robotPointsAll.size(); i++) {

                int[] xy = robotPointsAll.get(i);
                int x = xy[0];
                int y = xy[1];

                // Points are mapped by absolute value to cell × zoomFactor. For example, (-3, 7)
                // with zoomFactor 4 becomes (12, 28).
                int circleX = Math.abs(x);
                int circleY = Math.abs(y);
                circleX = circleX * zoomFactor;
                circleY = circleY * zoomFactor;

                tuyaLogger.debug("获取地图当前点个数  circleX  = {} ,circleY= {} ", (double) circleX, (double) circleY);

                Point point = new Point(circleX, circleY);
                points.add(point);
            }

            matOfPoint.fromList(points);
            contours.add(matOfPoint);
            try {
                // false keeps the path open, so the last point is not joined back to the first. A
                // drawing failure is logged and the marker is still attempted.
                Imgproc.polylines(mat, contours, false, linewhiteColor, 1);
            } catch (Exception e) {
                tuyaLogger.error("绘制  路径出错啦 ----------");
            }

            //扫地机
            if (robotPointsAll.size() > 0) {

                int[] xy = robotPointsAll.get(robotPointsAll.size() - 1);
                int leftTopX = xy[0];
                int leftTopY = xy[1];
                // This marker uses the raw signed coordinates, unlike the absolute values used in
                // marker-only mode.
                Point center = new Point(leftTopX * zoomFactor, leftTopY * zoomFactor);
                int zoomf = 0;
                try {
                    // For zoomFactor 4 the radius and stroke are both (int) 3.2 = 3 pixels.
                    zoomf = (int) (zoomFactor * 0.8);
                    Imgproc.circle(mat, center, zoomf, roborColor, zoomf);
                } catch (Exception e) {
                    tuyaLogger.error("绘制 扫地机出错啦 ----------");
                }

            }
        }
    }

    private void setPhoto_view(Bitmap bmp) {
        if (bmp != null) {
            // Setting the image and starting the zoom animation both touch views, so they run on
            // the UI thread.
            runOnUiThread(() -> {
                int bmpWidth = bmp.getWidth();
                int bmpHeight = bmp.getHeight();

                tuyaLogger.debug("图片宽度 高度  width  = {} ,height= {} ", bmpWidth, bmpHeight);

                photo_view.setImageBitmap(bmp);
                photoViewAnimatorSet();//生成动画  地图自动放大缩小
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the bundled library loads, the callback is invoked directly with SUCCESS. Otherwise
        // OpenCV Manager loads the library and calls back later.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }

        // Cleared before the fetch so the paging chain is not stopped at its first page.
        isStopped = false;
        // New points are added to the lists kept from earlier passes, because no list is emptied
        // here.
        getMediaDetail();

    }

    /**
     * 监听 地图数据
     */
    private void tuyaTransfer() {

        // Parses each live frame. Bytes 0 and 1 hold the map id, and point triples start at byte
        // 13. The map is redrawn after every frame.
        callback = new ITuyaDataCallback<TransferDataBean>() {
            @Override
            public void onSuccess(TransferDataBean transferDataBean) {

                byte[] data = transferDataBean.getData();
                StringBuilder builder = new StringBuilder();
                for (byte b : data) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    int unsignedValue = b & 0xFF;//转为无符号数
                    builder.append(unsignedValue);
                }

                tuyaLogger.debug("get map parse data >>>> {}", builder);

                String[] builders = builder.toString().split(",");

                // A frame needs at least three values. An empty frame gives one empty string after
                // the split and is skipped.
                if (builders.length > 2) {

                    int highmapId = Integer.valueOf(builders[0]); //地图id  区分地图位置
                    int lowmapId = Integer.valueOf(builders[1]);
                    // The two id bytes form a 16-bit value. For example, 1 and 5 give 1 × 256 + 5
                    // = 261.
                    int mapId = highmapId * 256 + lowmapId;
                    tuyaLogger.debug("map ID >>>>>>> resulct = {}", mapId);

                    // When the id changes, all three point lists are emptied so points from the
                    // previous map are not drawn with the new one. saveMapId starts at 0, and the
                    // first frame only records its id, so the points loaded from history are kept.
                    if (saveMapId == 0) {
                        saveMapId = mapId;
                    }
                    if (mapId != saveMapId) {
                        saveMapId = mapId;
                        //刷新界面
                        pointsAll.clear();
                        barrierPointsAll.clear();
                        robotPointsAll.clear();
                        tuyaLogger.debug("map ID  change >>>>>> currentMapId = {}", saveMapId);
                    }

                    // Bytes 2 to 12 are not read. Triples use the same (y, x, type) layout and
                    // step of three as the history parser.
                    for (int i = 13; i < builders.length; i++) {
                        if (i + 3 > builders.length) {
                            break;
                        } else {
                            if (Integer.parseInt(builders[i + 2]) == 2) { //走过的点

                                int[] xy = new int[2];
                                xy[0] = Integer.valueOf(builders[i + 1]);
                                xy[1] = Integer.valueOf(builders[i]);
                                pointsAll.add(xy);

                            } else if (Integer.parseInt(builders[i + 2]) == 1) { // 墙壁

                                int[] xy = new int[2];
                                xy[0] = Integer.valueOf(builders[i + 1]);
                                xy[1] = Integer.valueOf(builders[i]);
                                barrierPointsAll.add(xy);

                            } else if (Integer.parseInt(builders[i + 2]) == 0) { // 扫地机的当前点
                                int[] xy = new int[2];
                                xy[0] = Integer.valueOf(builders[i + 1]);
                                xy[1] = Integer.valueOf(builders[i]);
                                robotPointsAll.add(xy);
                            }
                            i += 2;
                        }
                    }
                    drawMap(drawType);
                }
            }

            @Override
            public void onError(String s, String s1) {

                tuyaLogger.error("获取地图出错了 s = {}, s1 = {}", s, s1);
            }
        };

        // Connects first and registers the connection callback afterwards. Subscribing and
        // attaching the data listener wait for onConnectSuccess.
        singleTransfer = TuyaHomeSdk.getTransferInstance();

        singleTransfer.startConnect();
        iTuyaTransferCallback = new ITuyaTransferCallback() {
            @Override
            public void onConnectSuccess() {
                tuyaLogger.error("获取地图 连接成功");
                // The device is subscribed only after the connection succeeds, and frames then go
                // to the data callback built above.
                singleTransfer.subscribeDevice(devId);
                singleTransfer.registerTransferDataListener(callback);
                tuyaLogger.error("获取地图 订阅成功");
            }

            @Override
            public void onConnectError(String s, String s1) {

                tuyaLogger.error("获取地图 连接失败 s = {}, s1 = {}", s, s1);

            }
        };
        singleTransfer.registerTransferCallback(iTuyaTransferCallback);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The next history page callback sees this flag and stops the paging chain.
        isStopped = true;
        // singleTransfer is set only once tuyaTransfer has run, which happens after the last
        // history page or a failed page.
        if (singleTransfer != null) {
            // Undoes tuyaTransfer's setup: both listeners, the device subscription, then the
            // connection.
            singleTransfer.unRegisterTransferCallback(iTuyaTransferCallback);
            singleTransfer.unRegisterTransferDataListener(callback);
            singleTransfer.unSubscribeDevice(devId);
            singleTransfer.stopConnect();
        }

        Log.d(TAG, "ll_manual3: 停止成功；");
    }

    /**
     * 发送指令
     *
     * @param dp
     * @param value
     */
    private void sendCommand(String dp, Object value) {

        // Every command, from the bottom bar or from EventBus, goes through here as a single-key
        // JSON object.
        String commandParam = getCommandStr(dp, value);

        Log.i(TAG, "commandParam 发送指令  >>>> " + commandParam);

        tuyaLogger.debug("发送指令 转换后的值 commandParam = {}", commandParam);

        presenter.sendCommand(commandParam);

    }

    /**
     * 将参数转为json  string
     *
     * @param dp
     * @param value
     * @return
     */
    private String getCommandStr(String dp, Object value) {

        // The result is a one-entry map serialised by fastjson. For example, dp "43" with value 70
        // becomes {"43":70}.
        Map<String, Object> param = new HashMap<>();
        param.put(dp, value);
        return JSON.toJSONString(param);

    }

    @Override
    protected TuyaMainPresenter createPresenter() {

        // Token and account are read from stored preferences each time the presenter is created.
        String token = sharedPreferences.token().get();
        String account = sharedPreferences.username().get();
        return new TuyaMainPresenter(token, account, this, this);
    }

    @Override
    public void reultSchemaList(List<SchemaBean> schemaBeanList) {

        this.schemaBeanList = schemaBeanList;
    }

    @Override
    public void reultRobotInfo(DeviceBean deviceBean) {
        if (deviceBean != null) {
            if (!isStringEmpty(deviceBean.getName())) {
                tv_robotName.setText(deviceBean.getName());
            }
        }
    }

    @Override
    public void reultSchema(Map<String, Object> result) {

        // A null result is ignored. Otherwise each key is matched against the schema array by
        // position, and a key that matches no entry does nothing.
        if (result == null) {
            return;
        }
        Log.i(TAG, "resultSchema  >>>>> " + JSON.toJSONString(result));

        for (String key : result.keySet()) {

            if (stringArray[0].equals(key)) {  // 开关机

                // The value is unboxed as a boolean, so this data point must arrive as a Boolean.
                boolean b = (boolean) result.get(key);
                if (!b) {
                    tv_act_clear_state.setText(getResources().getString(R.string.pc_sleep_state));//待机中
                } else {
                    // Power-on shows the last known work state again instead of the sleep text.
                    setEquipment_state(equipment_state);
                }
                tuyamainbottombar.notifyDataSetChangedPower(b);

            } else if (stringArray[1].equals(key)) { //dp11 故障提示
                Object o = result.get(key);
                if (o != null) {
                    // A non-null value is decoded as a bit field by showErrorHint.
                    int erroroint = (int) result.get(key);
                    showErrorHint(erroroint);
                }
            } else if (stringArray[2].equals(key)) {
                String s = (String) result.get(key);
            } else if (stringArray[3].equals(key)) {
                String s = (String) result.get(key);
            } else if (stringArray[4].equals(key)) {// 吸力等级
                String s = (String) result.get(key);
                tuyamainbottombar.notifyDataSetChangedSuck(s);

            } else if (stringArray[5].equals(key)) {// 回充状态
                // Only a false value is forwarded to the bar. A true value changes nothing here.
                boolean b = (boolean) result.get(key);
                if (!b) {
                    tuyamainbottombar.notifyDataSetChangedPowerGo(b);
                }
            } else if (stringArray[6].equals(key)) {// 工作状态
                String s = (String) result.get(key);
                // The state is stored so it can be shown again when a later power-on arrives.
                equipment_state = s;
                tuyamainbottombar.notifyDataSetChangedImager(s, false);
                setEquipment_state(equipment_state);
            } else if (stringArray[7].equals(key)) {// 电量
                Integer s = (Integer) result.get(key);
                if (s != null) {
                    tv_act_clear_elec.setText(s.toString());
                }
            } else if (stringArray[8].equals(key)) {
                String s = (String) result.get(key);
            } else if (stringArray[9].equals(key)) {// 当前清扫面积
                Integer s = (Integer) result.get(key);
                if (s != null) {
                    tv_act_clear_clean_area.setText(s.toString());
                }
            } else if (stringArray[10].equals(key)) {// 当前清扫时间
                Integer s = (Integer) result.get(key);
                if (s != null) {
                    tv_act_clear_cleanTime.setText(s.toString());
                }
            } else if (stringArray[11].equals(key)) {// 音量设置
                // The value is unboxed straight into an int.
                vol = (Integer) result.get(key);
            } else if (stringArray[12].equals(key)) {
                String s = (String) result.get(key);
            } else if (stringArray[13].equals(key)) {
                String s = (String) result.get(key);
            } else if (stringArray[14].equals(key)) {
                String s = (String) result.get(key);
            } else if (stringArray[15].equals(key)) {
                String s = (String) result.get(key);
            } else if (stringArray[16].equals(key)) {
                String s = (String) result.get(key);
            }
        }

    }

    @Override
    public void removeDeviceSucceed() {

        // The screen closes whether the device removal succeeds or fails.
        finish();

    }

    @Override
    public void removeDeviceFailure() {

        finish();

    }

    @Override
    public void getDataFail(String result) {
    }

    private List<Integer> errorCOde = new ArrayList<>();

    /**
     * 显示故障信息
     *
     * @param erroroint
     */
    private void showErrorHint(int erroroint) {
        // The list is cleared so codes from an earlier value do not carry over.
        errorCOde.clear();
        // Each set bit becomes a 1-based position counted from the lowest bit. For 5, the string
        // is "101", which gives positions 3 and then 1. A value of 0 gives "0" and no set bits.
        String s = Integer.toBinaryString(erroroint);
        char[] chars = s.toCharArray();
        boolean isError = false;
        bindingLogger.debug("Dp 11 返回的异常信息 ，chars = {} ", (Object) chars);
        for (int i = 0; i < chars.length; i++) {

            if ("1".toCharArray()[0] == chars[i]) {
                // A character at index i of an n-character string stands for bit position n − i.
                int a = chars.length - i;
                errorCOde.add(a);
                bindingLogger.debug("Dp 11 返回的异常信息 ，a = {} ", a);
                isError = true;
            }
        }
        // With no set bit, code 0 is added so the hint is hidden.
        if (!isError) {
            errorCOde.add(0);
        }

        StringBuffer errorReson = new StringBuffer();

        // Messages pile up in errorReson, and each case shows the text so far. After the loop the
        // hint lists every fault, highest bit first. For 5 that means the left wheel line, then
        // the side brush line. Positions above 8 use the undefined-fault text.
        for (Integer integer : errorCOde) {
            bindingLogger.debug("Dp 11 返回的异常信息 ，integer = {} ", integer);
            switch (integer) {
                case 1:
                    errorReson.append(getString(R.string.pc_side_brush_error) + "\n"); //边刷故障
                    showError(true, errorReson.toString());
                    break;
                case 2:
                    errorReson.append(getString(R.string.pc_roller_brush_error) + "\n"); //滚刷故障
                    showError(true, errorReson.toString());
                    break;
                case 3:
                    errorReson.append(getString(R.string.pc_left_wheel_error) + "\n"); //左轮故障
                    showError(true, errorReson.toString());
                    break;
                case 4:
                    errorReson.append(getString(R.string.pc_right_wheel_error) + "\n"); //右轮故障
                    showError(true, errorReson.toString());
                    break;
                case 5:
                    errorReson.append(getString(R.string.pc_dust_bin_not_install) + "\n"); //尘盒未安装或未到位
                    showError(true, errorReson.toString());
                    break;
                case 6:
                    errorReson.append(getString(R.string.pc_device_off_the_ground) + "\n"); //设备浮空
                    showError(true, errorReson.toString());
                    break;
                case 7:
                    errorReson.append(getString(R.string.pc_sensor_error) + "\n"); //传感器故障
                    showError(true, errorReson.toString());
                    break;
                case 8:
                    errorReson.append(getString(R.string.pc_water_tank_not_install) + "\n"); //水箱未按装
                    showError(true, errorReson.toString());
                    break;

                case 0:
                    showError(false, ""); //无故障
                    break;
                default:
                    errorReson.append(getString(R.string.pc_undefine_error) + "\n"); //未定义故障
                    showError(true, errorReson.toString());
                    break;

            }

        }


    }

    /**
     * Shows the given text, or hides the hint completely so it takes no layout space.
     */
    private void showError(boolean isShow, String reson) {
        if (isShow) {
            tv_errorHint.setVisibility(View.VISIBLE);
            tv_errorHint.setText(reson);
        } else {
            tv_errorHint.setVisibility(View.GONE);
        }

    }


    /**
     * Maps a work-state code to the status text and the working flag. It also posts event 1034
     * with that flag. Codes 0, 5 and 8 count as not working, codes 1, 2, 3, 4 and 6 count as
     * working, and any other value leaves everything unchanged.
     */
    private void setEquipment_state(String EquipmentState) {
        Log.d(TAG, "Equipment_state === " + EquipmentState);
        // 0:待机  1：随扫 2：托地  3：沿边 4：回充 5： 充电 6：区域清扫 8:设备充电
        switch (EquipmentState) {
            case "0":
                Log.d(TAG, "Equipment_state === 待机   " + EquipmentState);
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false); //手动控制不可用
                tv_act_clear_state.setText(getResources().getString(R.string.pc_waiting));//待机中
                break;
            case "1":
                Log.d(TAG, "Equipment_state === 全局清扫  " + EquipmentState);
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true); //手动控制可用
                tv_act_clear_state.setText(getResources().getString(R.string.pc_auto_clean));//全局清扫
                break;
            case "2":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true); //手动控制可用
                tv_act_clear_state.setText(getResources().getString(R.string.pc_mopping));//托地
                break;
            case "3":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true); //手动控制可用
                tv_act_clear_state.setText(getResources().getString(R.string.pc_edge_cleaning));//沿边清扫
                break;
            case "4":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true); //手动控制可用
                tv_act_clear_state.setText(getResources().getString(R.string.pc_recharging));//回充中
                break;
            case "5":
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false); //手动控制不可用
                tv_act_clear_state.setText(getResources().getString(R.string.pc_charging));//充电中
                break;
            case "6":
                isWordStute = true;
                EventBusUtils.sendEventMsg(1034, true); //手动控制可用
                tv_act_clear_state.setText(R.string.pc_area_clean);//区域清扫
                break;
            case "8":
                isWordStute = false;
                EventBusUtils.sendEventMsg(1034, false); //手动控制不可用
                tv_act_clear_state.setText(getResources().getString(R.string.charge));//充电中
                break;

            default:
                break;
        }
    }

    /**
     * Returns the index of the first entry equal to s, or -1 when no entry matches.
     */
    private int getSchema(String[] stringArray, String s) {
        int code = -1;

        for (int i = 0; i < stringArray.length; i++) {
            if (s.equals(stringArray[i])) {
                code = i;
                break;
            }
        }

        return code;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Releases the presenter's device-list listener and the EventBus registration made in
        // inivView.
        presenter.unRegisterTuyaListChangedListener();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {

        // Tags 1003 and 1031 forward the event's payload as the value of dp 26 and dp 25.
        if (eventMessage.getTag() == 1003) { //发送指令
            sendCommand("26", eventMessage.getModle());
        }
        if (eventMessage.getTag() == 1031) { //发送指令
            sendCommand("25", eventMessage.getModle());
        }

        if (eventMessage.getTag() == 1028) { //修改主界面名字
            tv_robotName.setText((String) eventMessage.getModle());

        }
        // Reloads the devices of the currently stored home through the presenter.
        if (eventMessage.getTag() == 1039) { //刷新家庭
            Long homeId = sharedPreferences.currentHomeId().get();
            presenter.queryDev(homeId);
        }
        if (eventMessage.getTag() == 1038) { //发送指令
            // The payload is scaled by 10 and clamped to 0..99. For example, 7 becomes 70, and 10
            // becomes 100, which is cut to 99.
            int volume = (int) eventMessage.getModle() * 10;
            if (volume > 99) {
                volume = 99;
            }
            if (volume < 0) {
                volume = 0;
            }
            sendCommand("43", volume);
        }
        if (eventMessage.getTag() == 1052 ||
                eventMessage.getTag() == 1053 ||
                eventMessage.getTag() == 1051 ||
                eventMessage.getTag() == 1056) {
            // These tags close the screen only when the payload matches this device's id, ignoring
            // case. Events for other devices are ignored.
            if (!StringUtils.equalsIgnoreCase((String) eventMessage.getModle(), devId)) {
                return;
            }
            finish();
        }

    }

}
