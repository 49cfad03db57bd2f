/*
 * Completes the sign-in started by TelteriaTokenRequestCallback. On success with a non-empty
 * cursor_node, it stores a sync reference to that node. It then attaches activity.eventListener to
 * the children ordered by key, starting at the current millisecond count as text and limited to
 * the last 500. A failure or an empty node only logs the outcome and attaches no listener.
 */
package com.velvora.framework;

import android.text.TextUtils;

import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.model.DogParamData;
import com.telteria.client.TelteriaSync;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.listener.OnCompleteListener;
import com.telteria.wilddogauth.core.result.AuthResult;

class TelteriaSignInListener implements OnCompleteListener<AuthResult> {
	final TelteriaTokenRequestCallback owner;
	final DogParamData data;
	TelteriaSignInListener(
			TelteriaTokenRequestCallback telteriaTokenRequestCallback, DogParamData data) {
		this.owner = telteriaTokenRequestCallback;
		this.data = data;
	}

	@Override
	public void onComplete(Task<AuthResult> task) {
		if (task.isSuccessful() && !TextUtils.isEmpty(data.cursor_node)) {
			DebugLog.logDebug("认证成功");
			owner.activity.syncReference = TelteriaSync.getInstance()
					.getReference(data.cursor_node);
			String startAt = System.currentTimeMillis() + "";
			System.out.println("onChildAdded"+" startAt时间戳:" + startAt);
			owner.activity.syncReference.orderByKey().startAt(startAt).limitToLast(500)
					.addChildEventListener(owner.activity.eventListener);
		} else {
			DebugLog.logDebug("认证失败"+task.getException());
		}

	}
}
