/*
 * Shows the timers of one timer category (timerName) on one device and lets the user add, edit,
 * swipe-delete or switch each timer on and off. getTimerTaskDetail fetches the category's timers
 * on each resume and refills timerArrayList, the list the adapter was given. Status changes and
 * deletions go through TuyaUtils with this activity as the IResultStatusCallback, and both
 * outcomes refetch. Deletion maps the swiped row's adapter position straight to timerArrayList, so
 * the two must stay in the same order.
 */
package com.norvato.robot.activity.tuyarobot;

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

import java.util.ArrayList;

public class TuyaTimerClearActivity extends BaseActivity implements IResultStatusCallback {
    SwipeRecyclerView recyclerView;
    Titlebar titlebar;
    LinearLayout ll_notTimer;
    TimeTaskrAdapter taskrAdapter;
    String devId;
    /**
     * Category identifier received from the previous screen; each fetch, toggle and delete is
     * scoped to it.
     */
    String timerName;
    String commonType;
    /**
     * 定时器
     */
    private ArrayList<Timer> timerArrayList = new ArrayList<>();


    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on each resume, so timers created or edited in the add screen are loaded on
        // return.
        initTimerData();
    }

    void setupView() {
        setStatusBar();
        titlebar.setMainTitle(getString(R.string.pc_mission_detail));
        titlebar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen with updateOrAdd false and, unlike the category screen,
                // passes timerName along.
                TuyaAddTimerClearActivity_.intent(TuyaTimerClearActivity.this)
                        .extra("sn", devId)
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

        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Adds a single red delete item on the right side of each row, whatever its view
                // type.
                SwipeMenuItem deleteItem = new SwipeMenuItem(TuyaTimerClearActivity.this)
                        .setText(getString(R.string.pc_delete))
                        .setTextColor(getResources().getColor(R.color.white))
                        .setBackgroundColor(getResources().getColor(R.color.app_red))
                        .setWidth(260)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                Constant.bindingLogger.info("删除定时器  getAdapterPosition = {}", adapterPosition);
                menuBridge.closeMenu();
                // adapterPosition must be a valid index into timerArrayList; for example, position
                // 2 deletes the third timer of the last fetch.
                removeTimerWithTask(timerName, adapterPosition);
            }
        };
        recyclerView.setOnItemMenuClickListener(mMenuItemClickListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskrAdapter.setItemM(timerArrayList);
        taskrAdapter.setCallback(new TimeTaskrAdapter.OnTimerTaskCallback() {
            @Override
            public void onTimer(Timer timer) {
                // Opens the add screen with updateOrAdd true, passing the timer's current value,
                // dpId, time, loops and timerId along with the category.
                TuyaAddTimerClearActivity_.intent(TuyaTimerClearActivity.this)
                        .extra("sn", devId)
                        .extra("updateOrAdd", true)
                        .extra("dpiValue", timer.getValue())
                        .extra("dpId", timer.getDpId())
                        .extra("time", timer.getTime())
                        .extra("loops", timer.getLoops())
                        .extra("timerId", timer.getTimerId())
                        .extra("timerName", timerName)
                        .extra("commonType", commonType)
                        .start();
            }

            @Override
            public void onTimerChanged(boolean b, Timer timer) {
                // b is the new switch state and is passed on as isChecked.
                updateTimerStatusWithTask(timerName, timer, b);
            }
        });
        recyclerView.setAdapter(taskrAdapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(5));
    }

    /**
     * 规则操作
     *
     * @param timerName 规则标识
     * @param timer     定时器
     * @param isChecked 开启或者关闭
     */
    private void updateTimerStatusWithTask(String timerName, Timer timer, boolean isChecked) {
        // Identifies the timer by its id together with the category and the device; the outcome
        // arrives at onSuccess or onError below.
        TuyaUtils.updateTimerStatusWithTask(timerName, devId, timer.getTimerId(), isChecked, TuyaTimerClearActivity.this);
    }

    /**
     * 删除规则
     *
     * @param timerName       规则名称
     * @param adapterPosition 定时器在列表中的位置
     */
    private void removeTimerWithTask(String timerName, int adapterPosition) {
        // Reads the id from the list as of the last fetch; this matches the tapped row because the
        // adapter was handed this same list.
        String timerId = timerArrayList.get(adapterPosition).getTimerId();
        TuyaUtils.removeTimerWithTask(timerName, devId, timerId, TuyaTimerClearActivity.this);
    }


    /**
     * 初始化设置数据
     */
    private void initTimerData() {
        getTimerTaskDetail();
    }


    /**
     * 获取当前规则下的定时器列表
     */
    private void getTimerTaskDetail() {
        showDialog();
        TuyaUtils.getTimerWithTask(timerName, devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                hideDialog();
                timerArrayList.clear();
                // An empty timer list leaves timerArrayList empty, so the adapter shows no rows.
                if (!Utils.isListEmpty(timerTask.getTimerList())) {
                    timerArrayList.addAll(timerTask.getTimerList());
                    // This loop only logs each timer's fields and does not change the list.
                    for (Timer timer : timerTask.getTimerList()) {
                        String date = timer.getDate();
                        String dpId = timer.getDpId();
                        String loops = timer.getLoops();
                        int status = timer.getStatus();
                        String timerId = timer.getTimerId();
                        String time = timer.getTime();
                        String value = timer.getValue();
                        boolean open = timer.isOpen();
                        Constant.bindingLogger.info("获取设备定时任务成功 date = {}", date);
                        Constant.bindingLogger.info("获取设备定时任务成功 dpId = {}", dpId);
                        Constant.bindingLogger.info("获取设备定时任务成功 loops = {}", loops);
                        Constant.bindingLogger.info("获取设备定时任务成功 status = {}", status);
                        Constant.bindingLogger.info("获取设备定时任务成功 timerId = {}", timerId);
                        Constant.bindingLogger.info("获取设备定时任务成功 time = {}", time);
                        Constant.bindingLogger.info("获取设备定时任务成功 value = {}", value);
                        Constant.bindingLogger.info("获取设备定时任务成功 open = {}", open);
                        Constant.bindingLogger.info("-------------------------------------------------");
                    }
                }
                taskrAdapter.notifyDataSetChanged();
                Constant.bindingLogger.info("获取设备定时任务成功 date = {}", timerTask);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.showToast(TuyaTimerClearActivity.this, errorMessage);
                hideDialog();
            }
        });
    }

    @Override
    public void onSuccess() {
        // Refetches after a successful toggle or delete, so a deleted timer drops out and the
        // switches reflect fetched data.
        initTimerData();
    }

    @Override
    public void onError(String code, String error) {
        // Also refetches on failure so the rows are rebuilt from fetched data, then shows the
        // error text.
        initTimerData();
        ToastUtil.showToast(this, error);
    }
}
