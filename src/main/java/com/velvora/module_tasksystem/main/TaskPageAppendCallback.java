/*
 * Handles the response for a page appended below the loaded pages. It parses the status, caches
 * the page's items in itemsByPage under its page number as a string, appends them to
 * expandableItems and refreshes the adapter. It then updates pull-to-load; a parse failure or
 * request failure lowers pageDown by one, and stopLoading runs on every path.
 */
package com.velvora.module_tasksystem.main;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.modle.StatusBean;
import com.lidroid.xutils.exception.HttpException;

class TaskPageAppendCallback implements ApiListener {
    final CetStudyMainFragment fragment;

    TaskPageAppendCallback(CetStudyMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoading(long count, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String t) {
        try {
            StatusBean statusBean = JSON.parseObject(t, StatusBean.class);
            fragment.itemsByPage.put(statusBean.data.task_data.page_num + "", fragment.buildExpandableItems(statusBean));
            fragment.expandableItems.addAll(fragment.itemsByPage.get(statusBean.data.task_data.page_num + ""));
            fragment.adapter.notifyDataSetChanged();
            // Pull-to-load stays enabled until pageDown equals totalPageNum. For example, pageDown
            // 5 of 5 turns it off.
            if (fragment.pageDown == fragment.totalPageNum)
                fragment.listView.setPullLoadEnable(false);
            else
                fragment.listView.setPullLoadEnable(true);
        } catch (Exception e) {
            DebugLog.logException(e);
            fragment.pageDown--;
        }
        fragment.stopLoading();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        fragment.pageDown--;
        fragment.stopLoading();
    }
}
