/*
 * Handles player status codes on the activity's thread of this handler. Codes 1001, 1005 and 1003
 * report stream start, interruption and resume to DataCollectRequest with the lesson id. Codes
 * 1000 and 1001 also write log lines, and 1104 splits its "msg" text on "x". Any other code passes
 * through the switch with no effect.
 */
package com.velvora.framework;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velvora.framework.helper.DataCollectRequest;
import com.velvora.framework.helper.LessonEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

class PlayerMessageHandler extends Handler {
	final PlayCourseActivity activity;
	PlayerMessageHandler(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String outputInfo = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss:SSS");
		StringBuffer sb = new StringBuffer();
		// getData() returns an empty bundle when none was set, so a message without a "msg" key
		// appends the text "null" here rather than throwing.
		sb.append(simpleDateFormat.format(new Date())).append(" - ");
		sb.append(msg.getData().getString("msg"))
				.append("\r\n");
		switch (msg.what) {
			case 1000:
				Log.i("velvora", "正在连接视频");
				break;
			case 1001:
				Log.i("velvora", "视频连接成功");
				DataCollectRequest.collectMonitorData(activity.getApplicationContext(), LessonEvent.course_onLesson_startStream, LessonEvent.course_onLesson_startStream.buildParams(activity.lessonId));
				break;
			case 1005:
				DataCollectRequest.collectMonitorData(activity.getApplicationContext(), LessonEvent.course_onLesson_interruptStream, LessonEvent.course_onLesson_interruptStream.buildParams(activity.lessonId));
				break;
			case 1003:
				DataCollectRequest.collectMonitorData(activity.getApplicationContext(), LessonEvent.course_onLesson_resumeStream, LessonEvent.course_onLesson_resumeStream.buildParams(activity.lessonId));
				break;
			case 1104:
				// Code 1104 needs a "msg" string in its data; without one outputInfo is null and
				// split throws.
				outputInfo = msg.getData().getString("msg");
				String[] speeds = outputInfo.split("x");
				break;
		}

	}
}
