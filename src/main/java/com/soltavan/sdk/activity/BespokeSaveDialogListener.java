/*
 * Save button of the unsaved-changes dialog; it runs the same save path as the title bar button.
 */
package com.soltavan.sdk.activity;

import android.view.View;

class BespokeSaveDialogListener implements View.OnClickListener {
	final DeviceBespokeAddActivity activity;
	BespokeSaveDialogListener(DeviceBespokeAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.save();
	}
}
