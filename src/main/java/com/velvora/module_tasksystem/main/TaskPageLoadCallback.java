/*
 * Handles the main status load for the study page. onStart shows the fragment's progress dialog if
 * the fragment is attached. onSuccess stores the parsed status and task data, adjusts the page
 * window, updates the countdown digits, caches the current page and rebuilds the combined list
 * with the expanded row. The dialog is dismissed after both success and failure. pageUp, pageDown,
 * pageNum, headerOffset and itemsByPage are shared with the append, prepend and refresh callbacks.
 */
package com.velvora.module_tasksystem.main;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.module_tasksystem.modle.StatusBean;
import com.lidroid.xutils.exception.HttpException;

class TaskPageLoadCallback implements ApiListener {
    final CetStudyMainFragment fragment;

    TaskPageLoadCallback(CetStudyMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null && fragment.progressDialog != null && !fragment.progressDialog.isShowing())
            fragment.progressDialog.show();
    }

    @Override
    public void onLoading(long count, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String t) {
        try {
            fragment.status = JSON.parseObject(t, StatusBean.class);
            fragment.taskData = fragment.status.data.task_data;
            // When the returned page differs from pageNum, the page at the old pageNum is
            // requested through refreshCallback first, and only then is pageNum overwritten with
            // the returned page.
            if (fragment.pageNum != fragment.taskData.page_num) {
                CetApi.getStatusPage(fragment.context, fragment.refreshCallback, fragment.pageNum);
                fragment.pageNum = fragment.taskData.page_num;
            }
            // pageDown only moves forward: it is raised to the returned page when that page lies
            // further down.
            if (fragment.pageDown < fragment.taskData.page_num)
                fragment.pageDown = fragment.taskData.page_num;
            if (fragment.pageDown == fragment.totalPageNum)
                fragment.listView.setPullLoadEnable(false);
            else
                fragment.listView.setPullLoadEnable(true);
            // Pull-to-refresh is off once pageUp is 1, since no earlier page exists to prepend.
            if (fragment.pageUp == 1)
                fragment.listView.setPullRefreshEnable(false);
            else
                fragment.listView.setPullRefreshEnable(true);
            DebugLog.logDebugWithTag("Lcc", "page_down=" + fragment.pageDown +
                    ";page_up=" + fragment.pageUp + ";total_page_num=" + fragment.totalPageNum);

            //更新倒计时
            fragment.day1Text.setText(fragment.taskData.countdown / 100 + "");
            // With the line above, the three views show the hundreds, tens and units digits. For
            // example, countdown 123 gives 1, 2 and 3, and 7 gives 0, 0 and 7.
            fragment.day2Text.setText((fragment.taskData.countdown / 10) % 10 + "");
            fragment.day3Text.setText(fragment.taskData.countdown % 10 + "");

            fragment.itemsByPage.put(fragment.taskData.page_num + "", fragment.buildExpandableItems(fragment.status));

            try {
                fragment.expandableItems.clear();
                fragment.headerOffset = 0;
                // count the items of the loaded pages above the current one
                for (int i = fragment.pageUp; i < fragment.taskData.page_num; i++)
                    fragment.headerOffset += fragment.itemsByPage.get(i + "").size();
                // The list is rebuilt from the cached pages between pageUp and pageDown. For
                // example, pageUp 2, current page 3 and pageDown 4 give pages 2, 3 and 4, with
                // headerOffset equal to page 2's size. A page not yet cached throws here, and the
                // inner catch still lets the adapter update run.
                for (int i = fragment.pageUp; i <= fragment.pageDown; i++)
                    fragment.expandableItems.addAll(fragment.itemsByPage.get(i + ""));
            } catch (Exception e) {
                DebugLog.logException(e);
            }
            // The current task index is shifted by headerOffset, so it points into the combined
            // list rather than into the current page alone.
            fragment.adapter.setExpandedPosition(fragment.computeCurrentIndex(fragment.status.data) + fragment.headerOffset);
            fragment.adapter.notifyDataSetChanged();
            fragment.updateProgressView();
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.dismiss();
    }

    @Override
    public void onFailure(HttpException e, String msg) {
        if (fragment.getActivity() != null && fragment.progressDialog != null && fragment.progressDialog.isShowing())
            fragment.progressDialog.dismiss();
    }
}
