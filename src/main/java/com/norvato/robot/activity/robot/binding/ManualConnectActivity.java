/*
 * Asks the user to join the robot's Wi-Fi hotspot through system settings and, once the phone is
 * on it, passes the collected binding values to ManualBindConnectActivity_. bt_gosetting opens
 * Wi-Fi settings and sets isFirst. On each onResume the current SSID is checked: a match schedules
 * netStatListen, which starts the next screen and finishes this one, while a miss after a settings
 * visit shows a reminder dialog.
 */
package com.norvato.robot.activity.robot.binding;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.activity.bind.fragment.StepLinkDeviceWifiFragment;
import com.norvato.robot.util.Constant;
import com.norvato.robot.view.Titlebar;
import com.kongzue.dialog.v2.MessageDialog;

public class ManualConnectActivity extends BaseActivity {

    /**
     * The subclass fills titlebar during view binding and the String fields below from intent
     * extras.
     */
    Titlebar titlebar;

    String bindModel;
    String device_name;
    String apName;
    String apPwd;
    String jump;
    String code;
    void bt_gosetting() {
        // Marks that the user was sent to settings, so later resumes that find no match show the
        // reminder. It is never reset here.
        isFirst = true;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // resolveActivity returns null when no component handles the action; startActivity would
        // otherwise throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    void initView() {
        setStatusBar();
        titlebar.setLeftTitleClickListener(
                view -> finish()
        );
    }

    WifiManager wifiManager;
    private boolean isFirst = false;//是否进行了跳转

    @Override
    protected void onResume() {
        super.onResume();
        // With Wi-Fi off the SSID is not checked and no dialog is shown.
        if (!wifiManager.isWifiEnabled()) {
            return;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Constant.bindingLogger.debug("current robot wifiInfo : {}",wifiInfo);
        String currTempSSID = wifiInfo.getSSID();
        // Any SSID containing DEFAULT_COMMON_AP_SSID_P counts as the robot's hotspot. getSSID usually returns
        // the name in quotes, which contains ignores.
        if (currTempSSID.contains(StepLinkDeviceWifiFragment.DEFAULT_COMMON_AP_SSID_P)) {
            // The raw getSSID string, quotes included when present, is forwarded as the ssid
            // extra.
            ssid = currTempSSID;


            Constant.bindingLogger.debug("选择的 apName  = {}",apName);
            // The password is never passed to the logger, only a fixed mask.
            Constant.bindingLogger.debug("输入的 apPwd  = {}","******");
            Constant.bindingLogger.debug("要连接的扫地机 ssid  = {}",currTempSSID);

            showDialog();
            // netStatListen runs 3 ms later on this handler, after the dialog shown just above.
            handler.postDelayed(netStatListen, 3);

        } else {
            if (isFirst) {
                // The reminder names the access point chosen earlier, taken from apName.
                String contentStr = "1." + getString(R.string.pc_current_wif) + apName + "\n" + getString(R.string.pc_connect_wifi_lds);
                MessageDialog.show(this, getString(R.string.tip), contentStr, getString(R.string.pc_i_get_it), null);
            }
        }
    }

    private String ssid;
    private Handler handler = new Handler();
    private boolean isWifiConnected = false;
    Runnable netStatListen = new Runnable() {

        @Override
        public void run() {
            hideDialog();
            // Removes any other pending post of this runnable, so repeated resumes start the next
            // screen only once.
            handler.removeCallbacks(this);
            ManualBindConnectActivity_.intent(ManualConnectActivity.this)
                    .bindModel(bindModel)
                    .apName(apName)
                    .apPwd(apPwd)
                    .ssid(ssid)
                    .jump(jump)
                    .code(code)
                    .device_name(device_name)//下一跳的设置的时候扫地机名称
                    .start();
            // Finishing removes this screen from the back stack, so pressing back on the next
            // screen does not return here.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netStatListen != null) {
            // A launch that is still pending is cancelled if the activity is destroyed before it
            // runs.
            handler.removeCallbacks(netStatListen);
        }
    }
}
