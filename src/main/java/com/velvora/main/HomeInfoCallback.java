/*
 * Handles the home-info response by parsing it with fastjson into HomeInfo. It fills
 * MainActivity's daily message, praise count and exam countdown views, and saves the countdown
 * days and date in ProjectPrefs under the current user id. Each level of the parsed data is
 * null-checked, and any exception is only logged, so a bad response leaves the views as they were.
 */
package com.velvora.main;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.model.HomeDailyMessage;
import com.velvora.model.HomeData;
import com.velvora.model.HomeInfo;
import com.velvora.model.HomeLimitTime;
import com.lidroid.xutils.exception.HttpException;

class HomeInfoCallback extends LoginAwareCallback {
    private final MainActivity activity;

    HomeInfoCallback(MainActivity activity, Context context, boolean checkLogin) {
        super(context, checkLogin);
        this.activity = activity;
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
            HomeInfo homeInfo = JSON.parseObject(t, HomeInfo.class);
            if(homeInfo != null) {
                HomeData homeData = homeInfo.data;
                if(homeData != null) {
                    HomeDailyMessage message = homeData.daily_message;
                    if(message != null){
                        activity.zanText.setText(message.praise_num);
                        String dailyMsg = message.message;
                        if(!TextUtils.isEmpty(dailyMsg)) {
                            // Both break-tag spellings become one "##" marker so a single split
                            // yields up to three segments; "A<br>B<br/>C" gives A, B and C, and
                            // missing later segments clear their views.
                            dailyMsg = dailyMsg.replace("<br>", "##");
                            dailyMsg = dailyMsg.replace("<br/>", "##");
                            String[] msgArray = dailyMsg.split("##");
                            // A message made only of break tags splits into an empty array, so
                            // this index throws and the catch below logs it.
                            activity.everyDayWarnText.setText(Html.fromHtml(msgArray[0]));
                            activity.everyDayWarnZhText.setText(msgArray.length >= 2 ? Html.fromHtml(msgArray[1]) : "");
                            activity.everyDayWarnAuthorText.setText(msgArray.length >= 3 ? Html.fromHtml(msgArray[2]) : "");
                        }
                    }

                    HomeLimitTime limitTime = homeData.limit_time;
                    if(limitTime != null) {
                        activity.dayText.setText(limitTime.days);

                        activity.examHintText.setText(activity.getString(R.string.home_exam_date, limitTime.time));

                        // The user id is turned into a string key with + "", so both saved values
                        // are kept per user.
                        ProjectPrefs.getInstance().setLimitTimeDay(UserInfo.getInstance(activity).userId + "", limitTime.days);
                        ProjectPrefs.getInstance().setLimitTimeDate(UserInfo.getInstance(activity).userId + "", limitTime.time);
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
        DebugLog.logError(msg);
    }

}
