/*
 * Closes the warning dialog it was given when that dialog reports through onError.
 * CourseItemClickListener attaches it to the non-cancelable not-started dialog.
 */
package com.velvora.live;

import com.velvora.baselib.util.Callbacks;
import com.velvora.login.widget.AppWarnDialog;

class DismissDialogListener extends Callbacks {

    final AppWarnDialog dialog;
    final CourseItemClickListener outer;
    DismissDialogListener(CourseItemClickListener itemClickListener,AppWarnDialog warnDialog) {
        super();
        outer = itemClickListener;
        dialog = warnDialog;
    }

    @Override
    public void onError() {
        dialog.cancel();
    }
}
