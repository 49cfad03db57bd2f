/*
 * Handles a tap on an option row in the fill-in answer dialog. The tap writes the chosen option
 * into the holder's EditText, records it as the answer for the holder's blank or question, and
 * closes the dialog. The option list, answer map, answered-id list, dialog and current group all
 * live on the holder's fragment, so the listener reads and writes that shared state directly.
 * updateCheckButtons runs last, after the answer map and answered-id list have been updated.
 */
package com.velvora.module_tasksystem.exercises;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.velvora.R;
import com.velvora.baselib.util.Pair;
import com.velvora.utils.AnswerUtils;

import java.util.ArrayList;
import java.util.List;

class AnswerFillItemListener implements AdapterView.OnItemClickListener {
        final AllExercisesFragment2.AnswerEditHolder holder;
        final EditText editText;

        AnswerFillItemListener(AllExercisesFragment2.AnswerEditHolder holder, EditText editText) {
            this.holder = holder;
            this.editText = editText;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes fragment.optionPairs directly, so the adapter's rows must stay in
            // the same order as that list.
            Pair<String, Boolean> pair = this.holder.fragment.optionPairs.get(position);
            String answerValue = pair.first;
            // Type-1 groups and questionType "14" show the trimmed display text. All others show the
            // raw option value.
            if ((this.holder.fragment.currentGroup != null && this.holder.fragment.currentGroup.type == 1) || "14".equals(this.holder.fragment.questionType)) {
                this.editText.setText(AnswerUtils.getDisplayText(answerValue).trim());
            } else {
                this.editText.setText(answerValue);
            }
            // Moves the cursor to the end of the text just inserted.
            this.editText.setSelection(this.editText.getText().length());
            // The answer is a one-element list holding the AnswerUtils answer value, and it
            // replaces any earlier answer under the same id.
            List<String> list = new ArrayList<>();
            list.add(AnswerUtils.toAnswerValue(answerValue));
            // When a blank is present, its id is the key instead of the question's id; answeredIds
            // gains each id only once.
            if (this.holder.blank != null) {
                this.holder.fragment.userAnswers.put(this.holder.blank.question_id, list);
                if (!this.holder.fragment.answeredIds.contains(this.holder.blank.question_id)) {
                    this.holder.fragment.answeredIds.add(this.holder.blank.question_id);
                }
            } else {
                this.holder.fragment.userAnswers.put(this.holder.question.question_id, list);
                if (!this.holder.fragment.answeredIds.contains(this.holder.question.question_id)) {
                    this.holder.fragment.answeredIds.add(this.holder.question.question_id);
                }
            }
            // An empty field gets tab_icon drawn at its left edge at intrinsic size, and non-empty
            // text clears every compound drawable.
            if (this.editText.getText().toString().length() == 0) {
                Drawable right = this.holder.fragment.getResources().getDrawable(R.drawable.tab_icon);
                right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
                this.editText.setCompoundDrawables(right, null, null, null);
            } else {
                this.editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
            this.holder.fragment.dialog.cancel();
            this.holder.fragment.updateCheckButtons();
        }
    }
