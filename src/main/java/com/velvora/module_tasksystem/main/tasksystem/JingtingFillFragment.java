/*
 * Runs one listen-and-fill question: the arguments supply a TaskQuestion, whose question_desc is
 * parsed into the fill description, and initViews lays out grey words with an input box for each
 * ### before playing the audio. onClick steps through answerState: in normal tasks the first
 * commit marks the boxes, reveals the sentence and translation and submits, and the second posts
 * TaskNextEvent with the result. In the listening test a single commit checks without marking,
 * submits and moves on. submitAnswer fills data from the question and from the time elapsed since
 * initViews, and onDetach releases the player that playVoice creates.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_LISTEN_FILL;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_LISTEN_FILL;
import com.velvora.utils.AnimationHelper;
import com.velvora.view.FlowLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 精听填空: the sentence is played and shown with a box for each ### of question_text. The first
 * commit checks the words against desc.key (ignoring case), shows the sentence and its translation
 * and submits; the second moves on. The listening test checks, submits and moves on at once.
 */
public class JingtingFillFragment extends Fragment implements View.OnClickListener {

    private TextView tipsView;
    private Button commitButton;
    private TextView originalView;
    private TextView originalFuzzyView;
    private TextView fuzzyView;
    private TextView answerView;
    private ImageView speakIcon;
    private FlowLayout wordWrapLayout;
    private MediaPlayer mediaPlayer;
    private AnimationDrawable speakAnimation;

    private TaskQuestion question;
    private TaskQuestionDesc_LISTEN_FILL desc;
    private TaskQuestionData_LISTEN_FILL data;
    private String taskKey;
    private boolean isFinally;
    /**
     * Set by checkAnswer, then read by submitAnswer and by the second commit's TaskNextEvent.
     */
    private boolean isRight;
    private int answerState; // 0 answering, 1 checked
    /**
     * Taken in initViews; submitAnswer reports the whole seconds elapsed since then.
     */
    private long startTime;
    /**
     * The input boxes in sentence order; box i is checked against desc.key entry i.
     */
    private final List<EditText> blanks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_jingting_fill, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        startTime = System.currentTimeMillis();
        // Without arguments or a question description the views stay unwired: no listeners, no
        // boxes and no audio.
        if (getArguments() == null) {
            return;
        }
        question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
        isFinally = getArguments().getBoolean("isFinally", false);
        taskKey = getArguments().getString("task_key", "");
        if (question == null || question.question_desc == null) {
            return;
        }
        // The description is turned back into JSON and parsed as the listen-fill type, so its JSON
        // field names must match TaskQuestionDesc_LISTEN_FILL's.
        desc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_LISTEN_FILL.class);
        data = new TaskQuestionData_LISTEN_FILL();
        // Starts empty; each checkAnswer refills it.
        data.answer = new ArrayList<>();

        tipsView = (TextView) rootView.findViewById(R.id.tv_task_choose_tips);
        commitButton = (Button) rootView.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        // These views of the shared layout serve other question types and are hidden here.
        rootView.findViewById(R.id.ll_read_tpo_commit).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_giveMe).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_progress).setVisibility(View.GONE);
        answerView = (TextView) rootView.findViewById(R.id.tv_answer);
        answerView.setVisibility(View.GONE);
        wordWrapLayout = (FlowLayout) rootView.findViewById(R.id.view_wordwrap_content);
        originalView = (TextView) rootView.findViewById(R.id.tv_top_original);
        originalFuzzyView = (TextView) rootView.findViewById(R.id.tv_top_original_mohu);
        fuzzyView = (TextView) rootView.findViewById(R.id.tv_mohu);
        rootView.findViewById(R.id.rl_speak).setOnClickListener(this);
        speakIcon = (ImageView) rootView.findViewById(R.id.iv_speak);

        // Both the clear copy and the blurred copy get the sentence, but only the blurred one
        // shows until the first commit.
        if (desc.question_text_origin != null) {
            originalView.setText(Html.fromHtml(desc.question_text_origin));
            originalFuzzyView.setText(Html.fromHtml(desc.question_text_origin));
        }
        originalView.setVisibility(View.GONE);
        if (desc.question_explanation != null) {
            answerView.setText("句子的中文翻译是：\n" + Html.fromHtml(desc.question_explanation));
        }
        if (desc.question_text != null) {
            // HTML tags are stripped to plain text before splitting, so markup does not become
            // words.
            addBlanks(Html.fromHtml(desc.question_text).toString());
        }
        // With answerState still 0, this sets the hint and commit label, or the next or finish
        // label in the listening test.
        updateButtons();
        playVoice();
    }

    /** One grey word per token and one box per ###, in sentence order. */
    private void addBlanks(String content) {
        // One params object is shared by every word and box, giving each a 3dp margin on top,
        // right and bottom but none on the left.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DisplayUtils.dpToPx(getActivity(), 3.0F);
        layoutParams.setMargins(0, margin, margin, margin);
        blanks.clear();
        // Spaces are put around each ### so a blank joined to a word splits off: "a###b" becomes
        // "a ### b", which gives word a, a box, then word b. trim removes the leading space when
        // the text starts with ###, so no empty first token appears, while an empty text yields
        // one empty grey word.
        for (String token : content.replace("###", " ### ").trim().split("\\s+")) {
            if (token.equals("###")) {
                // Inflated with a null parent, so the layout's own root params are dropped and the
                // shared params set next take effect.
                EditText blank = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.jingting_fill_edittext, null);
                blank.setLayoutParams(layoutParams);
                blank.setGravity(Gravity.CENTER_HORIZONTAL);
                blanks.add(blank);
                wordWrapLayout.addView(blank);
            } else {
                TextView word = new TextView(getActivity());
                word.setLayoutParams(layoutParams);
                word.setTextSize(16.0F);
                word.setText(token);
                word.setTextColor(getResources().getColor(R.color.color_9B9B9B));
                wordWrapLayout.addView(word);
            }
        }
    }

    private void updateButtons() {
        // The listening test skips the answering label because its only commit already reads next
        // or finish.
        if (answerState == 0 && !EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskKey)) {
            tipsView.setText(question.question_hint != null ? question.question_hint : getString(R.string.jingting_trans_question_hint));
            commitButton.setText(R.string.commit_answer);
        } else {
            // The answer hint appears only after the first commit; the listening test keeps the
            // layout's tip text.
            if (answerState == 1) {
                tipsView.setText(R.string.jingting_trans_answer_hint);
            }
            // isFinally comes from the arguments and makes the last question's button read finish.
            commitButton.setText(isFinally ? R.string.task_finish : R.string.choose_type_next);
        }
    }

    /** Reads the boxes into data.answer; right only when every box matches its key. */
    private void checkAnswer(boolean mark) {
        // Cleared first so that a repeated check does not append a second copy of the answers.
        data.answer.clear();
        // Starts false when the key is missing or its length differs from the box count; for
        // example, 3 keys and 2 boxes give wrong even when both boxes match.
        isRight = desc.key != null && desc.key.size() == blanks.size();
        for (int i = 0; i < blanks.size(); i++) {
            String word = blanks.get(i).getText().toString().trim();
            data.answer.add(word);
            // The input is trimmed and case is ignored, so " Apple " matches the key "apple"; an
            // index past the key's end counts as wrong instead of throwing.
            boolean right = desc.key != null && i < desc.key.size() && word.equalsIgnoreCase(desc.key.get(i));
            isRight &= right;
            // Only the normal flow marks the boxes, black for right and red for wrong, and then
            // disables each box so the answer cannot change after submitting.
            if (mark) {
                blanks.get(i).setTextColor(getResources().getColor(right ? R.color.black : R.color.six_red));
                blanks.get(i).setEnabled(false);
            }
        }
    }

    private void submitAnswer() {
        data.task_id = question.task_id;
        data.question_id = question.question_id;
        // 1 means right, 2 means wrong.
        data.question_status = isRight ? 1 : 2;
        // Whole seconds as a string; for example, 12,500 ms elapsed gives "12".
        data.duration_in_sec = (System.currentTimeMillis() - startTime) / 1000 + "";
        // The answer and the right flag are also stored back on the shared question object.
        question.question_data = (JSONObject) JSONObject.toJSON(data);
        question.question_isrigth = isRight;
        CetApi.submitAnswer(getActivity(), question.question_data, new FillUploadCallback(this));
    }

    private void playVoice() {
        // With no audio path no player is created and the speaker icon stays still.
        if (desc.question_voice == null || desc.question_voice.equals("")) {
            return;
        }
        // One player is reused across replays, because MediaLoader resets it before each load.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // playAnimatedAudio throws when the url cannot be loaded; the catch only logs it, and the
        // question stays answerable without audio.
        try {
            speakAnimation = AnimationHelper.createSpeakAnimation(getActivity());
            MediaLoader.playAnimatedAudio(getActivity(), desc.question_voice, mediaPlayer, speakIcon, speakAnimation, originalView.getText().toString());
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // The listening test checks without marking, submits and moves on in one tap, and
                // its TaskNextEvent carries no result.
                if (EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskKey)) {
                    checkAnswer(false);
                    submitAnswer();
                    EventBus.getDefault().post(new TaskNextEvent());
                } else if (answerState == 0) {
                    // The state changes first, so the next tap takes the move-on branch even while
                    // the submit is still pending.
                    answerState = 1;
                    checkAnswer(true);
                    originalView.setVisibility(View.VISIBLE);
                    originalFuzzyView.setVisibility(View.GONE);
                    fuzzyView.setVisibility(View.GONE);
                    answerView.setVisibility(View.VISIBLE);
                    updateButtons();
                    submitAnswer();
                } else {
                    // Second tap: moves on, passing 1 for right and 0 for wrong.
                    EventBus.getDefault().post(new TaskNextEvent(isRight ? 1 : 0));
                }
                break;
            case R.id.rl_speak:
                // Replaying first pauses any animated audio through MediaLoader, then reloads the
                // sentence.
                playVoice();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Release frees the native player, and the field is nulled so that a later playVoice
        // creates a new player instead of using the released one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
