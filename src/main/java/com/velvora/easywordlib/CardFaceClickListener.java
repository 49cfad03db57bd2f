/*
 * Forwards a click on the card face to the adapter's flip animation, using the view captured at
 * construction rather than the clicked view.
 */
package com.velvora.easywordlib;

import android.view.View;

class CardFaceClickListener implements View.OnClickListener {
	final MyNewWordCardAdapter adapter;
	final View view;

	CardFaceClickListener(MyNewWordCardAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		adapter.startFlipAnimation(view);
	}
}
