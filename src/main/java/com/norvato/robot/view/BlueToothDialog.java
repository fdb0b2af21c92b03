/*
 * Dialog that lists classic Bluetooth devices; tapping one passes it to the callback and closes
 * the dialog. Every dismiss also calls close() on the callback, whether it comes from a pick, the
 * close icon or anywhere else. A pick therefore produces resultBlueTooth() followed by close().
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvato.R;
import com.norvato.robot.adapter.BluetoothDevicesAdapter;

import java.util.List;

public class BlueToothDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ListView lv_device;
    private List<BluetoothDevice> bluetoothDevices;
    private BluetoothDevicesAdapter devicesAdapter;
    private SelectBlueToothCallbcak callbcak;


    public BlueToothDialog(Context context) {
        super(context, R.style.dialog);
        init();
    }

    private void init() {
        // Runs in the constructor, before onCreate(), and makes the window background transparent.
        getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_device);
        lv_device = (ListView) findViewById(R.id.lv_device);
        ImageView img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        lv_device.setOnItemClickListener(this);
    }

    /**
     * Must be called after onCreate(). The first call builds the adapter on this list. Later calls
     * keep the new list for item clicks but only refresh the existing adapter.
     */
    public void setDevicesAdapter(List<BluetoothDevice> bluetoothDevices){
        this.bluetoothDevices = bluetoothDevices;
        if (this.devicesAdapter == null) {

            devicesAdapter = new BluetoothDevicesAdapter(this.bluetoothDevices, getContext());
            lv_device.setAdapter(devicesAdapter);
        } else {
            devicesAdapter.notifyDataSetChanged();}
    }

    public void setCallbcak(SelectBlueToothCallbcak callbcak) {
        this.callbcak = callbcak;

    }
    @Override
    public void onClick(View view) {

        dismiss();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (callbcak != null) {
            // The clicked position is used as an index into the list most recently passed to
            // setDevicesAdapter().
            callbcak.resultBlueTooth(bluetoothDevices.get(i));
        }
        dismiss();

    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Null-checked, so dismissing works even without a callback.
        if(callbcak != null)
        {
            callbcak.close();
        }
    }

    public interface SelectBlueToothCallbcak {

        void resultBlueTooth(BluetoothDevice bluetoothDevice);

        void close();


    }
}
