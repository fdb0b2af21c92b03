/*
 * Shows a robot's map with its forbidden and restricted rectangles drawn on it, lets the user tap
 * rectangles to select them, and sends the selected ids back through the presenter. setupView
 * registers for EventBus events, loads the selection icon and asks the presenter for the areas.
 * The "meeting_room_forbidden_area" event then delivers them as JSON, which is converted to
 * zoomed, vertically flipped image coordinates and stored in rectEntityList. Each change to that
 * list, from arriving data or a tap, is followed by makeMap, which rebuilds the whole image from
 * the map Mat. select_img must be loaded before any area is converted, because its size sets each
 * rectangle's icon box.
 */
package com.norvato.robot.activity.robot.D500;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.CheckRobotInfoActivity_;
import com.norvato.robot.activity.robot.Corner;
import com.norvato.robot.bean.RectEntity;
import com.norvato.robot.bean.Type21004Cmd;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.ForbidAndRestrictPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.view.PinchImageView;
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

public class MoreAreaCleanActivity extends MvpActivity<ForbidAndRestrictPresenter> implements ForbidAndRestrictView {


    PinchImageView photoView;

    TextView tv_robotName, tv_act_clear_state, tv_act_clear_clean_area, tv_act_clear_elec, tv_act_clear_cleanTime;

    RelativeLayout ll_act_clear_title;

    String robotName_, sn, clearState, clearArea, elec, cleanTime;
    int width, height;
    Integer mapId;


    DrawMapAction drawMapAction;
    //存储所有的禁区或者限制区域的rect
    private List<RectEntity> rectEntityList = new ArrayList<>();

    /**
     * beta is computed once from the initial alpha (1.0 - 0.2 = 0.8), so changing alpha later
     * leaves beta unchanged and the blend weights no longer sum to 1.
     */
    private double alpha = 0.2, gamma = 0, beta = 1.0 - alpha;

    private final Scalar colorForbidden = new Scalar(255, 0, 0, 255);
    private final Scalar colorRestrict = new Scalar(0, 255, 0, 255);
    //标记选中的区域
    private final Scalar colorTagRestrict = new Scalar(0, 0, 255, 255);

    /**
     * Working copy of the map that the overlays are painted on; it is released and replaced on
     * every makeMap call.
     */
    private Mat currentMat;
    private Corner corner;
    private Mat select_img;
    private int screenHeight, screenWidth;
    private int rectPosition = -1;
    /**
     * Scale from map cells to displayed pixels, used for screenWidth/screenHeight and for every
     * converted vertex, so these must stay consistent.
     */
    int zoomFactor = 5;

    void setupView() {
        EventBusUtils.register(this);
        DialogSettings.type = 1;
        setMarginForRelativeLayout(ll_act_clear_title);
        tv_robotName.setText(robotName_);
        // screenHeight must be set before area data arrives, because each area's top is flipped
        // against it.
        screenWidth = width * zoomFactor;
        screenHeight = height * zoomFactor;
        Constant.bindingLogger.debug("获取地图高度  screenHeight = {}", screenHeight);

        tv_act_clear_state.setText(clearState);
        tv_act_clear_clean_area.setText(clearArea);
        tv_act_clear_elec.setText(elec);
        tv_act_clear_cleanTime.setText(cleanTime);

        photoView.setOnTouchListener(onTouchListener);

        try {
            select_img = new Mat();
            InputStream in = getAssets().open("icon/select.png");
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // select_img is filled here, before the area request below, since modifyRectEntity
            // reads its width and height.
            Utils.bitmapToMat(bitmap, select_img);
            makeMap();

        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }

        makeMap();
        Log.d(TAG, "setupView: 初始化完毕");
        // The reply arrives later as an EventBus message handled by onMessageSocket, which hides
        // the dialog shown next.
        presenter.getForbidAndRestrictArea(sn);
        showDialog();

    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps EventBus from delivering area messages to a destroyed activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg msg) {
        switch (msg.getTag()) {
            case "meeting_room_forbidden_area":
                hideDialog();
                Log.d(TAG, "收到21004指令");

                String data = msg.getData();
                Log.d(TAG, "21004 data === " + data);
                Type21004Cmd cmd = JSON.parseObject(data, Type21004Cmd.class);

                if (!com.norvato.robot.util.Utils.isListEmpty(cmd.getValue())) {
                    // The map origin and resolution are multiplied by 1000 so they share units
                    // with the integer vertex values.
                    double x_min = drawMapAction.getMapDataEntity().getX_min() * 1000;
                    double y_min = drawMapAction.getMapDataEntity().getY_min() * 1000;
                    double resolution = drawMapAction.getMapDataEntity().getResolution() * 1000;
                    Constant.bindingLogger.debug("21004 获取禁区 x_min = {}  ", x_min);
                    Constant.bindingLogger.debug("21004 获取禁区 y_min = {}  ", y_min);
                    Constant.bindingLogger.debug("21004 获取禁区 resolution = {}  ", resolution);

                    for (Type21004Cmd.ValueBean v : cmd.getValue()) {

                        //已经知道规律，这个直线的四个点  分别是四个顶点
                        List<Point> pointList = new ArrayList<>(4);
                        for (Integer[] intArray : v.getVertexs()) {
                            int x = intArray[0];
                            int y = intArray[1];

                            // Worked example: x_min -2.5 gives -2500 and resolution 0.05 gives 50,
                            // so vertex x 1000 becomes (1000 + 2500) / 50 = 70 cells; the cast
                            // truncates to 70 before multiplying by zoomFactor, giving pixel 350.
                            double leftX = (x - x_min) / resolution;
                            double leftY = (y - y_min) / resolution;
                            pointList.add(new Point((int) leftX * zoomFactor, (int) leftY * zoomFactor));
                        }

                        for (int i = 0; i < pointList.size(); i++) {
                            Constant.bindingLogger.debug("21004 获取禁区 leftX = {}  i = {} ", pointList.get(i).x, i);
                            Constant.bindingLogger.debug("21004 获取禁区 leftY = {}  ", pointList.get(i).y, i);
                        }

                        // The width comes from vertices 0 and 1 and the height from vertices 0 and
                        // 2, so this relies on vertex 1 sharing vertex 0's y and vertex 2
                        // differing from it in y; fewer than three vertices throws
                        // IndexOutOfBoundsException.
                        int x  = (int) pointList.get(0).x;
                        int y  = (int) pointList.get(0).y;
                        int with  = Math.abs((int) (pointList.get(0).x - pointList.get(1).x));
                        int hegth  = Math.abs((int) (pointList.get(0).y - pointList.get(2).y));
                        Constant.bindingLogger.debug("21004 获取禁区 with = {}  ", with);
                        Constant.bindingLogger.debug("21004 获取禁区 hegth = {}  ", hegth);
                        RectEntity rectEntity = new RectEntity();
                        // Passing screenHeight - y flips the rectangle vertically, matching the
                        // Core.flip applied to the map in makeMap.
                        modifyRectEntity(x, screenHeight - y , with, hegth, rectEntity);
                        Constant.bindingLogger.debug("21004 获取禁区  rectEntity = {}", rectEntity);

                        rectEntity.setActive(v.getActive());
                        //默认不选中
                        rectEntity.setSelected(false);
                        rectEntity.setId(v.getId());
                        rectEntityList.add(rectEntity);
                    }
                }
                // Runs even when the message holds no areas, so the map is redrawn either way.
                makeMap();
                break;
            default:
                break;
        }
    }

    /**
     * Collects the ids of all selected rectangles and sends them with the map id; -1 is appended
     * only when at least one is selected and all selected ones are "forbid". Example: selected
     * forbid ids 3 and 7 send [3, 7, -1], but if 7 is a restricted area [3, 7] is sent.
     */
    void btnSaveRectClicked() {
        List<Integer> idList = new ArrayList<>();
        boolean isSelfOrRestrict = false;
        for (RectEntity rectEntity : rectEntityList) {
            if (rectEntity.isSelected()) {
                if (!"forbid".equals(rectEntity.getActive())) {
                    //如果有一个是自定义的或者是限制区域的，那么就不能添加-1了来让禁区区域选中
                    isSelfOrRestrict = true;
                }
                idList.add(rectEntity.getId());
            }
        }
        //如果没有任何选中的区域，那么就也不用添加-1了
        if (idList.size() > 0 && !isSelfOrRestrict) {
            idList.add(-1);
        }
        // The presenter overload is chosen by whether the id list is empty; the second overload
        // additionally gets true.
        if (com.norvato.robot.util.Utils.isListEmpty(idList)) {
            presenter.executeForbidAndRestrictArea(sn, mapId, idList);
        } else {
            presenter.executeForbidAndRestrictArea(sn, mapId, true, idList);
        }
    }

    void btnBackClicked() {
        // Signals other subscribers through EventBus with code 1054 before closing.
        EventBusUtils.sendEventMsg(1054);
        finish();
    }

    void img_checkInfo() {
        CheckRobotInfoActivity_.intent(this)
                .extra("sn", sn)
                .start();
    }

    void ll_exit() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /*touch触发矩形选择*/
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Touch coordinates are made relative to the image's current on-screen bounds, so pans
            // of the pinch view do not shift the hit test.
            RectF imageBound = photoView.getImageBound(null);
            float x = motionEvent.getX() - imageBound.left;
            float y = motionEvent.getY() - imageBound.top;
            Constant.bindingLogger.debug("选择的区域为  event.getX() = {}, event.getY() = {}", motionEvent.getX(), motionEvent.getY());
            Constant.bindingLogger.debug("选择的区域为 imageBound.left = {}, imageBound.top = {}", imageBound.left, imageBound.top);
            Constant.bindingLogger.debug("选择的区域为 x = {}, y = {}", x, y);
            // Only the initial press toggles a selection; moves and releases are ignored so a drag
            // does not flip it repeatedly.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                getSelectRect(x, y);
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling still
            // runs.
            return false;
        }
    };

    /**
     * Hit-tests the touch against every stored rectangle, scaled by the view's current zoom, and
     * toggles each one that contains it, so overlapping rectangles all toggle together. Example: a
     * rect at x 100 with width 40 at scale 2 covers touch x 200 up to but not including 280.
     */
    private void getSelectRect(float touchX, float touchY) {
        float scale = photoView.getCurrentScale();
        for (int i = 0; i < rectEntityList.size(); i++) {
            RectEntity r = rectEntityList.get(i);
            int x = (int) (r.getCurrentRect().x * scale), y = (int) (r.getCurrentRect().y * scale), width = (int) (r.getCurrentRect().width * scale), height = (int) (r.getCurrentRect().height * scale);
            Rect rect = new Rect(x, y, width, height);
            if (rect.contains(new Point(touchX, touchY))) {
                rectEntityList.get(i).setSelected(!r.isSelected());
            }
        }
        // Redraws after every tap, even when no rectangle was hit.
        makeMap();

    }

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

    @Override
    public void onResume() {
        super.onResume();
        // initDebug tries the OpenCV library packaged with the app; only when that fails is
        // initialisation handed to OpenCV Manager asynchronously, and either way the callback
        // reports the result.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    /**
     * Rebuilds the displayed bitmap from scratch: copies and flips the source map, tints each
     * area, stamps the icon on selected ones, then sets the result on photoView. Copying each time
     * keeps earlier tints from stacking; a null source map leaves the current image as it is.
     */
    private void makeMap() {

        try {
            Mat mat = drawMapAction.getCurrentMat();
            if (mat == null) {
                return;
            }
            if (currentMat != null) {
                currentMat.release();
            }
            currentMat = new Mat(mat.width(), mat.height(), mat.type());
            mat.copyTo(currentMat);
            // Flip code 0 mirrors the image top to bottom, matching the screenHeight - y
            // conversion of area tops.
            Core.flip(currentMat, currentMat, 0);

            for (int i = 0; i < rectEntityList.size(); i++) {
                //循环画所有的区域
                //重新绘制
                RectEntity rectEntity = rectEntityList.get(i);

                Mat img_temp;
                try {
                    // img_temp is a view into currentMat, not a copy, so blending into it paints
                    // currentMat directly.
                    img_temp = new Mat(currentMat, new Rect(rectEntity.getLeft_top(), rectEntity.getRight_bottom()));
                    //根据每种类型决定画什么颜色  禁区是红色，其他都是绿色
                    if ("forbid".equals(rectEntity.getActive())) {
                        Mat tint = new Mat(img_temp.size(), img_temp.type(), colorForbidden);
                        // Each pixel becomes 0.2 * colour + 0.8 * original + 0, giving a
                        // translucent tint over the map.
                        Core.addWeighted(tint, alpha, img_temp, beta, gamma, img_temp);
                        tint.release();
                    } else {
                        Mat tint = new Mat(img_temp.size(), img_temp.type(), colorRestrict);
                        Core.addWeighted(tint, alpha, img_temp, beta, gamma, img_temp);
                        tint.release();
                    }
                    img_temp.release();

                    if (rectEntity.isSelected()) {
                        Log.d(TAG, "makeMap: 重新绘制原来的第" + i + "个矩形 : " + rectEntity);
                        // The icon is copied into a submat of icon size at the rectangle's
                        // top-left; if that box goes past the image edge, the exception is caught
                        // below and the rectangle keeps its tint without the icon.
                        Mat tmp_icon = currentMat.submat(rectEntity.getSelectRect());
                        select_img.copyTo(tmp_icon);
                        tmp_icon.release();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "makeMap: 重新绘制每一个矩形  报异常了-------- ");
                }
            }
            Log.d(TAG, "makeMap: openGC 画图 的个数-------- rectEntityList = " + rectEntityList.size());
            // The bitmap is created at currentMat's size because matToBitmap needs the sizes to
            // match.
            Bitmap updateBitmap = Bitmap.createBitmap(currentMat.width(), currentMat.height(), Bitmap.Config.ARGB_8888);

            try {
                Utils.matToBitmap(currentMat, updateBitmap);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return;
            }

            Log.d(TAG, "makeMap: after drawmap");

            photoView.setTop(0);
            photoView.setImageBitmap(updateBitmap);

        } catch (Exception e) {
            Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
        }
    }

    /**
     * Stores four corners, the same corners as a single polygon, the bounding Rect used by tapping
     * and drawing, and an icon-sized selection box at the top-left corner on the given RectEntity,
     * and resets it to unselected. Example: (10, 20, 30, 40) gives corners (10,20), (40,20),
     * (40,60) and (10,60).
     */
    private void modifyRectEntity(int leftTopX, int leftTopY, int rect_width, int rect_height, RectEntity rectEntity) {
        Point leftTop = new Point(leftTopX, leftTopY);
        Point rightTop = new Point(leftTopX + rect_width, leftTopY);
        Point rightBottom = new Point(leftTopX + rect_width, leftTopY + rect_height);
        Point leftBottom = new Point(leftTopX, leftTopY + rect_height);

        List<MatOfPoint> rects = new ArrayList<>();
        MatOfPoint points = new MatOfPoint();
        List<Point> pointList1 = new ArrayList<>();
        pointList1.add(leftTop);
        pointList1.add(rightTop);
        pointList1.add(rightBottom);
        pointList1.add(leftBottom);
        points.fromList(pointList1);
        rects.add(points);
        rectEntity.setRects(rects);
        rectEntity.setLeft_top(leftTop);
        rectEntity.setRight_top(rightTop);
        rectEntity.setRight_bottom(rightBottom);
        rectEntity.setLeft_bottom(leftBottom);
        rectEntity.setSelected(false);

        rectEntity.setCurrentRect(new Rect(leftTop, rightBottom));
        int width = select_img.width();
        int height = select_img.height();
        // The selection box uses the icon's own size, not the area's, so copyTo in makeMap gets a
        // region that matches select_img.
        rectEntity.setSelectRect(new Rect(leftTopX, leftTopY, width, height));
    }

    @Override
    protected ForbidAndRestrictPresenter createPresenter() {
        return new ForbidAndRestrictPresenter(this, this);
    }

    @Override
    public void resultSucceedExecuteForbidAndRestrictArea() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void resultSucceedSaveForbidAndRestritArea() {

    }

    @Override
    public void getDataFail(String errorInfo) {
    }
}
