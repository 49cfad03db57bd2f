package com.velvora.baselib.core.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the app's screens: the activity is the click listener of its views, and each click is
 * handed to {@link #onClickEvent(View)}.
 */
public abstract class CoreFragmentActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public abstract void onClickEvent(View v);
}
