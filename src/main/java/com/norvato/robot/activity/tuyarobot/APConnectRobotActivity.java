/*
 * Drives the access-point pairing step. When views are ready it requests an activation token
 * through TuyaUtils, and the button sends the user to the system Wi-Fi settings to join the
 * robot's hotspot. The token reply and each onResume both check whether the phone is on a hotspot.
 * The first check that finds a token and a hotspot SSID hands everything to ECBindActivity_ and
 * closes this screen. Returning from settings off the hotspot shows a reminder dialog.
 */
package com.norvato.robot.activity.tuyarobot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.TuyaUtils;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.kongzue.dialog.v2.MessageDialog;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;

public class APConnectRobotActivity extends BaseActivity {


    /**
     * These view fields, and the config fields below, are filled by APConnectRobotActivity_ from
     * the layout and the launching intent's extras.
     */
    Titlebar titlebar_act_connect;

    TextView tv_hint;

    TextView tv_wifiname_hint;

    RelativeLayout layout_wifiname_smartlife, layout_wifiname_proscenic;

    int mode;
    String ssid;
    String wifiPassWord;
    String type;
    String jump;
    String device_name;
    String commonType;
    private String token;
    /**
     * Becomes true only once the button is pressed with a token present. From then on it lets
     * onResume show the reminder dialog when the phone is not on a hotspot.
     */
    private boolean isFirst = false;
    /**
     * Normal ap mode.
     */
    public static final String DEFAULT_COMMON_AP_SSID = "SmartLife";
    public static final String DEFAULT_COMMON_AP_SSID_P = "Proscenic";

    /**
     * Runs after the views are bound. getToken shows the progress dialog, which stays up until one
     * of its two callbacks hides it.
     */
    void initView() {
        setStatusBar();
        titlebar_act_connect.setLeftTitleClickListener(view -> finish());
        getToken();
        titlebar_act_connect.setMainTitle(getString(R.string.pc_ap_mode));
        tv_wifiname_hint.setText(getResources().getString(R.string.pc_connect_wifi_ap1));
    }

    void  tv_bottom_button() {

        // Without a token the next screen cannot be given one, so the press only shows a toast and
        // leaves isFirst false.
        if(Utils.isStringEmpty(token)) {
            ToastUtil.showShort(this, getString(R.string.pc_get_token_fail));
        } else {
            isFirst = true;
            //方法1
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            // resolveActivity checks that some app handles the Wi-Fi settings action. Calling
            // startActivity without a handler would throw ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }else {
                //方法2
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                if(intent.resolveActivity(getPackageManager()) != null)
                    startActivity(intent);
            }
        }
    }


    public void getToken() {
        showDialog();
        TuyaUtils.getTuyaToken(new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                hideDialog();
                // Writes the field rather than the parameter of the same name, so onResume can use
                // the token later. If the phone is already on a hotspot when the reply arrives,
                // binding starts immediately.
                APConnectRobotActivity.this.token = token;
                if (!Utils.isStringEmpty(token) && isAPMode()) {
                    goBind();
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                // Clears the field so a token from an earlier request cannot be forwarded after
                // this failure.
                token = "";
                hideDialog();
                ToastUtil.showShort( APConnectRobotActivity.this, getString(R.string.pc_get_token_fail));
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first display, so a phone already on the hotspot goes straight to
        // binding once the token has arrived.
        if (isAPMode()) {
            if (!Utils.isStringEmpty(token)) {
                goBind();
            }
        } else {
            if(isFirst) {
                // Example: with ssid "Home", the text reads "1." plus the current-Wi-Fi label plus
                // "Home", then a newline and the join-hotspot hint.
                StringBuffer stringBuffer = new StringBuffer("1." + getString(R.string.pc_current_wif) + ssid);
                stringBuffer.append("\n" + getString(R.string.pc_connect_wifi_ap1));
                MessageDialog.show(this,getString(R.string.tip),stringBuffer.toString(),
                        getString(R.string.pc_i_get_it), null);
            }
        }
    }

    private void goBind() {
        // Forwards every config value and the token under literal keys. These keys must match what
        // ECBindActivity_ reads.
        ECBindActivity_.intent(this)
                .extra("config_password", wifiPassWord)
                .extra("config_ssid", ssid)
                .extra("config_mode", mode)
                .extra("tuya_token", token)
                .extra("deviceName", device_name)
                .extra("commonType", commonType)
                .extra("type", type)
                .extra("jump", jump)
                .start();
        // Finishing removes this screen from the back stack, so leaving the bind screen does not
        // return here.
        finish();
    }

    public boolean isAPMode() {
        String mConfigPrefix = DEFAULT_COMMON_AP_SSID;
        if (!TextUtils.isEmpty("")) {
            mConfigPrefix = "";
        }
        // Example: "SmartLife-1A2B" lowercases to "smartlife-1a2b" and matches the first prefix.
        // "Proscenic_X" matches the second, while "HomeNet" or an empty SSID gives false.
        String ssid = WiFiUtil.getCurrentSSID(this.getApplicationContext()).toLowerCase();
        return !TextUtils.isEmpty(ssid) && (ssid.startsWith(mConfigPrefix.toLowerCase()) || ssid.startsWith(DEFAULT_COMMON_AP_SSID_P.toLowerCase()));
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                //Wi-Fi 处于某种连接状态，可能是正在连接，也可能是连接出错，也可能是连接成功
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.isAvailable() && info.isConnected()) {
                    goBind();
                }
            }
        }
    };

    private void registerWifiReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            APConnectRobotActivity.this.registerReceiver(mBroadcastReceiver, filter);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterWifiReceiver() {
        try {
            if(mBroadcastReceiver != null)
                APConnectRobotActivity.this.unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
