/*
 * Row view for a Wi-Fi list that inflates the row layout and keeps its name label. bindView()
 * writes the given SSID into that label.
 */
package com.norvato.robot.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvato.R;

public class AAWifiListItemView extends LinearLayout {

    TextView wifiSSIDNama;

    public AAWifiListItemView(Context context) {
        super(context);

        // The layout is inflated without a parent, so the layout params on its XML root are not
        // applied.
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_show_wifi_list, null);
        wifiSSIDNama = layoutView.findViewById(R.id.tv_ssod_name);
        addView(layoutView);
    }

    public void bindView(String ssid) {
        wifiSSIDNama.setText(ssid);
    }


}
