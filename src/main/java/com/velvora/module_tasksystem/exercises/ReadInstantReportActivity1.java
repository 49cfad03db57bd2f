/*
 * Shows the instant score report after a practice run. Results come from one of two sources. When
 * the intent carries an "answer_bundle" extra, the graded submit_answer data in it is used as is.
 * Without it, the task's questions and details are read from the local databases, and
 * loadQuestions parses each one while gradeGroup marks it right or wrong into submitAnswers and
 * groupDescs. initReport then totals every graded question to fill the header's counts, score and
 * level message, and hands the bundle to InstantReportAdapter. The task type switches between the
 * two headers, and the complete button opens a finish dialog worded for the last task or a middle
 * one.
 */
package com.velvora.module_tasksystem.exercises;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.core.base.BaseActivity;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.model.SubmitQuestionInfo;
import com.velvora.module_tasksystem.audio.TaskDetailDao;
import com.velvora.module_tasksystem.audio.TaskQuestionDao;
import com.velvora.module_tasksystem.exercises.adapter.InstantReportAdapter;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.SerializableMap;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.utils.AnswerUtils;
import com.velvora.widget.CetAppDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 阅读即时报告
 */
@ContentView(R.layout.activity_instant_report)
public class ReadInstantReportActivity1 extends BaseFragmentActivity {
    @ViewInject(R.id.iv_topbar_back)
    private ImageView backButton;

    @ViewInject(R.id.tv_topbar_title)
    private TextView titleView;

    @ViewInject(R.id.lv_read_instant_report)
    private ListView listView;

    @ViewInject(R.id.btn_instant_complete)
    private Button completeButton;

    private InstantReportAdapter adapter;

    /**
     * Accumulated in initReport across every entry of submitAnswers.
     */
    private int totalCount;
    private int correctCount;

    private List<TaskQuestion> questions;
    private TaskQuestionDao questionDb;
    private TaskDetailDao taskDetailsDb;
    private TextView scoreView;
    private TextView lookReportView;
    private LinearLayout reportHeaderLayout;
    private LinearLayout headerLayout;
    /**
     * LinkedHashMap keeps groups in grading order. Keys are group ids, or question ids for summary
     * questions.
     */
    private Map<String, SubmitGroupInfo> submitAnswers = new LinkedHashMap<>();
    private TaskDetails details;
    /**
     * Shares the key scheme of submitAnswers; it is filled only on the database path.
     */
    public Map<String, TaskGroupDescBean> groupDescs = new LinkedHashMap<>();
    TaskBean taskBean;
    /**
     * Sent to the test report screen as report_value_type_key.
     */
    private int reportType = 0;// 1：阅读，其他为0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initReport();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_report");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_report");
    }

    private void initReport() {
        View reportHeader = LayoutInflater.from(this).inflate(R.layout.layout_instant_report_header, null);
        // The header is added before setAdapter below, which older ListView versions require.
        listView.addHeaderView(reportHeader);
        lookReportView = (TextView) reportHeader.findViewById(R.id.tv_look_report);
        scoreView = (TextView) reportHeader.findViewById(R.id.tv_sore);
        reportHeaderLayout = (LinearLayout) reportHeader.findViewById(R.id.layout_test_report_header);
        headerLayout = (LinearLayout) reportHeader.findViewById(R.id.ll_report_header);
        titleView.setText(R.string.read_instant_report_title);
        backButton.setOnClickListener(this);
        lookReportView.setOnClickListener(this);
        completeButton.setOnClickListener(this);


        // Whether answer_bundle is present selects the source: absent means rebuild from the
        // databases, present means reuse the results passed in.
        Bundle arguments = getIntent().getBundleExtra("answer_bundle");
        if (arguments == null) {
            taskBean = (TaskBean) getIntent().getSerializableExtra("task_bean_key");
            // NIU task types show the test-report header and hide the plain one; READ_NIU also
            // sets reportType to 1.
            if (EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(taskBean.task_type)
                    || EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskBean.task_type)) {
                reportHeaderLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskBean.task_type)) {
                    reportType = 1;
                }
            } else {
                reportHeaderLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
            }
            questionDb = new TaskQuestionDao(getApplicationContext());
            // Questions are looked up by the current user's id and the task id.
            questions = questionDb.getTaskQuestions(UserInfo.getInstance(getApplicationContext()).userId + "", taskBean.task_id);
            // This fills groupDescs and submitAnswers before they are wrapped below, so the
            // wrapped maps already hold graded data.
            loadQuestions(questions.size());

            taskDetailsDb = new TaskDetailDao(this);
            arguments = new Bundle();
            // A fresh bundle replaces the missing extra and later goes to the adapter, holding
            // groupDescs under intant_report_answer, submitAnswers under submit_answer, and the
            // question-set JSON under single_origin.
            SerializableMap answers = new SerializableMap();
            answers.setMap(groupDescs);
            arguments.putSerializable("intant_report_answer", answers);

            SerializableMap submitAnswer = new SerializableMap();
            submitAnswer.setMap(submitAnswers);
            arguments.putSerializable("submit_answer", submitAnswer);

            details = taskDetailsDb.getTaskDetail(UserInfo.getInstance(this).userId + "", taskBean.task_id);
            arguments.putString("single_origin", details.question_set_desc.toJSONString());
        } else {
            // Reuse path: submitAnswers is replaced by the map passed in, and groupDescs stays
            // empty.
            taskBean = (TaskBean) arguments.getSerializable("task_bean");
            SerializableMap sMap = (SerializableMap) arguments.getSerializable("submit_answer");
            submitAnswers = sMap.getMap();
            String practiceType = arguments.getString("task_key");
            // The header choice here follows task_key, while reportType still follows
            // taskBean.task_type.
            if (practiceType != null && (EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equals(practiceType) ||
                    EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(practiceType))) {
                reportHeaderLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskBean.task_type)) {
                    reportType = 1;
                }
            } else {
                reportHeaderLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
            }
        }

        // Every graded question adds to the total. is_right is a string, and Boolean.valueOf
        // counts only "true", in any case, as correct.
        for (String groupId : submitAnswers.keySet()) {
            SubmitGroupInfo submitGroupInfo = submitAnswers.get(groupId);
            totalCount = totalCount + submitGroupInfo.questions.size();
            for (int j = 0; j < submitGroupInfo.questions.size(); j++) {
                if (Boolean.valueOf(submitGroupInfo.questions.get(j).is_right)) {
                    correctCount++;
                }
            }
        }
        TextView detailView = (TextView) reportHeader.findViewById(R.id.tv_read_instant_report_detail);
        TextView levelView = (TextView) reportHeader.findViewById(R.id.tv_read_instant_report_level);
        detailView.setText(String.format(getResources().getString(R.string.read_instant_report_detail), totalCount, correctCount));
        // Integer percentage, truncated: 7 correct of 9 gives 700 / 9 = 77. A total of 0 shows 0
        // rather than dividing.
        scoreView.setText((totalCount == 0 ? 0 : correctCount * 100 / totalCount) + "");
        // The level uses the unrounded value. For example, 7 of 9 gives about 77.8 and falls in
        // the 60-to-100 band, while 9 of 9 gives exactly 100.
        double percent = (double) (correctCount) / totalCount * 100;
        if (percent == 100) {
            levelView.setText(R.string.read_instant_report_level_perfect);
        } else if (percent >= 60 && percent < 100) {
            levelView.setText(R.string.read_instant_report_level_good_job);
        } else if (percent < 60 && percent > 0) {
            levelView.setText(R.string.read_instant_report_level_not_bad);
        } else if (percent == 0) {
            levelView.setText(R.string.read_instant_report_level_god);
        }

        // The adapter receives whichever bundle the chosen path produced.
        adapter = new InstantReportAdapter(this, arguments);
        listView.setAdapter(adapter);
    }

    /**
     * Parses each question's description, registers it under the question id and grades it; the
     * length check only skips an empty list.
     */
    private void loadQuestions(int length) {
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                TaskGroupDescBean description = JSONObject.parseObject(questions.get(i).question_desc.toJSONString(), TaskGroupDescBean.class);
                // Every entry's group_id is its question id, which gradeGroup uses as the map key
                // for non-summary groups.
                description.group_id = questions.get(i).question_id;
                // Summary choice and gap-filling questions carry their own answer data. Type 1
                // marks them, and each blank gets the question id with its index appended, the
                // same ids gradeGroup gives their results.
                if (EnumQuestionType.TYPE_READING_SUMMARY_CHOICE.getType().equals(questions.get(i).question_type)
                        || EnumQuestionType.TYPE_READING_SUMMARY_GAP_FILLING.getType().equals(questions.get(i).question_type)) {
                    description.question_data = JSONObject.parseObject(questions.get(i).question_data.toJSONString(), TaskGroupDescBean.QuestionDataEntity.class);
                    description.type = 1;
                    description.question_id = questions.get(i).question_id;
                    for (int j = 0; j < description.blanks.size(); j++) {
                        description.blanks.get(j).question_id = description.question_id + j;
                    }
                }
                // gradeGroup stores the same object again under the same id, so this entry is
                // simply overwritten.
                groupDescs.put(questions.get(i).question_id, description);
                gradeGroup(description);
            }
        }
    }

    /**
     * Builds one SubmitGroupInfo per description. Summary descriptions (type 1) are graded blank
     * by blank and others member by member, and the result is stored under question_id for type 1
     * or group_id otherwise.
     */
    private void gradeGroup(TaskGroupDescBean groupDescription) {
        SubmitGroupInfo submitGroupInfo = new SubmitGroupInfo();
        ArrayList<SubmitQuestionInfo> questions = new ArrayList<>();

        if (groupDescription.type == 1) {
            List<List<String>> correctAnswers = new ArrayList<>();
            correctAnswers.add(AnswerUtils.getSummaryBlankAnswers(groupDescription.blanks));
            List<String> userAnswers = groupDescription.question_data.answer;
            // With no stored user answers, the group is stored with an empty list and adds nothing
            // to the totals.
            if (userAnswers != null) {
                // One result per blank, matched by position: blank i against normalized user
                // answer i. Every result's answer field holds the whole formatted answer list.
                for (int i = 0; i < groupDescription.blanks.size(); i++) {
                    SubmitQuestionInfo submitQuestionInfo = new SubmitQuestionInfo();
                    submitQuestionInfo.is_right = "true";
                    submitQuestionInfo.question_id = groupDescription.question_id + i;
                    submitQuestionInfo.answer = AnswerUtils.formatAnswers(userAnswers);
                    // A user list shorter than the blank list, or a missing correct answer, throws
                    // inside this block, and the catch turns that into "false".
                    try {
                        if (!correctAnswers.get(0).get(i).equals(AnswerUtils.normalizeAnswer(userAnswers.get(i)))) {
                            submitQuestionInfo.is_right = "false";
                        }
                    } catch (Exception e) {
                        submitQuestionInfo.is_right = "false";
                    }
                    questions.add(submitQuestionInfo);
                }
            }
        } else {
            if (groupDescription.member_questions == null) {
                DebugLog.logError("数据异常，雅思真题中出现没有的类型");
                // finish() only schedules the close; the return skips storing this group, and
                // loadQuestions keeps looping over the remaining questions.
                finish();
                return;
            }
            List<List<String>> correctAnswers = new ArrayList<>();
            for (int i = 0; i < groupDescription.member_questions.size(); i++) {
                // Options present means a choice question; otherwise the correct answers come from
                // blanks. correctAnswers gains one entry per member, so its index stays equal to
                // i.
                if (groupDescription.member_questions.get(i).question_desc.options != null) {// 选择
                    correctAnswers.add(AnswerUtils.getRightAnswers(groupDescription.member_questions.get(i).question_desc.options));
                } else {// 填空
                    correctAnswers.add(AnswerUtils.getBlankAnswers(groupDescription.member_questions.get(i).question_desc.blanks));
                }

                List<String> userAnswers = groupDescription.member_questions.get(i).question_data.answer;
                // A member without user answers gets no result and is not counted in totalCount.
                if (userAnswers != null) {
                    SubmitQuestionInfo submitQuestionInfo = new SubmitQuestionInfo();
                    submitQuestionInfo.is_right = "true";
                    submitQuestionInfo.question_id = groupDescription.member_questions.get(i).question_id;
                    submitQuestionInfo.answer = AnswerUtils.formatAnswers(userAnswers);
                    // Each user answer is checked with containsAnswer against this member's
                    // correct list; a single failed check marks the whole member false.
                    for (int j = 0; j < userAnswers.size(); j++) {
                        if (!AnswerUtils.containsAnswer(correctAnswers.get(i), userAnswers.get(j))) {
                            submitQuestionInfo.is_right = "false";
                        }
                    }
                    questions.add(submitQuestionInfo);
                }
            }
        }

        submitGroupInfo.questions = questions;
        // Both keys hold the same question id, because loadQuestions sets group_id and question_id
        // from it.
        if (groupDescription.type == 1) {
            submitGroupInfo.g_id = groupDescription.question_id;
            submitAnswers.put(groupDescription.question_id, submitGroupInfo);
            groupDescs.put(groupDescription.question_id, groupDescription);
        } else {
            submitGroupInfo.g_id = groupDescription.group_id;
            submitAnswers.put(groupDescription.group_id, submitGroupInfo);
            groupDescs.put(groupDescription.group_id, groupDescription);
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                finish();
                break;
            case R.id.btn_instant_complete:
                showFinishDialog();
                break;
            case R.id.tv_look_report:
                Intent intent = BaseActivity.getStartIntent(ReadInstantReportActivity1.this, R.layout.fragment_testreport);
                intent.putExtra("report_value_type_key", reportType);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void showFinishDialog() {
        CetAppDialog dialog = new CetAppDialog(ReadInstantReportActivity1.this, R.style.customDialog);
        // Two-button dialog.
        dialog.setOneButton(false);
        dialog.btn_yes.setText("继续学习");
        dialog.btn_no.setText("返回");
        // The last task of a group gets a group-finished title and a message naming group_title
        // and group_name; any other task gets a message naming task_name and next_task_name.
        if (taskBean.isLastTask) {
            dialog.setMessage(String.format(getString(R.string.tips_groupfinish_title), taskBean.group_title),
                    String.format(getString(R.string.tips_groupfinish), taskBean.group_title, taskBean.group_name));
        } else {
            dialog.setMessage(getString(R.string.task_finish),
                    String.format(getString(R.string.tips_taskfinish), taskBean.task_name, taskBean.next_task_name));
        }
        dialog.setListener(new ReportDismissCallback(this));
        dialog.show();
    }
}
