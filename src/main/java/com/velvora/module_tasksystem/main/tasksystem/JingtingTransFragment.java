/*
 * Shows one listen-and-choose question: the sentence text sits under a blur overlay, its audio (or
 * spoken text) plays, and the options become radio buttons or check boxes depending on the choice
 * type. On commit, the checked options are turned into letters in questionData.answer and compared
 * against each option's is_right flag to set isRight, then submitAnswer sends the data and a
 * TaskNextEvent moves the flow on. For the listening-test task key a single commit scores, submits
 * and advances at once. Other keys take two commits: the first reveals the text, colours the
 * options and submits, and the second advances with the correctness from the first.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.model.ExceptionBean;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.util.SpeechPlayer;
import com.velvora.module_tasksystem.audio.ExceptionDao;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.modle.EnumTaskException;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_LISTEN_SENTENSE;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_LISTEN_SENTENSE;
import com.velvora.module_tasksystem.view.BlurUtils;
import com.velvora.utils.AnimationHelper;
import com.velvora.utils.ListUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for both the commit button and the speak area, which onClick tells apart
 * by view id.
 */
public class JingtingTransFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = JingtingTransFragment.class.getSimpleName();

    private TextView chooseTipsView;
    private TextView progressView;
    Button commitButton;
    private LinearLayout checkboxLayout;
    private TextView originalText;
    private TextView blurredOriginalText;
    private TextView blurText;
    private TextView chooseTitleView;// 题目名称
    private RelativeLayout speakLayout;
    private ImageView speakIcon;



    private int answerState;// 0未作答,1作答
    private AnimationDrawable speakAnimation;
    private String taskKey;

    private TaskQuestion question;
    private  boolean isFinally ;
    private TaskQuestionDesc_LISTEN_SENTENSE questionDesc;
    private TaskQuestionData_LISTEN_SENTENSE questionData;
    private List<TaskQuestionDesc_LISTEN_SENTENSE.QuestionSentenseOption> options;
    private MediaPlayer mediaPlayer;
    private boolean autoPlay;
    private long startTime;
    private boolean hasRightOption;
    private String taskStatus;
    private ExceptionDao reporter;
    private boolean isRight;
    List<View> optionViews = new ArrayList<View>();
    private boolean allRight = true;  // 答案正确或者不正确
    boolean isMultipleChoice = false; // 判断是单选还是多选

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares the shared speech player for the text-to-speech fallback; onDetach stops and
        // releases it again.
        SpeechPlayer.getInstance(getActivity()).init();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_jingting_trans, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Reads the question from the arguments, checks that it has options and a right answer, then
     * binds views and starts playback. Every step depends on getActivity() being non-null, so a
     * detached fragment builds nothing.
     */
    private void initViews(View rootView) {
        answerState = 0;
        // Start of the answer timer; submitAnswer subtracts it to get duration_in_sec.
        startTime = System.currentTimeMillis();
        if (getActivity() != null){
            reporter = new ExceptionDao(getActivity());

            if (getArguments() != null){
                question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
                isFinally = getArguments().getBoolean("isFinally",false);
                taskKey = getArguments().getString("task_key", "");
                taskStatus = getArguments().getString("task_status", "");
                if (question != null) {
                    questionData = new TaskQuestionData_LISTEN_SENTENSE();
                    // Converts the generic question_desc JSON to a string and parses it into the
                    // typed sentence-question description.
                    questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(),  TaskQuestionDesc_LISTEN_SENTENSE.class);
                    // Seeds correctness from the stored question, so the empty-options path below
                    // reports the value saved earlier.
                    isRight = question.question_isrigth;
                    if(questionData ==null || questionDesc==null){
                        return;
                    }
                    // The scoring methods append letters to this list, so it must exist and start
                    // empty.
                    if(questionData.answer==null){
                        questionData.answer = new ArrayList<>();
                    }
                    if(questionData.answer !=null){
                        questionData.answer.clear();
                    }

                    // 多选题与单选做不同判断and答题
                    options = questionDesc.options;
                    // Only the exact text MULTIPLE_CHOICE selects check boxes; any other value,
                    // including null, gives single-choice radio buttons.
                    isMultipleChoice = "MULTIPLE_CHOICE".equals(questionDesc.choice_type);
                }
            }
            // An empty option list logs an exception and posts TaskNextEvent with the stored
            // correctness as 1 or 0. View setup still runs afterwards unless there is no option list.
            if (options == null || options.size() == 0) {
                ToastUtils.showToast(getActivity(), "数据错误进入下一题");
                if(reporter==null){
                    reporter =new ExceptionDao(getActivity());
                }
                // String.valueOf is used because question is still null here when the arguments
                // were missing.
                reporter.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_NO_OPTIONS.getType(),System.currentTimeMillis()+"",String.valueOf(question),UserInfo.getInstance(getActivity()).userId+""));
                // Posting here asks the host to move past this question before the user can answer
                // it.
                EventBus.getDefault().post(new TaskNextEvent(isRight? 1: 0));
                // A null list stops setup before any view lookup; an empty list falls through and
                // renders a question with no options.
                if (options == null) {
                    return;
                }
            } else {
                // Any option with is_right equal to 1 is enough; if none has it, the error is
                // reported but the question is still shown.
                hasRightOption = false;
                for (TaskQuestionDesc_LISTEN_SENTENSE.QuestionSentenseOption option : options) {
                    if (option.is_right == 1) {
                        hasRightOption = true;
                    }
                }
                if(!hasRightOption){
                    ToastUtils.showToast(getActivity(), "数据错误进入下一题");

                    if(reporter==null){
                        reporter =new ExceptionDao(getActivity());
                    }
                    // question is non-null here, because options can only be set from a parsed
                    // question.
                    reporter.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_CHOICE_NO_ANSWER.getType(),System.currentTimeMillis()+"",question.toString(),UserInfo.getInstance(getActivity()).userId+""));
                }
            }

            chooseTipsView = (TextView) rootView.findViewById(R.id.tv_task_choose_tips);
            commitButton = (Button) rootView.findViewById(R.id.btn_commit);
            commitButton.setOnClickListener(this);
            checkboxLayout = (LinearLayout) rootView.findViewById(R.id.ll_checkbox_layout);
            originalText = (TextView) rootView.findViewById(R.id.tv_top_original);
            blurredOriginalText = (TextView) rootView.findViewById(R.id.tv_top_original_mohu);
            blurText = (TextView) rootView.findViewById(R.id.tv_mohu);
            chooseTitleView = (TextView) rootView.findViewById(R.id.tv_choose_title);
            speakLayout = (RelativeLayout) rootView.findViewById(R.id.rl_speak);
            speakLayout.setOnClickListener(this);
            speakIcon = (ImageView) rootView.findViewById(R.id.iv_speak);
            progressView = (TextView) rootView.findViewById(R.id.tv_progress);
            progressView.setVisibility(View.GONE);
            // Must run after the view lookups, since it writes to chooseTipsView and commitButton.
            updateButtons();
            populateOptions();

            // The same HTML text feeds the visible view and the copy that BlurUtils renders
            // blurred on top of it.
            if(questionDesc.question_text!=null){
                originalText.setText(Html.fromHtml(questionDesc.question_text));
                blurredOriginalText.setText(Html.fromHtml(questionDesc.question_text));
            }

            // Recorded voice wins; without it the displayed text is spoken instead, and with no
            // text nothing plays.
            if(questionDesc.question_voice!=null &&!questionDesc.question_voice.equals("")){
                playQuestionVoice();
            }else if(!originalText.getText().toString().equals("")){

                AnimationHelper.speakText(getActivity(), speakAnimation, speakIcon, originalText.getText().toString());
            }

            // The blur layers stay visible until the first commit in handleCommit hides them to
            // reveal the sentence.
            blurText.setVisibility(View.VISIBLE);
            blurredOriginalText.setVisibility(View.VISIBLE);
            BlurUtils.addBlurOnPreDraw(getActivity(), blurredOriginalText, blurText);
        }
    }

    /**
     * Plays the question audio through the shared mediaPlayer with the speaker animation; any
     * exception falls back to speaking the displayed text.
     */
    private void playQuestionVoice(){
        // Created once and reused, so the speak button and later calls share the same player until
        // onDetach releases it.
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
        }
        try {
            speakAnimation = AnimationHelper.createSpeakAnimation(getActivity());
            MediaLoader.playAnimatedAudio(getActivity(),questionDesc.question_voice, mediaPlayer, speakIcon, speakAnimation, originalText.getText().toString());
            pauseVoice();
        } catch (Exception e) {
            DebugLog.logException(e);
            AnimationHelper.speakText(getActivity(), speakAnimation, speakIcon, originalText.getText().toString());
        }
    }

    /**
     * Pauses the player, stops speech and stops the animation, but only when the player reports
     * isPlaying at the moment of the call.
     */
    private void pauseVoice() {
        autoPlay = true;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            autoPlay = false;
            if (autoPlay) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
                SpeechPlayer.getInstance(getActivity()).stop();
                AnimationHelper.stopSpeakAnimation(getContext(), speakAnimation);
            }
        }
    }


    /**
     * Chooses the hint text and commit button label. The listening-test key always gets the finish
     * or next label, while other keys show commit before answering and finish or next afterwards,
     * with finish when isFinally is set.
     */
    private void updateButtons() {

        if (EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskKey)) {

            // A hint supplied with the question overrides the default hint string.
            if (question.question_hint != null) {

                chooseTipsView.setText(question.question_hint);

            } else {

                chooseTipsView.setText(R.string.jingting_trans_question_hint);
            }
            if(isFinally ){
                commitButton.setText(R.string.task_finish);
            }else{
                commitButton.setText(R.string.choose_type_next);
            }
        } else {

            if (answerState == 0) {

                if (question.question_hint != null) {

                    chooseTipsView.setText(question.question_hint);

                } else {

                    chooseTipsView.setText(R.string.jingting_trans_question_hint);

                }
                commitButton.setText(R.string.commit_answer);
            } else {
                commitButton.setEnabled(true);
                chooseTipsView.setText(R.string.jingting_trans_answer_hint);
                if(isFinally){
                    commitButton.setText(R.string.task_finish);
                }else{
                    commitButton.setText(R.string.choose_type_next);
                }

            }
        }
    }

    /**
     * Rebuilds one row per option, clearing both the layout and optionViews first so the two stay
     * index-aligned. The scoring methods rely on optionViews index j matching options index j.
     */
    private void populateOptions() {
        if (getActivity() == null) return;
        checkboxLayout.removeAllViews();
        optionViews.clear();

        for (int i = 0; i < options.size(); i++) {

            // The row layout decides which button id exists, answer_check_box or
            // answer_radio_button, and the scoring code looks up the same id.
            View view = View.inflate(getActivity(), isMultipleChoice?R.layout.layout_task_practice_checkbox_item:R.layout.layout_task_practice_radiobutton_item, null);
            checkboxLayout.addView(view);
            optionViews.add(view);
            if (!isMultipleChoice) {
                RadioButton checkBox = (RadioButton)view.findViewById(R.id.answer_radio_button);
                // The tag carries the option's position for the radio listeners.
                checkBox.setTag(i);
                view.setOnClickListener(new TransRadioClickListener(this, checkBox));
                TextView textView = (TextView) view.findViewById(R.id.answer_text_view);
                textView.setText(options.get(i).select_num + ". " + options.get(i).select_text);
                // Re-checks the radio whose select_num equals the first stored answer, only when
                // answerState is already 1.
                if(answerState == 1 && questionData.answer.get(0).equals(options.get(i).select_num)){
                    checkBox.setChecked(true);
                    textView.setSelected(true);
                    commitButton.setEnabled(true);
                }


                checkBox.setOnCheckedChangeListener(new TransRadioCheckListener(this, checkBox));
            } else {
                final  CheckBox checkBox =(CheckBox)view.findViewById(R.id.answer_check_box);
                TextView textView = (TextView) view.findViewById(R.id.answer_text_view);
                textView.setText(options.get(i).select_num + ". " + options.get(i).select_text);
                view.setOnClickListener(new TransCheckBoxClickListener(this, checkBox));
                checkBox.setOnCheckedChangeListener(new TransCheckChangeListener(this));
            }
        }
    }


    /**
     * Scores the checked rows, records their letters, colours each button and locks every row.
     * allRight only ever moves from true to false, so one wrong pick or one missed right option
     * marks the whole answer wrong.
     */
    private void showAnswerResult() {
        try {
            // 判断用户选择是否正确
            if (!ListUtil.isEmpty(optionViews)) {
                for (int j = 0; j < optionViews.size(); j++) {
                    View view = optionViews.get(j);
                    CompoundButton compoundButton = null;
                    if (isMultipleChoice) {
                        compoundButton = (CompoundButton) view.findViewById(R.id.answer_check_box);
                    } else {
                        compoundButton = (CompoundButton) view.findViewById(R.id.answer_radio_button);
                    }
                    if (compoundButton.isChecked()) {
                        // Letters come from row position, not select_num: the third row checked
                        // adds C. Rows past the seventh add no letter.
                        switch (j) {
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
                    // Checked and wrong gets the error mark; unchecked and wrong gets the neutral
                    // mark; every option with nonzero is_right gets the right mark, and it counts
                    // as a miss if left unchecked. For example, with A right and B wrong and only
                    // B checked, B gives an error and A gives a miss, so isRight ends false.
                    if (compoundButton.isChecked() && options.get(j).is_right == 0) { // 选中并且答案不正确
                        compoundButton.setBackgroundResource(R.drawable.task_error); // 标示错误
                        allRight = false;
                    } else if (!compoundButton.isChecked() && options.get(j).is_right == 0) { // 没有选中并且答案不正确
                        compoundButton.setBackgroundResource(R.drawable.task_uncheck); // 没有选中的答案
                    } else {
                        compoundButton.setBackgroundResource(R.drawable.task_right);
                        if (compoundButton.isChecked() == false && 1 == options.get(j).is_right) {
                            allRight = false;
                        }
                    }
                    // isRight is refreshed on each row, so after the loop it equals the combined
                    // allRight.
                    isRight = allRight;
                    // Disabling both the button and the row keeps the answer fixed after it has
                    // been revealed.
                    compoundButton.setClickable(false);
                    view.setOnClickListener(null);
                    view.setClickable(false);
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Applies the same letter recording and allRight rules as showAnswerResult but changes no
     * backgrounds or click state. The listening-test flow uses it, where no result is shown.
     */
    private void evaluateAnswer() {
        try {
            // 判断用户选择是否正确
            if (!ListUtil.isEmpty(optionViews)) {
                for (int j = 0; j < optionViews.size(); j++) {
                    View view = optionViews.get(j);
                    CompoundButton compoundButton = null;
                    if (isMultipleChoice) {
                        compoundButton = (CompoundButton) view.findViewById(R.id.answer_check_box);
                    } else {
                        compoundButton = (CompoundButton) view.findViewById(R.id.answer_radio_button);
                    }
                    if (compoundButton.isChecked()) {
                        switch (j) {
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
                    // The scoring matches showAnswerResult case for case: a wrong checked option
                    // or a right unchecked option clears allRight.
                    if (compoundButton.isChecked() && options.get(j).is_right == 0) { // 选中并且答案不正确
                        allRight = false;
                    } else if (!compoundButton.isChecked() && options.get(j).is_right == 0) { // 没有选中并且答案不正确
                        // 不影响结果
                    } else {
                        if (compoundButton.isChecked() == false && 1 == options.get(j).is_right) {
                            allRight = false;
                        }
                    }
                    isRight = allRight;
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Fills the answer record and stores it back on the question before the upload. Nothing is
     * sent unless question_data already exists on the question.
     */
    private void submitAnswer() {

        if (questionData != null && question!=null && question.question_data!=null) {
            questionData.task_id = question.task_id;
            questionData.question_id = question.question_id;
            // Elapsed milliseconds are turned into whole seconds by integer division: 12345 ms
            // becomes 12345 and then 12.
            questionData.duration_in_sec = System.currentTimeMillis() - startTime + "";
            questionData.duration_in_sec = (Long.valueOf(questionData.duration_in_sec) / 1000) + "";
            // Replaces question_data with the JSON form of questionData, including the letters
            // collected during scoring.
            question.question_data = (JSONObject) JSONObject.toJSON(questionData);
            question.question_isrigth  = isRight;
            // The callback object receives this fragment.
            CetApi.submitAnswer(getActivity(), question.question_data, new TransUploadCallback(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVoice();
        AnimationHelper.stopSpeakAnimation(getContext(), speakAnimation);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("被remove了");
        if (getActivity() != null) {
            SpeechPlayer.getInstance(getActivity()).stop();
            SpeechPlayer.getInstance(getActivity()).release();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                // Listeners are removed before release so no callback holds on to a released
                // player.
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                handleCommit();
                break;
            case R.id.rl_speak:
                // For the jingting key only, the replay is logged as a behaviour event.
                if(EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)){
                    BehaviorTracker.logEvent(getActivity(), "task_jingting_sentenceListen");
                }
                try {
                    speakAnimation = AnimationHelper.createSpeakAnimation(getActivity());
                    // Replays with the existing mediaPlayer field, which only playQuestionVoice
                    // creates; any exception falls back to speaking the text.
                    MediaLoader.playAnimatedAudio(getActivity(),questionDesc.question_voice, mediaPlayer, speakIcon, speakAnimation, originalText.getText().toString());
                    pauseVoice();
                } catch (Exception e) {
                    DebugLog.logException(e);
                    AnimationHelper.speakText(getActivity(), speakAnimation, speakIcon, originalText.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the question through its stages according to taskKey and answerState.
     */
    private void handleCommit() {

        if (EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskKey)) {
            // 速听，形式判断选项是否正确
            evaluateAnswer();
            submitAnswer();
            // This event carries no correctness value, unlike the other TaskNextEvent posts in
            // this file.
            EventBus.getDefault().post(new TaskNextEvent());
        } else {

            // First commit: mark the question answered, reveal the sentence, relabel the buttons,
            // then score and submit. updateButtons sees answerState 1 because the flag is set
            // before it runs.
            if (answerState == 0) {
                if(EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(),"task_jingting_answerClick");
                }
                answerState = 1;
                blurText.setVisibility(View.GONE);
                blurredOriginalText.setVisibility(View.GONE);

                updateButtons();
                showAnswerResult();
                submitAnswer();

            } else {
                // 精听中间环节，未形式点击进入下一题，根据单次提交进行判断
                if(EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(),"task_jingting_nextQuestion");
                }
                // Second commit advances using the isRight computed in showAnswerResult, sent as 1
                // or 0.
                EventBus.getDefault().post(new TaskNextEvent(isRight?1:0));
            }
        }
    }

}
