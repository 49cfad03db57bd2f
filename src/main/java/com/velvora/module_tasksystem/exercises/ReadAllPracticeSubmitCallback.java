/*
 * After the answers of ReadAllPracticeFragment2 are submitted, counts the groups in the fragment's
 * submitArray whose questions are all answered right. That count is added to the user's stored
 * finish number. A failure logs the message and shows the load-failure toast.
 */
package com.velvora.module_tasksystem.exercises;

import android.content.Context;

import com.velvora.R;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.baselib.util.DebugLog;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.lidroid.xutils.exception.HttpException;

class ReadAllPracticeSubmitCallback extends LoginAwareCallback {

    final ReadAllPracticeFragment2 fragment;

    ReadAllPracticeSubmitCallback(ReadAllPracticeFragment2 fragment,
                                  Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        // A group counts only when the loop reaches its last question without meeting is_right
        // equal to "false". Flags true,true count 1, true,false count 0, and an empty group counts
        // 0.
        int correctNum = 0;
        for (int j = 0; j < fragment.submitArray.size(); j++) {
            SubmitGroupInfo groupInfo = fragment.submitArray.getObject(
                    j, SubmitGroupInfo.class);
            int i = 0;
            for (i = 0; i < groupInfo.questions.size(); i++) {
                if (groupInfo.questions.get(i).is_right.equals("false")) {
                    break;
                } else {
                    if (i == groupInfo.questions.size() - 1) {
                        correctNum++;
                    }
                }
            }
        }
        // The stored number is a string: it is parsed, added to and written back as text. A stored
        // 5 plus 2 correct groups writes "7".
        ProjectPrefs.getInstance().setFinishNum(
                fragment.user.uid,
                correctNum
                        + Integer.valueOf(ProjectPrefs.getInstance()
                        .getFinishNum(fragment.user.uid)) + "");
        DebugLog.logDebug(response);
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        super.onFailure(error, msg);
        DebugLog.logError(msg);
        DialogHelper.showToastRes(fragment.context,
                R.string.load_net_data_failure);
    }
}
