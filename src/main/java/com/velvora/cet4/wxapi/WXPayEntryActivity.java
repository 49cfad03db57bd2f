/*
 * Receives the payment result that the WeChat SDK hands back to the app, shows a short toast and
 * republishes the outcome on the default EventBus as a PayResultEvent. onCreate and onNewIntent
 * both pass the incoming intent to the SDK object built from WechatConfig.appId, which then calls
 * back onResp or onReq; onResp finishes the activity once it has handled the response.
 */
package com.velvora.cet4.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.velvora.cet4.R;
import com.velvora.paythem.alipay.PayResultEvent;
import com.velvora.paythem.wechatpay.WechatConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_result);
	
		api = WXAPIFactory.createWXAPI(this, WechatConfig.appId);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
	
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see this delivery rather than
		// the one that first created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("BaseResp",resp.errCode+"\n"+resp.errStr+"\n"+resp.openId+"\n"+resp.transaction+"\n"+resp.getType()+"\n"+resp.hashCode()+"\n"+resp.checkArgs()+"\n"+resp.toString());
		// 5: 支付结果回调
		if(resp.getType() == 5)
		{
			switch (resp.errCode) {
			// Success posts PayResultEvent(1); failure (-1) and cancel (-2) both post
			// PayResultEvent(0), and any other code posts no event at all.
			case 0:
				Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
				System.out.println("微信支付返回结果：" + resp.errStr);
				//发送支付结果通知
				EventBus.getDefault().post(new PayResultEvent(1));
				break;
			case -1:
				Toast.makeText(this,"支付失败",Toast.LENGTH_SHORT).show();
				//发送支付结果通知
				EventBus.getDefault().post(new PayResultEvent(0));
				System.out.println("微信支付返回结果：" + resp.errStr);
				break;
			case -2:
				Toast.makeText(this,"取消支付",Toast.LENGTH_SHORT).show();
				//发送支付结果通知
				EventBus.getDefault().post(new PayResultEvent(0));
				System.out.println("微信支付返回结果：" + resp.errStr);
				break;
			default:
				break;
			}
		}
		// Runs for every response type, not only payment results.
		finish();
	}
}
