/*
 * Handles the practice progress response for the study home screen. It saves the server's last
 * upload time when newer than the fragment's, then stores each question type's finished count,
 * position and group number into six PracticePrefs slots keyed by the fragment's user uid. The
 * listening and reading finished counts are summed and shown in two progress labels; an
 * unsuccessful or empty response zeroes every slot and shows 0 in both. Exceptions are logged and
 * swallowed.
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
import com.lidroid.xutils.exception.HttpException;

class StudyPracticeCallback extends LoginAwareCallback
{

    StudyPracticeCallback(StudyFragment fragment, Context activity, boolean checkLogin)
    {
        super(activity, checkLogin);
        this.fragment = fragment;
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
            // j serves first as the slot counter of the reset loop and later as the listening
            // total.
            int j;
            int i;
            PracticeInfo practiceInfo = JSON.parseObject(response, PracticeInfo.class);
            if (practiceInfo != null)
            {
                PracticeBean bean = practiceInfo.data;
                // The server time is compared with fragment.lastUploadTime and saved only when it
                // is strictly later.
                if (bean != null && bean.last_upload_time > this.fragment.lastUploadTime) {
                    this.fragment.offlineStudyTimeStore.saveUpdateTime(UserInfo.getInstance(this.fragment.getActivity()).userId, bean.last_upload_time + "");
                }
                // bean is checked for null before cet is read; a null is_success still throws and
                // reaches the catch.
                if ((!practiceInfo.is_success.equals("1")) || (bean == null) || (bean.cet.size() == 0))
                {

                    // Slots 1 to 6 are zeroed so stored progress from an earlier response does not
                    // linger.
                    for (j = 1;j<=6;j++)
                    {
                        PracticePrefs.getInstance().setNum(this.fragment.userDetail.uid, j, 0);
                        PracticePrefs.getInstance().setGroupId(this.fragment.userDetail.uid, j, 0);
                        PracticePrefs.getInstance().setNgId(this.fragment.userDetail.uid, j, 0);
                    }
                    this.fragment.listenProgress.setText(this.fragment.getString(R.string.home_other_progress, new Object[] { "0" }));
                    this.fragment.readProgress.setText(this.fragment.getString(R.string.home_other_progress, new Object[] { "0" }));
                    // Returns early so the summing code below never runs on an empty list.
                    return;
                }

                // i: reading total, j: listening total
                i = 0;
                j = 0;

                for (int k = 0; k < bean.cet.size(); k = k + 1)
                {
                    PracticeData cet = bean.cet.get(k);
                    // Slot mapping: news and lecture share 1, dialogue 2, chapter 3, reading
                    // filling 4, matching 5, choice 6; other types are neither stored nor counted.
                    if ((cet.question_type.equals("cet_listening_news")) || (cet.question_type.equals("cet_listening_lecture")))
                    {
                        PracticePrefs.getInstance().setNum(this.fragment.userDetail.uid, 1, cet.finish_num);
                        PracticePrefs.getInstance().setGroupId(this.fragment.userDetail.uid, 1, cet.position);
                        PracticePrefs.getInstance().setNgId(this.fragment.userDetail.uid, 1, cet.group_no);
                        // Each listening entry adds to j even when it overwrites a slot: news 3
                        // and lecture 4 store only the later value in slot 1 yet give j 7.
                        j += cet.finish_num;
                    }
                    else if (cet.question_type.equals("cet_listening_dialogue"))
                    {
                        PracticePrefs.getInstance().setNum(this.fragment.userDetail.uid, 2, cet.finish_num);
                        PracticePrefs.getInstance().setGroupId(this.fragment.userDetail.uid, 2, cet.position);
                        PracticePrefs.getInstance().setNgId(this.fragment.userDetail.uid, 2, cet.group_no);
                        j += cet.finish_num;
                    }
                    else if (cet.question_type.equals("cet_listening_chapter"))
                    {
                        PracticePrefs.getInstance().setNum(this.fragment.userDetail.uid, 3, cet.finish_num);
                        PracticePrefs.getInstance().setGroupId(this.fragment.userDetail.uid, 3, cet.position);
                        PracticePrefs.getInstance().setNgId(this.fragment.userDetail.uid, 3, cet.group_no);
                        j += cet.finish_num;
                    }
                    else if (cet.question_type.equals("cet_reading_filling"))
                    {
                        PracticePrefs.getInstance().setNum(this.fragment.userDetail.uid, 4, cet.finish_num);
                        PracticePrefs.getInstance().setGroupId(this.fragment.userDetail.uid, 4, cet.position);
                        PracticePrefs.getInstance().setNgId(this.fragment.userDetail.uid, 4, cet.group_no);
                        // Reading entries add to i the same way; for example filling 5 and choice
                        // 2 show 7 in the read label.
                        i += cet.finish_num;
                    }
                    else if (cet.question_type.equals("cet_reading_matching"))
                    {
                        PracticePrefs.getInstance().setNum(this.fragment.userDetail.uid, 5, cet.finish_num);
                        PracticePrefs.getInstance().setGroupId(this.fragment.userDetail.uid, 5, cet.position);
                        PracticePrefs.getInstance().setNgId(this.fragment.userDetail.uid, 5, cet.group_no);
                        i += cet.finish_num;
                    }
                    else if (cet.question_type.equals("cet_reading_choice"))
                    {
                        PracticePrefs.getInstance().setNum(this.fragment.userDetail.uid, 6, cet.finish_num);
                        PracticePrefs.getInstance().setGroupId(this.fragment.userDetail.uid, 6, cet.position);
                        PracticePrefs.getInstance().setNgId(this.fragment.userDetail.uid, 6, cet.group_no);
                        i += cet.finish_num;
                    }
                }
                // Totals are passed as strings through the home_other_progress format.
                this.fragment.listenProgress.setText(this.fragment.getString(R.string.home_other_progress, new Object[] { j + "" }));
                this.fragment.readProgress.setText(this.fragment.getString(R.string.home_other_progress, new Object[] { i + "" }));
            }
        }
        catch (Exception e)
        {
            // A throw midway leaves the slots before it written and the labels unchanged.
            DebugLog.logException(e);
        }
    }

    @Override
    public void onFailure(HttpException httpException, String error)
    {
        super.onFailure(httpException, error);
        // Failure is only logged; labels and slots stay as they were.
        DebugLog.logError(error);
    }

    /**
     * Supplies the user uid, the last upload time, the upload-time store and both progress labels.
     */
    final StudyFragment fragment;



}
