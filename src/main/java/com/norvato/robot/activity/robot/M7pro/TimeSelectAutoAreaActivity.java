/*
 * Lets the user pick automatic cleaning areas on a robot map, either by tapping regions on the map
 * image or by toggling entries in a five-column list, and returns the chosen area tags as the
 * activity result. setupView loads map data and area rectangles from M7DrawMapAction, seeds the
 * selection from selectAutoAreasIds and asks the presenter for the area list, which comes back as
 * an EventBus message. seceltAreaIds holds the ids currently highlighted and is shared by the
 * message handler, the list callback and the touch listener, and each of them redraws the map
 * through makeMap. The right title button turns the checked entries into tags and finishes with
 * RESULT_OK.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.AreaSeceltAdapter;
import com.norvato.robot.adapter.rcvadapter.SpaceItemDecoration;
import com.norvato.robot.bean.AreaValueEntity;
import com.norvato.robot.bean.LDTransport21004Or21003;
import com.norvato.robot.bean.MapDataEntity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.ForbidAndRestrictPresenter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.ForbidAndRestrictView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.core.Rect;

public class TimeSelectAutoAreaActivity extends MvpActivity<ForbidAndRestrictPresenter> implements ForbidAndRestrictView {

    Titlebar ll_act_clear_title;

    PinchImageView photoView;

    RecyclerView rcv_style;

    M7DrawMapAction drawMapAction;

    String sn;
    String selectAutoAreasIds;

    private MapDataEntity mapDataEntity;

    Integer mapId;
    Integer autoAreaId;


    private final int zoomFactor = 5;
    /**
     * Ids highlighted on the map and passed to drawMap, whereas seceltAreaTags holds the tag
     * strings that are read in and returned, matched to entries by tag.
     */
    private List<Integer> seceltAreaIds = new ArrayList<>();  //选中的自动清扫区域id
    private List<String> seceltAreaTags = new ArrayList<>();  //选中的自动清扫区域
    private boolean isSelectAreaClear = true;
    private LDTransport21004Or21003 ldTransport21004;

    /**
     * Handles the area-list reply on the main thread, marking entries whose tag was preselected
     * and recording their ids before the map is drawn and the list is filled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg message) {
        if ("meeting_room_forbidden_area".equals(message.getTag())) {
            hideLoading();
            ldTransport21004 = JSON.parseObject(message.getData(), LDTransport21004Or21003.class);
            List<AreaValueEntity> autoAreaValueEntityList = ldTransport21004.getAutoAreaValue();
            // hideLoading runs first, so the loading dialog closes even when the reply has no
            // automatic areas.
            if (Utils.isListEmpty(autoAreaValueEntityList)) return;
            for (AreaValueEntity areaValueEntity : autoAreaValueEntityList) {
                if (seceltAreaTags.contains(areaValueEntity.getTag())) {    //若已选中。
                    areaValueEntity.selectStuta = true;
                    seceltAreaIds.add(areaValueEntity.getId());
                } else {
                    areaValueEntity.selectStuta = false;
                }
            }
            // Redraws with the ids gathered above, then appends the entries and refreshes the
            // adapter so that the list's check states match the map.
            makeMap();
            autoAreaList.addAll(autoAreaValueEntityList);
            seceltAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run after the views and drawMapAction are set; registers for EventBus messages, which
     * onDestroy undoes.
     */
    void setupView() {
        EventBusUtils.register(this);
        setStatusBar(R.color.blue_0862B5);

        showDialog();
        ll_act_clear_title.setLeftTitleClickListener(v -> finish());
        ll_act_clear_title.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the tags from each entry's selectStuta flag, so the result follows the
                // list's state rather than seceltAreaIds.
                seceltAreaTags.clear();
                for (AreaValueEntity areaValueEntity : autoAreaList) {
                    if (areaValueEntity.selectStuta) {
                        seceltAreaTags.add(areaValueEntity.getTag());
                    }
                }
                seceltAreaIds.clear();
                makeMap();
                Intent intent = new Intent();
                // Despite its key, the extra holds a JSON array of tag strings, for example
                // ["a","b"].
                intent.putExtra("selectAutoAreasIds", JSON.toJSONString(seceltAreaTags));
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        // Five columns laid out vertically.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        rcv_style.setLayoutManager(gridLayoutManager);
        // Keeps seceltAreaIds in step with a toggled entry without adding duplicates; the (Object)
        // cast makes remove drop the value rather than the element at that index.
        seceltAdapter = new AreaSeceltAdapter(R.layout.adapter_area_style, autoAreaList, entity -> {
            if (entity.selectStuta) {
                if (!seceltAreaIds.contains(entity.getId()))
                    seceltAreaIds.add(entity.getId());
            } else {
                if (seceltAreaIds.contains(entity.getId()))
                    seceltAreaIds.remove((Object) entity.getId());
            }
            makeMap();
        });
        rcv_style.setAdapter(seceltAdapter);
        rcv_style.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(5f)));

        photoView.setOnTouchListener(onTouchListener);

        mapDataEntity = drawMapAction.getMapDataEntity();
        aotuAreas = drawMapAction.getAotuAreas();
        // selectAutoAreasIds is parsed as a JSON array of tag strings; only tags are seeded here,
        // and ids are filled in once the area list arrives.
        seceltAreaTags.addAll(JSON.parseArray(selectAutoAreasIds, String.class));
        presenter.getForbidAndRestrictArea(sn);
        makeMap();
    }

    private AreaSeceltAdapter seceltAdapter;
    private List<AreaValueEntity> autoAreaList = new ArrayList<>();

    /**
     * Maps a touch from screen space to map pixels: with image bounds left 100, top 200, size
     * 500x500, a 1000x800 map and a touch at (350,450), x=250 and y=250 scale by 2.0 and 1.6 to
     * the point (500,400).
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RectF rectF = photoView.getImageBound(null);
            float x = event.getX() - rectF.left;
            float y = event.getY() - rectF.top;
            float w = rectF.right - rectF.left;
            float h = rectF.bottom - rectF.top;
            if (mapDataEntity != null) {
                double scaleW = mapDataEntity.getWidth() / w * 1.0d;
                double scaleH = mapDataEntity.getHeight() / h * 1.0d;
                org.opencv.core.Point p = new org.opencv.core.Point((int) (x * scaleW), (int) (y * scaleH));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isSelectAreaClear) {
                        // Hit-tests the point against every rectangle of every area, so a point
                        // lying in several rectangles can toggle an area more than once within one
                        // touch.
                        for (Integer picId : aotuAreas.keySet()) {
                            for (org.opencv.core.Rect rect : aotuAreas.get(picId)) {
                                if (rect.contains(p)) {
                                    if (seceltAreaIds.contains(picId)) {
                                        // picId is an Integer, so this removes by value rather
                                        // than by index.
                                        seceltAreaIds.remove(picId);
                                    } else {
                                        for (AreaValueEntity areaValueEntity : autoAreaList) {
                                            if (picId.equals(areaValueEntity.getId())) {
                                                if (TextUtils.isEmpty(areaValueEntity.getTag())) {
                                                    ToastUtils.showShort(getString(R.string.pc_notname_unselect));
                                                    // An area with no tag cannot be selected; returning
                                                    // here also skips the list sync and redraw below for
                                                    // this touch.
                                                    return false;
                                                }
                                                seceltAreaIds.add(picId);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Copies the map selection back into the entries so that the list shows
                        // the same state.
                        for (AreaValueEntity areaValueEntity : autoAreaList) {
                            if (seceltAreaIds.contains(areaValueEntity.getId())) {
                                areaValueEntity.selectStuta = true;
                            } else {
                                areaValueEntity.selectStuta = false;
                            }
                        }
                        seceltAdapter.notifyDataSetChanged();
                        makeMap();
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so PinchImageView still gets it for its
            // own pan and zoom handling.
            return false;
        }
    };


    /**
     * Rectangles per area id in map-pixel coordinates, refreshed from drawMapAction on each
     * makeMap call.
     */
    private Map<Integer, List<Rect>> aotuAreas;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 合成绘制
     */
    private void makeMap() {
        try {
            aotuAreas = drawMapAction.getAotuAreas();
            Bitmap bitmap = drawMapAction.drawMap(mapDataEntity, null == seceltAreaIds ? null : seceltAreaIds);
            photoView.setImageBitmap(bitmap);
        } catch (Exception e) {
            Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
        }
    }

    @Override
    protected ForbidAndRestrictPresenter createPresenter() {
        // The presenter reports back through this activity's ForbidAndRestrictView callbacks,
        // while the area data arrives through onMessageSocket.
        return new ForbidAndRestrictPresenter(this, this);
    }

    @Override
    public void getDataFail(String message) {

    }

    @Override
    public void resultSucceedExecuteForbidAndRestrictArea() {

    }

    @Override
    public void resultSucceedSaveForbidAndRestritArea() {

    }
}
