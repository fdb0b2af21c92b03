/*
 * Restarts a Bluetooth LE scan with the stored callback on every countdown tick, holding the
 * callback and adapter only through weak references. stopDetection stops the scan, and stop
 * cancels the timer and clears the adapter reference.
 */
package com.norvato.robot.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.CountDownTimer;
import android.util.Log;

import java.lang.ref.WeakReference;

public class CountDownTimerUtil extends CountDownTimer {

    private final String Tag = "CountDownTimerUtil";
    private WeakReference<BluetoothAdapter.LeScanCallback> callback;
    private WeakReference<BluetoothAdapter> adapter;
    public CountDownTimerUtil(BluetoothManager mBluetoothManager, BluetoothAdapter.LeScanCallback mCallback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.callback  = new WeakReference<>(mCallback);

    }

    @Override
    public void onTick(long l) {
        // The adapter reference is rebuilt on each tick. Before the first tick it is null, and
        // stopDetection's null check makes that call do nothing.
        adapter=new WeakReference<>(BluetoothAdapter.getDefaultAdapter());
        if(!adapter.isEnqueued()){
            adapter.enqueue();
        }
        adapter.get().startLeScan(callback.get());
        Log.i(Tag, l + "");
    }

    /**
     * This method needs the adapter reference set by a tick, so call it before stop clears that
     * reference.
     */
    public void stopDetection(){
        if(null!=adapter&&null!=callback){
            adapter.get().stopLeScan(callback.get());
        }
    }

    public void stop(){
        cancel();
        if(null!=adapter){
            adapter.clear();
        }
    }

    @Override
    public void onFinish() {
    }
}
