/*
 * Lets the user choose the home Wi-Fi network and enter its password before robot binding
 * continues. setupView runs once the views are bound: it creates the presenter, starts a scan if
 * no list came in, shows the currently connected SSID, and fills in the saved password when that
 * SSID matches the saved name. Scan results arrive in resultWifiSucceed, which filters the list in
 * place and resolves the band if it is still unknown; picking a network in SelectWifiDialog calls
 * back into resuitSsid. btnNextClick validates name, password and band, stores both in
 * preferences, and passes them with robotSsid and bindModel to ConnectActivity before finishing.
 * apName, frequency and wifiList are the state these paths share.
 */
package com.norvato.robot.activity.robot.binding;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.presenter.PreparePresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.util.WifiUtil;
import com.norvato.robot.view.SelectWifiDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.PrepareWifiView;

import java.util.ArrayList;
import java.util.List;

/**
 * 准备界面，选择wifi
 */
public class SelectWifiActivity extends BaseActivity implements PrepareWifiView<List<ScanResult>>, SelectWifiDialog.AddSelectWifiCallBack {


    /**
     * These views, wifiManager, sharedPreferences and the extras robotSsid, bindModel and wifiList
     * are assigned by SelectWifiActivity_ before setupView runs.
     */
    EditText etPassword;

    TextView wifiName;

    Titlebar titlebar_act_prepare;

    ImageView btn_act_select_wifi_show_pasword;

    TextView tvNetWorkType;

    WifiManager wifiManager;

    String robotSsid;

    String bindModel;


    protected PreparePresenter presenter;

    private SelectWifiDialog selectWifiDialog;


    /**
     * Value getSSID reports when no SSID is available; it is compared ignoring case.
     */
    private final String unkonwnSsid = "<unknown ssid>";

    /**
     * Set through refreshWifi and passed to the dialog's notifyDataSetChanged with the next scan
     * result, then reset, so one flag covers only one result.
     */
    private boolean isRefresh = false;

    // 现在连接的Wifi 名字
    private String apName;

    /**
     * Frequency in MHz of the chosen network; 0 means not known yet, which resultWifiSucceed
     * checks before looking it up.
     */
    private int frequency;

    /**
     * Scan list after filtering: resultWifiSucceed drops entries with an empty SSID or an [IBSS]
     * (ad-hoc) capability.
     */
    ArrayList<ScanResult> wifiList;

    private boolean isShow;//是否是显示密码

    SharedPreferencesInterface_ sharedPreferences;

    /**
     * Checks run in a fixed order and each failure shows a toast and returns; the name is stored
     * before the substring check and the password before the band check, so a choice rejected by
     * those checks still replaces the stored values.
     */
    void btnNextClick() {
        // 判断wifiName 是不是为空
        if (TextUtils.isEmpty(apName)) {
            ToastUtil.showShort(SelectWifiActivity.this, R.string.please_select_wifi);
            return;
        }

        sharedPreferences.WifiNames().put(apName);

        // 判断是不是 链接的是Proscenic
        if (apName.contains("Proscenic")) {
            ToastUtil.showShort(SelectWifiActivity.this, R.string.select_wifi_router);
            return;
        }
        // 将当前 选择 wifi的名称和密码传递到 下一个界面
        String pwd = etPassword.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShort(SelectWifiActivity.this, R.string.please_input_password);
            return;
        }

        sharedPreferences.WifiPassWords().put(pwd);

        // Only networks not classed as 5 GHz by WifiUtil get past this check.
        if (WifiUtil.is5GHz(frequency)) {
            ToastUtil.showShort(SelectWifiActivity.this, R.string.network_type_tips);
            return;
        }
        Constant.bindingLogger.debug("选择的 apName  = {}", apName);

        // These keys must match what ConnectActivity_ reads; "binding_Model" and "args_ssid" are
        // the same literals this activity received.
        ConnectActivity_.intent(SelectWifiActivity.this)
                .extra("binding_Model", bindModel)
                .extra("apName", apName)
                .extra("apPwd", pwd)
                .extra("args_ssid", robotSsid)
                .start();
        // Finishing removes this screen, so going back from ConnectActivity does not return here.
        finish();
    }

    void llWIfiClick() {
        // 选择Wifi弹出
        Constant.bindingLogger.debug("wifi长度 ：  {}", wifiList.size());
        // A new dialog is built on every tap; the field keeps the latest one so resultWifiSucceed
        // and resuitSsid can reach it.
        selectWifiDialog = new SelectWifiDialog(SelectWifiActivity.this, wifiList, presenter);
        selectWifiDialog.addSelectWifiCallBack(this);
        selectWifiDialog.show();
    }

    /**
     * isShow tracks the current mode; each tap flips it, swaps the transformation method and
     * changes the eye icon to match.
     */
    void btnShowPasswdClick() {
        if (!isShow) {
            isShow = true;
            //显示成明文
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            btn_act_select_wifi_show_pasword.setImageResource(R.mipmap.eye);
        } else {
            isShow = false;
            //隐藏成密文
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            btn_act_select_wifi_show_pasword.setImageResource(R.mipmap.eyeno);
        }

        //设置光标位置
        etPassword.setSelection(etPassword.getText().toString().length());
    }


    /**
     * Depends on the views and services having been assigned already; each call also creates a new
     * presenter.
     */
    void setupView() {
        presenter = createPresenter();
        titlebar_act_prepare.setLeftTitleClickListener(view -> finish());

        // 搜索wifi list
        if (Utils.isListEmpty(wifiList)) {
            wifiList = new ArrayList<>();
            presenter.getWifiList();
        }

        // 获取当前的Wifi 名称
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Constant.bindingLogger.debug("current wifiInfo : {}", wifiInfo);
        String name = wifiInfo.getSSID();
        Constant.bindingLogger.debug("current apName is : {}", name);
        // getSSID wraps a valid SSID in double quotes, so the quotes are stripped below, e.g.
        // "\"Home\"" becomes Home.
        if (!unkonwnSsid.equalsIgnoreCase(name)) {
            // 获取当前的wifi名称成功
            apName = name.replaceAll("\"", "");
            Constant.bindingLogger.debug("now connected sid is : {}", apName);
            wifiName.setText(apName);
            // 处理wifi 的 频率
            if (!Utils.isListEmpty(wifiList)) {
                dealWithResults(apName);
            }
        } else {
            wifiName.setText("");
            Constant.bindingLogger.debug("当前的SSID is ：{} ", unkonwnSsid);
        }

        // 如果当前wifi有存储的密码存在，直接显示
        String nameStr = sharedPreferences.WifiNames().get();
        // Compares the displayed name with the last stored name, ignoring case, so a saved
        // password is filled in only for that same network.
        String nowStr = wifiName.getText().toString();
        if (!TextUtils.isEmpty(nowStr) && nowStr.equalsIgnoreCase(nameStr)) {
            String pswStr = sharedPreferences.WifiPassWords().get();
            if (!TextUtils.isEmpty(pswStr)) {
                etPassword.setText(pswStr);
            }

        }
    }

    /**
     * Finds the first scan entry whose SSID equals ssid exactly, skipping empty and ad-hoc
     * entries, and shows its band; if nothing matches, frequency and the label keep their previous
     * values.
     */
    private void dealWithResults(String ssid) {
        if (Utils.isListEmpty(wifiList)) {
            // An empty list also clears the displayed network name.
            wifiName.setText("");
            return;
        }
        ScanResult matchedResult = null;
        for (ScanResult scanRes : wifiList) {
            if (null == scanRes.SSID || scanRes.SSID.length() == 0) {
            } else {
                if (scanRes.capabilities.contains("[IBSS]")) {
                } else {
                    if (matchedResult != null) {
                    } else {
                        if (scanRes.SSID.equals(ssid)) {
                            matchedResult = scanRes;
                        }
                    }

                }
            }
        }
        if (matchedResult != null) {
            // 处理 wifi 频率
            frequency = matchedResult.frequency;
            if (WifiUtil.is5GHz(frequency)) {
                // 显示 5Ghz
                tvNetWorkType.setText(R.string.network_type_5G);
            } else {
                // 显示 2.4Ghz
                tvNetWorkType.setText(R.string.network_type_24G);
            }

        }

    }

    @Override
    public void resultWifiSucceed(List<ScanResult> data) {
        // The list is cleared and refilled in place, using the same filter as dealWithResults.
        wifiList.clear();
        for (ScanResult scanRes : data) {
            if (null == scanRes.SSID || scanRes.SSID.length() == 0) {
            } else {
                if (scanRes.capabilities.contains("[IBSS]")) {
                } else {
                    wifiList.add(scanRes);
                }
            }
        }
        // The band is only looked up while frequency is still 0, so a later scan does not
        // overwrite a network already picked in the dialog.
        if (frequency == 0 && !TextUtils.isEmpty(apName) && !Utils.isListEmpty(wifiList)) {
            dealWithResults(apName);
        }
        presenter.hideProgressDialog();
        if (selectWifiDialog != null) {
            selectWifiDialog.notifyDataSetChanged(isRefresh);
        }
        // The refresh flag covers only this one delivery.
        isRefresh = false;
    }

    @Override
    public void getDataFail(String tip) {
        ToastUtil.showShort(SelectWifiActivity.this, tip);
    }

    protected PreparePresenter<PrepareWifiView> createPresenter() {
        // The activity serves as both the context and the view callback for the presenter.
        return new PreparePresenter<>(SelectWifiActivity.this, this);
    }


    // 选中一个 scanResult
    @Override
    public void resuitSsid(ScanResult scanResult) {
        // 处理 wifi 频率
        frequency = scanResult.frequency;
        // Frequency, label and apName are updated together, so btnNextClick checks the network
        // just picked; the password field is left unchanged.
        if (WifiUtil.is5GHz(frequency)) {
            // 显示 5Ghz
            tvNetWorkType.setText(R.string.network_type_5G);
        } else {
            // 显示 2.4Ghz
            tvNetWorkType.setText(R.string.network_type_24G);
        }
        wifiName.setText(scanResult.SSID);
        apName = scanResult.SSID;
        selectWifiDialog.dismiss();

    }

    @Override
    public void refreshWifi(boolean isRefresh) {
        // Only stores the flag; resultWifiSucceed consumes it.
        this.isRefresh = isRefresh;
    }

    @Override
    public void hideLoading() {
        hideDialog();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void networkAvailable() {

    }

    @Override
    public void networkNotAvailable() {

    }
}
