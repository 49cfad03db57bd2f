/*
 * Scrolls the list to the header row of the letter touched on the side bar; a letter with no group
 * (position -1) is ignored.
 */
package com.velvora.easywordlib;

import com.velvora.easywordlib.views.SideBar;

class LetterChangedListener implements SideBar.OnTouchingLetterChangedListener {
	final MyNewWordsFragment fragment;

	LetterChangedListener(MyNewWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTouchingLetterChanged(Character s) {
		int position = fragment.listAdapter.getLetterPosition(s);
		if (position != -1) {
			fragment.listView.setSelection(position);
		}
	}
}
