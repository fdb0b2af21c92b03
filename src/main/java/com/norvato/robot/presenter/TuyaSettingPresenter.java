/*
 * Drives the settings screen for one Tuya device. getTuyaDevice looks up the device bean and
 * device handle, passes the bean to the view and registers this presenter as the device listener.
 * Rename, remove and remove-share all answer through this object's own onSuccess and onError. The
 * type field records which of those was started last and picks the view callback; a successful
 * rename also syncs the new name to the app backend. getTuyaDevice must run before any method that
 * uses tuyaDevice.
 */
package com.norvato.robot.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norvato.ProscenicApplication;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.uiview.TuyaSettingView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaSettingPresenter extends BasePresenter<TuyaSettingView> implements IDevListener, IResultCallback {

    private static final String TAG = "TuyaSettingPresenter";

    protected DeviceBean deviceBean;
    private ITuyaDevice tuyaDevice;
    /**
     * Starts at 0, which matches no case, so both shared callbacks only log until an operation
     * sets it. It is never reset, so a late callback is routed by whichever operation was started
     * most recently.
     */
    private int type = 0;
    private String token;
    private String username;
    /**
     * Holds the name requested in alterName so that onSuccess can pass it on to the backend rename
     * and then to alterNameSucceed.
     */
    private String robotName;
    /**
     * Set only in getTuyaDevice; initListener, removeShare and rename all read it.
     */
    private String devId;

    /**
     * These values only need to differ from each other and from 0; each tags the pending operation
     * in type.
     */
    private final static int TYPE_NAME = 1000;
    private final static int TYPE_REMOVE = 1001;
    private final static int TYPE_REMOVE_SHARE = 1002;

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {

    }


    /**
     * Token and username are kept for the backend rename and the Alexa skill check; no device is
     * looked up until getTuyaDevice.
     */
    public TuyaSettingPresenter(String access_token, String username,Context context, TuyaSettingView view) {
        super(context,view);
        this.token=access_token;
        this.username=username;
    }


    /**
     * 获取涂鸦设备
     *
     */
    @SuppressLint("LongLogTag")
    public void getTuyaDevice(String devId) {
        // Must be stored before initListener, because initListener reads the field rather than
        // taking a parameter.
        this.devId = devId;

        deviceBean = TuyaUtils.getDevice(devId);
        mvpView.reultRobotInfo(deviceBean);

        initListener();
        this.tuyaDevice.registerDevListener(this);

    }


    /**
     * 发送指令给涂鸦
     *
     * @param command
     */
    public void sendCommand(String command) {
        // Needs getTuyaDevice to have run first, because tuyaDevice stays null until then. Takes its
        // own callback, so type is neither read nor changed by a command.
        tuyaDevice.publishDps(command, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * 删除设备
     */
    public void removeDevice() {
        if (deviceBean !=null) {
            type = TYPE_REMOVE;
            ProscenicApplication.getSharedPreference().isDeleteApiDev().put(false);

            // The outcome arrives in this class's onSuccess or onError, which route on
            // TYPE_REMOVE.
            tuyaDevice.removeDevice(this);
        }
    }


    public void resetFactory() {
        if (deviceBean !=null) {
            ProscenicApplication.getSharedPreference().isDeleteApiDev().put(false);
            // Uses its own callback, so type is left unchanged; the outcome still goes to the same
            // view methods that device removal uses.
            tuyaDevice.resetFactory(new IResultCallback() {
                @Override
                public void onError(String code, String e) {
                    mvpView.removeTuyaDeviceFailure();
                }

                @Override
                public void onSuccess() {
                    mvpView.removeDeviceSucceed();
                }
            });
        }
    }

    /**
     * 移除共享
     */
    public void removeShare() {
        // There is no deviceBean check here, and devId comes from getTuyaDevice.
        type = TYPE_REMOVE_SHARE ;
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(devId,this);

    }

    /**
     * The null check makes this safe to call even if getTuyaDevice never ran.
     */
    public void unRegisterTuyaListChangedListener() {
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
        }

    }


    /**
     * 初始化
     */
    @SuppressLint("LongLogTag")
    private void initListener() {
        // Replaces any earlier handle, so calling getTuyaDevice again switches the presenter to
        // the new devId.
        tuyaDevice = TuyaUtils.getTuyaDevice(devId);
        tuyaDevice.registerDevListener(this);
    }

    /**
     * 修改名称
     *
     * @param name
     */
    public void alterName(String name) {
        // Set before the request because onSuccess reads it once Tuya confirms.
        this.robotName = name;


        type = TYPE_NAME;
        tuyaDevice.renameDevice(name, this);

        Constant.bindingLogger.debug("修改设备名称 TuyaSettingPresenter {}", name);
    }


    @SuppressLint("LongLogTag")
    @Override
    public void onDpUpdate(String devId, String dpStr) {
        Log.i(TAG, "onDpUpdate-------- " + devId + "       " + dpStr);

    }

    /**
     * context is cast to Activity, so this presenter must be built with an Activity context, or
     * this callback throws ClassCastException.
     */
    @Override
    public void onRemoved(String devId) {
        ((Activity) context).finish();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onStatusChanged(String devId, boolean online) {
        Log.i(TAG, "onStatusChanged------   " + devId + "  " + online);

    }


    @SuppressLint("LongLogTag")
    @Override
    public void onDevInfoUpdate(String devId) {
        Log.i(TAG, "onDevInfoUpdate----------------   " + devId);

    }

    /**
     * Shared by rename, remove and remove-share, so the log text is the same whichever one failed.
     */
    @Override
    public void onError(String errorCode, String errorMsg) {
        Log.i(TAG, "重命名失败失败 >>>  " + errorCode + errorMsg);
        // Example: after removeShare, type is TYPE_REMOVE_SHARE (1002), so the error message is
        // forwarded to removeShareFailure.
        switch (type) {
            case TYPE_NAME:
                mvpView.alterNameFailure();
                break;
            case TYPE_REMOVE:
                mvpView.removeTuyaDeviceFailure();
                break;
            case TYPE_REMOVE_SHARE:
                mvpView.removeShareFailure(errorMsg);
                break;
            default:
                break;
        }

    }

    @Override
    public void onSuccess() {
        Log.i(TAG, "重命名成功成功>>>   ");
        switch (type) {
            case TYPE_NAME:
                // A Tuya rename success only starts the backend sync; the view hears
                // alterNameSucceed only after the backend also succeeds.
                rename(robotName);
                break;
            case TYPE_REMOVE:
                mvpView.removeDeviceSucceed();
                break;
            case TYPE_REMOVE_SHARE:
                mvpView.removeShareSucceed();
                break;
            default:
                break;
        }
    }


    /**
     * 重命名
     */
    private void rename(String name) {
        // The loading shown here is hidden in onFinish, whichever way the request ends.
        mvpView.showLoading();
        addSubscription(apiStores.rename(token,username, devId, name),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String message, Object data) {
                        mvpView.alterNameSucceed(robotName);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.alterNameFailure();
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                }
        );
    }

    /**
     * 检测Alexa登录验证状态
     */
    public void detectionAlexaSkillStatus() {
        // No loading indicator is shown, and onFinish does nothing; the view gets only the boolean
        // result or the failure message.
        addSubscription(apiStores.detectionAlexaSkillStatus(username),
                new ApiCallback<Boolean>(context) {
                    @Override
                    public void onSuccess(int code, String message, Boolean data) {
                        mvpView.skillStatus(data);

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


}
