/*
 * Shows one word-choice listening question and records the learner's pick. initViews reads the
 * TaskQuestion from the fragment arguments. If it has no stored answer data, a fresh record is
 * created and persisted. The first question list seen is seeded into the static
 * MainTaskControlFragment.wordList, and bindQuestion fills the word, phonetic and option views
 * from the head of that list. Tapping the word or example sentence speaks it through SpeechPlayer
 * with a horn animation, and a right option pick is submitted through CetApi. Option picks that
 * pass the fast-click check, the unknown button and questions with bad options all post a
 * SHOW_EXPLAIN TaskWordEvent. onResume rebinds only while the static isWordIndexAdvance flag is
 * set.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.model.ExceptionBean;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.anim.HornAnimationFactory;
import com.velvora.framework.util.SpeechPlayer;
import com.velvora.module_tasksystem.audio.ExceptionDao;
import com.velvora.module_tasksystem.audio.TaskQuestionDao;
import com.velvora.module_tasksystem.main.MainTaskControlFragment;
import com.velvora.module_tasksystem.modle.EnumTaskException;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_WORD_CHOICE;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.module_tasksystem.modle.TaskWordEvent;
import com.velvora.module_tasksystem.view.BlurUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 精听 单词；view 的高斯模糊
 */
public class JingTingWordFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String logTag = JingTingWordFragment.class.getSimpleName();

    /**
     * 全局变量
     */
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

    private WordChoiceAdapter optionAdapter;
    private AnimationDrawable speakAnimation;
    private TaskQuestion question;
    private TaskQuestionDesc_WORD_CHOICE questionDesc;
    private TaskQuestionData_WORD_CHOICE questionData;
    private TaskQuestionData_WORD_CHOICE answerData;
    /**
     * Reset and recomputed by bindQuestion: true once any option of the bound question has
     * is_right == 1.
     */
    private boolean hasRightAnswer;
    /**
     * Description of the entry bound from wordList.get(0); the sentence button reads its first
     * word_instance.
     */
    private TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc currentDesc;

    private List<TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionChoiceWordOption> options;

    private ExceptionDao reporter;
    /**
     * Zero-based position taken from the arguments; it only feeds the progress label, e.g. index 2
     * with 10 questions shows "3/10".
     */
    private int questionIndex;
    private int questionCount;
    private String taskStatus;
    /**
     * Set when the views are built; submitAnswer turns the elapsed milliseconds since then into
     * whole seconds.
     */
    private long startTime;
    private String taskKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared speech player is initialised here, before any speak call; onDetach stops and
        // releases it.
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
        // Without an activity or arguments nothing is looked up or bound, and the bare inflated
        // view is returned.
        if (getActivity() == null || getArguments() == null) {
            return;
        }
        startTime = System.currentTimeMillis();
        reporter = new ExceptionDao(getActivity());
        questionIndex = getArguments().getInt("jingting_word_index_key");
        taskStatus = getArguments().getString("task_status", "");
        taskKey = getArguments().getString("task_key", "");
        question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
        if (question != null) {
            // A question with no stored data gets a new record with status 0. It is converted to a
            // JSONObject, written back onto the question and saved through TaskQuestionDao, so the
            // stored question carries data from now on.
            if (question.question_data == null) {
                questionData = new TaskQuestionData_WORD_CHOICE();
                questionData.question_status = 0;
                question.question_data = (JSONObject) JSONObject.toJSON(questionData);
                TaskQuestionDao dao = new TaskQuestionDao(getActivity());
                dao.updateQuestionData(question);
            } else {
                // Serialising the stored JSONObject and parsing it again maps it onto the typed
                // data class.
                questionData = JSONObject.parseObject(question.question_data.toJSONString(), TaskQuestionData_WORD_CHOICE.class);
            }
            questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_WORD_CHOICE.class);
        }

        if (questionDesc != null && questionData != null) {
            // Only the first entry is checked; get(0) needs a non-empty list.
            if (questionDesc.questions != null && questionDesc.questions.get(0) != null) {
                // The static list is filled only when it is null or empty, so a list already
                // seeded earlier is kept. questionCount still comes from this fragment's own
                // description.
                if (MainTaskControlFragment.wordList == null || MainTaskControlFragment.wordList.size() == 0) {
                    MainTaskControlFragment.wordList = questionDesc.questions;
                }
                questionCount = questionDesc.questions.size();
            } else {
                return;
            }
        } else {
            return;
        }
        optionListView = (ListView) view.findViewById(R.id.lv_choose);
        wordText = (TextView) view.findViewById(R.id.tv_word);
        phoneticText = (TextView) view.findViewById(R.id.tv_phonetic);
        progressText = (TextView) view.findViewById(R.id.tv_progress);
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
        // bindQuestion writes into the views found above and triggers the word click, so it must
        // run after every findViewById and listener setup.
        bindQuestion();
        blurText.setVisibility(View.VISIBLE);
        BlurUtils.addBlurOnPreDraw(getActivity(), wordLayout, blurText);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        // Analytics events are logged only when the task key matches the listening task type,
        // compared without case.
        if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
            BehaviorTracker.logEvent(getActivity(), "task_jingting_optionClick");
        }
        // isFastClick debounces rapid taps; a debounced tap changes nothing and posts no event.
        if (!DialogUtils.isFastClick()) {
            TextView wordSelect = (TextView) convertView.findViewById(R.id.instance);
            TextView wordSelectNumber = (TextView) convertView.findViewById(R.id.select_num);
            // A right option's text and number turn green and its answer is submitted. A wrong one
            // turns reddish and nothing is submitted.
            if (options.get(position).is_right == 1) {
                wordSelect.setTextColor(Color.rgb(153, 212, 94));
                wordSelectNumber.setTextColor(Color.rgb(153, 212, 94));
                answerData = new TaskQuestionData_WORD_CHOICE();
                answerData.answer = new ArrayList<String>();
                // The row position becomes a letter, e.g. position 2 adds "C". Positions above 6
                // add nothing, leaving the answer list empty.
                switch (position) {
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
                submitAnswer(position);
            } else {
                wordSelect.setTextColor(Color.rgb(253, 137, 130));
                wordSelectNumber.setTextColor(Color.rgb(253, 137, 130));
            }
            // Both right and wrong picks post SHOW_EXPLAIN.
            postTaskEvent();
        }
    }

    private void postTaskEvent() {
        EventBus.getDefault().post(new TaskWordEvent(TaskWordEvent.SHOW_EXPLAIN));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_word:
                if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(), "task_jingting_wordPronounce");
                }
                if (getActivity() != null) {
                    // A running animation is stopped on frame index 2 before it is replaced, so
                    // the icon it was on is left on a still frame.
                    if (speakAnimation != null && speakAnimation.isRunning()) {
                        speakAnimation.selectDrawable(2);
                        speakAnimation.stop();
                    }
                    // Each play creates a new drawable. The single speakAnimation field then
                    // tracks whichever icon, word or sentence, played last, so the next tap stops
                    // that one.
                    speakAnimation = HornAnimationFactory.createAnimation(getActivity());
                    speakIcon.setImageDrawable(speakAnimation);
                    speakAnimation.start();
                    // Speaks the word text currently shown; the sentence branch passes true for
                    // the same flag instead.
                    SpeechPlayer.getInstance(getActivity()).speak(wordText.getText().toString(), speakAnimation, false);
                }
                break;

            case R.id.ll_instance:
                if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(), "task_jingting_sentencePronounce");
                }
                if (getActivity() != null && currentDesc != null && currentDesc.word_instance != null) {
                    // Only the first example sentence is ever spoken; a null first entry ends the
                    // click without sound.
                    if (currentDesc.word_instance.get(0) == null) {
                        return;
                    }
                    if (speakAnimation != null && speakAnimation.isRunning()) {
                        speakAnimation.selectDrawable(2);
                        speakAnimation.stop();
                    }
                    speakAnimation = HornAnimationFactory.createAnimation(getActivity());
                    instanceIcon.setImageDrawable(speakAnimation);
                    speakAnimation.start();
                    SpeechPlayer.getInstance(getActivity()).speak(currentDesc.word_instance.get(0).origin, speakAnimation, true);
                }
                break;

            case R.id.btn_unknow:
                if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(), "task_jingting_notRecognize");
                }
                // "Unknown" opens the explanation without submitting any answer.
                postTaskEvent();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("被remove了");
        // The speech player is stopped and released only while the fragment still has an activity.
        if (getActivity() != null) {
            SpeechPlayer.getInstance(getActivity()).stop();
            SpeechPlayer.getInstance(getActivity()).release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds on resume only when another component has set the static advance flag and the
        // views exist. bindQuestion may set the flag again on bad data, but the line below always
        // clears it afterwards.
        if (MainTaskControlFragment.isWordIndexAdvance && optionListView != null
                && MainTaskControlFragment.wordList != null && MainTaskControlFragment.wordList.size() != 0) {
            bindQuestion();
            MainTaskControlFragment.isWordIndexAdvance = false;
        }
    }

    /**
     * Binds whatever entry is at the head of the static word list; the fragment's own
     * questionIndex does not choose it.
     */
    private void bindQuestion() {
        hasRightAnswer = false;
        if (optionAdapter == null) {
            optionAdapter = new WordChoiceAdapter(getActivity());
        }
        currentDesc = MainTaskControlFragment.wordList.get(0).question_desc;
        options = currentDesc.options;
        // Scans every option for a right answer. A list with options but none right, or a null or
        // empty list, is logged as ERROR_CODE_SINGLE_CHOICE_NO_ANSWER with a timestamp, the
        // question text and the user id. In both cases the advance flag is set and SHOW_EXPLAIN is
        // posted, but the views are still bound.
        if (options != null && options.size() != 0) {
            for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionChoiceWordOption option : options) {
                if (option.is_right == 1) {
                    hasRightAnswer = true;
                }
            }
            if (!hasRightAnswer) {
                MainTaskControlFragment.isWordIndexAdvance = true;
                if (reporter == null) {
                    reporter = new ExceptionDao(getActivity());
                }
                reporter.insertException(new ExceptionBean(
                        EnumTaskException.ERROR_CODE_SINGLE_CHOICE_NO_ANSWER.getType(),
                        System.currentTimeMillis() + "",
                        question.toString(),
                        UserInfo.getInstance(getActivity()).userId + ""));
                postTaskEvent();
            }
        } else {
            // For null or empty options, a toast is added on top of the logging. Binding below
            // continues with those options.
            ToastUtils.showToast(getActivity(), "数据错误进入下一题");
            MainTaskControlFragment.isWordIndexAdvance = true;
            if (reporter == null) {
                reporter = new ExceptionDao(getActivity());
            }
            reporter.insertException(new ExceptionBean(
                    EnumTaskException.ERROR_CODE_SINGLE_CHOICE_NO_ANSWER.getType(),
                    System.currentTimeMillis() + "",
                    question.toString(),
                    UserInfo.getInstance(getActivity()).userId + ""));
            postTaskEvent();
        }
        wordText.setText(currentDesc.word);
        phoneticText.setText(currentDesc.phonetic);
        optionAdapter.setOptions(options);
        progressText.setText((questionIndex + 1) + "/" + questionCount);
        // Detaching the adapter when rows exist drops the old row views, including colours set by
        // onItemClick, before the adapter is attached again.
        if (optionListView != null && optionListView.getChildCount() != 0) {
            optionListView.setAdapter(null);
        }
        optionListView.setAdapter(optionAdapter);
        optionAdapter.notifyDataSetChanged();
        if (getActivity() != null) {
            // Clicking the word container runs the ll_word branch of onClick, so every bind speaks
            // the word aloud.
            wordContainer.callOnClick();
        }
    }

    /**
     * Expects answerData to be built by onItemClick first. It adds status 1, the task id, the
     * elapsed seconds (e.g. 95400 ms gives "95") and the question id of the head of wordList, then
     * uploads through CetApi with a callback holding this fragment.
     */
    private void submitAnswer(int suject) {
        if (question != null || question.question_data != null) {
            answerData.question_status = 1;
            answerData.task_id = question.task_id;
            answerData.duration_in_sec = (System.currentTimeMillis() - startTime) / 1000 + "";
            answerData.question_id = MainTaskControlFragment.wordList.get(0).question_id;
            CetApi.submitAnswer(getActivity(), (JSONObject) JSONObject.toJSON(answerData), new JingTingWordUploadCallback(this));
        }
    }
}
