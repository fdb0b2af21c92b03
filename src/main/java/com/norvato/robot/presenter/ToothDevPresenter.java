/*
 * Finds one Bluetooth device by its MAC address, polls the view on a timer for battery reads, and
 * wraps server calls for device removal and brushing records. A BLE scan runs until mateDev sees
 * the expected address, or until the presenter itself, posted as a Runnable on the handler, fires
 * ten seconds later and reports that nothing was found. Callers must set the adapter and the
 * address before scanning. The context must be an Activity whenever scan results arrive off the
 * main thread.
 */
package com.norvato.robot.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvato.robot.bean.Result;
import com.norvato.robot.bean.ToothBrushRecord;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.view.uiview.ToothDevView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ToothDevPresenter extends BasePresenter<ToothDevView> implements Runnable {

    private BluetoothAdapter bluetoothAdapter;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * presenter; both the ten-second timeout and its removal go through it.
     */
    private Handler handler = new Handler();
    private BluetoothDevice bluetoothDevice;
    /**
     * Set true on the first match and never reset in this class, so it stays true across
     * reconnect.
     */
    private boolean isFindDevice = false;
    private String address;
    private ScheduledExecutorService executorService;

    public ToothDevPresenter(Context context, ToothDevView mView) {
        super(context, mView);
    }

    public boolean isFindDevice() {
        return isFindDevice;
    }

    public void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
        this.bluetoothAdapter = bluetoothAdapter;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    /**
     * 使用经典蓝牙发现方式搜索设备
     */
    public void searchBlueStrat() {
        // Cancelling any discovery already in progress makes each call start a fresh classic
        // discovery.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        Constant.bluetoothLogger.debug("开启第二种搜索蓝牙方式");
        bluetoothAdapter.startDiscovery();
    }


    /**
     * BLE 扫描设备，10 秒后未找到则停止
     */
    public void searchBlueToolsDev() {
        bluetoothAdapter.startLeScan(leScanCallback);
        // Schedules run() as the timeout; mateDev removes this callback if the device is found
        // first.
        handler.postDelayed(this, 10 * 1000);
    }

    public void reconnect() {
        // Clearing the found device lets mateDev accept the next match. No timeout is posted here,
        // so this scan runs until a match is found or cloes is called.
        bluetoothDevice = null;
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The scanned MAC loses its colons to match the stored address form, so
            // AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF, which mateDev compares case-insensitively.
            String devSn = device.getAddress().replace(":", "");
            Constant.bluetoothLogger.debug("开始搜索蓝牙设备，设备的SN(MAC) = {}， 此时搜索到的蓝牙mac = {}", address,
                    devSn);
            // Either branch ends with mateDev running on the main thread, either directly or
            // through runOnUiThread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Constant.bluetoothLogger.debug("Android 5.0 及以上 onLeScan  device  = ");
                mateDev(devSn, device, leScanCallback);
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Constant.bluetoothLogger.debug("Android 5.0 以下 onLeScan  device  = ");
                        mateDev(devSn, device, leScanCallback);
                    }
                });
            }

        }
    };

    private void mateDev(String devSn, BluetoothDevice device, BluetoothAdapter.LeScanCallback leScanCallback) {
        // The null check keeps only the first matching result, because further scan callbacks can
        // still arrive before stopLeScan takes effect.
        if (bluetoothDevice == null && address.equalsIgnoreCase(devSn)) {
            bluetoothDevice = device;
            bluetoothAdapter.stopLeScan(leScanCallback);
            handler.removeCallbacks(this);
            Constant.bluetoothLogger.debug("开始搜索蓝牙设备，找到了SN(MAC) = {}的设备信号，并通知了主界面", address);
            isFindDevice = true;
            mvpView.onSearchDeviceChange(bluetoothDevice, isFindDevice);
        }
    }

    public void stratSingleThread() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
        // Any earlier executor is shut down first, so only one five-second battery poll runs; the
        // view callback fires on this background thread, not the UI thread.
        executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.scheduleAtFixedRate(() -> mvpView.onTimeQueryBattery(), 5, 5, TimeUnit.SECONDS);
    }

    public void stopSingleThread() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
    }

    @Override
    public void run() {
        bluetoothAdapter.stopLeScan(leScanCallback);
        mvpView.onNotFindDevice(isFindDevice);
        handler.removeCallbacks(this);
    }

    /**
     * Cancels the pending timeout and stops the BLE scan, but leaves the battery executor running;
     * stopSingleThread must be called separately.
     */
    public void cloes() {
        if (handler != null) {
            handler.removeCallbacks(this);
        }
        if (bluetoothAdapter != null && leScanCallback != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * Shows loading for the delete request and hides it in onFinish; latest and historyaddAll
     * below run without loading and report through their own result and no-result callbacks.
     */
    public void deleteDevice(String url, String uuid, String token) {
        mvpView.showLoading();
        addSubscription(apiStores.delete(url,uuid,token,2), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result data) {
                mvpView.resultDeleteDevice(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void latest(String token, String sn, String userName) {
        addSubscription(apiStores.latest(token, sn, userName), new ApiCallback<ToothBrushRecord>(context) {
            @Override
            public void onSuccess(int code, String msg, ToothBrushRecord data) {
                mvpView.resultlatest(code, msg, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.notResultlatest(code, msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    public void historyaddAll(String url, String token, String sn, List<ToothBrushRecord> list) {
        addSubscription(apiStores.historyaddAll(url, token, sn, list), new ApiCallback<Result>(context) {
            @Override
            public void onSuccess(int code, String msg, Result result) {
                mvpView.resultHistoryAddAll(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.resultNotHistoryAddAll(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
