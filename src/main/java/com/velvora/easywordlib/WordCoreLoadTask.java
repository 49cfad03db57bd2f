package com.velvora.easywordlib;

import android.os.Message;

import com.velvora.baselib.util.AppInfo;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.utils.ConfigHelper;

class WordCoreLoadTask implements Runnable
{
    WordCoreLoadTask(final WordCoreFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Fetches review group data for the current timezone and posts it as what=1. Null or empty
     * data is still sent, and the handler ignores it.
     */
    public void run()
    {
        final OfflineDataManager dataManager = OfflineDataManager.getInstance(fragment.getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(fragment.getActivity()));
        String data = dataManager.listGroupRecords(Integer.valueOf(AppInfo.getTimezone()));
        final Message msg = fragment.handler.obtainMessage();
        msg.obj = data;
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }

    final WordCoreFragment fragment;
}
