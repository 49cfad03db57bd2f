package com.velvora.baselib.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.velvora.baselib.R;
import com.velvora.baselib.request.RequestError;

/**
 * Short and long toasts.
 */
public class Tips {

	public static void tipShort(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void tipShort(Context context, int msgRes) {
		Toast.makeText(context, msgRes, Toast.LENGTH_SHORT).show();
	}

	public static void tipLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void tipLong(Context context, int msgRes) {
		Toast.makeText(context, msgRes, Toast.LENGTH_LONG).show();
	}

	/**
	 * The server's message of a failed request, or the network failure text when it sent none.
	 */
	public static void tipErrorMsg(Context context, RequestError error) {
		if (error != null && !TextUtils.isEmpty(error.msg)) {
			tipShort(context, error.msg);
		} else {
			tipShort(context, R.string.load_net_data_failure);
		}
	}
}
