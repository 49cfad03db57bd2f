package com.velvora.framework;

import com.velvora.framework.presenter.ChatPresenter;
import com.velvora.framework.view2.NotifyDialog;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;

/**
 * Handles the TIM login result. Success starts the group chat. Code 6208 offers the kick-out
 * dialog, and any other code goes to exitWithCode(1103).
 */
class TimLoginCallback implements TIMCallBack {
	final PlayCourseActivity activity;
	TimLoginCallback(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(int code, String desc) {
		switch (code) {
			case 6208:
				// the account was logged in elsewhere
				new NotifyDialog().showDialog(
						activity.getString(R.string.kick_logout),
						activity.getSupportFragmentManager(),
						new KickLogoutClickListener(this));
				break;
			default:
				activity.exitWithCode(1103);
				System.out.println("TIM登录失败，请稍后重试" + code + "," + desc);
				break;
		}
		
	}

	@Override
	public void onSuccess() {
		// LoginResponseCallback sets groupId before it calls loginIm.
		activity.chatService = new ChatPresenter(activity, activity.groupId, TIMConversationType.Group);
		activity.chatService.subscribe();
		activity.loadProgress += 50;
		activity
				.dismissProgressIfReady();
		System.out.println("TIM登陆成功");
	}
}
