/*
 * Renders one group of practice questions, or a single multi-blank question when currentGroup.type
 * is 1, as input widgets chosen by the questionType code, and records each answer in userAnswers.
 * onCreateView reads the arguments and calls showGroup, which resets per-group state, builds the
 * views, restores earlier answers from ReadAllPracticeFragment2.submitAnswers and ends in
 * refreshQuestion and updateCheckButtons. Previous and next call saveAnswers, which grades against
 * correctAnswers and stores the result, before asking the callback to switch groups. The check
 * button calls showAnswerReview, which rebuilds the container as a graded review, then
 * submitGroupInfo sends the answers through CetApi. On the listening path a MediaPlayer, a Timer
 * and the handler drive playback, the seek bar and the time label.
 */
package com.velvora.module_tasksystem.exercises;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.api.RequestApi;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.Pair;
import com.velvora.baselib.util.ScreenUtils;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.model.AudioFile;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.model.SubmitQuestionInfo;
import com.velvora.module_tasksystem.audio.AudioFileDao;
import com.velvora.module_tasksystem.audio.TaskQuestionDao;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.exercises.activity.PhotoViewActivity;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.EnumTaskStatus;
import com.velvora.module_tasksystem.modle.FullTextInfo;
import com.velvora.module_tasksystem.modle.TaskAnswerBean;
import com.velvora.module_tasksystem.modle.TaskFanduNextEvent;
import com.velvora.module_tasksystem.modle.TaskGroupAnswerData;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.module_tasksystem.modle.TaskJinttingNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.utils.AnswerUtils;
import com.velvora.utils.DialogUtils;
import com.velvora.utils.StorageUtils;
import com.velvora.view.FlowLayout;
import com.velvora.widget.MyScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows one group of practice questions, or a single question when currentGroup.type is 1. Answers
 * are collected in userAnswers keyed by question id. Answers are graded and saved into the static
 * maps of ReadAllPracticeFragment2. Navigation goes through callback.onQuestionSelected, and group
 * audio plays when the group has it.
 */
@SuppressLint("NewApi")
public class AllExercisesFragment2 extends Fragment implements View.OnClickListener, MyScrollView.OnScrollListener {
    /**
     * Root of the inflated layout; field injection and view lookups both run against it.
     */
    private View rootView;

    /**
     * Activity captured in onCreate; used for inflation, resources, DAOs and API calls, so none of
     * these can run before onCreate.
     */
    Context context;

    /**
     * Parent of every question or review view; showGroup and showAnswerReview each empty it before
     * filling it again.
     */
    @ViewInject(R.id.ll_read_exercises_question)
    private LinearLayout questionContainer;

    @ViewInject(R.id.ll_download)
    private LinearLayout downloadContainer;

    @ViewInject(R.id.btn_read_previous)
    private Button previousButton;

    @ViewInject(R.id.btn_read_next)
    private Button nextButton;

    @ViewInject(R.id.tv_fill_smalltitle)
    private TextView smallTitle;

    @ViewInject(R.id.scroll_fill_layout)
    private MyScrollView scrollView;

    @ViewInject(R.id.ll_read_top)
    private LinearLayout topLayout;

    @ViewInject(R.id.iv_read_exercises_pictrue)
    private ImageView picture1;

    @ViewInject(R.id.iv_read_exercises_pictrue2)
    private ImageView picture2;

    @ViewInject(R.id.tv_read_exercises_content)
    private TextView contentText;

    @ViewInject(R.id.ll_read_switch_quesition)
    private LinearLayout switchLayout;

    @ViewInject(R.id.ll_read_exercises_pictrue)
    private RelativeLayout picture1Container;

    @ViewInject(R.id.ll_read_exercises_pictrue2)
    private RelativeLayout picture2Container;

    @ViewInject(R.id.btn_read_check)
    private Button checkButton;

    @ViewInject(R.id.fl_read_btn)
    private FrameLayout buttonContainer;

    @ViewInject(R.id.layout_audio_play)
    private LinearLayout audioLayout;


    /**
     * Replaced in onCreateView by the "practice" argument; groupIndex indexes into it.
     */
    private ArrayList<TaskGroupDescBean> groups = new ArrayList<TaskGroupDescBean>();

    private ArrayList<FullTextInfo> fullTexts = new ArrayList<>();

    /**
     * All three come from the arguments. from selects check mode against navigation mode, and
     * groupType selects the summary and listening paths.
     */
    private String contentHint, from, groupType;

    /**
     * When true, the check button ends with the finish label instead of the continue label.
     */
    boolean isFinally;

    /**
     * When true, moving on from a checked group posts a next event on the EventBus carrying
     * correctCount.
     */
    boolean fromWrong;

    /**
     * Index of the shown group inside groups; previous and next ask the callback for this value
     * minus or plus one.
     */
    private int groupIndex = 0;

    /**
     * Code string that selects the widgets per question: "6" three radio options, "8" one text
     * field, "9", "10" and "14" inline blanks, "3", "4" and "5" option pickers, with "7", "11" and
     * "13" handled only in the review.
     */
    String questionType;

    /**
     * Answers saved earlier for this group; showGroup and addWordWrapText replay them into the new
     * widgets.
     */
    private ArrayList<SubmitQuestionInfo> submittedQuestions;

    /**
     * Counter list whose size updateCheckButtons compares with blankCount; entries are running
     * numbers such as "0" and "1", not question ids.
     */
    List<String> answeredIds = new ArrayList<>();

    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * Number of answer slots the group expects: blanks of a single question, or member questions
     * plus the extra blanks of multi-blank members.
     */
    private int blankCount = 0;

    /**
     * Every radio button built for the group, so a click can recolor all of them at once.
     */
    private List<RadioButton> radioButtons = new ArrayList<>();

    private List<View> answerViews = new LinkedList<>();

    private List<View> pendingViews = new LinkedList<>();

    /**
     * Number of text fields that hold text, kept by AnswerTextWatcher and capped at blankCount.
     */
    private Integer filledCount = 0;

    private int pendingCount = 0;

    /**
     * Set once the answers have been checked; it stops onScroll from showing the small title over
     * the review.
     */
    private boolean answerChecked = false;

    private String taskId,taskStatus,questionStatus;

    /**
     * One entry per member question, in member_questions order, with its accepted answers; for a
     * type 1 question there is a single entry holding one answer per blank.
     */
    private List<List<String>> correctAnswers = new ArrayList<List<String>>();

    /**
     * User answers keyed by question id, or by question id followed by the blank index for
     * multi-blank questions; each value is a list of answer strings.
     */
    Map<String, List<String>> userAnswers = new HashMap<>();

    /**
     * Replaced with a fresh list on each radio change, so lists already put into userAnswers are
     * not modified afterwards.
     */
    private List<String> selectedValues = new ArrayList<>();

    /**
     * Start time from the arguments, copied into every SubmitGroupInfo built here.
     */
    private String startTime = "";

    /**
     * Number of correct answers counted at the end of showAnswerReview; posted with the next
     * events.
     */
    private int correctCount;

    // 解析页中填空题复选框的标记序号
    private int reviewTagIndex;

    /**
     * Bottom edge of topLayout in scroll coordinates; scrolling past it shows the small title.
     */
    private int contentBottom;

    /**
     * True until audio is known to be ready: a matching cached file, a pause, or a start with the
     * timer enabled clears it. While true, seeking is ignored and each start schedules handler
     * message 2 after 30 seconds.
     */
    private boolean needsLoad = true;

    /**
     * The single-choice dialog currently open; it is cancelled before another one opens.
     */
    AlertDialog dialog;

    /**
     * List view of the last opened dialog; restoring saved answers clicks its items by index.
     */
    private ListView optionList;

    /**
     * Options of the last opened dialog as pairs; restoring matches saved answers against their
     * first values.
     */
    ArrayList<Pair<String, Boolean>> optionPairs = new ArrayList<Pair<String, Boolean>>();

    /**
     * Configured in onCreate with the same default image for loading and for failure.
     */
    private BitmapUtils bitmapUtils;

    /**
     * One popup reused for every answer explanation; only its content and height change.
     */
    PopupWindow answerPopup;

    private int popupWidth;

    private int arrowOffset;

    /**
     * Added to the top and bottom of an empty Rect, so popupTop and popupBottom both equal this
     * value.
     */
    private int statusBarOffset;

    /**
     * Screen position of the check box the popup points at, filled by getLocationOnScreen.
     */
    private int[] location = new int[2];

    protected int popupTop;

    protected int popupBottom;

    //---------------------------------------
    @ViewInject(R.id.fl_loading)
    FrameLayout loadingLayout;

    @ViewInject(R.id.iv_listen_download)
    ImageView downloadIcon;

    @ViewInject(R.id.seekbar_self)
    SeekBar seekBar;

    @ViewInject(R.id.iv_listen_play)
    ImageView playIcon;

    @ViewInject(R.id.pb_second_loading)
    ProgressBar loadingBar;

    @ViewInject(R.id.tv_play_time)
    private TextView playTimeText;

    /**
     * Created only on the listening path and set to null by releasePlayer; loadAudio does nothing
     * while it is null.
     */
    MediaPlayer player;

    /**
     * When true, starting playback also starts the one-second progress timer; when false, tapping
     * play swaps the play icon for the loading bar.
     */
    boolean timerEnabled = false;

    /**
     * Set when a cached file matches the group audio or when a download request is issued; it lets
     * play run offline and stops repeated downloads.
     */
    boolean audioDownloaded;

    boolean playing;

    /**
     * Looks up the locally saved audio file for a group id.
     */
    AudioFileDao audioFileDao;

    /**
     * Question record from the arguments; submitGroupInfo writes the answer JSON and the group
     * JSON into it.
     */
    TaskQuestion taskQuestion;

    private RequestApi requestApi;

    TaskQuestionDao taskQuestionDao;

    /**
     * Group being shown; for summary group types it comes from the "TaskBeanSummary" argument,
     * otherwise from groups at groupIndex.
     */
    TaskGroupDescBean currentGroup;

    /**
     * Receives the index of the group to show next; set only by the three-argument constructor.
     */
    private ReadAllPracticeFragment2.PracticeCallback callback;

    /**
     * Answer payload for group submissions; submitGroupInfo adds one entry per question and then
     * sends it.
     */
    private TaskGroupAnswerData groupAnswer = new TaskGroupAnswerData();
    /**
     * Answer payload for a type 1 single question, sent by submitGroupInfo instead of groupAnswer.
     */
    private TaskAnswerBean taskAnswer = new TaskAnswerBean();

    /**
     * Index of the next blank or member question for the picker handlers in addWordWrapText; it
     * advances once per blank and is reset to 0 when answers are checked.
     */
    private int answerIndex = 0;

    /**
     * Receives message 1 after a seek ends, message 2 thirty seconds after a start while needsLoad
     * is set, and the timer's work through ProgressHandlerB; releasePlayer removes messages 0 to
     * 2.
     */
    Handler handler = new ProgressHandlerB(this);

    /**
     * No-argument constructor for the framework; callback and questionType stay null and
     * groupIndex stays 0.
     */
    public AllExercisesFragment2() {

    }

    /**
     * Sets the question type code, the navigation callback and the group to show first.
     */
    public AllExercisesFragment2(String questionType, ReadAllPracticeFragment2.PracticeCallback callback, int groubPostion) {
        this.questionType = questionType;
        this.callback = callback;
        this.groupIndex = groubPostion;
    }

    /**
     * Captures the activity as context and configures BitmapUtils before onCreateView needs them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout; ViewUtils.inject must run next so the annotated fields are set
        // before any listener is attached.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_all_exercises2_task, container, false);
        ViewUtils.inject(this, rootView);
        scrollView.setOnScrollListener(this);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        taskQuestionDao = new TaskQuestionDao(context);
        //穿过来的值
        Bundle bundle = getArguments();
        // Reads every argument first, because the branches below and showGroup depend on them.
        from = bundle.getString("from");
        fromWrong = bundle.getBoolean("isFromWrong", false);
        groupType = bundle.getString("GROUPTYPE");
        contentHint = bundle.getString("contentHint");
        isFinally = bundle.getBoolean("isFinally");
        taskStatus = bundle.getString("task_status");
        taskQuestion = (TaskQuestion) bundle.getSerializable("TaskQuestion");
        questionStatus = bundle.getString("question_status");
        // Summary choice and summary gap-filling groups carry their own group, which keeps the
        // lookup from groups further down from running.
        if (EnumQuestionType.TYPE_READING_SUMMARY_CHOICE.getType().equals(groupType) ||EnumQuestionType.TYPE_READING_SUMMARY_GAP_FILLING.getType().equals(groupType)){
            currentGroup = (TaskGroupDescBean) bundle.getSerializable("TaskBeanSummary");
        }
        // Wrong-answer and classify entries hide the previous and next row and keep the check
        // button; every other entry hides the check button.
        if (from != null && ("FanduPracticeMainFragment_WRONG".equals(from)||"ReadErrorActivity".equals(from)||"ReadClassifyActivity".equals(from))) {
            switchLayout.setVisibility(View.INVISIBLE);
        } else {
            checkButton.setVisibility(View.INVISIBLE);
        }
        // The && binds tighter than ||, so a "LISTENING_GROUP" group type sets up the player
        // whatever from is.
        if (from != null && "ListenPracticeMainFragment".equals(from)||"LISTENING_GROUP".equals(groupType)) {
            //处理听力mp3
            requestApi = new RequestApi(context);
            audioFileDao = new AudioFileDao(context);
            // The player is created here and prepared later in loadAudio, which showGroup calls
            // for each group.
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            downloadIcon.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.VISIBLE);
            //调整button距离底部高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
            // Removes the bottom margin of the button row so it sits directly above the audio bar.
            layoutParams.setMargins(0, 0, 0, 0);
            buttonContainer.setLayoutParams(layoutParams);

            // Play and download taps go to onClick.
            playIcon.setOnClickListener(this);
            downloadIcon.setOnClickListener(this);
        }
        startTime = bundle.getString("start_time");

        taskId = bundle.getString("task_id");
        groups = (ArrayList<TaskGroupDescBean>) bundle.getSerializable("practice");
        // Falls back to the group at groupIndex when no summary group was passed; showGroup
        // replaces it again for multi-question groups.
        if (currentGroup == null){
            currentGroup = groups.get(groupIndex);
        }
        // Builds the questions before the download row is hidden and the root view is returned.
        showGroup(groupIndex);
        downloadContainer.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * 更新题目切换区域的布局和按钮状态
     */
    private void refreshQuestion(int currentGroupIndex) {
        // Listening practice gets 15 dp side margins for the switch row, every other entry 70 dp.
        if (from != null && "ListenPracticeMainFragment".equals(from)) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DisplayUtils.dpToPx(context, 15), 0, DisplayUtils.dpToPx(context, 15), 0);
            switchLayout.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DisplayUtils.dpToPx(context, 70), 0, DisplayUtils.dpToPx(context, 70), 0);
            switchLayout.setLayoutParams(layoutParams);
        }
        // Previous is always hidden; on the last group the next button shows the submit label
        // instead.
        previousButton.setVisibility(View.GONE);
        if (currentGroupIndex == groups.size() - 1) {
            nextButton.setText(context.getResources().getString(R.string.read_click_submit));
        }
        // Sets the enabled state of next and check for the group just built.
        updateCheckButtons();
    }

    /**
     * 加载音频文件
     */
    final void loadAudio() {
        // Uses a cached file only when its file name, as AnswerUtils.fileNameOf gives it, matches
        // that of the group audio URL; otherwise MediaUrlCallback receives the fetched file.
        // Preparation is asynchronous and setupAudioListeners attaches the prepared listener right
        // after. Any exception is logged and the player stays unprepared.
        if (player != null) {
            try {
                AudioFile audioFile = audioFileDao.getAudioFile(currentGroup.group_id);
                // Comparing file names means a group whose audio URL changed does not reuse an
                // older cached file.
                if (!TextUtils.isEmpty(audioFile.audiofile) && AnswerUtils.fileNameOf(currentGroup.audio).equals(AnswerUtils.fileNameOf(audioFile.audiofile))) {
                    downloadIcon.setImageResource(R.drawable.download_complete_icon);
                    audioDownloaded = true;
                    // A local file needs no buffering, so seeking is allowed at once and no
                    // 30-second message is scheduled on start.
                    needsLoad = false;
                    player.setDataSource(audioFile.audiofile);
                    player.prepareAsync();
                    setupAudioListeners();
                } else {
                    MediaLoader.fetchFile(context, currentGroup.audio, new MediaUrlCallback(this));
                }
            } catch (final Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    /**
     * Clears the per-group lists and answers and removes the old views, so nothing from the
     * previous group survives into this one.
     */
    private void showGroup(final int groupIndex) {
        userAnswers.clear();
        pendingViews.clear();
        answeredIds.clear();
        correctAnswers.clear();
        answerViews.clear();
        imageViews.clear();
        this.groupIndex = groupIndex;
        questionContainer.removeAllViews();
        // Answer keys of the blanks, in the order their "###" markers appear in the text handed to
        // addWordWrapText.
        List<String> ids = new ArrayList<String>();
        // Collects the stems of consecutive questions until one of them can be rendered; it is
        // emptied after each render.
        final StringBuilder stringBuilder = new StringBuilder();
        // A type 1 question keys each blank by question_id followed by the blank index; for
        // question "105" with three blanks the keys are "1050", "1051" and "1052".
        if (currentGroup!=null&&currentGroup.type == 1){ //单个题目
            // Single questions are saved under question_id, groups under group_id.
            SubmitGroupInfo submitGroupInfo = ReadAllPracticeFragment2.submitAnswers.get(currentGroup.question_id);
            if (submitGroupInfo != null) {
                this.submittedQuestions = submitGroupInfo.questions;
            }
            picture1Container.setVisibility(View.GONE);
            picture2Container.setVisibility(View.GONE);
            blankCount = currentGroup.blanks.size();
            contentText.setText(contentHint);
            for (int i = 0; i < currentGroup.blanks.size(); i++) {
                ids.add(currentGroup.question_id + i);
            }
            // One entry with an answer per blank; saveAnswers and showAnswerPopup read it as
            // correctAnswers.get(0).get(i).
            correctAnswers.add(AnswerUtils.blankAnswers(currentGroup.blanks));
            // The "{##}" markers are dropped; blanks are marked by "###" tokens that
            // addWordWrapText turns into fields.
            stringBuilder.append(currentGroup.question_text.replace("{##}", ""));
            View view = LayoutInflater.from(context).inflate(R.layout.layout_read_fill_answer_item3, null);
            FlowLayout flowlayout = (FlowLayout) view.findViewById(R.id.view_wordwrap_content);
            addWordWrapText(flowlayout, stringBuilder.toString(), ids);
            questionContainer.addView(view);
        }else {
        //如果有题组
        if (groups.size() > 0 && groupIndex < groups.size()) {
            currentGroup = groups.get(groupIndex);
            // Prepares this group's audio; without a player it returns at once.
            loadAudio();
            SubmitGroupInfo submitGroupInfo = ReadAllPracticeFragment2.submitAnswers.get(currentGroup.group_id);
            if (submitGroupInfo != null) {
                this.submittedQuestions = submitGroupInfo.questions;
            }
            // Starts at one slot per member question; multi-blank questions add their extra blanks
            // below.
            blankCount = currentGroup.member_questions.size();
            contentText.setText(contentHint);
            picture1.setOnClickListener(this);
            picture2.setOnClickListener(this);
            //加载图片
            if (currentGroup.group_img.size() != 0) {
                MediaLoader.loadImage(context, currentGroup.group_img.get(0), picture1);
            } else {
                picture1Container.setVisibility(View.GONE);
            }
            if (currentGroup.group_img.size() > 1) {
                MediaLoader.loadImage(context, currentGroup.group_img.get(1), picture2);
            } else {
                picture2Container.setVisibility(View.GONE);
            }
            // correctAnswers gains one entry per member question in the branches below, so its
            // index matches the member index.
            for (int i = 0; i < currentGroup.member_questions.size(); i++) {
                TaskGroupDescBean.QuestionsEntity questionsEntity = currentGroup.member_questions.get(i);
                //三个选项的单选题
                if ("6".equals(questionType)) {
                    correctAnswers.add(AnswerUtils.getRightAnswers(questionsEntity.question_desc.options));
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_item1, null);
                    ((TextView)view.findViewById(R.id.tv_read_question)).setText(Html.fromHtml(questionsEntity.question_desc.question_stem));
                    ((FlowLayout)view.findViewById(R.id.view_wordwrap_content)).setVisibility(View.GONE);
                    RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_read_click_answer);
                    RadioButton rgb1 = (RadioButton) view.findViewById(R.id.rb_read_click_answer_true);
                    RadioButton rgb2 = (RadioButton) view.findViewById(R.id.rb_read_click_answer_false);
                    RadioButton rgb3 = (RadioButton) view.findViewById(R.id.rb_read_click_answer_notgiven);
                    radioButtons.add(rgb1);
                    radioButtons.add(rgb2);
                    radioButtons.add(rgb3);
                    ArrayList<Pair<String, Boolean>> pairs = AnswerUtils.optionPairs(questionsEntity.question_desc.options);
                    // A question with fewer than three options throws here; the exception is
                    // printed and the remaining buttons keep their layout text.
                    try {
                        rgb1.setText(questionsEntity.question_desc.options.get(0).select_text);
                        rgb1.setTag(questionsEntity.question_desc.options.get(0).select_num);
                        rgb2.setText(questionsEntity.question_desc.options.get(1).select_text);
                        rgb2.setTag(questionsEntity.question_desc.options.get(1).select_num);
                        rgb3.setText(questionsEntity.question_desc.options.get(2).select_text);
                        rgb3.setTag(questionsEntity.question_desc.options.get(2).select_num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Button clicks go to onClick to recolor the buttons, while the group listener
                    // records the answer.
                    rgb1.setOnClickListener(this);
                    rgb2.setOnClickListener(this);
                    rgb3.setOnClickListener(this);
                    radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(questionsEntity.question_id));
                    questionContainer.addView(view);
                    // Restores a saved answer by clicking the button at the same index as the
                    // matching option pair, which runs both the recoloring and the change
                    // listener.
                    if (submittedQuestions != null) {
                        for (int j = 0; j < submittedQuestions.size(); j++) {
                            SubmitQuestionInfo submitQuestionInfo = submittedQuestions.get(j);
                            if (questionsEntity.question_id.equals(submitQuestionInfo.question_id)) {
                                for (int k = 0; k < pairs.size(); k++) {
                                    if (submitQuestionInfo.answer.equals(pairs.get(k).first)) {
                                        switch (k) {
                                            case 0:
                                                rgb1.performClick();
                                                break;
                                            case 1:
                                                rgb2.performClick();
                                                break;
                                            case 2:
                                                rgb3.performClick();
                                                break;
                                        }
                                    }
                                }
                                // Only the first saved entry for this question is used.
                                break;
                            }
                        }
                    }
                }// 首字母填空
                else if ("8".equals(questionType)) {
                    if(questionsEntity.question_desc.blanks!=null){
                        correctAnswers.add(AnswerUtils.blankKeys(questionsEntity.question_desc.blanks));
                    }else {
                        correctAnswers.add(AnswerUtils.getRightAnswers(questionsEntity.question_desc.options));
                    }
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_read_fill_answer_item2, null);
                    TextView question = (TextView) view.findViewById(R.id.tv_read_question);
                    EditText editText = (EditText) view.findViewById(R.id.et_read_answer_content);
                    // Shows the pen icon while the field is empty and unfocused.
                    editText.setOnFocusChangeListener(new FocusClearListener());
                    editText.addTextChangedListener(new AnswerTextWatcher(questionsEntity.question_id));
                    // The "###" marker is dropped because this layout has a separate input field.
                    question.setText(Html.fromHtml(questionsEntity.question_desc.question_stem.replace("###", "")));
                    questionContainer.addView(view);
                    if (submittedQuestions != null) {
                        for (int j = 0; j < submittedQuestions.size(); j++) {
                            SubmitQuestionInfo submitQuestionInfo = submittedQuestions.get(j);
                            if (questionsEntity.question_id.equals(submitQuestionInfo.question_id)) {
                                // Focus, setText and clearFocus let the watcher record the answer
                                // and the focus listener remove the pen icon, then focus goes back
                                // to the container.
                                editText.requestFocus();
                                editText.setText(submitQuestionInfo.answer);
                                editText.clearFocus();
                                questionContainer.requestFocus();
                                break;
                            }
                        }
                    }
                }// 多填单词和短文填空
                else if ("9".equals(questionType) || "14".equals(questionType)|| "10".equals(questionType)) {
                    if(questionsEntity.question_desc.blanks!=null){
                        correctAnswers.add(AnswerUtils.blankKeys(questionsEntity.question_desc.blanks));
                        // A multi-blank question gets one key per blank and adds its extra blanks
                        // to blankCount; question "q5" with three blanks yields "q50", "q51",
                        // "q52" and blankCount grows by 2.
                        if(questionsEntity.question_desc.blanks.size()>1){
                            for (int j = 0; j < questionsEntity.question_desc.blanks.size(); j++) {
                                ids.add(questionsEntity.question_id +""+j);
                            }
                            blankCount += questionsEntity.question_desc.blanks.size()-1;
                        }else {
                            ids.add(questionsEntity.question_id);
                        }
                    }else {
                        correctAnswers.add(AnswerUtils.getRightAnswers(questionsEntity.question_desc.options));
                        ids.add(questionsEntity.question_id);
                    }
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_read_fill_answer_item3, null);
                    // A stem holding "{##}" is buffered with the marker replaced by a space, and
                    // is rendered together with the following stems once a stem without the marker
                    // arrives.
                    if (questionsEntity.question_desc.question_stem.contains("{##}")) {
                        stringBuilder.append(questionsEntity.question_desc.question_stem.replace("{##}", " "));
                    } else {
                        stringBuilder.append(questionsEntity.question_desc.question_stem);
                        FlowLayout flowlayout = (FlowLayout) view.findViewById(R.id.view_wordwrap_content);
                        // Renders the buffered text with the keys gathered so far, then both
                        // buffers are emptied for the next run of questions.
                        addWordWrapText(flowlayout, stringBuilder.toString(), ids);
                        stringBuilder.delete(0, stringBuilder.length());
                        ids.clear();
                        questionContainer.addView(view);
                    }
                }
                //题目形式一
                if ("3".equals(questionType)) {
                    correctAnswers.add(AnswerUtils.getRightAnswers(questionsEntity.question_desc.options));
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_read_tab_answer_item1, null);
                    TextView answerContent = (TextView) view.findViewById(R.id.tv_read_answer_content);
                    // Tapping the answer field opens an option dialog through AnswerItemHolder.
                    answerContent.setOnClickListener(new AnswerItemHolder(questionsEntity));
                    TextView question = (TextView) view.findViewById(R.id.tv_read_answer_id);
                    question.setText(questionsEntity.question_desc.question_stem);
                    questionContainer.addView(view);
                    if (submittedQuestions != null) {
                        for (int j = 0; j < submittedQuestions.size(); j++) {
                            SubmitQuestionInfo submitQuestionInfo = submittedQuestions.get(j);
                            if (questionsEntity.question_id.equals(submitQuestionInfo.question_id)) {
                                // The click opens the dialog at once and sets optionPairs and
                                // optionList; the saved answer is then selected by clicking the
                                // list item at the matching index.
                                answerContent.performClick();
                                for (int k = 0; k < optionPairs.size(); k++) {
                                    if (AnswerUtils.normalizeOption(optionPairs.get(k).first).equalsIgnoreCase(submitQuestionInfo.answer)) {
                                        optionList.performItemClick(optionList.getChildAt(k), k, k);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                } //题目形式二
                else if ("4".equals(questionType) || "5".equals(questionType)) {
                    correctAnswers.add(AnswerUtils.getRightAnswers(questionsEntity.question_desc.options));
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_read_tab_answer_item2, null);
                    TextView answerContent = (TextView) view.findViewById(R.id.tv_read_answer_content);
                    answerContent.setOnClickListener(new AnswerItemHolder(questionsEntity));
                    TextView question = (TextView) view.findViewById(R.id.tv_read_question);
                    question.setText(Html.fromHtml(questionsEntity.question_desc.question_stem));
                    questionContainer.addView(view);
                    if (submittedQuestions != null) {
                        for (int j = 0; j < submittedQuestions.size(); j++) {
                            SubmitQuestionInfo submitQuestionInfo = submittedQuestions.get(j);
                            if (questionsEntity.question_id.equals(submitQuestionInfo.question_id)) {
                                answerContent.performClick();
                                for (int k = 0; k < optionPairs.size(); k++) {
                                    if (AnswerUtils.normalizeOption(optionPairs.get(k).first).equalsIgnoreCase(submitQuestionInfo.answer)) {
                                        optionList.performItemClick(optionList.getChildAt(k), k, k);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }

                }


            }
        }
        }
        // Scrolls the new group to the top and hides the small title before the buttons are
        // updated.
        scrollView.requestFocus();
        scrollView.scrollTo(0, 0);
        smallTitle.setVisibility(View.GONE);
        refreshQuestion(groupIndex);
    }

    /**
     * Lays out question text word by word in the FlowLayout, turning each token that holds "###"
     * into an answer field keyed by sequence in order.
     */
    private void addWordWrapText(FlowLayout fill, String question, List<String> sequence) {
        ViewGroup.MarginLayoutParams lParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(0, DisplayUtils.dpToPx(context, 3),
                DisplayUtils.dpToPx(context, 3), DisplayUtils.dpToPx(context, 3));
        // blankIndex points into sequence; index is the position of the last child added to fill,
        // so it starts at -1.
        int blankIndex = 0;
        int index = -1;
        // The character class holds '.', '|', '!' and '?', so a '|' also ends a piece.
        Pattern p = Pattern.compile("[.|!|?]");
        Matcher m = p.matcher(question);
        String split[] = p.split(question);
        if (split.length > 0) {
            // Puts each removed delimiter back on the piece before it; "A b. C ###!" splits into
            // "A b" and " C ###" and becomes "A b." and " C ###!".
            for (int i = 0; i < split.length; i++) {
                if (m.find()) {
                    split[i] += m.group();
                }
            }
        }
        for (String s : split) {
            String array[] = s.split(" ");
            for (String item : array) {
                // The whole token becomes the field, so any text attached to the marker is not
                // shown.
                if (item.contains("###")) {
                    EditText editText;
                    LinearLayout editLayout = null;
                    // Type "10" uses a bare single field; the other types use a layout with a
                    // number label and a field inside.
                    if("10".equals(questionType)){
                         editText = (EditText) LayoutInflater.from(context).inflate(R.layout.wordwrap_single_edit, null);
                        editText.setLayoutParams(lParams);
                    }else {
                         editLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.wordwrap_edit, null);
                    editText = (EditText) editLayout.findViewById(R.id.et_edittext);
                    editLayout.setLayoutParams(lParams);
                    }
                    // For a type 1 question the word just before the blank is moved into the
                    // blank's number label; with words "3" and "###", child 0 "3" is emptied and
                    // the label shows "3".
                    if(currentGroup!=null&&currentGroup.type == 1){
                        TextView answer = (TextView) editLayout.findViewById(R.id.tv_num);
                        TextView textView = fill.getChildAt(index) instanceof TextView ? (TextView) fill.getChildAt(index) : null;
                        if(textView!=null){
                            String num = ""+textView.getText();
                            textView.setText("");
                            answer.setText(num);
                        }
                    }
                    // A type 1 question whose blanks have options is answered through a picker: no
                    // keyboard, a touch opens the options of the blank at answerIndex.
                    if (currentGroup!=null&&currentGroup.type == 1&&currentGroup.blanks.get(0).options!=null) {
                        editText.setInputType(InputType.TYPE_NULL);
                        editText.setSingleLine(false);
                        editText.setOnTouchListener(new AnswerEditHolder(currentGroup.blanks.get(answerIndex)));
                        Drawable drawable = getResources().getDrawable(R.drawable.tab_icon);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        editText.setCompoundDrawables(drawable, null, null, null);
                    }else if ((currentGroup!=null&&currentGroup.type == 1&&currentGroup.blanks.get(0).key!=null)){
                        editText.setOnFocusChangeListener(new PenFocusListener());
                        editText.addTextChangedListener(new AnswerTextWatcher(sequence.get(blankIndex)));
                    } else if ("14".equals(questionType)) {
                        editText.setInputType(InputType.TYPE_NULL);
                        editText.setSingleLine(false);
                        editText.setOnTouchListener(new AnswerEditHolder(currentGroup.member_questions.get(answerIndex)));
                        Drawable drawable = getResources().getDrawable(R.drawable.tab_icon);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        editText.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        editText.setOnFocusChangeListener(new PenFocusListener());
                        editText.addTextChangedListener(new AnswerTextWatcher(sequence.get(blankIndex)));
                    }

                    editText.setTextSize(16);
                    // Each field is tagged with the sentence it appears in.
                    editText.setTag(s);
                    editText.setCursorVisible(true);
                    // Restores saved answers; picker fields get a synthetic ACTION_UP so
                    // AnswerEditHolder opens the dialog, then the matching option is clicked,
                    // while typed fields get their text back.
                    if (submittedQuestions != null) {
                        for (int j = 0; j < submittedQuestions.size(); j++) {
                            SubmitQuestionInfo submitQuestionInfo = submittedQuestions.get(j);
                            if (sequence.get(blankIndex).equals(submitQuestionInfo.question_id)) {
                                editText.requestFocus();
                                if ("14".equals(questionType)||currentGroup.type == 1&&currentGroup.blanks.get(0).options!=null) {
                                    editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, editText.getLeft() + 5, editText.getTop() + 5, 0));
                                    for (int k = 0; k < optionPairs.size(); k++) {
                                        if (AnswerUtils.normalizeOption(optionPairs.get(k).first).equalsIgnoreCase(submitQuestionInfo.answer)) {
                                            optionList.performItemClick(optionList.getChildAt(k), k, k);
                                            break;
                                        }
                                    }
                                } else {
                                    editText.setText(submitQuestionInfo.answer);
                                }
                            }
                        }
                    }
                    editText.setGravity(Gravity.START);
                    editText.clearFocus();
                    // Type "10" fields take the screen width minus 100 dp; others get 5 dp side
                    // padding inside their layout.
                    if("10".equals(questionType)){
                        editText.setWidth((int) DisplayUtils.getScreenWidth(context)-DisplayUtils.dpToPx(context,100));
                        fill.addView(editText);
                    }else {
                        editText.setPadding(DisplayUtils.dpToPx(context, 5), 0, DisplayUtils.dpToPx(context, 5), 0);
                        fill.addView(editLayout);
                    }
                        // answerIndex is a field, so it keeps counting across calls until a check
                        // resets it.
                        answerIndex++;

                    blankIndex++;
                    // The field counts as a child of fill, so the next word's index stays in step.
                    index++;
                } else {
                    // Empty tokens from repeated spaces add no child and do not move index.
                    if (!TextUtils.isEmpty(item)) {
                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(lParams);
                        textView.setTextSize(16);
                        textView.setText(Html.fromHtml(item));
                        if (ProjectPrefs.getInstance().isNight()) {
                            textView.setTextColor(getResources().getColor(R.color.color_9a9daa));
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.black));
                        }
                        index++;
                        fill.addView(textView);
                    }
                }
            }
        }
    }


    /**
     * 判断触摸区域
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        // Measures the view unconstrained and treats the touch as inside unless its x or y exceeds
        // the measured width or height; only the right and bottom edges are checked.
        view.measure(0, 0);
        if (event.getX() > view.getMeasuredWidth()) {
            return false;
        }
        if (event.getY() > view.getMeasuredHeight()) {
            return false;
        }
        return true;
    }

    /**
     * 给播放器初始化一些动作
     */
    final void setupAudioListeners() {
        // Called right after prepareAsync so the prepared callback is in place, and seek bar moves
        // go to SeekListener.
        player.setOnPreparedListener(new PlaybackPreparedListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the first or second group image full screen by its URL.
            case R.id.iv_read_exercises_pictrue:
                Intent intent = new Intent(context, PhotoViewActivity.class);
                intent.putExtra("img_url", currentGroup.group_img.get(0));
                startActivity(intent);
                break;
            case R.id.iv_read_exercises_pictrue2:
                Intent intent2 = new Intent(context, PhotoViewActivity.class);
                intent2.putExtra("img_url", currentGroup.group_img.get(1));
                startActivity(intent2);
                break;
            case R.id.btn_read_previous:
                // Previous stores the answers without submitting; next stores and submits them
                // unless the task is done; both then ask the callback for the neighboring group.
                saveAnswers(false);
                callback.onQuestionSelected(groupIndex - 1);
                break;
            case R.id.btn_read_next:
                saveAnswers(true);
                callback.onQuestionSelected(groupIndex + 1);
                break;
            case R.id.btn_read_check:
                // The button's current label picks the action: continue or finish moves on, check
                // answer grades.
                Button button = (Button) v;
                scrollView.scrollTo(0, 0);
                smallTitle.setVisibility(View.GONE);
                if (context.getResources().getString(R.string.read_continue_answer).equals(button.getText().toString()) || context.getResources().getString(R.string.task_finish).equals(button.getText().toString())) {
                    // When another group follows, the button goes back to a disabled check label
                    // for it.
                    if(groups.size()>groupIndex+1){
                        answerChecked = false;
                        checkButton.setText(context.getResources().getString(R.string.read_check_answer));
                        checkButton.setEnabled(false);
                        checkButton.setTextColor(context.getResources().getColor(R.color.read_gray_899D9D9D));
                    }
                    // The last group keeps the finish label.
                    if (isFinally) {
                        checkButton.setText(context.getResources().getString(R.string.task_finish));
                    }
                    // Entries from wrong-answer lists report correctCount, with the event type
                    // chosen by from.
                    if (fromWrong) {
                        if(from.equals("ListenPracticeMainFragment")||from.equals("ReadClassifyActivity"))
                            EventBus.getDefault().post(new TaskJinttingNextEvent(correctCount));
                        if(from.equals("ReadExamActivity")||from.equals("FanduPracticeMainFragment_WRONG"))
                            EventBus.getDefault().post(new TaskFanduNextEvent(correctCount));
                    }
                    // Moves on in every case; the callback gets the next index even on the last
                    // group.
                    callback.onQuestionSelected(groupIndex + 1);
                } else if (context.getResources().getString(R.string.read_check_answer).equals(button.getText().toString())) {
                    // Restarts the picker index and marks the group as checked, which also stops
                    // onScroll from showing the small title.
                    answerIndex = 0;
                    answerChecked = true;
                    // Logs a different behavior event for classify practice and for error
                    // practice.
                    if(from.equals("ReadClassifyActivity")){
                        BehaviorTracker.logEvent(context, "readPractice_checkAnswer");
                    }else {
                        BehaviorTracker.logEvent(context, "ErrorPractice_checkAnswer");
                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the inputs are replaced by the review.
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    // showAnswerReview stores a fresh SubmitGroupInfo in
                    // ReadAllPracticeFragment2.submitAnswers, so it must run before the lookup
                    // below. The lookup then returns the graded copy built from the answers on
                    // screen, not the one saveAnswers left there.
                    showAnswerReview();
                    SubmitGroupInfo submitGroupInfo;
                    // Single questions are looked up by question_id, groups by group_id.
                    if(currentGroup.type == 1){
                        submitGroupInfo = ReadAllPracticeFragment2.submitAnswers.get(currentGroup.question_id);
                    }else {
                        submitGroupInfo = ReadAllPracticeFragment2.submitAnswers.get(currentGroup.group_id);
                    }
                    // Answers of a finished task are shown but not sent again.
                    if (!EnumTaskStatus.STATUS_DONE.getStatus().equals(taskStatus)) {
                        submitGroupInfo(submitGroupInfo);
                    }

                    // After grading the label becomes finish or continue, so the next tap takes
                    // the moving-on branch.
                    if (isFinally) {
                        checkButton.setText(context.getResources().getString(R.string.task_finish));
                    } else {
                        checkButton.setText(context.getResources().getString(R.string.read_continue_answer));
                    }
                }
                break;
            case R.id.rb_read_click_answer_true:
            case R.id.rb_read_click_answer_false:
            case R.id.rb_read_click_answer_notgiven:
                // radioButtons holds the buttons of every question in the group, so all are
                // recolored: checked ones white, the rest gray.
                for (int i = 0; i < radioButtons.size(); i++) {
                    RadioButton btn = radioButtons.get(i);
                    if (btn.isChecked()) {
                        btn.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        btn.setTextColor(context.getResources().getColor(R.color.gray));
                    }
                }
                updateCheckButtons();
                break;

            //-------------听力的处理--------------
            case R.id.iv_listen_download:
                // Logs the tap; the download starts only while no file is known to be present or
                // requested.
                BehaviorTracker.logEvent(context, "listenContent_downloadClick");
                if (!audioDownloaded) {
                    // downloadAudio sets the flag once a request is issued, so later taps do
                    // nothing while it runs.
                    downloadAudio();
                }
                break;
            case R.id.iv_listen_play:
                // Without a network and without a local file, playback cannot buffer, so a toast
                // is shown and nothing else happens.
                BehaviorTracker.logEvent(context, "listenContent_startPlay");
                if (!NetworkUtils.isConnected(context) && !audioDownloaded) {
                    DialogHelper.showToastRes(context, R.string.no_network);
                    break;
                }
                togglePlayback();
                // Without the timer the play icon is replaced by the loading bar until something
                // else shows it again.
                if (!timerEnabled) {
                    playIcon.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 提交答案
     */

    public void submitGroupInfo(SubmitGroupInfo submitGroupInfo) {
        // Builds the answer payload, stores its JSON in taskQuestion and sends it. CHOICE and
        // FILLING groups put one entry per saved question into groupAnswer; a type 1 question with
        // options or keys puts every answer into taskAnswer under the group id. submitGroupInfo
        // must not be null; the check path reads it from the map right after showAnswerReview
        // stores it.
        groupAnswer.task_id = taskId;
        taskAnswer.task_id = taskId;
        if (("CHOICE".equalsIgnoreCase(currentGroup.member_question_class) || "FILLING".equalsIgnoreCase(currentGroup.member_question_class))) {
            for (int j = 0; j < submitGroupInfo.questions.size(); j++) {
                TaskGroupAnswerData.AnswersEntity answersEntity = new TaskGroupAnswerData.AnswersEntity();
                answersEntity.answer.add(submitGroupInfo.questions.get(j).answer);
                answersEntity.question_id = submitGroupInfo.questions.get(j).question_id;
                groupAnswer.answers.add(answersEntity);
            }
        }else {
            // question_id is set to the same g_id on each pass, so it ends as that value.
            if (currentGroup!=null&&currentGroup.type == 1&&(currentGroup.blanks.get(0).options!=null||currentGroup.blanks.get(0).key!=null)) {
                for (int j = 0; j < submitGroupInfo.questions.size(); j++) {
                    taskAnswer.answer.add(submitGroupInfo.questions.get(j).answer);
                    taskAnswer.question_id = submitGroupInfo.g_id;
                }
            }
        }

        // A single question is sent as taskAnswer and also copied back into
        // currentGroup.question_data through fastjson's toJavaObject.
        if(currentGroup.type == 1){
            taskAnswer.question_status = 1;
            JSONObject jsonTaskQuestion = (JSONObject) JSONObject.toJSON(taskAnswer);
            DebugLog.logInfo("Lcc"+jsonTaskQuestion.toString());
            taskQuestion.question_data = jsonTaskQuestion;
            currentGroup.question_data = jsonTaskQuestion.toJavaObject(TaskGroupDescBean.QuestionDataEntity.class);
            taskQuestion.question_desc = (JSONObject) JSONObject.toJSON(currentGroup);
            CetApi.submitAnswer(context,jsonTaskQuestion,apiListener);
        }else {
            // A group is sent as groupAnswer through the group endpoint; both paths report to
            // apiListener.
            groupAnswer.question_status = 1;
            JSONObject jsonTaskQuestion = (JSONObject) JSONObject.toJSON(groupAnswer);
            DebugLog.logInfo("Lcc"+jsonTaskQuestion.toString());
            taskQuestion.question_data = jsonTaskQuestion;
            taskQuestion.question_desc = (JSONObject) JSONObject.toJSON(currentGroup);
            CetApi.submitAnswerGroup(context,jsonTaskQuestion,apiListener);
        }

    }

    /**
     * Receives the upload result for both submit endpoints.
     */
    ApiListener apiListener = new ExerciseUploadCallbackB(this);

    //----------听力播放

    /**
     * 播放／暂停音频
     */
    final void togglePlayback() {
        // Pausing also stops the progress timer. Starting begins the timer only when timerEnabled
        // is set.
        if (player.isPlaying()) {
            // A pause also marks the audio as loaded, so later seeks work even if the timer never
            // ran.
            needsLoad = false;
            playing = false;
            player.pause();
            stopTimer();
            playIcon.setImageResource(R.drawable.play_icon);
        } else {
            // Starts playback and flips the icon; the progress timer runs only when timerEnabled
            // is set.
            player.start();
            if (timerEnabled) {
                startTimer();
                needsLoad = false;
            }
            playing = true;
            playIcon.setImageResource(R.drawable.pause_icon);
            // While the audio is still not known to be ready, message 2 is posted 30000 ms after
            // the start.
            if (needsLoad) {
                handler.sendEmptyMessageDelayed(0x02, 30000);
            }
        }
    }

    /**
     * 下载音频文件
     */
    private void downloadAudio() {
        // Needs mounted external storage; otherwise a toast is shown and nothing is downloaded.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            DialogHelper.showToastText(context, "外部存储不可用");
        } else {
            // The target name comes from the audio URL, and an old file with that name is deleted
            // so the download writes a new copy.
            File file = new File(StorageUtils
                    .getAudioDirectory(), AnswerUtils.fileNameOf(currentGroup.audio));
            if ((file).exists()) {
                file.delete();
            }
            final String filepath = file.getAbsolutePath();
            // The flag is set before the request, so further taps on the download icon do nothing;
            // without a network it stays false.
            if (NetworkUtils.isConnected(context)) {
                audioDownloaded = true;
                requestApi.download(currentGroup.audio, filepath, new AudioDownloadCallbackB(this, filepath));
            } else {
                DialogHelper.showToastRes(context, R.string.no_network);
            }
        }

    }

    /**
     * Records a radio choice: the checked button's tag, an option select_num, is stored as a
     * one-element list under the question id.
     */
    private class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        private String questionId;

        public CheckedChangeListener(String id) {
            questionId = id;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            int selectId = group.getCheckedRadioButtonId();
            RadioButton rb = (RadioButton) group.findViewById(selectId);
            selectedValues = new ArrayList<String>();
            selectedValues.add(rb.getTag().toString());
            userAnswers.put(questionId, selectedValues);
            // Rebuilds answeredIds with one entry per answered question, so its size equals
            // userAnswers.size(); the last updateCheckButtons call in the loop decides the button
            // state.
            answeredIds.clear();
            for (int i = 0; i < userAnswers.size(); i++) {
                answeredIds.add("" + i);
                updateCheckButtons();
            }
        }
    }


    /**
     * Grades the current answers and stores them in ReadAllPracticeFragment2.submitAnswers and
     * answerReports under question_id or group_id; saveCheckedGroup also sends them unless the
     * task is done. Unanswered slots are left out of the question list.
     */
    private void saveAnswers(boolean saveCheckedGroup) {
        SubmitGroupInfo submitGroupInfo = new SubmitGroupInfo();
        ArrayList<SubmitQuestionInfo> questions = new ArrayList<SubmitQuestionInfo>();
        for (int i = 0; i < blankCount; i++) {
            // Type 1: each blank i is right only when its first answer equals
            // correctAnswers.get(0).get(i) exactly, case included.
            if(currentGroup.type == 1){
                SubmitQuestionInfo submitQuestionInfo = new SubmitQuestionInfo();
                submitQuestionInfo.is_right = "true";
                List<String> tags = userAnswers.get(currentGroup.question_id+i);
                if (tags != null) {
                    submitQuestionInfo.question_id = currentGroup.question_id+i;
                    submitQuestionInfo.answer = AnswerUtils.joinAnswers(tags);
                    if (!correctAnswers.get(0).get(i).equals(tags.get(0))) {
                        submitQuestionInfo.is_right = "false";
                    }
                    // Writes the result back into the blank's question_data, which is stored in
                    // answerReports below.
                    currentGroup.blanks.get(i).question_data.answer_result = submitQuestionInfo.is_right;
                    currentGroup.blanks.get(i).question_data.question_status = "1";
                    currentGroup.blanks.get(i).question_data.answer.add(submitQuestionInfo.answer);
                    questions.add(submitQuestionInfo);
                }
            }else {
                // A member question is right only when every answer it holds is found in its
                // correctAnswers entry by AnswerUtils.containsAnswer.
                List<String> tags = userAnswers.get(currentGroup.member_questions.get(i).question_id);
                if (tags != null) {
                    SubmitQuestionInfo submitQuestionInfo = new SubmitQuestionInfo();
                    submitQuestionInfo.is_right = "true";
                    submitQuestionInfo.question_id = currentGroup.member_questions.get(i).question_id;
                    submitQuestionInfo.answer = AnswerUtils.joinAnswers(tags);
                    for (int j = 0; j < tags.size(); j++) {
                        if (!AnswerUtils.containsAnswer(correctAnswers.get(i), tags.get(j))) {
                            submitQuestionInfo.is_right = "false";
                        }
                    }
                    currentGroup.member_questions.get(i).question_data.answer_result = submitQuestionInfo.is_right;
                    currentGroup.member_questions.get(i).question_data.question_status = "1";
                    currentGroup.member_questions.get(i).question_data.answer.add(submitQuestionInfo.answer);
                    questions.add(submitQuestionInfo);
                }else if(currentGroup.member_questions.get(i).question_desc.blanks!=null&&currentGroup.member_questions.get(i).question_desc.blanks.size()>1){
                    for (int j = 0; j < currentGroup.member_questions.get(i).question_desc.blanks.size(); j++) {
                        List<String> taget = userAnswers.get(currentGroup.member_questions.get(i).question_id+j);
                        if(taget !=null){
                            SubmitQuestionInfo info = new SubmitQuestionInfo();
                            info.is_right = "true";
                            info.question_id = currentGroup.member_questions.get(i).question_id+""+j;
                            info.answer = AnswerUtils.joinAnswers(taget);
                            for (int k = 0; k < taget.size(); k++) {
                                if (!AnswerUtils.containsAnswer(correctAnswers.get(i), taget.get(k))) {
                                    info.is_right = "false";
                                }
                            }
                            currentGroup.member_questions.get(i).question_data.answer_result = info.is_right;
                            questions.add(info);
                        }
                        // Takes back the extra slots showGroup added, so the loop ends at the
                        // member count; two members where the second has three blanks give
                        // blankCount 4, which drops to 2 at i = 1. blankCount stays lowered until
                        // showGroup sets it again.
                        if(j!=0){
                            blankCount-=1;
                        }
                    }
                }
            }
        }

        // finish_time is the current time in milliseconds, written as a decimal string.
        submitGroupInfo.start_time = startTime;
        submitGroupInfo.finish_time = String.valueOf(System.currentTimeMillis());
        submitGroupInfo.questions = questions;
        if(currentGroup.type == 1) {
            submitGroupInfo.g_id = currentGroup.question_id;
            // answerReports gets the group object itself, including the results just written into
            // it.
            ReadAllPracticeFragment2.submitAnswers.put(currentGroup.question_id, submitGroupInfo);
            ReadAllPracticeFragment2.answerReports.put(currentGroup.question_id,currentGroup);
        }else {
            submitGroupInfo.g_id = currentGroup.group_id;
            ReadAllPracticeFragment2.submitAnswers.put(currentGroup.group_id, submitGroupInfo);
            ReadAllPracticeFragment2.answerReports.put(currentGroup.group_id,currentGroup);
        }

        if (saveCheckedGroup) {
            if(!EnumTaskStatus.STATUS_DONE.getStatus().equals(taskStatus)){
                submitGroupInfo(submitGroupInfo);
            }
        }

    }


    /**
     * Enables next and check when the saved answers count equals blankCount, or when answeredIds
     * has reached blankCount; && binds tighter than ||. With blankCount 3 and two entries in
     * answeredIds both stay disabled at half-opacity white.
     */
    final void updateCheckButtons() {
        if (submittedQuestions != null && submittedQuestions.size() == blankCount ||
                answeredIds.size() == blankCount) {
            nextButton.setEnabled(true);
            nextButton.setTextColor(context.getResources().getColor(R.color.white));
            checkButton.setEnabled(true);
            checkButton.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            nextButton.setEnabled(false);
            nextButton.setTextColor(context.getResources().getColor(R.color.white_50));
            checkButton.setEnabled(false);
            checkButton.setTextColor(context.getResources().getColor(R.color.white_50));
        }
    }


    /**
     * Stops the timer, then stops and releases the player and nulls it so loadAudio does nothing
     * afterwards; pause and stop throw IllegalStateException in some player states, which is
     * logged so release still runs. Messages 0 to 2 are removed from the handler.
     */
    public void releasePlayer() {
        stopTimer();
        if (player != null) {
            try {
                player.pause();
                player.stop();
            } catch (IllegalStateException e) {
                DebugLog.logException(e);
            }
            player.release();
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnInfoListener(null);
            player.setOnBufferingUpdateListener(null);
            player = null;
        }
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same "from=...||type=..." name so the analytics agent pairs
        // them.
        MobclickAgent.onPageStart("from=" + from + "||type=" + questionType);
        MobclickAgent.onResume(context);
        // The top layout is laid out by now, so its bottom can be read.
        contentBottom = topLayout.getBottom();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("from=" + from + "||type=" + questionType);
        MobclickAgent.onPause(context);
    }

    /**
     * Shows the pen icon in an empty unfocused field and removes it on focus, using relative
     * drawable positions.
     */
    private class FocusClearListener implements View.OnFocusChangeListener {

        @Override
        @SuppressLint("NewApi")
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                editText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                if (editText.getText() == null || editText.getText().toString().length() == 0) {
                    editText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.practice_pen, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Stores the text of one field under its question id and keeps filledCount and answeredIds in
     * step with how many fields are non-empty.
     */
    private class AnswerTextWatcher implements TextWatcher {
        private String questionId;

        private boolean wasEmpty;

        public AnswerTextWatcher(String id) {
            questionId = id;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The whole text is stored as a single answer on every change, so a cleared field
            // leaves an empty string under its key.
            List<String> tags = new ArrayList<String>();
            tags.add(editable.toString());
            userAnswers.put(questionId, tags);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // Remembers whether the field was empty before this change, for onTextChanged.
            wasEmpty = (charSequence == null ||
                    charSequence.toString().length() == 0);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // A field that becomes empty lowers filledCount and removes the entry with the new
            // count; a field that gets text from empty, with the change at position 0, adds the
            // current count then increments it. With blankCount 2, typing into two fields gives
            // ["0", "1"]; clearing either gives ["0"].
            if (charSequence == null || charSequence.toString().length() == 0) {
                if (filledCount > 0) {
                    filledCount--;
                    answeredIds.remove("" + filledCount);
                }
            } else {
                if (start == 0 && wasEmpty && filledCount < blankCount) {
                    answeredIds.add("" + filledCount++);
                }
            }
            updateCheckButtons();
        }
    }

    /**
     * Shows a popup with the correct answer and explanation for the question whose index is the
     * check box's tag, with an arrow pointing at the box. It opens above the box when the box lies
     * in the lower half of the content area and below it otherwise.
     */
    void showAnswerPopup(final CheckBox view, List<String> labels) {
        Rect frame = new Rect();
        // frame is empty, so both values equal statusBarOffset and their average below is that
        // value.
        popupTop = frame.top + statusBarOffset;
        popupBottom = frame.bottom + statusBarOffset;
        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        View contentView = window.findViewById(Window.ID_ANDROID_CONTENT);
        // Content area of the window; its size caps the popup height and picks the side it opens
        // on.
        contentView.getDrawingRect(rectangle);
        view.getLocationOnScreen(location);
        arrowOffset = DisplayUtils.dpToPx(getActivity(), 28f);
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_answer, null);
        final ImageView bottomImageView = (ImageView) layout.findViewById(R.id.iv_bottom_arrow);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) bottomImageView.getLayoutParams();
        int x = location[0];
        int y = location[1];

        // Both arrows are placed under the center of the box, shifted left by 15 dp and by half
        // the arrow's measured width.
        lParams.setMargins(x + view.getWidth() / 2 - DisplayUtils.dpToPx(getActivity(), 15) - bottomImageView.getMeasuredWidth() / 2, 0, 0, 0);
        bottomImageView.setLayoutParams(lParams);

        final ImageView topImageView = (ImageView) layout.findViewById(R.id.iv_top_arrow);
        LinearLayout.LayoutParams lParams1 = (LinearLayout.LayoutParams) topImageView.getLayoutParams();
        lParams1.setMargins(x + view.getWidth() / 2 - topImageView.getMeasuredWidth() / 2 - DisplayUtils.dpToPx(getActivity(), 15), 0, 0, 0);
        topImageView.setLayoutParams(lParams1);
        TextView textView = (TextView) layout.findViewById(R.id.tv_word);
        // For a type 1 question with options the text of the option whose select_num matches the
        // correct key is shown; without options the key itself is shown.
        if(currentGroup.type == 1){
            if(currentGroup.blanks.get(0).options!=null){
                for (TaskGroupDescBean.BlanksEntity.OptionsEntity options : currentGroup.blanks.get(0).options) {
                    if (options.select_num.equalsIgnoreCase(correctAnswers.get(0).get((Integer) view.getTag()))) {
                        textView.setText("正确答案：" + options.select_text);
                        break;
                    }
                }
            }else {
                textView.setText("正确答案：" + correctAnswers.get(0).get((Integer) view.getTag()));
            }
        }else {
            // Type "6" shows the text of the option whose select_num equals the joined correct
            // answers; other types show the joined answers.
            if ("6".equals(questionType)) {
                for (TaskGroupDescBean.QuestionsEntity.QuestionDescEntity.OptionsEntity options : currentGroup.member_questions.get((Integer) view.getTag()).question_desc.options) {
                    if (options.select_num.equalsIgnoreCase(AnswerUtils.joinAnswers(correctAnswers.get((Integer) view.getTag())))) {
                        textView.setText("正确答案：" + options.select_text);
                    }
                }
            } else {
                textView.setText("正确答案：" + AnswerUtils.joinAnswers(correctAnswers.get((Integer) view.getTag())));
            }
        }
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.ll_tv_meaing_container);
        popupWidth = DisplayUtils.dpToPx(getActivity(), 300);
        if (labels.get((Integer) view.getTag()).toString() == null)   //答案的解析
        {
            TextView textView2 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_tv_word_meaning, null);
            textView2.setText("");
            linearLayout.addView(textView2);
        } else {

            // The explanation comes from the blank for type 1, from the first blank of the member
            // for "8", "10" and "9", and from the member question for other types.
            textView.setWidth(rectangle.width() - DisplayUtils.dpToPx(getActivity(), 50));
            TextView textView1 = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_tv_word_meaning, null);
            textView1.setWidth(rectangle.width() - DisplayUtils.dpToPx(getActivity(), 50));
            if(currentGroup.type == 1){
                textView1.setText(currentGroup.blanks.get((Integer) view.getTag()).question_explanation);
            }else if("8".equals(questionType)||"10".equals(questionType)||"9".equals(questionType)){
                textView1.setText(currentGroup.member_questions.get((Integer) view.getTag()).question_desc.blanks.get(0).question_explanation);
            }else {
                textView1.setText(currentGroup.member_questions.get((Integer) view.getTag()).question_desc.question_explanation);
            }
            linearLayout.addView(textView1);
        }

        // Measures the content at natural size, then caps the height at half the content area;
        // with a 1600 px area and 1000 px of content the popup is 800 px high.
        layout.measure(0, 0);
        int height = layout.getMeasuredHeight();
        int _height;
        if (height < rectangle.height() / 2) {
            _height = height;
        } else {
            _height = rectangle.height() / 2;
        }
        // The popup is created once, then only its content and height change.
        if (answerPopup == null) {
            answerPopup = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, _height);
        } else {
            answerPopup.setContentView(layout);
            answerPopup.setHeight(_height);
        }
        answerPopup.setFocusable(true);
        answerPopup.setBackgroundDrawable(new BitmapDrawable());
         int offset = 0;
        DebugLog.logInfo("y:"+y+"\nhight/2:"+rectangle.height()/2);
        // Below the middle the popup ends at the box's top: with y 1000, height 500 and offset
        // base 0 it is placed at 500; otherwise it starts at the box's bottom edge.
        if (y > rectangle.height() / 2) {
            topImageView.setVisibility(View.INVISIBLE);
            bottomImageView.setVisibility(View.VISIBLE);
            offset = ((popupTop + popupBottom) / 2) + y - _height;
        } else {
            bottomImageView.setVisibility(View.INVISIBLE);
            topImageView.setVisibility(View.VISIBLE);
            offset = ((popupTop + popupBottom) / 2) + y + view. getHeight();
        }
        answerPopup.showAtLocation(view,Gravity.NO_GRAVITY, 0
                , offset);

        // PopupDismissListener receives the box the popup points at.
        answerPopup.setOnDismissListener(new PopupDismissListener(this, view));
    }

    /**
     * Replaces the inputs with a graded review of the same group and stores a new SubmitGroupInfo
     * for it under question_id or group_id. Each answer is graded again from userAnswers, and the
     * group's question_data is updated. correctCount is recounted at the end for the next events.
     */
    private void showAnswerReview() {
        questionContainer.removeAllViews();

        SubmitGroupInfo submitGroupInfo = new SubmitGroupInfo();
        ArrayList<SubmitQuestionInfo> questions = new ArrayList<SubmitQuestionInfo>();
        final StringBuilder stringBuilder = new StringBuilder();
        List<String> blanks = new ArrayList<String>();
        List<String> answerResults = new ArrayList<String>();

        if (currentGroup!= null&&currentGroup.type == 1){
            // A type 1 question recomputes correctAnswers so index 0 holds the blank answers.
            correctAnswers.clear();
            correctAnswers.add(AnswerUtils.blankAnswers(currentGroup.blanks));
            for (int i = 0; i < currentGroup.blanks.size(); i++) {
                SubmitQuestionInfo submitQuestionInfo = new SubmitQuestionInfo();
                submitQuestionInfo.question_id = currentGroup.blanks.get(i).question_id;
                submitQuestionInfo.is_right = "false";
                // A finished task takes each blank's answer from stored question_data; otherwise
                // the joined user answers under question_id+i are used.
                if(EnumTaskStatus.STATUS_DONE.getStatus().equals(taskStatus)){
                    submitQuestionInfo.answer = currentGroup.question_data.answer.get(i);
                }else {
                    submitQuestionInfo.answer = AnswerUtils.joinAnswers(userAnswers.get(currentGroup.question_id + i));
                }
                // Exact, case-sensitive match with the blank's correct answer.
                if (correctAnswers.get(0).get(i).equals(submitQuestionInfo.answer)) {
                    submitQuestionInfo.is_right = "true";
                }
                // For an open task the blank's question_data gets a new list holding the chosen
                // select_num when an option matches, or the raw answer when the blank has no
                // options.
                if(!EnumTaskStatus.STATUS_DONE.getStatus().equals(taskStatus)){
                    currentGroup.blanks.get(i).question_data.answer_result = submitQuestionInfo.is_right;
                    currentGroup.blanks.get(i).question_data.question_status = "1";
                    currentGroup.blanks.get(i).question_data.answer = new ArrayList<>();
                    if(currentGroup.blanks.get(i).options!=null){
                        for (TaskGroupDescBean.BlanksEntity.OptionsEntity options : currentGroup.blanks.get(i).options) {
                            if(options.select_num.equals(submitQuestionInfo.answer)){
                                currentGroup.blanks.get(i).question_data.answer.add(options.select_num);
                                break;
                            }
                        }
                    }else {
                        currentGroup.blanks.get(i).question_data.answer.add(submitQuestionInfo.answer);
                    }
                }
                questions.add(submitQuestionInfo);
            }
            picture1Container.setVisibility(View.GONE);
            picture2Container.setVisibility(View.GONE);
            stringBuilder.append(currentGroup.question_text.replace("{##}",""));
            // Builds the blank keys and their results in blank order, matching the "###" tokens
            // addReviewFillText walks through.
            for (int i = 0; i < currentGroup.blanks.size(); i++) {
                blanks.add(currentGroup.question_id+i);
                answerResults.add(currentGroup.blanks.get(i).question_data.answer_result);
            }
            View view = LayoutInflater.from(context).inflate(R.layout.layout_read_fill_answer_item3, null);
            FlowLayout flowlayout = (FlowLayout) view.findViewById(R.id.view_wordwrap_content);
            addReviewFillText(flowlayout, stringBuilder.toString(), blanks, answerResults);
            questionContainer.addView(view);
        }else {
            for (int i = 0; i < currentGroup.member_questions.size(); i++) {
                SubmitQuestionInfo submitQuestionInfo = new SubmitQuestionInfo();

                // Multi-blank members have no entry under their own id, so their blank answers are
                // collected in blank order instead.
                List<String> tags = userAnswers.get(currentGroup.member_questions.get(i).question_id);
                if (tags == null) {
                    tags = memberBlankAnswers(currentGroup.member_questions.get(i));
                }
                submitQuestionInfo.question_id = currentGroup.member_questions.get(i).question_id;
                submitQuestionInfo.answer = AnswerUtils.joinAnswers(tags);
                submitQuestionInfo.is_right = "true";
                // Right unless one of the answers is missing from the member's correctAnswers
                // entry.
                for (int j = 0; j < tags.size(); j++) {
                    if (!AnswerUtils.containsAnswer(correctAnswers.get(i), tags.get(j))) {
                        submitQuestionInfo.is_right = "false";
                    }
                }
                currentGroup.member_questions.get(i).question_data.answer_result = submitQuestionInfo.is_right;
                currentGroup.member_questions.get(i).question_data.question_status = "1";
                currentGroup.member_questions.get(i).question_data.answer.add(submitQuestionInfo.answer);
                questions.add(submitQuestionInfo);
                TaskGroupDescBean.QuestionsEntity questionsEntity = currentGroup.member_questions.get(i);
                // Radio review: buttons cannot be clicked and only the chosen option is styled as
                // right or wrong.
                if ("6".equals(questionType)) {
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_item1, null);
                    TextView textView = (TextView) view.findViewById(R.id.tv_read_question);
                    textView.setVisibility(View.GONE);
                    FlowLayout flowLayout =(FlowLayout) view.findViewById(R.id.view_wordwrap_content);
                    RadioButton rgb1 = (RadioButton) view.findViewById(R.id.rb_read_click_answer_true);
                    RadioButton rgb2 = (RadioButton) view.findViewById(R.id.rb_read_click_answer_false);
                    RadioButton rgb3 = (RadioButton) view.findViewById(R.id.rb_read_click_answer_notgiven);
                    //设置无法进行选择
                    rgb1.setClickable(false);
                    rgb2.setClickable(false);
                    rgb3.setClickable(false);
                    ArrayList<Pair<String, Boolean>> pairs = AnswerUtils.optionPairs(questionsEntity.question_desc.options);
                    try {
                        rgb1.setText(questionsEntity.question_desc.options.get(0).select_text);
                        rgb1.setTag(questionsEntity.question_desc.options.get(0).select_num);

                        rgb2.setText(questionsEntity.question_desc.options.get(1).select_text);
                        rgb2.setTag(questionsEntity.question_desc.options.get(1).select_num);
                        rgb3.setText(questionsEntity.question_desc.options.get(2).select_text);
                        rgb3.setTag(questionsEntity.question_desc.options.get(2).select_num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int chosenIndex = -1;
                    // chosenIndex ends as the index of the last option whose key equals the first answer.
                    // It stays at -1 when none matches, and then no button is styled.
                    for (int j = 0; j < pairs.size(); j++) {
                        if (pairs.get(j).first.equalsIgnoreCase(tags.get(0))) {//如果答案选了哪个选项则把这个选项赋值给chosenIndex
                            chosenIndex = j;
                        }
                    }
                    // An index other than 0, 1 or 2 styles no button.
                    switch (chosenIndex) {
                        case 0:
                            rgb1.setTextColor(getResources().getColor(R.color.white));
                            if (submitQuestionInfo.is_right.equals("false")) {
                                rgb1.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_wrong);
                            } else {
                                rgb1.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_right);
                            }
                            break;
                        case 1:
                            rgb2.setTextColor(getResources().getColor(R.color.white));
                            if (submitQuestionInfo.is_right.equals("false")) {
                                rgb2.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_wrong);
                            } else {
                                rgb2.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_right);
                            }
                            break;
                        case 2:
                            rgb3.setTextColor(getResources().getColor(R.color.white));
                            if (submitQuestionInfo.is_right.equals("false")) {
                                rgb3.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_wrong);
                            } else {
                                rgb3.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_right);
                            }
                            break;
                    }
                    // Adds the stem as plain words followed by a result check box tagged with the
                    // member index.
                    addReviewText(flowLayout,questionsEntity.question_desc.question_stem,"true".equals(submitQuestionInfo.is_right) ?true:false , i);
                    questionContainer.addView(view);
                } else if ("8".equals(questionType)) {
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_read_fill_answer_anlysis_item2, null);
                    TextView textView1 = (TextView) view.findViewById(R.id.tv_read_question);
                    TextView textView2 = (TextView) view.findViewById(R.id.tv_read_answer_content);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_questioni_answer);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setTag(i);
                    textView1.setText(Html.fromHtml(questionsEntity.question_desc.question_stem.replace("{#}","")));
                    textView2.setText(tags.get(0));
                    answerTags.add(i +".");
                    if(submitQuestionInfo.is_right.equals("true")){
                        textView2.setTextColor(getResources().getColor(R.color.ask_right));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
                    }else
                    {
                        textView2.setTextColor(getResources().getColor(R.color.ask_wrong));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
                    }
                    // Tapping the row or the box goes through the two listeners, which both get
                    // this fragment and the check box.
                    view.setOnClickListener(new ForceCheckListener(this,checkBox));
                    checkBox.setOnClickListener(new PopupToggleListener(this,checkBox));
                    questionContainer.addView(view);
                }
                else if ("9".equals(questionType)||"14".equals(questionType)||"10".equals(questionType)) {
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_read_fill_answer_item3, null);
                    // Every blank of a multi-blank member gets the member's overall result, since
                    // grading above is per member.
                    if (questionsEntity.question_desc.blanks != null && questionsEntity.question_desc.blanks.size() > 1) {
                        for (int j = 0; j < questionsEntity.question_desc.blanks.size(); j++) {
                            blanks.add(questionsEntity.question_id + j);
                            answerResults.add(submitQuestionInfo.is_right);
                        }
                    } else {
                        blanks.add(questionsEntity.question_id);
                        answerResults.add(submitQuestionInfo.is_right);
                    }
                    // Same buffering as in showGroup: stems with "{##}" wait and are rendered with
                    // the next stem that lacks it.
                    if (questionsEntity.question_desc.question_stem.contains("{##}")) {
                        stringBuilder.append(questionsEntity.question_desc.question_stem.replace("{##}", " "));
                    } else {
                        stringBuilder.append(questionsEntity.question_desc.question_stem);
                        FlowLayout flowlayout = (FlowLayout) view.findViewById(R.id.view_wordwrap_content);
                        addReviewFillText(flowlayout, stringBuilder.toString(), blanks, answerResults);
                        stringBuilder.delete(0, stringBuilder.length());
                        blanks.clear();
                        answerResults.clear();
                        questionContainer.addView(view);
                    }
                }else if ("7".equals(questionType)||"13".equals(questionType)) {
                    stringBuilder.append(questionsEntity.question_desc.question_stem.replace("{##}", ""));
                    blanks.add(questionsEntity.question_id);
                    answerResults.add(submitQuestionInfo.is_right);
                    if(i==currentGroup.member_questions.size()-1){
                        View view = LayoutInflater.from(context).inflate(R.layout.layout_read_fill_answer_item3, null);
                        FlowLayout flowlayout = (FlowLayout) view.findViewById(R.id.view_wordwrap_content);
                        addReviewFillText(flowlayout, stringBuilder.toString(), blanks, answerResults);
                        questionContainer.addView(view);
                    }
                }else if("11".equals(questionType)){
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_read_fill_answer_anlysis_item1, null);
                    TextView textView1 = (TextView) view.findViewById(R.id.tv_read_answer_content);
                    TextView textView2 = (TextView) view.findViewById(R.id.tv_read_answer_id);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_questioni_answer);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setTag(i);
                    answerTags.add(i +".");
                    textView1.setText(tags.get(0));
                    if(submitQuestionInfo.is_right.equals("true")){
                        textView1.setTextColor(getResources().getColor(R.color.ask_right));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
                    }else
                    {
                        textView1.setTextColor(getResources().getColor(R.color.ask_wrong));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
                    }
                    view.setOnClickListener(new ForceCheckAltListener(this,checkBox));
                    checkBox.setOnClickListener(new PopupToggleAltListener(this,checkBox));
                    questionContainer.addView(view);
                }
                else if ("3".equals(questionType)) {
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_read_tab_answer_item1, null);
                    TextView answerContent = (TextView) view.findViewById(R.id.tv_read_answer_content);
                    TextView question = (TextView) view.findViewById(R.id.tv_read_answer_id);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_questioni_answer);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setTag(i);
                    answerTags.add(i +".");
                    question.setText(questionsEntity.question_desc.question_stem);
                    answerContent.setCompoundDrawables(null,null,null,null);
                    if(questionsEntity.question_desc.options!=null){
                        for (int j = 0; j < questionsEntity.question_desc.options.size(); j++) {
                            if (tags.get(0).equalsIgnoreCase(questionsEntity.question_desc.options.get(j).select_num)) {
                                answerContent.setText(questionsEntity.question_desc.options.get(j).select_text);
                                break;
                            }
                        }
                    }else {
                        answerContent.setText(tags.get(0));
                    }

                    if(submitQuestionInfo.is_right.equals("true")){
                        answerContent.setTextColor(getResources().getColor(R.color.ask_right));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
                    }else
                    {
                        answerContent.setTextColor(getResources().getColor(R.color.ask_wrong));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
                    }
                    view.setOnClickListener(new ForceCheckAltListenerB(this,checkBox));
                    checkBox.setOnClickListener(new PopupToggleAltListenerB(this,checkBox));
                    questionContainer.addView(view);
                } else if ("4".equals(questionType) || "5".equals(questionType)) {
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_read_tab_answer_item2, null);
                    TextView answerContent = (TextView) view.findViewById(R.id.tv_read_answer_content);
                    TextView question = (TextView) view.findViewById(R.id.tv_read_question);
                    question.setText(Html.fromHtml(questionsEntity.question_desc.question_stem));
                    answerContent.setCompoundDrawables(null,null,null,null);
                    if(questionsEntity.question_desc.options!=null){
                        for (int j = 0; j < questionsEntity.question_desc.options.size(); j++) {
                            if (tags.get(0).equalsIgnoreCase(questionsEntity.question_desc.options.get(j).select_num)) {
                                answerContent.setText(questionsEntity.question_desc.options.get(j).select_text);
                            }
                        }
                    }else {
                        answerContent.setText(tags.get(0));
                    }
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_questioni_answer);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setTag(i);
                    answerTags.add(i +".");
                    if(submitQuestionInfo.is_right.equals("true")){
                        answerContent.setTextColor(getResources().getColor(R.color.ask_right));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
                    }else
                    {
                        answerContent.setTextColor(getResources().getColor(R.color.ask_wrong));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
                    }
                    answerContent.setOnClickListener(new ForceCheckAltListenerC(this,checkBox));
                    checkBox.setOnClickListener(new PopupToggleAltListenerC(this,checkBox));
                    questionContainer.addView(view);
                }
            }

        }
        // The object is put into the map before its fields are set; the map holds the same
        // reference, so readers see the fields set below.
        if (currentGroup != null&& currentGroup.type == 1) {
            submitGroupInfo.g_id = currentGroup.question_id;
            ReadAllPracticeFragment2.submitAnswers.put(currentGroup.question_id, submitGroupInfo);
        }else {
            submitGroupInfo.g_id = currentGroup.group_id;
            ReadAllPracticeFragment2.submitAnswers.put(currentGroup.group_id,submitGroupInfo);
        }
        submitGroupInfo.start_time = startTime;
        submitGroupInfo.finish_time = String.valueOf(System.currentTimeMillis());
        submitGroupInfo.questions = questions;
        // Counts questions whose is_right is "true", ignoring case.
        correctCount = 0;
        for (SubmitQuestionInfo question : questions) {
            if ("true".equalsIgnoreCase(question.is_right)) {
                correctCount++;

            }
        }
    }

    /**
     *
     * @param questionStem 解析的内容
     * @param isSuccess 是否正确
     * @param tag CheckBox的标记
     */
    private void addReviewText(FlowLayout fill,String questionStem,boolean isSuccess,int tag) {
        // Splits the stem into sentences and words like addWordWrapText, adds every word as a
        // plain TextView with no blank fields, then adds a 20 dp check box colored by the result
        // whose tag is the question index.
        ViewGroup.MarginLayoutParams lParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(0, DisplayUtils.dpToPx(context, 3),
                DisplayUtils.dpToPx(context, 3), DisplayUtils.dpToPx(context, 3));
        boolean isNight = ProjectPrefs.getInstance().isNight();
        Pattern p = Pattern.compile("[.|!|?]");
        Matcher m = p.matcher(questionStem);
        String split[] = p.split(questionStem);
        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                if (m.find()) {
                    split[i] += m.group();
                }
            }
        }
        for (String str : split) {
            String array[] = str.split(" ");
            for (String item : array) {
                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(lParams);
                textView.setTextSize(16);
                textView.setText(Html.fromHtml(item));
                if (isNight) {
                    textView.setTextColor(getResources().getColor(R.color.color_9a9daa));
                } else {
                    textView.setTextColor(getResources().getColor(R.color.black));
                }
                fill.addView(textView);
            }
        }
        CheckBox checkBox = new CheckBox(getActivity());
        if(isSuccess){
            checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
        }else {
            checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
        }
        // An empty ColorDrawable takes the place of the check mark, so only the result background
        // shows.
        checkBox.setButtonDrawable(new ColorDrawable());
        checkBox.setLayoutParams(lParams);
        checkBox.setWidth(DisplayUtils.dpToPx(context, 20));
        checkBox.setHeight(DisplayUtils.dpToPx(context, 20));
        checkBox.setTag(tag);
        answerTags.add(tag + ".");
        checkBox.setOnClickListener(new PopupToggleAltListenerD(this,checkBox));
        fill.addView(checkBox);

    }
    /**
     * 解析的填充文字
     */
    private void addReviewFillText(FlowLayout fill, String question, List<String> sequence,List<String> answerResult) {
        // Lays out review text like addWordWrapText, replacing each "###" token with the user's
        // answer, colored and boxed by the result in answerResult at the same position as in
        // sequence. index counts blanks; index2 is the position of the last child added.
        ViewGroup.MarginLayoutParams lParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(0, DisplayUtils.dpToPx(context, 3),
                DisplayUtils.dpToPx(context, 3), DisplayUtils.dpToPx(context, 3));
        int index = 0;
        int index2 = -1;
        boolean isNight = ProjectPrefs.getInstance().isNight();
        Pattern p = Pattern.compile("[.|!|?]");
        Matcher m = p.matcher(question);
        String split[] = p.split(question);
        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                if (m.find()) {
                    split[i] += m.group();
                }
            }
        }
        for (String s : split) {

            String array[] = s.split(" ");
            for (String item : array) {
                if (item.contains("###")) {
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_flowlayout_answer, null);
                    TextView textView = (TextView) linearLayout.findViewById(R.id.tv_my_answer);
                    CheckBox checkBox = (CheckBox) linearLayout.findViewById(R.id.cb_questioni_answer);
                    checkBox.setVisibility(View.VISIBLE);
                    // Inline-blank types take tags from reviewTagIndex, which keeps counting
                    // across calls, so blanks rendered in separate batches get distinct tags;
                    // other types restart at 0 on each call.
                    if ("9".equals(questionType)||"14".equals(questionType)||"10".equals(questionType)) {
                        checkBox.setTag(reviewTagIndex);
                        answerTags.add(reviewTagIndex + ".");
                        reviewTagIndex++;
                    } else {
                        checkBox.setTag(index);
                        answerTags.add(index + ".");
                    }
                    // Types "7" and "13" move the word before the blank into the number label, as
                    // addWordWrapText does for type 1.
                    if("7".equals(questionType)||"13".equals(questionType)){
                        TextView textView1 = (TextView) linearLayout.findViewById(R.id.tv_num);
                        TextView textView2 = fill.getChildAt(index2) instanceof TextView ? (TextView) fill.getChildAt(index2) : null;
                        if(textView2!=null){
                            String num = ""+textView2.getText();
                            textView2.setText("");
                            textView1.setText(num);
                        }
                    }
                    List<String> tags = userAnswers.get(sequence.get(index));
                    if("true".equals(answerResult.get(index))){
                        textView.setTextColor(getResources().getColor(R.color.ask_right));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
                    }else
                    {
                        textView.setTextColor(getResources().getColor(R.color.ask_wrong));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
                    }
                    linearLayout.setOnClickListener(new ForceCheckAltListenerD(this,checkBox));
                    checkBox.setOnClickListener(new PopupToggleAltListenerE(this,checkBox));
                    linearLayout.setLayoutParams(lParams);
                    textView.setTextSize(16);
                    // Option answers are shown as option text: the loop keeps the text of the last
                    // option whose select_num equals the first user answer. For "14" the options
                    // of the first member apply to every blank.
                    String answer ="";
                    String userAnswer;
                    if(tags.size()>0){
                         userAnswer = tags.get(0);
                    }else {
                         userAnswer = "";
                    }
                    // 只显示选项对应的文字
                    if(currentGroup.type == 1){
                        if(currentGroup.blanks.get(0).options!=null){
                            for (int j = 0; j < currentGroup.blanks.get(0).options.size(); j++) {
                                answer = userAnswer.equals(currentGroup.blanks.get(0).options.get(j).select_num)
                                        ? currentGroup.blanks.get(0).options.get(j).select_text : answer;
                            }
                        }
                    }else if("14".equals(questionType)&&currentGroup.member_questions.get(0).question_desc.options!=null){
                        for (int j = 0; j < currentGroup.member_questions.get(0).question_desc.options.size(); j++) {
                            answer = userAnswer.equals(currentGroup.member_questions.get(0).question_desc.options.get(j).select_num)
                                    ? currentGroup.member_questions.get(0).question_desc.options.get(j).select_text : answer;
                        }
                    }
                    textView.setText(answer);
                    if (isNight) {
                        textView.setBackgroundResource(R.drawable.tv_bottom_line_night);
                    } else {
                        textView.setBackgroundResource(R.drawable.tv_bottom_line);
                    }
                    // The answer text keeps at least 120 dp of width with 5 dp side padding.
                    textView.setMinWidth(DisplayUtils.dpToPx(context, 120));
                    textView.setPadding(DisplayUtils.dpToPx(context, 5), 0, DisplayUtils.dpToPx(context, 5), 0);
//                      计算长度的是文本展示的位置
                    if (ScreenUtils.ScreenSize.width <= DisplayUtils.dpToPx(context, AnswerUtils.normalizeAnswer(tags.get(0)).length() * 8)) {
                        // When the screen width is at most 8 dp times the normalized answer
                        // length, text is aligned top-left, otherwise centered; at density 2 a
                        // 50-character answer needs 800 px, more than a 720 px screen.
                        textView.setGravity(Gravity.TOP | Gravity.LEFT);
                    } else {
                        textView.setGravity(Gravity.CENTER);
                    }
                    // Type "10" answers take the screen width minus 125 dp and are always top-left
                    // aligned.
                    if("10".equals(questionType)){
                        textView.setWidth((int) DisplayUtils.getScreenWidth(context)-DisplayUtils.dpToPx(context,125));
                        textView.setGravity(Gravity.TOP | Gravity.LEFT);
                    }else {
                        textView.setMinWidth(DisplayUtils.dpToPx(context, 120));
                    }
                    fill.addView(linearLayout);
                    // index moves per blank, answerIndex too, and index2 because the blank is a
                    // child of fill.
                    index++;
                    answerIndex++;
                    index2++;
                    } else {
                        if (!TextUtils.isEmpty(item)) {
                            TextView textView = new TextView(getActivity());
                            textView.setLayoutParams(lParams);
                            textView.setTextSize(16);
                            textView.setText(Html.fromHtml(item));
                            // Type "10" words are narrowed to 25 dp.
                            if("10".equals(questionType)){
                                textView.setWidth(DisplayUtils.dpToPx(context,25));
                            }
                            if (isNight) {
                                textView.setTextColor(getResources().getColor(R.color.color_9a9daa));
                            } else {
                                textView.setTextColor(getResources().getColor(R.color.black));
                            }
                            fill.addView(textView);
                            index2++;
                        }
                    }

            }
        }

    }

    @Override
    public void onScroll(int scrollY) {
        // Reads topLayout's bottom again on each scroll, since the layout above may change height.
        contentBottom = topLayout.getBottom();
        // Before checking, the small title shows once the scroll passes the top layout; after
        // checking the review has no small title.
        if (!answerChecked) {
            if (scrollY >= contentBottom) {
                smallTitle.setVisibility(View.VISIBLE);
            } else {
                smallTitle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void isScrollBottom(boolean isBottom) {
        // Stores the scroll view's bottom and top flags.
        this.scrollBottom = isBottom;
    }

    @Override
    public void isScrollTop(boolean isTop) {
        this.scrollTop = isTop;
    }

    private boolean scrollBottom;

    private boolean scrollTop;

    /**
     * 音频进度条监听器
     */
    class SeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Shows the position as minutes and seconds while the bar moves, whether the user
            // drags it or not.
            updateTimeText(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Drops a pending message 1 while the user drags, so it does not fire in the middle of
            // a drag.
            handler.removeMessages(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            // Seeks only when the audio is known to be ready, then posts message 1 after 100 ms.
            if (!needsLoad) {
                // Tell the media player the new playback position.
                player.seekTo(seekbar.getProgress());
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }
    }

    /**
     * 播放的定时器
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * Cancels and clears both the timer and its task; it is safe to call when neither exists.
     */
    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 开始定时
     */
    private void startTimer() {
        // Stopping first keeps at most one timer running; ProgressTimerTaskB runs at once and then
        // every 1000 ms on the timer's own thread.
        stopTimer();
        timerTask = new ProgressTimerTaskB(this);
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    final void updateTimeText(int current) {
        // Turns milliseconds into mm:ss with two-digit fields; 754000 ms is 754 s, giving "12:34".
        // The minute field has no upper cap, so 100 minutes print as "100:".
        current = current / 1000;
        StringBuilder stringBuilder = new StringBuilder();
        int min = current / 60;
        if (min == 0) {
            stringBuilder.append("00:");
        } else if (min < 10) {
            stringBuilder.append("0").append(min).append(":");
        } else {
            stringBuilder.append(min).append(":");
        }
        // min is reused here to hold the seconds.
        min = current % 60;
        if (min < 10) {
            stringBuilder.append("0").append(min);
        } else {
            stringBuilder.append(min);
        }
        playTimeText.setText(stringBuilder.toString());
    }

    /**
     * One "<index>." entry for every review check box created, added as each box is built.
     */
    List<String> answerTags = new ArrayList<>();

    /**
     * Opens the option dialog of one question for its answer field and makes that dialog and its
     * list the current ones.
     */
    class AnswerItemHolder implements View.OnClickListener {

        final AllExercisesFragment2 fragment = AllExercisesFragment2.this;

        TaskGroupDescBean.QuestionsEntity question;

        public AnswerItemHolder(TaskGroupDescBean.QuestionsEntity q) {
            question = q;
        }

        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            // optionPairs and optionList are shared, so they always describe the most recently
            // opened dialog.
            optionPairs = AnswerUtils.questionOptionPairs(question.question_desc.options);

            if (dialog != null) {
                dialog.cancel();
            }

            // AnswerPickItemListener gets this holder and the tapped text view.
            Pair pair = DialogUtils.showSingleChoiceDialog(getActivity(), optionPairs,
                    new AnswerPickItemListener(this, textView));
            dialog = (AlertDialog) pair.first;
            optionList = (ListView) pair.second;
        }

    }

    /**
     * Opens the option dialog for a picker field, from either a member question or a blank; only
     * one of the two is set.
     */
    class AnswerEditHolder implements View.OnTouchListener {
        final AllExercisesFragment2 fragment = AllExercisesFragment2.this;
        TaskGroupDescBean.BlanksEntity blank;
        TaskGroupDescBean.QuestionsEntity question;
        public AnswerEditHolder(TaskGroupDescBean.QuestionsEntity q) {
            question = q;
        }
        public AnswerEditHolder(TaskGroupDescBean.BlanksEntity b) {
            blank = b;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Reacts only to ACTION_UP inside the field; the field has input type
                    // TYPE_NULL, so the dialog is where the answer is chosen.
                    if (isTouchInside(v, event)) {
                        EditText editText = (EditText) v;
                        if(question!=null){
                            optionPairs = AnswerUtils.questionOptionPairs(question.question_desc.options);
                        }else if(blank!=null){
                            optionPairs = AnswerUtils.blankOptionPairs(blank);
                        }

                        if (dialog != null) {
                            dialog.cancel();
                        }
                        // AnswerFillItemListener gets this holder and the touched field.
                        Pair pair = DialogUtils.showSingleChoiceDialog(context, optionPairs, new AnswerFillItemListener(this, editText));
                        dialog = (AlertDialog) pair.first;
                        optionList = (ListView) pair.second;
                    }
                    break;
            }
            // Returning false lets the field go on handling the touch itself.
            return false;
        }
    }

    /**
     * 是否已有答案
     */
    public boolean hasAnswers(){
        // True as soon as any key exists, including the empty string left by a cleared text field.
        return userAnswers.size()>0;
    }

    /**
     * Collects the answers of a member's blanks under keys question_id+j in blank order, skipping
     * unanswered blanks; returns an empty list when there are none.
     */
    private List<String> memberBlankAnswers(TaskGroupDescBean.QuestionsEntity question) {
        List<String> answers = new ArrayList<>();
        if (question.question_desc.blanks != null) {
            for (int j = 0; j < question.question_desc.blanks.size(); j++) {
                List<String> blankTags = userAnswers.get(question.question_id + j);
                if (blankTags != null) {
                    answers.addAll(blankTags);
                }
            }
        }
        return answers;
    }

    /**
     * On focus removes the pen icon and asks for the soft keyboard; on losing focus an empty field
     * gets the pen icon back.
     */
    private class PenFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                editText.setCompoundDrawables(null, null, null, null);
                //编辑状态
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            } else {
                if (editText.getText().toString().length() == 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.practice_pen);
                    // setCompoundDrawables draws nothing without bounds, so the icon's intrinsic
                    // size is set first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    editText.setCompoundDrawables(drawable,null,null,null);
                }
            }
        }
    }
}
