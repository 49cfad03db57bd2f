/*
 * Toggles a tapped word row in list mode between its simple and detail views. A row showing its
 * simple view becomes the single expanded position, while a row already expanded resets the
 * position to -1, and the list is then redrawn. A tap on a letter header row only logs the event
 * and stops speech.
 */
package com.velvora.easywordlib;

import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.utils.TtsSpeaker;

class NewWordItemClickListener implements AdapterView.OnItemClickListener {
	final MyNewWordsFragment fragment;

	NewWordItemClickListener(MyNewWordsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BehaviorTracker.logEvent(fragment.getActivity(), "word_listMode_clickWord");
		TtsSpeaker.getInstance(fragment.getActivity()).stop();
		View item = view.findViewById(R.id.ll_new_word_simple);
		if (!fragment.listAdapter.getLetterPositions().contains(position)) {// 若该item为字母列表,则不响应
			if (item.getVisibility() == View.VISIBLE) {// 若简要信息可见时为展开,则变为展开该item,收起其他item的详细信息
				fragment.listAdapter.setExpandedPosition(position);
			} else {// 若简要信息不可见时为收起,则变为收起该item
				fragment.listAdapter.setExpandedPosition(-1);
			}
			fragment.listAdapter.notifyDataSetChanged();
		}
	}

}
