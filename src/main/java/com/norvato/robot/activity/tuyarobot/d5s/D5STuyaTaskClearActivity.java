/*
 * Shows a device's timer categories, fetched with the cloud call tuya.m.timer.all.list, as
 * switchable rows in a RecyclerView, with an empty view when no rows remain. The list reloads on
 * every onResume and again after each on/off change, because the activity is itself the
 * IResultStatusCallback given to TuyaUtils and both of its results call initTimerData. Tapping a
 * row opens the timer screen for that category, and the title's right button opens the add screen
 * with updateOrAdd false. Each successful load also stores one timezone id per device in the
 * private preferences file named timezoneId.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

import android.content.Context;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity(R.layout.activity_clear_timer_tuya)
public class D5STuyaTaskClearActivity extends BaseActivity implements IResultStatusCallback {
    @ViewById(R.id.tv_act_clear_timer)
    RecyclerView recyclerView;
    @ViewById(R.id.titlebar_act_clear_timer)
    Titlebar titlebar;
    @ViewById(R.id.ll_notTimer)
    LinearLayout ll_notTimer;
    @Bean
    TaskClearAdapter taskrAdapter;
    /**
     * Read from the sn extra; it is the devId in every request and the key under which the
     * timezone id is stored.
     */
    @Extra("sn")
    String devId;

    @Extra("jump")
    String jump;

    /**
     * Created once and handed to the adapter in setupView; afterwards it is only cleared and
     * refilled, never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<TimerTaskApi> timerTasks = new ArrayList<>();

    /**
     * Rows whose category equals this value are left out of the list.
     */
    private final static String TASKNAME = "PC_DND_860";
    private static final String LATEST = "tuya.m.timer.category.list";
    private static final String VERSIONS = "2.0";


    /**
     * Reloading here refreshes the rows each time the screen comes back to the foreground, such as
     * after the add or timer screens close.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initTimerData();
    }

    /**
     * Runs once the three views are bound; it only wires the title bar, adapter and list, and
     * leaves loading to onResume.
     */
    @AfterViews
    void setupView() {

        setStatusBar(R.color.white);
        setMarginForLinearLayout(titlebar);
        setLightStatusBar(true);
        titlebar.setMainTitle(getString(R.string.pc_order_mission));
        titlebar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                D5STuyaAddTimerClearActivity_.intent(D5STuyaTaskClearActivity.this).extra("sn",devId).extra("updateOrAdd",false).extra("jump",jump).start();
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
                // The row's category name is passed on as timerName, so the next screen works on
                // the timers of that one category.
                D5STuyaTimerClearActivity_.intent(D5STuyaTaskClearActivity.this).extra("sn",devId).extra("jump",jump).extra("timerName",timerTask.getCategory().getCategory()).start();
            }

            @Override
            public void onTaskChanged(boolean isOpen, TimerTaskApi task) {
                String timerName = task.getCategory().getCategory();
                Constant.bindingLogger.info("开启或关闭任务 isChecked = {} ,getTimerName = {}",isOpen,timerName);
                // A switched-on row sends status 1 and a switched-off row 0; the result arrives at
                // this activity's onSuccess or onError, and each of them reloads the list.
                TuyaUtils.updateTimerTaskStatusWithTask(timerName,devId,isOpen?1:0, D5STuyaTaskClearActivity.this);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(taskrAdapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(5));

    }

    private void initTimerData() {
        getTimerTaskList();
    }




    private void getTimerTaskList() {
        // The progress dialog opened here is closed in both callbacks below.
        showDialog();
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("devId", devId);
        // The response is requested as a raw String and parsed with fastjson below into
        // TimerTaskApi objects.
        TuyaUtils.requestWithApiName("tuya.m.timer.all.list", "1.0", requestData, String.class, new ITuyaDataCallback<String>() {

            @Override
            public void onSuccess(String data) {
                List<TimerTaskApi> timerTaskListApi = JSON.parseArray(data,TimerTaskApi.class);
                final String timezoneId;
                hideDialog();
                Constant.tuyaLogger.debug("onSuccess ： latest {}", JSON.toJSONString(data));
                // Old rows are dropped before refilling, so a reload never duplicates entries.
                timerTasks.clear();
                if (!Utils.isListEmpty(timerTaskListApi)){
                    // Save the timezone id of the first timer per device
                    List<TimerTaskApi.GroupsBean> groupsBeans = timerTaskListApi.get(0).getGroups();
                    // If the first category has no groups, or its first group has no timers,
                    // nothing is written and any value stored earlier for this device stays.
                    if (!Utils.isListEmpty(groupsBeans)){
                        List<TimerTaskApi.GroupsBean.TimersBean> timersBeans = groupsBeans.get(0).getTimers();
                        if (!Utils.isListEmpty(timersBeans)){
                            timezoneId = timersBeans.get(0).getTimezoneId();
                            SharedPreferences sharedPreferences = getSharedPreferences("timezoneId",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor =  sharedPreferences.edit();
                            editor.putString(devId,timezoneId);
                            // apply writes the preference in the background and does not report
                            // failure.
                            editor.apply();
                        }
                    }

                    // Every category is kept in response order except the one filtered out below;
                    // status is read only for logging.
                    for (TimerTaskApi timerTaskObject : timerTaskListApi) {
                        TimerTaskApi.CategoryBean categoryBean = timerTaskObject.getCategory();
                        String timerName = categoryBean.getCategory();
                        int status = categoryBean.getStatus();
                        Constant.bindingLogger.info("获取设备定时任务成功 timerName = {}", timerName);
                        Constant.bindingLogger.info("获取设备定时任务成功 status = {}", status);

                        //屏蔽免打扰的任务
                        if (!TASKNAME.equals(timerName)){
                            timerTasks.add(timerTaskObject);
                            Constant.bindingLogger.info("-------------------------------------------");
                        }

                    }
                }
                // The empty view is shown whenever no rows remain, including a null or empty
                // response and a response that holds only the TASKNAME category.
                ll_notTimer.setVisibility(timerTasks.isEmpty() ? View.VISIBLE:View.GONE);
                taskrAdapter.notifyDataSetChanged();


            }

            @Override
            public void onError(String errorCode, String error) {
                // On a failed load the rows are cleared and the empty view shown, so rows from an
                // earlier load do not remain.
                Constant.tuyaLogger.debug("getMediaDetail ： onError {}", error);
                hideDialog();
                timerTasks.clear();
                taskrAdapter.notifyDataSetChanged();
                ll_notTimer.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Called after a category's status update succeeds; reloading shows the state the server now
     * holds.
     */
    @Override
    public void onSuccess() {
        initTimerData();
    }

    @Override
    public void onError(String code, String error) {
        // A failed update also reloads, so the rows are rebuilt from the server's data before the
        // error text is shown in a toast.
        initTimerData();
        ToastUtil.showToast(this,error);
    }
}
