/*
 * Drives the settings screen of one Tuya device: it looks the device up, listens to its events,
 * and renames, removes or unshares it. The presenter is both the device listener and the single
 * result callback for the SDK calls. The type field is set just before each SDK call and decides
 * which view method onSuccess or onError reaches. A confirmed Tuya rename is followed by a rename
 * on the app's own server, and onRemoved triggers deletion on that server. getTuyaDevice must run
 * before removeDevice, alterName or removeShare, because it fills devId, deviceBean and
 * tuyaDevice.
 */
package com.norvato.robot.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norvato.robot.bean.Result;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.uiview.HumidifierSettingView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class HumidifierSettingPresenter extends BasePresenter<HumidifierSettingView> implements IDevListener, IResultCallback {
    private static final String TAG = "TuyaSettingPresenter";

    /**
     * These operation codes are stored in type; while type is still 0 no case matches, so
     * onSuccess and onError report nothing to the view.
     */
    private static final int TYPE_NAME = 1000;
    private static final int TYPE_REMOVE = 1001;
    private static final int TYPE_REMOVE_SHARE = 1002;
    /**
     * Records the operation the next onSuccess or onError belongs to. Each new call overwrites it,
     * so results of overlapping operations are all routed by the operation started last.
     */
    private int type = 0;

    private DeviceBean deviceBean;
    private String devId;
    /**
     * Holds the name passed to the last alterName call; it is read again after Tuya confirms, to
     * send it to the server and report it to the view.
     */
    private String robotName;
    private String token;
    private String username;

    private ITuyaDevice tuyaDevice;

    /**
     * These credentials are used only by the server calls: the rename after a Tuya rename
     * succeeds, and deleteDevice when onRemoved fires.
     */
    public HumidifierSettingPresenter(String token, String username, Context context, HumidifierSettingView mvpView) {
        super(context, mvpView);

        this.token = token;
        this.username = username;
    }

    public void getTuyaDevice(String devId) {

        this.devId = devId;

        // removeDevice does nothing while this bean is null, so the lookup result here decides
        // whether removal can run.
        deviceBean = TuyaUtils.getDevice(devId);

        mvpView.reultRobotInfo(deviceBean);

        // initListener fetches tuyaDevice using devId, so it must run after devId is assigned and
        // before tuyaDevice is used below.
        initListener();

        tuyaDevice.registerDevListener(this);
    }

    /**
     * 移除设备
     */
    public void removeDevice() {
        // With no device bean the removal is skipped, type stays unchanged and the view gets no
        // callback.
        if (deviceBean!=null){
            type = TYPE_REMOVE;
            tuyaDevice.removeDevice(this);
        }

    }

    /**
     * 移除共享
     */
    public void removeShare() {
        // type is set before the SDK call so the shared onSuccess/onError can tell this result
        // apart from rename and remove results.
        type = TYPE_REMOVE_SHARE;
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId, this);
    }

    private void initListener() {

        tuyaDevice = TuyaUtils.getTuyaDevice(devId);

        tuyaDevice.registerDevListener(this);
    }

    /**
     * Also unregisters the device listener set by getTuyaDevice; MvpActivity calls this at destroy.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
        }
    }

    /**
     * 修改设备名称
     *
     * @param name
     */
    public void alterName(String name) {
        // Kept so that onSuccess can forward the same name to the server once Tuya accepts it.
        robotName = name;

        type = TYPE_NAME;
        tuyaDevice.renameDevice(name, this);

        Constant.bindingLogger.debug("修改设备名称 TuyaSettingPresenter ", name);
    }

    @Override
    public void onDpUpdate(String s, String s1) {
        Log.i(TAG, "onDpUpdate-------- " + s + "       " + s1);
        //解析获取 dp 状态
        Map<String, Object> dpsMap = JSON.parseObject(s1, Map.class);
    }

    /**
     * Device-listener event: deletes the device record on the app server, using the credentials
     * from the constructor and the devId from getTuyaDevice.
     */
    @Override
    public void onRemoved(String s) {
        //移除涂鸦 ---> 移除服务器
        deleteDevice(token, username, devId);
    }

    @Override
    public void onStatusChanged(String s, boolean b) {
        Log.i(TAG, "onStatusChanged------   " + s + "  " + b);
    }

    @Override
    public void onNetworkStatusChanged(String s, boolean b) {
    }

    @Override
    public void onDevInfoUpdate(String s) {
        Log.i(TAG, "onDevInfoUpdate----------------   " + s);
    }

    @Override
    public void onError(String code, String error) {
        Log.i(TAG, "重命名失败失败 >>>  " + code + error);
        // Dispatches on the operation started last; only the share-removal failure passes the
        // error text on to the view.
        switch (type) {
            case TYPE_NAME:
                mvpView.alterNameFailure();
                break;
            case TYPE_REMOVE:
                mvpView.removeTuyaDeviceFailure();
                break;
            case TYPE_REMOVE_SHARE:
                mvpView.removeShareFailure(error);
                break;
        }
    }

    @Override
    public void onSuccess() {
        Log.i(TAG, "重命名成功成功>>>   ");

        switch (type) {
            case TYPE_NAME:
                // For a rename, Tuya success is only the first step; the server rename decides
                // which result the view finally sees.
                rename(robotName);
                break;
            case TYPE_REMOVE:
                mvpView.removeDeviceSucceed();
                break;
            case TYPE_REMOVE_SHARE:
                mvpView.removeShareSucceed();
                break;
        }
    }

    /**
     * Shows loading, sends the name to the app server and on success reports the field robotName,
     * which holds the same value when called from onSuccess; loading is hidden in onFinish.
     */
    private void rename(String robotName) {
        mvpView.showLoading();
        addSubscription(apiStores.rename(token, username, devId, robotName), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                mvpView.alterNameSucceed(HumidifierSettingPresenter.this.robotName);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.alterNameFailure();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * 根据方式不同移除设备
     *
     * @param token
     * @param username
     * @param devId
     */
    public void deleteDevice(String token, String username, String devId) {
        mvpView.showLoading();
        // The 1 passed here differs from the 2 that MyDevicePresenter.deleteDevice passes to the
        // same delete call.
        addSubscription(apiStores.delete(token, username, devId, 1), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result content) {
                mvpView.removeDeviceSucceed();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.removeDeviceFailure();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
