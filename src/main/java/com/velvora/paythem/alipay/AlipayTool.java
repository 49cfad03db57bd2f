/*
 * Runs one Alipay payment. getgetInstance stores the order and Activity in static fields, and
 * startPay sends the order to CourseRequest.obtainsgin for a signed order string. A background
 * thread passes that sign to PayTask.pay. mHandler receives the raw result, shows a toast and
 * posts a ResultCode on the default EventBus: 1 for "9000", 0 otherwise. getgetInstance must be
 * called before startPay.
 */
package com.velvora.paythem.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.velvora.baselib.api.StringApiBizListener;
import com.velvora.baselib.request.RequestError;
import com.velvora.baselib.util.LogUtils;
import com.velvora.paythem.allrequest.CourseRequest;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AlipayTool {
	private static final int SDK_PAY_FLAG = 1;
	private static String ORDER_ID;
	private static String PAY_TYPE;
	private static String ORDER_PAY_PRICE;
	private static AlipayTool alipayTool;
	private static String basesgin;
	private static Activity mActivity;
	private AlipayTool() {

	}

	/**
	 * Every call overwrites the static order fields and Activity even when the instance already
	 * exists, so startPay always uses the latest values.
	 */
	public static AlipayTool getgetInstance(Activity baseActivity,
			String order_id, String pay_type, String order_pay_price) {
		mActivity = baseActivity;
		ORDER_ID = order_id;
		PAY_TYPE = pay_type;
		ORDER_PAY_PRICE = order_pay_price;
		Log.e("byz", order_id + "\n" + pay_type + "\n" + order_pay_price);
		if (alipayTool == null) {
			alipayTool = new AlipayTool();
		}
		return alipayTool;
	}

	public void startPay() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("order_id", ORDER_ID);
		map.put("pay_type", PAY_TYPE);
		map.put("order_pay_price", ORDER_PAY_PRICE);

		CourseRequest.obtainsgin(mActivity, map, new StringApiBizListener() {

			@Override
			public void onRequestPreExecute() {

			}

			@Override
			public void onRequestSuccess(String result) {
				// object is an instance field so the pay thread can read it. If parsing fails it
				// stays null, and object.data then throws inside the thread's try, which leaves
				// result null.
				object = null;
				try {
					object = JSON.parseObject(result, AlipaySign.class);
				} catch (Exception e) {
					LogUtils.exception(e);
				}
				Runnable payRunnable = new Runnable() {

					@Override
					public void run() {
						// 构造PayTask 对象
						PayTask alipay = new PayTask(mActivity);
						// 调用支付接口，获取支付结果
						String result = null;
						try {
							result = alipay.pay(object.data.sign, true);
							Log.i("byz", "" + result);
						} catch (Exception e) {
							LogUtils.exception(e);
						}
						// Only a non-null result is posted, so a failed pay call produces no toast
						// and no ResultCode event.
						if (result != null) {
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					}
				};
				Thread payThread = new Thread(payRunnable);
				payThread.start();
			}

			@Override
			public void onRequestError(RequestError requestError) {
			}

			@Override
			public void onRequestFinish() {
			}

			@Override
			public void onRequestCancel() {
			}

		});
	}

	// 签名接口返回的数据
	AlipaySign object;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// A memo equal to this text posts a failure event here, and the status check below
				// then posts its own event as well.
				if (payResult.getMemo().equals("系统繁忙，请稍后再试")) {
					EventBus.getDefault().post(new ResultCode(0));
				}
				String resultInfo=null;
				try {
					 resultInfo = payResult.getResult();// 同步返回需要验证的信息
				} catch (Exception e) {
					LogUtils.exception(e);
				}
				LogUtils.e("resultInfo", resultInfo+"");
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new ResultCode(1));
				} else {
					// Every status other than "9000" counts as failure for the toast and event,
					// including 8000 and 6004, which the logs below mark as possibly paid.
					Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new ResultCode(0));
					
					// 判断resultStatus 为非"9000"则代表可能支付失败
					if (TextUtils.equals(resultStatus, "8000")) {
						Log.e("Alipay",
								"返回码：8000   正在处理中,支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");

					} else if (TextUtils.equals(resultStatus, "4000")) {
						Log.e("Alipay", "返回码：4000   订单支付失败");
						// 订单支付失败
					} else if (TextUtils.equals(resultStatus, "6001")) {
						Log.e("Alipay", "返回码：6001   用户中途取消");
						// 用户中途取消
					} else if (TextUtils.equals(resultStatus, "6002")) {
						Log.e("Alipay", "返回码：6002   网络连接出错");
						// 网络连接出错
					} else if (TextUtils.equals(resultStatus, "6004")) {
						Log.e("Alipay",
								"返回码：6004   支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
						// 支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态
					}
				}

			}
				break;
			}
		}
	};
}
