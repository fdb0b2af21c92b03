/*
 * Lists a robot's backed-up maps in two ViewPager pages, one for all maps and one for tagged maps
 * only, and lets the user restore or delete them through the presenter. Pull-to-refresh and
 * load-more call loadData, and resuitMapList adds each returned page to mapEntityList before
 * handing both fragments their lists. Restoring a map opens a progress dialog that mapRun advances
 * once per second. A main-thread event sets restoreOk, and mapRun reads it when the countdown
 * ends. setupView needs the views bound and sn, mapId, compileVer and robot_type set before it
 * runs.
 */
package com.norvato.robot.activity.robot;

import android.os.Handler;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.robot.fragment.ReductionAllMapFragment;
import com.norvato.robot.activity.robot.fragment.ReductionAllMapFragment_;
import com.norvato.robot.activity.robot.fragment.ReductionTagMapFragment;
import com.norvato.robot.activity.robot.fragment.ReductionTagMapFragment_;
import com.norvato.robot.adapter.FragmentAdapter;
import com.norvato.robot.bean.ReductionMapEntity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.ReductionMapPersenter;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.RateProgressDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.ReductionMapView;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReductionMapActivity extends MvpActivity<ReductionMapPersenter> implements ReductionMapView<ReductionMapEntity> {
    Titlebar titlebar;//顶部topbar
    TextView tv_mapAll;
    TextView tv_mapTag;
    ViewPager vp_map;
    SmartRefreshLayout refreshLayout;
    BallPulseFooter ballpulsefooter;
    MaterialHeader materialheader;
    private ReductionAllMapFragment allMapFragment;
    private ReductionTagMapFragment tagMapFragment;
    String sn;
    String robot_type;
    int compileVer; // 机器compileVer
    int mapId;//当前机器地图id
    /**
     * Starts at 0 until onRefresh sets it to 1. A result arriving while page is 1 is treated as
     * the first page and replaces the accumulated list.
     */
    private int page;
    private int size = 10;
    private String username;
    /**
     * Set to false when a restore starts and to true by the success event. mapRun reads it only
     * once its countdown ends.
     */
    private boolean restoreOk;
    /**
     * Grows across load-more pages and is cleared only when a page-1 result arrives.
     */
    private List<ReductionMapEntity.ContentBean> mapEntityList = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Tick counter for mapRun, reset to 0 for each restore.
     */
    private int progress;
    private RateProgressDialog dialog;

    /**
     * Only "setReductionmapSucceed" changes state here. "setReductionmap" is matched and ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg msg) {
        switch (msg.getTag()) {
            case "setReductionmap":
                break;
            case "setReductionmapSucceed":
                /**
                 * 判断推送消息是否是机器恢复地图完成
                 */
                restoreOk = true;
                break;
        }
    }

    /**
     * Tag 1057 closes the screen. Tag 1071 triggers autoRefresh, which goes through onRefresh and
     * reloads from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThreadFinish(EventBusUtils.EventMessage msg) {
        switch (msg.getTag()) {
            case 1057:
                finish();
                break;
            case 1071:
                refreshLayout.autoRefresh();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending mapRun tick so it does not touch the dialog or call finish after the
        // activity is destroyed.
        handler.removeCallbacks(mapRun);
        EventBus.getDefault().unregister(this);
    }

    void setupView() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        DialogSettings.type = 1;
        username = sharedPreferences.username().get();
        setStatusBar(R.color.blue_0862B5);
        titlebar.setLeftTitleClickListener(view -> finish());
        // The confirm button asks the presenter to delete all logs for this sn. The cancel button
        // only closes the dialog.
        titlebar.setRightTitleClickListener(view -> SelectDialog.show(this, getResources().getString(R.string.tip), getResources().getString(R.string.pc_lds_delete_all_logs), getResources().getString(R.string.pc_connect_sure), (dialog, which) -> {
            presenter.deleteAllRobotLogs(sn);
        }, getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
        }).setCanCancel(true));
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        // Load-more asks for the next page number, while refresh starts again from page 1 so that
        // the result handler clears the list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
        // Triggers onRefresh for the first load. resuitMapList calls both fragments, so they must
        // exist by the time a result is delivered.
        refreshLayout.autoRefresh();
        // The order matters: index 0 is the all-maps page and index 1 is the tagged page, matching
        // the positions used by setCutTexrView, tv_mapAll and tv_mapTag. Both fragments share this
        // activity's presenter and robot fields.
        List<Fragment> fragmentList = new ArrayList<>();
        allMapFragment = ReductionAllMapFragment_.builder().build();
        allMapFragment.setSn(sn);
        allMapFragment.setMapId(mapId);
        allMapFragment.setCompileVer(compileVer);
        allMapFragment.setRobot_type(robot_type);
        allMapFragment.setPersenter(presenter);
        tagMapFragment = ReductionTagMapFragment_.builder().build();
        tagMapFragment.setSn(sn);
        tagMapFragment.setMapId(mapId);
        tagMapFragment.setCompileVer(compileVer);
        tagMapFragment.setPersenter(presenter);
        tagMapFragment.setRobot_type(robot_type);
        fragmentList.add(allMapFragment);
        fragmentList.add(tagMapFragment);
        vp_map.setAdapter(new FragmentAdapter<>(getSupportFragmentManager(), fragmentList));
        vp_map.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCutTexrView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Highlights the all-maps tab to match the pager's starting page.
        setCutTexrView(0);
    }

    /**
     * Sends sn, username, the current page and a fixed page size of 10 as strings. The reply comes
     * back through resuitMapList.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("sn", sn);//机器唯一标识
        params.put("username", username);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        presenter.getMapList(params);
    }

    /**
     * Does nothing except show a toast when position equals the current mapId. Otherwise it sends
     * the map's id, backup file name and MD5 to recoverMap, opens the progress dialog at 0, clears
     * restoreOk and starts mapRun with no delay.
     */
    public void ReductionMap(ReductionMapEntity.ContentBean entity, int position) {
        if (mapId == position) {//点击地图id和当前地图id一致
            ToastUtils.showShort(getString(R.string.pc_m7pro_remap));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("sn", sn);//机器唯一标识
        params.put("username", username);
        params.put("id", entity.getId() + "");//地图id
        params.put("backupFileName", entity.getBackupFileName());//地图文件名
        params.put("backupFileMD5", entity.getBackupFileMD5());//文件md5
        progress = 0;
        dialog = new RateProgressDialog(this);
        dialog.show();
        dialog.setProgressBar(progress);
        presenter.recoverMap(params);
        // Cleared so that a success event from an earlier restore cannot mark this one as done.
        restoreOk = false;
        handler.postDelayed(mapRun, 0);
    }

    @Override
    public void employError(String message) {
        ToastUtil.showShort(this, message);
    }

    @Override
    public void employSuccess() {

    }

    @Override
    public void removeAllHandlerCallbacks() {

    }

    /**
     * Example: page 1 returns 10 maps, 3 of them tagged, and page 2 returns 4 maps, 1 of them
     * tagged. After page 2 the all-maps fragment gets 14 entries and the tagged fragment gets 4,
     * because the tagged list is rebuilt from the whole accumulated list each time.
     */
    @Override
    public void resuitMapList(int code, String message, ReductionMapEntity reductionMapEntity) {
        if (page == 1) {
            refreshLayout.finishRefresh();
            mapEntityList.clear();
        } else {
            refreshLayout.finishLoadMore();
        }
        // An empty page marks the end of the data, and load-more stops offering more pages.
        if (Utils.isListEmpty(reductionMapEntity.getContent())){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        mapEntityList.addAll(reductionMapEntity.getContent());
        List<ReductionMapEntity.ContentBean> taggedMapList = new ArrayList<>();
        for (ReductionMapEntity.ContentBean bean : mapEntityList) {
            // isTagged can be null. The null check avoids an unboxing failure and counts null as
            // untagged.
            if (bean.isTagged() != null && bean.isTagged() == true) {
                taggedMapList.add(bean);
            }
        }
        tagMapFragment.resuitMapList(taggedMapList);
        allMapFragment.resuitMapList(mapEntityList);
    }

    @Override
    public void deleteRobotLogSucceed(int code, String message, Object o) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void deleteAllRobotLogSucceed(int code, String message, Object o) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void tagMapSuccess(boolean tagSucceed) {

    }

    @Override
    public void tagMapError() {

    }

    @Override
    public void getDataFail(String errorMsg) {
        ToastUtil.showToast(this, errorMsg);
    }

    @Override
    protected ReductionMapPersenter createPresenter() {
        return new ReductionMapPersenter(this, this);
    }

    /**
     * 显示是否删除地图dialog
     *
     * @param entity
     */
    public void showDeleteDialog(ReductionMapEntity.ContentBean entity) {
        // Deletes one map, passing type 1 and a single-element id array to deleteRobotLogOrMap.
        SelectDialog.show(this, getResources().getString(R.string.tip), getString(R.string.pc_confirm_delete), getResources().getString(R.string.pc_connect_sure), (dialog, which) -> {
            int[] ids = new int[]{entity.getId()}; // 地图id
            presenter.deleteRobotLogOrMap(sn, 1, ids);
        }, getResources().getString(R.string.pc_connect_cancel), (dialog, which) -> {
        }).setCanCancel(true);
    }

    /**
     * 15s 自动取消Dialog
     */
    Runnable mapRun = new Runnable() {
        // Runs at 0 s, 1 s and so on up to 15 s with progress 0 to 15, setting the bar to progress
        // times 6, which tops out at 90. At 16 s progress is 16, so it dismisses the dialog and
        // shows either the failure or the success message. Success also closes the screen. No
        // further run is posted after that.
        @Override
        public void run() {
            if (progress <= 15) {
                dialog.setProgressBar(progress * 6);
                handler.postDelayed(this, 1000);
            } else {
                dialog.dismiss();
                if (!restoreOk) {
                    ToastUtil.showShort(ReductionMapActivity.this, R.string.pc_use_map);
                } else {
                    ToastUtil.showShort(ReductionMapActivity.this, R.string.user_map_succed);
                    finish();
                }
                handler.removeCallbacks(this);
            }
            progress++;
        }
    };

    /**
     * 修改按钮背景及其字体颜色
     */
    private void setCutTexrView(int position) {
        // Position 0 gives the all-maps tab the white-on-blue style and the tagged tab the
        // blue-on-white style. Position 1 swaps them. Any other position leaves both tabs
        // unchanged.
        switch (position) {
            case 0:
                tv_mapAll.setTextColor(getResources().getColor(R.color.white));
                tv_mapAll.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_blue_left_bg));
                tv_mapTag.setTextColor(getResources().getColor(R.color.blue_0862B5));
                tv_mapTag.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_white_rigth_bg));
                break;
            case 1:
                tv_mapAll.setTextColor(getResources().getColor(R.color.blue_0862B5));
                tv_mapAll.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_white_left_bg));
                tv_mapTag.setTextColor(getResources().getColor(R.color.white));
                tv_mapTag.setBackground(getResources().getDrawable(R.drawable.tv_cut_lds_blue_rigth_bg));
                break;
        }
    }

    /**
     * Click handler, wired by the subclass. It moves the highlight and the pager together so they
     * stay in sync.
     */
    void tv_mapAll() {
        setCutTexrView(0);
        vp_map.setCurrentItem(0);
    }

    void tv_mapTag() {
        setCutTexrView(1);
        vp_map.setCurrentItem(1);
    }
}
