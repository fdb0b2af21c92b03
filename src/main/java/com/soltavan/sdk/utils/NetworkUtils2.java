package com.soltavan.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.soltavan.sdk.mode.ResponseBean;

import org.json.JSONObject;

/** Posts to the robot over the network the phone is joined to (the robot's hotspot while deploying). */
public class NetworkUtils2 {

    public static Network getActiveNetwork(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetwork();
    }

    /** The reply body is kept as info; only a JSON reply counts as success. */
    public ResponseBean<Boolean> postRequest(String data, String url, Network network) {
        return new ResponseLoader<Boolean>().request(url, data, network, body -> {
            new JSONObject(body);
            return true;
        });
    }
}
