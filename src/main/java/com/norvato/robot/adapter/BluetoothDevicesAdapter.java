/*
 * Lists Bluetooth devices in a ListView, showing each device's address and a name built from that
 * address. Rows are inflated once and reused through a holder kept in the view tag. The list
 * passed to the constructor is read directly, so the owner must notify the adapter after changing
 * it.
 */
package com.norvato.robot.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvato.R;

import java.util.List;

public class BluetoothDevicesAdapter extends BaseAdapter {

    /**
     * Holds the address of the row bound most recently; each getView call overwrites it.
     */
    private String mac;
    private List<BluetoothDevice> list;
    private Context context;

    public BluetoothDevicesAdapter(List<BluetoothDevice> list, Context context) {
        this.list = list;
        this.context = context;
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

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, null);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        mac = list.get(position).getAddress();

        // The name is a fixed prefix plus the address's last two characters: an address ending in
        // "4F" shows the prefix followed by "4F". The address must be at least two characters
        // long.
        holder.tv_name.setText("Hexo Bluetooth_" + mac.substring(mac.length() - 2, mac.length()));

        holder.tv_address.setText(list.get(position).getAddress());

        return convertView;
    }

    class ViewHolder {
        private TextView tv_address, tv_name;
    }
}
