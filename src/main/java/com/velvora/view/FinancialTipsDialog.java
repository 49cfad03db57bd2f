/*
 * Shows an HTML string in a WebView inside a dialog whose window size depends on screen
 * orientation, with a close image wired to a DismissClickListener built with this dialog. All
 * setup runs in the constructor through init(), so the content must be supplied at construction
 * and this class offers no way to change it afterwards.
 */
package com.velvora.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.velvora.R;
import com.velvora.baselib.util.DisplayUtils;

/**
 * 财务知识Dialog
 * 
 */
public class FinancialTipsDialog extends Dialog {

	private Context context;
	private ImageView iv_plan_close;
	private WebView tv_tips_content;
	private String content ;

	public FinancialTipsDialog(Context ctx, int theme, String  content) {
		super(ctx, theme);
		this.context = ctx;
		this.content = content ;
		init();
	}

	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.layout_plan_tips, null);
		setContentView(v);
		// Landscape uses half the screen width and the full height less 15 dp at top and bottom.
		// Portrait uses the full width less 15 dp per side and the height less 40 dp per side;
		// e.g. if dpToPx returns 45 for 15 dp, a 1080-wide screen gives a width of 990.
		if(isLandscape()){
			Window dialogWindow = this.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			int[] screenSize = DisplayUtils.getScreenSize(context);
			lp.width = screenSize[0]/2;
			lp.height = screenSize[1] - DisplayUtils.dpToPx(context, 15)*2 ;
			lp.gravity = Gravity.CENTER;
			dialogWindow.setAttributes(lp);
		}else{
			Window dialogWindow = this.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			int[] screenSize = DisplayUtils.getScreenSize(context);
			lp.width = screenSize[0]-DisplayUtils.dpToPx(context, 15)*2;
			lp.height = screenSize[1]-DisplayUtils.dpToPx(context, 40)*2;
			lp.gravity = Gravity.CENTER;
			dialogWindow.setAttributes(lp);
		}
		
		tv_tips_content = (WebView) v.findViewById(R.id.tv_tips_content);
		// A null base URL with the text/html type and UTF-8 encoding renders the string as a
		// standalone HTML page.
		tv_tips_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);// 设置内容
		
		iv_plan_close = (ImageView) v.findViewById(R.id.iv_plan_close);

		iv_plan_close.setOnClickListener(new DismissClickListener(this));
	}

	/**
	 * 判断横竖屏
	 */
	private boolean isLandscape() {
		Configuration mConfiguration = context.getResources().getConfiguration(); // 获取设置的配置信息
		int ori = mConfiguration.orientation; // 获取屏幕方向
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			return true;
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			// 竖屏
			return false;
		}
		// Any orientation other than landscape, including undefined, falls back to the portrait
		// sizing.
		return false;
	}
}
