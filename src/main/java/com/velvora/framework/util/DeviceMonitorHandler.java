/*
 * Drives the polling loop: each message 1234 triggers one device check and posts the next one ten
 * seconds later, so the loop repeats until DeviceMonitor.stopChecks removes it.
 */
package com.velvora.framework.util;

import android.os.Handler;
import android.os.Message;

/**
 * 基本的任务调度句柄，负责定时读取设备信息， 用户不应主动调用该类
 * 
 */
class DeviceMonitorHandler extends Handler {

	final DeviceMonitor outer;

	DeviceMonitorHandler(DeviceMonitor outer) {
		this.outer = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1234) {
			// 1.读取本地设备信息，和服务器的对比
			outer.checkDevice();
			// 2.继续调度
			outer.handler.sendEmptyMessageDelayed(1234, 10 * 1000);
		}
	}

}
