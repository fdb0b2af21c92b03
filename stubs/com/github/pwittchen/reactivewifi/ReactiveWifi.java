// Stands in for pwittchen ReactiveWifi (not served): emits the WifiManager's scan results now and after every scan,
// as an RxJava 1 Observable; unsubscribing stops listening.
package com.github.pwittchen.reactivewifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

import rx.Observable;
import rx.subscriptions.Subscriptions;

public class ReactiveWifi {
    public static Observable<List<ScanResult>> observeWifiAccessPoints(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Observable.create(subscriber -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    subscriber.onNext(wifiManager.getScanResults());
                }
            };
            context.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            subscriber.add(Subscriptions.create(() -> context.unregisterReceiver(receiver)));
            subscriber.onNext(wifiManager.getScanResults());
            wifiManager.startScan();
        });
    }
}
