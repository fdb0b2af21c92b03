/*
 * Guides the user to join the device hotspot and reacts when they return to the page. The hotspot
 * type set through setCompatibilityWifiTye picks one of three instruction layouts, and setWifiSsid
 * supplies the network name shown when the page turns visible. On resume, for a created and
 * visible page with isFirst set, it either finds the phone already on a device hotspot and calls
 * goBind after one second, or shows a tip naming the current Wi-Fi with a hint for the hotspot
 * type.
 */
package com.norvato.robot.activity.bind.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.base.BaseFragment;
import com.norvato.robot.util.Logger;
import com.kongzue.dialog.v2.MessageDialog;
import com.tuya.smart.android.device.utils.WiFiUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 配网：连接设备热点
 */
@EFragment(R.layout.fragment_step_linkdevicewifi)
public class StepLinkDeviceWifiFragment extends BaseFragment {

    @ViewById(R.id.layout_wifiname_smartlife)
    RelativeLayout layout_wifiname_smartlife;
    @ViewById(R.id.layout_wifiname_proscenic)
    RelativeLayout layout_wifiname_proscenic;
    @ViewById(R.id.layout_wifiname_smartlifeOrProscenic)
    RelativeLayout layout_wifiname_smartlifeOrProscenic;
    @ViewById(R.id.tv_wifiname)
    TextView tv_wifiname;

    /**
     * SSID prefixes and type names: the first three select the layouts and hints, and every
     * constant except the combined one serves as a hotspot prefix in isAPMode.
     */
    public static final String DEFAULT_COMMON_AP_SSID_S = "SmartLife";
    public static final String DEFAULT_COMMON_AP_SSID_P = "Proscenic";
    public static final String DEFAULT_COMMON_AP_SSID_P_S = "SmartLife/Proscenic";
    public static final String DEFAULT_COMMON_AP_SSID_H = "HEXO";
    private String wifiSsid;
    private OnWifiConfigSucceed configSucceed;
    private boolean isVisibleToUser, isCreate;
    private String compatibilityWifiTye;
    /**
     * Nothing happens on resume unless the host sets this to true.
     */
    private boolean isFirst = false;
    private Handler handler = new Handler();

    public interface OnWifiConfigSucceed {
        void goBind();
    }

    public void setConfigSucceed(OnWifiConfigSucceed configSucceed) {
        this.configSucceed = configSucceed;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setCompatibilityWifiTye(String compatibilityWifiTye) {
        this.compatibilityWifiTye = compatibilityWifiTye;
    }

    @AfterViews
    void initView() {
        isCreate = true;
        // compatibilityWifiTye must be set before the views bind; at most one layout is shown, and
        // a value that matches none of the three hides all of them.
        layout_wifiname_smartlife.setVisibility(compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_S) ? View.VISIBLE : View.GONE);
        layout_wifiname_proscenic.setVisibility(compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_P) ? View.VISIBLE : View.GONE);
        layout_wifiname_smartlifeOrProscenic.setVisibility(compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_P_S) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.i("setUserVisibleHint >>>>>>>>>>>>> " + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // The name is refreshed on every visible hint, so a later setWifiSsid shows up on the
            // next one.
            tv_wifiname.setText(wifiSsid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCreate && isVisibleToUser) {
            if (isAPMode() && isFirst) {
                showDialog();
                // 跳转到绑定界面
                handler.postDelayed(() -> {
                    if (configSucceed != null) {
                        configSucceed.goBind();
                        hideDialog();
                    }
                }, 1000);
            } else if (isFirst) {
                // No hint line is added when the type matches none of the three, which leaves only
                // the current Wi-Fi line.
                StringBuffer msg = new StringBuffer("1." + getString(R.string.pc_current_wif) + wifiSsid);
                if (compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_S)) {
                    msg.append("\n" + getString(R.string.pc_connect_wifi_hint));
                } else if (compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_P)) {
                    msg.append("\n" + getString(R.string.pc_connect_wifi_lds));
                } else if (compatibilityWifiTye.equals(DEFAULT_COMMON_AP_SSID_P_S)) {
                    msg.append("\n" + getString(R.string.pc_connect_wifi_hint1));
                }

                MessageDialog.show(getActivity(), getString(R.string.tip),
                        msg.toString(),
                        getString(R.string.pc_i_get_it), null);
            }
        }
    }

    public boolean isAPMode() {
        // 当前连接的wifi是否为设备热点
        String currentSSID = WiFiUtil.getCurrentSSID(getContext().getApplicationContext());
        currentSSID = currentSSID.toLowerCase();
        if (TextUtils.isEmpty(currentSSID)) {
            return false;
        } else {
            // Matching ignores case: an SSID of HEXO followed by -1234 lowercases to a string
            // starting with hexo, so it counts as a device hotspot.
            return currentSSID.startsWith(DEFAULT_COMMON_AP_SSID_S.toLowerCase())
                    || currentSSID.startsWith(DEFAULT_COMMON_AP_SSID_P.toLowerCase())
                    || currentSSID.startsWith(DEFAULT_COMMON_AP_SSID_H.toLowerCase());
        }
    }

}
