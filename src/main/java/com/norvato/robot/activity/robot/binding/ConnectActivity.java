/*
 * Walks the phone through linking a robot to a home router in three on-screen stages: join the
 * robot, send data, and join the network. setupView starts the first spinner and subscribes
 * action1 to connectivity changes. If the phone is not already on a robot hotspot, it also drops
 * the current Wi-Fi and joins robotSsid with no password. action1 marks stage one done once the
 * SSID contains the hotspot marker. After that, the first join to apName sends the bind request
 * and stops listening. Bus events "udp_send_success" and "bind_success" advance the later stages.
 * The last of these opens LlocationRobotActivity_, and onDestroy rejoins apName if the phone is
 * still on the hotspot.
 */
package com.norvato.robot.activity.robot.binding;

import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.pwittchen.reactivenetwork.library.Connectivity;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.binding.EventMsg;
import com.norvato.robot.binding.socket.udp.MyUdpClient;
import com.norvato.robot.https.RemoteServiceImpl;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.WifiAdmin;
import com.norvato.robot.view.Titlebar;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ConnectActivity extends BaseActivity {
    @ViewById
    Titlebar mTitleBar;
    @ViewById
    ImageView ivConnectDevice;
    @ViewById
    TextView tvConnectDevice;
    @ViewById
    ImageView ivSendData;
    @ViewById
    TextView tvSendData;
    @ViewById
    ImageView ivConnetNetwork;
    @ViewById
    TextView tvConnetNetwork;
    @ViewById
    LinearLayout llConnectDevice;
    @ViewById
    LinearLayout llSendData;
    @ViewById
    LinearLayout llConnectNetWork;
    /**
     * apName and apPwd are the router credentials rejoined in onDestroy, robotSsid is the hotspot
     * joined in setupView, and apName is also the SSID substring action1 waits for after the robot
     * step.
     */
    String apName;
    String apPwd;
    String robotSsid;
    private String username;
    private ImageView ivWifi;
    ConnectivityManager connectivityManager;
    WifiManager wifiManager;
    String bindModel;

    @Bean
    RemoteServiceImpl remoteService;
    private String sn;
    /**
     * Together these flags make action1 one-way: the router branch runs only after the robot
     * branch, and at most once.
     */
    private boolean hasBeenConnectedToRobot = false;
    private boolean hasBeenConnectedToRouter = false;
    private MyUdpClient udpClient;
    private Animation animation;
    private boolean isStartService;
    private String token;
    private Subscription subscribe;
    private ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means bus events posted while the
        // activity is stopped are not delivered here.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventForUpdatingUI(EventMsg msg){
        if ("udp_send_success".equals(msg.getTag())){
            // The event data carries the robot serial, which later goes into the bind request and
            // the next activity's "sn" extra.
            sn= msg.getData().toString();
            //关闭udp连接
            if (udpClient!=null)
                udpClient.shutdownUDP();

            ivSendData.clearAnimation(); // 清除动画
            tvSendData.setSelected(false);
            ivSendData.setImageResource(R.mipmap.check_mark);
            tvSendData.setText(R.string.connect_tips_4);
            Constant.bindingLogger.debug(">>>>向设备传输信息成功>>>>");

            //连接网络
            llConnectNetWork.setVisibility(View.VISIBLE);
            ivConnetNetwork.startAnimation(animation);
            tvConnetNetwork.setText(R.string.connect_tips_5);
            tvConnetNetwork.setSelected(true);
            Constant.bindingLogger.debug(">>>>设备连接网络中>>>>");
        }else if ("bind_success".equals(msg.getTag())){
            Constant.bindingLogger.debug(">>>绑定成功收到了事件 {}",msg);
            ivConnetNetwork.clearAnimation(); // 清除动画
            ivConnetNetwork.setImageResource(R.mipmap.check_mark);
            tvConnetNetwork.setSelected(false);
            tvConnetNetwork.setText(R.string.connect_tips_6);

            // Remembers the router name in preferences once binding succeeds.
            sharedPreferences.lastwifiname().put(apName);

            //关闭原路由监听
            subscribe.unsubscribe();
            Constant.bindingLogger.debug(">>>设备连接网络成功 {}", msg);
            // The activity finishes before the next screen starts, so back navigation does not
            // return to this progress screen.
            finish();
            LlocationRobotActivity_.intent(this).extra("sn",sn).start();
            Constant.bindingLogger.debug(">>> 跳转到选择家庭和房间窗口。。。。。");
        }
    }

    private Action1<Connectivity> action1 = new Action1<Connectivity>() {
        @Override
        public void call(Connectivity connectivity) {
            NetworkInfo.State state = connectivity.getState();
            // The state is checked both as the enum constant and by its name, case-insensitively.
            if (NetworkInfo.State.CONNECTED.equals(state) || "CONNECTED".equalsIgnoreCase(state.toString())) {
                String name = connectivity.getExtraInfo();
                DhcpInfo dhcpInfo1 = wifiManager.getDhcpInfo();
                Constant.bindingLogger.debug(">>>> 连接的网络信息：dhcpInfo1 = {}", dhcpInfo1);

                // A connected event counts only if it carries extra info or the DHCP server
                // address is a positive int.
                if (!TextUtils.isEmpty(name) || (dhcpInfo1 != null && dhcpInfo1.serverAddress > 0)) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    if (connectionInfo!=null && connectionInfo.getSSID()!=null) {
                        // A substring match on the SSID also works when Android reports the name
                        // wrapped in quotes.
                        if (connectionInfo.getSSID().indexOf("Proscenic") >= 0) { //连接到扫地机时
                            Constant.bindingLogger.debug(">>>> 连接到扫地机: " + connectivity);
                            ivConnectDevice.clearAnimation(); // 清除动画
                            tvConnectDevice.setSelected(false);
                            ivConnectDevice.setImageResource(R.mipmap.check_mark);
                            tvConnectDevice.setText(getResources().getString(R.string.connect_tips_2));
                            Constant.bindingLogger.debug(">>>> 手机连接设备成功。");

                            llSendData.setVisibility(View.VISIBLE);
                            ivSendData.startAnimation(animation);
                            tvSendData.setSelected(true);
                            tvSendData.setText(getResources().getString(R.string.connect_tips_3));
                            Constant.bindingLogger.debug(">>>> 手机向设备传输UDP信息中。");

                           Constant.bindingLogger.debug(">>>> 手机向设备传输UDP信息完毕。");
                            hasBeenConnectedToRobot =true;
                        } else if (hasBeenConnectedToRobot && !hasBeenConnectedToRouter && (connectionInfo.getSSID().indexOf(apName)>=0)) { //连接到扫地机之后又连接到路由器时
                            Constant.bindingLogger.debug(">>>> 手机连接到路由器->服务器: " + connectivity);
                            // 向服务器发送绑定请求
                            remoteService.bindding(sn, "CleanRobot", bindModel);
                            Constant.bindingLogger.debug(">>>> 手机绑定请求已经发送 socketRequest.bindding(sn) sn = {}", sn);
                            // Stops the connectivity stream so later network changes cannot send a
                            // second bind.
                            subscribe.unsubscribe();
                            hasBeenConnectedToRouter =true;
                        }
                    }

                }
            }
        }
    };

    void setupView(){
        //旋转动画
        animation = AnimationUtils.loadAnimation(this, R.anim.conn_refresh);
        ivConnectDevice.startAnimation(animation);
        tvConnectDevice.setSelected(true);
        tvConnectDevice.setText(getResources().getString(R.string.connect_tips_1));
        Constant.bindingLogger.debug(">>>>手机连接设备中>>>>");
        //获取用户名
        username = sharedPreferences.username().get();
        // 标题回退
        mTitleBar.setLeftTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectActivity.this.finish();
            }
        });

        Constant.bindingLogger.debug("设置的apName=" + apName);
        Constant.bindingLogger.debug("设置的apPwd=" + (TextUtils.isEmpty(apPwd) ? "" : "******"));

        //定義網絡監控
        subscribe = ReactiveNetwork.observeNetworkConnectivity(getApplicationContext())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action1);
        Constant.bindingLogger.debug(">>>> 开始连接 SSID = " + robotSsid);
        WifiAdmin mWifiAdmin = WifiAdmin.getInstance(getApplicationContext());
        String ssid = wifiManager.getConnectionInfo().getSSID();
        // An empty SSID or one without the hotspot marker means the phone must switch; the robot
        // network is added with an empty password.
        if (TextUtils.isEmpty(ssid) || (ssid.indexOf("Proscenic") < 0)){ // 连接wifi
            mWifiAdmin.disconnectCurrentNetwork();
            mWifiAdmin.addNetWork(robotSsid, "", 1);
            Constant.bindingLogger.debug(">>>> 1_当前连接的是Wifi，断开连接 SSID = "+ ssid);


        }else {// 连接的直接是扫地机热点
            // Already on the hotspot, so stage one completes immediately and the flag is set now,
            // letting the later join to the router trigger the bind.
            Constant.bindingLogger.debug(">>>> 1_直接连接的是扫地机的热点");
            ivConnectDevice.clearAnimation(); // 清除动画
            tvConnectDevice.setSelected(false);
            ivConnectDevice.setImageResource(R.mipmap.check_mark);
            tvConnectDevice.setText(getResources().getString(R.string.connect_tips_2));
            Constant.bindingLogger.debug(">>>> 1_手机连接设备成功>>>>");

            llSendData.setVisibility(View.VISIBLE);
            ivSendData.startAnimation(animation);
            tvSendData.setSelected(true);
            tvSendData.setText(getResources().getString(R.string.connect_tips_3));
            Constant.bindingLogger.debug(">>>> 1_手机向设备传输信息中>>>>");

            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            Constant.bindingLogger.debug(">>>> 1_扫地机的DHCP = {}", dhcpInfo);
            hasBeenConnectedToRobot =true;

        }
    }


    private String  intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                ((i >> 24) & 0xFF);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops connectivity callbacks so action1 does not touch views after destruction.
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        // Runs on every exit, including after a successful bind. Only when the phone is still on a
        // robot hotspot does it rejoin apName with apPwd.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Constant.bindingLogger.debug(">>>> 连接的扫地机网络信息：wifiInfo = {}", wifiInfo);
        // This runs on every exit, so leaving partway through binding still puts the phone back on
        // apName with apPwd.
        if (wifiInfo!=null && wifiInfo.getSSID()!=null && wifiInfo.getSSID().indexOf("Proscenic")>=0) {
            WifiAdmin mWifiAdmin = WifiAdmin.getInstance(getApplicationContext());
            mWifiAdmin.disconnectCurrentNetwork();
            mWifiAdmin.addNetWork(apName, apPwd, 1);
            Constant.bindingLogger.debug(">>>> 断开连接时重新连接刚才断开的wifi SSID = {}", apName);
        }
        // Closes the UDP client if one was created, in case the success event never arrived to
        // close it.
        if (udpClient!=null){
            udpClient.shutdownUDP();
        }
    }
}
