/*
 * Runs a four-choice vocabulary quiz, one word at a time, and stores the answers when the round
 * ends. The view setup starts a background load through TestWordsLoadRunnable, which receives this
 * fragment. buildQuestions fills each word with four shuffled options, and refresh and
 * showQuestion display the word at currentIndex - 1. A tapped option is scored and recorded by
 * onAnswerSelected, which then posts a delayed message to the handler. advance either moves to the
 * next word or shows the current word's details. After the last word, uploadResults saves an
 * offline study record and the result screen opens with the words and the count of correct
 * answers.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.util.RawJsonValue;
import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.easyofflinelib.model.NewWordInstance;
import com.velvora.easyofflinelib.model.NewWordMeaning;
import com.velvora.easyofflinelib.model.NewWordTestResult;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.model.QuestionBean;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.dao.NewWordDao;
import com.velvora.easywordlib.dao.NewWordMeaningDao;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.KeywordHighlighter;
import com.velvora.easywordlib.utils.TtsSpeaker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随机背词
 */
public class NewWordTestFragment extends Fragment implements View.OnClickListener {
	private TextView titleView;
	ProgressBar progressBar;
	private TextView wordView;
	private TextView phoneticView;
	private TextView wordDetailView;
	private TextView phoneticDetailView;

	private LinearLayout choiceLayout;
	private TextView optionNumAView;
	private TextView optionNumBView;
	private TextView optionNumCView;
	private TextView optionNumDView;
	private TextView optionAView;
	private TextView optionBView;
	private TextView optionCView;
	private TextView optionDView;

	private LinearLayout detailLayout;

	private TextView meaningDetailView;
	private LinearLayout exampleLayout;
	private TextView instanceTitleView;
	private ImageView speakView;
	private ImageView speakDetailView;

	/**
	 * One entry per answered question, in the order the answers were given. uploadResults
	 * serializes the whole list as JSON.
	 */
	private List<NewWordTestResult> results;
	/**
	 * A 1-based position in the round, shared by every display and scoring method, so the current
	 * word is always details.get(currentIndex - 1). For example, while the third word is shown,
	 * the value is 3 and the list index is 2.
	 */
	private int currentIndex = 1;
	/**
	 * Used only as the denominator of the title text in updateProgress.
	 */
	int totalCount;
	/**
	 * Captured once in onCreate and saved as the record's start_time in uploadResults.
	 */
	private String startTime;

	/**
	 * Shared by both speaker icons. Before stopping, the code selects frame index 2 so that a
	 * halted icon always rests on the same frame.
	 */
	AnimationDrawable speakAnimation;

	/**
	 * The time of the previous answer. onAnswerSelected subtracts it to get the seconds spent on
	 * each question.
	 */
	long lastAnswerTime;

	/**
	 * Counts correct answers. advance passes it to the result screen as "right_count".
	 */
	private int rightCount;
	/**
	 * The words of this round. Each needs its questions list filled by buildQuestions before
	 * showQuestion reads options 0 to 3. The list is passed whole, as a Serializable, to the
	 * result screen.
	 */
	ArrayList<NewWordDetail> details;
	ProgressDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before any view exists, because the loader started from initViews works on
		// this list through the fragment.
		details = new ArrayList<NewWordDetail>();
		TtsSpeaker.getInstance(getActivity()).init();
		results = new ArrayList<NewWordTestResult>();
		speakAnimation = AnimationDrawableFactory.create(getActivity());
		loadingDialog = DialogUtils.createRefreshDialog(getActivity());
		loadingDialog.show();
		// Marks the start of the whole round, not of the first answer.
		startTime = AppInfo.getCurrentTime();
	}

	private void loadWords() {
		// The load runs on a new plain thread, so the runnable must not touch views directly.
		new Thread(new TestWordsLoadRunnable(NewWordTestFragment.this)).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.layout_new_word_test, null);
		initViews(view);
		return view;
	}

	protected void refresh() {
		// The guard skips drawing once the fragment is detached, because both calls below read
		// resources through getActivity().
		if (getActivity() != null) {
			updateProgress();
			showQuestion();
		}

	}

	private void updateProgress() {
		// For example, when currentIndex is 3 and totalCount is 10, the title is formatted with 3
		// and 10, and the bar is set to 3.
		titleView.setText(String.format(getActivity().getResources().getString(
				R.string.new_word_test_title), currentIndex, totalCount));
		progressBar.setProgress(currentIndex);
	}

	private void showQuestion() {
		final NewWordDetail detail = details.get(currentIndex - 1);
		wordView.setText(detail.key.word);
		phoneticView.setText(detail.key.ph_am);
		// An empty American phonetic hides both the phonetic text and the speaker icon, since
		// there is nothing useful to show or play.
		if (TextUtils.isEmpty(details.get(currentIndex - 1).key.ph_am)) {
			phoneticView.setVisibility(View.GONE);
			speakView.setVisibility(View.GONE);
		} else {
			phoneticView.setVisibility(View.VISIBLE);
			speakView.setVisibility(View.VISIBLE);
		}
		// All eight option texts are reset to white because onAnswerSelected recolors the chosen
		// pair green or red for the previous word.
		optionAView.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		optionBView.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		optionCView.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		optionDView.setTextColor(getActivity().getResources().getColor(
				R.color.white));

		optionNumAView.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		optionNumBView.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		optionNumCView.setTextColor(getActivity().getResources().getColor(
				R.color.white));
		optionNumDView.setTextColor(getActivity().getResources().getColor(
				R.color.white));

		// Options are shown in their shuffled list order. Index 0 to 3 maps to rows A to D, the
		// same mapping onAnswerSelected uses.
		optionAView.setText(detail.questions.get(0).text);
		optionBView.setText(detail.questions.get(1).text);
		optionCView.setText(detail.questions.get(2).text);
		optionDView.setText(detail.questions.get(3).text);

		choiceLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * For each word, the correct option is the first meaning, written as part of speech, two
	 * spaces, and text. If the word has no meanings, the correct option is an empty string. Wrong
	 * options come from random meanings fetched by vocabulary id, and the list is shuffled so the
	 * correct answer lands on any row.
	 */
	final void buildQuestions() {
		for (int i = 0; i < details.size(); i++) {
			ArrayList<QuestionBean> questions = new ArrayList<QuestionBean>();
			QuestionBean question = new QuestionBean();
			question.isRight = true;
			if (details.get(i).meanings.size() > 0) {
				question.text = details.get(i).meanings.get(0).pos + "  "
						+ details.get(i).meanings.get(0).text;
			} else {
				question.text = "";
			}
			questions.add(question);

			NewWordDao dao = new NewWordDao(getActivity());
			NewWord word = dao.findWord(details.get(i).key.word);
			// If no stored word matches, findWord still returns an object with a null word. The
			// vocabulary_id is then set to -1 before the random-meaning query.
			if (word.word == null) {
				word.vocabulary_id = -1;
			}
			NewWordMeaningDao meaningDao = new NewWordMeaningDao(getActivity());
			// fill up with wrong meanings until there are four options
			while (questions.size() < 4) {
				ArrayList<NewWordMeaning> meanings = meaningDao
						.getRandomMeanings(word.vocabulary_id,
								4 - questions.size());
				for (int j = 0; j < meanings.size(); j++) {
					question = new QuestionBean();
					question.isRight = false;
					question.text = meanings.get(j).pos + "  "
							+ meanings.get(j).text;
					questions.add(question);
				}
			}
			Collections.shuffle(questions);
			details.get(i).questions = questions;
		}
	}

	private void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.navi_title_text);
		// The title shows a count of 0 until the first refresh replaces it with the progress text.
		titleView.setText(getResources().getString(R.string.my_new_words_num, 0));
		progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
		wordView = (TextView) view.findViewById(R.id.tv_word);
		instanceTitleView = (TextView) view
				.findViewById(R.id.tv_instance_title);
		phoneticView = (TextView) view.findViewById(R.id.tv_ph);
		wordDetailView = (TextView) view.findViewById(R.id.tv_word_detail);
		phoneticDetailView = (TextView) view.findViewById(R.id.tv_ph_detail);
		speakView = (ImageView) view.findViewById(R.id.iv_speak);
		speakDetailView = (ImageView) view.findViewById(R.id.iv_speak_detail);
		speakView.setOnClickListener(this);
		speakDetailView.setOnClickListener(this);
		choiceLayout = (LinearLayout) view.findViewById(R.id.ll_choose);
		optionAView = (TextView) view.findViewById(R.id.tv_A);
		optionBView = (TextView) view.findViewById(R.id.tv_B);
		optionCView = (TextView) view.findViewById(R.id.tv_C);
		optionDView = (TextView) view.findViewById(R.id.tv_D);

		optionNumAView = (TextView) view.findViewById(R.id.select_numA);
		optionNumBView = (TextView) view.findViewById(R.id.select_numB);
		optionNumCView = (TextView) view.findViewById(R.id.select_numC);
		optionNumDView = (TextView) view.findViewById(R.id.select_numD);

		detailLayout = (LinearLayout) view.findViewById(R.id.ll_detail);
		meaningDetailView = (TextView) view.findViewById(R.id.tv_meaning_detail);
		exampleLayout = (LinearLayout) view
				.findViewById(R.id.example_sentence);

		View okView = view.findViewById(R.id.ok);
		okView.setOnClickListener(this);

		View backView = view.findViewById(R.id.navi_back_btn);
		backView.setOnClickListener(this);

		View aView = view.findViewById(R.id.ll_A);
		aView.setOnClickListener(this);
		View bView = view.findViewById(R.id.ll_B);
		bView.setOnClickListener(this);
		View cView = view.findViewById(R.id.ll_C);
		cView.setOnClickListener(this);
		View dView = view.findViewById(R.id.ll_D);
		dView.setOnClickListener(this);

		// Loading starts only after every view field is bound, because later refreshes write to
		// these views.
		loadWords();

	}

	@Override
	public void onClick(View v) {
		// OK moves to the next word. It first silences speech and resets the speaker animation so
		// audio from the finished word does not carry over.
		if (v.getId() == R.id.ok) {
			BehaviorTracker.logEvent(getActivity(),
					"word_randomTest_nextQuestion");
			TtsSpeaker.getInstance(getActivity()).stop();
			if (speakAnimation != null && speakAnimation.isRunning()) {
				speakAnimation.selectDrawable(2);
				speakAnimation.stop();
			}
			advance(true);
		} else if (v.getId() == R.id.navi_back_btn) {

			showExitDialog();

		} else if (v.getId() == R.id.ll_A) {
			// isFastClick filters rapid repeated taps so that one question cannot be answered and
			// recorded twice.
			if (!DialogUtils.isFastClick()) {
				onAnswerSelected(0);
			}
		} else if (v.getId() == R.id.ll_B) {
			if (!DialogUtils.isFastClick()) {
				onAnswerSelected(1);
			}
		} else if (v.getId() == R.id.ll_C) {
			if (!DialogUtils.isFastClick()) {
				onAnswerSelected(2);
			}
		} else if (v.getId() == R.id.ll_D) {
			if (!DialogUtils.isFastClick()) {
				onAnswerSelected(3);
			}

		} else if (v.getId() == R.id.iv_speak || v.getId() == R.id.iv_speak_detail) {
			// A hidden choice list means the detail view is showing, so the tap is logged under a
			// different event name.
			if (choiceLayout.getVisibility() == View.GONE) {
				BehaviorTracker.logEvent(getActivity(),
						"word_randomTest_wordSound");
			} else {
				BehaviorTracker.logEvent(getActivity(),
						"word_randomTest_pronounce");
			}
			((ImageView) v).setImageDrawable(speakAnimation);
			speakAnimation.start();
			// Speech is requested only for a non-empty word. The animation starts either way.
			if (!TextUtils.isEmpty(details.get(currentIndex - 1).key.word)) {
				TtsSpeaker.getInstance(getActivity()).speak(
						details.get(currentIndex - 1).key.word, speakAnimation,
						false);
			}
		}
	}

	/**
	 * index is the row tapped, 0 to 3 for A to D. The method scores that option, appends a result,
	 * updates the persistent right or wrong tally for the user and vocabulary id, and colors the
	 * chosen row.
	 */
	private void onAnswerSelected(int index) {
		BehaviorTracker.logEvent(getActivity(),
				"word_randomTest_clickAnswer");
		TtsSpeaker.getInstance(getActivity()).stop();
		if (speakAnimation != null && speakAnimation.isRunning()) {
			speakAnimation.selectDrawable(2);
			speakAnimation.stop();
		}
		// The answer's correctness is stored on the word itself, so the result screen can show it
		// from the serialized list.
		boolean isRight = details.get(currentIndex - 1).questions.get(index).isRight;
		details.get(currentIndex - 1).isRight = isRight;
		NewWordTestResult result = new NewWordTestResult();
		result.is_passed = isRight;
		// Integer division truncates to whole seconds. For example, 2500 ms gives 2.
		result.sec = (int) ((System.currentTimeMillis() - lastAnswerTime) / 1000);
		result.word = details.get(currentIndex - 1).key.word;
		results.add(result);
		// Reset here so the next question's time is measured from this answer.
		lastAnswerTime = System.currentTimeMillis();
		int color;
		if (isRight) {
			color = R.color.color_99D45E;
			rightCount++;
			CompleteWordsDao.getInstance(getActivity()).increaseRightCount(UserInfo.getInstance(getActivity()).userId,details.get(currentIndex-1).key.vocabulary_id);
		} else {
			CompleteWordsDao.getInstance(getActivity()).increaseWrongCount(UserInfo.getInstance(getActivity()).userId,details.get(currentIndex-1).key.vocabulary_id);
			color = R.color.color_FD8982;
		}

		switch (index) {
		case 0:
			optionNumAView.setTextColor(getActivity().getResources().getColor(
					color));
			optionAView.setTextColor(getActivity().getResources().getColor(
					color));
			break;
		case 1:
			optionNumBView.setTextColor(getActivity().getResources().getColor(
					color));
			optionBView.setTextColor(getActivity().getResources().getColor(
					color));
			break;
		case 2:
			optionNumCView.setTextColor(getActivity().getResources().getColor(
					color));
			optionCView.setTextColor(getActivity().getResources().getColor(
					color));

			break;
		case 3:
			optionNumDView.setTextColor(getActivity().getResources().getColor(
					color));
			optionDView.setTextColor(getActivity().getResources().getColor(
					color));
			break;
		default:
			break;
		}

		// Message code 1 carries the correctness as a Boolean. The 100 ms delay lets the colored
		// choice appear before the handler reacts.
		Message msg = handler.obtainMessage();
		msg.obj = isRight;
		msg.what = 1;
		handler.sendMessageDelayed(msg, 100);
	}

	/**
	 * TestHandler receives the messages posted by onAnswerSelected and is given this fragment.
	 */
	Handler handler = new TestHandler(this);

	/**
	 * When currentIndex has reached the size of details, the round ends. For example, with 10
	 * words, answering word 10 leads here, and the results are saved and the result screen is
	 * launched. Otherwise, true advances to the next word with a slide-in, and false shows the
	 * current word's details with a zoom.
	 */
	void advance(boolean isForward) {
		if (currentIndex >= details.size()) {
			// The results are saved before the screen is left, so the record exists even though
			// this activity is finished right after.
			uploadResults();
			Intent intent = BaseFragmentActivity.createIntent(getActivity(),
					R.layout.fragment_new_word_test_result);
			Bundle bundle = new Bundle();
			// These keys must match the ones NewWordTestResultFragment reads from the intent's
			// "bundle" extra.
			bundle.putSerializable("new_word_test_key",
					details);
			bundle.putInt("right_count", rightCount);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			TtsSpeaker.getInstance(getActivity()).stop();
			TtsSpeaker.getInstance(getActivity()).release();
			getActivity().finish();
			return;
		} else {
			if (isForward) {
				currentIndex++;
				refresh();
				choiceLayout.setVisibility(View.VISIBLE);
				detailLayout.setVisibility(View.GONE);
				Animation anim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.open_from_right);
				choiceLayout.startAnimation(anim);
			}

			else {
				showDetail();
				choiceLayout.setVisibility(View.GONE);
				detailLayout.setVisibility(View.VISIBLE);

				Animation anim = AnimationUtils.loadAnimation(getActivity(),
						R.anim.zoomin);
				detailLayout.startAnimation(anim);

			}
		}

	}

	/**
	 * 保存离线记录
	 */
	final void uploadResults() {
		if (this.results == null || this.results.size() == 0) {
			return;
		}

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("results", new RawJsonValue(JSON.toJSONString(this.results)));
		OsrBean record = new OsrBean();
		record.start_time = startTime;
		record.finish_time = AppInfo.getCurrentTime();
		record.type = OfflineStudyType.TESTNEWWORD.getName();
		record.parameters = JSON.toJSONString(paramMap);
		record.uid = "" + UserInfo.getInstance(getActivity()).userId;
		OsrDao osrDao = new OsrDao(getActivity());
		osrDao.insertRecord(record);
	}

	/**
	 * 显示详情
	 */

	private void showDetail() {
		wordDetailView.setText(details.get(currentIndex - 1).key.word);
		phoneticDetailView.setText(details.get(currentIndex - 1).key.ph_am);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < details.get(currentIndex - 1).meanings.size(); i++) {
			NewWordMeaning meaning = details.get(currentIndex - 1).meanings
					.get(i);
			// Meanings are joined with CRLF and no trailing separator. For example, two meanings
			// become "n. a\r\nv. b".
			sb.append(meaning.pos + " ").append(meaning.text);
			if (i < details.get(currentIndex - 1).meanings.size() - 1) {
				sb.append("\r\n");
			}
		}
		meaningDetailView.setText(sb);

		// The previous word's example rows are removed first, so rows do not pile up across words.
		exampleLayout.removeAllViews();
		int count = 0;
		// The count is capped at two. For example, 5 sentences show 2, 1 shows 1, and 0 also hides
		// the section title.
		if (details.get(currentIndex - 1).instances.size() > 2) {
			count = 2;
		} else {
			count = details.get(currentIndex - 1).instances.size();
		}

		if (count == 0) {
			instanceTitleView.setVisibility(View.GONE);
		} else {
			instanceTitleView.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < count; i++) {
			NewWordInstance newWordInstance = details.get(currentIndex - 1).instances
					.get(i);
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.example_sentence_item, null);
			final TextView exampleSentence = (TextView) view
					.findViewById(R.id.sentence);
			TextView exampleTrans = (TextView) view
					.findViewById(R.id.translate);
			ImageView playImg = (ImageView) view.findViewById(R.id.play_img);
			exampleSentence.setTextColor(getActivity().getResources()
					.getColor(R.color.color_d5d5d5));
			exampleSentence.setText(KeywordHighlighter.highlightKeywordRegex(
					getActivity(), details.get(currentIndex - 1).key.word,
					newWordInstance.origin));
			exampleTrans.setTextColor(getActivity().getResources().getColor(
					R.color.color_d5d5d5));
			exampleTrans.setText(newWordInstance.translation);
			exampleLayout.addView(view);
			// Each play icon gets its own listener bound to that sentence.
			playImg.setOnClickListener(new TestSentenceSoundListener(this, newWordInstance));

		}
		if (TextUtils.isEmpty(details.get(currentIndex - 1).key.ph_am)) {
			phoneticDetailView.setVisibility(View.GONE);
			speakDetailView.setVisibility(View.GONE);
		} else {
			phoneticDetailView.setVisibility(View.VISIBLE);
			speakDetailView.setVisibility(View.VISIBLE);
		}

	}

	public void showExitDialog() {
		// The exit confirmation is built only while attached, because inflation and the dialog
		// need the activity.
		if (getActivity() != null) {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_rob_warn_dialog, null);
			final Dialog dialog = new Dialog(getActivity(),
					R.style.customDialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(v);
			dialog.show();
			TextView titleTV = (TextView) v.findViewById(R.id.tv_content);
			titleTV.setText(R.string.new_words_test_warn);
			LinearLayout layout = (LinearLayout) v
					.findViewById(R.id.ll_layout1);
			LinearLayout layout2 = (LinearLayout) v
					.findViewById(R.id.ll_layout2);

			// Only the first button row of the shared dialog layout is used here.
			layout.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);

			Button confirmBtn = (Button) v.findViewById(R.id.btn_yes);
			confirmBtn.setText(R.string.new_words_test_exit);

			Button cancelBtn = (Button) v.findViewById(R.id.btn_no);
			cancelBtn.setText(R.string.reg_no);
			// Both buttons get listeners bound to this fragment and the dialog.
			cancelBtn.setOnClickListener(new DialogCancelListener(this, dialog));

			confirmBtn.setOnClickListener(new ExitDialogClickListener(this, dialog));
			
			
		}

	}

	

}
