/*
 * Runs the listening practice screen for one task, with a lyric view and a synopsis view. When the
 * view is created, bindViews starts the task timer and, if the network is up, asks CetApi for the
 * questions; loadQuestion then picks the first unfinished question and fills questionDesc,
 * questionData and voiceUrl. Playback begins in two stages: the first play click calls
 * preparePlayer, and later clicks call togglePlayback, which starts or stops a one-second
 * TimerTask together with the player. The MediaPlayer, the lyric rows and the lrcPending flag are
 * shared by the click, tap and line-change paths. Completion goes through submitAnswer and
 * showFinishDialog, which report elapsed time taken from TaskTimer.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.common.TaskTimer;
import com.velvora.module_tasksystem.modle.EnumTaskStatus;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_FANTING;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_FANTING_LRC;
import com.velvora.module_tasksystem.view.LrcCallbacks;
import com.velvora.module_tasksystem.view.LrcRow;
import com.velvora.module_tasksystem.view.LrcView;
import com.velvora.view.AutofitTextView;
import com.velvora.widget.CetAppDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FanTingPracticeMainFragment extends Fragment implements View.OnClickListener, LrcView.OnTapListener, LrcCallbacks.OnLineChangedListener {
    private static final String TAG = FanTingPracticeMainFragment.class.getSimpleName();
    /**
     * 基础数据
     */
    private EnumTaskType taskType;

    /**
     * Zero-based position of the current question, derived by loadQuestion; resetViews and
     * loadQuestion show it plus one in the title.
     */
    int questionIndex;
    int questionCount;
    MediaPlayer mediaPlayer;
    /**
     * onClick reads this to choose between first preparation and toggling; within this file it is
     * only ever cleared, in onLineChanged.
     */
    boolean playing;
    /**
     * Holds the last decision made by togglePlayback: true when it started the player, false when
     * it paused it.
     */
    boolean shouldPlay;
    boolean seeking;

    /**
     * 定时器相关
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * 任务相关数据
     */
    TaskBean taskBean;
    TaskDetails taskDetails;
    List<TaskQuestion> questions;
    TaskQuestion currentQuestion;
    TaskQuestionDesc_FANTING_LRC questionDesc;
    TaskQuestionData_FANTING questionData;

    /**
     * Added to the TaskTimer's elapsed value to form the total time sent to completeTask.
     */
    private long baseDuration; //完成任务需要上传的toatlTime
    /**
     * Refreshed from TaskTimer in onDestroy and showFinishDialog.
     */
    private long timerElapsed; // timer中记录的时间

    /**
     * Wall-clock start set in bindViews; submitAnswer turns the difference into whole seconds.
     */
    long startTime;

    ProgressDialog progressDialog;
    /**
     * UI
     */
    private TextView titleText;  //泛听文章
    private View titleLine;//tablayout横线布局
    private ImageView backButton; //返回按钮
    private AutofitTextView titleEnView;
    private ImageView langToggleButton;
    ImageView playButton;
    private LinearLayout wordsLayout;  //歌词布局
    private LinearLayout noNetworkLayout;   //无网络布局
    private RelativeLayout titleLayout; //标题布局
    private RelativeLayout synopsisLayout;  //简介布局
    private Button refreshButton;   //无网络刷新按钮
    private TextView classifyText;  //课程分类（暂时无）
    private TextView titleZhView;
    private TextView logoText;  //logo分类
    private TextView titleEnText;    //logo标题
    /**
     * Bound per instance by bindViews.
     */
    public LrcView lrcView;
    public SeekBar seekBar; //进度条
    public TextView currentTimeView;    //当前进度条时间
    public TextView totalTimeView;  //总时间
    private List<LrcRow> lrcLines;
    private String titlePrefix = "泛听文章  ";
    /**
     * 播放相关数据
     */
    boolean lrcPending = true; // flag to check if lrc text has been set or not
    String voiceUrl = "";

    ApiListener requestListener = new FanTingQuestionLoadCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is created once per fragment instance here, not per view, so it survives
        // re-preparation for a new URL.
        mediaPlayer = new MediaPlayer();
        lrcLines = new ArrayList<>();
        ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // MediaPlayer.pause throws IllegalStateException when the player was never prepared,
            // so the exception is caught and logged, and the timer stop inside the try is skipped.
            mediaPlayer.pause();
            stopTimer();
        } catch (IllegalStateException e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // markEnd must run before getElapsed so the stored value covers the whole time the
        // fragment was in use.
        TaskTimer.getInstance().markEnd();
        timerElapsed = TaskTimer.getInstance().getElapsed();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化信息
        View rootView = inflater.inflate(R.layout.layout_fanting_practice_main, container, false);
        // bindViews must run before setupListeners, because resetViews and the listener setup
        // dereference the views it finds.
        bindViews(rootView);
        setupListeners(); // UI操作
        return rootView;
    }

    final void resetViews() {
        // For example, questionIndex 2 with five questions gives "泛听文章  (3/5)".
        titleText.setText(titlePrefix + "(" + (questionIndex + 1) + "/" + questionCount + ")");
        // questionDesc is null until loadQuestion has parsed a question, so only the counters and
        // times are reset before that.
        if (questionDesc != null) {
            titleEnView.setText(questionDesc.question_title_en);
            titleZhView.setText(questionDesc.question_title);
            logoText.setText(questionDesc.question_category); //logoText
            titleEnText.setText(questionDesc.question_title_en);  //英文标题
        }
        totalTimeView.setText("00:00");
        currentTimeView.setText("00:00");
        seekBar.setProgress(0);
    }

    private void setupListeners() {
        // Called before the listeners are attached so the first title and zeroed times show before
        // any interaction.
        resetViews();
        playButton.setOnClickListener(this);
        synopsisLayout.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new FanTingSeekBarListener(this));
    }

    /**
     * 绑定控件
     */
    private void bindViews(View rootView) {
        // All binding depends on an attached activity; without one every view field stays null.
        if (getActivity() != null) {
            startTime = System.currentTimeMillis();
            progressDialog = DialogUtils.createRefreshDialog(getActivity());
            // Starts the timer whose elapsed value is later read by showFinishDialog and
            // onDestroy.
            TaskTimer.getInstance().markStart(); //记录做题开始时间
            titleText = (TextView) rootView.findViewById(R.id.navi_title_text);
            titleLine = rootView.findViewById(R.id.title_line);
            titleLine.setVisibility(View.GONE);
            backButton = (ImageView) rootView.findViewById(R.id.navi_back_btn);
            // The back button gets its own listener object instead of this fragment's onClick,
            // whose switch has no case for it.
            backButton.setOnClickListener(new FanTingClickListener(this));
            lrcView = (LrcView) rootView.findViewById(R.id.words_list);
            lrcView.setOnTapListener(this);
            lrcView.setOnLrcSelectListener(this);
            langToggleButton = (ImageView) rootView.findViewById(R.id.iv_e_zh_change);
            langToggleButton.setVisibility(View.GONE); //默认英文隐藏
            langToggleButton.setOnClickListener(this);
            playButton = (ImageView) rootView.findViewById(R.id.iv_play);
            seekBar = (SeekBar) rootView.findViewById(R.id.sb_play_bar);
            currentTimeView = (TextView) rootView.findViewById(R.id.tv_current_time);
            totalTimeView = (TextView) rootView.findViewById(R.id.tv_total_time);
            synopsisLayout = (RelativeLayout) rootView.findViewById(R.id.ll_info_synopsis);
            titleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_title);
            logoText = (TextView) rootView.findViewById(R.id.tv_listening_logo);
            titleEnText = (TextView) rootView.findViewById(R.id.tv_listening_title);
            wordsLayout = (LinearLayout) rootView.findViewById(R.id.ll_words);
            wordsLayout.setOnClickListener(this); //显示简介
            noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.no_network_layout);
            titleZhView = (TextView) rootView.findViewById(R.id.tv_listening_title_zh);
            titleEnView = (AutofitTextView) rootView.findViewById(R.id.tv_listening_title_en);
            classifyText = (TextView) rootView.findViewById(R.id.tv_listening_classify);
            refreshButton = (Button) rootView.findViewById(R.id.btn_refresh);
            refreshButton.setOnClickListener(this);
            // With no network nothing is requested. The refresh button requests again once the
            // network is available.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) { //网络需求
                noNetworkLayout.setVisibility(View.VISIBLE);
            } else {
                //初始化阶段
                taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
                taskType = (EnumTaskType) getActivity().getIntent().getSerializableExtra("task_key");
                if (taskBean != null) {
                    CetApi.getQuestions(this.getContext(), taskBean.task_id, requestListener);
                }
                // Acts as a one-shot flag keyed by the task type name: it defaults to true and is
                // stored as false the first time through.
                if (PrefsUtils.getBoolean(getActivity(), taskType.getTypeName(), true)) {
                    //泛听逐句精听任务引导
                    PrefsUtils.putBoolean(getActivity(), taskType.getTypeName(), false);
                }
            }

        }
    }

    /**
     * 加载题目信息
     */
    final void loadQuestion() {
        // Runs after the question request returns; the caller is expected to have set questions
        // and taskDetails.
        if (taskDetails != null || questions != null) {
            if (questions.size() > 0) {
                questionCount = questions.size();
                // Counting only happens while the task is in the doing state and stops at the
                // first unfinished question. For example, statuses [1,1,0,1] add 2, so
                // questionIndex lands on the third question.
                for (TaskQuestion question : questions) {
                    if (taskBean.status.equals(EnumTaskStatus.STATUS_DOING.getStatus())) {
                        if (question.question_data.getIntValue("question_status") == 1) { // 已经完成
                            // Adds to the field's current value rather than a fresh local, so a
                            // repeated call starts counting from wherever questionIndex was left.
                            questionIndex += 1;
                        } else {
                            break;
                        }
                    }
                }
                // If every question is already done, questionIndex equals questionCount.
                // Restarting at 0 keeps questions.get in range, e.g. statuses [1,1,1,1] give 4,
                // and 4 >= 4 resets it to 0.
                if (questionIndex >= questionCount) { //题目全部完成时从第0题开始
                    questionIndex = 0;
                }
                currentQuestion = questions.get(questionIndex);
                if (currentQuestion != null) {
                    // Both JSON payloads are round-tripped through strings by fastjson into typed
                    // objects; voiceUrl, taken next, is what preparePlayer loads.
                    questionDesc = JSONObject.parseObject(currentQuestion.question_desc.toJSONString(), TaskQuestionDesc_FANTING_LRC.class);
                    questionData = JSONObject.parseObject(currentQuestion.question_data.toJSONString(), TaskQuestionData_FANTING.class);

                    voiceUrl = questionDesc.question_voice;
                    titleText.setText(titlePrefix + "(" + (questionIndex + 1) + "/" + questionCount + ")");
                }
            }
        }
    }

    /**
     * 显示完成Dialog
     */
    final void showFinishDialog() {
        if (getActivity() != null && taskBean != null) {
            // A task already marked done only closes the activities; no completion is reported and
            // no dialog is shown.
            if (taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
                com.velvora.utils.DialogUtils.finishActivitiesExceptMain();
            } else {
                timerElapsed = TaskTimer.getInstance().getElapsed();
                // The time is sent as a string of the summed values, e.g. elapsed 300 plus base
                // 120 gives "420".
                CetApi.completeTask(getActivity(), taskDetails.task_id, "" + (timerElapsed + baseDuration));
                CetAppDialog dialog = new CetAppDialog(getActivity(), R.style.customDialog);
                dialog.setOneButton(false);
                dialog.btn_yes.setText("继续学习");
                dialog.btn_no.setText("返回");
                // The last task of a group gets a group-finished title and text; any other task
                // names itself and the next task.
                if (taskBean.isLastTask) {
                    dialog.setMessage(String.format
                                    (getString(R.string.tips_groupfinish_title),
                                            taskBean.group_title),
                            String.format(getString(R.string.tips_groupfinish),
                                    taskBean.group_title,
                                    taskBean.group_name));

                } else {
                    dialog.setMessage(getString(R.string.task_finish),
                            String.format
                                    (getString(R.string.tips_taskfinish),
                                            taskBean.task_name,
                                            taskBean.next_task_name));
                }
                dialog.setListener(new FanTingFinishCallback(this));
                // For the TPO reading and listening types the completion is still reported, but
                // the dialog is not shown.
                if (!taskBean.task_type.equals(EnumTaskType.TASK_TYPE_READ_TPO.getTypeName())
                        && !taskBean.task_type.equals(EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName())) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Tracks whether lrcView currently shows the translation; the toggle flips it and swaps the
     * icon to match.
     */
    private boolean englishShown = true;

    private RequestListener requestCallback = new FanTingRequestCallback(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_e_zh_change: //中英切换
                if (englishShown) {
                    englishShown = false;
                    // The view is invalidated after the flag changes so it redraws at once with or
                    // without translation lines.
                    lrcView.setShowTranslation(englishShown);
                    lrcView.invalidate();
                    langToggleButton.setImageResource(R.drawable.en_show);
                } else {
                    englishShown = true;
                    lrcView.setShowTranslation(englishShown);
                    lrcView.invalidate();
                    langToggleButton.setImageResource(R.drawable.en_zh_show);
                }
                break;
            case R.id.iv_play:
                BehaviorTracker.logEvent(getActivity(), "task_fanting_playOrPause");
                // Before the first preparation the button shows a loading image with an animation
                // until the prepared listener takes over.
                if (!playing) {
                    playButton.setImageResource(R.drawable.play_load);
                    Animation loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.play_loading);
                    playButton.startAnimation(loadingAnimation);
                    preparePlayer();
                } else {
                    togglePlayback();
                }
                break;
            case R.id.ll_words:  //歌词
                BehaviorTracker.logEvent(getActivity(), "task_fanting_hide");
                // Hides the lyrics and the title bar and shows the synopsis; onTap performs the
                // same switch.
                synopsisLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.GONE);
                lrcView.setVisibility(View.GONE);
                break;
            case R.id.ll_info_synopsis: //简介
                BehaviorTracker.logEvent(getActivity(), "task_fanting_lookText");
                synopsisLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.VISIBLE);
                lrcView.setVisibility(View.VISIBLE);
                if (questionDesc != null && questionDesc.question_lrc != null) {
                    // The rows are rebuilt from questionDesc on every switch back to the lyrics,
                    // but are passed to lrcView only the first time, while lrcPending is still
                    // true.
                    lrcLines.clear();
                    List<TaskQuestionDesc_FANTING_LRC.QuestionLrc> question_lrc = questionDesc.question_lrc;
                    for (int i = 0; i < question_lrc.size(); i++) {
                        LrcRow mLrcRow = new LrcRow();
                        mLrcRow.setContent(question_lrc.get(i).lrc_en);
                        mLrcRow.setContentCh(question_lrc.get(i).lrc_ch);
                        mLrcRow.setTime(parseTime("" + question_lrc.get(i).lrc_time));
                        mLrcRow.setStrTime(formatTime((int) parseTime("" + question_lrc.get(i).lrc_time)));
                        lrcLines.add(mLrcRow);
                    }
                    if (lrcPending) { // setup lrc
                        lrcPending = false;
                        // The translation toggle is shown when there are no rows or the first row
                        // has Chinese text; otherwise INVISIBLE hides it but keeps its layout
                        // space.
                        if (lrcLines.size() == 0 || !TextUtils.isEmpty(lrcLines.get(0).contentCh)){
                            langToggleButton.setVisibility(View.VISIBLE);
                        }else{
                            langToggleButton.setVisibility(View.INVISIBLE);
                        }
                        lrcView.setLines(lrcLines);
                    }
                }
                break;
            case R.id.btn_refresh:  //无网络状态
                if (!NetworkUtils.isNetworkAvailable(getActivity())) { //网络需求
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(getActivity(), R.string.network_error);
                } else {
                    noNetworkLayout.setVisibility(View.GONE);
                    // Only the task bean is read again from the intent; taskType keeps the value
                    // set in bindViews.
                    taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
                    if (taskBean != null) {
                        CetApi.getQuestions(this.getContext(), taskBean.task_id, requestListener);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the current question finished and fills in its ids and the seconds elapsed since
     * bindViews, e.g. 95,400 ms becomes "95". The updated object replaces the question's raw data
     * before it is uploaded.
     */
    final void submitAnswer() {
        if (questionData != null && currentQuestion != null) {
            questionData.question_status = 1;
            questionData.question_id = currentQuestion.question_id;
            questionData.task_id = taskDetails.task_id;
            questionData.duration_in_sec = "" + (System.currentTimeMillis() - startTime) / 1000;
            currentQuestion.question_data = (JSONObject) JSONObject.toJSON(questionData); //类型转换
            CetApi.submitAnswer(this.getActivity(), currentQuestion.question_data, new FanTingUploadCallback(this));
        }
    }

    /**
     * MediaLoader loads voiceUrl into the shared player; the prepared listener is attached after
     * that call returns. Any failure is logged and shown as a network error toast.
     */
    final void preparePlayer() {  //准备播放
        try {
            MediaLoader.playAudio(getActivity(), voiceUrl, mediaPlayer);
            mediaPlayer.setOnPreparedListener(new PracticePreparedListener(this));
        } catch (Exception e) {   //异常处理
            DebugLog.logException(e);
            ToastUtils.showErrorToast(getActivity(), R.string.network_error);
        }
    }

    final void togglePlayback() {
        // The new state is the opposite of the player's current one: it plays unless the player is
        // already playing.
        shouldPlay = true;
        if (mediaPlayer != null){
            if (mediaPlayer.isPlaying()) {
                shouldPlay = false;
            }
        }
        updatePlayIcon(shouldPlay); //初始化播放按钮的状态
        if (shouldPlay) {
            mediaPlayer.start();
            // The progress timer runs only while audio plays, so the seek bar and time labels stop
            // with the player.
            startTimer();
        } else {
            mediaPlayer.pause();
            stopTimer();
        }

        // When playback is toggled with the lyrics visible but not yet populated, this fills
        // lrcView. Unlike the synopsis click path, it leaves langToggleButton's visibility
        // unchanged.
        if (lrcView.getVisibility() == View.VISIBLE) { // setup lrc
            if (lrcPending) {
                lrcPending = false;
                List<TaskQuestionDesc_FANTING_LRC.QuestionLrc> question_lrc = questionDesc.question_lrc;
                lrcLines.clear();
                for (int i = 0; i < question_lrc.size(); i++) {
                    LrcRow mLrcRow = new LrcRow();
                    mLrcRow.setContent(question_lrc.get(i).lrc_en);
                    mLrcRow.setContentCh(question_lrc.get(i).lrc_ch);
                    mLrcRow.setTime(parseTime("" + question_lrc.get(i).lrc_time));
                    mLrcRow.setStrTime(formatTime((int) parseTime("" + question_lrc.get(i).lrc_time)));
                    lrcLines.add(mLrcRow);
                }
                lrcView.setLines(lrcLines);
            }
        }

    }

    void updatePlayIcon(boolean shouldPlay) {
        if (shouldPlay) {
            // The pause icon is shown while audio plays, and the play icon while it is stopped.
            playButton.setImageResource(R.drawable.listening_pause);
        } else {
            playButton.setImageResource(R.drawable.listening_play);
        }
    }

    final void stopTimer() {  //cancel实质为中断
        if (progressTimer != null) {
            // A cancelled java.util.Timer cannot be scheduled again, so the reference is cleared
            // and startTimer creates a new one.
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    final void startTimer() {
        // Stopping first ensures only one progress timer ticks, even when startTimer is called
        // while one is already running.
        stopTimer();
        progressTask = new PracticeTimerTask(this);
        progressTimer = new Timer();
        // The first tick runs at once, then one runs every 1000 ms on the Timer's own thread.
        progressTimer.schedule(progressTask, 0, 1000);
    }

    public void finishAndRelease() {
        if (getActivity() != null) {
            getActivity().finish();
        }
        // Clears pending message 0 from the progress handler so no update arrives after the player
        // is released.
        handler.removeMessages(0);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field makes the null checks in onDestroyView and onLineChanged skip the
            // released player.
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Because the player is created in onCreate, not onCreateView, it stays null after this
        // for the rest of this fragment instance.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    Handler handler = new FanTingProgressHandler(this);

    MediaPlayer.OnCompletionListener completionListener = new FanTingCompletionListener(this);  //播放结束监听

    /**
     * 解析歌词时间（秒.毫秒）为毫秒
     */
    private static long parseTime(String in_time) {
        // Dots become colons, and only the first two parts count: seconds times 1000 plus the
        // second part as milliseconds. For example, "12.500" gives 12 * 1000 + 500 = 12500. A
        // single part such as "7" gives 7000, and a non-number throws NumberFormatException.
        in_time = in_time.replace('.', ':');
        String[] arr = in_time.split(":");
        long time = 0;
        if (arr.length >= 2) {  //遍历数组
            time = Integer.valueOf(arr[0]) * 1000 + Integer.valueOf(arr[1]);
        } else if (arr.length == 1) {
            time = Integer.valueOf(arr[0]) * 1000;
        }
        return time;
    }


    public static String formatTime(int time) {
        // Milliseconds are truncated to whole seconds and padded to two digits. For example, 75000
        // gives 75 s, then 1 min 15 s, shown as "01:15".
        int totalSec = time / 1000;
        int min = totalSec / 60;
        int sec = totalSec % 60;
        return (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec);
    }

    PhoneStateListener phoneStateListener = new FanTingPhoneStateListener(this);

    @Override
    public void onTap() {
        // Same switch as the lyrics-area click in onClick: show the synopsis and hide the lyrics
        // and title.
        BehaviorTracker.logEvent(getActivity(), "task_fanting_hide");
        synopsisLayout.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.GONE);
        lrcView.setVisibility(View.GONE);
    }

    @Override
    public void onLineChanged(int position, LrcRow row) {
        BehaviorTracker.logEvent(getActivity(), "task_fanting_afterScroll");
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                if (!lrcPending) {
                    mediaPlayer.seekTo((int) row.time);
                }
            } else {
                // Here the player is not playing but the fragment still marks audio as active, so
                // the audio is loaded again. The prepared listener receives the target row so it
                // can seek there once ready.
                if (playing) {
                    try {
                        playing = false;
                        playButton.setImageResource(R.drawable.play_load);
                        Animation loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.play_loading);
                        playButton.startAnimation(loadingAnimation); //load闪烁
                        MediaLoader.playAudio(getActivity(), voiceUrl, mediaPlayer);
                        mediaPlayer.setOnPreparedListener(new FanTingPreparedListener(this, row));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On failure the loading animation is cleared and the play icon restored,
                        // so the button does not stay stuck in its loading state.
                        playButton.clearAnimation();
                        updatePlayIcon(false);
                        ToastUtils.showErrorToast(getActivity(), R.string.network_error);
                    }
                } else {
                    if (!lrcPending) {
                        // A paused player is resumed first and then seeked to the selected row.
                        mediaPlayer.start();
                        mediaPlayer.seekTo((int) row.time);
                        playButton.setImageResource(R.drawable.listening_pause);
                    }
                }
            }
        }
    }
}
