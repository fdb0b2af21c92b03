/*
 * Forwards a tap on the delete label to the popup's listener with the stored position, then
 * dismisses the popup; initialize must already have set the listener.
 */
package com.soltavan.sdk.view;

import android.view.View;

/**
 * 删除弹窗的点击事件
 */
class DeletePopupClickListener implements View.OnClickListener {
    final DeleteItemPopup popup;

    DeletePopupClickListener(DeleteItemPopup deleteItemPopup) {
        this.popup = deleteItemPopup;
    }

    @Override
    public void onClick(View v) {
        popup.listener.onDeleteRequested(popup.position);
        popup.dismiss();
    }
}
