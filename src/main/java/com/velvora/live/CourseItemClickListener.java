/*
 * Routes a tap on a course row to one of three outcomes: a purchase-plan dialog, a free order
 * through the fragment's payDialog, or entering the lesson or a not-started warning. The tapped
 * course is stored on the fragment as selectedCourse and, for free orders, as payCourseId, so
 * later callbacks such as EnterLessonCallback and BundleOrderClickListener work on the same
 * course. The branch is chosen first by course_type, then by a per-user purchase flag in
 * preferences together with the course's activity_code, and finally by the course's own is_buy
 * value.
 */
package com.velvora.live;

import android.view.View;
import android.widget.AdapterView;

import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.model.GoodsInfo;
import com.velvora.framework.util.EventParams;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.model.LivingListBean;
import com.velvora.widget.CetAppDialog;

class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final MainLiveFragment outer;
    CourseItemClickListener(MainLiveFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        LivingListBean.DataEntity.CourseEntity course = this.outer.courses.get(position);
        // Later callbacks read selectedCourse rather than the position, so it must be set before
        // any dialog or request starts.
        this.outer.selectedCourse = course;
        // After the list callbacks fill courses, it holds only types "1" and "2", so the else
        // branch below handles type "1".
        if(this.outer.selectedCourse.course_type.equals("2")){
            // The preference key joins "is_buy" with the user id; for example, user 42 reads
            // "is_buy42", defaulting to 0. A 0 there plus an "insurance" activity code sends the
            // user to the plan dialog instead of ordering.
            try { if (PrefsUtils.getInt(this.outer.context, "is_buy" + UserInfo.getInstance(this.outer.context).userId,0) == 0 && "insurance".equals(this.outer.courses.get(position).activity_code)) {
                NativeBridge.trackEventMap(this.outer.context, "course_home_clickBookingPlanCourse", EventParams
                        .build("course_home_clickBookingPlanCourse",this.outer.courses.get(position).course_id
                                ,this.outer.courses.get(position).price));
                CetAppDialog baseDialog = new CetAppDialog(this.outer.getActivity(), R.style
                            .customDialog, 0);
                baseDialog.setOneButton(true);
                // The listener gets the position rather than the course and looks it up again when
                // the dialog reports.
                baseDialog.setListener(new BookingPlanDialogListener(this,position));
                baseDialog.show();
            } else {
                // A type "2" course with is_buy "0" is ordered at price "0" first; any other
                // is_buy value, including null, goes straight to the lesson.
                if (this.outer.selectedCourse != null && "0".equals(this.outer.selectedCourse.is_buy)) {
                    this.outer.payCourseId = this.outer.selectedCourse.course_id;
                    GoodsInfo goods = new GoodsInfo();
                    goods.goods_id = this.outer.selectedCourse.goods_id;
                    // The goods carry only the id and expiry from the course; the name is empty
                    // and the price is fixed at "0" for the free order.
                    goods.goods_name = "";
                    goods.goods_current_price = "0";
                    goods.expiry_day = this.outer.selectedCourse.expiry_day;
                    this.outer.payDialog.toShowFree(this.outer.getActivity(), "", goods, "");
                    // The spinner is shown only while the fragment is attached, the dialog exists
                    // and is not already showing, so a repeat tap does not stack a second show.
                    if (outer.getActivity() != null && this.outer.progressDialog != null && !this.outer.progressDialog.isShowing()) {
                        this.outer.progressDialog.show();
                    }
                } else {
                    // enterCourse uses the course's current lesson id, and the fragment's
                    // EnterLessonCallback handles the reply.
                    this.outer.enterCourse(this.outer.selectedCourse.current_lesson_id);
                }
                // This event is logged for both the order and the enter path of a type "2" course,
                // but not for the plan-dialog path.
                NativeBridge.trackEventMap(this.outer.context, "course_tab_clickLive", EventParams
                        .build("course_tab_clickLive",this.outer.selectedCourse.course_id,this.outer.selectedCourse.price));
            }} catch (Exception e) {
                DebugLog.logException(e);
            }
        }else{
            // A type "1" course that is not marked "1" is ordered for free; one already marked
            // bought gets the not-started warning instead.
            if (!"1".equals(this.outer.courses.get(position).is_buy)) {
                if (PrefsUtils.getInt(this.outer.context, "is_buy" + UserInfo.getInstance(this.outer.context).userId,0) == 0 && "insurance".equals(this.outer.courses.get(position).activity_code)) {
                    NativeBridge.trackEventMap(this.outer.context, "course_home_clickBookingPlanCourse", EventParams
                            .build("course_home_clickBookingPlanCourse",this.outer.courses.get(position).course_id
                                    ,this.outer.courses.get(position).price));
                    CetAppDialog baseDialog = new CetAppDialog(this.outer.getActivity(), R.style
                            .customDialog, 0);
                    baseDialog.setOneButton(true);
                    baseDialog.setListener(new BookedPlanDialogListener(this,position));
                    baseDialog.show();
                } else {
                    // Unlike the type "2" path, the tracking event here is logged before the order
                    // is placed.
                    NativeBridge.trackEventMap(this.outer.context, "course_home_clickBookedPlanCourse", EventParams.build
                            ("course_home_clickBookedPlanCourse",this.outer.courses.get(position).course_id,this.outer.courses.get(position).price));
                    this.outer.payCourseId = this.outer.courses.get(position).course_id;
                    GoodsInfo goods = new GoodsInfo();
                    goods.goods_id = this.outer.courses.get(position).goods_id;
                    goods.goods_name = "";
                    goods.goods_current_price = "0";
                    goods.expiry_day = this.outer.courses.get(position).expiry_day;
                    this.outer.payDialog.toShowFree(this.outer.getActivity(), "", goods, "");
                    if (outer.getActivity() != null && this.outer.progressDialog != null && !this.outer.progressDialog.isShowing()) {
                        this.outer.progressDialog.show();
                    }
                }
            } else {
                // The warning has a single acknowledge button and cannot be cancelled by back or
                // outside taps, so only DismissDialogListener closes it.
                final AppWarnDialog warnDialog = new AppWarnDialog(this.outer.getActivity(), R.style.customDialog);
                warnDialog.setOneButton(true);
                warnDialog.setMessage(R.string.live_unstart);
                warnDialog.setKnowButton("好");
                warnDialog.setCancelable(false);
                warnDialog.show();
                warnDialog.setListener(new DismissDialogListener(this,warnDialog));
            }
        }

    }

}
