/*
 * Handles the swipe delete item in list mode. It logs and records the word, removes it from the
 * stored new words for the current user, drops the row from the adapter, and refreshes the side
 * bar letters and the title. When no rows remain, it shows a toast and the fragment exits.
 */
package com.velvora.easywordlib;

import android.widget.Toast;

import com.velvora.baselib.model.UserInfo;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.views.swipemenulistview.SwipeMenu;
import com.velvora.easywordlib.views.xlistview.XListView;

class DeleteMenuItemClickListener implements XListView.OnMenuItemClickListener {
	final MyNewWordsFragment fragment;

	DeleteMenuItemClickListener(MyNewWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		BehaviorTracker.logEvent(fragment.getActivity(), "word_listMode_deleteWord");
		// The detail is read before removeItem, because removal shifts later rows into this
		// position.
		MyNewWordsFragment.recordDeletedWord(fragment, fragment.listAdapter.getDetail(position).key.word);
		CompleteWordsDao.getInstance(fragment.getActivity()).removeNewWord(fragment.listAdapter.getDetail(position).key.vocabulary_id, 
				UserInfo.getInstance(fragment.getActivity()).userId);
		fragment.listAdapter.removeItem(position);
		fragment.sideBar.setLetters(fragment.listAdapter.getLetters());
		// Letter headers are rows too, so the word count is rows minus letters; for example, 12
		// rows with 3 letters show 9.
		fragment.titleText.setText(fragment.getResources().getString(R.string.my_new_words_num, 
				fragment.listAdapter.getCount() - fragment.listAdapter.getLetters().length));
		if (fragment.listAdapter.getCount() == 0) {
			Toast.makeText(fragment.getActivity(), R.string.my_new_words_null, Toast.LENGTH_SHORT).show();
			fragment.exitAndSave();
		}
		return false;
	}
}
