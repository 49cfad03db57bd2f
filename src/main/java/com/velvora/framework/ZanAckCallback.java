/*
 * Parses the acknowledgement to a praise request. A status 200 leads to no action, so the only
 * visible effect is logging when parsing throws.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.model.ZanResponse;

class ZanAckCallback extends DefaultRequestListener {
	final PlayCourseActivity activity;
	ZanAckCallback(PlayCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestSuccess(String response) {
		try {
			ZanResponse mResult = JSON.parseObject(response,
					ZanResponse.class);
			if (mResult != null && "200".equals("" + mResult.getStatus_code())) {

			}
		} catch (Exception e) {
			DebugLog.logDebug("json数据异常");
			DebugLog.logException(e);
		}

	}

	

}
