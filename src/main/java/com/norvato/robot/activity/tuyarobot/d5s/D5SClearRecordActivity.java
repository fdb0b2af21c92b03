/*
 * Shows a device's cleaning history as a paged list with pull-to-refresh and load-more. setupView
 * wires the title bar, adapter and refresh layout, then triggers an automatic refresh. Each
 * refresh or load-more first adjusts offset and then calls getCleanHistory, which requests one
 * page of records through TuyaUtils. The success callback replaces or extends recordList and
 * toggles the empty-state text. devId and productId must be set before setupView runs, because the
 * adapter and the request both read them.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.D5SRecordAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.bean.TuyaCleanRecord;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class D5SClearRecordActivity extends BaseActivity {

    TextView tv_noneDiy;
    Titlebar titlebar;
    SwipeRecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    MaterialHeader materialheader;
    BallPulseFooter ballpulsefooter;
    /**
     * Passed to recordAdapter at construction and only ever mutated in place, each change followed
     * by notifyDataSetChanged.
     */
    private ArrayList<TuyaCleanRecord.DatasBean> recordList = new ArrayList<>();
    /**
     * Index of the first record to request next; advanced by limit on load-more and reset to 0 on
     * refresh.
     */
    private int offset = 0;
    private int limit = 10;
    //设备的ID id
    String devId;
    //设备的productid
    String productId;
    //当前设备的型号版本
    String commonType;

    private D5SRecordAdapter recordAdapter;

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Must run after the views are bound, since it dereferences titlebar, recyclerView,
     * refreshLayout and the header and footer views.
     */
    void setupView() {
        setMarginForLinearLayout(titlebar);
        setLightStatusBar(true);
        setStatusBar(R.color.white);

        titlebar.setMainTitle(getString(R.string.clear_record));
        titlebar.setLeftTitleClickListener(v -> {
            finish();
        });
        recordAdapter = new D5SRecordAdapter(R.layout.item_clear_record_tuya_d5, recordList, productId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recordAdapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(15));

        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Advance before requesting, e.g. offset 10 becomes 20 for the third page; onError
                // steps it back if that page fails.
                offset += limit;
                getCleanHistory(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                offset = 0;
                getCleanHistory(true);
            }
        });
        // Fires onRefresh, so the first load starts at offset 0 with isRefresh true.
        refreshLayout.autoRefresh();

    }


    /**
     * isRefresh decides whether a successful page replaces recordList or is appended to it.
     */
    private void getCleanHistory(boolean isRefresh) {
        //[40]
        Map<String, Object> map = new HashMap<>();
        map.put("devId", devId);
        map.put("dpIds", "[40]");
        map.put("offset", offset);
        map.put("limit", limit);
        map.put("userId", "0");
        Constant.tuyaLogger.debug("查询清扫记录成功  offset = {}", offset);
        TuyaUtils.requestWithApiName("m.smart.scale.history.get.list", "1.0", map, TuyaCleanRecord.class, new ITuyaDataCallback<TuyaCleanRecord>() {
            @Override
            public void onSuccess(TuyaCleanRecord latest) {
                Constant.tuyaLogger.debug("查询清扫记录成功  latest = {}", latest);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                // Clearing only once the response arrives keeps the old rows on screen while the
                // refresh is pending.
                if (isRefresh) {
                    recordList.clear();
                }
                // Records with empty dps are dropped, so a page can add fewer than limit rows, or
                // none at all.
                for (TuyaCleanRecord.DatasBean history : latest.getDatas()) {
                    if (!Utils.isListEmpty(history.getDps())) {
                        recordList.add(history);
                    }
                }
                recordAdapter.notifyDataSetChanged();

                tv_noneDiy.setVisibility(Utils.isListEmpty(recordList) ? View.VISIBLE : View.GONE);
                Constant.tuyaLogger.debug("查询清扫记录成功  recordList = {}", recordList.size());

                // The end test uses the server's total, not the filtered list size: with limit 10
                // and totalCount 25, the page at offset 20 gives 30 >= 25 and disables further
                // load-more.
                if (offset + limit >= latest.getTotalCount()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

            }

            @Override
            public void onError(String s, String s1) {
                // A failed request leaves the list as it was, steps a load-more `offset` back and
                // stops the indicators.
                if (!isRefresh) {
                    offset -= limit;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Constant.tuyaLogger.debug("查询清扫记录失败 s = {}  ， s1= {}", s, s1);
            }
        });
    }
}
