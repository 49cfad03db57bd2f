package com.velvora.framework.im;

import com.velvora.baselib.util.DebugLog;
import com.tencent.TIMCallBack;

/**
 * Only logs the logout outcome; nothing is retried or reported further.
 */
final class ImLogoutCallback implements TIMCallBack {

	@Override
	public void onError(int i, String s) {
		DebugLog.logDebug("登出im失败：" + i + "：" + s);
	}

	@Override
	public void onSuccess() {
		DebugLog.logDebug("登出im成功");
	}

}
