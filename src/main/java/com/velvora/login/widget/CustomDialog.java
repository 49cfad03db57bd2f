package com.velvora.login.widget;

import android.content.Context;

import com.velvora.framework.view2.SizedDialog;

/**
 * The sized dialog under the name the login, word and practice screens use: the given layout in
 * the given style, the screen width less a margin wide; its views are found after show().
 */
public class CustomDialog extends SizedDialog {

	public CustomDialog(Context context, int layout, int style) {
		super(context, layout, style);
	}
}
