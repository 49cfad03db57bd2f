/*
 * On every global layout pass, decides whether ReadAllPracticeFragment2 shows its original-page
 * text.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.view.ViewTreeObserver;

import com.velvora.module_tasksystem.modle.EnumTaskType;

class ReadAllLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ReadAllPracticeFragment2 fragment;
    final View rootView;

    ReadAllLayoutListener(ReadAllPracticeFragment2 fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        int heightDiff = rootView.getRootView().getHeight()
                - rootView.getHeight();
        // Hidden when the group type is 1, the task is TASK_TYPE_JINGTING, or the root is over 300
        // px taller than the view. For example, 1920 - 1400 = 520 hides it.
        if (fragment.currentGroup.type == 1
                || EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equals(fragment.taskBean.task_type)
                || heightDiff > 300) {
            fragment.originPageText.setVisibility(View.GONE);
        } else {
            fragment.originPageText.setVisibility(View.VISIBLE);
        }
    }
}
