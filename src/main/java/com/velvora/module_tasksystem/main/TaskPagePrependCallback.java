/*
 * Handles the response for a page loaded above the current ones. The parsed page's items are
 * cached in itemsByPage and inserted at the head of expandableItems, and headerOffset grows by the
 * inserted count. The expanded row is then recomputed from the fragment's main status. On parse or
 * request failure pageUp is incremented, and stopLoading runs on every path.
 */
package com.velvora.module_tasksystem.main;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.modle.StatusBean;
import com.lidroid.xutils.exception.HttpException;

class TaskPagePrependCallback implements ApiListener {
    final CetStudyMainFragment fragment;

    TaskPagePrependCallback(CetStudyMainFragment fragment) {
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
            int size = fragment.expandableItems.size();
            fragment.itemsByPage.put(statusBean.data.task_data.page_num + "", fragment.buildExpandableItems(statusBean));
            fragment.expandableItems.addAll(0, fragment.itemsByPage.get(statusBean.data.task_data.page_num + ""));
            // shift the expanded position by the number of prepended items
            fragment.headerOffset += fragment.expandableItems.size() - size;
            // This uses fragment.status, not the prepended page, so the same task stays expanded.
            // For example, with 10 items and 6 prepended, headerOffset rises by 6 and the expanded
            // index moves down by 6.
            fragment.adapter.setExpandedPosition(fragment.computeCurrentIndex(fragment.status.data) + fragment.headerOffset);
            fragment.adapter.notifyDataSetChanged();
            if (fragment.pageUp == 1)
                fragment.listView.setPullRefreshEnable(false);
            else
                fragment.listView.setPullRefreshEnable(true);
        } catch (Exception e) {
            DebugLog.logException(e);
            fragment.pageUp++;
        }
        fragment.stopLoading();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        fragment.pageUp++;
        fragment.stopLoading();
    }
}
