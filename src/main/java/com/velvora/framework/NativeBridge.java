/*
 * Static bridge called from React Native for analytics (Umeng, Sensors Data), opening lesson,
 * exercise, login and customer-service screens, phone binding, course sharing through ShareSDK,
 * and payment. Its state sits in static fields shared across the package. currentActivity and
 * shareAnchorView, set by setShareContext, must be present before bindMobile or shareCourse can
 * act. The bind and pay JS callbacks are each stored until one answer is delivered, then cleared.
 * shareToQQ and shareToQZone read the shareParams that shareCourse prepares, and platform results
 * return through SharePlatformListener to ShareResultHandlerCallback, which closes the share
 * window and shows a toast.
 */
package com.velvora.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.valvavia.cyvelix.ZaldaRixActivity;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DeviceUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.HtmlRegexpUtil;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.config.ApiConfig;
import com.velvora.framework.event.AdPressEvent;
import com.velvora.framework.event.LabelHolder;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.helper.DataCollectRequest;
import com.velvora.framework.helper.LessonEvent;
import com.velvora.framework.model.ChangePopupBgEvent;
import com.velvora.framework.model.ShareModel;
import com.velvora.framework.util.EventParams;
import com.velvora.framework.view2.ShareWindow;
import com.velvora.kefulib.KeFuUtils;
import com.velvora.login.LoginActivity;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.paythem.alipay.AlipayManager;
import com.velvora.paythem.config.PayConfig;
import com.velvora.paythem.wechatpay.WechatPayManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.cyvelix.utils.SDKPreference;
import com.mob.tools.utils.UIHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NativeBridge {

	/**
	 * 当前的activity
	 */
	static Activity currentActivity;

	/**
	 * Each shareCourse call creates this anew; ShareResultHandlerCallback dismisses it when a
	 * platform result arrives.
	 */
	static ShareWindow shareDialog;

	/**
	 * Holds the last prepared share content. shareToQQ and shareToQZone build their platform
	 * params from it, so they depend on an earlier prepareShareParams call.
	 */
	static Platform.ShareParams shareParams;

	/**
	 * Recorded by shareCourse for the course being shared.
	 */
	static String shareCourseId;

	/**
	 * Created on first use by getPlatformListener and reused for every later share.
	 */
	private static PlatformActionListener platformListener;

	/**
	 * Created on first use by getMessageCallback and reused for every share result.
	 */
	private static Handler.Callback handlerCallback;

	/**
	 * 分享所用到的view，固定在底部
	 */
	private static View shareAnchorView;

	/**
	 * JS callback for the payment in progress, answered once by onPayResult.
	 */
	private static Callback payCallback;

	/**
	 * 绑定手机号回调函数
	 */
	private static Callback bindCallback;
	/**
	 * The no-argument Handler binds to the Looper of the thread that initialises this class, and
	 * every bind-timeout tick is posted to that thread.
	 */
	static Handler handler = new Handler();
	/**
	 * BindTimeoutTask sets this after 30 ticks and bindMobile resets it; while it is true,
	 * BindMobileRequestCallback ignores responses.
	 */
	static boolean bindTimedOut = false;
	/**
	 * Count of one-second ticks since bindMobile last reset it.
	 */
	static int bindWaitSeconds = 0;
	/**
	 * A single shared instance, so removeCallbacks in bindMobile, BindTimeoutTask and
	 * BindMobileRequestCallback all target the same pending post.
	 */
	static Runnable bindTimeoutTask = new BindTimeoutTask();

	/**
	 * Answers at most once per stored callback. Clearing it lets the timeout, success and error
	 * paths all call here while only the first call reaches JS.
	 */
	static void invokeBindCallback(boolean result) {
		if (bindCallback != null) {
			bindCallback.invoke(result);
			bindCallback = null;
		}
	}

	public static void onUmengEvent(Context context, String eventId) {
		DebugLog.logDebug("友盟事件：" + eventId);
		BehaviorTracker.logEvent(context, eventId);
	}

	/**
	 * 友盟统计页面跳转功能
	 * 
	 * @param type
	 *            开始统计或结束统计
	 * @param page_code
	 *            页面ID
	 */
	public static void onPageEvent(String type, String page_code) {
		System.out.println("友盟页面：type:" + type + ",page_code:" + page_code);
		// Only "start" and "end" reach MobclickAgent; any other type is printed and ignored.
		if ("start".equals(type)) {
			MobclickAgent.onPageStart(page_code);
		} else if ("end".equals(type)) {
			MobclickAgent.onPageEnd(page_code);
		}
	}

	public static void initSensorsData(Context context,
			boolean isInitDefaultProject) {
		String SA_SERVER_URL;
		String SA_CONFIGURE_URL;

		// Chooses one of two Sensors Data projects, each with its own server and config URL pair
		// and a matching debug mode from EventParams.
		if (isInitDefaultProject) {
			SA_SERVER_URL = "http://203.0.113.10:8006/sa?project=default";
			SA_CONFIGURE_URL = "http://203.0.113.10:8006/config/?project=default";
			SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SA_CONFIGURE_URL,
					EventParams.DEBUG_MODE_DEFAULT_PROJECT);
		} else {
			SA_SERVER_URL = "http://203.0.113.10:8006/sa?project=cetezj";
			SA_CONFIGURE_URL = "http://203.0.113.10:8006/config/?project=cetezj";
			SensorsDataAPI.sharedInstance(context, SA_SERVER_URL, SA_CONFIGURE_URL,
					EventParams.DEBUG_MODE_APP_PROJECT);
		}

	}

	/**
	 * json数据中添加是否登录和设备号
	 * 
	 * @param context
	 */
	public static void trackLoginState(Context context) {
		try {
			JSONObject properties = new JSONObject();
			properties.put("app_name", "cet4");
			// A logged-in user is identified by user id and a guest by device id; device_id is
			// added in both cases.
			if (UserInfo.getInstance(context).isLogin()) {
				properties.put("is_login", true);
				setSensorsLoginId(context, UserInfo.getInstance(context).userId
						+ "");
			} else {
				properties.put("is_login", false);
				setSensorsLoginId(context,
						DeviceUtils.getDeviceId(context));

			}
			properties
					.put("device_id", DeviceUtils.getDeviceId(context));
			// Registered super properties are attached to every later Sensors Data event.
			SensorsDataAPI.sharedInstance(context).registerSuperProperties(properties);
		} catch (Exception e) {

		}

	}

	/**
	 * 神策数据登录代码控制
	 * 
	 * @param context
	 * @param loginID
	 *            用户唯一标识
	 */
	public static void setSensorsLoginId(Context context, String loginID) {
		try {
			SensorsDataAPI.sharedInstance(context).identify(loginID);
		} catch (Exception e) {
		}
	}

	/**
	 * 神策统计行为事件
	 * 
	 * @param context
	 * @param eventName
	 *            事件名称
	 * @param params
	 *            存放属性值
	 */
	public static void trackRnEvent(Context context, String eventName,
			Object params) {
		try {
			// Refreshes login state before each event so is_login and the identity match the
			// current user.
			trackLoginState(context);
			// The string form of params must parse as a JSON object with a NativeMap member
			// holding the properties; any failure is swallowed and nothing is tracked.
			JSONObject json = new JSONObject(params.toString());
			JSONObject properties = json.getJSONObject("NativeMap");
			SensorsDataAPI.sharedInstance(context).track(eventName, properties);

		} catch (Exception e) {
		}
	}

	/**
	 * 神策统计行为事件(传入map类型的）
	 * 
	 * @param context
	 * @param eventName
	 *            事件名称
	 * @param params
	 *            存放属性值
	 */
	@SuppressWarnings("rawtypes")
	public static void trackEventMap(Context context, String eventName,
			Map params) {
		try {
			trackLoginState(context);
			// The map is converted directly, without the NativeMap unwrapping that trackRnEvent
			// needs.
			JSONObject jsonObject = new JSONObject(params);
			SensorsDataAPI.sharedInstance(context).track(eventName, jsonObject);
		} catch (Exception e) {
		}
	}

	/**
	 * 跳转到渠道页面
	 * 
	 * @param context
	 * @param actionName
	 *            渠道主页adPress
	 * @param jsonObject
	 *            RN传入的参数
	 */
	public static void handleAdPress(Context context, String actionName,
			ReadableMap jsonObject, Callback jsCallback) {
		try {
			JSONObject json = new JSONObject(jsonObject.toString());
			JSONObject json2 = json.getJSONObject("NativeMap");
			// Only adPress is handled. jump_page, jump_params and jump_url must all exist and be
			// strings, otherwise get or the cast throws and no AdPressEvent is posted.
			if ("adPress".equals(actionName)) {
				String pageName = (String) json2.get("jump_page");
				String params = (String) json2.get("jump_params");
				String url = (String) json2.get("jump_url");
				EventBus.getDefault().post(
						new AdPressEvent(url, pageName, params));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 打开课程（直播或录播）
	 */
	public static void openLesson(Context context, String lessonType,
			String lessonId) {
		Log.d("李明", lessonType + lessonId);
		Intent intent = new Intent();
		// "live" opens PlayCourseActivity; "delayed" and "brief" open PlayRecordActivity, which
		// also receives the type.
		if ("live".equals(lessonType)) {
			intent.setClass(context, PlayCourseActivity.class);
		} else if ("delayed".equals(lessonType)
				|| "brief".equals(lessonType)) {
			intent.setClass(context, PlayRecordActivity.class);
			intent.putExtra("lesson_type", lessonType);
		} else {
			// Unknown types return before any activity starts or any data is collected.
			return;
		}
		// The flag is required when context is not an Activity, for example the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("lesson_id", lessonId);
		context.startActivity(intent);

		// Monitor data is collected only for live lessons, after the activity has been started.
		if ("live".equals(lessonType)) {
			DataCollectRequest.collectMonitorData(
					context.getApplicationContext(),
					LessonEvent.course_lessonDetail_beginLesson,
					LessonEvent.course_lessonDetail_beginLesson
							.buildParams(lessonId));
		}

	}

	/**
	 * 打开课程作业
	 */
	public static void openExercise(Context context, String lessonId,
			int position, String type, String postId) {
		Log.d("李明", lessonId + "," + position + "," + type + "," + postId);
		// "1" opens the exercise screen with lesson id and index; "2" broadcasts the post id; "3"
		// broadcasts the lesson id and index. Any other type does nothing.
		if ("1".equals(type)) {
			Intent intent = new Intent(context, CourseExerciseMainActivity.class);
			intent.putExtra("lesson_id", lessonId);
			intent.putExtra("index", position);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if ("2".equals(type)) {
			Intent intent = new Intent();
			intent.setAction("com.velvora.jump.to.post");
			intent.putExtra("post_id", postId);
			intent.putExtra("type", type);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.sendBroadcast(intent);
		} else if ("3".equals(type)) {
			Intent intent = new Intent();
			intent.setAction("com.velvora.jump.to.post");
			intent.putExtra("lesson_id", lessonId);
			intent.putExtra("type", type);
			intent.putExtra("index", position);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * 设置tab的显示状态
	 * 
	 * @param isVisible
	 *            tab的显示状态
	 */
	public static void setTabVisible(String isVisible) {
		System.out.println("RN调用tab是否显示:" + isVisible);
		EventBus.getDefault().post(new LabelHolder(isVisible));
	}

	/**
	 * 跳转到native登录页
	 * 
	 * @param context
	 */
	public static void startLogin(Context context) {
		// Without a network the login screen is not opened and only a toast is shown.
		if (NetworkUtils.isNetworkAvailable(context)) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			ToastUtils.showToast(context, R.string.no_network);
		}
	}

	/**
	 * 向RN提供请求参数和接口地址
	 * 
	 * @param context
	 */
	public static void getNativeConfig(Context context, Callback jsCallback) {
		WritableMap params = Arguments.createMap();
		// The request header JSON and three base URLs go back to JS in a single map through one
		// invoke.
		params.putString("parameters", DeviceUtils.buildHeaderJson(context));
		params.putString("course_base", ApiConfig.courseBase);
		params.putString("order_base", PayConfig.serverUrl);
		params.putString("ad_base", ApiConfig.adBase);
		jsCallback.invoke(params);
	}

	/**
	 * 获取是否有虚拟导航栏
	 * 
	 * @param context
	 * @return
	 */
	public static boolean hasNavigationBar(Context context) {

		boolean hasNavigationBar = false;
		try {
			// The framework resource config_showNavigationBar gives the default; a missing
			// resource (id 0) leaves it false.
			Resources rs = context.getResources();
			int id = rs.getIdentifier("config_showNavigationBar", "bool",
					"android");
			if (id > 0) {
				hasNavigationBar = rs.getBoolean(id);
			}
			// The qemu.hw.mainkeys system property, read by reflection, overrides the resource:
			// "1" means hardware keys and no bar, "0" forces a bar, and any other value or a
			// reflection failure keeps the resource value.
			try {
				Class<?> systemPropertiesClass = Class
						.forName("android.os.SystemProperties");
				Method m = systemPropertiesClass.getMethod("get", String.class);
				String navBarOverride = (String) m.invoke(
						systemPropertiesClass, "qemu.hw.mainkeys");
				
				if ("1".equals(navBarOverride)) {
					hasNavigationBar = false;
				} else if ("0".equals(navBarOverride)) {
					hasNavigationBar = true;
				}
			} catch (Exception e) {

			}

		} catch (Exception e) {
			// If the resource lookup itself throws, the answer is false.
			return false;
		}
		return hasNavigationBar;

	}

	/**
	 * 启动客服系统
	 * 
	 * @param context
	 */
	public static void openCustomerService(Context context) {
		// The UI setup runs before the login check, so it happens even when the screen is not
		// opened.
		KeFuUtils.setActivityUi(context);
		// The customer-service screen opens only after SDKPreference reports a successful login;
		// otherwise a toast explains the requirement.
		if (SDKPreference.isLoginSuccess(context)) {
			Intent intentServer = new Intent(context, ZaldaRixActivity.class);
			intentServer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentServer);
		} else {
			ToastUtils.showToast(context, "登录失败，登录后才能使用呦！");
		}

	}

	/**
	 * 提示账号已在它处登录
	 * 
	 * @param context
	 */
	public static void showLoginConflictDialog(Context context) {
		// A cancelable warning dialog with a single button.
		AppWarnDialog appWarnDialog = new AppWarnDialog(context,
				R.style.customDialog);
		appWarnDialog.setOneButton(true);
		appWarnDialog
				.setMessage("你的账号已在另一台设备登录课堂。如非本人操作，则密码可能已泄露，请尽快联系助手，并修改密码");
		appWarnDialog.setKnowButton("关闭");
		appWarnDialog.setCancelable(true);
		appWarnDialog.show();
		// The listener is attached after show; DialogCancelCallback cancels this same dialog when
		// onError fires.
		appWarnDialog
				.setListener(new DialogCancelCallback(appWarnDialog));

	}

	/**
	 * 绑定手机号
	 * 
	 * @param context
	 * @param jsCallback
	 */
	public static void bindMobile(Context context, Callback jsCallback) {
		DebugLog.logDebug("绑定手机方法调用了++++++++++++++++++++++++++++++++++++++++");
		// The callback is stored first so the early-failure path below can answer it. A second
		// call before an answer replaces the pending callback, and the replaced one is never
		// invoked.
		bindCallback = jsCallback;
		if (currentActivity == null) {
			invokeBindCallback(false);
			return;
		}
		// The timeout state is reset before any path can start the ticker, so an earlier timeout
		// does not block this request.
		bindTimedOut = false;
		bindWaitSeconds = 0;
		String mobile = UserInfo.getInstance(context).mobile;
		String contactMobile = UserInfo.getInstance(context).contact_mobile;
		// A cached number answers true at once, with no request and no ticker.
		if (!TextUtils.isEmpty(mobile) || !TextUtils.isEmpty(contactMobile)) {
			invokeBindCallback(true);
			return;
		}
		// Removing the pending tick first keeps repeated calls from running two tickers that would
		// double-count bindWaitSeconds.
		handler.removeCallbacks(bindTimeoutTask);
		handler.postDelayed(bindTimeoutTask, 1000);
		CourseRequest.fetchUserInfo(currentActivity,
				new BindMobileRequestCallback());
	}

	public static void setShareContext(Activity activity, View anchorView) {
		currentActivity = activity;
		shareAnchorView = anchorView;
	}

	public static void shareCourse(String courseId, String cover,
			String desc, String title) {
		// Returns before the share event is logged; the check below returns after it.
		if (currentActivity == null) {
			return;
		}
		BehaviorTracker.logEvent(currentActivity, "curriculum_share");
		UserInfo userInfo = UserInfo.getInstance(currentActivity);
		if (userInfo == null || shareAnchorView == null)
			return;

		shareCourseId = courseId;
		// The window is created before the params are built and is shown only at the end.
		showShareDialog();

		String baseUrl = ApiConfig.webBase;
		// One specific web base is swapped for a separate share host; any other base is used as
		// is.
		if ("http://wap.coursesite.example".equals(baseUrl)) {
			baseUrl = "http://wap.coursesite-share.example";
		}

		// For course "42" and user 7 this gives base +
		// "/course/cet4course?course_id=42&app_name=cet4&share_id=7".
		String uriStr = baseUrl + "/course/cet4course?course_id=" + courseId
				+ "&app_name=cet4&share_id="
				+ userInfo.userId;

		ShareModel shareModel = new ShareModel();
		if (TextUtils.isEmpty(cover)) {
			cover = "http://wap.coursesite.example/image/share/logo.png";
		}
		shareModel.setImageUrl(cover);
		String text = HtmlRegexpUtil.filterHtml(desc);
		// Text longer than 140 characters is cut to 137 plus "...", so a 200-character description
		// becomes exactly 140.
		if (text.length() > 140) {
			text = text.substring(0, 137) + "...";
		}
		shareModel.setText(text);
		shareModel.setTitle(title);
		shareModel.setUrl(uriStr);
		prepareShareParams(shareModel);

		// Posts 0.4f before showing; SharePopupDismissListener posts 1.0f on dismiss, so
		// subscribers get the pair around the window's lifetime.
		EventBus.getDefault().post(new ChangePopupBgEvent(0.4f));
		shareDialog.showAtLocation(shareAnchorView, Gravity.BOTTOM, 0, 0);
	}

	private static void showShareDialog() {
		shareDialog = new ShareWindow(currentActivity);
		shareDialog.showMenu();
		shareDialog.setOnDismissListener(new SharePopupDismissListener());
		shareDialog.setShareListener(new ShareMenuListener());
	}

	/**
	 * Builds QZone params from shareParams: the title URL gets a channel suffix, the site URL is
	 * the plain share URL, and the title and comment are fixed strings.
	 */
	static void shareToQZone() {
		if (currentActivity == null)
			return;

		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle("推荐一个牛逼的课程!");
		params.setTitleUrl(shareParams.getUrl() + "&channel=5");
		params.setText(shareParams.getText());
		params.setImageUrl(shareParams.getImageUrl());
		params.setComment("我对此分享内容的评论");
		params.setSiteUrl(shareParams.getUrl());

		Platform qzone = ShareSDK.getPlatform(currentActivity, "QZone");
		qzone.setPlatformActionListener(getPlatformListener()); // 设置分享事件回调
		// 执行图文分享
		qzone.share(params);
	}

	/**
	 * Same as shareToQZone with a different channel suffix, and without the comment and site URL.
	 */
	static void shareToQQ() {
		if (currentActivity == null)
			return;

		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle("推荐一个牛逼的课程!");
		params.setTitleUrl(shareParams.getUrl() + "&channel=3");
		params.setText(shareParams.getText());
		params.setImageUrl(shareParams.getImageUrl());

		Platform qq = ShareSDK.getPlatform(currentActivity, QQ.NAME);
		qq.setPlatformActionListener(getPlatformListener()); // 设置分享事件回调
		// 执行图文分享
		qq.share(params);
	}

	public static void prepareShareParams(ShareModel shareModel) {
		// A null model leaves the previous shareParams in place.
		if (shareModel == null) {
			return;
		}
		Platform.ShareParams shareParams = new Platform.ShareParams();
		shareParams.setTitle(shareModel.getTitle());
		// The text is wrapped in book-title marks and followed by a fixed suffix; title, URL and
		// image are copied unchanged.
		shareParams.setText("《" + shareModel.getText() + "》，大家都在学!");
		shareParams.setUrl(shareModel.getUrl());
		shareParams.setImageUrl(shareModel.getImageUrl());
		NativeBridge.shareParams = shareParams;
	}

	private static class ShareResultHandlerCallback implements
			Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// The window is dismissed whatever the outcome, before the toast.
			if (shareDialog != null && shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
			// arg1 is set by SharePlatformListener: 1 complete, 2 error, 3 cancel. Any other value
			// only dismisses the window.
			switch (msg.arg1) {
			case 1:
				// 分享成功
				if (currentActivity != null) {
					Toast.makeText(currentActivity,
							R.string.gre_exp_share_success, Toast.LENGTH_SHORT)
							.show();
				}

				break;
			case 2:
				if (currentActivity != null) {
					// 分享失败
					String expName = msg.obj.getClass().getSimpleName();
					if ("WechatClientNotExistException".equals(expName)
							|| "WechatTimelineNotSupportedException"
									.equals(expName)) {
						Toast.makeText(currentActivity,
								R.string.ssdk_wechat_client_inavailable,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(currentActivity,
								R.string.gre_exp_share_fail, Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case 3:
				if (currentActivity != null) {
					// 分享取消
					Toast.makeText(currentActivity,
							R.string.gre_exp_share_cancel, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
			// Returning false reports the message as not consumed.
			return false;
		}
	}

	private static Handler.Callback getMessageCallback() {
		if (handlerCallback == null) {
			handlerCallback = new ShareResultHandlerCallback();
		}
		return handlerCallback;
	}

	/**
	 * Each callback packs its outcome into arg1 and hands the message to UIHandler with the shared
	 * callback, so the window and toasts are handled in ShareResultHandlerCallback.
	 */
	private static class SharePlatformListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform platform, int action) {
			// 取消分享 ，发送消息至handler处理
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 3;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, getMessageCallback());
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			// 分享成功，发送消息至handler处理
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, getMessageCallback());

		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
			// 分享失败 ，发送消息至handler处理
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 2;
			msg.arg2 = action;
			// Errors carry the Throwable rather than the platform, because the handler reads its
			// class name.
			msg.obj = t;
			UIHandler.sendMessage(msg, getMessageCallback());

		}
	}

	static PlatformActionListener getPlatformListener() {
		if (platformListener == null) {
			platformListener = new SharePlatformListener();
		}
		return platformListener;
	}

	/**
	 * 下载失败提示信息
	 */
	public static void showDownloadError(Activity activity, int errorCode) {
		// The error code is only logged; the user sees a generic message.
		ToastUtils.showLongToast(activity, R.string.course_download_error);
		DebugLog.logDebug("下载失败：" + errorCode);
	}

	/**
	 * 支付接口
	 * 
	 * @param activity
	 * @param order_id
	 * @param pay_type
	 * @param price
	 * @param jsCallback
	 */
	public static void pay(Activity activity, String order_id, String pay_type,
			String price, Callback jsCallback) {
		// The callback is stored before dispatch and is replaced even when pay_type is not
		// recognised; pay_type must be non-null.
		payCallback = jsCallback;

		// 初始化支付
		if (pay_type.equals("WEIXINPAY")) {// 微信支付
			BehaviorTracker.logEvent(activity, "course_detail_wechatpay");
			WechatPayManager wechatPayManager = WechatPayManager.init(activity,
					order_id, pay_type, price);
			// 调起支付
			wechatPayManager.pay();
		} else if (pay_type.equals("ALIPAY")) {// 支付宝支付
			BehaviorTracker.logEvent(activity, "course_detail_alipay");

			AlipayManager alipayManager = AlipayManager.init(activity,
					order_id, pay_type, price);
			// 调起支付
			alipayManager.pay();
		} else {
			Toast.makeText(activity, "无效的pay_type", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 支付结果回调
	 * 
	 * @param action
	 */
	public static void onPayResult(final int action) {
		// action is passed unchanged to the stored JS callback, which answers once: a later result is not its payment's.
		Log.e("pay", "支付返回结果:" + action);
		if (payCallback != null) {
			Log.e("lm", "........." + action);
			payCallback.invoke(action);
			payCallback = null;
		}
	}
}
