/*
 * Lets the user place a marker icon on a rendered map and requests cleaning of a fixed 1500 mm
 * square around it. setupView sizes the canvas as the map size times zoomFactor, loads the icon
 * from assets into a Mat and converts the 750 mm half-width into canvas pixels. It then draws the
 * marker at a default spot without recording a centre point. A touch-down maps the finger position
 * to canvas pixels, records the icon's bottom-centre in centrePoint and redraws. Save turns
 * centrePoint into four corners in millimetres through pointX and pointY and calls
 * presenter.directionClean; the presenter reports back through appointCleanSucceessd or
 * appointCleanFailure.
 */
package com.norvato.robot.activity.robot;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.D500.DrawMapAction;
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
import org.opencv.core.Rect;

public class AppointPointActivity extends MvpActivity<AppointPresenter> implements AppointView{

    PinchImageView photoView;
    Titlebar titlebar;

    /**
     * Supplies the base map Mat and the map data (resolution, x_min, y_min) that every
     * pixel-to-millimetre conversion here depends on.
     */
    DrawMapAction drawMapAction;

    /**
     * Rebuilt from the base map on every makeMap call, so an earlier marker never stays on screen.
     */
    private Mat currentMat;

    /**
     * Image-relative touch position from the previous down or move event.
     */
    private float lastX;
    private float lastY;

    String sn;
    String subMode;

    Integer mapId;

    /**
     * Map size before scaling; the canvas used for clamping and edge checks is these values
     * multiplied by zoomFactor.
     */
    int width;
    int height;

    private int screenWidth;
    private int screenHeight;
    private Corner corner;
    private Mat point;
    /**
     * The 750 mm half-width in canvas pixels; areaCount compares centrePoint with it to decide
     * whether the square must start at a canvas edge.
     */
    private int clearBreadthView;
    //清扫遮盖层半宽，单位 mm
    private int clearBreadthWord = 750;

    private int pointWidth;

    private int pointHeight;
    private Rect pointRect ;
    /**
     * Canvas [x, y] of the marker's bottom-centre; it stays null until a touch places the marker,
     * so saving before any touch shows a toast.
     */
    private Integer[] centrePoint;

    private double alpha = 0.3;
    private double gamma = 0;
    private double beta = 1 - alpha;
    //缩放系数
    int zoomFactor = 5;

    /**
     * Subtracts the image's on-screen offset and divides by the current zoom of photoView to get
     * canvas pixels; it returns false, so the view's own touch handling still runs.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            /*获取按下位置*/
            RectF imageBound = photoView.getImageBound(null);
            float x = event.getX() - imageBound.left;
            float y = event.getY() - imageBound.top;
            Constant.bindingLogger.debug("选择的区域为  event.getX() = {}, event.getY() = {}", event.getX(), event.getY());
            Constant.bindingLogger.debug("选择的区域为 imageBound.left = {}, imageBound.top = {}",imageBound.left, imageBound.top);
            Constant.bindingLogger.debug("选择的区域为 x = {}, y = {}",x, y);
            float currentScale = photoView.getCurrentScale();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Example: an image-relative touch at (300, 160) with scale 2 gives a top-left
                    // corner of (150, 80).
                    int leftTopX = (int) (x / currentScale);
                    int leftTopY = (int) (y / currentScale);
                    /*获取在地图中的像素位置*/
                    int maxLeftX = width * zoomFactor - pointWidth-10;
                    // Keeps the icon plus a 10 px margin inside the canvas: with width 200,
                    // zoomFactor 5 and a 40 px icon, maxLeftX is 1000 - 40 - 10 = 950. A negative
                    // x is clamped by addRect.
                    if (x / currentScale > maxLeftX){
                        leftTopX = maxLeftX;
                    }
                    int maxLeftY = height * zoomFactor - pointHeight -10;
                    if (y / currentScale > maxLeftY){
                        leftTopY = maxLeftY;
                    }
                    if (leftTopY<0) {
                        leftTopY = 0;
                    }
                    // Passing true records centrePoint, so the saved area follows this touch;
                    // makeMap then redraws the marker there.
                    Rect newRect = addRect(leftTopX, leftTopY,true);
                    makeMap(newRect);
                    Constant.bindingLogger.debug("手指按下---------- leftTopX = {}，" +
                            "leftTopY = {},currentScale = {}",leftTopX,leftTopY,currentScale);
                    lastX = x;
                    lastY = y;

                    break;
                // Move events only update the stored position; the marker is redrawn on touch-down
                // alone.
                case MotionEvent.ACTION_MOVE:
                    /*计算areaX, areaY*/
                    float areaX, areaY;
                    areaX = lastX;
                    areaY = lastY;
                    lastX = x;
                    lastY = y;
                    break;
            }
            return false;
        }
    };
    /**
     * On success the callback only logs; any other status is handled by the base class.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    Log.i("OpenCV", "OpenCV loaded successfully");
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };

    @Override
    protected AppointPresenter createPresenter() {
        return new AppointPresenter(this,this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void setupView() {

        DialogSettings.type = 1;
        // These canvas sizes feed the touch clamping, the edge tests in areaCount and the y flip
        // in pointY.
        screenWidth = width * zoomFactor;
        screenHeight = height * zoomFactor;
        Constant.bindingLogger.debug("获取地图高度  screenHeight = {}", screenHeight);

        setMarginForRelativeLayout(titlebar);
        titlebar.setLeftTitleClickListener(view -> { //返回
            finish();
        });
        titlebar.setRightTitleText(getResources().getString(R.string.save));
        titlebar.setRightTitleClickListener(view -> {  //完成
            // areaCount returns null until a touch has placed the marker. Otherwise the stored
            // token and username are sent with sn, mapId and the corner map.
            Map<String, Integer> areas = areaCount();
            if (areas!=null){
                String token = sharedPreferences.token().get();
                String username = sharedPreferences.username().get();
                if ("null".equals(subMode)){
                    presenter.directionClean(token,sn,username,"appointClean",
                            mapId,areas);
                }else {
                    presenter.directionClean(token,sn,username,"appointClean",
                            mapId,areas);
                }



            }else {
                ToastUtil.showToast(AppointPointActivity.this,getString(R.string.pc_clean_position));
            }



            }
        );

        photoView.setOnTouchListener(onTouchListener);

        try {
            // The Mat exists before the asset is opened, so if opening fails it stays empty and
            // the icon size reads as 0.
            point = new Mat();
            InputStream inputStream = getAssets().open("icon/point.png");
            Bitmap bmpBg =  BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            Utils.bitmapToMat(bmpBg,point);
        } catch (IOException e) {
            e.printStackTrace();
        }

        pointWidth = point.width();
        pointHeight = point.height();
        // Computed once here; it relies on drawMapAction already holding map data with a
        // resolution.
        int convertBreadth = convertBreadth(clearBreadthWord);
        clearBreadthView = convertBreadth;
        // The default marker sits 100 px below the top and 100 px left of the right edge. Passing
        // false clears centrePoint, so this placement alone cannot be saved.
        pointRect = addRect(screenWidth - point.width()-100, 100,false);
        makeMap(pointRect);
        Log.d(TAG, "setupView: 初始化完毕");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    /**
     * Each call copies the base map, flips it vertically (flip code 0) and copies the icon pixels
     * into the submatrix, which writes them into currentMat. It then shows the result as an ARGB
     * bitmap. With no base map it returns at once; any error is logged and the previous image
     * stays shown.
     */
    private void makeMap (Rect pointRect){
        try {


        Mat mat = drawMapAction.getCurrentMat();
        if (mat == null) return;
        currentMat = new Mat(mat.width(),mat.height(),mat.type());
        mat.copyTo(currentMat);
        Core.flip(currentMat,currentMat,0);
        Mat subMat = currentMat.submat(pointRect);
        point.copyTo(subMat);
        Bitmap bitmap = Bitmap.createBitmap(currentMat.width(),
                currentMat.height(), Bitmap.Config.ARGB_8888);
        try {
            Utils.matToBitmap(currentMat, bitmap);
        }catch (Exception e){
            Log.e(TAG, e.getMessage(), e);
            return;
        }
        Log.d(TAG, "makeMap: after drawmap");
        photoView.setTop(0);
        photoView.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
        }
    }

    /**
     * Left x is clamped to at least 0 and the rectangle is icon-sized. With the flag set,
     * centrePoint becomes the bottom-centre: top-left (150, 80) with a 40×60 icon gives rect
     * (150,80)-(190,140) and centre (170, 140).
     */
    private Rect addRect(int leftTopX,int leftTopY,boolean addRect) {
        if (leftTopX<=0) leftTopX = 0;
        /*计算左上和右下点*/
        int rightBottonX = leftTopX + pointWidth;
        int rightBottonY = leftTopY + pointHeight;
        org.opencv.core.Point leftTop = new org.opencv.core.Point(leftTopX, leftTopY);
        org.opencv.core.Point rightBotton = new org.opencv.core.Point(rightBottonX, rightBottonY);
        if (addRect){
            centrePoint = new Integer[2];
            //区域计算 以中心点作为计算基础
            centrePoint[0] = leftTopX+pointWidth/2;
            centrePoint[1] = rightBottonY;
        }else {
            centrePoint = null;
        }

        Constant.bindingLogger.debug("leftTopX = {}，leftTopY = {}，rightBottonX = {}，" +
                "rightBottonY = {}",leftTopX,leftTopY,rightBottonX,rightBottonY);

        return new Rect(leftTop,rightBotton);
    }

    /**
     * Returns corners in millimetres: x1 and x4 are the left side, x2 and x3 the right; y1 and y2
     * carry the larger map y, y3 and y4 the smaller. Null means no marker was placed by touch.
     */
    private Map<String, Integer> areaCount() {
        if (centrePoint==null) {
            return null;
        }
        Constant.bindingLogger.debug("指定清扫范围  clearBreadthView = {}，" +
                        "clearBreadthWord = {}",
                clearBreadthView, clearBreadthWord);
        Map<String, Integer> area = new HashMap<>();
        // Near an edge, the square starts at that edge instead of being centred, which keeps the
        // full 1500 mm side. The comparison is in canvas pixels; the side is added in mm to the
        // edge's map coordinate.
        if (centrePoint[0]<clearBreadthView) {  //靠近左边界

            area.put("x1", pointX(0));
            area.put("x4", pointX(0));
            area.put("x2", pointX(0) + clearBreadthWord*2);
            area.put("x3", pointX(0) + clearBreadthWord*2);

        }else if (centrePoint[0]>screenWidth-clearBreadthView) {
            area.put("x1", pointX(screenWidth) - clearBreadthWord*2);
            area.put("x4", pointX(screenWidth) - clearBreadthWord*2);
            area.put("x2", pointX(screenWidth));
            area.put("x3", pointX(screenWidth));
        }else {
            area.put("x1", pointX(centrePoint[0]) - clearBreadthWord);
            area.put("x4", pointX(centrePoint[0]) - clearBreadthWord);
            area.put("x2", pointX(centrePoint[0]) + clearBreadthWord);
            area.put("x3", pointX(centrePoint[0]) + clearBreadthWord);
        }
        if (centrePoint[1]<clearBreadthView) {  //靠近上边界

            area.put("y1", pointY(0));
            area.put("y2", pointY(0));
            area.put("y3", pointY(0) - clearBreadthWord*2);
            area.put("y4", pointY(0) - clearBreadthWord*2);
        }else if (centrePoint[1]>screenHeight-clearBreadthView) {
            area.put("y1", pointY(screenHeight) + clearBreadthWord*2);
            area.put("y2", pointY(screenHeight) + clearBreadthWord*2);
            area.put("y3", pointY(screenHeight));
            area.put("y4", pointY(screenHeight));
        } else {
            area.put("y1", pointY(centrePoint[1]) + clearBreadthWord);
            area.put("y2", pointY(centrePoint[1]) + clearBreadthWord);
            area.put("y3", pointY(centrePoint[1]) - clearBreadthWord);
            area.put("y4", pointY(centrePoint[1]) - clearBreadthWord);
        }
        return area;
    }

    /**
     * 实际尺寸转换为画布尺寸
     *
     * @param breadthView 实际尺寸  单位 mm
     * @return 画布尺寸
     */
    private int convertBreadth(int breadthView) {
        // Multiplying the resolution by 1000 gives millimetres per map pixel, matching pointX. The
        // cast truncates before the zoomFactor multiply: with resolution 0.04, 750 / 40 = 18.75 →
        // 18 → 90 canvas px.
        double multiple = drawMapAction.getMapDataEntity().getResolution()* 1000 ;
        return  (int) (breadthView/multiple)*zoomFactor;
    }

    /**
     * 屏幕坐标 -》 实际坐标x
     * @param x 屏幕x
     * @return 实际x  单位 mm
     */
    private int pointX(double x){
        double multiple = drawMapAction.getMapDataEntity().getResolution();
        // Canvas px ÷ zoomFactor gives map pixels; times resolution plus x_min, then ×1000, gives
        // mm. Example: x 500, zoom 5, resolution 0.05, x_min -10 → 100 → 5.0 → -5.0 → -5000 mm.
        return (int) ((x /zoomFactor* multiple + drawMapAction.getMapDataEntity().getX_min()) * 1000);

    }

    /**
     * 屏幕坐标 -》 实际坐标Y
     * @param y 屏幕y
     * @return 实际y  单位 mm
     */
    private int pointY(double y){

        double screenHeight2 = screenHeight;
        double multiple = drawMapAction.getMapDataEntity().getResolution();
        // Canvas y grows downward, so it is measured up from screenHeight first. Example:
        // screenHeight 1000, y 200, zoom 5, resolution 0.05, y_min -10 → 800 → 160 → 8.0 → -2.0 →
        // -2000 mm.
        return (int) ((((screenHeight2 - y)/zoomFactor) * multiple + drawMapAction.getMapDataEntity().getY_min()) * 1000) ;

    }


    @Override
    public void appointCleanSucceessd() {
        // Closes the screen once the presenter reports the request accepted.
        finish();
    }

    @Override
    public void appointCleanFailure(String errMsg) {
        // The screen stays open with the marker in place so the user can save again.
        ToastUtil.showToast(this,errMsg);
    }

    @Override
    public void getDataFail(String errMsg) {
    }
}
