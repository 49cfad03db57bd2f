/*
 * Reacts to a word's new-word check box. Each change first logs an event and records network
 * availability in the adapter's syncFlag; unchecking then just locks the box. Checking copies the
 * word at this position into the adapter's shared newWordDetail, replacing the previous word's
 * meanings and examples. It then calls saveNewWordDetail and, when that returns true,
 * recordAddWord. The box is locked after either path, so it cannot be toggled again on that view.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.widget.CompoundButton;

import com.velvora.baselib.util.NetworkUtils;
import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easyofflinelib.model.NewWordMeaning;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_WORD_CHOICE;

import java.util.ArrayList;

/**
 * TIP：精听生词勾选监听
 */
class NewWordCheckListener implements CompoundButton.OnCheckedChangeListener {
    final WordGroupAdapter adapter;
    final int position;

    NewWordCheckListener(WordGroupAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        BehaviorTracker.logEvent(adapter.context, "word_paragraph_addNewWord");
        // Read on each change rather than once, so the flag later passed to insertNewWordLocal
        // matches the network state at save time.
        if (NetworkUtils.isNetworkAvailable(adapter.context)) {
            adapter.syncFlag = 0;
        } else {
            adapter.syncFlag = 1;
        }
        if (!isChecked) {
            buttonView.setClickable(false);
        } else {
            if (adapter.words != null) {
                TaskQuestionDesc_WORD_CHOICE.QuestionWords word = adapter.words.get(position);
                if (word != null && word.question_desc != null) {
                    if (word.question_desc.word_meaning != null) {
                        // The detail object is reused across rows and rebuilt only when one of its
                        // parts is null, so the lists below can be cleared and refilled without
                        // further null checks.
                        if (adapter.newWordDetail == null || adapter.newWordDetail.key == null
                                || adapter.newWordDetail.instances == null || adapter.newWordDetail.meanings == null) {
                            adapter.newWordDetail = new NewWordDetail();
                            adapter.newWordDetail.key = new NewWord();
                            adapter.newWordDetail.instances = new ArrayList<NewWordInstance>();
                            adapter.newWordDetail.meanings = new ArrayList<NewWordMeaning>();
                        }
                        adapter.newWordDetail.key.word = adapter.words.get(position).question_desc.word;
                        adapter.newWordDetail.key.ph_en = adapter.words.get(position).question_desc.en_phonetic;
                        adapter.newWordDetail.key.ph_am = adapter.words.get(position).question_desc.phonetic;
                        if (adapter.newWordDetail.meanings.size() != 0) {
                            adapter.newWordDetail.meanings.clear();
                        }
                        for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordMeaning meaning : adapter.words.get(position).question_desc.word_meaning) {
                            NewWordMeaning newWordMeaning = new NewWordMeaning();
                            // Punctuation is added while copying: pos n and text apple become "n."
                            // and "apple;".
                            newWordMeaning.pos = meaning.pos + ".";
                            newWordMeaning.text = meaning.text  + ";";
                            adapter.newWordDetail.meanings.add(newWordMeaning);
                        }

                        // Cleared so that examples from a previously saved word are not saved with
                        // this one.
                        if (adapter.newWordDetail.instances.size() != 0) {
                            adapter.newWordDetail.instances.clear();
                        }
                        for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordInstance word_instance : adapter.words.get(position).question_desc.word_instance) {
                            NewWordInstance newWordInstance = new NewWordInstance();
                            newWordInstance.origin = word_instance.origin;
                            newWordInstance.translation = word_instance.translation;
                            adapter.newWordDetail.instances.add(newWordInstance);
                        }
                    } else if (adapter.newWordDetail != null && adapter.newWordDetail.meanings != null) {
                        // No meaning list: drop the previous word's meanings so nothing stale is saved.
                        adapter.newWordDetail.meanings.clear();
                    }
                }
            }

            // With an empty meanings list, the save shows a toast and returns false, and no study
            // record is written.
            boolean saved = adapter.saveNewWordDetail();
            if (saved) {
                adapter.recordAddWord(adapter.words.get(position).question_desc.word);
            }
            // Locked whether or not the save succeeded.
            buttonView.setClickable(false);
        }
    }
}
