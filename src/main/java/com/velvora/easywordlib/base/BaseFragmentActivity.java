/*
 * Hosts a screen whose layout resource ID comes from the launching intent, so one activity class
 * can show different fragment layouts. onCreate picks the day or night theme from the
 * "night_style" preference, inflates the layout, and registers the activity with ActivityRegistry
 * and EventBus; onDestroy undoes both registrations. A MessageEvent re-applies the theme and
 * re-inflates the same layout. The back key goes to whichever known fragment is present, screen
 * changes use slide animations, and rapid repeated taps are swallowed on most layouts.
 */
package com.velvora.easywordlib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.velvora.baselib.core.base.CoreFragmentActivity;
import com.velvora.baselib.model.AdIntentEvent;
import com.velvora.baselib.model.MessageEvent;
import com.velvora.baselib.util.ActivityRegistry;
import com.velvora.baselib.util.ClickThrottle;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.easywordlib.MyNewWordsFragment;
import com.velvora.easywordlib.NewWordTestFragment;
import com.velvora.easywordlib.R;
import com.velvora.easywordlib.ReviewStudyManagerFragment;
import com.velvora.easywordlib.ReviewSummaryFragment;
import com.velvora.easywordlib.WordFilterFragment;
import com.velvora.easywordlib.WordFirstStudyDetailFragment;
import com.velvora.easywordlib.WordFirstStudyFragment;
import com.velvora.easywordlib.WordGroupBuildFragment;
import com.velvora.easywordlib.WordParaphraseFragment;
import com.velvora.easywordlib.WordPracticeFragment;
import com.velvora.easywordlib.WordStudyManagerFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class BaseFragmentActivity extends CoreFragmentActivity {

	/**
	 * Layout resource ID read from the "param_layout_res" extra; 0 means no content view is set.
	 * onCreate, the MessageEvent handler and dispatchTouchEvent all read it, so it must be
	 * assigned before setContentView and before any touch arrives.
	 */
	int layoutRes = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		final Intent intent = getIntent();
		if (intent != null) {
			layoutRes = intent.getIntExtra("param_layout_res", 0);
		}
		// The theme is chosen before setContentView so the inflated views use its attributes;
		// setting it after inflation would leave the current views styled with the old theme.
		boolean isNight = PrefsUtils.getBoolean(this, "night_style", false);
		if(isNight){
			this.setTheme(R.style.WordNightTheme);
		}else{
			this.setTheme(R.style.WordDayTheme);
		}
		
		String scheme = intent.getScheme();  
        intent.getData();  
        System.out.println("scheme:"+scheme);
		// With no layout extra (0) nothing is inflated and the activity stays empty.
		if (layoutRes != 0) {
			setContentView(layoutRes);
		}
		// Both registrations here are undone in onDestroy; without the EventBus unregister the bus
		// would keep delivering events to a destroyed activity.
		ActivityRegistry.getInstance().register(this);
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Delivered on the main thread by EventBus. setTheme alone does not restyle existing views, so
	 * the layout is inflated again; setContentView replaces the whole view hierarchy, so state
	 * held only in the old views is not carried over.
	 */
	public void onEventMainThread(MessageEvent event){
			DebugLog.logDebug("是否为夜间模式："+event.isNight());
			if(event.isNight()){
				BaseFragmentActivity.this.setTheme(R.style.WordNightTheme);
			}else{
				BaseFragmentActivity.this.setTheme(R.style.WordDayTheme);
			}
			if (layoutRes != 0) {
				setContentView(layoutRes);
			}
	}
	
	public void onEventMainThread(AdIntentEvent aditEvent) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so the analytics library sees each resume
		// and pause of this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the entry added in onCreate and dismisses any dialog UiHelper is showing, before
		// dropping the EventBus subscription.
		ActivityRegistry.getInstance().unregister(this);
		UiHelper.dismissDialog();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClickEvent(View v) {
		
	}
	
    /**
     * Builds the intent this activity expects. For example, createIntent(ctx,
     * R.layout.fragment_word_core) makes onCreate inflate that layout, and it also turns off tap
     * throttling, because that layout is exempt in dispatchTouchEvent.
     */
    public static Intent createIntent(Context me, int layoutRes) {
        Intent intent = new Intent(me, BaseFragmentActivity.class);
        intent.putExtra("param_layout_res", layoutRes);
        return intent;
    }
    
    @Override
    public void startActivity(Intent it) {
    	super.startActivity(it);
        // The transition is overridden right after starting the activity, so the new screen slides
        // in with the "toleft" animations; finish uses the matching "toright" pair.
        overridePendingTransition(R.anim.activity_toleftin_anim,
        		R.anim.activity_toleftout_anim);
    }
    
    @Override
    public void startActivityForResult(Intent it, int i) {
    	super.startActivityForResult(it, i);
        overridePendingTransition(R.anim.activity_toleftin_anim,
        		R.anim.activity_toleftout_anim);
    }
    
    @Override
    public void finish() {
    	// Called after super.finish() so the closing screen uses the "toright" animations instead
    	// of the system default.
    	super.finish();
        overridePendingTransition(R.anim.activity_torightin_anim,
        		R.anim.activity_torightout_anim);
    }
    
 // 此处负责拦截返回键。
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// The fragment IDs are checked in a fixed order. The first fragment found gets its own
 		// exit handler, such as a confirmation dialog, and the key is consumed by returning true.
 		// Only when none is present does the default back handling run.
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			if (event.getAction() == KeyEvent.ACTION_DOWN) {
 				
 			    // findFragmentById returns null when the current layout holds no fragment with
 			    // this ID, so the check falls through to the next ID.
 			    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.wordFilterFragment);
 		        if (fragment != null && fragment instanceof WordFilterFragment) {
 		        	WordFilterFragment wordFilterFragment = (WordFilterFragment) fragment;
 		            if (wordFilterFragment != null ) {
 		            	wordFilterFragment.requestExit();
 		            	return true;
 		            }
 		        }
 		        
 		        fragment = getSupportFragmentManager().findFragmentById(R.id.wordFirstStudyFragment);
 		        if (fragment != null && fragment instanceof WordFirstStudyFragment) {
 		        	WordFirstStudyFragment firstStudyFragment = (WordFirstStudyFragment) fragment;
 		            if (firstStudyFragment != null ) {
 		            	firstStudyFragment.confirmExit();
 		            	return true;
 		            }
 		        }
 		        
 		        
 		        fragment = getSupportFragmentManager().findFragmentById(R.id.wordFirstStudyDetailFragment);
 		        if (fragment != null && fragment instanceof WordFirstStudyDetailFragment) {
 		        	WordFirstStudyDetailFragment firstStudyDetailFragment = (WordFirstStudyDetailFragment) fragment;
 		            if (firstStudyDetailFragment != null ) {
 		            	firstStudyDetailFragment.showExitDialog();
 		            	return true;
 		            }
 		        }
 		        
 		        fragment = getSupportFragmentManager().findFragmentById(R.id.wordGroupBuildFragment);
		        if (fragment != null && fragment instanceof WordGroupBuildFragment) {
		        	WordGroupBuildFragment groupBuildFragment = (WordGroupBuildFragment) fragment;
		            if (groupBuildFragment != null ) {
		            	groupBuildFragment.showExitDialog();
		            	return true;
		            }
		        }
		        
		        fragment = getSupportFragmentManager().findFragmentById(R.id.reviewSummaryFragment);
		        if (fragment != null && fragment instanceof ReviewSummaryFragment) {
		        	ReviewSummaryFragment reviewSummaryFragment = (ReviewSummaryFragment) fragment;
		            if (reviewSummaryFragment != null ) {
		            	reviewSummaryFragment.showExitDialog();
		            	return true;
		            }
		        }
		        
		        fragment = getSupportFragmentManager().findFragmentById(R.id.wordParaphraseFragment);
		        if (fragment != null && fragment instanceof WordParaphraseFragment) {
		        	WordParaphraseFragment wordParaphraseFragment = (WordParaphraseFragment) fragment;
		            if (wordParaphraseFragment != null ) {
		            	wordParaphraseFragment.showExitDialog();
		            	return true;
		            }
		        }
		        
		        // This fragment decides for itself what back does, through handleBack.
		        fragment = getSupportFragmentManager().findFragmentById(R.id.wordStudyManagerFragment);
		        if (fragment != null && fragment instanceof WordStudyManagerFragment) {
		        	WordStudyManagerFragment wordStudyManagerFragment = (WordStudyManagerFragment) fragment;
		            if (wordStudyManagerFragment != null ) {
		            	wordStudyManagerFragment.handleBack();
		            	return true;
		            }
		        }
		        
		        fragment = getSupportFragmentManager().findFragmentById(R.id.wordPracticeFragment);
		        if (fragment != null && fragment instanceof WordPracticeFragment) {
		        	WordPracticeFragment wordPracticeFragment = (WordPracticeFragment) fragment;
		            if (wordPracticeFragment != null ) {
		            	wordPracticeFragment.exitPage();
		            	return true;
		            }
		        }
		        
		        fragment = getSupportFragmentManager().findFragmentById(R.id.reviewStudyManagerFragment);
		        if (fragment != null && fragment instanceof ReviewStudyManagerFragment) {
		        	ReviewStudyManagerFragment reviewStudyManagerFragment = (ReviewStudyManagerFragment) fragment;
		            if (reviewStudyManagerFragment != null ) {
		            	reviewStudyManagerFragment.goBack();
		            	return true;
		            }
		        }
		        
		        // Here the exit handler is exitAndSave, not a dialog.
		        fragment = getSupportFragmentManager().findFragmentById(R.id.myNewWordsFragment);
		        if (fragment != null && fragment instanceof MyNewWordsFragment) {
		        	MyNewWordsFragment myNewWordsFragment = (MyNewWordsFragment) fragment;
		            if (myNewWordsFragment != null ) {
		            	myNewWordsFragment.exitAndSave();
		            	return true;
		            }
		        }
		        
		        
		        fragment = getSupportFragmentManager().findFragmentById(R.id.newWordTestFragment);
		        if (fragment != null && fragment instanceof NewWordTestFragment) {
		        	NewWordTestFragment newWordTestFragment = (NewWordTestFragment) fragment;
		            if (newWordTestFragment != null ) {
		            	newWordTestFragment.showExitDialog();
		            	return true;
		            }
		        }
 			}
 		}
 		// Reached for keys other than back, for non-down actions, or when no listed fragment is
 		// present.
 		return super.onKeyDown(keyCode, event);
 		
 	}

 	@Override
 	public boolean dispatchTouchEvent(MotionEvent ev) {
 		// Swallow rapid repeated taps, except on the word core and new word screens.
 		if (layoutRes != R.layout.fragment_word_core && layoutRes != R.layout.fragment_new_word) {
 			// Only ACTION_DOWN is tested. When ClickThrottle reports a fast click the down event
 			// is consumed here, so the views below never see the start of that gesture. Activities
 			// launched with layoutRes 0 are throttled as well.
 			if (ev.getAction() == MotionEvent.ACTION_DOWN && ClickThrottle.isFastClick()) {
 				return true;
 			}
 		}
 		return super.dispatchTouchEvent(ev);
 	}
}
