/*
 * Subclass of WordCoreFragment that reports a NativeBridge analytics event with an empty map for
 * clicks on the learn-new-words, review-task or studied-words views. It then always passes the
 * click to the parent's handler.
 */
package com.velvora.module_word;

import android.view.View;

import com.velvora.R;
import com.velvora.easywordlib.WordCoreFragment;
import com.velvora.framework.NativeBridge;

import java.util.HashMap;

public class WordCoreBakFragment extends WordCoreFragment {
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.study_new_word_bg) {
            NativeBridge.trackEventMap(getActivity(), "words_core_learnNewWords", new HashMap());
        } else if (view.getId() == R.id.rl_review_job) {
            NativeBridge.trackEventMap(getActivity(), "words_core_reviewTask", new HashMap());
        } else if (view.getId() == R.id.rl_grasp_word) {
            NativeBridge.trackEventMap(getActivity(), "words_core_studiedWords", new HashMap());
        }
        super.onClick(view);
    }
}
