/*
 * Shows one group of exercise questions in review mode: each question's options with right and
 * wrong marks, the correct answer letters, the explanation and a row of point indicators.
 * onCreateView reads the question groups and settings from the arguments bundle and picks the
 * group at groupIndex. For listening groups it also sets up audio, and then populateQuestions
 * builds one answer view per question and shows the first. The previous and next buttons post a
 * QuizReportEvent on the EventBus instead of paging here, except that next on the final group
 * closes the activity. For listening groups, prepareAudio uses a matching cached file or fetches
 * one, while togglePlay, a one-second Timer and a Handler drive playback and the time label. The
 * owner must call release to free the player, the timer and the pending handler messages.
 */
package com.velvora.module_tasksystem.exercises;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.api.RequestApi;
import com.velvora.core.base.BaseActivity;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.model.AudioFile;
import com.velvora.module_tasksystem.audio.AudioFileDao;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.exercises.activity.PhotoViewActivity;
import com.velvora.module_tasksystem.modle.QuizReportEvent;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.utils.AnswerUtils;
import com.velvora.utils.StorageUtils;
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

/**
 * Review page for a single question group; the view and audio state below belong to that one
 * group.
 */
public class AllAnswerFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, set in onCreate; release and populateQuestions cast it to BaseActivity, so
     * the host must be one.
     */
    Context context;

    @ViewInject(R.id.sv_read_exercises_question)
    ScrollView scrollView;

    @ViewInject(R.id.ll_read_exercises_question)
    LinearLayout questionLayout;

    @ViewInject(R.id.ll_download)
    private LinearLayout downloadLayout;

    @ViewInject(R.id.btn_read_previous)
    private Button previousButton;

    @ViewInject(R.id.btn_read_next)
    private Button nextButton;

    @ViewInject(R.id.ll_read_click_question_point)
    private LinearLayout pointLayout;

    @ViewInject(R.id.iv_read_exercises_pictrue)
    private ImageView pictureView1;

    @ViewInject(R.id.iv_read_exercises_pictrue2)
    private ImageView pictureView2;

    @ViewInject(R.id.tv_read_exercises_content)
    private TextView contentText;

    /**下一组切换问题的布局*/
    @ViewInject(R.id.ll_read_switch_quesition)
    private LinearLayout switchLayout;

    @ViewInject(R.id.ll_read_exercises_pictrue)
    private RelativeLayout pictureLayout1;

    @ViewInject(R.id.ll_read_exercises_pictrue2)
    private RelativeLayout pictureLayout2;

    @ViewInject(R.id.btn_read_check)
    private Button checkButton;

    @ViewInject(R.id.fl_read_btn)
    private LinearLayout buttonLayout;

    @ViewInject(R.id.layout_audio_play)
    private LinearLayout audioLayout;

    @ViewInject(R.id.iv_listen_download)
    ImageView downloadIcon;

    @ViewInject(R.id.iv_listen_play)
    ImageView playIcon;

    @ViewInject(R.id.seekbar_self)
    SeekBar seekBar;

    @ViewInject(R.id.tv_play_time)
    private TextView playTimeText;

    @ViewInject(R.id.fl_loading)
    FrameLayout loadingLayout;

    @ViewInject(R.id.pb_second_loading)
    ProgressBar loadingProgress;
    @ViewInject(R.id.ll_read_top)
    private LinearLayout topLayout;

    private LinearLayout answerLayout;

    private TextView rightAnswerText;

    /**
     * Replaced in onCreateView by the serialized "practice" list from the arguments; the empty
     * list is never read before that.
     */
    private ArrayList<TaskGroupDescBean> groups = new ArrayList<TaskGroupDescBean>();

    /**
     * The group at groupIndex; source of the images, the audio URL and member_questions for
     * everything below.
     */
    TaskGroupDescBean taskGroup;

    /**
     * Index into groups; set by the two-argument constructor or restored from saved state, and it
     * must be in range or groups.get throws.
     */
    private int groupIndex = 0;

    private BitmapUtils bitmapUtils;

    /**
     * One indicator per question, in question order, added to pointLayout by populateQuestions.
     */
    private List<ImageView> pointViews = new ArrayList<ImageView>();

    /**
     * The "from" argument; showQuestion uses it to decide whether to show switchLayout, and the
     * analytics page name includes it.
     */
    private String fromSource;

    /**题目数量*/
    int questionCount = 0;

    /**做题解析*/
    private TextView analysisText;

    /**
     * Position returned by the last showAnswerView call.
     */
    int currentPosition = 0;

    GestureDetector gestureDetector;

    /**
     * Registered with the host BaseActivity while answer views are built and unregistered in
     * release.
     */
    BaseActivity.OnTouchEventGestureListener touchListener;

    /**选项radioButton*/
    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();

    /**题目的布局*/
    private List<View> questionViews = new LinkedList<View>();

    /**给定正确答案的选项*/
    private List<View> answerViews = new LinkedList<View>();

    /**
     * The "GROUPTYPE" argument; only "LISTENING_GROUP" turns on the audio player and its layout.
     */
    private String groupType;

    /**是否第一次播放*/
    private boolean firstPlay = true;



    /**
     * The "current_index" argument; a value of 1 disables the previous button.
     */
    private int currentIndex;

    /**
     * The "isFinally" argument; when true, next finishes the activity and is labeled 完成.
     */
    private boolean isFinal;

    /**听力音频下载*/
    private RequestApi audioDownloader;

    /**
     * Looks up the locally stored audio file for a group id.
     */
    AudioFileDao audioStore;

    /**
     * True once a matching cached file is found or a download has started; it lets playback run
     * offline and blocks a second download.
     */
    boolean audioReady;

    /**
     * Created only for listening groups; null for other groups and after release.
     */
    MediaPlayer mediaPlayer;

    /**是否正在播放*/
    boolean isPlaying;

    /**
     * Created together with progressTask in startTimer and cleared together in cancelTimer.
     */
    private Timer progressTimer;

    private TimerTask progressTask;

    /**
     * Right answers per question, from AnswerUtils.getRightAnswers, in question order.
     */
    private List<List<String>> answerOptions = new ArrayList<List<String>>();

    private Map<String, List<String>> answerMap = new HashMap<String, List<String>>();

    /**
     * The "start_time" argument.
     */
    private String startTime = "";

    boolean audioReadyFlag = true;

    /**是否可以显示进度条*/
    boolean timerEnabled = false;

    /**
     * Message 2 is sent 30 seconds after a first play, message 1 100 ms after a seek, and release
     * removes messages 0, 1 and 2.
     */
    Handler handler = new AllAnswerPlaybackHandler(this);

    /**
     * Used when the system recreates the fragment; pageType and groupIndex then come back from the
     * saved state in onCreate.
     */
    public AllAnswerFragment() {

    }

    /**
     * "1" selects the answer-review views built in populateQuestions.
     */
    String pageType;

    /**
     * Stores the page type and the group to show; these two values are what onSaveInstanceState
     * keeps.
     */
    public AllAnswerFragment(String type, int index) {
        this.pageType = type;
        this.groupIndex = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreation goes through the no-argument constructor, so the constructor values must be
        // read back here.
        if (savedInstanceState != null) {
            pageType = savedInstanceState.getString("page_type");
            groupIndex = savedInstanceState.getInt("group_index");
        }
        context = getActivity();

        bitmapUtils = new BitmapUtils(getActivity());
        // The same placeholder image is used while loading and when loading fails.
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
        initListeners();
    }

    /**初始化触摸监听*/
    private void initListeners() {
        // Both need context, so this must run after context is set above.
        touchListener = new AnswerTouchListener(this);
        gestureDetector = new GestureDetector(context, new AnswerSwipeGestureListener(this));
    }

    /**视图*/
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ViewUtils.inject fills every @ViewInject field from this view, so it must run before any
        // of those fields is touched.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_all_exercises_task, container, false);
        ViewUtils.inject(this, rootView);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);

        // getArguments must not be null and must hold "practice", or the lines below throw.
        Bundle bundle = getArguments();
        fromSource = bundle.getString("from");
        groupType = bundle.getString("GROUPTYPE");
        startTime = bundle.getString("start_time");
        groups = (ArrayList<TaskGroupDescBean>) bundle.getSerializable("practice");

        taskGroup = groups.get(groupIndex);
        currentIndex = bundle.getInt("current_index");
        isFinal = bundle.getBoolean("isFinally");
        // Only listening groups get the player, the audio layout and the play listener; other
        // groups hide the top bar.
        if ("LISTENING_GROUP".equals(groupType)) {

            audioDownloader = new RequestApi(context);
            audioStore = new AudioFileDao(context);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAudio does nothing while mediaPlayer is null, so the player must be created
            // first.
            prepareAudio();

            downloadLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            audioLayout.setVisibility(View.VISIBLE);

            // Removes the button row's margins for the audio layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            buttonLayout.setLayoutParams(params);

            playIcon.setOnClickListener(this);
        } else {
            topLayout.setVisibility(View.GONE);
        }
        // Runs last because it needs the injected views and, for listening groups, the audio state
        // set above.
        populateQuestions();

        return rootView;
    }

    /**音频预加载*/
    final void prepareAudio() {

        // With a matching cached file the player is prepared from the local path; otherwise the
        // file is fetched through MediaLoader. A null audioFile or a failing setDataSource throws
        // and is logged by the catch.
        if (mediaPlayer != null) {
            try {
                AudioFile audioFile = audioStore.getAudioFile(taskGroup.group_id);
                String url = taskGroup.audio;

                // Both sides go through AnswerUtils.toFileKey, so a cached entry whose key differs
                // from the current URL's key falls to the fetch branch.
                if (!TextUtils.isEmpty(audioFile.audiofile)
                        && AnswerUtils.toFileKey(url).equals(AnswerUtils.toFileKey(audioFile.audiofile))) {
                    downloadIcon.setImageResource(R.drawable.download_complete_icon);
                    audioReady = true;
                    // Clearing firstPlay skips the 30-second message in togglePlay and lets
                    // seek-bar drags seek at once.
                    firstPlay = false;

                    mediaPlayer.setDataSource(audioFile.audiofile);
                    mediaPlayer.prepareAsync();
                    initPlayerListeners();
                } else {
                    MediaLoader.fetchFile(context, taskGroup.audio, new AllAnswerAudioLoadCallback(this));
                }
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    /**初始化播放器监听器*/
    final void initPlayerListeners() {
        // Registers the prepared callback and the seek handling; callers run it after handing the
        // player a data source.
        mediaPlayer.setOnPreparedListener(new AllAnswerAudioPreparedListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
    }

    /**显示问题的布局*/
    final int showQuestion(int position) {

        // switchLayout appears on the last question unless the page was opened from one of the
        // three listed sources; a null source counts as none of them.
        if (position == questionCount - 1
                && (fromSource == null || (
                !"FanduPracticeMainFragment_WRONG".equals(fromSource)
                        && !"ReadErrorActivity".equals(fromSource)
                        && !"ReadClassifyActivity".equals(fromSource)))) {
            switchLayout.setVisibility(View.VISIBLE);
        }

        questionLayout.removeAllViews();
        // Requires questionViews to hold a view at this position.
        questionLayout.addView(questionViews.get(position));

        // Indicators only show for groups with more than one question; the one at position gets
        // the checked image.
        if (pointViews.size() > 1) {
            pointLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < pointViews.size(); i++) {
                if (i == position) {
                    pointViews.get(i).setImageResource(R.drawable.question_point_checked);
                } else {
                    pointViews.get(i).setImageResource(R.drawable.question_point_normal);
                }
            }
        }
        updateButtons();
        // Returns position so callers can store it as the current one.
        return position;
    }

    /**显示答案解析的布局*/
    final int showAnswerView(int position) {

        // position must be below answerViews.size(), which needs pageType "1" when the views were
        // built.
        View view = answerViews.get(position);
        questionLayout.removeAllViews();
        questionLayout.addView(view);

        if (pointViews.size() > 1) {
            pointLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < pointViews.size(); i++) {
                // A question counts as wrong when any entry of its answer list is missing from its
                // entry in answerOptions. An empty answer list leaves wrong true, so that
                // question is marked wrong.
                boolean wrong = true;

                List<String> userAnswers = taskGroup.member_questions.get(i).question_data.answer;

                // Only the user's choices are checked against the right list, so for answers [A]
                // and right answers [A, C] wrong ends false.
                for (String s : userAnswers) {
                    List<String> list = answerOptions.get(i);
                    if (!AnswerUtils.containsAnswer(list, s)) {
                        wrong = true;
                        break;
                    } else {
                        wrong = false;
                    }
                }
                if (i == position) {
                    if (wrong) {
                        pointViews.get(i).setImageResource(R.drawable.question_point_checked_wrong);
                    } else {
                        pointViews.get(i).setImageResource(R.drawable.question_point_checked_true);
                    }
                } else {
                    if (wrong) {
                        pointViews.get(i).setImageResource(R.drawable.question_point_normal_wrong);
                    } else {
                        pointViews.get(i).setImageResource(R.drawable.question_point_normal_true);
                    }
                }
            }
        }

        // Looks the fields up again in the shown view so they point at this question rather than
        // the last one built.
        answerLayout = (LinearLayout) view.findViewById(R.id.ll_answer_layout);
        rightAnswerText = (TextView) view.findViewById(R.id.tv_read_right_answer);
        analysisText = (TextView) view.findViewById(R.id.tv_read_answer_analysis);
        answerLayout.setVisibility(View.VISIBLE);
        // Keeps the text before the first '.' of each right answer; entries "A. x" and "C. y" give
        // "AC".
        StringBuilder builder = new StringBuilder("");
        List<String> answers = answerOptions.get(position);
        for (String text : answers) {
            String[] array = text.split("\\.");
            builder.append(array[0]);
        }

        rightAnswerText.setText(builder.toString());
        // Replaces the first-entry text set in populateQuestions with the joined letters.
        analysisText.setText(taskGroup.member_questions.get(position).question_desc.question_explanation);
        updateButtons();
        return position;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // audioReady is set before downloading so repeat taps do not start a second download;
            // downloadAudio sets it back on failure.
            case R.id.iv_listen_download:
                BehaviorTracker.logEvent(context, "listenContent_downloadClick");
                if (!audioReady) {
                    audioReady = true;
                    downloadAudio();
                }

                break;
            case R.id.iv_read_exercises_pictrue:
                // Opens the full-size viewer with the first group image's URL.
                Intent intent1 = new Intent(context, PhotoViewActivity.class);
                intent1.putExtra("img_url", taskGroup.group_img.get(0));
                startActivity(intent1);
                break;

            case R.id.iv_read_exercises_pictrue2:
                // Same for the second image; populateQuestions sets this listener only when a
                // second image exists.
                Intent intent2 = new Intent(context, PhotoViewActivity.class);
                intent2.putExtra("img_url", taskGroup.group_img.get(1));
                startActivity(intent2);
                break;

            case R.id.btn_read_previous:
                // Event 0 asks the host to go back a group and event 1 to go forward; no paging
                // happens here.
                EventBus.getDefault().post(new QuizReportEvent(0));
                break;

            case R.id.btn_read_next:
                if (isFinal) {
                    getActivity().finish();
                } else {
                    EventBus.getDefault().post(new QuizReportEvent(1));
                }
                break;
            case R.id.iv_listen_play:
                BehaviorTracker.logEvent(context, "listenContent_startPlay");
                // Playback needs a network or local audio; while timerEnabled is false, the play
                // icon is swapped for a loading spinner.
                if (NetworkUtils.isNetworkAvailable(context) || audioReady) {
                    togglePlay();
                    if (!timerEnabled) {
                        playIcon.setVisibility(View.GONE);
                        loadingProgress.setVisibility(View.VISIBLE);
                    }
                } else {
                    DialogHelper.showToastRes(context, R.string.no_network);
                }
                break;
            case R.id.rb_read_click_answer_true:
            case R.id.rb_read_click_answer_false:
            case R.id.rb_read_click_answer_notgiven:
                // Checked options get white text and the rest gray, then the buttons are
                // refreshed.
                for (int i = 0; i < radioButtons.size(); i++) {
                    RadioButton radioButton = radioButtons.get(i);
                    if (radioButton.isChecked()) {
                        radioButton.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        radioButton.setTextColor(context.getResources().getColor(R.color.gray));
                    }
                }
                updateButtons();
                break;
        }
    }

    /**点击播放按钮触发的事件*/
    final void togglePlay() {
        // Pausing clears firstPlay and stops the progress timer; starting runs the timer only when
        // timerEnabled is true.
        if (mediaPlayer.isPlaying()) {
            firstPlay = false;
            isPlaying = false;
            mediaPlayer.pause();
            cancelTimer();
            playIcon.setImageResource(R.drawable.play_icon);
        } else {
            mediaPlayer.start();
            if (timerEnabled) {
                startTimer();
                firstPlay = false;
            }

            isPlaying = true;
            playIcon.setImageResource(R.drawable.pause_icon);
            // Only the first play schedules message 2, 30,000 ms later.
            if (firstPlay) {
                handler.sendEmptyMessageDelayed(2, 30 * 1000);
            }
        }
    }

    /**下载音频*/
    private void downloadAudio() {
        // The target name uses the same AnswerUtils.toFileKey as prepareAudio, so a finished
        // download matches the key check there. A stale file is deleted first, and without storage
        // or network audioReady goes back to false so the user can retry.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(StorageUtils.getAudioDirectory(), AnswerUtils.toFileKey(taskGroup.audio));
            if (file.exists()) {
                file.delete();
            }
            String path = file.getAbsolutePath();
            if (NetworkUtils.isNetworkAvailable(context)) {
                // The callback receives the absolute target path.
                audioDownloader.download(taskGroup.audio, path, new AllAnswerAudioDownloadCallback(this, path));
            } else {
                DialogHelper.showToastRes(context, R.string.no_network);
                audioReady = false;
            }


        } else {
            DialogHelper.showToastText(context, "外部存储不可用");
            audioReady = false;
        }
    }

    /**根据题目更新上一步和下一步*/
    private void updateButtons() {
        // The check button is always hidden on this page.
        checkButton.setVisibility(View.GONE);
        // 第一组
        if (currentIndex == 1) {
            // The first group has no previous group, so previous is disabled and dimmed.
            previousButton.setEnabled(false);
            previousButton.setTextColor(context.getResources().getColor(R.color.white_50));
        } else {
            previousButton.setEnabled(true);
            previousButton.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Next is always enabled; its label depends only on isFinal.
        nextButton.setEnabled(true);
        nextButton.setTextColor(context.getResources().getColor(R.color.white));

        if (isFinal) {
            nextButton.setText("完成");
        } else {
            nextButton.setText("下一组");
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        ((BaseActivity) context).unregisterOnTouchEventGestureListener(touchListener);
        // Nothing in this class calls release; the owner must. The timer is stopped before the
        // player so no tick reads a released player.
        cancelTimer();
        if (mediaPlayer != null) {
            // pause and stop throw IllegalStateException in player states where they are not
            // allowed; the exception is logged and release still runs.
            try {
                mediaPlayer.pause();
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                DebugLog.logException(e);
            }
            mediaPlayer.release();
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            // A null player makes a second release call skip this block.
            mediaPlayer = null;
        }

        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the two constructor values so onCreate can restore them.
        outState.putString("page_type", pageType);
        outState.putInt("group_index", groupIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same built name so the two calls pair up.
        MobclickAgent.onPageStart("from=" + fromSource + "||type=" + pageType);
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("from=" + fromSource + "||type=" + pageType);
        MobclickAgent.onPause(context);
    }

    private void populateQuestions() {

        // Resets the per-question lists so their indices restart at 0 for this group.
        pointViews.clear();
        answerOptions.clear();
        answerViews.clear();
        questionCount = taskGroup.member_questions.size();

        // The first image is shown when there is at least one and the second when there are two or
        // more; each hides its layout otherwise.
        if (taskGroup.group_img.size() != 0) {
            String path = taskGroup.group_img.get(0);
            bitmapUtils.display(pictureView1, path);
            pictureView1.setOnClickListener(this);
        } else {
            pictureLayout1.setVisibility(View.GONE);
        }

        if (taskGroup.group_img.size() > 1) {
            String path = taskGroup.group_img.get(1);
            bitmapUtils.display(pictureView2, path);
            pictureView2.setOnClickListener(this);
        } else {
            pictureLayout2.setVisibility(View.GONE);
        }

        // Each pass adds one indicator and one right-answer list, and also one answer view when
        // pageType is "1".
        for (int i = 0; i < taskGroup.member_questions.size(); i++) {
            ImageView point = new ImageView(context);
            point.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            point.setImageResource(R.drawable.question_point_normal);
            point.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.read_16dp), 0);
            pointViews.add(point);
            pointLayout.addView(point);

            // 用于填充答案选项
            List<String> userAnswers = taskGroup.member_questions.get(i).question_data.answer;
            // answerOptions gets one entry per question in question order, so index i lines up with
            // pointViews and answerViews. showAnswerView relies on this.
            List<String> rightAnswers = AnswerUtils.getRightAnswers(taskGroup.member_questions.get(i).question_desc.options);
            answerOptions.add(rightAnswers);
            TaskGroupDescBean.QuestionsEntity questionsEntity = taskGroup.member_questions.get(i);


            View view;
            // Answer views are built only when pageType is "1", and pageType is set only by the
            // two-argument constructor or restored from the saved state.
            if ("1".equals(pageType)) {
                ((BaseActivity) context).registerOnTouchEventGestureListener(touchListener);
                view = LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_item2, null);

                answerLayout = (LinearLayout) view.findViewById(R.id.ll_answer_layout);
                rightAnswerText = (TextView) view.findViewById(R.id.tv_read_right_answer);
                analysisText = (TextView) view.findViewById(R.id.tv_read_answer_analysis);

                TextView questionText = (TextView) view.findViewById(R.id.tv_read_question);
                questionText.setText(Html.fromHtml(questionsEntity.question_desc.question_stem));

                LinearLayout optionsLayout = (LinearLayout) view.findViewById(R.id.ll_read_exercises_answer);
                RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_read_click_answer);
                List<TaskGroupDescBean.QuestionsEntity.QuestionDescEntity.OptionsEntity> options = questionsEntity.question_desc.options;
                for (int j = 0; j < options.size(); j++) {
                    final TaskGroupDescBean.QuestionsEntity.QuestionDescEntity.OptionsEntity entity = options.get(j);
                    // Multiple choice gets one disabled checkbox per option with the radio group
                    // hidden. The right option is marked right; an option the user picked turns
                    // black, and if it is not right the wrong mark replaces any right mark.
                    if ("MULTIPLE_CHOICE".equals(questionsEntity.question_desc.choice_type)) {

                        final View checkBoxView = LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_checkbox, null);
                        final CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.up_checkbox);
                        checkBox.setText(entity.select_num + ". " + entity.select_text);
                        if ("1".equals(entity.is_right)) {
                            Drawable drawable = context.getResources().getDrawable(R.drawable.check_answer_right);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            checkBox.setCompoundDrawables(drawable, null, null, null);
                        }

                        for (int k = 0; k < userAnswers.size(); k++) {
                            if (userAnswers.get(k).equals(entity.select_num)) {
                                checkBox.setTextColor(getResources().getColor(R.color.black));
                                if (!"1".equals(entity.is_right)) {
                                    Drawable drawable = context.getResources().getDrawable(R.drawable.check_answer_wrong);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    checkBox.setCompoundDrawables(drawable, null, null, null);
                                }
                            }
                        }

                        checkBox.setClickable(false);
                        radioGroup.setVisibility(View.GONE);
                        optionsLayout.addView(checkBoxView);
                    } else if ("SINGLE_CHOICE".equals(questionsEntity.question_desc.choice_type)) {
                        RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_radiobtn, null);
                        button.setText("" + entity.select_num + ". " + entity.select_text);
                        if ("1".equals(entity.is_right)) {
                            Drawable drawable = context.getResources().getDrawable(R.drawable.check_answer_right);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            button.setCompoundDrawables(drawable, null, null, null);
                        }
                        if (userAnswers.size() > 0 && userAnswers.get(0).equals(entity.select_num)) {
                            button.setTextColor(getResources().getColor(R.color.black));
                            if (!"1".equals(entity.is_right)) {
                                Drawable drawable = context.getResources().getDrawable(R.drawable.check_answer_wrong);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                button.setCompoundDrawables(drawable, null, null, null);
                            }
                        }

                        button.setClickable(false);
                        radioGroup.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                    }
                }
                answerLayout.setVisibility(View.VISIBLE);
                // Shows the first right answer for now; showAnswerView later overwrites it with
                // the joined letters.
                rightAnswerText.setText(answerOptions.get(i).get(0));
                analysisText.setText(taskGroup.member_questions.get(i).question_desc.question_explanation);
                answerViews.add(view);

            }
        }

        // Needs at least one answer view, so pageType must be "1" and the group must have a
        // question.
        currentPosition = showAnswerView(0);
    }



    final void cancelTimer() {
        // Safe to call with nothing running; both references are cleared because a cancelled
        // java.util.Timer cannot be scheduled again.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }


    private void startTimer() {
        // Cancels first so only one timer runs; the task runs at once and then every 1000 ms on
        // the Timer's own thread.
        cancelTimer();
        progressTask = new AllAnswerProgressTimerTask(this);
        progressTimer = new Timer();
        progressTimer.schedule(progressTask, 0, 1000);
    }

    final void updateTime(int position) {
        // Turns milliseconds into mm:ss; 125,000 gives 125 s, minute 2 and second 5, so "02:05".
        int second = position / 1000;
        StringBuilder builder = new StringBuilder();
        int minute = second / 60;


        if (minute == 0) {
            builder.append("00:");
        } else {
            // Minutes of 10 or more are printed as they are: 3,725,000 ms gives "62:05".
            if (minute < 10) {
                builder.append("0").append(minute).append(":");
            } else {
                builder.append(minute).append(":");
            }

        }
        int sec1 = second % 60;
        if (sec1 < 10) {
            builder.append("0").append(sec1);
        } else {
            builder.append(sec1);
        }

        playTimeText.setText(builder.toString());
    }

    /**
     * Treats seek-bar progress as milliseconds, both for the label and for seekTo.
     */
    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {


        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updateTime(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Drops the pending message 1 while the user drags.
            handler.removeMessages(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking happens only after the first play is over, and message 1 is sent again 100
            // ms after the seek.
            if (!AllAnswerFragment.this.firstPlay) {
                mediaPlayer.seekTo(seekBar.getProgress());
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }
    }



}
