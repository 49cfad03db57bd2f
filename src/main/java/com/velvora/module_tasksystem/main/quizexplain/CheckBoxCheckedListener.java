/*
 * Keeps the choice and sorting state in step with each option checkbox. It records the order of
 * checks in userSortOrder and highlights the text of checked options. It rewrites the order slots
 * and userAnswers with option labels in check order, and enables commit and next once the answer
 * is complete.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.utils.ListUtil;

class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ChooseTypeFragment fragment;
    final CheckBox checkBox;

    CheckBoxCheckedListener(ChooseTypeFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Integer tag = (Integer) checkBox.getTag();
        if (isChecked) {
            // The tag is the option's index; the contains test keeps a repeated checked event from
            // listing the same option twice.
            if (!fragment.userSortOrder.contains(tag)) {
                fragment.userSortOrder.add(tag);
            }
        } else {
            if (fragment.userSortOrder.contains(tag)) {
                // tag is an Integer, so remove(Object) drops that element rather than the entry at
                // that position.
                fragment.userSortOrder.remove(tag);
            }
        }

        boolean canCommit = false;

        for (View view : fragment.optionViews) {
            CompoundButton c = (CompoundButton) view.findViewById(R.id.answer_check_box);
            TextView centertView = (TextView) view.findViewById(R.id.answer_text_view);
            if (c.isChecked()) {
                centertView.setSelected(true);

                if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(fragment.question.question_type) ||
                        EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(fragment.question.question_type)) {
                    // Sorting questions need every option picked, so commit stays off until
                    // userSortOrder holds optionCount entries; other question types need only one
                    // checked box.
                    canCommit = fragment.userSortOrder.size() == fragment.optionCount;
                } else {
                    canCommit = true;
                }
            } else {
                centertView.setSelected(false);
            }
        }

        fragment.userAnswers.clear();
        // Slots are found by ids 0 to childCount-1, so each slot's id must equal its position; all
        // are blanked first so a removed option leaves no stale label.
        for (int i = 0; i < fragment.userSortLayout.getChildCount(); i++) {
            TextView textView = (TextView) fragment.userSortLayout.findViewById(i);
            if (textView != null) {
                textView.setText("");
            }
        }
        // Example: checking option 2 then option 0 puts option 2's label in slot 0 and option 0's
        // in slot 1; unchecking 2 then moves option 0 to slot 0 and leaves slot 1 empty.
        for (int i=0; i<fragment.userSortOrder.size(); i++) {
            TextView textView = (TextView) fragment.userSortLayout.findViewById(i);
            if (textView != null) {
                textView.setText(ListUtil.toOptionLabel(fragment.userSortOrder.get(i)));
            }

            fragment.userAnswers.add(ListUtil.toOptionLabel(fragment.userSortOrder.get(i)));
        }

        fragment.commitButton.setEnabled(canCommit);
        fragment.nextButton.setEnabled(canCommit);
    }
}
