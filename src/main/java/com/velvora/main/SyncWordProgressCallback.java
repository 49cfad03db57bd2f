/*
 * Stores the server's word-learning progress locally. After the outer response reports success,
 * its data string is parsed again into progress and completed-words records, each stamped with the
 * response's uid and saved through its DAO. The completed-word count is shown on the home screen
 * only when lastSyncTime is 0. Any parse or save exception is caught and logged.
 */
package com.velvora.main;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.easyofflinelib.dao.CompleteWordsDao2;
import com.velvora.easyofflinelib.dao.ProgressDao;
import com.velvora.easyofflinelib.model.CompleteWords;
import com.velvora.easyofflinelib.model.SyncWordProgressBean;
import com.velvora.easyofflinelib.model.SyncWordProgressDataBean;
import com.lidroid.xutils.exception.HttpException;

class SyncWordProgressCallback extends LoginAwareCallback {

    private final MainActivity activity;

    private final long lastSyncTime;

    SyncWordProgressCallback(MainActivity activity, Context context, boolean checkLogin,  long lastSyncTime) {
        super(context, checkLogin);
        this.activity = activity;
        this.lastSyncTime = lastSyncTime;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String t) {
        super.onSuccess(t);
        DebugLog.logDebug(t);
        try {
            SyncWordProgressBean syncWordProgressBean = JSON.parseObject(t, SyncWordProgressBean.class);
            if(syncWordProgressBean != null){
                if("1".equals(syncWordProgressBean.is_success)) {
                    // data is itself JSON text, so an empty or null string ends the handling here
                    // with nothing saved.
                    if(!TextUtils.isEmpty(syncWordProgressBean.data)) {
                        SyncWordProgressDataBean progressDataBean = JSON.parseObject(syncWordProgressBean.data, SyncWordProgressDataBean.class);
                        if(progressDataBean != null){
                            if(progressDataBean.progress != null){
                                // The uid from the data bean is copied onto the record before
                                // saving so the row is tied to that user.
                                progressDataBean.progress.user_id = progressDataBean.uid;
                                ProgressDao.getInstance(activity.getApplicationContext()).saveProgress(progressDataBean.progress);
                            }

                            // Progress and completed words are handled independently, so either
                            // can be missing without stopping the other.
                            CompleteWords completeWords = progressDataBean.complete_words;
                            if(completeWords != null) {
                                // Only when the caller passes a lastSyncTime of 0 is the count
                                // written to wordProgressText; otherwise the words are still saved
                                // but the text is left alone.
                                if(lastSyncTime == 0){
                                    activity.wordProgressText.setText(activity.getString(R.string.home_word_progress, completeWords.word_count + ""));
                                }

                                completeWords.user_id = progressDataBean.uid;
                                CompleteWordsDao2.getInstance(activity.getApplicationContext()).saveCompleteWords(completeWords);

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        DebugLog.logError(error.getMessage() + " msg: " + msg);
    }

}
