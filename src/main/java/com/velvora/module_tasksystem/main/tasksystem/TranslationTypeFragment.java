/*
 * Shows one translation question and moves it through two stages. In stage 0 the learner types an
 * answer. The first commit switches to stage 1, which locks the input, reveals the reference
 * explanation and the answer list, and uploads the question data through CetApi. A second commit
 * posts TaskNextEvent on EventBus; reading tests do the upload and the post on a single tap. The
 * question can also be opened in a full view. With the core-word box checked, words found in a
 * local SQLite dictionary become TranslationLinkSpan links, and showWordMeaning looks a word up
 * and shows its Chinese meaning in a dialog.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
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
import com.velvora.utils.DensityUtils;
import com.velvora.utils.DictionaryManager;
import com.velvora.baselib.widget.MyListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TranslationTypeFragment extends Fragment implements View.OnClickListener {

    private TaskQuestionDesc_TRANSLATE questionDesc;
    /**
     * This starts empty for each question. submitAnswer fills in the ids and the elapsed time,
     * then serializes it into question.question_data.
     */
    TaskQuestionData_TRANSLATE questionData;
    TaskQuestion question;
    private MainTaskControlFragment taskControlFragment;


    /**
     * Set when the view is created; submitAnswer reports the whole seconds since then as
     * duration_in_sec.
     */
    private long startTime;

    private MyListView listView;
    private View footerView;
    private ImageView toggleIcon;
    private WordIteratorTextView originalTextView;
    private LinearLayout bigViewLayout;
    WordIteratorTextView bigTextView;
    private ImageView closeBigViewIcon;
    private EditText answerEditText;
    private TextView rightAnswerHintView;
    private TextView rightAnswerView;
    private TextView tipsView;
    private TextView taAnswerHintView;
    private View taAnswerLine;
    Button commitButton;

    private RelativeLayout loadMoreLayout;
    private TextView loadMoreView;
    private ProgressBar loadProgress;
    private TranslationAdapter answerAdapter;

    private InnerScrollView innerScrollView;
    private ScrollView parentScrollView;

    /**
     * True for the last question of a task, in which case the button reads task_finish instead of
     * choose_type_next.
     */
    private boolean isFinally;
    /**
     * The value is 0 while the learner writes and 1 after the first commit reveals the answer.
     * onViewCreated resets it, and only onCommitClicked moves it forward.
     */
    private int stage;

    /**
     * This is the adapter's backing list. The adapter's count field is set to 3 and raised by 3 on
     * each load-more tap.
     */
    private List<String> answerList;

    /**
     * Holds the question words that exist in the dictionary, in question order and with repeats.
     * It is rebuilt each time setOriginalText is asked to highlight.
     */
    private List<String> knownWords;
    /**
     * Opened only when the dictionary file exists and closed in onDestroyView; it is null at all
     * other times.
     */
    private SQLiteDatabase dictDatabase;
    /**
     * The plain question text split on single spaces, so punctuation stays attached, meaning
     * "cat." is looked up as "cat.", and double spaces yield empty entries.
     */
    private String[] questionWords;
    private String questionPlainText;
    private Spanned questionSpanned;
    CheckBox coreWordCheckBox;
    private String taskKey;

    TaskQuestionDao submitHelper;

    private static final String TAG = TranslationTypeFragment.class.getSimpleName();
    private InputMethodManager inputMethodManager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These are created before onViewCreated, which adds the footer to the list and gives the
        // list to the adapter.
        answerList = new ArrayList<>();
        footerView = inflater.inflate(R.layout.task_translation_footerload, null);
        return inflater.inflate(R.layout.layout_task_translation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on every view creation, so a recreated view starts the question over and times it
        // afresh.
        stage = 0;
        startTime = System.currentTimeMillis();
        if(getActivity()==null){
            return;
        }
        if (getArguments() != null) {
            question = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            isFinally = getArguments().getBoolean("isFinally",false);
            taskKey = getArguments().getString("task_key","");
            if (question != null) {
                // questionData always starts empty. Only question_desc is parsed, by turning it
                // into a JSON string and reading that as TaskQuestionDesc_TRANSLATE.
                questionData = new TaskQuestionData_TRANSLATE();
                questionDesc = JSONObject.parseObject(question.question_desc.toJSONString(), TaskQuestionDesc_TRANSLATE.class);
            }
        }
        // Without a question or its description, no view is bound or wired and the layout stays as
        // inflated.
        if(questionData==null||questionDesc==null){
            return;
        }
        // Guarantees answer is non-null, with an empty string when nothing has been set.
        if (questionData.answer == null) {
            questionData.answer = new String();
        }
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        listView = (MyListView) view.findViewById(R.id.lv_translation_content);
        // The footer is added before setAdapter, which list views on older Android releases
        // require.
        listView.addFooterView(footerView);
        answerAdapter = new TranslationAdapter(getActivity());
        answerAdapter.count = 3;
        answerAdapter.setItems(answerList);
        listView.setAdapter(answerAdapter);
        toggleIcon = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
        toggleIcon.setOnClickListener(this);

        tipsView = (TextView) view.findViewById(R.id.tv_task_choose_tips);
        originalTextView = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);
        originalTextView.setOnLongClickListener(originalTextView.createLongClickListener(DensityUtils.dip2px(getActivity(), 5.0F), DensityUtils.dip2px(getActivity(), 10.0F), "task"));
        commitButton = (Button) view.findViewById(R.id.btn_commit);
        // The button starts disabled, and no code in this class enables it again.
        commitButton.setEnabled(false);
        commitButton.setOnClickListener(this);

        loadMoreView = (TextView) footerView.findViewById(R.id.tv_loadMore);
        loadMoreView.setOnClickListener(this);
        loadProgress = (ProgressBar) footerView.findViewById(R.id.load_progressbar);
        loadMoreLayout = (RelativeLayout) footerView.findViewById(R.id.rl_loadMore);
        answerEditText = (EditText) view.findViewById(R.id.et_yourAnswer);
        rightAnswerHintView = (TextView) view.findViewById(R.id.tv_rightAnswer_hint);
        rightAnswerView = (TextView) view.findViewById(R.id.tv_rightAnswer);
        taAnswerHintView = (TextView) view.findViewById(R.id.tv_taAnswer_hint);
        taAnswerLine = view.findViewById(R.id.tv_taAnswer_line);
        parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
        innerScrollView = (InnerScrollView) view.findViewById(R.id.innerScrollview);
        innerScrollView.setOnClickListener(this);
        innerScrollView.parentScroll = parentScrollView;
        answerEditText.addTextChangedListener(new TranslationTextWatcher(this));
        bigViewLayout = (LinearLayout) view.findViewById(R.id.rl_big_view);
        // The core-word box and the close icon live inside the full-view layout, not the main
        // page.
        coreWordCheckBox = (CheckBox) bigViewLayout.findViewById(R.id.cb_coreWord);
        closeBigViewIcon = (ImageView) bigViewLayout.findViewById(R.id.iv_close_big_view);
        closeBigViewIcon.setOnClickListener(this);
        bigTextView = (WordIteratorTextView) bigViewLayout.findViewById(R.id.big_text_view);
        bigTextView.setOnLongClickListener(bigTextView.createLongClickListener(DensityUtils.dip2px(getActivity(), 12.0F), DensityUtils.dip2px(getActivity(), 5.0F), "task"));

        knownWords = new ArrayList<>();
        String easyjieDic = DictionaryManager.easyjieDir + "/easy_dic.db";
        File dictFile = new File(easyjieDic);
        // Without this file dictDatabase stays null, collectKnownWords returns no words, and the
        // full view shows no links.
        if (dictFile.exists()) {
            dictDatabase = SQLiteDatabase.openOrCreateDatabase(easyjieDic, null);
        }

        // The plain text, used for word lookup and links, and the rendered Spanned, shown without
        // links, come from the same HTML. Highlighted text therefore loses the HTML styling.
        questionPlainText = Html.fromHtml(questionDesc.question_text).toString();
        questionSpanned = Html.fromHtml(questionDesc.question_text);
        questionWords = questionPlainText.split(" ");
        coreWordCheckBox.setOnCheckedChangeListener(new TranslationCheckedChangeListener(this));

        // The small view is always shown without links; only the full view can highlight words.
        setOriginalText(false, originalTextView);
        rightAnswerView.setText(Html.fromHtml(questionDesc.question_explanation));
        // This runs last because it touches views bound above and reads question, which must be
        // non-null here.
        updateViewState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field makes collectKnownWords return an empty list if it is called after the
        // view is gone.
        if (dictDatabase != null) {
            dictDatabase.close();
            dictDatabase = null;
        }
    }

    /**
     * Applies the current stage to the views. On entering stage 1 it also fills the answer list
     * and calls submitAnswer, so each move from 0 to 1 uploads once.
     */
    private void updateViewState() {
        if (stage == 0) {
            if (question.question_hint != null) {
                tipsView.setText(question.question_hint);
            } else {
                // This fallback tip text is used when the question carries no hint of its own.
                tipsView.setText("请翻译以下内容");
            }
            rightAnswerHintView.setVisibility(View.GONE);
            rightAnswerView.setVisibility(View.GONE);
            taAnswerHintView.setVisibility(View.GONE);
            taAnswerLine.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            answerEditText.setEnabled(true);
            hideLoadMore();
            // For reading and listening tests, the button reads next or finish from the start
            // instead of commit.
            if (EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskKey) || EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equals(taskKey)) {//阅读训练直接显示下一题
                if (isFinally) {
                    commitButton.setText(R.string.task_finish);
                } else {
                    commitButton.setText(R.string.choose_type_next);
                }
            } else {
                commitButton.setText(R.string.commit_answer);
            }
        } else {
            tipsView.setText(R.string.translation_type_answer_hint);
            if (isFinally) {
                commitButton.setText(R.string.task_finish);
            } else {
                commitButton.setText(R.string.choose_type_next);
            }
            rightAnswerHintView.setVisibility(View.VISIBLE);
            rightAnswerView.setVisibility(View.VISIBLE);
            taAnswerHintView.setVisibility(View.GONE);
            taAnswerLine.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            // Dropping the key listener and focus makes the typed answer read-only while keeping
            // its text on screen.
            answerEditText.setKeyListener(null);
            answerEditText.setFocusable(false);
            showLoadMore();
            answerList.add("aa");
            answerList.add("aa");
            answerList.add("aa");
            answerList.add("aa");
            answerList.add("aa");
            answerList.add("aa");
            answerList.add("aa");
            answerList.add("aa");
            answerList.add("aa");
            answerList.add("aa");
            answerAdapter.setItems(answerList);
            answerAdapter.notifyDataSetChanged();
            // The upload starts after the views switch, so the revealed answer does not wait on
            // the network call.
            submitAnswer();
        }
    }

    private void hideLoadMore() {
        // The cast requires the footer row's parent to be a LinearLayout. Height 0 hides the
        // footer while it stays in the list, and showLoadMore restores WRAP_CONTENT.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadMoreLayout.getLayoutParams();
        params.height = 0;
        loadMoreLayout.setLayoutParams(params);
    }

    private void showLoadMore() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) loadMoreLayout.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        loadMoreLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                onCommitClicked();
                break;
            case R.id.iv_close_big_view:
                // Closing the full view shows the parent's navigation bar again, which opening it
                // hid. This requires the parent fragment to be a MainTaskControlFragment.
                bigViewLayout.setVisibility(View.GONE);
                taskControlFragment = (MainTaskControlFragment) this.getParentFragment();
                taskControlFragment.navigationBarContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_top_original_toggle:
                //泛读训练展开题目
                if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)) {
                    // Only fandu and jingdu tasks log this event; every other task type logs
                    // nothing.
                    BehaviorTracker.logEvent(getActivity(), "task_fandu_unfold");
                } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)) {
                    //精读训练展开题目
                    BehaviorTracker.logEvent(getActivity(), "task_jingdu_unfold");
                }
                // A tap while the full view is already open only logs the event.
                if (bigViewLayout.getVisibility() == View.GONE) {
                    taskControlFragment = (MainTaskControlFragment) this.getParentFragment();
                    taskControlFragment.navigationBarContainer.setVisibility(View.GONE);
                    bigViewLayout.setVisibility(View.VISIBLE);
                    // The full view follows the core-word box: when checked it shows dictionary
                    // links, otherwise the HTML-rendered question.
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
                //泛读训练更多参考译文
                if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)){
                    BehaviorTracker.logEvent(getActivity(), "task_fandu_moreTranslationAnswer");
                }else if(EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)){
                    //精读训练更多参考译文
                    BehaviorTracker.logEvent(getActivity(), "task_jingdu_moreTranslationAnswer");
                }
                // Swaps in the progress bar, raises the adapter count by 3 (from 3 to 6, then to
                // 9), refreshes the list, and swaps back, all within this one click.
                loadMoreView.setVisibility(View.INVISIBLE);
                loadProgress.setVisibility(View.VISIBLE);
                answerAdapter.count += 3;
                answerAdapter.notifyDataSetChanged();
                loadProgress.setVisibility(View.GONE);
                loadMoreView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void onCommitClicked() {
        // Reading tests submit and move on with one tap. Other tasks take two taps: the first
        // reveals the answer and uploads through updateViewState, and the second logs the event
        // and posts TaskNextEvent.
        if (EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equals(taskKey)) {   //阅读训练,当前页面也是下一题
            submitAnswer();
            EventBus.getDefault().post(new TaskNextEvent());
        } else {
            if (stage == 0) {
                stage = 1;
                updateViewState();
                if (inputMethodManager != null) {
                    // The keyboard is hidden after the input has been made read-only, using the
                    // answer field's window token.
                    if (inputMethodManager.isActive()) {    //收起键盘
                        inputMethodManager.hideSoftInputFromWindow(answerEditText.getWindowToken(),
                                0);
                    }
                }
            } else {
                if(EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)){
                    BehaviorTracker.logEvent(getActivity(), "task_fandu_submitTranslation");
                }else if(EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)){
                    BehaviorTracker.logEvent(getActivity(), "task_jingdu_submitTranslation");
                }
                EventBus.getDefault().post(new TaskNextEvent());
            }
        }
    }

    private void submitAnswer() {
        // A new TaskQuestionDao is created on every call and kept in submitHelper.
        submitHelper = new TaskQuestionDao(getActivity());
        // The upload is skipped when there is no question or when it carries no question_data to
        // replace.
        if (questionData == null || question == null || question.question_data == null || submitHelper == null) {
            return;
        }
        questionData.question_id = question.question_id;
        questionData.task_id = question.task_id;
        // Elapsed whole seconds since onViewCreated, stored as a string; for example, 95400 ms
        // gives "95".
        questionData.duration_in_sec = "" + (System.currentTimeMillis() - startTime) / 1000L;

        // The question's question_data is replaced with the serialized questionData, and that
        // object is what CetApi uploads, with TranslationUploadCallback given this fragment.
        question.question_data = (JSONObject) JSONObject.toJSON(questionData);
        CetApi.submitAnswer(getActivity(), question.question_data, new TranslationUploadCallback(this));
    }


    /**
     * When shouldOpen is true, it rebuilds knownWords with one dictionary query per question word
     * and shows the plain text with links, using ClickableLinkMovement so the spans receive taps.
     * When false, it shows the HTML-rendered question with no links.
     */
    final void setOriginalText(boolean shouldOpen, WordIteratorTextView tv) {
        if (shouldOpen) {
            knownWords = collectKnownWords();
            tv.setMovementMethod(ClickableLinkMovement.getInstance());
            tv.setText(buildHighlightedText(questionPlainText), TextView.BufferType.SPANNABLE);
        } else {
            tv.setText(questionSpanned, TextView.BufferType.SPANNABLE);
        }
    }

    private List<String> collectKnownWords() {
        List<String> temp = new ArrayList<>();
        // the dictionary is only opened when its file exists
        if (dictDatabase == null) {
            return temp;
        }
        // A word that occurs twice is added twice, and buildHighlightedText then links its next
        // occurrence each time.
        if (questionWords != null && questionWords.length > 0) {
            for (String s : questionWords) {
                Cursor cursor = dictDatabase.rawQuery("select * from t_words where english = ?", new String[]{s});
                // Only whether a row exists matters; moveToNext returning true means at least one
                // row matched.
                if (cursor.moveToNext()) {
                    temp.add(s);
                }
                cursor.close();
            }
        }
        return temp;
    }

    /**
     * Links each known word at its next occurrence after the previous link with a space or the text
     * edge on each side. The text is padded with one space at each end, so the index of " cat " in
     * the padded text is the word's offset: in "a cat sat", " cat " is found at 2, so the span
     * covers 2 to 5.
     */
    private SpannableStringBuilder buildHighlightedText(String originalString) {
        SpannableStringBuilder style = new SpannableStringBuilder("");
        style.append(originalString);
        int len = knownWords.size();
        if (len > 0) {
            int from = 0;
            for (int i = 0; i < len; i++) {
                String knownWord = knownWords.get(i);
                String temp = " " + knownWord + " ";
                int start = (" " + originalString + " ").indexOf(temp, from);
                // A word with no later whole-word match, for example one written as "cat." in the
                // text, is skipped without moving from.
                if (start < 0) {
                    continue;
                }
                int end = start + knownWord.length();
                TranslationLinkSpan span = new TranslationLinkSpan(this, knownWord);
                style.setSpan(span, start, end, 0);
                // from only moves forward. With ["the","the"] in "the cat the", the spans cover 0
                // to 3 and then 8 to 11. With ["sat","cat"] in "a cat sat", sat links at 6, and
                // cat, which sits at 2, is never found.
                from = end;
            }
        }
        return style;
    }

    /**
     * Looks the word up in the dictionary and shows the Chinese meaning under the underlined word
     * in a dialog that closes on an outside touch. It needs dictDatabase to be open.
     */
    final void showWordMeaning(String word) {
        BehaviorTracker.logEvent(getActivity(), "readPractice_oneWordTransfer");
        String sql = "select chinese from t_words where english = ?";
        Cursor cursor = dictDatabase.rawQuery(sql, new String[]{word});
        // This is the fallback text shown when no row matches the word.
        String value = getResources().getString(R.string.exam_transfer_no_result);
        if (cursor.moveToNext()) {
            value = cursor.getString(0);
        }
        cursor.close();
        SizedDialog dialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        TextView etEnglish = (TextView) dialog.findViewById(R.id.tv_english);
        TextView etChinese = (TextView) dialog.findViewById(R.id.tv_chinese);
        etEnglish.setText(Html.fromHtml("<u>" + word + "</u>"));
        // Stored meanings contain a literal backslash-n, which is turned into real line breaks
        // here.
        etChinese.setText(value.replace("\\n", "\n"));
        dialog.show();
    }
}
