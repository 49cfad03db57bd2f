/*
 * Asks the connectivity service for the active network; isNetworkConnected and isConnected return
 * the same answer.
 */
package com.velvora.baselib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network.
 */
public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		// Goes through the application context, so an activity or any other context may be passed.
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and no active network both give false rather than an exception.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}
}
