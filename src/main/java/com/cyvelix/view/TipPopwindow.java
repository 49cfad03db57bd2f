/*
 * Shows a popup below an anchor view with two tappable text entries, tells the listener which one
 * was tapped (1 or 2), then closes itself. The constructor inflates and configures the window
 * once; show and dismiss only act when the popup's showing state calls for it.
 */
package com.cyvelix.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvelix.utils.ResourceIDFinder;

public class TipPopwindow implements View.OnClickListener {
	
	PopupWindow popupWindow;
	private onPopwindowClickListener clickListener;
	private View locationView,view;
	private TextView textView1,textView2;
	public TipPopwindow(Context context,View locationView,onPopwindowClickListener l) {
		// Any failure during resource lookup or setup is only printed, so the popup may be left
		// partly configured.
		try {
			this.locationView = locationView;
			this.clickListener = l;
			popupWindow = new PopupWindow();
			view = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("kf5_chat_popwindow"), null, false);
			textView1 = (TextView) view.findViewById(ResourceIDFinder.getResIdID("kf5_textview1"));
			textView2 = (TextView) view.findViewById(ResourceIDFinder.getResIdID("kf5_textview2"));
			textView1.setOnClickListener(this);
			textView2.setOnClickListener(this);
			popupWindow.setWidth(400);
			popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			// The popup gets a background drawable so that touches outside it can dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popupWindow.dismiss();
				}
			});
			popupWindow.setAnimationStyle(ResourceIDFinder.getResStyleID("kf5popwindow_anim_style"));
			popupWindow.setContentView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show() {

		if (null != popupWindow && !popupWindow.isShowing()) {
			// The x offset aligns the popup's right edge just inside the anchor's: with width 400
			// and an anchor 100 wide, x is -305, so the right edge lands 5 px left of the anchor's
			// right edge, 5 px below it.
			popupWindow.showAsDropDown(locationView, -(popupWindow.getWidth() - locationView.getWidth() + 5), 5);
		}
	}

	public void dismiss() {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	//监听popwindow窗口里面的点击
	public interface onPopwindowClickListener {

		public void clickIndex(int index);
	}

	@Override
	public void onClick(View v) {
		if (v == textView1) {
			if (null != clickListener) {
				clickListener.clickIndex(1);
			}
		} else if (v == textView2) {

			if (null != clickListener) {
				clickListener.clickIndex(2);
			}
		}
		// Runs after either entry is tapped, so each choice closes the popup.
		dismiss();
	}
}
