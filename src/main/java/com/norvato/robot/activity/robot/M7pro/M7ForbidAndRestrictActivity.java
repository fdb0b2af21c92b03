/*
 * Lets the user draw, move, resize, rename and delete rectangular zones on a robot map, then sends
 * them to the robot. Every rectangle lives in rectEntityList in zoomed map pixels (map cells times
 * zoomFactor). After each change makeMap copies the map Mat from drawMapAction, blends a
 * translucent colour into each rectangle, stamps icons onto the selected one, and shows the result
 * in the PinchImageView. Touches are converted to image coordinates and divided by the current
 * scale before they edit a rectangle. Stored zones arrive in millimetres through onMessageSocket
 * and go back out through setCmd21003Data, so setupView needs width, height, action and
 * drawMapAction set before it runs.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.text.TextUtils;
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
import com.norvato.robot.bean.LDTransport3000;
import com.norvato.robot.bean.LDTransportCmds;
import com.norvato.robot.bean.MapDataEntity;
import com.norvato.robot.bean.RectEntity;
import com.norvato.robot.bean.Type21004Cmd;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.ForbidAndRestrictPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.SelectPromptDialog;
import com.norvato.robot.view.uiview.ForbidAndRestrictView;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * The presenter from createPresenter loads and sends the zones, but the loading spinner and the
 * closing after a save are both driven by event-bus messages handled in onMessageSocket.
 */
public class M7ForbidAndRestrictActivity extends MvpActivity<ForbidAndRestrictPresenter> implements ForbidAndRestrictView {
    /**
     * Map size before zooming; times zoomFactor it gives the pixel extent that rectangles are
     * clamped to while dragging.
     */
    int width;
    int height;
    Integer mapId;

    /**
     * Mode switch: 1 edits forbidden zones ("forbid"), 2 edits cleaning areas ("depth"/"normal");
     * it decides labels, which rectangles can be hit, what addArea creates and which limit it
     * counts.
     */
    int action;
    String robotName_;
    PinchImageView photoView;
    M7DrawMapAction drawMapAction;
    String subMode;
    String clearState;
    String clearArea;
    String elec;
    String cleanTime;
    /**
     * Only forwarded as the "mop" parameter in setActivateOrExecuteAction.
     */
    int mop;
    String sn;

    ImageView img_save_activate_execute;
    /**
     * Shows the icon for the current defaultType, kept in step by ll_clean_time and by zones
     * loaded in onMessageSocket.
     */
    ImageView img_restrictType;
    /**
     * Holds one label TextView per rectangle, laid over the map image by makeMap and removed by
     * deleteRect.
     */
    FrameLayout fl_mapGroup;
    RelativeLayout rl_saveAexecuterea;
    RelativeLayout rl_savearea;
    TextView tv_act_clear_state,tv_act_draw_save,tv_act_clear_clean_area,tv_act_clear_elec,tv_act_clear_cleanTime;
    TextView tv_act_draw_save_activate_execute;
    TextView tv_act_draw_add;
    ImageView img_act_draw,img_act_draw_save;
    TextView tv_robotName;
    RelativeLayout ll_act_clear_title;
    LinearLayout ll_clean_time;

    /**
     * Kept in a field so the button listeners inside the dialog can dismiss it; setTagname and
     * addRect both overwrite it.
     */
    private CustomDialog tagdialog;
    /**
     * Rebuilt from scratch on each setCmd21003Data call; it becomes the value list of the 21003
     * command.
     */
    private List<CSCleanPackCmd21003DataValue> allAress;
    /**
     * Both zone kinds share this list; order is draw order, and a touched rectangle is moved to
     * the end so it is painted last, on top of any overlap.
     */
    private List<RectEntity> rectEntityList = new ArrayList<RectEntity>();
    /**
     * Both lists are only filled inside setCmd21003Data and are cleared at its start, so they
     * reflect rectEntityList only at save time.
     */
    private List<RectEntity> forbidList = new ArrayList<RectEntity>();//禁区集合
    private List<RectEntity> restrictList = new ArrayList<RectEntity>();//扫地机限制区域集合
    /**
     * Step and start size for new rectangles in addArea; each existing rectangle shifts the next
     * one 20 px left and 20 px down.
     */
    private int horizontalSpace = 20;
    private int verticalSpace = 20;
    private int defaultWidthAndHeight = 200;
    /**
     * Weights for Core.addWeighted, pixel = fill*alpha + map*beta + gamma, so with alpha 0.2 the
     * zone colour shows at 20% and the map underneath at 80%.
     */
    private double alpha = 0.2;
    private double gamma = 0.0;
    private double beta = 1 - alpha; //底层地图图片的权重
    private final Scalar colorForbidden = new Scalar(255, 0, 0, 255); //红色
    private final Scalar colorRestrict = new Scalar(0, 255, 0, 255); //绿色

    /**
     * One value for all cleaning areas: on save every non-forbid rectangle is sent with this mode,
     * whatever its own active field holds.
     */
    private int defaultType = 2;//默认扫地模式，现在是深度扫地(action=2时的默认扫地模式)
    /**
     * Index of the rectangle being dragged, or -1; set on ACTION_DOWN and reset on ACTION_UP, so a
     * MOVE with no preceding hit changes nothing.
     */
    private int rectPosition = -1;//当前手指在哪一个矩形之内

    /**
     * Every conversion between robot map coordinates and drawing pixels multiplies or divides by
     * this; with 5, one map cell is 5 px on the drawn image.
     */
    int zoomFactor = 5;//地图放大比例
    /**
     * Also used to flip y between the robot's coordinates and image rows, in onMessageSocket and
     * makeRect.
     */
    private int screenHeight;
    private int screenWidth;

    /**
     * Rectangle count right after loading; ll_exit compares it with the current count to tell
     * whether zones were added.
     */
    private int rectEntitySize=0;

    /**
     * Set by dragging, deleting and renaming; adding is caught instead by the count check in
     * ll_exit.
     */
    private boolean areasChanged = false;

    /**
     * Area ids sent with the 21023 command in btnSaveRectClicked; cleared on load and before each
     * send.
     */
    private List<Integer> cleanIds = new ArrayList<>();

    private MatOfByte matOfByte;
    /**
     * The map copy with zones painted on it; released and replaced on each makeMap call so the
     * previous native buffer is freed.
     */
    private Mat currentMat;
    /**
     * Icon images loaded once in setupView; their pixel sizes set the hit boxes built in
     * modifyRectEntity, and makeMap copies them onto the selected rectangle.
     */
    private Mat move_img;
    private Mat delete_img;
    private Mat edit_img;

    /**
     * Set to right_bottom when ACTION_DOWN lands near the resize handle, which makes ACTION_MOVE
     * resize rather than move; null means move.
     */
    private Corner corner;

    /**
     * Registers for events, fills the status texts, loads the icons, draws the bare map, then asks
     * the presenter for stored zones and shows a spinner that onMessageSocket hides when they
     * arrive.
     */
    void setupView() {
        EventBusUtils.register(this);
        DialogSettings.type = 1;
        setMarginForRelativeLayout(ll_act_clear_title);
        tv_robotName.setText(robotName_);
        // Drawing size of the map; new rectangles are placed within it and label overlays are
        // scaled against it.
        screenWidth = width * zoomFactor;
        screenHeight = height * zoomFactor;
        Constant.bindingLogger.debug("获取地图高度  screenHeight = {}", screenHeight);

        // Mode 1 hides the cleaning-mode switch because defaultType only affects cleaning areas.
        if (action == 1) {//1 为禁区
            tv_act_draw_add.setText(R.string.add_restricted_zone);//增加禁区
            img_act_draw.setImageResource(R.mipmap.pc_m7pro_forbid);
            ll_clean_time.setVisibility(View.GONE);//隐藏清扫模式切换按钮
            tv_act_draw_save.setText(getString(R.string.pc_m7pro_activate_area));
            img_act_draw_save.setImageResource(R.mipmap.pc_m7pro_forbid_excuct);
        } else if (action == 2) {
            tv_act_draw_add.setText(getString(R.string.pc_custom_area));
            img_act_draw.setImageResource(R.mipmap.pc_m7pro_addarea);
            ll_clean_time.setVisibility(View.VISIBLE);//显示清扫模式切换按钮
        }

        tv_act_clear_state.setText(clearState);
        tv_act_clear_clean_area.setText(clearArea);
        tv_act_clear_elec.setText(elec);
        tv_act_clear_cleanTime.setText(cleanTime);

        //触碰效果
        photoView.setOnTouchListener(onTouchListener);

        // Icons must be loaded before makeMap and before any modifyRectEntity call, since both
        // read them; an IOException skips the remaining loading and this first draw, but the
        // request for stored zones below still runs.
        try {
            move_img = new Mat();
            delete_img = new Mat();
            edit_img = new Mat();
            AssetManager assetManager = getAssets();
            InputStream move_is = assetManager.open("icon/kuang.png");
            InputStream delete_is = assetManager.open("icon/delete.png");
            InputStream edit_is = assetManager.open("icon/edit.png");
            Bitmap bitmap1 = BitmapFactory.decodeStream(move_is);
            Bitmap bitmap2 = BitmapFactory.decodeStream(delete_is);
            Bitmap bitmap3 = BitmapFactory.decodeStream(edit_is);
            move_is.close();
            delete_is.close();
            edit_is.close();
            org.opencv.android.Utils.bitmapToMat(bitmap1, move_img);
            org.opencv.android.Utils.bitmapToMat(bitmap2, delete_img);
            org.opencv.android.Utils.bitmapToMat(bitmap3, edit_img);
            // The edit icon stays local to this screen and is only drawn by makeMap.
            drawMapAction.setMove_img(move_img);
            drawMapAction.setDelete_img(delete_img);
            makeMap();
        } catch (IOException exception) {
            Log.e(TAG, exception.getMessage(), exception);
        }

        Log.d(TAG, "setupView: 初始化完毕");

        // The reply comes back as the "meeting_room_forbidden_area" event rather than through a
        // view callback.
        presenter.getForbidAndRestrictArea(sn);
        showLoading();
    }

    /**
     * 触碰效果
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        // Rectangles are stored in unscaled map pixels, so hit tests multiply them by currentScale
        // while drag offsets are divided by it. Returning true consumes every event, so the view's
        // own onTouchEvent is not called for touches passed here.
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Subtracting the image's on-screen left and top makes x and y relative to the image
            // corner, the origin the stored rectangles use.
            RectF rectF = photoView.getImageBound(null);
            float x = event.getX() - rectF.left;
            float y = event.getY() - rectF.top;
            Constant.bindingLogger.debug("选择的区域为 imageBound.left = {}, imageBound.top = {}", rectF.left, rectF.top);
            Constant.bindingLogger.debug("选择的区域为 x = {}, y = {}", x, y);
            float currentScale = photoView.getCurrentScale();
            switch (event.getAction()) {
                // Order matters: delete, then edit, then select. A delete or edit icon only acts
                // when its rectangle is already selected, so the first tap selects a zone and a
                // second tap on its icon acts on it.
                case MotionEvent.ACTION_DOWN:
                    int i = inDeleteRect(x, y);//得到在删除按钮的位置索引
                    if (i != -1 && rectEntityList.get(i).isSelected()) {
                        deleteRect(i);//删除矩形
                        return true;
                    }

                    // inEditRect returns the first rectangle whose edit box holds the point; if
                    // that one is not selected the tap falls through to selection.
                    int j = inEditRect(x,y);//获取在编辑按钮上的位置索引
                    if(j!=-1){
                        //说明手指点击的是编辑按钮
                        RectEntity entity = rectEntityList.get(j);
                        if(entity.isSelected()){
                            //修改标签名称
                            setTagname(entity);
                            return true;
                        }
                    }
                    // Only rectangles of the current mode's kind can be hit, see inRect.
                    rectPosition = inRect(x, y);//得到在矩形框的位置索引
                    if (rectPosition != -1) {
                        for (int i1 = 0; i1 < rectEntityList.size(); i1++) {
                            rectEntityList.get(i1).setSelected(false);
                        }
                        RectEntity rectEntity = rectEntityList.get(rectPosition);
                        rectEntity.setSelected(true);
                        // Moving the selected rectangle to the end keeps it drawn on top, so
                        // rectPosition must be updated to the new last index.
                        rectEntityList.remove(rectPosition);
                        rectEntityList.add(rectEntity);//已选择的放到列表  最后一个位置
                        rectPosition = rectEntityList.size() - 1;
                        makeMap();

                        // The handle box keeps its right and bottom edges but reaches 1.5 icon
                        // sizes further left and up: with a 40 px icon, handle (460,460,40,40) and
                        // scale 1 the box becomes (400,400,100,100), covering x from 400 to 500.
                        Rect moveRect = rectEntity.getMoveRect();//获取到矩形框的右下角移动按钮所在的矩形框
                        Log.d(TAG, "x = " + x +", y = " +y);
                        Log.d(TAG, "moveRect = " + moveRect);
                        Log.d(TAG, "currentScale = " + currentScale);
                        /**
                         * 矩形框缩放的比例不同，icon大小也相应调整。所以这里就小小的放大一点比例，确保手指碰触到了icon
                         */
                        Rect rect2 = new Rect((int)((moveRect.x-move_img.width()*1.5) * currentScale), (int)((moveRect.y-move_img.height()*1.5) * currentScale),
                                (int)((moveRect.width+move_img.width()*1.5) * currentScale), (int)((moveRect.height+move_img.height()*1.5) * currentScale));
                        // If the handle was missed, corner stays null from the last ACTION_UP and
                        // the drag moves the whole rectangle.
                        if (rect2.contains(new Point(x, y))) {
                            corner = Corner.right_bottom;
                        }
                    }
                    // Stored so MOVE works from the change since the previous event, not since the
                    // first touch.
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (rectPosition != -1) {
                        //移动处于选择状态的矩形框
                        float offsetX = x - lastX;
                        float offsetY = y - lastY;
                        RectEntity rectEntity = rectEntityList.get(rectPosition);
                        int newLeftTopX = 0;
                        int newLeftTopY = 0;
                        int newWidth = 0;
                        int newHeight = 0;
                        // Left and top are kept at least one delete-icon size from the map origin,
                        // right and bottom 10 px inside the map edge; for a 500 px wide map and a
                        // 200 px wide rectangle, the left edge is clamped to at most 290.
                        if (corner == null) {
                            //移动矩形框整体位置，在界内调整
                            newLeftTopX = (int) (rectEntity.getLeft_top().x + offsetX / currentScale);
                            newLeftTopY = (int) (rectEntity.getLeft_top().y + offsetY / currentScale);
                            newWidth = rectEntity.getCurrentRect().width;
                            newHeight = rectEntity.getCurrentRect().height;
                            if(newLeftTopX<delete_img.width()){
                                newLeftTopX = delete_img.width();
                            }
                            if(newLeftTopX>(width * zoomFactor) - newWidth-10){
                                newLeftTopX = (width * zoomFactor) - newWidth-10;
                            }
                            if(newLeftTopY<delete_img.height()){
                                newLeftTopY = delete_img.height();
                            }
                            if(newLeftTopY>(height * zoomFactor)-newHeight-10){
                                newLeftTopY = (height * zoomFactor)-newHeight-10;
                            }
                        } else {
                            //移动右下角, 拖动改变矩形框大小，拖动不能移动到地图之外
                            Log.d(TAG, "拖动 ： " + corner.toString());
                            Point left_top = rectEntity.getLeft_top();
                            int leftTopX = (int) left_top.x;
                            int leftTopY = (int) left_top.y;
                            double rightBottomX = rectEntity.getRight_bottom().x+ offsetX / currentScale ;
                            double rightBottomY =  rectEntity.getRight_bottom().y+ offsetY / currentScale;
                            // Keeps the rectangle at least the handle icon size in map pixels,
                            // less 10 px, so the handle still fits inside.
                            if (rightBottomX < leftTopX + move_img.width() -10) {//10 矩形框保留一定的距离，防止重叠
                                rightBottomX = leftTopX + move_img.width() - 10;//保持矩形框大于移动icon大小
                            }

                            if (rightBottomY < leftTopY + move_img.height() -10) {//10 矩形框保留一定的距离，防止重叠
                                rightBottomY = leftTopY + move_img.height() - 10;//保持矩形框大于移动icon大小
                            }

                            if (rightBottomX > (width * zoomFactor)-10) {
                                rightBottomX = (width * zoomFactor)-10;
                            }
                            if (rightBottomY > (height * zoomFactor)-10) {
                                rightBottomY = (height * zoomFactor)-10;
                            }
                            newLeftTopX = leftTopX;
                            newLeftTopY = leftTopY;
                            newWidth = Math.abs((int) (rightBottomX - leftTopX));
                            newHeight = Math.abs((int) (rightBottomY - leftTopY));
                        }
                        // Rebuilds corners and icon boxes from the new top-left and size;
                        // modifyRectEntity also keeps the rectangle selected.
                        modifyRectEntity(newLeftTopX, newLeftTopY, newWidth, newHeight, rectEntity);
                        areasChanged = true;
                        makeMap();
                        lastX = x;
                        lastY = y;
                    }
                    break;
                // Clearing both fields ends the drag, so later MOVE events do nothing until a new
                // DOWN hits a rectangle.
                case MotionEvent.ACTION_UP:
                    Constant.bindingLogger.debug("手指抬起----------------------------");
                    rectPosition = -1;
                    corner = null;
                    break;
            }
            return true;
        }
    };

    /**
     * Runs on the main thread so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg eventMsg) {
        String tag = eventMsg.getTag();
        String data = eventMsg.getData();
        switch (tag) {
            // Stored zones come in millimetres; each vertex becomes cells as (v - x_min*1000) /
            // (resolution*1000), truncated, then times zoomFactor. Example: x_min -2 m, resolution
            // 0.05 m, vertex 1000 mm gives (1000+2000)/50 = 60 cells, or 300 px.
            case "meeting_room_forbidden_area":
                hideLoading();
                Log.d(TAG, "21004 data === " + data);
                // Stale ids from an earlier reply are dropped before any new data is read.
                cleanIds.clear();
                if(!TextUtils.isEmpty(data)){
                    Type21004Cmd type21004Cmd = JSON.parseObject(data, Type21004Cmd.class);
                    List<Type21004Cmd.ValueBean> valueBeans = type21004Cmd.getValue();
                    if(!Utils.isListEmpty(valueBeans)){
                        double x_min = drawMapAction.getMapDataEntity().getX_min()*1000;//单位换算为mm
                        double y_min = drawMapAction.getMapDataEntity().getY_min()*1000;
                        double resolution = drawMapAction.getMapDataEntity().getResolution()*1000;
                        for (Type21004Cmd.ValueBean valueBean : valueBeans) {
                            List<Integer[]> vertexs = valueBean.getVertexs();
                            List<Point> points=new ArrayList<>(4);
                            for (Integer[] vertex : vertexs) {
                                points.add(new Point((int) ((vertex[0] - x_min) / resolution) * zoomFactor,
                                        (int) ((vertex[1] - y_min) / resolution) * zoomFactor));
                            }
                            // Vertex 0 is taken as the top-left corner, vertex 1 for width and
                            // vertex 2 for height, the order makeRect writes; each zone needs at
                            // least three vertices.
                            int newLeftTopX = (int)points.get(0).x;
                            int newLeftTopY = (int)points.get(0).y;
                            int newWidth = Math.abs((int) (points.get(0).x - points.get(1).x));
                            int newHeight = Math.abs((int) (points.get(0).y - points.get(2).y));
                            RectEntity rectEntity=new RectEntity();
                            // The y value is flipped against screenHeight because the image counts
                            // rows from the top, and makeRect applies the same flip on the way
                            // out.
                            modifyRectEntity(newLeftTopX, screenHeight-newLeftTopY, newWidth, newHeight, rectEntity);
                            Constant.bindingLogger.debug("21004 获取禁区  rectEntity = {}", rectEntity);
                            // modifyRectEntity marks every rectangle selected, so loaded ones are
                            // unselected here and no icons show until the user taps one.
                            rectEntity.justAdded = false;
                            rectEntity.setActive(valueBean.getActive());
                            rectEntity.setSelected(false);
                            rectEntity.setTag(valueBean.getTag());
                            rectEntityList.add(rectEntity);
                            // Forbid zones leave defaultType alone; with several cleaning zones
                            // the last one in the reply sets the mode and icon.
                            if(valueBean.getActive().equals("depth")){
                                defaultType = 2;
                                img_restrictType.setImageResource(R.mipmap.icon_x2);
                            }else if(valueBean.getActive().equals("normal")){
                                defaultType = 1;
                                img_restrictType.setImageResource(R.mipmap.icon_x1);
                            }
                        }
                    }
                }
                // Recorded after loading so ll_exit can tell later additions apart from what the
                // robot sent.
                rectEntitySize=rectEntityList.size();
                makeMap();
                break;
            // Both tags mean the work is done and close the screen.
            case "device_Mappath":
            case "save_forbid_area_success"://保存成功
                hideLoading();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    //限制区域的id从1000开始，禁区的id接着往后排
    private CSCleanPackCmd21003Data setCmd21003Data(){
        forbidList.clear();
        restrictList.clear();
        int startNum = 1000;
        for (RectEntity rectEntity : rectEntityList) {
            rectEntity.justAdded = false;
            // Anything that is not "forbid", whether loaded as depth or normal or added as depth,
            // is treated as a cleaning area.
            if(rectEntity.getActive().equals("forbid")){//禁区归入禁区集合
                forbidList.add(rectEntity);
            }else {//扫地机范围归入其相对应的集合
                restrictList.add(rectEntity);
            }
        }
        allAress=new ArrayList<>();
        if(!Utils.isListEmpty(restrictList)){
            for (RectEntity rectEntity : restrictList) {
                CSCleanPackCmd21003DataValue cSCleanPackCmd21003DataValue=new CSCleanPackCmd21003DataValue();
                cSCleanPackCmd21003DataValue.setId(startNum++);
                // Values other than 1 or 2 fall back to "depth".
                if(defaultType==2){
                    cSCleanPackCmd21003DataValue.setActive("depth");
                }else if(defaultType==1){
                    cSCleanPackCmd21003DataValue.setActive("normal");
                }else {
                    cSCleanPackCmd21003DataValue.setActive("depth");
                }
                cSCleanPackCmd21003DataValue.setMode("default");
                cSCleanPackCmd21003DataValue.setName("扫地机");
                cSCleanPackCmd21003DataValue.setTag(rectEntity.getTag());
                // Converts the rectangle's corners from drawing pixels to robot millimetres.
                makeRect(rectEntity,cSCleanPackCmd21003DataValue);
                allAress.add(cSCleanPackCmd21003DataValue);
            }
        }
        if(!Utils.isListEmpty(forbidList)){
            for (RectEntity rectEntity : forbidList) {
                CSCleanPackCmd21003DataValue cSCleanPackCmd21003DataValue=new CSCleanPackCmd21003DataValue();
                cSCleanPackCmd21003DataValue.setActive("forbid");
                cSCleanPackCmd21003DataValue.setId(startNum++);
                cSCleanPackCmd21003DataValue.setMode("default");
                cSCleanPackCmd21003DataValue.setName("扫地机禁区");
                cSCleanPackCmd21003DataValue.setTag(rectEntity.getTag());
                makeRect(rectEntity,cSCleanPackCmd21003DataValue);
                allAress.add(cSCleanPackCmd21003DataValue);
            }
        }

        Log.d(TAG, "btnSaveRectClicked: allAress.size() = " + allAress.size());
        CSCleanPackCmd21003Data cSCleanPackCmd21003Data = new CSCleanPackCmd21003Data();
        cSCleanPackCmd21003Data.setMapId(mapId);
        cSCleanPackCmd21003Data.setValue(allAress);
        // Leaves rectEntityList intact, so the command can be built again for a later send.
        return cSCleanPackCmd21003Data;
    }

    /**
     * A rectangle is only created after a non-empty name is confirmed in the dialog, see addRect.
     */
    void btnAddRectClicked() {
        addRect();
    }

    /**
     * Runs only after the user confirms. The cleanIds field itself goes into the params, emptied
     * just before, and mode is "reAppointClean" only when subMode is the string "null".
     */
    private void setActivateOrExecuteAction(final int action, String title, String content) {
        SelectPromptDialog.show(this, title, content, () -> {
            Map<String, Object> param = new HashMap<>();
            param.put("mop", mop);
            param.put("mode", "null".equals(subMode) ? "reAppointClean" : "appointClean");
            param.put("data21003", setCmd21003Data());
            cleanIds.clear();
            param.put("cleanIds", cleanIds);
            param.put("action", action);
            presenter.executeM7ForbidAndRestrictArea(sn, mapId, param);
        });
    }

    /**
     * Mode 1 sends the zones and clean ids to the robot at once; mode 2 only saves them, and the
     * "save_forbid_area_success" event then closes the screen.
     */
    void btnSaveRectClicked() {
        if (action == 1) {
            //执行禁区
            SelectPromptDialog.show(this, getString(R.string.pc_m7pro_activatearea_tip), getString(R.string.pc_m7pro_activatearea_title), () -> {
                //需要保存id  执行禁区时
                cleanIds.clear();
                // Ids of the map's existing cleaning areas, those marked normal or depth, are
                // collected, then -3 is appended after them.
                List<MapDataEntity.Area> areas = drawMapAction.getAreas();
                for (MapDataEntity.Area area : areas) {
                    if("normal".equals(area.getActive()) || "depth".equals(area.getActive())){//扫地机区域
                        cleanIds.add(area.getId());
                    }
                }
                cleanIds.add(-3);

                List<LDTransportCmds> transportCmds2 = new ArrayList<>();
                LDTransportCmds ldTransportCmds22=new LDTransportCmds<>();
                ldTransportCmds22.setInfoType(21003);
                // This call also resets justAdded on every rectangle.
                ldTransportCmds22.setData(setCmd21003Data());

                LDTransportCmds ldTransportCmds23=new LDTransportCmds<>();
                ldTransportCmds23.setInfoType(21023);
                Map<String, Object> dataParam3 = new HashMap<>();
                dataParam3.put("mapId",mapId);
                dataParam3.put("cleanId",cleanIds);
                ldTransportCmds23.setData(dataParam3);

                // The zone command is listed before the clean-id command, and both are wrapped in
                // one 30000 transport command.
                transportCmds2.add(ldTransportCmds22);
                transportCmds2.add(ldTransportCmds23);

                presenter.startDustCenterCmd30000(sn, LDTransport3000.creatCmds3000(transportCmds2));
            });
        }
        if (action == 2) {
            //保存区域
            SelectPromptDialog.show(this, getString(R.string.pc_m7pro_surearea), getString(R.string.pc_m7pro_saveareahint),
                    () -> presenter.saveForbidAndRestritArea(sn, setCmd21003Data()));
        }
    }

    /**
     * Writes the corners in the order left_top, right_top, right_bottom, left_bottom with y
     * flipped against screenHeight; onMessageSocket relies on that order when reading zones back.
     */
    private void makeRect(RectEntity rectEntity,CSCleanPackCmd21003DataValue cSCleanPackCmd21003DataValue) {

        Point left_top = rectEntity.getLeft_top();
        Point right_top = rectEntity.getRight_top();
        Point right_bottom = rectEntity.getRight_bottom();
        Point left_bottom = rectEntity.getLeft_bottom();

        List<Integer[]> vertexs=new ArrayList<>();
        vertexs.add(changePointCoordinate(left_top.x,screenHeight - left_top.y));
        vertexs.add(changePointCoordinate(right_top.x,screenHeight - right_top.y));
        vertexs.add(changePointCoordinate(right_bottom.x,screenHeight - right_bottom.y));
        vertexs.add(changePointCoordinate(left_bottom.x,screenHeight - left_bottom.y));
        cSCleanPackCmd21003DataValue.setVertexs(vertexs);
    }

    /**
     * Inverse of the conversion in onMessageSocket. Example: x 300 px, zoomFactor 5, resolution
     * 0.05, x_min -2 gives 300/5*0.05 - 2 = 1.0 m, sent as 1000 mm; the cast truncates toward
     * zero.
     */
    private Integer[] changePointCoordinate(double x,double y){
        //坐标换算
        //x/zoomFactor*resolution + xmin
        //y/zoomFactor*resolution + ymin
        double resolution = drawMapAction.getMapDataEntity().getResolution();
        double x_min = drawMapAction.getMapDataEntity().getX_min();
        double y_min = drawMapAction.getMapDataEntity().getY_min();
        return new Integer[]{(int)((x / zoomFactor * resolution +x_min)*1000) //让bean单位统一mm
                        , (int)((y/zoomFactor*resolution+y_min)*1000)};
    }

    /**
     * Leaves without saving and without the confirmation ll_exit shows, after posting event 1054.
     */
    void btnBackClicked() {
        EventBusUtils.sendEventMsg(1054);
        finish();
    }

    /**
     * Opens the robot info screen for the same serial number.
     */
    void img_checkInfo() {
        CheckRobotInfoActivity_.intent(this)
                .extra("sn", sn)
                .start();
    }


    //在深度清扫和普通清扫之间切换
    void ll_clean_time() {
        // Only changes the icon and the value used on the next save; rectangles already on the map
        // keep their own active field.
        if(defaultType == 2){
            defaultType = 1;
            img_restrictType.setImageResource(R.mipmap.icon_x1);
        }else if(defaultType == 1){
            defaultType = 2;
            img_restrictType.setImageResource(R.mipmap.icon_x2);
        }else {
            defaultType = 2;
            img_restrictType.setImageResource(R.mipmap.icon_x2);
        }
    }

    void ll_exit() {

            // If the count still equals the count recorded after loading and nothing was edited,
            // the screen closes without asking. Otherwise the user chooses between saving and leaving.
            if(rectEntitySize==rectEntityList.size() && !areasChanged){
                finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                return;
            }
            // Confirming runs btnSaveRectClicked, which shows its own prompt before sending;
            // cancelling closes without saving.
            SelectDialog.show(this, getResources().getString(R.string.tip), getString(action==1?R.string.pc_lds_save_forbide:R.string.pc_lds_save_custom_area), getResources().getString(R.string.pc_connect_sure), (DialogInterface.OnClickListener) (dialog, which) -> btnSaveRectClicked(),
                    getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
                finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }).setCanCancel(true);
    }

    /**
     * 点 (x, y) 处于哪一个矩形之内
     *
     * @param x x
     * @param y y
     * @return position
     */
    private int inRect(float x, float y) {
        // x, y 已经是相对图片的坐标
        float currentScale = photoView.getCurrentScale();
        // List order decides: the first matching rectangle wins, so with overlapping zones the
        // lower index is picked. Example: rectangle (100,100,200,200) at scale 0.5 becomes
        // (50,50,100,100), and a touch at (120,80) is inside since contains tests x <= px <
        // x+width.
        for (int i = 0; i < rectEntityList.size(); i++) {
            RectEntity rectEntity = rectEntityList.get(i);
            if (action == 1) {
                if(rectEntity.getActive().equals("forbid")){
                    Rect rect = rectEntity.getCurrentRect();
                    Rect rect2 = new Rect((int)(rect.x * currentScale), (int)(rect.y * currentScale), (int)(rect.width * currentScale), (int)(rect.height * currentScale));
                    if (rect2.contains(new Point(x, y))) {
                        return i;
                    }
                }
            } else {
                if(rectEntity.getActive().equals("depth") || rectEntity.getActive().equals("normal")){
                    Rect rect = rectEntity.getCurrentRect();
                    Rect rect2 = new Rect((int)(rect.x * currentScale), (int)(rect.y * currentScale), (int)(rect.width * currentScale), (int)(rect.height * currentScale));
                    if (rect2.contains(new Point(x, y))) {
                        return i;
                    }
                }
            }
        }
        // -1 means the touch hit no rectangle of the current kind.
        return -1;
    }

    /**
     * 删除矩形
     *
     * @param i 删除位置索引
     */
    private void deleteRect(int i) {
        // The label TextView is removed from the layout first; otherwise it would stay on screen
        // with no rectangle behind it.
        RectEntity rectEntity = rectEntityList.get(i);
        fl_mapGroup.removeView(rectEntity.getTextView());
        rectEntityList.remove(i);
        areasChanged = true;
        int j = -1;
        Constant.bindingLogger.debug("--禁区被删除--------------------------------");
        // j is overwritten on each match, so the last remaining rectangle of the current kind, the
        // one drawn on top, becomes selected.
        for (int k = 0; k < rectEntityList.size(); k++) {
            RectEntity rectEntity1 = rectEntityList.get(k);
            if (action == 1) {
                if(rectEntity1.getActive().equals("forbid")){
                    j = k;
                }
            } else if (action == 2) {
                if(rectEntity1.getActive().equals("depth") || rectEntity1.getActive().equals("normal")){
                    j = k;
                }
            }
        }

        // Any match, including index 0, is reselected.
        if (j >= 0) {
            rectEntityList.get(j).setSelected(true);
        }

        // Redraws so the removed zone's colour and icons disappear.
        makeMap();
    }

    /**
     * 点 (x, y) 是否处于 小车删除矩形框之内
     *
     * @param x x
     * @param y y
     * @return position
     */
    private int inDeleteRect(float x, float y) {
        // Every rectangle is tested regardless of kind or selection; the caller checks selection
        // before deleting.
        for (int i = 0; i < rectEntityList.size(); i++) {
            RectEntity rectEntity = rectEntityList.get(i);
            Rect deleteRect = rectEntity.getDeleteRect();
            if (deleteRect != null) {
                float currentScale = photoView.getCurrentScale();
                Rect rect2 = new Rect((int) (deleteRect.x * currentScale), (int) (deleteRect.y * currentScale), (int) (deleteRect.width * currentScale), (int) (deleteRect.height * currentScale));
                if (rect2.contains(new Point(x, y))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 点 (x, y) 是否处于 小车编辑矩形框之内
     *
     * @param x x
     * @param y y
     * @return position
     */
    private int inEditRect(float x, float y) {
        // Same test as inDeleteRect but against the edit boxes placed at each rectangle's
        // top-right corner.
        for (int i = 0; i < rectEntityList.size(); i++) {
            RectEntity rectEntity = rectEntityList.get(i);
            Rect editRect = rectEntity.getEditRect();
            if (editRect != null) {
                float currentScale = photoView.getCurrentScale();
                Rect rect2 = new Rect((int) (editRect.x * currentScale), (int) (editRect.y * currentScale), (int) (editRect.width * currentScale), (int) (editRect.height * currentScale));
                if (rect2.contains(new Point(x, y))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only success is logged; other statuses are left to the base class.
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
     * 加载opencv
     */
    @Override
    public void onResume() {
        // initDebug tries the library bundled in the app; only when that fails is the async loader
        // asked to connect, and success is then reported through mLoaderCallback.
        super.onResume();
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("3.0.0", this, mLoaderCallback);
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    /**
     * Rebuilds the whole image from the untouched base map on each call, so moved or deleted
     * rectangles leave no traces.
     */
    private void makeMap() {
        try {
            Mat mat = drawMapAction.getCurrentMat();
            // Until drawMapAction has a map, nothing is drawn and the call is a no-op.
            if (mat == null) {
                return;
            }

            if (currentMat != null) {
                currentMat.release();
            }
            // copyTo gives currentMat the source's size and type, so painting never writes into
            // drawMapAction's Mat.
            currentMat = new Mat(mat.width(), mat.height(), mat.type());
            mat.copyTo(currentMat);

            for (int i = 0; i < rectEntityList.size(); i++) {
                RectEntity rectEntity = rectEntityList.get(i);

                Log.d(TAG, "makeMap: 重新绘制原来的第" + i + "个矩形 : " + rectEntity);
                try {
                    // The submat shares memory with currentMat, so addWeighted writing into it
                    // paints the map copy in place; a rectangle that reaches outside the map
                    // throws here and the inner catch skips only that one.
                    Mat submat = new Mat(currentMat, new Rect(rectEntity.getLeft_top(), rectEntity.getRight_bottom()));
                    if ("forbid".equals(rectEntity.getActive())) {
                        Mat rec = new Mat(submat.size(), submat.type(), colorForbidden);//红色
                        Core.addWeighted(rec, alpha, submat, beta, gamma, submat);
                        rec.release();
                    } else {
                        Mat rec = new Mat(submat.size(), submat.type(), colorRestrict);//绿色
                        Core.addWeighted(rec, alpha, submat, beta, gamma, submat);
                        rec.release();
                    }
                    // Each rectangle gets one label view, created the first time it is drawn and
                    // reused after that.
                    TextView textView = rectEntity.getTextView();
                    if(textView == null){
                        textView = new TextView(this);
                        fl_mapGroup.addView(textView);
                        rectEntity.setTextView(textView);
                    }

                    RectF rectF = photoView.getImageBound(null);
                    // Displayed image size divided by drawing size: a 500 px wide map shown 1000
                    // px wide gives 2, so a 200 px rectangle gets a 400 px wide label, placed at
                    // its scaled position plus the image offset.
                    float ratioX = (rectF.right - rectF.left) / screenWidth;
                    float realtioY = (rectF.bottom - rectF.top) / screenHeight;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (rectEntity.getCurrentRect().width * (double)ratioX), (int) (rectEntity.getCurrentRect().height * (double)realtioY));
                    float scale = photoView.getCurrentScale();
                    layoutParams.leftMargin = (int) (rectEntity.getCurrentRect().x * scale + rectF.left);
                    layoutParams.topMargin = (int) (rectEntity.getCurrentRect().y * scale + rectF.top);
                    textView.setLayoutParams(layoutParams);
                    textView.setText(rectEntity.getTag());
                    textView.setGravity(Gravity.CENTER);
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

                    // Icons are copied over the blended pixels of the selected rectangle only, at
                    // the boxes set by modifyRectEntity.
                    if (rectEntity.isSelected()) {
                        Mat moveMat = currentMat.submat(rectEntity.getMoveRect());
                        move_img.copyTo(moveMat);
                        Mat deleteMat = currentMat.submat(rectEntity.getDeleteRect());
                        delete_img.copyTo(deleteMat);
                        Mat editMat = currentMat.submat(rectEntity.getEditRect());
                        edit_img.copyTo(editMat);
                    }
                }catch (Exception e){
                    Log.d(TAG, "makeMap: 重新绘制每一个矩形  报异常了-------- ");
                }

            }

            // Asks the label layer to redraw, since label positions may have changed.
            fl_mapGroup.invalidate();
            Log.d(TAG, "makeMap: openGC 画图 的个数-------- rectEntityList = " + rectEntityList.size());
            //将绘制好的Mat转成bitmap并设置
            Bitmap bitmap = Bitmap.createBitmap(currentMat.width(), currentMat.height(), Bitmap.Config.ARGB_8888);
            try {
                org.opencv.android.Utils.matToBitmap(currentMat, bitmap);
            } catch (Exception e) {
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
     * Prefills the current name; an empty entry is rejected with a toast and the dialog stays
     * open, otherwise the tag is stored, the change flag is set and the label is redrawn.
     */
    private void setTagname(RectEntity entity){
        tagdialog = CustomDialog.show(this, R.layout.dialog_lds_input_tagname,  new CustomDialog.BindView() {
            @Override
            public void onBind(View v) {
                EditText et_tagName = (EditText) v.findViewById(R.id.et_tagName);
                et_tagName.setText(entity.getTag());
                v.findViewById(R.id.bt_cance).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tagdialog.doDismiss();
                    }
                });
                v.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Utils.isViewEmpty(et_tagName)){
                            ToastUtils.showShort(getResources().getString(R.string.pc_lds_resetname));
                            return;
                        }
                        tagdialog.doDismiss();
                        entity.setTag(Utils.strFromView(et_tagName));
                        areasChanged = true;
                        makeMap();
                    }
                });
            }
        });
    }

    /**
     * Same dialog as setTagname but empty; only a confirmed non-empty name reaches addArea.
     */
    private void addRect() {
        tagdialog = CustomDialog.show(this, R.layout.dialog_lds_input_tagname,  new CustomDialog.BindView() {
            @Override
            public void onBind(View v) {
                EditText et_tagName = (EditText) v.findViewById(R.id.et_tagName);
                v.findViewById(R.id.bt_cance).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tagdialog.doDismiss();
                    }
                });
                v.findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Utils.isViewEmpty(et_tagName)){
                            ToastUtils.showShort(getResources().getString(R.string.pc_lds_resetname));
                            return;
                        }
                        tagdialog.doDismiss();
                        addArea(Utils.strFromView(et_tagName));

                    }
                });

            }
        });
    }
    /**
     * Mode 1 counts forbid zones and mode 2 counts only "depth" areas, so cleaning areas loaded as
     * "normal" do not count toward the limit of 5.
     */
    private void addArea(String tag) {
        int num = 0;
        for (RectEntity rectEntity : rectEntityList) {
            if (action == 1) {
                if(rectEntity.getActive().equals("forbid")){
                    num++;
                }
            } else {
                if(rectEntity.getActive().equals("depth")){
                    num++;
                }
            }
        }
        if (action == 1) {
            if (num >= 5) {//禁区 - 超过5个
                ToastUtil.showToast(this, getString(R.string.pc_lds_forbid));

                return;
            }
        } else {
            if (num >= 5) {//扫地机深度清扫区域 - 超过5个
                ToastUtil.showToast(this, getString(R.string.pc_lds_depth));
                return;
            }
        }
        int size = rectEntityList.size();
        // New rectangles step diagonally from the top-right: screenWidth 1000 with 2 existing
        // gives x = 1000 - 40 - 200 - 100 = 660 and y = 40 + 100 = 140.
        int newLeftTopX = screenWidth - horizontalSpace * size - defaultWidthAndHeight - 100;
        int newLeftTopY = verticalSpace * size + 100;
        // x is clamped at 0 and y is pulled up so a 200 px rectangle still ends inside
        // screenHeight.
        if (newLeftTopX <= 0) newLeftTopX = 0;

        if (newLeftTopY + defaultWidthAndHeight >= screenHeight) {
            newLeftTopY = screenHeight - defaultWidthAndHeight;
        }
        RectEntity rectEntity = new RectEntity();
        if (action == 1) {
            rectEntity.setActive("forbid");//禁用区域
        } else {
            // Cleaning areas always start as "depth"; the mode actually sent comes from
            // defaultType at save time.
            rectEntity.setActive("depth");
        }
        // No change flag is set here; the rectangle count growing past rectEntitySize is what
        // makes ll_exit ask.
        rectEntity.justAdded = true;
        modifyRectEntity(newLeftTopX, newLeftTopY, defaultWidthAndHeight, defaultWidthAndHeight, rectEntity);

        rectEntity.setTag(tag);
        rectEntityList.add(rectEntity);
        Log.d(TAG, "addRect: added rectEntity = " + rectEntityList.get(rectEntityList.size() - 1));
        makeMap();
    }

    /**
     * 修改矩形属性
     *
     * @param x0
     * @param y0
     * @param width
     * @param height
     * @param rectEntity
     */
    private void modifyRectEntity(int x0, int y0, int width, int height, RectEntity rectEntity) {
        // Derives every stored shape from the top-left and size, and always marks the rectangle
        // selected. Example: (100,100), size 200, 40 px icons give delete box (100,100,40,40),
        // edit box (260,100,40,40) and move box (260,260,40,40).
        Point leftTop = new Point(x0, y0);
        Point rightTop = new Point(x0 + width, y0);
        Point rightBottom = new Point(x0 + width, y0 + height);
        Point leftBottom = new Point(x0, y0 + height);

        MatOfPoint mRighRect = new MatOfPoint();
        List<MatOfPoint> rects = new ArrayList<>();
        List<Point> pointList = new ArrayList<>();
        pointList.add(leftTop);
        pointList.add(rightTop);
        pointList.add(rightBottom);
        pointList.add(leftBottom);
        mRighRect.fromList(pointList);
        rects.add(mRighRect);

        rectEntity.setRects(rects);
        rectEntity.setLeft_top(leftTop);
        rectEntity.setRight_top(rightTop);
        rectEntity.setRight_bottom(rightBottom);
        rectEntity.setLeft_bottom(leftBottom);
        rectEntity.setSelected(true);

        Rect rect = new Rect(leftTop, rightBottom);
        rectEntity.setCurrentRect(rect);

        int deleteRectWidth = delete_img.width();
        int deleteRectHeight = delete_img.height();
        Rect rect2 = new Rect(x0, y0, deleteRectWidth, deleteRectHeight);
        rectEntity.setDeleteRect(rect2);

        int moveRectWidth = move_img.width();
        int moveRectHeight = move_img.height();
        Rect rect3 = new Rect((int) rightBottom.x - moveRectWidth, (int) rightBottom.y - moveRectHeight, moveRectWidth, moveRectHeight);
        rectEntity.setMoveRect(rect3);

        int editRectWidth = edit_img.width();
        int editRectHeight = edit_img.height();
        Rect rect4 = new Rect(x0 + width-editRectWidth, y0, editRectWidth, editRectHeight);
        rectEntity.setEditRect(rect4);
    }

    /**
     * Image-relative screen position of the previous touch event, used for drag deltas.
     */
    private float lastX, lastY;

    @Override
    protected ForbidAndRestrictPresenter createPresenter() {
        // The activity is passed both as context and as the view that receives results.
        return new ForbidAndRestrictPresenter(this,this);
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void resultSucceedSaveForbidAndRestritArea() {

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in setupView so no events reach a destroyed screen.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    void ll_act_draw_save_activate_execute() {

    }

    @Override
    public void resultSucceedExecuteForbidAndRestrictArea() {

    }
}
