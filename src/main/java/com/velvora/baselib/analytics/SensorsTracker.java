/*
 * Sends analytics events through the SensorsDataAPI singleton. Before every track call,
 * trackAppInfo registers super properties (app flavor name, login flag, device id) and identifies
 * the user, so each event carries current values. trackEvent and trackEventObjects build the event
 * properties from parallel key and value lists via MapUtils. Every method catches Exception and
 * discards it, so analytics failures do not reach callers as exceptions.
 */
package com.velvora.baselib.analytics;

import android.content.Context;

import com.velvora.baselib.config.AppFlavor;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DeviceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;

import org.json.JSONObject;

public class SensorsTracker{
	
	/**
	 * 设置公共属性：应用名、登录状态、设备ID
	 */
	public static void trackAppInfo(Context mContext) {
		JSONObject objs=null;
		try {
			objs=new JSONObject();
			// Only the first matching flavor sets app_name; if none matches, the key is left out.
			if(AppFlavor.isToelf()) {
				objs.put("app_name", "toefl");
			} else if(AppFlavor.isAbroad()) {
				objs.put("app_name", "abroad");
			} else if(AppFlavor.isCet4()) {
				objs.put("app_name", "cet4");
			} else if(AppFlavor.isCet6()) {
				objs.put("app_name", "cet6");
			} else if(AppFlavor.isIelts()) {
				objs.put("app_name", "ielts");
			}
			// A logged-in user is identified by userId, otherwise by the device id, so events
			// before and after login come under different identities.
			if(UserInfo.getInstance(mContext).isLogin()) {
				objs.put("is_login", true);
				login(mContext, ""+UserInfo.getInstance(mContext).userId);
			} else{
				objs.put("is_login", false);
				login(mContext, DeviceUtils.getDeviceId(mContext));
			}
			objs.put("device_id", DeviceUtils.getDeviceId(mContext));
			SensorsDataAPI.sharedInstance(mContext).registerSuperProperties(objs);
		} catch (Exception e) {
		}
	}
	
	
	public static void login(final Context mContext,final String userId) {
		try {
			SensorsDataAPI.sharedInstance(mContext).identify(userId);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 追踪事件
	 * 参数:       Context,事件名,key的集合,Value的集合
	 */
	public static void trackEvent(Context context,String event,List<String> listK,List<String> listV) {
		try {
			trackAppInfo(context);
			// Keys and values are paired by index; surplus entries in the longer list are dropped.
			JSONObject properties = new JSONObject(MapUtils.toMap(listK, listV));
			SensorsDataAPI.sharedInstance(context).track(event, properties);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 追踪事件
	 * 参数:       Context,事件名,key的集合,Value的集合
	 */
	public static void trackEventObjects(Context context,String event,List<String> listK,List<Object> listV) {
		try {
			trackAppInfo(context);
			JSONObject properties = new JSONObject(MapUtils.toObjectMap(listK, listV));
			SensorsDataAPI.sharedInstance(context).track(event, properties);
		} catch (Exception e) {
		}
	}
}
