/*
 * Lets the user drop a marker icon on an enlarged map image and sends a rectangular cleaning area
 * around it to the robot. The map pixels come from drawMapAction's current Mat. setupView first
 * draws the marker near the top-right corner without recording a position. Each touch-down redraws
 * the marker at the touched spot and records its centre point. Saving turns that point into four
 * corner coordinates in robot units through pointX and pointY and hands them to the presenter,
 * which answers through appointCleanSucceessd or appointCleanFailure. The subclass fills the
 * fields and views before setupView runs.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.Corner;
import com.norvato.robot.presenter.AppointPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.AppointView;
import com.kongzue.dialog.v2.DialogSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;

public class M7AppointPointActivity extends MvpActivity<AppointPresenter> implements AppointView {


    PinchImageView photoView;
    Titlebar titlebar;
    Integer mapId;
    String sn;
    /**
     * width and height come from intent extras in map cells; the displayed image is these values
     * times zoomFactor.
     */
    int width;//坐标系地图width
    int height;//坐标系地图height
    String subMode;
    /**
     * Supplies both the map Mat to draw on and the map metadata (resolution, x_min, y_min) that
     * the coordinate conversions below depend on.
     */
    M7DrawMapAction drawMapAction;

    private Corner corner;

    // 图的透明度
    private double alpha = 0.0;
    // 图的灰度值
    private double gamma = 0.0;
    //权重
    private double beta = 1 - alpha;

    /**
     * A private copy of the map with the marker painted on it; it is replaced on every redraw so
     * markers never pile up on the source Mat.
     */
    private Mat currentMat; //当前显示的地图


    @Override
    protected AppointPresenter createPresenter() {
        return new AppointPresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    void setupView() {
        DialogSettings.type = 1;

        /**
         * 这里长度宽度是*5的
         */
        this.screenWidth = this.width * zoomFactor;
        // With zoomFactor 5, a 200×150 map gives a 1000×750 image; pointY flips y against
        // screenHeight, so these must be set before any conversion.
        this.screenHeight = this.height * zoomFactor;
        Constant.bindingLogger.debug("获取地图高度  screenHeight = {}", screenHeight);

        setStatusBar(R.color.blue_0862B5);
        titlebar.setLeftTitleClickListener(v -> finish());
        titlebar.setRightTitleText(getResources().getString(R.string.save));
        // areaCount returns null until the user has tapped the map, since only a touch sets
        // centrePoint; in that case a toast asks for a position instead of sending anything.
        titlebar.setRightTitleClickListener(v -> {
            Map<String, Integer> area = areaCount();
            if (area != null) {
                String token = sharedPreferences.token().get();
                String username = sharedPreferences.username().get();
                if ("null".equals(subMode)) {
                    presenter.directionClean(token,sn, username, "appointClean", mapId, area);
                } else {
                    presenter.directionClean(token,sn, username, "appointClean", mapId, area);
                }
            }else {
                ToastUtil.showToast(this,getString(R.string.pc_clean_position));
            }
        });
            photoView.setOnTouchListener(onTouchListener);

        // If the asset cannot be opened, point stays an empty Mat, so pointWidth and pointHeight
        // end up 0.
        try {
            this.point = new Mat();
            try (InputStream in = getAssets().open("icon/point.png")) {
                Bitmap point = BitmapFactory.decodeStream(in);
                Utils.bitmapToMat(point, this.point);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.pointWidth = this.point.width();
        this.pointHeight = this.point.height();

        // Needs drawMapAction's map data to be loaded already, because the half-width in
        // millimetres is divided by the map resolution.
        this.clearBreadthView = convertBreadth(this.clearBreadthWord);

        // The marker's right edge sits 100 px inside the image's right edge and 100 px from the
        // top; touch=false clears centrePoint, so this default spot cannot be saved.
        this.pointRect = addRect(screenWidth - point.width() - 100, 100, false);
        makeMap(pointRect);
        Log.d(TAG, "setupView: 初始化完毕");
    }

    @Override
    public void onResume() {
        super.onResume();
        // initDebug tries the OpenCV library packaged with the app; only if that fails is the
        // external manager used asynchronously.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    /**
     * Only logs on success; any other status is left to BaseLoaderCallback's default handling.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                    Log.i("OpenCV", "OpenCV loaded successfully");
                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };

    /**
     * Redraws the map with the marker inside rect; returns without drawing when no map Mat exists
     * yet, and any OpenCV error is logged by the outer catch, leaving the previous image on
     * screen.
     */
    private void makeMap(Rect rect) {
        try {
            Mat mWorking = drawMapAction.getCurrentMat();
            if (mWorking == null) {
                return;
            }
            if (currentMat != null) {
                // Frees the native memory of the previous copy before it is replaced.
                currentMat.release();
            }
            currentMat = new Mat(mWorking.width(), mWorking.height(), mWorking.type());
            mWorking.copyTo(currentMat);

            // roiMap is a view into currentMat's pixels, so copying the icon into it paints
            // currentMat directly; rect must lie inside currentMat or this constructor throws.
            Mat roiMap = new Mat(currentMat, rect);
            //将远点图片覆盖到画布上
            point.copyTo(roiMap);
            //图像融合
            Mat shade = new Mat(roiMap.size(), roiMap.type(), new Scalar(0, 0, 0, 0));
            // With alpha 0, beta 1 and gamma 0 the result is roiMap×1 + shade×0 + 0, so the icon
            // is left as copied.
            Core.addWeighted(shade, alpha, roiMap, beta, gamma, roiMap);
            shade.release();


            //opencv 图像转换为android bitmap
            Bitmap bitmap = Bitmap.createBitmap(currentMat.width(), currentMat.height(), Bitmap.Config.ARGB_8888);
            // If conversion fails, the method returns early and the view keeps its previous
            // bitmap.
            try {
                Utils.matToBitmap(currentMat, bitmap);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return;
            }
            Log.d(TAG, "makeMap: after drawmap");
            //显示图像
            photoView.setTop(0);
            photoView.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
        }

    }

    private int screenHeight;
    private int screenWidth;

    /**
     * Converts a touch from view coordinates to unscaled image pixels and moves the marker there
     * on touch-down.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            //得到图片的边界
            RectF bound = photoView.getImageBound(null);
            //计算出选择到图片上的xy
            float x = event.getX() - bound.left;
            // Subtracting the image bounds gives a position relative to the image's top-left
            // corner, which is still in zoomed view pixels.
            float y = event.getY() - bound.top;
            Constant.bindingLogger.debug("选择的区域为  event.getX() = {}, event.getY() = {}",event.getX(),event.getY());
            Constant.bindingLogger.debug("选择的区域为 imageBound.left = {}, imageBound.top = {}",bound.left,bound.top);
            Constant.bindingLogger.debug("选择的区域为 x = {}, y = {}",x,y);

            float currentScale = photoView.getCurrentScale();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Dividing by the current pinch scale gives image pixels; e.g. x = 300 at
                    // scale 2 gives 150.
                    int leftTopX = (int) (x / currentScale);
                    int leftTopY = (int) (y / currentScale);
                    // Keeps the whole icon 10 px inside the right edge: a 200-wide map and a 40-px
                    // icon give maxX = 1000 − 40 − 10 = 950. Negative x is clamped in addRect and
                    // negative y just below.
                    int maxX = M7AppointPointActivity.this.width * M7AppointPointActivity.this.zoomFactor - M7AppointPointActivity.this.pointWidth - 10;
                    if (leftTopX > maxX)  leftTopX = maxX;
                    int maxY = M7AppointPointActivity.this.height * M7AppointPointActivity.this.zoomFactor - M7AppointPointActivity.this.pointHeight - 10;
                    if (leftTopY > maxY)  leftTopY = maxY;
                    if (leftTopY < 0)  leftTopY = 0;
                    // touch=true makes addRect record centrePoint, which is what enables saving.
                    makeMap(addRect(leftTopX, leftTopY, true));
                    Constant.bindingLogger.debug("手指按下---------- leftTopX = {}，leftTopY = {},currentScale = {}",leftTopX,leftTopY,currentScale);
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = lastX;
                    float deltaY = lastY;
                    lastX = x;
                    lastY = y;
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own pinch and drag
            // handling still runs.
            return false;
        }
    };
    private Mat point;
    private Rect pointRect;
    /**
     * Icon size in pixels; addRect uses it to size the marker rectangle and clamp touches.
     */
    private int pointWidth;
    private int pointHeight;
    //远点布署点击选择之后的中心位置
    private Integer[] centrePoint;

    /**
     * Builds a rectangle the size of the icon from its top-left corner. When touch is true, it
     * records the middle of the icon's bottom edge as centrePoint; for example, top-left (100, 50)
     * with a 40×60 icon gives the rect to (140, 110) and centrePoint (120, 110).
     */
    private Rect addRect(int leftTopX, int leftTopY, boolean touch) {
        leftTopX = leftTopX > 0 ? leftTopX : 0;
        int right_bottom_x = pointWidth + leftTopX;
        int right_bottom_y = pointHeight + leftTopY;
        Point leftTopPoint = new Point(leftTopX, leftTopY);
        Point rightBottonPoint = new Point(right_bottom_x, right_bottom_y);
        if (touch) {
            centrePoint = new Integer[2];
            centrePoint[0] = (pointWidth / 2) + leftTopX;
            centrePoint[1] = right_bottom_y;
        } else {
            centrePoint = null;
        }
        Constant.bindingLogger.debug("leftTopX = {}，leftTopY = {}，rightBottonX = {}，rightBottonY = {}",leftTopX,leftTopY,right_bottom_x,right_bottom_y);
        return new Rect(leftTopPoint, rightBottonPoint);
    }

    /**
     * 计算指点清扫相关的数据
     */
    private Map<String, Integer> areaCount() {
        // Null means no position was tapped since the last non-touch addRect call.
        if (centrePoint == null) return null;
        Constant.bindingLogger.debug("指定清扫范围  clearBreadthView = {}，clearBreadthWord = {}",clearBreadthView,clearBreadthWord);
        // 布署点的中心点是centrePoint，清扫范围的长宽是clearBreadthWord
        Map<String, Integer> map = new HashMap<>();
        // 设置X坐标，用布署点左右各留出clearBreadthView个像素，看看是靠左了还是靠右了
        if (centrePoint[0] < clearBreadthView) {
            //当靠左时左边直接从机器人的最左边开始
            map.put("x1", pointX(0));
            map.put("x4", pointX(0));
            map.put("x2", pointX(0) + clearBreadthWord * 2);
            map.put("x3", pointX(0) + clearBreadthWord * 2);
        } else if (centrePoint[0] > screenWidth - clearBreadthView) {
            //当靠右时右边直接从最右边开始
            map.put("x1", pointX(screenWidth) - clearBreadthWord * 2);
            map.put("x4", pointX(screenWidth) - clearBreadthWord * 2);
            map.put("x2", pointX(screenWidth));
            map.put("x3", pointX(screenWidth));
        } else {
            // Across all three cases x1/x4 hold the smaller robot x and x2/x3 the larger, 2 ×
            // clearBreadthWord apart. Example: x_min −5, resolution 0.05, centre 500 px gives
            // pointX = (−5 + 100 × 0.05) × 1000 = 0, so the box spans −750 to 750.
            map.put("x1", pointX(centrePoint[0]) - clearBreadthWord);
            map.put("x4", pointX(centrePoint[0]) - clearBreadthWord);
            map.put("x2", pointX(centrePoint[0]) + clearBreadthWord);
            map.put("x3", pointX(centrePoint[0]) + clearBreadthWord);
        }
        // 设置Y坐标，用布署点上下各留出clearBreadthView个像素，看看是靠上了还是靠下了
        if (centrePoint[1] < clearBreadthView) {
            //当靠上时直接从最上边开始
            map.put("y1", pointY(0));
            map.put("y2", pointY(0));
            map.put("y3", pointY(0) - clearBreadthWord * 2);
            map.put("y4", pointY(0) - clearBreadthWord * 2);
        } else if (centrePoint[1] > screenHeight - clearBreadthView) {
            //当靠下时直接从最下边开始
            map.put("y1", pointY(screenHeight) + clearBreadthWord * 2);
            map.put("y2", pointY(screenHeight) + clearBreadthWord * 2);
            map.put("y3", pointY(screenHeight));
            map.put("y4", pointY(screenHeight));
        } else {
            // pointY inverts the axis, so in every case y1/y2 hold the larger robot y and y3/y4
            // the smaller; near the top of the image the box starts at pointY(0), the largest y.
            map.put("y1", pointY(centrePoint[1]) + clearBreadthWord);
            map.put("y2", pointY(centrePoint[1]) + clearBreadthWord);
            map.put("y3", pointY(centrePoint[1]) - clearBreadthWord);
            map.put("y4", pointY(centrePoint[1]) - clearBreadthWord);
        }
        return map;
    }

    /**
     * 给定像素点转换给定宽度
     *
     */
    private int convertBreadth(int breadth) {
        // Divides by resolution × 1000 and truncates to whole map cells before enlarging. Example:
        // 750 / (0.05 × 1000) = 15 cells, × 5 = 75 px, so the result is a multiple of zoomFactor.
        return (int) (breadth / (drawMapAction.getMapDataEntity().getResolution() * 1000)) * zoomFactor;
    }

    /**
     * Image size, touch clamping, convertBreadth, pointX and pointY all scale by this value
     * together.
     */
    int zoomFactor = 5; // 放大倍数

    private int clearBreadthView; // 清扫范围（像素单位），根据点击的远点位置左右各曾加clearBreadthWord 除分辨率得到
    private int clearBreadthWord = 750; // 清扫范围一半，（毫米单位）

    /**
     * 转换到机器人所需要的X点
     *
     * @param x 像素点x
     */
    private int pointX(double x) {
        // 机器人x = 最小值地图中X偏移量 + 即原点相对移动的距离（原图点像素 / 放大倍数） * 地图分辨率
        return (int) ((drawMapAction.getMapDataEntity().getX_min() + ((x / zoomFactor) * drawMapAction.getMapDataEntity().getResolution())) * 1000);
    }

    /**
     * 转换到机器人所需要的Y点
     *
     * @param y 像素点y
     */
    private int pointY(double y) {
        // 由于android、opencv与机器人世界坐标系相反所以需要用地图长度，然后用原点减去相对移动成绩得到机器人坐标
        return (int) ((drawMapAction.getMapDataEntity().getY_min() + (((screenHeight - y) / zoomFactor) * drawMapAction.getMapDataEntity().getResolution())) * 1000);
    }

    /**
     * Last touch position relative to the image, before dividing by the pinch scale.
     */
    private float lastX, lastY;

    @Override
    public void appointCleanSucceessd() {
        // The activity closes only once the presenter reports success; on failure it stays open
        // with a toast so the user can try again.
        finish();
    }

    @Override
    public void appointCleanFailure(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void getDataFail(String msg) {

    }


}
