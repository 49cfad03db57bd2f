/*
 * Loads the next word group for the review finish screen. It asks an OfflineDataManager, built
 * from the fragment's activity, the current page and the configured database name, for the word
 * details of fragment.nextWguid. It parses the JSON into a WordGroupBean, makes it the
 * application's current group and stores its words on the fragment. It then advances currTask and
 * sends an empty message, which ReviewFinishHandler turns into UI updates.
 */
package com.velvora.easywordlib;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.model.WordGroupBean;
import com.velvora.easywordlib.utils.ConfigHelper;

class ReviewFinishLoadRunnable implements Runnable {
    final ReviewFinishFragment fragment;

    ReviewFinishLoadRunnable(ReviewFinishFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        OfflineDataManager dataManager = OfflineDataManager.getInstance(
                fragment.getActivity(), WordApplication.getCurrentPage(),
                ConfigHelper.getDbName(fragment.getActivity()));
        String wordDetailStr = dataManager.listWordDetails(fragment.nextWguid);
        // An empty result sends no message, so the screen is not refreshed and currTask stays
        // unchanged.
        if (!TextUtils.isEmpty(wordDetailStr)) {
            fragment.wordGroupBean = JSON.parseObject(wordDetailStr,
                    WordGroupBean.class);
            WordApplication.setCurrentWordGroup(fragment.wordGroupBean);
            fragment.words = fragment.wordGroupBean.getWords();
            fragment.currTask++;
            fragment.handler.sendEmptyMessage(0);
        }
    }
};
