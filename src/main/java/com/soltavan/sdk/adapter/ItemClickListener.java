/*
 * Passes a row click's position, item and view to the adapter's item click listener, and ignores
 * positions that are no longer in the list after it shrank.
 */
package com.soltavan.sdk.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ViewHolderAdapter adapter;
    final int position;

    ItemClickListener(ViewHolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.items.size() > position) {
            Object item = adapter.items.get(position);
            adapter.itemClickListener.onItemClick(position, item, v);
        }
    }
}
