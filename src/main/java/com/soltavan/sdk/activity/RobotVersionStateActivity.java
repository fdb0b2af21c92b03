/*
 * Shows the progress and the outcome of an upgrade for one robot. initData reads the robot status,
 * the version response and a string from the intent extras and subscribes to device-upgrade
 * messages. If the response's upgrade flag is set, it publishes the upgrade info map to the
 * response's upgrade topic. Main-thread EventBus events then drive the screen: code 8109 updates
 * the working status and percentage, and code 8121 carries the final result and switches to the
 * success or failure view. The shared UpgradeState start time restarts whenever the status key
 * changes and resets once the upgrade ends. The button either closes the screen with RESULT_OK or
 * resends the upgrade.
 */
package com.soltavan.sdk.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.mode.CheckVersionResponse;
import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.utils.CloudRequests;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.UpgradeState;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级状态
 */
public class RobotVersionStateActivity extends BaseActivity {
    /**
     * 文本显示区域
     */
    private TextView updateText;
    /**
     * 状态加载条
     */
    private LottieAnimationView loadingView;
    /**
     * 成功失败图标
     */
    private ImageView stateImage;
    /**
     * Holds the confirm/retry button; showResult makes it visible only for admin users, and
     * restartUpdate hides it again.
     */
    private View checkView;
    private TextView checkText;
    private AwsRobotStatus robotStatus;
    private CheckVersionResponse versionResponse;
    private String extraString;
    private boolean upgradeSuccess = false;
    private boolean resultReady = true;
    /**
     * Set when a result event arrives, which stops later status events from overwriting the result
     * view; restartUpdate clears it again.
     */
    private boolean upgradeFinished = false;
    private TextView timeRemainingText;
    private final int timeoutMillis = 480 * 1000;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * pollTask runs on that thread.
     */
    Handler handler = new Handler();
    /**
     * Posted 3000 ms after each onResume and dropped in onPause, so it only runs while the screen
     * is in the foreground.
     */
    Runnable pollTask = new RobotVersionTimeoutTask(this);

    @Override
    protected int getLayoutId() {
        return R.layout.a_robot_version_state;
    }

    @Override
    protected void initData() {
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.title_check_version);
        // Without extras the screen closes, and neither the subscription nor the upgrade publish
        // is made.
        if (getIntent() != null && getIntent().getExtras() != null) {
            robotStatus = getIntent().getExtras().getParcelable("intent_bean");
            versionResponse = getIntent().getExtras().getParcelable("intent_robot_bean");
            extraString = getIntent().getExtras().getString("intent_str", "");
            IotConnectionManager.subscribeDeviceUpgrade();
            sendUpgradeTopic();
        } else {
            finishActivity();
        }
    }

    @Override
    protected void initViews() {
        updateText = (TextView) findViewById(R.id.checkVersion_txt_update);
        loadingView = (LottieAnimationView) findViewById(R.id.checkVersion_loading);
        stateImage = (ImageView) findViewById(R.id.checkVersion_img_state);
        checkView = findViewById(R.id.checkVersion_view_check);
        checkText = (TextView) findViewById(R.id.checkVersion_txt_check);
        timeRemainingText = (TextView) findViewById(R.id.txt_time_remaining);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initListeners() {
        //确定、重试
        checkText.setOnClickListener(new RobotVersionStateClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean bean) {
        // Events with code 8121 carry a JSON string holding Thing_Name and Upgrade_Result; events
        // for any other robot are ignored.
        if (8121 == bean.getWhat()) {
            String data = (String) bean.getObj();
            try {
                Logger2.logDebug("升级结果：", data);
                JSONObject object = new JSONObject(data);
                String thingName = object.optString("Thing_Name");
                if (thingName.equals(robotStatus.getThing_Name())) {
                    String upgradeResult = object.optString("Upgrade_Result");
                    resultReady = true;
                    upgradeFinished = true;
                    // optString returns "" for a missing key, so any value other than "success"
                    // (in any case), including an absent one, is shown as a failure.
                    upgradeSuccess = upgradeResult.equalsIgnoreCase("success");
                    showResult();
                    // Called after upgradeFinished is set, so it always takes the reset branch
                    // here.
                    refreshUpgradeTimer();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (8109 == bean.getWhat()) {
            AwsRobotStatus robotStatusTmp = (AwsRobotStatus) bean.getObj();
            // Events with code 8109 carry an AwsRobotStatus; only its working status and
            // percentage are copied, and the rest of the local status is kept.
            if (robotStatus.getThing_Name().equalsIgnoreCase(robotStatusTmp.getThing_Name())) {
                //只监听当前机器人，若其它机器人的状态也不需要
                robotStatus.setWorking_status(robotStatusTmp.getWorking_status());
                robotStatus.setCurrent_status_percentage(robotStatusTmp.getCurrent_status_percentage());
                refreshStatus(false);
                refreshUpgradeTimer();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Passing null clears every pending callback, including pollTask.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshStatus(true);
        handler.removeCallbacksAndMessages(null);//避免重复监控
        handler.postDelayed(pollTask, 3000);
    }

    /**
     * Returns false for a null status; otherwise it is true only when RobotStatusUtils treats the
     * working status as an upgrading code.
     */
    public static boolean isWorking(AwsRobotStatus robotStatus) {
        if (robotStatus == null) return false;
        int status = robotStatus.getWorking_status();
        return RobotStatusUtils.isUpgradingCode(status);
    }


    /**
     * 刷新机器人状态
     *
     * @param isResume 是否是生命周期中的resume
     */
    private void refreshStatus(boolean isResume) {
        // Only the onResume call resubscribes; event-driven refreshes pass false.
        if (isResume) {
            IotConnectionManager.subscribeDeviceUpgrade();
        }
        // Once a result is shown, or while the robot is not upgrading, the progress text is left
        // untouched, so a late status cannot replace the result view.
        if (!isWorking(robotStatus) || upgradeFinished) return;
        // A percentage of 45 is shown as "45%".
        timeRemainingText.setText(robotStatus.getCurrent_status_percentage() + "%");
        updateText.setText(RobotStatusUtils.getUpgradingText(robotStatus, activity));
    }

    /**
     * Keeps UpgradeState.startTime at the moment the current upgrade step began, and only while
     * UpgradeState.active is set. Trace: the first upgrading status with startTime 0 records now
     * and the status key. A later status with the same key keeps that time. A different key
     * restarts the clock. A non-upgrading status with a non-zero start resets the state, as does a
     * finished upgrade.
     */
    private void refreshUpgradeTimer() {
        if (upgradeFinished) {
            UpgradeState.reset();
            return;
        }
        if (isWorking(robotStatus)) {
            if (!upgradeFinished && UpgradeState.active) {
                if (UpgradeState.startTime == 0L) {
                    UpgradeState.startTime = System.currentTimeMillis();
                    UpgradeState.lastStatusKey = UpgradeState.statusKey(robotStatus);
                } else if (UpgradeState.lastStatusKey != UpgradeState.statusKey(robotStatus)) {
                    UpgradeState.startTime = System.currentTimeMillis();
                    UpgradeState.lastStatusKey = UpgradeState.statusKey(robotStatus);
                }
            }
        } else if (UpgradeState.startTime != 0L) {
            UpgradeState.reset();
        }
    }


    /**
     * Does nothing when no version response was passed in or its upgrade flag is false, so a retry
     * in that case only restores the loading view.
     */
    private void sendUpgradeTopic() {
        if (versionResponse == null) return;
        if (versionResponse.isUpgrade_Flag()) {
            HashMap<Object, Object> upgradeInfo = versionResponse.getUpgrade_Info();
            CloudRequests.publishMap(versionResponse.getUpgrade_Topic(), upgradeInfo);
        }
    }

    /**
     * 显示升级结果
     */
    private void showResult() {
        loadingView.pauseAnimation();
        loadingView.setVisibility(View.INVISIBLE);
        stateImage.setVisibility(View.VISIBLE);
        if (robotStatus.isAdmin()) {
            checkView.setVisibility(View.VISIBLE);
        }
        // On failure the same button is relabelled as the retry action that restartUpdate handles.
        checkText.setText(upgradeSuccess ? R.string.complete : R.string.swConfig_hint9);
        stateImage.setImageResource(upgradeSuccess ? R.drawable.img_robot_sw_ok : R.drawable.img_robot_sw_error);
        updateText.setText(upgradeSuccess ? R.string.version_update_yes : R.string.version_update_no);
        timeRemainingText.setVisibility(View.INVISIBLE);
    }

    /**
     * 重试升级
     */
    final void restartUpdate() {
        // After a success the caller receives RESULT_OK. Otherwise upgradeFinished is cleared so
        // status events update the text again, the loading view is restored and the upgrade topic
        // is published again.
        if (upgradeSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            upgradeFinished = false;
            //设置加载动画
            loadingView.playAnimation();
            loadingView.setVisibility(View.VISIBLE);
            stateImage.setVisibility(View.INVISIBLE);
            checkView.setVisibility(View.INVISIBLE);
            timeRemainingText.setVisibility(View.VISIBLE);
            updateText.setText(R.string.version_update_ing2);
            sendUpgradeTopic();
        }
    }
}
