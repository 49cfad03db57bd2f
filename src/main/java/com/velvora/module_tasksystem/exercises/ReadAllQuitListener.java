/*
 * Quits ReadAllPracticeFragment2 without uploading answers. onStart logs the quit event chosen by
 * whether from equals ListenExamActivity, releases the player and finishes the host activity.
 * onFinish runs the base behaviour and logs the same event again. It differs from
 * ReadAllExitListener only in not calling uploadAnswers.
 */
package com.velvora.module_tasksystem.exercises;

import com.velvora.baselib.util.Callbacks;
import com.velvora.easyofflinelib.service.BehaviorTracker;

class ReadAllQuitListener extends Callbacks {

    final ReadAllPracticeFragment2 fragment;

    ReadAllQuitListener(ReadAllPracticeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.from.equals("ListenExamActivity")) {
            BehaviorTracker.logEvent(fragment.context, "listenExam_quitYesOrNot");
        } else {
            BehaviorTracker.logEvent(fragment.context, "readExam_quitYesOrNo");
        }
        fragment.releasePlayer();
        fragment.getActivity().finish();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (fragment.from.equals("ListenExamActivity")) {
            BehaviorTracker.logEvent(fragment.context, "listenExam_quitYesOrNot");
        } else {
            BehaviorTracker.logEvent(fragment.context, "readExam_quitYesOrNo");
        }
    }
}
