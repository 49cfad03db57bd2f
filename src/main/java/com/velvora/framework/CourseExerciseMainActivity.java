/*
 * Runs a lesson's homework one question at a time, showing a CourseExerciseFragment for each in
 * the content area. Each TaskFanduNextEvent removes the current fragment, builds the next one from
 * questions[currentIndex] and advances the index. Reading question types map to type 1, listening
 * types to 0, and other types are skipped. It also hides or shows the navigation bar on the "hide"
 * and "show" strings the fragment posts. No line in this class assigns questions or totalCount,
 * and while totalCount is 0 the next-question handler returns early.
 */
package com.velvora.framework;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.event.ExerciseExitEvent;
import com.velvora.framework.helper.ExerciseRequest;
import com.velvora.framework.model.KeHouQuestionType;
import com.velvora.framework.model.QuestionDesc;
import com.velvora.module_tasksystem.modle.TaskFanduNextEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CourseExerciseMainActivity extends FragmentActivity {
	private TextView titleText;
	private ImageView backButton;
	private RelativeLayout navigationBar;

	private final String appName  = "velvora";
	private String courseTitle = "课后作业  ";
	/**
	 * Replaced in initViews by the "lesson_id" extra, and reset to this default when that extra is
	 * empty.
	 */
	private String lessonId = "2";

	private FragmentManager fragmentManager;
	ProgressDialog loadingDialog;
	
	/**当前fragment**/
	private Fragment currentFragment;
	/**
	 * Index of the next question to show. It starts from the "index" extra and is incremented
	 * after each fragment is added.
	 */
	private int currentIndex;//当前题目是第几道
	int totalCount;
	List<QuestionDesc> questions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_fandu_practice_main);
		fragmentManager = this.getSupportFragmentManager();
		EventBus.getDefault().register(this);
		loadingDialog = DialogUtils.createRefreshDialog(this);
		this.initViews();
	}


	private void initViews() {

		// 作业Id
		lessonId = getIntent().getStringExtra("lesson_id");
		currentIndex = getIntent().getIntExtra("index", 0);

		if (TextUtils.isEmpty(lessonId)){
			lessonId = "2";
		}

		titleText = (TextView) findViewById(R.id.navi_title_text);
		titleText.setText(courseTitle);

		backButton = (ImageView) findViewById(R.id.navi_back_btn);
		backButton.setOnClickListener(new BackClickListener(this));

		navigationBar = (RelativeLayout) findViewById(R.id.navigation_bar_container);

		this.loadQuestions();
	}

	/**
	 * ExerciseExitEvent is posted after the default back handling has run.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventBus.getDefault().post(new ExerciseExitEvent());
	}

	private void updateTitle(){
		titleText.setText(courseTitle+"("+(currentIndex+1)+"/"+totalCount+")");
	}

	/**隐藏 和 显示 标题栏*/
	public void onEventMainThread(String str){
		if("hide".equals(str)){
			navigationBar.setVisibility(View.GONE);
		}
		else if("show".equals(str)){
			navigationBar.setVisibility(View.VISIBLE);
		}
	}

	/**下一题*/
	public void onEventMainThread(TaskFanduNextEvent event){
		// Nothing happens until questions are loaded.
		if(totalCount == 0) return;

		FragmentTransaction ft = fragmentManager.beginTransaction();
		if(currentIndex < totalCount) {

			// The title uses the index before it is incremented, so index 0 of 5 shows "(1/5)".
			updateTitle();

			if (currentFragment != null) {
				ft.remove(currentFragment);
			}
			currentFragment = new CourseExerciseFragment();
			// With index 4 of 5, this is true, and the fragment labels its button as finish.
			boolean finnally = currentIndex + 1 >= totalCount;

			Bundle args = new Bundle();
			args.putBoolean("isFinally", finnally);
			QuestionDesc qs = questions.get(currentIndex);
			// For a null entry no "type" is put, so the fragment reads -1 and treats the question
			// as reading.
			if (qs != null) {
				String qType = qs.question_type;
				if(KeHouQuestionType.READING_INTENSIVE.getQuestion_type().equals(qType)
						|| KeHouQuestionType.READING_SIMPLE_CHOICE.getQuestion_type().equals(qType)
						|| KeHouQuestionType.SIMPLE_INTENSIVE.getQuestion_type().equals(qType)){
					args.putInt("type", 1);
				}
				else if(KeHouQuestionType.LISTENING_INTENSIVE.getQuestion_type().equals(qType)
                        || KeHouQuestionType.LISTENING_SIMPLE_CHOICE.getQuestion_type().equals(qType))
				{
					args.putInt("type", 0);
				}
				else {
					// An unknown type is skipped: the current fragment is removed and the next question loads.
					currentFragment = null;
					currentIndex++;
					// The removal is committed before recursing, because the recursive call opens
					// its own transaction. The return skips the commit at the end of this method.
					// Each consecutive unknown question adds one level of recursion.
					ft.commitAllowingStateLoss();
					onEventMainThread(event);
					return;
				}
			}
			args.putSerializable("question", questions.get(currentIndex));
			args.putString("lesson_id",lessonId);
			args.putString("user_id", UserInfo.getInstance(this).userId+"");
			currentFragment.setArguments(args);

			ft.add(R.id.content, currentFragment);
			currentIndex++;
		}
		else{
			ToastUtils.showToast(this, "完成练习");
			//完成练习
			onBackPressed();
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("course_homework");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("course_homework");
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistered here to match the register in onCreate.
		EventBus.getDefault().unregister(this);
	}

	/**========================请求方法==========================*/
	/**加载题目*/
	private void loadQuestions(){
        // With no network nothing is requested, so totalCount stays 0 and next events are ignored.
        if(!NetworkUtils.isNetworkAvailable(this)){
            ToastUtils.showToast(this, R.string.no_network);
		}else{
			ExerciseRequest.fetchExercise(this, lessonId, loadCallback);
		}
	}
	
     /**
      * Built in the field initializer, before onCreate runs.
      */
     private RequestListener loadCallback = new CourseExerciseRequestCallback(this);
}
