/*
 * Handles a course-pay check reply for PlayCourseActivity. If fastjson parses it, the status code
 * is 200 and data.is_popup is 1, it hides the soft keyboard and shows a pay dialog for the current
 * orientation. The portrait and landscape dialogs are created once, stored on the activity and
 * reused on later replies. Each time one is shown, the activity's isPaid flag is set to false.
 * Only onRequestSuccess is overridden; the other request hooks come from DefaultRequestListener.
 */
package com.velvora.framework;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.model.CoursePayData;
import com.velvora.framework.model.CoursePayResponse;
import com.velvora.framework.view2.CoursePayDialog;
import com.velvora.framework.view2.RecommendPayDialog;

class CoursePayCallback extends DefaultRequestListener {
    final PlayCourseActivity activity;

    CoursePayCallback(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            CoursePayResponse response = JSON.parseObject(result, CoursePayResponse.class);
            if (response != null && "200".equals(response.getStatus_code() + "")) {
                CoursePayData data = response.data;
                if (data != null) {
                    // Any is_popup other than 1, such as 0, shows nothing and leaves isPaid
                    // unchanged.
                    if (data.is_popup == 1) {
                        // Hides the keyboard through the message box's window token before a
                        // dialog appears.
                        activity.inputMethodManager.hideSoftInputFromWindow(activity.messageEdit.getWindowToken(), 0);
                        if (activity.isPortrait) {
                            if (activity.portraitPayDialog == null) {
                                activity.portraitPayDialog = new RecommendPayDialog(activity, R.style.fullDialogNoDark);
                                activity.portraitPayDialog.showGoods(activity, activity.lessonId, activity.goodsInfo);
                                activity.isPaid = false;
                            } else {
                                // A dialog already showing is left alone, so a repeated reply
                                // neither shows the goods again nor resets isPaid.
                                if (!activity.portraitPayDialog.isShowing()) {
                                    activity.portraitPayDialog.showGoods(activity, activity.lessonId, activity.goodsInfo);
                                    activity.isPaid = false;
                                }
                            }

                        } else {
                            if (activity.landscapePayDialog == null) {
                                activity.landscapePayDialog = new CoursePayDialog(activity, R.style.fullDialogNoDark);
                                activity.landscapePayDialog.showForGoods(activity, activity.lessonId, activity.goodsInfo);
                                activity.isPaid = false;
                            } else {
                                if (!activity.landscapePayDialog.isShowing()) {
                                    activity.landscapePayDialog.showForGoods(activity, activity.lessonId, activity.goodsInfo);
                                    activity.isPaid = false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse and dialog errors are only logged.
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }
}
