/*
 * Shows one word's meanings and example sentences inside a review flow whose parent may be
 * ReviewStudyManagerFragment. showWord pulls the current WordBean, study records and
 * ReviewToWordData from WordApplication, fills the views, and reports total and progress to the
 * parent. It runs after the view is created and again whenever the fragment is unhidden. Tapping
 * play or the meaning header speaks the word through the shared TtsSpeaker with a frame animation.
 * OK stops speech and asks the parent for page 0. finishReview writes the group status and
 * records, queues an offline record, and closes the activity with result code 666.
 */
package com.velvora.easywordlib;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.util.RawJsonValue;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.dao.TaskDetailDao;
import com.velvora.easywordlib.model.Instance;
import com.velvora.easywordlib.model.Mean;
import com.velvora.easywordlib.model.ReviewToWordData;
import com.velvora.easywordlib.model.StudyRecord;
import com.velvora.easywordlib.model.WordBean;
import com.velvora.easywordlib.model.WordGroupBean;
import com.velvora.easywordlib.utils.AnimationDrawableFactory;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.MeanConverter;
import com.velvora.easywordlib.utils.TtsSpeaker;
import com.velvora.easywordlib.views.stikkyheader.StikkyHeaderBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clicks are routed by view id. bindListeners attaches this listener to the OK button, the play
 * button and the meaning header.
 */
public class WordParaphraseFragment extends Fragment implements View.OnClickListener {

	private TextView wordTextView, soundmarkText, meaningsText, explainHintText;
	private ListView exampleListView;
	private ImageView playButton;// play button
	private LinearLayout meaningLayout;
	private Button okButton;
	private List<Mean> means;
	List<Instance> instances;
	private WordBean wordBean;
	private ScrollView explainScrollView;
	private ExampleSentenceAdapter instanceAdapter;
	private AnimationDrawable speakerAnimation;
	/**
	 * Replaced in showWord by the list from WordApplication. It is serialized into both the status
	 * update and the offline record.
	 */
	private List<StudyRecord> studyRecords;
	private ReviewToWordData reviewData;
	/**
	 * A separate instance from speakerAnimation. onClick stops it and resets it to frame index 2
	 * when it is active.
	 */
	AnimationDrawable playingAnimation;
	private int currentPosition, totalCount;
	int progressCount;
	/**
	 * Filled from reviewData in showWord.
	 */
	String taskId, wguid, status;
	boolean isPause = true;

	TaskDetailDao studyTimeDao;
	private ProgressDialog progressDialog;
	Context context;
	private String startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		means = new ArrayList<Mean>();
		instances = new ArrayList<Instance>();
		// The shared speaker is initialised here and released in onDestroy, so its lifetime
		// matches this fragment's.
		TtsSpeaker.getInstance(getActivity()).init();
		speakerAnimation = AnimationDrawableFactory.createAnimation(getActivity());
		playingAnimation = AnimationDrawableFactory.createAnimation(getActivity());
		progressDialog = DialogUtils.createRefreshDialog(context);
		studyRecords = new ArrayList<StudyRecord>();
		startTime = AppInfo.getCurrentTime();
		studyTimeDao = new TaskDetailDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// With a null root, the layout's root parameters are not applied until the fragment host
		// attaches the view.
		View view = inflater.inflate(R.layout.word_paraphrase, null);
		// Draws this view tree in software instead of with hardware acceleration.
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		return view;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A failure in any step is logged rather than thrown. An exception in initViews skips
		// showWord and bindListeners, which leaves the screen empty and unresponsive.
		try {
			initViews(view);
			showWord();
			bindListeners();
		} catch (Exception e) {
			DebugLog.logException(e);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onViewCreated, so explainScrollView is already found. The meaning layout
		// becomes a sticky header that can collapse to height 0.
		StikkyHeaderBuilder.stickTo(explainScrollView).setHeader(R.id.ciyi_ll, (ViewGroup) getView()).minHeightHeader(0).build();
	}

	private void bindListeners() {

		okButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		meaningLayout.setOnClickListener(this);
		exampleListView.setOnItemClickListener(new PlayOriginListener(this));

	}

	private void initViews(View view) {
		playButton = (ImageView) view.findViewById(R.id.play);

		wordTextView = (TextView) view.findViewById(R.id.word);
		soundmarkText = (TextView) view.findViewById(R.id.soundmark);
		exampleListView = (ListView) view.findViewById(R.id.example_sentence);
		exampleListView.setFocusable(false);
		okButton = (Button) view.findViewById(R.id.ok);
		meaningsText = (TextView) view.findViewById(R.id.meaning_words);
		explainScrollView = (ScrollView) view.findViewById(R.id.exp_sv);
		// Starts the explanation scroll at the top.
		explainScrollView.smoothScrollTo(0, 0);
		meaningLayout = (LinearLayout) view.findViewById(R.id.ciyi_ll);
		explainHintText = (TextView) view.findViewById(R.id.tv_explane_hint);

	}

	/**
	 * reviewData and wordBean must already be set in WordApplication, or this throws.
	 * onViewCreated catches that exception, but onHiddenChanged does not.
	 */
	private void showWord() {
		wordBean = WordApplication.getCurrentWord();
		studyRecords = WordApplication.getStudyRecords();
		reviewData = WordApplication.getReviewToWordData();
		explainHintText.setFocusable(true);
		explainHintText.setFocusableInTouchMode(true);
		explainHintText.requestFocus();
		totalCount = reviewData.getTotal();
		progressCount = reviewData.getProgress();
		// The word is parsed from HTML, and its plain text is later reused as the example
		// highlight and as the text to speak.
		wordTextView.setText(Html.fromHtml(reviewData.getWordString()));
		soundmarkText.setText(Html.fromHtml(reviewData.getSoundmarkString()));
		wguid = reviewData.getWguid();
		status = reviewData.getStatus();
		currentPosition = reviewData.getCurrentPosition();

		means = wordBean.getMeans();
		instances = wordBean.getInstances();
		instanceAdapter = new ExampleSentenceAdapter(context);
		instanceAdapter.setData(instances, wordTextView.getText().toString());
		exampleListView.setAdapter(instanceAdapter);
		// Runs on every showWord call, so the parent's progress refreshes each time a new word is
		// shown.
		notifyParentProgress();
		meaningsText.setText(Html.fromHtml(MeanConverter.toMeanText(means)));

	}

	/**
	 * Lets the same fragment instance show whichever word WordApplication currently holds each
	 * time it becomes visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			showWord();
		}
	}

	/**
	 * Does nothing unless the parent fragment is a ReviewStudyManagerFragment.
	 */
	private void notifyParentProgress() {
		Fragment parent = getParentFragment();
		if (parent instanceof ReviewStudyManagerFragment) {
			((ReviewStudyManagerFragment) parent).updateProgress(totalCount, progressCount);
		}
	}

	private void notifyParentNext() {
		Fragment parent = getParentFragment();
		if (parent instanceof ReviewStudyManagerFragment) {
			((ReviewStudyManagerFragment) parent).showPage(0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		TtsSpeaker.getInstance(getActivity()).release();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The static fromTestWord flag picks the page name, and it must still match in onResume so
		// start and end calls pair up.
		if (ReviewStudyManagerFragment.fromTestWord) {
			MobclickAgent.onPageEnd("task_reviewing");
		} else {
			MobclickAgent.onPageEnd("word_paraphrase_page");
		}
		MobclickAgent.onPause(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (ReviewStudyManagerFragment.fromTestWord) {
			MobclickAgent.onPageStart("task_reviewing");
		} else {
			MobclickAgent.onPageStart("word_paraphrase_page");
		}
		MobclickAgent.onResume(context);
	}

	@Override
	public void onClick(View v) {

		// Speech and the playing animation are stopped before switching pages, so audio does not
		// continue past this word.
		if (v.getId() == R.id.ok) {
			if (ReviewStudyManagerFragment.fromTestWord) {
				BehaviorTracker.logEvent(context, "task_reviewing_nextGroup");
			}
			TtsSpeaker.getInstance(getActivity()).stop();
			if (playingAnimation != null) {
				playingAnimation.selectDrawable(2);
				playingAnimation.stop();
			}
			notifyParentNext();
		} else if (v.getId() == R.id.play || v.getId() == R.id.ciyi_ll) {
			if (ReviewStudyManagerFragment.fromTestWord) {
				BehaviorTracker.logEvent(context, "task_reviewing_wordVoice");
			}
			// The play button image is replaced with speakerAnimation, which is started before
			// speaking. With empty word text, the animation still starts but nothing is spoken.
			if (playingAnimation != null && playingAnimation.isRunning()) {
				playingAnimation.selectDrawable(2);
				playingAnimation.stop();
			}
			playButton.setImageDrawable(speakerAnimation);
			speakerAnimation.start();
			String word = wordTextView.getText().toString();
			if (!TextUtils.isEmpty(word)) {
				TtsSpeaker.getInstance(getActivity()).speak(word, speakerAnimation, false);
			}
		}
		else if (v.getId() == R.id.navi_back_btn) {
			showExitDialog();
		}
	}

	/**
	 * The dialog can't be dismissed by an outside touch, and its buttons keep the layout's default
	 * labels. Each listener receives this fragment and the dialog.
	 */
	public void showExitDialog() {
		if (getActivity() == null) {
			return;
		}
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rob_warn_dialog, null);
		Dialog dialog = new Dialog(getActivity(), R.style.customDialog);

		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(view);
		dialog.show();

		TextView showText = (TextView) view.findViewById(R.id.tv_content);
		showText.setText(R.string.word_first_exit_msg);

		LinearLayout layout1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
		LinearLayout layout2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.GONE);

		Button bottomButton1 = (Button) view.findViewById(R.id.btn_yes);

		Button bottomButton2 = (Button) view.findViewById(R.id.btn_no);

		bottomButton2.setOnClickListener(new DismissDialogListener(this, dialog));
		bottomButton1.setOnClickListener(new ReviewBackListener(this, dialog));

	}

	/**
	 * Reloads the stored group by wguid to get its known and new word arrays, then builds a
	 * WORDEVENT record whose finish_time is the current time. Any exception, including a group
	 * that fails to parse, is printed and no record is stored.
	 */
	private void uploadReviewRecord(String wguid, String status, boolean isPause) {
		try {
			WordGroupBean wordGroup = JSON.parseObject(OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).listWordDetails(wguid), WordGroupBean.class);
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("is_pause", isPause);
			parameters.put("status", status);
			parameters.put("known_words", new RawJsonValue(wordGroup.getKnown_words()));
			parameters.put("new_words", new RawJsonValue(wordGroup.getNew_words()));
			parameters.put("timezone", AppInfo.getTimezone());
			parameters.put("wguid", wordGroup.getWguid());
			parameters.put("words", new RawJsonValue(JSON.toJSONString(studyRecords)));
			parameters.put("wtid", WordApplication.getCurrentPage());

			OsrBean recordBean = new OsrBean();
			recordBean.start_time = startTime;
			recordBean.finish_time = AppInfo.getCurrentTime();
			recordBean.type = OfflineStudyType.WORDEVENT.getName();
			recordBean.parameters = JSON.toJSONString(parameters);
			recordBean.uid = UserInfo.getInstance(getActivity()).userId + "";
			new OsrDao(getActivity()).insertRecord(recordBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The status string is parsed as an integer, so a non-numeric value throws before anything is
	 * written. A non-empty result counts as success, and only then is the offline record queued
	 * and the activity closed with result 666 and isOver set to true.
	 */
	final void finishReview(String wguid, String status, boolean isPause) {
		String result = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).
				updateGroupStatus(wguid, Integer.valueOf(status), isPause, JSON.toJSONString(studyRecords));
		if (!TextUtils.isEmpty(result)) {
			uploadReviewRecord(wguid, status, isPause);
			Intent intent = BaseFragmentActivity.createIntent(context, R.layout.fragment_review_summary);
			intent.putExtra("isOver", true);
			getActivity().setResult(666, intent);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.open_from_right, R.anim.open_to_left);
		} else {
			// On an empty result the user stays on this word and can try again.
			ToastUtils.showToast(getActivity(), "数据异常，请稍后重试！");
		}
	}
}
