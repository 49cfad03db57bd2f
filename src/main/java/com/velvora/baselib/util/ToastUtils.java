package com.velvora.baselib.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvora.baselib.R;
import com.velvora.baselib.error.ResultHolder;

/**
 * Toasts under the names the screens call; {@link UiHelper} holds showToastText and showToastRes.
 */
public class ToastUtils extends UiHelper {

	public static void showToast(Context context, String msg) {
		showToastText(context, msg);
	}

	public static void showToast(Context context, int msgRes) {
		showToastRes(context, msgRes);
	}

	public static void show(Context context, String msg) {
		showToastText(context, msg);
	}

	public static void show(Context context, int msgRes) {
		showToastRes(context, msgRes);
	}

	public static void showText(Context context, String msg) {
		showToastText(context, msg);
	}

	public static void showResToast(Context context, int msgRes) {
		showToastRes(context, msgRes);
	}

	public static void showErrorToast(Context context, int msgRes) {
		showToastRes(context, msgRes);
	}

	public static void showLongToast(Context context, int msgRes) {
		Toast.makeText(context, msgRes, Toast.LENGTH_LONG).show();
	}

	/**
	 * The server's message of a failed request, or the network failure text when it sent none.
	 */
	public static void showError(Context context, ResultHolder error) {
		if (error != null && !TextUtils.isEmpty(error.message)) {
			showToastText(context, error.message);
		} else {
			showToastRes(context, R.string.load_net_data_failure);
		}
	}
}
