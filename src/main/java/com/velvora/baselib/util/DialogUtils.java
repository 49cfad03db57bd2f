/*
 * Two UI helpers: a progress dialog showing the refresh message, and a shared 500 ms guard against
 * repeated clicks.
 */
package com.velvora.baselib.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.velvora.baselib.R;

public class DialogUtils {
	
	public static ProgressDialog createRefreshDialog(Context context) {
		ProgressDialog refreshDialog = new ProgressDialog(context);
		refreshDialog.setCancelable(true);
		refreshDialog.setCanceledOnTouchOutside(false);
		refreshDialog.setMessage(context.getResources().getString(
				R.string.refresh_dialog_content));
		return refreshDialog;
	}
	
	private static long lastClickTime;
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// A rejected click does not move lastClickTime, so clicks at 0, 300 and 600 ms return
		// false, true, false.
		if (time - lastClickTime < 500) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}
	}
}
