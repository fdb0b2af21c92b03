/*
 * Runs a Tuya BLE scan while this page is visible. Before scanning it checks the Bluetooth
 * permission, location services and whether Bluetooth is on. Each distinct result is added to a
 * list that is shown in a BleDeviceDialog, and the chosen device or a cancel is passed to the host
 * through BleSerchCallBack. Scanning starts from setUserVisibleHint, or from onActivityResult
 * after the user turns Bluetooth on. It stops when the page is hidden, when a device is picked,
 * when the dialog is closed, and in onDestroy. setCallBack must be called before the dialog
 * reports a choice, because its handlers call callBack directly.
 */
package com.norvato.robot.activity.bind.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.norvato.R;
import com.norvato.robot.base.BaseFragment;
import com.norvato.robot.util.BaseTool;
import com.norvato.robot.util.GPSUtil;
import com.norvato.robot.util.Logger;
import com.norvato.robot.view.BleDeviceDialog;
import com.norvato.robot.view.RadarView;
import com.norvato.robot.view.SelectPromptDialog;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@EFragment(R.layout.fragment_ble_search)
public class BleSearchFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    @ViewById(R.id.radarView)
    RadarView radarView;
    /**
     * Set true only in initView. While it is false, a visible hint starts nothing and takes the
     * stop branch instead.
     */
    protected boolean isCreate = false;

    private BleSerchCallBack callBack;

    public void setCallBack(BleSerchCallBack callBack) {
        this.callBack = callBack;
    }

    private BluetoothAdapter bluetoothAdapter;

    /**
     * Holds the scan results shown in the dialog. Duplicates are filtered with contains, so this
     * relies on ScanDeviceBean equality. The list is emptied when the user picks a device or
     * closes the dialog.
     */
    private List<ScanDeviceBean> deviceBeans = new ArrayList<>();


    /**
     * Created on the first scan result and reused for later results and later scans.
     */
    private BleDeviceDialog deviceDialog;


    @AfterViews
    void initView(){
        isCreate = true;
        radarView.startRippleAnimation();
    }

    /**
     * Last visibility hint received, kept so that onResume can repeat the checks only for a
     * visible page.
     */
    private boolean isVisibleToUser;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.i("BleSearchFragment  setUserVisibleHint >>>>>>>>>>>>> " + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Both visibility and bound views are needed. Every other case, including visible but not
        // yet created, falls to the else branch and stops any running scan.
        if (isVisibleToUser && isCreate) {
            if (BaseTool.permissionGetBlut(getActivity())) {
                // The GPS prompt does not block: the code goes on to the Bluetooth check, so both
                // prompts can be up at once.
                if (!(GPSUtil.isOPen(getContext()))) {
                    showGPSDialog();
                }

                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                // getDefaultAdapter returns null on hardware without Bluetooth. The method then
                // returns without a prompt or a scan.
                if (bluetoothAdapter == null) {
                    return;
                }

                // When Bluetooth is off, no scan starts here. It begins in onActivityResult if the
                // user turns Bluetooth on.
                if (!bluetoothAdapter.isEnabled()) {
                    showBleDialog();
                } else {
                    startLascan();
                }
            }
        } else {
            Logger.i("BleSearchFragment  stopLeScan >>>>>>>>>>>>> ");
            TuyaHomeSdk.getBleOperator().stopLeScan();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("BleSearchFragment  onResume >>>>>>>>>>>>> ");
        // Re-runs the GPS and Bluetooth prompts when the user returns, for example from location
        // settings. It never starts a scan itself.
        if (this.isVisibleToUser && this.isCreate) {

            if (BaseTool.permissionGetBlut(getActivity())) {
                if (!(GPSUtil.isOPen(getContext()))) {
                    showGPSDialog();
                }
                // The adapter is only fetched in setUserVisibleHint and may still be missing here
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    showBleDialog();
                }
            }

        }

    }

    @Override
    public void onDestroy() {
        TuyaHomeSdk.getBleOperator().stopLeScan();
        super.onDestroy();
    }

    private void startLascan() {
        Logger.i("BleSearchFragment  startLascan >>>>>>>>>>>>> ");
        // ScanType.SINGLE scan. onResult is called once per reported device, and each call
        // refreshes the whole dialog.
        TuyaHomeSdk.getBleOperator().startLeScan(60000, ScanType.SINGLE, new TyBleScanResponse() {
            @Override
            public void onResult(ScanDeviceBean bean) {
                Logger.i("BleSearchFragment  ScanDeviceBean :" + JSON.toJSONString(bean));
                if (!deviceBeans.contains(bean)) {
                    deviceBeans.add(bean);
                }
                if (deviceDialog == null) {
                    deviceDialog = new BleDeviceDialog(getActivity());
                }
                // Shows the dialog on the first result, and shows it again if it was dismissed
                // while the scan keeps reporting.
                if (!deviceDialog.isShowing()) {
                    deviceDialog.show();
                }
                // Passes the complete accumulated list each time, not just the new bean.
                deviceDialog.setDevicesAdapter(deviceBeans);
                // The listener is replaced on every result. The handlers are identical each time,
                // so whichever one is set last behaves the same.
                deviceDialog.setCallbcak(new BleDeviceDialog.SelectBlueToothCallbcak() {
                    @Override
                    public void resultBlueTooth(ScanDeviceBean bean) {
                        //选择结果
                        deviceBeans.clear();
                        // Clears the list and stops the scan before handing over the device, so no
                        // further results reopen the dialog during binding.
                        TuyaHomeSdk.getBleOperator().stopLeScan();
                        //进行绑定操作
                        callBack.startBind(bean);

                    }

                    @Override
                    public void close() {
                        //取消弹框关闭扫描
                        deviceBeans.clear();
                        // Same cleanup as a selection, then tells the host that the search was
                        // abandoned.
                        TuyaHomeSdk.getBleOperator().stopLeScan();
                        callBack.closeSerch();
                    }
                });
            }
        });
    }

    /**
     * 显示开启蓝牙dialog
     */
    private void showBleDialog() {
        //点击事件
        SelectPromptDialog.show(getActivity(), getString(R.string.tip), getString(R.string.pc_blutooth_open), getString(R.string.pc_blutooth_affirm), getString(R.string.pc_blutooth_exit), new SelectPromptDialog.OnCloseDialogListener() {
            @Override
            public void cance() {
                // Declining to turn Bluetooth on ends the whole hosting activity, not just this
                // page.
                getActivity().finish();
            }

            @Override
            public void sure() {
                // This action string is the value of BluetoothAdapter.ACTION_REQUEST_ENABLE.
                Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                // Under REQUEST_BLUETOOTH, onActivityResult starts the scan once the user enables
                // Bluetooth.
                startActivityForResult(intent, REQUEST_BLUETOOTH);
            }
        });
    }

    /**
     * 显示开启gpsdialog
     */
    private void showGPSDialog() {
        //点击事件
        SelectPromptDialog.show(getActivity(), getString(R.string.tip), getString(R.string.pc_pgs_notopen), getString(R.string.slide_set), getString(R.string.pc_blutooth_exit), new SelectPromptDialog.OnCloseDialogListener() {
            @Override
            public void cance() {
                // Declining to open location settings also finishes the hosting activity.
                getActivity().finish();
            }

            @Override
            public void sure() {
                // No result is awaited. On return, onResume checks the GPS state again.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * 请求蓝牙
     */
    private static final int REQUEST_BLUETOOTH = 1000;

    /**
     * Only REQUEST_BLUETOOTH is handled. If the user refuses, nothing starts, and the prompt
     * returns only on a later resume or visibility change.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_BLUETOOTH:
                // RESULT_OK is the static Activity constant, reached here through the instance.
                if (resultCode == getActivity().RESULT_OK) {
                    Logger.i("BleSearchFragment  onActivityResult >>>>>>>>>>>>> ");
                    startLascan();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the result and calls onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        String[] permissions = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN};
        Logger.i("BleSearchFragment  onPermissionsDenied >>>>>>>>>>>>> " + JSON.toJSONString(perms));
        perms.containsAll(Arrays.asList(permissions));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denied permissions are only logged. No prompt or scan follows.
        Logger.i("BleSearchFragment  onPermissionsDenied >>>>>>>>>>>>> " + JSON.toJSONString(perms));
    }


    /**
     * Implemented by the host. closeSerch follows a dialog close, and startBind receives the
     * chosen bean after scanning has stopped.
     */
    public interface BleSerchCallBack {

        void closeSerch();

        void startBind(ScanDeviceBean bean);


    }


}
