/*
 * Chains two requests: it takes the first course type from the type-list reply, stores its id as
 * the fragment's typeId, and then loads courses for that type using the fragment's pageCallback.
 */
package com.velvora.live;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.model.LivingListBean;
import com.lidroid.xutils.exception.HttpException;

class TypeListCallback implements ApiListener {
    final MainLiveFragment outer;
    TypeListCallback(MainLiveFragment fragment) {
        outer = fragment;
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
            LivingListBean bean = JSON.parseObject(responseInfo, LivingListBean.class);
            // An empty type list, or a missing data field, throws here; the exception is logged
            // and no course request is made.
            this.outer.typeId = bean.data.type.get(0).type_id;
            CourseDataLoader.loadCourses(this.outer.context, this.outer.typeId, this.outer.pageCallback);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
