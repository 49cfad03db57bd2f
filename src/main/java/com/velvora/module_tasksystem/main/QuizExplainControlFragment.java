/*
 * Shows the explanation of one quiz-report question inside a nested child fragment and lets the
 * user step through the report's questions. initViews reads the intent extras, parses
 * question_data into TaskDetails and calls handleDetails, which hands the questions to
 * showQuestion. showQuestion picks a child fragment by the first question's type, fills its
 * arguments and swaps it in. Navigation arrives as QuizReportEvent posts on EventBus, and
 * onEventMainThread moves currentIndex and requests the new question through CetApi with callback.
 * currentIndex, totalCount, questions and taskDetails are the state these steps share.
 */
package com.velvora.module_tasksystem.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.model.QuizReportBean;
import com.velvora.module_tasksystem.exercises.ReadAnswerFragment;
import com.velvora.module_tasksystem.main.quizexplain.ChooseTypeFragment;
import com.velvora.module_tasksystem.main.quizexplain.JingTingWordTestFragment;
import com.velvora.module_tasksystem.main.quizexplain.JingtingFillFragment;
import com.velvora.module_tasksystem.main.quizexplain.JingtingTransFragment;
import com.velvora.module_tasksystem.main.quizexplain.ReadTypeFragment;
import com.velvora.module_tasksystem.main.quizexplain.SvoTypeFragment;
import com.velvora.module_tasksystem.main.quizexplain.TranslationTypeFragment;
import com.velvora.module_tasksystem.main.quizexplain.WritingTypeFragment;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.QuizReportEvent;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.velvora.module_tasksystem.modle.TaskQuestion;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 解析测试
 */
public class QuizExplainControlFragment extends Fragment {

    private Context context;
    /**
     * This is a 1-based position within questionInstances. Fetches use currentIndex - 1, and
     * showQuestion finishes the activity once it exceeds totalCount.
     */
    int currentIndex ; // 当前所在的index
    private TextView titleText;
    public RelativeLayout navigationBar;

    private List<TaskQuestion> questions;

    private FragmentManager childFragmentManager;
    private Bundle fragmentArgs;
    private boolean isLastQuestion ;
    private String questionData;
    private Fragment currentFragment;
    private boolean showCount = true;
    private int totalCount;
    private ImageView backButton;
    ProgressDialog progressDialog;

    TaskDetails taskDetails; // 当前的题目信息
    List<QuizReportBean.QuestionInstancesEntity> questionInstances;
    /**
     * Holds the last navigation event received. It starts as QuizReportEvent(-1) and handleDetails
     * passes it to showQuestion.
     */
    QuizReportEvent reportEvent = new QuizReportEvent(-1);

    private QuizReportBean.QuestionInstancesEntity questionInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached so that question fragments are nested inside this fragment rather than added to
        // the activity.
        childFragmentManager = getChildFragmentManager();
        // Registration here pairs with the unregister in onDestroy. Between the two,
        // onEventMainThread receives QuizReportEvent posts on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_control_main, container, false);
        // Any failure while reading extras or parsing, including a missing quizreportbean extra,
        // is logged. The view is still returned, but with no question shown.
        try {
            initViews(view);
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return view;
    }

    private void initViews(View view) throws Exception {
        // The application context is used later for toasts and for CetApi requests.
        context = getActivity().getApplicationContext();

        progressDialog = DialogUtils.createRefreshDialog(getActivity());

        titleText = (TextView) view.findViewById(R.id.navi_title_text);
        navigationBar = (RelativeLayout) view.findViewById(R.id.navigation_bar_container);

        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
        backButton.setOnClickListener(new BackClickListener(this));
        // These three extras are the ones ReportStartCallback puts on the start intent: the raw
        // question JSON, the full report and the tapped instance.
        Intent intent = getActivity().getIntent();
        questionData = intent.getStringExtra("question_data");
        questionInstance = (QuizReportBean.QuestionInstancesEntity) intent.getSerializableExtra("questioninstancesentity");
        QuizReportBean reportBean = (QuizReportBean) intent.getSerializableExtra("quizreportbean");

        questionInstances = reportBean.question_instances;
        taskDetails = JSON.parseObject(questionData,TaskDetails.class);
        // The tapped instance's question_num becomes the 1-based starting position; tapping
        // question 3 of 10 gives currentIndex 3 and a title count of 3/10.
        currentIndex = new Integer(questionInstance.question_num);

        // Fixed from the report's instance count; it bounds both the title counter and
        // showQuestion.
        totalCount = questionInstances.size();
         updateTitle(showCount);
        handleDetails(taskDetails);
    }

    /**
     * Takes the questions from the parsed details and shows them. With null details it shows a
     * toast, and questions keeps any earlier value, which is shown again if it is non-null.
     */
    void handleDetails(TaskDetails details) {
        if (details != null ) {
            questions = details.questions;
        } else {
            ToastUtils.showToast(context, "Details = null，没有数据");
        }
        if (questions != null) {
            showQuestion(reportEvent);
        }
    }

    /**
     * With counting on and a non-zero total the title reads like 测试解析(3/10); otherwise only the
     * base text is shown.
     */
    private void updateTitle(boolean isCount) {
        if (isCount && totalCount != 0) {
            titleText.setText("测试解析" + "(" + currentIndex + "/"
                    + totalCount + ")");
        } else {
            titleText.setText("测试解析");
        }
    }

    /**
     * Listener for the question fetches started by onEventMainThread; it is created together with
     * this fragment.
     */
    ApiListener callback = new QuizExplainDataListener(this);

    /**
     * Status 0 steps back and status 1 steps forward, clamped to the range 1 to
     * questionInstances.size(); any other status re-fetches the current question. At 10 of 10, a
     * forward event keeps 10 and loads the same question again through get(9).
     */
    public void onEventMainThread(QuizReportEvent event){
        reportEvent = event;
        switch (event.status) {
            case 0://上题
                if(currentIndex > 1){
                    currentIndex--;
                }
                break;
            case 1://下题
                if(currentIndex < questionInstances.size()){
                    currentIndex ++;
                }
                break;
            default:
                break;
        }
        CetApi.getQuestion(context, questionInstances.get(currentIndex - 1).task_id, questionInstances.get(currentIndex - 1).question_id, callback);
    }
    /**
     * Replaces the displayed child fragment with one chosen by the type of questions.get(0), so
     * each fetched set is shown through its first entry. Past totalCount it finishes the activity
     * instead.
     */
    public void showQuestion( QuizReportEvent event) {

        // 根据questions[0]的question_type区分类
        FragmentTransaction fragmentTransaction = childFragmentManager
                .beginTransaction();
        // currentIndex can be above totalCount only through the starting question_num, because
        // navigation never raises it past the instance count.
        if (currentIndex <= totalCount) {
            updateTitle(showCount);
            DebugLog.logInfo( questions.get(0).question_type);
            // The old fragment's removal is queued in the same transaction as the new add, so the
            // swap happens in one commit.
            if (currentFragment != null) {
                fragmentTransaction.remove(currentFragment);
            }
            // Keeps the old reference so it can be restored when no question type matches.
            Fragment previousFragment = currentFragment;
            currentFragment = null;
            // A fresh Bundle on each call keeps flags from a previous question type out of the new
            // fragment's arguments.
            fragmentArgs = new Bundle();
            if (EnumQuestionType.TYPE_READING_FIND_SVO.getType()
                    .equals(questions.get(0).question_type)) {

                DebugLog.logInfo(EnumQuestionType.TYPE_READING_FIND_SVO
                        .getType() + "找出主谓宾");
                currentFragment = new SvoTypeFragment();

            } else if (EnumQuestionType.TYPE_READING_TRANSLATION.getType()
                    .equals(questions.get(0).question_type)) {
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_TRANSLATION
                        .getType() + "翻译题");
                currentFragment = new TranslationTypeFragment();

            } else if (EnumQuestionType.TYPE_READING_TOPIC_CHOICE.getType()
                    .equals(questions.get(0).question_type)) {
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_TOPIC_CHOICE
                        .getType() + "主旨句题");
                // ChooseTypeFragment serves several types, and is_zhuzhi and is_youyuanwen tell it
                // which variant to show; topic choice sets both to true.
                currentFragment = new ChooseTypeFragment();
                fragmentArgs.putBoolean("is_zhuzhi", true);
                fragmentArgs.putBoolean("is_youyuanwen", true);

            } else if (EnumQuestionType.TYPE_READING_SIMPLE_CHOICE.getType()
                    .equals(questions.get(0).question_type)) {
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_SIMPLE_CHOICE
                        .getType() + "带原文的选择题");
                currentFragment = new ChooseTypeFragment();
                fragmentArgs.putBoolean("is_zhuzhi", false);
                fragmentArgs.putBoolean("is_youyuanwen", true);
                // Only this branch passes is_last, which is true when the current question is the
                // final instance, for example 10 of 10.
                fragmentArgs.putBoolean("is_last", currentIndex == totalCount ? true
                        : false);

            } else if (EnumQuestionType.TYPE_READING_GRAMMAR_CHOICE.getType()
                    .equals(questions.get(0).question_type)) {
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_GRAMMAR_CHOICE
                        .getType() + "不带原文的选择题");
                currentFragment = new ChooseTypeFragment();
                fragmentArgs.putBoolean("is_zhuzhi", false);
                fragmentArgs.putBoolean("is_youyuanwen", false);

            } else if (EnumQuestionType.TYPE_READING_WORDS.getType().equals(
                    questions.get(0).question_type)) {
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_WORDS.getType()
                        + "学习重点词汇");
                currentFragment = new ReadTypeFragment();
                if ((getActivity() != null) && (getActivity().getIntent() != null)) {
                    // The title comes from question_set_desc of the parsed details; the intent's
                    // question_title extra is only logged.
                    fragmentArgs.putString("question_title", taskDetails.question_set_desc.getString("question_title"));
                    fragmentArgs.putString("question_pic", "");
                    DebugLog.logInfo(getActivity().getIntent().getStringExtra("question_title") + "..............");
                }

            } else if (EnumQuestionType.TYPE_READING_GROUP.getType().equals(
                    questions.get(0).question_type)
                    || EnumQuestionType.TYPE_READING_SUMMARY_GAP_FILLING
                    .getType().equals(questions.get(0).question_type)
                    || EnumQuestionType.TYPE_READING_SUMMARY_CHOICE.getType()
                    .equals(questions.get( 0).question_type)) {
                // Group and summary types share ReadAnswerFragment, which receives the whole
                // TaskDetails rather than a single question.
                currentFragment = new ReadAnswerFragment();
                fragmentArgs.putString("from",
                        "FanduPracticeMainFragment_WRONG");
                fragmentArgs.putSerializable("DETAILS", taskDetails);
            } else if (EnumQuestionType.TYPE_WRITING.getType().equals( questions.get(0).question_type)) {
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_FIND_SVO
                        .getType() + "写作题");
                currentFragment = new WritingTypeFragment();
            } else if (EnumQuestionType.TYPE_LISTENING_TRANSLATION_CHOICE.getType().equals(questions.get(0).question_type)) {
                currentFragment = new JingtingTransFragment();

            } else if (EnumQuestionType.TYPE_LISTENING_SIMPLE_CHOICE.getType().equals(questions.get(0).question_type)) {
                currentFragment = new JingtingTransFragment();
            } else if (EnumQuestionType.TYPE_LISTENING_GAP_FILLING.getType().equals(questions.get(0).question_type)) {
                currentFragment = new JingtingFillFragment();
            } else if (EnumQuestionType.TYPE_TEST_WORD_CHOICE.getType().equals(questions.get(0).question_type)) {
                currentFragment = new JingTingWordTestFragment();
            } else if (EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(questions.get(0).question_type)
                    || EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(questions.get(0).question_type)
                    || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(questions.get(0).question_type)) {
                currentFragment = new ChooseTypeFragment();
                fragmentArgs.putBoolean("is_zhuzhi", false);
                fragmentArgs.putBoolean("is_youyuanwen", false);
            } else if (EnumQuestionType.TYPE_LISTENING_GROUP.getType().equals(questions.get(0).question_type)) {
                //题组
                currentFragment = new ReadAnswerFragment();
                fragmentArgs.putString("from", "ReadClassifyActivity");
                fragmentArgs.putSerializable("DETAILS", taskDetails);
            }

            // 传递数据
            questions.get(0).task_id = taskDetails.task_id;
            // isFinally is true at or past the last instance, for example currentIndex 10 of 10.
            isLastQuestion = (currentIndex >= totalCount) ? true : false;
            fragmentArgs.putBoolean("isFinally", isLastQuestion);
            // The question serialized here already carries the task_id copied from the details
            // just above.
            fragmentArgs.putSerializable("TaskQuestion", questions.get(0));
            fragmentArgs.putInt("current_index", currentIndex);
            fragmentArgs.putString("task_id", taskDetails.task_id);
            // When no type matched, the previous fragment stays current and the method returns
            // before the transaction is committed.
            if(currentFragment == null){ currentFragment = previousFragment; return; }


            currentFragment.setArguments(fragmentArgs);

            fragmentTransaction.add(R.id.content, currentFragment);

        } else {
            // With nothing left to show past the last instance, the hosting activity is closed.
            getActivity().finish();
        }
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state; the change may then be missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops event delivery to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
