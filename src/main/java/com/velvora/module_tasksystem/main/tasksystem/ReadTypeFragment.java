/*
 * Shows one reading-words question, passed in the fragment arguments, as a list with a header
 * (tips, title, optional picture) and a footer button. initViews reads the TaskQuestion, the
 * finished flag, the title and the picture from the arguments and records the start time. Pressing
 * the button posts a TaskNextEvent and then submits the time spent through CetApi, unless the
 * question status is "1".
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.widget.SelectableRoundedImageView;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.audio.TaskQuestionDao;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_READING_WORDS;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ReadTypeFragment extends Fragment implements View.OnClickListener {

	private static final String TAG = ReadTypeFragment.class.getSimpleName();

	private ListView listView;
	private OriginalContentAdapter adapter;
	private TextView tipsText;
	private TextView titleText;
	private View headerView;
	private View footerView;
	private SelectableRoundedImageView originalImage;
	private Button practiceButton;
	
	private String questionTitle;
	private String questionText;
	private String questionStatus;
	/**
	 * Set from the "isFinally" argument; its only effect is to switch the button label to the
	 * finish text.
	 */
	private boolean finished;
	/**
	 * Set when the views are built; submitAnswer measures the reading time from this value.
	 */
	private long startTime;

	TaskQuestion taskQuestion;

	private List<String> contentList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		headerView = inflater.inflate(R.layout.original_headerview, null);
		footerView = inflater.inflate(R.layout.original_footerview, null);
		return inflater.inflate(R.layout.layout_task_read, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getActivity() != null) {
			initViews(view);
		}
	}


	private void initViews(View view) {
		startTime = System.currentTimeMillis();
		if (getArguments() != null) {
			taskQuestion = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
			finished = getArguments().getBoolean("isFinally",false);
			questionTitle = getArguments().getString("question_title");
			if (taskQuestion != null && taskQuestion.question_data != null && taskQuestion.question_desc != null) {
				questionStatus = taskQuestion.question_data.getString("question_status");
				questionText = taskQuestion.question_desc.getString("question_text");
			}
		}
		
		// Without both a status and a question text nothing is built, so the layout keeps an empty
		// list with no header or footer.
		if (questionStatus == null || questionText == null)return;

		listView = (ListView) view.findViewById(R.id.lv_original);
		tipsText = (TextView) headerView.findViewById(R.id.tv_original_tips);
		titleText = (TextView) headerView.findViewById(R.id.tv_original_title);
		titleText.setText("this is title");
		originalImage = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_original_img);
		originalImage.setCornerRadiiDP(5, 5, 0, 0);
		practiceButton = (Button) footerView.findViewById(R.id.start_practice_button);
		practiceButton.setOnClickListener(this);
		// The header and footer are added before the setAdapter call below, which is the order
		// older ListView versions require.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		adapter = new OriginalContentAdapter(getActivity());
		// Clearing first keeps the list to the single question text even if the views are built
		// again.
		contentList.clear();
		contentList.add(questionText);
		adapter.setTaskType(EnumQuestionType.TYPE_READING_WORDS.getType());
		adapter.setContents(contentList);
		listView.setAdapter(adapter);
			tipsText.setText(R.string.read_type_top_hint);
		String questionPic = getArguments().getString("question_pic");
		if (questionPic != null && !"".equals(questionPic)) {
			originalImage.setVisibility(View.VISIBLE);
			MediaLoader.loadImage(getActivity(), questionPic, originalImage);
		} else {
			originalImage.setVisibility(View.GONE);
		}
		
		if (finished) {
			practiceButton.setText(R.string.task_finish);
		}else{
			practiceButton.setText(R.string.read_type_btn);
		}
		
		titleText.setText(questionTitle);

	}
	
	TaskQuestionDao dataStore;
	
	/**
	 * Submits nothing when there is no activity or no question data, or when the status is "1".
	 * Otherwise it replaces question_data with a new answer holding the whole seconds since
	 * startTime; for example, 75,400 ms elapsed gives "75". It sends that answer to the server
	 * with a ReadTypeCallback for this fragment.
	 */
	private void submitAnswer(){
		if (getActivity() == null)return;
		dataStore = new TaskQuestionDao(getActivity());
		if (questionStatus == null || taskQuestion == null || 
				taskQuestion.question_data == null || dataStore == null || 
				questionStatus.equalsIgnoreCase("1"))return;
		
		TaskQuestionData_READING_WORDS questionData = new TaskQuestionData_READING_WORDS(1, taskQuestion.task_id, taskQuestion.question_id, ""+((System.currentTimeMillis() - startTime)/1000));
		taskQuestion.question_data = (JSONObject) JSONObject.toJSON(questionData);
		CetApi.submitAnswer(getActivity(), taskQuestion.question_data, new ReadTypeCallback(this));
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
				// The next-question event is posted before the answer is sent, so moving on does
				// not wait for the network.
				EventBus.getDefault().post(new TaskNextEvent());
				submitAnswer();
				break;
			default:
				break;
		}
	}
}
