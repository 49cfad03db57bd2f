/*
 * Handles a pick from ChooseSvoDialog for one sentence part, chosen by index: 1 is subject, 2 is
 * predicate and 3 is object. The pick is shown in the matching text view and stored as
 * answer_value of the answer at position index minus 1 in questionData. Any other index changes
 * nothing beyond the analytics event.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.view.ChooseSvoDialog;

/**
 * 选择主谓宾时的监听
 */
class SvoAnswerListener implements ChooseSvoDialog.SelectListener {
    final SvoTypeFragment fragment;
    final int index;

    SvoAnswerListener(SvoTypeFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onSelected(String result) {
        // The analytics event is logged only for FANDU and JINGDU task keys.
        if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(fragment.taskKey)) {
            BehaviorTracker.logEvent(fragment.getActivity(), "task_fandu_grammarAnswerClick");
        } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(fragment.taskKey)) {
            BehaviorTracker.logEvent(fragment.getActivity(), "task_jingdu_grammarAnswerClick");
        }

        if (index == 1) {
            fragment.subjectTextView.setText(result);
            fragment.questionData.answer.get(0).answer_value = result;
        } else if (index == 2) {
            fragment.predicateTextView.setText(result);
            fragment.questionData.answer.get(1).answer_value = result;
        } else if (index == 3) {
            fragment.objectTextView.setText(result);
            fragment.questionData.answer.get(2).answer_value = result;
        }
    }
}
