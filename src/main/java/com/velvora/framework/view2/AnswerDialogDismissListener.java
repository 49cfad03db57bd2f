/*
 * Ends the Umeng analytics page "course_onLessonQuestion" when a PptQuestionDialog is dismissed,
 * the same page name QuestionDialog.showQuestion starts.
 */
package com.velvora.framework.view2;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class AnswerDialogDismissListener implements DialogInterface.OnDismissListener {
    final PptQuestionDialog outer;

    AnswerDialogDismissListener(PptQuestionDialog questionDialog) {
        outer = questionDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MobclickAgent.onPageEnd("course_onLessonQuestion");
    }
}
