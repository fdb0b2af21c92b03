/*
 * Remote-control screen for the robot named by the sn extra. On setup it registers for EventBus,
 * wires the direction pad and asks the presenter to open control mode. The reply arrives as a
 * setRemoteControlMode event carrying the robot's IP and port as JSON, and the presenter link is
 * then closed. Unless a timeout came first, the first three parts of the phone's Wi-Fi DHCP server
 * address are compared with the robot IP to decide between hiding the progress overlay and showing
 * the error panel. Once robotIp is known, each pad gesture is sent straight to the robot over UDP.
 */
package com.norvato.robot.activity.robot;

import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.bean.RobotIp;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.binding.socket.udp.UDPControlClient;
import com.norvato.robot.presenter.ControlModePresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.WifiAdmin;
import com.norvato.robot.view.GapControllerLayout;
import com.norvato.robot.view.uiview.ControlView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 进入控制模式
 */
@EActivity(R.layout.activity_control_mode)
public class ControlModeActivity extends MvpActivity<ControlModePresenter> implements ControlView {
    /**
     * Waiting layer; hidden only when the robot IP shares its first three parts with the phone's
     * DHCP server address.
     */
    @ViewById(R.id.rl_progress_main)
    RelativeLayout rl_progress_main;
    @ViewById(R.id.ll_waiting)
    LinearLayout ll_waiting;
    /**
     * Error panel that linkError shows with the reason text in tv_errorType; tv_retry hides it
     * again.
     */
    @ViewById(R.id.ll_notAlikeWifi)
    LinearLayout ll_notAlikeWifi;
    @ViewById(R.id.tv_errorType)
    TextView tv_errorType;
    @ViewById(R.id.rl_control_mode)
    RelativeLayout llControlMode;
    @ViewById(R.id.controllerLayout)
    GapControllerLayout controllerLayout;

    @Extra
    String sn;

    @SystemService
    WifiManager wifiManager;
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Set by linkTimeOut and cleared by tv_retry; while it is true, an arriving robot address is
     * stored, but no network check or view change is made.
     */
    private boolean isTimeOut = false;
    /**
     * Null until the first setRemoteControlMode event; controlOrientation sends nothing while it
     * is null.
     */
    private RobotIp robotIp;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg eventMsg) {
        switch (eventMsg.getTag()) {
            case "setRemoteControlMode":
                // The presenter link is closed before the address is handled, whatever the outcome
                // of the check below.
                presenter.closeLink();
                String data = eventMsg.getData();
                Log.d(TAG, "收到 CMD_21026 === " + eventMsg.getData());
                // Parsed before the timeout check, so the address is kept and the pad works even
                // after a timeout.
                robotIp = JSON.parseObject(data, RobotIp.class);
                if (!isTimeOut) {
                    boolean isWIfiNetWork = WifiAdmin.isWIfiNetWork(getApplicationContext());
                    if (isWIfiNetWork) {
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        if (connectionInfo != null && connectionInfo.getSSID() != null) {
                            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                            String toIp = intToIp(dhcpInfo.serverAddress);
                            String[] ips = toIp.split("\\.");
                            String[] rbotIp = robotIp.getIp().split("\\.");
                            Constant.bindingLogger.debug(">>>> wifi的DHCP ips = {}", ips[0]);
                            Constant.bindingLogger.debug(">>>> wifi的DHCP ips = {}", ips[1]);
                            Constant.bindingLogger.debug(">>>> wifi的DHCP ips = {}", ips[2]);
                            Constant.bindingLogger.debug(">>>> wifi的DHCP rbotIp = {}", rbotIp[0]);
                            Constant.bindingLogger.debug(">>>> wifi的DHCP rbotIp = {}", rbotIp[1]);
                            Constant.bindingLogger.debug(">>>> wifi的DHCP rbotIp = {}", rbotIp[2]);
                            if ((ips[0].equals(rbotIp[0])
                                    && ips[1].equals(rbotIp[1])
                                    && ips[2].equals(rbotIp[2])
                            )) {
                                rl_progress_main.setVisibility(View.GONE);
                            } else {
                                linkError(getResources().getString(R.string.device_and_phone_same_lan));
                            }
                            Constant.bindingLogger.debug(">>>> wifi的DHCP dhcpInfo = {}", dhcpInfo);
                            Constant.bindingLogger.debug(">>>> wifi的DHCP serverAddress = {}", dhcpInfo.serverAddress);
                            Constant.bindingLogger.debug(">>>> wifi的DHCP gateway = {}", dhcpInfo.gateway);
                            Constant.bindingLogger.debug(">>>> 1wifi的DHCP ipAddress = {}", dhcpInfo.ipAddress);
                            Constant.bindingLogger.debug(">>>> 1wifi的DHCP toIp = {}", toIp);
                        }
                    } else {
                        // Being off Wi-Fi is reported with the same same-LAN message.
                        linkError(getResources().getString(R.string.device_and_phone_same_lan));
                    }
                }
                break;
        }
    }

    @Click(R.id.tv_retry)
    void tv_retry() {
        ll_waiting.setVisibility(View.VISIBLE);
        ll_notAlikeWifi.setVisibility(View.GONE);
        // Cleared before asking again, so the next reply goes through the network check.
        isTimeOut = false;
        presenter.isOpenControlMode(sn);
    }

    @Click(R.id.btnBackClick)
    void btnBackClick() {
        // The link is closed before finishing.
        presenter.closeLink();
        finish();
    }

    @Click(R.id.btn_helper)
    void btn_helper() {
        ToastUtil.showToast(this,getResources().getString(R.string.pc_need_help));
    }

    @AfterViews
    void setupView() {
        EventBusUtils.register(this);
        setStatusBar(R.color.blue_007fc5);
        // Forward and back send only a linear speed (-0.3 forward, 0.3 back), left and right only
        // an angular one (0.5 left, -0.5 right), and stop sends zeros.
        controllerLayout.setListener(new GapControllerLayout.ControllerListener() {
            @Override
            public void onLeft() {
                controlOrientation(0, 0.5);
            }

            @Override
            public void onRight() {
                controlOrientation(0, -0.5);
            }

            @Override
            public void onUp() {
                controlOrientation(-0.3, 0);
            }

            @Override
            public void onDown() {
                controlOrientation(0.3, 0);
            }

            @Override
            public void onStop() {
                logger.debug("controlOrientation: onStop");
                controlOrientation(0, 0);
            }

            @Override
            public void onWork() {
                // Posts event code 1032 instead of sending a UDP command.
                EventBusUtils.sendEventMsg(1032);
            }
        });

        // Starts the request that ends in either a setRemoteControlMode event or linkTimeOut.
        presenter.isOpenControlMode(sn);
    }

    private String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    public void controlOrientation(double linear, double angle) {
        //遥控方向与实际导航方向相反，向前时 linear 取负值
        if (robotIp != null) {
            // A new client is built for each command from the stored address and port.
            UDPControlClient sender = new UDPControlClient(robotIp.getIp(), robotIp.getPort());
            sender.sendUdp(linear, angle);
        }
    }

    @Override
    protected ControlModePresenter createPresenter() {
        return new ControlModePresenter(this, this);
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors setupView: EventBus is unregistered, the presenter link is closed, and
        // then colse is called on the pad.
        super.onDestroy();
        EventBusUtils.unregister(this);
        presenter.closeLink();
        controllerLayout.colse();
    }

    @Override
    public void onCmdRobotOnline(boolean isOnline) {
        // An online reply needs no action here; only an offline reply shows the error panel.
        if (!isOnline) {
            linkError(getResources().getString(R.string.pc_device_offline));
        }
    }

    @Override
    public void linkTimeOut() {
        isTimeOut = true;
        linkError(getResources().getString(R.string.connect_time_out));
    }

    private void linkError(String message) {
        // Swaps the waiting panel for the error panel; the progress layer is left as it is.
        ll_waiting.setVisibility(View.GONE);
        ll_notAlikeWifi.setVisibility(View.VISIBLE);
        tv_errorType.setText(message);
    }

}
