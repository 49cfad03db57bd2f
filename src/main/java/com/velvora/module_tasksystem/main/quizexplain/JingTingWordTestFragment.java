package com.velvora.module_tasksystem.main.quizexplain;

import android.graphics.Color;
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
import com.velvora.module_tasksystem.modle.QuizReportEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_WORD_CHOICE;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_TEST_WORD_CHOICE;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词选择题
 */
public class JingTingWordTestFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TaskQuestion question;
    private TaskQuestionDesc_TEST_WORD_CHOICE desc;
    private TaskQuestionData_WORD_CHOICE data;
    /**
     * Written by recordAnswer on each option tap; the stored answer that getAnswerIndex reads
     * stays in data.
     */
    private TaskQuestionData_WORD_CHOICE usserAnswer;
    private AnimationDrawable speakAnimation;
    private TextView wordView;
    private TextView phoneticView;
    private ImageView speakIcon;
    private TextView originalTipsView;
    private RelativeLayout wordLayout;
    private LinearLayout instanceLayout;
    private ListView optionList;
    private TextView progressView;
    private TextView fuzzyView;
    private Button backButton;
    private Button nextButton;
    private Button unknownButton;
    private boolean finalQuestion;
    private boolean hasRightAnswer;
    private LinearLayout wordContainer;
    private ImageView instanceImage;
    private LinearLayout commitLayout;
    private MediaPlayer mediaPlayer;
    private boolean shouldPlay;
    /**
     * Read from the "current_index" argument; 1 is treated as the first question, which disables
     * the back button.
     */
    private int currentIndex = -1;


    private WordChoiceAdapter optionAdapter;
    private List<TaskQuestionDesc_TEST_WORD_CHOICE.OptionsBean> options;
    private ExceptionDao reporter;

    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares the shared SpeechPlayer that playAudio falls back to and that onDetach stops
        // and releases.
        SpeechPlayer.getInstance(getActivity()).init();
        speakAnimation = HornAnimationFactory.createAnimation(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView= inflater.inflate(R.layout.layout_jingting_word, container, false);
        initViews(rootView);
        return rootView;
    }


    private void initViews(View rootView) {
        if(getActivity()==null || getArguments()==null){
            return;
        }
        startTime = System.currentTimeMillis();
        reporter = new ExceptionDao(getActivity());
        question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
        currentIndex = getArguments().getInt("current_index", -1);
        finalQuestion = getArguments().getBoolean("isFinally",false);

        if (question != null) {
            // Asks the DAO for question_data when the serialized question arrives without it,
            // because the parse below calls toJSONString on it.
            if (question.question_data == null) {
                TaskQuestionDao dao = new TaskQuestionDao(getActivity());
                dao.updateQuestionData(question);
            }
            desc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_TEST_WORD_CHOICE.class);
            data = JSONObject.parseObject(question.question_data.toJSONString(), TaskQuestionData_WORD_CHOICE.class);
        }

        if (desc == null) {
            return;
        }
        // A missing data object or answer list becomes empty, so getAnswerIndex sees size 0 and
        // returns -1.
        if (data == null) {
            data = new TaskQuestionData_WORD_CHOICE();
        }
        if (data.answer == null) {
            data.answer = new ArrayList<>();
        }

        optionList = (ListView)rootView.findViewById(R.id.lv_choose);
        wordView = (TextView)rootView.findViewById(R.id.tv_word);
        phoneticView = (TextView)rootView.findViewById(R.id.tv_phonetic);
        originalTipsView = (TextView)rootView.findViewById(R.id.tv_original_tips);
        originalTipsView.setVisibility(View.GONE);
        progressView = (TextView)rootView.findViewById(R.id.tv_progress);
        progressView.setVisibility(View.GONE);

        unknownButton = (Button)rootView.findViewById(R.id.btn_unknow);

        wordLayout = (RelativeLayout) rootView.findViewById(R.id.rl_word);
        fuzzyView = (TextView)rootView.findViewById(R.id.tv_mohu);
        wordContainer = (LinearLayout) rootView.findViewById(R.id.ll_word);
        instanceLayout = (LinearLayout) rootView.findViewById(R.id.ll_instance);
        speakIcon = (ImageView)rootView.findViewById(R.id.iv_speak);

        instanceImage = (ImageView)rootView.findViewById(R.id.iv_instance);

        wordContainer.setOnClickListener(this);
        instanceLayout.setOnClickListener(this);
        unknownButton.setOnClickListener(this);

        backButton = (Button)rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        nextButton = (Button)rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        commitLayout = (LinearLayout)rootView.findViewById(R.id.ll_read_tpo_commit);
        // The unknown button is always hidden here, and the back/next bar is always shown.
        unknownButton.setVisibility(View.GONE);
        commitLayout.setVisibility(View.VISIBLE);
        if (finalQuestion) {
            nextButton.setText("完成");
        }else {
            nextButton.setText(R.string.choose_type_next);
        }
        if (currentIndex == 1) {
            backButton.setEnabled(false);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that come too soon after the previous one are ignored.
        if(DialogUtils.isFastClick()){
            return;
        }
        TextView instance = (TextView)view.findViewById(R.id.instance);
        TextView selectNum = (TextView)view.findViewById(R.id.select_num);
        // position indexes options, the list handed to the adapter in showQuestion; is_right == 1
        // marks the correct option and colours it green, any other value red.
        if(options.get(position).is_right==1){
            instance.setTextColor(Color.rgb(0x99,0xd4,0x5e));
            selectNum.setTextColor(Color.rgb(0x99,0xd4,0x5e));
        }else {
            instance.setTextColor(Color.rgb(0xfd,0x89,0x82));
            selectNum.setTextColor(Color.rgb(0xfd,0x89,0x82));
        }
        recordAnswer(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_word:
                playAudio(desc.audio, desc.word);
                break;
            case R.id.ll_instance:
                // Needs a first example sentence; its origin text is spoken by SpeechPlayer with
                // the horn animation.
                if (getActivity() == null || desc == null || desc.word_instance == null || desc.word_instance.isEmpty() || desc.word_instance.get(0) == null) {
                    break;
                }
                // Stops the running horn animation on frame 2 before a fresh drawable replaces it
                // on the image.
                if(speakAnimation != null && speakAnimation.isRunning()){
                    speakAnimation.selectDrawable(2);
                    speakAnimation.stop();
                }
                speakAnimation = HornAnimationFactory.createAnimation(getActivity());
                instanceImage.setImageDrawable(speakAnimation);
                speakAnimation.start();
                SpeechPlayer.getInstance(getActivity()).playSpeech(desc.word_instance.get(0).origin, speakAnimation, true);
                break;
            case R.id.btn_next:
                if (finalQuestion) { //如果是最后一题 直接完成，finish
                    getActivity().finish();
                }else {
                    // 1 asks the host to move forward, 0 to move back.
                    EventBus.getDefault().post(new QuizReportEvent(1));
                }
                break;
            case R.id.btn_back:
                EventBus.getDefault().post(new QuizReportEvent(0));
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("被remove了");
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (getActivity() != null) {
            SpeechPlayer.getInstance(getActivity()).stop();
            SpeechPlayer.getInstance(getActivity()).release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showQuestion();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses media that is still playing and stops speech when the fragment leaves the
        // foreground.
        pauseVoice();
    }

    /**
     * Runs on every onResume, so the word is replayed and the option list rebuilt each time the
     * fragment returns.
     */
    private void showQuestion() {
        // Reset first because the loop below only ever sets it to true.
        hasRightAnswer = false;
        if(optionAdapter == null){
            optionAdapter = new WordChoiceAdapter(getActivity());
        }
        playAudio(desc.audio, desc.word); //放发音
        options = desc.options;
        if (options != null && options.size() != 0) {
            for (TaskQuestionDesc_TEST_WORD_CHOICE.OptionsBean option : options) {
                if (option.is_right == 1){
                    hasRightAnswer = true;
                }
            }
            // A list with no is_right == 1 option and an empty or null list are both logged under
            // the same no-answer code; rendering then continues.
            if (!hasRightAnswer) {
                if (reporter == null) {
                    reporter = new ExceptionDao(getActivity());
                }
                reporter.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_SINGLE_CHOICE_NO_ANSWER.getType(), System.currentTimeMillis()+"", question.toString(), UserInfo.getInstance(getActivity()).userId+""));
            }
        } else {
            ToastUtils.showToast(getActivity(), "数据错误进入下一题");
            if (reporter == null) {
                reporter = new ExceptionDao(getActivity());
            }
            reporter.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_SINGLE_CHOICE_NO_ANSWER.getType(), System.currentTimeMillis()+"", question.toString(), UserInfo.getInstance(getActivity()).userId+""));
        }

        wordView.setText(desc.word);
        phoneticView.setText(desc.phonetic);

        // getAnswerIndex supplies the stored answer position, or -1 for none.
        optionAdapter.setOptions(options, getAnswerIndex());

        if (optionList != null) {
            // AdapterView.removeAllViews throws UnsupportedOperationException, which the catch
            // logs; setAdapter below replaces the rows either way.
            if (optionList.getChildCount() != 0) {
                try {
                    optionList.removeAllViews();
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            }

        }
        optionList.setAdapter(optionAdapter);

        if(getActivity() != null) {
            // Fires the ll_word case of onClick, which calls playAudio a second time after the
            // call at the top.
            wordContainer.callOnClick();
        }
    }

    /**
     * Maps the first stored letter A to D, case-insensitive, to 0 to 3. An empty list or any other
     * letter gives -1, so E to G from recordAnswer do not map back.
     */
    private int getAnswerIndex(){
        if(data.answer.size() ==0){
            return -1;
        }

        if(data.answer.get(0).equalsIgnoreCase("A")){
            return 0;
        }else if(data.answer.get(0).equalsIgnoreCase("B")){
            return 1;
        }else if(data.answer.get(0).equalsIgnoreCase("C")){
            return 2;
        }else if(data.answer.get(0).equalsIgnoreCase("D")){
            return 3;
        }else {
            return -1;
        }

    }

    /**记录学生的选择*/
    private void recordAnswer(int position) {
        if (question != null || question.question_data != null) {
            usserAnswer = new TaskQuestionData_WORD_CHOICE();
            usserAnswer.answer = new ArrayList<>();
            // Positions 0 to 6 map to A to G; a higher position leaves the answer list empty.
            switch (position){
                case 0:
                    usserAnswer.answer.add("A");
                    break;
                case 1:
                    usserAnswer.answer.add("B");
                    break;
                case 2:
                    usserAnswer.answer.add("C");
                    break;
                case 3:
                    usserAnswer.answer.add("D");
                    break;
                case 4:
                    usserAnswer.answer.add("E");
                    break;
                case 5:
                    usserAnswer.answer.add("F");
                    break;
                case 6:
                    usserAnswer.answer.add("G");
                    break;
            }
        }
    }

    /**
     * One MediaPlayer is reused across calls. If MediaLoader throws, the word text is spoken
     * through SpeechPlayer instead.
     */
    private void playAudio(String speakUrl, String text) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            MediaLoader.playAnimatedAudio(getActivity(), speakUrl, mediaPlayer, speakIcon, speakAnimation, text);
            pauseVoice();
        } catch (Exception e) {
            DebugLog.logException(e);
            SpeechPlayer.getInstance(getActivity()).playSpeech(text, speakAnimation, false);
        }
    }


    /**
     * Net effect: when the player exists and is playing, pause it and stop speech; otherwise
     * nothing happens.
     */
    private void pauseVoice() {
        shouldPlay = true;
        if (mediaPlayer == null || (!mediaPlayer.isPlaying())) {
            return;
        } else {
            shouldPlay = false;
        }
        if (shouldPlay) {
            mediaPlayer.start();
        } else {
            mediaPlayer.pause();
            SpeechPlayer.getInstance(getActivity()).stop();
        }
    }
}
