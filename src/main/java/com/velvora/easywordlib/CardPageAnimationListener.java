/*
 * Animation callback tied to a card page change listener: when the animation starts, it asks that
 * listener's fragment to recompute card transforms for position 0, and it ignores repeat and end
 * events.
 */
package com.velvora.easywordlib;

import android.view.animation.Animation;

class CardPageAnimationListener implements Animation.AnimationListener {
	final MyNewWordsFragment.CardOnPageChangeListener listener;

	CardPageAnimationListener(MyNewWordsFragment.CardOnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		listener.fragment.updateCardTransforms(0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationEnd(Animation animation) {}
}
