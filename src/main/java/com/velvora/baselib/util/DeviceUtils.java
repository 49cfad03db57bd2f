/*
 * Collects device and app identity for request headers and analytics. getDeviceId chooses an id on
 * first use and stores it in AppPrefs, so later calls return the stored value. buildHeaderJson
 * fills an HttpHeaderBean from that id, package data, the push client id and login data,
 * serializes it with fastjson and stores the JSON under "parameters". getDeviceInfoJson builds a
 * separate, uncached snapshot of the MAC and the chosen id.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.config.AppFlavor;
import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.model.HttpHeaderBean;
import com.velvora.baselib.model.UserInfo;
import com.igexin.sdk.PushManager;

import java.util.Locale;

public class DeviceUtils {
	
	/**
	 * Preference on first call: IMEI, then Wi-Fi MAC, then ANDROID_ID, then brand and model; the
	 * last is never empty, so the stored id is non-empty after the first call.
	 */
	public static String getDeviceId(Context context) {
	    String deviceId = AppPrefs.getInstance().getSavedImei();
	    if (TextUtils.isEmpty(deviceId)) {
	    	TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	    	String imei = null;
	    	try {
	    		// Without phone-state permission this throws SecurityException, and the id falls
	    		// back to the other sources.
	    		imei = tm.getDeviceId();
	    	} catch (SecurityException e) {
	    	}
	    	
	    	WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
			deviceId = info.getMacAddress();
			// This fixed MAC value is treated as no MAC at all.
			if ("02:00:00:00:00:00".equals(deviceId)) {
				deviceId = null;
			}
	    	
			// A non-empty IMEI overrides the MAC even though the MAC was read first.
			if (!TextUtils.isEmpty(imei)) {
	    		deviceId = imei;
	    	}
	    	if (TextUtils.isEmpty(deviceId)) {
	    		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	    	}
	    	if (TextUtils.isEmpty(deviceId)) {
	    		deviceId = getDeviceModel(context);
	    	}
	    	AppPrefs.getInstance().setSavedImei(deviceId);
	    }
	    return deviceId;
	}

	public static String getVersionName(Context ctx) throws Exception{
		PackageInfo packageInfo=ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		return packageInfo.versionName;
	}
	
	public static String getDeviceModel(Context ctx) {
		String model = android.os.Build.MODEL;
		String brand = android.os.Build.BRAND;
		return brand+"-"+escapeUnicode(model);
	}
	
	public static String escapeUnicode(String str){
		String desStr = "";
		try {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				if (c >= 0x4E00 && c <= 0x9FA5) {// 中文范围
					desStr += "\\u" + Integer.toHexString(c);
				} else {
					desStr += str.charAt(i);
				}
			}
		} catch (Exception e) {
		}
		return desStr;
	}
	/**
	 * 获取版本
	 */
	public static String getOsVersion(Context ctx) {
        return android.os.Build.VERSION.RELEASE;
    }
	
	public static String getLanguageTag() {
		// Gives for example "en-us": language code, hyphen, country code in lower case.
		return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry().toLowerCase();
	}
	
	 /**
	  * 构造公用参数 拼接
	  */
	public static String buildHeaderJson(Context ctx) {
		String clientid = PushManager.getInstance().getClientid(ctx);
		String json = "";
		HttpHeaderBean bean = new HttpHeaderBean();
		UserInfo userInfo = UserInfo.getInstance(ctx);
		// If any step throws, the fields set so far are kept and the partly filled bean is still
		// serialized and stored.
		try {
			AppPrefs pres = AppPrefs.getInstance();
			bean.setApp_name(pres.getCurrentAppName());
			
			bean.setApp_version(getVersionName(ctx));
			bean.setCid(clientid);
			bean.setDevice(getDeviceModel(ctx));
			bean.setDevice_id(getDeviceId(ctx));
			bean.setNationality(ctx.getResources().getConfiguration().locale.getCountry());
			bean.setSystem("Android");
			bean.setSystem_version(getOsVersion(ctx));
			bean.setDevice_token("");
			
			// Values saved in AppPrefs take priority; UserInfo is used only when the saved value
			// is null or empty.
			String puid = pres.getUid();
			if (TextUtils.isEmpty(puid)) {
				bean.setUid("" + userInfo.userId);
			} else {
				bean.setUid(puid);
			}
			
			String pLoginKey = pres.getLoginKey();
			if(TextUtils.isEmpty(pLoginKey)){
				bean.setLogin_key(userInfo.login_key);
			}else{
				bean.setLogin_key(pLoginKey);
			}
			bean.setVersion_code(""+PackageUtils.getVersionCode(ctx));
			bean.setPackage_name(ctx.getPackageName());
			bean.setChannel_name(getChannelName(ctx));
			
			if (AppFlavor.isToelf()) {
				bean.android_md5_sign = "7A:B8:A1:02:3E:BC:E0:74:78:C1:E2:78:66:3F:C6:37";
			}
			
		} catch (Exception e) {
		}
		// Each call recomputes the JSON and stores it under "parameters" before returning it.
		json = JSONObject.toJSON(bean).toString();
		PrefsUtils.putString(ctx, "parameters", json);
		return json;
	}
	
	public static String getChannelName(Context ctx) {
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// Returns null when the key is absent and "" when the lookup throws, for example when
			// the app has no meta-data bundle.
			return appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
		}
		return "";
	}
	
	/**
	 * Unlike getDeviceId, reads nothing saved, writes nothing and has no brand-model fallback; any
	 * exception, such as missing phone permission, makes the whole result null.
	 */
	public static JSONObject getDeviceInfoJson(Context context) {
		JSONObject root = null;
		try {
			root = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			
			WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    		android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
    		String mac = info.getMacAddress();
    		root.put("mac", mac);
    		
			String device_id = "02:00:00:00:00:00".equals(mac) ? null : mac;
    		if (!TextUtils.isEmpty(imei)) {
				device_id = imei;
			} 
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} 
			
			root.put("device_id", device_id);
			
			
		} catch (Exception e) {
			root = null;
		}

		return root;
	}
}
