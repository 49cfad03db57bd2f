/*
 * Handles the word progress sync response. The outer body carries its payload as a JSON string in
 * data, which is parsed a second time; the progress record and the completed-words record it holds
 * are each tagged with the payload's uid and saved through their DAOs. The completed word count is
 * shown on the home screen only when no earlier upload time was known.
 */
package com.velvora.main;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.easyofflinelib.dao.CompleteWordsDao2;
import com.velvora.easyofflinelib.dao.ProgressDao;
import com.velvora.easyofflinelib.model.CompleteWords;
import com.velvora.easyofflinelib.model.SyncWordProgressBean;
import com.velvora.easyofflinelib.model.SyncWordProgressDataBean;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.lidroid.xutils.exception.HttpException;

class SyncWordProgressCallback2 extends LoginAwareCallback
{

    SyncWordProgressCallback2(StudyFragment fragment, Context activity, boolean checkLogin,long last_upload_time)
    {
        super(activity, checkLogin);
        this.fragment = fragment;
        this.lastUploadTime = last_upload_time;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onSuccess(String response)
    {
        super.onSuccess(response);
        DebugLog.logDebug(response);
        try
        {
            SyncWordProgressBean syncBean = JSON.parseObject(response, SyncWordProgressBean.class);
            // Putting the literal first keeps a null is_success from throwing; an empty data
            // string skips the sync.
            if ((syncBean != null) && ("1".equals(syncBean.is_success)) && (!TextUtils.isEmpty(syncBean.data)))
            {
                SyncWordProgressDataBean dataBean = JSON.parseObject(syncBean.data, SyncWordProgressDataBean.class);
                if (dataBean != null)
                {
                    if (dataBean.progress != null)
                    {
                        // The uid is copied onto each nested record before saving, so the stored
                        // rows carry their user.
                        dataBean.progress.user_id = dataBean.uid;
                        ProgressDao.getInstance(this.fragment.getActivity()).saveProgress(dataBean.progress);
                    }
                    CompleteWords completeWords = dataBean.complete_words;
                    if (completeWords != null)
                    {
                        // Only a zero upload time shows the server count here; otherwise the label
                        // keeps its text.
                        if (this.lastUploadTime == 0)
                            this.fragment.wordProgress.setText(this.fragment.getString(R.string.home_word_progress, new Object[] { completeWords.word_count + "" }));
                        completeWords.user_id = dataBean.uid;
                        CompleteWordsDao2.getInstance(this.fragment.getActivity()).saveCompleteWords(completeWords);
                    }
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException httpException, String error)
    {
        super.onFailure(httpException, error);
        DebugLog.logError(httpException.getMessage() + " msg: " + error);
    }

    final StudyFragment fragment;

    /**
     * Upload time passed at construction; zero selects the label update above.
     */
    final long lastUploadTime;

}
