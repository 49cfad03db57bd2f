/*
 * Shows a reading task's source passage in a list with a header (tips, title, picture) and a
 * footer button, then sends the user on to the matching practice step. initData reads the task and
 * flags from the host intent and the fragment arguments. initViews builds the list and requests
 * the questions through CetApi with taskCallback, and bindContent fills the list from taskDetails
 * once it is set. The button runs startPractice, which posts a TaskNextEvent, launches a practice
 * activity, or for the XUEKE type stops TaskTimer and shows the finish dialog. TaskTimer is
 * started in initData and stopped in onDestroy, where XUEKE time is also saved through
 * TaskDetailDao.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.baselib.widget.SelectableRoundedImageView;
import com.velvora.core.base.BaseActivity;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.module_tasksystem.audio.TaskDetailDao;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.common.TaskTimer;
import com.velvora.module_tasksystem.modle.CloseOriginalEvent;
import com.velvora.module_tasksystem.modle.EnumTaskStatus;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.view.TaskFinishDialog2;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OriginalFragment extends Fragment implements View.OnClickListener {

	private ListView listView;
	private OriginalContentAdapter adapter;
	private TextView tipsText;
	private TextView titleText;
	private TextView naviTitleText;
	private View headerView;
	private View footerView;
	private SelectableRoundedImageView originalImage;
	private Button practiceButton;
	private TaskBean taskBean;
	private EnumTaskType taskType;
	/**
	 * When true (set from the intent extra), bindContent hides the practice button and the tips,
	 * so the passage can only be read.
	 */
	private boolean lookOriginal;
	ProgressDialog progressDialog;
	private boolean isFromTest;

	TaskDetails taskDetails;
	private TaskDetailDao studyTimeStore;
	/**
	 * elapsedTime holds the TaskTimer reading, and elapsedOffset is added to it whenever a time is
	 * stored or sent; bindContent resets the offset to zero.
	 */
	private long elapsedTime;
	private long elapsedOffset;

	private JSONObject questionSetDesc;

	/**
	 * These are the rows handed to the adapter; bindContent appends to the list without clearing
	 * it, so each call adds one more row.
	 */
	private List<String> contentList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registering here pairs with the unregister in onDestroy, so CloseOriginalEvent reaches
		// onEventMainThread for the whole life of the fragment.
		EventBus.getDefault().register(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session tracking runs only for XUEKE tasks; onResume uses the same check, so
		// the pause and resume calls stay paired.
		if (taskBean != null && taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
			MobclickAgent.onPause(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (taskBean != null && taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
			MobclickAgent.onResume(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The header and footer are inflated without a parent because the ListView becomes their
		// parent in initViews.
		headerView = inflater.inflate(R.layout.original_headerview, null);
		footerView = inflater.inflate(R.layout.original_footerview, null);
		return inflater.inflate(R.layout.layout_original, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getActivity() != null) {
			// initData must run first, because initViews reads isFromTest and taskBean and only
			// requests questions when taskBean was found.
			initData();
			initViews(view);
		}
	}

	@SuppressWarnings("deprecation")
	private void initData() {
		if (getActivity() == null)
			return;
		// This starts the shared timer, whose reading showFinishDialog and onDestroy later store
		// as the study time.
		TaskTimer.getInstance().markStart();
		lookOriginal = getActivity().getIntent().getBooleanExtra("is_look_original_key", false);
		// taskType is fixed to READ_NIU here, so every switch on it in this class takes that case;
		// the other cases are reached only if this assignment changes.
		taskType = EnumTaskType.TASK_TYPE_READ_NIU;

		Bundle args = getArguments();
		if (args != null) {
			isFromTest = args.getBoolean("is_from_test_key");
		}

		if (taskType != null) {
			studyTimeStore = new TaskDetailDao(getActivity());
			// taskBean comes from the host activity's intent rather than the fragment arguments,
			// so every fragment in that activity sees the same task.
			taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
		}
	}

	private void initViews(View view) {
		progressDialog = DialogUtils.createRefreshDialog(getActivity());
		view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
		naviTitleText = (TextView) view.findViewById(R.id.navi_title_text);
		listView = (ListView) view.findViewById(R.id.lv_original);
		tipsText = (TextView) headerView.findViewById(R.id.tv_original_tips);
		titleText = (TextView) headerView.findViewById(R.id.tv_original_title);
		originalImage = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_original_img);
		originalImage.setCornerRadiiDP(5, 5, 0, 0);
		practiceButton = (Button) footerView.findViewById(R.id.start_practice_button);
		practiceButton.setOnClickListener(this);
		// The header and footer are added here, before bindContent sets the adapter, which is the
		// order older ListView versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		if (isFromTest) {
			view.findViewById(R.id.navigation_bar_container).setVisibility(View.GONE);
		}
		if (taskBean != null) {
	    	DebugLog.logInfo("taskId:"+taskBean.task_id);
			// The questions arrive asynchronously; the callback gets this fragment, and
			// taskDetails and bindContent are package-visible so the callback can reach them.
			CetApi.getQuestions(getContext(), taskBean.task_id, taskCallback);
		}
	}

	ApiListener taskCallback = new OriginalFragmentCallback(this);

	/**
	 * Fills the list and header from taskDetails.question_set_desc and does nothing when
	 * taskDetails or that description is null. The row text depends on taskBean.task_type: XUEKE
	 * always shows the placeholder row with no image, JINGDU and FANDU strip HTML from
	 * question_content, and any other type shows question_content unchanged. Missing or empty
	 * content gives the placeholder row instead.
	 */
	final void bindContent() {
		String content = null;
		elapsedOffset = 0;
		if (taskDetails != null) {
			questionSetDesc = taskDetails.question_set_desc;
			if (questionSetDesc != null) {
				adapter = new OriginalContentAdapter(getActivity());
				if (taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
					originalImage.setVisibility(View.GONE);
					content = null;// 暂时没有
					if (content == null || content.isEmpty()) {
						contentList.add("原文为空");
					} else {
						contentList.add(content);
					}
				} else if (taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_JINGDU.getTypeName()) ||
						taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_FANDU.getTypeName())) {
					if (questionSetDesc != null) {
						content = questionSetDesc.getString("question_content");
						String question_pic = questionSetDesc.getString("question_pic");
						if (!"".equals(question_pic)) {
							// Only a non-empty picture value loads an image into the header; an
							// empty string hides the image.
							MediaLoader.loadImage(getActivity(), question_pic, originalImage);
							originalImage.setVisibility(View.VISIBLE);
						} else {
							originalImage.setVisibility(View.GONE);
						}
					}
					if (content == null || content.isEmpty()) {
						contentList.add("原文为空");
					} else {
						// Html.fromHtml followed by toString drops the markup, so the adapter
						// receives plain text.
						contentList.add(Html.fromHtml(content).toString());
					}
				} else {
					if (questionSetDesc != null) {
						content = questionSetDesc.getString("question_content");
						String question_pic = questionSetDesc.getString("question_pic");
						if (!"".equals(question_pic)) {
							MediaLoader.loadImage(getActivity(), question_pic, originalImage);
							originalImage.setVisibility(View.VISIBLE);
						} else {
							originalImage.setVisibility(View.GONE);
						}
					}
					if (content == null || content.isEmpty()) {
						contentList.add("原文为空");
					} else {
						contentList.add(content);
					}
				}
				adapter.setContents(contentList);
				adapter.setTaskType(taskBean.task_type);
				listView.setAdapter(adapter);
				// Any exception while reading the title hides the whole header, including the tips
				// and the image, instead of failing the bind.
				try{
					if (questionSetDesc != null) {
						if (taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
							titleText.setText(questionSetDesc.getString("title"));
							titleText.setVisibility(View.GONE);
						} else {
							titleText.setText(questionSetDesc.getString("question_title"));
						}
					}
				}catch(Exception e){
					headerView.setVisibility(View.GONE);
				}



				// This only hides views; the switch below still runs and sets the navigation title
				// again.
				if (lookOriginal) {
					naviTitleText.setText(R.string.original_title);
					practiceButton.setVisibility(View.GONE);
					tipsText.setVisibility(View.GONE);
				}
				if (taskType != null) {
					switch (taskType) {
						case TASK_TYPE_READ_NIU:
							naviTitleText.setText(R.string.test_read_niu_title);
							practiceButton.setText(R.string.start_practice);
							tipsText.setText(R.string.reading_read_this_article);
							break;
						case TASK_TYPE_READ_TPO:
							naviTitleText.setText(R.string.read_tpo_title);
							practiceButton.setText(R.string.start_answer);
							tipsText.setText(R.string.reading_read_this_article);
							break;
						case TASK_TYPE_FANDU:
							naviTitleText.setText(R.string.task_fandu_title);
							practiceButton.setText(R.string.start_practice);
							tipsText.setText(R.string.reading_read_this_article);
							break;
						case TASK_TYPE_JINGDU:
							naviTitleText.setText(R.string.task_jingdu_title);
							practiceButton.setText(R.string.start_practice);
							tipsText.setText(R.string.reading_read_this_article2);
							break;
						case TASK_TYPE_ERROR_FANDU:
							naviTitleText.setText(R.string.task_error_fandu_title);
							practiceButton.setText(R.string.start_practice);
							tipsText.setText(R.string.reading_read_this_article);
							break;
						case TASK_TYPE_ERROR_JINGDU:
							naviTitleText.setText(R.string.task_error_jingdu_title);
							practiceButton.setText(R.string.start_practice);
							tipsText.setText(R.string.reading_read_this_article);
							break;
						case TASK_TYPE_XUEKE:
							naviTitleText.setText(R.string.task_xueke_title);
							practiceButton.setText(R.string.task_finish);
							if (questionSetDesc != null) {
								tipsText.setText(questionSetDesc.getString("title"));
							}
							break;
						default:
							break;
					}
					// Both reads discard their results; the two puts store false under the type
					// name and under the "isShowTopic" key for the same type.
					PrefsUtils.getBoolean(getActivity(), taskType.getTypeName(), true);
					PrefsUtils.getBoolean(getActivity(), "isShowTopic" + taskType.getTypeName(), true);
					PrefsUtils.putBoolean(getActivity(), taskType.getTypeName(), false);
					PrefsUtils.putBoolean(getActivity(), "isShowTopic" + taskType.getTypeName(), false);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.navi_back_btn:
				if (getActivity() != null) {
					getActivity().finish();
				}
				break;
			case R.id.start_practice_button:
				startPractice();
				break;
			default:
				break;
		}
	}

	/**
	 * Each case logs and acts for its type. read_type_key tells the practice screen its mode: 0
	 * for FANDU and ERROR_FANDU, 1 for JINGDU and ERROR_JINGDU, and 2 for READ_TPO. READ_NIU only
	 * posts TaskNextEvent and leaves the navigation to whatever handles that event.
	 */
	private void startPractice() {
		if (taskType == null)
			return;
		switch (taskType) {
			case TASK_TYPE_READ_NIU:
				BehaviorTracker.logEvent(getActivity(), "task_readMiniTest_beginPractice");
				EventBus.getDefault().post(new TaskNextEvent());
				break;
			case TASK_TYPE_FANDU:
				BehaviorTracker.logEvent(getActivity(), "task_fandu_beginPractice");
				Intent fanduIntent = BaseActivity.getStartIntent(getActivity(), R.layout.fragment_control_task_main);
				fanduIntent.putExtra("read_type_key", 0);
				fanduIntent.putExtra("task_bean_key", taskBean);
				startActivity(fanduIntent);
				break;
			case TASK_TYPE_JINGDU:
				BehaviorTracker.logEvent(getActivity(), "task_jingdu_beginPractice");
				Intent jingduIntent = BaseActivity.getStartIntent(getActivity(), R.layout.fragment_control_task_main);
				jingduIntent.putExtra("read_type_key", 1);
				jingduIntent.putExtra("task_bean_key", taskBean);
				// JINGDU also forwards the passage picture and title so the practice screen can
				// show them; this needs questionSetDesc, which bindContent sets.
				jingduIntent.putExtra("question_pic",questionSetDesc.getString("question_pic"));
				jingduIntent.putExtra("question_title",questionSetDesc.getString("question_title"));
				startActivity(jingduIntent);
				break;
			case TASK_TYPE_READ_TPO:
				Intent tpoIntent = BaseActivity.getStartIntent(getActivity(), R.layout.fragment_control_task_main);
				tpoIntent.putExtra("read_type_key", 2);
				tpoIntent.putExtra("task_bean_key", taskBean);
				startActivity(tpoIntent);
				break;
			case TASK_TYPE_ERROR_FANDU:
				Intent errorFanduIntent = BaseActivity.getStartIntent(getActivity(), R.layout.fragment_control_task_main);
				errorFanduIntent.putExtra("read_type_key", 0);
				errorFanduIntent.putExtra("task_bean_key", taskBean);
				startActivity(errorFanduIntent);
				break;
			case TASK_TYPE_ERROR_JINGDU:
				Intent errorJinduIntent = BaseActivity.getStartIntent(getActivity(), R.layout.fragment_control_task_main);
				errorJinduIntent.putExtra("read_type_key", 1);
				errorJinduIntent.putExtra("task_bean_key", taskBean);
				startActivity(errorJinduIntent);
				break;
			case TASK_TYPE_XUEKE:
				TaskTimer.getInstance().markEnd();
				showFinishDialog();
				break;
			default:
				break;
		}
		// After another screen is launched the activity closes, except for READ_NIU and for XUEKE
		// tasks, where it stays open behind the event handler or the finish dialog.
		if (taskType != null && !EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {
			if (getActivity() != null && taskBean != null && taskBean.task_type != null &&
					!taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
				getActivity().finish();
			}
		}
	}

	/**
	 * Because of the method name, EventBus delivers this event on the main thread, which lets
	 * another screen close this one.
	 */
	public void onEventMainThread(CloseOriginalEvent event) {
		if (event != null) {
			getActivity().finish();
		}
	}

	/**
	 * If the task status already equals STATUS_DONE, the activities other than the main one are
	 * closed and nothing is recorded. Otherwise the total elapsedTime + elapsedOffset is saved
	 * locally per user and task, sent to the server with completeTask, and shown in the dialog.
	 * For example, a timer reading of 120 with offset 0 is stored and sent as 120.
	 */
	private void showFinishDialog() {
		if (getActivity() == null || taskBean == null)
			return;

		DebugLog.logInfo("taskBean.status：" + taskBean.status);

		if (taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
			com.velvora.utils.DialogUtils.finishActivitiesExceptMain();
		} else {
			TaskFinishDialog2 dialog = new TaskFinishDialog2(getActivity(), R.style.customDialog,taskBean.task_type,taskBean.task_id);
			elapsedTime = TaskTimer.getInstance().getElapsed();// 记录学科篇时长
			if (getActivity() != null && studyTimeStore != null) {
				studyTimeStore.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id, elapsedTime + elapsedOffset);
			}
			CetApi.completeTask(getActivity(), taskDetails.task_id, (elapsedTime + elapsedOffset) + "");
			dialog.setFinishTime("所用时间： " + TaskTimer.getInstance().formatDuration(elapsedTime + elapsedOffset));// 设置学科篇时长
			dialog.show();

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Stopping the timer here covers leaving the screen without pressing finish; for XUEKE the
		// time is stored again under the same user and task key.
		TaskTimer.getInstance().markEnd();
		if (EnumTaskType.TASK_TYPE_XUEKE.getTypeName().equals(taskType.getTypeName())) {
			elapsedTime = TaskTimer.getInstance().getElapsed();// 记录学科篇时长
			if (getActivity() != null && studyTimeStore != null) {
				studyTimeStore.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id, elapsedTime + elapsedOffset);
			}
		}
	}
}
