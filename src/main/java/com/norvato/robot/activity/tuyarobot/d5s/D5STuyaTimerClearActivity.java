/*
 * Lists the individual timers of one category, named by the timerName extra, for one device,
 * loading them with TuyaUtils.getTimerWithTask on every onResume and after each status result.
 * Swiping a row reveals a delete button that removes that timer, and a row's switch turns its
 * timer on or off. Tapping a row opens the add screen in update mode with the timer's fields, and
 * the title's right button opens it in add mode. The activity is the IResultStatusCallback for
 * delete and toggle, and both of its results reload the list, so the rows follow the server after
 * each change.
 */
package com.norvato.robot.activity.tuyarobot.d5s;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.TimeTaskrAdapter;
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

@EActivity(R.layout.activity_clear_timer_tuya)
public class D5STuyaTimerClearActivity extends BaseActivity implements IResultStatusCallback {
    @ViewById(R.id.tv_act_clear_timer)
    SwipeRecyclerView recyclerView;
    @ViewById(R.id.titlebar_act_clear_timer)
    Titlebar titlebar;
    @ViewById(R.id.ll_notTimer)
    LinearLayout ll_notTimer;

    @Bean
    TimeTaskrAdapter taskrAdapter;

    @Extra("sn")
    String devId;
    @Extra("jump")
    String jump;
    /**
     * Category name chosen on the previous screen; every load, toggle, delete and edit on this
     * screen is scoped to it.
     */
    @Extra("timerName")
    String timerName;

    /**
     * Handed to the adapter once and afterwards only cleared and refilled; the delete handler
     * indexes it by adapter position, so its order has to match the rows shown.
     */
    private ArrayList<Timer> timerArrayList = new ArrayList<>();


    @Override
    protected void onResume() {
        super.onResume();
        initTimerData();
    }

    @AfterViews
    void setupView() {

        setStatusBar(R.color.white);
        setMarginForLinearLayout(titlebar);
        setLightStatusBar(true);
        titlebar.setMainTitle(getString(R.string.pc_mission_detail));
        titlebar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                D5STuyaAddTimerClearActivity_.intent(D5STuyaTimerClearActivity.this).extra("sn",devId).extra("updateOrAdd",false).extra("jump",jump).start();
            }
        });
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each row gets one item on its right-side swipe menu, the red delete button; the left
        // menu stays empty.
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(D5STuyaTimerClearActivity.this);
                deleteItem.setText(getString(R.string.pc_delete));
                deleteItem.setTextColor(getResources().getColor(R.color.white));
                deleteItem.setBackgroundColor(getResources().getColor(R.color.app_red));
                // The width is 260 pixels, and the button fills the row's height.
                deleteItem.setWidth(260);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                Constant.bindingLogger.info("删除定时器  getAdapterPosition = {}",adapterPosition);
                // The menu is closed first; the removal itself runs asynchronously, and its result
                // reloads the list through onSuccess or onError.
                menuBridge.closeMenu();
                // Example: swiping the third row gives adapterPosition 2, so the timer id from
                // timerArrayList.get(2) is sent for removal.
                TuyaUtils.removeTimerWithTask(timerName,devId,timerArrayList.get(adapterPosition).getTimerId(), D5STuyaTimerClearActivity.this);
            }
        };

        recyclerView.setOnItemMenuClickListener(menuClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskrAdapter.setItemM(timerArrayList);
        taskrAdapter.setCallback(new TimeTaskrAdapter.OnTimerTaskCallback() {
            @Override
            public void onTimer(Timer timer) {
                // updateOrAdd true marks an edit; the timer's value, data point id, time, loops
                // and id are passed along with the category name and jump.
                D5STuyaAddTimerClearActivity_.intent(D5STuyaTimerClearActivity.this).
                        extra("sn",devId).
                        extra("updateOrAdd",true).
                        extra("dpiValue",timer.getValue()).
                        extra("dpId",timer.getDpId()).
                        extra("time",timer.getTime()).
                        extra("loops",timer.getLoops()).
                        extra("timerId",timer.getTimerId()).
                        extra("timerName",timerName).
                        extra("jump",jump).
                        start();
            }

            @Override
            public void onTimerChanged(boolean isChecked, Timer timer) {
                // isChecked is sent as the new status of this one timer, and the reply reloads the
                // list.
                TuyaUtils.updateTimerStatusWithTask(timerName,devId,timer.getTimerId(),isChecked, D5STuyaTimerClearActivity.this);
            }
        });

        recyclerView.setAdapter(taskrAdapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(5));

    }

    private void initTimerData() {
        // The dialog is closed in both callbacks.
        showDialog();
        TuyaUtils.getTimerWithTask(timerName,devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {

                hideDialog();
                // The list is cleared before refilling, so repeated loads never stack copies, and
                // an empty timer list leaves it empty.
                timerArrayList.clear();
                if (!Utils.isListEmpty(timerTask.getTimerList())) {
                    timerArrayList.addAll(timerTask.getTimerList());
                    // This loop only logs each timer's fields; the list was already filled by
                    // addAll above.
                    for (Timer timerObject : timerTask.getTimerList()) {

                        String date = timerObject.getDate();
                        String dpId = timerObject.getDpId();
                        String loops = timerObject.getLoops();
                        int status = timerObject.getStatus();
                        String timerId = timerObject.getTimerId();
                        String time = timerObject.getTime();
                        String value = timerObject.getValue();
                        boolean isOpen = timerObject.isOpen();

                        Constant.bindingLogger.info("获取设备定时任务成功 date = {}", date);
                        Constant.bindingLogger.info("获取设备定时任务成功 dpId = {}", dpId);
                        Constant.bindingLogger.info("获取设备定时任务成功 loops = {}", loops);
                        Constant.bindingLogger.info("获取设备定时任务成功 status = {}", status);
                        Constant.bindingLogger.info("获取设备定时任务成功 timerId = {}", timerId);
                        Constant.bindingLogger.info("获取设备定时任务成功 time = {}", time);
                        Constant.bindingLogger.info("获取设备定时任务成功 value = {}", value);
                        Constant.bindingLogger.info("获取设备定时任务成功 open = {}", isOpen);
                        Constant.bindingLogger.info("-------------------------------------------------");

                    }
                }
                // Called even when the list came back empty, so rows from an earlier load go away.
                taskrAdapter.notifyDataSetChanged();
                Constant.bindingLogger.info("获取设备定时任务成功 date = {}", timerTask);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(D5STuyaTimerClearActivity.this,error);
                hideDialog();
            }
        });

    }


    /**
     * Runs after a delete or status change succeeds, so the list shows the server's current
     * timers.
     */
    @Override
    public void onSuccess() {
        initTimerData();
    }

    @Override
    public void onError(String code, String error) {
        // A failed change also reloads, rebuilding the rows from the server's data before the
        // error is shown in a toast.
        initTimerData();
        ToastUtil.showToast(this,error);
    }
}
