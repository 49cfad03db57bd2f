/*
 * Hosts the review flow's two fragments in R.id.content: a summary page that is created once and
 * then shown again, and a word-detail page rebuilt on each visit. showView pauses and closes the
 * speech engine, then swaps the pages in one transaction. It also records which page is visible,
 * so back presses, including the top-bar arrow, go to that fragment. Fragments can call
 * showProgress to update the progress bar and the title counter.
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

import java.util.List;

import com.velvora.R;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.utils.SpeechTTSUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.layout_review_study_manager)
public class ReviewStudyManagerActivity extends BaseFragmentActivity {

	/**
	 * Values passed to showView and held in currentIndex; any other value just hides both
	 * fragments.
	 */
	public static final int SHOW_WORD = 0;
	public static final int SHOW_DETAIL = 1;
	
    @ViewInject(value = R.id.tv_topbar_title)
    private TextView tv_topbar_title;
    @ViewInject(R.id.pb_progress)
    private ProgressBar pb_progress;
    @ViewInject(R.id.iv_topbar_back)
    private ImageView iv_topbar_back;
    @ViewInject(value = R.id.navigation_bar_container)
    private View navigation_bar_container;
    
    private FragmentManager fragmentManager;
    private ReviewSummaryFragment reviewSummaryFragment;
	private WordParaphraseFragment wordParaphraseFragment;
    
	/**
	 * Last flag passed to showView; onBackPressed uses it to pick the fragment that handles back.
	 */
	private int currentIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		
		fragmentManager = getSupportFragmentManager();
        // Runs before init so fragments the system restored into R.id.content after a recreation
        // are removed before showView adds new ones. The fields are still null here, so the
        // getFragments loop does that work.
        removeAllFragment();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//umeng
		MobclickAgent.onPageStart("page_sdudy_manager");
	}

	@Override
	protected void onPause() {
		super.onPause();
		//umeng
		MobclickAgent.onPageEnd("page_sdudy_manager"); 
	}

	/**
	 * 初始化标题栏并显示第一页
	 */
	private void init(){
		iv_topbar_back.setOnClickListener(this);

		tv_topbar_title.setText(R.string.review_title);
		navigation_bar_container.setBackgroundResource(R.color.white);
		
		// SHOW_WORD is the summary page.
		showView(SHOW_WORD);
	}
	
	/**
	 * Sets the bar's maximum to total and its value to passed, then fills review_title's
	 * placeholders with passed first and total second. init shows the same string without
	 * formatting before the first call.
	 */
	public void showProgress(int total, int passed) {
		pb_progress.setMax(total);
		pb_progress.setProgress(passed);
		
		tv_topbar_title.setText(String.format(getResources().getString(
				R.string.review_title), passed,total));
	}
	/**
     * according to the position，show the correspondingly page
     * @param flag
     */
    public void showView(int flag) {
    	// Speech is paused and closed on every switch so audio from the previous page stops.
    	SpeechTTSUtil.getInstance(this).pause();
    	SpeechTTSUtil.getInstance(this).close();
    	
		currentIndex = flag;
		
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Both fragments are hidden first, so only the one chosen below is visible after commit.
		hideFragments(transaction);
		
		switch (flag) {
		case SHOW_WORD:
			if (reviewSummaryFragment == null) {
				reviewSummaryFragment = new ReviewSummaryFragment();
				transaction.add(R.id.content, reviewSummaryFragment);
			} else {
				// The slide animation applies only when the summary is shown again, not on its
				// first add.
				transaction.setCustomAnimations(R.anim.open_from_right, R.anim.open_to_left);
		        transaction.show(reviewSummaryFragment);
			}
			break;
		case SHOW_DETAIL:
			// A new detail fragment is added on each call; the earlier one is removed first.
			if (wordParaphraseFragment != null) {
				transaction.remove(wordParaphraseFragment);
			}
			wordParaphraseFragment = new WordParaphraseFragment();
			transaction.setCustomAnimations(android.R.anim.fade_in,
	                android.R.anim.fade_out);
			transaction.add(R.id.content, wordParaphraseFragment);
			break;
		default:
			break;
		}
		transaction.commit();
    }
    
    /**
     * delete the page
     */
    private void removeAllFragment() {
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (reviewSummaryFragment != null) {
            transaction.remove(reviewSummaryFragment);
        }
        if (wordParaphraseFragment != null) {
			transaction.remove(wordParaphraseFragment);
		}
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Matches by container id, so any fragment in R.id.content is removed whatever its
                // class.
                if (fragment != null && fragment.getId() == R.id.content) {
                    transaction.remove(fragment);
                }
            }
        }
        transaction.commit();
    }
    
    /**
     * Hide all the page
     *
     * @param transaction 
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (reviewSummaryFragment != null) {
            transaction.hide(reviewSummaryFragment);
        }
        if (wordParaphraseFragment != null) {
			transaction.hide(wordParaphraseFragment);
		}
    }
    
    
    @Override
    public void onBackPressed() {
		if (currentIndex == SHOW_WORD) {
			if (reviewSummaryFragment != null) {
				reviewSummaryFragment.onBackPressed();
			}
		} else if (currentIndex == SHOW_DETAIL) {
			if (wordParaphraseFragment != null) {
				wordParaphraseFragment.onBackPressed();
			}
		}
    }
    
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_topbar_back:
			// The top-bar arrow follows the same path as the system back key.
			onBackPressed();
			break;
		}
	}
}
