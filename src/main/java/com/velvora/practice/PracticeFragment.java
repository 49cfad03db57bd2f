/*
 * Runs one group of practice questions inside PracticeActivity: it loads the group saved for this
 * user and type, builds the question views, records answers, shows a marked review, and stores the
 * attempt offline, uploading it when online. Types below 4 add an audio player with download, seek
 * bar and a one-second progress timer. Type 4 renders a cloze passage with tap-to-choose blanks,
 * type 5 a list of match items, and types 1–3 and 6 one choice question at a time.
 * Position-aligned lists and maps keyed by question id link the answer, review and popup code, and
 * each button's current text decides whether a press submits or moves on.
 */
package com.velvora.practice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.velvora.R;
import com.velvora.api.RequestApi;
import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.error.ImageManager;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.ResponseListener;
import com.velvora.baselib.util.DateUtils;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DeviceUtils;
import com.velvora.baselib.util.Md5Utils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.Pair;
import com.velvora.baselib.util.ScreenUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.core.base.CetConstants;
import com.velvora.core.config.CetServerAddresses;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.db.bean.QuestionsBean;
import com.velvora.db.dao.AudioFileDao;
import com.velvora.db.dao.QuestionGroupDao;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.request.EncryptedStringRequest;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.LocalData;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.login.model.UserDetail;
import com.velvora.model.AnswerInfo;
import com.velvora.model.AudioFile;
import com.velvora.model.QuestionGroupData;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.model.SubmitQuestionInfo;
import com.velvora.utils.AnswerUtils;
import com.velvora.utils.DensityUtils;
import com.velvora.utils.DialogUtils;
import com.velvora.utils.ListUtil;
import com.velvora.utils.StorageUtils;
import com.velvora.view.FlowLayout;
import com.velvora.widget.MyScrollView;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 所有练习的公共类
 */
@SuppressLint("NewApi")
public class PracticeFragment extends Fragment implements View.OnClickListener, MyScrollView.OnScrollListener {

    /**
     * Root of the inflated layout; CheckedChangeListener looks up the checked radio button through
     * it by id.
     */
    private View rootView;
    Context context;

    /**
     * Exercise type taken from the "type" argument. The event names below map 1 to news, 2 to
     * conversation and 3 to passage listening, 4 to fill-in-the-blank, 5 to information matching
     * and 6 to in-depth reading; values below 4 get the audio player.
     */
    private int practiceType;
    GestureDetector gestureDetector;

    @ViewInject(R.id.fl_exercises) 
    private FrameLayout exercisesContainer;
    // 提交(继续)button
    @ViewInject(R.id.ll_summit_btn)
    private LinearLayout submitButtonBar;

    @ViewInject(R.id.ll_read_exercises_question)
    private LinearLayout questionContainer;

    // 播放音频界面
    @ViewInject(R.id.layout_audio_play)
    private LinearLayout audioLayout;

    @ViewInject(R.id.btn_read_previous)
    private Button previousButton;
    @ViewInject(R.id.btn_read_next)
    private Button nextButton;

    @ViewInject(R.id.ll_read_click_question_point)
    private LinearLayout pointContainer;

    @ViewInject(R.id.tv_fill_smalltitle)
    TextView smallTitleView;

    @ViewInject(R.id.scroll_fill_layout)
    MyScrollView scrollView;

    MediaPlayer mediaPlayer;

    @ViewInject(R.id.ll_read_top)
    private LinearLayout topLayout;
    @ViewInject(R.id.tv_read_exercises_title)
    private TextView titleView;

    @ViewInject(R.id.iv_read_exercises_pictrue)
    private ImageView pictureView;
    @ViewInject(R.id.iv_read_exercises_pictrue2)
    private ImageView pictureView2;

    @ViewInject(R.id.tv_read_exercises_content)
    private TextView contentView;
    @ViewInject(R.id.ll_read_switch_quesition)
    private LinearLayout switchLayout;
    @ViewInject(R.id.ll_read_exercises_pictrue)
    private RelativeLayout pictureLayout;
    @ViewInject(R.id.ll_read_exercises_pictrue2)
    private RelativeLayout pictureLayout2;

    @ViewInject(R.id.btn_read_check)
    private Button checkButton;
    @ViewInject(R.id.btn_read_check_long)
    private Button checkLongButton2;

    @ViewInject(R.id.btn_read_check2)
    private Button check2Button;
    private int savedPosition;
    // 底部左边button long （继续）
    @ViewInject(R.id.btn_check_long)
    private Button checkLongButton;
    // 底部right button even longer（继续）
    @ViewInject(R.id.btn_check2_long)
    private Button check2LongButton;
    /**
     * Only its size matters: CheckedChangeListener refills it with one entry per answered
     * question, and updateButtonStates compares that size with questionCount.
     */
    List<Integer> checkedIds = new ArrayList<Integer>();
    private List<ImageView> pointViews = new ArrayList<ImageView>();

    /**
     * Number of questions in the loaded group, set in renderQuestions and used as the loop bound
     * when answers are saved, submitted or reviewed.
     */
    int questionCount = 0;
    int currentIndex = 0;
	/**
	 * Receives the group id (or saved position) whenever this page wants the activity to move to
	 * another group.
	 */
	private PracticeActivity.PageChangeListener callback;

    /**
     * One inflated view per choice question in group order, so questionViews.get(pos) and
     * answerViews.get(pos) line up with groupData.questions.get(pos); answerViews holds the
     * read-only review versions.
     */
    private List<View> questionViews = new LinkedList<View>();
    private List<View> answerViews = new LinkedList<View>();

    /**
     * True while the marked review is on screen; it switches the point icons to right/wrong images
     * and turns off the scroll logging in onScroll.
     */
    boolean showingAnswers = false;
    /**
     * Parsed correct answers in question order, so index i is compared against the answers of
     * groupData.questions.get(i).
     */
    private List<List<String>> correctAnswers = new ArrayList<List<String>>();
    /**
     * The learner's answers keyed by question id; its size counts how many questions have been
     * answered.
     */
    Map<Integer,List<String>> userAnswers = new HashMap<Integer, List<String>>();

    @ViewInject(R.id.fl_question) FrameLayout questionFrame;

    private List<String> selectedAnswers = new ArrayList<String>();

    /**
     * Set when the view is created and copied into every saved or submitted record as the start of
     * the attempt.
     */
    private String startTime = "";
    private String finishTime = "";
    /**
     * Stays true until the player is paused, a prepared start happens, or the audio comes from a
     * local file; while true, togglePlay posts message 2 after 30 seconds, and the seek bar does
     * not seek.
     */
    private boolean autoPlay = true;

    private QuestionGroupDao practiceDao;
    /**
     * Answers stored earlier for this group in the activity's submitGroups, used to pre-select
     * options when the questions are rebuilt; null when nothing was stored.
     */
    private ArrayList<SubmitQuestionInfo> savedQuestions;
    /**
     * Per-question results of the last review, read by showAnswerAt to colour the point icons
     * right or wrong.
     */
    private ArrayList<SubmitQuestionInfo> lastSubmittedQuestions;

    /**
     * The system calls this constructor when it recreates the fragment and then restores its saved
     * arguments, so the type is still found in onCreate while the callback is left null.
     */
    public PracticeFragment(){
    }

    /**
     * The type goes into the arguments so it survives recreation; the callback is held only as a
     * field.
     */
    public PracticeFragment(int type,PracticeActivity.PageChangeListener callback){
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a PracticeActivity, since context is cast to it throughout.
        context = getActivity();
        // getArguments() must carry "type"; both constructors rely on the arguments restored or
        // set here.
        practiceType = getArguments().getInt("type");
        // A fragment the system makes again (e.g. after a turn of the phone) has no callback, so it
        // takes the activity's own handler.
        if (callback == null) callback = ((PracticeActivity) context).new PageChangeHandler();
        // Offline record store; submitAnswers inserts into it and buildUploadPayload reads from
        // it.
        offlineRecorder = new OsrDao(getActivity());
        userInfo = UserInfo.getInstance(context);
        bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);

        // Keeps characters 8 through 23 of the digest string, a 16-character key.
        cacheKey = Md5Utils.md5("KEY_SEED_PLACEHOLDER").substring(8, 24);

        initHelpers();
    }

    /**
     * Creates the touch interceptor that renderQuestions and showAnswerReview register with the
     * activity, and the gesture detector fed by the fling listener.
     */
    private void initHelpers() {
        backPressListener = new FragmentTouchInterceptor(this);
        gestureDetector = new GestureDetector(context,new PageFlingListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 加载布局
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_all_exercises, container, false);
        // 注解
        ViewUtils.inject(this, rootView);
        // Scroll callbacks arrive in onScroll, isScrollTop and isScrollBottom.
        scrollView.setOnScrollListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        checkLongButton2.setOnClickListener(this);
        check2Button.setOnClickListener(this);
        readCheck2LongButton.setOnClickListener(this);
        checkLongButton.setOnClickListener(this);
        check2LongButton.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the switch row's space in the layout.
        switchLayout.setVisibility(View.INVISIBLE);
        // The attempt's start time is taken when the view is built, not when the first answer is
        // chosen.
        startTime = DateUtils.getNowDateTime();

        // Listening types (1–3) need the downloader, the local audio table and a player on the
        // music stream; the download icon starts hidden.
        if(practiceType<4){
            audioDownloader = new RequestApi(context);
            audioFileDao = new AudioFileDao(context);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioLayout.setVisibility(View.VISIBLE);
            // Removes the margins around the button area so it sits flush above the audio
            // controls.
            LinearLayout.LayoutParams fillParams = (LinearLayout.LayoutParams) readButtonContainer.getLayoutParams();
            fillParams.setMargins(0, 0, 0, 0);
            readButtonContainer.setLayoutParams(fillParams);
            playIcon.setOnClickListener(this);
            downloadIcon.setOnClickListener(this);
            downloadIcon.setVisibility(View.GONE);
        }

        //阅读囧匹配，阅读精读-（获取答案或继续），listen部分隐藏
        if(practiceType == 4 || practiceType == 5 ){
            // Reading types 4 and 5 use a white page with the single long check button instead of
            // the bottom submit bar; type 4 also gets extra space above and below that button.
            exercisesContainer.setBackgroundColor(getResources().getColor(R.color.white));
            submitButtonBar.setVisibility(View.GONE);
            checkLongButton.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams exerciseParams = (LinearLayout.LayoutParams) questionContainer.getLayoutParams();
            exerciseParams.setMargins(0, 0, 0, DensityUtils.dp2px(context,10));
            questionContainer.setLayoutParams(exerciseParams);

            RelativeLayout.LayoutParams containerParams = (android.widget.RelativeLayout.LayoutParams) questionFrame.getLayoutParams();
            containerParams.setMargins(DensityUtils.dp2px(context,15), 0, DensityUtils.dp2px(context,15), 0);
            questionFrame.setLayoutParams(containerParams);

            if(practiceType == 4){
                LinearLayout.LayoutParams checkLongParams = (LinearLayout.LayoutParams) checkLongButton.getLayoutParams();
                checkLongParams.setMargins(0, DensityUtils.dp2px(context,20), 0, DensityUtils.dp2px(context,15));
                checkLongButton.setLayoutParams(checkLongParams);
            }
        }
        else{
            exercisesContainer.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
            submitButtonBar.setVisibility(View.VISIBLE);
            checkLongButton.setVisibility(View.GONE);
        }

        practiceDao = new QuestionGroupDao(context);

        // The saved position comes from getNgId, keyed by the same user id and type that onClick
        // passes to setNgId, and selects which group the DAO loads.
        UserInfo userInfo =  UserInfo.getInstance(getActivity());
        savedPosition = PracticePrefs.getInstance().getNgId(userInfo.userId+"",practiceType);
        groupData = practiceDao.getQuestionGroupData(savedPosition,practiceType);

        // Builds the whole page now; the early return inside renderQuestions hands control back to
        // the activity when there is nothing to show.
        renderQuestions();
        return rootView;
    }

    /**
     * Puts the next button into its disabled submit look: submit text and a translucent white
     * colour.
     */
    private void disableSubmitButton() {
        nextButton.setText(context.getResources().getString(R.string.read_click_submit));
        nextButton.setEnabled(false);
        nextButton.setTextColor(context.getResources().getColor(R.color.color_7FFFFFFF));
    }

    /**
     * The loaded group: its header fields (g_id, audio, names) and the list of questions that
     * every position-based list in this class follows.
     */
    QuestionGroupData groupData;

    /**
     * 准备音频文件，加载本地还是服务器文件
     */
    final void prepareAudio() {
        // The stored file is used only when its path is non-empty and maps to the same file key as
        // the group's audio address; then the player reads the local file, the icon shows a
        // finished download and autoPlay is cleared; otherwise it streams from the address.
        try {
            if(mediaPlayer != null){
                AudioFile audioFile = audioFileDao.getAudioFile(groupData.group.g_id);
                if(!TextUtils.isEmpty(audioFile.audiofile)
                        && AnswerUtils.toFileKey(groupData.group.audio).equals(AnswerUtils.toFileKey(audioFile.audiofile))) {
                    downloadIcon.setImageResource(R.drawable.download_complete_icon);
                    audioDownloaded = true;
                    autoPlay = false;
                    mediaPlayer.setDataSource(audioFile.audiofile);
                }
                else{
                    mediaPlayer.setDataSource(groupData.group.audio);
                }
                // Preparation runs asynchronously; the prepared listener bound next reports when
                // play can start, which togglePlay tracks through the prepared flag.
                mediaPlayer.prepareAsync();
                bindAudioListeners();
            }
        } catch (Exception exception) {
            // Any exception while setting the source or preparing is printed, which leaves the
            // player unprepared, so the play button is disabled.
            exception.printStackTrace();
            playIcon.setEnabled(false);
        }
    }

    /**
     * Rebuilds the page for groupData: resets the shared lists, restores saved answers, fills the
     * title and instruction text for the type, and creates one view per question in the layout
     * that type uses.
     */
    private void renderQuestions() {
        pictureView.setOnClickListener(this);
        pictureView2.setOnClickListener(this);
        pictureLayout.setVisibility(View.GONE);
        pictureLayout2.setVisibility(View.GONE);
        // 检查键（无法点击）
        disableSubmitButton();
        // Nothing is drawn when the saved position is the first group id for the type or the group
        // is missing or empty; the activity is asked to change page with that position instead.
        if(savedPosition == practiceDao.getFirstGroupId(practiceType) || groupData == null || groupData.questions.size()<=0){
            callback.onPageChanged(savedPosition);
            return;
        }

        // These lists are rebuilt from scratch for the group; answerViews is not among them.
        checkedIds.clear();
        pointViews.clear();
        questionViews.clear();
        correctAnswers.clear();
        userAnswers.clear();
        pointContainer.removeAllViews();
        questionContainer.removeAllViews();

        // Audio is prepared and downloaded only for listening types and only with a network;
        // offline the play button relies on an earlier download.
        if(practiceType <= 3 && NetworkUtils.isNetworkAvailable(context)){
            prepareAudio();
            downloadAudio();
        }

        // Answers stored by saveProgress or showAnswerReview under this group id let the rebuilt
        // views show earlier choices.
        SubmitGroupInfo savedGroup = ((PracticeActivity)context).submitGroups.get(groupData.group.g_id);
        if(savedGroup != null){
            savedQuestions = savedGroup.questions;
        }

        questionCount = groupData.questions.size();

        // 设置标题名称
        titleView.setText(groupData.group.group_name);
        smallTitleView.setText(groupData.group.group_name);
        originView.setText(groupData.group.origins);
        // 设置标题内容
        if(practiceType == 1){
            contentView.setText(R.string.exam_question_title1);
            ((PracticeActivity)context).showTitle(R.string.listening_practice_news);
        }
        else if(practiceType == 2){
            contentView.setText(R.string.exam_question_title2);
            ((PracticeActivity)context).showTitle(R.string.listening_practice_convesation);
        }
        else if(practiceType == 3){
            contentView.setText(R.string.exam_question_title3);
            ((PracticeActivity)context).showTitle(R.string.listening_practice_passages);
        }
        else if(practiceType == 4){
            contentView.setText(R.string.exam_question_title4);
            ((PracticeActivity)context).showTitle(R.string.reading_fill_title);
        }else if(practiceType == 5){
            contentView.setText(R.string.exam_question_title5);//题目内容
            ((PracticeActivity)context).showTitle(R.string.reading_match_title);
        }else if(practiceType == 6){
            contentView.setText(R.string.exam_question_title6);
            ((PracticeActivity)context).showTitle(R.string.reading_careful_title);
        }

        // For type 4 the question texts are joined into one passage with the "{##}" marks removed,
        // and the matching question ids are kept in the same order for the blanks.
        StringBuilder fillsb = new StringBuilder();
        List<Integer> fillIds = new ArrayList<Integer>();
        // Each question gets one progress point, whatever the type.
        for (int i = 0; i < groupData.questions.size(); i++) {
            //生成答案提示点
            ImageView pointView = new ImageView(context);
            pointView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            pointView.setImageResource(R.drawable.question_point_normal);
            pointView.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.read_10dp), 0);
            pointViews.add(pointView);
            pointContainer.addView(pointView);
            //生成答案提示点end

            QuestionsBean question = groupData.questions.get(i);//获取题目内容
            // Keeps correctAnswers index-aligned with groupData.questions.
            correctAnswers.add(AnswerUtils.parseAnswers(question.answer));
            //判断题目类型
            if(practiceType <=3 || practiceType == 6){
                ((PracticeActivity)context).addTouchListener(backPressListener);
                // 获取题目内容并生成点击题目
                buildClickQuestion(question);
                // Called after each question is added, so position 0 is shown as soon as the first
                // view exists; currentIndex ends at 0.
                currentIndex = showQuestion(0);
            }else if(practiceType == 4){//完形填空
                fillsb.append(question.question.replace("{##}", ""));
                fillIds.add(question.q_id);
                // The passage is laid out once, after the last question has added its text and id.
                if(i == groupData.questions.size() - 1){
                    View layout = LayoutInflater.from(context).inflate(R.layout.layout_read_fill_answer_item3, null);
                    FlowLayout fl = (FlowLayout) layout.findViewById(R.id.view_wordwrap_content);
                    buildFillBlanks(fl, fillsb.toString(),fillIds);//获取选择内容
                    questionContainer.addView(layout);
                }
                checkLongButton2.setVisibility(View.VISIBLE);
                checkButton.setVisibility(View.GONE);
            }else if(practiceType == 5){//信息匹配
                View layout = LayoutInflater.from(context).inflate(R.layout.layout_read_tab_answer_item2, null);
                TextView answer =(TextView) layout.findViewById(R.id.tv_read_answer_content);
                // Tapping the answer line opens the option dialog for this question.
                answer.setOnClickListener(new AnswerClickListener(question));
                TextView title = (TextView) layout.findViewById(R.id.tv_read_question);
                // The first item has no top padding; later items get 40 dp above to separate them.
                if(i == 0){
                    title.setPadding(0, 0, DensityUtils.dp2px(context, 7), DensityUtils.dp2px(context, 15));
                }else{
                    title.setPadding(0, DensityUtils.dp2px(context, 40), DensityUtils.dp2px(context, 7), DensityUtils.dp2px(context, 15));
                }

                title.setText(Html.fromHtml(question.question_no+".  "+question.question));
                questionContainer.addView(layout);
            }

        }

        // Focus and scroll reset put the new group at the top; the button states then reflect how
        // many answers were restored.
        scrollView.requestFocus();
        scrollView.scrollTo(0, 0);
        smallTitleView.setVisibility(View.GONE);
        updateButtonStates();
    }

    /**
     * 生成填空选择的部分
     */
    private void buildFillBlanks(FlowLayout fl,String str,List<Integer> idList){
        // Lays out the cloze passage word by word in the flow layout, turning each "{#}" word into
        // a tappable blank that opens an option dialog and restoring any saved choice for it.
        android.view.ViewGroup.MarginLayoutParams margin = new android.view.ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.setMargins(0, DensityUtils.dp2px(context,3),DensityUtils.dp2px(context,3), DensityUtils.dp2px(context,3));

        // 获取填空选项个数
        Pattern pattern_n = Pattern.compile("[.|!|?]");
        // The class also matches '|', so '|' splits sentences too. Split drops the punctuation,
        // and the matcher walks the same marks in order to put them back: "I {#} go. He {#}!"
        // becomes "I {#} go." and " He {#}!".
        Matcher matcher= pattern_n.matcher(str);
        String[] sentences = pattern_n.split(str);
        if(sentences.length > 0){
            for(int i=0;i<sentences.length;i++){
                if(matcher.find()){
                    sentences[i] += matcher.group();
                }
            }
        }
        // fillOrder indexes idList, one per blank; fillIdx is the index of the last child added to
        // the flow layout, starting at -1 before any child exists.
        int fillOrder = 0;
        String text = "";
        int fillIdx = -1;
        for (String sentence : sentences) {
            String[] seg = sentence.split(" ");
            for(String word : seg) {
                if (word.contains("{#}")) {
                    // The word just before a blank is taken as its number: that view is emptied
                    // and its text plus "." becomes the blank's label. For a blank that is the
                    // first child, getChildAt(-1) returns null and the label keeps its previous
                    // value, empty at the start.
                    TextView numView = (TextView) fl.getChildAt(fillIdx);
                    if (numView != null){
                        numView.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                        text = numView.getText() + ".";
                        numView.setText("");
                    }
                    // Each blank is an inflated row with a number label and a non-editable
                    // EditText.
                    LinearLayout fillView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.wordwrap_edit, null);
                    TextView index = (TextView) fillView.findViewById(R.id.tv_num);
                    index.setText(text);
                    EditText editText = (EditText) fillView.findViewById(R.id.et_edittext);
                    fillView.setLayoutParams(margin);
                    // TYPE_NULL keeps the soft keyboard from being used; answers come only from
                    // the option dialog.
                    editText.setInputType(InputType.TYPE_NULL);
                    editText.setSingleLine(false);
                    // The blank is tied to the question at blankIndex, a field counted up across
                    // blanks, so blanks and questions must appear in the same order.
                    editText.setOnTouchListener(new OptionTouchListener(groupData.questions.get(blankIndex)));
                    Drawable drawable = getResources().getDrawable(R.drawable.tab_icon);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());/*设置图片的长度和宽度*/
                    editText.setCompoundDrawables(drawable, null, null, null);/*绘制左侧图标*/
                    editText.setTextSize(16);
                    // The full sentence rides on the EditText as its tag.
                    editText.setTag(sentence);
                    editText.setCursorVisible(true);
                    editText.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this,editText));
                    // When a saved answer exists for this blank's question id, a synthetic
                    // ACTION_UP at the view's corner opens the dialog through OptionTouchListener,
                    // which fills answerOptions and optionList; the matching option is then
                    // clicked so the listener records it.
                    if (savedQuestions != null) {
                        for (int i = 0; i < savedQuestions.size(); i++) {
                            SubmitQuestionInfo question = savedQuestions.get(i);
                            if (idList.get(fillOrder).equals(Integer.valueOf(question.question_id))) {
                                editText.requestFocus();
                                // 模拟点击，弹出上次选择的选项
                                editText.dispatchTouchEvent(MotionEvent.obtain(
                                        SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                        MotionEvent.ACTION_UP, editText.getLeft() + 5, editText.getTop() + 5,
                                        0));
                                // 遍历所有选项
                                for (int n = 0; n < answerOptions.size(); n++) {
                                    // Options are matched by the first value of each pair against
                                    // the saved answer text.
                                    if (answerOptions.get(n).first.equals(question.answer)) {
                                        optionList.performItemClick(optionList.getChildAt(n), n, n);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Focus is cleared after the restore so no blank stays focused when the page
                    // shows.
                    editText.setMinWidth(0);
                    editText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                    editText.clearFocus();
                    fl.addView(fillView);
                    // All three counters move on together after a blank is added.
                    blankIndex++;
                    fillOrder++;
                    fillIdx++;
                }else {
                    // Plain words are rendered as HTML so markup inside the question text shows
                    // styled.
                    TextView textView = new TextView(getActivity());
                    textView.setLayoutParams(margin);
                    textView.setTextSize(16);
                    textView.setText(Html.fromHtml(word));
                    textView.setTextColor(getResources().getColor(R.color.black));
                    fl.addView(textView);
                    fillIdx++;
                }
            }
        }
    }
    /**
     * Coordinates are relative to the view; the touch counts as outside when it lies to the right
     * of or below the view's size.
     */
    private boolean isTouchInside(View view,MotionEvent event){
        if(event.getX() > view.getWidth() || event.getY() > view.getHeight()){
            return false;
        }
        return true;
    }


    /**
     * 给播放器设置事件监听器
     */
    private void bindAudioListeners() {
        // Binds the prepared listener and the seek bar listener; prepareAudio calls this after
        // starting asynchronous preparation.
        mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
        // 进度条监听器
        audioSeekBar.setOnSeekBarChangeListener(new SeekListener());
    }

    // 初次进入或重新回到此页面，答过的此显示对勾
    int showQuestion(int pos) {
        // Starts a fresh list for this position so a new choice does not reuse another question's
        // list.
        selectedAnswers = new ArrayList<String>();
        // On the last question, types up to 4 use the long check button; type 6 keeps the short
        // one. Earlier questions show the short check button and hide the switch row.
        if (pos == questionCount - 1) {
            if (practiceType <= 4) {
                checkLongButton2.setVisibility(View.VISIBLE);
                checkButton.setVisibility(View.GONE);
            }else {
                checkButton.setVisibility(View.VISIBLE);
            }
        } else {
            switchLayout.setVisibility(View.GONE);
            checkButton.setVisibility(View.VISIBLE);
            checkLongButton2.setVisibility(View.GONE);
        }
        // Only one question view is shown at a time.
        questionContainer.removeAllViews();
        questionContainer.addView(questionViews.get(pos));// 显示问题
        // Points appear only for groups of two or more; the current position gets the checked
        // image.
        if(pointViews.size()<=1){
        }else{
            pointContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < pointViews.size(); i++) {
                if(i == pos){
                    pointViews.get(i).setImageResource(R.drawable.question_point_checked);
                }else{
                    pointViews.get(i).setImageResource(R.drawable.question_point_normal);
                }
            }
        }

        // Replays stored selections: clicking the saved radio button fires CheckedChangeListener,
        // which records the answer and updates the buttons.
        List<CheckBox> checkboxs = checkBoxesByQuestion.get(groupData.questions.get(pos).q_id);
        for (int i = 0; i < checkboxs.size(); i++) {
            checkboxs.get(i).performClick();
        }

        RadioButton selectedButton = radioButtonsByQuestion.get(groupData.questions.get(pos).q_id);
        if (selectedButton != null) {
            selectedButton.performClick();
        }

        // Returns the position so callers can store it as currentIndex.
        return pos;
    }

    /**
     * 创建点击题
     * @param question
     */
    private void buildClickQuestion(QuestionsBean question) {

        // 将选择结果保存到Map中(现在还没有)
        ArrayList<CheckBox> checkboxs = new ArrayList<CheckBox>();

        // Builds one choice question view: a title, a radio group filled from the JSON option
        // list, and the previously saved option, if any, remembered for showQuestion.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_item, null);

        TextView questionTitle = (TextView) layout.findViewById(R.id.tv_read_question);

        // Listening questions show only "Question N"; reading questions show the number and the
        // HTML question text.
        if(practiceType <4){
            questionTitle.setText("Question " + question.question_no);
        }
        else{
            questionTitle.setText(Html.fromHtml(question.question_no+".  "+question.question));
        }
        /*点击选项*/
        RadioGroup answersView = (RadioGroup) layout.findViewById(R.id.rg_read_click_answer);

        // question.answer holds a JSON array of option objects, each read as AnswerInfo with its
        // text.
        JSONArray options = JSONArray.parseArray(question.answer);

        // The last saved answer for this question id, compared by option text below; it stays
        // empty when nothing was saved.
        String lastAnswer ="";
        if(savedQuestions != null){
            for (int i = 0; i < savedQuestions.size(); i++) {
                SubmitQuestionInfo item = savedQuestions.get(i);
                if(("" + question.q_id).equals(item.question_id)){
                    lastAnswer = item.answer;
                    break;
                }
            }
        }

        RadioButton lastSelectedBtn = null;

        for (int op = 0; op < options.size(); op++) {
            AnswerInfo option = options.getObject(op, AnswerInfo.class);

            RadioButton answerView = (RadioButton) LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_radiobtn, null);
            //向RadioGroup中添加RadioButton
            answersView.addView(answerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The group's listener is set once per option; each call sets the same question id.
            answerView.setText(option.text);
            //设置监听
            answersView.setOnCheckedChangeListener(new CheckedChangeListener(question.q_id));
            // The matching option is stored rather than checked here; showQuestion clicks it when
            // the question is shown.
            if(TextUtils.isEmpty(lastAnswer) == false){
                if(lastAnswer.equals(option.text)){
                    lastSelectedBtn = answerView;
                }
            }

        }

        // The view, an empty checkbox list and the saved button (or null) are stored under the
        // question id for showQuestion.
        questionViews.add(layout);// 保存
        checkBoxesByQuestion.put(question.q_id, checkboxs);
        radioButtonsByQuestion.put(question.q_id, lastSelectedBtn);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: download, play, the three check buttons, the three right-hand
        // buttons, and previous/next.
        switch (v.getId()) {
            case R.id.iv_listen_download:
                BehaviorTracker.logEvent(context,"listenContent_downloadClick");
                // Only the first tap starts a download; once the flag is set, later taps fall
                // through to break.
                if(audioDownloaded == false){
                    audioDownloaded = true;
                    downloadAudio();
                    return;
                }
                break;
            // 播放器区域
            case R.id.iv_listen_play:
                logPlayEvent();
                // Play needs either a network or a downloaded file; until preparation ends, the
                // play icon is swapped for the loading bar.
                if(NetworkUtils.isNetworkAvailable(context)
                        || audioDownloaded == true){
                    togglePlay();
                    // Until the audio is prepared, the play icon is swapped for the loading bar.
                    if(prepared == false){
                        playIcon.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    UiHelper.showToastRes(context,R.string.no_network);
                }
                break;
            // 选择答案点击提交
            case R.id.btn_read_check_long:
            case R.id.btn_read_check:
            case R.id.btn_check_long:
                // The check buttons share one handler; the pressed button's text decides whether
                // it continues to the next group or submits the current one.
                Button currentBtn = (Button)v;
                // 获取提交时间
                finishTime = DateUtils.getNowDateTime();
                smallTitleView.setVisibility(View.GONE);

                ((PracticeActivity)context).showOriginButton();
                // Stores this group id as the user's progress for the type before anything else,
                // so a later visit resumes here.
                PracticePrefs.getInstance().setNgId(userInfo.userId+"",practiceType,groupData.group.g_id);

                // The continue text means the review is done: the touch interceptor is removed,
                // the check buttons return to the disabled check-answer look, and the activity
                // moves on. After either branch submitAnswers runs, so every press of these
                // buttons stores an offline record.
                if(context.getResources().getString(R.string.read_continue_answer).equals(currentBtn.getText().toString())){
                    logContinueEvent();

                    ((PracticeActivity)context).removeTouchListener(backPressListener);
                    showingAnswers = false;
                    checkLongButton2.setText(context.getResources().getString(R.string.read_check_answer));
                    checkLongButton2.setEnabled(false);
                    checkLongButton2.setTextColor(context.getResources().getColor(R.color.white));
                    pointContainer.setVisibility(View.INVISIBLE);
                    checkButton.setText(context.getResources().getString(R.string.read_check_answer));
                    checkButton.setEnabled(false);
                    checkButton.setTextColor(context.getResources().getColor(R.color.white));
                    checkLongButton.setText(context.getResources().getString(R.string.read_check_answer));
                    checkLongButton.setEnabled(false);
                    checkLongButton.setTextColor(context.getResources().getColor(R.color.white));

                    // Passes this group's id so the activity can pick the following group.
                    callback.onPageChanged(groupData.group.g_id);
                }
                // 提交再次逻辑 （获取完答案或提交完之后）
                else if(context.getResources().getString(R.string.read_commit_answer).equals(currentBtn.getText().toString())){
                    // The submit text starts the review: scroll resets, blankIndex returns to 0 so
                    // the review blanks count from the first question, the analysis area shows for
                    // choice types, and the right-hand button matching the type is shown.
                    scrollView.scrollTo(0, 0);
                    logSubmitEvent();
                    // 记录用哪个EditText获取焦点，找到对应的选项
                    blankIndex = 0;
                    showingAnswers = true;
                    if(practiceType != 5 && practiceType != 4){
                        analysisLayout.setVisibility(View.VISIBLE);
                    }
                    analysisPlaceholder.setVisibility(View.GONE);
                    if(practiceType == 4){
                        readCheck2LongButton.setVisibility(View.VISIBLE);
                        check2Button.setVisibility(View.GONE);
                    }else{
                        readCheck2LongButton.setVisibility(View.GONE);
                        check2Button.setVisibility(View.VISIBLE);
                    }
                    // 隐藏软键盘
                    ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),0);

                    ((PracticeActivity)context).showTitle(R.string.read_answer_analysis_title);
                    // Review views are built before the button texts switch to continue, so the
                    // next press takes the continue branch.
                    showAnswerReview();
                    checkLongButton2.setVisibility(View.VISIBLE);
                    checkLongButton2.setText(context.getResources().getString(R.string.read_continue_answer));
                    checkButton.setText(context.getResources().getString(R.string.read_continue_answer));
                    checkLongButton.setText(R.string.read_continue_answer);

                    readButtonContainer.setVisibility(View.GONE);

                }

                // 提交
                submitAnswers();
                break;
            // 底部右间button
            case R.id.btn_check2_long:
            case R.id.btn_read_check2:
            case R.id.btn_read_check2_long:
                ((PracticeActivity)context).removeTouchListener(backPressListener);
                // Leaving the review moves straight to the next group without submitting again.
                showingAnswers = false;
                pointContainer.setVisibility(View.INVISIBLE);
                callback.onPageChanged(groupData.group.g_id);
                break;
            // Previous button click event
            case R.id.btn_read_previous:
                // Previous and next both store the current answers in the activity and send the
                // same group id; the activity decides which group follows.
                saveProgress();
                callback.onPageChanged(groupData.group.g_id);
                break;
            case R.id.btn_read_next:
                saveProgress();
                callback.onPageChanged(groupData.group.g_id);
                break;
        }
    }
    /**
     * The saved radio button per question id, possibly null, replayed by showQuestion.
     */
    private Map<Integer,RadioButton> radioButtonsByQuestion = new HashMap<Integer, RadioButton>();
    private Map<Integer,ArrayList<CheckBox>> checkBoxesByQuestion = new HashMap<Integer, ArrayList<CheckBox>>();
    /**
     * Set once the player reports it is ready; togglePlay starts the progress timer only when it
     * is true.
     */
    boolean prepared = false;

    /**
     * Records the checked option of one choice question as that question's only answer and
     * refreshes the submit buttons.
     */
    private class  CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        private Integer questionId;

        public CheckedChangeListener(Integer question_id){
            this.questionId = question_id;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only the news listening type logs this event.
            if(1 == practiceType){
                BehaviorTracker.logEvent(getActivity(),"ll_read_exercises_question");
            }
            // The checked id is looked up under rootView, which holds every radio group of the
            // page.
            int radioButtonId = group
                    .getCheckedRadioButtonId();

            RadioButton rb = (RadioButton) rootView.findViewById(radioButtonId);

            // 将这一道题答案保存
            selectedAnswers = new ArrayList<String>();
            // Replacing the list means a choice overwrites the earlier one for the same question.
            selectedAnswers.add(rb.getText().toString());
            userAnswers.put(questionId, selectedAnswers);

            // checkedIds is refilled with 0 to userAnswers.size()-1; with 3 questions and 2
            // answered its size is 2, so updateButtonStates keeps the buttons disabled until the
            // third answer.
            checkedIds.clear();
            for (int i = 0; i < userAnswers.size(); i++) {
                checkedIds.add(i);
                updateButtonStates();
            }

        }

    }


    /**
     * Receives messages 0, 1 and 2 posted by this class; releasePlayer removes all three.
     */
    Handler playbackHandler = new PlayerHandler(this);
    /**
     * Timer and task of the once-a-second progress updates; startProgressTimer and
     * stopProgressTimer replace or cancel both together.
     */
    private Timer progressTimer;
    private TimerTask progressTask;

    /**
     * Keeps the time label in step with the seek bar and seeks the player when the user lets go.
     */
    class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            BehaviorTracker.logEvent(getActivity(),"listen_news_progressBar");
            updateTimeText(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Message 1 is removed while the thumb is dragged and posted again 100 ms after
            // release.
            playbackHandler.removeMessages(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking happens only once autoPlay is false.
            if(autoPlay == false){
                mediaPlayer.seekTo(seekBar.getProgress());
                playbackHandler.sendEmptyMessageDelayed(1, 100);
            }
        }

    }

    /**
     * Pauses if the player is playing, otherwise starts it; the icon, the playing flag and the
     * progress timer follow the new state.
     */
    final void togglePlay() {
        if (mediaPlayer.isPlaying()) {
            autoPlay = false;
            playing = false;
            mediaPlayer.pause();
            stopProgressTimer();
            playIcon.setImageResource(R.drawable.play_icon);
        } else {
            // Starting is asked for even before preparation; the timer waits for the prepared
            // flag.
            mediaPlayer.start();
            // The progress timer is restarted only once the audio is prepared.
            if(prepared){
                startProgressTimer();
                autoPlay = false;
            }
            playing = true;
            playIcon.setImageResource(R.drawable.pause_icon);
            // autoPlay is still true only when the audio is not yet prepared and has not been
            // paused or loaded from a file; then message 2 is posted for 30 seconds later.
            if(autoPlay){
                playbackHandler.sendEmptyMessageDelayed(2, 30000);
            }
        }
    }

    /**
     * Mirrors the last play or pause request made through togglePlay.
     */
    boolean playing;

    private void downloadAudio() {
        // Downloads the group's audio to external storage under the file key of its address;
        // without mounted storage or a network it shows a toast and stops.
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            UiHelper.showToastText(context,"外部存储不可用");
            return;
        }
        //目标文件
        File audioFile = new File(StorageUtils.getStorageDirectory(),
                AnswerUtils.toFileKey(groupData.group.audio));
        //文件已存在，删除文件
        if(audioFile.exists()){
            // An existing file with that name is deleted first, so the download always writes a
            // fresh copy.
            audioFile.delete();
        }

        String savePath= audioFile.getAbsolutePath();
        // AudioDownloadCallback receives the save path so it can work with the finished file.
        if(NetworkUtils.isNetworkAvailable(context)){
            audioDownloader.download(groupData.group.audio, savePath, new AudioDownloadCallback(this, savePath));
        }
        else{
            UiHelper.showToastRes(context, R.string.no_network);
        }
    }

    private RequestApi audioDownloader;
    /**
     * Set when a local copy matches the group audio or a download has been started; together with
     * the network check it decides whether play may proceed.
     */
    boolean audioDownloaded;
    AudioFileDao audioFileDao;

    @ViewInject(R.id.fl_read_btn) private FrameLayout readButtonContainer;
    @ViewInject(R.id.tv_play_time) private TextView playTimeView;

    @ViewInject(R.id.iv_listen_download) ImageView downloadIcon;
    @ViewInject(R.id.iv_listen_play) ImageView playIcon;
    @ViewInject(R.id.seekbar_self) SeekBar audioSeekBar;

    /**
     * Last values reported by the scroll view through isScrollTop and isScrollBottom.
     */
    private boolean atScrollTop, atScrollBottom ;

    /**
     * 保存当前答题
     */
    private void saveProgress() {
        // Stores the current answers in the activity's submitGroups under this group id so
        // renderQuestions can restore them; questions with no answer are left out.
        SubmitGroupInfo group = new SubmitGroupInfo();
        ArrayList<SubmitQuestionInfo> questions = new ArrayList<SubmitQuestionInfo>();

        for (int i = 0; i < questionCount; i++) {
            SubmitQuestionInfo question = new SubmitQuestionInfo();
            // Answers are looked up by question id, while correctAnswers is read by the same
            // position i.
            List<String> answers = userAnswers.get(groupData.questions.get(i).q_id);
            question.question_id = "" + groupData.questions.get(i).q_id;
            if (answers != null) {
                question.answer = AnswerUtils.joinAnswers(answers);

                // Marked "true" only when every chosen answer is among the correct ones: correct
                // ["A"] with chosen ["A","B"] gives "false".
                question.is_right = "true";
                for (int j = 0; j<answers.size();j++) {
                    if (!AnswerUtils.containsAnswer(correctAnswers.get(i), answers.get(j))) {
                        question.is_right = "false";
                    }
                }
                questions.add(question);
            }
        }


        // The finish time is epoch milliseconds as text, while the start time comes from
        // DateUtils.
        group.g_id = "" + groupData.group.g_id;
        group.start_time = startTime;
        group.finish_time = String.valueOf(System.currentTimeMillis());
        group.questions = questions;
        ((PracticeActivity)context).submitGroups.put(groupData.group.g_id, group);
    }


    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		// Remembers where the top block ends; onScroll measures the scroll height against it.
		topOffset = topLayout.getBottom();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}

	/**
	 * 更改按钮样式
	 */
	final void updateButtonStates() {
        // The check, long check and next buttons turn on together only when as many answers are
        // recorded as there are questions, and switch back to the translucent look otherwise.
        if (checkedIds.size() == questionCount) {
            nextButton.setEnabled(true);
            nextButton.setTextColor(context.getResources().getColor(R.color.main_color));
            checkButton.setEnabled(true);
            checkButton.setTextColor(context.getResources().getColor(R.color.white));
            checkLongButton2.setEnabled(true);
            checkLongButton2.setTextColor(context.getResources().getColor(R.color.white) );
            checkLongButton.setEnabled(true);
            checkLongButton.setTextColor(context.getResources().getColor(R.color.white));
        }
        else{
            nextButton.setEnabled(false);
            nextButton.setTextColor(context.getResources().getColor(R.color.color_7FFFFFFF));
            checkButton.setEnabled(false);
            checkButton.setTextColor(context.getResources().getColor(R.color.color_7FFFFFFF));
            checkLongButton2.setEnabled(false);
            checkLongButton2.setTextColor(context.getResources().getColor(R.color.color_7FFFFFFF) );
            checkLongButton.setEnabled(false);
            checkLongButton.setTextColor(context.getResources().getColor(R.color.color_7FFFFFFF));
        }
    }

    private PracticeActivity.TouchListener backPressListener;

    /**
     * Stops playback and timers and drops pending handler messages; the player field ends null, so
     * later calls skip the player part.
     */
    public void releasePlayer() {
        ((PracticeActivity)context).removeTouchListener(backPressListener);

        // The timer is stopped first so no progress task runs against a released player.
        stopProgressTimer();

        if(mediaPlayer != null){
            mediaPlayer.pause();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer = null;
        }

        // Messages 0, 1 and 2 are all removed so none fires after release.
        if(playbackHandler != null){
            playbackHandler.removeMessages(0);
            playbackHandler.removeMessages(1);
            playbackHandler.removeMessages(2);
        }
    }

    @ViewInject(R.id.pb_second_loading) ProgressBar loadingBar;

    /**
     * Bottom of the top block in pixels, updated on resume and on every scroll.
     */
    private int topOffset;

    protected String cacheKey;

    OsrDao offlineRecorder;
    private UserInfo userInfo;

    /**
     * Builds an offline record of the submitted answers with "1" for right and "0" for wrong,
     * stores it, and uploads pending records when a network is available.
     */
    private void submitAnswers() {
        // 生成用户所有答题信息实体，用于提交退出记录
        ArrayList<SubmitQuestionInfo> questions = new ArrayList<SubmitQuestionInfo>();
        for (int i = 0; i < questionCount; i++) {
            // 单个问题
            SubmitQuestionInfo question = new SubmitQuestionInfo();
            // 单个问题答案
            List<String> answers = userAnswers.get(groupData.questions.get(i).q_id);
            question.question_id = groupData.questions.get(i).q_id+"";
            if (answers != null) {
                question.answer = AnswerUtils.joinAnswers(answers);
                // 看答对还是答错（answer是用户回答的）
                question.is_right = "1";
                // A question counts as right only if each chosen answer is in its correct list;
                // unanswered questions are left out of the record.
                for (int j = 0; j<answers.size();j++) {
                    if (!AnswerUtils.containsAnswer(correctAnswers.get(i), answers.get(j))) {
                        question.is_right = "0";
                    }
                }
                questions.add(question);
            }
        }
         // 最后的收集
        Map<String,Object> param = new HashMap<String, Object>();
        // The record's parameters are this map serialized as JSON: the question list, the saved
        // position for the user and type, and the group id under both "group_no" and "g_id".
        param.put("questions", questions);                      // 所有题目
        param.put("position", PracticePrefs.getInstance().getGroupId(userInfo.userId+"",practiceType));
        param.put("group_no", groupData.group.g_id+"");
        param.put("g_id", groupData.group.g_id+"");

        OsrBean record = new OsrBean();
        record.finish_time = finishTime;
        record.start_time = startTime;
        // The category type is derived from the exercise type.
        record.type = CetConstants.getCateType(practiceType);
        record.uid = userInfo.userId+"";
        record.parameters = JSON.toJSONString(param);

        // The record is stored before the upload is tried, so it is kept when there is no network.
        offlineRecorder.insertRecord(record);
        if(NetworkUtils.isNetworkAvailable(context)){
            uploadRecord();
        }
    }
    /**
     * Logs the continue event named after the exercise type; unknown types log nothing.
     */
    private void logContinueEvent() {
        switch (practiceType) {
        case 1:
            BehaviorTracker.logEvent(getActivity(), "listen_news_continue");
            break;
        case 2:
            BehaviorTracker.logEvent(getActivity(), "listen_conversation_continue");
            break;
        case 3:
            BehaviorTracker.logEvent(getActivity(), "listen_passage_continue");
            break;
        case 4:
            BehaviorTracker.logEvent(getActivity(), "read_fillBlank_continue");
            break;
        case 5:
            BehaviorTracker.logEvent(getActivity(), "read_infoMatch_continue");
            break;
        case 6:
            BehaviorTracker.logEvent(getActivity(), "read_readIndepth_continue");
            break;
        default:
            break;
        }
    }
    /**
     * Logs the submit event named after the exercise type; unknown types log nothing.
     */
    private void logSubmitEvent() {
        switch (practiceType) {
        case 1:
            BehaviorTracker.logEvent(getActivity(), "listen_news_submit");
            break;
        case 2:
            BehaviorTracker.logEvent(getActivity(), "listen_conversation_submit");
            break;
        case 3:
            BehaviorTracker.logEvent(getActivity(), "listen_passage_submit");
            break;
        case 4:
            BehaviorTracker.logEvent(getActivity(), "read_fillBlank_submit");
            break;
        case 5:
            BehaviorTracker.logEvent(getActivity(), "read_infoMatch_submit");
            break;
        case 6:
            BehaviorTracker.logEvent(getActivity(), "read_readIndepth_submit");
            break;
        default:
            break;
        }
    }
    /**
     * Only the news listening type logs play and pause taps.
     */
    private void logPlayEvent() {
        switch (practiceType) {
        case 1:
            BehaviorTracker.logEvent(getActivity(), "listen_news_playOrPause");
            break;

        default:
            break;
        }
    }



    @ViewInject(R.id.rl_read_answer_anlysis_placeholder) private RelativeLayout analysisPlaceholder;

    @ViewInject(R.id.rl_read_answer_anlysis) private LinearLayout analysisLayout;

    /**
     * Refreshes topOffset on each scroll; while not in review it logs the scroll height, and both
     * branches hide the small title, so it stays hidden at any height.
     */
    @Override
    public void onScroll(int scrolledHeight) {
        topOffset = topLayout.getBottom();
        if(showingAnswers == false){
            DebugLog.logDebugWithTag("scroll", scrolledHeight + "---" + topOffset);
            if(scrolledHeight >= topOffset){
                smallTitleView.setVisibility(View.GONE);
            }
            else{
                smallTitleView.setVisibility(View.GONE);
            }
        }
    }





    @ViewInject(R.id.sv_answer) private RelativeLayout answerScrollLayout;


    @ViewInject(R.id.tv_read_right_answer) private TextView rightAnswerView;

    @ViewInject(R.id.tv_read_answer_analysis) private TextView analysisView;
    @ViewInject(R.id.tv_read_exercises_from) private TextView originView;
    /**
     * One "index." entry is appended per review item for types 4 and 5; the list is not cleared
     * between reviews.
     */
    List<String> optionTags = new ArrayList<String>();

    private int[] screenLocation = new int[2];

    /**
     * Popup width and offsets used by showAnswerPopup; windowOffset is added to both popup bounds.
     */
    private int popupWidth;
    private int popupOffset;
    private int windowOffset;

    /**
     * One popup is created and then reused for later correct-answer views.
     */
    PopupWindow answerPopup;
    /**
     * Options of the question whose dialog is open, as pairs whose first value is the option text.
     */
    ArrayList<Pair<String,Boolean>> answerOptions;
    AlertDialog optionDialog;
    private ListView optionList;
    /**
     * The check box that opened the popup, kept for the popup's dismiss listener.
     */
    CheckBox checkedBox;

    protected String pageTag;

    private String uploadPayload;
    String maxId;
    private BitmapUtils bitmapUtils;

    /**
     * Vertical bounds computed in showAnswerPopup; the popup's Y position starts from their
     * midpoint.
     */
    protected int popupTopBound;
    protected int popupBottomBound;

    /**
     * 填空题的选择答案
     */
    class OptionTouchListener implements View.OnTouchListener {
        /**
         * Opens the option dialog for one blank when a touch ends inside it, storing the dialog
         * and its list in the fragment fields.
         */
        final PracticeFragment fragment = PracticeFragment.this;
        QuestionsBean question;
        public OptionTouchListener(QuestionsBean question) {
            this.question = question;
        }
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // Acting on ACTION_UP only lets the synthetic touch from buildFillBlanks open the
            // dialog too.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 触摸点在控件范围内才弹出选项
                if (isTouchInside(v, event)) {
                    EditText edText = (EditText) v;
                    // Options are parsed fresh on each tap and any open dialog is cancelled first,
                    // so only one dialog stays open.
                    answerOptions = AnswerUtils.parseOptions(question.answer);
                    if(optionDialog != null){
                        optionDialog.cancel();
                    }
                    // EditTextItemClickListener gets the tapped blank so the chosen option can be
                    // applied to it.
                    Pair<AlertDialog,ListView> pair = DialogUtils.showSingleChoiceDialog(context,answerOptions,new EditTextItemClickListener(this,edText));
                    optionDialog = pair.first;
                    optionList = pair.second;
                }
            }
            // Returning false lets the EditText handle the touch as well.
            return false;
        }
    }


    /**
     * Position of the next blank among the group's questions; buildFillBlanks uses it to pick each
     * blank's question and the submit branch resets it to 0.
     */
    private int blankIndex = 0;




    /**
     * Builds the read-only review: one marked item per choice question, or the whole cloze passage
     * for type 4, or marked match items for type 5, then stores the results in the activity and
     * shows the first item.
     */
    private void showAnswerReview() {
        questionContainer.removeAllViews();
        SubmitGroupInfo submitGroup = new SubmitGroupInfo();
        ArrayList<SubmitQuestionInfo> questions = new ArrayList<SubmitQuestionInfo>();

        StringBuilder fillsb = new StringBuilder();
        List<Integer> fillIds = new ArrayList<Integer>();
        List<String> fillAnswers = new ArrayList<String>();

        StringBuilder fillBlanks = new StringBuilder();


        for (int i = 0; i < questionCount; i++) {
            SubmitQuestionInfo  question = new SubmitQuestionInfo();

            // Every question needs an answer here; the submit button enables only after each
            // question is answered.
            List<String> answers = userAnswers.get(groupData.questions.get(i).q_id);
            question.question_id = "" + groupData.questions.get(i).q_id;
            question.answer = AnswerUtils.joinAnswers(answers);
            // Unlike saveProgress, one matching answer is enough: correct ["A"] with chosen
            // ["A","B"] is marked "true" here.
            question.is_right = "false";
            for (int j = 0; j<answers.size();j++) {
                if (AnswerUtils.containsAnswer(correctAnswers.get(i), answers.get(j))) {
                    question.is_right = "true";
                }
            }
            questions.add(question);

            QuestionsBean questionItem = groupData.questions.get(i);//获取题干内容

            // Choice types rebuild the radio group with the learner's option checked, a right or
            // wrong icon on it, and the right icon on each correct option.
            if(practiceType <=3 || practiceType == 6){
                ((PracticeActivity)context).addTouchListener(backPressListener);

                View answerItem = LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_item, null);

                TextView questionTitle = (TextView) answerItem.findViewById(R.id.tv_read_question);

                if(practiceType <= 3){
                    questionTitle.setText("Question " + questionItem.question_no);
                }
                else{
                    questionTitle.setText(Html.fromHtml(questionItem.question_no+".  "+questionItem.question));
                }

                LinearLayout analysisWord =(LinearLayout) answerItem.findViewById(R.id.ll_read_exercises_answer);
                //点击选择答案
                RadioGroup answersView = (RadioGroup) answerItem.findViewById(R.id.rg_read_click_answer);

                JSONArray options = JSONArray.parseArray(questionItem.answer);

                for (int p = 0; p < options.size(); p++) {
                    AnswerInfo option = options.getObject(p, AnswerInfo.class);

                    RadioButton answerView = (RadioButton) LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_radiobtn, null);
                    //向RadioGroup中添加RadioButton
                    answersView.addView(answerView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    answerView.setText(option.text);
                    //                      设置是否被点击
                    if (answers.get(0).equals(option.text)) {
                        // Only the first chosen answer is compared against the option text.
                        answerView.setChecked(true);
                        if ("true".equals(option.is_right)) {
                            Drawable tempDrawable = getResources().getDrawable(R.drawable.task_right);
                            tempDrawable.setBounds(0, 0, tempDrawable.getMinimumWidth(), tempDrawable.getMinimumHeight());
                            answerView.setCompoundDrawables(tempDrawable, null, null, null);
                            answerView.setTextColor(getResources().getColor(R.color.black));
                        }else{
                            Drawable tempDrawable = getResources().getDrawable(R.drawable.task_error);
                            tempDrawable.setBounds(0, 0, tempDrawable.getMinimumWidth(), tempDrawable.getMinimumHeight());
                            answerView.setCompoundDrawables(tempDrawable, null, null, null);
                            answerView.setTextColor(getResources().getColor(R.color.black));
                        }
                    }
                    //              点击事件不可用了
                    answerView.setClickable(false);
                    // Runs after the check above, so a correct option always ends with the right
                    // icon; the learner's wrong choice keeps its error icon.
                    if("true".equals(option.is_right)){
                        Drawable tempDrawable = getResources().getDrawable(R.drawable.task_right);
                        tempDrawable.setBounds(0, 0, tempDrawable.getMinimumWidth(), tempDrawable.getMinimumHeight());
                        answerView.setCompoundDrawables(tempDrawable, null, null, null);
                    }
                }

                // Added to answerViews in question order for showAnswerAt.
                answerViews.add(answerItem);
            }else if(practiceType == 4){
                // Type 4 collects text, ids and results in question order and lays the marked
                // passage out once at the last question.
                fillsb.append(questionItem.question.replace("{##}", ""));
                fillIds.add(questionItem.q_id);
                fillAnswers.add(question.is_right);
                if(i == groupData.questions.size() - 1){
                    View layout = LayoutInflater.from(context).inflate(R.layout.layout_read_fill_answer_item3, null);
                    FlowLayout fl = (FlowLayout) layout.findViewById(R.id.view_wordwrap_content);
                    buildFillBlanksWithResult(fl, fillsb.toString(),fillIds,fillAnswers);//获取选择内容
                    questionContainer.addView(layout);
                }
            }else if(practiceType == 5){//信息匹配
                View layout = LayoutInflater.from(context).inflate(R.layout.layout_read_tab_answer_item2, null);
                TextView answer =(TextView) layout.findViewById(R.id.tv_read_answer_content);
                TextView title = (TextView) layout.findViewById(R.id.tv_read_question);
                if(i == 0){
                    title.setPadding(0, 0, DensityUtils.dp2px(context, 7), DensityUtils.dp2px(context, 15));
                }else{
                    title.setPadding(0, DensityUtils.dp2px(context, 40), DensityUtils.dp2px(context, 7), DensityUtils.dp2px(context, 15));
                }

                // The question index is stored as the tag on the image and check box so the click
                // handlers and showAnswerPopup can find its correct answer.
                ImageView imgView = (ImageView) layout.findViewById(R.id.iv_question_answer);
                imgView.setTag(i);

                CheckBox checkBox =(CheckBox) layout.findViewById(R.id.cb_questioni_answer);
                checkBox.setTag(i);

                optionTags.add(i + ".");
                checkBox.setOnClickListener(new DialogDismissClickListener(this));
                answer.setOnClickListener(new CheckBoxParentClickListener(this));

                title.setText(Html.fromHtml(questionItem.question_no+".  "+questionItem.question));
                answer.setCompoundDrawables(null, null, null, null);
                // Shows the learner's first answer in green or red with the matching check box
                // image.
                answer.setText(answers.get(0));
                if(question.is_right.equals("true")){
                    answer.setTextColor(getResources().getColor(R.color.ask_right));
                    checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
                    checkBox.setVisibility(View.VISIBLE);
                }else{
                    answer.setTextColor(getResources().getColor(R.color.ask_wrong));
                    checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
                    checkBox.setVisibility(View.VISIBLE);
                }

                questionContainer.addView(layout);
            }
        }

        // Types 4 and 5 hide the shared answer panel; choice types fill it with the first
        // character of question 0's joined correct answers and its explanation.
        if(practiceType > 3 && practiceType != 6){
            answerScrollLayout.setVisibility(View.GONE);
        }else{
            answerScrollLayout.setVisibility(View.VISIBLE);
            rightAnswerView.setText(AnswerUtils.joinAnswers(correctAnswers.get(0)).substring(0, 1));
            analysisView.setText(groupData.questions.get(0).describe);

        }

        submitGroup.g_id = "" + groupData.group.g_id;
        submitGroup.start_time = startTime;
        submitGroup.finish_time = String.valueOf(System.currentTimeMillis());
        submitGroup.questions = questions;
        // Kept so showAnswerAt can colour each point by result.
        lastSubmittedQuestions = questions;

        // Types 4 and 5 show their whole review at once; choice types page through answerViews
        // starting at position 0.
        if(practiceType <=3 || practiceType == 6){
            currentIndex = showAnswerAt(0);
        }
        ((PracticeActivity)context).submitGroups.put(groupData.group.g_id, submitGroup);
    }

    /**
     * 生成带答题结果的填空部分
     */
    private void buildFillBlanksWithResult(FlowLayout fl, String str, List<Integer> idList, List<String> resultList) {
        // Lays out the reviewed cloze passage like buildFillBlanks, but each blank becomes a
        // read-only item showing the learner's answer coloured by result, with a check box that
        // leads to the correct answer.
        android.view.ViewGroup.MarginLayoutParams margin = new android.view.ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin.setMargins(0, DensityUtils.dp2px(context,3),DensityUtils.dp2px(context,3), DensityUtils.dp2px(context,3));
        // Night mode only changes the colour of the plain words.
        boolean nightMode = ProjectPrefs.getInstance().isNight();
        int fillOrder = 0;

        // 按句子拆分，并补回句末标点
        Pattern pattern_n = Pattern.compile("[.|!|?]");
        Matcher matcher= pattern_n.matcher(str);
        String[] sentences = pattern_n.split(str);
        if(sentences.length > 0){
            for(int i=0;i<sentences.length;i++){
                if(matcher.find()){
                    sentences[i] += matcher.group();
                }
            }
        }
        // optionIdx becomes each check box tag and indexes correctAnswers in showAnswerPopup;
        // fillOrder indexes idList and resultList, one per blank in question order.
        int optionIdx = 0;
        String text = "";
        int fillIdx = -1;
        for (String sentence : sentences) {
            String[] seg = sentence.split(" ");
            for (String word : seg) {
                if (word.contains("{#}")) {
                    TextView numView = (TextView) fl.getChildAt(fillIdx);
                    if (numView != null){
                        numView.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                        text = numView.getText() + ".";
                        numView.setText("");
                    }
                    LinearLayout answerItem = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_flowlayout_answer, null);
                    TextView index = (TextView) answerItem.findViewById(R.id.tv_num);
                    index.setText(text);
                    answerItem.setLayoutParams(margin);
                    TextView myAnswerView = (TextView) answerItem.findViewById(R.id.tv_my_answer);
                    CheckBox checkBox = (CheckBox) answerItem.findViewById(R.id.cb_questioni_answer);
                    checkBox.setTag(optionIdx);
                    DebugLog.logDebug("option" + optionIdx);
                    optionTags.add(optionIdx + ".");
                    // The blank's answers are looked up by its question id, and resultList at the
                    // same position gives its right or wrong mark.
                    List<String> answers = userAnswers.get(idList.get(fillOrder));
                    if ("true".equals(resultList.get(fillOrder))) {
                        myAnswerView.setTextColor(getResources().getColor(R.color.ask_right));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
                        checkBox.setVisibility(View.VISIBLE);
                    } else {
                        myAnswerView.setTextColor(getResources().getColor(R.color.ask_wrong));
                        checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
                        checkBox.setVisibility(View.VISIBLE);
                    }
                    checkBox.setOnClickListener(new AnswerCheckListener(this));
                    answerItem.setOnClickListener(new CheckBoxClickListener(this));
                    myAnswerView.setText(AnswerUtils.cleanAnswer(answers.get(0)).trim());
                    myAnswerView.setBackgroundResource(R.drawable.tv_bottom_line);
                    // An answer estimated at 8 dp per character that is as wide as the screen is
                    // top-aligned: at density 2 on a 720 px screen, 45 characters give 360 dp, 720
                    // px, so it goes to the top.
                    myAnswerView.setMinWidth(DensityUtils.dp2px(context, 5));
                    // 答案过长时顶部对齐
                    if (ScreenUtils.ScreenSize.width
                            <= DensityUtils.dp2px(context, AnswerUtils.cleanAnswer(answers.get(0)).length() * 8)) {
                        myAnswerView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    } else {
                        myAnswerView.setGravity(Gravity.CENTER);
                    }
                    fl.addView(answerItem);
                    optionIdx++;
                    fillOrder++;
                    blankIndex++;
                    fillIdx++;
                } else {
                    TextView textView = new TextView(getActivity());
                    textView.setLayoutParams(margin);
                    textView.setTextSize(16);
                    textView.setText(Html.fromHtml(word));
                    if (nightMode) {
                        textView.setTextColor(getResources().getColor(R.color.color_9a9daa));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.black));
                    }
                    fl.addView(textView);
                    fillIdx++;
                }
            }
        }
    }

    /**
     * Shows the review item at pos, sets the bottom buttons for its place in the group, colours
     * the points by result and fills the correct answer and explanation for that question.
     */
    final int showAnswerAt(int pos){
        // On the last item, types up to 4 use the long check button plus the type's right-hand
        // button, while type 6 uses both short buttons; earlier items show only the long
        // right-hand button.
        if (pos == questionCount - 1) {
            readLayout.setVisibility(View.VISIBLE);
            if(practiceType <=4){
                checkLongButton2.setVisibility(View.VISIBLE);
                checkButton.setVisibility(View.GONE);
                if(practiceType == 4){
                    check2Button.setVisibility(View.GONE);
                    readCheck2LongButton.setVisibility(View.VISIBLE);
                }
                else{
                    check2Button.setVisibility(View.VISIBLE);
                    readCheck2LongButton.setVisibility(View.GONE);
                }
            }else {
                checkButton.setVisibility(View.VISIBLE);
                check2Button.setVisibility(View.VISIBLE);
                checkLongButton2.setVisibility(View.GONE);
                readCheck2LongButton.setVisibility(View.GONE);
            }
        } else {
            checkButton.setVisibility(View.GONE);
            check2Button.setVisibility(View.GONE);
            checkLongButton2.setVisibility(View.GONE);
            readCheck2LongButton.setVisibility(View.VISIBLE);
            readLayout.setVisibility(View.VISIBLE);
        }

        questionContainer.removeAllViews();
        questionContainer.addView(answerViews.get(pos));// 显示问题
        if(pointViews.size()<=1){
        }else{
            pointContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < pointViews.size(); i++) {
                // During review the current point gets the checked right or error image and the
                // others the normal right or error image, by each question's result.
                if(showingAnswers && lastSubmittedQuestions != null){
                    if(i == pos && "true".equals(lastSubmittedQuestions.get(i).is_right)){
                        pointViews.get(i).setImageResource(R.drawable.question_point_right_checked);
                    }else if(i == pos && !"true".equals(lastSubmittedQuestions.get(i).is_right)){
                        pointViews.get(i).setImageResource(R.drawable.question_point_error_checked);
                    }else if("true".equals(lastSubmittedQuestions.get(i).is_right)){
                        pointViews.get(i).setImageResource(R.drawable.question_point_right_normal);
                    }else{
                        pointViews.get(i).setImageResource(R.drawable.question_point_error_normal);
                    }
                }else{
                    if(i == pos){
                        pointViews.get(i).setImageResource(R.drawable.question_point_checked);
                    }else{
                        pointViews.get(i).setImageResource(R.drawable.question_point_normal);
                    }
                }
            }
        }

        // The correct answer shown is the first character of the joined correct answers for that
        // position.
        rightAnswerView.setText(AnswerUtils.joinAnswers(correctAnswers.get(pos)).substring(0, 1));
        analysisView.setText(groupData.questions.get(pos).describe);
        return pos;
    }
    /**
     * Shows a popup with the correct answer and explanation for the item whose index is the view's
     * tag, placed above the view when it sits in the lower half of the window and below it
     * otherwise.
     */
    void showAnswerPopup(View view,List options){
        // 获取窗口坐标
        Rect frame = new Rect();

        // The Rect is new, so its top and bottom are 0 and both bounds equal windowOffset.
        popupTopBound=  frame.top + windowOffset;
        popupBottomBound= frame.bottom + windowOffset;

        Rect windowRect = new Rect();
        getActivity().getWindow().findViewById(android.R.id.content).getDrawingRect(windowRect);
        // 获取View实际在屏幕的位置坐标
        view.getLocationOnScreen(screenLocation);

        // The cached offset is used when it is non-zero, otherwise 28 dp.
        popupOffset = DensityUtils.getCachedOffset() == 0
                ? DensityUtils.dp2px(getActivity(),28) : DensityUtils.getCachedOffset();

        View pop = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_answer, null);

        ImageView bottomArrow =(ImageView) pop.findViewById(R.id.iv_bottom_arrow);
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) bottomArrow.getLayoutParams();
        // Both arrows are shifted so their centres line up with the centre of the tapped view,
        // less 15 dp of popup padding.
        int popupX = screenLocation[0];
        int popupY = screenLocation[1];
        int halfViewWidth = view.getWidth()/2 ;
        int halfBottomArrowWidth = bottomArrow.getMeasuredWidth()/2 ;
        // At density 2, a view at x 100 with width 80 and an arrow 20 wide gives 100 + 40 - 10 -
        // 30 = 100 px of left margin.
        int bottomArrowMargin =  popupX+halfViewWidth-halfBottomArrowWidth-DensityUtils.dp2px(getActivity(), 15);
        params.setMargins(bottomArrowMargin, 0, 0, 0);//改变箭头位置
        bottomArrow.setLayoutParams(params);

        ImageView topArrow = (ImageView) pop.findViewById(R.id.iv_top_arrow);

        android.widget.LinearLayout.LayoutParams params2 = (android.widget.LinearLayout.LayoutParams) topArrow.getLayoutParams();
        int halfTopArrowWidth = topArrow.getMeasuredWidth()/2 ;
        int topArrowMargin = popupX + halfViewWidth-halfTopArrowWidth-DensityUtils.dp2px(getActivity(), 15);
        params2.setMargins(topArrowMargin, 0, 0, 0);
        topArrow.setLayoutParams(params2);

        // 显示正确答案
        TextView wordView = (TextView) pop.findViewById(R.id.tv_word);
        // The view's tag is the question index, so the same number picks the correct answers and
        // the explanation.
        wordView.setText("正确答案："+AnswerUtils.joinAnswers(correctAnswers.get((Integer) view.getTag())));

        LinearLayout meaningContainer = (LinearLayout) pop.findViewById(R.id.ll_tv_meaing_container);
        popupWidth= DensityUtils.dp2px(getActivity(), 300);

        if(options.get((Integer) view.getTag()).toString()==null){
            TextView meaningView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_tv_word_meaning, null);
            meaningView.setText("");
            meaningContainer.addView(meaningView);

        }else{
            TextView meaningView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_tv_word_meaning, null);
            meaningView.setWidth(windowRect.width()-DensityUtils.dp2px(getActivity(), 50));
            meaningView.setText(groupData.questions.get((Integer) view.getTag()).describe);

            meaningContainer.addView(meaningView);
        }

        int height;
        pop.measure(0, 0);// 不计算的话，数据不准确
        // Height is the measured content height, capped at half the window minus 45 dp: with a
        // 1600 px window at density 2 the cap is 710 px.
        if(pop.getMeasuredHeight()<windowRect.height()/2-DensityUtils.dp2px(getActivity(), 45)){
            height =pop.getMeasuredHeight();
        }else{
            height = windowRect.height()/2-DensityUtils.dp2px(getActivity(), 45);
        }

        // The first call creates the popup; later calls swap its content and height.
        if(answerPopup == null){
            answerPopup = new PopupWindow(pop,ViewGroup.LayoutParams.MATCH_PARENT,height);
        }
        else{
            answerPopup.setContentView(pop);
            answerPopup.setHeight(height);
        }

        // A background drawable plus focus lets the popup close on back or on a touch outside it.
        answerPopup.setFocusable(true);
        answerPopup.setBackgroundDrawable(new BitmapDrawable());

        DebugLog.logInfo("y:"+popupY+"\n"+"hight/2:"+(windowRect.height() / 2-DensityUtils.dp2px(getActivity(), 45)));

        int popupShowY;
        // Above half the window the popup sits over the view with the bottom arrow; otherwise it
        // sits under the view with the top arrow.
        if(popupY > windowRect.height()/2 ){
            topArrow.setVisibility(View.INVISIBLE);
            bottomArrow.setVisibility(View.VISIBLE);
            popupShowY = (popupTopBound+popupBottomBound )/2 + popupY-height;
        }
        else{
            bottomArrow.setVisibility(View.INVISIBLE);
            topArrow.setVisibility(View.VISIBLE);
            popupShowY = (popupTopBound+popupBottomBound )/2 + popupY+view.getHeight();
        }
        // Only CheckBox views may call this, since the view is cast here for the dismiss listener.
        checkedBox =(CheckBox)view;
        answerPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, popupShowY);
        answerPopup.setOnDismissListener(new PopupDismissListener(this));

    }
    @Override
    public void isScrollBottom(boolean bottom) {
        atScrollBottom = bottom;
    }

    @Override
    public void isScrollTop(boolean top) {
        atScrollTop = top;
    }

    @ViewInject(R.id.btn_read_layout) private LinearLayout readLayout;
    @ViewInject(R.id.btn_read_check2_long) private Button readCheck2LongButton;
    /**
     * Cancels and drops both timer and task; safe to call when neither exists.
     */
    final void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Any running timer is stopped first so only one progress task runs; the new one fires at once
     * and then every 1000 ms on the timer's own thread.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        progressTask = new PlayProgressTask(this);
        progressTimer = new Timer();
        progressTimer.schedule(progressTask, 0, 1000);
    }

    /**
     * 更新播放时间显示
     * @param playPosition
     */
    final void updateTimeText(int playPosition) {
        // Formats milliseconds as mm:ss with zero padding: 65000 gives "01:05" and 754000 gives
        // "12:34"; minutes above 99 print with three digits.
        int playedSecond = playPosition / 1000;
        StringBuilder sb = new StringBuilder();

        int min = playedSecond / 60;
        if (min == 0) {
            sb.append("00:");
        } else if (min < 10) {
            sb.append("0").append(min).append(":");
        } else {
            sb.append(min).append(":");
        }

        int sec = playedSecond % 60;
        if (sec < 10) {
            sb.append("0").append(sec);
        } else {
            sb.append(sec);
        }

        playTimeView.setText(sb.toString());
    }


    /**
     * Sends the pending offline records to the /collect path of the data host as an encrypted
     * request with the user's cookie, bypassing the cache.
     */
    private void uploadRecord() {
        StringBuilder mBuilder = new StringBuilder("https://"+CetServerAddresses.dataApiHost)
        .append("/collect");

        // The payload is built under a lock and is null when there is nothing to send.
        uploadPayload = buildUploadPayload();

        EncryptedStringRequest request = new EncryptedStringRequest(context, 1,mBuilder.toString(),
                uploadPayload,
                new ResponseListener(
                        new SubmitRequestListener(this), context, "/collect", false));

        request.addHeader("Cookie",
                UserInfo.getInstance(context).requestCookieKey());
        // Forced refresh with zero cache lifetime makes each upload go to the server.
        request.setForceUpdate(true);
        request.setCacheExpireTime(TimeUnit.SECONDS, 0);
        ImageManager.addRequest(request);
    }

    /**
     * 组装待上传的离线学习记录
     */
    private synchronized String buildUploadPayload() {
        // Turns pending offline records into a JSON body with device and user headers; returns
        // null when the query returns nothing or both record lists are empty.
        LocalData localData = new LocalData();
        Map<String, Object> records = offlineRecorder.queryRecords(context, false);
        System.out.println(records);
        String payload;
        if (records == null) {
            payload = null;
        } else {
            // maxID is kept only when learning records are present.
            if (records.get("learningRecord") != null) {
                maxId = (String) records.get("maxID");
                localData.learning_record = (List) records.get("learningRecord");
            }
            if (ListUtil.isEmpty(localData.learning_record) && ListUtil.isEmpty(localData.behavior_record)) {
                payload = null;
            } else {
                localData.headers = buildHeaders(context);
                String json = JSON.toJSONString(localData);
                // Newlines are stripped from the serialized JSON before it is sent.
                payload = json.replaceAll("\n ", "").replaceAll("\n", "");
            }
        }
        return payload;
    }

    /**
     * Fills the request headers with app, device, push client and logged-in user fields.
     */
    private LocalData.HeadersEntity buildHeaders(Context context) {
        LocalData.HeadersEntity headers = new LocalData.HeadersEntity();
        headers.app_name = AppPrefs.getInstance().getCurrentAppName();
        // When version or channel lookup throws, both fields may stay unset and the headers are
        // still returned.
        try {
            headers.build_number = DeviceUtils.getVersionName(context);
            headers.channel_name = DeviceUtils.getChannelName(context);
        } catch (Exception exception) {
            // 取不到版本和渠道时留空
        }
        headers.device = DeviceUtils.getDeviceModel(context);
        headers.device_id = DeviceUtils.getDeviceId(context);
        headers.system_version = DeviceUtils.getOsVersion(context);
        headers.system = "Android";
        headers.android_cid = PushManager.getInstance().getClientid(context);
        headers.android_md5_sign = "SIGNING_CERT_MD5_PLACEHOLDER";
        // Login key and uid come from the stored logged-in user.
        UserDetail detail = new UserInfoDao(context).getLoggedInUser();
        headers.login_key = detail.login_key;
        headers.uid = "" + detail.uid;
        headers.umeng_open_id = DeviceUtils.getDeviceInfoJson(context);
        return headers;
    }

    /**
     * 给TextView对象添加点击事件
     */
    class AnswerClickListener implements View.OnClickListener {
        /**
         * Opens the option dialog for a type 5 match item; TextViewItemClickListener gets the
         * tapped answer line for the chosen option.
         */
        final PracticeFragment fragment = PracticeFragment.this;
        QuestionsBean question;

        public AnswerClickListener(QuestionsBean question){
            this.question = question;
        }
        @Override
        public void onClick(View v) {
            TextView answerView = (TextView) v;
            // Options are parsed again on each tap, and any open dialog is cancelled before the
            // new one is shown.
            answerOptions = AnswerUtils.parseOptions(question.answer);
            if(optionDialog != null){
                optionDialog.cancel();
            }
            Pair<AlertDialog,ListView> pair = DialogUtils.showSingleChoiceDialog(getActivity(),answerOptions,new TextViewItemClickListener(this,answerView));
            optionDialog = pair.first;
            optionList = pair.second;
        }

    }

}
