/*
 * Receives the review group data on the main thread and first closes any loading dialog. Non-empty
 * JSON is parsed into the fragment's review group. The raw text is cached in preferences under
 * mGroupBeanStr, and then the groups are shown.
 */
package com.velvora.easywordlib;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easywordlib.model.ReviewGroupBean;

class WordCoreHandler extends Handler
{
    WordCoreHandler(final WordCoreFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg)
    {
        // The dialog closes even when the data is empty, so an empty load does not leave it open.
        // Every message is handled this way, since what is not read.
        if (null != fragment.progressDialog && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.cancel();
        }
        final String data = (String) msg.obj;
        if (!TextUtils.isEmpty(data)) {
            fragment.reviewGroup = JSON.parseObject(data, ReviewGroupBean.class);
            PrefsUtils.putString(fragment.context, "mGroupBeanStr", data);
            fragment.showReviewGroups(fragment.reviewGroup);
        }
    }

    final WordCoreFragment fragment;
}
