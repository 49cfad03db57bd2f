/*
 * Reacts to a multi-select or sorting option box being checked or unchecked. It updates the
 * fragment's userSortIndices list, restyles every option's text, rewrites the userSortLayout slots
 * and userAnswers from that list, and then enables or disables the commit and next buttons
 * together. Each option's CheckBox carries its Integer index as its tag, and all state touched
 * here lives on the fragment.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.utils.ListUtil;

/**
 * Multi-select and sorting answers. userSortIndices keeps tap order and is mirrored into
 * userSortLayout and userAnswers.
 */
class AnswerCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ChooseTypeFragment fragment;
    final CheckBox checkBox;

    AnswerCheckListener(final ChooseTypeFragment ctf, final CheckBox checkBox) {
        fragment = ctf;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Integer tag = (Integer) checkBox.getTag();
        if (isChecked) {
            // This guard keeps userSortIndices free of duplicates, in the order the boxes were
            // checked.
            if (!fragment.userSortIndices.contains(tag)) {
                fragment.userSortIndices.add(tag);
            }
        } else {
            if (fragment.userSortIndices.contains(tag)) {
                // Because tag is an Integer object, List.remove(Object) is chosen, so the value is
                // removed rather than the element at that index; for example tag 2 in [0, 2]
                // leaves [0].
                fragment.userSortIndices.remove(tag);
            }
        }

        // Sorting types enable the buttons only when userSortIndices.size() equals optionCount. Other
        // types need just one checked box.
        boolean enabled = false;
        // With no box checked, enabled stays false and both buttons end up disabled.
        for (View view : fragment.optionViews) {
            CompoundButton cb = (CompoundButton) view.findViewById(R.id.answer_check_box);
            TextView tv = (TextView) view.findViewById(R.id.answer_text_view);
            if (cb.isChecked()) {
                tv.setSelected(true);
                if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(fragment.taskQuestion.question_type) ||
                        EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(fragment.taskQuestion.question_type)) {
                    enabled = fragment.userSortIndices.size() == fragment.optionCount;
                } else {
                    enabled = true;
                }
            } else {
                tv.setSelected(false);
            }
        }

        /*刷新答案容器*/
        fragment.userAnswers.clear();

        // Slots in userSortLayout are looked up by view id 0, 1, 2 and so on. Every slot is
        // blanked first, and the loop below refills only the first userSortIndices.size() of them;
        // with taps on options 3 then 1, slot 0 shows 3, slot 1 shows 1 and the rest stay empty.
        for (int i = 0; i < fragment.userSortLayout.getChildCount(); i++) {
            TextView temp = (TextView) fragment.userSortLayout.findViewById(i);
            if (temp != null) {
                temp.setText("");
            }
        }
        for (int i = 0; i < fragment.userSortIndices.size(); i++) {
            TextView temp = (TextView) fragment.userSortLayout.findViewById(i);
            if (temp != null) {
                temp.setText(ListUtil.toText(fragment.userSortIndices.get(i)));
            }
            // userAnswers gets an entry even when no slot with that id exists, so it matches
            // userSortIndices in order and length.
            fragment.userAnswers.add(ListUtil.toText(fragment.userSortIndices.get(i)));
        }

        fragment.commitButton.setEnabled(enabled);
        fragment.nextButton.setEnabled(enabled);
    }
}
