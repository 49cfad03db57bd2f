/*
 * Shows one choice or listening-sorting question from the TaskQuestion passed in the arguments,
 * lets the user pick options, marks them right or wrong, submits the answer and tells the parent
 * to advance through EventBus. onViewCreated reads the arguments and the question description,
 * checks the options, binds views, calls buildOptions, and renders the title, passage and
 * explanation. updateViewState sets labels and visibility for answering mode (showType 0) or
 * review mode (showType 1). commitAnswer moves from answering to review by calling collectAnswers
 * and then submitToServer, and posts TaskNextEvent on the next press; goNext does both in one
 * press. A local dictionary database, opened when its file exists, backs word highlighting and
 * translation dialogs. A MediaPlayer plays the question audio and is released on detach.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.model.ExceptionBean;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.view2.SizedDialog;
import com.velvora.module_tasksystem.audio.ExceptionDao;
import com.velvora.module_tasksystem.common.ClickableLinkMovement;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.main.MainTaskControlFragment;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.EnumTaskException;
import com.velvora.module_tasksystem.modle.EnumTaskStatus;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_MULTIPLE_CHOICE;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_CHOICE;
import com.velvora.module_tasksystem.view.InnerScrollView;
import com.velvora.module_tasksystem.view.wordIterator.WordIteratorTextView;
import com.velvora.utils.AnimationHelper;
import com.velvora.utils.DensityUtils;
import com.velvora.utils.DictionaryManager;
import com.velvora.utils.ListUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseTypeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ChooseTypeFragment.class.getSimpleName();

    /**
     * Deserialized from the "TaskQuestion" argument. submitToServer writes the submitted data and
     * the correctness result back into it.
     */
    TaskQuestion taskQuestion;
    /**
     * Parsed from taskQuestion.question_desc. It supplies the options, correct keys, stem,
     * passage, explanation and audio URL.
     */
    private TaskQuestionDesc_CHOICE taskQuestionDesc_choice;
    /**
     * Holds the answer being built, as a list of option letters or, for sorting questions, sort
     * indices as strings. submitToServer serializes it into taskQuestion.question_data.
     */
    private TaskQuestionData_MULTIPLE_CHOICE taskQuestionData;
    /**
     * Option list from the description. Position i matches the option row optionViews.get(i) and
     * the sort slot view with id i.
     */
    private List<TaskQuestionDesc_CHOICE.QuestionChoiceOption> choices;

    /**
     * 0 means the user is still answering; 1 means results are shown. commitAnswer and goNext
     * change it from 0 to 1 before collecting and submitting, and nothing here sets it back.
     */
    private int showType = 0;
    /**
     * Chooses checkbox rows (true) or radio-button rows (false) in buildOptions, and which button
     * collectAnswers reads. Sorting question types force it to true.
     */
    boolean isMultiple = true;
    /**
     * When true, the review-mode commit button reads "finish" instead of "next".
     */
    boolean isFinally;

    private boolean isLast;

    private RelativeLayout sortLayout;
    /**
     * Correct keys from the description. fillSortViews shows them in order as the right sequence.
     */
    private ArrayList<String> rightKeys;
    /**
     * Starts as the same list object as taskQuestionData.answer. fillSortViews writes these values
     * into the user sort slots.
     */
    ArrayList<String> userAnswers;
    LinearLayout userSortLayout;
    private LinearLayout rightSortLayout;

    /**
     * Collected sort order. collectAnswers copies these as strings into the front of the answer
     * list for sorting questions.
     */
    ArrayList<Integer> userSortIndices;

    private TextView tipsText;

    private ImageView originalToggle; // 原文的缩放按钮

    private TextView titleText;//题目
    private WordIteratorTextView origianlText;//文章
    private TextView answerKeysText;//答案解析

    Button commitButton;
    private Button backButton;
    Button nextButton;
    private LinearLayout tpoCommitLayout;

    /**
     * Time the view was created. submitToServer uses it to compute the whole seconds spent, so a
     * revisit restarts the count.
     */
    private long startTime;

    /**
     * Starts from the stored question_isrigth. For choice questions collectAnswers overwrites it
     * with allCorrect, and it picks 1 or 0 for TaskNextEvent.
     */
    boolean isRight;//判断是否正确
    private boolean isZhuzhi = false;
    /**
     * Defaults to true when the argument is absent. When false, the passage area is hidden and the
     * knowledge-point icon is shown.
     */
    private boolean isYouyuanwen;//是否有原文

    private LinearLayout restartLayout;
    private MainTaskControlFragment taskControlFragment;
    private TestReadMainFragment testReadFragment;
    private String voiceUrl = "";
    /**
     * Set in onViewCreated to whether the question defines a correct answer at all, so invalid
     * data can be reported.
     */
    private boolean hasAnswer;

    /**
     * Set from the "fromReport" argument. It re-enables long-press word lookup for READ_NIU tasks.
     */
    private boolean fromReport = false;//从报告过来
    private ImageView knowledgeIcon;//考点图标
    private LinearLayout topOriginalLayout;//原文区域
    /**
     * Hidden in onViewCreated. When checked, opening the enlarged passage renders it with
     * dictionary-word links instead of the formatted HTML.
     */
    CheckBox coreWordCheck;//控制重点词开关
    private ImageView closeBigView;
    private LinearLayout bigParentView;//大图的父布局
    WordIteratorTextView bigTextView;
    /**
     * Passage words that exist in the dictionary table. buildSpannable turns them into links.
     */
    private List<String> dictWords;
    /**
     * Passage as plain text after HTML decoding. It is the source for words and for the linked
     * rendering.
     */
    private String plainText;
    /**
     * plainText split on single spaces. Each piece is looked up in the dictionary as it stands.
     */
    private String[] words;
    List<String> wordList;
    /**
     * Stays null unless the dictionary file exists. findDictWords and showWordTranslation require
     * it to be open.
     */
    private SQLiteDatabase dictDb;
    private InnerScrollView innerScrollView;
    private ScrollView parentScrollView;
    private ExceptionDao exceptionDao;

    public ChooseTypeFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only. All binding waits for onViewCreated, which needs the arguments
        // and the view tree.
        return inflater.inflate(R.layout.layout_task_choose, container, false);
    }

    /**
     * Number of options built by the last buildOptions call, equal to choices.size().
     */
    int optionCount;
    /**
     * Inflated option rows in choice order. buildOptions clears it so a rebuild does not keep
     * stale rows.
     */
    List<View> optionViews = new ArrayList<View>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created first so the invalid-option branches below can record exceptions.
        exceptionDao = new ExceptionDao(getActivity());
        //数据解析
        showType = 0;
        startTime = System.currentTimeMillis();
        player = new MediaPlayer();
        rightKeys = new ArrayList<>();
        userAnswers = new ArrayList<>();
        userSortIndices = new ArrayList<Integer>();
        speakAnimation = AnimationHelper.createAnimation(getActivity());
        if (getArguments() != null) {
            taskKey = getArguments().getString("task_key", "");
            isZhuzhi = getArguments().getBoolean("is_zhuzhi", false);
            isYouyuanwen = getArguments().getBoolean("is_youyuanwen", true);//有原文模块
            fromReport = getArguments().getBoolean("fromReport", false);
            currentIndex = getArguments().getInt("current_index", -1);
            taskQuestion = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            isFinally = getArguments().getBoolean("isFinally", false);
            isLast = getArguments().getBoolean("is_last", false);
            taskStatus = getArguments().getString("task_status", "");

            if (taskQuestion != null) {


                // Round-trips question_desc through a JSON string to bind it to the choice
                // description class.
                taskQuestionDesc_choice = JSONObject.parseObject(taskQuestion.question_desc.toJSONString(), TaskQuestionDesc_CHOICE.class);
                isRight = taskQuestion.question_isrigth;

                if (taskQuestionDesc_choice != null) {
                    // Only the literal choice_type "MULTIPLE_CHOICE" gives checkboxes; any other
                    // value, including null, gives radio buttons.
                    isMultiple = "MULTIPLE_CHOICE".equals(taskQuestionDesc_choice.choice_type);

                    if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type) || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(taskQuestion.question_type)) {
                        isMultiple = true;
                    }
                    choices = taskQuestionDesc_choice.options;
                    voiceUrl = taskQuestionDesc_choice.question_voice;
                    taskQuestionData = new TaskQuestionData_MULTIPLE_CHOICE();
                    // A fresh data object is created here, so the answer list is created and
                    // cleared before userAnswers is set to share it.
                    if (taskQuestionData.answer == null) {
                        taskQuestionData.answer = new ArrayList<String>();
                    }
                    if (showType == 0 && taskQuestionData.answer != null) {
                        taskQuestionData.answer.clear();
                    }
                    // The casts assume the parsed key list and the answer list are ArrayList
                    // instances. A different List type would throw ClassCastException here.
                    rightKeys = (ArrayList<String>) taskQuestionDesc_choice.key;//正确答案选项
                    userAnswers = (ArrayList<String>) taskQuestionData.answer;//用户选择的答案选项
                    //选项集数据正常性检查
                    if (choices.size() == 0) {
                        ToastUtils.showToast(getActivity(), "数据错误进入下一题");
                        // Listening review, listening sorting and error-listening questions only
                        // advance. Other types also store an ERROR_CODE_NO_OPTIONS record with the
                        // time, question text and user id before advancing.
                        if (EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(taskQuestion.question_type) ||
                                EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type) ||
                                EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(taskQuestion.question_type)||
                                EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskKey)) {
                            EventBus.getDefault().post(new TaskNextEvent(isRight ? 1 : 0));
                        } else {
                            if (exceptionDao == null) {
                                exceptionDao = new ExceptionDao(getActivity());
                            }
                            ExceptionBean exceptionBean = new ExceptionBean(EnumTaskException.ERROR_CODE_NO_OPTIONS.getType(), "" + System.currentTimeMillis(), taskQuestion.toString(), "" + UserInfo.getInstance(getActivity()).userId);
                            exceptionDao.insertException(exceptionBean);

                            EventBus.getDefault().post(new TaskNextEvent(isRight ? 1 : 0));
                        }
                    } else {
                        hasAnswer = false;
                        // Choice questions need at least one option with is_right == 1. For
                        // listening sorting the key list itself is the right order, so one key is
                        // enough.
                        if(!EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type)) {
                            for (TaskQuestionDesc_CHOICE.QuestionChoiceOption choice : choices) {
                                if (choice.is_right == 1) {
                                    hasAnswer = true;
                                }
                            }
                        } else {
                            //排序题的key都是正确选项
                            if(taskQuestionDesc_choice.key.size() > 0) {
                                hasAnswer = true;
                            }
                        }
                        // A question without a correct answer only shows a toast and does not
                        // advance. Non-listening types also record ERROR_CODE_CHOICE_NO_ANSWER.
                        if (!hasAnswer) {
                            ToastUtils.showToast(getActivity(), "数据错误进入下一题");
                            if (EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(taskQuestion.question_type) ||
                                    EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type) ||
                                    EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(taskQuestion.question_type)||
                                    EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskKey)) {
                            } else {
                                if (exceptionDao == null) {
                                    exceptionDao = new ExceptionDao(getActivity());
                                }
                                ExceptionBean exceptionBean = new ExceptionBean(EnumTaskException.ERROR_CODE_CHOICE_NO_ANSWER.getType(), "" + System.currentTimeMillis(), taskQuestion.toString(), "" + UserInfo.getInstance(getActivity()).userId);
                                exceptionDao.insertException(exceptionBean);
                            }

                        }
                    }
                } else {
                    // Without a parsed description none of the views are bound, and the fragment
                    // shows an empty layout.
                    return;
                }
            }
        }
        tipsText = (TextView) view.findViewById(R.id.tv_task_choose_tips);
        originalToggle = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
        originalToggle.setOnClickListener(this);
        origianlText = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);
        // Long-press word lookup is on for every task except READ_NIU, which gets it only when
        // opened from a report. The two pixel values come from 5 dp and 10 dp.
        if (!EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskKey) || fromReport) {//非READ_NIU任务或从报告进入时可长按查词
            origianlText.setOnLongClickListener(origianlText.createLongClickListener(DensityUtils.toPx(getActivity(), 5.0F), DensityUtils.toPx(getActivity(), 10.0F), "task"));
        }
        titleText = (TextView) view.findViewById(R.id.tv_choose_title);
        answerKeysText = (TextView) view.findViewById(R.id.tv_answer_keys);
        commitButton = (Button) view.findViewById(R.id.btn_commit);
        tpoCommitLayout = (LinearLayout) view.findViewById(R.id.ll_read_tpo_commit);
        backButton = (Button) view.findViewById(R.id.btn_back);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        //大图相关的控件订到id
        bigParentView = (LinearLayout) view.findViewById(R.id.rl_big_view);
        // The core-word toggle and close button live inside the enlarged-passage container, so
        // they are looked up from that parent view.
        coreWordCheck = (CheckBox) bigParentView.findViewById(R.id.cb_coreWord);
        coreWordCheck.setVisibility(View.GONE);
        closeBigView = (ImageView) bigParentView.findViewById(R.id.iv_close_big_view);
        closeBigView.setOnClickListener(this);
        bigTextView = (WordIteratorTextView) bigParentView.findViewById(R.id.big_text_view);
        if (!EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskKey) || fromReport) {
            bigTextView.setOnLongClickListener(bigTextView.createLongClickListener(DensityUtils.toPx(getActivity(), 12.0F), DensityUtils.toPx(getActivity(), 5.0F), "task"));
        }
        dictWords = new ArrayList<String>();
        //解析词典
        String filePath = DictionaryManager.easyjieDir + "/easy_dic.db";
        File databaseFile = new File(filePath);
        if (databaseFile.exists()) {
            dictDb = SQLiteDatabase.openOrCreateDatabase(filePath, null);
        }
        coreWordCheck.setOnCheckedChangeListener(new ChooseTypeCheckListener(this));
        commitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        knowledgeIcon = (ImageView) view.findViewById(R.id.iv_knowledge_points);
        // Reading TPO and READ_NIU tasks use a back/next pair instead of the commit button. Back
        // becomes "the last" after the first question, and next becomes a check button on the
        // final one.
        if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskKey) || EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskKey)) {
            commitButton.setVisibility(View.GONE);
            tpoCommitLayout.setVisibility(View.VISIBLE);
            if (currentIndex > 0) {
                backButton.setText(R.string.the_last);
            }
            if (isLast) {
                nextButton.setText(R.string.exam_exercise_check);
            }
        }

        checkboxLayout = (LinearLayout) view.findViewById(R.id.ll_checkbox_layout);
        parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
        innerScrollView = (InnerScrollView) view.findViewById(R.id.innerScrollview);
        innerScrollView.setOnClickListener(this);
        // Gives the inner scroll view a reference to the outer ScrollView that contains it.
        innerScrollView.parentScroll = parentScrollView;
        restartLayout = (LinearLayout) view.findViewById(R.id.ll_restart);
        restartLayout.setOnClickListener(this);
        sortLayout = (RelativeLayout) view.findViewById(R.id.ll_sort);
        userSortLayout = (LinearLayout) view.findViewById(R.id.ll_user_sort);
        rightSortLayout = (LinearLayout) view.findViewById(R.id.ll_right_sort);
        speakIcon = (ImageView) view.findViewById(R.id.iv_speak);
        topOriginalLayout = (LinearLayout) view.findViewById(R.id.task_top_original);
        // Error-book task keys enter with an empty answer list, dropping any answer from an
        // earlier visit, unless the question is already in review on a done task.
        if (EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskKey)) {
            if (showType != 1 || !taskStatus.equalsIgnoreCase(EnumTaskStatus.STATUS_DONE.getStatus())) {
                showType = 0;
                taskQuestionData.answer = new ArrayList<>();//进入时清空上次返回的答案
            }
        }
        // Options must be built before the rendering below: buildOptions fills checkboxLayout and
        // userSortLayout, and for done TPO/NIU/listening tasks it also marks results.
        buildOptions();
        initEmpty();


        // Grammar tasks render the stem HTML once. Other tasks decode twice: the first pass turns
        // escaped markup into tags, <p> wrappers are removed, and the result is parsed again. For
        // example, "&lt;p&gt;Hi&lt;/p&gt;" becomes "<p>Hi</p>", then "Hi".
        if(taskKey.equals(EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName())
                || taskKey.equals(EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName())){
            titleText.setText(Html.fromHtml(taskQuestionDesc_choice.question_stem));
        }else{
            titleText.setText(Html.fromHtml(String.valueOf(Html.fromHtml(taskQuestionDesc_choice.question_stem)).replace("<p>", "").replace("<p ", "<").replace("</p>", "")), TextView.BufferType.SPANNABLE);

        }
        //原文
        try {
            // plainText uses the same double decoding and becomes the plain word source.
            // spannedText keeps one decoding pass and is what the passage shows by default.
            plainText = Html.fromHtml(String.valueOf(Html.fromHtml(taskQuestionDesc_choice.question_text)).replace("<p>", "").replace("</p>", "")).toString();// 选项集原文
            spannedText = Html.fromHtml(taskQuestionDesc_choice.question_text);
            words = plainText.split(" ");

            // The passage area is hidden when the question has no passage flag or empty passage
            // text, and the knowledge-point icon replaces it.
            if (!isYouyuanwen || taskQuestionDesc_choice.question_text.equals("")) {
                topOriginalLayout.setVisibility(View.GONE);
                knowledgeIcon.setVisibility(View.VISIBLE);
                knowledgeIcon.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            plainText = "原文为空";
            spannedText = new SpannableString("原文为空");
            topOriginalLayout.setVisibility(View.GONE);
            if (!isYouyuanwen) {
                knowledgeIcon.setVisibility(View.VISIBLE);
                knowledgeIcon.setOnClickListener(this);
            }
        }

        // The explanation uses the same double decoding as the passage, with <p> tags removed
        // between the passes.
        answerKeysText.setText(Html.fromHtml(String.valueOf(Html.fromHtml(taskQuestionDesc_choice.question_explanation)).replace("<p>", "").replace("</p>", "")), TextView.BufferType.SPANNABLE);

        // The small passage view always starts without dictionary links.
        setOriginalText(false, origianlText);

        // For error-book tasks, a question already in review on a done task is committed again so
        // its results are marked as soon as the view opens.
        if (EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskKey) || EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskKey) || EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskKey)) {
            if (showType == 1 && taskStatus.equalsIgnoreCase(EnumTaskStatus.STATUS_DONE.getStatus())) {
                commitButton.setEnabled(true);
                nextButton.setEnabled(true);
                commitAnswer();
            }
        } else if (showType == 1 && (!EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskKey)
                && !EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskKey)
                || taskStatus.equals(EnumTaskStatus.STATUS_DONE.getStatus()))) {
            if (taskQuestionData.answer == null){
                return;
            }
            commitButton.setEnabled(true);
            nextButton.setEnabled(true);
            commitAnswer();
        }

        // Sorting questions already in review return here, so updateViewState is not called again
        // from onViewCreated.
        if((EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type) || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(taskQuestion.question_type))) {
            if(showType == 1) {
              return;
            }
        }

        updateViewState();
    }

    /**
     * Sets tips text, visibility and button labels from showType, the task key and the question
     * type. Called when the view is created and again when commitAnswer switches to review.
     */
    private void updateViewState() {
        if (showType == 0) {
            answerKeysText.setVisibility(View.GONE);

            // Tips text in answering mode: grammar tasks show the grammar hint and the knowledge
            // icon, listening questions show the audio prompt, and everything else shows a generic
            // prompt.
            if (EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName().equalsIgnoreCase(taskKey)
                    || EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskKey)) {
                knowledgeIcon.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.grammar_choose_type_question_hint);//语法轮问题选择提示
            }  else if(EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(taskQuestion.question_type)){
                tipsText.setText("听音频并回答以下问题");
                knowledgeIcon.setVisibility(View.GONE);
                commitButton.setText(R.string.choose_type_next);
                return;
            } else if(EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type)){
                rightSortLayout.setVisibility(View.GONE);
                tipsText.setText("听音频并回答以下问题");
                tipsText.setVisibility(View.VISIBLE);
                knowledgeIcon.setVisibility(View.GONE);

            } else if(EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(taskQuestion.question_type)){
                rightSortLayout.setVisibility(View.GONE);
                tipsText.setText("听音频并回答以下问题");
                tipsText.setVisibility(View.VISIBLE);
                knowledgeIcon.setVisibility(View.GONE);
            } else if(EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskKey)){
               tipsText.setVisibility(View.GONE);
                knowledgeIcon.setVisibility(View.GONE);
            } else {
                knowledgeIcon.setVisibility(View.GONE);
                tipsText.setText("请选择正确答案");
            }
            // A question-specific hint, when present, replaces the tips text chosen above.
            if (taskQuestion.question_hint != null) {
                tipsText.setText(taskQuestion.question_hint);
            }

            // Reading and listening tests advance on commit without a review step, so the button
            // reads finish or next. Other tasks read "commit answer".
            if (EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskKey)
                    || EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskKey)) {
                if (isFinally) {
                    commitButton.setText(R.string.task_finish);
                } else {
                    commitButton.setText(R.string.choose_type_next);
                }
            } else {
                commitButton.setText(R.string.commit_answer);
            }
        } else {

            // Review mode for listening review choice shows the answer-analysis title and the
            // passage with its explanation, and hides the replay control.
            if(EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(taskQuestion.question_type)){
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.answer_analyze_title);
                restartLayout.setVisibility(View.GONE);
                topOriginalLayout.setVisibility(View.VISIBLE);
                knowledgeIcon.setVisibility(View.GONE);
            if (isFinally) {
                commitButton.setText(R.string.task_finish);
            } else {
                commitButton.setText(R.string.choose_type_next);
            }
            answerKeysText.setVisibility(View.VISIBLE);

            } else if(EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type)){
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.answer_analyze_title);
                rightSortLayout.setVisibility(View.VISIBLE);
                restartLayout.setVisibility(View.GONE);
                sortLayout.setVisibility(View.VISIBLE);
                topOriginalLayout.setVisibility(View.VISIBLE);
                knowledgeIcon.setVisibility(View.GONE);
                fillSortViews();
                if (isFinally) {
                    commitButton.setText(R.string.task_finish);
                } else {
                    commitButton.setText(R.string.choose_type_next);
                }
                answerKeysText.setVisibility(View.VISIBLE);
            }else if(EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(taskQuestion.question_type)){
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(R.string.answer_analyze_title);
                rightSortLayout.setVisibility(View.VISIBLE);
                restartLayout.setVisibility(View.GONE);
                sortLayout.setVisibility(View.VISIBLE);
                topOriginalLayout.setVisibility(View.VISIBLE);
                knowledgeIcon.setVisibility(View.GONE);
                fillSortViews();

                if (isFinally) {
                    commitButton.setText(R.string.task_finish);
                } else {
                    commitButton.setText(R.string.choose_type_next);
                }
                answerKeysText.setVisibility(View.VISIBLE);
            } else {
                // Grammar tasks hide the passage in review, show the knowledge icon, and keep the
                // explanation hidden. Other choice tasks show the explanation.
                if (EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName().equalsIgnoreCase(taskKey)) {
                    topOriginalLayout.setVisibility(View.GONE);
                    knowledgeIcon.setVisibility(View.VISIBLE);
                    answerKeysText.setVisibility(View.GONE);
                }
                if (EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName().equalsIgnoreCase(taskKey)
                        || EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskKey)) {
                    answerKeysText.setVisibility(View.GONE);
                } else {
                    answerKeysText.setVisibility(View.VISIBLE);
                }
                tipsText.setText(R.string.choose_type_answer_hint);
                if (isFinally) {
                    commitButton.setText(R.string.task_finish);
                } else {
                    commitButton.setText(R.string.choose_type_next);
                }
            }
        }
    }

    /**
     * Adds one green label per correct key to the right-order row. It then writes each user answer
     * into the slot TextView whose id equals its position. Those slots come from buildOptions,
     * which assigns ids 0 to optionCount-1, so userAnswers must not be longer than the option
     * list.
     */
    private void fillSortViews() {
        for (int i = 0; i < rightKeys.size(); i++) {
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 20;
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            textView.setTextColor(Color.rgb(153,212,94));
            textView.setGravity(Gravity.CENTER);
            textView.setText(rightKeys.get(i));
            rightSortLayout.addView(textView);
        }
        for (int i = 0; i < userAnswers.size(); i++) {
            TextView textView = (TextView) userSortLayout.findViewById(i);
            textView.setTextColor(Color.rgb(253,137,130));
            textView.setText(userAnswers.get(i));
        }
    }

    /**
     * Holds one inflated option row per choice. buildOptions empties and refills it.
     */
    private LinearLayout checkboxLayout;

    /**
     * Builds one sort slot and one option row per choice, sets up controls for the question type,
     * and in review mode pre-checks the stored answers. Returns early when the fragment has no
     * activity, because every view here is created from it.
     */
    private void buildOptions() {
        if (getActivity() == null) {
            return;
        }
        checkboxLayout.removeAllViews();
        optionViews.clear();
        // Listening review types show the replay control, and sorting types show the sort rows.
        // Both sorting types force checkbox rows.
        if(EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(taskQuestion.question_type)){
            restartLayout.setVisibility(View.VISIBLE);
        } else if(EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type)){
            sortLayout.setVisibility(View.VISIBLE);
            isMultiple =true;
        } else if(EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(taskQuestion.question_type)){
            sortLayout.setVisibility(View.VISIBLE);
            restartLayout.setVisibility(View.VISIBLE);

            isMultiple =true;
        }

        optionCount = choices.size();
        for (int i = 0; i < optionCount; i++) {
            TextView sortView = new TextView(getActivity());
            // Slot ids run from 0 to optionCount-1 so fillSortViews can find slot i with
            // findViewById(i).
            sortView.setId(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.toPx(getActivity(), 25.0F), DensityUtils.toPx(getActivity(), 25.0F));
            params.leftMargin = 20;
            params.gravity = Gravity.CENTER;
            sortView.setBackgroundResource(R.drawable.sort_bg);
            sortView.setLayoutParams(params);
            // In review mode the slots use the same red as fillSortViews uses for the user's
            // order.
            sortView.setTextColor(showType == 1? Color.rgb(253,137,130) : Color.BLACK);
            sortView.setGravity(Gravity.CENTER);
            userSortLayout.addView(sortView);


            View multipleView = View.inflate(getActivity(), isMultiple ? R.layout.layout_task_practice_checkbox_item : R.layout.layout_task_practice_radiobutton_item, null);
            checkboxLayout.addView(multipleView);
            optionViews.add(multipleView);
            TextView answerText = (TextView) multipleView.findViewById(R.id.answer_text_view);

            // Rows read as "select_num. select_text", for example "A. apple".
            answerText.setText(choices.get(i).select_num + ". " + choices.get(i).select_text);


            if (!isMultiple) {
                final RadioButton radioButton = (RadioButton) multipleView.findViewById(R.id.answer_radio_button);
                radioButton.setTag(i);
                multipleView.setOnClickListener(new RadioClickListener(this,radioButton));
                if (showType == 1) {
                    // In review, the radio button is checked when the first stored answer equals
                    // this option's select_num. The answer list must not be empty at this point.
                    if (taskQuestionData.answer.get(0).equals(choices.get(i).select_num)) {
                        radioButton.setChecked(true);
                        answerText.setSelected(true);
                        nextButton.setEnabled(true);
                    }
                }
                // The change listener is attached after the stored answer is pre-checked, so
                // restoring review state does not run the selection handler.
                radioButton.setOnCheckedChangeListener(new AnswerRadioCheckListener(this,radioButton));

            } else {
                final CheckBox checkBox = (CheckBox) multipleView.findViewById(R.id.answer_check_box);
                checkBox.setTag(i);
                multipleView.setOnClickListener(new CheckBoxClickListener(this,checkBox));
                if (showType == 1) {
                    // Every stored answer is compared with this option, so several checkboxes can
                    // be restored for multiple-choice questions.
                    for (String answer : taskQuestionData.answer) {
                        if (answer.equals(choices.get(i).select_num)) {
                            checkBox.setChecked(true);
                            answerText.setSelected(true);
                            nextButton.setEnabled(true);
                        }
                    }
                }
                checkBox.setOnCheckedChangeListener(new AnswerCheckListener(this,checkBox));
            }
        }
        // Completed TPO, NIU and listening tasks hide the commit controls and tips. If still in
        // answering mode, they collect answers right away so the results are marked without a
        // commit.
        if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskKey)
                ) {
            if (taskStatus.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                tpoCommitLayout.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
                commitButton.setVisibility(View.GONE);

                if (showType == 0) {
                    collectAnswers();
                }
            }
        }
    }

    /**
     * Rebuilds taskQuestionData.answer from the checked rows, then marks each row right, wrong or
     * neutral and locks it against further taps. Any exception is logged and stops the pass.
     */
    private void collectAnswers() {
        try {
            if (!ListUtil.isEmpty(optionViews)) {
                taskQuestionData.answer.clear();
                for (int index = 0; index < optionViews.size(); index++) {
                    CompoundButton checkBox;
                    View multipleView = optionViews.get(index);
                    if (isMultiple) {
                        checkBox = (CompoundButton) multipleView.findViewById(R.id.answer_check_box);
                    } else {
                        checkBox = (CompoundButton) multipleView.findViewById(R.id.answer_radio_button);
                    }
                    if (checkBox.isChecked()) {
                        // Choice answers become letters by row position: row 0 is "A" through row
                        // 6 "G". A checked row at position 7 or later adds nothing.
                        if (!EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type) && !EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(taskQuestion.question_type)) {
                            switch (index) {
                                case 0:
                                    taskQuestionData.answer.add("A");
                                    break;
                                case 1:
                                    taskQuestionData.answer.add("B");
                                    break;
                                case 2:
                                    taskQuestionData.answer.add("C");
                                    break;
                                case 3:
                                    taskQuestionData.answer.add("D");
                                    break;
                                case 4:
                                    taskQuestionData.answer.add("E");
                                    break;
                                case 5:
                                    taskQuestionData.answer.add("F");
                                    break;
                                case 6:
                                    taskQuestionData.answer.add("G");
                                    break;
                            }
                        }
                    }
                    // For reading/listening tests and TPO/NIU tasks that are not done, the answer
                    // is recorded but the row is neither marked nor locked, so it stays
                    // changeable.
                    if ((EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskKey)
                            || EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskKey)
                            || EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equalsIgnoreCase(taskKey)
                            || EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equalsIgnoreCase(taskKey))) {
                        if (taskStatus.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {

                        } else {
                            continue;
                        }
                    }
                    if(!EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type) && !EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(taskQuestion.question_type)) {
                        // Checked wrong rows get the error mark and clear allCorrect. Unchecked
                        // wrong rows stay neutral. Right rows get the right mark whether checked
                        // or not, and a missed right row also clears allCorrect. For example, with
                        // right options A and C and only A checked, row C is marked right but
                        // isRight ends up false.
                        if (checkBox.isChecked() && choices.get(index).is_right == 0) {
                            checkBox.setBackgroundResource(R.drawable.task_error);
                            allCorrect = false;
                        } else if (!checkBox.isChecked() && choices.get(index).is_right == 0) {
                            checkBox.setBackgroundResource(R.drawable.task_uncheck);
                        } else {
                            checkBox.setBackgroundResource(R.drawable.task_right);
                            if (!checkBox.isChecked() && 1 == choices.get(index).is_right) {
                                allCorrect = false;
                            }
                        }
                        isRight = allCorrect;
                    } else {
                        // Sorting rows are only shown as checked, because correctness there comes
                        // from the order, not from each row.
                        checkBox.setBackgroundResource(R.drawable.task_checkbox_checked);
                    }
                    checkBox.setClickable(false);
                    multipleView.setOnClickListener(null);
                    multipleView.setClickable(false);
                }
                // Sort indices are inserted at positions 0, 1, 2 and so on. Sorting types add no
                // letters above, so the answer becomes the index list as strings.
                if(EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type) || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(taskQuestion.question_type)){
                    DebugLog.logDebugWithTag("summer", "添加排序：" + userSortIndices.toString());
                    for (int i = 0; i <userSortIndices.size(); i++) {
                        taskQuestionData.answer.add(i, ListUtil.toStr(userSortIndices.get(i)));
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Starts true and is only ever cleared, by collectAnswers. It is the source of isRight for
     * choice questions.
     */
    private boolean allCorrect = true;
    /**
     * Task type name from the arguments. Many branches compare it with EnumTaskType names, some
     * ignoring case and some not.
     */
    String taskKey = "";
    private int currentIndex = -1;
    /**
     * Compared with STATUS_DONE to decide whether a finished task is being shown again.
     */
    private String taskStatus = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Any audio still playing is stopped and released before committing. player
                // becomes null, so a later replay tap builds a new MediaPlayer in playVoice.
                if (null != player && player.isPlaying()) {
                    player.setOnPreparedListener(null);
                    player.setOnCompletionListener(null);
                    player.setOnErrorListener(null);
                    player.setOnSeekCompleteListener(null);
                    player.stop();
                    player.release();
                    player = null;
                    speakAnimation.stop();
                }
                commitAnswer();
                break;
            // Closing the enlarged passage brings back the navigation bar. For READ_NIU the bar
            // lives on the grandparent reading fragment, with the direct parent as a fallback.
            case R.id.iv_close_big_view:
                bigParentView.setVisibility(View.GONE);
                if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskKey)) {
                    testReadFragment = (TestReadMainFragment) getParentFragment().getParentFragment();
                    if (testReadFragment != null && testReadFragment.navigationBarContainer != null) {
                        testReadFragment.navigationBarContainer.setVisibility(View.VISIBLE);
                    } else {
                        taskControlFragment = (MainTaskControlFragment) getParentFragment();
                        if (taskControlFragment != null && taskControlFragment.navigationBarContainer != null) {
                            taskControlFragment.navigationBarContainer.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    taskControlFragment = (MainTaskControlFragment) getParentFragment();
                    if (taskControlFragment != null && taskControlFragment.navigationBarContainer != null) {
                        taskControlFragment.navigationBarContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_next:
                if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equals(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(), "task_readTpo_nextQuestion");
                }
                // goNext collects and submits on the first press and then posts the next-question
                // event.
                goNext();
                break;
            case R.id.btn_back:
                EventBus.getDefault().post(new TaskNextEvent(true));
                break;
            case R.id.ll_restart:
                if(EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)){
                    BehaviorTracker.logEvent(getActivity(),"task_jingting_playVoice");
                }
                // Until audioStarted is set, a tap loads and plays the clip. Afterwards it resumes
                // the existing player instead of reloading it.
                if (!audioStarted) {
                    playVoice();
                } else {
                    resumePlayback();
                }
                break;
            case R.id.iv_top_original_toggle:
                if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)){
                    BehaviorTracker.logEvent(getActivity(),"task_fandu_unfold");
                }else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)){
                    BehaviorTracker.logEvent(getActivity(),"task_jingdu_unfold");
                }
                if (getActivity() == null) {
                    return;
                }
                //点击放大原文
                wordList = new ArrayList<String>();
                if (bigParentView.getVisibility() == View.GONE) {
                    if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskKey)) {
                        testReadFragment = (TestReadMainFragment) getParentFragment().getParentFragment();
                        if (testReadFragment != null && testReadFragment.navigationBarContainer != null) {
                            testReadFragment.navigationBarContainer.setVisibility(View.GONE);
                        } else {
                            taskControlFragment = (MainTaskControlFragment) getParentFragment();
                            if (taskControlFragment != null && taskControlFragment.navigationBarContainer != null) {
                                taskControlFragment.navigationBarContainer.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        taskControlFragment = (MainTaskControlFragment) getParentFragment();
                        if (taskControlFragment != null && taskControlFragment.navigationBarContainer != null) {
                            taskControlFragment.navigationBarContainer.setVisibility(View.GONE);
                        }
                    }
                    bigParentView.setVisibility(View.VISIBLE);

                    // The core-word checkbox decides whether the enlarged text shows dictionary
                    // links or the formatted HTML.
                    if (coreWordCheck != null) {
                        if (coreWordCheck.isChecked()) {
                            setOriginalText(true, bigTextView);
                        } else {
                            setOriginalText(false, bigTextView);
                        }
                    }
                    bigParentView.setEnabled(true);
                }
                break;
        }

    }

    /**
     * On the first call it switches to review, records the answer and submits. Every call then
     * posts TaskNextEvent with 1 for right and 0 for wrong.
     */
    private void goNext() {
        DebugLog.logInfo("showType = " + showType);
        if (showType == 0) {
            showType = 1;
            collectAnswers();
            submitToServer();
        }

        //发送自定义事件通知父类
        if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskKey) && EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equals(taskKey)) {
            if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskKey)) {
                if (!isFinally) {
                    EventBus.getDefault().post(new TaskNextEvent(isRight ? 1 : 0));
                }
            } else if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equals(taskKey)) {
                if (!isFinally) {
                    EventBus.getDefault().post(new TaskNextEvent(isRight ? 1 : 0));
                }
            }
        } else {
            EventBus.getDefault().post(new TaskNextEvent(isRight ? 1 : 0));
        }
    }

    /**
     * Reading and listening tests submit and post a plain TaskNextEvent each time, without
     * changing showType.
     */
    private void commitAnswer() {
        DebugLog.logInfo("showType = " + showType);
        if (EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskKey)
                || EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskKey)) {

            collectAnswers();
            submitToServer();

            //发送自定义事件通知父类
            EventBus.getDefault().post(new TaskNextEvent());

        } else {
            // Other tasks need two presses. The first switches to review, relabels the views,
            // marks the options and submits. The second logs the task's next-question event and
            // posts TaskNextEvent with the result.
            if (showType == 0) {
                showType = 1;
                updateViewState();
                collectAnswers();
                submitToServer();
            } else {
                if (EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName().equals(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(), "task_grammar_nextQuestion");//语法轮点击下一题
                } else if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(), "task_fandu_nextQuestion");//泛读点击下一题
                } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(), "task_jingdu_nextQuestion");//精读点击下一题
                }
                if (EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(taskQuestion.question_type) ||
                        EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(taskQuestion.question_type)||
                        EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(taskQuestion.question_type) || EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equals(taskKey)) {
                    EventBus.getDefault().post(new TaskNextEvent(isRight ? 1 : 0));
                } else {
                    EventBus.getDefault().post(new TaskNextEvent(isRight ? 1 : 0));
                }
            }
        }
    }

    /**
     * Returns with no activity. Also returns when the data, question or question_data is missing,
     * unless the task is READ_TPO or READ_NIU. The || and && grouping means the task-type
     * exception applies only to the missing-data part.
     */
    private void submitToServer() {
        if (getActivity() == null || (taskQuestionData == null || taskQuestion == null || taskQuestion.question_data == null) && !(EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskKey) || EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskKey))) {
            return;
        }
        taskQuestionData.question_id = taskQuestion.question_id;
        taskQuestionData.task_id = taskQuestion.task_id;
        // Elapsed time in whole seconds, truncated. For example, 12,345 ms gives "12".
        taskQuestionData.duration_in_sec = "" + (System.currentTimeMillis() - startTime) / 1000;
        // question_data and question_isrigth on the shared TaskQuestion are replaced before the
        // request, so the result is already stored when the parent reads it after TaskNextEvent.
        taskQuestion.question_data = (JSONObject) JSONObject.toJSON(taskQuestionData);
        taskQuestion.question_isrigth = isRight;
        CetApi.submitAnswer(getActivity(), taskQuestion.question_data, new ChooseTypeSubmitCallback(this));
    }

    private void initEmpty() {
    }

    /**
     * Set by resumePlayback to decide whether player.start() is needed.
     */
    boolean shouldStart;
    MediaPlayer player;
    AnimationDrawable speakAnimation;
    ImageView speakIcon;
    /**
     * Chooses between loading the clip and resuming the existing player in the replay handler.
     */
    boolean audioStarted;

    /**
     * Creates a new player if the commit handler released the old one. MediaLoader loads voiceUrl
     * into it, and the prepared and completion listeners are then attached to this fragment.
     */
    private void playVoice() {
        // start audio
        if (player == null) {
            player = new MediaPlayer();
        }
        MediaLoader.playAudio(getActivity(), voiceUrl, player);
        player.setOnPreparedListener(new ChooseTypeAudioPreparedListener(this));
        player.setOnCompletionListener(new ChooseTypeAudioCompletionListener(this));
    }

    /**
     * Calls start only when the player is not already playing, so a tap during playback does not
     * restart the clip.
     */
    final void resumePlayback() {
        shouldStart = true;

        if (player != null && player.isPlaying()) {
            shouldStart = false;
        }
        if (shouldStart) {
            player.start();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any remaining player is stopped if it is playing, and released on detach.
        if (null != player) {
            // Listeners are removed before release so the fragment's callbacks are not invoked on
            // a released player.
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnSeekCompleteListener(null);
            if (player.isPlaying()) {
                player.stop();
                speakAnimation.stop();
            }
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the dictionary opened in onViewCreated, because no view is left to request
        // lookups.
        if (dictDb != null) {
            dictDb.close();
            dictDb = null;
        }
    }

    private Spanned spannedText;

    /**
     * With highlight, it finds the passage words that are in the dictionary, enables link clicks,
     * and renders plainText with link spans. Without it, it shows the HTML-formatted passage,
     * whose formatting the linked version lacks.
     */
    final void setOriginalText(boolean highlight, WordIteratorTextView wordIteratorTextView) {
        if (highlight) {
            dictWords = findDictWords();
            wordIteratorTextView.setMovementMethod(ClickableLinkMovement.getInstance());
            wordIteratorTextView.setText(buildSpannable(plainText), TextView.BufferType.SPANNABLE);
        } else {
            wordIteratorTextView.setText(spannedText, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Runs one parameterized query per passage word and keeps the words that have a row in
     * t_words. Duplicates are kept in passage order. Matching is exact, so a word with punctuation
     * attached must appear that way in the table.
     */
    private List<String> findDictWords() {
        List<String> result = new ArrayList<String>();
        if (words == null || words.length == 0) {
            return result;
        }
        for (String word : words) {
            Cursor cursor = dictDb.rawQuery("select * from t_words where english = ?", new String[] { word });
            if (cursor.moveToNext()) {
                result.add(word);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Links each word at its next occurrence after the previous link that has a space or the text
     * edge on both sides. For "the cat sat" and "cat", " cat " is at 4 in " the cat sat ", so the
     * span covers 4 to 7.
     */
    private SpannableStringBuilder buildSpannable(String text) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("");
        stringBuilder.append(text);
        // from only moves forward, so repeated words link later occurrences. A word with no
        // occurrence after from is skipped without moving it. For "the cat sat" and ["sat",
        // "cat"], "sat" links 8 to 11, from becomes 11, and "cat" gets no link.
        if (dictWords.size() > 0) {
            int size = dictWords.size();
            int from = 0;
            for (int i = 0; i < size; i++) {
                String word = dictWords.get(i);
                int index = (" " + text + " ").indexOf(" " + word + " ", from);
                if (index < 0) {
                    continue;
                }
                // The match index in the padded text points at the leading space, which is the
                // word's start in the unpadded text, so no offset correction is needed.
                stringBuilder.setSpan(new ChooseTypeLinkSpan(this,word), index, index + word.length(), 0);
                from = index + word.length();
            }
        }
        return stringBuilder;
    }

    /**
     * Looks up the Chinese meaning of the tapped word and falls back to the no-result string. The
     * stored text has literal backslash-n sequences, which are turned into line breaks before the
     * dialog shows the underlined word and its meaning.
     */
    final void showWordTranslation(String word) {
        BehaviorTracker.logEvent(getActivity(), "readPractice_oneWordTransfer");
        Cursor translateCursor = dictDb.rawQuery("select chinese from t_words where english = ?", new String[]{word});
        String translateText;
        String noResultHint = getResources().getString(R.string.exam_transfer_no_result);
        if (translateCursor.moveToNext()) {
            translateText = translateCursor.getString(0);
        } else {
            translateText = noResultHint;
        }
        translateCursor.close();
        SizedDialog dialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView englishText = (TextView) dialog.findViewById(R.id.tv_english);
        TextView chineseText = (TextView) dialog.findViewById(R.id.tv_chinese);
        englishText.setText(Html.fromHtml("<u>" + word + "</u>"));
        chineseText.setText(translateText.replace("\\n", "\n"));
        dialog.show();
    }

}
