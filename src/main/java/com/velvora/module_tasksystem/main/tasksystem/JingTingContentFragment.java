/*
 * Shows one intensive-listening audio for a task with a rotating cover image, titles and a seek
 * bar. Creating the view reads the task from the fragment arguments and requests its questions
 * through CetApi. bindDetails then takes the voice URL and titles from the question set and builds
 * a fresh MediaPlayer with its listeners. The play button prepares the audio on the first press
 * and toggles playback afterwards. The rotation and a one-second progress timer start and stop
 * together with the player. The next button pauses and posts a TaskNextEvent, and the back button
 * finishes the activity.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.view.RotateImageView;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class JingTingContentFragment extends Fragment implements View.OnClickListener {

    private ImageView playButton;
    RotateImageView rotateImage;
    SeekBar seekBar;

    private TextView englishTitle;
    private TextView chineseTitle;
    TextView timeText;
    private Timer progressTimer;
    private TimerTask progressTask;

    /**
     * onClick reads this to choose between first loading and toggling; it is not assigned in this
     * file.
     */
    boolean playing;
    boolean shouldPlay;
    boolean seeking;
    MediaPlayer mediaPlayer;

    private TaskBean taskBean;
    TaskDetails taskDetails;
    private EnumTaskType taskType;

    ProgressDialog progressDialog;

    private String voiceUrl = "";
    /**
     * Playback position kept as a package-level field; it starts at 0 and this file does not
     * change it.
     */
    int currentPosition = 0;

    ApiListener requestListener = new JingTingCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the rotation, the player and the timer together when the screen leaves the
        // foreground. pause is guarded because MediaPlayer throws IllegalStateException when it
        // was never prepared.
        try {    //用于停止资源占用的行为或代码
            rotateImage.stopRotation();
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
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
        // The player is released here unless finishAndRelease has already released it and cleared
        // the field.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_jingting_content, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        // The arguments must carry the task type and the task bean; both are read near the end of
        // this method.
        Bundle bundle = getArguments();
        progressDialog = DialogUtils.createRefreshDialog(getActivity());
        playButton = (ImageView) rootView.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        rotateImage = (RotateImageView) rootView.findViewById(R.id.iv_playImage);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        englishTitle = (TextView) rootView.findViewById(R.id.tv_english_title);
        chineseTitle = (TextView) rootView.findViewById(R.id.tv_chinese_title);
        seekBar = (SeekBar) rootView.findViewById(R.id.audio_seek_bar);

        View navi = rootView.findViewById(R.id.navigation_bar_container);
        // The built-in navigation bar is hidden, yet its title and back button are still set up.
        navi.setVisibility(View.GONE);
        TextView titleText = (TextView) rootView.findViewById(R.id.navi_title_text);
        titleText.setText(R.string.jingting_content_title);
        View naviBackBtn = rootView.findViewById(R.id.navi_back_btn);
        naviBackBtn.setOnClickListener(this);

        Button nextButton = (Button) rootView.findViewById(R.id.start_practice_button);
        nextButton.setOnClickListener(this);
        //初始化阶段
        taskType = (EnumTaskType) bundle.getSerializable("task_key");
        taskBean = (TaskBean) bundle.getSerializable("task_bean_key");
        if (taskBean != null) {
            DebugLog.logDebug("taskId:" + taskBean.task_id);
            CetApi.getQuestions(this.getContext(), taskBean.task_id, requestListener);
        }
    }

    final void bindDetails() {
        // Runs once taskDetails has been filled from the question response; the voice URL is
        // replaced only when the question set supplies one, otherwise it keeps its previous value.
        if (taskDetails != null && taskDetails.question_set_desc != null) {
            if (taskDetails.question_set_desc != null && taskDetails.question_set_desc.getString("question_voice") != null) {
                voiceUrl = taskDetails.question_set_desc.getString("question_voice");
                DebugLog.logInfo("音频地址：" + voiceUrl);
            }
            chineseTitle.setVisibility(View.VISIBLE);
            chineseTitle.setText(taskDetails.question_set_desc.getString("question_title_cn"));
            englishTitle.setText(taskDetails.question_set_desc.getString("question_title_en"));
        }
        // Any earlier player is released before a new one is made, so a repeated response does not
        // leave a second player holding resources.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        seekBar.setOnSeekBarChangeListener(new JingTingSeekBarListener(this));

        setupMediaListeners();
        PrefsUtils.getBoolean(getActivity(), taskType.getTypeName(), true);
        PrefsUtils.getBoolean(getActivity(), "isShowTopic" + taskType.getTypeName(), true);
        // Both flags are stored as false under the task type's name, so later reads of them return
        // false.
        PrefsUtils.putBoolean(getActivity(), taskType.getTypeName(), false);
        PrefsUtils.putBoolean(getActivity(), "isShowTopic" + taskType.getTypeName(), false);
    }

    /**
     * 跳转下一个
     */
    private void goToNextTask() {
        // Playback is paused only when the player is actually playing; the event is posted in
        // either case.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            rotateImage.stopRotation();
            mediaPlayer.pause();
            updatePlayIcon(false);
            stopTimer();
        }
        // Posted on the default EventBus, so any registered subscriber to TaskNextEvent receives
        // it.
        EventBus.getDefault().post(new TaskNextEvent());
    }

    private void setupMediaListeners() {
        mediaPlayer.setOnPreparedListener(new JingTingPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new JingTingCompletionListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_practice_button: //继续完成
                goToNextTask();
                break;
            case R.id.iv_play:
                BehaviorTracker.logEvent(getActivity(), "task_jingting_playOrPause");
                if (!playing) {
                    playAudio();
                } else {
                    togglePlayback();
                }
                break;
            case R.id.navi_back_btn:
                finishAndRelease();
                break;
            default:
                break;
        }
    }

    private void playAudio() {
        try {
            // The image starts rotating before the audio is loaded, so it spins during loading.
            // The prepared listener set here replaces the one attached in setupMediaListeners.
            if (!rotateImage.isRotating()) {
                rotateImage.startRotation();
            }
            MediaLoader.playAudio(getActivity(), voiceUrl, mediaPlayer);
            mediaPlayer.setOnPreparedListener(new JingTingPreparedListener2(this));
        } catch (Exception e) {
            DebugLog.logException(e);
            ToastUtils.showErrorToast(getActivity(), R.string.network_error);
        }
    }

    final void togglePlayback() {  //是否播放音乐
        shouldPlay = true;
        // As in the other listening screen, the new state is the opposite of the player's current
        // one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            shouldPlay = false;
        }
        updatePlayIcon(shouldPlay); //刷新图标
        if (shouldPlay) {  //播放状态
            if (!rotateImage.isRotating()) {
                rotateImage.startRotation();
            }
            mediaPlayer.start();
            startTimer();
        } else {
            // When pausing, MediaLoader is told to toggle, then the rotation, the player and the
            // timer stop together.
            MediaLoader.togglePlayback();
            rotateImage.stopRotation();
            mediaPlayer.pause();
            stopTimer();
        }
    }

    void updatePlayIcon(boolean shouldPlay) {
        if (shouldPlay) {
            playButton.setImageResource(R.drawable.jingting_pause);
        } else {
            playButton.setImageResource(R.drawable.jingting_play);
        }
    }

    final void stopTimer() {
        if (progressTimer != null) {
            // A cancelled Timer cannot be reused, so the field is cleared and startTimer builds a
            // new one.
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    final void startTimer() {
        stopTimer();

        progressTask = new JingTingProgressTimerTask(this);
        progressTimer = new Timer();
        // Fires at once, then every second, until stopTimer cancels it.
        progressTimer.schedule(progressTask, 0, 1000);
    }

    public void finishAndRelease() {
        if (getActivity() != null) {
            getActivity().finish();
        }

        DebugLog.logDebug("JingtingContent onBackPressed---");

        if (mediaPlayer != null) {
            // All callbacks are detached before stop and release so that none of them reach this
            // fragment after the player is gone.
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnErrorListener(null);
            mediaPlayer.setOnSeekCompleteListener(null);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    Handler handler = new JingTingProgressHandler(this);
}
