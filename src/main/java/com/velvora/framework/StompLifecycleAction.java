package com.velvora.framework;

import android.util.Log;

import com.velvora.framework.helper.CourseRequest;

import rx.functions.Action1;

/**
 * Reacts to connection lifecycle events. OPENED and CLOSED together keep a single retry message
 * (120) and a reconnect reload in step.
 */
class StompLifecycleAction implements Action1<b.a.a.b_2> {
	final PlayCourseActivity activity;
	StompLifecycleAction(PlayCourseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void call(b.a.a.b_2 lifecycleEvent) {
		handleStompEvent(lifecycleEvent);
	}
	public void handleStompEvent(b.a.a.b_2 event) {
		switch (event.a()) {
		case OPENED:
			Log.d("velvora", "Stomp connection opened");
			activity.handler.sendEmptyMessage(113);
			// OPENED cancels the delayed 120 that a CLOSED event scheduled.
			activity.handler.removeMessages(PlayCourseActivity.MSG_CONNECT_WEB_SOCKET);
			// Only a CLOSED event sets socketClosed, so the lesson data is reloaded on a later OPENED,
			// once per close.
			if(activity.socketClosed){
				// the connection was re-opened after a close, reload the lesson data
				CourseRequest.fetchLessonSchedule(activity, activity.lessonId, activity.eventCallback);
			}
			activity.socketClosed = false;
			break;
		case ERROR:
			Log.e("velvora", "Error", event.b());
			break;
		case CLOSED:
			Log.d("velvora", "Stomp connection closed");
			activity.socketClosed = true;
			// Any pending 120 is dropped first, so only one is queued, 5 seconds after the latest
			// close.
			activity.handler.removeMessages(PlayCourseActivity.MSG_CONNECT_WEB_SOCKET);
			activity.handler.sendEmptyMessageDelayed(PlayCourseActivity.MSG_CONNECT_WEB_SOCKET, 5000);
			break;
		}
	}
}
