/*
 * Hosts a single course fragment in the course_main_content container. The fragment is created
 * once with an empty course_id argument, and the restored instance is reused after the activity is
 * recreated.
 */
package com.velvora.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvora.R;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.framework.CourseMainFragment;

/**
 * 课程主页
 *
 */
public class CourseMainActivity extends BaseFragmentActivity{
	
	private CourseMainFragment mainFragment;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_main);
		
		fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager has already restored the fragment, so adding a new
		// one would stack a second copy; the existing one is looked up instead.
		if (savedInstanceState != null) {
			mainFragment = (CourseMainFragment) fragmentManager.findFragmentById(R.id.course_main_content);
			return;
		}
		mainFragment = new CourseMainFragment();
		Bundle bundle = new Bundle();
		bundle.putString("course_id", "");
		mainFragment.setArguments(bundle);

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.course_main_content, mainFragment);
		// Allows the commit even if state was already saved, accepting that the change may be
		// lost.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void onClickEvent(View v) {
		
	}

}
