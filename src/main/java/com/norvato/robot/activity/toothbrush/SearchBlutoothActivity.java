/*
 * Finds nearby Bluetooth toothbrushes, lets the user choose one, connects to it and binds it to
 * the user's account. A tap on the search text checks permissions. searchBlueToolsDev then checks
 * that an adapter exists and is enabled, and startLeScan runs an LE scan with a 10-second timeout.
 * LE results pass through showBlue, and EventBus tag 1006 supplies more devices. Both feed the
 * shared bluetoothDevices list shown in a BlueToothDialog. When the timeout fires, run stops the
 * LE scan and starts classic discovery. Choosing a device stops both scans and connects through
 * the bound BluetoothService. Tag 1002 then derives the SN and calls the presenter's binding, and
 * resultBindSucceed opens the toothbrush main screen.
 */
package com.norvato.robot.activity.toothbrush;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.norvato.R;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.presenter.BlutoothBindPresenter;
import com.norvato.robot.roadcast.DiscoveryBluetoothBroadcast;
import com.norvato.robot.service.BluetoothService;
import com.norvato.robot.util.BaseTool;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.EventBusUtils;
import com.norvato.robot.util.ToastUtil;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.BlueToothDialog;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.DeviceBindView;
import com.kongzue.dialog.v2.SelectDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.BindView;
import butterknife.OnClick;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 搜索蓝牙页面
 */
public class SearchBlutoothActivity extends MvpActivity<BlutoothBindPresenter<DeviceBindView>> implements DeviceBindView, EasyPermissions.PermissionCallbacks, Runnable {

    /**
     * Request code for the enable-Bluetooth intent, matched in onActivityResult to restart the LE
     * scan.
     */
    public static final int REQUEST_BLUETOOTH = 1;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner bluetoothLeScanner;
    /**
     * Created in initViews and filled from both LE callbacks and tag 1006 events, deduplicated by
     * MAC address; startLeScan clears it before each new scan.
     */
    private List<BluetoothDevice> bluetoothDevices;
    private DiscoveryBluetoothBroadcast bluetoothBroadcast; //蓝牙广播接收者
    private BlueToothDialog dialog; //搜索弹出框
    /**
     * Reset to false by startLeScan and set to true when the user picks a device or closes the
     * dialog; while true, new devices still join the list but the dialog is not refreshed.
     */
    private boolean isCloseSearch = false; //弹出框是否取消蓝牙搜索
    /**
     * Runs this activity's run() 10 seconds after an LE scan starts, moving the search to classic
     * discovery.
     */
    private Handler handler = new Handler();

    /**
     * Null until onServiceConnected fires after bindService in onResume, and set back to null on
     * disconnect.
     */
    private BluetoothService bluetoothService;

    private BluetoothDevice device;
    /**
     * Name prefix filter used only in showBlue; devices arriving through tag 1006 are not filtered
     * by name here.
     */
    private static final String TOOTH_NAME = "HW-BLE";
    @BindView(R.id.img_blue)
    ImageView img_blue;
    @BindView(R.id.img_rotate)
    ImageView img_rotate;
    @BindView(R.id.tv_search_device)
    TextView tv_search_device;

    @BindView(R.id.titlebar)
    Titlebar titlebar;
    /**
     * Set when the user selects a device and turned into sn when tag 1002 arrives.
     */
    private String deviceMac;
    private String sn;

    /**
     * 与蓝牙连接之间的回调函数
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be BluetoothService.LocalBinder, so the service has to run in this
            // process.
            bluetoothService = ((BluetoothService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bluetoothService = null;
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusUtils.EventMessage message) {
        switch (message.getTag()) {
            case 1006: //搜索到的蓝牙设备
                // Unchecked cast: the event model is trusted to be a list of BluetoothDevice.
                List<BluetoothDevice> devices = (List<BluetoothDevice>) message.getModle();
                if (!Utils.isListEmpty(devices)) {
                    hideDialog();
                    //往具体的列表中添加蓝牙设备
                    for (BluetoothDevice device : devices) {
                        // Skips any device whose address is already listed, so a device reported
                        // by both scan types appears once.
                        if (!isAddDevice(device)) {
                            bluetoothDevices.add(device);
                        }
                    }

                    if (!isCloseSearch) resultBlueTooth(bluetoothDevices);
                }
                Constant.bluetoothLogger.debug("收到蓝牙设备 正在搜索中 ，BluetoothDevice = {}", devices);
                break;
            case 1025: //搜索结束
                // The not-found toast appears only if neither scan added anything; otherwise the
                // device dialog stays open for selection.
                if (Utils.isListEmpty(bluetoothDevices)) {
                    hideDialog();
                    ToastUtil.showToast(this, getString(R.string.pc_device_not_found));
                }
                Constant.bluetoothLogger.debug("收到蓝牙设备 并结束 ，搜索到的牙刷设备长度  BluetoothDevice = {}", bluetoothDevices.size());
                break;

            case 1002: //由蓝牙MAC地址生成设备SN并绑定
                // Strips the colons and lowercases the MAC, so a 17-character address becomes 12
                // lowercase hex characters.
                sn = deviceMac.replace(":", "").toLowerCase();
                Log.i(TAG, "蓝牙的SN ：      ==================  " + sn);
                hideLoading();
                // Sends the stored token and username with the derived sn and the fixed type
                // "Toothbrush"; success comes back through resultBindSucceed and failure through
                // getDataFail.
                presenter.binding(sharedPreferences.token().get(),sharedPreferences.username().get(),sn,"Toothbrush",bindModel,device_name);


                break;
        }

    }
    String bindModel;
    String device_name;

    void initViews() {
        // Must run before any scan or event handler touches bluetoothDevices.
        bluetoothDevices = new ArrayList<>();
        setStatusBar();
        titlebar.setLeftTitleClickListener(view -> finish());
        //注册EventBus
        EventBusUtils.register(this);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on hardware without Bluetooth; searchBlueToolsDev checks for
        // this before scanning.
        bluetoothAdapter = bluetoothManager.getAdapter();

        //获取注册手机广播 搜索蓝牙设备的意图过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        //蓝牙扫描开始的广播
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        //蓝牙扫描结束的广播
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        bluetoothBroadcast = new DiscoveryBluetoothBroadcast();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(bluetoothBroadcast, intentFilter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //绑定与蓝牙服务有关的context，并在onCreate：创建服务之后并处于服务存在状态
        Intent gattServiceIntent = new Intent(this, BluetoothService.class);
        // BIND_AUTO_CREATE starts the service if needed; bluetoothService is filled asynchronously
        // through connection, not by this call.
        bindService(gattServiceIntent, connection, BIND_AUTO_CREATE);

    }

    @Override
    protected BlutoothBindPresenter<DeviceBindView> createPresenter() {
        return new BlutoothBindPresenter<>(this, this);
    }

    @OnClick({ R.id.tv_search_device})
    void tv_search_device() {
        //判断权限是否开启
        boolean permission = BaseTool.permissionGetBlut(this);
        //判断权限是否开启
        if (permission) {
            searchBlueToolsDev(); //搜索蓝牙
            Constant.bluetoothLogger.debug("权限已经申请 直接开启搜索蓝牙 tv_search_device");
        }
        Log.d(TAG, "蓝牙权限没有申请");


    }


    /**
     * 搜索蓝牙
     */
    public void searchBlueToolsDev() {

        // Three outcomes: no adapter shows a dialog that closes the screen, a disabled adapter
        // asks the user to turn Bluetooth on, and an enabled adapter starts scanning at once.
        if (bluetoothAdapter == null) {
            Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的bluetoothManager = null");
            //提示用户当前蓝牙设备不可用 结束当前界面
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.pc_blutooth_not_compatible).setMessage(R.string.pc_blutooth_not_support)
                    .setPositiveButton(R.string.pc_blutooth_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的bluetoothManager = null，手机上没有蓝牙模块");
                            finish();
                        }
                    });
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.show();
        } else if (!bluetoothAdapter.isEnabled()) {
            //判断用户的蓝牙设备是否打开
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.pc_blutooth_hint).setMessage(R.string.pc_blutooth_open)
                    .setPositiveButton(R.string.pc_blutooth_affirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的bluetoothAdapter.isEnabled() = false，即蓝牙没打开");
                            //开启蓝牙设备
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // The answer arrives in onActivityResult, which starts the LE scan
                            // only on RESULT_OK; declining leaves no scan running.
                            startActivityForResult(intent, REQUEST_BLUETOOTH);
                            dialog.dismiss();
                        }
                    }).setNegativeButton(R.string.pc_close, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.show();
        } else {
            //开启搜索蓝牙设备
            startLeScan();
        }
    }

    private void startDiscovery(){
        // Classic discovery is the second phase, started from cancelBlueToothDev once the LE scan
        // times out; its broadcasts go to the receiver registered in initViews.
        bluetoothAdapter.startDiscovery();

        Constant.bluetoothLogger.debug("开始第二种搜索方式 ，bluetoothAdapter = {}");
    }

    /**
     * 开启搜索蓝牙设备
     */
    public void startLeScan() {

        // Any classic discovery left from an earlier round is cancelled before the new LE scan.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        isCloseSearch = false;
        showDialog();

        // Clearing before starting the scan keeps the dialog from showing devices from the
        // previous round.
        bluetoothDevices.clear();
        bluetoothAdapter.startLeScan(leScanCallback);
        // Passing this schedules run(), which stops the LE scan after 10 seconds unless a
        // selection or close removes the callback first.
        handler.postDelayed(this, 10000);
        Constant.bluetoothLogger.debug("开始第一种搜索方式 ，bluetoothAdapter = {}");
    }


    /**
     * 蓝牙扫描结果回调函数
     */
    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            //把收到的设备添加到列表中 并显示到ui页面
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Log.i(TAG, "Android 5.0 及以上 onLeScan  device  = " + device.getAddress());
                showBlue(device);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "Android 5.0 以下 onLeScan  device  = " + device.getAddress());
                        showBlue(device);
                    }
                });

            }
        }
    };

    /**
     * 展现蓝牙
     */
    private void showBlue(BluetoothDevice device) {
        // Unnamed devices are dropped before the prefix test, which also avoids calling startsWith
        // on null.
        if (device.getName() == null) return;
        if (!device.getName().startsWith(TOOTH_NAME)) return; //判断搜索到的蓝牙名称是否是同名
        // A device is added only if its address is not yet listed, and the dialog is refreshed
        // only while the search is open.
        if (bluetoothDevices.isEmpty() || !isAddDevice(device)) {
            bluetoothDevices.add(device);
            if (!isCloseSearch) resultBlueTooth(bluetoothDevices);
        }

    }
    /**
     * 判断该蓝牙设备是否已经添加到列表中
     */

    private boolean isAddDevice(BluetoothDevice device) {
        // Linear comparison of address strings, so each check costs one pass over the current
        // list.
        for (int i = 0; i < bluetoothDevices.size(); i++) {
            if (bluetoothDevices.get(i).getAddress().equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup undoes initViews and onResume: EventBus, service binding, receiver, any running
        // classic discovery, the pending timeout and the LE scan.
        EventBusUtils.unregister(this);
        unbindService(connection);
        unregisterReceiver(bluetoothBroadcast);
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        handler.removeCallbacks(this);
        if (bluetoothAdapter != null) bluetoothAdapter.stopLeScan(leScanCallback);

    }


    @Override
    public void resultBindSucceed(int code, String message) {
        EventBusUtils.sendEventMsg(1050);
        // The derived sn is passed under the "mac" extra together with the selected device and
        // status "2".
        ToothbrushMainActivity_.intent(this).action("getAddress").extra("status", "2").extra("mac", sn).extra("device", device).start();
        EventBusUtils.unregister(this);
        finish();

    }

    /**
     * 给蓝牙列表设置数据源
     */
    public void resultBlueTooth(List<BluetoothDevice> devices) {
        // A single BlueToothDialog is reused: it is created on first use, shown only if hidden,
        // and given the whole current list each time; the selection callback is set again on each
        // call.
        hideDialog();

        if (dialog == null) {
            dialog = new BlueToothDialog(this);
        }
        if (!dialog.isShowing()) dialog.show();
        dialog.setDevicesAdapter(devices);
        dialog.setCallbcak(new BlueToothDialog.SelectBlueToothCallbcak() {
            
            @Override
            public void resultBlueTooth(BluetoothDevice device) {
                // Removing the pending timeout keeps run() from starting classic discovery after
                // the user has chosen a device.
                isCloseSearch = true;
                handler.removeCallbacks(SearchBlutoothActivity.this);
                Log.i(TAG, "getAddress =" + device.getAddress() + "|| getName =" + device.getName());
                deviceMac = device.getAddress();
                SearchBlutoothActivity.this.device = device;
                showLoading();
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                bluetoothAdapter.stopLeScan(leScanCallback);
                // The connection result is not handled here; the flow continues when EventBus tag
                // 1002 arrives.
                bluetoothService.connect(device);

            }

            @Override
            public void close() {
                // Closing stops both scan types and the timeout, so nothing restarts the search
                // until the user taps search again.
                isCloseSearch = true;
                Constant.bluetoothLogger.debug("关闭牙刷搜索弹出框----close");
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();

                }
                bluetoothAdapter.stopLeScan(leScanCallback);

                handler.removeCallbacks(SearchBlutoothActivity.this);
            }
        });

    }

    /**
     * 获取数据失败
     */
    @Override
    public void getDataFail(String message) {
        ToastUtil.showShort(this, message);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        List<String> permList = Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
        );
        // The search starts only when all four permissions are in the granted list, so a partial
        // grant does nothing here.
        if (perms.containsAll(permList)) {
            Constant.bluetoothLogger.debug("定位权限申请成功 ，perms = {}", perms);
            searchBlueToolsDev();
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Constant.bluetoothLogger.debug("定位权限申请失败 ，perms = {}", perms);
        // If a permission was permanently denied, a non-cancelable dialog offers app settings or
        // exit, and both close this screen; any other denial closes it at once.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            SelectDialog.show(this, getResources().getString(R.string.tip), getResources().getString(R.string.pc_toothbrush_bluetooth_permission),
                    getResources().getString(R.string.slide_set), (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + getPackageName());
                            intent.setData(uri);
                            startActivity(intent);
                        finish();
                    }, getResources().getString(R.string.pc_blutooth_exit), (dialog, which) -> {
                        finish();
                    }).setCanCancel(false);
        } else {
            finish();
        }

    }

    /**
     * 如果是在fragme 中 必须使用这个防止回调不了onPermissionsGranted
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_BLUETOOTH && resultCode == RESULT_OK) {
            Constant.bluetoothLogger.debug("开始设置搜索蓝牙设备的bluetoothAdapter.isEnabled() = false，打开蓝牙设备后");
            startLeScan();
        }
    }

    @Override
    public void run() {
        // Called by handler 10 seconds after startLeScan, unless a selection or close removed the
        // callback first.
        cancelBlueToothDev();
    }

    /**
     * 取消蓝牙搜索
     */
    public void cancelBlueToothDev() {
        // Despite its name, this switches from the LE scan to classic discovery rather than ending
        // the search.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
            startDiscovery();
        }
    }
}
