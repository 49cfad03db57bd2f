package com.velvora.main;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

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

/**
 * Fills the study home screen from the home info response: the daily message, the praise count and
 * the exam countdown. The countdown is also cached per user.
 */
class HomeInfoCallback2 extends LoginAwareCallback
{
    HomeInfoCallback2(StudyFragment studyFragment, Context activity, boolean isOpenCacelFlag)
    {
        super(activity, isOpenCacelFlag);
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
            HomeInfo localHomeInfo = (HomeInfo) JSON.parseObject(response, HomeInfo.class);
            if (localHomeInfo != null)
            {
                HomeData localData = localHomeInfo.data;
                if (localData != null)
                {
                    HomeDailyMessage localDailyMessage = localData.daily_message;
                    if (localDailyMessage != null)
                    {
                        this.fragment.zanText.setText(localDailyMessage.praise_num);
                        String str = localDailyMessage.message;
                        if (!TextUtils.isEmpty(str))
                        {
                            // Both "<br>" and "<br/>" act as separators. Part 0 goes to
                            // dailyWarnText, part 1 to dailyWarnZh and part 2 to dailyWarnAuthor.
                            // For example, "A<br>B" gives two parts, so the author view is cleared
                            // to "".
                            String[] arrayOfString = str.replace("<br>", "##").replace("<br/>", "##").split("##");
                            this.fragment.dailyWarnText.setText(Html.fromHtml(arrayOfString[0]));
                            TextView localTextView1 = this.fragment.dailyWarnZh;
                            CharSequence localCharSequence1 = "";
                            if (arrayOfString.length >= 2) {
                                localCharSequence1 = Html.fromHtml(arrayOfString[1]);
                            }
                            localTextView1.setText(localCharSequence1);
                            TextView localTextView2 = this.fragment.dailyWarnAuthor;
                            CharSequence localCharSequence2 = "";
                            if (arrayOfString.length >= 3) {
                                localCharSequence2 = Html.fromHtml(arrayOfString[2]);
                            }
                            localTextView2.setText(localCharSequence2);

                        }
                    }
                    HomeLimitTime localLimit = localData.limit_time;
                    if (localLimit != null)
                    {
                        this.fragment.dayText.setText(localLimit.days);
                        this.fragment.examHint.setText(this.fragment.getString(R.string.home_exam_date, new Object[] { localLimit.time }));
                        // Prefs are written only while the fragment is attached, because the user
                        // id lookup needs its activity. The text views above are set either way.
                        if (fragment.getActivity() != null)
                        {
                            ProjectPrefs.getInstance().setLimitTimeDay(UserInfo.getInstance(this.fragment.getActivity()).userId + "", localLimit.days);
                            ProjectPrefs.getInstance().setLimitTimeDate(UserInfo.getInstance(this.fragment.getActivity()).userId + "", localLimit.time);
                        }
                    }
                }
            }
        }
        catch (Exception localException)
        {
            DebugLog.logException(localException);
        }
    }

    @Override
    public void onFailure(HttpException httpException, String error)
    {
        super.onFailure(httpException, error);
        // A failure is only logged, and the screen keeps its current values.
        DebugLog.logError(error);
    }

    final StudyFragment fragment;

}
