/*
 * Runs a manual, step-by-step pairing of a robot over the phone's Wi-Fi. When the phone is joined
 * to the device's own access point (an SSID containing a fixed prefix), it sends the chosen
 * network name and password over UDP. It then waits for the device to answer with its serial,
 * moves the phone back to that network, polls until connectivity returns, and hands over to the
 * presenter, which checks that the device is online and binds it. Progress arrives both as
 * EventBus messages and as ConnectView callbacks from the presenter. apName/apPwd, sn, udpClient
 * and handler carry state between those steps. setupView registers the broadcast receiver and the
 * bus, and onDestroy releases them along with UDP and polling.
 */
package com.norvato.robot.activity.robot.binding;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PathUtils;
import com.norvato.ProscenicApplication;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.activity.SplashActivity_;
import com.norvato.robot.binding.socket.udp.MyUdpClient;
import com.norvato.robot.presenter.ConnectPresenter;
import com.norvato.robot.roadcast.NetWorkBindChangReceiver;
import com.norvato.robot.util.CacheUtil;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.util.WifiAdmin;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.circleprogress.CircleProgressView;
import com.norvato.robot.view.uiview.ConnectView;
import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.SelectDialog;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.user.api.ILogoutCallback;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @BelongsPackage: com.norvato.robot.activity.robot.binding
 * @Description : Lds手动模式 连接界面
 */
public class ManualBindConnectActivity extends MvpActivity<ConnectPresenter> implements ConnectView {


    /**
     * Four progress rows (connect device, send data, connect network, bind), each with an icon, a
     * caption and a container; later rows are made visible as the flow reaches them, and all four
     * are shown again on failure.
     */
    @ViewById(R.id.mTitleBar)
    Titlebar mTitleBar;

    @ViewById(R.id.iv_connect_device)
    ImageView ivConnectDevice;

    @ViewById(R.id.tv_connect_device)
    TextView tvConnectDevice;

    @ViewById(R.id.ll_connect_device)
    LinearLayout llConnectDevice;

    @ViewById(R.id.iv_send_data_device)
    ImageView iv_send_data_device;

    @ViewById(R.id.tv_send_data_device)
    TextView tv_send_data_device;

    @ViewById(R.id.ll_send_data_device)
    LinearLayout ll_send_data_device;

    @ViewById(R.id.iv_connect_network_device)
    ImageView iv_connect_network_device;

    @ViewById(R.id.tv_connect_network_device)
    TextView tv_connect_network_device;

    @ViewById(R.id.ll_connect_network_device)
    LinearLayout ll_connect_network_device;

    @ViewById(R.id.iv_Binding_device)
    ImageView iv_Binding_device;

    @ViewById(R.id.tv_binding_device)
    TextView tv_binding_device;

    @ViewById(R.id.ll_binding_device)
    LinearLayout ll_binding_device;

    /**
     * Driven by onProgress with a 1000 ms animation and jumped to 100 on bind success; hidden when
     * binding fails.
     */
    @ViewById(R.id.circleView)
    CircleProgressView circleView;

    /**
     * Shown only on a bind failure whose code is not 102.
     */
    @ViewById
    FrameLayout fl_connect_error;

    @ViewById
    TextView tv_network_error;


    /**
     * Target network name and password: sent to the device over UDP, used to rejoin the phone to
     * that network, and saved on success. The next four fields are passed unchanged to bindRobot
     * and to the screens opened from here.
     */
    String apName;
    String apPwd;
    String jump;
    String bindModel;
    String device_name;
    String ssid;
    String code;

    /**
     * Set in udpConnect so repeated 1035 events cannot create a second UDP client; nothing in this
     * class resets it.
     */
    private boolean isSendUdp = false;
    private boolean isNetworkStrengths = false;
    private NetWorkBindChangReceiver receiver;
    private MyUdpClient udpClient;
    /**
     * Serial returned by the device in event 1036; later used as the SharedPreferences key, a
     * screen extra and a log field.
     */
    private String sn;


    private CustomDialog bindFailDialog;

    WifiManager wifiManager;
    ConnectivityManager connectivityManager;


    private String username;
    /**
     * Created on the activity's main thread, so bindRun and its reposts run there.
     */
    private Handler handler = new Handler();

    /**
     * Main-thread dispatcher for bus messages; only the four tags below act, any other tag is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {

        switch (message.getTag()) {

            // 检查当前机器的wifi
            case 1035: {

                //检查当前机器连接的wifi是否为当前的LDS机器的wifi

                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                Constant.ldsBindLogger.debug("current robot wifiInfo : {}", wifiInfo);
                Constant.ldsBindLogger.debug("current robot apName : {}", apName);
                // The SSID check matches the prefix anywhere in the name, and because of isSendUdp
                // only the first matching event starts UDP.
                if (wifiInfo != null && wifiInfo.getSSID() != null) {

                    int index = wifiInfo.getSSID().indexOf("Proscenic");
                    if (index >= 0 && !isSendUdp) {
                        udpConnect();
                    }
                }
            }
            break;

            // 网络强度
            case 1059: {
                // -1 shows the first error text; 0 to 59 shows the second; 60 and above shows
                // nothing. For example 45 falls into the second branch.
                int netWorkStrength = (int) message.getModle();
                if (netWorkStrength == -1) {
                    showNetWorkError(getResources().getString(R.string.pc_lds_network_error1));
                } else if (netWorkStrength > -1 && netWorkStrength < 60) {
                    tv_network_error.setVisibility(View.VISIBLE);
                    showNetWorkError(getResources().getString(R.string.pc_lds_network_error2));
                }
            }

            break;

            // 上传 UDP 日志
            case 1066: {
                // The UDP log is written to a cache file first and uploaded only if that write
                // reported success.
                String fileLog = (String) message.getModle();
                String Path = CacheUtil.getMapPath(this, "bindLog");
                boolean isSuccess = FileIOUtils.writeFileFromString(Path, fileLog);

                Constant.ldsBindLogger.debug("step2 上传  UDP Log = {}", fileLog);

                if (isSuccess) {

                    ProscenicApplication.startBindLogUploadTask(FileUtils.getFileByPath(Path)
                    );

                }

                break;

            }

            // 设备已收到配网数据，返回 sn
            case 1036: {

                // The device has answered, so UDP is stopped before the phone leaves its access
                // point, and the rows advance from send-data to connect-network.
                sn = (String) message.getModle();
                presenter.setSn(sn);
                if (udpClient != null) {
                    udpClient.shutdownUDP();
                }

                setBindImgView(iv_send_data_device, R.mipmap.lds_success, false);
                setBindTextView(tv_send_data_device, getResources().getString(R.string.connect_tips_4));

                ll_connect_network_device.setVisibility(View.VISIBLE);
                setBindImgView(iv_connect_network_device, 0, true);

                setBindTextView(tv_connect_network_device, getResources().getString(R.string.connect_tips_5));

                WifiAdmin wifiAdmin = WifiAdmin.getInstance(this);

                Constant.ldsBindLogger.debug("step3 >>>>  start  cut wifi ing >>>>");
                // Disconnecting first makes the phone leave the device's access point before it is
                // told to join the target network.
                wifiAdmin.disconnectCurrentNetwork();

                Constant.ldsBindLogger.debug("step3 >>>> connect wifi apName={}", apName);
                wifiAdmin.addNetWork(apName, apPwd, 1);

                // A zero delay starts bindRun on the next main-loop pass; it keeps reposting
                // itself until the network is up.
                handler.postDelayed(bindRun, 0);


                break;
            }


        }
    }

    /**
     * Shows the message, then fades it from fully opaque to transparent over 8000 ms and hides it
     * when the fade ends.
     */
    private void showNetWorkError(String networkError) {
        tv_network_error.setVisibility(View.VISIBLE);
        tv_network_error.setText(networkError);

        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(8000);
        tv_network_error.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                tv_network_error.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * The receiver and bus are registered before the first SSID check so later Wi-Fi changes can
     * still deliver event 1035. The presenter receives token and username before any bind call. If
     * the phone is already on the device's access point, UDP starts right away.
     */
    @AfterViews
    void setupView() {

        Constant.ldsBindLogger.debug("=======================================进入lds绑定界面=======================================");

        circleView.setValue(0);
        netWork();
        EventBusUtils.register(this);

        setStatusBar();

        setBindImgView(ivConnectDevice, 0, true);
        setBindTextView(tvConnectDevice, getResources().getString(R.string.connect_tips_1));

        Constant.ldsBindLogger.debug("step1  开始>>>>手机连接设备中>>>>");

        username = sharedPreferences.username().get();

        presenter.setToken(sharedPreferences.token().get());

        presenter.setUsername(username);

        mTitleBar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                exit();

            }
        });

        Constant.ldsBindLogger.debug("step1 wifi apName  = {} ", apName);
        Constant.ldsBindLogger.debug("step1 wifi apPwd empty  =  {} ", TextUtils.isEmpty(apPwd));

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Constant.ldsBindLogger.debug("step1 >>>> ：wifiInfo = {}", wifiInfo);
        if (wifiInfo != null && wifiInfo.getSSID() != null) {

            int index = wifiInfo.getSSID().indexOf("Proscenic");
            if (index >= 0) {
                udpConnect();
            }
        }


    }

    /**
     * Two-button dialog: the first button just closes it. Leaving stops presenter subscriptions
     * and result polling, moves the phone off the device's access point, stops UDP and finishes.
     */
    private void exit() {
        SelectDialog.show(ManualBindConnectActivity.this,
                getResources().getString(R.string.tip),
                getResources().getString(R.string.pc_linking_waiting) + "\n" + getResources().getString(R.string.pc_bind_out),
                getResources().getString(R.string.pc_loading), (dialog, which) -> dialog.dismiss(),
                getResources().getString(R.string.pc_sign_out), (dialog, which) -> {
                    presenter.onUnsubscribe();
                    presenter.endBindingResult();
                    wifiConnect();
                    if (udpClient != null) {
                        udpClient.shutdownUDP();
                    }
                    finish();
                }).setCanCancel(true);
    }

    private void wifiConnect() {

        // Acts only while the current SSID starts with the prefix, so it does nothing once the
        // phone is on another network. Unlike the 1035 check, the prefix must be at the start.
        String ssid = WiFiUtil.getCurrentSSID(this);
        if (!TextUtils.isEmpty(ssid) && ssid.startsWith("Proscenic")) {
            WifiAdmin wifiAdmim = WifiAdmin.getInstance(this);
            wifiAdmim.disconnectCurrentNetwork();
            wifiAdmim.addNetWork(apName, apPwd, 1);
        }
    }


    /**
     * Marks step one done and step two loading. It then builds the UDP client with the network
     * credentials, the device's address, the username and a forward URL.
     */
    private void udpConnect() {
        setBindImgView(ivConnectDevice, R.mipmap.lds_success, false);
        setBindTextView(tvConnectDevice, getResources().getString(R.string.connect_tips_2));
        ll_send_data_device.setVisibility(View.VISIBLE);
        setBindImgView(iv_send_data_device, 0, true);
        setBindTextView(tv_send_data_device, getResources().getString(R.string.connect_tips_3));


        // On the device's access point, the DHCP server address is the device itself; it is
        // converted to dotted form below.
        DhcpInfo dHCPInfos = wifiManager.getDhcpInfo();
        Constant.ldsBindLogger.debug("step2 >>>>  dhcpInfo = {}", dHCPInfos);

        // Set before the client is built so any 1035 event that follows skips udpConnect.
        isSendUdp = true;

        String server = sharedPreferences.countryServer().get();
        String forward;


        // The forward URL comes from the saved country server: "eu" and "us" have their own, and
        // "cn" or any other value falls to the default.
        switch (server) {
            case "eu":
                forward = "https://203.0.113.12:443/";
                break;
            case "us":
                forward = "https://203.0.113.11:443/";
                break;
            case "cn":
            default:
                forward = "https://203.0.113.10:443/";
                break;
        }

        // Constructing the client is the only call made on it here.
        udpClient = new MyUdpClient(apName, apPwd, intToIp(dHCPInfos.serverAddress), username, forward);
    }


    /**
     * Listens for connectivity, Wi-Fi network-state and Wi-Fi on/off broadcasts; the receiver is
     * unregistered in onDestroy.
     */
    private void netWork() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//网络状态改变的广播
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//网络连接状态改变
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//wifi状态改变
        receiver = new NetWorkBindChangReceiver();
        registerReceiver(receiver, filter);
    }

    private String intToIp(int paramInt) {
        return (paramInt & 0xFF) + "." + ((paramInt >> 8) & 0xFF) + "." + ((paramInt >> 16) & 0xFF) + "."
                + ((paramInt >> 24) & 0xFF);
    }

    @Override
    protected ConnectPresenter createPresenter() {
        return new ConnectPresenter(this, this);
    }


    /**
     * Releases everything setupView and the flow started: receiver, bus, presenter result polling,
     * UDP, and any pending bindRun.
     */
    @Override
    protected void onDestroy() {
        Constant.ldsBindLogger.debug("=======================================退出lds绑定界面=======================================");
        super.onDestroy();
        unregisterReceiver(receiver);
        EventBusUtils.unregister(this);

        presenter.endBindingResult();


        if (udpClient != null) {
            udpClient.shutdownUDP();
        }

        if (handler != null) {
            handler.removeCallbacks(bindRun);
        }
    }

    /**
     * Called by the presenter once the device is reachable. Marks step three done, sets step four
     * loading and asks the presenter to bind with the fixed type "CleanRobot".
     */
    @Override
    public void bindingResultSucced(boolean isSucced) {

        setBindImgView(iv_connect_network_device, R.mipmap.lds_success, false);
        tv_connect_network_device.setText(getString(R.string.connect_tips_6));

        ll_binding_device.setVisibility(View.VISIBLE);
        setBindImgView(iv_Binding_device, 0, true);
        tv_binding_device.setText(R.string.connect_tips_7);

        presenter.bindRobot("CleanRobot", bindModel, device_name, jump, code);
    }

    @Override
    public void onBindSucced(int deviceId, String roomId) {


        // Completes the progress ring in 100 ms.
        circleView.setValueAnimated(100,100);
        //绑定成功后，清除保存的手动SN
        String deviceInfo = "socket_sp";
        // Writes an empty string under the serial key in "socket_sp", so the entry stays but holds
        // no value.
        SharedPreferences.Editor deviceStatus = getSharedPreferences(deviceInfo, Context.MODE_PRIVATE).edit();
        deviceStatus.putString(sn, "");
        deviceStatus.apply();


        Constant.ldsBindLogger.debug("step4  onBindSucced >>>");
        setBindImgView(iv_Binding_device, R.mipmap.lds_success, false);
        setBindTextView(tv_binding_device, getResources().getString(R.string.connect_tips_8));
        // The network name and password are saved only after a successful bind; bindFailure clears
        // the password again.
        sharedPreferences.lastwifiname().put(apName);
        sharedPreferences.WifiPassWords().put(apPwd);
    }

    @Override
    public void onBindSuccedDelay() {
        // Opens the location screen with serial, device name and jump, and posts 1033 and 1050 for
        // other subscribers before closing.
        LlocationRobotActivity_.intent(ManualBindConnectActivity.this).extra("sn", sn).extra("deviceName", device_name).extra("jump", jump).start();
        EventBusUtils.sendEventMsg(1033);
        EventBusUtils.sendEventMsg(1050);
        finish();

        Constant.ldsBindLogger.debug("step4 >>> onBindSuccedDelay intent  LlocationRobotActivity");
    }


    /**
     * Back goes through the exit dialog; super is skipped so the key never finishes the activity
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onBindFailure(int errorcode, String string) {
        // Code 102 logs out instead of showing an error. A failed SDK logout also ends in
        // logoutSuccess, so the local session is cleared either way, while a successful one goes
        // through the server logout first.
        if (errorcode == 102) {
            TuyaUtils.logout(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    presenter.logout(sharedPreferences.token().get(), sharedPreferences.username().get());
                }

                @Override
                public void onError(String code, String error) {
                    logoutSuccess("logout");
                }
            });
        } else {
            // Any other code stops UDP, swaps the progress ring for the error frame, resets the
            // rows and shows the server's message.
            if (udpClient != null) {
                udpClient.shutdownUDP();
            }
            circleView.setVisibility(View.GONE);
            fl_connect_error.setVisibility(View.VISIBLE);
            bindFailure();
            ToastUtil.showToast(this, string);
        }
    }

    /**
     * Clears the saved password, shows all four rows with refresh icons and opens the failure
     * dialog. Closing that dialog rejoins the target network if needed, reopens manual Wi-Fi
     * selection with the same extras and finishes. The log upload below is started as soon as the
     * dialog is shown.
     */
    private void bindFailure() {

        sharedPreferences.WifiPassWords().put("");//绑定失败，清除之前保存的password
        llConnectDevice.setVisibility(View.VISIBLE);
        setBindImgView(ivConnectDevice, R.mipmap.refresh, false);
        ll_send_data_device.setVisibility(View.VISIBLE);
        setBindImgView(iv_send_data_device, R.mipmap.refresh, false);
        ll_connect_network_device.setVisibility(View.VISIBLE);
        setBindImgView(iv_connect_network_device, R.mipmap.refresh, false);
        ll_binding_device.setVisibility(View.VISIBLE);
        setBindImgView(iv_Binding_device, R.mipmap.refresh, false);

        bindFailDialog = CustomDialog.show(this, R.layout.dialog_bind_fail, v -> {

            TextView dialog_bind_close = v.findViewById(R.id.dialog_bind_close);

            dialog_bind_close.setOnClickListener(v1 -> {

                bindFailDialog.doDismiss();

                wifiConnect();

                ManualSelecWIfiActivity_.intent(ManualBindConnectActivity.this).extra("binding_Model", bindModel)
                        .extra("deviceName", device_name).extra("jump", jump).extra("code", code).start();
                finish();

            });
        });


        //发送 WiFi 绑定日志
        sendD500BindFailLog();
    }

    /**
     * Clears the token, opens the splash screen and closes the app's activities.
     */
    @Override
    public void logoutSuccess(String code) {
        sharedPreferences.token().put("");
        SplashActivity_.intent(this).start();
        ProscenicApplication.getInstance().exit();
    }

    @Override
    public void logoutFailure(String error) {
        ToastUtil.showToast(this, error);
    }


    @Override
    public void onProgress(int process) {
        Constant.ldsBindLogger.debug("time onProgress = {} ", process);
        circleView.setValueAnimated(process, 1000);
    }

    /**
     * The UDP step timed out. UDP is stopped, the general log is uploaded, the user is told, and
     * the phone goes back to manual Wi-Fi selection.
     */
    @Override
    public void onConnectTimeOut() {

        if (udpClient != null) {
            udpClient.shutdownUDP();
        }

        Constant.bindingLogger.debug("step2 >>> udp onConnectTimeOut");
        ProscenicApplication.startLogUploadTask();
        ToastUtil.showToast(this, getResources().getString(R.string.pc_data_transfer_fail));


        wifiConnect();
        ManualSelecWIfiActivity_.intent(ManualBindConnectActivity.this).extra("binding_Model", bindModel)
                .extra("deviceName", device_name).extra("jump", jump).extra("code", code).start();
        finish();
    }

    @Override
    public void getDataFail(String error) {

    }

    /**
     * Polls every 1000 ms until NetworkUtils reports a connection. It then starts the presenter's
     * online check once and removes any queued copy of itself so polling stops.
     */
    Runnable bindRun = new Runnable() {

        @Override
        public void run() {

            boolean connected = NetworkUtils.isConnected();

            Constant.ldsBindLogger.debug("step3 >>> 开始轮询 查询网络状态  connected = {}", connected);

            if (connected) {

                Constant.ldsBindLogger.debug("step3 >>> 网络可用，开始轮询 调用设备是否在线状态接口-----------");
                presenter.stratBindingResult();
                handler.removeCallbacks(this);

            } else {
                handler.postDelayed(this, 1000);
            }

        }
    };


    //设置 绑定过渡 动画 start、stop
    private void setBindImgView(ImageView imageView, int imageId,
                                boolean controlAnim) {
        // When animating, the spinning loading image is shown and imageId is ignored, which is why
        // callers pass 0. Otherwise the animation is cleared and imageId is set.
        if (controlAnim) {
            imageView.startAnimation(AnimationUtils.loadAnimation(
                    ManualBindConnectActivity.this, R.anim.conn_refresh));
            imageView.setImageResource(R.mipmap.lds_loading);
        } else {
            imageView.clearAnimation();
            imageView.setImageResource(imageId);
        }
    }

    //设置 绑定状态提示
    private void setBindTextView(TextView textView, String string) {
        // Thin wrapper kept beside setBindImgView so each row updates through one pair of calls.
        textView.setText(string);
    }


    /**
     * @BelongsMethod: sendD500BindFailLog
     * @Description: wifi绑定失败后发送日志文件到服务器
     */
    private void sendD500BindFailLog() {
        // Uploads every file whose name starts with "ldsbind", along with user and device details.
        // Any exception is caught here and dropped, so the failure screen is never affected.
        try {
            Constant.ldsBindLogger.debug("sendD500BindFailLog ===");

            String externalPrivateAppPath = String.format("%s/%s/files", PathUtils.getExternalStoragePath(), AppUtils.getAppPackageName());
            String privateAppPath = String.format("%s/%s/files", getFilesDir().getAbsolutePath(), AppUtils.getAppPackageName());
            // The external files path is used unless the external storage path is empty, in which
            // case internal storage is searched.
            String searchPath = TextUtils.isEmpty(PathUtils.getExternalStoragePath()) ? privateAppPath : externalPrivateAppPath;

            //过滤器 关键字符
            FileFilter filter = file -> {
                if (file.getName().startsWith("ldsbind")) {
                    return true;
                }
                return false;
            };

            List<MultipartBody.Part> fileParts = Utils.filesToMultipartBodyParts(FileUtils.listFilesInDirWithFilter(new File(searchPath), filter));
            // The text part "logFile" is sent as the description beside the file parts.
            RequestBody description = RequestBody.create(MediaType.parse("multipart/form-data"), "logFile");
            Map<String, String> multiMap = new HashMap<>(9);
            multiMap.put("username", username);
            multiMap.put("type", "binding");
            multiMap.put("countryCode", sharedPreferences.countryCode().get());
            multiMap.put("appVersion", Utils.getVersionName(getApplicationContext()));
            multiMap.put("os", "android");
            multiMap.put("osVersion", DeviceUtils.getSDKVersionName());
            multiMap.put("manufacturer", DeviceUtils.getManufacturer());
            multiMap.put("model", DeviceUtils.getModel());
            multiMap.put("networkType", NetworkUtils.getNetworkType().toString());
            multiMap.put("sn", sn);
            // The robot type is fixed for this screen, whatever bindModel holds.
            multiMap.put("robotType", "811_LDS");

            presenter.updateLogFiles(multiMap, description, fileParts);


        } catch (Exception e) {
        }
    }


}
