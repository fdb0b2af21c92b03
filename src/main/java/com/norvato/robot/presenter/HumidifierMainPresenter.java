/*
 * Links a humidifier screen to a Tuya device. getTuyaDevice loads the cached DeviceBean and
 * obtains the ITuyaDevice handle. It then pushes the sorted schema list, the device info and the
 * current data points to the view. The presenter is itself the device listener: it relays
 * data-point updates parsed from JSON, info refreshes, removal and errors to the view. It is also
 * the result callback for commands sent with publishDps. sendCommand needs getTuyaDevice to have
 * run first, because only that sets tuyaDevice.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.uiview.HumidifierMainView;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class HumidifierMainPresenter extends BasePresenter<HumidifierMainView> implements IDevListener,IResultCallback {

    private DeviceBean deviceBean;

    private String devId;

    private ITuyaDevice tuyaDevice;

    private static final String TAG = "TuyaMainPresenter";

    public HumidifierMainPresenter(Context context, HumidifierMainView baseView) {
        super(context, baseView);
    }

    public void getTuyaDevice(String devId){
        // Stored first, because initListener and getDp both read devId.
        this.devId = devId;
        deviceBean = TuyaUtils.getDevice(devId);
        initListener();
        // Yields an empty list when TuyaUtils found no device for devId.
        mvpView.reultSchemaList(getSchemaList());

        mvpView.reultRobotInfo(deviceBean);
        mvpView.reultSchema(getDp());
        tuyaDevice.registerDevListener(this);
    }

    /**
     * The null check makes this callable even if getTuyaDevice never ran.
     */
    public void unRegisterTuyaListChangedListener(){
        if (tuyaDevice != null){
            tuyaDevice.unRegisterDevListener();
        }
    }

    private void initListener() {
        tuyaDevice = TuyaUtils.getTuyaDevice(devId);
        tuyaDevice.registerDevListener(this);
    }


    public void getDps(){
        mvpView.reultSchema(getDp());
    }

    /**
     * Reads the data-point values for the stored devId each time it is called.
     */
    public Map<String,Object> getDp(){
        return TuyaUtils.getDp(devId);
    }

    public void sendCommand(String condition){
        tuyaDevice.publishDps(condition,this);
    }


    /**
     * Copies the schema map's values into a list sorted by numeric id. For example, ids "10", "2"
     * and "1" come out as 1, 2, 10, whereas string order would put "10" before "2".
     */
    public List<SchemaBean> getSchemaList() {
        if(deviceBean == null){
            return new ArrayList<>();
        }

        Map<String, SchemaBean> schemeBeanMap = deviceBean.getSchemaMap();
        List<SchemaBean> schemaBeanList = new ArrayList<>();
        for (Map.Entry<String, SchemaBean> entrySet : schemeBeanMap.entrySet()) {
            schemaBeanList.add(entrySet.getValue());
        }
        Collections.sort(schemaBeanList, new Comparator<SchemaBean>() {
            @Override
            public int compare(SchemaBean schemaBean, SchemaBean t1) {
                // Each id must parse as an integer, or Integer.valueOf throws
                // NumberFormatException. Equal ids compare as 1, never 0.
                return Integer.valueOf(schemaBean.getId()) < Integer.valueOf(t1.getId()) ? -1 : 1;
            }
        });
        return schemaBeanList;
    }


    @Override
    public void onDpUpdate(String s, String s1) {
        Constant.tuyaLogger.debug("收到涂鸦的最原始的响应是 onDpUpdate ： s = {}, s1 = {}",s,s1);
        // The raw update JSON in s1 is parsed with fastjson into a map and given to the same view
        // method that the initial values use.
        Map<String,Object> map = JSON.parseObject(s1, Map.class);
        mvpView.reultSchema(map);
    }

    @Override
    public void onRemoved(String s) {
        //移除成功...
        Constant.tuyaLogger.debug("onRemoved ： s = {}",s);
        mvpView.removeDeviceSucceed();
    }

    @Override
    public void onStatusChanged(String s, boolean b) {
        Constant.tuyaLogger.debug("onStatusChanged ： s = {}， b = {}",s,b);
    }

    @Override
    public void onNetworkStatusChanged(String s, boolean b) {
        Constant.tuyaLogger.debug("onNetworkStatusChanged ： s = {}， b = {}",s,b);
    }

    @Override
    public void onDevInfoUpdate(String s) {
        Constant.tuyaLogger.debug("onDevInfoUpdate ： s = {}",s);
        // Re-sends the deviceBean captured in getTuyaDevice; the string s is only logged.
        mvpView.reultRobotInfo(deviceBean);
    }

    @Override
    public void onError(String s, String s1) {
        Constant.tuyaLogger.debug("指令发送失败 ： s = {}, s1 = {}",s,s1);
        // Reached when a command sent through publishDps fails. The error text in s1 goes to the
        // view.
        mvpView.getDataFail(s1);
    }

    @Override
    public void onSuccess() {
        //多个dp数据发送成功返回
        Constant.tuyaLogger.debug("指令发送成功" );
    }
}
