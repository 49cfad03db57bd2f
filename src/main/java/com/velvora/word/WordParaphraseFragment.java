/*
 * Shows one word's explanation screen during a review session: onViewCreated loads the current
 * word, its meanings, example sentences and session counters from the application object, fills
 * the views and reports progress to a ReviewStudyManagerActivity host. Tapping the header or play
 * icon speaks the word, and tapping a sentence row speaks that sentence, each through the shared
 * TTS helper with a playing animation. The ok button stops sentence playback and asks the host to
 * switch views. onBackPressed asks for confirmation, then writes group progress through the
 * offline word interface, queues an offline study record, stores resume values in preferences and
 * finishes the activity.
 */
package com.velvora.word;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.OnDialogBtnClickImpl;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.baselib.util.Tips;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.WordOfflineInterface;
import com.velvora.easyofflinelib.util.Function;
import com.velvora.login.widget.AppWarnDialog;
import com.velvora.model.Instance;
import com.velvora.model.Mean;
import com.velvora.model.ReviewToWordData;
import com.velvora.model.StudyRecord;
import com.velvora.model.WordBean;
import com.velvora.model.WordGroupBean;
import com.velvora.utils.DownloadUtil;
import com.velvora.utils.ListUtils;
import com.velvora.utils.PlayAnimationUtils;
import com.velvora.utils.SpeechTTSUtil;
import com.velvora.view.stikkyheader.StikkyHeaderBuilder;
import com.velvora.word.adapter.ExampleSentenceAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordParaphraseFragment extends Fragment implements View.OnClickListener {

	private Button ok;

	private ImageView play;
	private TextView word;
	private TextView soundmark;
	private LinearLayout play_ll;
	private TextView meaning;
	private TextView tv_explaneHint;
	private View sentence_ll;
	private ScrollView exp_sv;
	private ListView example_sentence;
	private ExampleSentenceAdapter mSentenceAdapter;
	private int total;
	private int progress;
	private String wguid;
	private String status;
	private int index;
	/**
	 * Animation for the word's play icon, created once in onCreate and reused for every word
	 * playback.
	 */
	private AnimationDrawable animation;
	/**
	 * Animation for the tapped sentence row; replaced by a fresh instance on every row tap so each
	 * row's icon has its own drawable.
	 */
	private AnimationDrawable animation2;
	private List<Mean> mMean;
	private List<Instance> mInstances;
	private Context mContext;
	private boolean isPause = true;
	/**
	 * Group type id passed to WordOfflineInterface and written as the string "3" into the offline
	 * record parameters.
	 */
	private int wtid = 3;
	/**
	 * Allocated here but replaced by the application's list in initData; it is serialized to JSON
	 * both for the group update and for the offline record.
	 */
	private List<StudyRecord> studyRecords;
	/**
	 * Captured once in onCreate, so the offline record's start time covers the whole fragment
	 * life, including hide and show cycles.
	 */
	private String mStartTime;
	private ReviewToWordData data;
	private WordBean mBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mMean = new ArrayList<Mean>();
		mInstances = new ArrayList<Instance>();
		// TTS is set up here and paused and closed in onDestroy, so every speak call in this
		// fragment falls between the two.
		SpeechTTSUtil.getInstance(getActivity()).init();
		animation = PlayAnimationUtils.PlayWordAnimation(getActivity());
		animation2 = PlayAnimationUtils.PlayWordAnimation(getActivity());
		studyRecords = new ArrayList<StudyRecord>();
		mStartTime = DateUtil.getCurrentTime();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.word_paraphrase, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		initData();
		setView();
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Depends on exp_sv having been found by initView during onViewCreated; the header ciyi_ll
        // is pinned over the scroll view with a minimum height of 0, so it can scroll completely
        // out of sight.
        StikkyHeaderBuilder.stickTo(exp_sv)
                .setHeader(R.id.ciyi_ll, (ViewGroup) getView())
                .minHeightHeader(0)
                .build();
    }

	private void setView() {
		ok.setOnClickListener(this);
		play.setOnClickListener(this);
		play_ll.setOnClickListener(this);
		example_sentence
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						ImageView playImg = (ImageView) view
								.findViewById(R.id.play_img);
						// A running animation from an earlier row is reset to frame 0 and stopped
						// first, so only one sentence icon animates at a time.
						if (animation2 != null && animation2.isRunning()) {
							animation2.selectDrawable(0);
							animation2.stop();
						}
						animation2 = PlayAnimationUtils
								.PlayWordAnimation(getActivity());
						playImg.setImageDrawable(animation2);
						animation2.start();
						// 播放语音
						String sentence_text = mInstances.get(position)
								.getOrigin();
						// An empty origin text shows the animation but speaks nothing.
						if (!TextUtils.isEmpty(sentence_text)) {
							SpeechTTSUtil.getInstance(getActivity()).speak(
									sentence_text, animation2);
						}
					}
				});
	}

	private void initView(View view) {
		play = (ImageView) view.findViewById(R.id.play);
		word = (TextView) view.findViewById(R.id.word);
		soundmark = (TextView) view.findViewById(R.id.soundmark);
		sentence_ll = view.findViewById(R.id.sentence_ll);
		example_sentence = (ListView) view.findViewById(R.id.example_sentence);
		ok = (Button) view.findViewById(R.id.ok);
		meaning = (TextView) view.findViewById(R.id.meaning_words);
		exp_sv = (ScrollView) view.findViewById(R.id.exp_sv);
		// Starts the content scrolled to the top.
		exp_sv.smoothScrollTo(0, 0);
		play_ll = (LinearLayout) view.findViewById(R.id.ciyi_ll);

		tv_explaneHint = (TextView) view.findViewById(R.id.tv_explane_hint);
	}

	/**
	 * Expects the application to already hold the word bean, study records and review data; a null
	 * review data or word bean throws when its getters are called.
	 */
	private void initData() {
		MyApplication mApplication = (MyApplication) getActivity()
				.getApplication();
		mBean = mApplication.getWordBean();
		studyRecords = mApplication.getStudyRecords();
		data = mApplication.getReviewToWordData();
		// Focus is placed on the hint view at the top of the screen.
		tv_explaneHint.setFocusable(true);
		tv_explaneHint.setFocusableInTouchMode(true);
		tv_explaneHint.requestFocus();
		total = data.getTotal();
		progress = data.getProgress();
		word.setText(Html.fromHtml(data.getWordString()));
		// A soundmark that is empty or the literal "[]" hides the container with INVISIBLE, so its
		// layout space is kept and the header height stays the same.
		if (TextUtils.isEmpty(data.getSoundmarkString())
				|| "[]".equals(data.getSoundmarkString())) {
			sentence_ll.setVisibility(View.INVISIBLE);
		} else {
			sentence_ll.setVisibility(View.VISIBLE);
			soundmark.setText(Html.fromHtml(data.getSoundmarkString()));
		}
		wguid = data.getWguid();
		status = data.getStatus();
		index = data.getCurrentPosition();
		mMean = mBean.getMeans();
		mInstances = mBean.getInstances();
		mSentenceAdapter = new ExampleSentenceAdapter(mContext);
		// The word's plain text, with the HTML tags already removed by fromHtml, is given to the
		// adapter with the sentences.
		mSentenceAdapter.setList(mInstances, word.getText().toString());
		example_sentence.setAdapter(mSentenceAdapter);
		initParentProgress();
		// The meanings are joined by ListUtils into one HTML string before rendering.
		meaning.setText(Html.fromHtml(ListUtils.getTransferStrByList(mMean)));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again, all views and a new adapter are rebuilt from
		// whatever the application now holds, so the host can swap in the next word before showing
		// it.
		if (!hidden) {
			initData();
		}
	}

	private void initParentProgress() {
		Activity parentActivity = getActivity();
		// Hosts other than ReviewStudyManagerActivity get no progress update, and the call does
		// nothing for them.
		if (parentActivity instanceof ReviewStudyManagerActivity) {
			ReviewStudyManagerActivity activity = (ReviewStudyManagerActivity) parentActivity;
			activity.showProgress(total, progress);
		}
	}

	private void changeView() {
		Activity parentActivity = getActivity();
		if (parentActivity instanceof ReviewStudyManagerActivity) {
			ReviewStudyManagerActivity activity = (ReviewStudyManagerActivity) parentActivity;
			// Asks the host to switch to its word view; like the progress call, it does nothing
			// under any other host.
			activity.showView(ReviewStudyManagerActivity.SHOW_WORD);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 取消TTS操作
		SpeechTTSUtil.getInstance(getActivity()).pause();
		// 释放TTS资源
		SpeechTTSUtil.getInstance(getActivity()).close();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_word_paraphrase");
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("page_word_paraphrase");
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ciyi_ll:
			case R.id.play:
				// Stops a running sentence animation so that the word and a sentence never animate
				// together.
				if (animation2 != null && animation2.isRunning()) {
					animation2.selectDrawable(0);
					animation2.stop();
				}
				play.setImageDrawable(animation);
				animation.start();
				// 播放语音
				String text = word.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					SpeechTTSUtil.getInstance(getActivity())
							.speak(text, animation);
				}
				break;
			case R.id.ok:
				EzjBehaviorAgent.onEvent(getActivity(),
						"word_review_newWord");
				// Playback is paused and the sentence icon is reset before the host switches
				// views.
				SpeechTTSUtil.getInstance(getActivity()).pause();
				if (animation2 != null) {
					animation2.selectDrawable(0);
					animation2.stop();
				}
				changeView();
				break;

			default:
				break;
		}

	}

	/**
	 * Does nothing when the fragment is detached, because each step needs the activity.
	 */
	public void onBackPressed() {
		if (getActivity() != null) {
			AppWarnDialog appWarnDialog = new AppWarnDialog(getActivity(),
					R.style.customDialog);
			appWarnDialog.btn_yes.setTextColor(getActivity().getResources()
					.getColor(R.color.color_0076FF));
			appWarnDialog.btn_no.setTextColor(getActivity().getResources()
					.getColor(R.color.color_0076FF));
			appWarnDialog.show();
			appWarnDialog.setOneButton(false);
			appWarnDialog.setMessage(R.string.word_first_exit_msg);

			appWarnDialog.setYesButton(R.string.ok);
			appWarnDialog.setNoButton(R.string.cancel);
			appWarnDialog.setKnowButton(R.string.know);
			appWarnDialog.setListener(new OnDialogBtnClickImpl() {
				@Override
				public void onYesClick() {
					super.onYesClick();

					EzjBehaviorAgent.onEvent(getActivity(),
							"word_reviewing_back");
					// 退出 向数据库存数据
					if (getActivity() != null) {
						isPause = true;
						// Runs before the preference writes below, which happen whether or not the
						// save succeeded.
						saveOfflineProgress(wguid, status, isPause);

						if (isPause) {
							// Stores the status flag "1" and the current progress count as
							// finish_num in preferences.
							PreferencesUtil.putString(mContext,
									"temp_status", "1");
							PreferencesUtil.putInt(mContext,
									"finish_num", progress);
						} else {
							PreferencesUtil.putString(mContext,
									"temp_status", "2");
							PreferencesUtil.putInt(mContext,
									"finish_num", progress);
						}
					}
				}

				@Override
				public void onNoClick() {
					super.onNoClick();
				}
			});
		}
	}

	private void saveOfflineProgress(String wguid, String status,
									 boolean isPause) {

		// Integer.valueOf throws NumberFormatException when status is not a number; a non-empty
		// returned string is taken as success.
		String data = WordOfflineInterface.getInstance(getActivity(),
				wtid, DownloadUtil.getWordDBFileName(getActivity()))
				.updateWordGroup(wguid, Integer.valueOf(status),
						isPause, JSON.toJSONString(studyRecords));

		if (!TextUtils.isEmpty(data)) {
			// The offline record is queued before finishing; an exception inside it is caught
			// there, so the activity still finishes.
			insertOfflineProgressToDB(wguid, status, isPause);
			Intent intent = new Intent(mContext, ReviewSummaryFragment.class);
			intent.putExtra("isOver", true);
			// Sets result code 666 with isOver set to true, then finishes the activity with a
			// slide transition.
			getActivity().setResult(666,
					intent);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.open_from_right,
					R.anim.open_to_left);
		} else {
			// On failure a short tip is shown and the activity stays open, so the user can try
			// again.
			Tips.tipShort(getActivity(),
					"\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");

		}
	}

	private void insertOfflineProgressToDB(String wguid, String status,
										   boolean isPause) {
		try {
			String data = WordOfflineInterface.getInstance(getActivity(),
					wtid, DownloadUtil.getWordDBFileName(getActivity()))
					.getGroupSimple(wguid);
			// The group summary JSON supplies the known and new word data and the group id stored
			// in the record.
			WordGroupBean mGroupBean = JSON.parseObject(data,
					WordGroupBean.class);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("is_pause", isPause);
			params.put("status", status);
			// Known words, new words and the study records are wrapped in Function before the
			// whole map is serialized to JSON.
			params.put("known_words", new Function(mGroupBean.getKnown_words()));
			params.put("new_words", new Function(mGroupBean.getNew_words()));
			params.put("timezone", DateUtil.getLocalTimeZone());
			params.put("wguid", mGroupBean.getWguid());
			params.put("words", new Function(JSON.toJSONString(studyRecords)));
			// wtid is stored as a string, and status keeps its string form here, while
			// updateWordGroup received it as an int.
			params.put("wtid", wtid + "");

			OsrBean osrBean = new OsrBean();
			osrBean.start_time = mStartTime;
			osrBean.finish_time = DateUtil.getCurrentTime();
			osrBean.type = OfflineStudyType.WORDEVENT.getName();
			osrBean.parameters = JSON.toJSONString(params);
			osrBean.uid = UserInfo.getInstance(getActivity()).userId + "";
			OsrDao osrDao = new OsrDao(getActivity());
			osrDao.insertOsrBean(osrBean);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

}
