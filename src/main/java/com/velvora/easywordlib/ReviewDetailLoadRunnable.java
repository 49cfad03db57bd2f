/*
 * Loads review group records for a ReviewDetailFragment. It gets an OfflineDataManager for the
 * fragment's activity, the current page and the configured database name, and asks it for the
 * group records for the time zone. It sends the returned string to fragment.handler as code 1 in
 * msg.obj, where ReviewDetailLoadHandler picks it up.
 */
package com.velvora.easywordlib;

import android.os.Message;

import com.velvora.baselib.util.AppInfo;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.utils.ConfigHelper;

class ReviewDetailLoadRunnable implements Runnable {
    final ReviewDetailFragment fragment;
    
    ReviewDetailLoadRunnable(ReviewDetailFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        OfflineDataManager dataManager = OfflineDataManager.getInstance(
                fragment.getActivity(), WordApplication.getCurrentPage(),
                ConfigHelper.getDbName(fragment.getActivity()));
        String groupBeanStr = dataManager.listGroupRecords(Integer
                .valueOf(AppInfo.getTimezone()));
        // Sending through the handler delivers the result on the handler's own thread instead of
        // the thread running this method.
        Message msg = fragment.handler.obtainMessage();
        msg.obj = groupBeanStr;
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }
}
