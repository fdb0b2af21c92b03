/*
 * Backs the robot's main panel for one Tuya device. getTuyaDevice fixes devId, loads the cached
 * DeviceBean and registers this presenter as the device's listener. It then pushes the schema
 * list, robot info and current data points to the view, and onDpUpdate later pushes each update as
 * a map. sendCommand publishes data points with this presenter as the result callback, whose
 * outcome is only logged. deleteDevice removes the device on the server, and queryDev finds it
 * again through the home's device list.
 */
package com.norvato.robot.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.Result;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.uiview.TuyaMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 机器人主面板
 */
public class TuyaMainPresenter extends BasePresenter<TuyaMainView> implements IDevListener, IResultCallback {

    private static final String TAG = "TuyaMainPresenter";
    private String token;
    private String userName;
    private ITuyaDevice tuyaDevice;
    private String devId;
    private DeviceBean deviceBean;
    private long homeId;
    public TuyaMainPresenter(String token, String userName, Context context, TuyaMainView mvpView) {
        super(context, mvpView);
        this.token = token;
        this.userName = userName;
    }

    /**
     * Reads token and user name from the application's shared preferences instead of taking them
     * as arguments.
     */
    public TuyaMainPresenter(Context context, TuyaMainView mvpView){
        super(context, mvpView);
        token = ProscenicApplication.getSharedPreference().token().get();
        userName = ProscenicApplication.getSharedPreference().username().get();
    }

    public void deleteDevice(String token, String userId, String deviceId, boolean isMaster) {
        // Server type code: 1 when isMaster is true, 2 otherwise.
        int type = isMaster ? 1 : 2;
        mvpView.showLoading();
        addSubscription(apiStores.delete(token, userId, deviceId, type), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result result) {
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


    /**
     * devId is set before initListener, which needs it. When the device is not cached, the schema
     * list falls back to empty and robot info is skipped; the data points are fetched either way.
     */
    public void getTuyaDevice(String devId) {
        this.devId = devId;
        deviceBean = TuyaUtils.getDevice(devId);
        initListener();
        mvpView.reultSchemaList(getSchemaList());
        if (deviceBean != null) {
            mvpView.reultRobotInfo(deviceBean);
        }
        mvpView.reultSchema(getDp());

    }

    /**
     * devId must already be set, since each listed device id is compared against it. Only the
     * first match is used, and with no match nothing reaches the view.
     */
    public void queryDev(Long homeId) {
        TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean homeBean) {
                Log.d(TAG, "onClick: 找到的涂鸦homeBean = " + homeBean);
                List<DeviceBean> deviceList = homeBean.getDeviceList();
                Log.d(TAG, "onSuccess: 找到的涂鸦设备的个数： deviceList.size() = " + deviceList.size());
                for (DeviceBean d :
                        deviceList) {
                    if (devId.equals(d.getDevId())) {
                        deviceBean = d;
                        // getTuyaDevice reads deviceBean again through TuyaUtils.getDevice and
                        // registers the listener again.
                        TuyaMainPresenter.this.getTuyaDevice(d.getDevId());
                        break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.d(TAG, "onError: 出错了 s = " + errorCode + " , s1 = " + errorMsg);
            }
        });
    }

    public void unRegisterTuyaListChangedListener() {
        if (tuyaDevice != null) {
            tuyaDevice.unRegisterDevListener();
        }
    }


    /**
     * Stores the device handle that sendCommand and unRegisterTuyaListChangedListener use, so it
     * must run before either; device events then arrive in this presenter's IDevListener methods.
     */
    private void initListener() {
        tuyaDevice = TuyaUtils.getTuyaDevice(devId);
        tuyaDevice.registerDevListener(this);
    }

    public Map<String, Object> getDp() {
        return TuyaUtils.getDp(devId);
    }

    /**
     * s is passed unchanged to publishDps, and this presenter's onSuccess or onError receives the
     * result.
     */
    public void sendCommand(String s) {
        tuyaDevice.publishDps(s, this);
    }


    /**
     * Sorted by numeric id rather than as strings: ids "10", "2" and "5" come out as 2, 5, 10,
     * where string order would put "10" first. An id that is not an integer throws
     * NumberFormatException.
     */
    public List<SchemaBean> getSchemaList() {
        if (deviceBean == null) {
            return new ArrayList<SchemaBean>();
        }
        Map<String, SchemaBean> schemas = deviceBean.getSchemaMap();

        final List<SchemaBean> beans = new ArrayList<>();
        for (Map.Entry<String, SchemaBean> entry : schemas.entrySet()) {

            beans.add(entry.getValue());

        }
        Collections.sort(beans, new Comparator<SchemaBean>() {
            @Override
            public int compare(SchemaBean o1, SchemaBean o2) {
                if (Integer.valueOf(o1.getId()) < Integer.valueOf(o2.getId())) {
                    return -1;
                }
                return 1;
            }
        });
        return beans;
    }


    @Override
    public void onDpUpdate(String s, String s1) {
        Constant.tuyaLogger.debug("收到涂鸦的最原始的响应是 onDpUpdate ："
                + " s = {}, s1 = {}", s, s1);
        try {
            // s1 is parsed as a JSON object; an empty payload is skipped and a parse failure is
            // swallowed, so the view only sees updates that parse into a map.
            if (!Utils.isStringEmpty(s1)) {
                Map map = JSON.parseObject(s1, Map.class);
                if (map != null) {
                    mvpView.reultSchema(map);
                }
            }
        } catch (Exception e) {


        }

    }

    /**
     * When the device is removed the screen closes, which needs the presenter's context to be an
     * Activity.
     */
    @Override
    public void onRemoved(String s) {
        Constant.tuyaLogger.debug("onRemoved ："
                + " s = {}", s);

        ((Activity) context).finish();
    }

    @Override
    public void onStatusChanged(String s, boolean b) {
        Constant.tuyaLogger.debug("onStatusChanged ："
                + " s = {}， b = {}", s, b);

    }

    @Override
    public void onNetworkStatusChanged(String s, boolean b) {
        Constant.tuyaLogger.debug("onNetworkStatusChanged ："
                + " s = {}， b = {}", s, b);
    }

    @Override
    public void onDevInfoUpdate(String s) {
        Constant.tuyaLogger.debug("onDevInfoUpdate ："
                + " s = {}", s);
        // Sends the cached deviceBean again rather than fetching a new one.
        if (deviceBean != null) {
            mvpView.reultRobotInfo(deviceBean);
        }

    }

    /**
     * This and onSuccess are the IResultCallback for sendCommand, and both only log.
     */
    @Override
    public void onError(String s, String s1) {
        Constant.tuyaLogger.debug("指令发送失败 ："
                + " s = {}, s1 = {}", s, s1);
    }

    @Override
    public void onSuccess() {
        Constant.tuyaLogger.debug("指令发送成功");
    }

}
