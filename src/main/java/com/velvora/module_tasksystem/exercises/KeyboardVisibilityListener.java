package com.velvora.module_tasksystem.exercises;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ReadAnswerAnlysisActivity2 activity;
    final View rootView;

    KeyboardVisibilityListener(ReadAnswerAnlysisActivity2 activity, View view) {
        this.activity = activity;
        this.rootView = view;
    }

    /**
     * This runs on every layout pass. If the keyboard is hidden, the page view is shown again only
     * when the group type is not 1. Heights are in pixels.
     */
    @Override
    public void onGlobalLayout() {
        // A large gap between the window and the view height means the soft keyboard is shown
        if (this.rootView.getRootView().getHeight() - this.rootView.getHeight() > 300) {
            this.activity.originPageView.setVisibility(View.GONE);
        } else if (this.activity.groupDesc.type != 1) {
            this.activity.originPageView.setVisibility(View.VISIBLE);
        }
    }
}
