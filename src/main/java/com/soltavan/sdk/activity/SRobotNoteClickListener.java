/*
 * Forwards a click to SRobotNoteActivity.saveNickname, which does the saving.
 */
package com.soltavan.sdk.activity;

import android.view.View;

class SRobotNoteClickListener implements View.OnClickListener {
	final SRobotNoteActivity activity;
	SRobotNoteClickListener(SRobotNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveNickname();
	}
}
