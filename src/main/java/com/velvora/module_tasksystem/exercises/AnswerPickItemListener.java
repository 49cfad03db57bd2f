/*
 * Handles a tap on an option row in the choice answer dialog. The tap shows the option's display
 * text in the holder's TextView, stores the option's answer value for the holder's question, then
 * closes the dialog and refreshes the check buttons. Unlike the fill-in listener, it always keys
 * the answer by the question id and never trims the text.
 */
package com.velvora.module_tasksystem.exercises;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.util.Pair;
import com.velvora.utils.AnswerUtils;

import java.util.ArrayList;
import java.util.List;

    class AnswerPickItemListener implements AdapterView.OnItemClickListener {
        final AllExercisesFragment2.AnswerItemHolder holder;
        final TextView textView;

        AnswerPickItemListener(AllExercisesFragment2.AnswerItemHolder holder, TextView textView) {
            this.holder = holder;
            this.textView = textView;
        }

        @Override
        @SuppressLint("NewApi")
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Pair<String, Boolean> pair = this.holder.fragment.optionPairs.get(position);
            String answerValue = pair.first;
            this.textView.setText(AnswerUtils.getDisplayText(answerValue));
            List<String> list = new ArrayList<>();
            list.add(AnswerUtils.toAnswerValue(answerValue));
            // The one-element list replaces any earlier answer for this question; answeredIds
            // gains the id only the first time.
            this.holder.fragment.userAnswers.put(this.holder.question.question_id, list);
            if (!this.holder.fragment.answeredIds.contains(this.holder.question.question_id)) {
                this.holder.fragment.answeredIds.add(this.holder.question.question_id);
            }
            // Null or empty text shows tab_icon at the start edge; any other text clears all
            // compound drawables.
            if (this.textView.getText() == null || this.textView.getText().toString().length() <= 0) {
                this.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.tab_icon, 0, 0, 0);
            } else {
                this.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
            this.holder.fragment.dialog.cancel();
            this.holder.fragment.updateCheckButtons();
        }
    }
