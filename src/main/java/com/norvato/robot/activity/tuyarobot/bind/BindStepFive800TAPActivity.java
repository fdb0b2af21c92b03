/*
 * Runs the hotspot (AP) pairing step. It chooses which hotspot-name hint to show from the jump and
 * code extras, then sends the user to the system Wi-Fi settings. When the user comes back,
 * onResume checks whether the phone's current SSID starts with a known hotspot prefix. If it does,
 * it hands the credentials, token and device details to BindStepFour800TEZActivity_ and closes; if
 * not, it shows a dialog repeating the target network and the hint. The isFirst flag links these
 * steps: only the settings button sets it, so onResume does nothing on the screen's first
 * appearance.
 */
package com.norvato.robot.activity.tuyarobot.bind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.kongzue.dialog.v2.MessageDialog;
import com.tuya.smart.android.device.utils.WiFiUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bindstep800t_4_ap)
public class BindStepFive800TAPActivity extends BaseActivity {

    @ViewById
    Titlebar titlebar_act_connect;
    @Extra
    int mode;
    /**
     * Becomes true only after the user is sent to Wi-Fi settings. Until then onResume neither
     * forwards nor shows the reminder dialog.
     */
    private boolean isFirst = false;
    @Extra
    String ssid;
    @Extra
    String wifiPassWord;
    @Extra
    String device_name;
    @Extra
    String commonType;
    @Extra
    String type;
    @Extra
    String jump;
    @Extra
    String code;
    @ViewById
    TextView tv_wifiname_hint;
    @ViewById
    TextView tv_wifi_notkown;
    /**
     * Both leaving for settings and forwarding require a non-empty token; if it is empty, the
     * token-failure toast is shown instead.
     */
    @Extra
    String token;

    @ViewById
    RelativeLayout layout_wifiname_smartlife;
    @ViewById
    RelativeLayout layout_wifiname_proscenic;

    /**
     * isAPMode lowercases these prefixes and matches them against the start of the lowercased
     * current SSID.
     */
    public static final String DEFAULT_COMMON_AP_SSID = "SmartLife";
    public static final String DEFAULT_COMMON_AP_SSID_P = "Proscenic";
    public static final String DEFAULT_COMMON_AP_SSID_H = "HEXO";

    @AfterViews
    void initView() {
        setStatusBar();
        titlebar_act_connect.setMainTitle(getResources().getString(R.string.pc_hot_spot_mode));
        titlebar_act_connect.setLeftTitleClickListener(view -> finish());
        // "Common" and "820" show the SmartLife layout and hint, and any other jump value shows
        // the Proscenic layout and the LDS hint. onResume builds its dialog text with the same
        // split.
        if (jump.equals("Common") || jump.equals("820")) {
            layout_wifiname_smartlife.setVisibility(View.VISIBLE);
            layout_wifiname_proscenic.setVisibility(View.GONE);
            tv_wifiname_hint.setText(getResources().getString(R.string.pc_connect_wifi_hint1));
            // The extra notice appears only for code "820T", compared ignoring case, and only
            // inside the SmartLife branch.
            if ("820T".equalsIgnoreCase(code)){
                tv_wifi_notkown.setVisibility(View.VISIBLE);
                // The drawable's resource id goes into the string as a number, and the ImageGetter
                // parses each img source back with Integer.parseInt. Any image source in the
                // formatted text must therefore be a numeric resource id, or parsing throws
                // NumberFormatException.
                Spanned n= Html.fromHtml(String.format(getResources().getString(R.string.pc_820t_notwifi),R.mipmap.icon_lianwang), new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        int id = Integer.parseInt(source);
                        Drawable d = getResources().getDrawable(id);
                        //对于占位图，设置它的边界,必须写，不然不显示
                        d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
                        return d;
                    }
                },null);
                tv_wifi_notkown.setText(n);
            }
        } else {
            layout_wifiname_smartlife.setVisibility(View.GONE);
            layout_wifiname_proscenic.setVisibility(View.VISIBLE);
            tv_wifiname_hint.setText(getResources().getString(R.string.pc_connect_wifi_lds));
        }
    }

    @Click
    void tv_bottom_button() {
        if (Utils.isStringEmpty(token)) {
            ToastUtil.showShort(this, getString(R.string.pc_get_token_fail));
            return;
        }
        // Arms onResume so that the return from the settings screen runs the hotspot check.
        isFirst = true;
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // The activity is started only when resolveActivity finds a handler, which avoids
        // ActivityNotFoundException on devices with no Wi-Fi settings screen.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the user returns connected to "SmartLife-ab12", so isAPMode is true and, with a
        // token present, goBind forwards. If the user returns still on the home network, the
        // reminder dialog appears instead.
        if (isAPMode() && isFirst) {
            if (Utils.isStringEmpty(token)) {
                ToastUtil.showShort(this, getString(R.string.pc_get_token_fail));
                return;
            }
            goBind();
        } else {
            if (isFirst) {
                // The dialog text is "1." plus the current-Wi-Fi label and the target ssid,
                // followed on a new line by the hint that matches jump.
                StringBuffer sb = new StringBuffer("1." + getString(R.string.pc_current_wif) + ssid);
                if (jump.equals("Common") || jump.equals("820")) {
                    sb.append("\n" + getString(R.string.pc_connect_wifi_hint1));
                } else {
                    sb.append("\n" + getString(R.string.pc_connect_wifi_lds));
                }
                MessageDialog.show(this, getString(R.string.tip), sb.toString(), getString(R.string.pc_i_get_it), null);
            }
        }
    }

    /**
     * Credentials go to the next screen under config_ keys and the token under "tuya_token".
     * finish() then drops this screen from the back stack, so Back from the next step skips it.
     */
    private void goBind() {
        BindStepFour800TEZActivity_.intent(this)
                .extra("config_password", wifiPassWord)
                .extra("config_ssid", ssid)
                .extra("config_mode", mode)
                .extra("tuya_token", token)
                .extra("deviceName", device_name)
                .extra("commonType", commonType)
                .extra("jump", jump)
                .extra("type", type)
                .extra("code", code)
                .start();
        finish();
    }

    /**
     * 检测手机连接的WIFI的SSID是否以SmartLife、Proscenic或者HEXO开头
     */
    public boolean isAPMode() {
        String ap_name = TextUtils.isEmpty("") ? DEFAULT_COMMON_AP_SSID : "";
        // Example: "Proscenic_A1" becomes "proscenic_a1", which starts with "proscenic", so the
        // method returns true.
        String connectSSID = WiFiUtil.getCurrentSSID(getApplicationContext()).toLowerCase();
        if (!TextUtils.isEmpty(connectSSID)
                && (connectSSID.startsWith(ap_name.toLowerCase())
                || connectSSID.startsWith(DEFAULT_COMMON_AP_SSID_P.toLowerCase())
                || connectSSID.startsWith(DEFAULT_COMMON_AP_SSID_H.toLowerCase()))) {
            return true;
        }
        return false;
    }

    /**
     * Calls goBind when a network-state broadcast reports a connection that is both available and
     * connected. This happens only while the receiver is registered through registerWifiReceiver.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.isAvailable() && info.isConnected()) {
                    goBind();
                }
            }
        }
    };

    private void registerWifiReceiver() {
        try {
            // A failed registration is only printed and does not stop the screen.
            registerReceiver(mBroadcastReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unRegisterWifiReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch absorbs it.
            if (mBroadcastReceiver != null) {
                unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
