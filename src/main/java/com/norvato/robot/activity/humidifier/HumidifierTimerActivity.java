/*
 * Shows the timers stored for one device under one task name, and lets the user add, edit, switch
 * on or off, and delete them. Every onResume reloads the list through TuyaUtils.getTimerWithTask
 * and refills timerArrayList, which the adapter displays. A swipe-menu delete and the adapter's
 * on/off callback both report back through this activity's IResultStatusCallback methods, and
 * either outcome triggers a fresh reload. Adding a timer and tapping a row both open
 * HumidiiferAddTimerActivity_, marked as add or update. Returning from that screen reloads the
 * list through onResume.
 */
package com.norvato.robot.activity.humidifier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.HumidifierTimeTaskrAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.tuya.smart.sdk.api.IGetTimerWithTaskCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

/**
 * 加湿器定时任务界面
 */
@EActivity(R.layout.activity_timer_humidity)
public class HumidifierTimerActivity extends BaseActivity implements IResultStatusCallback {
    /**
     * List of timers, with a swipe-to-reveal delete menu on each row.
     */
    @ViewById(R.id.tv_act_clear_timer)
    SwipeRecyclerView recyclerView;
    @ViewById(R.id.titlebar_act_clear_timer)
    Titlebar titlebar;

    @ViewById(R.id.ll_notTimer)
    LinearLayout ll_notTimer;

    /**
     * Device id read from the "sn" extra, sent with every TuyaUtils call and forwarded to the
     * editor screen.
     */
    @Extra("sn")
    String devId;
    /**
     * Task name that groups the timers, used for fetch, delete and toggle and forwarded to the
     * editor screen.
     */
    @Extra("timerName")
    String timerName;
    /**
     * Only forwarded to the editor screen here.
     */
    @Extra("commonType")
    String commonType;
    @Bean
    HumidifierTimeTaskrAdapter taskrAdapter;
    /**
     * Timers from the last successful fetch, passed to the adapter in setupView and refilled in
     * place by initTimerData; delete reads timer ids from it by adapter position.
     */
    private ArrayList<Timer> timerArrayList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, rather than once in setupView, makes timers added or changed in the
        // editor show up after returning from it; it also performs the first load.
        initTimerData();
    }

    @AfterViews
    void setupView() {
        setStatusBar();
        titlebar.setMainTitle(getString(R.string.pc_mission_detail));
        titlebar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode: updateOrAdd is false and no timer fields are sent, so the editor
                // starts empty.
                HumidiiferAddTimerActivity_.intent(HumidifierTimerActivity.this).extra("sn", devId)
                        .extra("updateOrAdd", false)
                        .extra("timerName", timerName)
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
        // 创建菜单：
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // viewType is ignored, so every row gets the same single red delete item on its
                // right side.
                SwipeMenuItem deleteItem = new SwipeMenuItem(HumidifierTimerActivity.this)
                        .setText(getString(R.string.pc_delete))
                        .setTextColor(getResources().getColor(R.color.white))
                        .setBackgroundColor(getResources().getColor(R.color.app_red))
                        .setWidth(260)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem); // 右侧添加一个Menu。
            }
        };

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);

        // 菜单点击监听：
        OnItemMenuClickListener itemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu(); // 关闭菜单。
                // adapterPosition is used as an index into timerArrayList, so this relies on the
                // adapter's rows being in the same order as that list; the outcome arrives at this
                // activity's onSuccess or onError.
                TuyaUtils.removeTimerWithTask(timerName, devId, timerArrayList.get(adapterPosition).getTimerId(), HumidifierTimerActivity.this);

            }
        };
        recyclerView.setOnItemMenuClickListener(itemMenuClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is handed over before setAdapter and before any fetch, so later refills only
        // need notifyDataSetChanged.
        taskrAdapter.setItemM(timerArrayList);
        taskrAdapter.setCallback(new HumidifierTimeTaskrAdapter.OnTimerTaskCallback() {
            @Override
            public void onTimer(Timer timer) {
                // Update mode: the timer's dp id, value, time, loops and timerId are sent so the
                // editor can prefill and change that same timer.
                HumidiiferAddTimerActivity_.intent(HumidifierTimerActivity.this).
                        extra("sn", devId).
                        extra("updateOrAdd", true).
                        extra("dpiValue", timer.getValue()).
                        extra("dpId", timer.getDpId())
                        .extra("time", timer.getTime())
                        .extra("loops", timer.getLoops())
                        .extra("timerId", timer.getTimerId())
                        .extra("timerName", timerName)
                        .extra("commonType", commonType)
                        .start();
            }

            @Override
            public void onTimerChanged(boolean isChecked, Timer timer) {
                // Sends the switch's new state for this timer; this activity's onSuccess or
                // onError then reloads the list.
                TuyaUtils.updateTimerStatusWithTask(timerName, devId, timer.getTimerId(), isChecked, HumidifierTimerActivity.this);

            }
        });
        recyclerView.setAdapter(taskrAdapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(5));
    }

    /**
     * Shows the progress dialog and fetches all timers for devId and timerName. On success the
     * list is replaced; on error it stays as it was.
     */
    private void initTimerData() {
        showDialog();
        TuyaUtils.getTimerWithTask(timerName, devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                hideDialog();
                // Clearing before the emptiness check means an empty result removes the rows of
                // the previous fetch instead of leaving them on screen.
                timerArrayList.clear();
                if (!Utils.isListEmpty(timerTask.getTimerList())) {
                    timerArrayList.addAll(timerTask.getTimerList());
                    // The loop only logs each timer's fields; the list was already filled on the
                    // line above.
                    for (Timer timer : timerTask.getTimerList()) {
                        String date = timer.getDate();
                        String dpId = timer.getDpId();
                        String loops = timer.getLoops();
                        int status = timer.getStatus();
                        String timerId = timer.getTimerId();
                        String timerTime = timer.getTime();
                        String value = timer.getValue();
                        boolean isOpen = timer.isOpen();
                        Constant.bindingLogger.info("获取设备定时任务成功 date = {}", date);
                        Constant.bindingLogger.info("获取设备定时任务成功 dpId = {}", dpId);
                        Constant.bindingLogger.info("获取设备定时任务成功 loops = {}", loops);
                        Constant.bindingLogger.info("获取设备定时任务成功 status = {}", status);
                        Constant.bindingLogger.info("获取设备定时任务成功 timerId = {}", timerId);
                        Constant.bindingLogger.info("获取设备定时任务成功 time = {}", timerTime);
                        Constant.bindingLogger.info("获取设备定时任务成功 value = {}", value);
                        Constant.bindingLogger.info("获取设备定时任务成功 open = {}", isOpen);
                        Constant.bindingLogger.info("-------------------------------------------------");
                    }
                }
                // Runs on both the empty and the filled path, so the view always matches the
                // cleared or refilled list.
                taskrAdapter.notifyDataSetChanged();
                Constant.bindingLogger.info("获取设备定时任务成功 date = {}", timerTask);
            }

            @Override
            public void onError(String code, String error) {
                // Fetch failed: the error text is shown and the previous rows stay.
                ToastUtil.showToast(HumidifierTimerActivity.this, error);
                hideDialog();
            }
        });


    }

    @Override
    public void onSuccess() {
        // After a delete or toggle succeeds, the list is fetched again instead of being edited
        // locally.
        initTimerData();
    }

    @Override
    public void onError(String code, String error) {
        // A failed delete or toggle also reloads, so the rows show the server's state again, and
        // then the error text is shown.
        initTimerData();
        ToastUtil.showToast(HumidifierTimerActivity.this, error);
    }
}
