/*
 * Activity that lists the cleaning history for one device, page by page, in a swipe list with a
 * load-more footer. setupView binds the adapter to the shared timerTasks list and requests the
 * first page. Each load-more scroll advances offset by limit and requests again. Each successful
 * reply is appended, duplicates are pruned, the adapter is refreshed, and the footer is told
 * whether more pages remain.
 */
package com.norvato.robot.activity.tuyarobot;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.TuyaClearRecordAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.bean.TuyaCleanRecord;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TuyaClearRecordActivity extends BaseActivity {

    Titlebar titlebar;
    SwipeRecyclerView recyclerView;
    String devId;
    String commonType;
    TuyaClearRecordAdapter taskrAdapter;
    /**
     * Paging window: offset is the first record requested and limit is the page size; both change
     * as pages load.
     */
    private int offset = 0;
    private int limit = 10;
    /**
     * Owned by this activity and handed to the adapter by reference, so appends here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<TuyaCleanRecord.DatasBean> timerTasks = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
    }

    void setupView() {
        setStatusBar();
        titlebar.setMainTitle(getString(R.string.clear_record));
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        taskrAdapter.setCommonType(commonType);
        // The adapter gets the same list instance that getCleanHistory fills later.
        taskrAdapter.setItemM(timerTasks);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(taskrAdapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(15));
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Offset moves before the request is sent, so a failed page has to step it back,
                // as onError does.
                offset = offset + limit;
                getCleanHistory();
            }
        });
        getCleanHistory();
    }

    private void getCleanHistory() {
        Map<String, Object> params = new HashMap<>();
        params.put("devId", devId);
        params.put("dpIds", "[40]");
        params.put("offset", offset);//从第offset条开始查询
        params.put("limit", limit);//一次 查询多少条
        params.put("userId", "0");//账号userId
        Constant.tuyaLogger.debug("查询清扫记录   offset = {}", offset);

        // Sends the query named by the API string with these parameters and parses the reply into
        // a TuyaCleanRecord.
        TuyaUtils.requestWithApiName("m.smart.scale.history.get.list", "1.0",
                params, TuyaCleanRecord.class, new ITuyaDataCallback<TuyaCleanRecord>() {
            @Override
            public void onSuccess(TuyaCleanRecord tuyaCleanRecord) {

                // Pages accumulate, and records from earlier pages are kept.
                timerTasks.addAll(tuyaCleanRecord.getDatas());
                //去除 重复的
                for (int i = 0; i < timerTasks.size() - 1; i++) {
                    for (int j = timerTasks.size() - 1; j > i; j--) {
                        // Records with no dps, or with an empty "40" value, are never compared and
                        // so are never removed.
                        if (Utils.isListEmpty(timerTasks.get(j).getDps()) || Utils.isListEmpty(timerTasks.get(i).getDps()))
                            continue;
                        if (Utils.isStringEmpty((String) timerTasks.get(j).getDps().get(0).get("40")) || Utils.isStringEmpty((String) timerTasks.get(i).getDps().get(0).get("40")))
                            continue;
                        // Removes the later record when its first dps entry has the same "40"
                        // value as an earlier record's; j walks down from the end, so a removal
                        // doesn't shift indices still to be checked. For example, values A, B, A:
                        // at i=0, j=2 matches and index 2 is removed, leaving A, B.
                        if (timerTasks.get(j).getDps().get(0).get("40").equals(timerTasks.get(i).getDps().get(0).get("40"))) {
                            timerTasks.remove(j);
                        }
                    }
                }

                taskrAdapter.notifyDataSetChanged();

                Constant.tuyaLogger.debug("查询清扫记录成功  timerTasks = {}", timerTasks.size());


                // loadMoreFinish takes (dataEmpty, hasMore); a total of zero marks the list as
                // empty with nothing more to load.
                if (tuyaCleanRecord.getTotalCount() == 0) {
                    recyclerView.loadMoreFinish(true, false);
                } else {
                    // Worked example with totalCount 25 and limit 10: at offsets 0 and 10 more
                    // records remain; at offset 20 only 5 remain, so limit becomes 5 and 20+5 >=
                    // 25 ends paging.
                    if (tuyaCleanRecord.getTotalCount() - offset < limit) {
                        //最后一次性显示完
                        limit = tuyaCleanRecord.getTotalCount() - offset;
                    }
                    if (offset + limit >= tuyaCleanRecord.getTotalCount()) {
                        // true, 列表是空数据时设置为true。
                        recyclerView.loadMoreFinish(false, false);
                    } else {
                        recyclerView.loadMoreFinish(false, true);
                    }
                }


            }

            @Override
            public void onError(String s, String s1) {
                // The footer shows the message s1, and offset steps back to the page that failed.
                offset = Math.max(0, offset - limit);
                // The footer is marked empty only if no record has loaded yet, and hasMore stays
                // true so loading can be tried again.
                recyclerView.loadMoreFinish(timerTasks.isEmpty(), true);
                recyclerView.loadMoreError(0, s1);
                Constant.tuyaLogger.debug("查询清扫记录失败 s = {}  ， s1= {}", s, s1);
            }
        });

    }

}
