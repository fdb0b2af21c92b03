/*
 * Title bar save button listener; save adds or modifies depending on whether an appointment was
 * passed in.
 */
package com.soltavan.sdk.activity;

import android.view.View;

class BespokeSaveListener implements View.OnClickListener {
	final DeviceBespokeAddActivity activity;
	BespokeSaveListener(DeviceBespokeAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.save();
		
	}
}
