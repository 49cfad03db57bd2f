/*
 * Shows one choice question passed in through the fragment arguments, then grades it and submits
 * the answer. Its views change with currentStage: 0 while the user answers, 1 while the analysis
 * is shown. The first commit press grades the options, locks them and posts the choice to the
 * server. The second press posts a TaskFanduNextEvent. Listening questions play question_voice
 * through a MediaPlayer, which is prepared on the first tap of the replay area. When the
 * dictionary database file exists, its t_words table supplies the passage words that can be tapped
 * and the translation shown for each.
 */
package com.velvora.framework;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.anim.HornAnimationFactory;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.model.QuestionDesc;
import com.velvora.module_tasksystem.modle.TaskFanduNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestionDesc_CHOICE.QuestionChoiceOption;
import com.velvora.utils.DictionaryManager;
import com.velvora.framework.util.EventParams;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.WordLinkMovementMethod;
import com.velvora.framework.view2.ExerciseInnerScrollView;
import com.velvora.framework.view2.SizedDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseExerciseFragment extends Fragment implements View.OnClickListener {
	private static final String tag = CourseExerciseFragment.class.getSimpleName();

	/**
	 * Passage tokens found in t_words, in text order. setQuestionText(true) replaces this list and
	 * buildClickableText reads it.
	 */
	private List<String> dictionaryWords;
	private TextView tipsText;
	private LinearLayout optionsLayout;
	Button commitButton;
	private TextView answerKeysText;
	private LinearLayout restartLayout;
	private LinearLayout topOriginalLayout;
	private TextView topOriginalText;
	private ImageView speakImage;
	private TextView titleText;
	private ScrollView parentScrollView;
	private ExerciseInnerScrollView innerScrollView;
	private ImageView originalToggleImage;
	private LinearLayout bigViewLayout;
	TextView bigTextView;
	private ImageView closeBigViewImage;
	CheckBox coreWordCheckBox;

	//电子词典
	private SQLiteDatabase dictDatabase;
	/**
	 * Plain text of question_text. It is split on single spaces, so punctuation stays on the
	 * tokens: "Hi, Tom." gives "Hi," and "Tom.", and those exact strings are looked up.
	 */
	private String questionPlainText;
	private Spanned questionSpanned;
	private String[] words;

	private MediaPlayer mediaPlayer;

	/**
	 * The replay tap calls prepareAudio only while both prepared and preparing are false. Once
	 * prepared is true, the same tap calls toggleAudio instead.
	 */
	boolean shouldPlay;
	boolean prepared;
	private boolean preparing;
	/**
	 * Moves from 0 to 1 on the first commit, or in buildOptions when a saved answer exists. It
	 * never goes back to 0.
	 */
	private int currentStage;
	/**
	 * When the argument is missing this is -1, which refreshStageView treats as a reading
	 * question.
	 */
	private int questionType;//听力 0:听力题 1:阅读题
	private boolean isFinally;
	private QuestionDesc question;
	/**
	 * Rows kept in the same order as question.options. gradeAnswers pairs row i with
	 * options.get(i).
	 */
	List<View> optionViews = new ArrayList<View>();
	/**多选*/
	boolean multipleChoice = false;
	private String voiceUrl;//音频
	private String lessonId;
	private String userId;
	AnimationDrawable speakAnimation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_task_choose_course, container, false);
	}

	/**
	 * Steps run in this order: read the arguments, look up the views, bind the player, refresh the
	 * stage view, then build the options. buildOptions may move to stage 1 and refresh again, so
	 * it must come last.
	 */
	@SuppressWarnings("deprecation")
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		currentStage = 0;
		speakAnimation = HornAnimationFactory.createAnimation(getActivity());
		mediaPlayer = new MediaPlayer();
		preparing = false;

		if(getArguments()!=null){
			isFinally = getArguments().getBoolean("isFinally", false);
			//获取题目
			questionType = getArguments().getInt("type", -1);
			question = (QuestionDesc) getArguments().getSerializable("question");
			if(question==null){
				// Returns before any view is looked up or bound, so the layout stays exactly as
				// inflated.
				return;
			}
			voiceUrl = question.question_voice;
			lessonId = getArguments().getString("lesson_id");
			userId = getArguments().getString("user_id");
		}

		originalToggleImage = (ImageView) view.findViewById(R.id.iv_top_original_toggle);
		originalToggleImage.setOnClickListener(this);

		bigViewLayout = (LinearLayout) view.findViewById(R.id.rl_big_view);
		bigTextView = (TextView) view.findViewById(R.id.big_text_view);

		closeBigViewImage = (ImageView) bigViewLayout.findViewById(R.id.iv_close_big_view);
		closeBigViewImage.setOnClickListener(this);

		coreWordCheckBox = (CheckBox) bigViewLayout.findViewById(R.id.cb_coreWord);
		coreWordCheckBox.setVisibility(View.GONE);
		dictionaryWords = new ArrayList<>();
		//准备电子辞典
		String dbPath = DictionaryManager.easyjieDir + "/easy_dic.db";

		DebugLog.logDebug("11111111111111111");
		File file = new File(dbPath);
		// The database opens only when the file exists; otherwise dictDatabase stays null.
		if (file.exists()) {
			if (dictDatabase != null) {
				dictDatabase.close();
			}
			dictDatabase = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		}
		DebugLog.logDebug("2222222222222222");
		coreWordCheckBox.setOnCheckedChangeListener(new ExerciseCheckedListener(this));

		optionsLayout = (LinearLayout) view.findViewById(R.id.ll_checkbox_layout);
		commitButton = (Button) view.findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
		tipsText = (TextView) view.findViewById(R.id.tv_task_choose_tips);
		answerKeysText = (TextView) view.findViewById(R.id.tv_answer_keys);
		restartLayout = (LinearLayout) view.findViewById(R.id.ll_restart);
		restartLayout.setOnClickListener(this);
		topOriginalLayout = (LinearLayout) view.findViewById(R.id.task_top_original);
		speakImage = (ImageView) view.findViewById(R.id.iv_speak);
		titleText = (TextView) view.findViewById(R.id.tv_choose_title);
		topOriginalText = (TextView) view.findViewById(R.id.tv_top_original);


		if(question!=null){
			if(!TextUtils.isEmpty(question.question_stem)){
				// The <p> tags are removed before Html.fromHtml, so no paragraph spacing is added
				// around the stem, explanation or passage.
				titleText.setText(Html.fromHtml(question.question_stem.replace("<p>", "").replace("</p>", "")));
			}
			if(!TextUtils.isEmpty(question.question_explanation)){
				answerKeysText.setText(Html.fromHtml(question.question_explanation.replace("<p>", "").replace("</p>", "")));
			}
			if(!TextUtils.isEmpty(question.question_text)){
				topOriginalText.setText(Html.fromHtml(question.question_text.replace("<p>", "").replace("</p>", "")));
				bigTextView.setText(Html.fromHtml(question.question_text.replace("<p>", "").replace("</p>", "")));
			}

			// Unlike the displays above, this checks only for null. An empty text therefore gives
			// words = [""], and the plain text and spans are built from the unstripped HTML.
			if (question.question_text != null) {
				questionPlainText = Html.fromHtml(question.question_text).toString();
				questionSpanned = Html.fromHtml(question.question_text);
				words = questionPlainText.split(" ");
			}
		}

		parentScrollView = (ScrollView) view.findViewById(R.id.parentScrollView);
		innerScrollView = (ExerciseInnerScrollView) view
				.findViewById(R.id.innerScrollview);
		innerScrollView.setOnClickListener(this);
		innerScrollView.parentScrollView = parentScrollView;

		this.bindPlayerListeners();

		this.refreshStageView();

		this.buildOptions();
	}

	/**
	 * Applies currentStage to the tips, the replay area, the passage area, the analysis and the
	 * button label. The reading branch reads question.question_text, so question must be set
	 * before this is called.
	 */
	private void refreshStageView() {

		if (currentStage == 0) {
			answerKeysText.setVisibility(View.GONE);
			// 听音答题
			if (questionType == 0) {
				tipsText.setText("听音频并回答以下问题");
				restartLayout.setVisibility(View.VISIBLE);
				topOriginalLayout.setVisibility(View.GONE);
			} else {
				// 阅读答题
				if (TextUtils.isEmpty(question.question_text)) {
					restartLayout.setVisibility(View.GONE);
					tipsText.setText("请回答以下问题");
					topOriginalLayout.setVisibility(View.GONE);
				} else {
					restartLayout.setVisibility(View.GONE);
					tipsText.setText(R.string.choose_type_question_hint);
					topOriginalLayout.setVisibility(View.VISIBLE);
				}
			}
			// In stage 1 the label becomes finish or next, depending on whether the activity
			// marked this as the last question.
			commitButton.setText(R.string.commit_answer);

		} else {
			answerKeysText.setVisibility(View.VISIBLE);
			tipsText.setText(R.string.answer_analyze_title);

			if (isFinally) {
				commitButton.setText(R.string.task_finish);
			} else {
				commitButton.setText(R.string.choose_type_next);
			}
		}
	}

	/**
	 * 绑定播放器事件
	 */
	private void bindPlayerListeners() {
		mediaPlayer.setOnPreparedListener(new MediaPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new MediaCompletionListener(this));
	}

	/**
	 * Counts the correct options to choose radio rows or checkbox rows. Options with is_right 1,
	 * 0, 1 give rightCnt 2 and so checkboxes. A saved my_check restores the selection. A missing
	 * options list is treated as empty, so no rows are built.
	 */
	private void buildOptions() {
		if(getActivity() == null) return;

		if(question==null) return;

		optionsLayout.removeAllViews();
		optionViews.clear();

		String brief = question.status;
		String my_check = question.my_check;

		List<QuestionChoiceOption> options = question.options;
		if (options == null) {
			options = new ArrayList<QuestionChoiceOption>();//防止空指针
		}

		int rightCnt = 0;
		for(QuestionChoiceOption option: options){
			rightCnt = option.is_right==1?rightCnt+1:rightCnt;
		}
		if(rightCnt>1)multipleChoice = true;

		for (int i = 0; i < options.size(); i++) {
			View layout = View.inflate(getActivity(), multipleChoice ? R.layout.layout_task_practice_checkbox_item : R.layout.layout_task_practice_radiobutton_item, null);
			optionsLayout.addView(layout);
			optionViews.add(layout);

			QuestionChoiceOption option = options.get(i);

			TextView tv = (TextView) layout.findViewById(R.id.answer_text_view);
			tv.setText(option.select_num +". "+ option.select_text);

			if (!multipleChoice) {
				RadioButton rb = (RadioButton) layout.findViewById(R.id.answer_radio_button);
				// A single choice restores only when my_check equals select_num exactly.
				if(!TextUtils.isEmpty(my_check) && my_check.equals(option.select_num)){
					rb.setChecked(true);
					commitButton.setEnabled(true);
				}
				// The second tag holds the option object, which gradeAnswers reads back to get
				// select_num.
				rb.setTag(R.id.test_tag_first, i);
				rb.setTag(R.id.test_tag_second, option);

				layout.setOnClickListener(new RadioClickListener(this, rb));
				rb.setOnCheckedChangeListener(new RadioCheckedListener(this, rb));
			}
			//复选框布局
			else{
				CheckBox cb = (CheckBox)layout.findViewById(R.id.answer_check_box);
				// A multiple choice uses a substring test. With my_check "AC", options "A" and "C"
				// are checked and "B" is not.
				if(!TextUtils.isEmpty(my_check) && my_check.contains(option.select_num)){
					cb.setChecked(true);
					commitButton.setEnabled(true);
				}

				cb.setTag(R.id.test_tag_second, option);
				layout.setOnClickListener(new CheckBoxClickListener(this, cb));
				cb.setOnCheckedChangeListener(new CheckBoxCheckedListener(this));
			}

		}

		//如果题目为已经批改完成去执行批改操作  一般表现为打开过此题
		if(!TextUtils.isEmpty(my_check)){
			// The saved answer is shown graded straight away. isPost is false, so nothing is sent
			// again.
			currentStage = 1;
			refreshStageView();
			gradeAnswers(false);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_commit) {
			onCommitClicked();
		}
		else if (v.getId() == R.id.ll_restart) {
			// The animation starts on every tap, even while the audio is still preparing.
			speakImage.setImageDrawable(speakAnimation);
			speakAnimation.start();

			if (!prepared) {
				if (!preparing) {
					prepareAudio();
				}
			}
			else{
				this.toggleAudio();
			}
		}
		else if (v.getId() == R.id.iv_top_original_toggle) {
			// Opens only from the hidden state. The "hide" string is handled by the host activity,
			// which hides its navigation bar; "show" restores it.
			if(bigViewLayout.getVisibility() == View.GONE){
				//隐藏标题
				EventBus.getDefault().post("hide");

				bigViewLayout.setVisibility(View.VISIBLE);
				bigViewLayout.setEnabled(true);
			}

		}
		else if (v.getId() == R.id.iv_close_big_view) {
			//显示标题
			EventBus.getDefault().post("show");

			bigViewLayout.setVisibility(View.GONE);
		}
	}

	/** 提交按钮 单击事件*/
	private void onCommitClicked() {

		DebugLog.logInfo("showType = " + this.currentStage);

		// The first press grades and submits. Any later press asks the activity to load the next
		// question.
		if(currentStage == 0){
			currentStage = 1;
			refreshStageView();

			this.gradeAnswers(true);
		}
		else{
			EventBus.getDefault().post(new TaskFanduNextEvent());
		}
	}

	/** 判定答案*/
	private void gradeAnswers(boolean isPost) {

		// Any exception thrown while grading is logged and swallowed. If an early return fires,
		// the option rows stay clickable.
		try {
			if(ListUtils.isEmpty(optionViews)) return;
			if(question == null) return;

			List<QuestionChoiceOption> options = question.options;
			if(ListUtils.isEmpty(options)) return;

			List<String> selectNums = new ArrayList<String>();
			String selectNum = "";

			for (int i = 0; i < optionViews.size(); i++) {
				CompoundButton cb;
				View v = optionViews.get(i);
				if(multipleChoice) {
					cb = (CompoundButton)v.findViewById(R.id.answer_check_box);
				}
				else{
					cb = (CompoundButton)v.findViewById(R.id.answer_radio_button);
				}

				QuestionChoiceOption option = (QuestionChoiceOption)cb.getTag(R.id.test_tag_second);

				//如果选中并且选择错误，选中项标红框
				if(cb.isChecked() && options.get(i).is_right==0){
					cb.setBackgroundResource(R.drawable.task_error);
				}
				else if(!cb.isChecked() && options.get(i).is_right==0){
					cb.setBackgroundResource(R.drawable.task_uncheck);
				}
				else
					cb.setBackgroundResource(R.drawable.task_right);

				if(multipleChoice){
					if(cb.isChecked())selectNums.add(option.select_num);
				}
				else{
					if(cb.isChecked())selectNum = option.select_num;
				}

				// Each row is locked after grading, so the answer can't change in stage 1.
				cb.setClickable(false);
				v.setOnClickListener(null);
				v.setClickable(false);
			}

		    // Multiple choices are joined through ListUtils.joinStrings. A single choice sends an
		    // empty string if nothing was checked.
		    if(isPost&&getActivity()!=null) {
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("question_id", question.question_id);
				if (multipleChoice) {
					params.put("choice", ListUtils.joinStrings(selectNums));
				} else {
					params.put("choice", selectNum);
				}
				params.put("lesson_id", lessonId);
				// The user id comes from UserInfo here, not from the user_id argument.
				params.put("user_id", UserInfo.getInstance(getActivity()).userId);
				submitAnswer(params);
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * 提交作业
	 */
	private void submitAnswer(Map<String, Object> params) {

		// Submits only when a network is available. Otherwise nothing is sent and nothing is shown
		// to the user.
		if(NetworkUtils.isNetworkAvailable(getContext())){
			BehaviorTracker.logEvent(getActivity(),"course_homework_submitAnswer");
			NativeBridge.trackEventMap(getContext(), "course_homework_submitAnswer",
					EventParams.buildEventParams("course_homework_submitAnswer",lessonId,"","course_homework", question.question_id));
			CourseRequest.postWithType(getActivity(), params,"2", submitCallback);
		}
	}


	/**
	 * Created in the field initializer, so it exists before any submit happens.
	 */
	private RequestListener submitCallback = new SubmitCallback(this);

	/** 准备音频*/
	private void prepareAudio() {
		// preparing becomes true only after prepareAsync returns without throwing. On failure it
		// stays false, so the next replay tap tries again.
		try {
			// 设置需要播放的音频
			mediaPlayer.setDataSource(voiceUrl);
			// 进行缓冲
			mediaPlayer.prepareAsync();
			preparing = true;
		} catch (Exception e) {
			DebugLog.logException(e);
			ToastUtils.showToast(getActivity(), R.string.network_error);
		}
	}

	/** 开始 暂停播放*/
	final void toggleAudio() {
		// Pauses if the player is playing and starts it otherwise. Before starting, a running
		// animation is stopped on a fixed frame and then restarted.
		this.shouldPlay = true;

		if (mediaPlayer!=null&&mediaPlayer.isPlaying()) {
			this.shouldPlay = false;
		}

		if (this.shouldPlay) {
			// 开启动画 并开始播放
			if (speakAnimation != null && speakAnimation.isRunning()) {
				speakAnimation.selectDrawable(2);
				speakAnimation.stop();
			}
			speakImage.setImageDrawable(speakAnimation);
			speakAnimation.start();
			mediaPlayer.start();
		} else {
			if (speakAnimation != null && speakAnimation.isRunning()) {
				speakAnimation.selectDrawable(2);
				speakAnimation.stop();
			}
			mediaPlayer.pause();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
        if(null!=mediaPlayer){
    		// Stopping runs only while audio is playing; the player is always released. Listeners
    		// are cleared before stop so no callback reaches the detached fragment.
    		if (mediaPlayer!=null && mediaPlayer.isPlaying()) {
    			mediaPlayer.setOnPreparedListener(null);
    			mediaPlayer.setOnCompletionListener(null);
    			mediaPlayer.setOnErrorListener(null);
    			mediaPlayer.setOnSeekCompleteListener(null);
    			mediaPlayer.stop();
    			speakAnimation.stop();
    		}
    		mediaPlayer.release();
    		mediaPlayer = null;
        }

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dictionary closes here, in onDestroy, while the player is released earlier in
		// onDetach.
		if (dictDatabase != null) {
			dictDatabase.close();
			dictDatabase = null;
		}
	}


	/**
	 * 让句子有点击功能
	 */
	final void setQuestionText(boolean onOf, TextView textView) {
		// true recomputes the dictionary words and shows the plain passage with a link on each
		// one; false puts back the original HTML spans.
		if (onOf) {
			dictionaryWords = this.findDictionaryWords();
			textView.setMovementMethod(WordLinkMovementMethod.getInstance());
			textView.setText(buildClickableText(questionPlainText), TextView.BufferType.SPANNABLE);
		} else {
			textView.setText(questionSpanned, TextView.BufferType.SPANNABLE);
		}
	}

	/**
	 * 获取字典中的单词。
	 */
	private List<String> findDictionaryWords() {
		// Runs one query per token and keeps duplicates. For "the cat the", with only "the" in the
		// table, the result is ["the", "the"].
		List<String> dictionaryWords = new ArrayList<>();
		if(words == null || words.length <= 0) return dictionaryWords;
		for (String s : words) {
			Cursor cursor = dictDatabase.rawQuery(
					"select * from t_words where english = ?", new String[]{s});
			if (cursor.moveToNext()) {
				dictionaryWords.add(s);
			}
			cursor.close();
		}
		return dictionaryWords;
	}

	/**
	 * Pads the text and the word with spaces so only whole tokens match. from moves forward so
	 * repeated words link successive occurrences. For "the cat the dog" and ["the", "the"], the
	 * spans cover 0..3 and then 8..11. Because the padded index of the leading space equals the
	 * word's start in str, the spans land on the word itself.
	 */
	private SpannableStringBuilder buildClickableText(String str) {
		SpannableStringBuilder sb = new SpannableStringBuilder("");
		sb.append(str);
		if (this.dictionaryWords.size() > 0) {
			int dictionaryWordsClickableTextLength = dictionaryWords.size();
			int from = 0;
			for (int i = 0; i < dictionaryWordsClickableTextLength; i++) {
				String w = dictionaryWords.get(i);
				int index = (" " + str + " ").indexOf(" " + w + " ", from);
				if (index < 0) {
					continue;
				}
				sb.setSpan(new LinkClickSpan(this, w), index, index + w.length(), 0);
				from = index + w.length();
			}
		}
		return sb;
	}

	/**
	 * 单词点击事件
	 */
	final void showWordTranslation(String word) {
		BehaviorTracker.logEvent(getActivity(), "readPractice_oneWordTransfer");

		// When there is no row, the "no result" string is shown. Literal backslash-n sequences in
		// the stored text become line breaks.
		Cursor cursor = dictDatabase.rawQuery("select chinese from t_words where english = ?", new String[]{word});
		String translate = getResources().getString(R.string.exam_transfer_no_result);
		if (cursor.moveToNext()) {
			translate = cursor.getString(0);
		}
		cursor.close();
		SizedDialog dialog = new SizedDialog(getActivity(), R.layout.layout_chinese_mean, R.style.customDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		TextView en = (TextView) dialog.findViewById(R.id.tv_english);
		TextView ch = (TextView) dialog.findViewById(R.id.tv_chinese);
		en.setText(Html.fromHtml("<u>" + word + "</u>"));
		ch.setText(translate.replace("\\n", "\n"));
	}
}
