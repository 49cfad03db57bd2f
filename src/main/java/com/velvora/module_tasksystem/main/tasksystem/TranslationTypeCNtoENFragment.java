/*
 * Shows one Chinese-to-English translation question and moves through two states: first the user
 * types an answer, then the reference answer is shown and the answer is sent to the server.
 * onViewCreated reads the question from the arguments, parses its data and description from JSON,
 * binds the views and opens the local word dictionary if the file exists. The practice button
 * drives submitOrNext, which flips the state, hides the keyboard and triggers submitAnswer through
 * refreshViews; a second press posts TaskNextEvent. A full-screen view can show the source text
 * with dictionary words turned into spans, and showWordMeaning pops up a word's Chinese meaning.
 * The dictionary database is closed in onDestroyView.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.widget.MyListView;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.view2.SizedDialog;
import com.velvora.module_tasksystem.audio.TaskQuestionDao;
import com.velvora.module_tasksystem.common.ClickableLinkMovement;
import com.velvora.module_tasksystem.main.MainTaskControlFragment;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_TRANSLATE;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_TRANSLATE;
import com.velvora.module_tasksystem.view.InnerScrollView;
import com.velvora.module_tasksystem.view.wordIterator.WordIteratorTextView;
import com.velvora.utils.DictionaryManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TranslationTypeCNtoENFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = TranslationTypeCNtoENFragment.class.getSimpleName();
    /**
     * Comes from the "TaskQuestion" argument; submitAnswer writes the updated question data back
     * into it.
     */
    TaskQuestion taskQuestion;
    TaskQuestionDao taskSubmitter;
    Button practiceButton;
    CheckBox coreWordCheckBox;
    WordIteratorTextView bigTextView;
    private InputMethodManager inputMethodManager = null;
    private TextView hintText, rightAnswerHint, rightAnswerText, yourAnswerHint;
    private View answerLine;
    private MyListView answerList;
    private TranslationAdapter answerAdapter;
    private WordIteratorTextView originalText;
    private ImageView originalToggle, closeBigViewButton;
    private LinearLayout bigView;
    /**
     * knownWords holds the question words found in the dictionary, in text order. fakeAnswers
     * backs the answer list adapter.
     */
    private List<String> knownWords, fakeAnswers;
    /**
     * questionText is the HTML question as plain text, used for splitting and highlighting.
     * taskType is the "task_key" argument, or empty when it is absent.
     */
    private String questionText, taskType;
    /**
     * Keeps the HTML formatting for the collapsed text view, which the plain questionText loses.
     */
    private Spanned spannedQuestion;
    /**
     * Split on single spaces only, so punctuation stays attached and "dog." will not match a
     * dictionary entry "dog".
     */
    private String[] questionWords;
    TaskQuestionData_TRANSLATE questionData;
    private TaskQuestionDesc_TRANSLATE questionDesc;
    /**
     * Null when easy_dic.db is missing, in which case findKnownWords returns an empty list.
     */
    private SQLiteDatabase easyDictDb;
    /**
     * Set when the view is created; submitAnswer turns the elapsed time into duration_in_sec.
     */
    private long startTime;
    /**
     * 0 while the user is answering, 1 once the answer has been committed and the reference answer
     * is shown.
     */
    private int state;
    private MainTaskControlFragment parentTaskFragment;
    private EditText answerInput;
    private ScrollView parentScrollView;
    private InnerScrollView innerScrollView;
    /**
     * When true, the second button press is labelled as finishing the task instead of going to the
     * next question.
     */
    private boolean isFinally;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Created here, before onViewCreated, so the adapter is always given a non-null list.
        fakeAnswers = new ArrayList<>();
        return inflater.inflate(R.layout.layout_task_translation_cn2en, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on every view creation, so a recreated view starts again in the answering state
        // with a fresh timer.
        state = 0;
        startTime = System.currentTimeMillis();
        if (getActivity() == null) {
            return;
        }
        if (getArguments() != null) {
            taskQuestion = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            isFinally = getArguments().getBoolean("isFinally", false);
            taskType = getArguments().getString("task_key", "");
            if (taskQuestion != null) {
                // Both payloads are round-tripped through a JSON string into typed objects. If
                // either is missing, the early return below leaves every view unbound and
                // refreshViews is never called.
                questionData = JSONObject.parseObject(taskQuestion.question_data.toJSONString(), TaskQuestionData_TRANSLATE.class);
                questionDesc = JSONObject.parseObject(taskQuestion.question_desc.toJSONString(), TaskQuestionDesc_TRANSLATE.class);
            }
        }
        if (questionData == null || questionDesc == null) {
            return;
        }
        // Makes sure the answer field is never null when the data is serialized for submission.
        if (questionData.answer == null) {
            questionData.answer = new String();
        }
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        answerList = (MyListView) view.findViewById(R.id.lv_translation_content);
        answerAdapter = new TranslationAdapter(getActivity());
        answerAdapter.count = 3;
        answerAdapter.setItems(fakeAnswers);
        answerList.setAdapter(answerAdapter);
        originalToggle = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
        originalToggle.setOnClickListener(this);
        hintText = (TextView) view.findViewById(R.id.tv_task_choose_tips);
        originalText = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);
        originalText.setOnLongClickListener(originalText.createLongClickListener(
                DisplayUtils.dpToPx(getActivity(), 5.0F), DisplayUtils.dpToPx(getActivity(), 10.0F), "task"));
        practiceButton = (Button) view.findViewById(R.id.start_practice_button);
        // The button starts disabled; only the watcher attached to answerInput below has any
        // chance of enabling it.
        practiceButton.setEnabled(false);
        practiceButton.setOnClickListener(this);
        answerInput = (EditText) view.findViewById(R.id.et_yourAnswer);
        rightAnswerHint = (TextView) view.findViewById(R.id.tv_rightAnswer_hint);
        rightAnswerText = (TextView) view.findViewById(R.id.tv_rightAnswer);
        yourAnswerHint = (TextView) view.findViewById(R.id.tv_taAnswer_hint);
        answerLine = view.findViewById(R.id.tv_taAnswer_line);
        parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
        innerScrollView = (InnerScrollView) view.findViewById(R.id.innerScrollview);
        innerScrollView.setOnClickListener(this);
        // The inner scroll view is given its parent ScrollView so the two can coordinate nested
        // scrolling.
        innerScrollView.parentScroll = parentScrollView;
        answerInput.addTextChangedListener(new TranslationTextWatcher(this));
        bigView = (LinearLayout) view.findViewById(R.id.rl_big_view);
        coreWordCheckBox = (CheckBox) bigView.findViewById(R.id.cb_coreWord);
        closeBigViewButton = (ImageView) bigView.findViewById(R.id.iv_close_big_view);
        closeBigViewButton.setOnClickListener(this);
        bigTextView = (WordIteratorTextView) bigView.findViewById(R.id.big_text_view);
        bigTextView.setOnLongClickListener(bigTextView.createLongClickListener(
                DisplayUtils.dpToPx(getActivity(), 12.0F), DisplayUtils.dpToPx(getActivity(), 5.0F), "task"));
        knownWords = new ArrayList<>();
        String path = DictionaryManager.easyjieDir + "/easy_dic.db";
        File easyDictFile = new File(path);
        if (easyDictFile.exists()) {
            // Only opened when the file already exists, so openOrCreateDatabase never creates a
            // new, empty dictionary here.
            easyDictDb = SQLiteDatabase.openOrCreateDatabase(path, null);
        }
        questionText = Html.fromHtml(questionDesc.question_text).toString();
        spannedQuestion = Html.fromHtml(questionDesc.question_text);
        questionWords = questionText.split(" ");
        coreWordCheckBox.setOnCheckedChangeListener(new TranslationCheckListener(this));
        // The collapsed view always shows the formatted text without word spans.
        setOriginalText(false, originalText);
        rightAnswerText.setText(Html.fromHtml(questionDesc.question_explanation));
        refreshViews();
    }

    /**
     * Applies the UI for the current state. In state 1 it also locks the answer input and calls
     * submitAnswer, so each switch to state 1 sends exactly one submission.
     */
    private void refreshViews() {
        if (state == 0) {
            hintText.setText(R.string.translation_type_question_hint);
            practiceButton.setText(R.string.commit_answer);
            rightAnswerHint.setVisibility(View.GONE);
            rightAnswerText.setVisibility(View.GONE);
            yourAnswerHint.setVisibility(View.GONE);
            answerLine.setVisibility(View.GONE);
            answerList.setVisibility(View.GONE);
            answerInput.setEnabled(true);
        } else {
            hintText.setText(R.string.translation_type_answer_hint);
            if (isFinally) {
                practiceButton.setText(R.string.task_finish);
            } else {
                practiceButton.setText(R.string.choose_type_next);
            }
            rightAnswerHint.setVisibility(View.VISIBLE);
            rightAnswerText.setVisibility(View.VISIBLE);
            yourAnswerHint.setVisibility(View.GONE);
            answerLine.setVisibility(View.GONE);
            answerList.setVisibility(View.GONE);
            // Removing the key listener and focus leaves the typed answer visible but no longer
            // editable.
            answerInput.setKeyListener(null);
            answerInput.setFocusable(false);

            // placeholder rows for the answer list
            fakeAnswers.add("aa");
            fakeAnswers.add("aa");
            fakeAnswers.add("aa");
            fakeAnswers.add("aa");
            fakeAnswers.add("aa");
            fakeAnswers.add("aa");
            fakeAnswers.add("aa");
            fakeAnswers.add("aa");
            fakeAnswers.add("aa");
            fakeAnswers.add("aa");
            answerAdapter.setItems(fakeAnswers);
            answerAdapter.notifyDataSetChanged();
            submitAnswer();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_big_view:
                bigView.setVisibility(View.GONE);
                // getParentFragment is cast to MainTaskControlFragment, so this fragment must be
                // hosted inside one for the navigation bar to be toggled.
                parentTaskFragment = (MainTaskControlFragment) getParentFragment();
                parentTaskFragment.navigationBarContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.start_practice_button:
                submitOrNext();
                break;
            case R.id.iv_top_original_toggle:
                if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskType)) {
                    BehaviorTracker.logEvent(getActivity(), "task_fandu_unfold");
                } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskType)) {
                    BehaviorTracker.logEvent(getActivity(), "task_jingdu_unfold");
                }
                // The toggle only opens the full-screen view; it is closed with iv_close_big_view.
                // The core-word checkbox decides whether the text is shown with word spans.
                if (bigView.getVisibility() == View.GONE) {
                    parentTaskFragment = (MainTaskControlFragment) getParentFragment();
                    parentTaskFragment.navigationBarContainer.setVisibility(View.GONE);
                    bigView.setVisibility(View.VISIBLE);
                    if (coreWordCheckBox != null) {
                        if (coreWordCheckBox.isChecked()) {
                            setOriginalText(true, bigTextView);
                        } else {
                            setOriginalText(false, bigTextView);
                        }
                    }
                    bigView.setEnabled(true);
                }
                break;
        }
    }

    /**
     * The first press (state 0) commits the answer. Any later press logs a per-task-type event and
     * posts TaskNextEvent so the host can move on.
     */
    private void submitOrNext() {
        if (state == 0) {
            state = 1;
            refreshViews();
            // Hides the keyboard after committing, since the input can no longer be edited.
            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
            }
        } else {
            if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskType)) {
                BehaviorTracker.logEvent(getActivity(), "task_fandu_submitTranslation");
            } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskType)) {
                BehaviorTracker.logEvent(getActivity(), "task_jingdu_submitTranslation");
            }
            EventBus.getDefault().post(new TaskNextEvent());
        }
    }

    /**
     * A new TaskQuestionDao is created on each call. Only state 1 gets past the guards, and the
     * result is handled by TranslationCallback.
     */
    private void submitAnswer() {
        taskSubmitter = new TaskQuestionDao(getActivity());
        if (questionData == null || taskQuestion == null ||
                taskQuestion.question_data == null || taskSubmitter == null) {
            return;
        }
        if (state != 1) {
            return;
        }
        questionData.question_id = taskQuestion.question_id;
        questionData.task_id = taskQuestion.task_id;
        // Elapsed milliseconds are divided as integers and stored as a string, for example 95,500
        // ms gives "95".
        questionData.duration_in_sec = (System.currentTimeMillis() - startTime) / 1000 + "";
        // Writes the id, task id and duration back into taskQuestion so the submitted JSON carries
        // them.
        taskQuestion.question_data = (JSONObject) JSONObject.toJSON(questionData);
        CetApi.submitAnswer(getActivity(), taskQuestion.question_data, new TranslationCallback(this));
    }

    /**
     * With isBigView true it refreshes knownWords from the dictionary and sets
     * ClickableLinkMovement so the word spans respond to touch. Otherwise it shows the formatted
     * text without spans.
     */
    final void setOriginalText(boolean isBigView, WordIteratorTextView bigTextView) {
        if (isBigView) {
            knownWords = findKnownWords();
            bigTextView.setMovementMethod(ClickableLinkMovement.getInstance());
            bigTextView.setText(highlightWords(questionText), TextView.BufferType.SPANNABLE);
        } else {
            bigTextView.setText(spannedQuestion, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Runs one query per word against t_words and keeps each word that has at least one row. A
     * word that repeats in the text is added once for each occurrence, and each cursor is closed
     * right after use.
     */
    private List<String> findKnownWords() {
        List<String> knownWords = new ArrayList<>();
        if (questionWords == null || questionWords.length <= 0 || easyDictDb == null) {
            return knownWords;
        }
        for (String word : questionWords) {
            Cursor cursor = easyDictDb.rawQuery("select * from t_words where english = ?", new String[]{word});
            if (cursor.moveToNext()) {
                knownWords.add(word);
            }
            cursor.close();
        }
        return knownWords;
    }

    private SpannableStringBuilder highlightWords(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        builder.append(text);
        // Because from only moves forward, a repeated word in knownWords is matched to its next
        // later occurrence. A word not found after the current position is skipped, and from stays
        // where it was.
        if (knownWords.size() > 0) {
            int count = knownWords.size();
            int from = 0;
            for (int i = 0; i < count; i++) {
                String word = knownWords.get(i);
                // the text is padded with a space at each end, so the index of " word " is the word's offset
                int index = (" " + text + " ").indexOf(" " + word + " ", from);
                if (index < 0) {
                    continue;
                }
                TranslationWordSpan ws = new TranslationWordSpan(this, word);
                // For text "a big dog ran" and word "dog", " dog " is found at 6, so the span
                // covers 6..9. Each word, in text order, gets the next occurrence after the
                // previous span that is bounded by spaces or the text's ends.
                builder.setSpan(ws, index, index + word.length(), 0);
                from = index + word.length();
            }
        }
        return builder;
    }

    /**
     * Package-visible so helpers created with this fragment can call it. It looks up the Chinese
     * meaning of the word and falls back to the no-result string when no row matches.
     */
    final void showWordMeaning(String selectedWord) {
        BehaviorTracker.logEvent(getActivity(), "readPractice_oneWordTransfer");

        Cursor cursor = easyDictDb.rawQuery("select chinese from t_words where english = ?", new String[]{selectedWord});
        String chinese = getResources().getString(R.string.exam_transfer_no_result);
        if (cursor.moveToNext()) {
            chinese = cursor.getString(0);
        }
        cursor.close();
        SizedDialog dialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView english = (TextView) dialog.findViewById(R.id.tv_english);
        TextView mean = (TextView) dialog.findViewById(R.id.tv_chinese);
        english.setText(Html.fromHtml("<u>" + selectedWord + "</u>"));
        // The stored meanings contain a literal backslash followed by n, which is turned into a
        // real line break here.
        mean.setText(chinese.replace("\\n", "\n"));
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closed with the view and set to null, so a recreated view opens it again in
        // onViewCreated.
        if (easyDictDb != null) {
            easyDictDb.close();
            easyDictDb = null;
        }
    }
}
