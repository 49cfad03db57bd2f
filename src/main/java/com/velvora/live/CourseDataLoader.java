package com.velvora.live;

import android.content.Context;

import com.velvora.baselib.core.callback.ApiClient;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.core.config.CetServerAddresses;
import com.velvora.utils.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests the live course list. The reply holds the course types and the courses of the type
 * asked for; an empty type_id asks for the first type.
 */
class CourseDataLoader {

    static void loadCourses(Context context, String typeId, ApiListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("type_id", typeId == null ? "" : typeId);
        ApiClient.getInstance(context, CetServerAddresses.cetApiHost).get(Constant.COURSE_INTRODUCTION, params, listener);
    }
}
