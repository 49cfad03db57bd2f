/*
 * Background service that collects pending study and behavior records from the local database and
 * uploads them. onCreate starts a HandlerThread and runs a ConnectionHandler on its looper. Each
 * onStartCommand cancels any queued uploadTask, stores the is_quit flag and calls checkNetwork,
 * which sends message 31 or 30 to that handler depending on connectivity. buildUploadJson puts
 * headers and records into one LocalData, serializes it with fastjson, and keeps the highest
 * record ids in learningMaxId and behaviorMaxId. sendCollectRequest posts the payload field to the
 * collect endpoint, with CollectCallback handling the reply.
 */
package com.velvora.service.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.baselib.config.AppConfig;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.net.RequestDispatcher;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.utils.DeviceUtils;
import com.velvora.baselib.utils.LogUtils;
import com.velvora.baselib.utils.MD5Utils;
import com.velvora.baselib.utils.NetworkUtils;
import com.velvora.core.config.ServerConfig;
import com.velvora.db.dao.BehaviorDao;
import com.velvora.db.dao.OsrDao;
import com.velvora.login.db.UserDetailDao;
import com.velvora.login.model.UserDetail;
import com.velvora.utils.ListUtils;
import com.igexin.sdk.PushManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 
 * @description 后台上传学习记录服务
 */
public class ConnectionService extends Service {

	private ConnectivityManager connectivityManager;
	private NetworkInfo wifiNetworkInfo, mobileNetworkInfo;
	private LocalData localData;
	protected String payload;
	protected String md5Key;
	protected String cacheKey;

	OsrDao learningRecordDao;
	BehaviorDao behaviorRecordDao;

	private DataManager dataManager;

	private HandlerThread handlerThread;
	Handler handler;
	String learningMaxId;
	String behaviorMaxId;
	/**
	 * Read from the is_quit extra on each start and passed to getLearningRecords. A start with a
	 * null intent keeps the previous value.
	 */
	boolean isQuit;//是否为退出操作
	
	private final String serverHost = "203.0.113.10";
	private final int serverPort = 8282;
	private RequestManager requestManager = RequestManager.getInstance();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.info("sevice启动");
		// Both max ids start as "deleteSuccess" and change only when buildUploadJson finds records
		// of that kind. A build that finds no learning records therefore keeps the earlier
		// learningMaxId.
		learningMaxId = "deleteSuccess";
		behaviorMaxId = "deleteSuccess";
		// substring(8, 24) keeps characters 8 through 23 of the MD5 string, 16 characters in all.
		md5Key = MD5Utils.getMD5("KEY_SEED_PLACEHOLDER").substring(8, 24);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);// 移动网络
		wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);// wifi网络

		dataManager = DataManager.getInstance();

		getApplicationContext();
		learningRecordDao=new OsrDao();
		LogUtils.debug(learningRecordDao.toString());
		
		getApplicationContext();
		behaviorRecordDao=new BehaviorDao();
		
		// Handler work runs on this background thread's looper instead of the main thread.
		// onDestroy quits the thread.
		handlerThread = new HandlerThread("myHandlerThread");
		handlerThread.start();
		Looper looper = handlerThread.getLooper();
		handler = new ConnectionHandler(this, looper);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (handler!=null) {
			// Removes any pending post of uploadTask, so repeated starts do not stack scheduled
			// uploads.
			handler.removeCallbacks(uploadTask);
		}
		
		// The system can restart a service with a null intent, so the extra is read only when an
		// intent is present.
		if (intent!=null) {
			isQuit=intent.getBooleanExtra("is_quit", false);//是否是退出操作
		}
		checkNetwork();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerThread != null) {
			handlerThread.quit();
		}
		LogUtils.info("服务关闭");
	}

	// 检测网络状态
	final void checkNetwork() {
		// Connectivity is checked once per start; the ConnectionHandler decides what messages 31
		// and 30 lead to.
		if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			LogUtils.debug("网络不可用");
			handler.sendEmptyMessage(31);
		} else {
			LogUtils.debug("网络可用");
			handler.sendEmptyMessage(30);
		}

	}

	/**
	 * 组装待上传的学习记录和行为记录，没有数据时返回null
	 */
	final synchronized String buildUploadJson() {

		String uploadJson;///最终的json数据



		// A fresh LocalData on each call keeps records from an earlier build out of this payload.
		// The synchronized modifier stops two callers from replacing localData in the middle of a
		// build.
		localData = new LocalData();
		Map<String, Object> learningMap=learningRecordDao.getLearningRecords(getApplicationContext(),isQuit);

		//收集行为数据
		getApplicationContext();
		Map<String,Object> behaviorMap=behaviorRecordDao.getBehaviorRecords();
		
		System.out.println(learningMap);
		System.out.println(behaviorMap);
		
		// A null learning map ends the build with null, even when behavior records exist.
		if(learningMap==null){
			return null;
		}else {
			// In each map, the learningRecord or behaviorRecord key holds the entity list and
			// maxID holds the highest id as a String. A missing list leaves the matching LocalData
			// field null.
			if(learningMap.get("learningRecord")!=null){
				learningMaxId=(String) learningMap.get("maxID");
				localData.learning_record=(List<LocalData.LearningRecordEntity>)learningMap.get("learningRecord");
			}

			if (behaviorMap.get("behaviorRecord")!=null) {
				behaviorMaxId=(String) behaviorMap.get("maxID");
				localData.behavior_record=(List<LocalData.BehaviorRecordEntity>)behaviorMap.get("behaviorRecord");
			}

			// When both lists are empty by ListUtils.isEmpty there is nothing to send, so null is
			// returned before any headers are built.
			if (ListUtils.isEmpty(localData.learning_record)&&ListUtils.isEmpty(localData.behavior_record)) {
				return null;
			}else {
				localData.headers = buildHeaders(getApplicationContext());

				uploadJson = JSON.toJSONString(localData);

				// replaceAll takes regular expressions. The first call removes each newline
				// followed by a space, and the second removes any newlines left, so "a\n b\nc"
				// becomes "abc".
				uploadJson =uploadJson.replaceAll("\n ", "").replaceAll("\n","");
				return uploadJson;
			}			
		}

	}

	// 定时上传任务
	Runnable uploadTask = new UploadTask(this);

	// 把待上传数据提交到收集接口
	void sendCollectRequest() {
		// Sends whatever payload holds at call time, so payload must be set before this is called.
		// Force update and a zero cache lifetime make each call reach the server.
		StringBuilder url = new StringBuilder("https://" + ServerConfig.HOST).append("/collect");
		CollectRequest request = new CollectRequest(getApplicationContext(), url.toString(), payload,
				new RequestListener(new CollectCallback(this), getApplicationContext(), "/collect", false));
		request.addHeader("Cookie", UserInfo.getInstance(getApplicationContext()).requestCookieKey());
		request.setForceUpdate(true);
		request.setCacheExpireTime(TimeUnit.SECONDS, 0);
		RequestDispatcher.add(request);
	}


	private static LocalData.HeadersEntity buildHeaders(Context context) {
		LocalData.HeadersEntity headersEntity = new LocalData.HeadersEntity();
		headersEntity.app_name = AppConfig.getInstance().getAppName();
		// An exception from either lookup is swallowed and the remaining headers are still filled.
		// A failure on the build number also leaves channel_name null.
		try {
			headersEntity.build_number = DeviceUtils.getBuildNumber(context);
			headersEntity.channel_name = DeviceUtils.getChannelName(context);
		} catch (Exception e) {
		}
		headersEntity.device =DeviceUtils.getDeviceName(context);
		headersEntity.device_id =DeviceUtils.getDeviceId(context);
		headersEntity.system_version = Build.VERSION.RELEASE;
		headersEntity.system = "Android";
		headersEntity.android_cid = PushManager.getInstance().getClientid(
				context);
		headersEntity.android_md5_sign = "7A:B8:A1:02:3E:BC:E0:74:78:C1:E2:78:66:3F:C6:37";
		UserDetail userDetail = new UserDetailDao(context)
				.getUserDetail();
		headersEntity.login_key = userDetail.login_key;
		// Concatenating with "" gives the uid as a String.
		headersEntity.uid = userDetail.uid+"";
		headersEntity.umeng_open_id = getDeviceInfo(context);

		return headersEntity;
	}

	/**
	 * Builds a JSON object with the Wi-Fi MAC address and a device id. The device id falls back
	 * from the telephony device id to the MAC address, then to Settings.Secure.ANDROID_ID,
	 * whenever the earlier value is empty. Any exception is printed and null is returned, so
	 * umeng_open_id in the headers can be null.
	 */
	public static JSONObject getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
