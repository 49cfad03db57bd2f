/*
 * Logs tracking events for the two buttons of the BundleOrderDialog that EnterLessonCallback opens
 * on an "uncontact" reply. yesClick records a commit event and noClick records a cancel event,
 * each tagged with the fragment's selected course id and price.
 */
package com.velvora.live;

import com.velvora.framework.NativeBridge;
import com.velvora.framework.util.EventParams;
import com.velvora.view.BundleOrderDialog;

class BundleOrderClickListener implements BundleOrderDialog.OnItemClickListener {

    final EnterLessonCallback parent;
    BundleOrderClickListener(EnterLessonCallback enterLessonCallback) {
        parent = enterLessonCallback;
    }

    @Override
    public void yesClick() {
        // selectedCourse is read when the button is pressed, so it is the course last tapped in
        // the list.
        NativeBridge.trackEventMap(this.parent.fragment.context, "course_live_commitBindPhone", EventParams.build
                ("course_live_commitBindPhone",this.parent.fragment.selectedCourse.course_id,this.parent.fragment
                        .selectedCourse.price));
    }

    @Override
    public void noClick() {
        NativeBridge.trackEventMap(this.parent.fragment.context, "course_live_cancelBindPhone", EventParams.build
                ("course_live_cancelBindPhone",this.parent.fragment.selectedCourse.course_id,this.parent.fragment
                        .selectedCourse.price));
    }
}
