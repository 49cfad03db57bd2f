/*
 * Ends a first-study session with a list of the words just studied, read from
 * WordApplication.getWords and shown in an expandable list. In task mode only the finish button is
 * shown: it stops StudyTimer, adds this session's time to the stored time in TaskDetailDao,
 * reports the task's end and shows a TaskFinishDialog, unless the saved task status is already
 * done. Outside task mode, back and review return RESULT_OK with isOver set, and learn-new builds
 * new candidates through OfflineDataManager and opens the filter screen. Each press of the finish
 * button also starts OfflineDataService.
 */
package com.velvora.easywordlib;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easyofflinelib.service.OfflineDataManager;
import com.velvora.easyofflinelib.service.OfflineDataService;
import com.velvora.easywordlib.application.WordApplication;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.easywordlib.dao.TaskDetailDao;
import com.velvora.easywordlib.model.EnumTaskStatus;
import com.velvora.easywordlib.model.EnumTaskType;
import com.velvora.easywordlib.model.FilterWordData;
import com.velvora.easywordlib.model.TaskInterface;
import com.velvora.easywordlib.model.WordBean;
import com.velvora.easywordlib.utils.ConfigHelper;
import com.velvora.easywordlib.utils.StudyPermissionChecker;
import com.velvora.easywordlib.utils.StudyTimer;
import com.velvora.easywordlib.views.TaskFinishDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary of the words just studied, taken from WordApplication.getWords. Buttons and title
 * depend on the is_from_test_word extra.
 */
public class WordFirstStudySummaryFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = WordFirstStudySummaryFragment.class.getSimpleName();
	private Context context;
	private ImageView backButton;
	private Button nextLearnButton;
	private Button nextReviewButton;
	private TextView titleText, chooseReviewText;

	ExpandableListView reviewList;
	private WordSummaryAdapter adapter;
	private List<WordBean> words;

	private ProgressDialog progressDialog;

	private RelativeLayout summaryLayout;

	private boolean isFromTest;
	private TaskDetailDao studyTimeDao;
	/**
	 * Time already stored for this user and task, read once in initViews; finishTask adds
	 * sessionTime to it.
	 */
	private long savedTime;
	private long sessionTime;
	int selectedGroup = -1;

	private String taskId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();

		progressDialog = DialogUtils.createRefreshDialog(context);

		words = new ArrayList<WordBean>();

		studyTimeDao = new TaskDetailDao(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_firststudy_summary, container, false);
		initViews(view);
		return view;
	}

	private Button finishButton;

	private void initViews(View view) {

		// An empty task id is used when the preference is missing.
		taskId = PrefsUtils.getString(getActivity(), "task_id", "");

		isFromTest = getActivity().getIntent().getBooleanExtra("is_from_test_word", false);

		backButton = (ImageView) view.findViewById(R.id.navi_back_btn);
		nextLearnButton = (Button) view.findViewById(R.id.next_learn);
		nextReviewButton = (Button) view.findViewById(R.id.next_review);
		finishButton = (Button) view.findViewById(R.id.btn_finish);

		backButton.setOnClickListener(this);
		nextLearnButton.setOnClickListener(this);
		nextReviewButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);

		titleText = (TextView) view.findViewById(R.id.navi_title_text);
		chooseReviewText = (TextView) view.findViewById(R.id.choose_review);
		// Defaults for the title and texts; the branch below sets the title again.
		titleText.setText(R.string.word_first_study_title2);
		chooseReviewText.setText(R.string.word_first_study_summary_gongxi1);
		nextLearnButton.setText(R.string.word_practice_new_word);

		summaryLayout = (RelativeLayout) view.findViewById(R.id.firststuday_summary_rl);

		reviewList = (ExpandableListView) view.findViewById(R.id.review_list);

		// Example: a stored 120000 plus an elapsed 30000 is saved back as 150000 when the task
		// finishes.
		savedTime = studyTimeDao.getUsedTime(UserInfo.getInstance(getActivity()).userId+"", taskId);

		if (isFromTest) {
			nextReviewButton.setVisibility(View.GONE);
			nextLearnButton.setVisibility(View.GONE);
			finishButton.setVisibility(View.VISIBLE);
			titleText.setText(R.string.task_core_word_title);
			// Missing extras become 0, so the title then shows 0 of 0.
			int currTask = getActivity().getIntent().getIntExtra("currTask", 0);
			int totalTask = getActivity().getIntent().getIntExtra("totalTask", 0);
			titleText.setText(String.format(getActivity().getResources().getString(R.string.task_review_title), currTask, totalTask));
		} else {
			nextReviewButton.setVisibility(View.VISIBLE);
			nextLearnButton.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.GONE);
			titleText.setText(R.string.word_first_study_title2);
		}

		if (getActivity() != null) {
			// The list the study fragment published, so words answered not known appear after the
			// others, in the order they were moved.
			words = WordApplication.getWords();
			adapter = new WordSummaryAdapter(context);
			adapter.setWords(words);
			reviewList.setAdapter(adapter);
		}

		reviewList.setOnGroupExpandListener(new WordFirstStudySummaryExpandListener(
				WordFirstStudySummaryFragment.this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("word_first_study_summary_page");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("word_first_study_summary_page");
		MobclickAgent.onResume(getActivity());
		// Each resume sets StudyPermissionChecker's time back to 0.
		StudyPermissionChecker.setTime(0l);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.navi_back_btn) {
			if (getActivity() != null) {
				Intent i = getActivity().getIntent();
				// Returns the activity's own intent, with isOver set, as the result data.
				i.putExtra("isOver", true);
				getActivity().setResult(Activity.RESULT_OK, i);
				getActivity().finish();
			}
		} else if (v.getId() == R.id.next_learn) {
			if (getActivity() != null) {
				BehaviorTracker.logEvent(getActivity(), "word_learn_new_wordBtn");
				startNewWordPractice();
			}
		} else if (v.getId() == R.id.next_review) {
			if (getActivity() != null) {
				Intent i = getActivity().getIntent();
				i.putExtra("isOver", true);
				getActivity().setResult(Activity.RESULT_OK, i);
				getActivity().finish();
			}
		} else if (v.getId() == R.id.btn_finish) {
			// The timer is stopped before finishTask reads its elapsed time.
			StudyTimer.getInstance().stop();
			finishTask();

			// Runs after finishTask in both of its branches, even when it has already finished the
			// activity.
			getActivity().startService(new Intent(getActivity(), OfflineDataService.class));
		}
	}

	private void finishTask() {
		if (getActivity() != null) {

			// A missing status is an empty string, which does not match the done status, so the
			// dialog branch runs.
			String status = PrefsUtils.getString(getActivity(), "task_status_key", "");
			// Read again from preferences into a local variable that hides the field.
			String taskId = PrefsUtils.getString(getActivity(), "task_id", "");

			if (status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
				if (getActivity() != null) {
					getActivity().finish();
				}
			} else {
				TaskFinishDialog dialog = new TaskFinishDialog(getActivity(), R.style.customDialog, EnumTaskType.TASK_TYPE_WORD.getTypeName());
				// The stored total and the reported end time both use sessionTime plus savedTime,
				// read once when the page was built.
				sessionTime = StudyTimer.getInstance().getElapsedTime();
				if (getActivity() != null && studyTimeDao != null) {
					studyTimeDao.updateUsedTime(UserInfo.getInstance(getActivity()).userId+"", taskId, sessionTime + savedTime);
				}

				TaskInterface.onEndTask(getActivity(), WordFirstStudySummaryFragment.class.getName(), taskId, (sessionTime + savedTime) + "");

				dialog.setFinishTime("所用时间：  " + StudyTimer.getInstance().formatTime(sessionTime + savedTime));
				dialog.show();
			}
		}
	}

	private void startNewWordPractice() {
		// Candidates come back as a JSON string; an empty string does nothing, not even a toast.
		String filterData = OfflineDataManager.getInstance(getActivity(), WordApplication.getCurrentPage(), ConfigHelper.getDbName(getActivity())).buildCandidates();
		if (!TextUtils.isEmpty(filterData)) {
			if (getActivity() != null) {
				FilterWordData filterWordData = JSON.parseObject(filterData, FilterWordData.class);
				WordApplication.setFilterWordData(filterWordData);
				// Only a non-empty candidate list opens the filter screen; the parsed data is
				// stored in WordApplication in either case.
				if (filterWordData != null && filterWordData.getCandidates().size() > 0) {
					startActivity(BaseFragmentActivity.createIntent(getActivity(), R.layout.fragment_word_filter));
					// The summary finishes after starting the filter screen, so back does not
					// return to it.
					getActivity().finish();
				} else {
					ToastUtils.show(getActivity(), R.string.word_practice_new_finish_click);
				}
			}

		}
	}
}
