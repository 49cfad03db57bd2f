/*
 * Handles the practice progress response for the special practice screen. It parses PracticeInfo,
 * saves the server's last upload time when it is newer, and copies each question type's finished
 * count, position and group number into six numbered PracticePrefs slots for the current user, or
 * zeroes all six when there is nothing to copy. It then reads three slots back, 1 to 3 for the
 * listening type and 4 to 6 otherwise, and writes done/total counters into the activity's three
 * labels. Any exception is logged and swallowed; a network failure shows a toast.
 */
package com.velvora.main;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.model.PracticeBean;
import com.velvora.model.PracticeData;
import com.velvora.model.PracticeInfo;
import com.velvora.practice.PracticePrefs;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.UiHelper;
import com.lidroid.xutils.exception.HttpException;

class PracticeProgressCallback extends LoginAwareCallback
{

    /**
     * last_upload_time is the locally known upload time; the server value is saved only when
     * strictly greater.
     */
    PracticeProgressCallback(SpecialPracticeActivity act, Context activity, boolean checkLogin, long last_upload_time)
    {
        super(activity, checkLogin);
        this.activity = act;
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
            PracticeInfo practiceInfo = JSON.parseObject(response, PracticeInfo.class);
            if (practiceInfo != null)
            {
                PracticeBean bean = practiceInfo.data;
                // bean is null-checked only here; the newer time is stored as a decimal string
                // under the user id.
                if (bean != null && bean.last_upload_time > this.lastUploadTime) {
                    this.activity.studyTimeStore.saveUpdateTime(UserInfo.getInstance(this.activity).userId, bean.last_upload_time + "");
                }
                // Fetched once for the slot keys below; the display code further down looks the
                // user up again on each read.
                UserInfo userInfo = UserInfo.getInstance(this.activity);
                // is_success and data are dereferenced here without null checks, so a response
                // missing either throws, and the catch below logs it before any slot or label
                // changes.
                if (practiceInfo.is_success.equals("1") && bean.cet.size() != 0)
                {
                    // Each entry is routed by question_type to a slot: news and lecture share 1,
                    // dialogue 2, chapter 3, reading filling 4, matching 5, choice 6; unknown
                    // types are skipped. When news and lecture both appear, the later entry
                    // overwrites slot 1.
                    int i = 0;
                    for (; i < bean.cet.size(); i = i + 1) {

                        PracticeData cet = bean.cet.get(i);
                        // equals is called on question_type, so an entry with a null type throws
                        // and stops the loop, leaving later entries unstored.
                        if ((cet.question_type.equals("cet_listening_news")) || (cet.question_type.equals("cet_listening_lecture")))
                        {
                            // Slot values are keyed by the user id as a string, so each user keeps
                            // separate progress.
                            PracticePrefs.getInstance().setNum(userInfo.userId + "", 1, cet.finish_num);
                            PracticePrefs.getInstance().setGroupId(userInfo.userId + "", 1, cet.position);
                            PracticePrefs.getInstance().setNgId(userInfo.userId + "", 1, cet.group_no);
                        }
                        else if (cet.question_type.equals("cet_listening_dialogue"))
                        {
                            PracticePrefs.getInstance().setNum(userInfo.userId + "", 2, cet.finish_num);
                            PracticePrefs.getInstance().setGroupId(userInfo.userId + "", 2, cet.position);
                            PracticePrefs.getInstance().setNgId(userInfo.userId + "", 2, cet.group_no);
                        }
                        else if (cet.question_type.equals("cet_listening_chapter"))
                        {
                            PracticePrefs.getInstance().setNum(userInfo.userId + "", 3, cet.finish_num);
                            PracticePrefs.getInstance().setGroupId(userInfo.userId + "", 3, cet.position);
                            PracticePrefs.getInstance().setNgId(userInfo.userId + "", 3, cet.group_no);
                        }
                        else if (cet.question_type.equals("cet_reading_filling"))
                        {
                            PracticePrefs.getInstance().setNum(userInfo.userId + "", 4, cet.finish_num);
                            PracticePrefs.getInstance().setGroupId(userInfo.userId + "", 4, cet.position);
                            PracticePrefs.getInstance().setNgId(userInfo.userId + "", 4, cet.group_no);
                        }
                        else if (cet.question_type.equals("cet_reading_matching"))
                        {
                            PracticePrefs.getInstance().setNum(userInfo.userId + "", 5, cet.finish_num);
                            PracticePrefs.getInstance().setGroupId(userInfo.userId + "", 5, cet.position);
                            PracticePrefs.getInstance().setNgId(userInfo.userId + "", 5, cet.group_no);
                        }
                        else if (cet.question_type.equals("cet_reading_choice"))
                        {
                            PracticePrefs.getInstance().setNum(userInfo.userId + "", 6, cet.finish_num);
                            PracticePrefs.getInstance().setGroupId(userInfo.userId +"", 6, cet.position);
                            PracticePrefs.getInstance().setNgId(userInfo.userId + "", 6, cet.group_no);
                        }
                    }
                }
                else
                {
                    // A failed or empty result resets all six slots to 0, so the labels below show
                    // 0 rather than progress from an earlier response.
                    for (int j=1;j<=6;j++){
                        PracticePrefs.getInstance().setNum(userInfo.userId + "", j, 0);
                        PracticePrefs.getInstance().setGroupId(userInfo.userId + "", j, 0);
                        PracticePrefs.getInstance().setNgId(userInfo.userId + "", j, 0);
                    }
                }
                // Any practice type other than type_listen is treated as reading.
                if (this.activity.practiceType.equals("type_listen"))
                {
                    // Counts are read back from the prefs just written rather than from the
                    // response, so both the copy and the reset branch feed the same display code.
                    this.activity.doneListenFill = PracticePrefs.getInstance().getNum(UserInfo.getInstance(this.activity).userId + "", 1);
                    this.activity.doneListenMatch = PracticePrefs.getInstance().getNum(UserInfo.getInstance(this.activity).userId + "", 2);
                    this.activity.doneListenCareful = PracticePrefs.getInstance().getNum(UserInfo.getInstance(this.activity).userId + "", 3);
                    // A done count above the total is capped in the label: done 12 with total 10
                    // shows 10/10, while done 7 shows 7/10.
                    if (this.activity.doneListenFill > this.activity.listenFillTotal) {
                        // The fraction string is built first and passed as the single argument of
                        // the reading_aready_num format.
                        activity.fillNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.listenFillTotal).append("/").append(this.activity.listenFillTotal).toString()));
                    }
                    else
                    {
                        this.activity.fillNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.doneListenFill).append("/").append(this.activity.listenFillTotal).toString()));
                    }
                    // The match and careful labels follow the same cap rule with their own totals.
                    if (this.activity.doneListenMatch > this.activity.listenMatchTotal) {
                        activity.matchNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.listenMatchTotal).append("/").append(this.activity.listenMatchTotal).toString()));
                    }
                    else
                    {
                        this.activity.matchNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.doneListenMatch).append("/").append(this.activity.listenMatchTotal).toString()));
                    }
                    if (this.activity.doneListenCareful > this.activity.listenCarefulTotal) {
                        activity.carefulNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.listenCarefulTotal).append("/").append(this.activity.listenCarefulTotal).toString()));
                    }
                    else
                    {
                        this.activity.carefulNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.doneListenCareful).append("/").append(this.activity.listenCarefulTotal).toString()));
                    }
                }
                else
                {
                    // Reading slots 4 to 6 fill the same three labels the listening branch uses.
                    this.activity.doneReadFill = PracticePrefs.getInstance().getNum(UserInfo.getInstance(this.activity).userId + "", 4);
                    this.activity.doneReadMatch = PracticePrefs.getInstance().getNum(UserInfo.getInstance(this.activity).userId + "", 5);
                    this.activity.doneReadCareful = PracticePrefs.getInstance().getNum(UserInfo.getInstance(this.activity).userId + "", 6);
                    // Same cap as the listening branch, against the reading totals.
                    if (this.activity.doneReadFill > this.activity.readFillTotal) {
                        activity.fillNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.readFillTotal).append("/").append(this.activity.readFillTotal).toString()));
                    }
                    else
                    {
                        this.activity.fillNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.doneReadFill).append("/").append(this.activity.readFillTotal).toString()));
                    }
                    if (this.activity.doneReadMatch > this.activity.readMatchTotal) {
                        activity.matchNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.readMatchTotal).append("/").append(this.activity.readMatchTotal).toString()));
                    }
                    else
                    {
                        this.activity.matchNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.doneReadMatch).append("/").append(this.activity.readMatchTotal).toString()));
                    }
                    if (this.activity.doneReadCareful > this.activity.readCarefulTotal) {
                        activity.carefulNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.readCarefulTotal).append("/").append(this.activity.readCarefulTotal).toString()));
                    }
                    else
                    {
                        this.activity.carefulNum.setText(String.format(activity.getResources().getString(R.string.reading_aready_num), new StringBuilder().append(this.activity.doneReadCareful).append("/").append(this.activity.readCarefulTotal).toString()));
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Parsing or UI errors are only logged; the labels keep their earlier text.
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException httpException, String error)
    {
        super.onFailure(httpException, error);
        // Unlike a parse error, a network failure is reported to the user with a toast.
        UiHelper.showToastRes(this.activity, R.string.load_net_data_failure);
    }

    /**
     * Host screen supplying the practice type, the totals, the count fields written above and the
     * three labels.
     */
    final SpecialPracticeActivity activity;

    /**
     * Upload time known when the request was made; compared with the server's value above.
     */
    final long lastUploadTime;

}
