/*
 * Word study home screen: it shows today's core-word progress and the new-word count, and opens
 * either study screen on click. Home data is parsed from OfflineDataManager's home page JSON and
 * cached in WordPrefs, along with per-day counters. onResume adds those counters to the cached
 * totals and resets them, and onPause writes the data back. A sync service is started on view
 * creation and after login, and EventBus sync and login events reload the data.
 */
package com.velvora.module_word;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.AppInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;
import com.velvora.easyofflinelib.model.SyncMessageEvent;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easyofflinelib.service.OfflineDataService;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.model.WordHomeData;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.StudyPermissionChecker;
import com.velvora.easywordlib.utils.WordPrefs;
import com.velvora.framework.NativeBridge;
import com.velvora.login.LoginActivity;
import com.velvora.login.model.RnLoginEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class WordMainFragment extends Fragment implements View.OnClickListener {

	private ImageView backButton;
	private LinearLayout coreLayout;
	private LinearLayout newLayout;
	private TextView coreNumText;
	private TextView newNumText;

	/**
	 * Null until it is loaded from prefs or the database; while it is null, refreshStudyProgress
	 * draws nothing.
	 */
	private WordHomeData homeData;
	/**
	 * When true, the next onResume skips the counter merge and clears the flag.
	 */
	private boolean skipNextResume;
	/**
	 * Shown while a sync runs after login and cancelled when a SyncMessageEvent arrives.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = DialogUtils.createRefreshDialog(getActivity());
		OfflineDataManager.getInstance(getActivity(),WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).updateGroupsForTimezones();
		// Unregistered in onDestroy; this lets the onEventMainThread methods receive sync and
		// login events.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_word_main, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view){
		backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
		backButton.setOnClickListener(this);
		coreLayout = (LinearLayout) view.findViewById(R.id.ll_core_layout);
		coreLayout.setOnClickListener(this);
		newLayout = (LinearLayout) view.findViewById(R.id.ll_new_layout);
		newLayout.setOnClickListener(this);

		coreNumText = (TextView) view.findViewById(R.id.tv_coreword_num);
		newNumText = (TextView) view.findViewById(R.id.tv_newword_num);

		// Cached progress is shown only if it was saved today; older data is replaced by
		// loadHomeData below.
		if (WordPrefs.isSavedToday(getActivity())) {
			homeData = WordPrefs.getHomeData(getActivity());
			refreshStudyProgress(false);
		}

		int newWordsCount = CompleteWordsDao.getInstance(getActivity()).countNewWords(UserInfo.getInstance(getActivity()).userId);

		// With zero new words the layout's default text stays, whereas onResume shows a collect
		// hint.
		if (newWordsCount > 0) {
			newNumText.setText(getActivity().getResources().getString(R.string.new_words_num, newWordsCount));
		}

		loadHomeData();
		Intent intent = new Intent(getActivity(), OfflineDataService.class);
		intent.putExtra("word_type_key", WordApplication.getCurrentPage());
		getActivity().startService(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("word_practice_page");
		MobclickAgent.onResume(getActivity());

		int newWordsCount = CompleteWordsDao.getInstance(getActivity()).countNewWords(UserInfo.getInstance(getActivity()).userId);
		if (newWordsCount > 0){
			newNumText.setText(getActivity().getResources().getString(R.string.new_words_num, newWordsCount));
		}else{
			newNumText.setText(getActivity().getResources().getString(R.string.new_words_collect_hint));
		}
		if (skipNextResume) {
			skipNextResume = false;
		} else if (getActivity() != null) {
			// Adds counters stored since the last load to the cached totals, then zeroes them so
			// they are never added twice; for example, cached today_studied 5 plus a stored 3
			// gives 8.
			if (WordPrefs.isSavedToday(getActivity())) {
				homeData = WordPrefs.getHomeData(getActivity());
				int todayStudied = WordPrefs.getTodayStudied(getActivity());
				int todayStudying = WordPrefs.getTodayStudying(getActivity());
				int reviewNum = WordPrefs.getReviewNum(getActivity());
				int reviewed = WordPrefs.getReviewed(getActivity());
				int studyingNum = WordPrefs.getStudyingNum(getActivity());
				int masterNum = WordPrefs.getMasterNum(getActivity());
				if (homeData != null) {
					// -1 leaves today_studying as it is; any other value replaces it instead of
					// being added.
					if(todayStudying != -1) {
						homeData.setToday_studying(todayStudying);
					}
					homeData.setToday_studied(homeData.getToday_studied() + todayStudied);
					if (reviewNum > 0) {
						homeData.setReview(homeData.getReview() + reviewNum);
					}
					if (reviewed > 0) {
						homeData.setReviewed(homeData.getReviewed() + reviewed);
					}
					// Any nonzero studying delta is applied, negative ones included, while the
					// review, reviewed and master deltas apply only when positive.
					if (studyingNum != 0) {
						homeData.setStudying(homeData.getStudying() + studyingNum);
					}
					if (masterNum > 0) {
						homeData.setComplete(homeData.getComplete() + masterNum);
					}
				}
				WordPrefs.resetTodayStudied(getActivity());
				WordPrefs.resetReviewNum(getActivity());
				WordPrefs.resetReviewed(getActivity());
				WordPrefs.resetStudyingNum(getActivity());
				WordPrefs.resetMasterNum(getActivity());
				if (homeData == null) {
					homeData = WordPrefs.getHomeData(getActivity());
				}
				refreshStudyProgress(true);
			} else {
				if (homeData != null) {
					homeData.setReview(0);
					homeData.setToday_studied(0);
					homeData.setToday_studying(0);
				}
				WordPrefs.resetTodayStudied(getActivity());
				WordPrefs.resetReviewNum(getActivity());
				WordPrefs.resetReviewed(getActivity());
				WordPrefs.clearTodayStudying(getActivity());
				WordPrefs.resetStudyingNum(getActivity());
				WordPrefs.resetMasterNum(getActivity());

				refreshStudyProgress(false);
				loadHomeData();
			}
		}
		// Reset on every resume; opening a study screen sets it back to the current time.
		StudyPermissionChecker.setLastStudyTime(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("word_practice_page");
		MobclickAgent.onPause(getActivity());
		if (getActivity() == null) {
			return;
		}
		WordPrefs.setHomeData(getActivity(), homeData);
	}
	
	/**
	 * Closes the progress dialog on any sync event; only a complete sync reloads the home data and
	 * updates the new-word count.
	 */
	public void onEventMainThread(SyncMessageEvent event){
		if(getActivity() == null || event == null){
			return;
		}
		if (getActivity() != null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
		if (event.isComplete()) {
			loadHomeData();
			int newWordsCount = CompleteWordsDao.getInstance(getActivity()).countNewWords(UserInfo.getInstance(getActivity()).userId);
			if (newWordsCount > 0){
				newNumText.setText(getActivity().getResources().getString(R.string.new_words_num, newWordsCount));
			}
		}
	}

	/**
	 * Opens the new-word screen and records the study time only when at least one new word exists;
	 * otherwise it shows a toast.
	 */
	private void openNewWords() {
		int newWordsCount = CompleteWordsDao.getInstance(getActivity()).countNewWords(UserInfo.getInstance(getActivity()).userId);
		if (newWordsCount > 0) {
			startActivity(BaseFragmentActivity.createIntent(getActivity(), (R.layout.fragment_new_word)));
			StudyPermissionChecker.setLastStudyTime(System.currentTimeMillis());
		} else {
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.new_word_null), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * On login status 1 it reloads the data, starts a sync, and shows the dialog until a
	 * SyncMessageEvent closes it.
	 */
	public void onEventMainThread(RnLoginEvent event){
		if(event.loginStatus == 1){
			loadHomeData();
			Intent intent = new Intent(getActivity(), OfflineDataService.class);
			intent.putExtra("word_type_key", WordApplication.getCurrentPage());
			getActivity().startService(intent);
			if(progressDialog != null && !progressDialog.isShowing()){
				progressDialog.show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1111 is the request code both layout clicks use when opening LoginActivity; a successful
		// login restarts loading and sync just as the login event does.
		if(requestCode == 1111 && resultCode == Activity.RESULT_OK){
			loadHomeData();
			Intent intent = new Intent(getActivity(), OfflineDataService.class);
			intent.putExtra("word_type_key", WordApplication.getCurrentPage());
			getActivity().startService(intent);
			if(progressDialog != null && !progressDialog.isShowing()){
				progressDialog.show();
			}
		}
		
	}


	
	/**
	 * Reads the home JSON for the device time zone, saves it with today's date, clears all pending
	 * counters and redraws. An empty string changes nothing, and any exception is logged and
	 * swallowed.
	 */
	private void loadHomeData() {
		try {
			// Skipped during a sync; the SyncMessageEvent handler calls this again once the sync
			// completes.
			if(OfflineDataService.isSyncing)
				return;
			
			String homeDataStr = OfflineDataManager.getInstance(getActivity(),WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).getHomePage(Integer.valueOf(AppInfo.getTimezone()));
			if (!TextUtils.isEmpty(homeDataStr)) {
				if (getActivity() != null) {
					WordPrefs.setSaveDate(getActivity());
				}
				homeData = JSON.parseObject(homeDataStr, WordHomeData.class);
				if (getActivity() != null) {
					WordPrefs.setHomeData(getActivity(), homeData);
					WordPrefs.resetTodayStudied(getActivity());
					WordPrefs.resetReviewNum(getActivity());
					WordPrefs.resetReviewed(getActivity());
					WordPrefs.clearTodayStudying(getActivity());
					WordPrefs.resetStudyingNum(getActivity());
					WordPrefs.resetMasterNum(getActivity());
				}
				WordPrefs.setDaysFuture(getActivity(), -1);
				refreshStudyProgress(true);
			}
		} catch (Exception ex) {
			DebugLog.logException(ex);
		}
	}

	/**
	 * Summarises remaining reviews and today's studying count; reviewed is capped at reviewNum so
	 * the remainder never goes negative. Review 10, reviewed 4, studying 6 shows both titles;
	 * review 10, reviewed 12, studying 0 shows the plain state text.
	 */
	private void refreshStudyProgress(boolean refreshInterface) {

		if (homeData == null) {
			return;
		}

		int todayStudied = homeData.getToday_studied();
		int todayStudying = homeData.getToday_studying();

		int reviewNum = homeData.getReview();
		int reviewed = homeData.getReviewed();
		if (reviewed > reviewNum) {
			reviewed = reviewNum;
		}

		String reviewTitle = String.format(
				getResources().getString(R.string.word_practice_review_progress_str), (reviewNum - reviewed) + "");
		String studiedTitle = String.format(
				getResources().getString(R.string.word_practice_studying_progress_str), todayStudying + "");

		if ((reviewNum - reviewed) != 0 && todayStudying != 0) {
			coreNumText.setText(studiedTitle + "," + reviewTitle);
		} else if ((reviewNum - reviewed) == 0 && todayStudying != 0) {
			coreNumText.setText(studiedTitle);
		} else if ((reviewNum - reviewed) != 0 && todayStudying == 0) {
			coreNumText.setText(reviewTitle);
		} else {
			coreNumText.setText(R.string.word_study_state);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.navi_back_btn:
				getActivity().finish();
			 break;
		case R.id.ll_core_layout:
			// Both study entries do nothing while isTooSoon is true; opening a screen records the
			// time through setLastStudyTime.
			if(!StudyPermissionChecker.isTooSoon()){
				BehaviorTracker.logEvent(getActivity(), "word_wordHome_cordWord");

				NativeBridge.trackEventMap(getActivity(), "words_core_learnCoreWords", new HashMap());
				if (UserInfo.getInstance(getActivity()).isLogin()) {
					// Even a logged-in user is stopped with a no-network toast until the
					// word_update_complete flag is set.
					if(!PrefsUtils.getBoolean(getActivity(), "word_update_complete", false)){
						ToastUtils.showToast(getActivity(), R.string.no_network);
						return;
					}

					startActivity(BaseFragmentActivity.createIntent(getActivity(), (R.layout.fragment_word_core)));
					StudyPermissionChecker.setLastStudyTime(System.currentTimeMillis());
				} else {
					// The result is handled in onActivityResult under request code 1111.
					startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1111);
				}
			}
			break;
		case R.id.ll_new_layout:
			if(!StudyPermissionChecker.isTooSoon()) {
				BehaviorTracker.logEvent(getActivity(), "word_wordHome_wordNote");
				NativeBridge.trackEventMap(getActivity(), "words_raw_clickMyRawWords", new HashMap());
				if (UserInfo.getInstance(getActivity()).isLogin()) {
					openNewWords();
				} else {
					startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1111);
				}
			}
			break;

		default:
			break;
		}
	}

}
