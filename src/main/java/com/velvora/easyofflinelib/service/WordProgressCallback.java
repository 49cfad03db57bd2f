/*
 * Handles the word-progress request. Pre-execute marks OfflineDataService as syncing. On success,
 * the response is parsed twice (outer envelope, then its data string), and progress and
 * complete-words records are saved with the response uid. The finish callback then calls
 * requestSync on the service, chaining into the next sync step. Cancel and error do nothing here.
 */
package com.velvora.easyofflinelib.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.util.DebugLog;
import com.velvora.easyofflinelib.dao.CompleteWordsDao2;
import com.velvora.easyofflinelib.dao.ProgressDao;
import com.velvora.easyofflinelib.model.CompleteWords;
import com.velvora.easyofflinelib.model.SyncWordProgressBean;
import com.velvora.easyofflinelib.model.SyncWordProgressDataBean;

class WordProgressCallback implements RequestListener {

    final OfflineDataService service;

    WordProgressCallback(OfflineDataService svc) {
        this.service = svc;
    }

    @Override
    public void onRequestPreExecute() {
        // Sets the shared flag to true; this class never sets it back.
        OfflineDataService.isSyncing = true;
    }

    @Override
    public void onRequestSuccess(String result) {
        DebugLog.logInfo(result);
        // Incremented before parsing, so a response that fails to parse still counts as a round.
        OfflineDataService.syncRound++;
        try {
            SyncWordProgressBean wp = JSON.parseObject(result, SyncWordProgressBean.class);
            // Requires is_success to be exactly the string "1". data is a JSON string nested in
            // the outer JSON and is parsed again below.
            if (wp != null && "1".equals(wp.is_success) && !TextUtils.isEmpty(wp.data)) {
                SyncWordProgressDataBean d = JSON.parseObject(wp.data, SyncWordProgressDataBean.class);
                if (d != null) {
                    if (d.progress != null) {
                        // user_id is set from the response uid before saving, so the record is
                        // stored under that user.
                        d.progress.user_id = d.uid;
                        ProgressDao dao = ProgressDao.getInstance(this.service.getApplicationContext());
                        dao.saveProgress(d.progress);
                    }
                    CompleteWords c_word = d.complete_words;
                    if (c_word != null) {
                        c_word.user_id = d.uid;
                        CompleteWordsDao2 cDao = CompleteWordsDao2.getInstance(this.service.getApplicationContext());
                        cDao.saveCompleteWords(c_word);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logDebug("json数据异常");
            DebugLog.logException(e);
        }
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public void onRequestFinish() {
        // Triggers the next sync step from the finish callback, not from onRequestSuccess.
        this.service.requestSync();
    }

    @Override
    public void onRequestError(ResultHolder holder) {
    }

}
