/*
 * Receives the result posted by ReviewDetailLoadRunnable. It first closes the fragment's progress
 * dialog. For a non-empty JSON string, it then parses the string with fastjson into a
 * ReviewGroupBean, saves the raw string in preferences under "mGroupBeanStr", and hands the bean
 * to ReviewDetailFragment.deliverGroupBean.
 */
package com.velvora.easywordlib;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easywordlib.model.ReviewGroupBean;

class ReviewDetailLoadHandler extends Handler {
    final ReviewDetailFragment fragment;
    
    ReviewDetailLoadHandler(ReviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        // msg.what is not checked. An empty or null result only closes the dialog; groupBean and
        // the saved string keep their earlier values.
        String groupBeanStr = (String) msg.obj;
        if (!TextUtils.isEmpty(groupBeanStr)) {
            fragment.groupBean = JSON.parseObject(groupBeanStr, ReviewGroupBean.class);
            PrefsUtils.putString(fragment.context, "mGroupBeanStr", groupBeanStr);
            ReviewDetailFragment.deliverGroupBean(fragment, fragment.groupBean);
        }
    }

}
