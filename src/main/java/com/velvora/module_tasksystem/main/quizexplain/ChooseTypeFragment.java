/*
 * Shows one choice or sorting question for review. It reads the question and its stored answer
 * from the fragment arguments, builds one option row per choice with the stored answer
 * pre-checked, then locks every row and marks each one right or wrong. It also renders the stem,
 * the original text and the explanation from HTML. A full-screen view of the original text can
 * link dictionary words, looked up in a local SQLite database, to a meaning dialog, and the
 * question audio can be played. Back and next only post a QuizReportEvent on EventBus, or finish
 * the activity on the last question. onViewCreated must run buildOptions, then setupTypeViews,
 * then markAnswers, in that order.
 */
package com.velvora.module_tasksystem.main.quizexplain;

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
import com.velvora.framework.view2.SizedDialog;
import com.velvora.module_tasksystem.audio.ExceptionDao;
import com.velvora.module_tasksystem.common.ClickableLinkMovement;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.main.QuizExplainControlFragment;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.EnumTaskException;
import com.velvora.module_tasksystem.modle.QuizReportEvent;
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

/**
 * Reads the arguments is_youyuanwen, fromReport, current_index, TaskQuestion, isFinally and
 * task_status. When the parent fragment is present it is cast to QuizExplainControlFragment, and
 * its navigation bar is hidden while the big view is open.
 */
public class ChooseTypeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = ChooseTypeFragment.class.getSimpleName();
    /**
     * Comes from the is_youyuanwen argument, default true. When false the top original block is
     * hidden and the knowledge-points image is shown, unless a listening type shows the block
     * again in setupTypeViews.
     */
    private boolean hasOriginal;
    /**
     * Spanned form of question_text from a single HTML parse; it is shown whenever clickable words
     * are off.
     */
    private Spanned originalSpanned;
    /**
     * Plain text of question_text after two HTML passes; it is the source of originalWords and of
     * the clickable-word text.
     */
    private String originalText;
    /**
     * 大view就是check本文后，展开全屏的那个布局
     */
    private LinearLayout bigViewLayout;
    private LinearLayout checkboxLayout;
    private ImageView knowledgePointsView;
    /**
     * 选择题的选项View
     */
    List<View> optionViews = new ArrayList<>();
    private TextView tipsView;
    private TextView titleView;
    /**
     * Number of options, set in buildOptions.
     */
    int optionCount;
    /**
     * True gives checkbox rows and false gives radio rows; it is set from choice_type and forced
     * to true for both sorting types.
     */
    boolean isMultiple = true;
    private TextView explanationView;
    private WordIteratorTextView originalTextView;
    /**
     * originalText split on single spaces; each token is looked up in the dictionary exactly as it
     * stands.
     */
    private String[] originalWords;
    private LinearLayout topOriginalLayout;
    /**
     * Opened only if easy_dic.db exists under DictionaryManager.easyjieDir, and closed in
     * onDestroyView. queryDictWords and showWordMeaning use it without a null check, so they need
     * it open.
     */
    private SQLiteDatabase dictDatabase;
    private ImageView originalToggleView;
    private TaskQuestionData_MULTIPLE_CHOICE questionData;
    // 各种按钮
    Button commitButton;
    Button nextButton;
    WordIteratorTextView bigTextView;
    CheckBox coreWordCheckBox;
    List<String> pendingWords;
    private QuizExplainControlFragment controlFragment;
    // 语音文件URL
    private String voiceUrl = "";
    /**
     * prepared is read by the restart click to choose between playVoice and resumeVoice;
     * shouldStart is recomputed on every resumeVoice call.
     */
    boolean shouldStart;
    boolean prepared;
    TaskQuestion question;
    private Button backButton;
    // 滚动布局
    private ScrollView parentScrollView;
    private InnerScrollView innerScrollView;
    private LinearLayout readTpoCommitLayout;
    /**
     * 重播布局
     */
    private LinearLayout restartLayout;
    /**
     * Parsed from question_desc; if it is null, onViewCreated returns early.
     */
    private TaskQuestionDesc_CHOICE questionDesc;
    private ImageView closeBigViewButton;
    private boolean isLastQuestion;
    /**
     * 选择题的选项
     */
    private List<TaskQuestionDesc_CHOICE.QuestionChoiceOption> options;
    private RelativeLayout sortLayout;
    LinearLayout userSortLayout;
    /**
     * 排序填空正确的答案View
     */
    private LinearLayout rightSortLayout;
    /**
     * 错题的题目key
     */
    private ArrayList<String> rightKeys;
    /**
     * 用户的答案
     */
    ArrayList<String> userAnswers;
    /**
     * 语音的播放按钮
     */
    ImageView speakView;
    AnimationDrawable speakAnimation;
    /**
     * 播放语音
     */
    MediaPlayer mediaPlayer;
    /**
     * 排序时，存入message对应的index
     */
    ArrayList<Integer> userSortOrder;
    /**
     * 开始时间
     */
    private long startTime;
    private ExceptionDao errorReporter;
    private boolean hasRightAnswer;
    /**
     * From current_index, default -1; the value 1 disables the back button.
     */
    private int currentIndex = -1;
    /**
     * 题目的状态，是否是重做的题目以及查看结果题目
     */
    private String taskStatus = "";
    /**
     * markAnswers clears it when any option is checked but wrong, or right but unchecked; sorting
     * types never change it.
     */
    private boolean allCorrect = true;

    private boolean fromReport = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_task_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reporter, start time, player, lists and speak animation are created before the
        // arguments are read, so they exist even when the arguments are missing.
        errorReporter = new ExceptionDao(getActivity());
        startTime = System.currentTimeMillis();
        mediaPlayer = new MediaPlayer();
        rightKeys = new ArrayList<>();
        userAnswers = new ArrayList<>();
        userSortOrder = new ArrayList<>();
        speakAnimation = AnimationHelper.createSpeakAnimation(getActivity());
        // The code after this block reads question and questionDesc without null checks, so the
        // arguments must carry a TaskQuestion that parses.
        if (getArguments() != null) {
            hasOriginal = getArguments().getBoolean("is_youyuanwen", true);
            fromReport = getArguments().getBoolean("fromReport", false);
            currentIndex = getArguments().getInt("current_index", -1);
            question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            isLastQuestion = getArguments().getBoolean("isFinally", false);
            taskStatus = getArguments().getString("task_status", "");
            if (question != null) {
                questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_CHOICE.class);
                // Returning here leaves every view unbound and every answer unmarked.
                if (questionDesc == null) return;
                // Only the exact choice_type MULTIPLE_CHOICE gives checkbox rows; any other value,
                // including null, gives radio rows.
                this.isMultiple = "MULTIPLE_CHOICE".equals(questionDesc.choice_type);
                if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)
                        || EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
                    isMultiple = true;//排序题为多选题
                }
                options = questionDesc.options;
                voiceUrl = questionDesc.question_voice;
                // question_data is parsed from its toString form, while question_desc is parsed
                // from toJSONString.
                questionData = JSONObject.parseObject(question.question_data.toString(), TaskQuestionData_MULTIPLE_CHOICE.class);
                // A missing answer becomes an empty list, so that buildOptions and markAnswers can
                // iterate over it and clear it.
                if (questionData.answer == null) {
                    questionData.answer = new ArrayList<>();
                }
                // The casts keep the parsed lists themselves rather than copies, so rightKeys and
                // userAnswers follow any later change to those lists.
                rightKeys = (ArrayList<String>) questionDesc.key;
                userAnswers = (ArrayList<String>) questionData.answer;
                // With no options the user is told, the case is logged through ExceptionDao with
                // the question text and user id, and the same event as the next button is posted.
                // Setup still continues below.
                if (options.size() == 0) {
                    ToastUtils.show(getActivity(), "数据错误进入下一题");
                    if (errorReporter == null) {
                        errorReporter = new ExceptionDao(getActivity());
                    }
                    errorReporter.insertException(new ExceptionBean(
                            EnumTaskException.ERROR_CODE_NO_OPTIONS.getType(),
                            System.currentTimeMillis() + "",
                            question.toString(),
                            UserInfo.getInstance(getActivity()).userId + ""));
                    EventBus.getDefault().post(new QuizReportEvent(1));
                } else {
                    hasRightAnswer = false;
                    // For listening sorting the correct order is held in key, so any non-empty key
                    // counts as having an answer; every other type needs at least one option whose
                    // is_right is 1.
                    if (!EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)) {
                        for (TaskQuestionDesc_CHOICE.QuestionChoiceOption tmp : options) {
                            if (tmp.is_right == 1) {
                                hasRightAnswer = true;
                            }
                        }
                    } else {//如果是听力排序的话
                        if (questionDesc.key.size() > 0) {//不为0就是有正确答案
                            hasRightAnswer = true;
                        }
                    }
                    if (!hasRightAnswer) {
                        ToastUtils.show(getActivity(), "数据错误进入下一题");
                        // Review sorting, listening sorting and review choice questions only get
                        // the toast; every other type is also logged with
                        // ERROR_CODE_CHOICE_NO_ANSWER.
                        if (!EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)
                                && !EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)
                                && !EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(question.question_type)) {
                            if (errorReporter == null) {
                                errorReporter = new ExceptionDao(getActivity());
                            }
                            errorReporter.insertException(new ExceptionBean(
                                    EnumTaskException.ERROR_CODE_CHOICE_NO_ANSWER.getType(),//没有正确答案
                                    System.currentTimeMillis() + "",
                                    question.toString(),
                                    UserInfo.getInstance(getActivity()).userId + ""));
                        }
                    }
                }
            }

        }
        tipsView = (TextView) view.findViewById(R.id.tv_task_choose_tips);
        originalToggleView = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
        originalToggleView.setOnClickListener(this);
        originalTextView = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);
        // Long presses on the small original text use offsets of 5dp and 10dp with the tag "task";
        // the big view below uses 12dp and 5dp.
        originalTextView.setOnLongClickListener(originalTextView.createLongClickListener(
                DensityUtils.dip2px(getActivity(), 5.0F), DensityUtils.dip2px(getActivity(), 10.0F), "task"));
        titleView = (TextView) view.findViewById(R.id.tv_choose_title);
        explanationView = (TextView) view.findViewById(R.id.tv_answer_keys);
        commitButton = (Button) view.findViewById(R.id.btn_commit);
        readTpoCommitLayout = (LinearLayout) view.findViewById(R.id.ll_read_tpo_commit);
        backButton = (Button) view.findViewById(R.id.btn_back);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        bigViewLayout = (LinearLayout) view.findViewById(R.id.rl_big_view);
        coreWordCheckBox = (CheckBox) bigViewLayout.findViewById(R.id.cb_coreWord);
        coreWordCheckBox.setVisibility(View.GONE);
        closeBigViewButton = (ImageView)
                bigViewLayout.findViewById(R.id.iv_close_big_view);
        closeBigViewButton.setOnClickListener(this);
        bigTextView = (WordIteratorTextView) bigViewLayout.findViewById(R.id.big_text_view);
        bigTextView.setOnLongClickListener(bigTextView.createLongClickListener(
                DensityUtils.dip2px(getActivity(), 12.0F), DensityUtils.dip2px(getActivity(), 5.0F), "task"));
        // Starts empty so that buildClickableText has a list before any dictionary query runs.
        dictWords = new ArrayList<>();
        String dictPath = DictionaryManager.easyjieDir + "/" + "easy_dic.db";
        File file = new File(dictPath);
        // When the file is absent, dictDatabase stays null.
        if (file.exists()) {
            dictDatabase = SQLiteDatabase.openOrCreateDatabase(dictPath, null);
        }
        coreWordCheckBox.setOnCheckedChangeListener(new TitleToggleCheckListener(this));
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        knowledgePointsView = (ImageView) view.findViewById(R.id.iv_knowledge_points);
        // Commit stays hidden and disabled because this screen only navigates; next is enabled at
        // the end whatever the answers are.
        commitButton.setVisibility(View.GONE);
        readTpoCommitLayout.setVisibility(View.VISIBLE);
        if (currentIndex == 1) {
            backButton.setEnabled(false);
        }
        backButton.setText(R.string.the_last);
        if (isLastQuestion) {
            nextButton.setText("完成");
        } else {
            nextButton.setText(R.string.choose_type_next);
        }
        checkboxLayout = (LinearLayout) view.findViewById(R.id.ll_checkbox_layout);
        parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
        innerScrollView = (InnerScrollView) view.findViewById(R.id.innerScrollview);
        innerScrollView.setOnClickListener(this);
        innerScrollView.parentScroll = parentScrollView;
        restartLayout = (LinearLayout) view.findViewById(R.id.ll_restart);
        restartLayout.setOnClickListener(this);
        sortLayout = (RelativeLayout) view.findViewById(R.id.ll_sort);

        userSortLayout = (LinearLayout) view.findViewById(R.id.ll_user_sort);
        rightSortLayout = (LinearLayout) view.findViewById(R.id.ll_right_sort);
        speakView = (ImageView) view.findViewById(R.id.iv_speak);
        topOriginalLayout = (LinearLayout) view.findViewById(R.id.task_top_original);
        // buildOptions must run before markAnswers, which reads optionViews, and before
        // fillSortViews, which finds the sort cells by the ids that buildOptions assigns.
        buildOptions();//初始化选择项
        setupExtras();
        // The first fromHtml pass turns entity-escaped markup into real tags; paragraph tags are
        // then stripped ("<p " becomes "<") and the second pass renders what remains.
        titleView.setText(Html.fromHtml(
                String.valueOf(Html.fromHtml(questionDesc.question_stem)).replace("<p>", "")
                        .replace("<p ", "<").replace("</p>", "")), TextView.BufferType.SPANNABLE);

        try {
            originalText = Html.fromHtml(
                    String.valueOf(Html.fromHtml(questionDesc.question_text)).replace("<p>", "")
                            .replace("</p>", "")).toString();
            originalSpanned = Html.fromHtml(questionDesc.question_text);
            // Splitting on single spaces keeps punctuation attached to words, so "cat," and "cat"
            // are different tokens.
            originalWords = originalText.split(" ");
            // An empty question_text, or a false hasOriginal, hides the top block and shows the
            // knowledge-points image with this fragment as its click handler.
            if (!hasOriginal || questionDesc.question_text.equals("")) {
                topOriginalLayout.setVisibility(View.GONE);
                knowledgePointsView.setVisibility(View.VISIBLE);
                knowledgePointsView.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            originalText = "原文为空";
            originalSpanned = new SpannableString(originalText);
            topOriginalLayout.setVisibility(View.GONE);
            if (!hasOriginal) {
                knowledgePointsView.setVisibility(View.VISIBLE);
                knowledgePointsView.setOnClickListener(this);
            }
        }
        //解析
        explanationView.setText(Html.fromHtml(
                        String.valueOf(Html.fromHtml(questionDesc.question_explanation)).replace("<p>", "")
                                .replace("</p>", "")),
                TextView.BufferType.SPANNABLE);
        // The small view always starts with the plain spanned text; clickable words are built only
        // for the big view.
        showOriginal(false, originalTextView);
        commitButton.setEnabled(false);
        nextButton.setEnabled(true);
        // setupTypeViews runs before markAnswers. fillSortViews reads userAnswers, the list that
        // markAnswers clears, so the stored answers are still present when the sort cells are
        // filled.
        setupTypeViews();
        // markAnswers locks every row, so the options cannot change after this point.
        markAnswers();
    }

    /**
     * 处理不同选择题类型不同的View显示
     */
    private void setupTypeViews() {
        // Each listening type shows the top original block again, even if onViewCreated hid it,
        // and hides the knowledge-points image. The two sorting types also show both sort rows and
        // fill them. All other types keep the explanation visible and hide the tips line.
        if (EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(question.question_type)) {//选择
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.answer_analyze_title);
            restartLayout.setVisibility(View.GONE);
            topOriginalLayout.setVisibility(View.VISIBLE);
            knowledgePointsView.setVisibility(View.GONE);
            explanationView.setVisibility(View.VISIBLE);
        } else if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)) {//听力排序
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.answer_analyze_title);
            rightSortLayout.setVisibility(View.VISIBLE);
            restartLayout.setVisibility(View.GONE);
            sortLayout.setVisibility(View.VISIBLE);
            topOriginalLayout.setVisibility(View.VISIBLE);
            knowledgePointsView.setVisibility(View.GONE);
            fillSortViews();
            explanationView.setVisibility(View.VISIBLE);
        } else if (EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {//复习排序
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.answer_analyze_title);
            rightSortLayout.setVisibility(View.VISIBLE);
            restartLayout.setVisibility(View.GONE);
            sortLayout.setVisibility(View.VISIBLE);
            topOriginalLayout.setVisibility(View.VISIBLE);
            knowledgePointsView.setVisibility(View.GONE);
            fillSortViews();
            explanationView.setVisibility(View.VISIBLE);
        } else {
            explanationView.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.choose_type_answer_hint);
            tipsView.setVisibility(View.GONE);//其他题型
        }
    }

    /**
     * Right keys become new green labels appended to rightSortLayout. User answers are written
     * into the numbered cells that buildOptions created, found by id i, so each answer index needs
     * a cell and userAnswers must not be longer than options.
     */
    private void fillSortViews() {
        //正确答案
        for (int i = 0; i < rightKeys.size(); i++) {
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 20;
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            textView.setTextColor(Color.rgb(0x99, 0xD4, 0x5E));
            textView.setGravity(Gravity.CENTER);
            textView.setText(rightKeys.get(i));
            rightSortLayout.addView(textView);
        }
        //用户答案
        for (int i = 0; i < userAnswers.size(); i++) {
            TextView textView = (TextView) userSortLayout.findViewById(i);
            textView.setTextColor(Color.rgb(0xFD, 0x89, 0x82));
            textView.setText(userAnswers.get(i));
        }
    }

    private void buildOptions() {
        // Returns early when the fragment is detached, since every view here is built from
        // getActivity().
        if (getActivity() == null) return;
        // Clearing checkboxLayout and optionViews keeps exactly one row per option, so that
        // optionViews.get(i) matches options.get(i).
        checkboxLayout.removeAllViews();
        optionViews.clear();
        if (EnumQuestionType.TYPE_LISTENING_REVIEW_CHOICE.getType().equals(question.question_type)) {//听力
            restartLayout.setVisibility(View.VISIBLE);
        } else if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type)) {
            sortLayout.setVisibility(View.VISIBLE);
            isMultiple = true;
        } else if (EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
            sortLayout.setVisibility(View.VISIBLE);
            restartLayout.setVisibility(View.VISIBLE);
            isMultiple = true;
        }
        optionCount = options.size();
        // For each option index i, a 25dp sort cell with id i goes into userSortLayout, and an
        // option row goes into checkboxLayout: the checkbox item when isMultiple is true, else the
        // radio item.
        for (int i = 0; i < optionCount; i++) {
            //排序时，应该有先后顺序
            TextView sortView = new TextView(getActivity());
            sortView.setId(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(getActivity(), 25.0F), DensityUtils.dip2px(getActivity(), 25.0F));
            params.leftMargin = 20;
            params.gravity = Gravity.CENTER;
            sortView.setBackgroundResource(R.drawable.sort_bg);
            sortView.setLayoutParams(params);
            sortView.setTextColor(Color.rgb(0xFD, 0x89, 0x82));
            sortView.setGravity(Gravity.CENTER);
            userSortLayout.addView(sortView);
            View view = View.inflate(getActivity(), isMultiple ? R.layout.layout_task_practice_checkbox_item
                    : R.layout.layout_task_practice_radiobutton_item, null);
            checkboxLayout.addView(view);
            optionViews.add(view);
            TextView optionTextView = (TextView) view.findViewById(R.id.answer_text_view);
            optionTextView.setText(options.get(i).select_num
                    + ". " + options.get(i).select_text);
            if (!isMultiple) {
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.answer_radio_button);
                // The tag carries the option index for the listener classes.
                radioButton.setTag(i);
                view.setOnClickListener(new RadioButtonClickListener(this, radioButton));
                // A radio row is preselected only when the first stored answer equals its
                // select_num; for example, stored ["B"] checks the option whose select_num is "B".
                if (questionData != null && questionData.answer.size() != 0) {
                    if (questionData.answer.get(0).equals(options.get(i).select_num)) {
                        radioButton.setChecked(true);
                        optionTextView.setSelected(true);
                        nextButton.setEnabled(true);
                    }
                }
                // The checked-change listener is attached after the stored answer has been
                // applied, so the preselection does not fire it.
                radioButton.setOnCheckedChangeListener(new RadioButtonCheckedListener(this, radioButton));
            } else {
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.answer_check_box);
                checkBox.setTag(i);
                view.setOnClickListener(new CheckBoxClickListener(this, checkBox));
                // A checkbox row is checked when any stored answer equals its select_num; with
                // options A to D and stored ["A","C"], the first and third rows are checked.
                for (String tmp : questionData.answer) {
                    if (tmp.equals(options.get(i).select_num)) {
                        checkBox.setChecked(true);
                        optionTextView.setSelected(true);
                        nextButton.setEnabled(true);
                    }
                }
                checkBox.setOnCheckedChangeListener(new CheckBoxCheckedListener(this, checkBox));
            }

        }
    }

    /**
     * 标记答案,1为正确
     */
    private void markAnswers() {
        // Rebuilds questionData.answer from the checked rows, then grades each row's button
        // background against is_right and disables every row. Position i maps to a letter from A
        // to G, so a checked row past the seventh adds nothing. Example: with options A (right)
        // and B (wrong) and only B checked, the answer is ["B"], A gets the right mark, B gets the
        // error mark and allCorrect becomes false.
        try {
            if (!ListUtil.isEmpty(optionViews)) {
                questionData.answer.clear();
                for (int i = 0; i < optionViews.size(); i++) {
                    View view = optionViews.get(i);
                    CompoundButton button;
                    if (this.isMultiple) {
                        button = (CompoundButton) view.findViewById(R.id.answer_check_box);
                    } else {
                        button = (CompoundButton) view
                                .findViewById(R.id.answer_radio_button);
                    }
                    // Sorting types skip letter collection here; their answer comes from
                    // userSortOrder after the loop.
                    if (button.isChecked() &&
                            !EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type) &&
                            !EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
                        switch (i) {
                            case 0:
                                questionData.answer.add("A");
                                break;
                            case 1:
                                questionData.answer.add("B");
                                break;
                            case 2:
                                questionData.answer.add("C");
                                break;
                            case 3:
                                questionData.answer.add("D");
                                break;
                            case 4:
                                questionData.answer.add("E");
                                break;
                            case 5:
                                questionData.answer.add("F");
                                break;
                            case 6:
                                questionData.answer.add("G");
                                break;
                            default:
                                break;
                        }
                    }
                    if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type) ||
                            EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
                        button.setBackgroundResource(R.drawable.task_checkbox_checked);
                    } else {
                        // Checked and wrong gives the error mark, and unchecked and wrong gives
                        // the unchecked mark. Any non-zero is_right gives the right mark whether
                        // it was checked or not, and a right option left unchecked also clears
                        // allCorrect.
                        if (button.isChecked() && options.get(i).is_right == 0) {
                            button.setBackgroundResource(R.drawable.task_error);
                            allCorrect = false;
                        } else if (!button.isChecked() && options.get(i).is_right == 0) {
                            button.setBackgroundResource(R.drawable.task_uncheck);
                        } else {
                            button.setBackgroundResource(R.drawable.task_right);
                            if (!button.isChecked() && 1 == options.get(i).is_right) {
                                allCorrect = false;
                            }
                        }
                    }
                    // Removing the listeners from both the button and the row makes the marked
                    // state final.
                    button.setClickable(false);
                    view.setOnClickListener(null);
                    view.setClickable(false);
                }
                if (EnumQuestionType.TYPE_LISTENING_SORTING.getType().equals(question.question_type) ||
                        EnumQuestionType.TYPE_LISTENING_REVIEW_SORTING.getType().equals(question.question_type)) {
                    DebugLog.logDebugWithTag("summer", "添加排序：" + userSortOrder.toString());
                    // Inserting at position i puts the sort order ahead of any entries already in
                    // the list, keeping the chosen order.
                    for (int i = 0; i < userSortOrder.size(); i++) {
                        questionData.answer.add(i, ListUtil.indexToLetter(userSortOrder.get(i)));
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_big_view:
                bigViewLayout.setVisibility(View.GONE);
                // Closing the big view restores the parent's navigation bar, which opening it hid.
                controlFragment = (QuizExplainControlFragment) getParentFragment();
                if(controlFragment != null && controlFragment.navigationBar != null) {
                    controlFragment.navigationBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_next:
                // On the last question, next closes the activity without posting any event;
                // otherwise it posts QuizReportEvent(1), and back posts QuizReportEvent(0).
                if (isLastQuestion) {
                    getActivity().finish();
                    return;
                }
                EventBus.getDefault().post(new QuizReportEvent(1));
                break;
            case R.id.btn_back:
                EventBus.getDefault().post(new QuizReportEvent(0));
                break;
            case R.id.ll_restart:
                // prepared chooses between loading the audio for the first time and restarting the
                // existing player.
                if (!prepared) {
                    playVoice();
                } else {
                    resumeVoice();
                }
                break;
            case R.id.iv_top_original_toggle:
                if (getActivity() == null) return;
                pendingWords = new ArrayList<>();
                // The toggle only opens the big view; closing it goes through iv_close_big_view.
                // The big text gets clickable words only when coreWordCheckBox is checked.
                if (bigViewLayout.getVisibility() == View.GONE) {
                    controlFragment = (QuizExplainControlFragment) getParentFragment();
                    if (controlFragment != null && controlFragment.navigationBar != null) {
                        controlFragment.navigationBar.setVisibility(View.GONE);
                    }
                    bigViewLayout.setVisibility(View.VISIBLE);
                    if (coreWordCheckBox != null) {
                        if (coreWordCheckBox.isChecked()) {
                            showOriginal(true, bigTextView);
                        } else {
                            showOriginal(false, bigTextView);
                        }
                    }
                    bigViewLayout.setEnabled(true);
                }
                break;
        }
    }

    private void setupExtras() {

    }

    private void playVoice() {
        // Recreates the player if onDetach released it, hands it to MediaLoader with voiceUrl,
        // then registers prepared and completion listeners that receive this fragment.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        MediaLoader.playAudio(getActivity(), voiceUrl, mediaPlayer);
        mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this));
    }

    final void resumeVoice() {
        // Starts the player only when it is not already playing, so repeated taps do not restart
        // playback.
        shouldStart = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            shouldStart = false;
        }
        if (shouldStart) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dictionary database is closed together with the view.
        if (dictDatabase != null) {
            dictDatabase.close();
            dictDatabase = null;
        }
    }

    /**
     * Listeners are cleared and the player is stopped only if it is still playing. The player is
     * then released either way.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // The speak animation is stopped only in this branch, when playback was running.
            speakAnimation.stop();
        }
        // This is reached with a non-null player only when it was not playing, so the player is
        // released exactly once.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 显示/隐藏原文
     */
    final void showOriginal(boolean isShowOriginal, WordIteratorTextView textView) {
        // The true branch queries the dictionary first because buildClickableText reads dictWords,
        // and it sets ClickableLinkMovement so the word spans receive taps. The false branch
        // leaves any movement method that was already set.
        if (isShowOriginal) {
            dictWords = queryDictWords();
            textView.setMovementMethod(ClickableLinkMovement.getInstance());
            textView.setText(buildClickableText(originalText),
                    TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(originalSpanned, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Filled by queryDictWords in text order; buildClickableText relies on that order to link
     * successive occurrences.
     */
    private List<String> dictWords;

    /**
     * 查询原文文本中包含的可查询词
     */
    private List<String> queryDictWords() {
        // Runs one exact-match query per token, so a word that appears twice in the text is listed
        // twice. A token with trailing punctuation matches only if it is stored that way. Each
        // cursor is closed before the next query.
        List<String> result = new ArrayList<>();
        if (originalWords != null && originalWords.length > 0) {

            for (String word : originalWords) {
                Cursor cursor = dictDatabase.rawQuery(
                        "select * from t_words where english = ?",
                        new String[]{word});
                if (cursor.moveToNext()) {
                    result.add(word);
                }
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 构建可点击的生词文本，需在{@link #queryDictWords()}之后调用
     */
    private SpannableStringBuilder buildClickableText(String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                "");
        spannableStringBuilder.append(text);
        //查询原文中包含的可查询词汇
        if (dictWords.size() > 0) {
            int size = dictWords.size();
            int from = 0;
            for (int i = 0; i < size; i++) {
                String dictWord = dictWords.get(i);
                // Each word is linked at its next space-bounded occurrence after the previous
                // link, with the ends of the text counting as spaces. For example, with text "a
                // cat sat" and word "cat", the span covers 2 to 5. A word with no such occurrence
                // is not linked.
                int start = (" " + text + " ").indexOf(" " + dictWord + " ", from);
                if (start < 0) {
                    continue;
                }
                spannableStringBuilder.setSpan(new WordClickableSpan(this,
                                dictWord), start, start + dictWord.length(),
                        0);
                // from moves past the linked word, so a repeated dictionary word links its next
                // occurrence instead of the same one again.
                from = start + dictWord.length();
            }
        }
        return spannableStringBuilder;
    }

    /**
     * 点击了单词，显示这个单词的释义
     */
    final void showWordMeaning(String word) {
        // Only the chinese column of the first matching row is used; when there is no row, the
        // exam_transfer_no_result string is shown.
        Cursor cursor = dictDatabase
                .rawQuery(
                        "select chinese from t_words where english = ?",
                        new String[]{word});
        String chinese = getResources().getString(
                R.string.exam_transfer_no_result);
        if (cursor.moveToNext()) {
            chinese = cursor.getString(0);
        }
        cursor.close();

        // The dialog closes on a touch outside it, and the word is shown underlined through an
        // HTML u tag.
        SizedDialog dialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView tvE = (TextView) dialog.findViewById(R.id.tv_english);
        TextView tvC = (TextView) dialog.findViewById(R.id.tv_chinese);
        tvE.setText(Html.fromHtml("<u>" + word + "</u>"));
        // Stored meanings use the two characters backslash and n for a break; these are turned
        // into real line breaks.
        tvC.setText(chinese.replace("\\n", "\n"));
        dialog.show();
    }
}
