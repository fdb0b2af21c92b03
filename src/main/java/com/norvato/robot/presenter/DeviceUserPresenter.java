/*
 * Groups the account-level server calls of the device list screen: refreshing and deleting
 * devices, checking the app version, sharing robots, removing shared users, logging out, binding,
 * renaming and storing the Tuya user id. It also runs a Bluetooth LE scan driven by a countdown
 * timer. Some requests show the loading indicator and hide it in onFinish, others run silently.
 * Several success and failure paths cast the generic view to DeviceListView or MainActivity, so
 * the view must be of the matching type for those methods. Bind and rename results reach the rest
 * of the app as event-bus messages instead of view callbacks.
 */
package com.norvato.robot.presenter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norvato.ProscenicApplication;
import com.norvato.ProscenicApplication_;
import com.norvato.R;
import com.norvato.robot.activity.MainActivity;
import com.norvato.robot.bean.DeviceListInfo;
import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.RoborInfo;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.CountDownTimerUtil;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.DeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceUserPresenter<V extends BaseView> extends BasePresenter<V> {

    private SharedPreferencesInterface_ preferencesInterface;

    public DeviceUserPresenter(Context context, V view) {
        super(context.getApplicationContext(), view);

        // These preferences are used by updateUserIdByUsername, uploadingBind and
        // binding_shanchuan, which read the token and user name at call time instead of taking
        // them as arguments.
        preferencesInterface = ProscenicApplication.getSharedPreference();
        // Field initializers run after super(...) returns and before this body, so
        // bluetoothManager and leScanCallback already hold their values when the timer is built.
        timerUtil = new CountDownTimerUtil(bluetoothManager, leScanCallback, Integer.MAX_VALUE, 5000L);
    }


    /**
     * Records each scanned device once, with the colons stripped. An address seen as
     * 12:34:56:78:9A:BC is stored as 123456789ABC, and later sightings match that stored form and
     * are skipped.
     */
    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Log.i(Tag, "device    " + device.getAddress());
            if (!bluetoothAddress.contains(device.getAddress().replace(":", ""))) {
                if (device.getAddress().equals("3B:00:40:00:00:08")) {

                }
                bluetoothAddress.add(device.getAddress().replace(":", ""));
            }

        }
    };

    /**
     * Normalized addresses found by the scan; within this class, only the scan callback adds to
     * it.
     */
    private List<String> bluetoothAddress = new ArrayList<>();
    private BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    private final CountDownTimerUtil timerUtil;

    /**
     * Starts the countdown timer that drives the scan; stopDetection and stopTimer below forward
     * to the same timer in the same way.
     */
    public void stratTimer() {
        if (timerUtil != null) {
            timerUtil.start();
        }
    }


    public void stopDetection() {
        if (timerUtil != null) {

            timerUtil.stopDetection();
        }
    }

    public void stopTimer() {
        if (timerUtil != null) {
            timerUtil.stop();
        }
    }

    /**
     * 刷新设备列表
     */
    public void getGoodsList(String token, String userName, Map<String, Integer> params) {
        // Refreshes the equipment list with the caller's parameter map. No loading indicator is
        // used, and success requires the view to be a DeviceListView.
        addSubscription(apiStores.getEquips(token, userName, params), new ApiCallback<DeviceListInfo>(context) {

                    @Override
                    public void onSuccess(int model, String message, DeviceListInfo deviceListInfo) {
                        ((DeviceListView) mvpView).resultDeviceSucceed(model, message, deviceListInfo);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    /**
     * 删除设备
     */
    public void deleteDevice(String token, String userName, String thingSn, int type) {
        // Before the server call, any non-empty value stored under this serial number in the
        // socket_sp preferences is overwritten with an empty string. A missing or already empty
        // entry is left alone. This happens whatever the server later answers, and apply() writes
        // to disk in the background.
        SharedPreferences preferences = ProscenicApplication_.getInstance().getSharedPreferences("socket_sp", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(preferences.getString(thingSn, null))) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(thingSn, "");
            edit.apply();
        }

        mvpView.showLoading();
        // The view must be a DeviceListView to receive the delete result; failures only pass the
        // message to getDataFail.
        addSubscription(apiStores.delete(token, userName, thingSn, type), new ApiCallback<Result>(context) {

                    @Override
                    public void onSuccess(int model, String message, Result result) {
                        ((DeviceListView) mvpView).resultDeleteDevice(model, message);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                }
        );


    }

    /**
     * 检查应用版本
     */
    public void forceUpgrade(String token) {
        // The version check runs without a loading indicator. The raw response map and the failure
        // message both go to DeviceListView methods.
        addSubscription(apiStores.forceUpgrade(token), new ApiCallback<Map<String, Object>>(context) {

                    @Override
                    public void onSuccess(int model, String message, Map<String, Object> value) {
                        ((DeviceListView) mvpView).versionQuerySucceed(value);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ((DeviceListView) mvpView).versionQueryFail(msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );


    }

    /**
     * 分享机器人给其他用户
     */
    public void shareTuyaRobotByCode(Integer code, String sfrom, String uid, String sn, String token, Long spaceId) {
        // Logs the share request, then calls the server. Both outcomes are delivered to
        // MainActivity methods, so this method needs that activity as its view.
        Constant.normalLogger.debug("执行shareTuyaRobotByCode ,  type = {}, sn = {}, from = {}, to = {}, homeId = {}", code, sfrom, uid, sn, spaceId);
        mvpView.showLoading();
        addSubscription(apiStores.shareTuyaRobotByCode(code, sfrom, uid, sn, token, spaceId), new ApiCallback(context) {

                    @Override
                    public void onSuccess(int model, String message, Object object) {
                        // The response object is logged as JSON before MainActivity receives it
                        // together with the model code.
                        Constant.normalLogger.debug("model ={}", GsonUtils.toJson(object));

                        ((MainActivity) mvpView).shareRobotSuccess(model, object);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Constant.normalLogger.debug("共享失败 msg ={}", msg);
                        ((MainActivity) mvpView).shareRobotFailed(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }

                }
        );
    }

    /**
     * [D500] 共享机器人给其他用户
     */
    public void shareRobot(String token, Integer type, String deviceSn, String from, String to) {
        mvpView.showLoading();
        // Sends a share request for a D500 robot from one user to another. The server's numeric
        // answer becomes a toast here instead of being passed to the view.
        addSubscription(apiStores.shareD500Robot(token, type, deviceSn, from, to), new ApiCallback(context) {

                    @Override
                    public void onSuccess(int model, String message, Object result) {
                        Constant.shareLogger.debug("调用服务器分享接口成功 ===" + result);
                        String msg = "";
                        // The result must be an Integer for this cast to succeed. Each known code
                        // selects a string; for example, 2 gives pc_have_share_device. Any other
                        // value leaves msg empty, and showShort is still called with it.
                        switch ((int) result) {
                            case 0:
                                //success
                                msg = context.getResources().getString(R.string.pc_share_success);
                                break;
                            case -1:
                                //not exist
                                msg = context.getResources().getString(R.string.pc_device_not_exist);
                                break;
                            case -2:
                                //not same area
                                msg = context.getResources().getString(R.string.pc_share_not_same_area);
                                break;
                            case 1:
                                //have device
                                msg = context.getResources().getString(R.string.pc_have_device_already);
                                break;
                            case 2:
                                //have share
                                msg = context.getResources().getString(R.string.pc_have_share_device);
                                break;
                            case 3:
                                //have device, needs confirm
                                msg = context.getResources().getString(R.string.pc_have_device_and_confirm);
                                break;
                        }


                        ToastUtils.showShort(msg);
                        Constant.shareLogger.debug("调用服务器分享接口成功 msg ===" + msg);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                }
        );
    }

    public void deleteShareUsers(String token, String userName, String thingSn, String targetUser) {
        mvpView.showLoading();
        // Success gives the view no callback and only the loader is hidden, while failures report
        // the message.
        addSubscription(apiStores.deleteShareUsers(token, userName, thingSn, targetUser), new ApiCallback(context) {

                    @Override
                    public void onSuccess(int model, String message, Object object) {
                    }


                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                }
        );
    }


    /**
     * 注销当前用户
     *
     * @param token    token
     * @param username 用户名
     * @param isLogout 是否注销
     */
    public void logout(String token, String username, boolean isLogout) {
        // Ends the session on the server. isLogout is forwarded as given, and success calls
        // logoutSuccess on the DeviceListView.
        mvpView.showLoading();
        addSubscription(apiStores.logout(token, username, isLogout), new ApiCallback<Result>(context) {

                    @Override
                    public void onSuccess(int model, String message, Result result) {
                        ((DeviceListView) mvpView).logoutSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getDataFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                }
        );
    }

    // 涂鸦用户账号升级
    public void updateAccount() {
        // The SDK check decides whether anything happens: when no upgrade is needed, the method
        // returns without a request.
        boolean isNeedUpgrade = TuyaHomeSdk.getUserInstance().checkVersionUpgrade();
        Constant.normalLogger.debug("isNeedUpgrade === {} ", isNeedUpgrade);
        if (!isNeedUpgrade) {
            return;
        }
        TuyaHomeSdk.getUserInstance().upgradeVersion(new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Constant.normalLogger.debug("用户升级失败  === s = {} s1 = {} ", s, s1);
                // The second error string is the one shown through getDataFail; success is only
                // logged.
                mvpView.getDataFail(s1);
            }

            @Override
            public void onSuccess() {
                Constant.normalLogger.debug("升级成功");

            }
        });

    }

    /**
     * 更新云端 userId
     *
     * @param userId
     */
    public void updateUserIdByUsername(String userId) {
        // Token and user name are read from preferences at call time, so the latest stored account
        // is used. Every outcome of the request is ignored.
        final String token = preferencesInterface.token().get();
        final String userName = preferencesInterface.username().get();
        addSubscription(apiStores.updateUserIdByUsername(token, userName, userId), new ApiCallback(context) {

                    @Override
                    public void onSuccess(int model, String message, Object result) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    /**
     * camera robot绑定
     */
    public void uploadingBind(String sn, String productCode, String type) {

        final String token = preferencesInterface.token().get();
        final String userName = preferencesInterface.username().get();
        // Binds a camera robot with fixed category strings. On success two event-bus messages are
        // sent, 1050 then 1047, and failure is only logged.
        addSubscription(apiStores.binding_camera(token, userName, sn, "CleanRobot", "Camera", productCode, type), new ApiCallback<RoborInfo>(context) {
                    @Override
                    public void onSuccess(int code, String msg, RoborInfo baseBean) {
                        Constant.tuyaBindLogger.debug("调用服务器绑定接口 onSuccess  code = {}, msg={} ", code, msg);
                        EventBusUtils.sendEventMsg(1050);
                        EventBusUtils.sendEventMsg(1047);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Constant.tuyaBindLogger.debug("调用服务器绑定接口 onFailure  code = {}, msg={} ", code, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                }

        );

    }

    public void binding_shanchuan(Map<String, Object> params) {
        final String token = preferencesInterface.token().get();

        // Only the stored token is added and the caller's map is sent as given. Success sends the
        // same two event messages as uploadingBind, while failure is silent.
        addSubscription(apiStores.bindingCommon(token, params), new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object baseBean) {
                        EventBusUtils.sendEventMsg(1050);
                        EventBusUtils.sendEventMsg(1047);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                }

        );

    }

    /**
     * 名字修改
     *
     * @param token
     * @param userName
     * @param sn
     * @param name
     */
    public void rename(String token, String userName, String sn, String name) {

        // Rename success sends only message 1050; failure is logged through the bind logger.
        addSubscription(apiStores.rename(token, userName, sn, name), new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg, Object baseBean) {
                        Constant.bindingLogger.debug("修改camera robot名称 onSuccess  code = {}, msg={} ", code, msg);
                        EventBusUtils.sendEventMsg(1050);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Constant.tuyaBindLogger.debug("修改camera robot名称 onFailure  code = {}, msg={} ", code, msg);
                    }

                    @Override
                    public void onFinish() {

                    }
                }

        );

    }


}
