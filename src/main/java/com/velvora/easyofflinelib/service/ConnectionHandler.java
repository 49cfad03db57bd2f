/*
 * Drives the upload loop of ConnectionService on its background looper. Message 30 builds a
 * payload when none is pending and uploads it. Messages 31 (no network) and 32 (round finished)
 * post pollRunnable after 30 seconds. Message 33 rechecks the network through scheduleSync, which
 * sends 30 or 31 again.
 */
package com.velvora.easyofflinelib.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velvora.baselib.util.DebugLog;

class ConnectionHandler extends Handler {

	final ConnectionService service;
	
	ConnectionHandler(ConnectionService service, Looper looper) {
		super(looper);
		this.service = service;
	}
	
	// 30: 开始同步, 31: 没有网络, 32: 本轮同步结束, 33: 再次检查
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
			case 30:
			DebugLog.logInfo("开始同步数据");

            // A learning max id other than "deleteSuccess" means the last upload was not
            // confirmed, so the old requestBody is sent again instead of querying new rows.
            if("deleteSuccess".equals(service.learningMaxId)){
                service.requestBody = null;
    			DebugLog.logInfo("开始查找数据");
    			service.requestBody = service.buildSyncPayload();
            }

			if (service.requestBody != null) {
				try {
					service.uploadCollectedData();
				} catch (Exception ex) {
					DebugLog.logException(ex);
				}
			} else {
				this.service.handler.sendEmptyMessage(32);
			}
			break;
		
			case 31:
			this.service.handler.postDelayed(this.service.pollRunnable, 30000L);
			break;
		
			case 32:
			this.service.handler.postDelayed(this.service.pollRunnable, 30000L);
			break;
			
			case 33:
			this.service.scheduleSync();
			break;

            default:
				break;
		}
	}
}
