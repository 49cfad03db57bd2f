package com.velvora.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * A dialog that shows the given layout over the whole screen.
 */
public class FullScreenDialog extends Dialog {

	public FullScreenDialog(Context context, int layoutRes, int themeResId) {
		super(context, themeResId);
		setContentView(layoutRes);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
