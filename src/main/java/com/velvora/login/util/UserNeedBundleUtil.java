/*
 * Asks the server, through LoginTask.needBundle, whether the current user must bind a phone, and
 * reports each outcome through OnCallbackListener.onResult. A success reports the server's
 * need_contact value; a non-200 status, missing data, parse error or network failure reports -1. A
 * null listener is tolerated on every path.
 */
package com.velvora.login.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.http.HttpRequestAbstractCallBack;
import com.velvora.baselib.util.LogUtils;
import com.velvora.login.model.OtherUserInfo;
import com.velvora.login.model.OtherUserResponse;
import com.velvora.login.task.LoginTask;
import com.lidroid.xutils.exception.HttpException;

/**
 * 判断用户是否需要绑定手机
 */
public class UserNeedBundleUtil {

	public interface OnCallbackListener {
		public void onResult(int need_contact);//服务端返回的 need_contact，出错时为 -1
	
	}
	
	
	/**
	 * 是否要绑定手机
	 * @param context  上下文
	 * @param needListener 回调 need_contact，出错时为 -1
	 */
	public static void isNeed(Context context, final OnCallbackListener needListener) {
		LoginTask mLoginTask = new LoginTask(context);
		mLoginTask.needBundle(new HttpRequestAbstractCallBack(context, false) {

			@Override
			public void onStartCallBack() {
				super.onStartCallBack();
			}

			@Override
			public void onSuccessCallBack(String result) {
				super.onSuccessCallBack(result);
				LogUtils.d(result);
				try {
					OtherUserResponse mOtherUserResponse = JSON.parseObject(result,OtherUserResponse.class);
					// The status code is concatenated with "" and compared with "200" as text, so
					// a code of 200 matches.
					if (mOtherUserResponse != null && "200".equals(mOtherUserResponse.getStatus_code()+"")) {
						OtherUserInfo mOtherUserInfo = mOtherUserResponse.data;
						if (mOtherUserInfo != null) {
							if (needListener != null) {
								needListener.onResult(mOtherUserInfo.need_contact); // 是否需要绑定手机
							}
							return;
						}
					}
					// Reached when the status is not 200 or data is null, so those cases report -1
					// just like a parse error or network failure.
					if (needListener != null) {
						needListener.onResult(-1);
					}
				} catch (Exception e) {
					LogUtils.exception(e);
					if (needListener != null) {
						needListener.onResult(-1);
					}
				}
			}

			
			@Override
			public void onFailureCallBack(HttpException error, String msg) {
				super.onFailureCallBack(error, msg);
				if (needListener != null) {
					needListener.onResult(-1);
				}
			}

		});
	}
	
}
