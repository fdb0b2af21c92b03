/*
 * Presents a centered dialog listing Wi-Fi scan results in a RecyclerView and relays the user's
 * pick to a registered AddSelectWifiCallBack. The list reference comes in through the constructor
 * and the adapter is built in onCreate. A tap on the header text tells the callback a refresh was
 * requested and then asks the presenter for the list again. Once the caller has new data,
 * notifyDataSetChanged redraws the adapter.
 */
package com.norvato.robot.view;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvato.R;
import com.norvato.robot.adapter.SelectWifiAdapter;
import com.norvato.robot.presenter.PreparePresenter;
import com.norvato.robot.util.DensityUtil;
import com.norvato.robot.util.ScreenUtil;

import java.util.List;

public class SelectWifiDialog extends Dialog implements SelectWifiAdapter.OnClickItmeCallBack {
    private Context context;
    private SelectWifiAdapter adapter;
    private List<ScanResult> scanResults;
    private AddSelectWifiCallBack itmeCallBack;
    private PreparePresenter presenter;
    /**
     * Receives the chosen network through resuitSsid, and through refreshWifi with true when the
     * user asks for a refresh.
     */
    public interface AddSelectWifiCallBack {
        void resuitSsid(ScanResult result);
        void refreshWifi(boolean flag);

    }

    public SelectWifiDialog(@NonNull Context context, List<ScanResult> scanResults, PreparePresenter presenter) {
        super(context,R.style.MyDialogStyle);
        this.context = context;
        this.scanResults = scanResults;
        this.presenter=presenter;
        // The window size is fixed before the dialog is shown: full screen width minus 50dp, 500dp
        // tall, centered.
        WindowManager.LayoutParams windowLayoutParams=getWindow().getAttributes();
        windowLayoutParams.gravity= Gravity.CENTER;
        windowLayoutParams.width=ScreenUtil.getScreenWidth(context)- DensityUtil.dp2px(getContext(),50);
        windowLayoutParams.height= DensityUtil.dp2px(context,500);
        getWindow().setAttributes(windowLayoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_wifi_list);
        RecyclerView recyclerView=findViewById(R.id.rv_dialog_show_wifi_list);
        TextView textView=findViewById(R.id.tv_dialog_show_wifi_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter=new SelectWifiAdapter(context);
        adapter.setItemM(scanResults);
        adapter.setOnItemClick(this);
        recyclerView.setAdapter(adapter);
        // The callback hears about the refresh before the presenter is asked for the list.
        textView.setOnClickListener(view -> {
            if(itmeCallBack!=null){
                itmeCallBack.refreshWifi(true);
            }
            presenter.getWifiList();
        });
    }

    /**
     * A null argument is ignored, so an earlier callback stays registered and cannot be cleared
     * this way.
     */
    public void addSelectWifiCallBack(AddSelectWifiCallBack addSelectWifiCallBack){
        if(addSelectWifiCallBack!=null){
            this.itmeCallBack=addSelectWifiCallBack;
        }
    }

    /**
     * Bridges the adapter's item click to the dialog's own listener; without a registered listener
     * the click is dropped.
     */
    @Override
    public void resuitSsid(ScanResult result) {
        if(itmeCallBack!=null){
            itmeCallBack.resuitSsid(result);
        }
    }
    /**
     * Needs onCreate to have run, because the adapter is created there. A false flag does nothing,
     * and no new list is passed in, so the adapter redraws from the data it already holds.
     */
    public void notifyDataSetChanged(boolean flag) {
        if(flag){
            adapter.notifyDataSetChanged();
        }
    }
}
