/*
 * Quits the ReadAllPracticeFragment2 exercise after uploading the answers for a given position.
 * onStart logs a quit event, chosen by whether from equals ListenExamActivity, then releases the
 * player, uploads the answers and finishes the host activity. onFinish runs the base behaviour and
 * logs the same event.
 */
package com.velvora.module_tasksystem.exercises;

import com.velvora.baselib.util.Callbacks;
import com.velvora.easyofflinelib.service.BehaviorTracker;

class ReadAllExitListener extends Callbacks {

    final ReadAllPracticeFragment2 fragment;
    final int position;

    ReadAllExitListener(ReadAllPracticeFragment2 fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onStart() {
        // from is dereferenced with equals, so it must be non-null whenever either callback runs.
        if (fragment.from.equals("ListenExamActivity")) {
            BehaviorTracker.logEvent(fragment.context, "listenExam_quitYesOrNot");
        } else {
            BehaviorTracker.logEvent(fragment.context, "readExam_quitYesOrNo");
        }
        fragment.releasePlayer();
        // Answers are submitted after the release and before finish(), while getActivity() is
        // still used below.
        fragment.uploadAnswers(position);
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
