/*
 * Lists the day's word review groups as swipeable pages and keeps the selected group's progress in
 * shared preferences. For type 0 it loads the groups from the offline word database on a worker
 * thread. The JSON result reaches mHandler, which parses it and calls showData to rebuild the
 * pager. The page listener and onResume exchange status, temp_status and finish_num through
 * preferences, so progress recorded by another screen appears on the current page when this one
 * resumes.
 */
package com.velvora.word;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.util.AppUtil;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.DensityUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.WordOfflineInterface;
import com.velvora.login.widget.CustomDialog;
import com.velvora.model.ReviewGroupBean;
import com.velvora.model.WordGroup;
import com.velvora.utils.DownloadUtil;
import com.velvora.word.adapter.ReviewDetailAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@ContentView(value = R.layout.layout_review_detail)
public class ReviewDetailActivity extends BaseFragmentActivity{
	@ViewInject(value = R.id.title)
	private View title;
	@ViewInject(value = R.id.choose_review)
	private TextView choose_review;
	@ViewInject(value = R.id.tv_topbar_title)
	private TextView navi_title_text;
	@ViewInject(value = R.id.word_img)
	private ImageView word_img;
	@ViewInject(value = R.id.iv_topbar_back)
	private ImageView backBtn;
	@ViewInject(value = R.id.city_view_pager)
	private ViewPager mViewPager;
	@ViewInject(value = R.id.pager_ll)
	private LinearLayout pager_ll;
	@ViewInject(value = R.id.page_num)
	private TextView pageNum;
	
	private ReviewDetailAdapter mReviewDetailAdapter;
	/**
	 * Groups backing the pager; initView creates it as an empty list and showData replaces it with
	 * the parsed groups, so every index read against it (currentIndex, position) must stay below
	 * its size.
	 */
	private List<WordGroup> mWordGroup;
	private Context mContext;
	/**
	 * Page last selected, shared by the page listener, the delayed preference write, onResume and
	 * showData, which reads the next group's id at currentIndex+1.
	 */
	private int currentIndex = 0;
	private int isReview = 1;//1是加强记忆，否则是第一次学习复习
	
	private ReviewGroupBean mReviewGroupBean;
	
	/**
	 * Runs on the main thread with the string posted by getOfflineReviewGroup. The progress dialog
	 * is dismissed even when that string is null or empty; in that case nothing is parsed and the
	 * pager keeps its empty list.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			AppUtil.dismissProgressDialog();
			final String data = (String) msg.obj;
			if (!TextUtils.isEmpty(data)) {
				mReviewGroupBean = JSON.parseObject(data, ReviewGroupBean.class);
				PreferencesUtil.putString(mContext,"mGroupBeanStr", data);
				showData(mReviewGroupBean);
			}
		}
	};

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mContext = this;
        
        init();
        
    }
	
	private void init() {
		initView(); 
		// A missing "type" extra gives 0, so the field's initial 1 lasts only until here; the
		// intent must carry extras.
		isReview = getIntent().getExtras().getInt("type",0);
		PreferencesUtil.putInt(mContext,"isReview", isReview);
		// Only type 0 loads data; type 1 leaves mWordGroup empty, so the pager has no pages.
		if(0==isReview){
			//复习
			getOfflineReviewGroup();
		}else if(1==isReview){
			//加强
			
		} 
		// Runs before the background load finishes, so it binds an adapter over the empty list;
		// showData later installs a new adapter.
		setView();
	}

	private void setView() {
		title.setBackgroundResource(R.color.white);
		if(0==isReview){
			navi_title_text.setText(R.string.choose_review_title);
			choose_review.setText(R.string.choose_review);
		}else if(1==isReview){
			navi_title_text.setText(R.string.choose_strengthen_title);
			choose_review.setText(R.string.choose_strengthen);
		}
		backBtn.setOnClickListener(this);
		word_img.setOnClickListener(this);
		
		mReviewDetailAdapter = new ReviewDetailAdapter(getSupportFragmentManager());
		mReviewDetailAdapter.setTitles(mWordGroup,isReview);
		mViewPager.setAdapter(mReviewDetailAdapter);
		mViewPager.setPageMargin(40);
		
		//改变页码
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(final int position) {
				EzjBehaviorAgent.onEvent(ReviewDetailActivity.this, "word_review_switch");
				currentIndex = position;
				
				// The delayed write reads currentIndex when it runs, not position. A further swipe
				// within 2000 ms makes both pending writes use the newest page.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// temp_status is stored as a string and parsed back to an int in onResume.
						PreferencesUtil.putString(mContext,"temp_status", ""+mWordGroup.get(currentIndex).getTemp_status());
						PreferencesUtil.putInt(mContext,"finish_num", mWordGroup.get(currentIndex).getPassed());
					}
				}, 2000);
				
				pageNum.setText((currentIndex+1)+"/"+mWordGroup.size());
				PreferencesUtil.putInt(mContext,"status", mWordGroup.get(currentIndex).getStatus());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (pager_ll != null) {
					pager_ll.invalidate();
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Must run before setView because it creates mWordGroup; it also fixes the pager at 284 dp
	 * wide and centered, with wrap-content height.
	 */
	private void initView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 284),
                LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		mViewPager.setLayoutParams(params);
		mWordGroup = new ArrayList<WordGroup>();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_review_detail");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_review_detail");
        // Pulls temp_status and finish_num back into the current group, such as the "2" and the
        // word count ReviewFinishActivity stores; the defaults are 1 and 0 when nothing was
        // written.
        if(mReviewDetailAdapter!=null&&mWordGroup!=null&&mWordGroup.size()>0&&mWordGroup.size()>=currentIndex){
        	int temp_status = Integer.parseInt(PreferencesUtil.getString(mContext, "temp_status", "1"));
    		int finish_num = PreferencesUtil.getInt(mContext, "finish_num", 0);
    	
    		LogUtils.d("summer",currentIndex+"--"+ temp_status+"--"+finish_num);
    		
    		mWordGroup.get(currentIndex).setPassed(finish_num);
    		mWordGroup.get(currentIndex).setTemp_status(temp_status);
    	
        	// Rebinding and notifying lets the pager redraw the group with its new passed count
        	// and status.
        	mReviewDetailAdapter.setTitles(mWordGroup,isReview);
        	mReviewDetailAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.word_img:
			EzjBehaviorAgent.onEvent(mContext, "word_review_wenHao");
			showHintDialog();
			break;
		case R.id.iv_topbar_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog closes on an outside touch or on its yes button; the isShowing check makes a
	 * repeated tap do nothing.
	 */
	private void showHintDialog() {
		final CustomDialog dialog = new CustomDialog(mContext,
				R.layout.layout_review_wenhao_dialog, R.style.customDialog);
		dialog.setCanceledOnTouchOutside(true);// true点击屏幕关闭dialog
		dialog.show();
		Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);

		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});
	}
	
	//得到本地单词复习数据
	private void getOfflineReviewGroup() {
		AppUtil.showProgressDialog(mContext);
		// The offline query runs off the main thread, and its result, possibly null, goes to
		// mHandler. what is set to 1, but handleMessage does not check it.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int wtid = 3;
				String data = WordOfflineInterface.getInstance(mContext,wtid
						,DownloadUtil.getWordDBFileName(mContext)).getReviewGroup(Integer.valueOf(DateUtil.getLocalTimeZone()));
				Message msg = mHandler.obtainMessage();
				msg.obj = data;
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * nextWgid gets the id of the group after currentIndex, or "-1" when there is none. With 3
	 * groups and currentIndex 0 it is group 1's wguid; with 1 group it is "-1".
	 */
	private void showData(ReviewGroupBean mReviewGroupBean) {
		if (mReviewGroupBean != null) {
			mReviewDetailAdapter = new ReviewDetailAdapter(getSupportFragmentManager());
			mWordGroup = mReviewGroupBean.getW_groups();
			
			pageNum.setText(1+"/"+ mWordGroup.size());
			if(mWordGroup.size()>0){
				if((currentIndex+1)==mWordGroup.size()){
					PreferencesUtil.putString(mContext,"nextWgid", "-1");
				}else{
					PreferencesUtil.putString(mContext,"nextWgid", mWordGroup.get(currentIndex+1).getWguid());
				}
			}else{
				PreferencesUtil.putString(mContext,"nextWgid", "-1");
			}
			
			if(mWordGroup!=null&&mWordGroup.size()>currentIndex){
				PreferencesUtil.putInt(mContext,"status", mWordGroup.get(currentIndex).getStatus());
			}
			
			mReviewDetailAdapter.setTitles(mWordGroup,isReview);
			mViewPager.setAdapter(mReviewDetailAdapter);
			// Opens the first group whose temp_status is not 2, so statuses [2, 2, 1] select page
			// 2. If every group is 2, the pager stays on page 0.
			for(int i=0;i<mWordGroup.size();i++){
				if(mWordGroup.get(i).getTemp_status()!=2){
					mViewPager.setCurrentItem(i);
					break;
				}
			}
		} 
    }
}
