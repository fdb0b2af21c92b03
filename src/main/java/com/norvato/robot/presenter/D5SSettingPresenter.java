/*
 * Extends the Tuya settings presenter for a device with two extra data points. After the parent
 * handles each update, the JSON string of changed points is parsed again here. The lamp and
 * restart values go to the D5S view, which is kept in its own typed field.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.uiview.D5SSettingView;

import java.util.Map;

public class D5SSettingPresenter  extends TuyaSettingPresenter{
    private D5SSettingView mvpView;

    public D5SSettingPresenter(String gwId, String uuid, Context context, D5SSettingView mvpView) {
        super(gwId, uuid, context, mvpView);
        this.mvpView = mvpView;
    }


    @Override
    public void onDpUpdate(String devId, String dpStr) {
        // The parent sees every update first; an empty string or a null parse result then ends the
        // method.
        super.onDpUpdate(devId, dpStr);

        if(Utils.isStringEmpty(dpStr)){
            return;
        }
        Map<String,Object> map = JSON. parseObject(dpStr, Map.class);

        if(map == null){
            return;
        }

        // dp 51: lamp switch
        if(map.containsKey("51")){
            // The value must be a Boolean or the cast throws; both points can arrive in one update
            // and are then handled in order.
            boolean isOpen = (boolean) map.get("51");
            mvpView.switchLamp(isOpen);
        }

        // dp 52: restart device
        if(map.containsKey("52")){
            boolean resetDevice= (boolean) map.get("52");
            mvpView.restartDevice(resetDevice);
        }

    }

    public String getProductId() {
        return deviceBean.getProductId();
    }
}
