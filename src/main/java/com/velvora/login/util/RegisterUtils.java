/*
 * Holds registration helpers: a check that a password is 6 to 16 characters long, and a dialog
 * that loads the user agreement text. The dialog appears at once with a spinner. When the network
 * is up and an SmsApi is supplied, it fetches the agreement into the text view and wires three
 * views to close the dialog.
 */
package com.velvora.login.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.baselib.util.NetworkUtils;
import com.velvora.login.R;
import com.velvora.login.api.SmsApi;
import com.velvora.login.widget.CustomDialog;

public class RegisterUtils {
	/**
	 * 判断密码是否有效
	 */
	public static boolean isValidPassword(String pwd) {
		// Length counts UTF-16 chars: 5 fails, 6 and 16 pass, 17 fails, and null or empty fails.
		if (!TextUtils.isEmpty(pwd) && pwd.length() <= 16 && pwd.length() >= 6) {
			return true;
		}
		return false;
	}

	/**
	 * 注册过程中查看用户协议
	 * 
	 * @param context
	 */
	public static void showAgreementDialog(Context context, SmsApi smsApi) {
		CustomDialog dialog = new CustomDialog(context, R.layout.register_xieyi,
				R.style.customDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();// 显示
		LinearLayout dialog_ll = (LinearLayout) dialog.findViewById(R.id.dialog_ll);
		TextView tv_xieyi = (TextView) dialog.findViewById(R.id.tv_xieyi);
		RelativeLayout rl_xieyi = (RelativeLayout) dialog.findViewById(R.id.rl_xieyi);

		ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);

		// INVISIBLE keeps the text view's layout space while loading, and AgreementFetchCallback
		// makes it visible again.
		tv_xieyi.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// Without a network or an SmsApi, the spinner stays and no click listeners are set,
		// leaving the outside touch enabled above to close the dialog.
		if (NetworkUtils.isNetworkAvailable(context) && smsApi != null) {
			smsApi.fetchAgreement(new AgreementFetchCallback(context, false, tv_xieyi,
					progressBar));
			rl_xieyi.setOnClickListener(new DialogCancelClickListener(dialog));
			dialog_ll.setOnClickListener(new DialogCloseClickListener(dialog));
			tv_xieyi.setOnClickListener(new DialogDismissClickListener(dialog));
		}

	}
}
