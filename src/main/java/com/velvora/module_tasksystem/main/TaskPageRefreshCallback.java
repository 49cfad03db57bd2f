/*
 * Handles a reload of one page already inside the loaded window. It sets the pull-to-load and
 * pull-to-refresh switches from pageUp, pageDown and totalPageNum, replaces that page's cached
 * items, and rebuilds expandableItems from pageUp to pageDown. It then re-expands the current task
 * and redraws; a failed request changes nothing.
 */
package com.velvora.module_tasksystem.main;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.modle.StatusBean;
import com.lidroid.xutils.exception.HttpException;

class TaskPageRefreshCallback implements ApiListener {
    final CetStudyMainFragment fragment;

    TaskPageRefreshCallback(CetStudyMainFragment fragment) {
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
            StatusBean.DataEntity.TaskDataEntity taskData = statusBean.data.task_data;

            if (fragment.pageDown == fragment.totalPageNum)
                fragment.listView.setPullLoadEnable(false);
            else
                fragment.listView.setPullLoadEnable(true);
            if (fragment.pageUp == 1)
                fragment.listView.setPullRefreshEnable(false);
            else
                fragment.listView.setPullRefreshEnable(true);

            fragment.itemsByPage.put(taskData.page_num + "", fragment.buildExpandableItems(statusBean));
            try {
                fragment.expandableItems.clear();
                // headerOffset is reused as the load and prepend callbacks left it. The expanded
                // position stays right only while the pages above the current one keep their item
                // counts.
                for (int i = fragment.pageUp; i <= fragment.pageDown; i++)
                    fragment.expandableItems.addAll(fragment.itemsByPage.get(i + ""));
            } catch (Exception e) {
                // A page missing from itemsByPage throws inside this loop, and the catch keeps the
                // adapter update below running.
                DebugLog.logException(e);
            }

            fragment.adapter.setExpandedPosition(fragment.computeCurrentIndex(fragment.status.data) + fragment.headerOffset);
            fragment.adapter.notifyDataSetChanged();
            fragment.updateProgressView();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException e, String msg) {
    }
}
