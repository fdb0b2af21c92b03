/*
 * Re-enables the open and close time texts and rows that onClick disables before it shows the
 * delete popup, so they can be tapped again once the popup closes.
 */
package com.soltavan.sdk.activity;

import android.widget.PopupWindow;

class BespokeDismissListener implements PopupWindow.OnDismissListener {
	final DeviceBespokeAddActivity activity;
	BespokeDismissListener(DeviceBespokeAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.openTimeText.setEnabled(true);
		activity.closeTimeText.setEnabled(true);
		activity.openTimeRow.setEnabled(true);
		activity.closeTimeRow.setEnabled(true);
	}
}
