/*
 * Forwards every touch on the attached view to the card pager and returns whether the pager
 * handled it.
 */
package com.velvora.easywordlib;

import android.view.MotionEvent;
import android.view.View;

class NewWordsTouchListener implements View.OnTouchListener {
	final MyNewWordsFragment fragment;

	NewWordsTouchListener(MyNewWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return fragment.cardPager.dispatchTouchEvent(event);
	}
}
