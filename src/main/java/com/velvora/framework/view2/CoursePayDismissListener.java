/*
 * Listener that CoursePayDialog registers for its own dismissal, holding that dialog as its owner.
 */
package com.velvora.framework.view2;

import android.content.DialogInterface;

class CoursePayDismissListener implements DialogInterface.OnDismissListener
{

    final CoursePayDialog dialog;

    CoursePayDismissListener(CoursePayDialog owner)
    {
        dialog = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
    }
}
