/*
 * Generic host activity that inflates a layout resource passed in its start intent, registers
 * itself with ActivityRegistry for its lifetime and routes the hardware back key to whichever
 * known task fragment is present. getStartIntent builds the intent that onCreate reads, and the
 * registration made in onCreate is undone in onDestroy. Each touch first passes a fast-click
 * throttle, then goes to the registered gesture listeners before normal dispatch.
 */
package com.velvora.core.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.velvora.application.MyApplication;
import com.velvora.baselib.util.ActivityRegistry;
import com.velvora.baselib.util.ClickThrottle;
import com.velvora.login.LoginActivity;
import com.velvora.module_tasksystem.exercises.ReadAllPracticeFragment2;
import com.velvora.module_tasksystem.exercises.ReadAnswerFragment;
import com.velvora.module_tasksystem.main.MainTaskControlFragment;
import com.velvora.module_tasksystem.main.QuizExplainControlFragment;
import com.velvora.module_tasksystem.main.tasksystem.FanTingPracticeMainFragment;
import com.velvora.module_tasksystem.main.tasksystem.JingTingContentFragment;
import com.velvora.module_tasksystem.main.tasksystem.TestReadMainFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 当前Activity渲染页面
 */
public class BaseActivity extends BaseFragmentActivity {
	private static final String SCHEME = "toelfezjnew";// 协议
	private static final String HOST = "community";// host
	private static final String HOST_CHAT = "thematic";
	private static final String HOST_HOME = "evaluation_system_toelfezj_home";// host
	public static final String PARAM_LAYOUT_RES = "param_layout_res";
	private boolean isNoWindow = false;

	/**
	 * Zero means the intent carried no layout; onCreate then sets no content view, so a subclass
	 * or fragment has to supply one.
	 */
	int layoutRes = 0;

	/**
	 * A HashSet, so registering the same listener twice keeps one entry, and listeners are called
	 * in no fixed order.
	 */
	private Set<OnTouchEventGestureListener> onTouchListeners = new HashSet<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		if (intent != null) {
			layoutRes = intent.getIntExtra(PARAM_LAYOUT_RES, 0);
		}
		if (layoutRes != 0) {
			setContentView(layoutRes);
		}

		ActivityRegistry.getInstance().register(this);
		((MyApplication)getApplication()).initImageLoader();
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ActivityRegistry.getInstance().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action bar home arrow is handled as a back press and consumed here.
		case android.R.id.home:
			this.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pairs with onCreate: the layout id stored here under PARAM_LAYOUT_RES is the one onCreate
	 * inflates.
	 */
	public static Intent getStartIntent(Context context, int layoutRes) {
		Intent intent = new Intent(context, BaseActivity.class);
		intent.putExtra(PARAM_LAYOUT_RES, layoutRes);
		return intent;
	}

	public static Intent getLoginIntent(Context context) {
		return new Intent(context, LoginActivity.class);
	}

	/**
	 * 页面键盘回退处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Scans the top-level fragments in list order and lets the first matching type consume the
		// key. For the two control fragments, a null or empty child list finishes the activity,
		// but a non-empty list without the expected child does not return, so the scan moves on to
		// the next fragment and may end in default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			FragmentManager fm = getSupportFragmentManager();
			List<Fragment> fragments = fm.getFragments();
			// A null list means no fragments were added, so default back handling applies.
			if (fragments == null) {
				return super.onKeyDown(keyCode, event);
			}
			for (Fragment fragment : fragments) {
				if (fragment != null
						&& fragment instanceof MainTaskControlFragment) {
					List<Fragment> children = fragment
							.getChildFragmentManager().getFragments();
					if (children != null && children.size() != 0) {
						for (int i = 0; i < children.size(); i++) {
							if (children.get(i) != null
									&& children.get(i) instanceof ReadAllPracticeFragment2) {
								((ReadAllPracticeFragment2) children.get(i))
										.onBack();
								return true;
							}
						}
					} else {
						finish();
						return true;
					}
				} else if (fragment != null
						&& fragment instanceof QuizExplainControlFragment) {
					List<Fragment> answers = fragment
							.getChildFragmentManager().getFragments();
					if (answers != null && answers.size() != 0) {
						for (int i = 0; i < answers.size(); i++) {
							if (answers.get(i) != null
									&& answers.get(i) instanceof ReadAnswerFragment) {
								((ReadAnswerFragment) answers.get(i))
										.handleBack();
								return true;
							}
						}
					} else {
						finish();
						return true;
					}
				} else if (fragment != null
						&& fragment instanceof JingTingContentFragment) {
					((JingTingContentFragment) fragment).finishAndRelease();
					return true;
				}else if (fragment != null
						&& fragment instanceof FanTingPracticeMainFragment) {
					((FanTingPracticeMainFragment) fragment).finishAndRelease();
					return true;
				} else if (fragment != null
						&& fragment instanceof TestReadMainFragment) {
					((TestReadMainFragment) fragment).closeActivity();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean isNoAdWindow() {
		return isNoWindow;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A DOWN event rejected by ClickThrottle is swallowed before listeners or views see it;
		// the throttle is checked only for DOWN, so later MOVE and UP events of the same gesture
		// still pass through.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ClickThrottle.isFastClick()) {
			return true;
		}
		// Listener return values are ignored, so a listener can observe an event but cannot
		// consume it.
		for (OnTouchEventGestureListener listener : onTouchListeners) {
			listener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public static interface OnTouchEventGestureListener {

		public boolean onTouchEvent(MotionEvent ev);

	}

	public void registerOnTouchEventGestureListener(OnTouchEventGestureListener listener) {
		onTouchListeners.add(listener);
	}

	public void unregisterOnTouchEventGestureListener(OnTouchEventGestureListener listener) {
		onTouchListeners.remove(listener);
	}


}
