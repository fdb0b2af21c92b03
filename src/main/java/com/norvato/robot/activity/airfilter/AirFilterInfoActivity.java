/*
 * Shows connection details for one device. The serial field shows devId and the Wi-Fi field shows
 * wifiVersion directly. An API request named tuya.m.device.get is then sent with devId, and the
 * returned TuyaDevice fills the MAC and IP fields. A progress dialog covers the request and is
 * hidden on both outcomes.
 */
package com.norvato.robot.activity.airfilter;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.bean.TuyaDevice;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.view.Titlebar;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.HashMap;
import java.util.Map;

public class AirFilterInfoActivity extends BaseActivity {

    Titlebar titlebar;
    TextView tv_mac_address;
    TextView tv_ip_address;
    TextView tv_sn;
    TextView tv_wifi_version;

    String devId;
    String wifiVersion;

    // Called once the views are bound
    void initView() {
        setLightStatusBar(true);
        setMarginForLinearLayout(titlebar);
        setStatusBar(R.color.white);
        titlebar.setLeftTitleClickListener(v -> finish());
        tv_sn.setText(devId);
        tv_wifi_version.setText(wifiVersion);
        // The request starts only after the fields taken from local values are set, so those
        // appear before the reply arrives.
        getdeviceInfo();
    }

    private void getdeviceInfo() {
        showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("devId", devId);
        TuyaUtils.requestWithApiName("tuya.m.device.get", "1.0", map, TuyaDevice.class, new ITuyaDataCallback<TuyaDevice>() {
            @Override
            public void onSuccess(TuyaDevice result) {
                hideDialog();
                LogUtils.iTag("tuya.m.device.get  infoType", JSON.toJSONString(result));
                tv_mac_address.setText(result.getMac());
                tv_ip_address.setText(result.getIp());
            }

            @Override
            public void onError(String s, String s1) {
                // On failure, only the dialog closes and the codes are logged; the MAC and IP
                // fields keep their layout text.
                hideDialog();
                Constant.tuyaLogger.debug("tuya.m.device.get s = {}  ， s1= {}", s, s1);
            }
        });
    }
}
