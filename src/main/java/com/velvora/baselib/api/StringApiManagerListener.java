/*
 * Adapts the network library's callbacks for a string response to a StringApiBizListener, turning
 * the raw JSON body into success or error calls. onSuccess parses the body and reads status_code.
 * When asked, it checks is_login and logs the user out if that is false. On success it saves the
 * community ban flag to preferences; otherwise it builds a RequestError from msg and data. The
 * other lifecycle callbacks are forwarded unchanged, and a null listener makes each forward do
 * nothing.
 */
package com.velvora.baselib.api;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;
import com.velvora.baselib.core.base.BaseBean;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestError;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.PreferencesUtil;

public class StringApiManagerListener extends Listener<String> {
	private StringApiBizListener mListener;
	private int mRequestMethod;
	private String mRequestPath;
	private Context mContext;
	private boolean isJudgeLogin;

	public StringApiManagerListener(StringApiBizListener listener, Context ctx,
			String path, int method,boolean judge) {
		this.mListener = listener;
		this.mContext = ctx;
		this.mRequestPath = path;
		this.mRequestMethod = method;
		this.isJudgeLogin = judge;
	}

	public StringApiManagerListener(StringApiBizListener listener, Context ctx,
			String path,boolean judge) {
		this.mListener = listener;
		this.mContext = ctx;
		this.mRequestPath = path;
		this.isJudgeLogin = judge;
	}

	@Override
	public void onPreExecute() {
		if (mListener != null) {
			mListener.onRequestPreExecute();
		}
	}

	@Override
	public void onSuccess(String response) {
		// A null body, or a body that parses to null, returns without any success or error
		// callback reaching the listener.
		if (null == response) {
			LogUtils.d("服务器返回空");
			return;
		}
		JSONObject json_obj;
		try {
			json_obj = JSONObject.parseObject(response);
		} catch (Exception e) {
			RequestError error = new RequestError();
			error.msg = "服务器出现故障";
			if (mListener != null) {
				mListener.onRequestError(error);
			}
			return;
		}
		if (null == json_obj) {
			LogUtils.d("服务器返回空");
			return;
		}
		String code = json_obj.getString("status_code");
		// A missing status_code counts as 200; a non-numeric one leaves 404, and a value like
		// "201.0" becomes 201.
		if (TextUtils.isEmpty(code)) {
			code = "200";
		}
		int status_code = 404;
		try {
			status_code = (int) Double.parseDouble(code);
		} catch (Exception e) {

		}
		// An explicit is_login of false logs the user out and returns before any success or error
		// callback; a missing value counts as logged in.
		if(isJudgeLogin){
			Boolean is_login =  json_obj.getBoolean("is_login");
			if (null == is_login) {
				is_login = true;
			}
			if (!is_login) {
				UserInfo.getInstance(mContext).logout();
				return;
			}
		}
		if (status_code == 200 || status_code == 201) {
			if (mListener != null) {
				try {
					// Failures while reading the ban flag are swallowed, so they never block
					// onRequestSuccess.
					BaseBean baseBean = JSON.parseObject(response, BaseBean.class);
					if (baseBean != null && !TextUtils.isEmpty(baseBean.getIs_community_banned())) {
						PreferencesUtil.putString(mContext, "is_community_banned", baseBean.getIs_community_banned());
						String is_community_banned = PreferencesUtil.getString(mContext, "is_community_banned", "0");
						System.out.println("stringapi是否禁言：" + is_community_banned);
					}
				} catch (Exception e) {

				}
				mListener.onRequestSuccess(response);
			}
		} else {
			// Any other status, e.g. 404 or 500, reaches the listener as an error carrying that
			// code, with msg and data taken from the body.
			RequestError error = new RequestError();
			String msg = json_obj.getString("msg");
			error.errCode = status_code;
			error.msg = msg;
			error.data = json_obj.getString("data");
			if (mListener != null) {
				mListener.onRequestError(error);
			}
		}
	}

	@Override
	public void onError(NetroidError error) {
		if (null != mListener) {
			// Passes a fresh RequestError, which does not carry the NetroidError's details.
			mListener.onRequestError(new RequestError());
		}
	}

	@Override
	public void onFinish() {
		if (null != mListener) {
			mListener.onRequestFinish();
		}
	}

	@Override
	public void onCancel() {
		if (null != mListener) {
			mListener.onRequestCancel();
		}
	}
}
