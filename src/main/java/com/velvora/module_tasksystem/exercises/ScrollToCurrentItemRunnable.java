/*
 * Scrolls the activity's scroll view to the question at the current position.
 */
package com.velvora.module_tasksystem.exercises;

import android.view.View;

class ScrollToCurrentItemRunnable implements Runnable {
    final ReadAnswerAnlysisActivity2 activity;

    ScrollToCurrentItemRunnable(ReadAnswerAnlysisActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getChildAt returns null for an out-of-range position, and getTop would then throw.
        View view = this.activity.questionContainer.getChildAt(this.activity.position);
        int top = view.getTop();
        // The child's top is offset by the bottom of the header above the list. That is the second
        // picture panel for two group images, the first panel for one, and the top layout
        // otherwise. For example, a top of 120 with a picturePanel bottom of 400 scrolls to 520.
        if (this.activity.groupDesc.group_img.size() == 2) {
            top += this.activity.secondPicturePanel.getBottom();
        } else if (this.activity.groupDesc.group_img.size() == 1) {
            top += this.activity.picturePanel.getBottom();
        } else {
            top += this.activity.topLayout.getBottom();
        }
        this.activity.scrollView.scrollTo(0, top);
    }
}
