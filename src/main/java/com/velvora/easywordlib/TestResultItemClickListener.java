/*
 * Sets the expanded entry in the random test result list. A tap on any row after the first logs an
 * event. If the tapped row's ll_new_word_simple view is visible, it selects that entry at position
 * minus one, so row 1 maps to entry 0; otherwise it clears the selection with -1. It then
 * refreshes the adapter.
 */
package com.velvora.easywordlib;

import android.view.View;
import android.widget.AdapterView;

import com.velvora.easyofflinelib.service.BehaviorTracker;

class TestResultItemClickListener implements AdapterView.OnItemClickListener{
    final NewWordTestResultFragment fragment;
    
    TestResultItemClickListener(NewWordTestResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Taps on row 0 are ignored.
        if (position > 0) {
            BehaviorTracker.logEvent(fragment.getActivity(), "word_randomTest_clickWord");
            if (view.findViewById(R.id.ll_new_word_simple).getVisibility() == View.VISIBLE) {
                fragment.adapter.setSelectedPosition(position - 1);
            } else {
                fragment.adapter.setSelectedPosition(-1);
            }
            fragment.adapter.notifyDataSetChanged();
            
        }
    }

}
