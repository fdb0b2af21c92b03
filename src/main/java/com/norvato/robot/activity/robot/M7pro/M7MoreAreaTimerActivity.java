/*
 * Lets the user pick, on the robot's map, which forbidden and restricted zones to include, and
 * returns their tags to the caller. setupView draws the base map, asks the presenter for robot
 * sn's zones and parses the previously chosen tags. The zones arrive as an event tagged
 * meeting_room_forbidden_area; they are converted from millimetre world coordinates to zoomed map
 * pixels, kept in rectEntityList, and pre-marked when their tag was chosen before. Taps toggle a
 * zone's selection and makeMap redraws after each change, tinting every zone and stamping a marker
 * on selected ones. btnSaveRectClicked returns the selected tags as a JSON array under
 * selectAreasList.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.Corner;
import com.norvato.robot.bean.RectEntity;
import com.norvato.robot.bean.Type21004Cmd;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.ForbidAndRestrictPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.ForbidAndRestrictView;
import com.kongzue.dialog.v2.DialogSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;

public class M7MoreAreaTimerActivity extends MvpActivity<ForbidAndRestrictPresenter> implements ForbidAndRestrictView {

    /**
     * These fields are never assigned in this class; setupView expects them to be set before it
     * runs, and selectAreas to hold a JSON array of zone tags.
     */
    Titlebar titlebar;
    PinchImageView photoView;
    M7DrawMapAction drawMapAction;
    String selectAreas;
    String sn;
    Integer mapId;

    /**
     * Working copy of the map with the zones drawn on it; makeMap releases it and replaces it on
     * every redraw.
     */
    private Mat currentMat;
    /**
     * Map size in zoomed pixels, meaning the helper's size times zoomFactor; screenHeight is also
     * used to flip the y axis of incoming zones.
     */
    private int screenWidth, screenHeight;

    /**
     * One entry per zone received, in arrival order; every redraw and every tap walks the whole
     * list.
     */
    private List<RectEntity> rectEntityList = new ArrayList<>();
    /**
     * Marker icon drawn over selected zones; its size also sets the size of each zone's
     * selectRect.
     */
    private Mat select_img;
    /**
     * Blend weights for Core.addWeighted: each tinted pixel becomes 0.2 × zone colour + 0.8 × map
     * pixel + 0.
     */
    private double alpha = 0.2;
    private double gamma = 0;
    private double belta = 1 - alpha;
    //禁区颜色
    private final Scalar colorForbidden = new Scalar(255, 0, 0, 255);
    //限制区颜色为绿色
    private final Scalar colorRestrict = new Scalar(0, 255, 0, 255);
    //限制区标记颜色
    private final Scalar colorTagRestrict = new Scalar(0, 0, 255, 255);
    private int rectPosition = -1;
    /**
     * Each map cell becomes 5×5 pixels; both the screen size and the zone conversion use this
     * factor, so they scale together.
     */
    int zoomFactor = 5;
    /**
     * Tags chosen before this screen opened, parsed from selectAreas; when it is null or empty,
     * every zone starts unselected.
     */
    private List<String> selectAreasList;
    private Corner corner;

    @Override
    protected void onDestroy() {
        // Matches the EventBus register call in setupView.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    void setupView() {
        setStatusBar(R.color.blue_0862B5);
        EventBusUtils.register(this);
        DialogSettings.type = 1;
        screenWidth = drawMapAction.getScreenWidth() * zoomFactor;
        screenHeight = drawMapAction.getScreenHeight() * zoomFactor;
        // Overwrites mapId with the drawing helper's current map id, whatever value it held
        // before.
        mapId = drawMapAction.getMapDataEntity().getMapId();

        Constant.bindingLogger.debug("获取地图宽度  screenWidth = {}", screenWidth);
        Constant.bindingLogger.debug("获取地图高度  screenHeight = {}", screenHeight);
        Constant.bindingLogger.debug("获取地图id  mapId = {}", mapId);

        titlebar.setLeftTitleClickListener(v -> finish());
        //点击事件
        photoView.setOnTouchListener(onTouchListener);

        // The marker icon has to be loaded before any zone arrives, because modifyRectEntity reads
        // its size; if the asset cannot be opened, select_img stays an empty Mat.
        try {
            select_img = new Mat();
            Bitmap select = BitmapFactory.decodeStream(getAssets().open("icon/select.png"));
            Utils.bitmapToMat(select, select_img);
            makeMap();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        makeMap();
        // The zones come back later as an EventBus message handled by onMessageSocket, which also
        // hides the dialog shown here.
        presenter.getForbidAndRestrictArea(sn);
        showDialog();

        // fastjson returns null for a null selectAreas, and the emptiness check in onMessageSocket
        // then leaves every zone unselected.
        selectAreasList = JSON.parseArray(selectAreas, String.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg eventMsg) {
        switch (eventMsg.getTag()) {
            case "meeting_room_forbidden_area":
                hideDialog();
                Log.d(TAG, "收到21004指令");
                String json = eventMsg.getData();
                Log.d(TAG, "21004 data === " + json);
                // Kept in a field because btnSaveRectClicked maps selected zone ids back to their
                // tags through this reply.
                type21004Cmd = JSON.parseObject(json, Type21004Cmd.class);
                if (!com.norvato.robot.util.Utils.isListEmpty(type21004Cmd.getValue())) {
                    // Map origin and cell size are scaled by 1000 so that they share the
                    // millimetre unit of the vertex values.
                    double x_min = drawMapAction.getMapDataEntity().getX_min() * 1000; // 转成单位 mm
                    double y_min = drawMapAction.getMapDataEntity().getY_min() * 1000; // 转成单位 mm
                    double resolution = drawMapAction.getMapDataEntity().getResolution() * 1000;// 转成单位 mm
                    Constant.bindingLogger.debug("21004 获取禁区 x_min = {}  ", x_min);
                    Constant.bindingLogger.debug("21004 获取禁区 y_min = {}  ", y_min);
                    Constant.bindingLogger.debug("21004 获取禁区 resolution = {}  ", resolution);
                    for (Type21004Cmd.ValueBean valueBean : type21004Cmd.getValue()) {
                        List<Point> left_top_right_bottom = new ArrayList<>(4);
                        for (Integer[] vertexs : valueBean.getVertexs()) {
                            // Each vertex is [x, y] in millimetres and becomes a zoomed pixel
                            // position. For example, x 2500, x_min 1000 and resolution 50 give
                            // (2500 − 1000) / 50 = 30 cells, and 30 × 5 = pixel 150. The int cast
                            // truncates before the ×5, so positions snap to whole cells.
                            int x_start = vertexs[0];
                            int y_start = vertexs[1];
                            // 换算成 实际的 放大5倍的图片的 栅格坐标
                            int x = (int) ((x_start - x_min) / resolution) * zoomFactor;
                            int y = (int) ((y_start - y_min) / resolution) * zoomFactor;
                            Point point = new Point(x, y);
                            left_top_right_bottom.add(point);
                        }
                        // Vertices are read as if 0 and 1 share a row and 0 and 2 share a column:
                        // width is |x0 − x1|, height is |y0 − y2|, and vertex 0 is the anchor
                        // corner. A zone with fewer than three vertices throws
                        // IndexOutOfBoundsException here.
                        int left = (int) left_top_right_bottom.get(0).x;
                        int top = (int) left_top_right_bottom.get(0).y;
                        int with = Math.abs((int) (left_top_right_bottom.get(0).x - left_top_right_bottom.get(1).x));
                        int height = Math.abs((int) (left_top_right_bottom.get(0).y - left_top_right_bottom.get(2).y));

                        Constant.bindingLogger.debug("21004 获取禁区 with = {}  ", with);
                        Constant.bindingLogger.debug("21004 获取禁区 hegth = {}  ", height);

                        RectEntity rectEntity = new RectEntity();
                        // Flips the anchor's y into image rows with screenHeight − top; for
                        // example, top 150 on a map 1000 pixels high becomes row 850.
                        modifyRectEntity(left, (screenHeight - top), with, height, rectEntity);
                        rectEntity.setActive(valueBean.getActive());
                        rectEntity.setSelected(false);

                        // The zone starts selected when its tag matches any of the previously
                        // chosen tags.
                        if (!com.norvato.robot.util.Utils.isListEmpty(selectAreasList)) {
                            for (String select : selectAreasList) {
                                if (select.equals(valueBean.getTag())) {
                                    rectEntity.setSelected(true);
                                }
                            }
                        }

                        rectEntity.setId(valueBean.getId());
                        // Appends without clearing the list, so a repeated reply adds its zones a
                        // second time; the id stored just above is what btnSaveRectClicked later
                        // matches on.
                        rectEntityList.add(rectEntity);
                    }
                }
                makeMap();
                break;
        }
    }

    private Type21004Cmd type21004Cmd;

    @Override
    protected ForbidAndRestrictPresenter createPresenter() {
        return new ForbidAndRestrictPresenter(this, this);
    }

    /**
     * Collects the tag of each selected zone by matching its id against the last reply, in
     * rectEntityList order, giving for example ["a","b"], or [] when nothing is selected. Before
     * any reply the list is empty, so type21004Cmd is never read.
     */
    void btnSaveRectClicked() {
        List<String> selectList = new ArrayList<>();

        for (RectEntity rect : rectEntityList) {
            for (Type21004Cmd.ValueBean bean : type21004Cmd.getValue()) {
                if (rect.isSelected() && bean.getId() == rect.getId()) {
                    selectList.add(bean.getTag());
                }
            }
        }

        Intent intent = new Intent();
        intent.putExtra("selectAreasList", JSON.toJSONString(selectList));

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Closes without setting a result, so the caller receives RESULT_CANCELED, and replaces the
     * default exit animation with a fade.
     */
    void ll_exit() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void resultSucceedSaveForbidAndRestritArea() {

    }

    @Override
    public void resultSucceedExecuteForbidAndRestrictArea() {

    }

    @Override
    public void getDataFail(String msg) {

    }

    /**
     * Touch coordinates are made relative to the image by subtracting its on-screen bound, and
     * only ACTION_DOWN toggles a zone. Returning false leaves the event unconsumed, so
     * PinchImageView still receives it.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            RectF bound = photoView.getImageBound(null);
            float x = motionEvent.getX() - bound.left;
            float y = motionEvent.getY() - bound.top;
            Constant.bindingLogger.debug("选择的区域为  event.getX() = {}, event.getY() = {}", motionEvent.getX(), motionEvent.getY());
            Constant.bindingLogger.debug("选择的区域为 imageBound.left = {}, imageBound.top = {}", bound.left, bound.top);
            Constant.bindingLogger.debug("选择的区域为 x = {}, y = {}", x, y);
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                getSelectRect(x, y);
            }
            return false;
        }
    };

    /**
     * Only logs on success; any other status goes to the base callback's default handling.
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
     * Stored rects are in map pixels, so each one is multiplied by the view's current scale before
     * the hit test. For example, a rect at (100, 40) sized 50×30 at scale 2 covers x 200 to 250
     * and y 80 to 140. Every zone that contains the point toggles, so overlapping zones flip
     * together, and the map is redrawn even when no zone is hit.
     */
    private void getSelectRect(float x, float y) {
        // 实际显示图片放大倍数
        float scale = photoView.getCurrentScale();
        for (int i = 0; i < rectEntityList.size(); i++) {
            RectEntity rect = rectEntityList.get(i);
            org.opencv.core.Rect currentRect = rect.getCurrentRect();
            org.opencv.core.Rect scaleRect = new org.opencv.core.Rect((int) (currentRect.x * scale), (int) (currentRect.y * scale),
                    (int) (currentRect.width * scale), (int) (currentRect.height * scale));
            if (scaleRect.contains(new Point(x, y))) {
                rectEntityList.get(i).setSelected(!rect.isSelected());
            }

        }
        makeMap();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Prefers the OpenCV library packaged with the app and otherwise asks the separate OpenCV
        // Manager to load it asynchronously; either path ends in mLoaderCallback.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }

    }

    //绘制地图
    private void makeMap() {
        try {
            // Starts each redraw from a fresh copy of the helper's map so tints from earlier
            // redraws do not stack; while the helper has no map yet, nothing is drawn.
            Mat mat = drawMapAction.getCurrentMat();

            if (mat == null)
                return;

            // Mat memory is native and is not reclaimed promptly by the Java garbage collector, so
            // the previous copy is released explicitly.
            if (currentMat != null) {
                currentMat.release();
            }
            currentMat = new Mat(mat.width(), mat.height(), mat.type());
            mat.copyTo(currentMat);
            //防止出现OpenCV error() 错误
            for (int i = 0; i < rectEntityList.size(); i++) {
                try {
                    RectEntity rect = rectEntityList.get(i);
                    // A Mat built from a Rect of another Mat shares its pixels, so blending into
                    // mat2 writes straight into currentMat.
                    Mat mat2 = new Mat(currentMat, new org.opencv.core.Rect(rect.getLeft_top(), rect.getRight_bottom()));
                    // Only the exact value "forbid" gets colorForbidden; every other active value,
                    // null included, gets colorRestrict.
                    if ("forbid".equals(rect.getActive())) {
                        Mat colorMat = new Mat(mat2.size(), mat2.type(), colorForbidden);
                        Core.addWeighted(colorMat, alpha, mat2, belta, gamma, mat2);
                        colorMat.release();
                    } else {
                        Mat colorMat = new Mat(mat2.size(), mat2.type(), colorRestrict);
                        Core.addWeighted(colorMat, alpha, mat2, belta, gamma, mat2);
                        colorMat.release();
                    }

                    if (rect.isSelected()) {
                        Log.d(TAG, "makeMap: 重新绘制原来的第" + i + "个矩形 : " + rect);
                        // The marker covers the area that starts at the zone's anchor corner. If
                        // that area runs past the map, submat throws and the catch below skips
                        // only the marker, because the tint has already been applied.
                        Mat mat21 = currentMat.submat(rect.getSelectRect());
                        select_img.copyTo(mat21);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "makeMap: 重新绘制每一个矩形  报异常了-------- ");
                }
            }
            Log.d(TAG, "makeMap: openGC 画图 的个数-------- rectEntityList = " + rectEntityList.size());

            // If the Mat-to-Bitmap conversion fails, the method returns early and the view keeps
            // showing its previous image.
            Bitmap testBitmap = Bitmap.createBitmap(currentMat.width(), currentMat.height(), Bitmap.Config.ARGB_8888);
            try {
                Utils.matToBitmap(currentMat, testBitmap);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return;
            }
            Log.d(TAG, "makeMap: after drawmap");
            photoView.setTop(0);
            photoView.setImageBitmap(testBitmap);
        } catch (Exception e) {
            Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
        }
    }


    /**
     * Builds a zone from its anchor corner and size. The corners run lt, rt, rb, lb; currentRect
     * spans lt to rb and serves both hit tests and tinting; selectRect puts the marker at the
     * anchor with the icon's own size. For example, left 150, top 850, w 100, h 40 gives corners
     * (150,850), (250,850), (250,890) and (150,890). The zone always starts unselected.
     */
    private void modifyRectEntity(int left, int top, int w, int h, RectEntity rectEntity) {
        Point lt = new Point(left, top);
        Point rt = new Point(left + w, top);
        Point rb = new Point(left + w, top + h);
        Point lb = new Point(left, top + h);
        List<MatOfPoint> rects = new ArrayList<>();
        MatOfPoint matOfPoint = new MatOfPoint();
        List<Point> base = new ArrayList<>();
        base.add(lt);
        base.add(rt);
        base.add(rb);
        base.add(lb);
        matOfPoint.fromList(base);
        rects.add(matOfPoint);
        // 矩形的四个顶点坐标
        rectEntity.setRects(rects);
        rectEntity.setLeft_top(lt);
        rectEntity.setRight_top(rt);
        rectEntity.setRight_bottom(rb);
        rectEntity.setLeft_bottom(lb);
        rectEntity.setSelected(false);
        rectEntity.setCurrentRect(new org.opencv.core.Rect(lt, rb));
        // 选中图标绘制的位置
        int sw = select_img.width();
        int sh = select_img.height();
        rectEntity.setSelectRect(new org.opencv.core.Rect(left, top, sw, sh));
    }
}
