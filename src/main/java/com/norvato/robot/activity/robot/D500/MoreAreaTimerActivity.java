/*
 * Displays the robot's map with the rectangular areas the robot reports, lets the user toggle
 * areas by tapping them, and returns the tags of the selected areas. setupView registers for
 * EventBus messages, scales the map size by zoomFactor, loads the selection icon into a Mat, asks
 * the presenter for the area list and parses the previously selected tags. The area reply arrives
 * in onMessageSocket, which converts each area's millimetre vertices into image pixels, builds a
 * RectEntity, marks it selected if its tag was chosen before and redraws. Taps toggle the areas
 * under the finger, and saving gathers the tags of selected areas into the result intent. makeMap
 * redraws the whole image on each change from a flipped copy of the base map.
 */
package com.norvato.robot.activity.robot.D500;

import android.content.Intent;
import android.content.res.AssetManager;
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
import java.io.InputStream;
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

@SuppressWarnings({"unchecked", "deprecation"})
public class MoreAreaTimerActivity extends MvpActivity<ForbidAndRestrictPresenter> implements ForbidAndRestrictView {

    @Override
    protected ForbidAndRestrictPresenter createPresenter() {
        // The activity serves both as the presenter's context and as its view.
        return new ForbidAndRestrictPresenter(this, this);
    }

    // These view callbacks do nothing; the area data arrives through onMessageSocket instead.
    @Override
    public void getDataFail(String msg) {
    }

    @Override
    public void resultSucceedExecuteForbidAndRestrictArea() {
    }

    @Override
    public void resultSucceedSaveForbidAndRestritArea() {
    }

    // mapId is replaced from DrawMapAction in setupView; selectAreas holds a JSON array of tags
    // that is parsed there.
    Integer mapId;
    String selectAreas;
    //移动对象数组
    @SuppressWarnings("FieldCanBeLocal")
    private List<RectEntity> rectEntityList = new ArrayList<>();
    // Blend weights for Core.addWeighted: out = tint*0.2 + pixel*0.8 + 0, so a channel of 100
    // under a tint of 255 becomes 255*0.2 + 100*0.8 = 131; beta is computed once from alpha when
    // the field is initialised.
    private double alpha = 0.2;
    private double gamma = 0.0;
    private double beta = 1 - alpha;
    //禁区的颜色
    private final Scalar colorForbidden = new Scalar(255, 0, 0, 255);
    //限区的颜色
    private final Scalar colorRestrict = new Scalar(0, 255, 0, 255);
    //标签图标的颜色
    @SuppressWarnings("FieldCanBeLocal")
    private final Scalar colorTagRestrict = new Scalar(0, 0, 255, 255);
    private int rectPosition = -1;

    Titlebar titlebar;

    DrawMapAction drawMapAction;
    PinchImageView photoView;
    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    String sn;

    private Corner corner;
    private int screenWidth;
    private int screenHeight;
    private Mat currentMat;


    private Type21004Cmd type21004Cmd;
    private List<String> selectAreasList;

    // Each map cell is drawn as zoomFactor by zoomFactor pixels; the screen size and the area
    // coordinates are both multiplied by it so they stay aligned.
    int zoomFactor = 5;

    void setupView() {
        setStatusBar(R.color.blue_0862B5);
        EventBusUtils.register( this);

        DialogSettings.type = 1;
        // For example, a map 200 cells wide gives screenWidth 1000.
        screenWidth = drawMapAction.getScreenWidth() * zoomFactor; //获取地图宽度
        screenHeight = drawMapAction.getScreenHeight() * zoomFactor; //获取地图高度
        mapId = drawMapAction.getMapDataEntity().getMapId();
        Constant.bindingLogger.debug("获取地图宽度  screenWidth = {}", screenWidth);
        Constant.bindingLogger.debug("获取地图高度  screenHeight = {}", screenHeight);
        Constant.bindingLogger.debug("获取地图id  mapId = {}", mapId);

        titlebar.setLeftTitleClickListener(v -> finish());


        // The listener returns false, so PinchImageView still receives every event for its own
        // pinch and pan handling.
        photoView.setOnTouchListener(onTouchListener);
        try {
            // The icon Mat has to exist before any RectEntity is built, because modifyRectEntity
            // reads its size.
            select_img = new Mat();
            AssetManager assetManager = getAssets();
            InputStream is;
            is = assetManager.open("icon/select.png");
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();
            Utils.bitmapToMat(bitmap, select_img);
            makeMap();
        } catch (IOException ex) {
            // If the asset cannot be read, select_img stays an empty Mat.
            Log.e(TAG, ex.getMessage(), ex);
        }

        makeMap();
        // The reply comes back as an EventMsg handled in onMessageSocket, which also hides the
        // dialog shown next.
        presenter.getForbidAndRestrictArea(sn);
        showDialog();
        // These tags are compared with each area's tag when the reply arrives.
        selectAreasList = JSON.parseArray(selectAreas, String.class);


    }

    // Runs on the main thread because it redraws the image view.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg eventMsg) {

        switch (eventMsg.getTag()) {
            case "meeting_room_forbidden_area":
                hideDialog();
                Log.d(TAG,"收到21004指令");
                String data = eventMsg.getData();

                Log.d(TAG,"21004 data === " + data);
                type21004Cmd = JSON.parseObject(data, Type21004Cmd.class);
                // An empty value list skips the conversion, but the map is still redrawn below.
                if (!com.norvato.robot.util.Utils.isListEmpty(type21004Cmd.getValue())) {
                    //地图定位 x_min y_min 转换成 mm
                    double x_min = drawMapAction.getMapDataEntity().getX_min() * 1000;
                    double y_min = drawMapAction.getMapDataEntity().getY_min() * 1000;
                    //地图尺寸  分辨率
                    double resolution = drawMapAction.getMapDataEntity().getResolution() * 1000;

                    Constant.bindingLogger.debug("21004 获取禁区 x_min = {}  ", x_min);
                    Constant.bindingLogger.debug("21004 获取禁区 y_min = {}  ", y_min);
                    Constant.bindingLogger.debug("21004 获取禁区 resolution = {}  ", resolution);
                    //更新禁区
                    for (Type21004Cmd.ValueBean valueBean : type21004Cmd.getValue()) {

                        List<Point> pointList = new ArrayList<>(4);
                        List<Integer[]> vertexs = valueBean.getVertexs();

                        for (Integer[] vertex : vertexs) {
                            //原始数据
                            int x = vertex[0];
                            int y = vertex[1];

                            //转换成 像素
                            int right_x = (int) ((x - x_min) / resolution) * zoomFactor;
                            int right_y = (int) ((y - y_min) / resolution) * zoomFactor;
                            pointList.add(new Point(right_x, right_y));
                        }
                        //左上角
                        int left = (int) pointList.get(0).x;
                        int top = (int) pointList.get(0).y;
                        //宽
                        int rect_width = Math.abs((int) (pointList.get(0).x - pointList.get(1).x));
                        //高
                        int rect_hegth = Math.abs((int) (pointList.get(0).y - pointList.get(2).y));

                        Constant.bindingLogger.debug("21004 获取禁区 with = {}  ", rect_width);
                        Constant.bindingLogger.debug("21004 获取禁区 hegth = {}  ", rect_hegth);

                        RectEntity rectEntity = new RectEntity();
                        // The y value is mirrored because makeMap flips the image vertically; with
                        // screenHeight 1000 and top 350 the rectangle starts at y 650 and extends
                        // downward.
                        modifyRectEntity(left, screenHeight - top, rect_width, rect_hegth, rectEntity);
                        // makeMap picks the tint by comparing this value with "forbid".
                        rectEntity.setActive(valueBean.getActive());
                        rectEntity.setSelected(false);
                        // The area is selected if its tag matches any saved tag.
                        if (!com.norvato.robot.util.Utils.isListEmpty(selectAreasList)) {
                            for (String area : selectAreasList) {
                                if (area.equals(valueBean.getTag())) {
                                    rectEntity.setSelected(true);
                                }
                            }
                        }
                        // The id links the entity back to its ValueBean when saving.
                        rectEntity.setId(valueBean.getId());
                        rectEntityList.add(rectEntity);
                    }
                }
                makeMap();

                break;

            default:
                break;
        }
    }

    void btnSaveRectClicked() {
        List<String> tagsList = new ArrayList<>();
        // When no reply has arrived, rectEntityList is empty and the inner loop over type21004Cmd
        // is never reached.
        for (RectEntity rectEntity : rectEntityList) {
            for (Type21004Cmd.ValueBean valueBean : type21004Cmd.getValue()) {
                if (rectEntity.isSelected() && valueBean.getId() == rectEntity.getId()) {
                    tagsList.add(valueBean.getTag());
                }
            }

        }
        Intent intent = new Intent();
        // The result is a JSON array of tags in list order, such as ["a","b"]; an empty selection
        // gives "[]".
        intent.putExtra("selectAreasList", JSON.toJSONString(tagsList));
        MoreAreaTimerActivity.this.setResult(RESULT_OK, intent);
        MoreAreaTimerActivity.this.finish();
    }

    @SuppressWarnings("unused")
    void ll_exit() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    //切换触点所在矩形的选中状态
    private void getSelectRect(float downX, float downY) {
        // Rects are stored in bitmap pixels and scaled by the current zoom to match the touch
        // point; a rect at x 100 under scale 2 starts at 200. Every rect that contains the point
        // toggles, including overlapping ones.
        float imageScale = photoView.getCurrentScale();
        for (int i = 0; i < rectEntityList.size(); i++) {
            RectEntity rectEntity = rectEntityList.get(i);
            Rect originRect = rectEntity.getCurrentRect();
            Rect rect = new Rect((int) (originRect.x * imageScale), (int) (originRect.y * imageScale), (int) (originRect.width * imageScale), (int) (originRect.height * imageScale));
            if (rect.contains(new Point(downX, downY))) {
                rectEntityList.get(i).setSelected(!rectEntity.isSelected());
            }
        }
        makeMap();
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The image bound is in view coordinates, so subtracting its left and top gives the
            // touch position relative to the image's corner after any pan.
            RectF currentImageBound1 = photoView.getImageBound(null);
            //转换成坐标系之后的坐标
            float x = event.getX() - currentImageBound1.left;
            float y = event.getY() - currentImageBound1.top;

            Constant.bindingLogger.debug("选择的区域为  event.getX() = {}, event.getY() = {}", event.getX(), event.getY());

            Constant.bindingLogger.debug("选择的区域为 imageBound.left = {}, imageBound.top = {}", currentImageBound1.left, currentImageBound1.top);
            Constant.bindingLogger.debug("选择的区域为 x = {}, y = {}", x, y);

            // Only ACTION_DOWN toggles, so the first finger of a pinch or drag also toggles an
            // area.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getSelectRect(x, y);
            }
            return false;
        }
    };

    // Success only logs; any other status is handed to the base callback.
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
    public void onResume() {
        super.onResume();
        // initDebug tries the OpenCV library bundled in the package; if it is missing,
        // initialisation goes through OpenCV Manager asynchronously.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    private void makeMap() {
        try {
            // Without a base map, nothing is drawn and the image view keeps its current bitmap.
            Mat mCurrentMat = drawMapAction.getCurrentMat();
            if (mCurrentMat == null) {
                return;
            }
            // Releases the previous native buffer before it is replaced.
            if (currentMat != null) {
                currentMat.release();
            }
            currentMat = new Mat(mCurrentMat.width(), mCurrentMat.height(), mCurrentMat.type());
            // copyTo reallocates the destination to the source's size and type, so edits go to a
            // private copy and DrawMapAction's Mat stays unchanged.
            mCurrentMat.copyTo(currentMat);
            // Flips around the x axis, which is why onMessageSocket stores screenHeight minus top.
            Core.flip(currentMat, currentMat, 0);
            for (int i = 0; i < rectEntityList.size(); i++) {
                RectEntity rectEntity = rectEntityList.get(i);
                try {
                    // The submat shares memory with currentMat, so blending into it changes the
                    // final image; a rect outside the image throws and the catch below skips only
                    // that area.
                    Mat cropped = new Mat(currentMat, new Rect(rectEntity.getLeft_top(), rectEntity.getRight_bottom()));
                    if ("forbid".equals(rectEntity.getActive())) {
                        Mat tint = new Mat(cropped.size(), cropped.type(), colorForbidden);
                        Core.addWeighted(tint, alpha, cropped, beta, gamma, cropped);
                        tint.release();
                    } else {
                        Mat tint = new Mat(cropped.size(), cropped.type(), colorRestrict);
                        Core.addWeighted(tint, alpha, cropped, beta, gamma, cropped);
                        tint.release();
                    }
                    if (rectEntity.isSelected()) {
                        Log.d(TAG, "makeMap: 重新绘制原来的第" + i + "个矩形 : " + rectEntity.toString());
                        // The icon is copied at the area's top-left corner into a region sized to
                        // the icon, which is how modifyRectEntity builds selectRect.
                        Mat dst = currentMat.submat(rectEntity.getSelectRect());
                        select_img.copyTo(dst);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "makeMap: 重新绘制每一个矩形  报异常了-------- ");
                }

            }

            Log.d(TAG, "makeMap: openGC 画图 的个数-------- rectEntityList = " + rectEntityList.size());
            // matToBitmap needs an ARGB_8888 bitmap of the Mat's size.
            Bitmap bitmap_out = Bitmap.createBitmap(currentMat.width(), currentMat.height(), Bitmap.Config.ARGB_8888);
            try {
                Utils.matToBitmap(currentMat, bitmap_out);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return;
            }
            Log.d(TAG, "makeMap: after drawmap");
            photoView.setTop(0);
            photoView.setImageBitmap(bitmap_out);

        } catch (Exception e) {
            Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
        }

    }

    // Builds the corners clockwise in image coordinates, with y growing downward: x 350, y 650,
    // width 100, height 50 gives bottom-right (450, 700). currentRect spans top-left to
    // bottom-right and is used for hit tests; selectRect is icon-sized at the top-left corner.
    private void modifyRectEntity(int x, int y, int rect_width, int rect_height, RectEntity rectEntity) {
        Point p1 = new Point(x, y);
        Point p2 = new Point(x + rect_width, y);
        Point p3 = new Point(x + rect_width, y + rect_height);
        Point p4 = new Point(x, y + rect_height);
        List<MatOfPoint> contours1 = new ArrayList<MatOfPoint>();
        MatOfPoint co1 = new MatOfPoint();
        List<Point> listPoint = new ArrayList<Point>();
        listPoint.add(p1);
        listPoint.add(p2);
        listPoint.add(p3);
        listPoint.add(p4);
        co1.fromList(listPoint);
        contours1.add(co1);
        rectEntity.setRects(contours1);
        rectEntity.setLeft_top(p1);
        rectEntity.setRight_top(p2);
        rectEntity.setRight_bottom(p3);
        rectEntity.setLeft_bottom(p4);
        rectEntity.setSelected(false);
        rectEntity.setCurrentRect(new Rect(p1, p3));
        int width = select_img.width();
        int height = select_img.height();
        rectEntity.setSelectRect(new Rect(x, y, width, height));
    }

    // Loaded in setupView and read by modifyRectEntity and makeMap.
    private Mat select_img;



}
