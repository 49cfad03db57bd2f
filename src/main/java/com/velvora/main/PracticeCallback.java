/*
 * Applies the server's practice-progress response to MainActivity. A newer upload time is recorded
 * in the offline store, and each question type's finish count, position and group number are
 * written into PracticePrefs slots 1 to 6 for the user. Summed listening and reading counts are
 * shown on the home screen. When the success flag is not "1" or there are no entries, all six
 * slots are reset to 0 and both counts show 0. Parse errors and missing fields that throw are
 * caught and logged.
 */
package com.velvora.main;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.model.PracticeBean;
import com.velvora.model.PracticeData;
import com.velvora.model.PracticeInfo;
import com.velvora.practice.PracticePrefs;
import com.lidroid.xutils.exception.HttpException;

class PracticeCallback extends LoginAwareCallback {
    private final MainActivity activity;

    /**
     * The caller's last sync time; only a strictly larger server time is written back.
     */
    private final long lastSyncTime;

    PracticeCallback(MainActivity activity, Context context, boolean checkLogin,  long lastSyncTime) {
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
            PracticeInfo practiceInfo = JSON.parseObject(t, PracticeInfo.class);
            if(practiceInfo != null){
                PracticeBean practiceBean = practiceInfo.data;
                // With lastSyncTime 1000 and last_upload_time 1200, "1200" is saved; an equal or
                // older time is left alone.
                if(practiceBean != null && practiceBean.last_upload_time > lastSyncTime){
                    // The time is stored as a string under UserInfo's user id, while the slots
                    // below are keyed by userDetail.uid.
                    activity.offlineStore.saveUpdateTime(UserInfo.getInstance(activity).userId, practiceBean.last_upload_time + "");
                }

                // The time check runs before this one, so even a response without usable entries
                // can update the stored time; a null is_success throws here and the catch ends the
                // handling.
                boolean hasPracticeData = practiceInfo.is_success.equals("1") && practiceBean != null && practiceBean.cet.size() != 0;
                if(hasPracticeData){
                    int listenProgress = 0;
                    int readingProgress = 0;

                    // 题型编号：1 新闻/讲座，2 对话，3 篇章，4 选词填空，5 匹配，6 选择
                    for (int position = 0; position < practiceBean.cet.size(); position++) {
                        // Each entry is routed by question_type to a fixed slot: three listening
                        // types feed slots 1 to 3 and listenProgress, and three reading types feed
                        // slots 4 to 6 and readingProgress. Types matching none of the six names
                        // are skipped.
                        PracticeData data = practiceBean.cet.get(position);
                        // News and lecture share slot 1, so if both arrive the later entry's prefs
                        // win while both counts are added; finish counts of 3 then 2 leave a slot
                        // value of 2 and listenProgress 5.
                        if (data.question_type.equals("cet_listening_news") || data.question_type.equals("cet_listening_lecture")) {
                            PracticePrefs.getInstance().setNum(activity.userDetail.uid, 1, data.finish_num);
                            PracticePrefs.getInstance().setGroupId(activity.userDetail.uid, 1, data.position);
                            PracticePrefs.getInstance().setNgId(activity.userDetail.uid, 1, data.group_no);

                            listenProgress += data.finish_num;
                        } else if (data.question_type.equals("cet_listening_dialogue")) {
                            PracticePrefs.getInstance().setNum(activity.userDetail.uid, 2, data.finish_num);
                            PracticePrefs.getInstance().setGroupId(activity.userDetail.uid, 2, data.position);
                            PracticePrefs.getInstance().setNgId(activity.userDetail.uid, 2, data.group_no);

                            listenProgress += data.finish_num;
                        } else if (data.question_type.equals("cet_listening_chapter")) {
                            PracticePrefs.getInstance().setNum(activity.userDetail.uid, 3, data.finish_num);
                            PracticePrefs.getInstance().setGroupId(activity.userDetail.uid, 3, data.position);
                            PracticePrefs.getInstance().setNgId(activity.userDetail.uid, 3, data.group_no);

                            listenProgress += data.finish_num;
                        } else if (data.question_type.equals("cet_reading_filling")) {
                            PracticePrefs.getInstance().setNum(activity.userDetail.uid, 4, data.finish_num);
                            PracticePrefs.getInstance().setGroupId(activity.userDetail.uid, 4, data.position);
                            PracticePrefs.getInstance().setNgId(activity.userDetail.uid, 4, data.group_no);

                            readingProgress += data.finish_num;
                        } else if (data.question_type.equals("cet_reading_matching")) {
                            PracticePrefs.getInstance().setNum(activity.userDetail.uid, 5, data.finish_num);
                            PracticePrefs.getInstance().setGroupId(activity.userDetail.uid, 5, data.position);
                            PracticePrefs.getInstance().setNgId(activity.userDetail.uid, 5, data.group_no);

                            readingProgress += data.finish_num;
                        } else if (data.question_type.equals("cet_reading_choice")) {
                            PracticePrefs.getInstance().setNum(activity.userDetail.uid, 6, data.finish_num);
                            PracticePrefs.getInstance().setGroupId(activity.userDetail.uid, 6, data.position);
                            PracticePrefs.getInstance().setNgId(activity.userDetail.uid, 6, data.group_no);

                            readingProgress += data.finish_num;
                        }
                    }

                    activity.listenProgressText.setText(activity.getString(R.string.home_other_progress, listenProgress + ""));
                    activity.readProgressText.setText(activity.getString(R.string.home_other_progress, readingProgress + ""));
                } else {
                    // Clears every slot so no earlier stored progress remains when the server
                    // reports none.
                    for (int i = 1; i <= 6; i++) {
                        PracticePrefs.getInstance().setNum(activity.userDetail.uid, i, 0);
                        PracticePrefs.getInstance().setGroupId(activity.userDetail.uid, i, 0);
                        PracticePrefs.getInstance().setNgId(activity.userDetail.uid, i, 0);
                    }

                    activity.listenProgressText.setText(activity.getString(R.string.home_other_progress, 0 + ""));
                    activity.readProgressText.setText(activity.getString(R.string.home_other_progress, 0 + ""));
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
