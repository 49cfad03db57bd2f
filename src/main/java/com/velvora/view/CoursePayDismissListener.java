/*
 * Dismiss listener that holds its CoursePayPortDialog; onDismiss has an empty body, so dismissing
 * the dialog runs nothing here.
 */
package com.velvora.view;

import android.content.DialogInterface;

class CoursePayDismissListener implements android.content.DialogInterface.OnDismissListener {
    final CoursePayPortDialog payDialog;

    CoursePayDismissListener(CoursePayPortDialog coursepayportdialog) {
        payDialog = coursepayportdialog;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
    }
}
