/*
 * Shows a paged list of logged records for one data point of a device, fetched through TuyaUtils
 * and filtered before display. initView wires the recycler and the pull-to-refresh layout, then
 * autoRefresh starts the first load. A refresh resets offset to 0 and replaces the list, while a
 * load-more advances offset by limit and appends to it. errorList is shared with the adapter, so
 * changes appear only after notifyDataSetChanged.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.D5SRobotInfoAdapter;
import com.norvato.robot.bean.DPSRecord;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.Titlebar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class D5SRobotInfoActivity extends BaseActivity {

    RecyclerView rc_view;
    Titlebar titlebar;
    MaterialHeader materialheader;
    BallPulseFooter ballpulsefooter;
    SmartRefreshLayout refreshLayout;

    /**
     * Must be set before initView runs, since the first automatic refresh sends it as the device
     * id.
     */
    String devId;

    /**
     * The adapter renders this same list instance; it is cleared and refilled in place and never
     * replaced.
     */
    private ArrayList<DPSRecord.DpsBean> errorList = new ArrayList<>();

    private D5SRobotInfoAdapter errorAdapter;

    /**
     * offset counts records, not pages: with limit 50, two load-mores take it from 0 to 100.
     */
    private int offset = 0, limit = 50;


    void initView() {
        titlebar.setLeftTitleClickListener(v -> finish());
        setMarginForLinearLayout(titlebar);
        setLightStatusBar(true);
        setStatusBar(R.color.white);
        rc_view.setLayoutManager(new LinearLayoutManager(this));
        errorAdapter = new D5SRobotInfoAdapter(R.layout.layout_robotaerror, errorList);
        rc_view.setAdapter(errorAdapter);
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                // Advanced before the request is sent; onError moves it back if the page fails.
                offset += limit;
                getCleanHistory(false);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                offset = 0;
                getCleanHistory(true);
            }
        });
        // This triggers onRefresh, so the first page loads through the same path as a manual pull.
        refreshLayout.autoRefresh();
    }


    /**
     * Loads one page of the device's dp 11 log, keeping only entries whose value is not "0".
     */
    private void getCleanHistory(boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        // The data point id is sent as a string, while offset and limit go as numbers.
        params.put("dpIds", "11");
        params.put("offset", offset);
        params.put("limit", limit);
        TuyaUtils.requestWithApiName("tuya.m.smart.operate.all.log", "1.0", params, DPSRecord.class, new ITuyaDataCallback<DPSRecord>() {
            @Override
            public void onSuccess(final DPSRecord latest) {
                Constant.tuyaLogger.debug("查询异常信息成功  latest = {}" , latest);
                // Both indicators are ended, because the same callback serves refresh and
                // load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A refresh replaces the list; a load-more appends to it.
                if (isRefresh){
                    errorList.clear();
                }
                List<DPSRecord.DpsBean> dps = latest.getDps();
                for (DPSRecord.DpsBean dp : dps) {
                    // Putting the literal first means an entry with a null value is kept rather
                    // than throwing.
                    if (!"0".equals(dp.getValue())){
                        errorList.add(dp);
                    }
                }
                errorAdapter.notifyDataSetChanged();
                // Further load-more is blocked once the response reports no next page.
                if (!latest.isHasNext()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onError(final String s, final String s1) {
                // Undoes the advance made in onLoadMore, for example 50 back to 0, so a retry asks
                // for the same page; a refresh is already at 0.
                if (!isRefresh) {
                    offset -= limit;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Constant.tuyaLogger.debug("查询异常信息失败 s = {}  ， s1= {}", s, s1);
            }
        });
    }


}
