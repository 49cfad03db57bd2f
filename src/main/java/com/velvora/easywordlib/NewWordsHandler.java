/*
 * Finishes a background load that has filled fragment.wordGroups. Code 0 builds the adapters, code
 * 1 refreshes the list and the side bar letters, and code 2 refreshes the cards. Every message
 * then dismisses the progress dialog and sets the title to rows minus letters.
 */
package com.velvora.easywordlib;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class NewWordsHandler extends Handler {
	final MyNewWordsFragment fragment;

	NewWordsHandler(MyNewWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.initAdapters();
			break;
		case 1:
			fragment.listAdapter.updateData(fragment.wordGroups);
			fragment.sideBar.setLetters(fragment.listAdapter.getLetters());
			break;
		case 2:
			fragment.cardAdapter.updateData(fragment.wordGroups);
			if(fragment.cardAdapter.getCount() == 1) {
				fragment.cardContainer.setVisibility(View.GONE);
			} else {
				// If the pager is at the final index after the reload, it jumps back to 0 without
				// animation before the transforms are recomputed.
				if(fragment.cardAdapter.getCurrentPosition() == fragment.cardAdapter.getCount() - 1) {
					fragment.cardPager.setCurrentItem(0, false);
				} 
				fragment.updateCardTransforms(fragment.cardAdapter.getCurrentPosition());
			}
			break;
		default:
			break;
		}
		fragment.progressDialog.dismiss();
		fragment.titleText.setText(fragment.getResources().getString(R.string.my_new_words_num, 
				fragment.listAdapter.getCount() - fragment.listAdapter.getLetters().length));
	}
}
