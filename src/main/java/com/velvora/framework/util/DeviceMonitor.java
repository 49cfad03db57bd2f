/*
 * Keeps one app-wide monitor that polls the server for device details every ten seconds, and
 * reports a mismatch or a successful status post through Listener2. startChecks clears any pending
 * poll and schedules the first one after ten seconds. DeviceMonitorHandler then calls checkDevice
 * and reschedules itself until stopChecks removes the pending message.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.os.Handler;

import com.velvora.framework.helper.CourseRequest;

/**
 * 设备状态监控类
 * 
 */
public class DeviceMonitor {

	/**
	 * 单例对象
	 */
	private static DeviceMonitor instance = null;

	/**
	 * 回调函数
	 */
	Listener2 listener;

	/**
	 * 处理发送状态和检测设备信息的任务
	 */
	Handler handler = new DeviceMonitorHandler(this);

	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 监控开始前需要设置上下文，避免用完后把上下文对象销毁了
	 * 
	 * @param context
	 */
	private DeviceMonitor(Context context) {
		this.context = context;
	}

	/**
	 * 获取单例
	 * 
	 * @param context
	 * @return
	 */
	public static DeviceMonitor getInstance(Context context) {
		if (instance == null) {
			// The application context is stored, so the singleton does not hold an activity; the
			// context passed to later calls is ignored.
			instance = new DeviceMonitor(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 向服务器发送当前课程的状态
	 * 
	 * @param eid
	 */
	public void postStatus(String eid) {
		CourseRequest.fetchLessonWithId(context, eid, new StatusCallback(this));
	}

	/**
	 * 停止发送状态和设备类型检查
	 */
	public void stopChecks() {
		handler.removeMessages(1234);
	}

	/**
	 * 开始发送状态和检查设备类型
	 */
	public void startChecks() {
		// Clearing first keeps repeated starts from queuing several poll chains.
		stopChecks();
		handler.sendEmptyMessageDelayed(1234, 10 * 1000);
	}

	/**
	 * 读取服务器上保存的设备信息，用于和本地的对比
	 */
	public void checkDevice() {
		CourseRequest
				.fetchLessonList(context, new DeviceInfoCallback(this));
	}

	/**
	 * 设置回调函数
	 * 
	 * @param listener
	 */
	public void setListener(Listener2 listener) {
		this.listener = listener;
	}

	/**
	 * 回调函数定义
	 */
	public static interface Listener2 {

		/**
		 * 当设备确认发生变化时回调该函数，以做相应处理
		 */
		public void onDeviceChanged();

		/**
		 * 向服务器发送状态后回调该函数
		 */
		public void onVerified();
	}

}
