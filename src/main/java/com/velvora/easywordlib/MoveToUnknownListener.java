/*
 * Moves a word from the new list to the known list when its swipe item is clicked. The word's
 * position in the fragment's full wordList is removed from newIndexes and added to knownIndexes.
 * loadWords then runs, and both adapters and both counters are refreshed.
 */
package com.velvora.easywordlib;

import com.velvora.easywordlib.model.CadicatesBean;
import com.velvora.easywordlib.views.swipemenulistview2.SwipeMenu;
import com.velvora.easywordlib.views.swipemenulistview2.SwipeMenuListView;

class MoveToUnknownListener implements SwipeMenuListView.OnMenuItemClickListener {
    final WordGroupBuildFragment fragment;

    MoveToUnknownListener(WordGroupBuildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // position indexes unknowWords, not wordList, so the bean is looked up again in wordList
        // below.
        CadicatesBean cadicatesBean = fragment.unknowWords.get(position);
        if (fragment.wordList != null && fragment.newIndexes != null
                && fragment.knownIndexes != null) {
            // boxed so that the index value is removed, not the element at that position
            Integer pos = fragment.wordList.indexOf(cadicatesBean);
            if (index != -1) {
                fragment.newIndexes.remove(pos);
                fragment.knownIndexes.add(pos);

                // Both index sets are updated before loadWords, and the adapters and counts are
                // refreshed after it, so the refresh sees the moved word.
                fragment.loadWords();

                fragment.knowAdapter.setWords(fragment.knowWords);
                fragment.unknownAdapter.setWords(fragment.unknowWords);
                fragment.knowAdapter.notifyDataSetChanged();
                fragment.unknownAdapter.notifyDataSetChanged();

                // Concatenating with "" sends a String to setText, since an int argument would be
                // treated as a resource id.
                fragment.unknownNumText.setText("" + fragment.unknowWords.size());
                fragment.knowNumText.setText("" + fragment.knowWords.size());
            }
        }
        return false;
    }
}
