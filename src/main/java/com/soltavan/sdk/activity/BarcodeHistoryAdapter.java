/*
 * List adapter for the write screen's history of entered numbers. The parent ViewHolderAdapter
 * receives the list, row layout and click listener, and this subclass only puts each item string
 * into the row's history_txt view.
 */
package com.soltavan.sdk.activity;

import android.content.Context;
import android.view.View;

import com.soltavan.sdk.adapter.ViewHolderAdapter;
import com.soltavan.sdk.manager.loginmanager.R;

import java.util.List;

class BarcodeHistoryAdapter extends ViewHolderAdapter<String> {
    final BarcodeWriteActivity activity;

    BarcodeHistoryAdapter(BarcodeWriteActivity activity, Context context, List<String> list, int layoutResId, ViewHolderAdapter.OnItemClickListener listener) {
        super(context, list, layoutResId, listener);
        this.activity = activity;
    }

    @Override
    public void bindView(int position, View convertView, String item) {
        setText(convertView, R.id.history_txt, item);
    }
}
