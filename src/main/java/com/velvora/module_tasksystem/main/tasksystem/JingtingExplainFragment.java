/*
 * Shows the explanation card for the word at the head of the shared word queue in
 * MainTaskControlFragment: its spelling, phonetic, meanings and example sentences, with taps that
 * play the word or its first example through ImageLoader2. The TaskQuestion and the progress index
 * come from the fragment arguments, while the displayed word and meanings are read from
 * wordList.get(0). The next button posts a TaskWordEvent telling the host which screen to show
 * next. On the last step of an advancing round it also marks the question answered in the local
 * store, and it then pops the head of the queue, re-appending it when isWordIndexAdvance is false.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.module_tasksystem.audio.TaskQuestionDao;
import com.velvora.module_tasksystem.main.MainTaskControlFragment;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.module_tasksystem.modle.TaskQuestionData_WORD_CHOICE;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_WORD_CHOICE;
import com.velvora.module_tasksystem.modle.TaskWordEvent;
import com.velvora.utils.AnimationHelper;
import com.velvora.utils.ImageLoader2;
import com.velvora.baselib.widget.MyListView;

import de.greenrobot.event.EventBus;

/**
 * 精听讲解
 */
public class JingtingExplainFragment extends Fragment implements View.OnClickListener{

	private static final String LOG_TAG = JingtingExplainFragment.class.getSimpleName();
	/** 进度索引 */
	private int questionIndex;
	private String taskType;
	/*UI*/
	private Button nextButton;
	private TextView progressText;
	private RelativeLayout wordRow;
	private TextView fuzzyText;
	private LinearLayout wordLayout;
	private ImageView speakIcon;
	private LinearLayout instanceLayout;
	private ImageView instanceIcon;
	private TextView wordText;
	private TextView phoneticText;
	private TextView explanationText;
	private MyListView examplesList;
	private WordExampleAdapter examplesAdapter;

	/**
	 * Size of questionDesc.questions; it is the denominator of the progress label and the bound
	 * that decides the last step.
	 */
	private int questionConut;


	/**
	 * Created in onCreate; the tap handlers stop a running one and reset it to frame 2 before
	 * starting a new playback.
	 */
	AnimationDrawable wordAnimation;
	AnimationDrawable instanceAnimation;
	/*数据实体*/
	TaskQuestion taskQuestion;
	private TaskQuestionDesc_WORD_CHOICE questionDesc;
	private TaskQuestionData_WORD_CHOICE questionData;
	/**
	 * Word currently shown, taken from the queue head in refresh and reused by the example tap in
	 * onClick.
	 */
	private TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc currentWordDesc;
	/**
	 * Meanings joined into one string in initComponents and shown by refresh.
	 */
	private String meaningsText;

	TaskQuestionDao questionStore;
	ProgressDialog loadingDialog;
	private RequestListener uploadCallback = new ExplainRequestCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared player is initialised here, before any tap can call play on it.
		ImageLoader2.getInstance(getActivity()).init();
		wordAnimation = AnimationHelper.createVoiceAnimation(getActivity());
		instanceAnimation = AnimationHelper.createVoiceAnimation(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_jingting_explain,
				container, false);
		initComponents(rootView);
		// refresh runs again in onResume, so on first display the views are filled twice with the
		// same data.
		refresh();
		return  rootView;
	}

	private void initComponents(View rootView) {
		if (getArguments() != null) {
			loadingDialog = com.velvora.baselib.util.DialogUtils.createRefreshDialog(getActivity());
			this.questionIndex = getArguments().getInt("jingting_word_index_key");
			this.taskQuestion = (TaskQuestion) getArguments().getSerializable("TaskQuestion");
			if(taskQuestion != null) {
				// With no stored answer yet, a blank record with status 0 is used, so saveAnswer
				// can still fill it in and store it later.
				if(taskQuestion.question_data == null) {
					this.questionData = new TaskQuestionData_WORD_CHOICE();
					this.questionData.question_status = 0;
				} else {
					// Round-tripping through a JSON string turns the generic JSONObject into the
					// typed word-choice model.
					this.questionData = JSONObject.parseObject(taskQuestion.question_data.toJSONString(), TaskQuestionData_WORD_CHOICE.class);
				}
				this.questionDesc = JSONObject.parseObject(taskQuestion.question_desc.toJSONString(), TaskQuestionDesc_WORD_CHOICE.class);
				this.meaningsText = "";
				// The meanings are read from the queue head rather than from this fragment's own
				// questionDesc.
				if (questionDesc != null && questionData != null && MainTaskControlFragment.wordList.get(0) != null && MainTaskControlFragment.wordList.get(0).question_desc != null) {
					for (TaskQuestionDesc_WORD_CHOICE.QuestionWords.QuestionDesc.QuestionWordMeaning wordMeaning : MainTaskControlFragment.wordList.get(0).question_desc.word_meaning) {
						// With more than one meaning, every entry, including the last, ends in
						// "。\n". For example, pos "n." and text "apple" gives "n.apple。\n". A
						// single meaning gives "n.apple。" with no line break.
						if (MainTaskControlFragment.wordList.get(0).question_desc.word_meaning.size() > 1) {
							meaningsText += wordMeaning.pos + wordMeaning.text + "。" + "\n";
						} else
							meaningsText += wordMeaning.pos + wordMeaning.text + "。";
					}
				} else {
					// Returning here skips binding every view below.
					return;
				}
			}
			this.questionConut = this.questionDesc.questions.size();

			nextButton = (Button) rootView.findViewById(R.id.btn_next);
			nextButton.setOnClickListener(this);
			progressText = (TextView) rootView.findViewById(R.id.tv_progress);

			wordRow = (RelativeLayout) rootView.findViewById(R.id.rl_word);
			fuzzyText = (TextView) rootView.findViewById(R.id.tv_mohu);
			wordLayout = (LinearLayout) rootView.findViewById(R.id.ll_word);
			instanceLayout = (LinearLayout) rootView.findViewById(R.id.ll_instance);
			speakIcon = (ImageView) rootView.findViewById(R.id.iv_speak);
			instanceIcon = (ImageView) rootView.findViewById(R.id.iv_instance);
			wordLayout.setOnClickListener(this);
			instanceLayout.setOnClickListener(this);
			wordText = (TextView) rootView.findViewById(R.id.tv_word);
			phoneticText = (TextView) rootView.findViewById(R.id.tv_phonetic);
			explanationText = (TextView) rootView.findViewById(R.id.tv_explanes);
			examplesList = (MyListView) rootView.findViewById(R.id.lv_examples);
			examplesList.setOnItemClickListener(new ExplainItemClickListener(this));

			// The adapter is only created here; refresh gives it data and attaches it to the list.
			examplesAdapter = new WordExampleAdapter(getActivity());
		}

	}

	private void refresh() {
		currentWordDesc = MainTaskControlFragment.wordList.get(0).question_desc;
		if (currentWordDesc.options != null && currentWordDesc.word_instance != null) {
			// An empty option list only triggers a warning toast; the word is still rendered.
			if(currentWordDesc.options.size() == 0) {
				com.velvora.baselib.util.ToastUtils.showToast(getActivity(), "数据错误，直接进入下一题！！");
			}
			wordText.setText(currentWordDesc.word);
			DebugLog.logInfo(currentWordDesc.word+"aaaaa");
			phoneticText.setText(currentWordDesc.phonetic);
			explanationText.setText(meaningsText);
			// For example, questionIndex 2 with questionConut 5 shows "3/5".
			progressText.setText((questionIndex +1)+"/"+questionConut);
			examplesAdapter.setInstances(currentWordDesc.word_instance);
			examplesAdapter.setWord(currentWordDesc.word);
			examplesList.setAdapter(examplesAdapter);
			examplesAdapter.notifyDataSetChanged();
		}
	}

	private void saveAnswer() {
		if (getActivity() != null) {
			questionStore = new TaskQuestionDao(getActivity());
			// Status 1 marks the answer as written, so repeated taps store it only once.
			if (questionData != null  && taskQuestion != null && questionStore != null && questionData.question_status != 1) {
				questionData.question_status = 1;
				questionData.question_id = taskQuestion.question_id;
				questionData.task_id = taskQuestion.task_id;
				// The typed record is turned back into a JSONObject on the TaskQuestion, so the
				// DAO stores it as part of that question.
				taskQuestion.question_data = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject.toJSON(questionData);
				questionStore.updateQuestionData(taskQuestion);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_word:
				// The tracking event is logged only when taskType matches the jingting task type.
				if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
					com.velvora.easyofflinelib.service.BehaviorTracker.logEvent(getActivity(), "task_wordDetail_wordVoice");
				}
				if(getActivity() != null) {
					// Stopping both animations and showing frame 2 resets whichever icon was
					// playing, so only one voice icon animates at a time.
					if (instanceAnimation != null && instanceAnimation.isRunning()) {
						instanceAnimation.stop();
						instanceAnimation.selectDrawable(2);
					}
					if (wordAnimation != null && wordAnimation.isRunning()) {
						wordAnimation.stop();
						wordAnimation.selectDrawable(2);
					}
					// A fresh animation is used for each playback, so it starts from its first
					// frame and is handed to the player together with the text.
					wordAnimation = AnimationHelper.createVoiceAnimation(getActivity());
					speakIcon.setImageDrawable(wordAnimation);
					wordAnimation.start();
					ImageLoader2.getInstance(getActivity()).play(wordText.getText().toString(), wordAnimation, false);
				}
				break;

			case R.id.ll_instance:
				if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
					com.velvora.easyofflinelib.service.BehaviorTracker.logEvent(getActivity(), "task_jingting_examplePronounce");
				}
				if (getActivity() != null) {
					if (currentWordDesc != null && currentWordDesc.word_instance != null && currentWordDesc.word_instance.get(0) != null) {
						DebugLog.logDebugWithTag("robin", instanceAnimation + "---" + instanceAnimation.isRunning() + "--" + wordAnimation + "--" + wordAnimation.isRunning());
						if (instanceAnimation != null && instanceAnimation.isRunning()) {
							instanceAnimation.stop();
							instanceAnimation.selectDrawable(2);
						}
						if (wordAnimation != null && wordAnimation.isRunning()) {
							wordAnimation.stop();
							wordAnimation.selectDrawable(2);
						}
						// Example playback also uses the wordAnimation field, so a later tap on
						// either row finds and stops it through that field.
						wordAnimation = AnimationHelper.createVoiceAnimation(getActivity());
						instanceIcon.setImageDrawable(wordAnimation);
						wordAnimation.start();
						// Only the first example sentence is played, using its origin text; the
						// guard above requires that entry to be non-null.
						ImageLoader2.getInstance(getActivity()).play(currentWordDesc.word_instance.get(0).origin, wordAnimation, true);
					}
				}
				break;

			case R.id.btn_next:
				// This is the last step when questionIndex + 1 reaches questionConut, and it
				// counts only if the word index is advancing. For example, index 4 of 5 qualifies.
				if (this.questionIndex +1 >= this.questionConut && MainTaskControlFragment.isWordIndexAdvance) {
					  if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
					  com.velvora.easyofflinelib.service.BehaviorTracker.logEvent(getActivity(), "task_wordDetail_wordList");
					  }
					EventBus.getDefault().post(new TaskWordEvent(TaskWordEvent.SHOW_GROUP));
					// The answer is saved only on the last advancing step; saveAnswer's status
					// check stores it at most once.
					saveAnswer();
				} else {
					   if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
					   com.velvora.easyofflinelib.service.BehaviorTracker.logEvent(getActivity(), "task_jingting_nextQuestion");
					   }
					EventBus.getDefault().post(new TaskWordEvent(TaskWordEvent.SHOW_WORD));
				}
				
				// unfinished words go back to the end of the queue
				if(!MainTaskControlFragment.isWordIndexAdvance) {
					MainTaskControlFragment.wordList.add(MainTaskControlFragment.wordList.get(0));
				}
				// The add must come before this removal, because it copies get(0). For example,
				// [A,B,C] without advance becomes [A,B,C,A] and then [B,C,A]; with advance it
				// becomes [B,C].
				MainTaskControlFragment.wordList.remove(0);
				break;

			default:
				break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("被remove了");
		if(getActivity() !=null ) {
			// Stops and releases the player initialised in onCreate, so no audio keeps playing
			// after the fragment leaves its activity.
			ImageLoader2.getInstance(getActivity()).stop();
			ImageLoader2.getInstance(getActivity()).release();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same last-step condition as the next button, so the button label switches to
		// the word-list prompt exactly when a tap would post SHOW_GROUP.
		if (this.questionIndex +1 >= this.questionConut && MainTaskControlFragment.isWordIndexAdvance) {
			nextButton.setText("查看单词列表");
		}
		refresh();
	}
}
