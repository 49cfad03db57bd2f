/*
 * Handles the reply to a lesson-entry request for the fragment's selectedCourse. A status code of
 * 200 with an enter_code of "enter" marks the course as bought and opens the live lesson. An
 * "uncontact" code opens a BundleOrderDialog whose buttons are logged by BundleOrderClickListener.
 * Any other code, a missing body or a parse failure does nothing beyond logging.
 */
package com.velvora.live;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.model.EnterLessonData;
import com.velvora.framework.model.EnterLessonResponse;
import com.velvora.view.BundleOrderDialog;

class EnterLessonCallback extends DefaultRequestListener {

    final MainLiveFragment fragment;
    EnterLessonCallback(MainLiveFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRequestSuccess(String responseInfo) {
        // The base listener runs first for every successful reply.
        super.onRequestSuccess(responseInfo);

        try {

            EnterLessonResponse response = JSON.parseObject(responseInfo, EnterLessonResponse.class);
            // Appending "" turns the status code into text whatever its type, so a numeric or text
            // 200 both match.
            if(response != null && "200".equals(response.getStatus_code()+"")) {
                EnterLessonData data = response.data;
                if(data != null) {
                    String status = data.enter_code;
                    // The enter codes are compared without regard to case, so "ENTER" and "enter"
                    // behave alike.
                    if("enter".equalsIgnoreCase(status)) {
                        // After is_buy is set to "1", the next tap on a type "2" course skips the
                        // free order and enters the lesson directly.
                        this.fragment.selectedCourse.is_buy = "1";
                        NativeBridge.openLesson(this.fragment.context,"live",fragment.selectedCourse.current_lesson_id);
                    } else if("uncontact".equalsIgnoreCase(status)) {
                        BundleOrderDialog dialog = new BundleOrderDialog(this.fragment.context, R.style.customDialog);

                        dialog.setListener(new BundleOrderClickListener(this));

                        dialog.show();
                    }
                }
            }
        } catch (Exception e) {
            // Errors here are logged only; the user sees no dialog.
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }

    }

    @Override
    public void onRequestError(ResultHolder result) {
        // Request errors get only the base listener's handling.
        super.onRequestError(result);
    }

}
