/*
 * Handles the server's reply when DeviceMonitor reads the stored device details. A status of 200
 * whose device id or user id differs from this device's tells the listener the device changed, and
 * the periodic checks stop. Other replies, request errors and parse failures are ignored, so
 * polling keeps running.
 */
package com.velvora.framework.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DeviceUtils;
import com.velvora.framework.model.MoreDeviceData;
import com.velvora.framework.model.MoreDeviceResponse;

/**
 * 读取设备信息的回调函数，主要用于比较本地设备和服务器上的设备信息是否一致 用户不应主动调用该类
 * 
 */
class DeviceInfoCallback implements RequestListener {

	final DeviceMonitor outer;

	DeviceInfoCallback(DeviceMonitor outer) {
		this.outer = outer;
	}

	@Override
	public void onRequestPreExecute() {

	}

	@Override
	public void onRequestSuccess(String result) {
		try {
			MoreDeviceResponse response = JSON.parseObject(result,
					MoreDeviceResponse.class);
			if (response != null
					&& "200".equals(""
							+ response.getStatus_code())) {
				MoreDeviceData data = response.data;
				if (data != null) {
					String deviceId = DeviceUtils.getDeviceId(outer.context);
					String uid = ""
							+ UserInfo.getInstance(outer.context).userId;
					// An empty device id from the server counts as no mismatch.
					if (!TextUtils.isEmpty(data.device_id)) {
						if (!data.device_id.equals(deviceId)
								|| !data.uid.equals(uid)) {
							// Checks stop only when a listener exists; without one, the mismatch
							// is dropped and polling continues.
							if (outer.listener != null) {
								outer.listener.onDeviceChanged();
								outer.stopChecks();
							}
						}
					}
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
