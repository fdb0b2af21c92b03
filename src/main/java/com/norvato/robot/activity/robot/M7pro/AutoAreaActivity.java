/*
 * Shows a robot map split into automatically generated areas and lets the user split one area
 * along a drawn line, merge two areas, undo splits, or reset or clear the areas, sending each
 * request through the presenter. Touches on the PinchImageView are converted to map-pixel
 * coordinates and matched against each area's rectangles in aotuAreas. The current selection
 * (seceltAreaIds) and drag line (touchPoints) are shared state that makeMap redraws over a copy of
 * baseMapMat. Results arrive as EventBus messages: "device_AutoAreainfo" carries a result code,
 * and "map_data" carries the new map, which rebuilds the areas, the undo history and the cmdType
 * mode.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.fragment.AutoAreaBottomFragment;
import com.norvato.robot.activity.robot.fragment.AutoAreaBottomFragment_;
import com.norvato.robot.bean.MapDataEntity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.AutoAreaPresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Logger;
import com.norvato.robot.view.HintDialog;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.SelectRobotStopDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.AutoAreaView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

/**
 * Acts as the presenter's view; its own UI state lives in cmdType, the selection lists and the
 * undo list below.
 */
public class AutoAreaActivity extends MvpActivity<AutoAreaPresenter> implements AutoAreaView {

    @ViewById
    PinchImageView photoView;
    @ViewById
    FrameLayout fl_mapGroup,fl_bottom_layou;

    @ViewById
    Titlebar ll_act_clear_title;
    @ViewById
    Button bt_senddebug;
    /**
     * autoAreaId starts as an intent extra but is replaced from each "map_data" message; every
     * request sends 0 when it is null.
     */
    @Extra
    Integer mapId,autoAreaId;
    @Extra
    String sn,robotName_,elec,cleanTime,clearArea,clearState;
    /**
     * Values above 10000 show the title bar's edit button, which opens AreaStyleActivity_ for the
     * same sn.
     */
    @Extra
    int compileVer;
    /**
     * Supplies the map entity, the area rectangles, the base map rendering and the view-to-world
     * coordinate conversion used here.
     */
    @Bean
    M7DrawMapAction drawMapAction;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private AutoAreaBottomFragment areaBottomFragment;
    private ExecutorService executorService;
    private MapDataEntity mapDataEntity;
    /**
     * Mode of the screen: 0 no auto areas, 1 areas shown, 2 splitting, 3 merging; the touch
     * listener and makeMap both branch on it.
     */
    private int cmdType;
    /**
     * Set from the "device_AutoAreainfo" result: true with the returned area id on code 0, false
     * with -1 otherwise.
     */
    boolean isOk=false;
    int eveyautoAreaId=-1;

    @Override
    public void autoAreaSucceed() {

    }

    @Override
    public void autoAreaError(String error) {
        // The presenter's error text is inserted into the format string resource before it is
        // shown.
        ToastUtils.showShort(String.format(getResources().getString(R.string.pc_m7pro_auto_error),error));
    }

    @Override
    public void getDataFail(String error) {

    }

    /**
     * Delivered on the main thread, so it can change views and the shared lists directly; the two
     * tags are checked independently.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg eventMsg) {
        if (eventMsg.getTag().equals("device_AutoAreainfo")){
            String data = eventMsg.getData();
            try {
                JSONObject msgObject = new JSONObject(data);
                JSONObject dataObject = msgObject.getJSONObject("data");
                // Code 0 means success; negative codes -1 to -6 pick a specific message, and any
                // other code reuses the -6 message.
                int code=dataObject.getInt("code");
                if (code==0){
                    isOk=true;
                    eveyautoAreaId=dataObject.getInt("autoAreaId");
                }else {
                    isOk=false;
                    eveyautoAreaId=-1;
                    String message="";
                    switch (code){
                        case -6: message=getString(R.string.pc_m7pro_autofail06);break;
                        case -5: message=getString(R.string.pc_m7pro_autofail05);break;
                        case -4: message=getString(R.string.pc_m7pro_autofail04);break;
                        case -3: message=getString(R.string.pc_m7pro_autofail03);break;
                        case -2: message=getString(R.string.pc_m7pro_autofail02);break;
                        case -1: message=getString(R.string.pc_m7pro_autofail01);break;
                        default: message=getString(R.string.pc_m7pro_autofail06);break;
                    }
                    ToastUtils.showShort(message);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        if (eventMsg.getTag().equals("map_data")) {
            mapDataEntity = JSON.parseObject(eventMsg.getData(), MapDataEntity.class);
            Logger.i(TAG, "20002 data === autoAreaId = "+autoAreaId+",eveyautoAreaId  = "+eveyautoAreaId);
            hideLoading();
            // A committed split must record the area it split before the selection is cleared
            // below; with the new ids appended later, each split leaves a pair in undoSpiltList.
            if (cmdType==2&&splitType.equals(split_add)){
                for (int areaid : seceltAreaIds){
                    undoSpiltList.add(areaid);
                }
                Logger.i(TAG, "20002 data === seceltAreaIds = "+JSON.toJSONString(seceltAreaIds));
            }
            // The selection and drag line belong to the old map, so they are dropped before the
            // new base map is drawn.
            seceltAreaIds.clear();
            touchPoints.clear();
            baseMapMat = drawMapAction.drawBaseMap(mapDataEntity, seceltAreaIds, true);
            makeMap(baseMapMat);
            //拆分
            if (cmdType==2){
                if (splitType.equals(split_add)){
                    // Area ids not present in saveAreaIdS (the ids before the split) are the newly
                    // created areas; they follow the split area in the undo list.
                    Set<Integer> set  = drawMapAction.getAotuAreas().keySet();
                    Logger.i(TAG, "20002 data === keySet = "+JSON.toJSONString(set));
                    Logger.i(TAG, "20002 data === saveAreaIdS = "+JSON.toJSONString(saveAreaIdS));
                    for (int id : set){
                        if (!saveAreaIdS.contains(id)){
                            undoSpiltList.add(id);
                        }
                    }
                    Logger.i(TAG, "20002 data === undoSpiltList = "+JSON.toJSONString(undoSpiltList));
                }
                if (splitType.equals(split_sub)){
                    Set<Integer> set  = drawMapAction.getAotuAreas().keySet();
                    //减少了1个区域
                    if (set.size()-saveAreaIdS.size()==-1){
                        int deletValue=-1;
                        for (int id : saveAreaIdS){
                            if (!set.contains(id)){
                                deletValue=id;
                            }
                        }
                        int replaceValue=-1;

                        // The last two entries are the pair just merged; after the branch val1 is
                        // the id treated as removed and replaceValue the one that survived.
                        Integer val1= undoSpiltList.get(undoSpiltList.size()-2);
                        Integer val2=undoSpiltList.get(undoSpiltList.size()-1);

                        if (val1==deletValue){
                            replaceValue=val2;
                        }else {
                            replaceValue=val1;
                            val1=val2;
                            val2=replaceValue;
                        }
                        undoSpiltList.remove(undoSpiltList.size()-1);
                        undoSpiltList.remove(undoSpiltList.size()-1);
                        Logger.i(TAG, "20002 data === deletValue = "+val1+"   replaceValue = "+replaceValue);
                        // Earlier entries naming the removed id are renamed to the survivor.
                        // Example: list [3,7,7,9], undo merges 7 and 9, map drops 7 and keeps 9;
                        // the pair is removed giving [3,7], then 7 becomes 9, so the next undo
                        // merges 3 and 9.
                        for (int i=0;i<undoSpiltList.size();i++){
                            int lastVal=undoSpiltList.get(i);
                            if (lastVal==val1){
                                undoSpiltList.set(i,replaceValue);
                                Logger.i(TAG, "20002 data === deletValue = "+val1+"   new = "+replaceValue+"  old ="+lastVal);
                            }
                        }
                    }
                    Logger.i(TAG, "20002 data === undoAreaList = "+JSON.toJSONString(undoSpiltList));
                }

                // The undo button tracks whether any history remains, though onUndo needs at least
                // two entries to act.
                areaBottomFragment.setTv_Undo(undoSpiltList.size()<=0?false:true);
            }




            // saveAreaIdS becomes the baseline for the next split's diff, so it must be refreshed
            // only after the diff above has used the old ids.
            aotuAreas = drawMapAction.getAotuAreas();
            autoAreaId=mapDataEntity.getAutoAreaId();
            saveAreaIdS.clear();
            saveAreaIdS.addAll(aotuAreas.keySet());

            Logger.i(TAG, "20002 data === aotuAreas = "+JSON.toJSONString(aotuAreas.keySet()));

            // No auto area id means no areas (mode 0); otherwise split and merge modes persist
            // across map updates and any other mode becomes 1.
            if (autoAreaId==null||autoAreaId==0){
                cmdType=0;
            }else {
                if (cmdType==2||cmdType==3){
                }else {
                    cmdType=1;
                }

            }


            areaBottomFragment.setFragmentGoneOrVisible(cmdType);
        }
    }

    /**
     * Shows a HintDialog with the given text as its title; the dialog is shown before the title is
     * set.
     */
    private void updateError(String error) {
        HintDialog mUpdateDialog = new HintDialog(AutoAreaActivity.this);
        mUpdateDialog.show();
        mUpdateDialog.setTltle(error);
    }
    @AfterViews
    void setupView() {
        // Subscribes this activity to EventBus; onDestroy unregisters it.
        EventBusUtils.register(this);
        setStatusBar(R.color.blue_0862B5);
        //初始化
        ll_act_clear_title.setLeftTitleClickListener(v -> finish());
        ll_act_clear_title.setRightTitleDrawableIsVisible(compileVer > 10000);
        if (compileVer > 10000) {
            ll_act_clear_title.setRightTitleDrawable(R.drawable.title_right_edit_1);
            ll_act_clear_title.setRightTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AreaStyleActivity_
                            .intent(AutoAreaActivity.this)
                            .extra("sn", sn)
                            .start();
                }
            });
        }

        photoView.setOnTouchListener(onTouchListener);

        presenter.setSn(sn);
        bt_senddebug.setVisibility(View.GONE);
        // 创建一个新的线程池，其大小为 3
        executorService = Executors.newFixedThreadPool(3);

        // The bottom fragment is created and committed here, and every later mode change and
        // button state goes through this reference.
        areaBottomFragment= AutoAreaBottomFragment_.builder().build();
        fragmentManager=getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_bottom_layou,areaBottomFragment);
        fragmentTransaction.commit();
        areaBottomFragment.setCmdCallBack(new AutoAreaBottomFragment.CmdCallBack() {

            @Override
            public void reset() {
                SelectRobotStopDialog re=  new SelectRobotStopDialog(AutoAreaActivity.this, new SelectRobotStopDialog.ICallback() {
                    @Override
                    public void onYesClick() {
                        // Sent only after the user confirms in the dialog; the message text is set
                        // after show().
                        presenter.depthTotalClean(autoAreaId==null?0:autoAreaId, mapId, "reset");

                    }
                });
                re.show();
                re.setMessgeinfo(getResources().getString(R.string.pc_m7pro_autoarea_reset));
            }

            @Override
            public void clear() {
                SelectRobotStopDialog re=  new SelectRobotStopDialog(AutoAreaActivity.this, new SelectRobotStopDialog.ICallback() {
                    @Override
                    public void onYesClick() {
                        presenter.depthTotalClean(autoAreaId==null?0:autoAreaId, mapId, "clear");

                    }
                });
                re.show();
                re.setMessgeinfo(getResources().getString(R.string.pc_m7pro_autoarea_clear));
            }

            @Override
            public void split() {
                //判断分割的区域数量超出10
                if (aotuAreas.size()>=10){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_splitlimit));
                    return;
                }
                cmdType=2;
                areaBottomFragment.setFragmentGoneOrVisible(cmdType);
                // A new split session starts with an empty undo history and a disabled undo
                // button.
                undoSpiltList.clear();
                areaBottomFragment.setTv_Undo(false);
            }

            @Override
            public void commitSplit() {
                //判断分割的区域数量超出10
                if (aotuAreas.size()>=10){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_splitlimit));
                    return;
                }
                if (seceltAreaIds.size()==0){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_areanull));
                    return;
                }
                // touchPoints holds two points only when countCrossLine found at least two
                // rectangle corners on the drawn line.
                if (touchPoints.size()<2){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_notspile));
                    return;
                }
                // Marks the request so the next "map_data" message records this split in
                // undoSpiltList.
                splitType=split_add;
                // splitPoints keeps the raw first and last drag points in the five-times scale,
                // not the snapped corners shown in touchPoints.
                Point point1=splitPoints.get(0);
                Point point2=splitPoints.get(splitPoints.size()-1);
                int x1=(int)point1.x;
                int y1=(int)point1.y;
                int x2=(int)point2.x;
                int y2=(int)point2.y;
                Integer[] arry1=drawMapAction.viewCoordChangeWorldCoord(drawMapAction.getMapDataEntity(),x1,y1);
                Integer[] arry2=drawMapAction.viewCoordChangeWorldCoord(drawMapAction.getMapDataEntity(),x2,y2);

                Map<String,Object> splitMap=new HashMap<>();
                    // The split request names the area to split as "pixel" and the line ends, in
                    // world coordinates, as "p1" and "p2".
                    splitMap.put("pixel",seceltAreaIds.get(0));
                    splitMap.put("p1",arry1);
                    splitMap.put("p2",arry2);
                    presenter.depthTotalClean(sn,autoAreaId==null?0:autoAreaId, mapId, "split",splitMap);

            }

            @Override
            public void merge() {
                //判断分割的区域大于2个才可以合并
                if (aotuAreas.size()<2){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_mergefloor));
                    return;
                }

                cmdType=3;
                areaBottomFragment.setFragmentGoneOrVisible(cmdType);

            }

            @Override
            public void commitMerge() {
                if (aotuAreas.size()<2){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_mergefloor));
                    return;
                }
                // Exactly two areas must be selected; selectMergeId never selects more than two.
                if (seceltAreaIds.size()!=2){
                    ToastUtils.showShort(getString(R.string.pc_m7pro_commitmergefloor));
                    return;
                }
                Map<String,Object> mergeMap=new HashMap<>();
                // Produces keys "pixel1" and "pixel2" for the two selected area ids.
                for(int i=0;i<seceltAreaIds.size();i++){
                    mergeMap.put("pixel"+(i+1),seceltAreaIds.get(i));
                }
                presenter.depthTotalClean(sn,autoAreaId==null?0:autoAreaId, mapId, "merge",mergeMap);

            }

            @Override
            public void backNext() {
                // Leaves split or merge mode, dropping the selection, drag line and undo history,
                // then redraws the unselected map.
                cmdType=1;
                areaBottomFragment.setFragmentGoneOrVisible(cmdType);
                seceltAreaIds.clear();
                touchPoints.clear();
                undoSpiltList.clear();
                baseMapMat = drawMapAction.drawBaseMap(mapDataEntity, seceltAreaIds, false);
                makeMap(baseMapMat);
            }

            @Override
            public void onUndo() {
                // Undo merges the last two recorded ids back together; splitType tells the
                // "map_data" handler to rewrite the history afterwards.
                if (undoSpiltList.size()<2)return;
                splitType=split_sub;
                Map<String,Object> mergeMap=new HashMap<>();
                for(int i=0;i<undoSpiltList.size();i++){
                    mergeMap.put("pixel"+(i+1),undoSpiltList.get(undoSpiltList.size()-2));
                    break;
                }
                // pixel1 and pixel2 are always the second-to-last and last undo entries.
                mergeMap.put("pixel1",undoSpiltList.get(undoSpiltList.size()-2));
                mergeMap.put("pixel2",undoSpiltList.get(undoSpiltList.size()-1));

                presenter.depthTotalClean(sn,autoAreaId==null?0:autoAreaId, mapId, "merge",mergeMap);
            }
        });

        //初始化地图
        mapDataEntity = drawMapAction.getMapDataEntity();
        // Draws the starting map from drawMapAction's entity with no selection and records its
        // area ids as the first baseline.
        baseMapMat = drawMapAction.drawBaseMap(mapDataEntity, seceltAreaIds, true);
        //获取自动分区的区域
        aotuAreas = drawMapAction.getAotuAreas();
        saveAreaIdS.addAll(aotuAreas.keySet());
        Logger.i(TAG, "20002 data === init aotuAreas  = "+JSON.toJSONString(aotuAreas.keySet()));
        // Mode starts at 0 when there are no areas and 1 otherwise, and the fragment is told the
        // same value.
        int areaCmdtype=0;
        if (aotuAreas!=null)areaCmdtype= aotuAreas.size()==0?0:1;
        cmdType=areaCmdtype;
        areaBottomFragment.setCmdtype(areaCmdtype);
        makeMap(baseMapMat);
        // Default split direction; only onUndo switches it to subtraction.
        splitType=split_add;
    }


    @Click
    void bt_senddebug() {
        // The debug button is hidden in setupView, but its click still sends a "debug" request.
        presenter.depthTotalClean(autoAreaId==null?0:autoAreaId, mapId, "debug");
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // Stops the pool so its threads do not outlive the activity.
        executorService.shutdown();
        super.onDestroy();
    }

    private float lastX, lastY;//记录地图的点击、抬起、移动2个点坐标，用来判断用户的操作
    private float photoViewWidth, photoViewHeitgh;

    //是否允许拆分，选中的区域id的集合，只有只选中一个区域的时候才可以拆分处理
    private boolean isSelectAera=false;
    private List<Point> splitPoints = new ArrayList<>();//拆分的起始点
    private List<Point> touchPoints = new ArrayList<>();//拆分地图的实时集合
    private List<Integer> seceltAreaIds = new ArrayList<>();//选择的区域的集合

    private List<Integer> undoSpiltList = new ArrayList<>();//拆分的步骤缓存
    private List<Integer> saveAreaIdS = new ArrayList<>();//存储区域id

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The touch is made relative to the displayed image and scaled to map pixels. Example:
            // image shown 1000 wide, map 200 wide, touch 500 from the image's left edge gives x =
            // 500 * 200 / 1000 = 100.
            RectF rectF = photoView.getImageBound(null);
            float eventX = event.getX() - rectF.left;
            float eventY = (event.getY() - rectF.top);
            photoViewWidth = rectF.right - rectF.left;
            photoViewHeitgh = rectF.bottom - rectF.top;
            photoView.getCurrentScale();


            double x = ((double) eventX) * (mapDataEntity.getWidth() / photoViewWidth  );
            double y = ((double) eventY) * (mapDataEntity.getHeight() / photoViewHeitgh );
            Point point = new Point((int) x , (int) y);

            switch (event.getAction()) {

                // The press position is saved so move and up can measure the total drag from it.
                case MotionEvent.ACTION_DOWN:
                    lastX = eventX;
                    lastY = eventY;

                    //判断是拆分的点击
                    if (cmdType==2){
                        splitDown(point);
                    }
                    //判断是合并的点击
                    if (cmdType==3){
                        selectMergeId(point);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distance is measured from the press point, not from the previous move, so
                    // the line starts recording once the finger is more than 20 view pixels away.
                    float differX1 = Math.abs(eventX - lastX);
                    float differY1 = Math.abs(eventY - lastY);
                    // isSelectAera is true only when the press started with one area already
                    // selected, so the press that first selects an area never draws.
                    if (cmdType==2&&isSelectAera){
                        splitMove(differX1,differY1,point);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    float differX = Math.abs(eventX - lastX);
                    float differY = Math.abs(eventY - lastY);
                    //判断是拆分的点击
                    if (cmdType==2&&isSelectAera){
                        splitUp(differX,differY,point);
                    }
                    break;
                default:
                    break;
            }
            // Returning true consumes every event, so move and up keep arriving after the press.
            return true;
        }
    };

    /**
     * Runs on the UI thread. With exactly one area selected, a press starts a fresh line;
     * otherwise it picks the area under the finger.
     */
    private void splitDown(Point point) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //已选中一个区域时，开始记录分割线
                if (seceltAreaIds.size()==1){
                    // Pressing again on a selected area begins a new line, discarding any previous
                    // one.
                    isSelectAera=true;
                    touchPoints.clear();

                }else {
                    //选择一个区域
                    isSelectAera=false;
                    // Selects at most one area, the first whose rectangle contains the point, then
                    // redraws to highlight it.
                    selectSplitId(point);
                    Logger.i("splitDown seceltAreaIds = "+JSON.toJSONString(seceltAreaIds));
                    baseMapMat = drawMapAction.drawBaseMap(mapDataEntity, seceltAreaIds, false);
                    makeMap(baseMapMat);
                }
            }
        });
    }

    /**
     * Adds points while the drag exceeds 20 view pixels in either axis; each added point is
     * redrawn immediately as part of the live line.
     */
    private void splitMove(float differX, float differY, Point point) {
        if (seceltAreaIds.size()==1&&(differX>20||differY>20)){
            // Line points are stored at five times the map-pixel grid; countCrossLine divides by 5
            // to compare them with the area rectangles.
            touchPoints.add(new Point(point.x*5, point.y*5));
            makeMap(baseMapMat);
        }

    }

    /**
     * Ends a drag: a long drag snaps the line to the area, and a short tap clears it, deselecting
     * the area when the tap lands inside it.
     */
    private void splitUp(float differX, float differY, Point point) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (seceltAreaIds.size()==1){
                    if (differX>20||differY>20){
                        //画线的操作
                        countCrossLine(seceltAreaIds.get(0));
                    }else {
                        touchPoints.clear();
                        // invertSelection is true when the tap falls inside the selected area's
                        // rectangles; a tap outside keeps the selection.
                        boolean isInvertSelection = invertSelection(point);
                        if (isInvertSelection) {
                            isSelectAera = false;
                            seceltAreaIds.clear();
                            baseMapMat = drawMapAction.drawBaseMap(mapDataEntity, seceltAreaIds, false);
                        }
                    }
                }else {
                    touchPoints.clear();
                }
                makeMap(baseMapMat);
            }
        });
    }

    //选择一个所在的区域id
    private boolean selectSplitId(Point point){
        // The selection is replaced, not extended, and the search stops at the first match in
        // key-set order.
        seceltAreaIds.clear();
        for (Integer key : aotuAreas.keySet()) {
            List<Rect> rectList = aotuAreas.get(key);
            for (Rect rect : rectList) {
                if (rect.contains(point)) {
                    seceltAreaIds.add(key);
                    return true;
                }
            }
        }
        return false;
    }

    //合并处理的
   private void selectMergeId(Point point){
       // Runs on the UI thread and toggles the area under the finger: a selected area is removed,
       // an unselected one is added only while fewer than two are selected.
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               for (Integer key : aotuAreas.keySet()) {
                   List<Rect> rectList = aotuAreas.get(key);
                   for (Rect rect : rectList) {
                       if (rect.contains(point)) {
                           //搜索到区域的点，存在的话则进行比对
                           if (seceltAreaIds.contains(key)){
                               // key is an Integer, so this removes the matching value rather than
                               // an index.
                               seceltAreaIds.remove(key);
                           }else {
                               if (seceltAreaIds.size()<2){
                                   seceltAreaIds.add(key);
                               }
                           }
                       }
                   }
               }
               baseMapMat = drawMapAction.drawBaseMap(mapDataEntity, seceltAreaIds, false);
               makeMap(baseMapMat);
           }
       });
   }

    /**
     * 判断这个点是否属于选中的区域内,false则返回
     * @param point
     * @return
     */
    private boolean invertSelection(Point point){
        //单点的
        if (seceltAreaIds.size()==1){
            // Only a single selected area is checked; with any other selection size the result is
            // false.
            List<Rect> rectList = aotuAreas.get(seceltAreaIds.get(0));
            for (Rect rect : rectList) {
                if (rect.contains(point)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Snaps the drawn line to corners of the selected area's rectangles that lie on it, leaving
     * touchPoints with either those two end corners or nothing.
     */
    private void countCrossLine(int areaId) {
        splitPoints.clear();
        if (touchPoints == null||touchPoints.size()<2) return;

        // Only the first and last drag points define the line; points in between are ignored.
        Point point1 = touchPoints.get(0);
        Point point2 = touchPoints.get(touchPoints.size() - 1);
        splitPoints.add(point1);
        splitPoints.add(point2);
        // Dividing by 5 returns the points to the map-pixel grid used by the rectangles.
        int x1 = (int) point1.x / 5;
        int y1 = (int) point1.y / 5;
        int x2 = (int) point2.x / 5;
        int y2 = (int) point2.y / 5;

        if (!aotuAreas.containsKey(areaId)) {
            Constant.bindingLogger.debug("areaId   不包含 ", areaId);
            touchPoints.clear();
            makeMap(baseMapMat);
            return;
        }
        List<Rect> rects = aotuAreas.get(areaId);
        List<Point> point3 = new ArrayList<>();
        // For a vertical or horizontal line, rectangles whose origin shares the start point's x or
        // y are collected in list order.
        if (x1 == x2) {
            for (Rect rect : rects) {
                if (rect.x == x1) {
                    point3.add(new Point(rect.x*5,rect.y*5));
                }
            }
        } else if (y1 == y2) {
            for (Rect rect : rects) {
                if (rect.y == y1) {
                    point3.add(new Point(rect.x*5,rect.y*5));
                }
            }
        } else {
            BigDecimal X1 = new BigDecimal(x1);
            BigDecimal X2 = new BigDecimal(x2);
            BigDecimal Y1 = new BigDecimal(y1);
            BigDecimal Y2 = new BigDecimal(y2);
            // Slope rounded to one decimal place; x1 differs from x2 here, so the divisor is
            // non-zero. Example: (10,10) to (20,30) gives 2.0.
            double k = Y2.subtract(Y1).divide(X2.subtract(X1), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
            for (Rect rect : rects) {
                // Origins sharing x2 or y2 are skipped, which also keeps the next divisor
                // non-zero. Example: with end (20,30), origin (15,20) gives (30-20)/(20-15) = 2.0
                // and is collected.
                if (x2 != rect.x && y2 != rect.y) {
                    BigDecimal tx2 = new BigDecimal(rect.x);
                    BigDecimal ty2 = new BigDecimal(rect.y);
                    double k1 = Y2.subtract(ty2).divide(X2.subtract(tx2), 1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (k1 == k) {
                        point3.add(new Point(rect.x*5,rect.y*5));
                    }
                }
            }
        }
        // The first and last collected corners, in rectangle list order, become the line; fewer
        // than two leaves it empty, which keeps the split commit disabled.
        touchPoints.clear();
        if (point3.size()>=2){
            touchPoints.add(point3.get(0));
            touchPoints.add(point3.get(point3.size()-1));
        }

    }

    private Mat baseMapMat, currentMat;
    private final int zoomFactor = 5;
    /**
     * Draws the live line over a fresh copy of the base map so the base stays unmarked, converts
     * it to a bitmap, then updates the view and commit buttons.
     */
    private void makeMap(Mat baseMapMat) {
        if (baseMapMat == null) return;
        try {
            currentMat = new Mat(baseMapMat.width(), baseMapMat.height(), baseMapMat.type());
            baseMapMat.copyTo(currentMat);
            //画拆分的实时移动线段
            List<MatOfPoint> pointsList = new ArrayList<>();
            MatOfPoint mats = new MatOfPoint();
            mats.fromList(touchPoints);
            pointsList.add(mats);
            // Draws touchPoints as an open, antialiased polyline two pixels thick with colour
            // (255,0,0,255).
            Imgproc.polylines(currentMat, pointsList, false, new Scalar(255, 0, 0, 255), 2, Imgproc.LINE_AA, 0);
            // ARGB_8888 matches the four-channel bitmap that matToBitmap fills; on failure the
            // method logs and returns without changing the view.
            final Bitmap bitmap = Bitmap.createBitmap(currentMat.width(), currentMat.height(), Bitmap.Config.ARGB_8888);

            try {
                Utils.matToBitmap(currentMat, bitmap);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return;
            }
            // View and fragment updates are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    photoView.setTop(0);
                    photoView.setImageBitmap(bitmap);
                    //控制提交按钮
                    if (cmdType==2){
                        areaBottomFragment.setTv_commit_split((seceltAreaIds.size()==0||touchPoints.size()<2)?false:true);
                    }
                    if (cmdType==3){
                        areaBottomFragment.setTv_commit_merge((seceltAreaIds.size()==2)?true:false);
                    }
                    if (cmdType==1){
                        areaBottomFragment.setTv_commit_merge((seceltAreaIds.size()==2)?true:false);
                        areaBottomFragment.setTv_commit_split((seceltAreaIds.size()==0||touchPoints.size()<2)?false:true);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
        }
    }

    @Override
    protected AutoAreaPresenter createPresenter() {
        return new AutoAreaPresenter(this, this);
    }

    /**
     * Area id to the rectangles that make up the area, in map-pixel units; replaced from
     * drawMapAction after every redraw from new map data.
     */
    private Map<Integer, List<Rect>> aotuAreas;
    private String split_add="add";//新增
    private String split_sub="subtract";//减少
    /**
     * Either split_add or split_sub; it decides how the next "map_data" message updates
     * undoSpiltList.
     */
    private String splitType;//拆分操作
}
