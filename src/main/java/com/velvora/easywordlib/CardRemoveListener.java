/*
 * Reacts to a card being deleted in card mode, acting only when the word was marked mastered. It
 * logs the event, records the word on the fragment and shows a title count one lower than the
 * adapter count. If the adapter held a single card, the card area is hidden and the fragment
 * exits; otherwise the pager position and card transforms are updated.
 */
package com.velvora.easywordlib;

import android.view.View;
import android.widget.Toast;

import com.velvora.easyofflinelib.service.BehaviorTracker;

class CardRemoveListener implements MyNewWordCardAdapter.OnWordDeletedListener {
	final MyNewWordsFragment fragment;

	CardRemoveListener(MyNewWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onWordDeleted(String word, final int p, boolean mastered) {
		if(mastered) {//标记为已掌握
			BehaviorTracker.logEvent(fragment.getActivity(), "word_cardMode_removeWord");
			MyNewWordsFragment.recordDeletedWord(fragment, word);
			fragment.titleText.setText(fragment.getResources().getString(R.string.my_new_words_num, fragment.cardAdapter.getCount() - 1));
			if(fragment.cardAdapter.getCount() == 1) {//已最后一个复习
				fragment.cardContainer.setVisibility(View.GONE);
				Toast.makeText(fragment.getActivity(), R.string.my_new_words_null, Toast.LENGTH_SHORT).show();
				fragment.exitAndSave();
			} else {
				int fp = p;
				// When p is the final index (for example p 4 with 5 cards), the pager steps back
				// to 3 without animation.
				if(fp == fragment.cardAdapter.getCount() - 1) {
					fp--;
					fragment.cardPager.setCurrentItem(fp, false);//最后一个往前
				}
				fragment.updateCardTransforms(fp);
			}
		}
	}
}
