/*
 * Non-cancelable dialog that lists scanned BLE devices. Picking a device passes it to the callback
 * and closes the dialog; the close button calls close() on the callback and then closes.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.norvato.R;
import com.norvato.robot.adapter.BleDevicesAdapter;
import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.util.List;

public class BleDeviceDialog extends Dialog implements View.OnClickListener {


    private ListView lv_device;
    private List<ScanDeviceBean> bluetoothDevices;
    private BleDevicesAdapter devicesAdapter;
    private SelectBlueToothCallbcak callbcak;


    public BleDeviceDialog(Context context) {
        super(context, R.style.dialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_ble_device);
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        // The window is 90% of the screen width, for example 972 px on a 1080 px wide display;
        // multiplying before dividing keeps integer precision.
        getWindow().setLayout(w * 9 / 10, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(R.drawable.backgrounstyle3);
        lv_device = (ListView) findViewById(R.id.lv_device);
        Button bt_close = (Button) findViewById(R.id.bt_close);
        bt_close.setOnClickListener(this);

        // The back key and outside taps cannot close the dialog, so only the close button or a
        // device pick ends it.
        setCancelable(false);
    }

    /**
     * Needs onCreate() to have run because it uses the list view. The first call builds the
     * adapter around the given list. Later calls store the new list in this field but only tell
     * the existing adapter to refresh.
     */
    public void setDevicesAdapter(List<ScanDeviceBean> bluetoothDevices) {
        this.bluetoothDevices = bluetoothDevices;
        if (this.devicesAdapter == null) {

            devicesAdapter = new BleDevicesAdapter(this.bluetoothDevices, getContext(), new BleDevicesAdapter.GoBindCallback() {
                @Override
                public void bindDevice(ScanDeviceBean deviceBean) {
                    // The callback must be set before a device is picked; the result is reported
                    // before the dialog closes.
                    callbcak.resultBlueTooth(deviceBean);
                    dismiss();
                }
            });
            lv_device.setAdapter(devicesAdapter);
        } else {
            devicesAdapter.notifyDataSetChanged();
        }
    }

    public void setCallbcak(SelectBlueToothCallbcak callbcak) {
        this.callbcak = callbcak;

    }

    @Override
    public void onClick(View view) {
        // Also called without a null check, so the callback must be set before the close button is
        // tapped.
        callbcak.close();
        dismiss();

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public interface SelectBlueToothCallbcak {

        void resultBlueTooth(ScanDeviceBean bluetoothDevice);

        void close();


    }
}
