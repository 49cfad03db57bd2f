package com.velvora.framework;

/**
 * Calls showQuestion with currentQuestion as read when run() executes, not when the runnable was
 * made.
 */
class StatusUpdateRunnable implements Runnable {
	final PlayCourseActivity activity;
	StatusUpdateRunnable(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showQuestion(activity.currentQuestion);
	}
}
