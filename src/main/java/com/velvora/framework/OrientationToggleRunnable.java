/*
 * Flips the requested orientation between landscape and portrait. In either branch it copies the
 * current texts of redStarNumText and networkSpeedView into redStarText and networkSpeedText. Any
 * other requested orientation, such as unspecified, changes nothing and saves nothing.
 */
package com.velvora.framework;

import android.content.pm.ActivityInfo;

class OrientationToggleRunnable implements Runnable {
	final PlayCourseActivity activity;
	OrientationToggleRunnable(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			activity.redStarText = activity.redStarNumText.getText().toString();
			activity.networkSpeedText = activity.networkSpeedView.getText().toString();
		} else if(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			activity.redStarText = activity.redStarNumText.getText().toString();
			activity.networkSpeedText = activity.networkSpeedView.getText().toString();

		}
	}
}
