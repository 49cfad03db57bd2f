package com.velvora.baselib.util;

import android.content.Context;

/**
 * Names some screens use for {@link UiHelper}'s toasts, loading dialog and checks.
 */
public class AppUtil extends UiHelper {

	public static void showToast(Context context, String msg) {
		showToastText(context, msg);
	}

	public static void showToast(Context context, int msgRes) {
		showToastRes(context, msgRes);
	}

	public static void showProgressDialog(Context context) {
		showLoading(context);
	}

	public static void dismissProgressDialog() {
		dismissLoading();
	}

	public static boolean mobileFormat(String phone) {
		return isValidPhone(phone);
	}
}
