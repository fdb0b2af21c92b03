/*
 * Lists the timers stored under one timer group for device devId, and lets the user add, edit,
 * enable or delete them. initTimerData fetches the group on every onResume and refills
 * timerArrayList, which backs the swipe list. Tapping a row opens AirFilterAddTimerClearActivity_
 * with that timer's fields, its switch calls updateTimerStatusWithTask, and the swipe menu calls
 * removeTimerWithTask. The activity is the IResultStatusCallback for those last two calls, and
 * both its onSuccess and onError reload the list. The view fields and devId are filled in by
 * AirFilterTimerClearActivity_ before setupView runs.
 */
package com.norvato.robot.activity.airfilter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.AirFilterTimeTaskAdapter;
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

public class AirFilterTimerClearActivity extends BaseActivity implements IResultStatusCallback {


    /**
     * Bound by AirFilterTimerClearActivity_.onViewChanged and null until the layout is set.
     */
    SwipeRecyclerView recyclerView;
    Titlebar titlebar;
    LinearLayout ll_notTimer;
    /**
     * Taken from the sn extra; every timer request and the add/edit screen use it.
     */
    String devId;
    private AirFilterTimeTaskAdapter taskrAdapter;


    /**
     * Group name passed to every timer request and forwarded to the add/edit screen, so both work
     * on the same set of timers.
     */
    private String timerName = "A8TIMER";
    /**
     * Refilled in place by initTimerData and handed to the adapter at setup; swipe-menu positions
     * are used as indexes into it.
     */
    private ArrayList<Timer> timerArrayList = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, including the return from the add/edit screen, so new or edited
        // timers appear.
        initTimerData();
    }

    /**
     * updateOrAdd false opens the add/edit screen in add mode; only sn, that flag and the group
     * name are sent.
     */
    void bt_add_task() {
        AirFilterAddTimerClearActivity_.intent(this)
                .extra("sn", devId)
                .extra("updateOrAdd", false)
                .extra("timerName", timerName)
                .start();
    }

    /**
     * Needs the view fields bound, so it is run from onViewChanged after the layout is set.
     */
    void setupView() {
        setStatusBar(R.color.white);
        setMarginForRelativeLayout(titlebar);
        setLightStatusBar(true);
        titlebar.setMainTitle(getString(R.string.pc_mission_detail));
        titlebar.setLeftTitleClickListener(view -> finish());


        //创建滑动菜单
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Adds one delete item to the right-hand menu of every row; the left menu stays
                // empty.
                SwipeMenuItem deleteItem = new SwipeMenuItem(AirFilterTimerClearActivity.this);
                deleteItem.setText(getString(R.string.pc_delete));
                deleteItem.setTextColor(getResources().getColor(R.color.white));
                deleteItem.setBackgroundColor(getResources().getColor(R.color.app_red));
                deleteItem.setWidth(260);
                deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);

            }
        };
        //设置滑动创建器
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        //设置侧滑监听
        OnItemMenuClickListener onItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                Constant.bindingLogger.info("删除定时器  getAdapterPosition = {}", adapterPosition);
                // The menu is closed before the request; the result arrives in this activity's
                // onSuccess or onError, and both reload the list.
                menuBridge.closeMenu();
                // adapterPosition is used directly as an index into timerArrayList, so the list
                // order must match the adapter's rows.
                TuyaUtils.removeTimerWithTask(timerName, devId, timerArrayList.get(adapterPosition).getTimerId(), AirFilterTimerClearActivity.this);
            }
        };
        recyclerView.setOnItemMenuClickListener(onItemMenuClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskrAdapter = new AirFilterTimeTaskAdapter(R.layout.adapter_airfilter_time_task, timerArrayList, new AirFilterTimeTaskAdapter.CallBack() {
            @Override
            public void onItme(Timer timer) {
                // updateOrAdd true opens edit mode, carrying the timer's value, dpId, time, loops
                // and timerId so that existing timer is the one changed.
                AirFilterAddTimerClearActivity_.intent(AirFilterTimerClearActivity.this)
                        .extra("sn", devId)
                        .extra("updateOrAdd", true)
                        .extra("dpiValue",timer.getValue())
                        .extra("dpId", timer.getDpId())
                        .extra("time", timer.getTime())
                        .extra("loops",timer.getLoops())
                        .extra("timerId",timer.getTimerId())
                        .extra("timerName", timerName)
                        .start();
            }

            @Override
            public void onChecked(Timer timer, boolean isChecked) {
                // isChecked is the new enabled state; the reply comes back to this activity and
                // triggers a reload.
                TuyaUtils.updateTimerStatusWithTask(timerName, devId, timer.getTimerId(), isChecked, AirFilterTimerClearActivity.this);
            }
        });
        recyclerView.setAdapter(taskrAdapter);
    }




    private void initTimerData() {
        // The progress dialog is hidden on both the success path and the error path.
        showDialog();
        TuyaUtils.getTimerWithTask(timerName, devId, new IGetTimerWithTaskCallback() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                hideDialog();
                // Cleared before refilling so a reload never duplicates rows; when the returned
                // list is empty the list stays empty.
                timerArrayList.clear();
                if (!Utils.isListEmpty(timerTask.getTimerList())) {
                    timerArrayList.addAll(timerTask.getTimerList());

                    // This loop only logs each timer's fields and does not change the list.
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


                // Shows the empty-state view only when no timers came back: 0 timers gives
                // VISIBLE, 2 timers give GONE.
                ll_notTimer.setVisibility(Utils.isListEmpty(timerArrayList) ? View.VISIBLE : View.GONE);
                taskrAdapter.notifyDataSetChanged();
                Constant.bindingLogger.info("获取设备定时任务成功 date = {}", timerTask);
            }

            @Override
            public void onError(String s, String s1) {
                // On a failed fetch the list keeps its previous rows, and the second message
                // string is shown as a toast.
                Constant.bindingLogger.info("onError s = {}; s1 = {}", s, s1);
                ToastUtil.showToast(AirFilterTimerClearActivity.this, s1);
                hideDialog();
            }
        });

    }


    @Override
    public void onSuccess() {
        // Reached after a delete or status change succeeds; reloads so the list shows the new
        // state.
        initTimerData();
    }

    @Override
    public void onError(String s, String s1) {
        // A failed delete or toggle also reloads the list, then shows the error text s1.
        initTimerData();
        ToastUtil.showToast(this, s1);
    }
}
