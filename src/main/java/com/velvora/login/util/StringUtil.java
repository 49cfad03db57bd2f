/*
 * Offers two helpers for the login screens: a password length check, and a dialog that shows the
 * user agreement fetched from the server. The dialog opens at once with a spinner, and
 * RegisterTask.userAgreement loads the text. The success callback then swaps the spinner for that
 * text. Taps on the text, its container or the outer layout close the dialog.
 */
package com.velvora.login.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.baseconstant.BaseConstants;
import com.velvora.baselib.core.base.BaseBean;
import com.velvora.baselib.core.http.HttpRequestAbstractCallBack;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.NetworkUtil;
import com.velvora.login.R;
import com.velvora.login.model.UserAgreeData;
import com.velvora.login.model.UserAgreeResponse;
import com.velvora.login.task.RegisterTask;
import com.velvora.login.widget.CustomDialog;

public class StringUtil {



	/**
	 * 检验密码格式是否合法
	 * 
	 * @param pwd
	 * @return
	 */
	public static boolean checkPassword(String pwd) {
		// Checks length only and accepts 6 to 16 characters inclusive. For example, "abc12" (5)
		// fails and "abc123" (6) passes; null or empty fails through TextUtils.isEmpty.
		if (TextUtils.isEmpty(pwd) || pwd.length() > 16 || pwd.length() < 6) {
			return false;
		}
		return true;
	}

	/**服务协议
	 * @param mContext
	 * @param mRegisterTask
	 */
	public static void showXieyiDialog(Context mContext,RegisterTask mRegisterTask) {
		final CustomDialog dialog = new CustomDialog(mContext, R.layout.register_xieyi, R.style.customDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		LinearLayout dialog_ll = (LinearLayout) dialog.findViewById(R.id.dialog_ll);
		final TextView xieyi = (TextView) dialog.findViewById(R.id.tv_xieyi);
		RelativeLayout rl_xieyi = (RelativeLayout) dialog.findViewById(R.id.rl_xieyi);
		final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
		
		xieyi.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		
		// Without a network the method stops here, and it does the same when mRegisterTask is
		// null. The spinner then stays visible and no tap listener is set, but touching outside
		// still closes the dialog because of setCanceledOnTouchOutside(true).
		if (!NetworkUtil.isNetworkAvailable(mContext)) {
            return;
		}
	
		if (mRegisterTask != null) {
			mRegisterTask.userAgreement(new HttpRequestAbstractCallBack(mContext,false) {
							@Override
							public void onSuccessCallBack(String result) {
								super.onSuccessCallBack(result);								
								// The spinner is swapped for the text view before parsing, so a
								// parse error or a non-success status still clears it, just
								// without server content.
								xieyi.setVisibility(View.VISIBLE);;
								progressBar.setVisibility(View.GONE);	
								try {
									// The body is parsed twice: first as BaseBean to test the
									// status code, then as UserAgreeResponse for data.content.
									// Empty content leaves the text view unchanged.
									BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
									if (baseBean != null && baseBean.getStatus_code() == BaseConstants.SUCCESS_CODE) {
										UserAgreeResponse userAgreeResp = JSON.parseObject(result,UserAgreeResponse.class);
										if (userAgreeResp != null) {
											UserAgreeData data = userAgreeResp.data;
											if (data != null) {
												if (!TextUtils.isEmpty(data.content)) {
													xieyi.setText(data.content);
												}
											}
										}					
									}
								} catch (Exception e) {
									LogUtils.exception(e);
								}
							}
						});
				
			
			   rl_xieyi.setOnClickListener(new View.OnClickListener() {
				   
				@Override
				public void onClick(View v) {
					if (dialog != null && dialog.isShowing()) {
						dialog.cancel();
					}
				}
			});
			
				dialog_ll.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
					}
				});
				
				xieyi.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						if (dialog != null && dialog.isShowing()) {
							dialog.cancel();
						}
					}
				});
		}
	}


}
