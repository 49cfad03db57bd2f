/*
 * Handles the reply to DeviceMonitor's status post. A reply with status code 200 fires the
 * listener's onVerified; request errors, other codes, parse failures and a missing listener
 * produce no callback.
 */
package com.velvora.framework.util;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.base.BaseResponse;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.RequestListener;

/**
 * 发送状态的回调函数，主要用于发送状态成功后确保onVerified回调被触发 用户不应主动调用该类
 * 
 */
class StatusCallback implements RequestListener {

	final DeviceMonitor outer;

	StatusCallback(DeviceMonitor outer) {
		this.outer = outer;
	}

	@Override
	public void onRequestPreExecute() {

	}

	@Override
	public void onRequestSuccess(String result) {
		try {
			BaseResponse response = JSON.parseObject(result,
					BaseResponse.class);
			// Converting the code to a string lets the comparison work whatever type
			// getStatus_code returns.
			if (response != null
					&& "200".equals(""
							+ response.getStatus_code())) {
				if (outer.listener != null) {
					outer.listener.onVerified();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onRequestError(ResultHolder error) {

	}

	@Override
	public void onRequestFinish() {

	}

	@Override
	public void onRequestCancel() {

	}

}
