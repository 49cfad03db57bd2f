/*
 * Keeps the signed-in user's profile as one shared instance whose public fields mirror entries in
 * the "user_info_preferences_file" preferences file. getInstance rebinds the context and rereads
 * the fields on each call, so they reflect storage at that moment. saveUserInfo writes a server
 * map to storage and then rereads it, and logout clears both the fields and the stored keys. Login
 * state comes from the loaded uid and login key, and requestCookieKey joins those with device and
 * app details into a semicolon-separated string for requests.
 */
package com.velvora.baselib.model;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DeviceUtils;
import com.velvora.baselib.util.PackageUtils;
import com.velvora.baselib.util.PrefsUtils;

import java.util.Map;
import java.util.Set;

public class UserInfo {

	public static final String MY_FAVORITE = "my_favorite";
	public static final String MY_MESSAGE = "my_message";
	public static final String MY_POSTS = "my_posts";

	/**
	 * Created eagerly once; getInstance hands this same object to every caller.
	 */
	private static final UserInfo instances = new UserInfo();
	private Context mContext;
	/**
	 * Preference key names; several of the same strings also name the fields built in
	 * requestCookieKey.
	 */
	private final String USER_ID = "uid";
	private final String NICK_NAME = "nick_name";
	private final String EMAIL = "email";
	private final String SEX = "sex";
	private final String HEAD_URL = "head_url";
	private final String LOGIN_KEY = "login_key";
	private final String APP_VERSION = "app_version";
	private final String SYSTEM_VERSION = "system_version";
	private final String SYSTEM = "system";
	private final String DEVICE_ID = "device_id";
	private final String DEVICE = "device";
	private final String MOBILE = "mobile";
	private final String IS_CERTIFIED = "is_certified";
	private final String CONTACT_MOBILE = "contact_mobile";

	/**
	 * Loaded values; a direct assignment is not persisted and is overwritten by the next readData.
	 */
	public int userId;
	public String nickName;
	public String email;
	public int sex;
	public String head_url;
	public String login_key;
	public String app_version;
	public String system_version;
	public String system;
	public String device_id;
	public String device;
	public String mobile;
	public String is_certified;
	public String contact_mobile;

	private UserInfo() {

	}

	/**
	 * Static handle reassigned from the current context on every readData.
	 */
	public static TelephonyManager tm;

	/**
	 * Each call replaces the stored context and rereads the fields from preferences, so every
	 * caller shares the last context passed and pays a preferences read.
	 */
	public static UserInfo getInstance(Context mContext) {
		instances.initUserData(mContext);
		return instances;
	}

	private void initUserData(Context mContext) {
		this.mContext = mContext;
		readData();
	}

	private void readData() {
		tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Missing entries fall back to 0 for uid and sex and to null for most strings; a 0 uid is
		// what isLogin treats as absent.
		userId = PrefsUtils.getInt(mContext,
				"user_info_preferences_file", USER_ID, 0);
		nickName = PrefsUtils.getString(mContext,
				"user_info_preferences_file", NICK_NAME, null);
		email = PrefsUtils.getString(mContext,
				"user_info_preferences_file", EMAIL, null);
		sex = PrefsUtils.getInt(mContext,
				"user_info_preferences_file", SEX, 0);
		head_url = PrefsUtils.getString(mContext,
				"user_info_preferences_file", HEAD_URL, null);
		 // Trimmed here as well as on save, so a value written with spaces by other code still
		 // loads without them.
		 if(!TextUtils.isEmpty(head_url))
			 head_url=head_url.trim();
		login_key = PrefsUtils.getString(mContext,
				"user_info_preferences_file", LOGIN_KEY, null);
		mobile = PrefsUtils.getString(mContext,
				"user_info_preferences_file", MOBILE, null);

		try {
			app_version = PrefsUtils.getString(mContext,
					DeviceUtils.getVersionName(mContext), APP_VERSION);
		} catch (Exception e) {
		}
		system_version = PrefsUtils.getString(mContext,
				DeviceUtils.getOsVersion(mContext), SYSTEM_VERSION);
		system = PrefsUtils.getString(mContext, "Android", SYSTEM);
		device_id = PrefsUtils.getString(mContext,
				DeviceUtils.getDeviceId(mContext), DEVICE_ID);
		device = PrefsUtils.getString(mContext,
				DeviceUtils.getDeviceModel(mContext), DEVICE);

		// Certification defaults to "0" and contact mobile to an empty string rather than null
		// when absent.
		is_certified = PrefsUtils.getString(mContext,
				"user_info_preferences_file", IS_CERTIFIED, "0");

		contact_mobile = PrefsUtils.getString(mContext,
				"user_info_preferences_file", CONTACT_MOBILE, "");
	}

	/**
	 * 是否已经登陆
	 */
	public boolean isLogin() {
		// Either a nonzero uid or a non-empty login key counts as logged in; for example uid 0
		// with login key "k" still returns true.
		return userId != 0 || !TextUtils.isEmpty(login_key);
	}

	/*
	 * 是否绑定手机
	 */
	public boolean isBundlePhone() {
		// True when at least one of the two phone fields is non-empty; an empty mobile with a
		// contact mobile set still counts as bound.
		if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(contact_mobile)) {
			return false;
		}
		return true;
	}

	/**
	 * 当前登陆的用户退出登陆操作.
	 */
	public void logout() {
		// Fields are cleared in memory first so this instance reads as logged out at once, then
		// the stored keys are removed in one commit.
		userId = 0;
		nickName = null;
		email = null;
		sex = 0;
		head_url = null;
		login_key = null;
		system=null;
		system_version=null;
		app_version=null;
		device=null;
		device_id=null;
		mobile=null;
		is_certified=null;
		contact_mobile=null;
		PrefsUtils.removeKeys(mContext,
				"user_info_preferences_file", new String[] { USER_ID,
						NICK_NAME, EMAIL, SEX, HEAD_URL, LOGIN_KEY,MOBILE ,SYSTEM ,SYSTEM_VERSION ,APP_VERSION,SYSTEM,SYSTEM_VERSION,IS_CERTIFIED,CONTACT_MOBILE});
	}

	/**
	 * 登陆的时候，保存用户信息.
	 * 
	 * @param certified 认证状态
	 */
	public void saveUserInfo(Map<String, Object> map, String loginkey, String certified) {
		// Values for uid and sex must be non-null Integers and the rest Strings, since each is
		// cast directly; keys outside the handled set are ignored.
		Set<String> keys = map.keySet();
		// The login key and certification state are stored on every call, even with an empty map,
		// before any map entry.
		PrefsUtils.putString(mContext,
				"user_info_preferences_file", LOGIN_KEY,
				loginkey);
		
		PrefsUtils.putString(mContext,
				"user_info_preferences_file", IS_CERTIFIED,
				certified);
		for (String key : keys) {
			Object object = map.get(key);

			// Each matched key is committed by its own write, so a cast failure midway leaves
			// earlier entries already stored.
			if (USER_ID.equals(key)) {
				PrefsUtils.putInt(mContext,
						"user_info_preferences_file", USER_ID,
						(Integer) object);
			} else if (NICK_NAME.equals(key)) {
				PrefsUtils.putString(mContext,
						"user_info_preferences_file", NICK_NAME,
						(String) object);
			} else if (EMAIL.equals(key)) {
				PrefsUtils.putString(mContext,
						"user_info_preferences_file", EMAIL,
						(String) object);

			} else if (SEX.equals(key)) {
				PrefsUtils.putInt(mContext,
						"user_info_preferences_file", SEX,
						(Integer) object);
			} else if (HEAD_URL.equals(key)) {
				String head_url = (String) object;
				// A null or empty avatar URL is stored as an empty string; otherwise it is stored
				// trimmed.
				if (!TextUtils.isEmpty(head_url))
					PrefsUtils.putString(mContext,
							"user_info_preferences_file", HEAD_URL,
							head_url.trim());
				else
					PrefsUtils.putString(mContext,
							"user_info_preferences_file", HEAD_URL,
							"");
			} else if (MOBILE.equals(key)) {
				
				PrefsUtils.putString(mContext,
						"user_info_preferences_file", MOBILE, (String) object);
				
			} else if (CONTACT_MOBILE.equals(key)) {
				
				PrefsUtils.putString(mContext,
						"user_info_preferences_file", CONTACT_MOBILE, (String) object);
			}
			
		}

		// Reloads the fields so this instance matches what was just written; without it isLogin
		// would still see the old state.
		readData();
	}

	public String requestCookieKey() {
		StringBuilder builder = new StringBuilder();
		// The app identifier switches to the ".en" variant only when the running package name
		// matches exactly.
		String appIds = "velvora.android.toelfzj";
		String packageName = PackageUtils.getPackageName(mContext);
		if ("com.velvora.toelfzj.en".equals(packageName)) {
			appIds = "velvora.android.toelfzj.en";
		}

		try {
			// Logged-in requests get uid, login key and mobile first; both branches then add the
			// same app and device fields as name=value pairs joined by semicolons, with no
			// trailing separator, e.g. a logged-out string starts
			// "app_version=<name>;version_code=<code>;".
			if (isLogin()) {
				builder.append(USER_ID).append("=").append(userId)
						.append(";")
						.append(LOGIN_KEY).append("=").append(login_key)
						.append(";")
						.append(MOBILE).append("=").append(mobile)
						.append(";")
						.append(APP_VERSION).append("=")
						.append(DeviceUtils.getVersionName(mContext))
						.append(";")
						.append("version_code").append("=")
						.append(PackageUtils.getVersionCode(mContext))
						.append(";")
						.append(SYSTEM_VERSION).append("=")
						.append(DeviceUtils.getOsVersion(mContext)).append(";")
						.append(SYSTEM).append("=").append("Android")
						.append(";")
						.append(DEVICE).append("=")
						.append(DeviceUtils.getDeviceModel(mContext))
						.append(";")
						.append(DEVICE_ID)
						.append("=")
						.append(DeviceUtils.getDeviceId(mContext))
						.append(";")
						.append("nationality")
						.append("=")
						.append(mContext.getResources().getConfiguration().locale
								.getCountry())
						.append(";").append("app_name").append("=")
						.append(appIds).append(";").append("Accept-Language")
						.append("=").append(DeviceUtils.getLanguageTag())
						.append(";").append("package_name").append("=")
						.append(mContext.getPackageName());
			} else {
				builder.append(APP_VERSION).append("=")
						.append(DeviceUtils.getVersionName(mContext))
						.append(";")
						.append("version_code").append("=")
						.append(PackageUtils.getVersionCode(mContext))
						.append(";")
						.append(SYSTEM_VERSION).append("=")
						.append(DeviceUtils.getOsVersion(mContext)).append(";")
						.append(SYSTEM).append("=").append("Android")
						.append(";")
						.append(DEVICE).append("=")
						.append(DeviceUtils.getDeviceModel(mContext))
						.append(";")
						.append(DEVICE_ID)
						.append("=")
						.append(DeviceUtils.getDeviceId(mContext))
						.append(";")
						.append("nationality")
						.append("=")
						.append(mContext.getResources().getConfiguration().locale
								.getCountry())
						.append(";").append("app_name").append("=")
						.append(appIds).append(";").append("Accept-Language")
						.append("=").append(DeviceUtils.getLanguageTag())
						.append(";").append("package_name").append("=")
						.append(mContext.getPackageName());

			}

			// keep the login key out of the log
			String cookie = builder.toString();
			// The replacement works on a copy used only for logging; the returned string still
			// contains the real key.
			if (!TextUtils.isEmpty(login_key)) {
				cookie = cookie.replace(login_key, "***");
			}
			DebugLog.logDebug("cookie:" + cookie);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If any lookup throws partway, the exception is printed and whatever pairs were already
		// appended are returned.
		return builder.toString();
	}
}
