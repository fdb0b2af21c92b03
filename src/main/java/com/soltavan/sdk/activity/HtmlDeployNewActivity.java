/*
 * Runs a robot's Wi-Fi setup inside a WebView page whose URL comes from the stored login result.
 * The page loads only once the IoT client is connected, either at once or after the
 * initialization-success event arrives. The page drives the flow through JsBridge methods exposed
 * as "android", and the activity answers through javascript: URLs such as setWifiName or
 * connect_status. buildDeployBundle packs the network details and the robot id into the launch
 * extras, which then go to the next setup screen or to the ApDeployWatcher.
 */
package com.soltavan.sdk.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.yanzhenjie.permission.AndPermission;
import com.soltavan.sdk.DeviceInfo;
import com.soltavan.sdk.InitYgSDk;
import com.soltavan.sdk.UserInfo;
import com.soltavan.sdk.YgSdkStatus;
import com.soltavan.sdk.constants.WifiType;
import com.soltavan.sdk.manager.IotConnectionManager;
import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.EventBean;
import com.soltavan.sdk.mode.LoginResultInfo;
import com.soltavan.sdk.mode.PlaceBean;
import com.soltavan.sdk.mode.SmarkDeployBean;
import com.soltavan.sdk.utils.ActivityNavigator;
import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.utils.RobotStatusUtils;
import com.soltavan.sdk.utils.UserInfoStore;
import com.soltavan.sdk.view.ApDeployWatcher;
import com.soltavan.sdk.view.CustomDialog2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HtmlDeployNewActivity extends BaseActivity {
    private String nameBuffer = "";
    private String wifiPassword = "";
     private com.soltavan.sdk.view.ApDeployWatcher connectView;
    View whiteView;
    private boolean showWebView = true;
    /**
     * Set from the 80002 event. While it is true, back opens the robot control page instead of
     * walking web history.
     */
    private boolean isCompatibleMode = false;
    private boolean hasLoaded = false;
    /**
     * Empty until loadConfigUrl copies the configuration page URL from the stored login result.
     */
    String configUrl = "";
    /**
     * Holds the last page title whose text does not contain 404.
     */
    String pageTitle = "";
    private View errorView;
    private ProgressBar progressBar;
    private WebView webView;
    private String tempText;
    private DeviceInfo deviceInfo;
    /**
     * Holds the launch extras. buildDeployBundle adds its keys to this same Bundle and returns it,
     * so later screens get the original extras plus the deploy data.
     */
    private Bundle bndl;
    private PlaceBean placeBean;
    /**
     * These request codes tell onActivityResult which settings screen returned: changing Wi-Fi,
     * location settings, or connecting to Wi-Fi.
     */
    private final int requestCodeCHangeWifi = 100;
    private final int requestCodeLocation = 101;
    private final int requestCodeConnectWifi = 102;
    UserInfo userInfo;
    private String qrCodeData;
    /**
     * ssid, bssid and wifiType are copied into the deploy bean by buildDeployBundle. A wifiType of
     * NONE saves an empty password for the ssid.
     */
    String ssid;
    String robotJid;
    String bssid;
    WifiType wifiType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_html_deploy;
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.deploy_web_view);
        whiteView = findViewById(R.id.white_view);
        errorView = findViewById(R.id.error_view);
        progressBar = findViewById(R.id.mall_webview_prb);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean isFinishBroadcastEnabled() {
        return true;
    }

    @Override
    protected void initData() {
        bndl = getIntent().getExtras();
        // Without extras there is nothing to set up, so the screen closes.
        if (getIntent() == null || bndl == null) {
            //启动上一个界面传递的参数为空，则执行消息直接关闭本界面。
            finishActivity();
            return;
        }
        qrCodeData = bndl.getString("intent_qr_code_data");
        // Defaults to an empty string. parseQrCode overwrites it when the brand check below runs.
        robotJid = bndl.getString("intent_str", "");
        userInfo = bndl.getParcelable("intent_user_info");
        // Only for the PROSCENIC brand must the QR data resolve to a known device. If it does not,
        // an error dialog is shown and setup stops here with connectView still null, so the
        // lifecycle methods skip it.
        if (RobotStatusUtils.getBrandType() == RobotStatusUtils.PROSCENIC_TYPE && !parseQrCode(qrCodeData)) {
            com.soltavan.sdk.view.CustomDialog2 dialog = new com.soltavan.sdk.view.CustomDialog2(activity).setMessageRes(R.string.barcodeScan_error)
                    .setOnlyRightButton(new HtmlFinishClickListener(this));
            dialog.show();
            return;
        }

        connectView = new ApDeployWatcher(this);

        //先初始化ygsdk
        if (!IotConnectionManager.isMqttConnected()) {
            // When MQTT is not connected, the client is initialized and the page waits for the
            // 8124 event with InitializeSuccess. Otherwise the page loads at once.
            InitYgSDk.initIotClient(activity, userInfo.getUserAccount(), userInfo.getUserRegionCode());
        } else {
            loadConfigUrl();
        }
    }

    private void loadConfigUrl() {
        LoginResultInfo info = UserInfoStore.getInstance(activity).getLoginResult();
        // If no login result is stored, the page is never loaded and the WebView stays empty.
        if (info != null) {
            configUrl = info.getConfiguration_Page_URL();
            initWebView();
        }
    }

    /**
     * 请求定位权限
     */
    final void requestLocationPermission() {
        // Called after returning from Wi-Fi settings, or from location settings with GPS on.
        // HtmlPermissionListener receives the outcome.
        AndPermission.with(this).permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(new HtmlPermissionListener(this)).start();
    }

    /**
     * 打开定位设置
     */
    final void openLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, requestCodeLocation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Every back press hides the white overlay first, whichever branch runs next.
            whiteView.setVisibility(View.GONE);
            // In compatible mode, back jumps to robot control. Otherwise it walks back through web
            // history, and the default back handling runs only once the history is at its start.
            if (isCompatibleMode) {
                goRobotCtrlPage();
                return true;
            } else if (webView.canGoBack()) {
                Logger2.logDebug("可以返回", "----");
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (connectView != null) {
            connectView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (connectView != null) {
            connectView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // connectView is set only after the launch checks pass, so WebView teardown and the
        // polling cancel happen only for a screen that got that far.
        if (connectView != null) {
            webView.removeAllViews();
            webView.destroy();
            connectView.cancelPolling();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored. The route depends only on which settings screen returned.
        if (requestCode == requestCodeCHangeWifi) {
            requestLocationPermission();
        } else if (requestCode == requestCodeLocation) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // After location settings, GPS on leads to the permission request, while GPS still off
            // shows the GPS dialog again.
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestLocationPermission();
            } else {
                showGpsDialog();
            }
        } else if (requestCode == requestCodeConnectWifi) {
            connectView.start(buildDeployBundle());
        }
    }

    final void showGpsDialog() {
        // Asks the user to turn GPS on. The right button's action is in HtmlActionClickListener.
        com.soltavan.sdk.view.CustomDialog2 dialog = new com.soltavan.sdk.view.CustomDialog2(activity).setLeftButtonDismiss(getResources().getString(R.string.cancel),
                new HtmlNoOpClickListener(this)).setRightButtonDismiss(getResources().getString(R.string.dialog_open),
                new HtmlActionClickListener(this)).setMessageRes(R.string.hint_open_gps);

        dialog.show();
    }

    /**
     * 事件分发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // Event 80002 updates compatible mode and reports it to the page. Event 8124 carries the
        // SDK connect status and starts the page load on InitializeSuccess.
        if (80002 == event.getWhat()) {
            Bundle bundle = event.getBundle();
            if (bundle != null) {
                // This check uses the previous mode, before the next line overwrites it. Going
                // from false to any value shows the white overlay, while an event arriving in
                // compatible mode leaves the overlay as it is.
                if (!isCompatibleMode) {
                    whiteView.setVisibility(View.VISIBLE);
                }
                isCompatibleMode = bundle.getBoolean("intent_bl", false);
                // intent_bean2 picks which page function gets the mode: compatible_status when
                // true, connect_status when false. Each receives 1 for compatible mode and 0
                // otherwise.
                boolean isNextSetNetwork = bundle.getBoolean("intent_bean2", false);
                deviceInfo = bundle.getParcelable("intent_bean");
                if (isNextSetNetwork) {
                    setCompatibleStatus(isCompatibleMode ? 1 : 0);
                } else {
                    setConnectStatus(isCompatibleMode ? 1 : 0);
                }
            }
        } else if (8124 == event.getWhat()) {
            // The event object is cast directly, so every 8124 event must carry a ConnectStatus.
            if (YgSdkStatus.ConnectStatus.InitializeSuccess == (YgSdkStatus.ConnectStatus) event.getObj()) {
                loadConfigUrl();
            }
        }
    }


    private void goRobotCtrlPage() {
        Intent intent = new Intent(HtmlDeployNewActivity.this, RobotCtrlActivity.class);
        Bundle bundle = new Bundle();
        // Passes the user and the device from the last 80002 event. This screen then finishes, so
        // back does not return to it.
        bundle.putParcelable("intent_user_info", userInfo);
        bundle.putParcelable("intent_device_info", deviceInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * 加载errorView
     */
    final void showErrorView() {
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void initWebView() {
        try {
            WebSettings settings = webView.getSettings();
            // JavaScript must stay on for both the JsBridge calls and the javascript: URLs the
            // setter methods below use.
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            // With the cache off, every load fetches the page from the server.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setBuiltInZoomControls(true);
            settings.setSupportZoom(true);
            webView.addJavascriptInterface(new JsBridge(), "android");
            webView.setWebViewClient(new HtmlWebViewClient(this));
            webView.setWebChromeClient(new ProgressChromeClient(progressBar));
            webView.loadUrl(configUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestPageTitle() {
        // evaluateJavascript needs API 19, so on older versions no title is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Logger2.logDebug("获取到的标题:", "开始获取");
            // Reads the inner HTML of the page element with id mainTitle and hands the result to
            // HtmlTitleCallback.
            webView.evaluateJavascript("document.getElementById(\"mainTitle\").innerHTML", new HtmlTitleCallback(this));
        }
    }

    class JsBridge {
        final HtmlDeployNewActivity activity = HtmlDeployNewActivity.this;
        private JsBridge() {
        }

        @JavascriptInterface
        public void back_home_page() {
            Logger2.logDebug("点击返回界面", "---");
            // UI work from the bridge thread has to be posted with runOnUiThread.
            runOnUiThread(new HtmlFinishRunnable(this));
        }

        @JavascriptInterface
        public void onQuickConfigBtnClicked() {
            // Both setup buttons open their screen with the same deploy bundle, which includes the
            // latest password received through getWifiPassword.
            ActivityNavigator.startWithBundle(activity, SmarkAndApDeployActivity.class, buildDeployBundle());
        }

        /**
         * 单热点配网
         */
        @JavascriptInterface
        public void onCompatibleBtnFunction() {
            ActivityNavigator.startWithBundle(activity, DeploySimpleConnActivity.class, buildDeployBundle());
        }

        @JavascriptInterface
        public void onConnectTrue() {
            Logger2.logDebug("look------", "配置完成关闭页面--------");

            // When no device is known from an 80002 event, the finish broadcast is sent instead of
            // opening robot control.
            if (deviceInfo == null) {
                Intent intent = new Intent("com_soltavan_sdk_activity_finish");
                sendBroadcast(intent);
            } else {
                goRobotCtrlPage();
            }
        }

        @JavascriptInterface
        public void isCompatiblingPage() {
            Logger2.logDebug("look------", "热点配置模式页面--------");
            // Starts the watcher for hotspot setup. connectView is set only if the launch checks
            // passed.
            connectView.start(buildDeployBundle());
        }

        /*****
         * get获取到网页上输入的新密码
         */
        @JavascriptInterface
        public void getWifiPassword(String newPassword) {
            // An empty or null value keeps the password stored before.
            if (!TextUtils.isEmpty(newPassword)) {
                wifiPassword = newPassword;
                Logger2.logDebug("get密码：", "****");
            } else {
                Logger2.logDebug("get密码：null", "----");
            }
        }

        @JavascriptInterface
        public void onChangeWifiBtnClicked() {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // Both buttons open Wi-Fi settings but with different request codes. This one leads to
            // the location permission path, while go_connectWifiBtnClicked leads to starting the
            // watcher.
            startActivityForResult(intent, requestCodeCHangeWifi);
        }

        @JavascriptInterface
        public void go_connectWifiBtnClicked() {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(intent, requestCodeConnectWifi);
        }
    }

    public class ProgressChromeClient extends WebChromeClient {
        private ProgressBar progressBar;

        public ProgressChromeClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }


        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides at 100 percent and shows again for any lower value, as when a new page
            // starts loading.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger2.logDebug("获取到的标题栏URL", view.getUrl() + "\n" + view.getTitle() + "\n" + view.getOriginalUrl());
            // Titles containing 404 are ignored, so pageTitle keeps the last good title.
            if (!title.contains("404")) {
                pageTitle = title;
            }
        }

        @Override
        public void onRequestFocus(WebView view) {
            super.onRequestFocus(view);
        }
    }


    /*****
     * 1.wifi名称
     */
    public void setWifiName2(String wifiName) {
        // Calls the page's setWifiName with the name as a quoted string literal, so quotes or
        // backslashes in the name cannot end the argument early.
        webView.loadUrl("javascript:setWifiName" + "(" + toJsString(wifiName) + ")");
    }

    /*****
     * 2.wifi密码
     */
    private void setWifiPassword2(String wifiPassword) {
        webView.loadUrl("javascript:setWifiPassword" + "(" + toJsString(wifiPassword) + ")");
    }

    private static String toJsString(String value) {
        // Quotes and escapes the value as a JSON string literal, then writes each % as the
        // JavaScript escape for that character, so no raw percent sign appears in the javascript:
        // URL. The page still receives the original text: a password 50%x arrives as 50%x.
        return JSONObject.quote(value).replace("%", "\\u0025");
    }


    /*****
     * 3.wifi名称、密码是否中文模式
     */
    private void setCnShow(int cnShow) {
        webView.loadUrl("javascript:is_cn_show(" + cnShow + ")");
        Logger2.logWarn("look---", "is_cn_show:" + "javascript:is_cn_show(" + cnShow + ")");
    }


    /*****
     * 4.设置是否连接机器标志
     */
    private void setConnectStatus(int connectStatus) {
        // The 0 or 1 is inserted as a plain number, so compatible mode runs connect_status(1).
        webView.loadUrl("javascript:connect_status(" + connectStatus + ")");
        Logger2.logWarn("look---", "connect_status:" + "javascript:connect_status(" + connectStatus + ")");
    }

    /*****
     * 设置兼容模式的状态值
     */
    void setCompatibleStatus(int compatibleStatus) {
        webView.loadUrl("javascript:compatible_status(" + compatibleStatus + ")");
        Logger2.logDebug("compatible_status：", compatibleStatus + "");

    }

    /*****
     * 5.设置语言
     */
    void setLanguage(String language) {
        webView.loadUrl("javascript:getLanguage(" + toJsString(language) + ")");
    }

    /*****
     *6.设置机器人名称
     */
    void setModelName2(String modelName) {
        Logger2.logDebug("机器人类型：", modelName + "");
        webView.loadUrl("javascript:setModelName(" + toJsString(modelName) + ")");
    }

    private boolean parseQrCode(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        //二维码数据进行解码
        try {
            //说明解码成功，使用json方式解析
            JSONObject jsonObject = new JSONObject(new String(Base64.decode(data.getBytes(), Base64.DEFAULT)));
            robotJid = jsonObject.getString("id");
        } catch (Exception e) {
            //解析失败，按照字符串解析
            robotJid = data.replaceAll("^-*([^-].*)$", "$1");
        }
        Logger2.logDebug("检测结果：", robotJid);
        return RobotStatusUtils.isKnownDevice(robotJid);
    }

    private Bundle buildDeployBundle() {
        String wifiPassword = this.wifiPassword;
        SmarkDeployBean bean = new SmarkDeployBean();
        bean.deployType = 1;
        bean.robotJid = robotJid;
        bean.userJid = PhoneRegionUtils.buildLoginKey(activity);
        bean.wifiType = wifiType;
        bean.ssid = ssid;
        bean.pas = wifiPassword;
        bean.bssid = bssid;
        // Each call rewrites the same three keys in the shared extras, so the newest bean and
        // flags win.
        bndl.putBoolean("intent_bl", true);
        bndl.putBoolean("AP_WIFI_CONFIG", false);
        bndl.putParcelable("intent_bean", bean);
        // Stores the password for this ssid, or an empty one when wifiType is NONE, before the
        // bundle is handed on.
        RobotStatusUtils.saveWifiPassword(activity, ssid, wifiType == WifiType.NONE ? "" : wifiPassword);
        return bndl;
    }
}
