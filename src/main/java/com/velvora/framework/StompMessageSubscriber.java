/*
 * Forwards each incoming item to the activity's handler as message 112, with the string from a()
 * as obj, and drops items while activity.isExiting is set. Completion and errors are ignored.
 */
package com.velvora.framework;

import android.os.Message;

import b.a.a.a.g;

import rx.Subscriber;

class StompMessageSubscriber extends Subscriber<g> {
	final PlayCourseActivity activity;
	StompMessageSubscriber(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted() {

	}

	@Override
	public void onError(Throwable e) {

	}

	@Override
	public void onNext(g stompMessage) {
		handleStompMessage(stompMessage);
	}

	public void handleStompMessage(g stompMessage){
		if (!activity.isExiting) {
			String messageText = stompMessage.a();
			System.out.println("收到的消息：" + messageText);
			Message msg = activity.handler.obtainMessage();
			msg.what = 112;
			msg.obj = messageText;
			activity.handler.sendMessage(msg);
		}
	}
}
