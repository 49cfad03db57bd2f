/*
 * Shows the user's avatar and a QR code image, and shares the QR link through a popup. It reads
 * the link from the "qr_code" extra and closes at once when the extra is null or empty. The share
 * button builds a ShareModel, turns it into Platform.ShareParams stored in a field, and shows
 * CodeSharePopWindow. ShareSDK reports the result through PlatformActionListener callbacks, which
 * post a Message through UIHandler. handleMessage then closes the popup and shows a success,
 * failure or cancel toast. The SDK is started in onCreate and stopped in onDestroy.
 */
package com.velvora.person;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.StringUtils;
import com.velvora.framework.model.ShareModel;
import com.velvora.framework.view2.CircleImageView;
import com.velvora.widget.CodeSharePopWindow;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mob.tools.utils.UIHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 我的二维码界面
 */
@ContentView(R.layout.activity_my_qr_code)
public class MyQrCodeActivity extends Activity implements Handler.Callback,View.OnClickListener,PlatformActionListener{

	@ViewInject(R.id.ll_main_layout)
	private LinearLayout mainLayout;
    @ViewInject(R.id.iv_topbar_back)
    private ImageView backIcon;
    @ViewInject(R.id.tv_topbar_title)
    private TextView titleText;
    @ViewInject(R.id.btn_shareto_friend)
    private Button shareButton;
    
	@ViewInject(R.id.iv_qrcode_img)
	private ImageView qrImage;
	@ViewInject(R.id.civ_header_img)
	private CircleImageView headerImage;    //用户头像
	
	private com.lidroid.xutils.BitmapUtils bitmapUtils;
	/**
	 * The QR link itself is shared as the text link; shareLink is the URL of the generated QR
	 * image.
	 */
	private String qrCodeUrl;   //二维码
	private String shareLink;
	private CodeSharePopWindow sharePopWindow;
	/**
	 * Holds the most recently built share parameters; each share replaces them.
	 */
	Platform.ShareParams shareParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Started before anything else here, and paired with stopSDK in onDestroy.
		ShareSDK.initSDK(this);
		bitmapUtils = new BitmapUtils(this);
		backIcon.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		qrCodeUrl = getIntent().getStringExtra("qr_code");
		// When the extra is null or empty the page finishes without loading images, and
		// sharePopWindow stays null.
		if(!StringUtils.isNullOrEmpty(qrCodeUrl)){
			try {
				// The link is URL-encoded into a query parameter, so for example a/b?c becomes
				// a%2Fb%3Fc.
				shareLink = "http://s.jiathis.com/qrcode.php?url=" + URLEncoder.encode(qrCodeUrl, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// utf-8 is a charset every Java platform supports, so this catch should not run;
				// if it did, shareLink would stay null.
				e.printStackTrace();
			}
			titleText.setText("我的二维码");
			// The avatar comes from the UserInfo singleton's head_url.
			bitmapUtils.display(headerImage, UserInfo.getInstance(this).head_url);
			bitmapUtils.display(qrImage, shareLink);
			sharePopWindow = new CodeSharePopWindow(this,new ShareQrCodeListener(this));
		}else{
			MyQrCodeActivity.this.finish();
		}

	}

	/**
	 * 页面点击事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_topbar_back:
			this.finish();
			break;
		case R.id.btn_shareto_friend:
			showShareDialog();
			break;
		}
	}
	

	/**
	 * 构建分享内容并显示分享弹窗
	 */
	private void showShareDialog(){
		// Nothing is shared when no UserInfo instance is available.
		if(UserInfo.getInstance(this) != null){
			ShareModel sp=new ShareModel();
			sp.setTitle("邀你和我一起躺着过四级~");
			sp.setText("购买Acme四级火箭包，425分轻松到手");
			sp.setUrl(qrCodeUrl);  //文字链接
			sp.setImageUrl("http://image.app.example/cet4/logos/cet4_gp_logo.png");//图片
			// The share parameters are stored before the popup appears, so the popup's listener
			// can read them.
			buildShareParams(sp);
			sharePopWindow.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
		}

	}
	/**
	 * 构建分享参数
	 * @param shareModel
	 */
	public void buildShareParams(ShareModel shareModel){
		if (shareModel != null) {
			// The local variable shadows the field and is assigned to it at the end; a null model
			// leaves the previous parameters in place.
			Platform.ShareParams shareParams = new Platform.ShareParams();
			shareParams.setTitle(shareModel.getTitle());
			shareParams.setText(shareModel.getText());
			shareParams.setUrl(shareModel.getUrl());
			shareParams.setImageUrl(shareModel.getImageUrl());
			this.shareParams = shareParams;
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Every callback posts what=2 with arg1 as the result code (1 success, 2 error, 3 cancel)
		// and arg2 as the action, so handleMessage runs on the main thread.
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 2;
		msg.arg2 = action;
		// The throwable goes in obj so handleMessage can inspect its type.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}
	@Override
	public void onCancel(Platform platform, int action) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}
	

	@SuppressWarnings("deprecation")
	@Override
	public boolean handleMessage(Message msg) {
		// The popup is closed whatever the result was.
		if(sharePopWindow !=null && sharePopWindow.isShowing()){
			sharePopWindow.dismiss();
		}
		switch (msg.arg1) {
		case 1: {
			Toast.makeText(this, R.string.gre_exp_share_success, Toast.LENGTH_SHORT).show();
		}
			break;
		case 2: {
			// Missing WeChat support is recognized by the exception's simple class name, and gets
			// its own toast.
			String te = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(te) || "WechatTimelineNotSupportedException".equals(te)) {
				Toast.makeText(this, R.string.ssdk_wechat_client_inavailable, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.gre_exp_share_fail, Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case 3: {
			Toast.makeText(this, R.string.gre_exp_share_cancel, Toast.LENGTH_SHORT).show();
		}
			break;
		}
		// Always returns false, whatever the result code.
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SDK started in onCreate.
		ShareSDK.stopSDK(this);
	}

}
