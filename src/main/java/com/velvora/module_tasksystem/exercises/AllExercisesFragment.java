/*
 * Shows one group of choice questions at a time, builds one view per question from the group's
 * options, and records the user's single- or multiple-choice picks into userAnswers keyed by
 * question id. onCreateView reads the arguments and calls loadGroup, which builds the dot
 * indicators and question views. showQuestionView displays a question and replays earlier saved
 * picks through the normal listeners, and each listener calls updateButtons to enable paging only
 * once every question has a pick. Paging and the check-answer button grade the picks and store
 * them in ReadAllPracticeFragment2's static maps, then may upload them through CetApi. Listening
 * groups also get a MediaPlayer that plays a matching local file or a fetched URL, with Timer- and
 * Handler-driven progress; release frees it and clears pending messages.
 */
package com.velvora.module_tasksystem.exercises;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.api.RequestApi;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.core.base.BaseActivity;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.model.AudioFile;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.model.SubmitQuestionInfo;
import com.velvora.module_tasksystem.audio.AudioFileDao;
import com.velvora.module_tasksystem.audio.TaskQuestionDao;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.exercises.activity.PhotoViewActivity;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.module_tasksystem.modle.EnumTaskStatus;
import com.velvora.module_tasksystem.modle.FullTextInfo;
import com.velvora.module_tasksystem.modle.TaskFanduNextEvent;
import com.velvora.module_tasksystem.modle.TaskGroupAnswerData;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.module_tasksystem.modle.TaskJinttingNextEvent;
import com.velvora.module_tasksystem.modle.TaskQuestion;
import com.velvora.utils.AnswerUtils;
import com.velvora.utils.DensityUtils;
import com.velvora.utils.StorageUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AllExercisesFragment extends Fragment implements View.OnClickListener {
	/**
	 * Together with "1" and "12", this is one of the only questionType values for which loadGroup
	 * builds interactive question views; any other type leaves the question container empty.
	 */
	private static String listeningChoiceType = "LISTENING_SIMPLE_CHOICE"; // 听力单选类型
	@ViewInject(R.id.ll_download)
	private LinearLayout downloadLayout; // 下载进度布局
	@ViewInject(R.id.btn_read_previous)
	private Button previousButton; // 上一题按钮
	@ViewInject(R.id.btn_read_next)
	private Button nextButton; // 下一题按钮
	@ViewInject(R.id.ll_read_click_question_point)
	private LinearLayout pointContainer; // 题目圆点控件
	@ViewInject(R.id.iv_read_exercises_pictrue)
	private ImageView pictureView; // 图片控件
	@ViewInject(R.id.iv_read_exercises_pictrue2)
	private ImageView pictureView2; // 图片控件2
	@ViewInject(R.id.tv_read_exercises_content)
	private TextView contentText; // 附加描述
	@ViewInject(R.id.ll_read_exercises_question)
	LinearLayout questionContainer; // 题目容器
	@ViewInject(R.id.ll_read_switch_quesition)
	private LinearLayout switchLayout; // 翻页布局
	@ViewInject(R.id.sv_read_exercises_question)
	ScrollView scrollView;
	@ViewInject(R.id.ll_read_exercises_pictrue)
	private RelativeLayout pictureLayout;
	@ViewInject(R.id.ll_read_exercises_pictrue2)
	private RelativeLayout pictureLayout2;
	@ViewInject(R.id.btn_read_check)
	private Button checkButton; // 查看答案按钮
	private LinearLayout answerLayout;
	@ViewInject(R.id.fl_read_btn)
	private LinearLayout buttonBar;
	@ViewInject(R.id.layout_audio_play)
	private LinearLayout audioLayout;// 音频布局
	@ViewInject(R.id.iv_listen_download)
	ImageView downloadIcon;
	@ViewInject(R.id.iv_listen_play)
	ImageView playIcon;
	@ViewInject(R.id.seekbar_self)
	SeekBar progressSeekBar;
	@ViewInject(R.id.tv_play_time)
	private TextView timeText;
	@ViewInject(R.id.fl_loading)
	FrameLayout loadingFrame;
	@ViewInject(R.id.pb_second_loading)
	ProgressBar loadingProgress;
	/**
	 * Read from the "practice" argument in onCreateView; currentIndex selects the group to show,
	 * and the paging callbacks move it by one.
	 */
	private ArrayList<TaskGroupDescBean> groups = new ArrayList<TaskGroupDescBean>(); // 当前阅读对象
																						// 任务组
	private ArrayList<FullTextInfo> fullTexts = new ArrayList<FullTextInfo>(); // 全文
	private int currentIndex = 0; // 当前任务组序号
	/**
	 * Holds the id of each question that currently has at least one pick; updateButtons compares
	 * its size with questionCount to enable next and check.
	 */
	private List<String> answeredIds = new ArrayList<String>(); // 已回答的题目数
	/**
	 * One dot per member question, in member_questions order, so index i here matches question i
	 * in correctOptions and questionViews.
	 */
	private List<ImageView> pointViews = new ArrayList<ImageView>(); // 题目圆点集合
	int questionCount = 0; // 题目总数
	int currentPosition = 0; // 当前题目序号
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>(); // 单选对象集合
	/**
	 * Inflated question views in member_questions order; showQuestionView picks one by position
	 * and shows it alone in questionContainer.
	 */
	private List<View> questionViews = new LinkedList<View>();
	/**
	 * Read-only graded views built by showAnswerResults (only when questionType is "1") and shown
	 * by showAnsweredQuestion; cleared at the start of every loadGroup.
	 */
	private List<View> resultViews = new LinkedList<View>(); // 答案显示列表
	TaskGroupDescBean currentGroup; // 当前任务组
	/**
	 * Counts checked boxes across whatever question is on screen; showQuestionView resets it to
	 * zero before each display, and CheckedAnswerListener keeps it between 0 and maxChoiceCount.
	 */
	private Integer checkedCount = 0; // 当前已选中的CheckBox个数
	/**
	 * Set by showQuestionView to the option count of a multiple-choice question, e.g. 4 options
	 * allow up to 4 checks; a single-choice question leaves the previous value.
	 */
	private int maxChoiceCount = 0; // 允许选择的CheckBox最大个数
	boolean answerSubmitted = false; // 是否显示正确答案
	/**
	 * Entry i is the result of AnswerUtils.getRightAnswers for question i's options; grading
	 * checks each user pick for membership in it.
	 */
	private List<List<String>> correctOptions = new ArrayList<List<String>>(); // 正确选项成员集合
	private Map<String, List<String>> userAnswers = new HashMap<String, List<String>>(); // 用户答题记录集合
	private String startTime = ""; // 任务开始时间戳
	/**
	 * Starts true; becomes false when a matching local file is played, on pause, or when the
	 * progress timer starts. While true, togglePlayback posts handler message 2 after 30 s and the
	 * seek bar does not seek.
	 */
	private boolean isStreamingAudio = true; // 是否正在播放在线音频
	/**
	 * Filled by addQuestionView with the check boxes that match the saved answer (possibly none)
	 * and the saved radio option (possibly null); showQuestionView reads both to restore picks.
	 */
	private Map<String, ArrayList<CheckBox>> checkBoxMap = new HashMap<String, ArrayList<CheckBox>>(); // 多选项集合
	private Map<String, RadioButton> radioButtonMap = new HashMap<String, RadioButton>(); // 题目序号和其选中单选项集合
	private View rootView;
	private String questionType;
	private String contentHint;
	private BaseActivity.OnTouchEventGestureListener gestureListener;
	Context context;
	GestureDetector gestureDetector;
	MediaPlayer mediaPlayer;
	private RequestApi audioDownloader;
	boolean playing;
	private Timer progressTimer;
	private TimerTask progressTask;
	/**
	 * True once a matching local file is in use or a download has started; downloadAudio resets it
	 * when it cannot download, and the play button needs it or a network connection.
	 */
	boolean audioDownloaded;
	AudioFileDao audioFileDao;
	TaskQuestionDao exerciseCache;
	private String taskId;
	TaskQuestion taskQuestion;
	private ArrayList<SubmitQuestionInfo> submittedQuestions;
	private BitmapUtils bitmapLoader;
	private String fromPage;
	boolean fromWrongBook;
	private ReadAllPracticeFragment2.PracticeCallback pageCallback;
	private int correctCount;
	private String groupType;
	private String taskStatus;
	private String questionStatus;
	private boolean finalSubmit;
	/**
	 * When true, starting playback also starts the one-second progress timer; when false, the play
	 * click swaps the play icon for the loading spinner.
	 */
	boolean timerEnabled = false;

	/**
	 * The paging buttons and the check-answer flow call pageCallback, and loadGroup uses
	 * questionType to decide whether views are built; the no-argument constructor leaves both null
	 * and currentIndex at 0.
	 */
	public AllExercisesFragment(String questionType,
			ReadAllPracticeFragment2.PracticeCallback callback, int index) {
		this.questionType = questionType;
		this.pageCallback = callback;
		this.currentIndex = index;
	}

	public AllExercisesFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment's context is its hosting activity; later code casts it to BaseActivity to
		// register the gesture listener.
		context = getActivity();
		// Pictures that are still loading or fail to load both show the same default drawable.
		bitmapLoader = new BitmapUtils(getActivity());
		bitmapLoader.configDefaultLoadingImage(R.drawable.default_img);
		bitmapLoader.configDefaultLoadFailedImage(R.drawable.default_img);

		initListeners();
	}

	private void initListeners() {
		// gestureListener is registered with the hosting BaseActivity only while question views
		// are built, and unregistered on continue or release.
		gestureListener = new FragmentTouchListener(this);
		gestureDetector = new GestureDetector(context, new PageFlingListener(
				this));

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ViewUtils.inject fills every @ViewInject field from this root view, so it has to run
		// before any of those fields is used below.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.fragment_all_exercises_task, container, false);
		ViewUtils.inject(this, rootView);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);

		exerciseCache = new TaskQuestionDao(context);

		// getArguments must not be null and must carry a "practice" list holding an entry at
		// currentIndex, because the code below dereferences both.
		Bundle bundle = getArguments();
		fromPage = bundle.getString("from");
		fromWrongBook = bundle.getBoolean("isFromWrong", false);
		finalSubmit = bundle.getBoolean("isFinally");
		groupType = bundle.getString("GROUPTYPE");

		taskId = bundle.getString("task_id");
		contentHint = bundle.getString("contentHint");
		taskQuestion = (TaskQuestion) bundle.getSerializable("TaskQuestion");
		taskStatus = bundle.getString("task_status");
		questionStatus = bundle.getString("question_status");
		startTime = bundle.getString("start_time");

		// Review sources (wrong-answer book, error and classify screens) hide the paging bar and
		// keep the check-answer button; every other source hides the check button and pages with
		// previous/next.
		if (fromPage != null
				&& ("FanduPracticeMainFragment_WRONG".equals(fromPage)
						|| "ReadErrorActivity".equals(fromPage) || "ReadClassifyActivity"
						.equals(fromPage))) {
			switchLayout.setVisibility(View.INVISIBLE);
		} else {
			checkButton.setVisibility(View.GONE);
		}

		// Audio is set up when the source is the listening practice page or the group type is
		// LISTENING_GROUP; either condition alone is enough. Only then is mediaPlayer created,
		// which is what makes prepareAudio do anything.
		if (fromPage != null && "ListenPracticeMainFragment".equals(fromPage)
				|| "LISTENING_GROUP".equals(groupType)) {
			audioDownloader = new RequestApi(context);
			audioFileDao = new AudioFileDao(context);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			audioLayout.setVisibility(View.VISIBLE);
			downloadIcon.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonBar.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			buttonBar.setLayoutParams(params);

			playIcon.setOnClickListener(this);
			downloadIcon.setOnClickListener(this);
		}

		groups = (ArrayList<TaskGroupDescBean>) bundle
				.getSerializable("practice");
		if (currentGroup == null) {
			currentGroup = groups.get(currentIndex);
		}

		// Builds the group chosen by the constructor's index and then applies updateNavigation.
		loadGroup(currentIndex);
		downloadLayout.setVisibility(View.GONE);
		return rootView;
	}

	/**
	 * Listening pages get 15 dp side margins on the paging bar and other pages 70 dp. The previous
	 * button is always hidden, and on the last group (index equal to size minus one) next reads as
	 * submit.
	 */
	private void updateNavigation(int index) {
		if (fromPage != null && "ListenPracticeMainFragment".equals(fromPage)) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(
					DensityUtils.dpToPx(context, 15.0F),
					0,
					DensityUtils.dpToPx(context, 15.0F),
					0);
			switchLayout.setLayoutParams(params);
		} else {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(DensityUtils.dpToPx(context, 70.0F), 0,
					DensityUtils.dpToPx(context, 70.0F), 0);
			switchLayout.setLayoutParams(params);
		}
		previousButton.setVisibility(View.GONE);
		if (index == groups.size() - 1) {
			nextButton
					.setText(context.getResources().getString(R.string.read_click_submit));
		}
		updateButtons();
	}

	/**
	 * Does nothing unless onCreateView created a player for a listening group.
	 */
	final void prepareAudio() {
		if (mediaPlayer != null) {
			try {
				// The stored record is used only when its path ends in the same file name as the
				// group's audio URL; then the local file is played, the download icon shows as
				// complete, and streaming mode is turned off.
				AudioFile audioFile = audioFileDao
						.getAudioFile(currentGroup.group_id);
				if (!TextUtils.isEmpty(audioFile.audiofile)
						&& AnswerUtils.getFileName(currentGroup.audio).equals(
								AnswerUtils.getFileName(audioFile.audiofile))) {
					downloadIcon
							.setImageResource(R.drawable.download_complete_icon);
					audioDownloaded = true;
					isStreamingAudio = false;
					mediaPlayer.setDataSource(audioFile.audiofile);
					mediaPlayer.prepareAsync();
					// prepareAsync returns at once, and setupPlayer then attaches
					// AudioPreparedListener and the seek bar listener.
					setupPlayer();
				} else {
					// With no matching local file, MediaLoader resolves the audio URL and hands
					// the result to AudioUrlCallback.
					MediaLoader.fetchFile(context, currentGroup.audio,
							new AudioUrlCallback(this));
				}
			} catch (Exception e) {
				DebugLog.logException(e);
			}
		}
	}

	/**
	 * Clears all per-group state before rebuilding. An index past the end still clears resultViews
	 * and runs updateNavigation but builds nothing.
	 */
	private void loadGroup(int index) {
		resultViews.clear();
		currentIndex = index;

		if (groups.size() > 0 && currentIndex < groups.size()) {
			answeredIds.clear();
			pointViews.clear();
			questionViews.clear();
			correctOptions.clear();
			userAnswers.clear();
			pointContainer.removeAllViews();
			questionContainer.removeAllViews();

			currentGroup = groups.get(index);
			prepareAudio();
			SubmitGroupInfo submitGroupInfo = ReadAllPracticeFragment2.submitAnswers
					.get(currentGroup.group_id);
			// submittedQuestions is replaced only when the static map holds a saved entry for this
			// group; otherwise it keeps its previous value, and addQuestionView and updateButtons
			// read it.
			if (submitGroupInfo != null) {
				submittedQuestions = submitGroupInfo.questions;
			}
			/* 添加题目序号点 */
			questionCount = currentGroup.member_questions.size();

			contentText.setText(contentHint);

			pictureView.setOnClickListener(AllExercisesFragment.this);
			pictureView2.setOnClickListener(AllExercisesFragment.this);

			// A group with no images hides the first picture frame, and one with fewer than two
			// hides the second, so the click handlers only open images that exist.
			if (currentGroup.group_img.size() != 0) {
				bitmapLoader.display(pictureView, currentGroup.group_img.get(0));
			} else {
				pictureLayout.setVisibility(View.GONE);
			}

			if (currentGroup.group_img.size() > 1) {
				bitmapLoader
						.display(pictureView2, currentGroup.group_img.get(1));
			} else {
				pictureLayout2.setVisibility(View.GONE);
			}

			// Each member question gets a dot and a correctOptions entry. For the supported types
			// it also gets a view, and showQuestionView(0) runs after each addition, so three
			// questions show question 0 three times and the last call is the one left on screen.
			for (int i = 0; i < currentGroup.member_questions.size(); i++) {
				ImageView mQuestionPointers = new ImageView(context);
				mQuestionPointers.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				mQuestionPointers.setImageResource(R.drawable.question_point_normal);
				mQuestionPointers.setPadding(0, 0, context.getResources()
						.getDimensionPixelSize(R.dimen.read_16dp), 0);
				pointViews.add(mQuestionPointers);
				pointContainer.addView(mQuestionPointers);

				TaskGroupDescBean.QuestionsEntity taskType = currentGroup.member_questions
						.get(i);
				correctOptions.add(AnswerUtils.getRightAnswers(taskType.question_desc.options));
				if ("1".equals(questionType) || "12".equals(questionType)
						|| listeningChoiceType.equals(questionType)) {
					((BaseActivity) context)
							.registerOnTouchEventGestureListener(gestureListener);
					addQuestionView(taskType);
					currentPosition = showQuestionView(0);
				}
			}
		}
		updateNavigation(index);
	}

	final void setupPlayer() {
		mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
		progressSeekBar
				.setOnSeekBarChangeListener(new SeekBarListener());
	}

	/**
	 * For the last position (questionCount minus one) it reveals the check button on review
	 * sources or the paging bar otherwise. Dots appear only for groups with more than one
	 * question, and the current dot is drawn as checked. Returns the position so callers can store
	 * it in currentPosition.
	 */
	final int showQuestionView(int position) {
		checkedCount = 0;
		if ("MULTIPLE_CHOICE".equals(currentGroup.member_questions
				.get(position).question_desc.choice_type)) {
			maxChoiceCount = currentGroup.member_questions.get(position).question_desc.options
					.size();
		}
		if (position == questionCount - 1) {
			if (fromPage != null
					&& ("FanduPracticeMainFragment_WRONG".equals(fromPage)
							|| "ReadErrorActivity".equals(fromPage) || "ReadClassifyActivity"
							.equals(fromPage))) {
				checkButton.setVisibility(View.VISIBLE);
			} else {
				switchLayout.setVisibility(View.VISIBLE);
			}
		}
		questionContainer.removeAllViews();
		questionContainer.addView(questionViews.get(position));

		if (pointViews.size() > 1) {
			pointContainer.setVisibility(View.VISIBLE);

			for (int i = 0; i < pointViews.size(); i++) {
				if (i == position) {
					pointViews.get(i).setImageResource(
							R.drawable.question_point_checked);
				} else {
					pointViews.get(i).setImageResource(
							R.drawable.question_point_normal);
				}
			}
		}
		// Replays previously submitted answers by checking boxes and clicking the radio button so the
		// normal listeners record them in userAnswers and answeredIds. addQuestionView stores a list, possibly empty, for
		// every question it builds; the radio entry may be null.
		ArrayList<CheckBox> checkBoxList = checkBoxMap
				.get(currentGroup.member_questions.get(position).question_id);
		for (int i = 0; i < checkBoxList.size(); i++) {
			checkBoxList.get(i).setChecked(true);
		}
		RadioButton radioButton = radioButtonMap
				.get(currentGroup.member_questions.get(position).question_id);
		if (radioButton != null) {
			radioButton.performClick();
		}
		updateButtons();
		return position;
	}

	/**
	 * The position must already exist in resultViews, and userAnswers must hold a list for every
	 * member question, because each dot's grade iterates that list.
	 */
	final int showAnsweredQuestion(int position) {
		checkButton.setVisibility(View.VISIBLE);

		View view = resultViews.get(position);

		questionContainer.removeAllViews();
		questionContainer.addView(view);

		if (pointViews.size() > 1) {
			pointContainer.setVisibility(View.VISIBLE);

			for (int i = 0; i < pointViews.size(); i++) {
				// A question counts as right only if every pick is in its correct list. With an
				// empty pick list the loop never runs and the dot stays wrong. For multiple choice
				// the pick count must also match: correct [A, C] with picks [A] has every pick
				// correct but 1 ≠ 2, so it is wrong.
				boolean correct = false;
				List<String> answers = userAnswers
						.get(currentGroup.member_questions.get(i).question_id);
				for (String answer : answers) {
					List<String> correctAnswers = correctOptions.get(i);

					if (AnswerUtils.containsAnswer(correctAnswers, answer)) {
						correct = true;
					} else {
						correct = false;
						break;
					}
				}
				if ("MULTIPLE_CHOICE".equals(currentGroup.member_questions
						.get(i).question_desc.choice_type) && answers.size() != correctOptions.get(i).size()) {
					correct = false;
				}

				if (i == position) {
					if (!correct) {
						pointViews.get(i).setImageResource(
								R.drawable.question_point_checked_wrong);
					} else {
						pointViews.get(i).setImageResource(
								R.drawable.question_point_checked_true);
					}
				} else {
					if (!correct) {
						pointViews.get(i).setImageResource(
								R.drawable.question_point_normal_wrong);
					} else {
						pointViews.get(i).setImageResource(
								R.drawable.question_point_normal_true);
					}
				}
			}
		}
		// These fields are reassigned to the widgets of the view now shown, so the answer panel
		// always belongs to this position.
		answerLayout = (LinearLayout) view
				.findViewById(R.id.ll_answer_layout);
		rightAnswerText = (TextView) view
				.findViewById(R.id.tv_read_right_answer);
		analysisText = (TextView) view
				.findViewById(R.id.tv_read_answer_analysis);

		answerLayout.setVisibility(View.VISIBLE);
		// Takes the text before the first period of each correct entry and concatenates them;
		// entries "A. x" and "C. y" give "AC".
		StringBuilder rightAnswer = new StringBuilder("");
		List<String> correctAnswers = correctOptions.get(position);
		for (String correctAnswer : correctAnswers) {
			rightAnswer.append(correctAnswer.split("\\.")[0]);
		}
		rightAnswerText.setText(rightAnswer.toString());
		analysisText.setText(currentGroup.member_questions.get(position).question_desc.question_explanation);

		return position;
	}

	/**
	 * The caller must add views in member_questions order, because questionViews is later indexed
	 * by question position.
	 */
	private void addQuestionView(TaskGroupDescBean.QuestionsEntity taskType) {
		String answer = "";
		RadioButton radioButton = null;
		ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();
		View questionView = LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_item2, null);

		TextView tvQuestion = (TextView) questionView.findViewById(R.id.tv_read_question);
		tvQuestion.setText(Html.fromHtml(taskType.question_desc.question_stem));
		LinearLayout answerLinear = (LinearLayout) questionView
				.findViewById(R.id.ll_read_exercises_answer);
		RadioGroup radioGroup = (RadioGroup) questionView
				.findViewById(R.id.rg_read_click_answer);
		List<TaskGroupDescBean.QuestionsEntity.QuestionDescEntity.OptionsEntity> answers = taskType.question_desc.options;

		// Finds the saved answer string for this question id in the group's earlier submission; it
		// stays empty when nothing was saved.
		if (submittedQuestions != null) {
			for (int a = 0; a < submittedQuestions.size(); a++) {
				SubmitQuestionInfo submitQuestionInfo = submittedQuestions
						.get(a);
				if (taskType.question_id.equals(submitQuestionInfo.question_id)) {
					answer = submitQuestionInfo.answer;
					break;
				}
			}
		}

		for (int j = 0; j < answers.size(); j++) {
			TaskGroupDescBean.QuestionsEntity.QuestionDescEntity.OptionsEntity question = answers.get(j);
			if ("MULTIPLE_CHOICE".equals(taskType.question_desc.choice_type)) {
				View checkBoxView = LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_checkbox, null);
				CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.up_checkbox);
				checkBox.setText(question.select_num + ". " + question.select_text);
				// The tag holds the option number; CheckedAnswerListener records the tag, not the
				// visible text, as the answer.
				checkBox.setTag(question.select_num);

				CheckedAnswerListener checkedChangedListener = new CheckedAnswerListener(taskType.question_id);
				checkBox.setOnCheckedChangeListener(checkedChangedListener);

				if (!TextUtils.isEmpty(answer)) {
					// Matching boxes are only collected here; showQuestionView checks them once
					// the view is shown.
					List<String> nums = AnswerUtils.splitAnswers(answer);
					for (int m = 0; m < nums.size(); m++) {
						if (nums.get(m).equals(question.select_num)) {
							checkBoxList.add(checkBox);
							break;
						}
					}
				}

				// Multiple-choice questions use the check boxes in answerLinear, so the radio
				// group is hidden.
				radioGroup.setVisibility(View.GONE);
				answerLinear.addView(checkBoxView);
			} else if ("SINGLE_CHOICE".equals(taskType.question_desc.choice_type)) {
				RadioButton optionButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.layout_read_click_answer_radiobtn, null);
				radioGroup.addView(optionButton, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				optionButton.setText(question.select_num + ". " + question.select_text);
				optionButton.setTag(question.select_num);

				// The group listener is set again for each option, always with the same question
				// id, so the last assignment leaves the same behaviour. CheckedColorListener
				// handles each button's own colour.
				RadioAnswerListener checkedListener = new RadioAnswerListener(
						taskType.question_id);
				radioGroup.setOnCheckedChangeListener(checkedListener);
				optionButton
						.setOnCheckedChangeListener(new CheckedColorListener(
								AllExercisesFragment.this));
				// 记住已提交答案对应的单选项
				if (!TextUtils.isEmpty(answer)) {
					if (answer.equals(question.select_num)) {
						radioButton = optionButton;
					}
				}
			}
		}

		// Both maps get an entry for every built question, so showQuestionView can read
		// checkBoxMap without a null check.
		questionViews.add(questionView);
		checkBoxMap.put(taskType.question_id, checkBoxList);
		radioButtonMap.put(taskType.question_id, radioButton);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Previous saves the picks without uploading, while next saves and uploads unless the task
		// is already done; both then ask the parent to switch group through pageCallback.
		case R.id.btn_read_previous:
			saveAnswers(false);
			pageCallback.onQuestionSelected(currentIndex - 1);
			break;
		case R.id.btn_read_next:
			saveAnswers(true);
			pageCallback.onQuestionSelected(currentIndex + 1);
			break;
		// The check button works as a two-state switch keyed on its own text: "check answer"
		// grades and reveals results, then relabels itself "continue" or "finish"; pressing it
		// again moves on. The comparisons use string resources, so labels set elsewhere must match
		// them exactly.
		case R.id.btn_read_check:
			final Button checkAnswerButton = (Button) v;
			if (context.getResources().getString(R.string.read_continue_answer)
					.equals(checkAnswerButton.getText().toString())
					|| context.getResources()
							.getString(R.string.task_finish).equals(checkAnswerButton.getText().toString())) {
				// If another group follows, the gesture listener is dropped and the button is
				// reset to a disabled "check answer" for the next group.
				if (groups.size() > currentIndex + 1) {
					((BaseActivity) context)
							.unregisterOnTouchEventGestureListener(gestureListener);
					answerSubmitted = false;
					pointContainer.setVisibility(View.INVISIBLE);
					checkAnswerButton
							.setText(context.getResources().getString(
									R.string.read_check_answer));
					checkAnswerButton.setEnabled(false);
					checkAnswerButton.setTextColor(context.getResources().getColor(R.color.read_gray_899D9D9D));
				}
				if (finalSubmit) {
					checkButton.setText(context.getResources()
							.getString(R.string.task_finish));
				}

				pageCallback.onQuestionSelected(currentIndex + 1);
				
				// Wrong-answer-book flows post correctCount from the last showAnswerResults on
				// EventBus; listening and classify sources send TaskJinttingNextEvent, while exam
				// and wrong-answer practice sources send TaskFanduNextEvent.
				if (fromWrongBook) {
					if (fromPage.equals("ListenPracticeMainFragment")
							|| fromPage.equals("ReadClassifyActivity")) {
						EventBus.getDefault().post(
								new TaskJinttingNextEvent(correctCount));
					}
					if (fromPage.equals("ReadExamActivity")|| fromPage.equals("FanduPracticeMainFragment_WRONG")) {
						EventBus.getDefault().post(
								new TaskFanduNextEvent(correctCount));
					}
				}
			} else if (context.getResources()
					.getString(R.string.read_check_answer)
					.equals(checkAnswerButton.getText().toString())) {
				answerSubmitted = true;
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getWindow()
						.getDecorView().getWindowToken(), 0);
				// showAnswerResults stores a fresh SubmitGroupInfo for this group before the
				// lookup below, so the map lookup returns that entry.
				showAnswerResults();
				SubmitGroupInfo submitGroupInfo = ReadAllPracticeFragment2.submitAnswers
						.get(currentGroup.group_id);
				if (!EnumTaskStatus.STATUS_DONE.getStatus().equals(taskStatus)) {
					submitAnswers(submitGroupInfo);
				}
				
				if (finalSubmit) {
					checkAnswerButton.setText(context.getResources().getString(
							R.string.task_finish));
				} else {
					checkAnswerButton
							.setText(context.getResources().getString(
									R.string.read_continue_answer));
				}
			}

			break;
		case R.id.iv_listen_play:
			BehaviorTracker.logEvent(context, "listenContent_startPlay");
			// Playback needs a network connection unless a local file is in use; otherwise a toast
			// is shown and nothing starts.
			if (!NetworkUtils.isNetworkAvailable(context) && !audioDownloaded) {
				DialogHelper.showToastRes(context, R.string.no_network);
				break;
			}
			togglePlayback();
			if (!timerEnabled) {
				playIcon.setVisibility(View.GONE);
				loadingProgress.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_listen_download:
			BehaviorTracker.logEvent(context, "listenContent_downloadClick");
			// The flag is set before the download starts so repeated taps do not start a second
			// download; downloadAudio clears it when it cannot proceed.
			if (!audioDownloaded) {
				audioDownloaded = true;
				downloadAudio();
			}
			break;
		case R.id.rb_read_click_answer_true:
		case R.id.rb_read_click_answer_false:
		case R.id.rb_read_click_answer_notgiven:
			for (int i = 0; i < radioButtons.size(); i++) {
				RadioButton radio = radioButtons.get(i);
				if (radio.isChecked()) {
					radio.setTextColor(context.getResources().getColor(
							R.color.white));
				} else {
					radio.setTextColor(context.getResources().getColor(
							R.color.gray));
				}
			}
			updateButtons();
			break;
		// The picture views only get clicks for images that exist, since loadGroup hides a frame
		// when its image index is missing.
		case R.id.iv_read_exercises_pictrue:
			Intent intent = new Intent(context, PhotoViewActivity.class);
			intent.putExtra("img_url", currentGroup.group_img.get(0));
			startActivity(intent);
			break;
		case R.id.iv_read_exercises_pictrue2:
			Intent intent2 = new Intent(context, PhotoViewActivity.class);
			intent2.putExtra("img_url", currentGroup.group_img.get(1));
			startActivity(intent2);
			break;
		default:
			break;
		}

	}

	/**
	 * Only groups whose member_question_class is CHOICE, ignoring case, add answers. Each saved
	 * question becomes one AnswersEntity holding its joined answer string, appended to the
	 * answerData field.
	 */
	private void submitAnswers(SubmitGroupInfo submitGroupInfo) {
		answerData.task_id = taskId;
		if ("CHOICE".equalsIgnoreCase(currentGroup.member_question_class)) {
			for (int i = 0; i < submitGroupInfo.questions.size(); i++) {
				TaskGroupAnswerData.AnswersEntity answers = new TaskGroupAnswerData.AnswersEntity();
				answers.answer.add(submitGroupInfo.questions.get(i).answer);
				answers.question_id = submitGroupInfo.questions
						.get(i).question_id;
				answerData.answers.add(answers);
			}
		}
		answerData.question_status = 1;

		// The same JSON goes into taskQuestion.question_data and is sent; question_desc gets the
		// whole current group serialized by fastjson.
		JSONObject jsonObject = (JSONObject) JSONObject.toJSON(answerData);
		DebugLog.logInfo("Lcc" + jsonObject.toString());
		taskQuestion.question_data = jsonObject;
		taskQuestion.question_desc = (JSONObject) JSONObject
				.toJSON(currentGroup);

		// The upload result is handled by submitCallback, an ExerciseUploadCallback bound to this
		// fragment.
		CetApi.submitAnswerGroup(context, jsonObject, submitCallback);
	}

	/**
	 * Pausing turns streaming mode off and stops the progress timer. Starting runs the timer only
	 * when timerEnabled, and while still streaming it posts handler message 2 thirty seconds
	 * later.
	 */
	final void togglePlayback() {
		if (mediaPlayer.isPlaying()) {
			isStreamingAudio = false;
			playing = false;
			mediaPlayer.pause();
			stopTimer();
			playIcon.setImageResource(R.drawable.play_icon);
		} else {
			mediaPlayer.start();
			if (timerEnabled) {
				startTimer();
				isStreamingAudio = false;
			}
			playing = true;
			playIcon.setImageResource(R.drawable.pause_icon);
			if (isStreamingAudio) {
				handler.sendEmptyMessageDelayed(2, 30000L);
			}
		}
	}

	/**
	 * rightAnswerText and analysisText are reassigned each time a result view is shown or built;
	 * answerData is one instance reused by every submitAnswers call.
	 */
	ApiListener submitCallback = new ExerciseUploadCallback(this);
	private TextView rightAnswerText;
	private TextView analysisText;
	TaskGroupAnswerData answerData = new TaskGroupAnswerData();

	/**
	 * Updates one question's pick list from check box changes. The limit comes from the shared
	 * checkedCount and maxChoiceCount: with a cap of 4 and three boxes checked the count is 3, and
	 * unchecking one brings it to 2.
	 */
	private class CheckedAnswerListener implements
			CompoundButton.OnCheckedChangeListener {
		private String questionId;

		public CheckedAnswerListener(String questionId) {
			this.questionId = questionId;
		}

		@Override
		public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
			List<String> answers = userAnswers.get(questionId);
			if (answers == null) {
				answers = new ArrayList<String>();
			}
			if (isChecked) {
				// A check beyond the cap keeps the box checked and black but does not add its tag
				// to the answer list.
				if (checkedCount < maxChoiceCount) {
					checkedCount++;
					answers.add(checkBox.getTag().toString());
				}
				checkBox.setTextColor(getResources()
						.getColor(R.color.black));
			} else {
				if (checkedCount > 0) {
					checkedCount--;
					answers.remove(checkBox.getTag().toString());
				}
				checkBox.setTextColor(getResources().getColor(
						R.color.color_9b9b9b));
			}
			// The question counts as answered while any box is checked, and it is removed from
			// answeredIds when the count drops to zero.
			if (checkedCount > 0) {
				if (!answeredIds.contains(questionId)) {
					answeredIds.add(questionId);
				}
			} else {
				answeredIds.remove(questionId);
			}

			userAnswers.put(questionId, answers);
			updateButtons();
		}
	}

	/**
	 * Needs mounted external storage. The target is the group's audio file name inside
	 * StorageUtils.getAudioDir(), and any old file of that name is deleted first so the download
	 * writes a fresh copy.
	 */
	private void downloadAudio() {
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			DialogHelper
					.showToastText(context, "外部存储不可用");
			audioDownloaded = false;
		} else {
			File file = new File(StorageUtils.getAudioDir(),
					AnswerUtils.getFileName(currentGroup.audio));
			if (file.exists()) {
				file.delete();
			}
			String path = file.getAbsolutePath();
			if (NetworkUtils.isNetworkAvailable(context)) {
				// AudioDownloadCallback receives the target path so it can use the finished file.
				audioDownloader.download(currentGroup.audio, path,
						new AudioDownloadCallback(this, path));
			} else {
				DialogHelper.showToastRes(context, R.string.no_network);
				audioDownloaded = false;
			}
		}
	}

	/**
	 * Only questions with an entry in userAnswers are saved; questions never touched are left out
	 * of the submission.
	 */
	private void saveAnswers(Boolean isNext) {
		SubmitGroupInfo submitGroupInfo = new SubmitGroupInfo();
		ArrayList<SubmitQuestionInfo> questionInfos = new ArrayList<SubmitQuestionInfo>();
		for (int i = 0; i < questionCount; i++) {
			SubmitQuestionInfo submitQuestionInfo = new SubmitQuestionInfo();
			List<String> answers = userAnswers
					.get(currentGroup.member_questions.get(i).question_id);
			if (answers != null) {
				submitQuestionInfo.question_id = currentGroup.member_questions
						.get(i).question_id;
				submitQuestionInfo.answer = AnswerUtils.joinAnswers(answers);
				// Graded the same way as in showAnsweredQuestion: any pick outside the correct
				// list, or a multiple-choice count mismatch, marks the question "false".
				submitQuestionInfo.is_right = "true";
				for (int j = 0; j < answers.size(); j++) {
					String answer = answers.get(j);
					List<String> correctAns = correctOptions.get(i);
					if (!AnswerUtils.containsAnswer(correctAns, answer)) {
						submitQuestionInfo.is_right = "false";
					}
				}

				if("MULTIPLE_CHOICE".equals(currentGroup.member_questions
						.get(i).question_desc.choice_type)&&answers.size() != correctOptions.get(i).size()){
					submitQuestionInfo.is_right = "false";
				}
				
				// Writes the result back into the group bean, which is also stored in
				// answerReports so the parent can report per-question results.
				currentGroup.member_questions.get(i).question_data.answer_result = submitQuestionInfo.is_right;
				currentGroup.member_questions.get(i).question_data.answer
						.add(submitQuestionInfo.answer);
				currentGroup.member_questions.get(i).question_data.question_status = "1";

				questionInfos.add(submitQuestionInfo);
			}
		}
		submitGroupInfo.g_id = currentGroup.group_id;
		submitGroupInfo.start_time = startTime;
		submitGroupInfo.finish_time = String.valueOf(System
				.currentTimeMillis());
		submitGroupInfo.questions = questionInfos;
		// Both static maps are keyed by group id, so saving a group again replaces its earlier
		// entry.
		ReadAllPracticeFragment2.submitAnswers.put(currentGroup.group_id,
				submitGroupInfo);
		ReadAllPracticeFragment2.answerReports.put(currentGroup.group_id,
				currentGroup);
		if (isNext
				&& !EnumTaskStatus.STATUS_DONE.getStatus().equals(taskStatus)) {
			submitAnswers(submitGroupInfo);
		}
	}

	/**
	 * Enables next and check when a saved submission covers every question or every question has a
	 * current pick. With 3 questions and 2 picked, they stay disabled with half-white text; a
	 * group with zero questions enables them at once, since 0 equals 0.
	 */
	private void updateButtons() {
		if ((submittedQuestions != null && submittedQuestions.size() == questionCount || answeredIds.size() == questionCount)) {
			nextButton.setEnabled(true);
			nextButton.setTextColor(context.getResources().getColor(
					R.color.white));
			checkButton.setEnabled(true);
			checkButton.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			nextButton.setEnabled(false);
			nextButton.setTextColor(context.getResources().getColor(
					R.color.white_50));
			checkButton.setEnabled(false);
			checkButton.setTextColor(context.getResources().getColor(
					R.color.white_50));
		}
	}

	/**
	 * Must be called before the fragment is discarded. It stops the timer, stops and frees the
	 * player, and clears handler messages 0 to 2. Afterwards mediaPlayer is null, so prepareAudio
	 * does nothing.
	 */
	public void release() {
		((BaseActivity) context)
				.unregisterOnTouchEventGestureListener(gestureListener);
		stopTimer();
		if (mediaPlayer != null) {
			// pause and stop can throw IllegalStateException when the player is not in a matching
			// state; that is logged so the release below still runs.
			try {
				mediaPlayer.pause();
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				DebugLog.logException(e);
			}
			mediaPlayer.release();
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnInfoListener(null);
			mediaPlayer.setOnBufferingUpdateListener(null);
			mediaPlayer = null;
		}
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking uses the same name built from source and question type in onResume
		// and onPause, so start and end events pair up.
		MobclickAgent.onPageStart("from=" + fromPage + "||type=" + questionType);
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("from=" + fromPage + "||type=" + questionType);
		MobclickAgent.onPause(context);
	}

	/**
	 * Needs an entry in userAnswers or a stored submission for every question of the group, because joinAnswers and
	 * answers.size() run on each one. Read-only result views are built only when questionType is
	 * "1".
	 */
	private void showAnswerResults() {
		// Questions with no live picks take their saved answer from the group's earlier
		// submission, so grading can cover questions answered in a previous visit.
		questionContainer.removeAllViews();
		for (int i = 0; i < questionCount; i++) {
			String questionId = currentGroup.member_questions.get(i).question_id;
			if (userAnswers.get(questionId) == null) {
				List<String> stored = storedAnswers(questionId);
				if (stored != null) {
					userAnswers.put(questionId, stored);
				}
			}
		}
		SubmitGroupInfo submitGroupInfo = new SubmitGroupInfo();
		ArrayList<SubmitQuestionInfo> questionInfos = new ArrayList<SubmitQuestionInfo>();
		for (int i = 0; i < questionCount; i++) {
			SubmitQuestionInfo submitQuestionInfo = new SubmitQuestionInfo();

			List<String> answers = userAnswers
					.get(currentGroup.member_questions.get(i).question_id);
			submitQuestionInfo.question_id = currentGroup.member_questions
					.get(i).question_id;
			submitQuestionInfo.answer = AnswerUtils.joinAnswers(answers);
			// Grades every question with the same rules as saveAnswers, but counts all questions,
			// not only touched ones.
			submitQuestionInfo.is_right = "true";
			for (int j = 0; j < answers.size(); j++) {
				String answer = answers.get(j);
				List<String> correctAns = correctOptions.get(i);
				if (!AnswerUtils.containsAnswer(correctAns, answer)) {
					submitQuestionInfo.is_right = "false";
				}
			}

			if("MULTIPLE_CHOICE".equals(currentGroup.member_questions
					.get(i).question_desc.choice_type)&&answers.size() != correctOptions.get(i).size()){
				submitQuestionInfo.is_right = "false";
			}
			
			currentGroup.member_questions.get(i).question_data.answer_result = submitQuestionInfo.is_right;
			currentGroup.member_questions.get(i).question_data.answer
					.add(submitQuestionInfo.answer);

			currentGroup.member_questions.get(i).question_data.question_status = "1";

			questionInfos.add(submitQuestionInfo);
			TaskGroupDescBean.QuestionsEntity taskType = currentGroup.member_questions
					.get(i);
			if ("1".equals(questionType)) {
				((BaseActivity) context)
						.registerOnTouchEventGestureListener(gestureListener);
				View questionView2 = LayoutInflater.from(context).inflate(
						R.layout.layout_read_click_answer_item2, null);

				answerLayout = (LinearLayout) questionView2
						.findViewById(R.id.ll_answer_layout);
				rightAnswerText = (TextView) questionView2
						.findViewById(R.id.tv_read_right_answer);
				analysisText = (TextView) questionView2
						.findViewById(R.id.tv_read_answer_analysis);

				TextView tvQuestion2 = (TextView) questionView2
						.findViewById(R.id.tv_read_question);
				tvQuestion2.setText(Html.fromHtml(taskType.question_desc.question_stem));
				LinearLayout answerLinear = (LinearLayout) questionView2
						.findViewById(R.id.ll_read_exercises_answer);
				RadioGroup radioGroup = (RadioGroup) questionView2
						.findViewById(R.id.rg_read_click_answer);
				List<TaskGroupDescBean.QuestionsEntity.QuestionDescEntity.OptionsEntity> answers2 = taskType.question_desc.options;
				for (int j = 0; j < answers2.size(); j++) {
					TaskGroupDescBean.QuestionsEntity.QuestionDescEntity.OptionsEntity question = answers2
							.get(j);
					if ("MULTIPLE_CHOICE".equals(taskType.question_desc.choice_type)) {
						View checkBoxView = LayoutInflater.from(context)
								.inflate(R.layout.layout_read_click_answer_checkbox,null);
						CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.up_checkbox);
						checkBox.setText(question.select_num + ". " + question.select_text);

						// Correct options get the right-mark drawable; a user pick is shown in
						// black and, when that option is not correct, the wrong-mark drawable
						// replaces it.
						if ("1".equals(question.is_right)) {
							Drawable rightDrawable = context.getResources()
									.getDrawable(
											R.drawable.check_answer_right);
							rightDrawable.setBounds(0, 0,
									rightDrawable.getMinimumWidth(),
									rightDrawable.getMinimumHeight());
							checkBox.setCompoundDrawables(rightDrawable, null,
									null, null);
						}
						for (int k = 0; k < answers.size(); k++) {
							if (answers.get(k).equals(question.select_num)) {
								checkBox.setTextColor(getResources().getColor(R.color.black));
								if (!"1".equals(question.is_right)) {
									Drawable wrongDrawable = context.getResources().getDrawable(R.drawable.check_answer_wrong);
									wrongDrawable.setBounds(0, 0,
											wrongDrawable.getMinimumWidth(),
											wrongDrawable.getMinimumHeight());
									checkBox.setCompoundDrawables(wrongDrawable,null, null, null);
								}
							}
						}
						checkBox.setClickable(false);

						radioGroup.setVisibility(View.GONE);
						answerLinear.addView(checkBoxView);
					} else if ("SINGLE_CHOICE".equals(taskType.question_desc.choice_type)) {
						RadioButton radioButton = (RadioButton) LayoutInflater
								.from(context)
								.inflate(R.layout.layout_read_click_answer_radiobtn,
										null);
						radioButton.setText(question.select_num + ". "
								+ question.select_text);
						if ("1".equals(question.is_right)) {
							Drawable rightDrawable = context.getResources()
									.getDrawable(
											R.drawable.check_answer_right);
							rightDrawable.setBounds(0, 0,
									rightDrawable.getMinimumWidth(),
									rightDrawable.getMinimumHeight());
							radioButton.setCompoundDrawables(rightDrawable,
									null, null, null);
						}
						// For single choice the first entry of the pick list is the selection, so
						// a non-null list must also be non-empty here.
						if (answers != null
								&& answers.get(0).equals(question.select_num)) {
							radioButton.setTextColor(getResources().getColor(
									R.color.black));
							if (!"1".equals(question.is_right)) {
								Drawable wrongDrawable = context
										.getResources()
										.getDrawable(
												R.drawable.check_answer_wrong);

								wrongDrawable.setBounds(0, 0,
										wrongDrawable.getMinimumWidth(),
										wrongDrawable.getMinimumHeight());
								radioButton.setCompoundDrawables(wrongDrawable,
										null, null, null);

							}
						}
						radioButton.setClickable(false);
						radioGroup.addView(radioButton,
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
					}
				}
				answerLayout.setVisibility(View.VISIBLE);
				// The answer panel starts with the first correct entry and is then refilled by
				// showAnsweredQuestion, which concatenates every correct option.
				rightAnswerText.setText(correctOptions.get(i).get(0));
				analysisText
						.setText(currentGroup.member_questions.get(i).question_desc.question_explanation);

				resultViews.add(questionView2);
				// Called once per built result view, so the first result view is shown again each
				// time; every call regrades all the dots from userAnswers.
				currentPosition = showAnsweredQuestion(0);
			}
		}

		submitGroupInfo.g_id = currentGroup.group_id;
		submitGroupInfo.start_time = startTime;
		submitGroupInfo.finish_time = String.valueOf(System
				.currentTimeMillis());
		submitGroupInfo.questions = questionInfos;
		ReadAllPracticeFragment2.submitAnswers.put(currentGroup.group_id,
				submitGroupInfo);
		// correctCount counts the "true" grades, e.g. grades true, false, true give 2; the
		// continue branch of onClick posts this number on EventBus.
		correctCount = 0;
		for (SubmitQuestionInfo info : questionInfos) {
			if ("true".equalsIgnoreCase(info.is_right)) {
				correctCount++;
			}
		}
	}

	/**
	 * Returns a new list split from the saved answer, an empty list when the saved answer is
	 * empty, or null when there is no saved submission or no entry for the id.
	 */
	private List<String> storedAnswers(String questionId) {
		if (submittedQuestions != null) {
			for (SubmitQuestionInfo info : submittedQuestions) {
				if (questionId.equals(info.question_id)) {
					if (TextUtils.isEmpty(info.answer)) {
						return new ArrayList<String>();
					}
					return new ArrayList<String>(AnswerUtils.splitAnswers(info.answer));
				}
			}
		}
		return null;
	}

	/**
	 * Cancels and clears both the timer and its task; calling it when nothing is running does
	 * nothing.
	 */
	final void stopTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}

		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	/**
	 * Stops any running timer first so that only one exists; ProgressTimerTask then runs at once
	 * and every 1000 ms.
	 */
	private void startTimer() {
		stopTimer();

		progressTask = new ProgressTimerTask(this);
		progressTimer = new Timer();
		progressTimer.schedule(progressTask, 0, 1000);
	}

	/**
	 * Turns milliseconds into mm:ss with zero padding: 65000 gives "01:05" and 754000 gives 754 s,
	 * which is "12:34". At 100 minutes or more the minute part simply grows, e.g. "100:00".
	 */
	final void updateTimeText(int progress) {
		int time = progress / 1000;
		StringBuilder sb = new StringBuilder();

		int minute = time / 60;
		if (minute == 0) {
			sb.append("00:");
		} else if (minute < 10) {
			sb.append("0").append(minute).append(":");
		} else {
			sb.append(minute).append(":");
		}
		int second = time % 60;
		if (second < 10) {
			sb.append("0").append(second);
		} else {
			sb.append(second);
		}
		timeText.setText(sb.toString());
	}

	/**
	 * True once any question has an entry in userAnswers, even a list left empty after every box
	 * was unchecked.
	 */
	public boolean hasAnswers() {
		return userAnswers.size() > 0;
	}

	/**
	 * ProgressHandler receives message 1 after a seek and message 2 thirty seconds after streaming
	 * playback starts; release removes messages 0 to 2.
	 */
	Handler handler = new ProgressHandler(this);

	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			updateTimeText(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// A pending message 1 is dropped while the user drags so it cannot act on the thumb
			// mid-drag.
			handler.removeMessages(1);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeking is done only for local-file playback, and message 1 is posted 100 ms later.
			if (!isStreamingAudio) {
				mediaPlayer.seekTo(seekBar.getProgress());
				handler.sendEmptyMessageDelayed(1, 100L);
			}
		}
		
	}

	/**
	 * Records the checked option's tag as a one-element pick list. The button is looked up from
	 * rootView, so the question view must be attached under it, which is true once
	 * showQuestionView has added it to questionContainer.
	 */
	private class RadioAnswerListener implements RadioGroup.OnCheckedChangeListener{

		private String questionId;

		public RadioAnswerListener(String questionId) {
			this.questionId = questionId;
		}

		@Override
		public void onCheckedChanged(RadioGroup group,int checkedId) {
			int radioButtonId = group.getCheckedRadioButtonId();
			RadioButton rb = (RadioButton) rootView.findViewById(radioButtonId);
			List<String> answer = new ArrayList<String>();
			answer.add(rb.getTag().toString());
			userAnswers.put(questionId, answer);
			// answeredIds is rebuilt as one entry per question with a non-empty list in userAnswers, so updateButtons
			// sees its size reach questionCount once every question has a choice.
			answeredIds.clear();
			for (Map.Entry<String, List<String>> entry : userAnswers.entrySet()) {
				if (!entry.getValue().isEmpty()) {
					answeredIds.add(entry.getKey());
				}
			}
			updateButtons();
		}
	}
}
