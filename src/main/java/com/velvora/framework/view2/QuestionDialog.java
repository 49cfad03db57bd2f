/*
 * Shows one lesson question as a full-width dialog of radio or check-box rows, posts the chosen
 * answer, then draws a bar chart of how many picked each option. showQuestion builds the rows and
 * wires the Question*Listener classes, which share optionViews, commitButton and progressDialog
 * with this class. A commit tap calls submitAnswer(false), which posts through postAnswer;
 * QuestionSubmitCallback then calls loadAnswerDetail, and QuestionDetailCallback calls
 * submitAnswer(true) and showStatistics. A question already answered, with a non-empty my_check,
 * skips the network and goes straight to the result view.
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
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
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


public class QuestionDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = QuestionDialog.class.getSimpleName();
	private PptQuestion question;
	private ImageView closeButton;
	/**
	 * One inflated row per option, in the same order as question.options; the listeners and
	 * submitAnswer read buttons and text views from it by position.
	 */
	List<View> optionViews = new ArrayList<View>();
	/**
	 * Set from choice_type in showQuestion; any value other than SINGLE_CHOICE means check boxes.
	 */
	boolean multipleChoice = false;// false表示单选，true表示多选
	private SyncHorizontalScrollView chartScrollView;
	private SyncHorizontalScrollView textScrollView;
	private LinearLayout choiceContainer;
	private LinearLayout choiceTextContainer;
	private LinearLayout statisticsContainer;
	/**
	 * Created once in the constructor and shown or cancelled by both request callbacks across the
	 * submit-then-detail sequence.
	 */
	ProgressDialog progressDialog;
	/**
	 * Both callbacks hold this dialog so they can reach its package-private fields.
	 */
	private RequestListener submitCallback = new QuestionSubmitCallback(this);
	private RequestListener detailCallback = new QuestionDetailCallback(this);
	static private int defaultStyle = -1;
	static private int unsetValue = -1;

	/**
	 * Package-private so the listeners can enable it and the detail callback can hide it; it is
	 * looked up in showQuestion, so it is null until the first showQuestion call.
	 */
	Button commitButton;
	private String lessonId;
	private View emptyView;

	/**
	 * Same as the four-argument form but also sets FLAG_FULLSCREEN on the window, hiding the
	 * status bar.
	 */
	public QuestionDialog(Context context, int height, int style) {
		this(context, defaultStyle, height, style);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public QuestionDialog(Context context, int theme, int height, int style) {
		// The window style comes from the last argument; the layout is set first because every
		// findViewById below needs it.
		super(context, style);
		setContentView(R.layout.layout_play_question_port);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		DisplayUtils.getScreenDensity(context);
		int[] size = DisplayUtils.getScreenSize(context);
		wl.width = size[0];
		// A height of zero or less falls back to the full screen height, e.g. passing 0 on a
		// 1080×1920 screen gives a 1080×1920 window.
		if(height<=0){
			wl.height = size[1];
		}else{
			wl.height = height;
		}
		System.out.println("计算的高："+size[1]);
		System.out.println("传递的高："+height);
		wl.gravity = Gravity.CENTER|Gravity.FILL;
		window.setAttributes(wl);

		closeButton = (ImageView) findViewById(R.id.iv_closeDialog);
		closeButton.setOnClickListener(this);

		emptyView = findViewById(R.id.emptyView);
		emptyView.setOnClickListener(this);

		// Created before showQuestion so both request callbacks find it ready; they still
		// null-check it.
		progressDialog = DialogUtils.createRefreshDialog(getContext());
		// The root layout also routes taps to onClick, but onClick only acts on the close button,
		// the empty area and commit, so taps on the root do nothing.
		findViewById(R.id.ll_parent).setOnClickListener(this);
		// The dismiss listener ends the analytics page that showQuestion starts.
		setOnDismissListener(new QuestionDialogDismissListener(this));

	}

	/**
	 * Rebuilds the option rows and shows the dialog. With a null question it only starts the
	 * analytics page and shows nothing. A non-empty my_check means the question was answered
	 * before: the matching rows are pre-checked, the commit button hidden and the results drawn from
	 * the question's own options.
	 */
	public void showQuestion(PptQuestion question, String lessonId) {
		MobclickAgent.onPageStart("course_onLessonQuestion");
		this.lessonId = lessonId;
        if (question != null) {
            String my_check = question.my_check;
            this.question = question;
            show();
            LinearLayout checkBoxContainer = (LinearLayout) findViewById(R.id.ll_checkbox_layout);
            commitButton = (Button) findViewById(R.id.btn_commit);
            commitButton.setOnClickListener(this);

            /** 统计信息部分 */
            statisticsContainer = (LinearLayout) findViewById(R.id.ll_zhuzhuangtu);
            statisticsContainer.setVisibility(View.GONE);
            this.chartScrollView = (SyncHorizontalScrollView) findViewById(R.id.scrollView0);
            this.textScrollView = (SyncHorizontalScrollView) findViewById(R.id.scrollView1);
            // Linked in both directions, pairing the bar row with the label row built in
            // showStatistics.
            this.chartScrollView.setSyncView(textScrollView);
            this.textScrollView.setSyncView(chartScrollView);
            choiceContainer = (LinearLayout) findViewById(R.id.ll_choice);
            choiceTextContainer = (LinearLayout) findViewById(R.id.ll_choiceText);
            TextView tvTitle = (TextView) findViewById(R.id.tv_questionTitle);
            if (!TextUtils.isEmpty(question.question_stem)) {
				// The p tags are stripped before Html.fromHtml, which would otherwise turn them
				// into blank lines around the stem.
				tvTitle.setText(Html.fromHtml(question.question_stem.replace("<p>", "").replace("</p>", "")));
            } else {
                tvTitle.setText("");
            }
            // Both the container and the list are cleared so a second showQuestion on the same
            // dialog starts from no rows; optionViews must stay in step with the container's
            // children.
            checkBoxContainer.removeAllViews();
            optionViews.clear();
            List<PptQuestionOptions> options = question.options;
            // Commit starts disabled and visible; the checked listeners enable it once a choice is
            // made.
            commitButton.setEnabled(false);
            commitButton.setVisibility(View.VISIBLE);
			// Any choice_type other than exactly "SINGLE_CHOICE", including null, gives check
			// boxes.
			if ("SINGLE_CHOICE".equals(question.choice_type)) {
				multipleChoice = false;
			} else {
				multipleChoice = true;
			}
            for (int i = 0; i < options.size(); i++) {
                View view = View.inflate(getContext(), multipleChoice ? R.layout.layout_task_practice_checkbox_item
                        : R.layout.layout_task_practice_radiobutton_item, null);
                checkBoxContainer.addView(view);
                optionViews.add(view);
                TextView tv = (TextView) view.findViewById(R.id.answer_text_view);
                PptQuestionOptions option = options.get(i);
                // Row text is select_num, a dot and select_text, e.g. "A. Paris".
                tv.setText(option.select_num + ". " + option.select_text);
                // 单选
                if (!multipleChoice) {
                    RadioButton button = (RadioButton) view.findViewById(R.id.answer_radio_button);
                    if (!TextUtils.isEmpty(my_check)) {// 有答案，说明已经做过，不可以再做了
                        // Single choice compares my_check with the whole select_num, e.g. my_check
                        // "B" checks only row B.
                        if (my_check.equals(option.select_num)) {
                            // Checked before the listener is attached below, so pre-checking fires
                            // no QuestionRadioCheckedListener and commit stays disabled.
                            button.setChecked(true);
                        }
                    }
                    // test_tag_first holds the row index QuestionRadioCheckedListener uses for
                    // highlighting; test_tag_second holds the option that submitAnswer reads to
                    // grade and send the row.
                    button.setTag(R.id.test_tag_first, i);
                    button.setTag(R.id.test_tag_second, option);
                    view.setOnClickListener(new QuestionRadioClickListener(this, button));
                    button.setOnCheckedChangeListener(new QuestionRadioCheckedListener(this, button));
                } else {
                    final CheckBox checkBox = (CheckBox) view.findViewById(R.id.answer_check_box);
                    if (!TextUtils.isEmpty(my_check)) {// 有答案，说明已经做过，不可以再做了
                        // A multiple-choice answer holds every checked select_num joined by ",".
                        if (Arrays.asList(my_check.split(",")).contains(option.select_num)) {
                            checkBox.setChecked(true);
                        }
                    }
                    // Check boxes get no row-index tag; only the option is stored, which is all
                    // submitAnswer reads.
                    checkBox.setTag(R.id.test_tag_second, option);
                    view.setOnClickListener(new QuestionCheckBoxClickListener(this, checkBox));
                    checkBox.setOnCheckedChangeListener(new QuestionCheckBoxCheckedListener(this));
                }
            }
            // Runs after every row exists because submitAnswer(true) walks optionViews; the
            // statistics here use the question's own option counts instead of a server fetch.
            if (!TextUtils.isEmpty(my_check)) {// 有答案，说明已经做过，不可以再做了
                commitButton.setVisibility(View.GONE);
                submitAnswer(true);
                showStatistics(options);
            }
		}
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_closeDialog || v.getId() == R.id.emptyView) {// 关闭问答dialog
			dismiss();
		} else if (v.getId() == R.id.btn_commit) {
			submitAnswer(false);// 提交答案
		}
	}

	/**
	 * 显示答案结果或提交答案
	 * 
	 * @param showResult
	 *            true表示显示结果
	 */
	void submitAnswer(boolean showResult) {
		// Any exception here is caught with no further action, so the rows stay as they were at
		// that point.
		try {
			// With no rows nothing happens, so a call before showQuestion has built options does
			// nothing.
			if (!ListUtils.isEmpty(optionViews)) {
				List<String> checklist = new ArrayList<String>();// 多选
				PptQuestionOptions option; // 单选
				String answer = "";
				for (int i = 0; i < optionViews.size(); i++) {
					View view = optionViews.get(i);
					final CompoundButton button;
					if (multipleChoice) {
						button = (CompoundButton) view.findViewById(R.id.answer_check_box);
					} else {
						button = (CompoundButton) view.findViewById(R.id.answer_radio_button);
					}
					TextView tv = (TextView) view.findViewById(R.id.answer_text_view);
					// Every call, with or without showResult, removes the row click listeners, so
					// after the first submit tapping the row text no longer toggles a button.
					view.setOnClickListener(null);
					view.setClickable(false);
					// The option stored by showQuestion under test_tag_second; an is_right of 1
					// marks a correct choice.
					option = (PptQuestionOptions) button.getTag(R.id.test_tag_second);
					int true_answer = option.is_right;
					if (true_answer == 1 && !button.isChecked()) {
					} else if (true_answer == 0 && button.isChecked()) {
					}

					// 显示答案
					if (showResult) {
						// A checked right option gets task_right and a checked wrong one
						// task_error; an unchecked right option also gets task_right so the missed
						// answer shows, and an unchecked wrong one task_uncheck.
						if (button.isChecked()) {
							tv.setSelected(true);// 已经选了
							if (true_answer == 1) {// 已经选了
								button.setBackgroundResource(R.drawable.task_right);
							} else {
								button.setBackgroundResource(R.drawable.task_error);
							}
						} else {
							tv.setSelected(false);// 不需要选
							if (true_answer == 1) {// 需要选了
								button.setBackgroundResource(R.drawable.task_right);
							} else {
								button.setBackgroundResource(R.drawable.task_uncheck);
							}
						}
					}

					// For single choice at most one radio is checked, so answer ends as that
					// select_num or stays empty; checklist is filled either way but only sent for
					// multiple choice.
					if (multipleChoice) {
						if (button.isChecked()) {
							checklist.add(option.select_num);
						}
					} else {
						if (button.isChecked()) {
							checklist.add(option.select_num);
							answer = option.select_num;
						}
					}
				}
				// Only a user submit sends the question, lesson and user ids together with the
				// chosen select_num (for multiple choice, every checked one joined by ",").
				if (!showResult) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("question_id", question.question_id);
					// The joined form, e.g. "A,C" for checked A and C, is the same form
					// showQuestion splits from my_check.
					map.put("choice", multipleChoice ? ListUtils.joinStrings(checklist) : answer);
					map.put("lesson_id", lessonId);
					// The user id comes from the stored UserInfo and is sent as text.
					map.put("user_id", "" + UserInfo.getInstance(getContext()).userId);
					postAnswer(map);
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Posts only when connected; offline, nothing is sent, no message is shown and commit stays
	 * enabled. Tracking events with the lesson and question ids are logged just before the
	 * request, which goes out with type "1" and submitCallback.
	 */
	private void postAnswer(Map<String, Object> map) {
		if (NetworkUtils.isConnected(getContext())) {
			BehaviorTracker.logEvent(getContext(), "course_onLesson_submitAnswer");
			NativeBridge.trackEventMap(getContext(), "course_onLesson_submitAnswer",
					EventParams.build("course_onLesson_submitAnswer", lessonId, "", "course_onLesson",
                            question.question_id));
			CourseRequest.postWithType(getContext(), map, "1", submitCallback);
		}
	}

	/**
	 * 提交答案之后，再去加载统计信息
	 */
	final void loadAnswerDetail() {
		// Returns quietly when no question has been shown.
		if (question == null) {
			return;
		}
		// Unlike postAnswer, being offline here shows the no_network message.
		if (!NetworkUtils.isConnected(getContext())) {
			ToastUtils.show(getContext(), R.string.no_network);
		} else {
			// The request carries the question's source as well as its ids; detailCallback handles
			// the reply.
			CourseRequest.fetchQuestion(getContext(), lessonId, question.question_id, question.source,
					detailCallback);
		}
	}

	/**
	 * Builds two parallel rows in option order, one bar per option in choiceContainer and one
	 * select_num label per option in choiceTextContainer, so each label sits under its bar. An
	 * empty list leaves the section hidden.
	 */
	void showStatistics(List<PptQuestionOptions> options) {
		if (!ListUtils.isEmpty(options)) {
			statisticsContainer.setVisibility(View.VISIBLE);
			int size = options.size();
			View item;

			// Clearing first means a second call replaces the chart rather than appending to it.
			choiceContainer.removeAllViews();
			choiceTextContainer.removeAllViews();
			for (int i = 0; i < size; i++) {
				item = LayoutInflater.from(getContext()).inflate(R.layout.layout_choice_item, null);

				PptQuestionOptions detail = options.get(i);
				HistogramView histogramView = (HistogramView) item.findViewById(R.id.hv1);
				View emptyView = item.findViewById(R.id.emptyView);
				// Only the last item shows its trailing emptyView spacer; the label loop below
				// applies the same rule.
				if (i == size - 1) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				histogramView.setCount(detail.number);
				// Each ratio is the option's count over the largest count, e.g. counts 3, 12 and 6
				// give 0.25, 1.0 and 0.5, so the most chosen option gets the full bar.
				double rate = detail.number * 1.0d / maxOptionNumber(options);
				histogramView.setRatio(rate);
				if (detail.is_right == 1) {// 正确答案，绿色
					histogramView.setNumberColor(Color.rgb(153, 212, 94));
					histogramView.setBarColor("#99d45e");
				} else {
					histogramView.setNumberColor(Color.rgb(0, 0, 0));
					histogramView.setBarColor("#d8d8d8");
				}
				histogramView.setMode(1);

				choiceContainer.addView(item);

			}

			for (int i = 0; i < size; i++) {
				item = LayoutInflater.from(getContext()).inflate(R.layout.layout_choice_text_item, null);

				PptQuestionOptions detail = options.get(i);
				TextView tv1 = (TextView) item.findViewById(R.id.tv1);
				if (detail.is_right == 1) {// 正确答案，绿色
					tv1.setTextColor(Color.rgb(153, 212, 94));
				} else {
					tv1.setTextColor(Color.rgb(0, 0, 0));
				}
				tv1.setText(detail.select_num);
				View emptyVew = item.findViewById(R.id.emptyView);
				if (i == size - 1) {
					emptyVew.setVisibility(View.VISIBLE);
				} else {
					emptyVew.setVisibility(View.GONE);
				}
				choiceTextContainer.addView(item);
			}
		}
	}

	/**
	 * 获取选择人数最多的选项的人数
	 * 
	 */
	private int maxOptionNumber(List<PptQuestionOptions> options) {
		// Starts from the first option, so the list must be non-empty; showStatistics checks that
		// before any call.
		int value = options.get(0).number;
		for (PptQuestionOptions o : options) {
			if (o.number > value) {
				value = o.number;
			}
		}
		return value;
	}

}
