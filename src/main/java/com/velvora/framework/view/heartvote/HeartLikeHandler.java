package com.velvora.framework.view.heartvote;

import android.os.Handler;
import android.os.Message;

/**
 * 用来发送点赞的心形浮现
 */
class HeartLikeHandler extends Handler {
	final HeartLikeSurfaceView view;

	/**
	 * Keeps the view whose heart list and heart source every message updates.
	 */
	HeartLikeHandler(HeartLikeSurfaceView paramHeartLikeSurfaceView) {
		super();
		view = paramHeartLikeSurfaceView;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		// Only message 0 adds a heart, built from the view's current heartSource; other codes are
		// ignored.
		switch (paramMessage.what) {
		case 0:
			view.hearts.add(view.new Heart(view.heartSource));
		}
	}
}
