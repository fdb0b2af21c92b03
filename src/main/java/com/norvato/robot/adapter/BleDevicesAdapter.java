/*
 * Shows scanned devices in a ListView, one row per scan result with a display name and a bind
 * button. getView inflates a row or reuses one through the ViewHolder kept in its tag. It picks
 * the name from the device's product id and wires the bind button to hand that scan result to the
 * callback. The list passed in is read directly, so the owner must notify the adapter after
 * changing it.
 */
package com.norvato.robot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvato.R;
import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.util.List;

public class BleDevicesAdapter extends BaseAdapter {

    private List<ScanDeviceBean> list;
    private Context context;
    private GoBindCallback callback;

    public BleDevicesAdapter(List<ScanDeviceBean> list, Context context, GoBindCallback callback) {
        this.list = list;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reused rows come in as convertView, and the holder stored in their tag saves repeated
        // findViewById calls.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ble_device, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_gobind = (TextView) convertView.findViewById(R.id.tv_gobind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only these two product ids get a display name. Any other id shows an empty name.
        String productId = list.get(position).getProductId();
        // The reset matters for recycled rows, which would otherwise keep the name of the device
        // they showed before.
        holder.tv_name.setText("");
        if ("g2lap8bmncf0ggyc".equals(productId)){
            holder.tv_name.setText("850T");
        }
        if ("9ze8jhgyqqqka61d".equals(productId)){
            holder.tv_name.setText("850P");
        }

        // The listener is set again on every bind so a recycled button reports the row it now
        // shows, not the one it was created for.
        holder.tv_gobind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.bindDevice(list.get(position));
            }
        });

        return convertView;
    }

    class ViewHolder {
        private TextView tv_name, tv_gobind;
    }

    public interface GoBindCallback {
                void bindDevice(ScanDeviceBean bean);
    }
}
