/*
 * Presents one subject–verb–object question: the learner fills three slots by picking from the
 * question's options in a dialog, and the commit button is enabled only while all three slots hold
 * text. onViewCreated reads the TaskQuestion from the arguments and parses its description into
 * the correct S, V and O answers and the sentence. It also opens the dictionary database if its
 * file exists. For reading-test tasks one commit grades silently, submits and moves on; for other
 * tasks the first commit marks each slot right or wrong and submits, and the second posts a
 * TaskNextEvent. A full-screen overlay and a core-word checkbox can redisplay the sentence with
 * dictionary words made clickable, each opening a translation dialog, and the database is closed
 * in onDestroyView.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.model.ExceptionBean;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.view2.SizedDialog;
import com.velvora.module_tasksystem.audio.ExceptionDao;
import com.velvora.module_tasksystem.common.ClickableLinkMovement;
import com.velvora.module_tasksystem.main.MainTaskControlFragment;
import com.velvora.module_tasksystem.modle.EnumTaskException;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.QuestionSvoAnswer;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_SVO;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_SVO;
import com.velvora.module_tasksystem.view.ChooseSvoDialog;
import com.velvora.module_tasksystem.view.InnerScrollView;
import com.velvora.module_tasksystem.view.wordIterator.WordIteratorTextView;
import com.velvora.utils.DictionaryManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SvoTypeFragment extends Fragment implements View.OnClickListener {

    private final static String logTag = SvoTypeFragment.class.getSimpleName();
    /**
     * Slots for the learner's chosen subject, predicate and object; their text is compared with
     * the matching right-answer views when grading.
     */
    TextView subjectTextView;
    TextView predicateTextView;
    TextView objectTextView;

    private ImageView subjectCheckIcon;
    private ImageView predicateCheckIcon;
    private ImageView objectCheckIcon;
    private ImageView originalToggle;

    private LinearLayout subjectRightLayout;
    private LinearLayout predicateRightLayout;
    private LinearLayout objectRightLayout;

    private WordIteratorTextView originalTextView;

    private TextView subjectRightAnswer;
    private TextView predicateRightAnswer;
    private TextView objectRightAnswer;

    private Button commitButton;

    /**
     * Answer payload sent on submit; its answer list is reset to three empty S, V and O entries in
     * onViewCreated, and submitAnswer serializes it into question.question_data.
     */
    TaskQuestionData_SVO questionData;
    private TaskQuestion question;
    private TaskQuestionDesc_SVO questionDesc;

    private TextView tipsTextView;

    /**
     * The sentence from the description is kept three ways: as plain text for highlighting, as
     * parsed HTML for the plain display, and split on single spaces into tokens that are looked up
     * in the dictionary exactly as split, with any attached punctuation.
     */
    private String questionPlainText;
    private Spanned questionSpanned;
    private String[] questionWords;
    /**
     * Tokens found in the dictionary, in sentence order; buildHighlightedText relies on that order
     * to advance its search through the text.
     */
    private List<String> dictWords;
    /**
     * Whether all three slots matched; it starts from the question's stored result, is replaced
     * whenever answers are graded, and then feeds both the submission and the TaskNextEvent value.
     */
    private boolean isRight;
    /**
     * Set when the view is created; submitAnswer reports whole seconds elapsed since then.
     */
    private long startTime;

    private ScrollView parentScrollView;
    private InnerScrollView innerScrollView;

    private LinearLayout bigViewLayout;
    private ImageView closeBigViewButton;
    WordIteratorTextView bigTextView;

    CheckBox coreWordCheckBox;

    /**
     * Opened only when the dictionary file exists, so it may stay null; findDictionaryWords checks
     * for that before querying.
     */
    private SQLiteDatabase dictDatabase;
    private boolean isFinalQuestion;
    private ExceptionDao exceptionReporter;
    private MainTaskControlFragment parentControlFragment;

    /**
     * if the task type is TASK_TYPE_READING_TEST, we needn't to show the correct answers,
     * but if the task type is the others, we need.
     */
    String taskKey;
    /**
     * 0 is question
     * 1 is answer
     */
    private int stage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_task_svo, container, false);
    }

    /**
     * Binds views and question state; it returns early, leaving the views unbound, when there is
     * no activity or when the arguments carry no question description.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(getActivity() == null) {
            return;
        }
        startTime = System.currentTimeMillis();
        exceptionReporter = new ExceptionDao(getActivity());

        stage = 0;

        // Arguments read here: TaskQuestion (the serialized question), isFinally (last question of
        // the set), task_key (the task type name) and task_status; missing strings default to
        // empty.
        if (getArguments() != null) {
            question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            isFinalQuestion = getArguments().getBoolean("isFinally", false);
            taskKey = getArguments().getString("task_key","");
            taskStatus = getArguments().getString("task_status","");
            questionData = new TaskQuestionData_SVO();
            if(question != null) {
                // The description arrives as a generic JSON object and is round-tripped through
                // its JSON string to bind it to TaskQuestionDesc_SVO.
                questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(),TaskQuestionDesc_SVO.class);
                isRight = question.question_isrigth;
            }
        }

        // Without a question description nothing below can be set up.
        if(questionData == null || questionDesc == null) {
            return;
        }

        // Start from exactly three empty answers in S, V, O order, whatever the list held before.
        if (questionData.answer==null || questionData.answer.size() == 0) {
            questionData.answer = new ArrayList<>();
        } else {
            questionData.answer.clear();
        }
        questionData.answer.add(new QuestionSvoAnswer("S", ""));
        questionData.answer.add(new QuestionSvoAnswer("V", ""));
        questionData.answer.add(new QuestionSvoAnswer("O", ""));

        subjectTextView = (TextView) view.findViewById(R.id.tv_zhuyu);
        predicateTextView = (TextView) view.findViewById(R.id.tv_weiyu);
        objectTextView = (TextView) view.findViewById(R.id.tv_binyu);

        subjectTextView.setOnClickListener(this);
        predicateTextView.setOnClickListener(this);
        objectTextView.setOnClickListener(this);

        // Each watcher rechecks all three slots, so a change in any one can enable or disable the
        // commit button.
        subjectTextView.addTextChangedListener(new AnswerTextWatcher());
        predicateTextView.addTextChangedListener(new AnswerTextWatcher());
        objectTextView.addTextChangedListener(new AnswerTextWatcher());

        subjectCheckIcon = (ImageView) view.findViewById(R.id.iv_checkZhuyu);
        predicateCheckIcon = (ImageView) view.findViewById(R.id.iv_checkWeiyu);
        objectCheckIcon = (ImageView) view.findViewById(R.id.iv_checkBinyu);
        originalToggle = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
        originalToggle.setOnClickListener(this);

        subjectRightLayout = (LinearLayout) view.findViewById(R.id.layout_zhuyu_rightAnswer);
        predicateRightLayout = (LinearLayout) view.findViewById(R.id.layout_weiyu_rightAnswer);
        objectRightLayout = (LinearLayout) view.findViewById(R.id.layout_binyu_rightAnswer);

        originalTextView = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);
        // Long-pressing the sentence is handled by the view's own listener, built with dp offsets
        // converted to pixels for this screen.
        originalTextView.setOnLongClickListener(originalTextView.createLongClickListener(DisplayUtils.dpToPx(getActivity(), 5.0F), DisplayUtils.dpToPx(getActivity(), 10.0F), "task"));

        subjectRightAnswer = (TextView) view.findViewById(R.id.tv_zhuyu_rightAnswer);
        predicateRightAnswer = (TextView) view.findViewById(R.id.tv_weiyu_rightAnswer);
        objectRightAnswer = (TextView) view.findViewById(R.id.tv_binyu_rightAnswer);

        tipsTextView = (TextView) view.findViewById(R.id.tv_task_choose_tips);
        // Fill the right-answer views from the description keys; keys with any other answer_type
        // are ignored, and a type with no key leaves its view empty, which then only matches an
        // empty slot.
        for (TaskQuestionDesc_SVO.QuestionSvoKey key : questionDesc.key) {
            if ("S".equals(key.answer_type)) {
                subjectRightAnswer.setText(key.answer_value);
            } else if ("V".equals(key.answer_type)) {
                predicateRightAnswer.setText(key.answer_value);
            } else if ("O".equals(key.answer_type)) {
                objectRightAnswer.setText(key.answer_value);
            }
        }

        commitButton = (Button) view.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

        parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
        innerScrollView = (InnerScrollView) view.findViewById(R.id.innerScrollview);
        innerScrollView.setOnClickListener(this);
        // The inner scroll view is given the outer one so the two can coordinate scrolling.
        innerScrollView.parentScroll = parentScrollView;


        // Full-screen overlay for the sentence; the toggle icon opens it and its close button
        // hides it again, restoring the parent's navigation bar.
        bigViewLayout = (LinearLayout) view.findViewById(R.id.rl_big_view);
        coreWordCheckBox = (CheckBox) bigViewLayout.findViewById(R.id.cb_coreWord);
        closeBigViewButton = (ImageView) bigViewLayout.findViewById(R.id.iv_close_big_view);
        closeBigViewButton.setOnClickListener(this);
        bigTextView = (WordIteratorTextView) bigViewLayout.findViewById(R.id.big_text_view);
        bigTextView.setOnLongClickListener(bigTextView.createLongClickListener(DisplayUtils.dpToPx(getActivity(), 12.0F), DisplayUtils.dpToPx(getActivity(), 5.0F), "task"));

        dictWords = new ArrayList<String>();
        String dictFileName = DictionaryManager.easyjieDir + "/easy_dic.db";
        File dictFile = new File(dictFileName);
        if (dictFile.exists()) {
            dictDatabase = SQLiteDatabase.openOrCreateDatabase(dictFileName, null);
        }
        questionPlainText = Html.fromHtml(questionDesc.question_text).toString();
        questionSpanned = Html.fromHtml(questionDesc.question_text);
        questionWords = questionPlainText.split(" ");

        // Checkbox changes are routed to SvoTypeCheckListener with this fragment; the small view
        // starts in the plain, unhighlighted form.
        coreWordCheckBox.setOnCheckedChangeListener(new SvoTypeCheckListener(this));
        setOriginalText(false, originalTextView);

        /**
         * different from the others
         */
        if(EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskKey)
                || EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskKey)) {
            questionData.answer = new ArrayList<>();
            questionData.answer.add(new QuestionSvoAnswer("S", ""));
            questionData.answer.add(new QuestionSvoAnswer("V", ""));
            questionData.answer.add(new QuestionSvoAnswer("O", ""));
        }
        refreshPromptAndButton();
    }

    /**
     * Sets the hint and the commit label from the task type, the stage and whether this is the
     * last question. Reading tests always show the question hint with a next or finish label,
     * since they are never graded on screen. Other tasks show the question hint with a commit
     * label at stage 0 and the answer hint with next or finish at stage 1. A null question_hint
     * falls back to the default hint string.
     */
    private void refreshPromptAndButton() {

        if (EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskKey)) {
            if (question.question_hint != null) {
                tipsTextView.setText(question.question_hint);
            } else {
                tipsTextView.setText(R.string.svo_type_question_hint);
            }
            if (isFinalQuestion) {
                commitButton.setText(R.string.task_finish);
            } else {
                commitButton.setText(R.string.choose_type_next);
            }
        } else {

            if (stage == 0) {
                if (question.question_hint != null) {
                    tipsTextView.setText(question.question_hint);
                } else {
                    tipsTextView.setText(R.string.svo_type_question_hint);
                }
                commitButton.setText(R.string.commit_answer);
            } else {
                tipsTextView.setText(R.string.svo_type_answer_hint);
                if (isFinalQuestion) {
                    commitButton.setText(R.string.task_finish);
                } else {
                    commitButton.setText(R.string.choose_type_next);
                }
            }
        }
    }

    /**
     * Closes the dictionary database with the view and clears the field so later checks see null.
     */
    @Override
    public void onDestroyView() {
        if (dictDatabase != null) {
            dictDatabase.close();
            dictDatabase = null;
        }
        super.onDestroyView();
    }

    /**
     * Stamps ids and elapsed whole seconds onto questionData, serializes it into
     * question.question_data together with isRight, and sends it with SvoTypeCallback handling the
     * response. Example: 95,400 ms after view creation gives duration_in_sec "95". Nothing is sent
     * if question_data is already null.
     */
    private void submitAnswer() {

        if (questionData == null || question == null || question.question_data == null) {
            return;
        }
        questionData.question_id = question.question_id;
        questionData.task_id = question.task_id;
        long durationInSec = (System.currentTimeMillis() - startTime) / 1000;
        questionData.duration_in_sec = ""+durationInSec;
        question.question_data = (JSONObject) JSONObject.toJSON(questionData);
        question.question_isrigth = isRight;
        CetApi.submitAnswer(getActivity(), question.question_data, new SvoTypeCallback(this));

    }

    /**
     * Grades the three slots and shows the result: input is locked by removing click listeners,
     * and each slot gets a right or wrong icon. A wrong slot is struck through, greyed to
     * rgb(155,155,155) and has its right answer revealed. Comparison is exact string equality, so
     * case or spacing differences count as wrong.
     */
    private void showAnswerResult() {
        subjectTextView.setOnClickListener(null);
        predicateTextView.setOnClickListener(null);
        objectTextView.setOnClickListener(null);

        subjectCheckIcon.setVisibility(View.VISIBLE);
        predicateCheckIcon.setVisibility(View.VISIBLE);
        objectCheckIcon.setVisibility(View.VISIBLE);

        DebugLog.logInfo("主语："+subjectTextView.getText()+"...."+subjectRightAnswer.getText());
        DebugLog.logInfo("谓语："+predicateTextView.getText()+"...."+predicateRightAnswer.getText());
        DebugLog.logInfo("宾语："+objectTextView.getText()+"...."+objectRightAnswer.getText());

        // allCorrect is cleared by any mismatch and copied to isRight at the end.
        allCorrect = true;
        if (subjectTextView.getText().toString().equals(subjectRightAnswer.getText().toString())) {
            subjectCheckIcon.setImageResource(R.drawable.task_right);
        } else {
            subjectCheckIcon.setImageResource(R.drawable.task_error);
            subjectRightLayout.setVisibility(View.VISIBLE);
            subjectTextView.getPaint().setFlags(subjectTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            subjectTextView.setTextColor(Color.rgb(155, 155, 155));
            allCorrect = false;
        }

        if (predicateTextView.getText().toString().equals(predicateRightAnswer.getText().toString())) {
            predicateCheckIcon.setImageResource(R.drawable.task_right);
        } else {
            predicateCheckIcon.setImageResource(R.drawable.task_error);
            predicateRightLayout.setVisibility(View.VISIBLE);
            predicateTextView.getPaint().setFlags(predicateTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            predicateTextView.setTextColor(Color.rgb(155, 155, 155));
            allCorrect = false;
        }

        if (objectTextView.getText().toString().equals(objectRightAnswer.getText().toString())) {
            objectCheckIcon.setImageResource(R.drawable.task_right);
        } else {
            objectCheckIcon.setImageResource(R.drawable.task_error);
            objectRightLayout.setVisibility(View.VISIBLE);
            objectTextView.getPaint().setFlags(objectTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            objectTextView.setTextColor(Color.rgb(155, 155, 155));
            allCorrect = false;
        }

        isRight = allCorrect;
    }

    /**
     * Same exact-match check as showAnswerResult but without touching the views; used for reading
     * tests, where answers are not revealed.
     */
    private void evaluateAnswers() {
        allCorrect = true;
        if (!subjectTextView.getText().toString().equals(subjectRightAnswer.getText().toString())) {
            allCorrect = false;
        }
        if (!predicateTextView.getText().toString().equals(predicateRightAnswer.getText().toString())) {
            allCorrect = false;
        }
        if (!objectTextView.getText().toString().equals(objectRightAnswer.getText().toString())) {
            allCorrect = false;
        }
        isRight = allCorrect;
    }

    /**
     * Scratch flag shared by the two grading methods.
     */
    private boolean allCorrect = true;

    /**
     * Routes clicks: commit, closing the overlay, the three slots (picker types 1, 2 and 3 for
     * subject, predicate and object), and the toggle that opens the overlay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                handleCommit();
                break;

            case R.id.iv_close_big_view:
                bigViewLayout.setVisibility(View.GONE);
                // The parent fragment must be a MainTaskControlFragment for this cast.
                parentControlFragment = (MainTaskControlFragment) getParentFragment();
                parentControlFragment.navigationBarContainer.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_zhuyu:
                showOptionPicker(1);
                break;
            case R.id.tv_weiyu:
                showOptionPicker(2);
                break;
            case R.id.tv_binyu:
                showOptionPicker(3);
                break;
            case R.id.iv_top_original_toggle:
                if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(), "task_fandu_unfold");
                }else if(EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)){
                    BehaviorTracker.logEvent(getActivity(), "task_jingdu_unfold");
                }
                // The overlay opens only from GONE; its text follows the current checkbox state,
                // showing highlighted dictionary words when checked.
                if (bigViewLayout.getVisibility() == View.GONE) {
                    parentControlFragment = (MainTaskControlFragment) getParentFragment();
                    parentControlFragment.navigationBarContainer.setVisibility(View.GONE);
                    bigViewLayout.setVisibility(View.VISIBLE);
                    if (coreWordCheckBox != null) {
                        if (coreWordCheckBox.isChecked()) {
                            setOriginalText(true, bigTextView);
                        } else {
                            setOriginalText(false, bigTextView);
                        }
                    }
                    bigViewLayout.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Reading tests grade silently, submit and advance in one click with a TaskNextEvent carrying
     * no result. Other tasks take two clicks: the first moves to stage 1 before
     * refreshPromptAndButton so the new labels apply, and grades before submitting so isRight is
     * current. The second click posts TaskNextEvent with 1 if all three were right, else 0.
     */
    private void handleCommit() {
        if(EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskKey)) {
            evaluateAnswers();
            submitAnswer();
            EventBus.getDefault().post(new TaskNextEvent());
        }else {
            if (stage == 0) {
                stage = 1;
                refreshPromptAndButton();
                showAnswerResult();
                submitAnswer();
            } else {
                if(EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(), "task_fandu_nextQuestion");
                }else if(EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(), "task_jingdu_nextQuestion");
                }
                EventBus.getDefault().post(new TaskNextEvent(isRight ? 1 : 0));
            }
        }
    }

    /**
     * Opens the choice dialog for one slot, titled by questionType. If the description has no
     * options, it instead stores an ERROR_CODE_NO_OPTIONS exception with the question text and
     * user id, shows a toast and posts TaskNextEvent to skip the question.
     */
    private void showOptionPicker(int questionType) {
        if(getActivity()==null) {
            return;
        }
        if(EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)) {
            BehaviorTracker.logEvent(getActivity(), "task_fandu_textFieldClick");
        }else if(EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)) {
            BehaviorTracker.logEvent(getActivity(), "task_jingdu_textFieldClick");
        }
        final ChooseSvoDialog chooseDialog = new ChooseSvoDialog(getActivity(), R.style.customDialog);
        chooseDialog.setTitleByType(questionType);
        List<String> options = new ArrayList<String>();
        if(questionDesc.options == null || questionDesc.options.size()==0) {
            ToastUtils.showToast(getActivity(), "选项错误，直接进入下一题！！");
            if (exceptionReporter == null) {
                exceptionReporter = new ExceptionDao(getActivity());
            }
            exceptionReporter.insertException(new ExceptionBean(
                    EnumTaskException.ERROR_CODE_NO_OPTIONS.getType(),
                    System.currentTimeMillis()+"",
                    question.toString(),""+ UserInfo.getInstance(getActivity()).userId));
            EventBus.getDefault().post(new TaskNextEvent(isRight ? 1 : 0));
            return;
        }else {
            for (TaskQuestionDesc_SVO.QuestionSvoOption option:questionDesc.options) {
                options.add(option.select_text);
            }
        }
        chooseDialog.setOptions(options);
        chooseDialog.setCanceledOnTouchOutside(true);
        chooseDialog.show();
        // The listener is set after show(); it receives this fragment and the slot type.
        chooseDialog.setListener(new SvoAnswerListener(this,questionType));
    }

    /**
     * When checked, dictionary words are looked up and the plain text is shown with clickable
     * spans, with link movement enabled so taps reach them. When unchecked, the HTML-parsed
     * sentence is shown.
     */
    final void setOriginalText(boolean isClickCoreWord, WordIteratorTextView textView) {
        if (isClickCoreWord) {
            dictWords = findDictionaryWords();
            textView.setMovementMethod(ClickableLinkMovement.getInstance());
            textView.setText(buildHighlightedText(questionPlainText), TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(questionSpanned, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Runs one parameterized query per token and keeps each token with at least one matching row,
     * in sentence order, duplicates included. Returns an empty list when the database is absent or
     * there are no tokens.
     */
    private List<String> findDictionaryWords() {
        List<String> wordList = new ArrayList<String>();
        if(dictDatabase != null && questionWords!=null && questionWords.length>0) {
            for (String word : questionWords) {
                Cursor dictCursor = dictDatabase.rawQuery("select * from t_words where english = ?", new String[]{word});
                if (dictCursor.moveToNext()) {
                    wordList.add(word);
                }
                dictCursor.close();
            }
        }
        return wordList;
    }

    /**
     * Padding both the text and the word with spaces matches whole tokens only, and the padded
     * index equals the word's start in the unpadded text. Example: text "the cat sat", word "cat":
     * " the cat sat ".indexOf(" cat ") is 4, and "cat" starts at 4 in the text, so the span covers
     * 4 to 7. from then moves past the match, so a repeated word spans its next occurrence; a word
     * not found is skipped and from stays put.
     */
    private SpannableStringBuilder buildHighlightedText(String sourceText) {
        SpannableStringBuilder spannable = new SpannableStringBuilder("");
        spannable.append(sourceText);
        int wordNum = dictWords.size();
        if (wordNum > 0) {
            int index = 0;
            int from = 0;
            for (String word : dictWords) {
                index = (" " + sourceText + " ").indexOf(" " + word + " ", from);
                if (index < 0) {
                    continue;
                }
                spannable.setSpan(new SvoWordClickSpan(this, word),
                        index, index + word.length(),
                        0);
                from = index + word.length();
            }
        }
        return spannable;
    }

    /**
     * Looks up the first Chinese translation for the word, falling back to a no-result string, and
     * shows it in a dialog under the underlined English word. Literal backslash-n sequences in the
     * stored text become real line breaks.
     */
    final void showWordTranslation(String word) {
        BehaviorTracker.logEvent(getActivity(), "readPractice_oneWordTransfer");
        Cursor dictCursor = dictDatabase.rawQuery("select chinese from t_words where english = ?", new String[]{word});
        String noResult = getResources().getString(R.string.exam_transfer_no_result);
        String description = dictCursor.moveToNext() ? dictCursor.getString(0) : noResult;
        dictCursor.close();
        SizedDialog chineseDialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
        chineseDialog.setCanceledOnTouchOutside(true);
        TextView englishText = (TextView) chineseDialog.findViewById(R.id.tv_english);
        TextView chineseText = (TextView) chineseDialog.findViewById(R.id.tv_chinese);
        String otherText = "<u>" + word + "</u>";
        englishText.setText(Html.fromHtml(otherText));
        chineseText.setText(description.replace("\\n", "\n"));
        chineseDialog.show();
    }

    /**
     * Keeps the commit button enabled only while all three slots are non-empty.
     */
    class AnswerTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String subject = subjectTextView.getText().toString();
            String predicate = predicateTextView.getText().toString();
            String object = objectTextView.getText().toString();
            if (!TextUtils.isEmpty(subject) && !TextUtils.isEmpty(predicate) && !TextUtils.isEmpty(object)) {
                commitButton.setEnabled(true);
            } else {
                commitButton.setEnabled(false);
            }
        }

    }

    /**
     * Task status read from the arguments.
     */
    private String taskStatus = "";
}
