/*
 * Shows a listening-translation choice question in its marked state. The question and any stored
 * answer come from the fragment arguments and are parsed with fastjson into typed desc and data
 * objects. initView binds the views and builds one radio-button or checkbox row per option,
 * pre-checking rows from the stored answers. It then plays the question audio or speaks the
 * question text, and right away colours each row as right, wrong or unchecked and locks it. The
 * MediaPlayer and SpeechPlayer are paused in onPause and released in onDetach; next and back
 * clicks post QuizReportEvent on the default EventBus or finish the activity.
 */
package com.velvora.module_tasksystem.main.quizexplain;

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
import com.velvora.framework.util.SpeechPlayer;
import com.velvora.module_tasksystem.audio.ExceptionDao;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.modle.EnumTaskException;
import com.velvora.module_tasksystem.modle.QuizReportEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_LISTEN_SENTENSE;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_LISTEN_SENTENSE;
import com.velvora.utils.AnimationHelper;
import com.velvora.utils.ListUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class JingtingTransFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = JingtingTransFragment.class.getSimpleName();

    /**
     * Set in initView when at least one option has is_right == 1; when it stays false the question
     * is logged as having no answer, but the rows are still built and shown.
     */
    private boolean hasCorrectOption;
    private TextView chooseTips, progressText;
    private LinearLayout commitLayout, checkboxLayout;
    private Button backButton, nextButton;
    private TextView originalText, blurredOriginalText, blurredText;
    private TextView chooseTitle;
    //语音播放相关
    private RelativeLayout speakLayout;
    Button commitButton;
    private ImageView speakImage;
    private AnimationDrawable speakAnimation;
    private ExceptionDao reporter;

    /**
     * Inflated option rows, one per entry of options and in the same order, so index i in
     * showResult refers to options.get(i).
     */
    List<View> optionViews = new ArrayList<>();
    private TaskQuestion question;
    private boolean isFinally;
    //封装了选项的list
    private TaskQuestionDesc_LISTEN_SENTENSE questionDesc;
    /**
     * Stored answer data; once questionDesc has parsed, initView makes sure this object and its
     * answer list are non-null, and showResult later appends the letters of checked rows to that
     * same list.
     */
    private TaskQuestionData_LISTEN_SENTENSE questionData;
    private List<TaskQuestionDesc_LISTEN_SENTENSE.QuestionSentenseOption> options;
    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prepares the SpeechPlayer before onCreateView runs, because initView may already speak
        // the question text.
        SpeechPlayer.getInstance(getActivity()).init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_jingting_trans, container,false);
        initView(root);
        return root;
    }

    private void initView(View contentView) {
        startTime=System.currentTimeMillis();
        // Without an attached activity nothing is bound and the inflated layout is returned as is.
        if (getActivity() == null) {
            return;
        }
        reporter = new ExceptionDao(getActivity());
        if (getArguments() != null) {
            question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            isFinally = getArguments().getBoolean("isFinally", false);
            if (question != null) {
                // Both JSON fields are turned into typed objects through their JSON text; a null
                // parsed desc stops setup before any view is bound, while a missing data object or
                // answer list is replaced by an empty one so later code can read and append to it.
                questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_LISTEN_SENTENSE.class);
                questionData = JSONObject.parseObject(question.question_data.toJSONString(), TaskQuestionData_LISTEN_SENTENSE.class);
                if (questionDesc == null) {
                    return;
                }
                if (questionData == null) {
                    questionData = new TaskQuestionData_LISTEN_SENTENSE();
                }
                if (questionData.answer == null) {
                    questionData.answer = new ArrayList<String>();
                }
                options = questionDesc.options;
                // Any choice_type other than exactly MULTIPLE_CHOICE, including null, gives
                // radio-button rows.
                isMultipleChoice = "MULTIPLE_CHOICE".equals(questionDesc.choice_type);
            }

        }
        // An empty or missing option list is reported as ERROR_CODE_NO_OPTIONS. Setup still continues:
        // buildOptions adds no rows and showResult returns early on the empty optionViews.
        if (options == null || options.size() == 0) {
            options = new ArrayList<>();
            ToastUtils.show(getActivity(), "数据错误");
            if (reporter == null) {
                reporter = new ExceptionDao(getActivity());
            }
            // String.valueOf is used because question can still be null on this path, which gives
            // the text "null" instead of throwing.
            reporter.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_NO_OPTIONS.getType(), System.currentTimeMillis() + "", String.valueOf(question), UserInfo.getInstance(getActivity()).userId + ""));
        } else {
            // Scans every option and a single is_right == 1 is enough; for example is_right values
            // 0, 1, 0 set the flag to true.
            hasCorrectOption = false;
            for (TaskQuestionDesc_LISTEN_SENTENSE.QuestionSentenseOption option : options) {
                if (option.is_right == 1) {
                    hasCorrectOption = true;
                }
            }
            // A question with no correct option is logged under ERROR_CODE_CHOICE_NO_ANSWER with
            // the question's toString, and the screen is still built.
            if (!hasCorrectOption) {
                ToastUtils.show(getActivity(), "数据错误进入下一题");
                if (reporter == null) {
                    reporter = new ExceptionDao(getActivity());
                }
                reporter.insertException(new ExceptionBean(EnumTaskException.ERROR_CODE_CHOICE_NO_ANSWER.getType(), System.currentTimeMillis() + "", question.toString(), UserInfo.getInstance(getActivity()).userId + ""));
            }
        }
        //作答时的提示
        chooseTips = (TextView) contentView.findViewById(R.id.tv_task_choose_tips);
        //底部提交和继续按钮
        commitLayout = (LinearLayout) contentView.findViewById(R.id.ll_read_tpo_commit);
        commitButton = (Button) contentView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        backButton = (Button) contentView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        nextButton = (Button) contentView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        //选项区域
        checkboxLayout = (LinearLayout) contentView.findViewById(R.id.ll_checkbox_layout);
        //原文
        originalText = (TextView) contentView.findViewById(R.id.tv_top_original);
        //原文蒙层
        blurredOriginalText = (TextView) contentView.findViewById(R.id.tv_top_original_mohu);
        //原文模糊
        blurredText = (TextView) contentView.findViewById(R.id.tv_mohu);
        //选项结果提示
        chooseTitle = (TextView) contentView.findViewById(R.id.tv_choose_title);
        //喇叭布局
        speakLayout = (RelativeLayout) contentView.findViewById(R.id.rl_speak);
        speakLayout.setOnClickListener(this);
        //喇叭
        speakImage = (ImageView) contentView.findViewById(R.id.iv_speak);
        progressText = (TextView) contentView.findViewById(R.id.tv_progress);
        progressText.setVisibility(View.GONE);

        // Order matters: initAnswerState and buildOptions need the views bound above, the question
        // text must be set before the audio fallback reads it back from originalText, and
        // showResult must run last because it reads the checked state that buildOptions restored.
        initAnswerState();
        buildOptions();
        if (questionDesc != null && questionDesc.question_text != null) {
            originalText.setText(Html.fromHtml(questionDesc.question_text));
            blurredOriginalText.setText(Html.fromHtml(questionDesc.question_text));
        }
        //有可能是音频,也有可能是文本
        if (questionDesc != null && questionDesc.question_voice != null && !questionDesc.question_voice.equals("")) {//音频文件
            playQuestionVoice();
        } else {
            if (!originalText.getText().toString().equals("")) {
                AnimationHelper.speakText(getActivity(), speakAnimation, speakImage, originalText.getText().toString());
            }
        }

        showResult();
    }
    /**
     * Created on first use in playQuestionVoice; released and set to null in onDetach.
     */
    private MediaPlayer player;
    /**
     * Written only by pauseVoice: it ends true when the player was not playing and false when it
     * was paused.
     */
    private boolean shouldPlay;
    private void playQuestionVoice() {
        if (player == null) {
            player = new MediaPlayer();
        }
        try {
            // A fresh speaker animation is made for each play; if loading or playing the audio
            // throws, the same text-to-speech fallback used for text-only questions runs instead.
            speakAnimation = AnimationHelper.createSpeakAnimation(getActivity());
            MediaLoader.playAnimatedAudio(getActivity(), questionDesc.question_voice, player, speakImage, speakAnimation, originalText.getText().toString());

            // Runs straight after playback is requested, so if the player already reports playing
            // at this point it is paused at once.
            pauseVoice();
        } catch (Exception e) {
            DebugLog.logException(e);
            AnimationHelper.speakText(getActivity(), speakAnimation, speakImage, originalText.getText().toString());
        }
    }
    private void pauseVoice() {
        shouldPlay = true;
        // Only a playing player is touched: the flag is set false, so the pause branch runs,
        // pausing the player, stopping SpeechPlayer and stopping the speaker animation; when
        // nothing is playing the method just leaves shouldPlay true.
        if (player != null && player.isPlaying()) {
            shouldPlay = false;
            if (shouldPlay) {
                player.start();
            } else {
                player.pause();
                SpeechPlayer.getInstance(getActivity()).stop();
                AnimationHelper.stopAnimation(getContext(), speakAnimation);
            }
        }
    }
    /**
     * Puts the bottom bar into navigation mode: commit is hidden, the back/next layout is shown,
     * and the hint text is set but hidden. The next button reads 完成 on the last question.
     */
    private void initAnswerState() {
        commitButton.setVisibility(View.GONE);
        commitLayout.setVisibility(View.VISIBLE);
        chooseTips.setText(R.string.jingting_trans_answer_hint);
        chooseTips.setVisibility(View.GONE);
        if (isFinally) {
            nextButton.setText("完成");
        } else {
            nextButton.setText(R.string.choose_type_next);

        }
    }

    /**
     * Chosen in initView from choice_type; buildOptions and showResult both use it to pick the
     * checkbox or radio-button view id, so it must not change between those calls.
     */
    boolean isMultipleChoice = false;

    private void buildOptions() {
        if (getActivity() == null) {
            return;
        }
        // Clears earlier rows first, so a rebuild neither duplicates rows nor leaves stale views
        // in optionViews.
        checkboxLayout.removeAllViews();
        optionViews.clear();

        for (int i = 0; i < options.size(); i++) {
            View optionItem = View.inflate(getActivity(), isMultipleChoice ? R.layout.layout_task_practice_checkbox_item : R.layout.layout_task_practice_radiobutton_item, null);
            checkboxLayout.addView(optionItem);
            optionViews.add(optionItem);

            if (!isMultipleChoice) {
                RadioButton radioButton = (RadioButton) optionItem.findViewById(R.id.answer_radio_button);
                // The row index is kept on the radio button as its tag.
                radioButton.setTag(i);
                optionItem.setOnClickListener(new ButtonClickForwarder(this, radioButton));
                TextView answerText = (TextView) optionItem.findViewById(R.id.answer_text_view);
                // Row text is select_num, a dot and select_text, for example "A. text".
                answerText.setText(options.get(i).select_num + ". " + options.get(i).select_text);
                // Single choice compares only the first stored answer with select_num; a stored
                // answer list [B] checks the row whose select_num is B.
                if (questionData != null && questionData.answer.size() != 0 && questionData.answer.get(0).equals(options.get(i).select_num)) {
                    radioButton.setChecked(true);
                    answerText.setSelected(true);
                    commitButton.setEnabled(true);
                }
                // The change listener is attached after the restore, so the programmatic
                // setChecked above does not fire it.
                radioButton.setOnCheckedChangeListener(new RadioCheckedListener(this, radioButton));

            } else {
                // Checkbox rows get the option text and are pre-checked from the stored answers
                // before their listeners are wired.
                CheckBox checkBox = (CheckBox) optionItem.findViewById(R.id.answer_check_box);
                TextView answerText = (TextView) optionItem.findViewById(R.id.answer_text_view);
                answerText.setText(options.get(i).select_num + ". " + options.get(i).select_text);
                // Every stored answer counts here; stored answers [A, C] pre-check rows A and C,
                // and the listeners are attached afterwards, so this restore fires none of them.
                if (questionData != null && questionData.answer.contains(options.get(i).select_num)) {
                    checkBox.setChecked(true);
                    answerText.setSelected(true);
                }
                optionItem.setOnClickListener(new CheckBoxClickForwarder(this, checkBox));
                checkBox.setOnCheckedChangeListener(new CheckBoxCheckedListener2(this));

            }
        }
    }
    /**
     * Starts true and is cleared by showResult when a wrong option is checked or a right option is
     * left unchecked.
     */
    private boolean isAllCorrect = true;
    private void showResult() {
        try {
            // Returns when no rows were built, as happens when options were empty.
            if (ListUtil.isEmpty(optionViews)) {
                return;
            }
            for (int i = 0; i < optionViews.size(); i++) {
                View itemView = optionViews.get(i);
                CompoundButton compoundButton;
                if (isMultipleChoice) {
                    compoundButton = (CompoundButton) itemView.findViewById(R.id.answer_check_box);
                } else {
                    compoundButton = (CompoundButton) itemView.findViewById(R.id.answer_radio_button);
                }
                // Each checked row appends a letter by its position, 0 to A up to 6 to G; rows
                // from index 7 on add nothing. The letters go after the entries already in the
                // stored answer list.
                if (compoundButton.isChecked()) {
                    switch (i){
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
                        default:break;
                    }
                }
                //如果选中错误答案
                if (compoundButton.isChecked() && (options.get(i).is_right == 0)) {
                    compoundButton.setBackgroundResource(R.drawable.task_error);
                    isAllCorrect = false;
                } else if (!compoundButton.isChecked() && options.get(i).is_right == 0) {
                    compoundButton.setBackgroundResource(R.drawable.task_uncheck);
                } else {
                    compoundButton.setBackgroundResource(R.drawable.task_right);
                    if (!compoundButton.isChecked()&&1==(options.get(i).is_right)) {
                        isAllCorrect=false;
                    }
                }
                // The row is then locked: the button, the row's click forwarder and the row itself
                // stop taking taps.
                compoundButton.setClickable(false);
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
    //  ###生命周期###
    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment pauses audio that is still playing and stops the speaker animation.
        pauseVoice();
        AnimationHelper.stopAnimation(getContext(), speakAnimation);

    }
    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("被remove了");
        if (getActivity() == null) {
            return;
        }
        // Stops and releases the SpeechPlayer, then stops and releases the MediaPlayer after
        // clearing its listeners; player is set to null so a later play would create a new one.
        SpeechPlayer.getInstance(getActivity()).stop();
        SpeechPlayer.getInstance(getActivity()).release();
        if (player != null) {
            player.stop();
            player.setOnCompletionListener(null);
            player.setOnPreparedListener(null);
            player.release();
            player = null;
        }
    }
    //  ###点击事件###

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // On the last question next closes the activity; otherwise next posts
                // QuizReportEvent(1), and back posts QuizReportEvent(0).
                if (isFinally) {
                    getActivity().finish();
                } else {
                    EventBus.getDefault().post(new QuizReportEvent(1));
                }
                break;
            case R.id.btn_back:
                EventBus.getDefault().post(new QuizReportEvent(0));
                break;
            case R.id.rl_speak:
                // Tapping the speaker replays the question audio the same way as
                // playQuestionVoice, with the same pause check and text-to-speech fallback.
                try {
                    speakAnimation = AnimationHelper.createSpeakAnimation(getActivity());
                    MediaLoader.playAnimatedAudio(getActivity(), questionDesc.question_voice, player, speakImage, speakAnimation, originalText.getText().toString());
                    pauseVoice();
                } catch (Exception e) {
                    DebugLog.logException(e);
                    AnimationHelper.speakText(getActivity(), speakAnimation, speakImage, originalText.getText().toString());
                }
                break;
        }
    }

}
