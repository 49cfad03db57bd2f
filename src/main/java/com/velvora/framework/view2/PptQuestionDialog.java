/*
 * Shows an in-lesson quiz question in a full-screen dialog and submits the learner's choice.
 * showQuestion must run first: it shows the dialog, looks up the views and builds one radio or
 * checkbox row per option, tagging each button with its option. Commit calls
 * collectAnswers(false), which reads the checked rows, locks them and posts the choice. When the
 * question already carries an answer, collectAnswers(true) marks right and wrong rows instead, and
 * showStatistics draws one bar per option scaled to the largest count. Clicks, check changes,
 * request replies and dismissal are handled by separate listener objects built with this dialog.
 */
package com.velvora.framework.view2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.baselib.request.RequestListener;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.NativeBridge;
import com.velvora.framework.R;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.model.PptQuestionOptions;
import com.velvora.framework.util.EventParams;
import com.velvora.framework.util.ListUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PptQuestionDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = PptQuestionDialog.class.getSimpleName();

    /**
     * One inflated row per option, in option order. collectAnswers walks this list to read the
     * buttons, so showQuestion clears it together with the row container.
     */
    List<View> optionViews = new ArrayList<View>();

    /**
     * Set in showQuestion: only choice_type SINGLE_CHOICE gives radio rows, and any other value,
     * null included, gives checkbox rows.
     */
    boolean multipleChoice = false;

    private LinearLayout chartLayout;

    private LinearLayout choiceLayout;

    private LinearLayout choiceTextLayout;

    private PptQuestion question;

    private String lessonId;


    /**
     * Passed as the width by the three-argument constructor; the width actually applied is the
     * screen width read in the four-argument constructor.
     */
    private static int layoutWidth = LinearLayout.LayoutParams.MATCH_PARENT;
    private static int layoutHeight = LinearLayout.LayoutParams.MATCH_PARENT;


    /**
     * FLAG_FULLSCREEN is added after the main constructor has sized the window.
     */
    public PptQuestionDialog(Context context, int height, int themeResId) {
        this(context, layoutWidth, height, themeResId);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The width is always the screen width. A height of zero or less becomes the screen height
     * minus 25 dp: with a 1920 px screen where 25 dp is 75 px, that gives 1845 px. Any positive
     * height is used as given.
     */
    public PptQuestionDialog(Context context, int layoutWidth, int layoutHeight, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.layout_play_question);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayUtils.getScreenDensity(context);
        int[] size = DisplayUtils.getScreenSize(context);
        params.width = size[0];
        if (layoutHeight <= 0) {
            params.height = size[1] - DisplayUtils.dpToPx(getContext(), 25.0f);
        } else {
            params.height = layoutHeight;
        }
        System.out.println("计算的高：" + (size[1] - DisplayUtils.dpToPx(getContext(), 25.0f)));
        System.out.println("传递的高：" + layoutHeight);
        params.gravity = Gravity.FILL;
        window.setAttributes(params);

        closeButton = (ImageView) findViewById(R.id.iv_closeDialog);
        closeButton.setOnClickListener(this);

        progressDialog = DialogUtils.createRefreshDialog(getContext());


        // Setting a listener makes the parent clickable, so taps on it are consumed; onClick has
        // no branch for its id, so those taps do nothing.
        View parentView = findViewById(R.id.ll_parent);
        parentView.setOnClickListener(this);

        setOnDismissListener(new AnswerDialogDismissListener(this));


    }

    private ImageView closeButton;


    private SyncHorizontalScrollView scrollView0;

    private SyncHorizontalScrollView scrollView1;

    Button commitButton;

    ProgressDialog progressDialog;


    /**
     * Receives the reply to the post made in submitAnswer.
     */
    private RequestListener submitCallback = new AnswerSubmitCallback(this);

    /**
     * When question is null, only the page start is recorded. Otherwise the dialog is shown before
     * any view lookup, and every option row is rebuilt, so this can be called again for another
     * question.
     */
    public void showQuestion(PptQuestion question, final String lessonId) {
        MobclickAgent.onPageStart("course_onLessonQuestion");
        this.lessonId = lessonId;
        if (question != null) {
            // A non-empty my_check is treated below as an existing answer: it preselects rows,
            // hides commit and shows the statistics.
            String my_check = question.my_check;

            this.question = question;
            show();
            LinearLayout checkBoxLayout = (LinearLayout) findViewById(R.id.ll_checkbox_layout);
            commitButton = (Button) findViewById(R.id.btn_commit);
            commitButton.setOnClickListener(this);
            chartLayout = (LinearLayout) findViewById(R.id.ll_zhuzhuangtu);
            chartLayout.setVisibility(View.GONE);
            scrollView0 = (SyncHorizontalScrollView) findViewById(R.id.scrollView0);
            scrollView1 = (SyncHorizontalScrollView) findViewById(R.id.scrollView1);
            scrollView0.setSyncView(scrollView1);
            scrollView1.setSyncView(scrollView0);

            choiceLayout = (LinearLayout) findViewById(R.id.ll_choice);
            choiceTextLayout = (LinearLayout) findViewById(R.id.ll_choiceText);

            TextView questionTitleText = (TextView) findViewById(R.id.tv_questionTitle);
            if (!TextUtils.isEmpty(question.question_stem)) {
                // The stem is HTML. Paragraph tags are stripped before Html.fromHtml so no
                // paragraph breaks are added around the title.
                questionTitleText.setText(Html.fromHtml(question.question_stem.replace("<p>", "")
                        .replace("</p>", "")));
            } else {
                questionTitleText.setText("");
            }

            checkBoxLayout.removeAllViews();
            optionViews.clear();

            List<PptQuestionOptions> options = question.options;
            // Reset for each question to disabled and visible; it is hidden again below when an
            // answer already exists.
            commitButton.setEnabled(false);
            commitButton.setVisibility(View.VISIBLE);


            if ("SINGLE_CHOICE".equals(question.choice_type)) {
                multipleChoice = false;
            } else {
                multipleChoice = true;

            }

            // question.options must be non-null. An empty list builds no rows and leaves nothing
            // to collect.
            for (int i = 0; i < options.size(); i++) {
                View itemView;
                if (multipleChoice) {
                    itemView = View.inflate(getContext(), R.layout.layout_task_practice_checkbox_item, null);
                } else {
                    itemView = View.inflate(getContext(), R.layout
                            .layout_task_practice_radiobutton_item, null);
                }
                checkBoxLayout.addView(itemView);
                optionViews.add(itemView);
                TextView tv = (TextView) itemView.findViewById(R.id.answer_text_view);


                PptQuestionOptions option = options.get(i);
                tv.setText(option.select_num + ". " + option.select_text);

                if (!multipleChoice) {
                    RadioButton radioButton = ((RadioButton) itemView.findViewById(R.id
                            .answer_radio_button));

                    // my_check is compared whole against each select_num, so an earlier answer
                    // preselects at most one option.
                    if (!TextUtils.isEmpty(my_check) && my_check.equals(option.select_num)) {
                        radioButton.setChecked(true);
                    }

                    // The row index and the option are stored on the button; collectAnswers reads
                    // the option back from test_tag_second.
                    radioButton.setTag(R.id.test_tag_first, i);
                    radioButton.setTag(R.id.test_tag_second, option);
                    itemView.setOnClickListener(new AnswerRadioClickListener(this, radioButton));
                    radioButton.setOnCheckedChangeListener(new AnswerRadioCheckedListener(this,
                            radioButton));

                } else {
                    CheckBox checkBox = ((CheckBox) itemView.findViewById(R.id.answer_check_box));
                    // A multiple-choice answer holds every checked select_num joined by ",".
                    if (!TextUtils.isEmpty(my_check) && Arrays.asList(my_check.split(",")).contains(option.select_num)) {
                        checkBox.setChecked(true);
                    }
                    // Checkbox rows store only the option tag, which is all that collectAnswers
                    // needs.
                    checkBox.setTag(R.id.test_tag_second, option);
                    itemView.setOnClickListener(new AnswerCheckBoxClickListener(this, checkBox));
                    checkBox.setOnCheckedChangeListener(new AnswerCheckBoxCheckedListener(this));
                }

            }

            // An answer already exists: show the result and the statistics instead of the commit button.
            if (!TextUtils.isEmpty(my_check)) {
                commitButton.setVisibility(View.GONE);
                // With check true, rows are coloured by correctness and locked, but nothing is
                // submitted.
                collectAnswers(true);
                showStatistics(options);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_closeDialog) {
            dismiss();
        } else if (v.getId() == R.id.btn_commit) {
            collectAnswers(false);
        }
    }

    /**
     * Walks every row, removes its click handling and collects the checked select_num values. With
     * check true it sets each button's background by correctness; with check false it submits.
     * Example: rows A (right, checked), B (wrong, checked) and C (right, unchecked) get
     * task_right, task_error and task_right, and multiple choice submits A and B joined by
     * ListUtils.joinStrings. Any exception inside ends the pass without a message.
     */
    void collectAnswers(boolean check) {
        try {
            if (!ListUtils.isEmpty(optionViews)) {
                List<String> myCheckList = new ArrayList<String>();
                String myCheck = "";
                for (int i = 0; i < optionViews.size(); i++) {
                    View options = optionViews.get(i);
                    CompoundButton answerCompoundButton;
                    if (multipleChoice) {
                        answerCompoundButton = ((CompoundButton) options.findViewById(R.id
                                .answer_check_box));
                    } else {
                        answerCompoundButton = ((CompoundButton) options.findViewById(R.id
                                .answer_radio_button));
                    }
                    TextView answerTextView = (TextView) options.findViewById(R.id.answer_text_view);

                    // Row taps stop working after any pass, whether it displays an answer or
                    // submits one.
                    options.setOnClickListener(null);
                    options.setClickable(false);

                    PptQuestionOptions option = (PptQuestionOptions) answerCompoundButton.getTag
                            (R.id.test_tag_second);

                    int isRight = option.is_right;
                    if (isRight == 1 && !answerCompoundButton.isChecked() || isRight != 0 || answerCompoundButton.isChecked()) {
                    }

                    // An unchecked right option still gets task_right so the missed answer is
                    // visible. An unchecked wrong option gets task_uncheck.
                    if (check) {
                        if (!answerCompoundButton.isChecked()) {
                            answerTextView.setSelected(false);

                            if (isRight != 1) {
                                answerCompoundButton.setBackgroundResource(R.drawable.task_uncheck);

                            } else {
                                answerCompoundButton.setBackgroundResource(R.drawable.task_right);
                            }
                        } else {
                            answerTextView.setSelected(true);

                            if (isRight == 1) {
                                answerCompoundButton.setBackgroundResource(R.drawable.task_right);
                            } else {
                                answerCompoundButton.setBackgroundResource(R.drawable.task_error);
                            }

                        }

                    }


                    // Both modes collect the checked values. Single choice also keeps the last
                    // checked one in myCheck, and that value is the one it submits.
                    if (multipleChoice) {
                        if (answerCompoundButton.isChecked()) {
                            myCheckList.add(option.select_num);
                        }
                    } else {
                        if (answerCompoundButton.isChecked()) {
                            myCheckList.add(option.select_num);
                            myCheck = option.select_num;
                        }
                    }

                }


                // Only a commit submits; the display pass for an existing answer never posts.
                if (!check) {
                    Map<String, Object> values = new HashMap<String, Object>();
                    values.put("question_id", question.question_id);
                    // With nothing checked, single choice sends an empty string.
                    values.put("choice", multipleChoice ? ListUtils.joinStrings(myCheckList) : myCheck);
                    values.put("lesson_id", lessonId);
                    values.put("user_id", "" + UserInfo.getInstance(getContext()).userId);
                    submitAnswer(values);
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Without a network the answer is dropped with no request and no toast, unlike loadAnalysis.
     */
    private void submitAnswer(Map<String, Object> value) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            BehaviorTracker.logEvent(getContext(), "course_onLesson_submitAnswer");
            NativeBridge.trackEventMap(getContext(), "course_onLesson_submitAnswer", EventParams
                    .build("course_onLesson_submitAnswer", lessonId, "", "course_onLesson", question.question_id));
            CourseRequest.postWithType(getContext(), value, "1", submitCallback);
        }
    }

    /**
     * Receives the fetchQuestion reply made in loadAnalysis.
     */
    private RequestListener loadCallback = new AnswerDetailCallback(this);

    /**
     * Relies on showQuestion having set question and lessonId. With no question it does nothing;
     * without a network it shows a toast and returns.
     */
    final void loadAnalysis() {
        if (question != null) {
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                ToastUtils.showToast(getContext(), R.string.no_network);
                return;
            }
            CourseRequest.fetchQuestion(getContext(), lessonId, question.question_id, question
                    .source, loadCallback);
        }
    }


    /**
     * Builds two rows in option order: bars in choiceLayout and select_num labels in
     * choiceTextLayout, so item i of each row refers to option i. The two scroll views linked in
     * showQuestion keep both rows scrolled together. A null or empty list leaves the chart hidden.
     */
    void showStatistics(List<PptQuestionOptions> options) {
        if (!ListUtils.isEmpty(options)) {
            chartLayout.setVisibility(View.VISIBLE);
            int count = options.size();
            choiceTextLayout.removeAllViews();
            choiceLayout.removeAllViews();

            for (int i = 0; i < count; i++) {
                View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_choice_item, null);

                PptQuestionOptions option = options.get(i);

                HistogramView histogramViews = (HistogramView) item.findViewById(R.id.hv1);

                View emptyView = item.findViewById(R.id.emptyView);

                // Only the last item shows its emptyView, and the label loop applies the same
                // rule, so both rows are built alike.
                if (i == count - 1) {
                    emptyView.setVisibility(View.VISIBLE);

                } else {
                    emptyView.setVisibility(View.GONE);
                }

                histogramViews.setCount(option.number);
                // Each bar's ratio is its count over the largest count: counts 3, 6 and 2 give
                // 0.5, 1.0 and about 0.33. max is converted to double before dividing; if every
                // count is 0, the result is 0.0/0.0, which is NaN.
                double max = maxCount(options) / 1 * 1.0;
                histogramViews.setRatio((option.number) * 1.0 / max);

                // Correct options get a green bar and number, and the label loop below uses the
                // same green. Others get a grey bar with black text.
                if (option.is_right == 1) {
                    histogramViews.setNumberColor(Color.rgb(0x99, 0xd4, 0x5e));
                    histogramViews.setBarColor("#99d45e");

                } else {
                    histogramViews.setNumberColor(Color.rgb(0x00, 0x00, 0x00));
                    histogramViews.setBarColor("#d8d8d8");

                }

                histogramViews.setMode(1);

                choiceLayout.addView(item);
            }

            for (int i = 0; i < count; i++) {
                View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_choice_text_item, null);

                PptQuestionOptions option = options.get(i);

                TextView textView = (TextView) item.findViewById(R.id.tv1);

                if (option.is_right == 1) {
                    textView.setTextColor(Color.rgb(0x99, 0xd4, 0x5e));
                } else {
                    textView.setTextColor(Color.rgb(0x00, 0x00, 0x00));
                }

                textView.setText(option.select_num);
                View emptyView = item.findViewById(R.id.emptyView);

                if (i == count - 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

                choiceTextLayout.addView(item);
            }
        }
    }

    /**
     * Returns the largest number among the options, for example 6 for 3, 6 and 2. It reads the
     * first element, so the list must be non-empty, which showStatistics checks first.
     */
    private int maxCount(List<PptQuestionOptions> optionses) {
        int max = optionses.get(0).number;

        for (PptQuestionOptions options : optionses) {
            if (options.number > max) {
                max = options.number;
            }
        }

        return max;
    }


}
