/*
 * Handles the home info response: parses the JSON into HomeInfo and fills the study fragment's
 * praise count, the daily quote in its three text views, the remaining day count and the exam date
 * hint. The day count and exam date are also saved in ProjectPrefs under the current user id. Each
 * nested object is checked for null and skipped when absent, and any exception is logged and
 * swallowed, leaving the views as they were.
 */
package com.velvora.main;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.model.HomeDailyMessage;
import com.velvora.model.HomeData;
import com.velvora.model.HomeInfo;
import com.velvora.model.HomeLimitTime;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.lidroid.xutils.exception.HttpException;

class HomeInfoCallback2 extends LoginAwareCallback
{
    HomeInfoCallback2(StudyFragment studyFragment, Context activity, boolean checkLogin)
    {
        super(activity, checkLogin);
        this.fragment = studyFragment;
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
            HomeInfo homeInfo = JSON.parseObject(response, HomeInfo.class);
            if (homeInfo != null)
            {
                HomeData data = homeInfo.data;
                if (data != null)
                {
                    HomeDailyMessage dailyMessage = data.daily_message;
                    if (dailyMessage != null)
                    {
                        this.fragment.zanText.setText(dailyMessage.praise_num);
                        String message = dailyMessage.message;
                        if (!TextUtils.isEmpty(message))
                        {
                            // Both break tags become one separator before splitting, so
                            // "Quote<br>Translation<br/>Author" gives three parts: quote,
                            // translation, author. A message made only of separators splits into
                            // an empty array, so parts[0] throws and the catch logs it.
                            String[] parts = message.replace("<br>", "##").replace("<br/>", "##").split("##");
                            this.fragment.dailyWarnText.setText(Html.fromHtml(parts[0]));
                            // Missing parts default to empty text so a shorter message clears text
                            // left by an earlier one.
                            CharSequence zhText = "";
                            if (parts.length >= 2) {
                                zhText = Html.fromHtml(parts[1]);
                            }
                            this.fragment.dailyWarnZh.setText(zhText);
                            CharSequence authorText = "";
                            if (parts.length >= 3) {
                                authorText = Html.fromHtml(parts[2]);
                            }
                            this.fragment.dailyWarnAuthor.setText(authorText);

                        }
                    }
                    HomeLimitTime limitTime = data.limit_time;
                    if (limitTime != null)
                    {
                        this.fragment.dayText.setText(limitTime.days);
                        this.fragment.examHint.setText(this.fragment.getString(R.string.home_exam_date, new Object[] { limitTime.time }));
                        // The fragment can be detached when the response arrives, and the prefs
                        // writes need its activity to look up the user.
                        if (fragment.getActivity() != null)
                        {
                            ProjectPrefs.getInstance().setLimitTimeDay(UserInfo.getInstance(this.fragment.getActivity()).userId + "", limitTime.days);
                            ProjectPrefs.getInstance().setLimitTimeDate(UserInfo.getInstance(this.fragment.getActivity()).userId + "", limitTime.time);
                        }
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
        // Failure is only logged; the views keep their current text.
        DebugLog.logError(error);
    }

    final StudyFragment fragment;

}
