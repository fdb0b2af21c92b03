/*
 * Shows a robot map beside a five-column grid of automatically found areas. The user selects one
 * area, from the grid or by tapping the map, and edits its tag in a popup; the area record can
 * then be sent back to the robot. setupView takes the map data, base image and area rectangles
 * that drawMapAction already holds, draws the map and asks the presenter for the areas. The answer
 * comes back as an EventBus message that refills autoAreaList and the grid. Grid taps and map taps
 * both rewrite seceltAreaIds and then redraw the map through drawBaseMap and makeMap; saving sends
 * the parsed record as type 21003, and the success message triggers a fresh fetch.
 */
package com.norvato.robot.activity.robot.M7pro;

import android.graphics.Bitmap;
import android.graphics.RectF;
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
import com.norvato.robot.adapter.AreaStyleAdapter;
import com.norvato.robot.adapter.rcvadapter.SpaceItemDecoration;
import com.norvato.robot.bean.AreaValueEntity;
import com.norvato.robot.bean.LDTransport21004Or21003;
import com.norvato.robot.bean.LDTransportBean;
import com.norvato.robot.bean.MapDataEntity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.ForbidAndRestrictPresenter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.AreaStylePopupWindow;
import com.norvato.robot.view.PinchImageView;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.ForbidAndRestrictView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;

@EActivity(R.layout.activity_area_style)
public class AreaStyleActivity extends MvpActivity<ForbidAndRestrictPresenter> implements ForbidAndRestrictView {

    /**
     * Robot serial passed to every presenter request; it is filled from the "sn" Intent extra
     * before setupView runs.
     */
    @Extra
    String sn;

    @ViewById(R.id.ll_style_manage)
    Titlebar ll_style_manage;
    @ViewById(R.id.photo_view)
    PinchImageView photo_view;
    @ViewById(R.id.rcv_style)
    RecyclerView rcv_style;

    @Bean(M7DrawMapAction.class)
    M7DrawMapAction drawMapAction;

    /**
     * Copy of the last Mat handed to makeMap; the displayed bitmap is built from it.
     */
    private Mat currentMat;
    private Mat baseMapMat;
    /**
     * 地图的数据实例
     */
    private MapDataEntity mapDataEntity;

    private List<AreaValueEntity> autoAreaList = new ArrayList<>();
    /**
     * Ids of the selected areas. Both selection paths clear it before adding, so it holds at most
     * one id, and empty means nothing is selected.
     */
    private List<Integer> seceltAreaIds = new ArrayList<>();
    /**
     * Last record parsed from the "meeting_room_forbidden_area" message; ll_save sends this object
     * as the save payload.
     */
    private LDTransport21004Or21003 ldTransport21004;
    /**
     * Rectangles per area id in map pixel coordinates, taken from drawMapAction and hit-tested by
     * the touch listener.
     */
    private Map<Integer, List<Rect>> aotuAreas;
    private AreaStyleAdapter styleAdapter;

    /**
     * Runs on the main thread, so the list and the adapter can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg msg) {
        if ("meeting_room_forbidden_area".equals(msg.getTag())) {
            hideLoading();
            // Cleared before parsing so areas from an earlier reply never remain; a null or empty
            // area list leaves the grid empty.
            autoAreaList.clear();
            ldTransport21004 = JSON.parseObject(msg.getData(), LDTransport21004Or21003.class);
            List<AreaValueEntity> areaValue = ldTransport21004.getAutoAreaValue();
            if (!Utils.isListEmpty(areaValue)) {
                autoAreaList.addAll(areaValue);
            }
            styleAdapter.notifyDataSetChanged();
        }
        if ("save_forbid_area_success".equals(msg.getTag())) {
            // After a save succeeds the areas are fetched again, and the reply comes back through
            // the first branch above.
            presenter.getForbidAndRestrictArea(sn);
        }

    }

    @Override
    protected ForbidAndRestrictPresenter createPresenter() {
        return new ForbidAndRestrictPresenter(this, this);
    }

    @AfterViews
    void setupView() {
        // Registered before the fetch at the end of this method so the reply message is not
        // missed; onDestroy unregisters it.
        EventBusUtils.register(this);
        setStatusBar(R.color.blue_0862B5);
        showDialog();
        ll_style_manage.setLeftTitleClickListener(view -> finish());
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        rcv_style.setLayoutManager(staggeredGridLayoutManager);
        // The entity's selectStuta decides the new selection: if it is set, that area becomes the
        // only selected one and its tag popup opens; if not, the selection is emptied. In both
        // cases the map is redrawn with the new selection.
        styleAdapter = new AreaStyleAdapter(R.layout.adapter_area_style, autoAreaList, entity -> {
            seceltAreaIds.clear();
            if (entity.selectStuta) {
                seceltAreaIds.add(entity.getId());

                AreaStylePopupWindow popupWindow = new AreaStylePopupWindow(AreaStyleActivity.this, entity.getTag(), tag -> {
                    // The chosen tag is written into the entity and the grid is refreshed so the
                    // new tag shows.
                    entity.setTag(tag);
                    styleAdapter.notifyDataSetChanged();
                });
                popupWindow.show(AreaStyleActivity.this, rcv_style);
            }
            // drawBaseMap redraws the map with the ids in seceltAreaIds highlighted; the result
            // replaces baseMapMat and is displayed.
            baseMapMat = drawMapAction.drawBaseMap(mapDataEntity, seceltAreaIds, true);
            makeMap(baseMapMat);
        });
        rcv_style.setAdapter(styleAdapter);
        rcv_style.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(5)));
        // Read from drawMapAction as it already stands; no map is loaded here. The touch listener
        // checks mapDataEntity for null before it does anything.
        mapDataEntity = drawMapAction.getMapDataEntity();
        baseMapMat = drawMapAction.getCurrentMat();
        photo_view.setOnTouchListener(onTouchListener);
        aotuAreas = drawMapAction.getAotuAreas();
        makeMap(baseMapMat);
        presenter.getForbidAndRestrictArea(sn);
    }


    @Override
    public void resultSucceedSaveForbidAndRestritArea() {
    }


    @Override
    public void resultSucceedExecuteForbidAndRestrictArea() {
    }

    @Override
    public void getDataFail(String errorMsg) {
        hideDialog();
        ToastUtils.showShort(errorMsg);
    }

    @Click(R.id.ll_exit)
    void ll_exit() {
        this.finish();
    }

    @Click(R.id.ll_save)
    void ll_save() {
        showDialog();
        LDTransportBean<LDTransport21004Or21003> bean = new LDTransportBean<>();
        // Type 21003 with the last parsed area record; the presenter's reply arrives as the
        // "save_forbid_area_success" message.
        bean.setInfoType(21003);
        bean.setData(ldTransport21004);
        presenter.transmitAllInstructionsCmd(sn, bean);
    }


    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Carries a finished bitmap onto the UI thread, where it replaces the picture in photo_view.
     */
    private class DrawRunnable implements Runnable {

        private Bitmap bitmap;

        private DrawRunnable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void run() {
            photo_view.setTop(0);
            photo_view.setImageBitmap(bitmap);
        }

    }

    /**
     * 绘制地图，且将地图展现出来
     *
     * @param mat 当前地图图像
     */
    private void makeMap(Mat mat) {
        // A null Mat leaves the current picture unchanged.
        if (mat == null) {
            return;
        }
        try {
            // The Mat is copied into currentMat and converted to an ARGB_8888 bitmap of the same
            // size; if the conversion fails, the error is logged and the old picture stays.
            currentMat = new Mat(mat.width(), mat.height(), mat.type());
            mat.copyTo(currentMat);
            final Bitmap bitmap = Bitmap.createBitmap(currentMat.width(), currentMat.height(), Bitmap.Config.ARGB_8888);
            try {
                org.opencv.android.Utils.matToBitmap(currentMat, bitmap);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                return;
            }
            // Posting through runOnUiThread lets makeMap be called from any thread.
            runOnUiThread(new DrawRunnable(bitmap));
        } catch (Exception e) {
            Log.e(TAG, "makeMap: 出错啦，错误是：" + e.getMessage(), e);
        }
    }


    /**
     * PinchImageView的触摸监听器
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent v) {
            // Converts the touch from view coordinates to map pixels: it subtracts the image's
            // on-screen origin, then scales by map size over displayed size. Example: an image
            // bound with left 100, top 50 and a size of 500 by 400, over a map of 1000 by 800; a
            // touch at (350, 250) gives (250, 200), both scales are 2, and the map point is (500,
            // 400).
            RectF imageBound = photo_view.getImageBound(null);
            float x = v.getX() - imageBound.left;
            float y = v.getY() - imageBound.top;
            float wImg = imageBound.right - imageBound.left;
            float hImg = imageBound.bottom - imageBound.top;
            if (mapDataEntity != null) {
                double scaleX = mapDataEntity.getWidth() / wImg;
                double scaleY = mapDataEntity.getHeight() / hImg;
                Point point = new Point(((int) (x * scaleX)), (int) (y * scaleY));
                // Only finger-down events change the selection; moves and lifts fall through.
                if (v.getAction() == MotionEvent.ACTION_DOWN) {
                    for (Integer autoAreaId : aotuAreas.keySet()) {
                        List<Rect> autoArea = aotuAreas.get(autoAreaId);
                        for (Rect rect : autoArea) {
                            // A rectangle holding the point toggles its area: an area that is
                            // already selected is deselected, and any other area becomes the only
                            // selection. A tap outside every rectangle leaves the selection as it
                            // was.
                            if (rect.contains(point)) {
                                if (seceltAreaIds.contains(autoAreaId)) {
                                    seceltAreaIds.clear();
                                } else {
                                    seceltAreaIds.clear();
                                    seceltAreaIds.add(autoAreaId);
                                }
                            }
                        }

                    }
                    // Sets each entity's selectStuta to match the selection and opens the tag
                    // popup for the selected area; after a miss, the popup opens again for the
                    // area that was already selected.
                    for (AreaValueEntity autoAreas : autoAreaList) {
                        if (seceltAreaIds.contains(autoAreas.getId())) {
                            autoAreas.selectStuta = true;
                            AreaStylePopupWindow popupWindow = new AreaStylePopupWindow(AreaStyleActivity.this, autoAreas.getTag(), tag -> {
                                autoAreas.setTag(tag);
                                styleAdapter.notifyDataSetChanged();
                            });
                            popupWindow.show(AreaStyleActivity.this, rcv_style);
                        } else {
                            autoAreas.selectStuta = false;
                        }
                    }
                    styleAdapter.notifyDataSetChanged();
                    baseMapMat = drawMapAction.drawBaseMap(mapDataEntity, seceltAreaIds, true);
                    makeMap(baseMapMat);
                }
            }
            // Returning false lets PinchImageView still handle the event, so pinch and drag keep
            // working alongside area selection.
            return false;
        }
    };
}
