/*
 * Handles the remove item on a learned-word group row. It logs the event and saves and deletes the
 * word's completion record through the fragment. It then drops the word from wordList and
 * refreshes the list, and when no words remain it finishes the activity and shows a toast.
 */
package com.velvora.easywordlib;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.views.swipemenulistview2.expandablelistview.SwipeMenu;
import com.velvora.easywordlib.views.swipemenulistview2.expandablelistview.SwipeMenuExpandableListView;

class WordRemoveClickListener implements
        SwipeMenuExpandableListView.OnMenuItemClickListenerForExpandable {
    final WordPracticeProgressFragment fragment;

    WordRemoveClickListener(WordPracticeProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int groupPosition, int childPosition,
                                   SwipeMenu menu, int index) {
        // The word id is wrapped in brackets, so id 42 becomes [42]; this runs before the switch,
        // so it changes for any index.
        fragment.selectedWord = "[" + fragment.wordList.get(groupPosition).getWord_id()+ "]";
        switch (index) {
            // Only index 0 acts; other indexes only update selectedWord.
            case 0:// remove
                BehaviorTracker.logEvent(fragment.context, "word_learnedWord_removeWord");
                fragment.saveCompleteWords(UserInfo.getInstance(fragment.context).userId, fragment.selectedWord);
                fragment.deleteCompleteWord(""+fragment.wordList.get(groupPosition).getWord_id());
                // The word leaves wordList only after the two fragment calls have read its id at
                // the same position, so these steps must keep this order.
                fragment.wordList.remove(groupPosition);
                fragment.adapter.notifyDataSetChanged();
                // After the last word is removed the activity finishes, and the toast is shown
                // through the fragment's context.
                if (fragment.wordList.size() <= 0) {
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                        ToastUtils.showToast(fragment.context, "暂无已掌握词汇");
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
