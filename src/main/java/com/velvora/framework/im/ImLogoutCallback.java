/*
 * Logout result handler that only writes a debug log line, adding the error code and description
 * on failure.
 */
package com.velvora.framework.im;

import com.velvora.baselib.util.DebugLog;
import com.tencent.TIMCallBack;

final class ImLogoutCallback implements TIMCallBack {

	@Override
	public void onError(int code, String desc) {
		DebugLog.logDebug("登出im失败：" + code + "：" + desc);
	}

	@Override
	public void onSuccess() {
		DebugLog.logDebug("登出im成功");
	}

}
