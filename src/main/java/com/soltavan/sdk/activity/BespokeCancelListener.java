/*
 * Closes the scheduling screen without saving; it is the "don't save" button of the save prompt
 * dialog.
 */
package com.soltavan.sdk.activity;

import android.view.View;

class BespokeCancelListener implements View.OnClickListener {

	final DeviceBespokeAddActivity activity;
	BespokeCancelListener(DeviceBespokeAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
