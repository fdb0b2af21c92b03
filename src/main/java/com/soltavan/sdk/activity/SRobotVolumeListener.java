/*
 * Sends the seek bar position as the device volume once the user lifts their finger; updates
 * during dragging are ignored.
 */
package com.soltavan.sdk.activity;

import android.widget.SeekBar;

class SRobotVolumeListener implements SeekBar.OnSeekBarChangeListener {
	final SRobotDetailActivity activity;
	SRobotVolumeListener(SRobotDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		try {
			int volume = seekBar.getProgress();
			// Clearing first leaves "volume" as the only key in the shared map that is sent.
			activity.requestParams.clear();
			activity.requestParams.put("volume", volume);
			activity.postRequest(activity.requestParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
}
