/*
 * Handles the one-button dialog that CourseItemClickListener shows for a course whose type is not
 * "2" when the user has no stored purchase and the course belongs to the insurance activity. When
 * the dialog reports through onError, this logs an enter-plan event and opens BuyPageActivity
 * marked as coming from the course page.
 */
package com.velvora.live;

import android.content.Intent;

import com.velvora.baselib.util.Callbacks;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.util.EventParams;
import com.velvora.person.BuyPageActivity;

class BookedPlanDialogListener extends Callbacks {
    final CourseItemClickListener outer;
    final int position;
    BookedPlanDialogListener(CourseItemClickListener itemClickListener, int pos) {
        super();
        outer = itemClickListener;
        position = pos;
    }

    @Override
    public void onError() {
        // The course is fetched again by the stored position when the dialog reports, so the
        // fragment's courses list must still hold it at that index.
        NativeBridge.trackEventMap(outer.outer.context, "course_home_enterPlan", EventParams.build
                ("course_home_enterPlan",outer.outer.courses.get(position).course_id,outer.outer
                        .courses.get(position).price));
        Intent intent = new Intent(outer.outer.getActivity(), BuyPageActivity.class);
        intent.putExtra("fromPage", "course");
        outer.outer.startActivity(intent);
    }
}
