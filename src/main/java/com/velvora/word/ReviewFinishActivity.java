/*
 * Shows the words of a finished group in an expandable list, taking the group from the application
 * object rather than the intent. It records completion in shared preferences: temp_status becomes
 * "2" and finish_num becomes the word count, which ReviewDetailActivity.onResume reads back into
 * its current group. At most one list group stays expanded at a time.
 */
package com.velvora.word;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.model.WordBean;
import com.velvora.model.WordGroupBean;
import com.velvora.word.adapter.ReviewFinishAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@ContentView(value = R.layout.layout_review_finish)
public class ReviewFinishActivity extends BaseFragmentActivity {
	@ViewInject(value = R.id.choose_review)
	private TextView choose_review;
	@ViewInject(value = R.id.iv_topbar_back)
	private ImageView backBtn;
	@ViewInject(value = R.id.tv_topbar_title)
	private TextView review_title;
	@ViewInject(value = R.id.review_list)
	private ExpandableListView review_list;
	@ViewInject(value = R.id.review_finish_rl)
	private RelativeLayout review_finish_rl;
	@ViewInject(value = R.id.title)
	private View title;
	
	private WordGroupBean mGroupBean;
	private List<WordBean> mWordBean;
	private ReviewFinishAdapter mAdapter;
	private Context mContext;
	/**
	 * Position of the expanded list group, or -1 before any group has been expanded.
	 */
	private int lastItem = -1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mContext = this;
        // Placeholder only; init replaces it with the group's own word list, which may be null.
        mWordBean = new ArrayList<WordBean>();
        init();
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_review_finish");
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_review_finish"); 
    }
	
	private void init() {
		title.setBackgroundResource(R.color.white);
		
		backBtn.setOnClickListener(this);
		
		MyApplication myApplication = (MyApplication) getApplication();
		// The group must already be set on the application, and its status is parsed as an integer
		// below, so it must be numeric.
		mGroupBean = myApplication.getmGroupBean();
		mWordBean = mGroupBean.getWords();
		mAdapter = new ReviewFinishAdapter(mContext);
		mAdapter.setmList(mWordBean);
		review_list.setAdapter(mAdapter);
		
		// Status "7" (7 - 1 = 6) picks the choose_review_finish text; any other status, such as
		// "3", gives review_finish.
		if(6==(Integer.parseInt(mGroupBean.getStatus())-1)){
			choose_review.setText(R.string.choose_review_finish);
		}else{
			choose_review.setText(R.string.review_finish);
		}
		
		PreferencesUtil.putString(mContext,"temp_status", "2");
		// finish_num is written only when the word list exists, so a null list leaves any earlier
		// value in place.
		if(mWordBean!=null){
			PreferencesUtil.putInt(mContext,"finish_num", mWordBean.size());
		}
		review_title.setText(R.string.strengthen_title);
		
		//只可以有一个展开
		review_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding group 2 while group 0 is open collapses group 0 first; expanding the
                // group that is already recorded collapses nothing.
                if (lastItem >= 0 && lastItem != groupPosition) {
                    review_list.collapseGroup(lastItem);
                }
                lastItem = groupPosition;
            }
        });
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.iv_topbar_back:
			finish();
			break;

		default:
			break;
		}
	}

}
