/*
 * Reloads the course list for MainLiveFragment like CourseListCallback, but without a progress
 * dialog. onSuccess parses into livingData, rebuilds courses from the known types, refreshes the
 * adapter and focuses the banner, while onStart, onLoading and onFailure do nothing.
 */
package com.velvora.live;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.model.LivingListBean;
import com.lidroid.xutils.exception.HttpException;

import java.util.Iterator;

class CourseListSilentCallback implements ApiListener {

    final MainLiveFragment outer;

    CourseListSilentCallback(MainLiveFragment mainLiveFragment) {
        outer = mainLiveFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String responseInfo) {
        try {
            // The previous livingData and course list are replaced only if parsing succeeds up to
            // this point.
            outer.livingData = JSON.parseObject(responseInfo, LivingListBean.class);
            outer.courses.clear();
            Iterator iterator = outer.livingData.data.course.iterator();

            // Each outer loop breaks after one run, so this is a single pass followed by one
            // refresh.
            while(true) {
                while(true) {
                    while(iterator.hasNext()) {
                        LivingListBean.DataEntity.CourseEntity item = (LivingListBean.DataEntity
                                .CourseEntity)iterator.next();
                        // Only types "1" and "2" are kept. Others are logged and dropped. A null
                        // course_type is treated like any other unknown type.
                        if("1".equals(item.course_type)) {
                            outer.courses.add(item);
                        } else if("2".equals(item.course_type)) {
                            outer.courses.add(item);
                        } else {
                            DebugLog.logErrorWithTag("err", "course_type = " + item.course_type);
                        }
                    }

                    // The same list object is handed to the adapter, so the rows and the click
                    // handler's positions stay in step.
                    outer.adapter.setData(outer.courses);
                    outer.adapter.notifyDataSetChanged();
                    outer.bannerView.setFocusable(true);
                    outer.bannerView.setFocusableInTouchMode(true);
                    outer.bannerView.requestFocus();
                    break;
                }
                break;
            }
        } catch (Exception e) {
            // Errors are logged only; nothing is shown to the user and the old adapter contents
            // remain.
            DebugLog.logException(e);
        }

    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
