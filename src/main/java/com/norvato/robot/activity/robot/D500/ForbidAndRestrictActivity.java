/*
 * Lets the user draw, move, resize, rename and delete rectangular zones over a robot's map image
 * and send them back to the robot. When views are ready it loads three icon images, draws the bare
 * map and asks the presenter for the current zones. The reply arrives as an EventBus message whose
 * millimetre vertices are turned into map-pixel RectEntity objects in rectEntityList. Every change
 * goes through modifyRectEntity, which recomputes corners and icon boxes, and then makeMap, which
 * redraws the whole map from drawMapAction and repositions the label views. Saving converts each
 * rect back to millimetres and, after the save-success message, offers to activate the zones; with
 * action 1 selection and adding work on "forbid" rects, otherwise on "depth" or "normal" ones.
 */
package com.norvato.robot.activity.robot.D500;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.CheckRobotInfoActivity_;
import com.norvato.robot.activity.robot.Corner;
import com.norvato.robot.bean.CSCleanPackCmd21003Data;
import com.norvato.robot.bean.CSCleanPackCmd21003DataValue;
import com.norvato.robot.bean.RectEntity;
import com.norvato.robot.bean.Type21004Cmd;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.ForbidAndRestrictPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.uiview.ForbidAndRestrictView;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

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
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;

/**
 * Implements ForbidAndRestrictView so the presenter can report save and activation results back;
 * rectEntityList holds the rects of both kinds, and its order is the drawing order, so later
 * entries are painted over earlier ones.
 */
@EActivity(R.layout.activity_forbid_and_restrict)
public class ForbidAndRestrictActivity extends MvpActivity<ForbidAndRestrictPresenter> implements ForbidAndRestrictView {

    @ViewById
    RelativeLayout ll_act_clear_title;
    @ViewById
    PinchImageView photoView;
    @ViewById
    TextView tv_robotName;
    @ViewById
    ImageView img_act_draw;
    @ViewById
    TextView tv_act_draw_add;
    @ViewById
    TextView tv_act_clear_state;
    @ViewById
    TextView tv_act_clear_clean_area;
    @ViewById
    TextView tv_act_clear_elec;
    @ViewById
    TextView tv_act_clear_cleanTime;
    @ViewById
    LinearLayout ll_clean_time;
    @ViewById
    FrameLayout fl_mapGroup;
    @ViewById
    ImageView img_restrictType;
    @Extra
    String sn;
    /**
     * Source of the base map Mat and of the map origin and resolution used by both coordinate
     * conversions; it also receives the move and delete icon Mats in setupView.
     */
    @Extra
    DrawMapAction drawMapAction;
    /**
     * Map width and height; multiplied by zoomFactor they give screenWidth and screenHeight, the
     * drawn-map size that the drag clamps and label ratios assume.
     */
    @Extra
    int width;
    @Extra
    int height;
    @Extra
    String clearState;
    @Extra
    String clearArea;
    @Extra
    String cleanTime;
    @Extra
    String elec;
    @Extra
    String robotName_;
    @Extra
    Integer mapId;
    /**
     * 1 edits forbidden zones ("forbid"); other values select custom areas ("depth" or "normal")
     * in most checks, though setupView and deleteRect test for 2 explicitly.
     */
    @Extra
    int action;

    /**
     * Rects of both kinds in drawing order; a touched rect is moved to the end so it is drawn last
     * and its index becomes size - 1.
     */
    private List<RectEntity> rectEntityList = new ArrayList<>();
    /**
     * Built from rectEntityList only in btnSaveRectClicked: "forbid" rects go here, every other
     * active value goes to restrictList.
     */
    private List<RectEntity> forbidList = new ArrayList<>();
    /**
     * Read again by the save-success handler, where being non-empty decides which activation id is
     * sent.
     */
    private List<RectEntity> restrictList = new ArrayList<>();
    /**
     * Size of the drawn map, width and height times zoomFactor; screenHeight is also the axis for
     * flipping y between robot and image coordinates.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Spacing and default size, in drawn-map pixels, that addArea uses to cascade each new rect 20
     * px left and down from the spot of the previous one.
     */
    private int horizontalSpace = 20;
    private int verticalSpace = 20;
    private int defaultWidthAndHeight = 200;

    /**
     * Flipped copy of the base map with overlays and icons painted on; released and rebuilt on
     * every makeMap call.
     */
    private Mat currentMat;
    /**
     * Blend weights for the zone overlays: result = alpha * colour + beta * map + gamma, so a zone
     * keeps 80% of the map underneath.
     */
    private double alpha = 0.2;
    private double gamma = 0.0;
    private double beta = 1 - alpha;
    // 颜色
    private final Scalar colorForbidden = new Scalar(255.0, 0.0, 0.0, 255.0);// 红色
    private final Scalar colorRestrict = new Scalar(0.0, 255.0, 0.0, 255.0);// 绿色

    private MatOfByte matOfByte;

    private int rectEntitySize = 0;
    /**
     * Set by any move, resize, rename or delete so ll_exit asks to save even when the rect count
     * is unchanged.
     */
    private boolean areasChanged = false;
    /**
     * Null while dragging moves the whole rect; Corner.right_bottom switches ACTION_MOVE to
     * resizing. Reset to null on ACTION_UP.
     */
    private Corner corner;
    /**
     * Ids sent to activate saved zones; rebuilt inside the save-success dialog.
     */
    private List<Integer> cleanIds = new ArrayList<>();
    private List<CSCleanPackCmd21003DataValue> allAress;
    /**
     * 2 means "depth", 1 means "normal"; applied to every restrict rect on save, not per rect. Set
     * from loaded areas and toggled by img_restrictType.
     */
    private int defaultType = 2;// 深禁区
    private Mat move_img;
    /**
     * Previous touch position relative to the image's top-left, in screen pixels; each move event
     * applies only the difference since the last one.
     */
    private float lastX;
    private float lastY;
    private CustomDialog tagdialog;
    private int rectPosition = -1;// 选择的是哪一个环绕

    private Mat delete_img;
    private Mat edit_img;

    /**
     * Scale from map pixels to drawn-map pixels; both coordinate conversions multiply or divide by
     * it.
     */
    int zoomFactor = 5;

    @Click
    void btnAddRectClicked() {
        addRect();
    }

    /**
     * Handles two tags, the loaded zones and the save confirmation; it runs on the main thread, so
     * it does not interleave with the touch handling of rectEntityList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg eventMsg) {// 消息推送

        String data = eventMsg.getData();

        switch (eventMsg.getTag()) {
            case "meeting_room_forbidden_area":// 获取禁区
                Log.d(TAG, "收到21004指令");
                Log.d(TAG, "21004 data === " + data);
                // Loaded rects are appended to rectEntityList; entries already in it are kept.
                Type21004Cmd type21004Cmd = JSON.parseObject(data, Type21004Cmd.class);
                cleanIds.clear();
                if (!Utils.isListEmpty(type21004Cmd.getValue())) {
                    // 计算像素转换
                    int coordinateX;
                    int coordinateY;
                    // Origin and resolution are multiplied by 1000 so they share the vertices'
                    // millimetre unit. Example: x_min -10 and resolution 0.05 give originX -10000
                    // and resolution 50.
                    double originX = (drawMapAction.getMapDataEntity().getX_min()) * 1000;
                    double originY = (drawMapAction.getMapDataEntity().getY_min()) * 1000;
                    double resolution = drawMapAction.getMapDataEntity().getResolution() * 1000;

                    for (Type21004Cmd.ValueBean valueBean : type21004Cmd.getValue()) {
                        List<Point> pointList = new ArrayList<>(4);
                        // 将禁区数值从毫米转换为实际地图像素点
                        for (Integer[] vertexs : valueBean.getVertexs()) {
                            coordinateX = vertexs[0];
                            coordinateY = vertexs[1];
                            // Pixel = zoomFactor * truncated((mm - origin) / resolution). With the
                            // numbers above, x 2520 gives (2520 + 10000) / 50 = 250.4, truncated
                            // to 250, times 5 = 1250, so loaded corners land on multiples of 5.
                            pointList.add(new org.opencv.core.Point(zoomFactor * (int) ((coordinateX - originX) / resolution), zoomFactor * (int) ((coordinateY - originY) / resolution)));
                        }

                        // Vertex 0 is taken as top-left, vertex 1 as sharing its row and vertex 2
                        // as sharing the far row, matching the order makeRect writes: left_top,
                        // right_top, right_bottom, left_bottom.
                        int x = (int) pointList.get(0).x;
                        int y = (int) pointList.get(0).y;
                        int width = Math.abs((int) (pointList.get(0).x - pointList.get(1).x));
                        int height = Math.abs((int) (pointList.get(0).y - pointList.get(2).y));

                        RectEntity rectEntity = new RectEntity();

                        // y is flipped against screenHeight because makeMap draws the map upside
                        // down; makeRect applies the same flip on save, so a rect round-trips to
                        // the same top.
                        modifyRectEntity(x, screenHeight - y, width, height, rectEntity);
                        Constant.bindingLogger.debug("21004 获取禁区  rectEntity = {}", rectEntity);
                        rectEntity.justAdded = false;
                        rectEntity.setActive(valueBean.getActive());
                        // Needed because modifyRectEntity always marks the rect selected; loaded
                        // rects start without icons.
                        rectEntity.setSelected(false);
                        rectEntity.setTag(valueBean.getTag());
                        rectEntityList.add(rectEntity);

                        // Each depth or normal area overwrites defaultType, so the last one loaded
                        // sets the icon shown and the value the next save uses unless toggled.
                        if (valueBean.getActive().equals("depth")) {
                            defaultType = 2;
                            img_restrictType.setImageResource(R.mipmap.icon_x2);
                        } else if (valueBean.getActive().equals("normal")) {
                            defaultType = 1;
                            img_restrictType.setImageResource(R.mipmap.icon_x1);
                        }
                    }
                }

                // Snapshot of the rect count once the areas are loaded. ll_exit compares against
                // it, and also prompts after a rect was moved, resized, renamed or deleted.
                rectEntitySize = rectEntityList.size();
                // Redraws so the loaded overlays and labels appear; it also runs when the value
                // list is empty.
                makeMap();
                break;
            case "save_forbid_area_success":// 禁区保存成功
                // Closes the loading indicator that resultSucceedSaveForbidAndRestritArea opened
                // when the presenter accepted the save.
                hideLoading();
                Log.d(TAG, "收到21003指令");
                Log.d(TAG, "21003 data === " + data);
                SelectDialog.show(ForbidAndRestrictActivity.this, getResources().getString(R.string.tip), action == 1 ? getResources().getString(R.string.pc_lds_use_forbid_area_now) : getResources().getString(R.string.pc_lds_use_custom_area_now), getResources().getString(R.string.pc_connect_sure), (dialog, which) -> {
                    // One id is sent however many areas were saved: -2 when any restrict area was
                    // saved, otherwise -1. After the presenter reports success,
                    // resultSucceedExecuteForbidAndRestrictArea closes the screen.
                    cleanIds.clear();

                    if (!Utils.isListEmpty(restrictList)) {// 如果限制区不为空，加区域
                        cleanIds.add(-2);
                    } else {
                        cleanIds.add(-1);
                    }
                    presenter.executeForbidAndRestrictArea(sn, mapId, cleanIds);// 可以通过发送此指令,让限制区或者禁区生效
                }, getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }).setCanCancel(true);
                break;
        }
    }

    /**
     * Builds the save command from every rect in rectEntityList and hands it to the presenter; the
     * screen stays open until the save-success message and the activation choice.
     */
    @Click
    void btnSaveRectClicked() {
        for (RectEntity rectEntity : rectEntityList) {
            rectEntity.justAdded = false;
            if (rectEntity.getActive().equals("forbid")) {
                forbidList.add(rectEntity);
            } else {
                restrictList.add(rectEntity);
            }
        }
        allAress = new ArrayList<>();
        // Ids start at 1000 and increase across both kinds, restrict areas first, so three
        // restrict and two forbid rects get 1000 to 1002 and 1003 to 1004.
        int id = 1000;
        // 限制区
        if (!Utils.isListEmpty(restrictList)) {
            for (RectEntity rectEntity : restrictList) {
                CSCleanPackCmd21003DataValue value = new CSCleanPackCmd21003DataValue();
                value.setId(id++);
                // Every restrict area gets the same active value from defaultType, whatever each
                // rect had when loaded; an unexpected value falls back to "depth".
                if (defaultType == 2) {
                    value.setActive("depth");
                } else if (defaultType == 1) {
                    value.setActive("normal");
                } else {
                    value.setActive("depth");
                }
                value.setMode("default");
                value.setName("扫地机");
                value.setTag(rectEntity.getTag());
                makeRect(rectEntity, value);

                allAress.add(value);
            }
        }
        // 禁区
        if (!Utils.isListEmpty(forbidList)) {
            for (RectEntity rectEntity : forbidList) {
                CSCleanPackCmd21003DataValue value = new CSCleanPackCmd21003DataValue();
                value.setActive("forbid");
                value.setId(id++);
                value.setMode("default");
                value.setName("扫地机禁区");
                value.setTag(rectEntity.getTag());
                makeRect(rectEntity, value);

                allAress.add(value);
            }
        }

        Log.d(TAG, "btnSaveRectClicked: allAress.size() = " + allAress.size());
        CSCleanPackCmd21003Data cmd21003 = new CSCleanPackCmd21003Data();
        cmd21003.setMapId(mapId);
        cmd21003.setValue(allAress);

        rectEntityList.clear();// 此处一定要clear
        // Only sends the request; resultSucceedSaveForbidAndRestritArea then shows loading until
        // the success event hides it.
        presenter.saveForbidAndRestritArea(sn, cmd21003);// 保存禁区指令
    }

    /**
     * 根据矩形entity生成禁区指令
     *
     * @param rectEntity 矩形entity对象
     * @param value      禁区指令明细对象
     */
    private void makeRect(RectEntity rectEntity, CSCleanPackCmd21003DataValue value) {
        Point left_top;
        Point right_top;
        Point right_bottom;
        Point left_bottom;
        left_top = rectEntity.getLeft_top();
        right_top = rectEntity.getRight_top();
        right_bottom = rectEntity.getRight_bottom();
        left_bottom = rectEntity.getLeft_bottom();

        // Vertices go out clockwise from top-left, each y flipped against screenHeight before
        // conversion, which is the order and flip the load handler expects.
        List<Integer[]> vertexs = new ArrayList<>();
        vertexs.add(changePointCoordinate(left_top.x, screenHeight - left_top.y));
        vertexs.add(changePointCoordinate(right_top.x, screenHeight - right_top.y));
        vertexs.add(changePointCoordinate(right_bottom.x, screenHeight - right_bottom.y));
        vertexs.add(changePointCoordinate(left_bottom.x, screenHeight - left_bottom.y));
        value.setVertexs(vertexs);
    }

    /**
     * 坐标转换
     */
    private Integer[] changePointCoordinate(double x, double y) {
        // Inverse of the load conversion: mm = ((pixel / zoomFactor) * resolution + min) * 1000.
        // Example: x 1250, resolution 0.05, x_min -10 give (250 * 0.05 - 10) * 1000 = 2500.
        // Results are truncated to int.
        double resolution = drawMapAction.getMapDataEntity().getResolution();
        double xMin = drawMapAction.getMapDataEntity().getX_min();
        double yMin = drawMapAction.getMapDataEntity().getY_min();
        return new Integer[]{(int) (((x / zoomFactor) * resolution + xMin) * 1000), (int) (((y / zoomFactor) * resolution + yMin) * 1000)};
    }

    /**
     * Posts event 1054 and leaves without the unsaved-changes prompt that ll_exit shows.
     */
    @Click
    void btnBackClicked() {
        EventBusUtils.sendEventMsg(1054);
        finish();
    }

    @Override
    protected ForbidAndRestrictPresenter createPresenter() {
        return new ForbidAndRestrictPresenter(this, this);
    }

    /**
     * 触摸监听
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        // Touch coordinates are shifted by the image bound so they are relative to the drawn
        // image, and stored boxes in map pixels are multiplied by currentScale before comparing.
        // Every path returns true, so the view's own onTouchEvent is not called for these events.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RectF imageBound = photoView.getImageBound(null);
            float x = event.getX() - imageBound.left;
            float y = event.getY() - imageBound.top;
            Constant.bindingLogger.debug("选择的区域为 imageBound.left = {}, imageBound.top = {}", imageBound.left, imageBound.top);
            Constant.bindingLogger.debug("选择的区域为 x = {}, y = {}", x, y);

            float currentScale = photoView.getCurrentScale();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Priority on a press: the delete icon of a selected rect, then its edit icon,
                    // then selecting a rect. Icons of unselected rects are not drawn, so hits on
                    // their boxes fall through.
                    int i = inDeleteRect(x, y);
                    if (i != -1 && rectEntityList.get(i).isSelected()) {
                        deleteRect(i);
                        return true;// 是否删除禁区
                    }

                    int j = inEditRect(x, y);
                    if (j != -1) {
                        RectEntity rectEntity = rectEntityList.get(j);
                        if (rectEntity.isSelected()) {
                            setTagname(rectEntity);// 是否编辑
                            return true;
                        }
                    }

                    rectPosition = inRect(x, y);
                    if (rectPosition != -1) {
                        for (int index = 0; index < rectEntityList.size(); index++) {
                            rectEntityList.get(index).setSelected(false);
                        }
                        RectEntity selectedRectEntity = rectEntityList.get(rectPosition);
                        selectedRectEntity.setSelected(true);

                        // Moving the rect to the end makes it draw over the others and lets
                        // rectPosition point at it for the following move events.
                        rectEntityList.remove(rectPosition);
                        rectEntityList.add(selectedRectEntity);
                        rectPosition = rectEntityList.size() - 1;

                        makeMap();
                        Rect rect_ = selectedRectEntity.getMoveRect();
                        Log.d(TAG, "x = " + x + ", y = " + y);
                        Log.d(TAG, "moveRect = " + rect_);
                        Log.d(TAG, "currentScale = " + currentScale);

                        // The resize hit box starts 1.5 icon sizes up and left of the move icon
                        // and ends at the icon's far edge. Example: a 40 px icon at (300, 300)
                        // with scale 1 covers x and y from 240 to 340.
                        Rect rect;
                        // 点击位置在移动图标附近时，拖动右下角
                        rect = new Rect((int) ((rect_.x - move_img.width() * 1.5) * currentScale), (int) ((rect_.y - move_img.height() * 1.5) * currentScale), (int) ((rect_.width + move_img.width() * 1.5) * currentScale), (int) ((rect_.height + move_img.height() * 1.5) * currentScale));
                        if (rect.contains(new org.opencv.core.Point(x, y))) {
                            corner = Corner.right_bottom;
                        }
                    }
                    // Recorded on every press, even when nothing was hit, so a later move measures
                    // from here.
                    lastX = x;
                    lastY = y;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (rectPosition != -1) {
                        // Finger movement in screen pixels; dividing by currentScale turns it into
                        // map pixels. Example: 30 px at scale 1.5 moves the rect 20 px.
                        float dx = x - lastX;
                        float dy = y - lastY;

                        RectEntity rectEntity = rectEntityList.get(rectPosition);
                        int left;
                        int top;
                        int width;
                        int height;
                        // Move mode: the size stays and only the top-left shifts.
                        if (corner == null) {
                            left = (int) (rectEntity.getLeft_top().x + dx / currentScale);
                            top = (int) (rectEntity.getLeft_top().y + dy / currentScale);
                            width = rectEntity.getCurrentRect().width;
                            height = rectEntity.getCurrentRect().height;

                            // The top-left stays at least the delete icon's width and height from
                            // the left and top edges, and the far edge stays 10 px inside the map.
                            // Example: map width 200, zoomFactor 5 and rect width 200 give maxX
                            // 1000 - 200 - 10 = 790.
                            if (left < delete_img.width()) {
                                left = delete_img.width();
                            }
                            // Qualified with ForbidAndRestrictActivity.this because the local
                            // width and height shadow the extras here.
                            int maxX = ForbidAndRestrictActivity.this.width * zoomFactor - width - 10; // 设置一个最大值来防止越界
                            if (left > maxX) {
                                left = maxX;
                            }
                            if (top < delete_img.height()) {
                                top = delete_img.height();
                            }
                            int maxY = ForbidAndRestrictActivity.this.height * zoomFactor - height - 10; // 设置一个最大值来防止越界
                            if (top > maxY) {
                                top = maxY;
                            }
                        } else {
                            // Resize mode: left and top come from the current top-left, while
                            // right and bottom follow the finger and are clamped below.
                            Log.d(TAG, "拖动 ： " + corner.toString());
                            org.opencv.core.Point left_top = rectEntity.getLeft_top();
                            left = (int) left_top.x;
                            top = (int) left_top.y;
                            double right = (rectEntity.getRight_bottom().x + dx / currentScale);
                            double bottom = (rectEntity.getRight_bottom().y + dy / currentScale);

                            // Resize mode: the top-left corner stays fixed. Right and bottom
                            // cannot shrink past the icon size in map pixels minus 10, and they
                            // are capped 10 px inside the map.
                            if (right < left + move_img.width() - 10) {
                                right = left + move_img.width() - 10;
                            }

                            if (bottom < top + move_img.height() - 10) {
                                bottom = top + move_img.height() - 10;
                            }

                            double maxRight = ForbidAndRestrictActivity.this.width * zoomFactor - 10;
                            if (right > maxRight) {
                                right = maxRight;
                            }

                            double maxBottom = ForbidAndRestrictActivity.this.height * zoomFactor - 10;
                            if (bottom > maxBottom) {
                                bottom = maxBottom;
                            }

                            width = Math.abs((int) (right - left));
                            height = Math.abs((int) (bottom - top));
                        }

                        // Rebuilds corners and icon boxes from the new values, which also keeps
                        // the rect selected, and marks the areas as changed for ll_exit.
                        modifyRectEntity(left, top, width, height, rectEntity);
                        areasChanged = true;

                        makeMap();
                        lastX = x;
                        lastY = y;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Constant.bindingLogger.debug("手指抬起----------------------------");
                    // Ends the drag: move events without a new press on a rect do nothing, and the
                    // next press starts in move mode unless it lands near the move icon.
                    rectPosition = -1;
                    corner = null;
                    break;
            }
            return true;
        }
    };

    /**
     * 控制区域 移动
     *
     * @param x          坐标x
     * @param y          坐标y
     * @param rectEntity
     */
    private void modifyRectEntity(int x, int y, int width, int height, RectEntity rectEntity) {
        // Derives everything from the top-left and size: four corners, a one-polygon list,
        // currentRect and three icon boxes inside the rect. It reads the icon Mats, so it needs
        // setupView to have loaded them.
        Point left_top = new Point(x, y);
        Point right_top = new Point(x + width, y);
        Point right_bottom = new Point(x + width, y + height);
        Point left_bottom = new Point(x, y + height);

        List<MatOfPoint> rects = new ArrayList<>();
        MatOfPoint rect = new MatOfPoint();
        List<Point> points = new ArrayList<>();
        points.add(left_top);
        points.add(right_top);
        points.add(right_bottom);
        points.add(left_bottom);
        rect.fromList(points);
        rects.add(rect);

        rectEntity.setRects(rects);
        rectEntity.setLeft_top(left_top);
        rectEntity.setRight_top(right_top);
        rectEntity.setRight_bottom(right_bottom);
        rectEntity.setLeft_bottom(left_bottom);
        // Every call selects the rect; callers that want it unselected, such as the load handler,
        // reset this afterwards.
        rectEntity.setSelected(true);

        rectEntity.setCurrentRect(new Rect(left_top, right_bottom));

        int w3, h3;
        w3 = delete_img.width();
        h3 = delete_img.height();
        // The delete icon sits at the top-left corner, the move icon in the bottom-right corner
        // and the edit icon in the top-right corner, all within the rect so makeMap can paste them
        // with submat.
        Rect delete_img_rect = new Rect(x, y, w3, h3);// 删除图标的位置
        rectEntity.setDeleteRect(delete_img_rect);

        int w4, h4;
        w4 = move_img.width();
        h4 = move_img.height();
        Rect move_img_rect = new Rect((int) (right_bottom.x - w4), (int) (right_bottom.y - h4), w4, h4);
        rectEntity.setMoveRect(move_img_rect);// 移动图标的位置

        int w5, h5;
        w5 = edit_img.width();
        h5 = edit_img.height();
        Rect edit_img_rect = new Rect((int) (right_top.x - w5), (int) (right_top.y), w5, h5);// 编辑图标的位置
        rectEntity.setEditRect(edit_img_rect);
    }

    /**
     * 判断点击的位置在哪个矩形里面
     *
     * @param x 坐标x
     * @param y 坐标y
     * @return 矩形的位置
     */
    private int inRect(float x, float y) {
        int rectPosition = -1;
        float currentScale = photoView.getCurrentScale();

        // Returns the index of the first rect in list order whose scaled box contains the point;
        // rects of the other kind are skipped, so they cannot be selected in this mode. -1 when
        // none matches.
        for (int i = 0; i < rectEntityList.size(); i++) {
            RectEntity rectEntity = rectEntityList.get(i);
            if (action == 1) {// forbid
                if (rectEntity.getActive().equals("forbid")) {
                    Rect rect = rectEntity.getCurrentRect();
                    // Example: a rect at (100, 50) sized 200 x 200 at scale 0.5 covers
                    // image-relative points 50 to 150 across and 25 to 125 down.
                    Rect rect2 = new Rect((int) (rect.x * currentScale), (int) (rect.y * currentScale), (int) (rect.width * currentScale), (int) (rect.height * currentScale));
                    if (rect2.contains(new org.opencv.core.Point(x, y))) {
                        rectPosition = i;
                        break;
                    }
                }
            } else {// custom area
                if (rectEntity.getActive().equals("depth") || rectEntity.getActive().equals("normal")) {
                    Rect rect = rectEntity.getCurrentRect();
                    Rect rect2 = new Rect((int) (rect.x * currentScale), (int) (rect.y * currentScale), (int) (rect.width * currentScale), (int) (rect.height * currentScale));
                    if (rect2.contains(new org.opencv.core.Point(x, y))) {
                        rectPosition = i;
                        break;
                    }
                }
            }
        }

        return rectPosition;
    }

    /**
     * Removes the rect's label view together with the entity. It then selects the last remaining
     * rect of the current kind, index 0 included.
     */
    private void deleteRect(int position) {
        RectEntity rectEntity = rectEntityList.get(position);
        // makeMap only creates labels for rects still in the list, so the view has to be removed
        // here or the old tag would stay on screen.
        fl_mapGroup.removeView(rectEntity.getTextView());
        rectEntityList.remove(position);
        areasChanged = true;
        Constant.bindingLogger.debug("--禁区被删除--------------------------------");

        // l ends as the last matching index; when no rect of this kind is left, nothing gets
        // selected.
        int l = -1;
        for (int i = 0; i < rectEntityList.size(); i++) {
            RectEntity re = rectEntityList.get(i);
            if (action == 1) {
                if (re.getActive().equals("forbid")) {
                    l = i;
                }
            } else if (action == 2) {
                if (re.getActive().equals("depth") || re.getActive().equals("normal")) {
                    l = i;
                }
            }
        }
        if (l >= 0) {
            rectEntityList.get(l).setSelected(true);
        }
        makeMap();
    }

    /**
     * 判断点击的位置是否删除的位置
     */
    private int inDeleteRect(float x, float y) {
        // Checks rects of every kind, not just the current mode; the touch handler acts on the hit
        // only when that rect is selected.
        int rectPosition = -1;
        for (int i = 0; i < rectEntityList.size(); i++) {
            Rect rect = rectEntityList.get(i).getDeleteRect();
            if (rect != null) {
                float currentScale = photoView.getCurrentScale();
                Rect rect2 = new Rect((int) (rect.x * currentScale), (int) (rect.y * currentScale), (int) (rect.width * currentScale), (int) (rect.height * currentScale));
                if (rect2.contains(new Point(x, y))) {
                    rectPosition = i;
                    break;
                }
            }
        }
        return rectPosition;
    }

    /**
     * 判断点击的位置是否编辑的位置
     */
    private int inEditRect(float x, float y) {
        // Same scaled hit test as inDeleteRect, against the edit icon box.
        int rectPosition = -1;
        for (int i = 0; i < rectEntityList.size(); i++) {
            Rect rect = rectEntityList.get(i).getEditRect();
            if (rect != null) {
                float currentScale = photoView.getCurrentScale();
                Rect rect2 = new Rect((int) (rect.x * currentScale), (int) (rect.y * currentScale), (int) (rect.width * currentScale), (int) (rect.height * currentScale));
                if (rect2.contains(new Point(x, y))) {
                    rectPosition = i;
                    break;
                }
            }
        }
        return rectPosition;
    }

    @Click
    void img_checkInfo() {
        CheckRobotInfoActivity_.intent(ForbidAndRestrictActivity.this).extra("sn", sn).start();
    }

    @Click
    void ll_exit() {
        // Leaves without prompting when the rect count is unchanged and nothing was edited.
        // Otherwise it offers to save first.
        if (rectEntitySize == rectEntityList.size() && !areasChanged) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            // Confirm runs the full save flow, which ends in the activation prompt; cancel leaves
            // and drops the edits.
            SelectDialog.show(ForbidAndRestrictActivity.this, getResources().getString(R.string.tip), action == 1 ? getString(R.string.pc_lds_save_forbide) : getString(R.string.pc_lds_save_custom_area), getResources().getString(R.string.pc_connect_sure), (dialog, which) -> {
                btnSaveRectClicked();
            }, getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }).setCanCancel(true);
        }
    }

    @Click
    void img_restrictType() {
        // Toggles between 2 and 1; the default label falls into case 1, so any other value becomes
        // 2. Only the icon and later saves change, not rects already drawn.
        switch (defaultType) {
            default:
            case 1:
                defaultType = 2;
                img_restrictType.setImageResource(R.mipmap.icon_x2);
                break;
            case 2:
                defaultType = 1;
                img_restrictType.setImageResource(R.mipmap.icon_x1);
                break;
        }
    }

    /**
     * Only logs success; other statuses go to the base class handling.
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
     * Pairs with the register call in setupView so no message reaches the activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Order matters: screen sizes and icon Mats must exist before makeMap and before the zone
     * reply, since the load handler calls modifyRectEntity and makeMap.
     */
    @AfterViews
    void setupView() {
        EventBusUtils.register(this);

        DialogSettings.type = 1;
        setMarginForRelativeLayout(ll_act_clear_title);
        tv_robotName.setText(robotName_);
        // Drawn map size; drag clamps, label ratios and the y flip all use these.
        screenWidth = width * zoomFactor;
        screenHeight = height * zoomFactor;
        Constant.bindingLogger.debug("获取地图高度  screenHeight = {}", screenHeight);
        if (action == 1) {
            tv_act_draw_add.setText(R.string.add_restricted_zone);
            img_act_draw.setImageResource(R.mipmap.icon_jinqu);
            ll_clean_time.setVisibility(View.GONE);
        } else if (action == 2) {
            tv_act_draw_add.setText(R.string.pc_custom_area);
            img_act_draw.setImageResource(R.mipmap.icon_zidingyi);
            ll_clean_time.setVisibility(View.VISIBLE);
        }
        tv_act_clear_state.setText(clearState);
        tv_act_clear_clean_area.setText(clearArea);
        tv_act_clear_elec.setText(elec);
        tv_act_clear_cleanTime.setText(cleanTime);
        photoView.setOnTouchListener(onTouchListener);
        try {
            move_img = new Mat();
            delete_img = new Mat();
            edit_img = new Mat();

            AssetManager assetManager = getAssets();// 获得assets资源管理器
            // The three icons become Mats here; modifyRectEntity sizes the icon boxes from them
            // and makeMap pastes them onto selected rects at that size.
            try (InputStream move_is = assetManager.open("icon/kuang.png");
                 InputStream delete_is = assetManager.open("icon/delete.png");
                 InputStream edit_is = assetManager.open("icon/edit.png")) {

                Bitmap move_bit = BitmapFactory.decodeStream(move_is);
                Bitmap delete_bit = BitmapFactory.decodeStream(delete_is);
                Bitmap edit_bit = BitmapFactory.decodeStream(edit_is);
                org.opencv.android.Utils.bitmapToMat(move_bit, move_img);
                org.opencv.android.Utils.bitmapToMat(delete_bit, delete_img);
                org.opencv.android.Utils.bitmapToMat(edit_bit, edit_img);
            }

            drawMapAction.setMove_img(move_img);
            drawMapAction.setDelete_img(delete_img);

            // Draws the bare map so the image shows before any zone arrives; if reading an icon
            // fails, this call and the rest of the try block are skipped.
            makeMap();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        Log.d(TAG, "setupView: 初始化完毕");
        // The reply comes back as the meeting_room_forbidden_area message.
        presenter.getForbidAndRestrictArea(sn);
    }

    /**
     * Called after activation succeeds; closes the screen.
     */
    @Override
    public void resultSucceedExecuteForbidAndRestrictArea() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The save request went through; loading stays until the save_forbid_area_success message
     * hides it.
     */
    @Override
    public void resultSucceedSaveForbidAndRestritArea() {
        showLoading();
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the bundled OpenCV when initDebug finds it, otherwise starts async loading through
        // the OpenCV Manager.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    /**
     * 生成地图
     */
    private void makeMap() {
        // Redraws from scratch: copy the base map, flip it, paint each overlay, paste icons for
        // selected rects, place labels, then show the result as a new bitmap. Returns early
        // without drawing when the base map is not available yet.
        try {
            // 根据传递进来的实例对象 获取移动过后的地图
            Mat mat = drawMapAction.getCurrentMat();
            if (mat == null) {
                return;
            }
            // Releases the previous frame's native memory before replacing it.
            if (currentMat != null) {
                currentMat.release();
            }
            currentMat = new Mat(mat.width(), mat.height(), mat.type());
            mat.copyTo(currentMat);
            // Flip code 0 mirrors around the x axis, turning the map upside down; this is why y is
            // flipped against screenHeight on load and save.
            Core.flip(currentMat, currentMat, 0);

            for (int i = 0; i < rectEntityList.size(); i++) {
                try {
                    RectEntity rectEntity = rectEntityList.get(i);
                    Log.d(TAG, "makeMap: 重新绘制原来的第" + i + "个矩形 : " + rectEntity);
                    Rect rect;
                    try {
                        rect = new Rect(rectEntity.getLeft_top(), rectEntity.getRight_bottom());// 绘制需要改变的矩形
                        // temp is a view into currentMat's pixels, so blending into it paints the
                        // overlay directly onto the map.
                        Mat temp = new Mat(currentMat, rect);
                        Mat submat;

                        if ("forbid".equals(rectEntity.getActive())) {
                            submat = new Mat(temp.size(), temp.type(), colorForbidden);
                            // Example: a grey pixel (100, 100, 100, 255) under a forbid rect
                            // becomes (131, 80, 80, 255).
                            Core.addWeighted(submat, alpha, temp, beta, gamma, temp);
                        } else {
                            submat = new Mat(temp.size(), temp.type(), colorRestrict);
                            Core.addWeighted(submat, alpha, temp, beta, gamma, temp);
                        }
                        // Only the colour fill is released; temp shares memory with currentMat.
                        submat.release();
                        TextView textView = rectEntity.getTextView();
                        // Labels are created once per rect and reused on later redraws.
                        if (textView == null) {
                            textView = new TextView(this);
                            fl_mapGroup.addView(textView);
                            rectEntity.setTextView(textView);
                        }

                        // Each label is sized by the displayed-image to map-pixel ratio and
                        // positioned with currentScale plus the image's left and top offsets, so
                        // it follows the rect while zooming.
                        RectF imageBound = photoView.getImageBound(null);

                        float imageW = imageBound.right - imageBound.left;
                        float imageH = imageBound.bottom - imageBound.top;
                        // Example: the image shown 500 px wide for a screenWidth of 1000 gives
                        // ratioX 0.5, so a 200 px rect gets a 100 px wide label.
                        double ratioX = imageW / screenWidth;
                        double ratioY = imageH / screenHeight;
                        int textWidth = (int) (rectEntity.getCurrentRect().width * ratioX);
                        int textHeight = (int) (rectEntity.getCurrentRect().height * ratioY);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(textWidth, textHeight);
                        float currentScale = photoView.getCurrentScale();
                        // Example: x 400 at scale 0.5 with the image's left edge at 30 gives a
                        // left margin of 230.
                        layoutParams.leftMargin = (int) (rectEntity.getCurrentRect().x * currentScale + imageBound.left);
                        layoutParams.topMargin = (int) (rectEntity.getCurrentRect().y * currentScale + imageBound.top);
                        textView.setLayoutParams(layoutParams);
                        textView.setText(rectEntity.getTag());
                        textView.setGravity(Gravity.CENTER);
                        textView.setSingleLine();

                        // Only selected rects show icons; pasting copies the icon pixels over the
                        // overlay inside the rect.
                        if (rectEntity.isSelected()) {
                            temp = currentMat.submat(rectEntity.getMoveRect());
                            move_img.copyTo(temp);

                            temp = currentMat.submat(rectEntity.getDeleteRect());// 删除图标的位置
                            delete_img.copyTo(temp);

                            temp = currentMat.submat(rectEntity.getEditRect());// 编辑图标的位置
                            edit_img.copyTo(temp);
                        }
                    } catch (Exception e) {
                        // A failure in one rect, such as a box reaching outside the map, skips the
                        // rest of that rect and moves on to the next.
                        Log.d(TAG, "makeMap: 重新绘制每一个矩形  报异常了-------- ");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
                    // Stops the whole redraw, leaving the previous bitmap on screen.
                    return;
                }
            }
            fl_mapGroup.invalidate();// 启用 及时更新
            Log.d(TAG, "makeMap: openGC 画图 的个数-------- rectEntityList = " + rectEntityList.size());
            // ARGB_8888 is the bitmap format matToBitmap writes; a new bitmap is made on each
            // redraw.
            Bitmap mBitmap = Bitmap.createBitmap(currentMat.width(), currentMat.height(), Bitmap.Config.ARGB_8888);
            try {
                org.opencv.android.Utils.matToBitmap(currentMat, mBitmap);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return;
            }
            Log.d(TAG, "makeMap: after drawmap");
            photoView.setTop(0);
            photoView.setImageBitmap(mBitmap);
        } catch (Exception e) {
            Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
        }
    }

    /**
     * Opens the name dialog prefilled with the rect's tag; an empty name is refused with a toast
     * and the dialog stays open.
     */
    private void setTagname(RectEntity rectEntity) {
        tagdialog = CustomDialog.show(ForbidAndRestrictActivity.this, R.layout.dialog_lds_input_tagname, new CustomDialog.BindView() {
            @Override
            public void onBind(View v) {
                EditText et_tagName = (EditText)v.findViewById(R.id.et_tagName);
                et_tagName.setText(rectEntity.getTag());

                View bt_cance = v.findViewById(R.id.bt_cance);
                bt_cance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tagdialog.doDismiss();
                    }
                });
                View bt_confirm = v.findViewById(R.id.bt_confirm);
                bt_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isViewEmpty(et_tagName)) {
                            ToastUtils.showShort(getResources().getString(R.string.pc_lds_resetname));
                        } else {
                            tagdialog.doDismiss();
                            rectEntity.setTag(Utils.strFromView(et_tagName));
                            areasChanged = true;
                            // Redraws so the label shows the new tag; marking the change makes
                            // ll_exit ask to save.
                            makeMap();
                        }
                    }
                });
            }
        });
    }

    /**
     * 添加环绕
     */
    private void addRect() {
        // Asks for a name first; the rect is created only once a non-empty name is confirmed.
        tagdialog = CustomDialog.show(ForbidAndRestrictActivity.this, R.layout.dialog_lds_input_tagname, new CustomDialog.BindView() {
            @Override
            public void onBind(View v) {
                EditText et_tagName = (EditText)v.findViewById(R.id.et_tagName);

                View bt_cance = v.findViewById(R.id.bt_cance);
                bt_cance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tagdialog.doDismiss();
                    }
                });
                View bt_confirm = v.findViewById(R.id.bt_confirm);
                bt_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Utils.isViewEmpty(et_tagName)) {
                            ToastUtils.showShort(getResources().getString(R.string.pc_lds_resetname));
                        } else {
                            tagdialog.doDismiss();
                            addArea(Utils.strFromView(et_tagName));
                        }
                    }
                });
            }
        });
    }

    private void addArea(String tag) {
        // Counts rects of the current kind; in custom mode only "depth" rects count, so "normal"
        // ones do not use up the limit of 5.
        int num = 0;
        for (RectEntity rectEntity : rectEntityList) {
            if (action == 1) {
                if (rectEntity.getActive().equals("forbid")) {
                    num++;
                }
            } else {
                if (rectEntity.getActive().equals("depth")) {
                    num++;
                }
            }
        }
        // At 5 rects of the kind a toast is shown and nothing is added.
        if (action == 1) {
            if (num >= 5) {
                ToastUtil.showToast(ForbidAndRestrictActivity.this, getString(R.string.pc_lds_forbid));
                return;
            }
        } else {
            if (num >= 5) {
                ToastUtil.showToast(ForbidAndRestrictActivity.this, getString(R.string.pc_lds_depth));
                return;
            }
        }
        // Each new rect is placed 20 px further left and down per existing rect. Example:
        // screenWidth 1000 with 2 rects gives x = 1000 - 40 - 200 - 100 = 660 and y = 100 + 40 =
        // 140.
        int size = rectEntityList.size();
        int rest_width = screenWidth - horizontalSpace * size - defaultWidthAndHeight;
        int rest_height = verticalSpace * size;

        int x = rest_width - 100;
        int y = 100;
        if (x <= 0) {
            x = 0;
        }

        y += rest_height;
        // Keeps the 200 px box inside the bottom edge of the drawn map.
        if (y + defaultWidthAndHeight >= screenHeight) {
            y = screenHeight - defaultWidthAndHeight;
        }

        RectEntity rectEntity = new RectEntity();
        // New rects start as "forbid" or "depth"; saving still applies defaultType to every
        // restrict rect.
        rectEntity.setActive(action == 1 ? "forbid" : "depth");   // 默认是深禁区
        rectEntity.justAdded = true;
        // The new rect comes out selected, without deselecting the others.
        modifyRectEntity(x, y, defaultWidthAndHeight, defaultWidthAndHeight, rectEntity);
        rectEntity.setTag(tag);
        rectEntityList.add(rectEntity);
        Log.d(TAG, "addRect: added rectEntity = " + rectEntityList.get(rectEntityList.size() - 1));

        makeMap();
    }
}
