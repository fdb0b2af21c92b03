/*
 * Leads the user into automatic binding. Once the checkbox is ticked with Wi-Fi on, Next asks
 * PreparePresenter for a Wi-Fi scan. Results return through resultWifiSucceed, which keeps the
 * whole scan in allWifiList and the robot access points (SSID containing a fixed marker string) in
 * robotList, and shows robotList in a SelectRobotDialog. Picking an entry calls resuitRobot, which
 * unsubscribes the presenter and opens SelectWifiActivity_ with the chosen SSID, bindModel and the
 * full scan list, then finishes. The view fields, drawables and wifiManager must be set before
 * setupView runs.
 */
package com.norvato.robot.activity.robot.binding;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.github.pwittchen.reactivewifi.AccessRequester;
import com.norvato.R;
import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.presenter.PreparePresenter;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.SelectRobotDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.PrepareWifiView;

import java.util.ArrayList;
import java.util.List;

public class PrepareActivity extends BaseActivity implements PrepareWifiView<List<ScanResult>>,
        SelectRobotDialog.SelectRobotCallBack {


    Titlebar mTitleBar;
    Button btn_act_prepare_next;
    /**
     * Built in setupView with this activity passed as both arguments. Loading and scan results
     * come back through this class's PrepareWifiView methods.
     */
    protected PreparePresenter presenter;
    private SelectRobotDialog robotDialog;
    /**
     * Only the scan results whose SSID contains the marker. The dialog is built with this list and
     * told to refresh after the list changes.
     */
    private List<ScanResult> robotList = new ArrayList<>();
    // 本地wifi列表
    private List<ScanResult> allWifiList = new ArrayList<>();
    WifiManager wifiManager;
    String bindModel;
    Drawable bg_btn_selector_select, bg_btn_selector_nomal;

    void btnNextClick() {
        presenter.getWifiList();
    }

    public void setupView() {

        presenter = new PreparePresenter<>(this, this);
        // 判断是否打开位置
        if (!AccessRequester.isLocationEnabled(this))
            AccessRequester.requestLocationAccess(this);

        btn_act_prepare_next.setBackground(bg_btn_selector_nomal);
        btn_act_prepare_next.setEnabled(false);
        // The title-bar back action closes the screen and detaches the presenter's view.
        mTitleBar.setLeftTitleClickListener(v -> {
            finish();
            presenter.detachView();
        });
        // One dialog per setup, built on robotList. It is cancelable, so the user can dismiss it
        // without choosing.
        robotDialog = new SelectRobotDialog(this, robotList);
        robotDialog.addSelectRobotCallBack(this);
        robotDialog.setCancelable(true);
    }

    /**
     * Same gating as the manual prepare screen, except that the automatic option here only asks
     * for Wi-Fi and never enables Next. Next then stays disabled until the box is toggled again
     * while Wi-Fi is on.
     */
    void checked(AppCompatCheckBox checkbox) {
        if (checkbox.isChecked()) {
            if (wifiManager.isWifiEnabled()) {
                btn_act_prepare_next.setBackground(bg_btn_selector_select);
                btn_act_prepare_next.setEnabled(true);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(R.string.pc_lds_go_to_wifi));
                builder.setTitle(getResources().getString(R.string.pc_lds_open_wifi));
                builder.setPositiveButton(getResources().getString(R.string.pc_lds_open_mannual), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            if (intent.resolveActivity(getPackageManager()) != null) {
                                startActivity(intent);
                            }
                        }
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.pc_lds_open_auto), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The return value is ignored and Next stays disabled.
                        wifiManager.setWifiEnabled(true);
                    }
                });
                builder.setNeutralButton(getResources().getString(R.string.pc_lds_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.create().show();
            }
        } else {
            btn_act_prepare_next.setBackground(bg_btn_selector_nomal);
            btn_act_prepare_next.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's dialogs, drops the dialog reference and detaches the presenter.
        presenter.clearDialog();
        if (robotDialog != null) {
            robotDialog = null;
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * 获取到AP,只显示SSID中含有扫地机标识的热点
     *
     * @param wifiList
     */
    @Override
    public void resultWifiSucceed(List<ScanResult> wifiList) {
        Constant.bindingLogger.debug("共扫描到 wifiList.size() = {}", wifiList.size());
        // An empty scan returns early, so both lists and the dialog keep what the previous scan
        // produced.
        if (Utils.isListEmpty(wifiList))
            return;

        allWifiList.clear();
        robotList.clear();
        for (ScanResult result : wifiList) {
            // Substring test on the SSID. For example, if one of five results holds the marker,
            // robotList gets one entry and allWifiList gets all five.
            if (result.SSID.contains("Proscenic")) {
                Constant.bindingLogger.debug("扫描到的扫地机的 result.SSID = {}", result.SSID);
                robotList.add(result);
            }
        }

        // The full list, robot hotspots included, is kept so it can be forwarded to the router
        // selection step.
        allWifiList.addAll(wifiList);
        if (robotDialog != null && robotDialog.isShowing())
            robotDialog.notifyDataSetChanged();
        // If no robot was found, the method returns without hiding the presenter's progress dialog
        // or showing the robot dialog.
        if (robotList.isEmpty()) {
            return;
        } else {
            presenter.hideProgressDialog();
            // Only a dialog that is not yet visible is shown here; a visible one was already
            // refreshed above.
            if (robotDialog != null && !robotDialog.isShowing()) {
                robotDialog.show();
                robotDialog.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtil.showShort(this, msg);
    }

    @Override
    public void networkAvailable() {

    }

    @Override
    public void networkNotAvailable() {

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
    public void resuitRobot(ScanResult scanResult) {
        // 关闭扫地机列表
        if (robotDialog != null) {
            robotDialog.dismiss();
            // With the reference set to null, later scan results no longer refresh or show a
            // dialog.
            robotDialog = null;
        }
        // Unsubscribes the presenter's work before leaving this screen.
        presenter.onUnsubscribe();
        // The cast holds because allWifiList is an ArrayList, and ScanResult is Parcelable, so the
        // whole scan can travel as an extra.
        SelectWifiActivity_.intent(this)
                .extra("args_ssid", scanResult.SSID)
                .extra("binding_Model", bindModel)
                .parcelableArrayListExtra("wifi_list", (ArrayList<? extends Parcelable>) allWifiList)
                .start();
        Constant.bindingLogger.debug("跳转到选择路由器界面,传递的SSID:{}, bindModel {}", scanResult.SSID, bindModel);
        // Finishing after the start means going back from the next screen does not return here.
        finish();
    }
}
