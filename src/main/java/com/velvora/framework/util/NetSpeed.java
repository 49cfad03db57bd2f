/*
 * Reports the app's download speed and the phone's cellular signal strength to a Handler.
 * startCalculateNetSpeed records a baseline of received bytes and starts a Timer that sends
 * MSG_GET_SPEED every 4 s with a KB/s Double in obj, and stopCalculateNetSpeed cancels it.
 * onStartListen registers a phone-state listener that sends MSG_GET_SIGNAL_STRENGTHS with a dBm
 * value in arg1, and onStopListen unregisters it. Timer messages are sent from the Timer's thread,
 * and the Handler's looper decides where they are handled.
 */
package com.velvora.framework.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

public class NetSpeed {
	private static final String TAG = "NetSpeed";

	public static final int MSG_GET_SPEED = 10086;
	public static final int MSG_GET_SIGNAL_STRENGTHS = 10087;
	
	/**
	 * Byte count from the previous reading. Each getNetSpeed call replaces it, so extra calls
	 * outside the timer shorten the interval that the next reading covers.
	 */
	private long preRxBytes = 0;
	private Context mContext;
	private Handler mHandler;
	public NetSpeed(Context context,Handler handler){
		mContext = context;
		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		myPhoneListener = new MyPhoneListener();
		mHandler = handler;
	}
	// 获取通过Wifi或Mobile接收的bytes数据量
	private long getNetworkRxBytes() {
		long bytes = 0;
		int currentUid = getUid();
		Log.d(TAG, "currentUid =" + currentUid);
		if (currentUid < 0) {
			bytes = 0;
		} else {
			bytes = TrafficStats.getUidRxBytes(currentUid);
			// TrafficStats returns -1 when per-app counts are unsupported, and the device-wide
			// total is used instead.
			if (bytes == -1) {
				Log.d(TAG, "getUidRxBytes fail !!!");
				bytes = TrafficStats.getTotalRxBytes();
			}
		}
		return bytes;
	}

	// KB/s
	public double getNetSpeed() {
		long curRxBytes = getNetworkRxBytes();
		long bytes = curRxBytes - preRxBytes;
		preRxBytes = curRxBytes;

		// Divided by 4 because the timer fires every 4 s. For example, 409,600 new bytes gives 400
		// KB / 4 = 100.0 KB/s, rounded half-up to one decimal.
		double currennNetSpeed_KBS = bytes / 1024.0 / 4;
		return new BigDecimal(currennNetSpeed_KBS).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	private Timer mTimer = null;
	public void startCalculateNetSpeed() {
		preRxBytes = getNetworkRxBytes();
		// Cancelling any running timer first keeps a single timer per instance, and the first
		// reading arrives 4 s after the start.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = MSG_GET_SPEED;
					msg.obj = getNetSpeed();
					mHandler.sendMessage(msg);
				}
			}, 4000, 4000);
		}
	}

	public void stopCalculateNetSpeed() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	private int getUid() {
		int uid = -1;
		try {
			PackageManager pm = mContext.getPackageManager();
			String pkgName = mContext.getPackageName();
			ApplicationInfo ai = pm.getApplicationInfo(pkgName, 0);
			uid = ai.uid;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return uid;
	}

	private MyPhoneListener myPhoneListener;
	private TelephonyManager tm;

	public void onStartListen() {
		if (tm != null) {
			tm.listen(myPhoneListener,
					PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	}

	public void onStopListen() {
		if (tm != null) {
			tm.listen(myPhoneListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * 根据asu计算的信号强度
	 * 
	 * dbm=-113 + 2 * asu 
	 */
	/**
	 * 信号强度等级
	 */
	private static int SIGNAL_STRENGTH_GREAT = 1;
	private static int SIGNAL_STRENGTH_GOOD = 2;
	private static int SIGNAL_STRENGTH_MODERATE = 3;
	private static int SIGNAL_STRENGTH_POOR = 4;
	private static int SIGNAL_STRENGTH_NONE_OR_UNKNOWN = 0;
	/**
	 * 根据信号强度判断信号是否可用：不低于 -95dBm 返回 1，否则返回 0
	 * 
	 * @param signalStrengthDbm
	 * @return
	 */
	public static int getLevelByDBM(int signalStrengthDbm) {
		// Only result is returned. -95 dBm or stronger gives 1 and anything weaker gives 0, so -90
		// gives 1 and -97 gives 0.
		int level = SIGNAL_STRENGTH_GREAT;
		int result = 1;
		if (signalStrengthDbm >= -75)
			level = SIGNAL_STRENGTH_GREAT;// 1
		else if (signalStrengthDbm >= -85)
			level = SIGNAL_STRENGTH_GOOD;// 2
		else if (signalStrengthDbm >= -95)
			level = SIGNAL_STRENGTH_MODERATE; // 3
		else if (signalStrengthDbm >= -100) {
			level = SIGNAL_STRENGTH_POOR; // 4
			result = 0;
		} else {
			level = SIGNAL_STRENGTH_NONE_OR_UNKNOWN;
			result = 0;
		}
		return result;
	}

	/**
	 * 重写PhoneStateListener类的onSignalStrengthsChanged，用于监控信号强度。
	 */
	class MyPhoneListener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);
			String str = signalStrength.toString();
			try {
				String[] singnal = str.split(" ");
				for (int i = 0; i < singnal.length; i++) {
				}
				/**
				 * 这个得到的就是asu，信号强度与dbm的关系是 dbm = 2 * asu - 113. 也就是-113dbm至-51dbm
				 */
				int dbm = 0;
				// An asu token of 20 gives 40 - 113 = -73 dBm. A short or non-numeric string
				// throws, and the catch drops that update without sending a message.
				if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
					// LTE时取信号字符串中的第9项作为asu
					dbm = Integer.parseInt(singnal[8])*2-113;
					
		        } else if(signalStrength.getGsmSignalStrength()!=99){
		        	// 99 is the unknown value for GSM strength, so in that case dbm stays 0 and 0
		        	// is still sent.
		        	dbm = signalStrength.getGsmSignalStrength() * 2 - 113;
		 		}
				System.out.println("dbm:"+dbm);
				Message msg = new Message();
				msg.what = MSG_GET_SIGNAL_STRENGTHS;
				msg.arg1 = dbm;
				mHandler.sendMessage(msg);
			} catch (Exception e) {
			}
		}
	}

}
