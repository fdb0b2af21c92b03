/*
 * Lists a robot's timed tasks, identified by `sn`, and lets the user toggle them or open an
 * editor. Every resume asks the presenter for the task list, and the answer arrives later as an
 * EventBus message tagged "get_Timetask_And_Slientmode". Each entry whose `isActive()` is false is
 * held apart in `dndMode` instead of being listed. That entry is put back before the editor opens
 * and before a toggle sends the full list. When the presenter reports that a request went out, a
 * 5-second `Handler` callback to `run()` shows a timeout toast unless the matching EventBus reply
 * cancels it first.
 */
package com.norvato.robot.activity.robot;

import android.os.Handler;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.adapter.TimerClearAdapter;
import com.norvato.robot.bean.TimerTaskAndSlientModeEntity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.presenter.TimerClearPrsenter;
import com.norvato.robot.util.DataUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.TimerClearView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The `Runnable` part of this class is only the timeout callback, posted through `handler` with
 * `this` as the token.
 */
public class TimerClearActivity extends MvpActivity<TimerClearPrsenter> implements TimerClearView, Runnable {
    Titlebar titlebar;
    RecyclerView recyclerView;
    String robot_type;
    String sn;

    private TimerClearAdapter timerClearAdapter;
    /**
     * The same list object is given to the adapter, so it is always cleared and refilled in place,
     * never reassigned.
     */
    private List<TimerTaskAndSlientModeEntity.ValueBean> timerClearEntities = new ArrayList<>();
    /**
     * Held outside `timerClearEntities` so the adapter never shows it. If a reply holds several
     * inactive entries, the last one seen is kept.
     */
    private TimerTaskAndSlientModeEntity.ValueBean dndMode;


    /**
     * Runs on the main thread, so the list and adapter can be touched directly. Tags other than
     * the two below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageSocket(EventMsg msg) {
        switch (msg.getTag()) {
            case "get_Timetask_And_Slientmode":
                Log.d(TAG, "收到21002消息 === " + msg.getData());
                hideLoading();
                // The reply has arrived, so the pending 5-second timeout toast is dropped.
                removeHandlerCallbacks();
                TimerTaskAndSlientModeEntity and21002Entity = JSON.parseObject(msg.getData(), TimerTaskAndSlientModeEntity.class);
                timerClearEntities.clear();
                List<TimerTaskAndSlientModeEntity.ValueBean> value = and21002Entity.getValue();
                // Null entries are removed first so the loop below never calls `isActive()` on
                // null.
                value.removeAll(Collections.singleton(null));
                // Removal goes through the iterator so the list can be changed while it is walked.
                for (Iterator<TimerTaskAndSlientModeEntity.ValueBean> iterator = value.iterator(); iterator.hasNext(); ) {
                    TimerTaskAndSlientModeEntity.ValueBean valueBean = iterator.next();
                    if (!valueBean.isActive()) {//如果是免打扰设置，不做处理
                        this.dndMode = valueBean;
                        iterator.remove();
                    }
                }
                timerClearEntities.addAll(value);
                timerClearAdapter.notifyDataSetChanged();
                break;
            case "setTimetaskAndSlientmode":
                hideLoading();
                removeHandlerCallbacks();
                // The do-not-disturb entry may have been appended to this list before the editor
                // was opened. Once the set reply arrives it is taken out again so the adapter does
                // not show it.
                Iterator<TimerTaskAndSlientModeEntity.ValueBean> iterator = timerClearEntities.iterator();
                while (iterator.hasNext()) {
                    TimerTaskAndSlientModeEntity.ValueBean next = iterator.next();
                    if (!next.isActive()) {
                        dndMode = next;
                        iterator.remove();
                    }
                }
                Log.d(TAG, "收到21001指令 === " + msg.getData());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume means the list is fetched again after returning from the editor.
        loadData();
    }

    private void loadData() {
        String username = sharedPreferences.username().get();
        String token = sharedPreferences.token().get();
        presenter.getTimetaskAndSlientmode(token, username, sn);
    }

    void setupView() {

        EventBusUtils.register(this);

        setMarginForLinearLayout(titlebar);
        // Opens the editor in add mode (`args_from` 0). The whole list, including any `dndMode`
        // entry, is passed as a JSON string.
        titlebar.setRightTitleClickListener(v -> {
            if (dndMode != null) {
                // This adds the entry to the adapter's own list without notifying it; the
                // "setTimetaskAndSlientmode" reply or the next load takes it out again.
                timerClearEntities.add(dndMode);
            }

            AddTimerClearActivity_.intent(this)
                    .extra("sn",sn)
                    .extra("args_from",0)
                    .extra("robot_type",robot_type)
                    .extra("args_data", JSON.toJSONString(timerClearEntities))
                    .start();
        });
        titlebar.setLeftTitleClickListener(v -> finish());
        timerClearAdapter = new TimerClearAdapter(timerClearEntities);
        recyclerView.setAdapter(timerClearAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Opens the editor in edit mode (`args_from` 1) with the clicked position, passing the
        // same JSON list as the add path.
        timerClearAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (dndMode != null) {//处理关于免打扰模式的处理
                timerClearEntities.add(dndMode);
            }

            AddTimerClearActivity_.intent(this)
                    .extra("sn",sn)
                    .extra("args_from",1)
                    .extra("args_position",position)
                    .extra("robot_type",robot_type)
                    .extra("args_data", JSON.toJSONString(timerClearEntities))
                    .start();

        });

        timerClearAdapter.setSwitchButtonChangeListener(new TimerClearAdapter.SwitchButtonChangeListener() {
            @Override
            public void onCheckedChanged(int position, boolean isChecked) {
                updataState(position, isChecked);
            }
        });
    }

    /**
     * Flips the unlock flag on the entry at `position`, then sends every entry plus `dndMode` in
     * one request. `position` must be a valid index into `timerClearEntities`.
     */
    private void updataState(int position, boolean isChecked) {
        String username = sharedPreferences.username().get();
        String token = sharedPreferences.token().get();

        TimerTaskAndSlientModeEntity.ValueBean valueBean = timerClearEntities.get(position);
        valueBean.setUnlock(isChecked);
        List<Integer> period = valueBean.getPeriod();
        // Only when `period` is empty, the start time is turned into a string and back through
        // `DataUtil`, and the result replaces it.
        if (period.isEmpty()) {
            valueBean.setStartTime(Integer.valueOf(DataUtil.DataStrToLong(DataUtil.LongToDataStr(String.valueOf(valueBean.getStartTime()), period), period)));
        }
        // A copy is sent, so adding `dndMode` here does not change what the adapter shows. The
        // `contains` check stops it being sent twice when an earlier click already put it in the
        // list.
        List<TimerTaskAndSlientModeEntity.ValueBean> sendEntities = new ArrayList<>(timerClearEntities);
        if (dndMode != null && !sendEntities.contains(dndMode)) {//处理关于免打扰模式的处理
            sendEntities.add(dndMode);
        }
        TimerTaskAndSlientModeEntity and21001Entity = new TimerTaskAndSlientModeEntity();
        and21001Entity.setTimeZone(Integer.valueOf(DataUtil.getTimeZone()));
        // `timeZoneSec` is the hour offset times 3600. For example, 8 gives 28800, and -5 gives
        // -18000.
        and21001Entity.setTimeZoneSec(Integer.valueOf(DataUtil.getTimeZone()) * 60 * 60);
        and21001Entity.setValue(sendEntities);
        presenter.setTimetaskAndSlientmode(token, sn, username, and21001Entity);
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this,msg);
    }

    @Override
    protected TimerClearPrsenter createPresenter() {
        return new TimerClearPrsenter(this, this);
    }

    @Override
    protected void onDestroy() {
        removeHandlerCallbacks();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void getTimetaskAndSlientmodeSucceed(int code, String msg) {
        // Success only means the request was sent. If no EventBus reply removes this callback
        // within 5 seconds, `run()` shows the timeout toast.
        handler.postDelayed(this,5 * 1000);
    }

    @Override
    public void setTimetaskAndSlientmodeSucceed(int code, String msg) {
        handler.postDelayed(this,5 * 1000);
    }

    /**
     * `new Handler()` binds to the looper of the thread that builds the activity, so `run()`
     * executes on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Only callbacks posted with `this` as the runnable are removed.
     */
    private void removeHandlerCallbacks() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
    }

    @Override
    public void run() {
        hideLoading();
        ToastUtil.showShort(this, R.string.pc_lds_waiting_too_long);
    }
}
