/*
 * Drives the final binding step. When the page turns visible it resets the progress ring, asks the
 * presenter to start binding and reports BINDING to the host. It then either lets the presenter
 * set the device up over its hotspot or over BLE, or opens a UDP client with the target Wi-Fi
 * credentials. Progress and results come back two ways: EventBus messages handled on the main
 * thread, and presenter callbacks through the BindBuildConnectView methods. Outcomes reach the
 * host through OnBindCallBack, and intentRobotMian later opens the main screen that matches jump.
 */
package com.norvato.robot.activity.bind.fragment;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.ProscenicApplication;
import com.norvato.ProscenicApplication_;
import com.norvato.R;
import com.norvato.robot.activity.airfilter.AirFilterActivity_;
import com.norvato.robot.activity.robot.D500.RobotMainActivity_;
import com.norvato.robot.activity.robot.M7pro.M7proRobotMainActivity_;
import com.norvato.robot.activity.tuyarobot.d5s.D5SMainActivity_;
import com.norvato.robot.binding.socket.udp.MyUdpClient;
import com.norvato.robot.fragment.MvpFragment;
import com.norvato.robot.presenter.BindBuildConnectPresenter;
import com.norvato.robot.util.CacheUtil;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.ViewUtils;
import com.norvato.robot.util.WifiAdmin;
import com.norvato.robot.view.circleprogress.CircleProgressView;
import com.norvato.robot.view.uiview.BindBuildConnectView;
import com.kongzue.dialog.v2.CustomDialog;
import com.ldrobot.ldhelper.SdkHelper;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

@EFragment(R.layout.fragment_step_buildconnect)
public class StepBuildConnectFragment extends MvpFragment<BindBuildConnectPresenter> implements BindBuildConnectView {

    /**
     * Host listener; it must be set before the page turns visible, because udpConnect,
     * onBindSucced and onBindFailure call it without a null check.
     */
    private OnBindCallBack callBack;
    /**
     * At most one client is kept: udpConnect shuts the previous one down before replacing it, and
     * close shuts it down when the fragment is destroyed.
     */
    private MyUdpClient udpClient;
    /**
     * Device id from setUUid; for the 850TP_2 jump, an empty value selects hotspot setup and a
     * non-empty one selects BLE setup.
     */
    private String uUid;
    private CustomDialog bindFailDialog;

    @ViewById(R.id.tv_network_error)
    TextView tv_network_error;
    @ViewById(R.id.circleView)
    CircleProgressView circleView;
    @ViewById(R.id.tv_dev_find)
    TextView tv_dev_find;
    @ViewById(R.id.tv_bind_success)
    TextView tv_bind_success;
    @ViewById(R.id.tv_device_init)
    TextView tv_device_init;

    private String apName;
    private String apPwd;

    private boolean isVisibleToUser;
    protected boolean isCreate = false;
    private String device_name;
    private String jump;
    private String devCode;

    /**
     * Serial number delivered with event 1036; it stays null until then, and both onBindSucced and
     * onBindFailure check for that.
     */
    private String sn;

    /**
     * Assigned by the subclass before onCreate finishes; udpConnect reads its DHCP info to get the
     * address passed to the UDP client.
     */
    WifiManager wifiManager;

    /**
     * State strings passed to OnBindCallBack.onBindState when binding starts, succeeds or fails.
     */
    public final static String BINDSUC = "bindsuccess";
    public final static String BINDING = "binding";
    public final static String BINDAFIL = "bindfail";

    public interface OnBindCallBack {
        void onBindState(String bindState);

        void backStep3();
    }

    public void setCallBack(OnBindCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Passes every device parameter to the presenter and keeps jump, devCode and device_name
     * locally, because udpConnect, onBindFailure and intentRobotMian branch on them; it must run
     * before the page turns visible.
     */
    public void bindParam(String pro_type, String model, String device_name, String jump, String devCode, String tuyaToken) {
        presenter.setModel(model);
        presenter.setType(pro_type);
        presenter.setName(device_name);
        presenter.setJump(jump);
        presenter.setCode(devCode);
        presenter.setTuyaToken(tuyaToken);
        this.jump = jump;
        this.devCode = devCode;
        this.device_name = device_name;
    }

    public void setUUid(String uUid) {
        this.uUid = uUid;
        presenter.setDevUuid(uUid);
    }

    public void setWifiinfo(String apName, String apPwd) {
        this.apName = apName;
        this.apPwd = apPwd;
        presenter.setApName(apName);
        presenter.setApPwd(apPwd);
    }

    /**
     * Runs once the views are bound; setting isCreate here ensures setUserVisibleHint only starts
     * binding when circleView and the text views exist.
     */
    @AfterViews
    void initView() {
        EventBusUtils.register(this);
        isCreate = true;
    }

    /**
     * Binding restarts every time the page turns visible after creation; a visible hint that
     * arrives before the views are bound is ignored and is not retried by this method.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isCreate && isVisibleToUser) {
            udpConnect();
        }
    }

    /**
     * Chooses the setup path from jump: 850TP_1 and Pro always use the presenter's hotspot setup,
     * 850TP_2 uses hotspot setup when uUid is empty and BLE otherwise, and any other value opens a
     * UDP client.
     */
    private void udpConnect() {
        // 绑定进度
        circleView.setValue(0);
        // 开始绑定
        presenter.onStartBind();
        callBack.onBindState(BINDING);
        LogUtils.d("jump = " + jump);
        // The DHCP info is read on every path, but only the UDP path uses it.
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        Constant.ldsBindLogger.debug("step1 >>>>  dhcpInfo = {}", dhcpInfo);
        if ("850TP_1".equals(jump) || "Pro".equals(jump)) {
            presenter.initAPDevice(); // 配网，绑定设备
        } else if ("850TP_2".equals(jump)) {
            if (TextUtils.isEmpty(uUid)) {
                presenter.initAPDevice();
            } else {
                presenter.startBleConfig();
            }
        } else {
            String url = "";
            // The stored country server picks the endpoint: us and eu each have their own, and any
            // other value falls through default into the cn case.
            switch (sharedPreferences.countryServer().get()) {
                // 北美
                case "us":
                    url = "https://203.0.113.11:443/";
                    break;
                // 欧盟
                case "eu":
                    url = "https://203.0.113.12:443/";
                    break;
                default:
                case "cn":
                    url = "https://203.0.113.10:443/";
                    break;
            }

            String username = sharedPreferences.username().get();
            // A client left over from an earlier visible hint is shut down first, so two clients
            // never run at once.
            if (udpClient != null) {
                udpClient.shutdownUDP();
            }
            // The DHCP serverAddress of the current Wi-Fi, formatted by intToIp, is passed
            // together with the target AP credentials, the account name and the chosen endpoint.
            udpClient = new MyUdpClient(apName, apPwd, intToIp(dhcpInfo.serverAddress), username, url);
        }
    }


    /**
     * 将得到的int类型的IP转换为String类型
     */
    private String intToIp(int ip) {
        // DhcpInfo stores the low byte first, so the bytes are read from lowest to highest:
        // 0x0101A8C0 gives 192.168.1.1. The final mask also keeps the top byte in the range 0 to
        // 255 when the int is negative.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + (ip >> 24 & 0xFF);
    }

    /**
     * Handles three event tags on the main thread; any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage eventMessage) {
        switch (eventMessage.getTag()) {
            case 1059:
                // udp注册结果
                int result = (int) eventMessage.getModle();
                // A result of -1 shows the first network error, and 0 through 59 (for example 30)
                // shows the second; 60 or more, or anything below -1, shows nothing.
                if (result == -1) {
                    showNetWorkError(getResources().getString(R.string.pc_lds_network_error1));
                } else if (result > -1 && result < 60) {
                    tv_network_error.setVisibility(View.VISIBLE);
                    showNetWorkError(getResources().getString(R.string.pc_lds_network_error2));
                }
                break;
            // sn码
            case 1036:
                // Once the serial number arrives, the phone drops its current network, joins
                // apName with apPwd, and then the presenter's binding-result step starts.
                sn = (String) eventMessage.getModle();
                presenter.setSn(sn);
                WifiAdmin wifiAdmin = WifiAdmin.getInstance(getContext());
                Constant.ldsBindLogger.debug("step3 >>>>  start  cut wifi ing >>>>");
                // 断开当前wifi
                wifiAdmin.disconnectCurrentNetwork();
                Constant.ldsBindLogger.debug("step3 >>>> connect wifi apName=" + apName);
                // 连接 apName 网络
                wifiAdmin.addNetWork(apName, apPwd, 1);
                presenter.stratBindingResult();

                // 设备已发现
                ViewUtils.setTextViewDrawableLeft(getContext(), tv_dev_find, R.drawable.bind_step_state_pass);
                ViewUtils.setTextViewStrColor(getContext(), tv_dev_find, R.color.pc_m7pro_blue);

                break;
            // 保存并上传绑定日志
            case 1066:
                String log = (String) eventMessage.getModle();
                // The log is written to a cache file and uploaded only if the write succeeded; a
                // failed write skips the upload.
                String logPath = CacheUtil.getMapPath(getContext(), "bindLog");
                boolean check = FileIOUtils.writeFileFromString(logPath, log);
                Constant.ldsBindLogger.debug("step2 上传  UDP Log = {}", log);
                if (check) {
                    File logFile = FileUtils.getFileByPath(logPath);
                    ProscenicApplication.startBindLogUploadTask(logFile);
                }
                break;
        }
    }

    /**
     * The message fades from opaque to transparent over 8 seconds and the view is hidden when the
     * fade ends; each call restarts the fade with the new text.
     */
    private void showNetWorkError(String msg) {
        tv_network_error.setVisibility(View.VISIBLE);
        tv_network_error.setText(msg);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(8000);
        tv_network_error.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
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

    @Override
    protected BindBuildConnectPresenter createPresenter() {
        return new BindBuildConnectPresenter(getActivity(), this);
    }

    @Override
    public void onDestroy() {
        // Stops the presenter work and the UDP client first, then unregisters from EventBus so no
        // further events reach this fragment.
        close();
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void bindingResultSucced(boolean b) {
        ViewUtils.setTextViewDrawableLeft(getContext(), tv_bind_success, R.drawable.bind_step_state_pass);
        ViewUtils.setTextViewStrColor(getContext(), tv_bind_success, R.color.pc_m7pro_blue);
    }

    @Override
    public void onBindSucced(int code, String msg) {
        // Blanks the entry stored under this serial number in socket_sp; this is skipped when no
        // serial number was received.
        if (!TextUtils.isEmpty(sn)) {
            ProscenicApplication_.getInstance().getSharedPreferences("socket_sp", Context.MODE_PRIVATE)
                    .edit().putString(sn, "").apply();
        }
        // 进度条-绑定成功，去初始化设备状态
        circleView.setValueAnimated(100, 1000);
        ViewUtils.setTextViewDrawableLeft(getContext(), tv_device_init, R.drawable.bind_step_state_pass);
        ViewUtils.setTextViewStrColor(getContext(), tv_device_init, R.color.pc_m7pro_blue);
        callBack.onBindState(BINDSUC);

        // Three bare event tags are broadcast after success for other subscribers.
        EventBusUtils.sendEventMsg(1047);
        EventBusUtils.sendEventMsg(1050);
        EventBusUtils.sendEventMsg(1033);
    }

    /**
     * 绑定失败
     */
    @Override
    public void onBindFailure(int code, String msg) {
        Constant.ldsBindLogger.debug("step4 >>>> onFailure " + "binding " + " code =  {} ,msg = {} ", code, msg);
        // 进度条100
        circleView.setValueAnimated(100, 1000);
        // The stored Wi-Fi password is blanked on every failure.
        sharedPreferences.WifiPassWords().put("");
        ToastUtils.showShort(msg);
        // 结束绑定
        presenter.sotpBindingResult();
        callBack.onBindState(BINDAFIL);
        // The close button dismisses the dialog and sends the host back through backStep3; the
        // message uses the 5G text only when devCode equals 850TP_2, ignoring case.
        bindFailDialog = CustomDialog.show(getActivity(), R.layout.dialog_bind_fail_5g, v -> {
            TextView dialog_ok = (v.findViewById(R.id.dialog_bind_close));
            TextView dialog_content = (v.findViewById(R.id.dialog_bind_fail_content));
            String failMsg;
            if ("850TP_2".equalsIgnoreCase(devCode)) {
                failMsg = getString(R.string.pc_bind_fail_msg_5g);
            } else {
                failMsg = getString(R.string.pc_bind_fail_msg);
            }
            dialog_content.setText(failMsg);
            dialog_ok.setOnClickListener(view -> {
                bindFailDialog.doDismiss();
                callBack.backStep3();
            });
        });

        // An empty string is stored when no serial number was received, which replaces any earlier
        // failed value.
        String failedSn = "";
        if (!TextUtils.isEmpty(sn)) {
            failedSn = sn;
        }
        // 记录绑定失败的sn
        ProscenicApplication.getSharedPreference().failedSn().put(failedSn);
        // 上传日志
        ProscenicApplication.startLogUploadTask();


    }

    @Override
    public void onBindProgress(int progress) {
        // 增加vel的动画效果，1000 是持续时间
        circleView.setValueAnimated(progress, 1000);
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void onDeviceFind() {
        // 设备发现
        ViewUtils.setTextViewDrawableLeft(getContext(), tv_dev_find, R.drawable.bind_step_state_pass);
        ViewUtils.setTextViewStrColor(getContext(), tv_dev_find, R.color.pc_m7pro_blue);
    }

    /**
     * Opens the main screen that matches jump. Each check compares a different value, so at most
     * one screen opens, and the host activity is finished in every case, even when jump matches
     * none of them.
     */
    public void intentRobotMian() {
        if ("LDS".equalsIgnoreCase(jump)) {
            // 跳转到主界面
            RobotMainActivity_.intent(getActivity())
                    .extra("sn", sn)
                    .extra("robotName", device_name)
                    .start();
        }
        if ("M7_PRO".equalsIgnoreCase(jump) || "M7_MAX".equalsIgnoreCase(jump) || "M7_MAX_2".equalsIgnoreCase(jump)) {
            // 跳转到主界面
            M7proRobotMainActivity_.intent(getActivity())
                    .extra("sn", sn)
                    .extra("robotName", device_name)
                    .extra("jump", jump)
                    .start();
        }
        if ("850TP_1".equalsIgnoreCase(jump) || "850TP_2".equalsIgnoreCase(jump)) {
            // These two paths take the serial number from the presenter rather than from the sn
            // field.
            D5SMainActivity_.intent(this)
                    .extra("sn", presenter.getSn())
                    .extra("jump", jump)
                    .start();
        }
        if ("A8".equalsIgnoreCase(jump)) {
            AirFilterActivity_.intent(this)
                    .extra("sn", presenter.getSn())
                    .extra("jump", jump)
                    .start();
        }
        // Unlike the other checks, Pro is compared case-sensitively; the device is looked up by
        // serial number, and countryCode must hold an integer string for parseInt.
        if ("Pro".equals(jump)) {
            DeviceBean device = TuyaUtils.getDevice(presenter.getSn());
            long homeId = ProscenicApplication.getSharedPreference().currentHomeId().get();
            String countryCode = ProscenicApplication.getSharedPreference().countryCode().get();
            SdkHelper.hideShareDevice(device.getIsShare());
            SdkHelper.startHomePage(getActivity(), device.getDevId(), homeId, Integer.parseInt(countryCode), device);
        }
        //activity stop
        getActivity().finish();
    }

    /**
     * Also runs from onDestroy; it stops the presenter's result step, the binding and the
     * remaining presenter work, then shuts down the UDP client if one exists.
     */
    public void close() {
        // 结束绑定
        presenter.sotpBindingResult();
        presenter.onStoptBind();
        presenter.stop();
        if (udpClient != null) {
            udpClient.shutdownUDP();
        }
    }

}
