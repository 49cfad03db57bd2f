/*
 * A test form of the word question: it shows a word from a TEST_WORD_CHOICE description and
 * submits whatever the learner picks. Its audio plays through a lazily created MediaPlayer via
 * MediaLoader, falling back to SpeechPlayer text-to-speech if that throws. An option pick or the
 * unknown button submits an answer letter through CetApi and then posts TaskNextEvent; the unknown
 * button always submits position 0. bindQuestion runs on every onResume, onPause pauses playing
 * audio, and onDetach releases both players.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.model.ExceptionBean;
import com.velvora.framework.anim.HornAnimationFactory;
import com.velvora.framework.util.SpeechPlayer;
import com.velvora.module_tasksystem.audio.ExceptionDao;
import com.velvora.module_tasksystem.audio.TaskQuestionDao;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.modle.EnumTaskException;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_WORD_CHOICE;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_TEST_WORD_CHOICE;
import com.velvora.module_tasksystem.view.BlurUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JingTingWordTestFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView optionListView;
    private TextView wordText;
    private TextView phoneticText;
    private Button unknownButton;
    private LinearLayout wordContainer;
    private LinearLayout instanceContainer;
    private ImageView speakIcon;
    private ImageView instanceIcon;
    private RelativeLayout wordLayout;
    private TextView blurText;
    private TextView progressText;

    private WordChoiceOptionAdapter optionAdapter;
    private AnimationDrawable speakAnimation;
    private TaskQuestion question;
    /**
     * Parsed once in initViews; every later step reads the word, phonetic, audio, options and
     * sentences from it.
     */
    private TaskQuestionDesc_TEST_WORD_CHOICE testDesc;
    private TaskQuestionData_WORD_CHOICE answerData;

    /**
     * Options of the bound description, handed to the adapter and scanned for a right answer.
     */
    private List<TaskQuestionDesc_TEST_WORD_CHOICE.OptionsBean> options;

    private ExceptionDao reporter;
    private long startTime;

    private boolean hasRightAnswer;
    /**
     * Created on first use by playAudio, reused for later plays, and released and cleared in
     * onDetach.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Written by pauseVoice: false after it pauses a playing player, true otherwise.
     */
    private boolean shouldPlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpeechPlayer.getInstance(getActivity()).init();
        speakAnimation = HornAnimationFactory.createAnimation(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_jingting_word, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        if (getActivity() == null || getArguments() == null) {
            return;
        }
        startTime = System.currentTimeMillis();
        reporter = new ExceptionDao(getActivity());
        question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
        if (question != null) {
            // A question with no stored data is passed to TaskQuestionDao unchanged; no answer
            // record is built here.
            if (question.question_data == null) {
                TaskQuestionDao dao = new TaskQuestionDao(getActivity());
                dao.updateQuestionData(question);
            }
            testDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_TEST_WORD_CHOICE.class);
        }

        // Without a parsed description the view is returned unbound.
        if (testDesc == null || testDesc == null) {
            return;
        }
        optionListView = (ListView) view.findViewById(R.id.lv_choose);
        wordText = (TextView) view.findViewById(R.id.tv_word);
        phoneticText = (TextView) view.findViewById(R.id.tv_phonetic);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
        // The test hides the progress label.
        progressText.setVisibility(View.GONE);
        unknownButton = (Button) view.findViewById(R.id.btn_unknow);
        wordLayout = (RelativeLayout) view.findViewById(R.id.rl_word);
        blurText = (TextView) view.findViewById(R.id.tv_mohu);
        wordContainer = (LinearLayout) view.findViewById(R.id.ll_word);
        instanceContainer = (LinearLayout) view.findViewById(R.id.ll_instance);
        speakIcon = (ImageView) view.findViewById(R.id.iv_speak);
        instanceIcon = (ImageView) view.findViewById(R.id.iv_instance);
        wordContainer.setOnClickListener(this);
        instanceContainer.setOnClickListener(this);
        optionListView.setOnItemClickListener(this);
        unknownButton.setOnClickListener(this);
        blurText.setVisibility(View.VISIBLE);
        BlurUtils.addBlurOnPreDraw(getActivity(), wordLayout, blurText);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        if (!DialogUtils.isFastClick()) {
            TextView wordSelect = (TextView) convertView.findViewById(R.id.instance);
            TextView wordSelectNumber = (TextView) convertView.findViewById(R.id.select_num);
            // Every pick is submitted whether or not it is right, then the next question is
            // requested; rows are not coloured.
            submitAnswer(position);
            postNextEvent();
        }
    }

    private void postNextEvent() {
        EventBus.getDefault().post(new TaskNextEvent());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_word:
                // Tapping the word replays the description's audio file rather than speaking the
                // text directly.
                playAudio(testDesc.audio, testDesc.word);
                break;

            case R.id.ll_instance:
                if (getActivity() != null && testDesc != null && testDesc.word_instance != null) {
                    // An empty or null-headed sentence list ends the click without sound.
                    if (testDesc.word_instance.isEmpty() || testDesc.word_instance.get(0) == null) {
                        return;
                    }
                    if (speakAnimation != null && speakAnimation.isRunning()) {
                        speakAnimation.selectDrawable(2);
                        speakAnimation.stop();
                    }
                    speakAnimation = HornAnimationFactory.createAnimation(getActivity());
                    instanceIcon.setImageDrawable(speakAnimation);
                    speakAnimation.start();
                    SpeechPlayer.getInstance(getActivity()).speak(testDesc.word_instance.get(0).origin, speakAnimation, true);
                }
                break;

            case R.id.btn_unknow:
                // "Unknown" is recorded as position 0, which submitAnswer turns into "A".
                submitAnswer(0);
                postNextEvent();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("被remove了");
        if (getActivity() != null) {
            SpeechPlayer.getInstance(getActivity()).stop();
            SpeechPlayer.getInstance(getActivity()).release();
        }
        // Nulling the field after release makes a later playAudio create a new player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment rebuilds the list and plays the audio
        // again.
        bindQuestion();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVoice();
    }

    private void bindQuestion() {
        hasRightAnswer = false;
        if (optionAdapter == null) {
            optionAdapter = new WordChoiceOptionAdapter(getActivity());
        }

        // Audio starts before the options are checked. The callOnClick below plays it a second
        // time through the same player.
        playAudio(testDesc.audio, testDesc.word);

        options = testDesc.options;
        if (options != null && options.size() != 0) {
            for (TaskQuestionDesc_TEST_WORD_CHOICE.OptionsBean option : options) {
                if (option.is_right == 1) {
                    hasRightAnswer = true;
                }
            }
            // A list with no right option is logged as ERROR_CODE_SINGLE_CHOICE_NO_ANSWER and the
            // next question is requested, without a toast. The views are still bound afterwards.
            if (!hasRightAnswer) {
                if (reporter == null) {
                    reporter = new ExceptionDao(getActivity());
                }
                reporter.insertException(new ExceptionBean(
                        EnumTaskException.ERROR_CODE_SINGLE_CHOICE_NO_ANSWER.getType(),
                        System.currentTimeMillis() + "",
                        question.toString(),
                        UserInfo.getInstance(getActivity()).userId + ""));
                postNextEvent();
            }
        } else {
            // Null or empty options add a toast to the same logging and next-question event.
            ToastUtils.showToast(getActivity(), "数据错误进入下一题");
            if (reporter == null) {
                reporter = new ExceptionDao(getActivity());
            }
            reporter.insertException(new ExceptionBean(
                    EnumTaskException.ERROR_CODE_SINGLE_CHOICE_NO_ANSWER.getType(),
                    System.currentTimeMillis() + "",
                    question.toString(),
                    UserInfo.getInstance(getActivity()).userId + ""));
            postNextEvent();
        }
        wordText.setText(testDesc.word);
        phoneticText.setText(testDesc.phonetic);
        optionAdapter.setOptions(options);
        if (optionListView != null && optionListView.getChildCount() != 0) {
            // Any exception from removeAllViews is logged so that binding carries on to
            // setAdapter, which replaces the rows.
            try {
                optionListView.removeAllViews();
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
        optionListView.setAdapter(optionAdapter);
        optionAdapter.notifyDataSetChanged();
        if (getActivity() != null) {
            wordContainer.callOnClick();
        }
    }

    /**
     * Maps the position to a letter, e.g. 3 gives "D"; positions above 6 leave the answer empty.
     * It then fills status 1, the task id, the elapsed whole seconds and this question's own id
     * before uploading.
     */
    private void submitAnswer(int suject) {
        if (question != null || question.question_data != null) {
            answerData = new TaskQuestionData_WORD_CHOICE();
            answerData.answer = new ArrayList<String>();
            switch (suject) {
                case 0:
                    answerData.answer.add("A");
                    break;
                case 1:
                    answerData.answer.add("B");
                    break;
                case 2:
                    answerData.answer.add("C");
                    break;
                case 3:
                    answerData.answer.add("D");
                    break;
                case 4:
                    answerData.answer.add("E");
                    break;
                case 5:
                    answerData.answer.add("F");
                    break;
                case 6:
                    answerData.answer.add("G");
                    break;
            }
            answerData.question_status = 1;
            answerData.task_id = question.task_id;
            answerData.duration_in_sec = (System.currentTimeMillis() - startTime) / 1000 + "";
            answerData.question_id = question.question_id;
            CetApi.submitAnswer(getActivity(), (JSONObject) JSONObject.toJSON(answerData), new WordTestUploadCallback(this));
        }
    }

    /**
     * 播放音频
     */
    private void playAudio(String url, String word) {
        // The player is created lazily. MediaLoader plays the URL while animating the speak icon,
        // and pauseVoice runs as soon as that call returns. If loading throws, the word is spoken
        // by text-to-speech instead.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            MediaLoader.playAnimatedAudio(getActivity(), url, mediaPlayer, speakIcon, speakAnimation, word);
            this.pauseVoice();
        } catch (Exception e) {
            DebugLog.logException(e);
            SpeechPlayer.getInstance(getActivity()).speak(word, speakAnimation, false);
        }
    }

    /**
     * 正在播放时暂停
     */
    private void pauseVoice() {
        // Only acts when the media player exists and is playing: it pauses it and stops
        // text-to-speech. Otherwise shouldPlay stays true and nothing changes.
        shouldPlay = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            shouldPlay = false;
            if (shouldPlay) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
                SpeechPlayer.getInstance(getActivity()).stop();
            }
        }
    }
}
