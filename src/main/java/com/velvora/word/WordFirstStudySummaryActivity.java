/*
 * Shows the end-of-session summary for first-pass study. The words list that the study fragment
 * published to MyApplication is listed in an expandable list, with only one group open at a time.
 * The learner can go on to review, which opens ReviewDetailActivity, or to new words, which
 * fetches candidate words offline, stores them in MyApplication and opens WordFilterActivity. Both
 * of these actions, and the back button, close this screen.
 */
package com.velvora.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.util.AppUtil;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.WordOfflineInterface;
import com.velvora.model.FilterWordData;
import com.velvora.model.WordBean;
import com.velvora.utils.DownloadUtil;
import com.velvora.word.adapter.FirstStudySummaryAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.layout_firststudy_summary)
public class WordFirstStudySummaryActivity extends BaseFragmentActivity{

	private static final String TAG = WordFirstStudySummaryActivity.class.getSimpleName();
	
	private Context mContext;
	
	@ViewInject(R.id.title)
	private View title;
	
	@ViewInject(R.id.iv_topbar_back)
	private ImageView backBtn;
	
	@ViewInject(R.id.tv_topbar_title)
	private TextView review_title;

	@ViewInject(R.id.choose_review)
	private TextView  choose_review;
	
	@ViewInject(R.id.review_list)
	private ExpandableListView review_list;
	
	@ViewInject(R.id.next_learn)
	private Button next_study;
	
	@ViewInject(R.id.next_review)
	private Button next_review;
	
	/**
	 * Group currently expanded, or -1 before any has been opened; used to collapse that group when
	 * another one opens.
	 */
	private int lastItem = -1;
	
	private FirstStudySummaryAdapter mAdapter;
	
	private List<WordBean> mWordBean;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @ViewInject fields; init uses them right after, so this call must come first.
		ViewUtils.inject(this);
		mContext = this;
		mWordBean = new ArrayList<WordBean>();
		init();
	}
	
	private void init(){
		title.setBackgroundResource(R.color.white);
		backBtn.setOnClickListener(this);
		next_study.setOnClickListener(this);
		next_review.setOnClickListener(this);
        review_title.setText(R.string.word_first_study_title2);
		
		choose_review.setText(R.string.word_first_study_summary_gongxi1);
		next_study.setText(R.string.word_practice_new_word);
		
		MyApplication myApplication = (MyApplication) getApplication();
		
		// Replaces the empty list with the session's words, in the order the study screen left
		// them.
		mWordBean =myApplication.getWords();
		
		mAdapter = new FirstStudySummaryAdapter(mContext);
		mAdapter.setmList(mWordBean);
		review_list.setAdapter(mAdapter);
		
		review_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
                // Opening group 2 while group 0 is open collapses 0 and records 2, so at most one
                // group is open.
                if (lastItem >= 0 && lastItem != groupPosition) {
                	review_list.collapseGroup(lastItem);
                }
                lastItem = groupPosition;
				
			}
		});
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_word_first_study_summary");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("page_word_first_study_summary");
	}
	
	private void getOffinleShaiciWord(){
		// Same wtid value that the study fragment uses.
		int wtid = 3;
		String data = WordOfflineInterface.getInstance(this, wtid, DownloadUtil.getWordDBFileName(this)).getCandidateWordsSimple();
		// With no candidate data nothing happens, and the screen stays open.
		if (!TextUtils.isEmpty(data)) {
			FilterWordData filterWordData = JSON.parseObject(data, FilterWordData.class);
			
			MyApplication myApplication = (MyApplication) this.getApplication();
			myApplication.setFilterWordData(filterWordData);
			startActivity(new Intent(mContext, WordFilterActivity.class));
			finish();
		}
	}
	@Override
	public void onClickEvent(View view) {
		switch(view.getId()){
		case R.id.next_review:
			// Taps that AppUtil.isFastClick reports as too quick are ignored, so a double tap
			// cannot open two screens.
			if (!AppUtil.isFastClick()) {
				Intent errorIntent = new Intent(this, ReviewDetailActivity.class);
				errorIntent.putExtra("type", 0);
				startActivity(errorIntent);
				finish();
			}
			break;
		case R.id.next_learn:
			if (!AppUtil.isFastClick()) {
				// 去筛词
				EzjBehaviorAgent.onEvent(mContext, "word_learnFinished_new");
				getOffinleShaiciWord();
			}
			break;
		case R.id.iv_topbar_back:
			finish();
			break;
			default:
				break;
		}
	}

}
