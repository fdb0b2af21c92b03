/*
 * Shows and edits a robot's timed tasks, identified by sn, through a presenter whose answers
 * arrive later as EventBus messages. A pull-to-refresh calls loadData, and once the presenter
 * reports the request sent, a 15-second timeout (run) is posted. The get_Timetask_And_Slientmode
 * message cancels that timeout and splits the returned entries into three lists; only
 * timerClearEntities is shown. Switching an entry's toggle rewrites its unlock flag and sends all
 * three lists back together, and the setTimetaskAndSlientmode reply triggers a fresh load. The
 * add, edit and timer-set screens each receive the three lists as JSON.
 */
package com.norvato.robot.activity.robot;

import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.TimerClear2Adapter;
import com.norvato.robot.bean.LDTransport21001Or21002;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.TimerClearPrsenter;
import com.norvato.robot.util.DataUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.TimerClearView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 定时清扫集尘
 */
public class TimerClear2Activity extends MvpActivity<TimerClearPrsenter> implements TimerClearView, Runnable{
    /**
     * View fields are assigned by the TimerClear2Activity_ subclass before setupView runs.
     */
    SmartRefreshLayout refreshLayout;
    MaterialHeader materialheader;
    RecyclerView recyclerView;
    Titlebar titlebar;
    TextView tv_timerset;
    /**
     * Robot id from the sn extra; passed to every request and to each screen opened from here.
     */
    String sn;
    String robot_type;
    private TimerClear2Adapter timerClearAdapter;
    /**
     * Entries that have startTime, endTime, active, unlock and period with active true; this is
     * the list the adapter is built with and the only one displayed.
     */
    private List<Map> timerClearEntities = new ArrayList<>();
    /**
     * Entries missing any of those five keys; kept so they can be passed on and sent back
     * unchanged.
     */
    private List<Map> timerSetEntities = new ArrayList<>();
    /**
     * Entries that have all five keys but active false.
     */
    private List<Map> timerDndEntities = new ArrayList<>();
    /**
     * Runs the 15-second timeout on the looper of the thread that constructed the activity.
     */
    private Handler handler = new Handler();

    /**
     * Called by the subclass once views are bound; registers for EventBus messages, sets up
     * navigation and starts the first load.
     */
    void setupView() {
        EventBusUtils.register(this);
        setMarginForLinearLayout(titlebar);
        // The add flow gets args_from 0 and no position; the edit flow below gets 1 plus the
        // tapped position. Both carry all three lists serialised at the moment of the click.
        titlebar.setRightTitleClickListener(v -> AddTimerClear2Activity_.intent(this)
                .extra("sn", sn)
                .extra("args_from", 0)
                .extra("robot_type", robot_type)
                .extra("args_data", (JSON.toJSONString(timerClearEntities)))
                .extra("timerSetJSON", (JSON.toJSONString(timerSetEntities)))
                .extra("timerDndJSON", (JSON.toJSONString(timerDndEntities)))
                .start());
        titlebar.setLeftTitleClickListener(v -> finish());
        materialheader.setColorSchemeColors(getResources().getColor(R.color.cooker_main_color),
                getResources().getColor(R.color.time_color1));
        // The listener is set before autoRefresh so the automatic first refresh reaches loadData.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> loadData());
        refreshLayout.autoRefresh();
        timerClearAdapter = new TimerClear2Adapter(timerClearEntities);
        recyclerView.setAdapter(timerClearAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        timerClearAdapter.setOnItemClickListener((adapter1, view, position) ->
                AddTimerClear2Activity_.intent(this)
                .extra("sn", sn)
                .extra("args_from", 1)
                .extra("args_position", position)
                .extra("robot_type", robot_type)
                .extra("args_data", (JSON.toJSONString(timerClearEntities)))
                .extra("timerSetJSON", (JSON.toJSONString(timerSetEntities)))
                .extra("timerDndJSON", (JSON.toJSONString(timerDndEntities)))
                .start());
        // currPos is the adapter row, which indexes timerClearEntities in updataState.
        timerClearAdapter.setSwitchButtonChangeListener(new TimerClear2Adapter.SwitchButtonChangeListener() {
            @Override
            public void onCheckedChanged(int currPos, boolean isChecked) {
                updataState(currPos, isChecked);
            }
        });
    }

    /**
     * onMessage  Socket消息
     *
     * @param socketMsg socketMsg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg socketMsg) {
        switch (socketMsg.getTag()) {
            case "get_Timetask_And_Slientmode":
                // The answer has arrived, so the timeout is dropped; removeCallbacks removes every
                // queued post of this runnable, so overlapping requests leave none behind.
                if (handler != null) {
                    handler.removeCallbacks(this);
                }
                Log.d(TAG, "收到21002消息 === " + socketMsg.getData());
                refreshLayout.finishRefresh();
                removeHandlerCallbacks();
                LDTransport21001Or21002 transport = JSON.parseObject(socketMsg.getData(), LDTransport21001Or21002.class);
                // The lists are cleared and refilled in place; timerClearEntities is the same
                // object handed to the adapter, which is then told to redraw.
                timerClearEntities.clear();
                timerSetEntities.clear();
                timerDndEntities.clear();
                // getValue must not be null here; its null entries are removed next so the key
                // checks below can call containsKey.
                List<Map> tmpTimerEntities = transport.getValue();
                //去掉list中的null
                tmpTimerEntities.removeAll(Collections.singleton(null));

                // Example: {startTime, endTime, active:true, unlock, period} goes to
                // timerClearEntities, the same with active:false goes to timerDndEntities, and a
                // map missing unlock goes to timerSetEntities. active must hold a Boolean or the
                // cast throws.
                for (Map map : tmpTimerEntities) {
                    if (map.containsKey("startTime")
                            && map.containsKey("endTime")
                            && map.containsKey("active")
                            && map.containsKey("unlock")
                            && map.containsKey("period")){
                        boolean active = (boolean) map.get("active");
                        if (active){
                            timerClearEntities.add(map);
                        }else{
                            timerDndEntities.add(map);
                        }
                    }else {
                        timerSetEntities.add(map);
                    }
                }

                timerClearAdapter.notifyDataSetChanged();
                break;
            // Write acknowledged: cancel the timeout, close the progress dialog and reload so the
            // list shows the robot's stored schedule.
            case "setTimetaskAndSlientmode": // 定时服务成功
                if (handler != null) {
                    handler.removeCallbacks(this);
                }
                hideDialog();
                refreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 通过sn获取当前日程
     */

    private void loadData() {
        // Credentials come from the preferences helper the subclass creates in init_.
        String userName = sharedPreferences.username().get();
        String token = sharedPreferences.token().get();
        presenter.getTimetaskAndSlientmode2(token, userName, sn);
    }

    /**
     * Click handler for tv_timerset, wired by the subclass; passes the current three lists as
     * JSON.
     */
    void tv_timerset() {
        TimerSetActivity_.intent(this).extra("sn", sn)
                .extra("timerClearJSON", JSON.toJSONString(timerClearEntities))
                .extra("timerSetJSON", JSON.toJSONString(timerSetEntities))
                .extra("timerDndJSON", JSON.toJSONString(timerDndEntities))
                .start();
    }

    /**
     * 更新定时状态
     */
    private void updataState(int currPos, boolean isSelect) {
        //判断是否需要修改
        Map tmp = timerClearEntities.get(currPos);
        // Guards against an entry without unlock, which would otherwise make the cast below fail
        // on null.
        if (!tmp.containsKey("unlock")){
            return;
        }
        boolean oldUnlock = (boolean) tmp.get("unlock");
        // Returns when the switch reports the value already stored, so an unchanged state sends no
        // command.
        if (oldUnlock == isSelect) return;
        // The map is changed in place, so the displayed list and the data sent below share the new
        // value.
        tmp.put("unlock",isSelect);
        List periods = (List) tmp.get("period");
        // With an empty period list, startTime is converted to a date string and back through
        // DataUtil using that list, and the result replaces it; startTime must be an Integer for
        // the cast.
        if (periods.isEmpty()){
            int targetZoneTime = (Integer) tmp.get("startTime");
            String LongToDataStr = DataUtil.LongToDataStr(String.valueOf(targetZoneTime), periods);
            targetZoneTime = Integer.valueOf(DataUtil.DataStrToLong(LongToDataStr, periods));
            tmp.put("startTime", targetZoneTime);
        }

        // The time zone is sent in hours and in seconds: if DataUtil.getTimeZone gives 8 the
        // values are 8 and 28800, and -5 gives -5 and -18000.
        LDTransport21001Or21002 ldTransport21001Or21002 = new LDTransport21001Or21002();
        // 设置时区
        ldTransport21001Or21002.setTimeZone(Integer.valueOf(DataUtil.getTimeZone()));
        //  设置时区秒
        ldTransport21001Or21002.setTimeZoneSec(Integer.valueOf(DataUtil.getTimeZone()) * 3600);

        // The whole schedule is sent, not just the changed entry, so the other two lists must
        // still hold what was last loaded.
        ldTransport21001Or21002.setValue(conformAllData());
        presenter.startDustCenterCmd21001(sn, ldTransport21001Or21002);
    }

    /**
     * 把所有定时数据整理成一份
     * @return  Map对象的集合
     */
    private List<Map> conformAllData() {
        // Builds a new list in a fixed order: displayed entries, then active-false entries, then
        // the rest. The maps themselves are shared, not copied.
        List<Map> tmpList = new ArrayList<>();
        tmpList.addAll(timerClearEntities);
        tmpList.addAll(timerDndEntities);
        tmpList.addAll(timerSetEntities);
        return tmpList;
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    protected TimerClearPrsenter createPresenter() {
        return new TimerClearPrsenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Dropping the pending timeout keeps run from touching views after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void getTimetaskAndSlientmodeSucceed(int code, String msg) {
        // Request handed off; start the 15-second wait for the socket reply, which onMessageSocket
        // cancels.
        handler.postDelayed(this, 15000);
    }

    @Override
    public void setTimetaskAndSlientmodeSucceed(int code, String msg) {
        // Same timeout for writes; the setTimetaskAndSlientmode message cancels it.
        handler.postDelayed(this, 15000);
    }

    @Override
    public void run() {
        // Timeout path: stop the spinner and tell the user, leaving the lists with their previous
        // contents.
        refreshLayout.finishRefresh();
        ToastUtil.showShort(this, R.string.pc_lds_waiting_too_long);
    }

    private void removeHandlerCallbacks() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }
}
