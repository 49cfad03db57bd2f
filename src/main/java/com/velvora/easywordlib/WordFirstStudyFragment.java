/*
 * Runs the first pass of a word-study session: it shows one word at a time from the session list
 * in WordApplication.getWordStudyingData, filling in its spelling, phonetic and examples from
 * three DAOs. Each known or not-known answer adds a timed StudyRecord and publishes the shared
 * words list, the records, the current word and a fresh WordStudyStatus to WordApplication. It
 * then asks the parent WordStudyManagerFragment to show page 1. When this page becomes visible
 * again, showCurrentWord picks the first word not yet passed. submitStudy sends the records
 * through OfflineDataManager and stores an offline event through OsrDao before the activity
 * finishes.
 */
package com.velvora.easywordlib;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.util.RawJsonValue;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.dao.EwordInstanceDao;
import com.velvora.easywordlib.dao.EwordMeaningDao;
import com.velvora.easywordlib.dao.TaskDetailDao;
import com.velvora.easywordlib.dao.WordDao;
import com.velvora.easywordlib.model.Eword;
import com.velvora.easywordlib.model.EwordInstance;
import com.velvora.easywordlib.model.EwordMeaning;
import com.velvora.easywordlib.model.StudyRecord;
import com.velvora.easywordlib.model.WordBean;
import com.velvora.easywordlib.model.WordStudyStatus;
import com.velvora.easywordlib.model.WordStudyingData;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.KeywordHighlighter;
import com.velvora.easywordlib.utils.MeanConverter;
import com.velvora.easywordlib.utils.TtsSpeaker;
import com.velvora.easywordlib.views.autofittextview.AutofitTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * onCreate must run before initViews, because the DAOs, the animations and the records list it
 * builds are used as soon as the first word is shown.
 */
public class WordFirstStudyFragment extends Fragment implements View.OnClickListener {
	private static final String TAG = WordFirstStudyFragment.class.getSimpleName();

	private AutofitTextView wordText;
	private TextView phoneticText;
	private Button thinkedButton, unthinkedButton;
	private TextView examplesText;

	private LinearLayout speakLayout, exampleLayout;
	private ImageView speakImage, exampleImage;
	private AnimationDrawable speakAnimation, exampleAnimation;

	/**
	 * Same list object as studyData.getWords(), also published through WordApplication.setWords; a
	 * not-known answer reorders it in place.
	 */
	private List<WordBean> words;
	/**
	 * Set only by findFirstUnpassed; keeps its previous value when every word is already passed.
	 */
	private int currentIndex;
	/**
	 * Time the current word was shown; an answer's recorded seconds are measured from here.
	 */
	private long startMillis = 0;

	private WordStudyingData studyData;
	private int total;
	/**
	 * Counts known answers only; showCurrentWord shows nothing more once this reaches total.
	 */
	private int passed;
	/**
	 * One entry per answer, so a word answered not-known twice and then known has three records;
	 * the list object is shared with WordApplication.
	 */
	private List<StudyRecord> records;
	private ProgressDialog progressDialog;
	private WordDao ewordDao;
	private EwordInstanceDao instanceDao;
	private EwordMeaningDao meaningDao;

	/**
	 * Start time used by saveOfflineEvent when the study_start_time_temp preference is missing.
	 */
	private String startTime;
	String taskId;

	TaskDetailDao studyTimeDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		progressDialog = DialogUtils.createRefreshDialog(getActivity());

		records = new ArrayList<StudyRecord>();

		speakAnimation = AnimationDrawableFactory.create(getActivity());
		exampleAnimation = AnimationDrawableFactory.create(getActivity());

		ewordDao = new WordDao(getActivity());
		instanceDao = new EwordInstanceDao(getActivity());
		meaningDao = new EwordMeaningDao(getActivity());

		startTime = AppInfo.getCurrentTime();

		studyTimeDao = new TaskDetailDao(getActivity());
		// TTS is started once per fragment; onWordsFinished stops speech, and submitStudy and the
		// isOver path of onActivityResult release it.
		TtsSpeaker.getInstance(getActivity()).init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_word_first_study,
				container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (WordStudyManagerFragment.isFromTestWord){
			MobclickAgent.onPageEnd("task_learning");
		} else {
			MobclickAgent.onPageEnd("word_first_study_page");
		}
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (WordStudyManagerFragment.isFromTestWord){
			MobclickAgent.onPageStart("task_learning");
		} else {
			MobclickAgent.onPageStart("word_first_study_page");
		}
		MobclickAgent.onResume(getActivity());
	}

	private void initViews(View view) {
		wordText = (AutofitTextView) view.findViewById(R.id.tv_word);
		wordText.setOnClickListener(this);
		phoneticText = (TextView) view.findViewById(R.id.tv_phonetic);

		thinkedButton = (Button) view.findViewById(R.id.btn_thinked);
		unthinkedButton = (Button) view.findViewById(R.id.btn_unthinked);
		thinkedButton.setOnClickListener(this);
		unthinkedButton.setOnClickListener(this);

		examplesText = (TextView) view.findViewById(R.id.tv_examples);

		speakLayout = (LinearLayout) view.findViewById(R.id.ll_speak);
		speakLayout.setOnClickListener(this);
		exampleLayout = (LinearLayout) view.findViewById(R.id.ll_example);
		exampleLayout.setOnClickListener(this);

		speakImage = (ImageView) view.findViewById(R.id.iv_speak);
		exampleImage = (ImageView) view.findViewById(R.id.iv_speakExample);

		if (getActivity() != null) {
			studyData = WordApplication.getWordStudyingData();
			if (studyData != null) {
				words = studyData.getWords();
				total = studyData.getTotal();
				passed = studyData.getPassed();
				// Made again in the middle of a session (e.g. after a turn of the phone): the session's
				// words are the ones its answers published, so it goes on with those answers and that
				// progress.
				if (words != null && words == WordApplication.getWords()) {
					records = WordApplication.getStudyRecords();
					passed = WordApplication.getWordStudyStatus().getProgress();
				}
				// With an empty or missing list the parent title is not updated, and
				// showCurrentWord below also does nothing.
				if (words != null && words.size() > 0) {
					notifyParentProgress();
				}
			}

			showCurrentWord();
		}
	}

	/**
	 * Pushes total and passed to the parent's title; does nothing when the parent is not a
	 * WordStudyManagerFragment.
	 */
	private void notifyParentProgress() {
		Fragment ancestor = getParentFragment();
		if (ancestor instanceof WordStudyManagerFragment) {
			((WordStudyManagerFragment) ancestor).updateTitle(total, passed);
		}
	}

	/**
	 * Called after every answer, not only the last: it stops speech and switches the parent to
	 * page 1.
	 */
	private void onWordsFinished() {
		Fragment ancestor = getParentFragment();
		if (ancestor instanceof WordStudyManagerFragment) {
			WordStudyManagerFragment wordStudyManagerFragment = (WordStudyManagerFragment) ancestor;
			TtsSpeaker.getInstance(getActivity()).stop();
			wordStudyManagerFragment.showPage(1);
		}
	}

	private void showCurrentWord() {
		// Example: total 10 and passed 10 means nothing is loaded, and the views keep the previous
		// word.
		if (getActivity() != null && words != null && words.size() > 0 && passed < total) {
			// The index must be chosen before the timer restarts, so the next record's seconds
			// belong to the word actually shown.
			findFirstUnpassed();
			startMillis = System.currentTimeMillis();
			if (currentIndex < words.size()) {
				WordBean word = words.get(currentIndex);

				Eword ewd = ewordDao.getWord(word.getWid());
				List<EwordInstance> instances = instanceDao.getInstances(word.getWid());
				List<EwordMeaning> meanings = meaningDao.getMeanings(word.getWid());

				// With no stored word the views keep their old text and the bean is not filled,
				// but startMillis is still reset.
				if (ewd != null) {
					// The bean is filled in place, so the same object later published through
					// WordApplication.setCurrentWord carries spelling, phonetic, instances and
					// meanings.
					word.setWord(ewd.getWord());
					word.setPhonetic(ewd.getPhonetic());
					word.setInstances(MeanConverter.convertInstances(instances));
					word.setMeans(MeanConverter.convertMeanings(meanings));
					// Html.fromHtml renders markup in the stored spelling; the speak handler reads
					// back the shown plain text, not the bean.
					wordText.setText(Html.fromHtml(ewd.getWord()));
					ewd.getPhonetic();
					phoneticText.setText(Html.fromHtml(ewd.getPhonetic()));
					String example = MeanConverter.joinInstances(word.getInstances());
					examplesText.setText(KeywordHighlighter.highlightKeyword(getActivity(), word.getWord(), example));

					notifyParentProgress();
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showCurrentWord();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Puts studyData back in WordApplication so initViews in a recreated fragment can read the
		// session again.
		WordApplication.setWordStudyingData(studyData);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.navi_back_btn) {
			confirmExit();
		} else if (v.getId() == R.id.btn_thinked) {
			if (getActivity() != null && words != null && currentIndex < words.size() && studyData != null) {
				WordBean word = words.get(currentIndex);
				// Example: passed 3 of total 10 becomes 4, and findFirstUnpassed skips this word
				// from now on.
				word.setIs_passed(true);
				passed += 1;

				// Integer seconds rounded down, plus one below: 2500 ms gives 2, recorded as 3, so
				// a record is never 0.
				int interval = (int) ((System.currentTimeMillis() - startMillis) / 1000);
				StudyRecord record = new StudyRecord();
				record.setWid(word.getWid());
				record.setIs_passed(true);
				record.setSec(interval + 1);
				records.add(record);
				// The same list objects are published on every answer, so WordApplication always
				// sees the latest state.
				WordApplication.setStudyRecords(records);
				WordApplication.setWords(words);
				WordApplication.setCurrentWord(word);

				// A new snapshot per answer; initViews of a recreated fragment takes its progress
				// as passed.
				WordStudyStatus status = new WordStudyStatus();
				status.setMax(total);
				status.setProgress(passed);
				status.setStatus(studyData.getStatus());
				status.setWguid(studyData.getWguid());
				WordApplication.setWordStudyStatus(status);
				onWordsFinished();
			}
		} else if (v.getId() == R.id.btn_unthinked) {
			if (getActivity() != null && words != null && currentIndex < words.size() && studyData != null) {
				WordBean word = words.get(currentIndex);
				word.setIs_passed(false);
				// Moves the word to the end without changing passed: [a, b, c] with a not known
				// becomes [b, c, a], and findFirstUnpassed then picks b.
				words.remove(currentIndex);
				words.add(word);

				int interval = (int) ((System.currentTimeMillis() - startMillis) / 1000);
				StudyRecord record = new StudyRecord();
				record.setWid(word.getWid());
				record.setIs_passed(false);
				record.setSec(interval + 1);
				records.add(record);
				WordApplication.setStudyRecords(records);
				WordApplication.setWords(words);
				WordApplication.setCurrentWord(word);

				WordStudyStatus status = new WordStudyStatus();
				status.setMax(total);
				status.setProgress(passed);
				status.setStatus(studyData.getStatus());
				status.setWguid(studyData.getWguid());
				WordApplication.setWordStudyStatus(status);
				onWordsFinished();
			}
		} else if (v.getId() == R.id.ll_speak || v.getId() == R.id.tv_word) {
			// Only one animation runs at a time: the word animation starts, and a running example
			// animation is set to frame index 2 and stopped.
			speakImage.setImageDrawable(speakAnimation);
			speakAnimation.start();
			if (exampleAnimation != null && exampleAnimation.isRunning()){
				exampleAnimation.selectDrawable(2);
				exampleAnimation.stop();
			}
			// Uses the shown text, so nothing is spoken before a word has been loaded.
			String word = wordText.getText().toString();
			if (!TextUtils.isEmpty(word)) {
				TtsSpeaker.getInstance(getActivity()).speak(word, speakAnimation, false);
			}
		} else if (v.getId() == R.id.ll_example) {
			exampleImage.setImageDrawable(exampleAnimation);
			exampleAnimation.start();
			if (speakAnimation != null && speakAnimation.isRunning()){
				speakAnimation.selectDrawable(2);
				speakAnimation.stop();
			}
			String example = examplesText.getText().toString();
			if (!TextUtils.isEmpty(example)) {
				TtsSpeaker.getInstance(getActivity()).speak(example, exampleAnimation, true);
			}
		}
	}

	/**
	 * Linear scan for the first word with is_passed false; with [passed, unpassed] the index
	 * becomes 1, and with no unpassed word it is unchanged.
	 */
	private void findFirstUnpassed() {
		if (words != null && words.size() > 0) {
			for (int i = 0; i < words.size(); i++) {
				if (!words.get(i).isIs_passed()) {
					currentIndex = i;
					break;
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An isOver extra of true ends the activity after releasing TTS; any other OK result for
		// request 111 reloads the current word.
		if (resultCode == Activity.RESULT_OK && requestCode == 111) {
			if (data != null && data.getBooleanExtra("isOver", false)) {
				TtsSpeaker.getInstance(getActivity()).release();
				getActivity().finish();
			} else {
				if (words != null){
					showCurrentWord();
				}
			}
		}
	}

	/**
	 * The dialog cannot be closed by a touch outside it; only the first button row is shown, and
	 * both buttons get this fragment and the dialog.
	 */
	public void confirmExit() {
		if (getActivity() != null) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
			final Dialog dialog = new Dialog(getActivity(), R.style.customDialog);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(view);
			dialog.show();

			TextView content_tv = (TextView) view.findViewById(R.id.tv_content);
			content_tv.setText(R.string.word_first_exit_msg);
			LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
			LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
			Button yesBtn = (Button) view.findViewById(R.id.btn_yes);
			Button noBtn = (Button) view.findViewById(R.id.btn_no);

			noBtn.setOnClickListener(new WordFirstStudyCancelListener(WordFirstStudyFragment.this, dialog));

			yesBtn.setOnClickListener(new WordFirstStudyBackListener(WordFirstStudyFragment.this, dialog));
		}
	}

	/**
	 * Builds the parameter map that is serialised as one JSON string; records, known_words and
	 * new_words go in as RawJsonValue, with records first turned into JSON text.
	 */
	private void saveOfflineEvent() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("is_pause", true);
		params.put("status", studyData.getStatus());
		params.put("wtid", WordApplication.getCurrentPage());
		params.put("words", new RawJsonValue(JSON.toJSONString(records)));
		params.put("known_words", new RawJsonValue(studyData.getKnown_words()));
		params.put("new_words", new RawJsonValue(studyData.getNew_words()));
		params.put("timezone", AppInfo.getTimezone());
		params.put("wguid", studyData.getWguid());

		OsrBean record = new OsrBean();

		// Prefers the start time saved in preferences and falls back to this fragment's onCreate
		// time.
		record.start_time = PrefsUtils.getString(getActivity(), "study_start_time_temp", startTime);
		record.finish_time = AppInfo.getCurrentTime();
		record.type = OfflineStudyType.WORDEVENT.getName();
		record.parameters = JSON.toJSONString(params);
		record.uid = UserInfo.getInstance(getActivity()).userId + "";
		new OsrDao(getActivity()).insertRecord(record);
	}

	/**
	 * A non-empty update result counts as success: the offline event is saved, TTS is released,
	 * result 123456 is set and the activity finishes. An empty result only shows a toast and stays
	 * on the page.
	 */
	final void submitStudy() {
		// Without session data there is nothing to submit, so the activity just finishes.
		if (studyData == null) {
			getActivity().finish();
			return;
		}
		// Sends the group's wguid and status with the records as JSON; an empty response is
		// treated as failure.
		final String response = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).updateGroupStatus(
				studyData.getWguid(), studyData.getStatus(), true, JSON.toJSONString(records));
		if (!TextUtils.isEmpty(response)) {
			// The event is saved before finish because saveOfflineEvent needs getActivity for
			// preferences, the user id and the DAO.
			saveOfflineEvent();
			TtsSpeaker.getInstance(getActivity()).release();
			getActivity().setResult(123456);
			getActivity().finish();
		} else {
			ToastUtils.show(getActivity(), "数据异常，请稍后重试！");
		}
	}
}
