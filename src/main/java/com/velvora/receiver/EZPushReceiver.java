/*
 * Handles broadcasts from the push SDK. For payload broadcasts it acknowledges the message, parses
 * the JSON payload into a map and logs a tracking event; types "8" and "5" also open an activity.
 * Type "8" picks the screen from the authority and path of jump_uri. Type "5" hands jump_page and
 * jump_params to PushJumpHelper.buildPushIntent and falls back to MainActivity3 when that returns
 * null. Other actions are read and ignored.
 */
package com.velvora.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.velvora.baselib.util.DebugLog;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.ClickEvent;
import com.velvora.main.MainActivity;
import com.velvora.main.MainActivity3;
import com.velvora.main.SpecialPracticeActivity;
import com.velvora.utils.PushJumpHelper;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description 个推数据接收
 * 
 */
public class EZPushReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
			// A missing action extra reads as 0 and falls to the default branch.
			switch (bundle.getInt("action")) {

			case 10001:
				// 获取透传（payload）数据
				byte[] payload = bundle.getByteArray("payload");
				String taskid = bundle.getString("taskid");
				String messageid = bundle.getString("messageid");

				// 第三方回执调用接口
				boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
				System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

				// The acknowledgement above is sent before the payload is checked, so it goes out
				// even when payload is null.
				if (payload != null) {
					try {
						String data = new String(payload);
						System.out.println("第三方回执接口返回内容：" + data);
						Gson gson = new Gson();
						// The payload must be a JSON object. Gson maps JSON numbers under Object
						// to Double, so a numeric "type" fails the String cast on the next line
						// and ends in the catch below, as does malformed JSON.
						Map<String, Object> dataMap = gson.fromJson(data, new PushMessageTypeToken().getType());
						final String pushType = (String) dataMap.get("type");
						DebugLog.logDebugWithTag("summer", pushType + "type");
						// Every type except "7" is reported, including types that open nothing.
						if (!"7".equals(pushType)) {
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", pushType);
							BehaviorTracker.logEvent(context,
									"getui_pushMsg", ClickEvent.GETUI_PUSHMSG.buildParams(pushType), params);						
						}

						if ("8".equals(pushType)) {// 带链接的，非带参数的,打开某个app 的内部页面
							Intent i = new Intent();
							Uri uri = Uri.parse((String) dataMap.get("jump_uri"));
							String match = uri.getAuthority() + uri.getPath();
							System.out.println("match = " + match);
								if ("home/list".equals(match)) {
									i.setClass(context, MainActivity.class);
								} else if ("listenning/list".equals(match)) {
									i.setClass(context, SpecialPracticeActivity.class);
									i.putExtra("practice_type", "type_listen");
								} else if ("reading/list".equals(match)) {
									i.setClass(context, SpecialPracticeActivity.class);
									i.putExtra("practice_type", "type_reading");
								} else {
									i.setClass(context, MainActivity3.class);
								}
							// A receiver's context is not an activity, so starting one needs
							// FLAG_ACTIVITY_NEW_TASK.
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
						}
						else if ("5".equals(pushType)) {
							// Report flag 1 makes the helper log its own tracking event, and the
							// empty URI forces it down the jump_page branch.
							Intent jumpIntent = PushJumpHelper.buildPushIntent(context, 1, "",
									(String) dataMap.get("jump_page"), (String) dataMap.get("jump_params"));

							if (jumpIntent != null) {
								jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(jumpIntent);
							} else {
								Intent homeIntent = new Intent(context, MainActivity3.class);
								homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(homeIntent);								
							}
						}
					} catch (Exception e) {
						DebugLog.logException(e);
					}
				}
				break;

			case 10002:
				// 获取ClientID(CID)
				bundle.getString("clientid");
				break;

			default:
				break;
			}
		}
	}



}
