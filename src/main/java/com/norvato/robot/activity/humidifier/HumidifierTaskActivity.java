/*
 * Lists a device's timer tasks and lets the user add, open, or switch each one on and off.
 * initTimerData fetches all timers for devId through TuyaUtils, keeps those not named HUMIDIFIER
 * in timerTasks, and refreshes the adapter and the empty-list placeholder. setupView wires the
 * title bar and adapter callbacks; it needs the views and taskrAdapter assigned first, which
 * HumidifierTaskActivity_ does during onCreate, before onResume. A toggle reports back through
 * this activity's IResultStatusCallback methods, and both outcomes reload the list.
 */
package com.norvato.robot.activity.humidifier;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.adapter.TaskHumidifierAdapter;
import com.norvato.robot.adapter.rcvadapter.VerticalItemDecoration;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.tuya.smart.sdk.api.IGetAllTimerWithDevIdCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.TimerTask;
import com.tuya.smart.sdk.bean.TimerTaskStatus;

import java.util.ArrayList;

public class HumidifierTaskActivity extends BaseActivity implements IResultStatusCallback {

    /**
     * Timers with exactly this name are left out of the list. The check calls equals on the
     * constant, so a timer with a null name does not match and is kept.
     */
    private static final String TASKNAME = "HUMIDIFIER";

    /**
     * The views, ids and adapter are package-private so the subclass can assign them before
     * setupView and initTimerData use them.
     */
    RecyclerView recyclerView;
    Titlebar titlebar;
    LinearLayout ll_notTimer;

    String devId;
    String commonType;
    TaskHumidifierAdapter taskrAdapter;

    /**
     * One list object serves the whole screen: setupView hands it to the adapter, and
     * initTimerData clears and refills this same object before notifying the adapter.
     */
    private ArrayList<TimerTask> timerTasks = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so changes made on the add or
        // timer screens appear when the user comes back.
        initTimerData();
    }

    void setupView() {
        setStatusBar();
        titlebar.setMainTitle(getString(R.string.pc_order_mission));
        titlebar.setRightTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the add screen, passing updateOrAdd as false and sending the device under
                // the sn and commonType keys.
                HumidiiferAddTimerActivity_.intent(HumidifierTaskActivity.this)
                        .extra("sn",devId)
                        .extra("updateOrAdd",false)
                        .extra("commonType",commonType)
                        .start();
            }
        });
        titlebar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        taskrAdapter.setItemM(timerTasks);
        taskrAdapter.setCallback(new TaskHumidifierAdapter.OnTimerTaskCallback() {
            @Override
            public void onTimer(TimerTask task) {
                HumidifierTimerActivity_.intent(HumidifierTaskActivity.this)
                        .extra("sn",devId)
                        .extra("commonType",commonType)
                        .extra("timerName",task.getTimerTaskStatus().getTimerName())
                        .start();
            }

            @Override
            public void onTaskChanged(boolean isChecked,TimerTask timerTask) {
                String actionsOfTimerName = timerTask.getTimerTaskStatus().getTimerName();
                Constant.bindingLogger.info("开启或关闭任务 isChecked = {} ,getTimerName = {}",isChecked,actionsOfTimerName);
                // isChecked true is sent as 1 and false as 0. This activity is the result
                // callback, so its onSuccess or onError below reloads the list.
                TuyaUtils.updateTimerTaskStatusWithTask(actionsOfTimerName,devId,isChecked ? 1 : 0,HumidifierTaskActivity.this);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(HumidifierTaskActivity.this));
        recyclerView.setAdapter(taskrAdapter);
        recyclerView.addItemDecoration(new VerticalItemDecoration(5));
    }

    private void loadData() {
        String userName = sharedPreferences.username().get();
        String userToken = sharedPreferences.token().get();
    }

    /**
     * 初始化 获取设备下的所有定时器
     */
    private void initTimerData() {
        // The progress dialog shown here is hidden in both callbacks.
        showDialog();
        TuyaUtils.getAllTimerWithDeviceId(devId, new IGetAllTimerWithDevIdCallback() {
            @Override
            public void onSuccess(ArrayList<TimerTask> arrayList) {
                hideDialog();
                // Cleared before refilling so that a reload never duplicates entries.
                timerTasks.clear();

                Log.d(TAG, "timerarraylist === " + arrayList.toString());

                for (TimerTask timerTask : arrayList) {
                    TimerTaskStatus status = timerTask.getTimerTaskStatus();
                    String timerName = status.getTimerName();
                    if (!TASKNAME.equals(timerName)) {
                        timerTasks.add(timerTask);
                        boolean open = status.isOpen();
                        Constant.bindingLogger.info("获取设备定时任务成功 timerName = {}",timerName);
                        Constant.bindingLogger.info("获取设备定时任务成功 open = {}",open);
                        Constant.bindingLogger.info("-------------------------------------------");
                    }
                }
                // The placeholder follows the shown list, after the timers named TASKNAME are
                // dropped.
                ll_notTimer.setVisibility(Utils.isListEmpty(timerTasks) ? View.VISIBLE : View.GONE);
                taskrAdapter.notifyDataSetChanged();
            }
            @Override
            public void onError(String s, String s1) {
                Constant.bindingLogger.info("获取设备定时任务失败 s = {} , si = {}",s,s1);
                hideDialog();
                timerTasks.clear();
                // On failure the list is emptied and the placeholder shown, so timers from an
                // earlier load do not stay on screen.
                taskrAdapter.notifyDataSetChanged();
                ll_notTimer.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updataState(int position, boolean isChecked) {
        String userName = sharedPreferences.username().get();
        String userToken = sharedPreferences.token().get();
    }

    @Override
    public void onSuccess() {
        // Reloading after a toggle redraws each switch from the state the device reports rather
        // than from the tap alone.
        initTimerData();
    }

    @Override
    public void onError(String errCode, String errMsg) {
        // A failed toggle also reloads, so the switch is redrawn from the fetched state, and the
        // error message is shown as a toast.
        initTimerData();
        ToastUtil.showToast(HumidifierTaskActivity.this, errMsg);
    }

}
