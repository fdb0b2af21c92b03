/*
 * Shows a paged list of records for one device (devId), fetched through TuyaUtils from the
 * "tuya.m.smart.operate.all.log" API. setupView runs once the views are bound. It sets up the
 * adapter over cookeRecords and starts an automatic refresh. A pull-to-refresh resets offset to 0,
 * and a load-more first advances offset by limit; both then call getCookRecords. The callback
 * stops both loading indicators, replaces or appends rows, and moves offset back when a load-more
 * fails.
 */
package com.norvato.robot.activity.airfryer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.AirfryCookeRecordAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.bean.AirfryCookeRecord;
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

//历史烹饪记录
public class CookRecordActivity extends BaseActivity
{


    /**
     * These view fields are assigned by CookRecordActivity_.onViewChanged from the layout, so they
     * stay null until setContentView has run and must not be touched before setupView.
     */
    SmartRefreshLayout refreshLayout;
    BallPulseFooter ballpulsefooter;
    MaterialHeader materialheader;
    TextView tv_noneDiy;

    SwipeRecyclerView recyclerView;

    Titlebar titlebar;
    /**
     * Advanced by limit on each load-more and reset to 0 on refresh. It is sent unchanged with limit
     * 10 in every request.
     */
    private int offset = 0;

    private int limit = 10;



    @Override
    protected void onResume()
    {
        super.onResume();
    }


    /**
     * Filled from the intent extra stored under the key "sn" and sent as devId in every request;
     * isFahrenheit is passed to the adapter only once, when setupView builds it.
     */
    String devId;


    String commonType;

    boolean isFahrenheit;


    private AirfryCookeRecordAdapter adapter;


    /**
     * The adapter was given this same list, so rows are changed by mutating it in place and then
     * calling notifyDataSetChanged.
     */
    private ArrayList<AirfryCookeRecord.DpsBean> cookeRecords = new ArrayList<>();

    void setupView()
    {
        setStatusBar();
        titlebar.setMainTitle(getString(R.string.pc_af_cookercord));

        titlebar.setLeftTitleClickListener(v ->
        {
            finish();
        });
        adapter = new AirfryCookeRecordAdapter(isFahrenheit, cookeRecords);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(15));

        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color), getResources().getColor(R.color.time_color1));
        ballpulsefooter.setAnimatingColor(getResources().getColor(R.color.cooker_main_color));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                // The offset moves before the request, so successive load-mores send 10, 20, 30
                // and so on; onError undoes this step if the request fails.
                offset += limit;
                getCookRecords(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                offset = 0;
                getCookRecords(true);
            }
        });
        refreshLayout.autoRefresh();
        tv_noneDiy.setText(getString(R.string.pc_af_cookerecord_notdata));
    }


    /**
     * isRefreh tells the callback whether to replace or append rows and whether a failure should
     * roll offset back; paging uses the offset field as it stands when the request is built.
     */
    private void getCookRecords(boolean isRefreh)
    {
        Map<String, Object> map = new HashMap<>();
        map.put("devId", devId);
        map.put("dpIds", "109");
        map.put("offset", offset);
        map.put("limit", limit);
        map.put("userId", "0");
        Constant.tuyaLogger.debug("查询历史烹饪记录  入参  param = {}", JSON.toJSONString(map));
        TuyaUtils.requestWithApiName("tuya.m.smart.operate.all.log", "1.0", map, String.class, new ITuyaDataCallback<String>()
        {
            @Override
            public void onSuccess(String latest)
            {
                // Both indicators are stopped whichever gesture started the request, because only
                // one of them is active at a time.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Constant.tuyaLogger.debug("查询历史烹饪记录  出参  latest = {}", latest);
                AirfryCookeRecord cookeRecord = JSON.parseObject(latest, AirfryCookeRecord.class);

                if (isRefreh)
                {
                    cookeRecords.clear();
                }
                // On refresh the list is cleared first, so it holds only page one; on load-more
                // the new page is appended after the earlier rows.
                cookeRecords.addAll(cookeRecord.getDps());
                adapter.notifyDataSetChanged();
                // When hasNext is false the footer switches to its no-more-data state and further
                // load-more gestures stop firing.
                if (!cookeRecord.isHasNext())
                {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                tv_noneDiy.setVisibility(Utils.isListEmpty(cookeRecord.getDps()) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String s, String s1)
            {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (!isRefreh)
                {
                    // Rolling back keeps paging aligned: if the load-more for offset 20 fails,
                    // offset returns to 10 and the next load-more asks for 20 again. A failed
                    // refresh leaves offset at 0 and keeps the old rows.
                    offset -= limit;
                }
                Constant.tuyaLogger.debug("查询历史烹饪记录 s = {}  ， s1= {}", s, s1);
            }
        });
    }


}
