/*
 * Modal warning dialog with a message and either a yes/no button pair or a single acknowledge
 * button, chosen by setOneButton. Touching outside the dialog does not close it. Each button
 * closes the dialog, then reports to one Callbacks listener: yes calls onStart, no calls onFinish
 * and the single button calls onError. Each text setter takes either a string or a resource id.
 */
package com.velvora.login.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.R;

public class AppWarnDialog extends Dialog{

	/**
	 * While this is null, button taps do nothing and the dialog stays open.
	 */
	Callbacks listener;
	
	private TextView tv_content;
	
	private LinearLayout ll_layout1;
	
	private LinearLayout ll_layout2;
	//第一种布局
	public Button btn_yes;
	public Button btn_no;
	
	//第二中布局
	public Button btn_know;
	
	/**
	 * Only records the last setOneButton value and does not change any view by itself.
	 */
	private boolean isOneButton;
	
	private Context context;
	
	
	public AppWarnDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public AppWarnDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
		init();
	}
	
	private void init(){
		
		// Inflated with no parent and then set as the content view. All child views are looked up
		// in it, so init has to run in each constructor before any setter is used.
		final View view = LayoutInflater.from(context).inflate(R.layout.layout_app_dialog, null);
		this.setCanceledOnTouchOutside(false);
		setContentView(view);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		ll_layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
		ll_layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
		
		btn_yes = (Button) view.findViewById(R.id.btn_yes);
		btn_no = (Button) view.findViewById(R.id.btn_no);
		btn_know = (Button) view.findViewById(R.id.btn_know);
	
		btn_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					
					// cancel runs before the callback, so the listener is called with the dialog
					// already cancelled.
					AppWarnDialog.this.cancel();
					listener.onStart();
				}
			}
		});
		
		btn_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
				if (listener != null) {
					
					AppWarnDialog.this.cancel();
					listener.onFinish();
				}
			}
		});
		
		btn_know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					
				if (listener != null) {
					
					AppWarnDialog.this.cancel();
					listener.onError();
				}
			}
		});
		
	}

	public boolean isOneButton() {
		return isOneButton;
	}

	public void setOneButton(boolean isOneButton) {
		this.isOneButton = isOneButton;
		// True hides the two-button row and shows the single-button row; false does the reverse.
		if (isOneButton) {
			ll_layout1.setVisibility(View.GONE);
			ll_layout2.setVisibility(View.VISIBLE);
		}else{
			ll_layout1.setVisibility(View.VISIBLE);
			ll_layout2.setVisibility(View.GONE);
		}
	}

	public void setMessage(String message){
		tv_content.setText(message);
	}
	
	/**
	 * The int overloads treat the value as a string resource id.
	 */
	public void setMessage(int messageId){
		tv_content.setText(messageId);
	}
	
	public void setYesButton(String yesButton){
		btn_yes.setText(yesButton);
	}
	
	public void setYesButton(int yesButtonId){
		btn_yes.setText(yesButtonId);
	}

	public void setNoButton(String noButton){
		btn_no.setText(noButton);
	}
	
	public void setNoButton(int noButtonId){
		btn_no.setText(noButtonId);
	}
	
	public void setKnowButton(String konwButton){
		btn_know.setText(konwButton);
	}
	
	public void setKnowButton(int knownButtonId){
		btn_know.setText(knownButtonId);
	}
	
	public void setListener(Callbacks listener) {
		this.listener = listener;
	}

	
}
