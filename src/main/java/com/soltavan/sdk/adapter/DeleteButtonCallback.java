/*
 * Links a contact row's hand button to its adapter. The action passes the row's contact to the
 * adapter's delete listener. Opening the button records it as the adapter's active button, which
 * the adapter uses to check whether a touch landed outside it.
 */
package com.soltavan.sdk.adapter;

import com.soltavan.sdk.mode.AdminQueryResultInfo;
import com.soltavan.sdk.view.morphingbutton.HandButton;

class DeleteButtonCallback implements HandButton.OnActionListener {
    final RelationHandAdapter adapter;
    final HandButton button;
    final AdminQueryResultInfo.RequestCotentBean bean;

    DeleteButtonCallback(RelationHandAdapter adapter, HandButton button, AdminQueryResultInfo.RequestCotentBean bean) {
        this.adapter = adapter;
        this.button = button;
        this.bean = bean;
    }

    @Override
    public void onAction() {
        adapter.deleteListener.onDelete(bean);
    }

    @Override
    public void onOpen() {
        adapter.activeButton = button;
    }
}
