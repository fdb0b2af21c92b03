/*
 * Runs a robot's network configuration through the numbered deployState and shows the result.
 * Without AP_WIFI_CONFIG, startApConfig runs ApConfigTask, which finds the device through
 * DeviceScannerImpl and records its config URL. In AP mode the page first makes sure Wi-Fi and
 * location are on, then looks for the robot's hotspot in the scan results and joins it through
 * WifiConnector. Handler messages from DeployHandlerCallback, a Wi-Fi broadcast receiver and
 * EventBus events move the steps on. showConnectSuccess or showConnectError ends the flow, and in
 * the bind flow they only post an 80002 result event.
 */
package com.soltavan.sdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltavan.sdk.DeviceInfo;
import com.soltavan.sdk.EventBusBean;
import com.soltavan.sdk.adapter.ViewHolderAdapter;
import com.soltavan.sdk.async.ExecutorUtils;
import com.soltavan.sdk.discovery.DeviceScanner;
import com.soltavan.sdk.discovery.DeviceScannerImpl;
import com.soltavan.sdk.discovery.DiscoveredDevice;
import com.soltavan.sdk.discovery.crypto.PasswordEncrypter;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.mode.SmarkDeployBean;
import com.soltavan.sdk.utils.AppUtils2;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.NetworkUtils2;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.utils.WifiConnector;
import com.soltavan.sdk.utils.WifiUtils;
import com.soltavan.sdk.view.AutoSizeListView;
import com.soltavan.sdk.view.CustomDialog2;
import com.soltavan.sdk.view.DeployProgressBar;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备配网进度页面，支持一键配网和AP热点模式配网
 */
public class SmarkAndApDeployActivity extends BaseActivity {
    /**
     * The what code of the countdown messages queued by sendCountdownMessage.
     */
    private final int MSG_COUNTDOWN = 103;
    // 0 初始，1 寻找设备，2 连接设备，4 连回自己的wifi，5 成功，-1 失败，-2 已销毁
    int deployState = 0;

    /**
     * Set back to zero every time the page resumes.
     */
    int retryCount;
    DeployProgressBar progressBar;
    TextView progressText;
    CustomDialog2 cancelDialog;
    private CustomDialog2 waitDialog;
    private TextView cancelText;
    private View state1Layout, state2Layout;
    private View hintLayout;
    private ImageView stateImage;
    private TextView stateText, overButton;
    private AutoSizeListView reasonList;
    private String indexSeparator;
    private PasswordEncrypter passwordEncrypter;
    WifiManager wifiManager;
    boolean isApMode;// 是否热点模式
    SmarkDeployBean deployBean;// 外面传进来的，ssid，bssid，password
    String robotId;
    /**
     * Wall-clock milliseconds, recorded each time deployState moves to a new step.
     */
    long stateStartTime;
    RelativeLayout.LayoutParams progressParams;
    /**
     * Screen width minus 104dp. The progress label's left margin is 36dp plus this width times the
     * percentage over 100.
     */
    int progressWidth;
    LoginResultInfo loginInfo;
    /**
     * Lets only the first 8100 event of this launch start a status query. initData resets it.
     */
    boolean eventHandled = false;
    /**
     * Registered in getLayoutId and unregistered in onDestroy.
     */
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);
    /**
     * Request code of the Wi-Fi enable dialog, matched in onActivityResult.
     */
    private final int requestWifiEnable = 100;
    /**
     * Request code of the location dialog, matched in onActivityResult.
     */
    private final int requestScan = 101;
    private final int SCAN_COUNTDOWN = 200;
    private final int SCAN_POLL = 201;
    private final int PROGRESS = 202;
    private final int TIMEOUT_SHORT = 65000;
    private final int TIMEOUT_MEDIUM = 100000;
    private final int TIMEOUT_LONG = 220000;
    private LinearLayout progressLayout;
    private TextView findDevicesText;
    TextView registerDeviceText, initDeviceText;

    @Override
    protected boolean isFinishBroadcastEnabled() {
        return true;
    }

    /**
     * Created by ApConfigTask on its background thread. onDestroy stops it.
     */
    DeviceScanner configRunner;
    String configUrl;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * 处理打开wifi和扫描wifi后的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only if Wi-Fi is now on. Otherwise the wait dialog stays up.
        if (requestCode == requestWifiEnable) {
            if (wifiManager.isWifiEnabled()) {
                waitDialog.dismiss();
                checkWifiAndScan();
            }
        } else if (requestCode == requestScan) {
            List<ScanResult> scanList = wifiManager.getScanResults();
            // With location services off and no scan results, the page keeps waiting. Either one
            // being present lets the search start.
            if (!WifiUtils.isLocationEnabled(activity) && (scanList == null || scanList.isEmpty())) {
                return;
            }
            waitDialog.dismiss();
            startWifiScanConfig();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cancelDialog != null && cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        if (configRunner != null) {
            configRunner.stop();
        }
        // Pairs with the registerReceiver call in getLayoutId.
        unregisterReceiver(wifiReceiver);
        handler.removeCallbacksAndMessages(null);
        // -2 marks the page as gone, so state checks such as the one in handleScanResults stop
        // acting.
        deployState = -2;
    }

    /**
     * 从wifi扫描结果中，筛选出可用wifi
     */
    void handleScanResults(List<ScanResult> results) {
        // Scan results can arrive after the search step has ended. Only state 1 acts on them.
        if (deployState != 1) {
            return;
        }
        // Already on the robot's Wi-Fi, or a matching network from the scan was joined: move to
        // state 2 with hint 29.
        if (RobotStatusUtils.isRobotWifiConnected(activity)) {
            updateDeployState(2, 29);
        } else if (WifiConnector.connectToScanResults(results, wifiManager, robotId)) {
            updateDeployState(2, 29);
        } else if (!finishing) {
            // No match yet: try again one second later through SCAN_COUNTDOWN, unless the page is
            // finishing.
            handler.sendEmptyMessageDelayed(SCAN_COUNTDOWN, 1000L);
        }
    }

    void updateDeployState(int state, int hint) {
        // A repeat call for the current state is ignored, so the step timer and the progress
        // message are not restarted.
        if (deployState == state) {
            return;
        }
        deployState = state;
        stateStartTime = System.currentTimeMillis();
        // Clears queued scan polls and progress steps. One PROGRESS message then follows 60 ms
        // later, with the current progress in arg1 and the hint in arg2.
        handler.removeMessages(SCAN_POLL);
        handler.removeMessages(PROGRESS);
        if (!finishing) {
            handler.sendMessageDelayed(handler.obtainMessage(PROGRESS, progressBar.getProgress(), hint), 60L);
        }
    }


    /**
     * Runs device discovery off the main thread. It holds the page only through a WeakReference,
     * and onPostExecute returns at once if the page has been collected.
     */
    private static class ApConfigTask extends AsyncTask<String, Void, List<DiscoveredDevice>> {
        private final Object lock = new Object();
        private WeakReference<SmarkAndApDeployActivity> activityRef;

        ApConfigTask(SmarkAndApDeployActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<DiscoveredDevice> doInBackground(String... params) {
            SmarkAndApDeployActivity activity = activityRef.get();
            synchronized (lock) {
                // params arrive in the order runApConfigTask passes them: ssid, bssid, password,
                // index. Only the SSID goes through passwordEncrypter.
                String ssid = activity.passwordEncrypter.encrypt(params[0]);
                String bssid = params[1];
                String password = params[2];
                int index = Integer.parseInt(params[3]);
                // The scanner is stored on the activity so that onDestroy can stop it.
                activity.configRunner = new DeviceScannerImpl(ssid, bssid, password, activity);
                return activity.configRunner.getDevices(index);
            }
        }

        @Override
        protected void onPostExecute(List<DiscoveredDevice> devices) {
            SmarkAndApDeployActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (devices == null) {
                Toast.makeText(activity, "config_error", Toast.LENGTH_SHORT).show();
            } else {
                // Only the first device is used, and only if it is not cancelled and is local. Its
                // host address then builds configUrl, the state moves to 2 and the find-devices
                // step is marked done.
                DiscoveredDevice device = devices.get(0);
                if (device != null && !device.isCancelled() && device.isLocal()) {
                    activity.configUrl = "http://" + device.getAddress().getHostAddress() + "/deviceconfig/config";
                    activity.updateDeployState(2, 29);
                    activity.findDevicesText.setSelected(true);
                    activity.findDevicesText.setTextColor(activity.getResources().getColor(R.color.text_titl_color));
                    Logger2.logDebug("SmarkConfigswifi账号密码发送成功:", activity.configUrl);
                }
            }
        }
    }

    /**
     * Turns string resource ids into reason rows. With more than one reason each row is numbered,
     * for example "1" + separator + text. A single reason is shown without a number.
     */
    private class ReasonAdapter extends ViewHolderAdapter<Integer> {
        public ReasonAdapter(Context context, List<Integer> data, int itemLayout) {
            super(context, data, itemLayout);
        }

        @Override
        public void bindView(int position, View item, Integer data) {
            if (getCount() > 1) {
                String msg = String.valueOf(position + 1) + indexSeparator + getString(data);
                setText(item, R.id.reason_txt_item, msg);
            } else {
                setText(item, R.id.reason_txt_item, getString(data));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, so back never reaches the default handling and never
        // closes the page.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        retryCount = 0;
    }

    private boolean isBindFlow = false;
    private boolean isFromSmart = false;


    @Override
    protected void initData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            deployBean = bundle.getParcelable("intent_bean");
            robotId = deployBean.robotJid;
            // Cuts robotJid at its first '/'. For example, "abc/res" becomes "abc", and that is
            // the robotId given to WifiConnector.
            if (robotId.contains("/")) {
                robotId = robotId.substring(0, robotId.indexOf("/"));
            }

            isApMode = bundle.getBoolean("AP_WIFI_CONFIG", false);
            isBindFlow = bundle.getBoolean("intent_bl", false);

            // Keep-alive is requested only outside AP mode. An 8122 event cancels it.
            if (!isApMode) {
                setKeepAlive(true);
            }

            eventHandled = false;
            indexSeparator = getString(R.string.reason_point);

            titleView.setTitle(R.string.title_sw_config3);
            // 退出确认弹框
            cancelDialog = new CustomDialog2(activity)
                    .setMessage(getString(R.string.dialog_title_connect_cancel))
                    .setLeftButtonDismiss(getString(R.string.cancel), null)
                    .setRightButtonDismiss(getString(R.string.ok),
                            new CancelConnectListener(this));
            // 等待框
            waitDialog = new CustomDialog2(activity);
            waitDialog.setCancelable(false);
            // 进度条
            progressWidth = AppUtils2.getScreenWidth(activity) - AppUtils2.dpToPx(activity, 104.0F);
            progressBar.setProgress(0);
            // At 0% the margin is 36dp plus progressWidth*0/100, so only the 36dp offset applies.
            progressParams.leftMargin = AppUtils2.dpToPx(activity, 36.0F) + progressWidth * progressBar.getProgress() / 100;
            progressText.setText(getString(R.string.percent_d, 0));
            progressText.setLayoutParams(progressParams);

            loginInfo = UserInfoStore.getInstance(activity).getLoginInfo();

            // Runs last, after the dialogs and progress views exist, because the flow may show
            // waitDialog at once.
            startConfigFlow();// 开始步骤
        } else {
            finishActivity();
        }

    }

    @Override
    protected void initListeners() {
        overButton.setOnClickListener(new DeployBackClickListener(this));
        // 拉起退出确认弹框
        findViewById(R.id.deploySimple_txt_cancel).setOnClickListener(new ShowDialogClickListener(this));
    }


    // 倒计时
    final void sendCountdownMessage(int remaining) {
        Message msg = Message.obtain();
        msg.what = MSG_COUNTDOWN;
        // The next tick carries remaining minus one and is sent 3 s later. Called with 3, it
        // queues 2. Called with 1, nothing is queued and the countdown ends. Any earlier tick is
        // removed first, so only one is ever pending.
        remaining--;
        msg.arg1 = remaining;
        handler.removeMessages(MSG_COUNTDOWN);
        if (remaining > 0) {
            handler.sendMessageDelayed(msg, 3000);
        }
    }

    @Override
    protected int getLayoutId() {
        // The Wi-Fi receiver is registered here, while the layout id is being supplied, and
        // released in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(wifiReceiver, intentFilter);

        return R.layout.a_deploy_simple_end2;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        int EVENT_REFRESH_GYRO = 8100;

        if (event.getWhat() == EVENT_REFRESH_GYRO) {
            // Unless configuration has already succeeded, the first 8100 event keeps its payload
            // when none is stored yet and starts one status query with hint 15.
            if (deployState != 5 && !eventHandled) {
                if (TextUtils.isEmpty(eventPayload)) {
                    eventPayload = (String) event.getObj();
                }
                eventHandled = true;
                queryDeviceStatus(15);
            }
            String payload = (String) event.getObj();
        } else if (8122 == event.getWhat()) {
            // 8122 cancels the keep-alive requested in initData.
            cancelKeepAlive();
        }
    }

    final void queryDeviceStatus(int hint) {
        DeviceStatusTask task = new DeviceStatusTask(this, hint);
        ExecutorUtils.execute(task);
    }

    @Override
    protected void initViews() {
        progressText = findViewById(R.id.deploySimple_txt_progress);
        progressParams = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
        progressBar = findViewById(R.id.deploySimple_progress);
        state1Layout = findViewById(R.id.deploySimple_ll_state1);
        state2Layout = findViewById(R.id.deploySimple_ll_state2);
        stateImage = findViewById(R.id.deploySimple_img_state);
        stateText = findViewById(R.id.deploySimple_txt_state);
        overButton = findViewById(R.id.deploySimple_btn_over);
        hintLayout = findViewById(R.id.deploySimple_ll_hint);
        reasonList = findViewById(R.id.deploySimple_lv_reason);
        passwordEncrypter = new PasswordEncrypter(this);
        cancelText = findViewById(R.id.deploySimple_txt_cancel);
        compatibleButton = findViewById(R.id.deploySimple_compatible_btn);
        progressLayout = findViewById(R.id.config_devices_progress);
        findDevicesText = findViewById(R.id.find_devices);
        registerDeviceText = findViewById(R.id.register_device);
        initDeviceText = findViewById(R.id.init_device);
        TextView textView = findViewById(R.id.online_service_text);
        Paint paint = textView.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下划线
    }

    private Button compatibleButton;/* 失败的时候，显示的兼容性连接按钮*/
    Handler handler = new Handler(new DeployHandlerCallback(this));
    int configDelay = 1000;
    /**
     * Payload of the first 8100 event. It stays empty until that event arrives.
     */
    String eventPayload = "";


    /**
     * 注册设备
     */
    void registerDevice(String deviceId, String nick_name) {
        // Null or empty arguments become empty strings, so neither the bundle nor DeviceInfo holds
        // null.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        if (TextUtils.isEmpty(nick_name)) {
            nick_name = "";
        }
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        // device_sn is the id after RobotStatusUtils has removed its model prefix.
        bundle.putString("device_sn", RobotStatusUtils.stripModelPrefix(deviceId));
        bundle.putString("device_nick_name", nick_name);
        // Kept so that showConnectSuccess can forward it in the bind flow.
        deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceNickname(nick_name);
        deviceInfo.setDeviceId(deviceId);

        EventBus.getDefault().post(new EventBusBean(10004, bundle));
    }

    private DeviceInfo deviceInfo;


    /**
     * 连接设备时，把进程绑定到当前网络
     */
    final void bindProcessToNetwork() {
        // Only acts while connecting to the robot (state 2). The binding itself runs in
        // BindNetworkTask on the executor.
        if (deployState != 2) {
            return;
        }
        Network robotNetwork = NetworkUtils2.getActiveNetwork(activity);
        ExecutorUtils.execute(new BindNetworkTask(this, robotNetwork));
    }

    private void startConfigFlow() {
        if (isApMode) {
            Logger2.logDebug("开始Ap热点模式配置", "yes");
            progressLayout.setVisibility(View.GONE);
            wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ensureWifiEnabled();// 确保 wifi已打开
        } else {
            progressLayout.setVisibility(View.VISIBLE); //显示进程条
            startApConfig();
        }
    }

    private void ensureWifiEnabled() {
        if (!wifiManager.isWifiEnabled()) {
            WifiConnector.showWifiDialog(this, waitDialog, requestWifiEnable);
        } else {
            checkWifiAndScan();
        }
    }

    private void checkWifiAndScan() {
        List<ScanResult> scanResults = wifiManager.getScanResults();
        // On API 23 and above, when there are no results and location is off, the location dialog
        // is shown. Its result returns under requestScan, and a scan is started meanwhile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (scanResults == null || scanResults.isEmpty()) && !WifiUtils.isLocationEnabled(activity)) {
            WifiConnector.showLocationDialog(this, waitDialog, requestScan);
            wifiManager.startScan();
        } else {
            startWifiScanConfig();
        }
    }

    /**
     * 寻找机器人设备
     */
    private void startWifiScanConfig() {
        // The search starts only from state 0, so the several routes that reach this method start
        // it only once.
        if (deployState != 0) {
            return;
        }
        deployState = 1;
        stateStartTime = System.currentTimeMillis();
        handler.removeMessages(SCAN_POLL);
        if (!finishing) {
            // Polling starts 100 ms later, and the scan results already available are checked
            // straight away.
            handler.sendEmptyMessageDelayed(SCAN_POLL, 100L);
        }
        handleScanResults(wifiManager.getScanResults());
    }


    private void startApConfig() {
        if (deployState != 0) {
            return;
        }
        deployState = 1;
        stateStartTime = System.currentTimeMillis();
        handler.removeMessages(SCAN_POLL);
        if (!finishing) {
            handler.sendEmptyMessageDelayed(SCAN_POLL, 100L);
        }
        runApConfigTask();
    }

    private void runApConfigTask() {
        ApConfigTask apConfigTask = new ApConfigTask(this);
        // The index is passed as the string "1" and parsed back to an int in doInBackground.
        apConfigTask.execute(deployBean.ssid, deployBean.bssid, deployBean.pas, "1");
    }

    /**
     * 连回自己的wifi
     */
    final void reconnectOwnWifi() {
        Logger2.logDebug("第三步", "连回自己的wifi");
        WifiConnector.connectDeployedNetwork(deployBean, wifiManager);
        // State 4 is set right after asking WifiConnector to rejoin the network described by
        // deployBean.
        deployState = 4;
    }

    /**
     * 配网成功
     */
    final void showConnectSuccess() {
        // 单独绑定流程
        if (isBindFlow) {
            // Bind flow: the result and deviceInfo go out in an 80002 event, and no success view
            // is shown.
            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_bl", true);
            bundle.putBoolean("intent_bean2", isApMode);
            bundle.putParcelable("intent_bean", deviceInfo);
            EventBus.getDefault().post(new EventBean(80002, bundle));
            return;
        }

        progressLayout.setVisibility(View.GONE);
        cancelText.setVisibility(View.GONE);
        // A visible end button means a result is already on screen, so a second result is ignored.
        if (overButton.getVisibility() == View.VISIBLE) {
            return;
        }

        resetProgressViews();
        deployState = 5;
        stateImage.setImageResource(R.drawable.img_deploy_conn_ok);
        stateText.setText(R.string.swConfig_hint7);
    }

    /**
     * 配网失败
     */
    final void showConnectError() {
        if (isBindFlow) {
            // A bind-flow failure posts 80002 with intent_bl false and closes this page.
            Bundle bundle = new Bundle();
            bundle.putBoolean("intent_bl", false);
            bundle.putBoolean("intent_bean2", isApMode);
            EventBus.getDefault().post(new EventBean(80002, bundle));
            finish();
            return;
        }
        progressLayout.setVisibility(View.GONE); // 进程条
        cancelText.setVisibility(View.GONE);
        if (overButton.getVisibility() == View.VISIBLE) {
            return;
        }
        resetProgressViews();

        // A failure while finding or connecting (state 1 or 2) lists one reason in AP mode. A
        // failure at any later step lists four.
        if (deployState == 2 || deployState == 1) {
            // 寻找和连接失败后，
            if (isApMode) {
                List<Integer> list = Collections.singletonList(R.string.deploy_connect_reason5);
                reasonList.setAdapter(new ReasonAdapter(activity, list, R.layout.item_deploy_end_reason));
            } else {
                List<Integer> list = Arrays.asList(R.string.deploy_connect_reason1, R.string.deploy_connect_reason3, R.string.deploy_connect_reason4);
                reasonList.setAdapter(new ReasonAdapter(activity, list, R.layout.item_deploy_end_reason));
            }
        } else {
            if (isApMode) {
                List<Integer> list = Arrays.asList(R.string.deploy_connect_reason1,
                        R.string.deploy_connect_reason2, R.string.deploy_connect_reason3,
                        R.string.deploy_connect_reason4);
                reasonList.setAdapter(new ReasonAdapter(activity, list, R.layout.item_deploy_end_reason));
            } else {
                List<Integer> list = Arrays.asList(R.string.deploy_connect_reason1, R.string.deploy_connect_reason3,
                        R.string.deploy_connect_reason4);
                reasonList.setAdapter(new ReasonAdapter(activity, list, R.layout.item_deploy_end_reason));
            }
        }
        // -1 records the failure. The end button then gets the failure text, background and black
        // text.
        deployState = -1;
        stateImage.setImageResource(R.drawable.img_deploy_conn_error);
        stateText.setText(R.string.swConfig_hint8);
        hintLayout.setVisibility(View.VISIBLE);
        overButton.setText(R.string.swConfig_hint9);
        overButton.setBackgroundResource(R.drawable.def_btn_bg_select_edit2);
        overButton.setTextColor(getResources().getColor(R.color.black));
        // The compatible-connection button is shown only outside AP mode. Its listener opens
        // DeploySimpleConnActivity with deployBean.
        if (!isApMode) {
            compatibleButton.setVisibility(View.VISIBLE);
        }
        compatibleButton.setOnClickListener(new DeployConnClickListener(this));
    }

    private void resetProgressViews() {
        // Drops every queued handler message, which stops polling, progress and countdown ticks
        // before the result view appears.
        handler.removeCallbacksAndMessages(null);
        state1Layout.setVisibility(View.GONE);
        state2Layout.setVisibility(View.VISIBLE);
        overButton.setVisibility(View.VISIBLE);// 连接完成
        // Closes the cancel confirmation if it is still open, unless the page is already
        // finishing.
        if (!cancelDialog.isShowing() || finishing) {
            return;
        }
        cancelDialog.dismiss();
    }

}
