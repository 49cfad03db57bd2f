package com.velvora.framework.view.heartvote;

import android.os.Handler;
import android.os.Message;

/**
 * 用来发送点赞的心形浮现
 */
class HeartLikeHandler extends Handler {
	final HeartLikeSurfaceView view;

	/**
	 * Keeps the view whose heart list every message adds to, in its heartColor.
	 */
	HeartLikeHandler(HeartLikeSurfaceView surfaceView) {
		super();
		view = surfaceView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only message 0 adds a heart, built from the view's current heartColor; other codes are
		// ignored.
		switch (msg.what) {
		case 0:
			view.hearts.add(view.new Heart(view.heartColor));
		}
	}
}
