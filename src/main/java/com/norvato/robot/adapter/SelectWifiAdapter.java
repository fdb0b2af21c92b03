/*
 * Lists Wi-Fi scan results as AAWifiListItemView items that show each result's SSID, and hands a
 * tapped result to a registered callback. Every bound item stores its ScanResult as its tag and
 * uses this adapter as its click listener, so onClick reads the tapped result back from the tag.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norvato.robot.view.AAWifiListItemView;

public class SelectWifiAdapter extends AABaseAdapter<ScanResult, AAWifiListItemView> implements View.OnClickListener {
    
    private Context context;
    
    public SelectWifiAdapter(Context context) {
        this.context = context;
    }
    
    @Override
    protected AAWifiListItemView onCreateItemView(ViewGroup viewGroup, int viewType) {
        return new AAWifiListItemView(context);
    }
    
    @Override
    public void onBindViewHolder(AAViewHolder<AAWifiListItemView> viewHolder, int i) {
        AAWifiListItemView itemView = viewHolder.getView();
        // itemM is the item list held by AABaseAdapter; i indexes into it.
        ScanResult item = itemM.get(i);
        Log.i("SelectWifiAdapter", "SSID :    " + item.SSID);
        itemView.bindView(item.SSID);
        // The tag is set again on every bind, so a reused item view reports the result it
        // currently shows.
        itemView.setTag(item);
        itemView.setOnClickListener(this);
    }
    
    private OnClickItmeCallBack callBack;
    
    public void setOnItemClick(OnClickItmeCallBack callBack) {
        this.callBack = callBack;
    }
    
    @Override
    public void onClick(View v) {
        ScanResult item = (ScanResult) v.getTag();
        // A tap made before setOnItemClick is called is ignored.
        if (callBack != null) {
            callBack.resuitSsid(item);
        }
    }
    
    public interface OnClickItmeCallBack {
        void resuitSsid(ScanResult ssid);
    }
}
