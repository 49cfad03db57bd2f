/*
 * Handles the study-data response for CetStudyMainFragment. It shows the fragment's progress
 * dialog on start. On success it replaces the fragment's paging state, countdown digits and list
 * content. The dialog is dismissed on both success and failure.
 */
package com.velvora.module_tasksystem.main;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.modle.StatusBean;
import com.lidroid.xutils.exception.HttpException;

class CetStudyDataCallback implements ApiListener {
    final CetStudyMainFragment fragment;

    CetStudyDataCallback(CetStudyMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // The dialog is shown only while the fragment is attached, the dialog exists and it is not
        // already showing.
        if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && !fragment.progressDialog.isShowing()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String data) {
        try {
            // Parsed before clearing, so a failed parse keeps the current list.
            StatusBean parsed = JSON.parseObject(data, StatusBean.class);
            // A response without data or task_data becomes an exception, so the catch below logs
            // it and none of the fragment's state is touched.
            if (parsed == null || parsed.data == null || parsed.data.task_data == null) {
                throw new IllegalStateException("task_data missing");
            }
            fragment.itemsByPage.clear();
            fragment.status = parsed;
            fragment.taskData = fragment.status.data.task_data;
            // All three page counters start at the loaded page. pageDown and pageUp are the bounds
            // the refresh listener compares against totalPageNum and 1.
            fragment.pageNum = fragment.taskData.page_num;
            fragment.pageDown = fragment.taskData.page_num;
            fragment.pageUp = fragment.taskData.page_num;
            fragment.totalPageNum = fragment.status.data.task_data.total_page_num;
            // On page 1 of 3, pull-up loading is turned on and pull-down refresh is turned off; on
            // page 3 of 3, loading is turned off and refresh is turned on.
            if(fragment.pageDown == fragment.totalPageNum){
            fragment.listView.setPullLoadEnable(false);
            }else{
                fragment.listView.setPullLoadEnable(true);
            }
            if(fragment.pageUp == 1){
                fragment.listView.setPullRefreshEnable(false);
            }else{
                fragment.listView.setPullRefreshEnable(true);
            }
            DebugLog.logDebugWithTag("Hqv","page_down="+fragment.pageDown+";page_up="+fragment.pageUp+";total_page_num="+fragment.totalPageNum);
            // countdown is split into three decimal digits, so 47 shows 0, 4, 7. Values of 1000 or
            // more put several digits in the first field: 1234 gives 12, 3, 4.
            fragment.day1Text.setText("" + (fragment.taskData.countdown / 100));
            fragment.day2Text.setText("" + ((fragment.taskData.countdown / 10) % 10));
            fragment.day3Text.setText("" + (fragment.taskData.countdown % 10));
            fragment.populateList();
            fragment.listView.setAdapter(fragment.adapter);
            fragment.adapter.setEntities(fragment.buildExpandableItems(fragment.status));
            fragment.updateProgressView();
            // Reset after the adapter is set and filled; the scroll listener adds headerOffset to
            // listIndex.
            fragment.headerOffset = 0;
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        // This runs after the try block, so the dialog closes whether parsing succeeded or threw.
        if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        if ((fragment.getActivity() != null) && (fragment.progressDialog != null) && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
