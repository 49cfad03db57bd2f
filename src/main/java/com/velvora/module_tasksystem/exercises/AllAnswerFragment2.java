/*
 * Shows the graded review of one exercise group. onCreateView reads the arguments, picks the group
 * bean, and then runs initAnswers to map each question id to its recorded answers. showAnswers
 * then scores each question and renders it into questionContainer. Stem text goes through
 * addQuestionStem or addBlankStem, which build one view per word and a checkbox per blank or
 * question. Each checkbox tag indexes answerOptions and answerLabels, and showAnswerPopup reads
 * both when it places its answer and explanation bubble. Listening groups also own a MediaPlayer,
 * a seek bar, a handler and a one-second Timer, all of which releaseAudio tears down.
 */
package com.velvora.module_tasksystem.exercises;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.Pair;
import com.velvora.baselib.util.ScreenUtils;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.model.AudioFile;
import com.velvora.model.SubmitQuestionInfo;
import com.velvora.module_tasksystem.audio.AudioFileDao;
import com.velvora.module_tasksystem.exercises.activity.PhotoViewActivity;
import com.velvora.module_tasksystem.modle.EnumQuestionType;
import com.velvora.module_tasksystem.modle.EnumTaskStatus;
import com.velvora.module_tasksystem.modle.QuizReportEvent;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.api.RequestApi;
import com.velvora.utils.AnswerUtils;
import com.velvora.utils.StorageUtils;
import com.velvora.view.FlowLayout;
import com.velvora.widget.MyScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fragment acts as its own click listener for the navigation, check, play and picture views.
 * It also implements the scroll callbacks, which are left empty.
 */
@SuppressLint("NewApi")
public class AllAnswerFragment2 extends Fragment implements View.OnClickListener,
		MyScrollView.OnScrollListener {
	/**
	 * Loads the group images into the two picture views. onCreate configures it with default_img
	 * as both the loading image and the failure image.
	 */
	private BitmapUtils bitmapUtils;

	/**
	 * Emptied and refilled by showAnswers, so each render starts from a blank list of question
	 * items.
	 */
	@ViewInject(R.id.ll_read_exercises_question)
	private LinearLayout questionContainer;

	/**
	 * Hidden for listening groups, along with contentText, when the audio bar is shown.
	 */
	@ViewInject(R.id.ll_download)
	private LinearLayout downloadLayout;

	@ViewInject(R.id.btn_read_previous)
	private Button previousButton;

	@ViewInject(R.id.btn_read_next)
	private Button nextButton;

	@ViewInject(R.id.scroll_fill_layout)
	private MyScrollView scrollView;
	@ViewInject(R.id.ll_read_top)
	private LinearLayout topLayout;
	@ViewInject(R.id.iv_read_exercises_pictrue)
	private ImageView pictureView1;
	@ViewInject(R.id.iv_read_exercises_pictrue2)
	private ImageView pictureView2;
	
	@ViewInject(R.id.tv_read_exercises_content)
	private TextView contentText;
	@ViewInject(R.id.ll_read_exercises_pictrue)
	private RelativeLayout pictureLayout1;
	@ViewInject(R.id.ll_read_exercises_pictrue2)
	private RelativeLayout pictureLayout2;

	/**
	 * Hidden by showNavigationButtons as soon as the answers are displayed.
	 */
	@ViewInject(R.id.btn_read_check)
	private Button checkButton;
	/**
	 * Its margins are zeroed for listening groups so the buttons sit flush once the audio bar is
	 * visible.
	 */
	@ViewInject(R.id.fl_read_btn)
	private FrameLayout buttonContainer;


	@ViewInject(R.id.layout_audio_play)
	private LinearLayout audioLayout;

	@ViewInject(R.id.iv_listen_download)
	ImageView downloadIcon;

	@ViewInject(R.id.iv_listen_play)
	ImageView playIcon;

	/**
	 * Its progress is a position in milliseconds: onProgressChanged passes it to updatePlayTime,
	 * which divides by 1000, and onStopTrackingTouch hands it to seekTo.
	 */
	@ViewInject(R.id.seekbar_self)
	SeekBar progressSeekBar;

	/**
	 * Shows the seek bar position as mm:ss, written by updatePlayTime.
	 */
	@ViewInject(R.id.tv_play_time)
	private TextView playTimeText;

	@ViewInject(R.id.fl_loading)
	FrameLayout loadingLayout;

	@ViewInject(R.id.pb_second_loading)
	ProgressBar loadingBar;

	private View rootView;
	/**
	 * Taken from the "from" argument and used only to build the analytics page name in onResume
	 * and onPause.
	 */
	private String fromSource;
	/**
	 * Taken from the "GROUPTYPE" argument. It decides whether a summary bean is read and whether
	 * the listening audio UI is built.
	 */
	private String groupType;
	/**
	 * The group being reviewed. It comes from the summary bean for summary types, otherwise from
	 * practiceList at startIndex.
	 */
	TaskGroupDescBean taskGroup;
	/**
	 * Replaced in onCreateView by the "practice" argument, so the empty list here is only an
	 * initial value.
	 */
	private ArrayList<TaskGroupDescBean> practiceList = new ArrayList<TaskGroupDescBean>();
	/**
	 * Index into practiceList used when no summary bean was supplied. It is 0 when the no-argument
	 * constructor is used.
	 */
	private int startIndex = 0;
	/**
	 * Rebuilt by initAnswers. It holds the same keys it puts into answerMap, in question order.
	 */
	private List<String> questionIds = new ArrayList<String>();
	/**
	 * Starts as the blank count or the member count. showAnswers adds the extra blanks of
	 * multi-blank members of types 9, 14 and 10.
	 */
	private int blankCount = 0;
	/**
	 * When it equals 1, showNavigationButtons disables and dims the previous button.
	 */
	private int currentIndex; // 1为第一组
	/**
	 * Recoloured in onClick when a true/false/not-given radio is tapped: the checked button turns
	 * white and the rest gray.
	 */
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	/**
	 * Taken from the "isFinally" argument. When true, the next button reads as the finish label
	 * and a tap on it finishes the activity instead of posting an event.
	 */
	private boolean isFinal;
	/**
	 * One entry of right answers per rendered question, looked up by checkbox tag in
	 * showAnswerPopup. A type 1 group has a single entry at 0 holding every blank's answer.
	 */
	private List<List<String>> answerOptions = new ArrayList<List<String>>();
	/**
	 * Question id to recorded answer list. showAnswers and addBlankStem read it, so initAnswers
	 * must run first.
	 */
	private Map<String, List<String>> answerMap = new HashMap<String, List<String>>();

	/**
	 * Created on the first popup and reused afterwards, with only its content and height swapped.
	 */
	PopupWindow popupWindow;
	/**
	 * Their midpoint is added to the anchor's screen y when the answer popup is placed. Both start
	 * at 0.
	 */
	protected int topBound, bottomBound;

	// Audio
	Context context;
	/**
	 * Created only for LISTENING_GROUP. It stays null for other groups and is set back to null by
	 * releaseAudio.
	 */
	MediaPlayer mediaPlayer;
	boolean isPlaying;
	/**
	 * True once a matching local file was found or a download has started. downloadAudio resets it
	 * to false when storage or the network is unavailable.
	 */
	boolean audioReady;
	AudioFileDao audioFileDao;
	private RequestApi audioDownloader;
	/**
	 * While true, a start schedules handler message 2 after 30000 ms, and releasing the seek bar
	 * does not seek.
	 */
	private boolean firstPlay = true;
	/**
	 * Starts false. While it is false, togglePlay does not start the progress timer, and a play
	 * tap swaps the play icon for the spinner.
	 */
	boolean timerEnabled = false;
	/**
	 * Created together with timerTask by startTimer and cancelled together with it by stopTimer.
	 */
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * releaseAudio clears message codes 0, 1 and 2. Code 1 is paused while the seek bar is
	 * dragged, and code 2 is scheduled 30 seconds after the first start.
	 */
	Handler handler = new AllAnswer2PlaybackHandler(this);

	/**
	 * Set only by the two-argument constructor. It selects the rendering branch for member
	 * questions ("3", "4", "5", "6", "8", "9", "10", "14"). When it is null, no member branch
	 * matches and only pictures and navigation are shown.
	 */
	private String questionType;
	/**
	 * Read from "task_status". When it equals the done status, type 1 blanks keep their stored
	 * results instead of being overwritten.
	 */
	private String taskStatus; // 任务完成状态
	/**
	 * Reused by showAnswerPopup to receive the checkbox's screen x and y.
	 */
	private int[] anchorLocation = new int[2];

	// 单词嵌空选择题 中  每一个空上wrap所包含的内容：1.  2. 3.  ....
	private int answerCounter;
	/**
	 * Gets one "n." label per checkbox created, in creation order. showAnswerPopup reads it by the
	 * checkbox tag.
	 */
	List<String> answerLabels = new ArrayList<String>();

	/**
	 * Supplies the rendering type and the practiceList index. All other inputs come from the
	 * arguments bundle.
	 */
	public AllAnswerFragment2(String type, int startIndex) {
		this.questionType = type;
		this.startIndex = startIndex;
	}

	/**
	 * Leaves questionType null and startIndex 0, so member questions of a non-fill group are not
	 * rendered.
	 */
	public AllAnswerFragment2() {

	}

	/**
	 * The context and the image loader are set up here because onCreateView and showAnswers use
	 * both.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		context = getActivity();
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// Inflated against the container for layout params but not attached, as Fragment requires.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.fragment_all_exercises2_task, container, false);
		// Must run before any view field is touched, because the annotated fields stay null until
		// injected.
		ViewUtils.inject(this, rootView);

		scrollView.setOnScrollListener(this);

		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		checkButton.setOnClickListener(this);
		// The fragment requires an arguments bundle. Without one, the getString call on the next
		// line throws.
		Bundle data = getArguments();
		fromSource = data.getString("from");
        groupType = data.getString("GROUPTYPE");

		taskStatus = data.getString("task_status");
		// Only the two reading-summary types carry their group in "TaskBeanSummary".
		if (EnumQuestionType.TYPE_READING_SUMMARY_CHOICE.getType().equals(
				groupType)
				|| EnumQuestionType.TYPE_READING_SUMMARY_GAP_FILLING.getType()
						.equals(groupType)) {
			taskGroup = (TaskGroupDescBean) data
					.getSerializable("TaskBeanSummary");
		}

		currentIndex = data.getInt("current_index");
		isFinal = data.getBoolean("isFinally");
		
		
		
		practiceList = (ArrayList<TaskGroupDescBean>) data
				.getSerializable("practice");

		
		// Any other type, or a missing summary bean, falls back to practiceList at startIndex.
		// This throws if the list is shorter.
		if (taskGroup == null) {
			taskGroup = practiceList.get(startIndex);
		}

		// The player must exist before initAudio, which returns at once when mediaPlayer is null.
		if ("LISTENING_GROUP".equals(groupType)) {
			audioDownloader = new RequestApi(context);
			audioFileDao = new AudioFileDao(context);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			initAudio();
			downloadLayout.setVisibility(View.GONE);
			contentText.setVisibility(View.GONE);
			audioLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonContainer
					.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			buttonContainer.setLayoutParams(layoutParams);

			playIcon.setOnClickListener(this);
		} else {
			// Non-listening groups hide the whole top area, including the audio bar.
			topLayout.setVisibility(View.GONE);
		}

		// initAnswers fills answerMap, which showAnswers reads. Swapping these two calls would
		// leave every lookup empty.
		initAnswers();

		showAnswers();

		return rootView;
	}

	/**
	 * Question list 的初始化
	 */
	private void initAnswers() {
		// Both collections are cleared, so a repeated call rebuilds them instead of appending.
		answerMap.clear();
		questionIds.clear();
		// For type 1, each stored answer gets a key made by appending its index to the group's
		// question id. For example, id "57" with answer 2 gives key "572". showAnswers builds the
		// same keys for addBlankStem.
		if (taskGroup.type == 1) { // 填空题
			blankCount = taskGroup.blanks.size();
			for (int i = 0; i < taskGroup.question_data.answer.size(); i++) {
				List<String> answers = new ArrayList<String>();
				answers.add(taskGroup.question_data.answer.get(i));
				answerMap.put(taskGroup.question_id + i, answers);
				questionIds.add(taskGroup.question_id + i);
			}
		} else {
			// For other types, each member question maps to its own recorded answer list under its
			// own id.
			blankCount = taskGroup.member_questions.size();
			for (TaskGroupDescBean.QuestionsEntity question : taskGroup.member_questions) {
				answerMap.put(question.question_id, question.question_data.answer);
				questionIds.add(question.question_id);
			}
		}
	}


	/**
	 * Initialize Sound resource
	 */
	final void initAudio() {
		// Non-listening groups have no player, so there is nothing to prepare.
		if (mediaPlayer == null) {
			return;
		}

		try {
			// Looks up a previously stored audio file for this group id.
			AudioFile file = audioFileDao.getAudioFile(taskGroup.group_id);

			// The stored file is used only when it has a path and its file key matches the key of
			// the group's current audio URL. Any other case fetches the audio through MediaLoader.
			if (!TextUtils.isEmpty(file.audiofile)
					&& AnswerUtils.toFileKey(taskGroup.audio).equals(
							AnswerUtils.toFileKey(file.audiofile))) {

				downloadIcon.setImageResource(R.drawable.download_complete_icon);
				audioReady = true;
				// A local file counts as already played once, so seek bar releases seek straight
				// away.
				firstPlay = false;

				mediaPlayer.setDataSource(file.audiofile);
				mediaPlayer.prepareAsync();

				setAudioListeners();
			} else {
				MediaLoader.fetchFile(context, taskGroup.audio,
						new AllAnswer2AudioUrlCallback(this));
			}
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}

	/**
	 * Attaches the prepared listener and the seek bar listener. Both refer back to this fragment.
	 */
	final void setAudioListeners() {
		mediaPlayer.setOnPreparedListener(new AllAnswer2AudioPreparedListener(this));

		progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
	}

	/**
	 * Keeps the time label in step with the thumb and pauses handler message 1 while the user
	 * drags.
	 */
	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Runs for user drags and for programmatic updates alike, so the label always follows
			// the bar.
			updatePlayTime(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Removing message 1 stops a pending timed update from acting while the thumb is held.
			handler.removeMessages(1);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Before the first play, the drag only changes the label. Afterwards, the player seeks
			// to the thumb and message 1 is queued again after 100 ms.
			if (!firstPlay) {
				mediaPlayer.seekTo(seekBar.getProgress());
				handler.sendEmptyMessageDelayed(1, 100);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_read_next:

			// On the last group, next closes the activity and posts no event.
			if (isFinal) {
				getActivity().finish();
				return;
			}

			// Next posts QuizReportEvent(1) and previous posts QuizReportEvent(0).
			EventBus.getDefault().post(new QuizReportEvent(1));
			break;
		case R.id.btn_read_previous:
			EventBus.getDefault().post(new QuizReportEvent(0));
			break;

		case R.id.iv_listen_download:
			BehaviorTracker.logEvent(context, "listenContent_downloadClick");
			// audioReady is set before downloading, so repeated taps start only one download.
			// downloadAudio clears it again on failure.
			if (!audioReady) {
				audioReady = true;
				downloadAudio();
			}
			break;

		case R.id.iv_listen_play:
			BehaviorTracker.logEvent(context, "listenContent_startPlay");
			// Without a network, playback is refused only if no local audio is ready.
			if (!NetworkUtils.isNetworkAvailable(context) && !audioReady) {
				DialogHelper.showToastRes(context, R.string.no_network);
			} else {
				togglePlay();
				// The spinner replaces the play icon until the player is prepared.
				if (!timerEnabled) {
					playIcon.setVisibility(View.GONE);
					loadingBar.setVisibility(View.VISIBLE);
				}
			}
			break;

		// The three answer radios share one handler that recolours every radio and then shows the
		// navigation buttons.
		case R.id.rb_read_click_answer_true:
		case R.id.rb_read_click_answer_false:
		case R.id.rb_read_click_answer_notgiven:
			for (int i = 0; i < radioButtons.size(); i++) {
				RadioButton radioButton = radioButtons.get(i);
				if (radioButton.isChecked()) {
					radioButton.setTextColor(context.getResources().getColor(
							R.color.white));
				} else {
					radioButton.setTextColor(context.getResources().getColor(
							R.color.gray));
				}
			}
			showNavigationButtons();
			break;
		// Each picture opens PhotoViewActivity with the URL at the same position in group_img.
		case R.id.iv_read_exercises_pictrue:
			Intent intent1 = new Intent(context, PhotoViewActivity.class);
			intent1.putExtra("img_url", taskGroup.group_img.get(0));
			startActivity(intent1);
			break;

		case R.id.iv_read_exercises_pictrue2:
			Intent intent2 = new Intent(context, PhotoViewActivity.class);
			intent2.putExtra("img_url", taskGroup.group_img.get(1));
			startActivity(intent2);
			break;

		default:
			break;
		}
	}

	/**
	 * Audio Play / Pause
	 */
	final void togglePlay() {
		// Requires a live player. After releaseAudio, mediaPlayer is null and this call throws.
		if (mediaPlayer.isPlaying()) {
			// Pausing always clears firstPlay, so later seek bar releases seek.
			firstPlay = false;
			isPlaying = false;

			mediaPlayer.pause();

			stopTimer();
			playIcon.setImageResource(R.drawable.play_icon);
		} else {
			// Starting plays the prepared source. firstPlay is cleared here only when the timer is
			// enabled.
			mediaPlayer.start();
			// The progress timer restarts only once timerEnabled has been set.
			if (timerEnabled) {
				startTimer();
				firstPlay = false;
			}
			isPlaying = true;
			playIcon.setImageResource(R.drawable.pause_icon);

			// If this is still the first play, handler message 2 is queued 30 seconds out.
			if (firstPlay) {
				handler.sendEmptyMessageDelayed(2, 30000);
			}
		}
	}

	private void downloadAudio() {
		// Without mounted external storage, the download is refused with a toast and audioReady
		// goes back to false.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			DialogHelper.showToastText(context, "外部存储不可用");
			audioReady = false;
		} else {
			String fileURL = taskGroup.audio;
			// The file name is the same key initAudio compares against, so a finished download can
			// be matched on the next load.
			File file = new File(StorageUtils.getStorageDir(),
					AnswerUtils.toFileKey(fileURL));
			// Any earlier file under that name is deleted, so the download starts from an empty
			// target.
			if (file.exists()) {
				file.delete();
			}

			String savePath = file.getAbsolutePath();
			if (NetworkUtils.isNetworkAvailable(context)) {

				// The callback receives savePath so it can use the finished file.
				audioDownloader.download(fileURL, savePath,
                        new AllAnswer2AudioDownloadCallback(this, savePath));
			} else {
				DialogHelper.showToastRes(context, R.string.no_network);
				audioReady = false;
			}
		}
	}

	/**
	 * 下一步
	 */
	private void showNavigationButtons() {
		// The check button is hidden and the pager buttons are set up: previous is disabled only
		// on group 1, and next is always enabled.
		checkButton.setVisibility(View.GONE);
		if (currentIndex == 1) {
			previousButton.setEnabled(false);
			previousButton.setTextColor(context.getResources().getColor(
					R.color.white_50));
		} else {
			previousButton.setEnabled(true);
			previousButton.setTextColor(context.getResources().getColor(
					R.color.white));
		}
		nextButton.setEnabled(true);
		nextButton.setTextColor(context.getResources()
				.getColor(R.color.white));

		// The last group gets a finish label and the others a next-group label. onClick applies
		// the same isFinal test.
		if (isFinal) {
			nextButton.setText("完成");
		} else {
			nextButton.setText("下一组");
		}
	}

	public void releaseAudio() {
		// The timer is stopped first so its task cannot act on a player that is being released.
		stopTimer();
		if (mediaPlayer != null) {
			// pause and stop throw IllegalStateException when the player is not in a playable
			// state. That exception is logged, and release still runs.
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
			// Nulling the field makes initAudio return early and the null check here skip on a
			// second call.
			mediaPlayer = null;
		}

		// All three message codes are dropped, so no queued update runs after release.
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(2);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name is "from=<source>||type=<type>". onPause builds the same string, so start
		// and end pair up.
		MobclickAgent.onPageStart("from=" + fromSource + "||type="
				+ questionType);
		MobclickAgent.onResume(context); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("from=" + fromSource + "||type="
				+ questionType);
		MobclickAgent.onPause(context);
	}

	@Override
	public void onScroll(int scrollY) {
	}

	/**
	 * 在 CheckBox 旁显示正确答案与解析的气泡
	 */
	final void showAnswerPopup(final CheckBox checkBox, List labels) {
		// frame is the content area's drawing rectangle. Its width sets the text width and its
		// height sets both the popup's maximum height and which half the anchor is in.
		Rect frame = new Rect();
		getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getDrawingRect(frame);
		checkBox.getLocationOnScreen(anchorLocation);

		View popView1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_pop_answer, null);

		ImageView iv_bottom_arrow = (ImageView) popView1
				.findViewById(R.id.iv_bottom_arrow);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_bottom_arrow
				.getLayoutParams();
		int x = anchorLocation[0];
		int y = anchorLocation[1];
		// Centres the bottom arrow under the checkbox: x + width/2 − arrowWidth/2 − 15dp. For
		// example, x 300, width 40, arrow 20 and 15dp = 45px give a margin of 265.
		lp.setMargins(
				x + checkBox.getWidth() / 2
						- iv_bottom_arrow.getMeasuredWidth() / 2
						- DisplayUtils.dpToPx(getActivity(), 15), 0, 0, 0);
		iv_bottom_arrow.setLayoutParams(lp);

		ImageView iv_top_arrow = (ImageView) popView1
				.findViewById(R.id.iv_top_arrow);
		lp = (LinearLayout.LayoutParams) iv_top_arrow.getLayoutParams();
		// The top arrow gets the same offset, so whichever arrow is shown points at the checkbox.
		lp.setMargins(
				x + checkBox.getWidth() / 2
						- iv_top_arrow.getMeasuredWidth() / 2
						- DisplayUtils.dpToPx(getActivity(), 15), 0, 0, 0);
		iv_top_arrow.setLayoutParams(lp);

		TextView tv_word = (TextView) popView1.findViewById(R.id.tv_word);
		// Type 1 groups take the expected key from answerOptions[0] at the tag position. If the
		// first blank has options, the key is shown as that option's text.
		if (taskGroup.type == 1) {
			// 单词嵌空词汇选择题&文章嵌空选择题
			if (taskGroup.blanks.get(0).options != null) {
				for (TaskGroupDescBean.BlanksEntity.OptionsEntity opt : taskGroup.blanks.get(0).options) {
					if (opt.select_num
							.equalsIgnoreCase(answerOptions.get(0).get(
									(Integer) (checkBox.getTag())))) {
						tv_word.setText("正确答案：" + opt.select_text);
						break;
					}
				}
			} else {
				// 句内选择题
				tv_word.setText("正确答案："
						+ answerOptions.get(0).get(
								(Integer) (checkBox.getTag())));
			}
		} else {
			
			// Type 6 shows the text of the member option whose key equals the joined right
			// answers. There is no break, so the last match wins.
			if("6".equals(questionType)){
				// 成员题
				for (TaskGroupDescBean.QuestionsEntity.QuestionDescEntity.OptionsEntity opt : taskGroup.member_questions.get(
						(Integer) (checkBox.getTag())).question_desc.options) {
					if( opt.select_num.equalsIgnoreCase(AnswerUtils.
							joinAnswers(answerOptions.get((Integer) (checkBox.getTag()))))){
						tv_word.setText("正确答案：" + opt.select_text);	
					}
					
				}
			}else{
				
				// 成员题
				tv_word.setText("正确答案："
						+ AnswerUtils.joinAnswers(
								answerOptions.get((Integer) (checkBox.getTag()))));
			}
		}

		LinearLayout ll_tv_meaing_container = (LinearLayout) popView1
				.findViewById(R.id.ll_tv_meaing_container);
		
		
		
		if (labels.get((Integer) (checkBox.getTag())).toString() == null) {
			TextView childTv = (TextView) LayoutInflater.from(getActivity())
					.inflate(R.layout.layout_tv_word_meaning, null);
			childTv.setText("");
			ll_tv_meaing_container.addView(childTv);
		} else {
			// The answer line and the explanation are both limited to the frame width minus 50dp.
			tv_word.setWidth(frame.width() - DisplayUtils.dpToPx(getActivity(), 50));
			TextView childTv = (TextView) LayoutInflater.from(getActivity())
					.inflate(R.layout.layout_tv_word_meaning, null);
			childTv.setWidth(frame.width() - DisplayUtils.dpToPx(getActivity(), 50));

			// Type 1 takes the explanation of the blank at the tag position.
			if(taskGroup.type==1){
				//词汇嵌空和文章嵌空选择题
				childTv.setText(taskGroup.blanks.get((Integer) (checkBox.getTag())).
						question_explanation);
			}else{
				// Member types other than 8, 10 and 9 use the member's own explanation. Types 8,
				// 10 and 9 use the explanation of the member's first blank.
				if(!"8".equals(questionType) &&  !"10".equals(questionType) 
						&& !"9".equals(questionType)){
					//成员非句内嵌空填空、嵌空题、词汇嵌空--句内选择题
					childTv.setText(taskGroup.member_questions.get((Integer) (checkBox.getTag())).
							question_desc.question_explanation);
				}else{
					//成员句内嵌空填空、句内嵌空
					childTv.setText(taskGroup.member_questions.get((Integer) (checkBox.getTag())).
							question_desc.blanks.get(0).question_explanation);
				}
				
			}
			
			
			ll_tv_meaing_container.addView(childTv);
		}

		// Measured unconstrained, then capped at half the frame height. For example, a 1200px
		// content in an 1800px frame gets a height of 900.
		popView1.measure(0, 0);
		int height;
		if (popView1.getMeasuredHeight() < (frame.height() / 2)) {
			height = popView1.getMeasuredHeight();
		} else {
			height = (frame.height() / 2);
		}
		// The popup is made once and reused, so only its content and height change between taps.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(popView1, ViewGroup.LayoutParams.MATCH_PARENT,
					height);
		} else {
			popupWindow.setContentView(popView1);
			popupWindow.setHeight(height);
		}

		popupWindow.setFocusable(true);
		// A background drawable is set because older PopupWindow versions need one for outside
		// taps and back to dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		DebugLog.logInfo("y:" + y + "\nhight/2:" + frame.height() / 2);
		// An anchor in the lower half gets the popup above it with the bottom arrow: its top is at
		// y − height. An anchor in the upper half gets the popup below, at y plus the checkbox
		// height. For example, with frame 1800, y 1200 and height 600, the top is at 600 plus the
		// bounds midpoint.
		if (y > (frame.height() / 2)) {
			iv_top_arrow.setVisibility(View.INVISIBLE);
			iv_bottom_arrow.setVisibility(View.VISIBLE);
			popupWindow.showAtLocation(checkBox, Gravity.NO_GRAVITY, 0,
					(topBound + bottomBound) / 2 + y - height);
		} else {
			iv_bottom_arrow.setVisibility(View.INVISIBLE);
			iv_top_arrow.setVisibility(View.VISIBLE);
			popupWindow
					.showAtLocation(checkBox, Gravity.NO_GRAVITY, 0,
							(topBound + bottomBound) / 2 + y
									+ checkBox.getHeight());
		}

		// The dismiss listener receives the checkbox that opened the popup.
		popupWindow.setOnDismissListener(new PopupDismissUncheckListener(this, checkBox));

	}

	@Override
	public void isScrollTop(boolean isTop) {
	}

	@Override
	public void isScrollBottom(boolean isBottom) {
	}

	private void showAnswers() {
		// Per-render state is reset, so tags and labels start again at 0 and the index positions
		// match.
		questionContainer.removeAllViews();
		answerCounter = 0;
		answerLabels.clear();
		answerOptions.clear();
		List<SubmitQuestionInfo> list = new ArrayList<SubmitQuestionInfo>();
		StringBuilder sb = new StringBuilder();
		List<String> questionIds_gg = new ArrayList<String>();
		List<String> is_rights = new ArrayList<String>();
		// Type 1 is a fill-in group: one stem with several blanks, scored blank by blank.
		if (taskGroup != null && taskGroup.type == 1) { // 填空题
			answerOptions.add((AnswerUtils.blankAnswers(taskGroup.blanks)));
			List<String> answer = taskGroup.question_data.answer;
			for (int i = 0; i < taskGroup.blanks.size(); i++) {
				SubmitQuestionInfo infos = new SubmitQuestionInfo();
				infos.question_id = taskGroup.blanks.get(i).question_id;
				infos.answer = answer.get(i);
				infos.is_right = "false";
				
				// A blank counts as right when the stored answer equals the entry at the same
				// position in the blankAnswers list.
				if (answerOptions.get(0).get(i).equals(infos.answer)) {
					infos.is_right = "true";
				}
				// Unless the task is already done, each blank's stored result, status "1" and
				// answer list are rewritten. The answer keeps the matching option key, or the raw
				// answer when the blank has no options.
				if (!EnumTaskStatus.STATUS_DONE.getStatus().equals(
						taskStatus)) {
					taskGroup.blanks.get(i).question_data.answer_result = infos.is_right;
					taskGroup.blanks.get(i).question_data.question_status = "1"; // 0未作答
																				// 1做答
					taskGroup.blanks.get(i).question_data.answer = new ArrayList<String>();
					
					if (taskGroup.blanks.get(i).options != null) {
						for (TaskGroupDescBean.BlanksEntity.OptionsEntity opt : taskGroup.blanks.get(i).options) {
							if (opt.select_num.equals(infos.answer)) {
								taskGroup.blanks.get(i).question_data.answer
										.add(opt.select_num);
								break;
							}
						}
					} else {
						taskGroup.blanks.get(i).question_data.answer
								.add(infos.answer);
					}
				}

				list.add(infos);
			}
			
			pictureLayout1.setVisibility(View.GONE);
			pictureLayout2.setVisibility(View.GONE);
			
			// The "{##}" markers are removed from the stem. addBlankStem then treats each word
			// containing "###" as a blank.
			sb.append(taskGroup.question_text.replace("{##}", ""));

			// Ids are built as question_id + index, the same keys initAnswers used, so
			// addBlankStem finds each blank's answer in answerMap.
			for (int j = 0; j < taskGroup.blanks.size(); j++) {
				questionIds_gg.add(taskGroup.question_id + j);
				is_rights.add(taskGroup.blanks.get(j).question_data.answer_result);
			}

			View itemView = LayoutInflater.from(context).inflate(
					R.layout.layout_read_fill_answer_item3, null);

			FlowLayout flowLayout = (FlowLayout) itemView
					.findViewById(R.id.view_wordwrap_content);
			addBlankStem(flowLayout, sb.toString(), questionIds_gg, is_rights);
			questionContainer.addView(itemView);
		} else {
			
			
			// Each picture view is shown only if group_img has an image for it, and tapping it
			// opens that image.
			if (taskGroup.group_img.size() != 0) {
				bitmapUtils.display(pictureView1, taskGroup.group_img.get(0));
				pictureView1.setOnClickListener(this);
			} else {
				pictureLayout1.setVisibility(View.GONE);
			}
			if (taskGroup.group_img.size() > 1) {
				bitmapUtils.display(pictureView2, taskGroup.group_img.get(1));
				pictureView2.setOnClickListener(this);
			} else {
				pictureLayout2.setVisibility(View.GONE);
			}
		
			for (int i = 0; i < taskGroup.member_questions.size(); i++) {
				TaskGroupDescBean.QuestionsEntity questionEntity = taskGroup.member_questions
						.get(i);
				List<String> userAnswers = answerMap.get(questionEntity.question_id);

				SubmitQuestionInfo infos = new SubmitQuestionInfo();
				infos.question_id = questionEntity.question_id;
				infos.answer = AnswerUtils.joinAnswers(userAnswers);
				infos.is_right = "false";
				// The member is marked right when any of the user's answers appears among its right
				// options' keys.
				for (int t = 0; t < userAnswers.size(); t++) {
					if (AnswerUtils.containsAnswer(
							AnswerUtils.getRightAnswers(questionEntity
									.question_desc.options), userAnswers
									.get(t))) {
						infos.is_right = "true";
					}
				}

				// Member results are always written back here, whatever taskStatus is. The answer
				// list is replaced by one joined string.
				taskGroup.member_questions.get(i).question_data.answer_result = infos.is_right;
				taskGroup.member_questions.get(i).question_data.question_status = "1"; // 0未作答
																						// 1做答
				taskGroup.member_questions.get(i).question_data.answer = new ArrayList<String>();
				taskGroup.member_questions.get(i).question_data.answer.add(infos.answer);
				list.add(infos);
				// Type 6 shows read-only true/false/not-given radios. Options 0, 1 and 2 fill the
				// buttons in that order. Fewer than three options throw inside the try, and the
				// rest of the buttons stay as inflated.
				if ("6".equals(questionType)) {
					answerOptions.add(AnswerUtils
							.getRightAnswers(questionEntity.question_desc.options));
					View itemView = LayoutInflater.from(context).inflate(
							R.layout.layout_read_click_answer_item1, null);
					
					TextView question = (TextView) itemView
							.findViewById(R.id.tv_read_question);
					question.setVisibility(View.GONE);
					
					
					FlowLayout flowLayout = (FlowLayout) itemView
							.findViewById(R.id.view_wordwrap_content);

					RadioButton rb_true = (RadioButton) itemView
							.findViewById(R.id.rb_read_click_answer_true);
					RadioButton rb_false = (RadioButton) itemView
							.findViewById(R.id.rb_read_click_answer_false);
					RadioButton rb_notgiven = (RadioButton) itemView
							.findViewById(R.id.rb_read_click_answer_notgiven);
					rb_true.setClickable(false);
					rb_false.setClickable(false);
					rb_notgiven.setClickable(false);

					ArrayList<Pair<String, Boolean>> pariList = AnswerUtils
							.optionPairs(questionEntity.question_desc.options);

					try {
						rb_true.setText(questionEntity.question_desc.options
								.get(0).select_text);
						rb_true.setTag(questionEntity.question_desc.options
								.get(0).select_num);

						rb_false.setText(questionEntity.question_desc.options
								.get(1).select_text);
						rb_false.setTag(questionEntity.question_desc.options
								.get(1).select_num);

						rb_notgiven
								.setText(questionEntity.question_desc.options
										.get(2).select_text);
						rb_notgiven
								.setTag(questionEntity.question_desc.options
										.get(2).select_num);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// index ends as the last option position whose value matches the first user
					// answer, ignoring case. It stays -1 when nothing matches or there is no
					// answer, and then no button is styled. Positions 0, 1 and 2 follow the button
					// order filled in above.
					int index = -1;
					for (int s = 0; s < pariList.size(); s++) {
						index = pariList.get(s).first
								.equalsIgnoreCase(userAnswers.size() == 0 ? "" : userAnswers.get(0)) ? s
								: index;
					}
					switch (index) {
					case 0:
						rb_true.setTextColor(getResources().getColor(
								R.color.white));
						if (infos.is_right.equals("false")) {
							rb_true.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_wrong);
						} else {
							rb_true.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_right);
						}
						break;
					case 1:
						rb_false.setTextColor(getResources().getColor(
								R.color.white));
						if (infos.is_right.equals("false")) {
							rb_false.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_wrong);
						} else {
							rb_false.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_right);
						}
						break;
					case 2:
						rb_notgiven.setTextColor(getResources().getColor(
								R.color.white));
						if (infos.is_right.equals("false")) {
							rb_notgiven.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_wrong);
						} else {
							rb_notgiven.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_right);
						}
						break;
					default:
						break;
					}
					// The stem is drawn word by word, followed by a checkbox tagged with the
					// member index i.
					addQuestionStem(
							flowLayout,
							questionEntity.question_desc.question_stem,
							"true".equals(infos.is_right) ? true : false, i);
					questionContainer.addView(itemView);
				} else if ("8".equals(questionType)) {
					if (questionEntity.question_desc.blanks != null) {
						// 句内选择题
						answerOptions.add((AnswerUtils
								.nestedBlankAnswers(questionEntity.question_desc.blanks)));
					} else {
						answerOptions.add((AnswerUtils
								.getRightAnswers(questionEntity.question_desc.options)));
					}
					
					
					
					
					View itemView = LayoutInflater.from(context).inflate(
							R.layout.layout_read_fill_answer_anlysis_item2,
							null);
					TextView question = (TextView) itemView
							.findViewById(R.id.tv_read_question);
					TextView question_text = (TextView) itemView
							.findViewById(R.id.tv_read_answer_content);
					CheckBox checkBox = (CheckBox) itemView
							.findViewById(R.id.cb_questioni_answer);
					checkBox.setVisibility(View.VISIBLE);
					checkBox.setTag(i);
					question.setText(Html
							.fromHtml(questionEntity.question_desc.question_stem
									.replace("{#}", "")));
					question_text
							.setText(userAnswers.size() == 0 ? "" : userAnswers.get(0));

					answerLabels.add(i + ".");
					if (infos.is_right.equals("true")) {
						question_text.setTextColor(getResources().getColor(
								R.color.ask_right));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
					} else {
						question_text.setTextColor(getResources().getColor(
								R.color.ask_wrong));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
					}
					itemView.setOnClickListener(new PopupToggleClickListener(this, checkBox));
					checkBox.setOnClickListener(new AllAnswer2PopupToggleListener(this, checkBox));

					questionContainer.addView(itemView);

				} else if ("9".equals(questionType)
						|| "14".equals(questionType)
						|| "10".equals(questionType)) {

					// Types 9, 14 and 10 add one id per blank of the member, and is_rights is
					// padded with the member's result to the same length. Every blank of a member
					// therefore shares its answer and its colour.
					if (questionEntity.question_desc.blanks != null) {
						// 句内
						answerOptions.add((AnswerUtils
								.nestedBlankAnswers(questionEntity.question_desc.blanks)));
						if (questionEntity.question_desc.blanks.size() > 1) {
							for (int j = 0; j < questionEntity.question_desc.blanks
									.size(); j++) {
								questionIds_gg.add(questionEntity.question_id);
							}
							// blankCount grows by the extra blanks of this member; the
							// enclosing loop is bounded by the member count.
							blankCount = blankCount
									+ questionEntity.question_desc.blanks
											.size() - 1;
						} else {
							questionIds_gg.add(questionEntity.question_id);
						}
					} else {
						// 词汇嵌空填空
						answerOptions.add((AnswerUtils
								.getRightAnswers(questionEntity.question_desc.options)));
						questionIds_gg.add(questionEntity.question_id);
					}

					View itemView = LayoutInflater.from(context).inflate(
							R.layout.layout_read_fill_answer_item3, null);

					while (is_rights.size() < questionIds_gg.size()) {
						is_rights.add(infos.is_right);
					}

					// Stems containing "{##}" only collect in sb, each with the marker replaced by
					// a space. The next stem without a marker is appended and the combined text is
					// rendered as one flow. After that, sb, the ids and the results are cleared
					// for the next run.
					if (questionEntity.question_desc.question_stem
							.contains("{##}")) {
						sb.append(questionEntity.question_desc.question_stem
								.replace("{##}", " "));
					} else {
						sb.append(questionEntity.question_desc.question_stem);

						FlowLayout flowLayout = (FlowLayout) itemView
								.findViewById(R.id.view_wordwrap_content);

						addBlankStem(flowLayout, sb.toString(),
								questionIds_gg, is_rights);

						sb.delete(0, sb.length());
						questionIds_gg.clear();
						is_rights.clear();
						questionContainer.addView(itemView);
					}

				} else if ("3".equals(questionType)) {
					answerOptions.add(AnswerUtils
							.getRightAnswers(questionEntity.question_desc.options));
					View itemView = LayoutInflater.from(context).inflate(
							R.layout.layout_read_tab_answer_item1, null);

					TextView question_text = (TextView) itemView
							.findViewById(R.id.tv_read_answer_content);
					TextView question = (TextView) itemView
							.findViewById(R.id.tv_read_answer_id);
					CheckBox checkBox = (CheckBox) itemView
							.findViewById(R.id.cb_questioni_answer);

					checkBox.setVisibility(View.VISIBLE);
					checkBox.setTag(i);

					answerLabels.add(i + ".");

					question.setText(questionEntity.question_desc.question_stem);
					question_text.setCompoundDrawables(null, null, null,
							null);

					// 若为普通选择题
					if (questionEntity.question_desc.options != null) {
						// 对照(数字形式)
						for (int t = 0; t < questionEntity.question_desc.options
								.size(); t++) {
							if ((userAnswers.size() == 0 ? "" : userAnswers.get(0))
									.equalsIgnoreCase(questionEntity.question_desc.options
											.get(t).select_num)) {
								question_text
										.setText(questionEntity.question_desc.options
												.get(t).select_text);
								break;
							}
						}
					} else { // 直接show选择的结果(词汇选择题)
						question_text
								.setText(userAnswers.size() == 0 ? "" : userAnswers.get(0));
					}

					if (infos.is_right.equals("true")) {
						question_text.setTextColor(getResources().getColor(
								R.color.ask_right));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
					} else {
						question_text.setTextColor(getResources().getColor(
								R.color.ask_wrong));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
					}
					itemView.setOnClickListener(new CheckAndTriggerClickListener(this, checkBox));
					checkBox.setOnClickListener(new PopupToggleOptionListener(this, checkBox));

					questionContainer.addView(itemView);
				} else if ("4".equals(questionType)
						|| "5".equals(questionType)) {
					answerOptions.add(AnswerUtils
							.getRightAnswers(questionEntity.question_desc.options));
					View itemView = LayoutInflater.from(context).inflate(
							R.layout.layout_read_tab_answer_item2, null);

					TextView question_text = (TextView) itemView
							.findViewById(R.id.tv_read_answer_content);
					TextView question = (TextView) itemView
							.findViewById(R.id.tv_read_question);

					question.setText(Html
							.fromHtml(questionEntity.question_desc.question_stem));
					question_text.setCompoundDrawables(null, null, null,
							null);

					// 若为普通选择题
					if (questionEntity.question_desc.options != null) {
						for (int t = 0; t < questionEntity.question_desc.options
								.size(); t++) {
							if ((userAnswers.size() == 0 ? "" : userAnswers.get(0))
									.equalsIgnoreCase(questionEntity.question_desc.options
											.get(t).select_num)) {
								question_text
										.setText(questionEntity.question_desc.options
												.get(t).select_text);
							}
						}
					} else { // 直接show选择的结果(词汇选择题)
						question_text
								.setText(userAnswers.size() == 0 ? "" : userAnswers.get(0));
					}

					CheckBox checkBox = (CheckBox) itemView
							.findViewById(R.id.cb_questioni_answer);
					checkBox.setVisibility(View.VISIBLE);
					checkBox.setTag(i);

					answerLabels.add(i + ".");
					if (infos.is_right.equals("true")) {
						question_text.setTextColor(getResources().getColor(
								R.color.ask_right));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
					} else {
						question_text.setTextColor(getResources().getColor(
								R.color.ask_wrong));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
					}
					// Here the click handler goes on the answer text, not on the whole row.
					question_text.setOnClickListener(new CheckAndTriggerTapListener(this, checkBox));
					checkBox.setOnClickListener(new AllAnswer2CheckBoxToggleListener(this, checkBox));

					questionContainer.addView(itemView);
				}
			}
		}

		// Navigation is set up after rendering, so currentIndex and isFinal decide the button
		// states.
		showNavigationButtons();
	}

	private void addQuestionStem(FlowLayout flowLayout, String qustionStem,
			boolean is_right_combo, int i) {
		// Flowlayout 控件
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Every word and checkbox shares one set of 3dp right and bottom margins, so FlowLayout
		// spaces them evenly.
		lp.setMargins(0, DisplayUtils.dpToPx(context, 3),
				DisplayUtils.dpToPx(context, 3),
				DisplayUtils.dpToPx(context, 3));

		boolean isNightMode = ProjectPrefs.getInstance().isNight();

		// The character class matches '.', '|', '!' and '?'. split drops the matches, and the loop
		// below re-attaches the t-th match to the t-th piece. For example, "Hi. Go!" splits into
		// "Hi" and " Go" and becomes "Hi." and " Go!".
		Pattern p = Pattern.compile("[.|!|?]"); // 正则第一步

		String str = qustionStem;
		Matcher m = p.matcher(str); // 正则第二步
		String[] lists = p.split(str); // 正则第三步

		// 还原标点符号
		if (lists.length > 0) {
			for (int t = 0; t < lists.length; t++) {
				if (m.find())
					lists[t] = lists[t] + m.group();
			}
		}

		// Each word becomes its own HTML-parsed TextView, so FlowLayout can wrap between words. A
		// leading space yields an empty view here, which addBlankStem skips.
		for (String segment : lists) {
			String[] words = segment.split(" ");

			for (String word : words) {
				TextView childQuestionextView = new TextView(getActivity());

				childQuestionextView.setLayoutParams(lp);
				childQuestionextView.setTextSize(16);

				childQuestionextView.setText(Html.fromHtml(word));
				// Night mode uses the muted colour and day mode uses black, matching addBlankStem.
				if (isNightMode) {
					childQuestionextView.setTextColor(getResources().getColor(
							R.color.color_9a9daa));
				} else {
					childQuestionextView.setTextColor(getResources().getColor(
							R.color.black));
				}
				flowLayout.addView(childQuestionextView);
			}

		}

		// The trailing checkbox shows right or wrong by its background. The empty ColorDrawable
		// hides the standard box, and the tag i indexes answerOptions and answerLabels.
		CheckBox cb = new CheckBox(getActivity());
		if (is_right_combo) {
			cb.setBackgroundResource(R.drawable.select_jiexie_right);
		} else {
			cb.setBackgroundResource(R.drawable.select_jiexie_wrong);
		}
		cb.setButtonDrawable(new ColorDrawable());
		cb.setLayoutParams(lp);
		cb.setWidth(DisplayUtils.dpToPx(context, 20));
		cb.setHeight(DisplayUtils.dpToPx(context, 20));
		cb.setTag(i);

		answerLabels.add(i + ".");

		cb.setOnClickListener(new AllAnswer2CheckBoxClickListener(this, cb));
		flowLayout.addView(cb);

	}

	private void addBlankStem(FlowLayout flowLayout, String questionStem,
			List<String> questionIds, List<String> is_rights) {
		// Flowlayout 控件
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, DisplayUtils.dpToPx(context, 3),
				DisplayUtils.dpToPx(context, 3),
				DisplayUtils.dpToPx(context, 3));

		// count counts blanks and indexes questionIds and is_rights. allCount counts the children
		// added to flowLayout, so allCount − 1 is the last child.
		int count = 0;
		int allCount = 0;
		
		boolean isNightMode = ProjectPrefs.getInstance().isNight();

		// The same punctuation split and re-attach as in addQuestionStem.
		Pattern p = Pattern.compile("[.|!|?]");  // 正则第一步
		String str = questionStem;
		Matcher m = p.matcher(str);  // 正则第二步
		String[] lists = p.split(str); // 正则第三步
		
		// 还原标点符号
		if (lists.length > 0) {
			for (int t = 0; t < lists.length; t++) {
				if (m.find())
					lists[t] = lists[t] + m.group();
			}
		}
		
		
		for (String segment : lists) {
			String[] words = segment.split(" ");
			for (String word : words) {
				// A word containing "###" becomes a blank item: an answer text plus a checkbox.
				if (word.contains("###")) {
					
					// wrap布局，容器包括1) answerOptions 某项小题对应的单选A/B/C... 2) 对应的TextView，显示正确答案。
					LinearLayout itemView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
							R.layout.layout_flowlayout_answer, null);
					TextView answer = (TextView) itemView.findViewById(R.id.tv_my_answer);
					CheckBox checkBox = (CheckBox)itemView.findViewById(R.id.cb_questioni_answer);
					checkBox.setVisibility(View.VISIBLE);
					
					// Types other than 9, 14 and 10 tag by the local count, which starts at 0 in
					// each call. Those three types tag by answerCounter, which keeps growing
					// across calls in one render.
					if (!"9".equals(questionType) && !"14".equals(questionType)
							&& !"10".equals(questionType)) {
						checkBox.setTag(count);
						
						answerLabels.add(count+".");
					}else{
						checkBox.setTag(answerCounter);
						
						answerLabels.add(answerCounter+".");
						answerCounter ++;
					}
					
					
					
					
					// For types 7 and 13, the text of the view just before the blank is moved into
					// the blank's number label and cleared from the flow. A first-word blank or a
					// preceding blank item gives null, and nothing moves.
					if("7".equals(questionType) || "13".equals(questionType)){
						// 文章嵌空填空2、听力填空2，增加A/B/C的标识控件。
						TextView num = (TextView)itemView.findViewById(R.id.tv_num);
						
						TextView tv_num = flowLayout.getChildAt(allCount -1) instanceof TextView
								? (TextView) flowLayout.getChildAt(allCount -1) : null;
						if(tv_num!=null){
							String numText = tv_num.getText()+"";
							tv_num.setText("");
							
							num.setText(numText);
						}
						
					}
					
					
					// questionIds and is_rights must have an entry for every "###" word. A stem
					// with more blanks than ids throws here.
					List<String> currentAnswerList = answerMap
							.get(questionIds.get(count));
					String answerText = "";
					if ("true".equals(is_rights.get(count))) {
						// 回答正确show the right color
						answer.setTextColor(getResources().getColor(
								R.color.ask_right));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
					} else {
						answer.setTextColor(getResources().getColor(
								R.color.ask_wrong));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
					}
					itemView.setOnClickListener(new CheckAndTriggerOptionListener(this, checkBox));
					checkBox.setOnClickListener(new AllAnswer2PopupCheckToggleListener(this, checkBox));
					itemView.setLayoutParams(lp);
					answer.setTextSize(16);
					String currentAnswer;
					if (currentAnswerList.size() > 0) {
						currentAnswer = currentAnswerList.get(0);
					} else {
						currentAnswer = "";
					}
					// 已作答，对照正确答案（看单道题目的答案内容，也包括有些 文章嵌空填空 关联组题下的三道/四道小题）
					if (taskGroup.type == 1) {					
						if (taskGroup.blanks.get(0).options != null) {
							for (int n = 0; n < taskGroup.blanks.get(0).options.size(); n++) {
								answerText = currentAnswer.equals(taskGroup.blanks.get(0).options.get(n).select_num) 
										? taskGroup.blanks.get(0).options.get(n).select_text
										: answerText;
							}
						}
					}else{
						if("14".equals(questionType) && taskGroup.member_questions.get(0).question_desc.options != null){
							// 词汇嵌空选择题
							for (int n = 0; n < taskGroup.member_questions.get(0).question_desc.options.size(); n++) {
								answerText = currentAnswer.equals(
										taskGroup.member_questions.get(0).question_desc.options.get(n).select_num) 
										? taskGroup.member_questions.get(0).question_desc.options.get(n).select_text
										: answerText;
							}
						}
					}
					
					answer.setText(answerText);	
					
					if (isNightMode) {
						answer.setBackgroundResource(R.drawable.tv_bottom_line_night);
					} else {
						answer.setBackgroundResource(R.drawable.tv_bottom_line);
					}
					
					answer.setMinWidth(DisplayUtils.dpToPx(context, 120));
					answer.setPadding(DisplayUtils.dpToPx(context, 5), 0, DisplayUtils.dpToPx(context, 5), 0);
					
					//词汇嵌空、词汇嵌空填空两个题型 文本居左、图片居左的处理
					
					int length;
					// The width test uses 8dp per normalized answer character, or 1 with no
					// answer. For example, at density 3 a 50-character answer needs 1200px, so on
					// a 1080px screen it aligns top-left instead of centred.
					if (currentAnswerList.size() == 0) {
						length = 1;
					} else {
						length = AnswerUtils.normalize(currentAnswerList.get(0)).length();
					}
					if (ScreenUtils.ScreenSize.width <= DisplayUtils.dpToPx(context, length * 8)) {  
						answer.setGravity(Gravity.LEFT | Gravity.TOP);
					} else {
						answer.setGravity(Gravity.CENTER);
					}
					// Type 10 blanks take the full screen width minus 125dp and stay left-aligned,
					// whatever the earlier gravity was.
					if("10".equals(questionType)){
						answer.setWidth((int)DisplayUtils.getScreenWidth(context) 
								- DisplayUtils.dpToPx(context, 125));
						answer.setGravity(Gravity.LEFT | Gravity.TOP);
					}else{
						answer.setMinWidth(DisplayUtils.dpToPx(context, 120)); 
					}
					
					flowLayout.addView(itemView);	
					count++;
					allCount++;
				} else {
					// Empty words from repeated spaces are skipped and do not advance allCount.
					if (!TextUtils.isEmpty(word)) {
						TextView childQuestionextView = new TextView(
								getActivity());
						childQuestionextView.setLayoutParams(lp);
						childQuestionextView.setTextSize(16);
						childQuestionextView.setText(Html.fromHtml(word));
						
						// Type 10 gives each text word a fixed 25dp width.
						if("10".equals(questionType)){
							childQuestionextView.setWidth(DisplayUtils.dpToPx(context, 25));
						}
	
		
						if (isNightMode) {
							childQuestionextView
									.setTextColor(getResources().getColor(
											R.color.color_9a9daa));
						} else {
							childQuestionextView.setTextColor(getResources().getColor(
									R.color.black));
						}
						
						
						flowLayout.addView(childQuestionextView);
						
						allCount++;
					}
				}
			}
		}

	}

	/**
	 * Playback - Use Timer
	 */
	final void stopTimer() {
		// Both references are nulled after cancelling, so a repeated call, as from startTimer or
		// releaseAudio, does nothing.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	private void startTimer() {
		// Cancelling first keeps a single timer running. The new task runs at once and then every
		// 1000 ms.
		stopTimer();
		timerTask = new AllAnswer2ProgressTimerTask(this);
		timer = new Timer();
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * 更新跌代进度
	 * 
	 * @param millisecond
	 */
	final void updatePlayTime(int millisecond) {
		// Whole seconds are split into minutes and seconds and padded to two digits. For example,
		// 754000 ms gives "12:34" and 65000 ms gives "01:05". A minute value above 99 prints all
		// its digits.
		int second = millisecond / 1000;
		StringBuilder sb = new StringBuilder();
		int minute = second / 60;
		if (minute == 0) {
			sb.append("00:");
		} else {
			if (minute < 10) {
				sb.append("0").append(minute).append(":");
			} else {
				sb.append(minute).append(":");
			}
		}
		second = second % 60;
		if (second < 10) {
			sb.append("0").append(second);
		} else {
			sb.append(second);
		}

		playTimeText.setText(sb.toString());
	}
}
