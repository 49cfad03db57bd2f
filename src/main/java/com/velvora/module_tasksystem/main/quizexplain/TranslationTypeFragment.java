/*
 * Shows one translation question: the source passage, an answer box, and after submission the
 * reference explanation with an expandable answer list. Arguments supply the question, the
 * final-question flag and the task type. The passage is parsed from HTML both as styled text and
 * as plain text split into space-separated words. A state field drives refreshState, and commit
 * moves state from 0 to 1 before a later press posts TaskNextEvent. A local dictionary database,
 * opened in onViewCreated and closed in onDestroyView, lets the passage be redrawn with dictionary
 * words as tappable spans that open a meaning dialog.
 */
package com.velvora.module_tasksystem.main.quizexplain;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.view2.SizedDialog;
import com.velvora.module_tasksystem.common.ClickableLinkMovement;
import com.velvora.module_tasksystem.main.MainTaskControlFragment;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_TRANSLATE;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_TRANSLATE;
import com.velvora.module_tasksystem.view.InnerScrollView;
import com.velvora.module_tasksystem.view.wordIterator.WordIteratorTextView;
import com.velvora.utils.DensityUtils;
import com.velvora.utils.DictionaryManager;
import com.velvora.baselib.widget.MyListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Task question page for translating a passage.
 */
public class TranslationTypeFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated without a parent in onCreateView and added later as the list footer; the load-more
     * views are found inside it, not in the fragment's view.
     */
    private View footerView;
    private static final String TAG = TranslationTypeFragment.class.getSimpleName();
    private MainTaskControlFragment taskControlFragment;
    private MyListView contentListView;

    private List<String> answers;
    private TranslationAdapter adapter;
    private TextView tipsText;
    private WordIteratorTextView originalText;
    private EditText answerEditText;
    private TextView rightAnswerHintText;
    private TextView rightAnswerText;
    private TextView userAnswerHintText;
    private View userAnswerLine;
    private ScrollView outerScrollView;
    private InnerScrollView innerScrollView;
    private TextView loadMoreText;
    private RelativeLayout loadMoreLayout;
    private ProgressBar loadProgressBar;
    private ImageView toggleOriginalImage;
    Button commitButton;
    private LinearLayout bigViewLayout;
    CheckBox coreWordCheckBox;
    WordIteratorTextView bigTextView;

    private InputMethodManager inputMethodManager = null;

    private String taskType;

    /**
     * 0 while the user is answering, 1 once the reference answer is shown; refreshState branches
     * on it.
     */
    private int state;
    private boolean isFinal;
    private String questionText;
    /**
     * questionText split on single spaces, so punctuation stays attached to its word; for example
     * "cats," is looked up as it stands.
     */
    private String[] questionWords;
    /**
     * Dictionary hits from questionWords in passage order, repeats included; buildClickableText
     * relies on that order.
     */
    private List<String> knownWords;
    /**
     * Stays null when the dictionary file is missing.
     */
    private SQLiteDatabase database;
    /**
     * HTML-styled passage, used when dictionary words are not highlighted; questionText is its
     * plain form.
     */
    private Spanned questionSpanned;
    private long startTime;

    private TaskQuestion question;
    private TaskQuestionDesc_TRANSLATE questionDesc;
    TaskQuestionData_TRANSLATE questionData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        answers = new ArrayList<>();
        footerView = inflater.inflate(R.layout.task_translation_footerload, null);
        return inflater.inflate(R.layout.layout_task_translation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each new view starts in the answering state.
        state = 0;

        startTime = System.currentTimeMillis();

        if (getActivity() == null) return;

        if (getArguments() != null) {
            question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            isFinal = getArguments().getBoolean("isFinally", false);
            taskType = getArguments().getString("task_key", "");

            // questionData starts empty; only the description is read from the question, by
            // serialising question_desc back to JSON and parsing it with fastjson.
            if (question != null) {
                questionData = new TaskQuestionData_TRANSLATE();
                questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_TRANSLATE.class);
            }
        }

        // Returns before any view is bound or any listener is set when the question could not be
        // read, so refreshState never runs for this view.
        if (questionData == null || questionDesc == null) {
            return;
        }

        if (questionData.answer == null) {
            questionData.answer = new String();
        }

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        contentListView = (MyListView) view.findViewById(R.id.lv_translation_content);
        contentListView.addFooterView(footerView);
        adapter = new TranslationAdapter(getActivity());
        // The adapter starts with a count of 3, which each load-more tap raises by 3.
        adapter.count = 3;
        adapter.setItems(answers);
        contentListView.setAdapter(adapter);

        toggleOriginalImage = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
        toggleOriginalImage.setOnClickListener(this);

        tipsText = (TextView) view.findViewById(R.id.tv_task_choose_tips);
        originalText = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);

        originalText.setOnLongClickListener(originalText.createLongClickListener(DensityUtils.dpToPx(getActivity(), 5.0F), DensityUtils.dpToPx(getActivity(), 10.0F), "task"));

        commitButton = (Button) view.findViewById(R.id.btn_commit);
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(this);

        loadMoreText = (TextView) footerView.findViewById(R.id.tv_loadMore);
        loadMoreText.setOnClickListener(this);
        loadProgressBar = (ProgressBar) footerView.findViewById(R.id.load_progressbar);
        loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.rl_loadMore);

        answerEditText = (EditText) view.findViewById(R.id.et_yourAnswer);
        rightAnswerHintText = (TextView) view.findViewById(R.id.tv_rightAnswer_hint);
        rightAnswerText = (TextView) view.findViewById(R.id.tv_rightAnswer);
        userAnswerHintText = (TextView) view.findViewById(R.id.tv_taAnswer_hint);
        userAnswerLine = view.findViewById(R.id.tv_taAnswer_line);

        outerScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
        innerScrollView = (InnerScrollView) view.findViewById(R.id.innerScrollview);
        innerScrollView.setOnClickListener(this);
        innerScrollView.parentScroll = outerScrollView;

        answerEditText.addTextChangedListener(new TranslationTextWatcher(this));

        bigViewLayout = (LinearLayout) view.findViewById(R.id.rl_big_view);
        coreWordCheckBox = (CheckBox) bigViewLayout.findViewById(R.id.cb_coreWord);
        closeBigViewButton = (ImageView) bigViewLayout.findViewById(R.id.iv_close_big_view);
        closeBigViewButton.setOnClickListener(this);
        bigTextView = (WordIteratorTextView) bigViewLayout.findViewById(R.id.big_text_view);

        bigTextView.setOnLongClickListener(bigTextView.createLongClickListener(DensityUtils.dpToPx(getActivity(), 12.0F), DensityUtils.dpToPx(getActivity(), 5.0F), "task"));

        knownWords = new ArrayList<>();

        String commonDbPath = DictionaryManager.easyjieDir + "/easy_dic.db";
        // The dictionary is opened only if its file already exists, since openOrCreateDatabase
        // would otherwise create a new file at that path.
        File dbFile = new File(commonDbPath);
        if (dbFile.exists()) {
            database = SQLiteDatabase.openOrCreateDatabase(commonDbPath, null);
        }

        // Html.fromHtml is applied twice: the plain string feeds word splitting and the clickable
        // build, while the Spanned keeps the passage's formatting.
        questionText = Html.fromHtml(questionDesc.question_text).toString();
        questionSpanned = Html.fromHtml(questionDesc.question_text);
        questionWords = questionText.split(" ");

        coreWordCheckBox.setOnCheckedChangeListener(new TranslationCheckedListener(this));

        // The passage starts without dictionary links.
        setOriginalText(false, originalText);

        rightAnswerText.setText(Html.fromHtml(questionDesc.question_explanation));

        refreshState();
    }

    @Override
    public void onDestroyView() {
        // The dictionary is closed with the view, so each onViewCreated opens its own connection.
        super.onDestroyView();
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Syncs the views with state. In state 0 the answer box is editable, the reference and list
     * are hidden, and the load-more row is collapsed. Reading and listening test tasks get the
     * finish or next label right away, while other tasks ask to commit. In state 1 the box is
     * locked, the reference explanation is shown, the load-more row is expanded and entries are
     * added to the adapter.
     */
    private void refreshState() {
        if (state == 0) {
            if (question.question_hint != null) {
                tipsText.setText(question.question_hint);
            } else {
                tipsText.setText("请翻译以下内容");
            }
            rightAnswerHintText.setVisibility(View.GONE);
            rightAnswerText.setVisibility(View.GONE);
            userAnswerHintText.setVisibility(View.GONE);
            userAnswerLine.setVisibility(View.GONE);
            contentListView.setVisibility(View.GONE);

            answerEditText.setEnabled(true);

            hideLoadMore();

            if (!EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskType) && !EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskType)) {
                commitButton.setText(R.string.commit_answer);
            } else {
                if (isFinal) {
                    commitButton.setText(R.string.task_finish);
                } else {
                    commitButton.setText(R.string.choose_type_next);
                }
            }
        } else {
            tipsText.setText(R.string.translation_type_answer_hint);

            if (isFinal) {
                commitButton.setText(R.string.task_finish);
            } else {
                commitButton.setText(R.string.choose_type_next);
            }

            rightAnswerHintText.setVisibility(View.VISIBLE);
            rightAnswerText.setVisibility(View.VISIBLE);
            userAnswerHintText.setVisibility(View.GONE);
            userAnswerLine.setVisibility(View.GONE);
            contentListView.setVisibility(View.GONE);

            // Clearing the key listener and focus makes the submitted answer read-only while its
            // text stays visible.
            answerEditText.setKeyListener(null);
            answerEditText.setFocusable(false);

            showLoadMore();

            answers.add("aa");
            answers.add("aa");
            answers.add("aa");
            answers.add("aa");
            answers.add("aa");
            answers.add("aa");
            answers.add("aa");
            answers.add("aa");
            answers.add("aa");
            answers.add("aa");

            adapter.setItems(answers);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Collapses the footer row by giving it zero height; the cast requires the row's parent to be
     * a LinearLayout, as does showLoadMore.
     */
    private void hideLoadMore() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadMoreLayout.getLayoutParams();
        params.height = 0;
        loadMoreLayout.setLayoutParams(params);
    }

    private void showLoadMore() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadMoreLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        loadMoreLayout.setLayoutParams(params);
    }

    private ImageView closeBigViewButton;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                commit();
                break;

            // Closing the enlarged passage restores the parent screen's navigation bar;
            // getParentFragment must be a MainTaskControlFragment or the cast throws.
            case R.id.iv_close_big_view:
                bigViewLayout.setVisibility(View.GONE);
                taskControlFragment = (MainTaskControlFragment) getParentFragment();
                taskControlFragment.navigationBarContainer.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_top_original_toggle:
                if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskType)) {
                    BehaviorTracker.logEvent(getActivity(), "task_fandu_unfold");
                } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskType)) {
                    BehaviorTracker.logEvent(getActivity(), "task_jingdu_unfold");
                }

                // Opens only when hidden, and redraws bigTextView each time so it follows the
                // current core-word checkbox state.
                if (bigViewLayout.getVisibility() == View.GONE) {
                    taskControlFragment = (MainTaskControlFragment) getParentFragment();
                    taskControlFragment.navigationBarContainer.setVisibility(View.GONE);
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

            case R.id.tv_loadMore:
                if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskType)) {
                    BehaviorTracker.logEvent(getActivity(), "task_fandu_moreTranslationAnswer");
                } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskType)) {
                    BehaviorTracker.logEvent(getActivity(), "task_jingdu_moreTranslationAnswer");
                }

                // The progress bar is shown and hidden within this one call, since the list update
                // is synchronous; each tap raises adapter.count by 3, from 3 to 6 to 9.
                loadMoreText.setVisibility(View.INVISIBLE);
                loadProgressBar.setVisibility(View.VISIBLE);

                adapter.count += 3;
                adapter.notifyDataSetChanged();

                loadProgressBar.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reading test tasks post TaskNextEvent on the first press with no review step. Other tasks
     * take two presses: the first switches to state 1 and hides the soft keyboard. The second logs
     * a submit event for the two tracked task types and posts TaskNextEvent.
     */
    private void commit() {
        if (EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskType)) {
            EventBus.getDefault().post(new TaskNextEvent());
        } else if (state == 0) {
            state = 1;
            refreshState();

            if (inputMethodManager != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(answerEditText.getWindowToken(), 0);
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
     * When isChecked, the dictionary lookup reruns and the plain passage is rebuilt with tappable
     * word spans, which drops the HTML styling. ClickableLinkMovement is set so those spans
     * receive taps. Otherwise the styled passage is restored.
     */
    final void setOriginalText(boolean isChecked, WordIteratorTextView textView) {
        if (isChecked) {
            knownWords = findKnownWords();
            textView.setMovementMethod(ClickableLinkMovement.getInstance());
            textView.setText(buildClickableText(questionText), TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(questionSpanned, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Runs one parameterised query per token and keeps tokens with any matching row. Returns an
     * empty list when the dictionary is closed or there are no tokens.
     */
    private List<String> findKnownWords() {
        List<String> knownList = new ArrayList<>();
        // The dictionary database is only opened when its file exists
        if (database != null && questionWords != null && questionWords.length > 0) {
            for (String word : questionWords) {
                Cursor cursor = database.rawQuery("select * from t_words where english = ?", new String[]{word});

                if (cursor.moveToNext()) {
                    knownList.add(word);
                }
                cursor.close();
            }
        }

        return knownList;
    }

    /**
     * Pads the passage with spaces so the first and last words also match as whole words. An index
     * found in the padded string points at the leading space, which equals the word's index in the
     * unpadded text. from moves forward so repeated words map to later occurrences. For example,
     * "go to go" with [go, to, go] pads to " go to go " and matches at 0, 3 and 6, giving spans
     * 0-2, 3-5 and 6-8. A word not found after from is skipped.
     */
    private final SpannableStringBuilder buildClickableText(String string) {
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        ssb.append(string);
        if (knownWords.size() > 0) {
            int size = knownWords.size();

            int from = 0;
            for (int i = 0; i < size; i++) {
                String word = knownWords.get(i);
                int start = (" " + string + " ").indexOf(" " + word + " ", from);
                if (start < 0) continue;
                ssb.setSpan(new TranslationWordSpan(this, word), start, start + word.length(), 0);
                from = start + word.length();
            }
        }

        return ssb;
    }

    /**
     * Reads the word's chinese column and falls back to exam_transfer_no_result when no row
     * matches; it queries database directly, so it must only be reached while the dictionary is
     * open.
     */
    final void showWordMeaning(String word) {
        BehaviorTracker.logEvent(getActivity(), "readPractice_oneWordTransfer");

        String meaning;
        Cursor cursor = database.rawQuery("select chinese from t_words where english = ?", new String[]{word});

        String nnoResultTrip = getResources().getString(R.string.exam_transfer_no_result);

        if (cursor.moveToNext()) {
            meaning = cursor.getString(0);
        } else {
            meaning = nnoResultTrip;
        }
        cursor.close();

        SizedDialog dialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);

        TextView englishText = (TextView) dialog.findViewById(R.id.tv_english);
        TextView chineseText = (TextView) dialog.findViewById(R.id.tv_chinese);
        // The word is wrapped in <u> and parsed as HTML so it shows underlined.
        englishText.setText(Html.fromHtml("<u>" + word + "</u>"));
        // Any literal backslash-n sequence in the meaning becomes a real line break.
        chineseText.setText(meaning.replace("\\n", "\n"));
        dialog.show();
    }
}
