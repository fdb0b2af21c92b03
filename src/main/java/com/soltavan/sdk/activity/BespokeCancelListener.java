package com.soltavan.sdk.activity;

import android.view.View;

/**
 * "Don't save" choice: closes the screen without setting a result, discarding edits.
 */
class BespokeCancelListener implements View.OnClickListener {

	final DeviceBespokeAddActivity activity;
	BespokeCancelListener(DeviceBespokeAddActivity activity1) {
		activity = activity1;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
