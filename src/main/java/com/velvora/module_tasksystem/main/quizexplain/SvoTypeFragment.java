/*
 * Shows one subject-verb-object (S/V/O) question in review mode. It reads the question from the
 * fragment arguments and fills in the user's S, V and O answers and the key. It then compares each
 * part and marks it right or wrong. The passage appears in a small text view and in an expandable
 * big view, where a checkbox switches on spans for words found in a local SQLite dictionary.
 * `showWordMeaning` looks up a word's Chinese meaning there and shows it in a dialog.
 * `dictDatabase` is opened in `onViewCreated` and closed in `onDestroyView`. `questionText`,
 * `questionSpanned` and `questionWords` are computed once in `onViewCreated` and must exist before
 * any call to `setOriginalText`.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.view2.SizedDialog;
import com.velvora.module_tasksystem.audio.ExceptionDao;
import com.velvora.module_tasksystem.common.ClickableLinkMovement;
import com.velvora.module_tasksystem.main.MainTaskControlFragment;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.QuestionSvoAnswer;
import com.velvora.module_tasksystem.modle.QuizReportEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_SVO;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_SVO;
import com.velvora.module_tasksystem.view.InnerScrollView;
import com.velvora.module_tasksystem.view.wordIterator.WordIteratorTextView;
import com.velvora.utils.DictionaryManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * svo 题型
 *
 */
public class SvoTypeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = SvoTypeFragment.class.getSimpleName();
    private TaskQuestion taskQuestion;
    private TaskQuestionDesc_SVO questionDesc;
    private TaskQuestionData_SVO questionData;
    private int currentIndex;
    private MainTaskControlFragment parentControlFragment;
    private TextView chooseTipsView;

    private TextView subjectView, predicateView, objectView;
    private ImageView subjectCheckIcon, predicateCheckIcon, objectCheckIcon;
    private ImageView originalToggleIcon;
    private LinearLayout subjectRightLayout, predicateRightLayout, objectRightLayout;
    private WordIteratorTextView originalTextView;
    private TextView subjectRightText, predicateRightText, objectRightText;
    private Button commitButton, backButton, nextButton;
    private ScrollView parentScrollView;
    private InnerScrollView innerScrollView;

    private LinearLayout bigViewLayout;
    CheckBox coreWordCheckBox;
    private ImageView closeBigViewIcon;
    // 大视图中的TextView
    WordIteratorTextView bigTextView;
    private LinearLayout commitLayout;

    // 数据库查询相关
    private ExceptionDao exceptionReporter;
    /**
     * Null when the dictionary file is missing or after `onDestroyView`; both dictionary queries
     * depend on it.
     */
    private SQLiteDatabase dictDatabase;
    // 需要查询的文本
    private String questionText;
    /**
     * HTML-styled version of the passage, used when words are not highlighted; `questionText` is
     * the same content with the tags dropped.
     */
    private Spanned questionSpanned;
    // 保存文本分割后的单词
    private String[] questionWords;
    /**
     * Tokens from `questionWords` that exist in the dictionary, in passage order and with repeats
     * kept; rebuilt each time highlighting is turned on.
     */
    private List<String> dictWords;
    /**
     * When true, the next button reads "完成" and finishes the activity instead of posting a
     * next-question event.
     */
    private boolean isFinally;
    private String taskKey;  // 判断是练习还是错题
    /**
     * Starts as the question's stored flag and is overwritten by `checkAnswers` with the result of
     * the comparison.
     */
    private boolean isRight;
    /**
     * Reset to true at the start of every `checkAnswers` call and cleared by any mismatching part.
     */
    private boolean isCorrect = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_task_svo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an activity, `ExceptionDao`, the dp conversions and the event logging below
        // cannot run, so the whole setup is skipped.
        if (getActivity() == null)
            return;
        exceptionReporter = new ExceptionDao(getActivity());
        if (getArguments() != null) {
            taskQuestion = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
            isFinally = getArguments().getBoolean("isFinally", false);
            // Defaults to an empty string, so the `equals`/`equalsIgnoreCase` comparisons on
            // `taskKey` never see null.
            taskKey = getArguments().getString("task_key", "");
            currentIndex = getArguments().getInt("current_index", -1);
            // Placeholder that stays in use only when there is no `TaskQuestion`; otherwise it is
            // replaced by the parsed data on the next lines.
            questionData = new TaskQuestionData_SVO();

            if (taskQuestion != null) {
                questionDesc = JSONObject.parseObject(taskQuestion.question_desc.toJSONString(), TaskQuestionDesc_SVO.class);
                questionData = JSONObject.parseObject(taskQuestion.question_data.toString(), TaskQuestionData_SVO.class);
                isRight = taskQuestion.question_isrigth;
            }
        }


        // With no description there is no key or passage, so the method returns before any view is
        // looked up and the fragment shows an unbound layout.
        if (questionDesc == null)
            return;

        // Parsing can yield null; three empty S/V/O answers then stand in, so every part later
        // compares as wrong against a non-empty key.
        if (questionData == null) {
            questionData = new TaskQuestionData_SVO();
            questionData.answer = new ArrayList<QuestionSvoAnswer>();
            questionData.answer.add(new QuestionSvoAnswer("S", ""));
            questionData.answer.add(new QuestionSvoAnswer("V", ""));
            questionData.answer.add(new QuestionSvoAnswer("O", ""));
        }

        subjectView = (TextView) view.findViewById(R.id.tv_zhuyu);
        predicateView = (TextView) view.findViewById(R.id.tv_weiyu);
        objectView = (TextView) view.findViewById(R.id.tv_binyu);
        // Answer types are matched case-insensitively here, while the key loop below requires an
        // exact "S", "V" or "O".
        for (QuestionSvoAnswer answer : questionData.answer) {
            if ("S".equalsIgnoreCase(answer.answer_type))
                subjectView.setText(answer.answer_value);
            else if ("V".equalsIgnoreCase(answer.answer_type))
                predicateView.setText(answer.answer_value);
            else if ("O".equalsIgnoreCase(answer.answer_type))
                objectView.setText(answer.answer_value);
        }
        subjectCheckIcon = (ImageView) view.findViewById(R.id.iv_checkZhuyu);
        predicateCheckIcon = (ImageView) view.findViewById(R.id.iv_checkWeiyu);
        objectCheckIcon = (ImageView) view.findViewById(R.id.iv_checkBinyu);
        /*点击展开原文*/
        originalToggleIcon = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
        originalToggleIcon.setOnClickListener(this);
        // 正确答案相关
        subjectRightLayout = (LinearLayout) view.findViewById(R.id.layout_zhuyu_rightAnswer);
        predicateRightLayout = (LinearLayout) view.findViewById(R.id.layout_weiyu_rightAnswer);
        objectRightLayout = (LinearLayout) view.findViewById(R.id.layout_binyu_rightAnswer);
        // 原文相关
        originalTextView = (WordIteratorTextView) view.findViewById(R.id.tv_top_original);
        // The small passage view and the big view get different pixel offsets for their long-click
        // listener, both converted from dp for the current screen density.
        originalTextView.setOnLongClickListener(originalTextView.createLongClickListener(DisplayUtils.dpToPx(getActivity(), 5.0F), DisplayUtils.dpToPx(getActivity(), 10.0F), "task"));

        subjectRightText = (TextView) view.findViewById(R.id.tv_zhuyu_rightAnswer);
        predicateRightText = (TextView) view.findViewById(R.id.tv_weiyu_rightAnswer);
        objectRightText = (TextView) view.findViewById(R.id.tv_binyu_rightAnswer);

        // 顶部提示文字
        chooseTipsView = (TextView) view.findViewById(R.id.tv_task_choose_tips);
        for (TaskQuestionDesc_SVO.QuestionSvoKey key : questionDesc.key) {
            if ("S".equals(key.answer_type)) {
                subjectRightText.setText(key.answer_value);
            } else if ("V".equals(key.answer_type))
                predicateRightText.setText(key.answer_value);
            else if ("O".equals(key.answer_type))
                objectRightText.setText(key.answer_value);
        }
        commitButton = (Button) view.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        backButton = (Button) view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        commitLayout = (LinearLayout) view.findViewById(R.id.ll_read_tpo_commit);

        parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
        innerScrollView = (InnerScrollView) view.findViewById(R.id.innerScrollview);
        innerScrollView.setOnClickListener(this);
        // The inner scroll view is given a direct reference to the outer `ScrollView` it sits in.
        innerScrollView.parentScroll = parentScrollView;

        bigViewLayout = (LinearLayout) view.findViewById(R.id.rl_big_view);
        coreWordCheckBox = (CheckBox) bigViewLayout.findViewById(R.id.cb_coreWord);
        closeBigViewIcon = (ImageView) bigViewLayout.findViewById(R.id.iv_close_big_view);
        closeBigViewIcon.setOnClickListener(this);
        bigTextView = (WordIteratorTextView) bigViewLayout.findViewById(R.id.big_text_view);
        bigTextView.setOnLongClickListener(bigTextView.createLongClickListener(DisplayUtils.dpToPx(getActivity(), 12.0F), DisplayUtils.dpToPx(getActivity(), 5.0F), "task"));

        dictWords = new ArrayList<String>();
        String dictionaryPath = DictionaryManager.easyjieDir + "/easy_dic.db";
        // 判断是否存在文件
        File dictDbFile = new File(dictionaryPath);
        if (dictDbFile.exists()) {
            // Called only when the file already exists, so no empty database is created; otherwise
            // `dictDatabase` stays null and highlighting finds no words.
            dictDatabase = SQLiteDatabase.openOrCreateDatabase(dictionaryPath, null);
        }

        // 得到原文本，不含标签
        questionText = Html.fromHtml(questionDesc.question_text).toString();
        questionSpanned = Html.fromHtml(questionDesc.question_text);
        // Splitting on single spaces keeps punctuation attached (for example "cat."), yields empty
        // tokens for double spaces and leaves newlines inside tokens, so such tokens are looked up
        // exactly as they are.
        questionWords = questionText.split(" ");

        // The listener gets this fragment so it can call back into `setOriginalText`.
        coreWordCheckBox.setOnCheckedChangeListener(new SvoCheckedListener(this));
        // The small view always shows the unhighlighted styled passage; highlighting is offered
        // only in the big view.
        setOriginalText(false, originalTextView);

        // For the two error task types the stored answers are replaced with three empty entries.
        // The answer views were filled earlier, so this changes `questionData` and not the text
        // being compared.
        if (EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskKey) || EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskKey)) {
            questionData.answer = new ArrayList<QuestionSvoAnswer>();
            questionData.answer.add(new QuestionSvoAnswer("S", ""));
            questionData.answer.add(new QuestionSvoAnswer("V", ""));
            questionData.answer.add(new QuestionSvoAnswer("O", ""));
        }

        // 显示答案相关状态
        showAnswerState();
        // 检查 用户选择了的答案
        checkAnswers();
    }

    @Override
    public void onDestroyView() {
        // Closing here and setting the field to null means `queryDictWords` returns an empty list
        // if called after the view is gone.
        if (dictDatabase != null) {
            dictDatabase.close();
            dictDatabase = null;
        }
        super.onDestroyView();
    }

    /**
     * 显示答案相关的状态
     */
    private void showAnswerState() {
        // The screen is always in review state: the commit button is hidden and the back/next bar
        // is shown.
        commitButton.setVisibility(View.GONE);
        commitLayout.setVisibility(View.VISIBLE);
        chooseTipsView.setText(R.string.svo_type_answer_hint);
        chooseTipsView.setVisibility(View.GONE);
        if (isFinally) {
            nextButton.setText("完成");
        } else {
            nextButton.setText(R.string.choose_type_next);
        }

    }


    // 检查答案，并设置状态
    private void checkAnswers() {
        // Each check icon is made visible before its image is chosen, so all three always show a
        // right or wrong mark.
        subjectCheckIcon.setVisibility(View.VISIBLE);
        predicateCheckIcon.setVisibility(View.VISIBLE);
        objectCheckIcon.setVisibility(View.VISIBLE);

        // 检查响应的答案
        DebugLog.logInfo("主语：" + subjectView.getText() + "...." + subjectRightText.getText());
        DebugLog.logInfo("谓语：" + predicateView.getText() + "...." + predicateRightText.getText());
        DebugLog.logInfo("宾语：" + objectView.getText() + "...." + objectRightText.getText());
        isCorrect = true;
        // Comparison is exact on the displayed strings, so "He" against a key of "he", or a
        // trailing space, counts as wrong.
        if (subjectView.getText().toString().equals(subjectRightText.getText().toString())) {
            subjectCheckIcon.setImageResource(R.drawable.task_right);
        } else {
            subjectCheckIcon.setImageResource(R.drawable.task_error);
            subjectRightLayout.setVisibility(View.VISIBLE);
            // The strike-through bit is OR-ed into the existing paint flags, so the other flags of
            // the view are kept.
            subjectView.getPaint().setFlags(subjectView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            subjectView.setTextColor(Color.rgb(155, 155, 155));
            isCorrect = false;
        }
        if (predicateView.getText().toString().equals(predicateRightText.getText().toString())) {
            predicateCheckIcon.setImageResource(R.drawable.task_right);
        } else {
            predicateCheckIcon.setImageResource(R.drawable.task_error);
            predicateRightLayout.setVisibility(View.VISIBLE);
            predicateView.getPaint().setFlags(predicateView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            predicateView.setTextColor(Color.rgb(155, 155, 155));
            isCorrect = false;
        }
        if (objectView.getText().toString().equals(objectRightText.getText().toString())) {
            objectCheckIcon.setImageResource(R.drawable.task_right);
        } else {
            objectCheckIcon.setImageResource(R.drawable.task_error);
            objectRightLayout.setVisibility(View.VISIBLE);
            objectView.getPaint().setFlags(objectView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            objectView.setTextColor(Color.rgb(155, 155, 155));
            isCorrect = false;
        }
        // `isRight` becomes true only when all three parts matched.
        isRight = isCorrect;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_big_view:
                bigViewLayout.setVisibility(View.GONE);
                // The parent must be a `MainTaskControlFragment`; its navigation bar is hidden
                // while the big view is open and restored here.
                parentControlFragment = (MainTaskControlFragment) getParentFragment();
                parentControlFragment.navigationBarContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_next:
                if (isFinally) {
                    getActivity().finish();
                } else {
                    // Event code 1 means next question, and 0 (below) means previous; the receiver
                    // is outside this fragment.
                    QuizReportEvent quizReportEvent = new QuizReportEvent(1);
                    EventBus.getDefault().post(quizReportEvent);
                }
                break;
            case R.id.btn_back:
                // 上一题
                EventBus.getDefault().post(new QuizReportEvent(0));
                break;
            case R.id.iv_top_original_toggle:
                // Event logging uses exact-case matches on the non-error task keys; other keys log
                // nothing.
                if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equals(taskKey)) {
                    //反读：展开原文
                    BehaviorTracker.logEvent(getActivity(), "task_fandu_unfold");
                } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equals(taskKey)) {
                    BehaviorTracker.logEvent(getActivity(), "task_jingdu_unfold");
                }
                // This branch only opens the big view; closing it is handled by the close icon
                // case.
                if (bigViewLayout.getVisibility() == View.GONE) {
                    parentControlFragment = (MainTaskControlFragment) getParentFragment();
                    parentControlFragment.navigationBarContainer.setVisibility(View.GONE);
                    bigViewLayout.setVisibility(View.VISIBLE);
                    // The big view's content is rebuilt on every opening, following the current
                    // checkbox state.
                    if (coreWordCheckBox != null) {
                        if (coreWordCheckBox.isChecked()) {
                            // 查询数据库，设置核心词高亮显示
                            setOriginalText(true, bigTextView);
                        } else {
                            // 正常原文
                            setOriginalText(false, bigTextView);
                        }
                    }
                    bigViewLayout.setEnabled(true);
                }
                break;
        }
    }

    /**
     * 显示原文
     *
     * @param isHighlight   是否高亮显示单词
     * @param wordIteratorTextView 显示原文的控件
     */
    final void setOriginalText(boolean isHighlight, WordIteratorTextView wordIteratorTextView) {
        // The highlighted version is built from the plain `questionText`, so HTML styling from
        // `question_text` is lost while highlighting is on.
        if (isHighlight) {
            // 高亮显示词库中的单词
            dictWords = queryDictWords();
            // The movement method must be set so the spans added by `highlightDictWords` can
            // receive taps.
            wordIteratorTextView.setMovementMethod(ClickableLinkMovement.getInstance());
            wordIteratorTextView.setText(highlightDictWords(questionText), TextView.BufferType.SPANNABLE);
        } else {
            // 不用高亮显示
            wordIteratorTextView.setText(questionSpanned, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * 查询数据库，添加需要高亮显示的词语
     *
     * @return List[string] 词库中的单词，需要高亮显示的词语
     */
    private List<String> queryDictWords() {
        // Returns an empty list when the database is missing or there are no words, so
        // highlighting then shows plain text with no spans.
        List<String> queryResult = new ArrayList<String>();
        if (dictDatabase != null && questionWords != null && questionWords.length > 0) {
            for (String word : questionWords) {
                // One parameterised query per token; a repeated token is queried and added once
                // per occurrence, which lets `highlightDictWords` mark each occurrence in turn.
                Cursor cursor = dictDatabase.rawQuery("select * from t_words where english = ?", new String[]{word});
                if (cursor.moveToNext()) {
                    queryResult.add(word);
                }
                // The cursor is closed on every iteration whether or not a row matched, so no
                // cursor is left open during the loop.
                cursor.close();
            }
        }
        return queryResult;
    }

    /**
     * 设置高亮显示的词语，并封装成SpannableStringBuilder返回
     *
     * @param text 原文
     * @return SpannableStringBuilder 组装好后的带高亮单词的文字
     */
    private SpannableStringBuilder highlightDictWords(String text) {
        // The spans are laid over an exact copy of `text`, so offsets found in `text` map directly
        // onto the builder.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
        spannableStringBuilder.append(text);
        if (dictWords.size() > 0) {
            int size = dictWords.size();
            int from = 0;
            for (int i = 0; i < size; i++) {
                String tempString = dictWords.get(i);
                // The text is padded with a space at each end, so the first and last words are
                // found too; the extra leading space makes the index the word's start in the text.
                // Each word marks its next occurrence after the previous mark with a space or text
                // edge on both sides.
                int index = (" " + text + " ").indexOf(" " + tempString + " ", from);
                // Words not found as whole space-bounded tokens after `from` are skipped without
                // moving `from`, so later words are still searched from the same point.
                if (index < 0) {
                    continue;
                }
                // Each span holds the fragment and its word; flag 0 is passed as the span mode.
                spannableStringBuilder.setSpan(new SvoWordSpan(this, tempString), index, index + tempString.length(), 0);
                from = index + tempString.length();
            }
        }
        return spannableStringBuilder;
    }

    /**
     * 显示数据中的词语的中文解释
     *
     * @param word 要查询的单词
     */
    final void showWordMeaning(String word) {
        // Expects `dictDatabase` to be open, since it is queried without a null check.
        BehaviorTracker.logEvent(getActivity(), "readPractice_oneWordTransfer");
        String chinese_words;
        Cursor cursor = dictDatabase.rawQuery("select chinese from t_words where english = ?", new String[]{word});
        String noResult = getResources().getString(R.string.exam_transfer_no_result);
        // Only the first matching row's chinese column is used; with no match, the "no result"
        // string is shown instead.
        if (cursor.moveToNext()) {
            chinese_words = cursor.getString(0);
        } else {
            chinese_words = noResult;
        }
        cursor.close();
        SizedDialog dialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
        //参数设置
        dialog.setCanceledOnTouchOutside(true);

        TextView reviewWord = (TextView) dialog.findViewById(R.id.tv_english);
        // The word is wrapped in `<u>` tags and parsed as HTML so it shows underlined in the
        // dialog.
        String displayWord = "<u>" + word + "</u>";
        reviewWord.setText(Html.fromHtml(displayWord));

        TextView reviewMeanTextView = (TextView) dialog.findViewById(R.id.tv_chinese);
        // Stored meanings hold a literal backslash followed by n; these are turned into real line
        // breaks for display.
        reviewMeanTextView.setText(chinese_words.replace("\\n", "\n"));
        dialog.show();
    }
}
