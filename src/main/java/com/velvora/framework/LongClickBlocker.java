/*
 * Swallows long clicks: returning true marks the event handled, so nothing further runs for it.
 */
package com.velvora.framework;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
	final PlayCourseActivity activity;
	LongClickBlocker(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
