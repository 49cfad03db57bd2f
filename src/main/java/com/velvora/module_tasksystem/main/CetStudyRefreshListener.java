/*
 * Handles the list's pull gestures: pulling down loads the previous page and pulling up loads the
 * next, within the page bounds set by CetStudyDataCallback.
 */
package com.velvora.module_tasksystem.main;

import com.velvora.baselib.util.ToastUtils;
import com.velvora.view.xlistview.MyXListView;

class CetStudyRefreshListener implements MyXListView.IXListViewListener {
    final CetStudyMainFragment fragment;

    CetStudyRefreshListener(CetStudyMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loading = true;
        // loading is set in both branches. At the first page a toast is shown and stopLoading is
        // called instead of a page load.
        if (fragment.pageUp > 1) {
            fragment.goToPreviousPage();
        } else {
            ToastUtils.showToast(fragment.getContext(), "已经是第一页了");
            fragment.stopLoading();
        }

    }

    @Override
    public void onLoadMore() {
        fragment.loading = true;
        if (fragment.pageDown < fragment.totalPageNum) {
            fragment.goToNextPage();
        } else {
            ToastUtils.showToast(fragment.getContext(), "已经是最后一页了");
            fragment.stopLoading();
        }
    }
}
