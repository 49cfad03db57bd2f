/*
 * When the quiz-explanation failure dialog reports onError, runs the base handling and then
 * finishes the activity of the fragment reached through the data listener.
 */
package com.velvora.module_tasksystem.main;

import com.velvora.baselib.util.Callbacks;

class QuizExplainExitListener extends Callbacks {
    final QuizExplainDataListener outer;

    QuizExplainExitListener(QuizExplainDataListener quizExplainDataListener) {
        this.outer = quizExplainDataListener;
    }

    @Override
    public void onError() {
        super.onError();
        outer.fragment.getActivity().finish();
    }
}
