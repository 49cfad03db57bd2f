/*
 * Runs the first-study flow inside one content container, switching between a word fragment and a
 * detail fragment through showView. Before each switch, showView pauses and closes text-to-speech.
 * currentIndex records which view is shown, so the back key and the top-bar back button go to that
 * fragment's own onBackPressed. showProgress updates the progress bar and title from the counts it
 * is given. onCreate first clears fragments left in the container, then shows the word view.
 */
package com.velvora.word;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.utils.SpeechTTSUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 单词学习管理Activity
 */
@ContentView(R.layout.layout_word_study_manager)
public class WordStudyManagerActivity extends BaseFragmentActivity {

	@ViewInject(R.id.iv_topbar_back)
	private ImageView iv_topbar_back;
	@ViewInject(R.id.tv_topbar_title)
	private TextView tv_topbar_title;
	@ViewInject(R.id.pb_progress)
	private ProgressBar pb_progress;
	@ViewInject(R.id.navigation_bar_container)
    private View navigation_bar_container;

	private FragmentManager fragmentManager;
	private WordFirstStudyFragment wordFirstStudyFragment;
	private WordFirstStudyDetailFragment wordFirstStudyDetailFragment;

	/**
	 * Holds SHOW_WORD or SHOW_DETAIL as last passed to showView; onBackPressed reads it.
	 */
	private int currentIndex;

	public static final int SHOW_WORD   = 0;
	public static final int SHOW_DETAIL = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		fragmentManager = getSupportFragmentManager();
		// Must run before init so that fragments restored into the container are removed before
		// the word fragment is added.
		removeAllFragment();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("page_word_study");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_word_study");
	}

	private void init() {
		iv_topbar_back.setOnClickListener(this);
		tv_topbar_title.setText(R.string.word_first_study_title);
        navigation_bar_container.setBackgroundResource(R.color.white);
		showView(SHOW_WORD);
	}

	/**
	 * 设置当前学习进度
	 * 
	 * @param total
	 *            单词总数
	 * @param passed
	 *            已学习个数
	 */
	public void showProgress(int total, int passed) {
		pb_progress.setMax(total);
		pb_progress.setProgress(passed);
		tv_topbar_title.setText(String.format(getResources().getString(R.string.word_first_study_title), passed, total));
	}

	public void showView(int flag) {
		// 暂停语音播报
		SpeechTTSUtil.getInstance(this).pause();
		SpeechTTSUtil.getInstance(this).close();
		currentIndex = flag;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (flag) {
		case SHOW_WORD:
			// The word fragment is created and added once, without custom animation; later
			// switches only show it again.
			if (wordFirstStudyFragment == null) {
				wordFirstStudyFragment = new WordFirstStudyFragment();
				transaction.add(R.id.content, wordFirstStudyFragment);
			} else {
				// Custom animations apply only to operations added after this call, so the hides
				// from hideFragments run without them.
				transaction.setCustomAnimations(R.anim.open_from_right, R.anim.open_to_left);
				transaction.show(wordFirstStudyFragment);
			}
			break;
		case SHOW_DETAIL:
            // A new detail fragment is added on every switch; an earlier instance is removed
            // first.
            if (wordFirstStudyDetailFragment != null) {
                transaction.remove(wordFirstStudyDetailFragment);
            }
            wordFirstStudyDetailFragment = new WordFirstStudyDetailFragment();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.add(R.id.content, wordFirstStudyDetailFragment);
			break;
		}
		transaction.commit();
	}

	/**
	 * 移除所有的fragment，供onCreate方法首先调用
	 */
	private void removeAllFragment() {
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		if (wordFirstStudyFragment != null){
			beginTransaction.remove(wordFirstStudyFragment);
		}
		if (wordFirstStudyDetailFragment != null){
			beginTransaction.remove(wordFirstStudyDetailFragment);
		}
		// The fields are still null here; fragments restored with the activity are found by container.
		for (Fragment fragment : fragmentManager.getFragments()) {
			if (fragment.getId() == R.id.content) {
				beginTransaction.remove(fragment);
			}
		}
		beginTransaction.commit();
	}

	/**
	 * Hides whichever fragments exist; the one chosen in showView is shown or added after this in
	 * the same transaction.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (wordFirstStudyFragment != null) {
			transaction.hide(wordFirstStudyFragment);
		}
		if (wordFirstStudyDetailFragment != null) {
			transaction.hide(wordFirstStudyDetailFragment);
		}
	}

	/**
	 * 返回键交由当前显示的fragment处理
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so leaving this screen is up to the shown fragment.
		if (currentIndex == SHOW_WORD) {
			if (wordFirstStudyFragment != null) {
				wordFirstStudyFragment.onBackPressed();
			}
		}else if(currentIndex == SHOW_DETAIL){
			if (wordFirstStudyDetailFragment != null){
				wordFirstStudyDetailFragment.onBackPressed();
			}
		}
	}

	@Override
	public void onClickEvent(View view) {
		// The top-bar back button goes through the same fragment delegation as the back key.
		if (view.getId() == R.id.iv_topbar_back) {
			onBackPressed();
		}
	}

}
