/*
 * Lists a device's timer categories fetched from the cloud and lets the user switch each category
 * on or off, open its timers, or add a new one. devId and commonType must be set before setupView
 * runs. Each onResume, and each status-change result reported back through IResultStatusCallback,
 * calls getTimerTaskList again. That call clears and refills timerTasks, the same list the adapter
 * was given in setupView, so the rows follow the last fetch. A toggle passes this activity to
 * TuyaUtils as its callback, which is how a toggle leads back to a reload.
 */
package com.norvato.robot.activity.tuyarobot;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.TaskClearAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.bean.TimerTaskApi;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaTaskClearActivity extends BaseActivity implements IResultStatusCallback {
    RecyclerView recyclerView;
    Titlebar titlebar;
    LinearLayout ll_notTimer;
    TaskClearAdapter taskrAdapter;
    String devId;
    String commonType;
    /**
     * 总任务
     */
    private ArrayList<TimerTaskApi> timerTasks = new ArrayList<>();

    /**
     * 特殊任务  勿扰
     */
    private static final String TASKNAME = "PC_DND_860";
    /**
     * 定时器  云端定时器API调用版本
     */
    private static final String LATEST = "tuya.m.timer.category.list";
    private static final String VERSIONS = "2.0";

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen resumes, so changes made in the screens started from here
        // are loaded on return.
        initTimerData();
    }

    void setupView() {
        setStatusBar();
        titlebar.setMainTitle(getString(R.string.pc_order_mission));
        titlebar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen with updateOrAdd false; unlike the same button in
                // TuyaTimerClearActivity, no timerName is passed.
                TuyaAddTimerClearActivity_.intent(TuyaTaskClearActivity.this)
                        .extra("sn", devId)
                        .extra("updateOrAdd", false)
                        .extra("commonType", commonType)
                        .start();
            }
        });
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        taskrAdapter.setItemM(timerTasks);
        taskrAdapter.setCallback(new TaskClearAdapter.OnTimerTaskCallback() {
            @Override
            public void onTimer(TimerTaskApi timerTask) {
                // Opens the timers of the tapped category, passing its category string as
                // timerName.
                TuyaTimerClearActivity_.intent(TuyaTaskClearActivity.this)
                        .extra("sn", devId)
                        .extra("commonType", commonType)
                        .extra("timerName", timerTask.getCategory().getCategory())
                        .start();
            }

            @Override
            public void onTaskChanged(boolean isChecked, TimerTaskApi task) {
                String timerName = task.getCategory().getCategory();
                Constant.bindingLogger.info("开启或关闭任务 isChecked = {} ,getTimerName = {}", isChecked, timerName);
                // Maps the switch to the status codes in the doc comment: checked gives 1 and
                // unchecked gives 0; the result returns through onSuccess or onError below.
                updateTimerTaskStatusWithTask(timerName, devId, isChecked ? 1 : 0);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(taskrAdapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(5));
    }

    /**
     * 仅支持关闭或开启
     *
     * @param timerName 规则名称
     * @param devId     设备ID
     * @param status    0关闭1开启
     */
    private void updateTimerTaskStatusWithTask(String timerName, String devId, int status) {
        // Passes this activity as the IResultStatusCallback, so the outcome lands in this class's
        // onSuccess or onError.
        TuyaUtils.updateTimerTaskStatusWithTask(timerName, devId, status, TuyaTaskClearActivity.this);
    }


    /**
     * 初始化设置数据
     */
    private void initTimerData() {
        getTimerTaskList();
    }

    /**
     * 信息--获取所有定时任务大类别
     */
    private void getTimerTaskList() {
        showDialog();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("devId", devId);
        // Requests version "1.0" of the all-timers list API with only devId; the reply arrives as
        // a raw JSON string and is parsed into TimerTaskApi items.
        TuyaUtils.requestWithApiName("tuya.m.timer.all.list", "1.0", paramsMap, String.class, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String latest) {
                List<TimerTaskApi> data = JSON.parseArray(latest, TimerTaskApi.class);
                hideDialog();
                Constant.tuyaLogger.debug("onSuccess ： latest {}", JSON.toJSONString(latest));
                timerTasks.clear();

                // Provisional value only: it is set again after filtering below, because a reply
                // holding only the filtered category still leaves timerTasks empty.
                ll_notTimer.setVisibility(Utils.isListEmpty(data) ? View.VISIBLE : View.GONE);

                if (!Utils.isListEmpty(data)) {
                    // The timezone comes only from the first timer of the first group of the first
                    // category and is stored per device under devId in the "timezoneId"
                    // preferences; if any level is empty, the stored value is left as it was.
                    List<TimerTaskApi.GroupsBean> groups = data.get(0).getGroups();
                    if (!Utils.isListEmpty(groups)) {
                        //获取到了时区
                        List<TimerTaskApi.GroupsBean.TimersBean> timers = groups.get(0).getTimers();
                        if (!Utils.isListEmpty(timers)) {
                            TimerTaskApi.GroupsBean.TimersBean bean = timers.get(0);
                            String timezoneId = bean.getTimezoneId();
                            SharedPreferences.Editor editor = getSharedPreferences("timezoneId", MODE_PRIVATE).edit();
                            editor.putString(TuyaTaskClearActivity.this.devId, timezoneId);
                            editor.apply();
                        }
                    }
                    for (TimerTaskApi taskApi : data) {
                        TimerTaskApi.CategoryBean category = taskApi.getCategory();
                        String timerName = category.getCategory();
                        int status = category.getStatus();
                        Constant.bindingLogger.info("获取设备定时任务成功 timerName = {}", timerName);
                        Constant.bindingLogger.info("获取设备定时任务成功 status = {}", status);
                        // Example: categories A, PC_DND_860 and B give timerTasks [A, B]; a reply
                        // with only PC_DND_860 gives an empty list and the empty view.
                        if (!TASKNAME.equals(timerName)) {
                            timerTasks.add(taskApi);
                            Constant.bindingLogger.info("-------------------------------------------");
                        }
                    }
                }
                taskrAdapter.notifyDataSetChanged();
                ll_notTimer.setVisibility(timerTasks.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Constant.tuyaLogger.debug("getMediaDetail ： onError {}", errorMessage);
                hideDialog();
                timerTasks.clear();
                taskrAdapter.notifyDataSetChanged();
                ll_notTimer.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onSuccess() {
        // Refetches after a successful status change so the rows are rebuilt from freshly fetched
        // data.
        initTimerData();
    }

    @Override
    public void onError(String code, String error) {
        // Also refetches on failure, so a switch the user flipped is redrawn from fetched data;
        // then the error text is shown.
        initTimerData();
        ToastUtil.showToast(this, error);
    }
}
