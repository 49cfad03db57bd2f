/*
 * On every global layout pass, compares the screen height with the root layout's height to detect
 * the soft keyboard and switch the portrait chat controls between input and idle state. Results
 * are written back to the activity's heightGap and isInputMode, which the handler also sets. In
 * landscape the views are left alone. Afterwards, a second check against the saved originHeight
 * turns input mode off once the layout is back to its original size.
 */
package com.velvora.framework;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velvora.baselib.util.DisplayUtils;

class PlayCourseLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PlayCourseActivity activity;

    PlayCourseLayoutListener(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // A large gap between screen and layout height means the soft keyboard is shown
        this.activity.heightGap = (int)DisplayUtils.getScreenHeight(this.activity) - this.activity.originLayout.getHeight();
        if (this.activity.heightGap > 100) {
            if (this.activity.isPortrait) {
                this.activity.isInputMode = true;
                // Each view is only changed when its visibility differs, so repeated layout passes
                // do not set the same state again.
                if (this.activity.redStarLayout.getVisibility() != View.GONE) {
                    this.activity.redStarLayout.setVisibility(View.GONE);
                }

                if (this.activity.sendText.getVisibility() != View.VISIBLE) {
                    this.activity.sendText.setVisibility(View.VISIBLE);
                }

                if (this.activity.shadowView.getVisibility() != View.VISIBLE) {
                    this.activity.shadowView.setVisibility(View.VISIBLE);
                }
            }
        } else if (this.activity.isPortrait) {
            this.activity.isInputMode = false;
            if (this.activity.redStarLayout.getVisibility() != View.VISIBLE) {
                this.activity.redStarLayout.setVisibility(View.VISIBLE);
            }

            if (this.activity.sendText.getVisibility() != View.INVISIBLE) {
                this.activity.sendText.setVisibility(View.INVISIBLE);
            }

            if (this.activity.shadowView.getVisibility() != View.GONE) {
                this.activity.shadowView.setVisibility(View.GONE);
            }
        }

        if (this.activity.isInputMode) {
            // heightGap is overwritten here with the measured shrinkage from originHeight. A
            // result of exactly 0 means the layout has returned to full size, so input mode is
            // switched off.
            this.activity.heightGap = this.activity.originHeight - this.activity.originLayout.getMeasuredHeight();
            if (this.activity.heightGap == 0) {
                this.activity.toggleInputMode(false);
                this.activity.isInputMode = false;
                if (!TextUtils.isEmpty(this.activity.messageEdit.getText().toString())) {
                    ;
                }
            }
        }

    }
}
