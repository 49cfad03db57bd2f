/*
 * Runs one task session: it reads the task from the fragment arguments or the activity intent,
 * requests its questions through CetApi, then places one child fragment at a time into
 * R.id.content. EventBus drives navigation: a TaskNextEvent shows the next question, chosen by its
 * question type, and a TaskWordEvent switches between word, explanation and group views inside the
 * current question. questions, questionCount and taskDetails are not assigned in this class, so
 * they must be filled before showTaskFragment or any TaskNextEvent runs. Time spent is measured
 * with TaskTimer and stored in preferences so a later session can resume it, and an optional
 * countdown built from need_time_in_min shows in the title bar.
 */
package com.velvora.module_tasksystem.main;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.module_tasksystem.common.CountdownTicker;
import com.velvora.module_tasksystem.common.TaskTimer;
import com.velvora.module_tasksystem.exercises.ReadAllPracticeFragment2;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.module_tasksystem.main.tasksystem.CetOriginalFragment;
import com.velvora.module_tasksystem.main.tasksystem.ChooseTypeFragment;
import com.velvora.module_tasksystem.main.tasksystem.JingTingContentFragment;
import com.velvora.module_tasksystem.main.tasksystem.JingTingWordFragment;
import com.velvora.module_tasksystem.main.tasksystem.JingTingWordTestFragment;
import com.velvora.module_tasksystem.main.tasksystem.JingtingExplainFragment;
import com.velvora.module_tasksystem.main.tasksystem.JingtingFillFragment;
import com.velvora.module_tasksystem.main.tasksystem.JingtingGroupFragment;
import com.velvora.module_tasksystem.main.tasksystem.JingtingTransFragment;
import com.velvora.module_tasksystem.main.tasksystem.ReadTypeFragment;
import com.velvora.module_tasksystem.main.tasksystem.SvoTypeFragment;
import com.velvora.module_tasksystem.main.tasksystem.TranslationTypeFragment;
import com.velvora.module_tasksystem.main.tasksystem.WritingTypeFragment;
import com.velvora.module_tasksystem.modle.CloseOriginalEvent;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.EnumTaskStatus;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.EventTaskId;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.module_tasksystem.modle.TaskWordEvent;
import com.velvora.utils.ActivityUtils;
import com.velvora.widget.CetAppDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are package-private; the listener classes built with this are not imported, so they
 * sit in this package and can read and change those fields.
 */
public class MainTaskControlFragment extends Fragment {
    /**
     * Index of the next question to show, not the one on screen; it is incremented only after a
     * fragment is added, so the visible question is questionIndex - 1.
     */
    int questionIndex;         // 当前题目索引
    int questionCount;        // 总题目数
    /**
     * Seconds stored by earlier sessions, loaded once in initView and added to sessionSeconds
     * whenever time is saved or reported.
     */
    long usedSeconds;       // 用时
    /**
     * Seconds measured by TaskTimer for this session only, refreshed after each markEnd.
     */
    long sessionSeconds;      // 每次上传用时

    EnumTaskType taskType;    // 任务类型
    TaskBean taskBean;          // 任务基本信息
    TaskDetails taskDetails;      // 任务详情
    private int readType;
    int completedQuestions;
    /**
     * Question total taken from taskBean; the two test task types use it for the title and the
     * last-question check, while other types use questionCount.
     */
    private int totalQuestions;

    List<TaskQuestion> questions;   // 任务问题列表

    /**
     * Static, so every instance shares one list; initView replaces it with a new empty list each
     * time a view is created.
     */
    public static List<TaskQuestionDesc_WORD_CHOICE.QuestionWords> wordList;
    private int wordIndex;
    /**
     * Static flag read by the TaskWordEvent handler: when the screen is already a word or
     * explanation fragment, SHOW_WORD moves to the next word only if this is true.
     */
    public static Boolean isWordIndexAdvance = false;
    /**
     * Advances together with questionIndex; for test task types the title and the last-question
     * check are based on it.
     */
    int testIndex;

    TextView titleRightText;

    /**
     * topBar
     */
    public RelativeLayout navigationBarContainer;
    private ImageView backButton;
    private TextView titleText;

    private boolean showProgress = true;
    private boolean isReloading = false;

    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private Bundle questionArgs;

    ProgressDialog loadingDialog;
    Context appContext;
    private String articleLabel = "泛读文章  ";
    private String intensiveArticleLabel = "精读文章  ";
    private String listeningArticleLabel = "精听文章  ";
    private String wrongReadLabel = "泛读错题";
    private String wrongIntensiveLabel = "精读错题";
    private boolean isNavigable = true;

    /**
     * Static default of 20 minutes (1,200,000 ms), overwritten in showTaskFragment; because it is
     * static, the value from the last task timed stays for any later instance.
     */
    static int needTimeMillis = 20 * 60 * 1000;
    /**
     * 30 minutes (1,800,000 ms) until showTaskFragment replaces it with needTimeMillis just before
     * the countdown is created.
     */
    long defaultTimeMillis = 30 * 60 * 1000;
    CountdownTicker countDownTimer;
    private long pausedMillis = 0;
    private boolean isLastQuestion;

    long startTimeMillis;
    /**
     * Set when completion has written zero to the stored time, so onDestroy does not write the
     * accumulated seconds back over it.
     */
    private boolean usedTimeCleared;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the child manager so question fragments are nested in this fragment and are torn
        // down along with it.
        fragmentManager = getChildFragmentManager();
        // Registration here is matched by unregister in onDestroy; both onEventMainThread handlers
        // only receive events between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_control_main, container, false);
        // Any failure while building the view is logged and the inflated view is still returned,
        // possibly without a task loaded.
        try {
            initView(view);
        } catch (Exception e) {
            DebugLog.logException(e);
        }

        return view;
    }

    private void initView(View view) {
        appContext = getActivity().getApplicationContext();
        loadingDialog = DialogUtils.createRefreshDialog(getActivity());

        wordList = new ArrayList<>();

        // Marks the start of the session; later markEnd and getElapsed calls give sessionSeconds
        // for saving and for completion reports.
        TaskTimer.getInstance().markStart();
        startTimeMillis = System.currentTimeMillis();


        titleText = (TextView) view.findViewById(R.id.navi_title_text);     // 中间题目
        navigationBarContainer = (RelativeLayout) view.findViewById(R.id.navigation_bar_container);

        titleRightText  = (TextView) view.findViewById(R.id.navi_title_right);     // 右侧倒计时
        backButton = (ImageView) view.findViewById(R.id.navi_back_btn);     // 返回icon

        backButton.setOnClickListener(new BackClickListener(this));


        // Arguments take priority, so the fragment can be embedded with a Bundle; without one it
        // falls back to the hosting activity's intent extras under the same keys.
        if (getArguments() != null) {
            taskBean = (TaskBean) getArguments().getSerializable("task_bean_key");  //任务信息
            readType = getArguments().getInt("read_type_key", 0);
        } else {
            taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");

            readType = getActivity().getIntent().getIntExtra("read_type_key", 0);

        }
        if (taskBean != null) {
            // Marks the task as in progress; showFinishDialog later compares status with
            // STATUS_DONE to decide whether to show the completion dialog.
            taskBean.status = EnumTaskStatus.STATUS_DOING.getStatus();
            completedQuestions = taskBean.completed_questions;
            totalQuestions = taskBean.total_questions;

            // Must run before the countdown is built, because showTaskFragment subtracts
            // usedSeconds from the allowed time.
            usedSeconds = loadUsedTime();

            // questionCount is still 0 here, so only the task name or the plain test label is
            // shown until the first question appears.
            updateTitle(showProgress);

            // 获得任务问题列表
            CetApi.getQuestions(appContext, taskBean.task_id, callback);
        }
    }

    /**
     * Built in a field initializer, so it exists before initView passes it to CetApi.getQuestions.
     */
    ApiListener callback = new MainTaskDataListener(this);

    /**
     * Reads the task type, sets up the optional countdown, then chooses the first screen: a
     * content fragment for types that show their text first, otherwise the first question
     * directly.
     */
    final void showTaskFragment() {

        if (getArguments() != null) {
            taskType = (EnumTaskType) getArguments().getSerializable("task_key");   //任务类型
        } else {
            try {
                taskType = (EnumTaskType) getActivity().getIntent().getSerializableExtra("task_key");
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
        // A need_time_in_min of "0", once spaces are removed, means the task has no time limit, so
        // the countdown and its title text stay off.
        if (!"0".equals(taskBean.need_time_in_min.replace(" ", ""))) {
            if (taskBean != null && taskBean.need_time_in_min != null) {
                // Remaining time is the limit minus time already used; for "25" minutes with
                // usedSeconds 300 this is 25*60*1000 - 300*1000 = 1,500,000 - 300,000 = 1,200,000
                // ms.
                needTimeMillis = Integer.valueOf(taskBean.need_time_in_min) * 60 * 1000 - ((int) usedSeconds) * 1000;//灵活改变时间
            }
            defaultTimeMillis = needTimeMillis;
            titleRightText.setVisibility(View.VISIBLE);
            countDownTimer = new TestCountdownListener(this, defaultTimeMillis); // 初始时间为默认值

            // The two test types start the countdown at once; other types show a one-button notice
            // first, and this method does not start the timer on that path.
            if ((null != taskType) && (EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskType.getTypeName()) ||
                    EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskType.getTypeName()))) {

                countDownTimer.start();

            } else {
                CetAppDialog builder = new CetAppDialog(getActivity(),R.style.customDialog);
                builder.setOneButton(true);
                builder.setMessage(R.string.tips_count_down_title, R.string.tips_count_down);

                builder.setListener(new TaskCallbackListener(this));
                builder.show();
            }
        }


        // 1 shows CetOriginalFragment with is_from_test_key set, 2 shows JingTingContentFragment,
        // and 0 goes straight to the first question.
        switch (getTaskContentType(taskBean.task_type)) {
            case 1:     //上下文
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                currentFragment = new CetOriginalFragment();
                Bundle args = new Bundle();

                args.putBoolean("is_from_test_key", true);
                args.putSerializable("task_bean_key", taskBean);
                args.putSerializable("task_key", taskType);
                currentFragment.setArguments(args);
                transaction.add(R.id.content, currentFragment);
                transaction.commitAllowingStateLoss();
                break;
            case 2:     //精听
                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                currentFragment = new JingTingContentFragment();
                Bundle args1 = new Bundle();
                args1.putSerializable("task_bean_key", taskBean);   // 任务Bean类
                args1.putSerializable("task_key", taskType); // 任务类型
                currentFragment.setArguments(args1);
                transaction1.add(R.id.content, currentFragment);
                transaction1.commitAllowingStateLoss();
                break;
            case 0:     //非上下文

                // Calls the TaskNextEvent handler directly rather than posting, so question 0 is
                // added within this call.
                onEventMainThread(new TaskNextEvent());
                if (taskType != null && taskType.getTypeName() == null) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns 1 for the reading family and 2 for the two listening types, but only when
     * question_set_desc has is_show_content equal to 1; a null task_type, another type or any
     * caught exception, such as from a null taskDetails, gives 0.
     */
    private int getTaskContentType(String task_type) {
        int type = 0;
        try {
            if (task_type != null) {
                if (task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_FANDU.getTypeName()) ||
                        task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_JINGDU.getTypeName()) ||
                        task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName()) ||
                        task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_TRANSLATION.getTypeName()) ||
                        task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_TRANSLATION_PRACTICE.getTypeName()) ||
                        task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_READ_NIU.getTypeName()) ||
                        task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_READING_TEST.getTypeName())) {
                    if (taskDetails.question_set_desc.getInteger("is_show_content") == 1) {
                        type = 1;
                    }
                } else if (task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_JINGTING.getTypeName()) ||
                        task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName())) {
                    if (taskDetails.question_set_desc.getInteger("is_show_content") == 1) {
                        type = 2;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        return type;
    }


    /**
     * Test types show the label with testIndex + 1 over totalQuestions; others show task_name with
     * questionIndex + 1 over questionCount, e.g. index 2 of 5 gives "name(3/5)". It is called
     * before the indexes advance, so the number matches the question about to be added, and
     * progress is hidden while questionCount is 0.
     */
    void updateTitle(boolean isShowProgress) {
        if (EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equalsIgnoreCase(taskBean.task_type) || EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equalsIgnoreCase(taskBean.task_type)) {
            if (isShowProgress && questionCount != 0) {
                titleText.setText("测试" + "(" + (testIndex + 1) + "/" + totalQuestions + ")");
            } else {
                titleText.setText("测试");
            }
        } else {
            if (isShowProgress && questionCount != 0) {
                titleText.setText(taskBean.task_name + "(" + (questionIndex + 1) + "/" + questionCount + ")");
            } else {
                titleText.setText(taskBean.task_name);
            }
        }
    }


    //Pager换题
    public void onEventMainThread(TaskNextEvent event) {
        // One transaction per event, committed at the end with commitAllowingStateLoss so an event
        // arriving after the state is saved does not throw.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (questionIndex < questionCount) {
            updateTitle(showProgress);

            DebugLog.logInfo(questions.get(questionIndex).question_type);
            // The previous question fragment is removed in the same transaction, so R.id.content
            // holds one question at a time.
            if (currentFragment != null) {
                transaction.remove(currentFragment);
            }
            questionArgs = new Bundle();

            // The question_type string is compared against each EnumQuestionType in order, and the
            // first match picks the fragment and its extra flags.
            if (EnumQuestionType.TYPE_READING_FIND_SVO.getType().equals(questions.get(questionIndex).question_type)) {       //泛读找出主谓宾
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_FIND_SVO.getType() + "找出主谓宾");
                currentFragment = new SvoTypeFragment();

            } else if (EnumQuestionType.TYPE_READING_TRANSLATION.getType().equals(questions.get(questionIndex).question_type)) {    // 泛读 翻译
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_TRANSLATION.getType() + "翻译题");
                currentFragment = new TranslationTypeFragment();

            } else if (EnumQuestionType.TYPE_READING_TOPIC_CHOICE.getType().equals(questions.get(questionIndex).question_type)) { //泛读主旨句题
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_TOPIC_CHOICE.getType() + "主旨句题");
                currentFragment = new ChooseTypeFragment();
                // Topic-sentence questions reuse ChooseTypeFragment with both is_zhuzhi and
                // is_youyuanwen set.
                questionArgs.putBoolean("is_zhuzhi", true);
                questionArgs.putBoolean("is_youyuanwen", true);


            } else if (EnumQuestionType.TYPE_READING_SIMPLE_CHOICE.getType().equals(questions.get(questionIndex).question_type)) {    // 精读 理解
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_SIMPLE_CHOICE.getType() + "带原文的选择题");
                currentFragment = new ChooseTypeFragment();
                questionArgs.putString("task_key", taskBean.task_type);
                questionArgs.putBoolean("is_zhuzhi", false);
                questionArgs.putBoolean("is_youyuanwen", true);
                // Only this choice type also gets its own index and an is_last flag computed from
                // questionCount.
                questionArgs.putInt("current_index", questionIndex);
                questionArgs.putBoolean("is_last", (questionIndex == questionCount - 1));


            } else if (EnumQuestionType.TYPE_READING_GRAMMAR_CHOICE.getType().equals(questions.get(questionIndex).question_type)) {   //"不带原文的选择题"
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_GRAMMAR_CHOICE.getType() + "不带原文的选择题");
                currentFragment = new ChooseTypeFragment();
                questionArgs.putBoolean("is_zhuzhi", false);
                questionArgs.putBoolean("is_youyuanwen", false);

            } else if (EnumQuestionType.TYPE_READING_WORDS.getType().equals(questions.get(questionIndex).question_type)) {   //泛读 学习重点词汇
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_WORDS.getType() + "学习重点词汇");
                currentFragment = new ReadTypeFragment();
                if (getActivity() != null && getActivity().getIntent() != null) {
                    // The title comes from the set-level description in taskDetails, and the
                    // picture is passed as an empty string.
                    questionArgs.putString("question_title", taskDetails.question_set_desc.getString("question_title"));
                    questionArgs.putString("question_pic", "");
                    DebugLog.logInfo(getActivity().getIntent().getStringExtra("question_title") + "..............");
                }

            } else if (EnumQuestionType.TYPE_READING_GROUP.getType().equals(questions.get(questionIndex).question_type) ||
                    EnumQuestionType.TYPE_READING_SUMMARY_GAP_FILLING.getType().equals(questions.get(questionIndex).question_type) ||
                    EnumQuestionType.TYPE_READING_SUMMARY_CHOICE.getType().equals(questions.get(questionIndex).question_type)) {    //泛读 课文讲解 填空(精读填空) 概要选择

                currentFragment = new ReadAllPracticeFragment2();
                // TPO, NIU and reading-test tasks open with from "ReadExamActivity"; every other
                // task uses "FanduPracticeMainFragment_WRONG", and only the three error-review
                // types also get isFromWrong.
                if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equals(taskBean.task_type) ||
                        EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskBean.task_type)||
                        EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskBean.task_type)) {
                    questionArgs.putString("from", "ReadExamActivity");

                } else {
                    questionArgs.putString("from", "FanduPracticeMainFragment_WRONG");
                    if (EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equals(taskBean.task_type) ||
                            EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equals(taskBean.task_type)||
                            EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equals(taskBean.task_type)) {
                        questionArgs.putBoolean("isFromWrong", true);
                    }
                }
                questionArgs.putSerializable("DETAILS", taskDetails);


            } else if (EnumQuestionType.TYPE_WRITING.getType().equals(questions.get(questionIndex).question_type)) {    //"写作题"
                DebugLog.logInfo(EnumQuestionType.TYPE_READING_FIND_SVO.getType() + "写作题");
                currentFragment = new WritingTypeFragment();


            } else if (EnumQuestionType.TYPE_LISTENING_TRANSLATION_CHOICE.getType().equals(questions.get(questionIndex).question_type)) {   //精听 翻译题
                currentFragment = new JingtingTransFragment();

            } else if (EnumQuestionType.TYPE_LISTENING_SIMPLE_CHOICE.getType().equals(questions.get(questionIndex).question_type)) {    //精听 理解
                currentFragment = new JingtingTransFragment();

            } else if (EnumQuestionType.TYPE_LISTENING_GAP_FILLING.getType().equals(questions.get(questionIndex).question_type)) {    // 精听 填空
                currentFragment = new JingtingFillFragment();

            } else if (EnumQuestionType.TYPE_LISTENING_WORD_CHOICE_GROUP.getType().equals(questions.get(questionIndex).question_type)) {   // 泛听 真题听写
                currentFragment = new JingTingWordFragment();
                // Passes the current wordIndex so the word question opens at the word reached so
                // far rather than at the start.
                questionArgs.putInt("jingting_word_index_key", wordIndex);

            } else if (EnumQuestionType.TYPE_TEST_WORD_CHOICE.getType().equals(questions.get(questionIndex).question_type)) {



                currentFragment = new JingTingWordTestFragment();

            } else if (EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(questions.get(questionIndex).question_type) ||
                    EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(questions.get(questionIndex).question_type) ||
                    EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(questions.get(questionIndex).question_type)) {    // 精听 听后选择(精听,泛听回顾选择,泛听排序)
                currentFragment = new ChooseTypeFragment();
                questionArgs.putBoolean("is_zhuzhi", false);
                questionArgs.putBoolean("is_youyuanwen", false);

            } else if (EnumQuestionType.TYPE_LISTENING_GROUP.getType().equals(questions.get(questionIndex).question_type)) {     //所有的听题型
                currentFragment = new ReadAllPracticeFragment2();
                // Listening TPO, NIU and listening-test tasks use from
                // "ListenPracticeMainFragment"; all others use "ReadClassifyActivity".
                if (EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName().equalsIgnoreCase(taskBean.task_type) || EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskBean.task_type) || EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskBean.task_type)) {
                    questionArgs.putString("from", "ListenPracticeMainFragment");
                } else {
                    questionArgs.putString("from", "ReadClassifyActivity");
                }
                questionArgs.putSerializable("DETAILS", taskDetails);
            }

            // Stamps the task id from the loaded details onto the question before it is serialized
            // into the Bundle.
            questions.get(questionIndex).task_id = taskDetails.task_id;
            // For tests, testIndex 4 with totalQuestions 5 gives 5 >= 5, so last; other types use
            // questionIndex + 1 >= questionCount. The result is kept because the TaskWordEvent
            // handler passes it on as well.
            if (EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equalsIgnoreCase(taskBean.task_type) || EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equalsIgnoreCase(taskBean.task_type))
                isLastQuestion = ((testIndex + 1) >= totalQuestions);
            else isLastQuestion = ((questionIndex + 1) >= questionCount);

            questionArgs.putBoolean("isFinally", isLastQuestion);//判断是否最后一道题
            questionArgs.putString("task_key", taskBean.task_type);
            questionArgs.putSerializable("TaskQuestion", questions.get(questionIndex));
            questionArgs.putInt("index", questionIndex);
            questionArgs.putString("task_id", taskDetails.task_id);

            questionArgs.putSerializable("task_bean", taskBean);
            questionArgs.putString("task_status", taskBean.status);
            // If no fragment was ever chosen, it returns before the indexes move and before the
            // commit, so nothing on screen changes.
            if (currentFragment == null) {
                return;
            }
            currentFragment.setArguments(questionArgs);

            transaction.add(R.id.content, currentFragment);
            // Both counters advance only after the fragment is added, which is why the
            // TaskWordEvent handler reads questions.get(questionIndex - 1).
            questionIndex++;
            testIndex++;

        } else {     //所有题目已完成
            // TPO types and readType 7 close the activity on completion; only readType 7 reports
            // the total seconds, resets the stored time and stops the countdown.
            if ((EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskBean.task_type) ||
                    EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName().equals(taskBean.task_type) || 7 == readType)) {
                TaskTimer.getInstance().markEnd();
                sessionSeconds = TaskTimer.getInstance().getElapsed();
                if (7 == readType) {
                    CetApi.completeTask(getActivity(), taskDetails.task_id, "" + (sessionSeconds + usedSeconds));
                    saveUsedTime(0);//完成后，应该把usedtime清零
                    usedTimeCleared = true;
                    if (countDownTimer != null) countDownTimer.stop();
                }
                taskBean.status = EnumTaskStatus.STATUS_DONE.getStatus();
                EventBus.getDefault().post(new CloseOriginalEvent());
                getActivity().finish();
            } else if ((EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equalsIgnoreCase(taskBean.task_type) || EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equalsIgnoreCase(taskBean.task_type))) {
                TaskTimer.getInstance().markEnd();
                sessionSeconds = TaskTimer.getInstance().getElapsed();
                saveUsedTime(sessionSeconds + usedSeconds);
                taskBean.completed_questions = testIndex;
                EventBus.getDefault().post(new EventTaskId(taskBean.task_id, taskBean));
                getActivity().finish();
            } else {
                // Any other task type ends the timer and moves on to the completion dialog.
                TaskTimer.getInstance().markEnd();
                showFinishDialog();
            }

        }
        transaction.commitAllowingStateLoss();
    }

    //Word
    public void onEventMainThread(TaskWordEvent event) {
        // A SHOW_WORD event moves to the next word unless it comes from a word or explanation
        // fragment while isWordIndexAdvance is false; explanation and group views keep the index.
        // With wordIndex 3 on JingtingGroupFragment, SHOW_WORD gives 4; on JingTingWordFragment
        // with the flag false it stays 3.
        if (event != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // Nothing is replaced unless a fragment is already showing; the empty transaction is
            // still committed.
            if (currentFragment != null) {
                transaction.remove(currentFragment);
                Bundle args = new Bundle();

                if (event.getShowType() == TaskWordEvent.SHOW_WORD) {
                    if (currentFragment instanceof JingTingWordFragment || currentFragment instanceof JingtingExplainFragment) {
                        if (isWordIndexAdvance) {
                            wordIndex++;
                        }
                    } else {
                        wordIndex++;
                    }
                    currentFragment = new JingTingWordFragment();
                } else if (event.getShowType() == TaskWordEvent.SHOW_EXPLAIN) {
                    currentFragment = new JingtingExplainFragment();
                } else if (event.getShowType() == TaskWordEvent.SHOW_GROUP) {
                    currentFragment = new JingtingGroupFragment();
                } else {
                    // An unknown show type returns before the commit, so the pending removal is
                    // never applied and the current fragment stays.
                    return;
                }
                args.putInt("jingting_word_index_key", wordIndex);
                // questionIndex - 1 is the question already on screen, so the word, explanation
                // and group views all work on that same question.
                args.putSerializable("TaskQuestion", questions.get(questionIndex - 1));
                args.putString("task_status", taskBean.status);
                args.putBoolean("isFinally", isLastQuestion);

                currentFragment.setArguments(args);
                transaction.add(R.id.content, currentFragment);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * A task already marked done closes every activity except the main one; otherwise the stored
     * time is reset and one of three dialogs is built, whose buttons are handled by
     * TaskCompleteListener.
     */
    private void showFinishDialog() {
        if (null == getActivity()||null==taskBean) return;
        if (taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
            ActivityUtils.finishActivitiesExceptMain();
        } else {
            CetAppDialog builder;
            // The caller has already called markEnd, so this elapsed value covers the whole
            // session.
            sessionSeconds = TaskTimer.getInstance().getElapsed();
            if (EnumTaskType.TASK_TYPE_WRITING.getTypeName().equals(taskBean.task_type)) {
                // Among the task types reaching this dialog, only writing tasks report completion
                // here, with earlier and current seconds added together.
                CetApi.completeTask(getActivity(), taskDetails.task_id, "" + (sessionSeconds + usedSeconds));
            }
            saveUsedTime(0);//完成后，应该把usedtime清零
            usedTimeCleared = true;
            if (countDownTimer != null) countDownTimer.stop();
            // Finishing the last task of a group gives a one-button group message; otherwise the
            // text offers the next task when next_is_usable is non-zero, or a purchase prompt when
            // it is 0.
            if (taskBean.isLastTask) {
                builder = new CetAppDialog(getActivity(),R.style.customDialog,true);
                builder.setOneButton(true);
                builder.setMessage(String.format(getString(R.string.tips_groupfinish_title), taskBean.group_title), String.format(getString(R.string.tips_groupfinish), taskBean.group_title, taskBean.group_name));
            } else if (taskBean.next_is_usable != 0) {//下一课可用
                builder = new CetAppDialog(getActivity(),R.style.customDialog);
                builder.setOneButton(false);
                builder.btn_yes.setText("继续学习");
                builder.btn_no.setText("返回");
                builder.setMessage(getString(R.string.task_finish), String.format(getString(R.string.tips_taskfinish), taskBean.task_name, taskBean.next_task_name));
            } else {
                builder = new CetAppDialog(getActivity(),R.style.customDialog);
                builder.setOneButton(false);
                builder.btn_yes.setText("立即购买");
                builder.btn_no.setText("返回");
                builder.setMessage(getString(R.string.task_finish), String.format(getString(R.string.tips_taskfinish_tobuy), taskBean.task_name, taskBean.next_task_name));
            }
            builder.setListener(new TaskCompleteListener(this));
            builder.show();

            if (!taskBean.task_type.equals(EnumTaskType.TASK_TYPE_READ_TPO.getTypeName()) && !taskBean.task_type.equals(EnumTaskType.TASK_TYPE_LISTEN_TPO)) {
                builder.show();
            }
        }
    }

    /**
     * Ends the session timer and stores earlier plus current seconds unless completion already
     * wrote zero, then stops any running countdown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        TaskTimer.getInstance().markEnd();
        sessionSeconds = TaskTimer.getInstance().getElapsed();
        // Unless completion cleared it, stores the earlier seconds plus this session's, so the
        // next session can resume the count.
        if (!usedTimeCleared) {
            saveUsedTime((usedSeconds + sessionSeconds));
        }

        ReadAllPracticeFragment2.clearAnswers();

        if (countDownTimer != null) {
            countDownTimer.stop();
        }
    }

    //保存用时
    private void saveUsedTime(long time) {
        // Test types share one counter per group spec, keyed as group_spec_id + "_" + userId +
        // "_usedTime"; other types key by task_id, e.g. task "42" and user "7" give
        // "42_7_usedTime".
        if (EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskBean.task_type) || EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskBean.task_type))
            PrefsUtils.putLong(getActivity(), taskBean.group_spec_id + "_" + UserInfo.getInstance(getActivity()).userId + "_usedTime", time);
        else
            PrefsUtils.putLong(getActivity(), taskBean.task_id + "_" + UserInfo.getInstance(getActivity()).userId + "_usedTime", time);
    }

    //获得用时
    private long loadUsedTime() {
        // Builds the same keys as saveUsedTime, so the two must change together; a key never
        // written reads as 0.
        return (EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskBean.task_type) || EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskBean.task_type)) ?
                PrefsUtils.getLong(getActivity(), taskBean.group_spec_id + "_" + UserInfo.getInstance(getActivity()).userId + "_usedTime", 0L) :
                PrefsUtils.getLong(getContext(), taskBean.task_id + "_" + UserInfo.getInstance(getActivity()).userId + "_usedTime", 0L);
    }
}
