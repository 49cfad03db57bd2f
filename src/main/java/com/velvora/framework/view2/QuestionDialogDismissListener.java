/*
 * Ends the Umeng analytics page "course_onLessonQuestion" that QuestionDialog.showQuestion starts,
 * whenever that dialog is dismissed.
 */
package com.velvora.framework.view2;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class QuestionDialogDismissListener implements DialogInterface.OnDismissListener {
    final QuestionDialog outer;

    QuestionDialogDismissListener(QuestionDialog questionDialog) {
        outer = questionDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MobclickAgent.onPageEnd("course_onLessonQuestion");
    }
}
