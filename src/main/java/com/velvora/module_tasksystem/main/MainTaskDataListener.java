/*
 * Handles the reply to one task-details request by writing the parsed details, the question list,
 * questionCount and questionIndex straight into the control fragment's package-visible fields. For
 * work already under way, it walks the answered start of the list. For reading summary-choice and
 * reading-group questions, it rebuilds each earlier answer into a SubmitGroupInfo and a marked-up
 * TaskGroupDescBean, keyed by the group's question_id in ReadAllPracticeFragment2's static maps.
 * showTaskFragment is called only after that index and those maps are set.
 */
package com.velvora.module_tasksystem.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.model.SubmitQuestionInfo;
import com.velvora.module_tasksystem.exercises.ReadAllPracticeFragment2;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.EnumTaskStatus;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.QusetionDataBean;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.utils.AnswerUtils;
import com.velvora.widget.CetAppDialog;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads task details for MainTaskControlFragment, restores the answers already given, then shows
 * the questions. On failure it shows a dialog that closes the activity. A reply that comes after
 * the fragment has left its activity is dropped.
 */
class MainTaskDataListener implements ApiListener {
    /**
     * The fragment holds all state this listener reads and writes; the listener keeps none of its
     * own, so each call acts on whatever the fragment holds at that moment.
     */
    final MainTaskControlFragment fragment;

    MainTaskDataListener(MainTaskControlFragment mainTaskControlFragment) {
        this.fragment = mainTaskControlFragment;
    }

    @Override
    public void onStart() {
        // Shows the loading dialog only while attached, when the dialog exists and is not already
        // up, so a second start does not show it again.
        if (fragment.getActivity() != null && fragment.loadingDialog != null && !fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.show();
        }
    }

    /**
     * Transfer progress is ignored.
     */
    @Override
    public void onLoading(long total, long current, boolean isUploading) {
    }

    @Override
    public void onSuccess(String response) {
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        // When data is null, only a toast is shown and questions keeps whatever value it
        // already had.
        fragment.taskDetails = JSON.parseObject(response, QusetionDataBean.class).data;
        if (fragment.taskDetails != null) {
            fragment.questions = fragment.taskDetails.questions;
        } else {
            ToastUtils.show(fragment.appContext, "Details = null，没有数据");
        }
        // If questions is still null here, nothing below runs: showTaskFragment is not called and
        // the loading dialog is left showing.
        if (fragment.questions != null) {
            // questionCount mirrors the list size, and questionIndex is reset to 0 so the restore
            // loop below counts forward from the start.
            fragment.questionCount = fragment.questions.size();
            fragment.questionIndex = 0;
            // An empty list skips the test-mode switch and the restore loop but still falls
            // through to showTaskFragment with questionIndex 0.
            if (fragment.questions.size() != 0) {
                // Listening and reading tests start the countdown at needTimeMillis and switch the
                // fragment into test mode.
                if (EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(fragment.taskBean.task_type) || EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(fragment.taskBean.task_type)) {
                    fragment.defaultTimeMillis = fragment.needTimeMillis;
                    fragment.updateTitle(true);
                }
                // Restore already answered questions until the first unanswered one
                for (TaskQuestion taskQuestion : fragment.questions) {
                    // Right answers for the current question, rebuilt on each pass: a
                    // summary-choice question adds one entry read back as get(0).get(i) for blank
                    // i, while a reading group adds one entry per member, read back by member
                    // index j.
                    List<List<String>> questions = new ArrayList<>();
                    // Restoring stops at the first question whose question_status is not "1", or
                    // at a listening word-choice group. For a task that is already done it stops
                    // at once, so questionIndex stays 0. Every question reached needs question_data
                    // with a question_status key.
                    if (EnumTaskStatus.STATUS_DONE.getStatus().equalsIgnoreCase(fragment.taskBean.status) || EnumQuestionType.TYPE_LISTENING_WORD_CHOICE_GROUP.getType().equalsIgnoreCase(taskQuestion.question_type) || !taskQuestion.question_data.getString("question_status").equals("1")) {
                        break;
                    } else {
                        // Afterwards questionIndex is the index of the first unanswered question.
                        // For example, 3 answered questions out of 5 gives 3.
                        fragment.questionIndex++;
                        // The check runs after the increment, so the last question in the list is
                        // counted but never rebuilt: with 5 questions all answered, the fifth
                        // raises questionIndex to 5, which is not below 5.
                        if (fragment.questionIndex < fragment.questions.size() && EnumQuestionType.TYPE_READING_SUMMARY_CHOICE.getType().equals(taskQuestion.question_type)) {
                            SubmitGroupInfo examSubmitGroupInfo = new SubmitGroupInfo();
                            ArrayList<SubmitQuestionInfo> examSubmitQuestionInfoList = new ArrayList<>();
                            // question_desc and question_data are turned into strings and parsed
                            // again as typed beans, so the report is a separate object from the
                            // TaskQuestion's JSON.
                            TaskGroupDescBean taskGroupDescBean = JSONObject.parseObject(taskQuestion.question_desc.toJSONString(), TaskGroupDescBean.class);
                            taskGroupDescBean.question_data = JSONObject.parseObject(taskQuestion.question_data.toJSONString(), TaskGroupDescBean.QuestionDataEntity.class);
                            taskGroupDescBean.type = 1;
                            taskGroupDescBean.question_id = taskQuestion.question_id;
                            questions.add(AnswerUtils.getBlankAnswers(taskGroupDescBean.blanks));
                            for (int i = 0; i < taskGroupDescBean.blanks.size(); i++) {
                                SubmitQuestionInfo examSubmitQuestionInfo = new SubmitQuestionInfo();
                                examSubmitQuestionInfo.is_right = "true";
                                // Each blank's question_id is computed from the group id and its
                                // position i; the submit entry below uses the same expression so
                                // the two stay matched.
                                taskGroupDescBean.blanks.get(i).question_id = taskGroupDescBean.question_id + i;
                                List<String> qAnswers = taskGroupDescBean.question_data.answer;
                                // When the group has no stored answer list, no blank gets a submit
                                // entry and the report's blanks stay as parsed; otherwise the list
                                // is read at every blank index, so it needs one entry per blank.
                                if (qAnswers != null) {
                                    examSubmitQuestionInfo.question_id = taskGroupDescBean.question_id + i;
                                    examSubmitQuestionInfo.answer = qAnswers.get(i);
                                    // is_right starts as true and flips to false on any
                                    // difference, by exact String equality: right answer B against
                                    // a stored b gives false.
                                    if (!questions.get(0).get(i).equals(qAnswers.get(i))) {
                                        examSubmitQuestionInfo.is_right = "false";
                                    }
                                    taskGroupDescBean.blanks.get(i).question_data.answer_result = examSubmitQuestionInfo.is_right;
                                    taskGroupDescBean.blanks.get(i).question_data.question_status = "1";
                                    taskGroupDescBean.blanks.get(i).question_data.answer.add(examSubmitQuestionInfo.answer);
                                    examSubmitQuestionInfoList.add(examSubmitQuestionInfo);
                                }
                            }
                            // finish_time is the moment of this restore, in milliseconds as a
                            // string, not when the answer was first given.
                            examSubmitGroupInfo.finish_time = String.valueOf(System.currentTimeMillis());
                            examSubmitGroupInfo.questions = examSubmitQuestionInfoList;
                            examSubmitGroupInfo.g_id = taskGroupDescBean.question_id;
                            // Both maps are static on ReadAllPracticeFragment2 and keyed by the
                            // group's question_id, so loading the same task again replaces the
                            // earlier entries rather than adding to them.
                            ReadAllPracticeFragment2.submitAnswers.put(taskGroupDescBean.question_id, examSubmitGroupInfo);
                            ReadAllPracticeFragment2.answerReports.put(taskGroupDescBean.question_id, taskGroupDescBean);
                        } else if (fragment.questionIndex < fragment.questions.size() && EnumQuestionType.TYPE_READING_GROUP.getType().equals(taskQuestion.question_type)) {
                            SubmitGroupInfo examSubmitGroupInfo = new SubmitGroupInfo();
                            ArrayList<SubmitQuestionInfo> examSubmitQuestionInfoList = new ArrayList<>();
                            TaskGroupDescBean taskGroupDescBean = JSONObject.parseObject(taskQuestion.question_desc.toJSONString(), TaskGroupDescBean.class);
                            // Exactly one entry is added to questions per member before its
                            // comparison, which keeps questions.get(j) matched to member j.
                            for (int j = 0; j < taskGroupDescBean.member_questions.size(); j++) {
                                questions.add(AnswerUtils.getRightAnswers(taskGroupDescBean.member_questions.get(j).question_desc.options));
                                List<String> qAnswers = taskGroupDescBean.member_questions.get(j).question_data.answer;
                                // Members with no stored answer list get neither a submit entry
                                // nor report changes, but their right answers are still added so
                                // later indexes stay aligned.
                                if (qAnswers != null) {
                                    SubmitQuestionInfo examSubmitQuestionInfo = new SubmitQuestionInfo();
                                    examSubmitQuestionInfo.is_right = "true";
                                    examSubmitQuestionInfo.question_id = taskGroupDescBean.member_questions.get(j).question_id;
                                    examSubmitQuestionInfo.answer = AnswerUtils.joinAnswers(qAnswers);
                                    // Only the given answers are checked for membership in the
                                    // right set: with right answers A and C, a stored A alone
                                    // stays true while A and B turns false.
                                    for (int k = 0; k < qAnswers.size(); k++) {
                                        if (!AnswerUtils.containsAnswer(questions.get(j), qAnswers.get(k))) {
                                            examSubmitQuestionInfo.is_right = "false";
                                        }
                                    }
                                    // The report copy of the member is marked answered with its
                                    // result, and the joined answer string is added to its own
                                    // answer list.
                                    taskGroupDescBean.member_questions.get(j).question_data.answer_result = examSubmitQuestionInfo.is_right;
                                    taskGroupDescBean.member_questions.get(j).question_data.question_status = "1";
                                    taskGroupDescBean.member_questions.get(j).question_data.answer.add(examSubmitQuestionInfo.answer);
                                    examSubmitQuestionInfoList.add(examSubmitQuestionInfo);
                                }
                            }
                            examSubmitGroupInfo.finish_time = String.valueOf(System.currentTimeMillis());
                            examSubmitGroupInfo.questions = examSubmitQuestionInfoList;
                            // Member ids are used as they come from the data; only the group id
                            // keys the maps.
                            examSubmitGroupInfo.g_id = taskGroupDescBean.question_id;
                            ReadAllPracticeFragment2.submitAnswers.put(taskGroupDescBean.question_id, examSubmitGroupInfo);
                            ReadAllPracticeFragment2.answerReports.put(taskGroupDescBean.question_id, taskGroupDescBean);
                        }
                    }
                }
            }
            // Runs after questionIndex is set, so display starts at the first unanswered question.
            fragment.showTaskFragment();
            // The loading dialog is closed only after the question screen has been shown.
            if (fragment.getActivity() != null && fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Closing happens before the isAdded check, so a fragment that still has an activity but
        // is no longer added still gets its loading dialog closed.
        if (fragment.getActivity() != null && fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            fragment.loadingDialog.dismiss();
        }
        if (fragment.getActivity() == null || !fragment.isAdded()) {
            return;
        }
        // The one-button dialog routes its onError callback to ExitDialogListener, which finishes
        // the activity.
        CetAppDialog cetAppDialog = new CetAppDialog(fragment.getActivity(), R.style.customDialog);
        cetAppDialog.setOneButton(true);
        cetAppDialog.setKnowButton("返回");
        cetAppDialog.setMessage(fragment.getString(R.string.tips_tishi_title), fragment.getString(R.string.tips_tishi));
        cetAppDialog.setListener(new ExitDialogListener(this));
        cetAppDialog.show();
    }
}
