/*
 * Parses the token response without checking its status, so a null result or data throws inside
 * the try and is only logged, and no sign-in starts. The parsed data goes along to the sign-in
 * listener, which reads its cursor_node.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.model.DogParamData;
import com.velvora.framework.model.DogParamResponse;
import com.telteria.wilddogauth.TelteriaAuth;

/**
 * Signs in to Telteria with the token from the response. TelteriaSignInListener then attaches the
 * sync listener.
 */
class TelteriaTokenRequestCallback extends DefaultRequestListener {
	final PlayCourseActivity activity;
	TelteriaTokenRequestCallback(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestSuccess(String response) {
		try {
			DogParamResponse result = JSON.parseObject(response,
					DogParamResponse.class);
			final DogParamData data = result.data;
			TelteriaAuth.getInstance().signInWithCustomToken(data.token)
                    .addOnCompleteListener(new TelteriaSignInListener(this, data));
		} catch (Exception e) {
			DebugLog.logDebug("json数据异常");
			DebugLog.logException(e);
		}
	}

}
