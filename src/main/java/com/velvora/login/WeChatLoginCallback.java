/*
 * Completes WeChat login for LoginActivity with the same success handling as LoginCallback. The
 * token and user are stored in AppPrefs, the shared UserInfo and loginHelper, RnLoginEvent(1) is
 * posted, and checkOtherUserInfo runs. Unlike LoginCallback, onStart shows no loading indicator
 * here. A non-success or null response shows a dialog whose listener is a DialogCancelTask. A
 * parse exception or a network failure shows a toast.
 */
package com.velvora.login;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.analytics.SensorsTracker;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.UiHelper;
import com.velvora.login.model.RnLoginEvent;
import com.velvora.login.model.UserData;
import com.velvora.login.model.UserDetail;
import com.velvora.login.model.UserInfo;
import com.velvora.login.widget.AppWarnDialog;
import com.lidroid.xutils.exception.HttpException;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class WeChatLoginCallback extends LoginAwareCallback {
	
	final LoginActivity activity;

	WeChatLoginCallback(LoginActivity activity, Context context, boolean checkLogin) {
		super(context, checkLogin);
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSuccess(String json) {
		super.onSuccess(json);
		DebugLog.logDebug(json);
		UserInfo userInfo = null;
		try {
			userInfo = JSON.parseObject(json, UserInfo.class);
			// The status is recorded under other_login_WeChatLogin whenever the response parses,
			// including error statuses.
			if (userInfo != null) SensorsTracker.trackEvent(activity, "other_login_WeChatLogin", Arrays.asList(new String[]{"status_code"}), Arrays.asList(new String[]{userInfo.getStatus_code()+""}));
			if (userInfo != null && userInfo.getStatus_code() == BaseConstants.SUCCESS_CODE) {
				UserData userData = userInfo.getData();
				if (userData != null) {
					String login_token = userData.getLogin_token();
					UserDetail user = userData.getUser();
					String is_certified = userData.getIs_certified();
					
					// The user object carries the token and islogin 1 on to both AppPrefs and
					// loginHelper.
					user.login_key = login_token;
					user.islogin = 1;

					com.velvora.baselib.model.UserInfo mUserInfo = com.velvora.baselib.model.UserInfo.getInstance(activity);
					Map<String, Object> map = new HashMap<String, Object>();
					// uid and sex are stored as integers, and an empty sex becomes "0". A
					// non-numeric value throws into the catch before anything is stored.
					map.put("uid", Integer.parseInt(user.uid));
					map.put("nick_name", user.nick_name);
					map.put("email", user.email);
					if (TextUtils.isEmpty(user.sex)) user.sex = "0";
					map.put("sex", Integer.parseInt(user.sex));
					map.put("head_url", user.head_url);
					map.put("mobile", user.mobile);
					map.put("contact_mobile", user.contact_mobile);
					AppPrefs.getInstance().setLoginKey(user.login_key);
					// AppPrefs gets uid as the original string, while the saved map holds its
					// parsed integer.
					AppPrefs.getInstance().setUid(user.uid);
					mUserInfo.saveUserInfo(map, login_token, is_certified);
					EventBus.getDefault().post(new RnLoginEvent(1));
					// An existing uid is updated in place; a new one is inserted, so repeated
					// logins add no duplicate entry.
					if(activity.loginHelper.hasUser(user.uid)){
						activity.loginHelper.updateUser(user);
					}else{
						activity.loginHelper.insertUser(user);
					}
					// Called only after every store above has completed.
					activity.checkOtherUserInfo();
				}
			} else {
				UiHelper.dismissLoading();
				String msg = userInfo != null ? userInfo.getMsg() : null;
				// A null response also reaches this branch, and an empty message falls back to
				// login_fail.
				if (TextUtils.isEmpty(msg)) msg = activity.getResources().getString(R.string.login_fail); 
				AppWarnDialog appWarnDialog = new AppWarnDialog(activity, R.style.customDialog);
				appWarnDialog.show();
				appWarnDialog.setOneButton(true);
				appWarnDialog.setMessage(msg);
				appWarnDialog.setKnowButton(R.string.confirm);
				appWarnDialog.setListener(new DialogCancelTask(this, appWarnDialog));
			}
		} catch (Exception e) {
			DebugLog.logException(e);
			UiHelper.dismissLoading();
			// After an exception, login_fail is shown as a toast rather than in a dialog.
			UiHelper.showToastRes(activity, R.string.login_fail);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
		// A network failure logs the message and toasts load_net_data_failure.
		DebugLog.logError(msg);
		UiHelper.dismissLoading();
		UiHelper.showToastRes(activity, R.string.load_net_data_failure);
	}
	
}
