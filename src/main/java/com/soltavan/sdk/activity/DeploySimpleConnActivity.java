/*
 * Plays a setup video and waits until the phone is on the robot's Wi-Fi. Once it is, the received
 * intent extras, flagged with AP_WIFI_CONFIG, are passed on to SmarkAndApDeployActivity. Every
 * onResume checks the connection and posts connectionCheck on the handler one second later, and
 * onPause cancels that post. proceedIfWifiConnected is package-visible, so the receiver and the
 * retry task built with this activity can call it. The done flag lets only the first successful
 * check navigate, and a result with request code 1010 forces the navigation.
 */
package com.soltavan.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.utils.ActivityNavigator;
import com.soltavan.sdk.utils.SoltavanUtils;
import com.soltavan.sdk.utils.RobotStatusUtils;

public class DeploySimpleConnActivity extends BaseActivity {
    private TextView wifiNameText;
    private Button manualButton;
    /**
     * Set once navigation starts; proceedIfWifiConnected checks it so that repeated checks do not
     * open the next screen twice.
     */
    private boolean done;
    private VideoView videoView;
    private BroadcastReceiver connectivityReceiver;
    private Bundle extras;
    /**
     * Posted one second after each resume and removed in onPause together with every other pending
     * handler message.
     */
    Runnable connectionCheck;
    Handler handler;


    public DeploySimpleConnActivity() {
        done = false;
        connectivityReceiver = new DeploySimpleConnReceiver(this);
        handler = new Handler();
        connectionCheck = new DeploySimpleConnRetryTask(this);
    }

    final void proceedIfWifiConnected() {
        if (RobotStatusUtils.isRobotWifiConnected(activity) && !done) {
            done = true;
            goToSmartConfig();
            finish();
        }
    }

    private void goToSmartConfig() {
        // Writes into the extras bundle received in initData, so that bundle must exist here;
        // initData finishes early when it is missing.
        extras.putBoolean("AP_WIFI_CONFIG", true);
        ActivityNavigator.startActivity(activity, com.soltavan.sdk.activity.SmarkAndApDeployActivity.class, extras);
        finishActivity();
    }

    private void playVideo() {
        videoView.setVideoPath(SoltavanUtils.video());
        MediaController controller = new MediaController(this);
        videoView.setMediaController(controller);
        controller.setMediaPlayer(videoView);
        videoView.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_deploy_simple_conn;
    }

    @Override
    protected void initData() {
        IntentFilter filter = new IntentFilter();
        // The receiver is registered before the extras check, so the unregister in onDestroy has a
        // matching registration even when initData returns early.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(connectivityReceiver, filter);
        extras = getIntent().getExtras();
        if (getIntent() == null || extras == null) {
            finishActivity();
            return;
        }
        titleView.setTitle(R.string.title_sw_config2);
        titleView.setBackBtn(R.string.back);
        String s = activity.getString(R.string.swConfig_hint3);
        // The hint joins the localized text, the localized "or" and a fixed literal, and it is
        // skipped when the layout has no such view.
        if (wifiNameText != null)
            wifiNameText.setText((new StringBuilder()).append(s).append(getString(R.string.or)).append("SMART_DEVICE###").toString());
        playVideo();
    }

    @Override
    protected void initListeners() {
        manualButton.setOnClickListener(new DeploySimpleConnWifiClickListener(this));
    }

    @Override
    protected void initViews() {
        wifiNameText = (TextView) findViewById(R.id.deploy_txt_wifiName);
        manualButton = (Button) findViewById(R.id.deploySimple_manual_btn);
        videoView = (VideoView) findViewById(R.id.video_view);
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        super.onActivityResult(i, j, intent);
        // Request code 1010 navigates without checking Wi-Fi or the done flag.
        if (i == 1010) {
            done = true;
            goToSmartConfig();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback and message, which stops the delayed check
        // while the activity is paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        proceedIfWifiConnected();
        handler.postDelayed(connectionCheck, 1000L);
    }
}
