/*
 * Handles the course-list request for MainLiveFragment with a visible progress dialog. onStart
 * shows the spinner, onSuccess parses the JSON into livingData, rebuilds courses from the entries
 * of known type, refreshes the adapter and moves focus to the banner, and both onSuccess and
 * onFailure close the spinner again.
 */
package com.velvora.live;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.model.LivingListBean;
import com.lidroid.xutils.exception.HttpException;

import java.util.Iterator;

class CourseListCallback implements ApiListener {

    final MainLiveFragment outer;
    CourseListCallback(MainLiveFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onStart() {
        // The spinner is shown only while the fragment is attached and not already showing it.
        if(outer.getActivity() != null && this.outer.progressDialog != null && !this.outer.progressDialog.isShowing()) {
            this.outer.progressDialog.show();
        }

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String responseInfo) {
        try {
            // The parsed response is kept on the fragment as livingData, replacing any earlier
            // one.
            outer.livingData = JSON.parseObject(responseInfo, LivingListBean.class);
            // The list is cleared before it is refilled, so a failure after this point leaves
            // courses empty without an adapter refresh.
            outer.courses.clear();
            Iterator iterator = outer.livingData.data.course.iterator();

            // Both outer loops end in a break, so the inner loop makes exactly one pass over the
            // courses and the UI refresh below runs once.
            while(true) {
                while(true) {
                    while(iterator.hasNext()) {
                        LivingListBean.DataEntity.CourseEntity item = (LivingListBean.DataEntity
                                .CourseEntity)iterator.next();
                        // Only types "1" and "2" are kept. Others, including a null
                        // course_type, are logged and dropped.
                        if("1".equals(item.course_type)) {
                            outer.courses.add(item);
                        } else if("2".equals(item.course_type)) {
                            outer.courses.add(item);
                        } else {
                            DebugLog.logErrorWithTag("err", "course_type = " + item.course_type);
                        }
                    }

                    // The adapter is given the fragment's own courses list, which is the same list
                    // CourseItemClickListener indexes by position.
                    outer.adapter.setData(outer.courses);
                    outer.adapter.notifyDataSetChanged();
                    // Making the banner focusable and requesting focus moves focus to the top of
                    // the screen after the list reloads.
                    outer.bannerView.setFocusable(true);
                    outer.bannerView.setFocusableInTouchMode(true);
                    outer.bannerView.requestFocus();
                    break;
                }
                break;
            }
        } catch (Exception e) {
            // Parse errors and a missing data or course field are only logged; the spinner is
            // still closed below.
            DebugLog.logException(e);
        }

        //请求完毕
        if(outer.getActivity() != null && this.outer.progressDialog != null && this.outer.progressDialog.isShowing()) {
            this.outer.progressDialog.dismiss();
        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // On a failed request the list stays as it was, and only the spinner is closed.
        if(outer.getActivity() != null && this.outer.progressDialog != null && this.outer.progressDialog.isShowing()) {
            this.outer.progressDialog.dismiss();
        }

    }
}
