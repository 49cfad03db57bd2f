/*
 * Shows the analysis screen for a finished reading or listening exercise group: it reads the group
 * description, the user's submitted answers and the origin text from the launching intent's
 * bundle, then builds one answer row or word-flow block per question, colored right or wrong. The
 * layout is chosen by a numeric classify type derived from the group and member question classes,
 * while a group of type 1 is drawn as one passage with inline blanks. Each answer checkbox carries
 * its question index as a tag, and showAnswerPopup uses that index to find the correct answers in
 * answerLists and the matching explanation. When the group has an audio URL, a MediaPlayer is
 * prepared from a downloaded copy or fetched; the play button, seek bar, a one-second progress
 * timer and a message handler then work together until releasePlayer tears them down on back or
 * destroy. An origin-text fragment is attached at start and faded in and out over the answers.
 */
package com.velvora.module_tasksystem.exercises;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.api.RequestApi;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DisplayUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.Pair;
import com.velvora.baselib.util.ScreenUtils;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.core.base.CetConstants;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.model.AudioFile;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.model.SubmitQuestionInfo;
import com.velvora.module_tasksystem.audio.AudioFileDao;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.exercises.activity.PhotoViewActivity;
import com.velvora.module_tasksystem.exercises.originpager.ReadOriginPagerFragment1;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.utils.AnswerUtils;
import com.velvora.utils.StorageUtils;
import com.velvora.view.FlowLayout;
import com.velvora.widget.MyScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 阅读练习答案解析界面
 */
@ContentView(R.layout.activity_answer_anlysis2)
public class ReadAnswerAnlysisActivity2 extends BaseFragmentActivity implements
		MyScrollView.OnScrollListener {

	@ViewInject(R.id.iv_topbar_back)
	private ImageView backButton;
	@ViewInject(R.id.tv_topbar_title)
	private TextView titleView;

	@ViewInject(R.id.tv_originpage)
	TextView originPageView; // 原文或听说

	@ViewInject(R.id.fragment_originpager)
	FrameLayout originPagerContainer; // 原文或听说

	@ViewInject(R.id.tv_read_exercises_content)
	private TextView contentView;
	@ViewInject(R.id.iv_read_exercises_pictrue)
	private ImageView pictureView;
	@ViewInject(R.id.iv_read_exercises_pictrue2)
	private ImageView secondPictureView;
	@ViewInject(R.id.ll_read_exercises_question)
	LinearLayout questionContainer;// 问题部分
	@ViewInject(R.id.ll_read_exercises_pictrue)
	RelativeLayout picturePanel;

	@ViewInject(R.id.ll_read_exercises_pictrue2)
	RelativeLayout secondPicturePanel;
	@ViewInject(R.id.ll_read_click_question_point)
	private LinearLayout pointContainer;

	@ViewInject(R.id.ll_read_top)
	LinearLayout topLayout;
	/**
	 * Collects an "n." label for each answer checkbox as it is built, where n is the same number
	 * set as that checkbox's tag.
	 */
	List<String> numberLabels = new ArrayList<String>();

	@ViewInject(R.id.scroll_fill_layout)
	MyScrollView scrollView; // 题目滚动视图

	@ViewInject(R.id.pb_second_loading)
	ProgressBar loadingBar;
	@ViewInject(R.id.iv_listen_play)
	ImageView playButton;
	@ViewInject(R.id.seekbar_self)
	SeekBar seekBar;
	@ViewInject(R.id.iv_listen_download)
	ImageView downloadButton;
	@ViewInject(R.id.fl_loading)
	FrameLayout loadingFrame;
	@ViewInject(R.id.tv_play_time)
	private TextView playTimeView;
	@ViewInject(R.id.layout_audio_play)
	private LinearLayout audioPlayLayout;

	/**
	 * Created only when the group has an audio URL, like audioFileDao and mediaPlayer; otherwise
	 * all three stay null.
	 */
	private RequestApi audioDownloader;

	private boolean scrollBottom; // 答案区滚动到底部的状态
	private boolean scrollTop;
	private boolean analysed;// 答案解析状态

	TaskGroupDescBean groupDesc; // 题目组信息
	AudioFileDao audioFileDao;
	/**
	 * Also set as soon as a download starts, so repeated taps on the download button start only
	 * one download; downloadAudio clears it again when storage or network is unavailable.
	 */
	boolean audioDownloaded; // 音频是否已下载

	private TimerTask progressTask; // 进度计时器
	private Timer progressTimer;
	/**
	 * While false, togglePlay does not start the progress timer, and the play click swaps the play
	 * button for the loading bar.
	 */
	boolean progressTimerEnabled = false;
	/**
	 * Receives the delayed messages 1 and 2 posted by the seek bar and by togglePlay;
	 * releasePlayer removes messages 0 to 2 so none are handled after the player is gone.
	 */
	Handler handler = new PlaybackHandler(this);

	private String classifyType;
	public JSONObject singleOrigin;
	private BitmapUtils bitmapUtils;
	/**
	 * Running tag counter for blanks of classify types 9, 14 and 10; unlike the local index in
	 * addWordsWithBlanks it is not reset between calls, so tags keep counting across several
	 * word-flow blocks and line up with member question indexes.
	 */
	private int blankIndex;
	private SubmitGroupInfo submitInfo;// 用户提交的答案信息

	MediaPlayer mediaPlayer;
	boolean playing;

	/**
	 * One indicator image per member question, filled by addQuestionPoints.
	 */
	private List<ImageView> pointViews = new ArrayList<ImageView>();
	private List<View> answerViews = new ArrayList<View>();
	/**
	 * Correct answers per question in build order, so a checkbox tag doubles as an index here; a
	 * group of type 1 has a single entry holding the answers of every blank.
	 */
	private List<List<String>> answerLists = new ArrayList<List<String>>();

	private int topOffset;
	private int popupMaxHeight;
	/**
	 * Screen position of the tapped checkbox, x then y, filled by getLocationOnScreen in
	 * showAnswerPopup.
	 */
	private int[] arrowLocation = new int[2];
	protected int popupTop, popupBottom;// 弹出窗口的小箭头的显示位置和弹窗的位置计算
	private int arrowOffset;
	PopupWindow popupWindow;
	/**
	 * Half of each origin-pager fade; toggleOriginPager doubles it to 500 ms.
	 */
	private long animDuration = 250l;
	private ReadOriginPagerFragment1 originPagerFragment;
	/**
	 * Question index passed in by the caller; onResume scrolls to that child of questionContainer
	 * when it is non-zero.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject sets the layout named by @ContentView and fills every @ViewInject
		// field, so it must run before initData reads any of them.
		ViewUtils.inject(this);

		// 图片加载工具
		bitmapUtils = new BitmapUtils(this);
		// The same default image is shown while an image loads and when loading fails.
		bitmapUtils
				.configDefaultLoadingImage(com.velvora.R.drawable.default_img);
		bitmapUtils
				.configDefaultLoadFailedImage(com.velvora.R.drawable.default_img);

		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		// Every value read below comes from the "answer_bundle" extra: the group description, the
		// origin JSON, the submitted answers, an optional question position and the content hint.
		Bundle bundle = intent.getBundleExtra("answer_bundle");
		groupDesc = (TaskGroupDescBean) bundle.getSerializable("intant_report_answer");
		// Stored as a string so later branches compare it with literals such as "6" or "9"; every
		// layout choice in buildAnswerViews and addWordsWithBlanks reads this value.
		classifyType = CetConstants.getReadClassifyGroupType(groupDesc.group_type, groupDesc.member_question_class)+"";
		singleOrigin = JSON.parseObject(bundle.getString("single_origin"));
		submitInfo = (SubmitGroupInfo) bundle.getSerializable("submit_answer");
		position = bundle.getInt("position", 0);
		setupLayoutListener();
		titleView.setText(R.string.read_answer_analysis_title);
		backButton.setOnClickListener(this);
		originPageView.setOnClickListener(this);

		// The origin fragment is attached once here; later clicks only fade its container in and
		// out.
		showOriginPager();

		scrollView.setOnScrollListener(this);
		// 大小填空不需要点
		if (groupDesc.type != 1) {
			addQuestionPoints();
		}

		// Runs before the image block below, and that block only ever hides panels, so the panels
		// hidden here for type 1 groups stay hidden.
		buildAnswerViews();

		// 文章顶部的说明文字和配图
		String contentHint = bundle.getString("contentHint");
		contentView.setText(contentHint);
		pictureView.setOnClickListener(this);
		secondPictureView.setOnClickListener(this);
		// Image 0 goes to the first panel and image 1 to the second; a panel without its image is
		// hidden, and a null list leaves both panels as laid out.
		if (groupDesc.group_img != null) {
			if (0 != groupDesc.group_img.size()) {
				MediaLoader.loadImage(getApplicationContext(),
						groupDesc.group_img.get(0), pictureView);
			} else {
				picturePanel.setVisibility(View.GONE);
			}
			if (groupDesc.group_img.size() > 1) {
				MediaLoader.loadImage(getApplicationContext(),
						groupDesc.group_img.get(1), secondPictureView);
			} else {
				secondPicturePanel.setVisibility(View.GONE);
			}
		}

		// The player, downloader and audio controls are set up only for groups with an audio URL;
		// otherwise mediaPlayer stays null and prepareAudio returns at once.
		if (groupDesc.audio != null && !TextUtils.isEmpty(groupDesc.audio)) {
			audioPlayLayout.setVisibility(View.VISIBLE);
			audioFileDao = new AudioFileDao(this);
			audioDownloader = new RequestApi(this);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			playButton.setOnClickListener(this);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setOnClickListener(this);
		}

		prepareAudio();

	}

	final void prepareAudio() {
		// Prefers a downloaded copy: the stored record for this group is used only when its file
		// name equals the file name of the current audio URL, so a record left from another URL is
		// ignored and the file is fetched again; any exception is logged and leaves the player
		// unprepared.
		if (mediaPlayer != null) {
			try {
				AudioFile audioFile = audioFileDao
						.getAudioFile(groupDesc.group_id);

				if (!TextUtils.isEmpty(audioFile.audiofile)
						&& AnswerUtils.getFileName(groupDesc.audio).equals(AnswerUtils
								.getFileName(audioFile.audiofile))) {
					// 音频文件已下载
					downloadButton
							.setImageResource(R.drawable.download_complete_icon);
					audioDownloaded = true;

					mediaPlayer.setDataSource(audioFile.audiofile);
					// prepareAsync returns at once; the prepared listener attached just below
					// receives the ready player.
					mediaPlayer.prepareAsync();
					setupPlayerListeners();
				} else {
					// The fetch result goes to the callback, which holds a reference to this
					// activity.
					MediaLoader.fetchFile(this, groupDesc.audio,
							new ReadAnswer2AudioLoadCallback(this));
				}
			} catch (Exception e1) {
				DebugLog.logException(e1);
			}
		}
	}

	final void setupPlayerListeners() {
		// Seek bar progress is treated as milliseconds: it is shown by showPlayTime and passed
		// straight to seekTo.
		mediaPlayer
				.setOnPreparedListener(new ReadAnswerAudioPreparedListener(this));
		seekBar.setOnSeekBarChangeListener(new SeekBarListener());
	}

	final void togglePlay() {
		// Branches on the player's own state rather than the playing flag; pausing stops the
		// progress timer, while starting restarts it only once progressTimerEnabled is set and
		// posts message 2 to the handler 30 seconds later.
		if (mediaPlayer.isPlaying()) {
			playing = false;
			mediaPlayer.pause();
			cancelTimers();
			playButton.setImageResource(R.drawable.play_icon);
		} else {
			mediaPlayer.start();
			if (progressTimerEnabled) {
				startProgressTimer();
			}
			playing = true;
			playButton.setImageResource(R.drawable.pause_icon);
			handler.sendEmptyMessageDelayed(0x00000002, 30000);
		}
	}

	final void cancelTimers() {
		// Cancels and drops both the Timer and its task so a later startProgressTimer builds fresh
		// ones; with none running this does nothing.
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}

		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}

	private void startProgressTimer() {
		// Cancelling first keeps at most one progress timer running, even when play is toggled
		// repeatedly.
		cancelTimers();

		progressTask = new ReadAnswerProgressTimerTask(this);
		progressTimer = new Timer();
		// First tick runs immediately, then once a second on the Timer's own background thread.
		progressTimer.schedule(progressTask, 0, 1000);
	}

	final void showPlayTime(int position) {
		// Formats a millisecond position as mm:ss with two-digit padding: 754000 gives 754 s, that
		// is 12 min 34 s, so "12:34", and 65000 gives "01:05"; minutes of 100 or more print in
		// full, such as "100:00" for 6000 s.
		int totalSec = position / 1000;

		StringBuilder sb = new StringBuilder();

		int min = totalSec / 60;
		if (min == 0) {
			sb.append("00:");
		} else if (min < 10) {
			sb.append("0").append(min).append(":");
		} else {
			sb.append(min).append(":");
		}

		int sec = totalSec % 60;
		if (sec < 10) {
			sb.append("0").append(sec);
		} else {
			sb.append(sec);
		}

		playTimeView.setText(sb.toString());
	}

	public void releasePlayer() {
		// Runs on the back button and again in onDestroy; the second call finds mediaPlayer null
		// and only cancels timers and pending messages.
		cancelTimers();
		if (mediaPlayer != null) {
			try {
				// pause and stop throw IllegalStateException in states such as unprepared or
				// error; the exception is logged so release still runs.
				mediaPlayer.pause();
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
				DebugLog.logException(e);
			}
			mediaPlayer.release();

			// Listeners are cleared and the field nulled after release, so later calls see no
			// player.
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

	@SuppressLint("NewApi")
	private void buildAnswerViews() {
		// The point strip stays invisible on this screen, and analysed is reset before the rows
		// are built.
		pointContainer.setVisibility(View.INVISIBLE);
		analysed = false;
		StringBuilder content = new StringBuilder();

		List<SubmitQuestionInfo> questionInfos = new ArrayList<SubmitQuestionInfo>();

		answerLists.clear();
		// A group of type 1 is one passage with many blanks: each blank's submitted answer is
		// compared with the correct one, the result is written back into the blank's question
		// data, and the whole passage goes into one word-flow block.
		if (groupDesc != null && groupDesc.type == 1) {
			// answerLists gets exactly one entry here, holding the correct answer of every blank
			// in order.
			answerLists.add(AnswerUtils.extractBlankAnswers(groupDesc.blanks));
			for (int j = 0; j < groupDesc.blanks.size(); j++) {

				// The j-th user answer belongs to the j-th blank, so the answer list must be at
				// least as long as blanks.
				List<String> answer = groupDesc.question_data.answer;
				// 封装请求的单个提交信息
				SubmitQuestionInfo imDTO = new SubmitQuestionInfo();
				imDTO.question_id = groupDesc.blanks.get(j).question_id;
				imDTO.answer = answer.get(j);
				imDTO.is_right = "false";

				// An exact, case-sensitive string match decides right or wrong; is_right is kept
				// as the text "true" or "false".
				if (answerLists.get(0).get(j).equals(imDTO.answer)) {
					imDTO.is_right = "true";
				}
				// 提交结果
				groupDesc.blanks.get(j).question_data.answer_result = imDTO.is_right;
				groupDesc.blanks.get(j).question_data.question_status = "1";

				// The stored answer list is replaced: for a blank with options only the first
				// option whose number equals the user's answer is kept, so an answer matching no
				// option leaves it empty; a blank without options keeps the raw answer.
				groupDesc.blanks.get(j).question_data.answer = new ArrayList<String>();
				// 选择列表的题目，只记录第一个匹配的选项编号
				if(groupDesc.blanks.get(j).options!=null) {
					for (TaskGroupDescBean.BlanksEntity.OptionsEntity o : groupDesc.blanks.get(j).options) {
						if (o.select_num.equals(imDTO.answer)) {
							groupDesc.blanks.get(j).question_data.answer.add(o.select_num);
							break;
						}
					}
				}else{
					groupDesc.blanks.get(j).question_data.answer.add(imDTO.answer);
				}

			}
			picturePanel.setVisibility(View.GONE);
			secondPicturePanel.setVisibility(View.GONE);
			// Removing the "{##}" markers leaves the "###" tokens, which addWordsWithBlanks turns
			// into answer slots.
			content.append(groupDesc.question_text.replace("{##}", ""));
			// Every submitted question is passed on, so the k-th slot shows the k-th submitted
			// answer.
			for (int i = 0; i < submitInfo.questions.size(); i++) {
				questionInfos.add(submitInfo.questions.get(i));
			}

			View answerView = LayoutInflater.from(this).inflate(
					R.layout.layout_read_fill_answer_item3, null);
			FlowLayout fl = (FlowLayout) answerView
					.findViewById(R.id.view_wordwrap_content);
			addWordsWithBlanks(fl, content.toString(), questionInfos);
			questionContainer.addView(answerView);

		} else {


			// Every other group is built per member question; the i-th submitted answer belongs to
			// the i-th member question, and each branch adds one answerLists entry per question,
			// so a checkbox tagged i finds its correct answers at index i.
			for (int i = 0; i < groupDesc.member_questions.size(); i++) {

				String userAnswer = submitInfo.questions.get(i).answer;

				TaskGroupDescBean.QuestionsEntity imDTO = groupDesc.member_questions.get(i);

				if ("6".equals(classifyType)) {// 单选，判断
					answerLists
							.add(AnswerUtils.getRightAnswers(imDTO.question_desc.options));
					View answerView = LayoutInflater.from(this).inflate(
							R.layout.layout_read_click_answer_item1, null);

					TextView questionView = (TextView) answerView
							.findViewById(R.id.tv_read_question);
					questionView.setVisibility(View.GONE);
					FlowLayout fl = (FlowLayout) answerView
							.findViewById(R.id.view_wordwrap_content);
					RadioButton trueRadio = (RadioButton) answerView
							.findViewById(R.id.rb_read_click_answer_true);
					RadioButton falseRadio = (RadioButton) answerView
							.findViewById(R.id.rb_read_click_answer_false);
					RadioButton notgivenRadio = (RadioButton) answerView
							.findViewById(R.id.rb_read_click_answer_notgiven);
					// The three radio buttons show options 0, 1 and 2 and ignore taps; a question
					// with fewer than three options logs the exception and the remaining buttons
					// keep the layout's text.
					trueRadio.setClickable(false);
					falseRadio.setClickable(false);
					notgivenRadio.setClickable(false);

					ArrayList<Pair<String, Boolean>> selPairs = AnswerUtils
							.extractOptionPairs(imDTO.question_desc.options);

					try {
						trueRadio.setText(imDTO.question_desc.options.get(0).select_text);
						trueRadio.setTag(imDTO.question_desc.options.get(0).select_num);
						falseRadio.setText(imDTO.question_desc.options.get(1).select_text);
						falseRadio.setTag(imDTO.question_desc.options.get(1).select_num);
						notgivenRadio.setText(imDTO.question_desc.options.get(2).select_text);
						notgivenRadio.setTag(imDTO.question_desc.options.get(2).select_num);

					} catch (Exception e) {
						e.printStackTrace();
					}

					// chosenIndex ends as the last option pair whose first value equals the user's
					// answer ignoring case, or -1 when none does, in which case no button is
					// colored.
					int chosenIndex = -1;
					for (int j = 0; j < selPairs.size(); j++) {
						if (selPairs.get(j).first.equalsIgnoreCase(userAnswer))
							chosenIndex = j;
					}

					// 用户做的对错的颜色
					switch (chosenIndex) {
					case 0:// A

						trueRadio.setTextColor(getResources().getColor(R.color.white));
						if (submitInfo.questions.get(i).is_right.equals("false")) {
							trueRadio.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_wrong);
						} else {
							trueRadio.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_right);
						}
						break;
					case 1: // B

						falseRadio.setTextColor(getResources().getColor(R.color.white));
						if (submitInfo.questions.get(i).is_right.equals("false")) {
							falseRadio.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_wrong);
						} else {
							falseRadio.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_right);
						}
						break;
					case 2: // C

						notgivenRadio.setTextColor(getResources().getColor(R.color.white));
						if (submitInfo.questions.get(i).is_right.equals("false")) {
							notgivenRadio.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_wrong);
						} else {
							notgivenRadio.setBackgroundResource(R.drawable.bg_read_answer_radiobtn_right);
						}
						break;
					}

					// The stem is drawn word by word with a right-or-wrong marker checkbox at the
					// end, tagged with the question index i.
					addSentenceWithMark(fl, imDTO.question_desc.question_stem, "true"
							.equals(submitInfo.questions.get(i).is_right), i);
					questionContainer.addView(answerView);

				} else if ("8".equals(classifyType)) {// 匹配

					// Correct answers come from the options when present, otherwise from the blank
					// values.
					if (imDTO.question_desc.options != null)
						answerLists
								.add(AnswerUtils.getRightAnswers(imDTO.question_desc.options));
					else
						answerLists.add(AnswerUtils
								.extractBlankValues(imDTO.question_desc.blanks));
					View answerView = LayoutInflater.from(this).inflate(
							R.layout.layout_read_fill_answer_anlysis_item2, null);

					TextView questionView = (TextView) answerView
							.findViewById(R.id.tv_read_question);
					TextView contentView = (TextView) answerView
							.findViewById(R.id.tv_read_answer_content);
					CheckBox checkBox = (CheckBox) answerView
							.findViewById(R.id.cb_questioni_answer);
					checkBox.setVisibility(View.VISIBLE);
					// Tag i links the checkbox to answerLists, to the member question and to its
					// explanation in showAnswerPopup.
					checkBox.setTag(i);
					numberLabels.add(i + ".");



					// The "###" placeholder is removed and the rest is shown as HTML.
					questionView.setText(Html.fromHtml(imDTO.question_desc.question_stem.replace(
							"###", "")));
					contentView.setText(userAnswer);
					if (submitInfo.questions.get(i).is_right.equals("true")) {
						contentView.setTextColor(getResources().getColor(
								R.color.ask_right));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
					} else {
						contentView.setTextColor(getResources().getColor(
								R.color.ask_wrong));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
					}
					// Taps on the row and on the checkbox both go to listeners that hold this
					// activity and the checkbox.
					answerView.setOnClickListener(new CheckBoxForceClickListener(this, checkBox));
					checkBox.setOnClickListener(new CheckBoxPopupToggleListener(this, checkBox));
					questionContainer.addView(answerView);

				} else if ("9".equals(classifyType)
						|| "14".equals(classifyType) || "10".equals(classifyType)) {
					// Types 9, 14 and 10 group stems into word-flow blocks: a stem containing
					// "{##}" is only collected, with the marker turned into a space, and the next
					// stem without it closes the block, so a run of linked stems becomes one block
					// whose slots use that run's submitted answers in order.
					if (imDTO.question_desc.blanks != null)
						answerLists
								.add(AnswerUtils.extractBlankValues(imDTO.question_desc.blanks));
					else
						answerLists.add(AnswerUtils
								.getRightAnswers(imDTO.question_desc.options));

					View answerView = LayoutInflater.from(this).inflate(
							R.layout.layout_read_fill_answer_item3, null);

					FlowLayout fl = (FlowLayout) answerView
							.findViewById(R.id.view_wordwrap_content);

					questionInfos.add(submitInfo.questions.get(i));
					if (imDTO.question_desc.question_stem.contains("{##}")) {
						content.append(imDTO.question_desc.question_stem.replace(
								"{##}", " "));
					} else {
						content.append(imDTO.question_desc.question_stem);
						addWordsWithBlanks(fl, content.toString(), questionInfos);

						// Clearing content and questionInfos starts the next block empty.
						content.delete(0, content.length());
						questionInfos.clear();
						questionContainer.addView(answerView);
					}

				} else if ("7".equals(classifyType)
						|| "13".equals(classifyType)) {
					// Types 7 and 13 join every stem with "{##}" removed and render the whole text
					// as a single block once the last question is reached.
					if (imDTO.question_desc.blanks != null)
						answerLists
								.add(AnswerUtils.extractBlankValues(imDTO.question_desc.blanks));
					else
						answerLists.add(AnswerUtils
								.getRightAnswers(imDTO.question_desc.options));
					content.append(imDTO.question_desc.question_stem.replace(
							"{##}", ""));
					questionInfos.add(submitInfo.questions.get(i));

					if (i == groupDesc.member_questions.size() - 1) {

						View answerView = LayoutInflater.from(this).inflate(
								R.layout.layout_read_fill_answer_item3, null);
						FlowLayout fl = (FlowLayout) answerView
								.findViewById(R.id.view_wordwrap_content);
						addWordsWithBlanks(fl, content.toString(), questionInfos);

						questionContainer.addView(answerView);
					}

				} else if ("11".equals(classifyType)) {
					// Type 11 rows print the stem in numView only when it differs from the
					// previous row's stem, so consecutive questions sharing one stem show it once;
					// content holds that last stem without its trailing ". ###".
					if (imDTO.question_desc.blanks != null)
						answerLists
								.add(AnswerUtils.extractBlankValues(imDTO.question_desc.blanks));
					else
						answerLists.add(AnswerUtils
								.getRightAnswers(imDTO.question_desc.options));

					View answerView = LayoutInflater.from(this).inflate(
							R.layout.layout_read_fill_answer_anlysis_item1, null);

					TextView contentView = (TextView) answerView
							.findViewById(R.id.tv_read_answer_content);

					TextView numView = (TextView) answerView
							.findViewById(R.id.tv_read_answer_id);
					CheckBox checkBox = (CheckBox) answerView
							.findViewById(R.id.cb_questioni_answer);
					checkBox.setVisibility(View.VISIBLE);
					checkBox.setTag(i);
					numberLabels.add(i + ".");

					// Only the first row of a run sharing a stem sets numView; later rows keep the
					// layout's own text.
					if (TextUtils.isEmpty(content.toString())) {
						content.append(imDTO.question_desc.question_stem.replace(
								". ###", ""));

						numView.setText(imDTO.question_desc.question_stem.replace(
								"###", ""));
					} else if (!content.toString().equals(
							imDTO.question_desc.question_stem.replace(
									". ###", ""))) {
						content.delete(0, content.length());
						content.append(imDTO.question_desc.question_stem.replace(
								". ###", ""));

						numView.setText(imDTO.question_desc.question_stem.replace(
								"###", ""));
					}

					contentView.setText(userAnswer);
					if (submitInfo.questions.get(i).is_right.equals("true")) {
						contentView.setTextColor(getResources().getColor(
								R.color.ask_right));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
					} else {
						contentView.setTextColor(getResources().getColor(
								R.color.ask_wrong));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
					}
					answerView
							.setOnClickListener(new CheckBoxForceClickListener2(
									this, checkBox));
					checkBox.setOnClickListener(new PopupCheckBoxToggleListener(
							this, checkBox));
					questionContainer.addView(answerView);

				} else if ("3".equals(classifyType)) {
					// Type 3 follows the same stem-grouping rule as type 11, with a different row
					// layout.
					if (imDTO.question_desc.blanks != null)
						answerLists
								.add(AnswerUtils.extractBlankValues(imDTO.question_desc.blanks));
					else
						answerLists.add(AnswerUtils
								.getRightAnswers(imDTO.question_desc.options));

					View answerView = LayoutInflater.from(this).inflate(
							R.layout.layout_read_tab_answer_item1, null);
					TextView contentView = (TextView) answerView
							.findViewById(R.id.tv_read_answer_content);
					TextView numView = (TextView) answerView
							.findViewById(R.id.tv_read_answer_id);
					CheckBox checkBox = (CheckBox) answerView
							.findViewById(R.id.cb_questioni_answer);
					checkBox.setVisibility(View.VISIBLE);
					checkBox.setTag(i);
					numberLabels.add(i + ".");

					if (TextUtils.isEmpty(content.toString())) {
						content.append(imDTO.question_desc.question_stem.replace(
								". ###", ""));

						numView.setText(imDTO.question_desc.question_stem.replace(
								"###", ""));
					} else if (!content.toString().equals(
							imDTO.question_desc.question_stem.replace(
									". ###", ""))) {
						content.delete(0, content.length());
						content.append(imDTO.question_desc.question_stem.replace(
								". ###", ""));

						numView.setText(imDTO.question_desc.question_stem.replace(
								"###", ""));
					}

					// Removes any compound drawables from the answer text.
					contentView.setCompoundDrawables(null, null, null, null);
					contentView.setText(userAnswer);
					if (submitInfo.questions.get(i).is_right.equals("true")) {
						contentView.setTextColor(getResources().getColor(
								R.color.ask_right));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
					} else {
						contentView.setTextColor(getResources().getColor(
								R.color.ask_wrong));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
					}
					answerView.setOnClickListener(new CheckBoxAutoClickListener(
							this, checkBox));
					checkBox.setOnClickListener(new ReadAnswer2CheckListener(
							this, checkBox));
					questionContainer.addView(answerView);

				} else if ("4".equals(classifyType)
						|| "5".equals(classifyType)) {
					// Types 4 and 5 show each full stem as HTML above the user's answer.
					if (imDTO.question_desc.blanks != null)
						answerLists
								.add(AnswerUtils.extractBlankValues(imDTO.question_desc.blanks));
					else
						answerLists.add(AnswerUtils
								.getRightAnswers(imDTO.question_desc.options));

					View answerView = LayoutInflater.from(this).inflate(
							R.layout.layout_read_tab_answer_item2, null);
					TextView contentView = (TextView) answerView
							.findViewById(R.id.tv_read_answer_content);
					TextView questionView = (TextView) answerView
							.findViewById(R.id.tv_read_question);
					questionView.setText(Html.fromHtml(imDTO.question_desc.question_stem));
					contentView.setCompoundDrawables(null, null, null, null);
					contentView.setText(userAnswer);

					CheckBox checkBox = (CheckBox) answerView
							.findViewById(R.id.cb_questioni_answer);
					checkBox.setVisibility(View.VISIBLE);
					checkBox.setTag(i);
					numberLabels.add(i + ".");

					if (submitInfo.questions.get(i).is_right.equals("true")) {
						contentView.setTextColor(getResources().getColor(
								R.color.ask_right));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
					} else {
						contentView.setTextColor(getResources().getColor(
								R.color.ask_wrong));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
					}

					answerView.setOnClickListener(new ReadAnswer2ClickTrigger(
							this, checkBox));
					checkBox.setOnClickListener(new ReadAnswer2CheckBoxListener(
							this, checkBox));
					questionContainer.addView(answerView);
				}
			}
		}
	}

	/**
	 * Splits content at '.', '!', '?' and also '|', since the character class lists the pipes
	 * literally, then puts each delimiter back on its piece in order, so "Yes. No!" becomes "Yes."
	 * and " No!"; each space-separated word, including the empty word before a leading space,
	 * becomes its own TextView, and the marker checkbox goes last.
	 */
	private void addSentenceWithMark(FlowLayout fl, String content,
			boolean isRight, int tag) {
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DisplayUtils.dpToPx(this, 3),
				DisplayUtils.dpToPx(this, 3), DisplayUtils.dpToPx(this, 3));

		// Night mode only changes the word color.
		boolean isNight = ProjectPrefs.getInstance().isNight();

		Pattern pattern = null;
		Matcher matcher = null;
		pattern = Pattern.compile("[.|!|?]");
		matcher = pattern.matcher(content);

		String arrs[] = pattern.split(content);
		if (arrs.length > 0) {
			for (int k = 0; k < arrs.length; k++) {
				// Pattern.split drops trailing empty strings, so each piece takes the next match
				// in turn; "a.b" gives "a." and "b", and ".a" gives "." and "a".
				if (matcher.find()) {
					arrs[k] = arrs[k]+ matcher.group();
				}

			}
		}

		for (String string : arrs) {
			for (String word : string.split(" ")) {
				TextView tv = new TextView(this);
				tv.setLayoutParams(params);
				tv.setTextSize(16);
				tv.setText(Html.fromHtml(word));
				if (isNight) {
					tv.setTextColor(getResources()
							.getColor(R.color.color_9a9daa));
				} else {
					tv.setTextColor(getResources().getColor(R.color.black));
				}

				fl.addView(tv);
			}
		}

		CheckBox box = new CheckBox(this);
		if (isRight) {
			box.setBackgroundResource(R.drawable.select_jiexie_right);
		} else {
			box.setBackgroundResource(R.drawable.select_jiexie_wrong);
		}
		// An empty ColorDrawable removes the checkbox's own button graphic, leaving only the right
		// or wrong background at 20 by 20 dp.
		box.setButtonDrawable(new ColorDrawable());
		box.setLayoutParams(params);
		box.setWidth(DisplayUtils.dpToPx(this, 20));
		box.setHeight(DisplayUtils.dpToPx(this, 20));

		box.setTag(tag);// 记住编号
		// The matching "n." label is added for the marker.
		numberLabels.add(tag + ".");
		box.setOnClickListener(new ReadAnswer2ToggleListener(this, box));

		fl.addView(box);
	}

	/**
	 * Builds a word-flow block in which each word containing "###" becomes an answer slot and
	 * every other non-empty word a TextView; index counts slots and selects question.get(index),
	 * so question needs at least as many entries as there are slots, while point holds the child
	 * position of the last view added to fl.
	 */
	private void addWordsWithBlanks(FlowLayout fl, String content,
			List<SubmitQuestionInfo> question) {
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DisplayUtils.dpToPx(this, 3),
				DisplayUtils.dpToPx(this, 3), DisplayUtils.dpToPx(this, 3));

		boolean isNight = ProjectPrefs.getInstance().isNight();
		Pattern pattern = null;
		Matcher matcher = null;
		pattern = Pattern.compile("[.|!|?]");
		matcher = pattern.matcher(content);
		String arrs[] = pattern.split(content);
		if (arrs.length > 0) {
			for (int k = 0; k < arrs.length; k++) {
				if (matcher.find()) {
					arrs[k] = arrs[k]+ matcher.group();
				}
			}
		}
		int index = 0;
		int point = -1;
		for (String string : arrs) {
			for (String word : string.split(" ")) {
				if (word.contains("###")) {

					LinearLayout ll = (LinearLayout) LayoutInflater.from(this)
							.inflate(R.layout.layout_flowlayout_answer, null);
					TextView answer = (TextView) ll
							.findViewById(R.id.tv_my_answer);
					CheckBox checkBox = (CheckBox) ll
							.findViewById(R.id.cb_questioni_answer);
					checkBox.setVisibility(View.VISIBLE);

					// Types 9, 14 and 10 tag from the blankIndex field, which continues across
					// blocks; other types tag by the slot index within this block, which starts at
					// 0 on each call.
					if ("9".equals(classifyType) || "14".equals(classifyType)
							|| "10".equals(classifyType)) {
						checkBox.setTag(blankIndex);
						numberLabels.add(blankIndex + ".");
						blankIndex++;
					} else {
						checkBox.setTag(index);
						numberLabels.add(index + ".");
					}
					// Types 7 and 13 move the word just before the slot into the slot's number
					// label and blank the original word; when the slot is the first child,
					// getChildAt(-1) returns null and nothing moves.
					if ("7".equals(classifyType)
							|| "13".equals(classifyType)) {
						TextView numView = (TextView) ll
								.findViewById(R.id.tv_num);
						TextView label = fl.getChildAt(point) instanceof TextView ? (TextView) fl.getChildAt(point) : null;
						if (label != null) {

							String content2 = label.getText() + "";
							label.setText("");
							numView.setText(content2);
						}

					}
					// The submitted answer is split, and its first part is what the slot shows,
					// looks up and measures.
					List<String> singleAnswer = AnswerUtils
							.splitAnswer(question.get(index).answer);
					// 匹配结果
					if ("true".equals(question.get(index).is_right)) {
						answer.setTextColor(getResources().getColor(
								R.color.ask_right));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_right);
					} else {
						answer.setTextColor(getResources().getColor(
								R.color.ask_wrong));
						checkBox.setBackgroundResource(R.drawable.select_jiexie_wrong);
					}
					ll.setOnClickListener(new ReadAnswer2ForceClickListener(
							this, checkBox));
					checkBox.setOnClickListener(new ReadAnswer2SelectListener(
							this, checkBox));
					ll.setLayoutParams(params);
					answer.setTextSize(16);

					String currentAnswer = "";
					if (singleAnswer.size() > 0) {
						currentAnswer = singleAnswer.get(0);
					}
					// 选择的文本内容
					String text = "";
					// For type 1 groups the slot shows the text of the last option of this blank
					// whose number equals the answer; for type 14 the same lookup uses member
					// question blankIndex - 1, the question just tagged; every other case leaves
					// the slot text empty.
					if (groupDesc.type == 1) {
						if(groupDesc.blanks.get(0).options != null) {
							for (int i = 0; i < groupDesc.blanks
									.get(index).options.size(); i++) {
								text = currentAnswer.equals(groupDesc.blanks.get(index).options.get(i).select_num) ?
										groupDesc.blanks.get(index).options.get(i).select_text : text;


							}
						}
					}else {
						if ("14".equals(classifyType)&&groupDesc.member_questions.get(blankIndex - 1).question_desc.options!=null){
							for (int i = 0; i < groupDesc.member_questions
									.get(blankIndex - 1).question_desc.options.size(); i++) {
								text = currentAnswer.equals(groupDesc.member_questions
										.get(blankIndex - 1).question_desc.options.get(i).select_num) ?
										groupDesc.member_questions.get(blankIndex - 1).question_desc.options.get(i).select_text : text;

							}
						}
					}
					answer.setText(text);
					if (isNight) {
						answer.setBackgroundResource(R.drawable.tv_bottom_line_night);
					} else {
						answer.setBackgroundResource(R.drawable.tv_bottom_line);
					}
					answer.setPadding(DisplayUtils.dpToPx(this, 5), 0,
							DisplayUtils.dpToPx(this, 5), 0);

					// Long answers align top-left instead of centered: the threshold is 8 dp per
					// character of the normalized answer, so 50 characters give 400 dp, 1200 px at
					// density 3, which reaches past a 1080 px wide screen.
					if (ScreenUtils.ScreenSize.width <= DisplayUtils
							.dpToPx(this, AnswerUtils.normalizeAnswer(
									singleAnswer.get(0)).length() * 8)) {
						answer.setGravity(Gravity.TOP | Gravity.LEFT);
					} else {
						answer.setGravity(Gravity.CENTER);
					}

					// Type 10 slots take the screen width minus 110 dp; all other slots get at
					// least 120 dp.
					if ("10".equals(classifyType)) {
						answer.setWidth((int) DisplayUtils
								.getScreenWidth(ReadAnswerAnlysisActivity2.this)
								- DisplayUtils.dpToPx(this, 110));
						answer.setGravity(Gravity.TOP | Gravity.LEFT);
					} else {
						answer.setMinWidth(DisplayUtils.dpToPx(this, 120));
					}
					fl.addView(ll);

					// Both counters advance only when a view is added, so point keeps matching the
					// child index of the last view.
					index++;
					point++;
				} else {
					// Empty words, from doubled or leading spaces, add no view and leave point
					// unchanged.
					if (!TextUtils.isEmpty(word)) {
						TextView tv = new TextView(this);
						tv.setLayoutParams(params);
						tv.setTextSize(16);
						tv.setText(Html.fromHtml(word));
						if ("10".equals(classifyType))
							tv.setWidth(DisplayUtils.dpToPx(this, 25));
						if (isNight) {
							tv.setTextColor(getResources().getColor(
									R.color.color_9a9daa));
						} else {
							tv.setTextColor(getResources().getColor(
									R.color.black));
						}
						fl.addView(tv);
						point++;
					}
				}

			}
		}
	}

	private void addQuestionPoints() {
		// Adds one indicator image per member question to pointContainer and pointViews;
		// buildAnswerViews, which runs afterwards, makes the container invisible.
		for (int i = 0; i < groupDesc.member_questions.size(); i++) {
			ImageView point = new ImageView(this);
			point.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			point.setImageResource(R.drawable.question_point_normal);
			point.setPadding(0, 0, 0, getResources()
					.getDimensionPixelSize(R.dimen.read_16dp));
			pointViews.add(point);
			pointContainer.addView(point);
		}

	}

	@Override
	public void onClickEvent(View view) {

		switch (view.getId()) {
		case R.id.tv_originpage:// 原文
			// Only the analytics event name depends on whether the group has audio; both cases
			// then toggle the origin pager.
			if (TextUtils.isEmpty(groupDesc.audio)) {
				BehaviorTracker.logEvent(this, "readExamAnswer_readText");
			} else {
				BehaviorTracker.logEvent(this, "listenExamAnswer_readText");
			}
			toggleOriginPager();
			break;

		case R.id.iv_listen_download:// 下载
			BehaviorTracker.logEvent(this, "listenContent_downloadClick");
			// The flag is set before downloading so repeated taps start only one download;
			// downloadAudio clears it if the download cannot start.
			if (!audioDownloaded) {
				audioDownloaded = true;
				downloadAudio();
			}
			break;
		case R.id.iv_read_exercises_pictrue:
			Intent intent1 = new Intent(this, PhotoViewActivity.class);
			// Opens the full-size viewer for the image loaded into this view.
			intent1.putExtra("img_url", groupDesc.group_img.get(0));
			startActivity(intent1);
			break;
		case R.id.iv_read_exercises_pictrue2:
			Intent intent2 = new Intent(this, PhotoViewActivity.class);
			intent2.putExtra("img_url", groupDesc.group_img.get(1));
			startActivity(intent2);
			break;
		case R.id.iv_topbar_back:
			// The player is released before finishing, as in onBackPressed.
			releasePlayer();
			finish();
			break;
		case R.id.iv_listen_play:
			BehaviorTracker.logEvent(this, "listenContent_startPlay");
			// Playing offline is refused only when no local copy exists.
			if (!NetworkUtils.isNetworkAvailable(this) && !audioDownloaded) {
				DialogHelper.showToastRes(this, R.string.no_network);
			} else {
				togglePlay();

				// If the player is not ready yet, the play button is replaced by the loading bar.
				if (!progressTimerEnabled) {
					playButton.setVisibility(View.GONE);
					loadingBar.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	private void downloadAudio() {
		// Needs mounted external storage; the target is the audio directory plus the file name
		// taken from the URL, the same name prepareAudio compares against.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			DialogHelper.showToastText(this, "外部存储不可用");
			audioDownloaded = false;
		} else {
			File audioFile = new File(StorageUtils.getAudioDirectory(),
					AnswerUtils.getFileName(groupDesc.audio));
			// An existing file with that name is deleted first, so the download always writes a
			// new file.
			if (audioFile.exists()) {
				audioFile.delete();
			}

			String localPath = audioFile.getAbsolutePath();
			if (NetworkUtils.isNetworkAvailable(this)) {
				// The callback receives the local path of the file being written.
				audioDownloader.download(groupDesc.audio, localPath,
						new ReadAnswerAudioDownloadCallback(this, localPath));
			} else {

				DialogHelper.showToastRes(this, R.string.no_network);
				audioDownloaded = false;
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open origin pager; only a back press with the pager gone releases
		// the player and finishes.
		if (originPagerContainer.getVisibility() == View.GONE) {
			releasePlayer();
			finish();
		} else {
			toggleOriginPager();
		}
	}

	private void showOriginPager() {
		// The fragment gets the origin JSON serialized back to a string plus the group's category
		// id; replace removes any fragment already in the container.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		originPagerFragment = new ReadOriginPagerFragment1();
		Bundle data = new Bundle();
		data.putString("single_origin", singleOrigin.toJSONString());
		data.putString("origin_index", groupDesc.category_id);
		
		originPagerFragment.setArguments(data);
		transaction.replace(R.id.fragment_originpager, originPagerFragment);
		transaction.commit();
	}

	private void toggleOriginPager() {
		// Showing makes the container visible before the 500 ms fade-in so the animation is drawn;
		// hiding only starts the fade-out and does not change visibility in this method.
		if (originPagerContainer.getVisibility() == View.GONE) {
			AlphaAnimation ani1 = new AlphaAnimation(0f, 1f);
			ani1.setDuration(animDuration * 2);
			ani1.setAnimationListener(new PagerCloseAnimationListener(this));
			originPagerContainer.setVisibility(View.VISIBLE);
			originPagerContainer.startAnimation(ani1);
		} else {
			AlphaAnimation ani2 = new AlphaAnimation(1f, 0f);
			ani2.setDuration(animDuration * 2);
			ani2.setAnimationListener(new PagerRestoreAnimationListener(this));
			originPagerContainer.startAnimation(ani2);
		}
	}

	private void setupLayoutListener() {
		// The global layout listener, called after each layout pass of the tree, is given this
		// root view.
		View rootView = findViewById(R.id.fragment_practice);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardVisibilityListener(this, rootView));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("page_answer"); // 统计页面
		// 传入了题目位置时，延时定位到对应的题目
		if(position!=0&&questionContainer.getChildCount()>position){
			new Handler().postDelayed(new ScrollToCurrentItemRunnable(this),200);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume.
		MobclickAgent.onPageEnd("page_answer");
	}

	@Override
	protected void onDestroy() {
		// Releasing before super.onDestroy stops the timers and handler messages that refer to
		// this activity.
		releasePlayer();
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);

	}

	@Override
	public void onScroll(int scrollY) {

	}

	@Override
	public void isScrollBottom(boolean scrollBottom) {
		this.scrollBottom = scrollBottom;
	}

	@Override
	public void isScrollTop(boolean scrollTop) {
		this.scrollTop = scrollTop;
	}

	class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar bar, int current, boolean fromUser) {
			showPlayTime(current);
		}

		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// While the thumb is dragged, pending message 1 is dropped; it is posted again 100 ms
			// after the player seeks to the released position.
			handler.removeMessages(0x00000001);
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mediaPlayer.seekTo(bar.getProgress());
			handler.sendEmptyMessageDelayed(0x00000001, 100);
		}
	}

	/**
	 * 用户点击选择显示窗口
	 */
	final void showAnswerPopup(CheckBox checkBox, List labels) {
		// frame is a fresh empty Rect, so popupTop and popupBottom both equal topOffset, and their
		// average in the placement below is topOffset.
		Rect frame = new Rect();

		// 弹窗显示的位置
		this.popupTop = frame.top + this.topOffset;
		this.popupBottom = frame.bottom + this.topOffset;

		// 设定文本部分窗口的最大高度
		Rect exandRect = new Rect();

		// exandRect gets the drawing bounds of the content view; its width sizes the texts, and
		// its half height caps the popup and picks its side.
		getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getDrawingRect(exandRect);

		// 获得应该显示的小箭头位置
		checkBox.getLocationOnScreen(arrowLocation);

		// 14 * 2 gives 28 dp.
		arrowOffset = DisplayUtils.dpToPx(this, 14 * 2);

		// 发布菜单视图
		View menuView = LayoutInflater.from(this).inflate(
				R.layout.layout_pop_answer, null);

		ImageView bottomArrow = (ImageView) menuView
				.findViewById(R.id.iv_bottom_arrow);
		LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) bottomArrow.getLayoutParams();
		// x and y are the checkbox's top-left corner on screen.
		int x = arrowLocation[0];
		int y = arrowLocation[1];
		// 箭头水平对齐到勾选框中心
		arrowParams.setMargins(
				x + (checkBox.getWidth() / 2)
						- (bottomArrow.getMeasuredWidth() / 2)
						- (DisplayUtils.dpToPx(this, 15)), 0, 0, 0);
		bottomArrow.setLayoutParams(arrowParams);
		ImageView topArrow = (ImageView) menuView
				.findViewById(R.id.iv_top_arrow);
		LinearLayout.LayoutParams topArrowParams = (LinearLayout.LayoutParams) topArrow.getLayoutParams();
		topArrowParams.setMargins(
				x + (checkBox.getWidth() / 2)
						- (topArrow.getMeasuredWidth() / 2)
						- (DisplayUtils.dpToPx(this, 15)), 0, 0, 0);
		topArrow.setLayoutParams(topArrowParams);

		TextView answerView = (TextView) menuView.findViewById(R.id.tv_word);
		// Correct answer text: for type 1, the option text whose number matches this blank's
		// stored correct answer, or the raw answer when the blank has no options; for type 6, the
		// option text matching the joined correct answers; otherwise the joined correct answers
		// themselves.
		if (groupDesc.type == 1) {
			if(groupDesc.blanks.get((Integer) checkBox.getTag()).options!=null) {
				for (TaskGroupDescBean.BlanksEntity.OptionsEntity optionsEntity : groupDesc.blanks.get((Integer) checkBox.getTag()).options) {
					if (optionsEntity.select_num.equalsIgnoreCase(answerLists.get(0).get((Integer) checkBox.getTag()))) {
						answerView.setText("正确答案：" + optionsEntity.select_text);
						break;
					}
				}
			}else{
				String value = answerLists.get(0).get((Integer) checkBox.getTag());
				answerView.setText("正确答案：" + value);
			}
		} else {
			if ("6".equals(classifyType)) {
				for (TaskGroupDescBean.QuestionsEntity.QuestionDescEntity.OptionsEntity optionsEntity : groupDesc.member_questions.get((Integer)checkBox.getTag())
						.question_desc.options) {
					if (optionsEntity.select_num
							.equalsIgnoreCase(AnswerUtils
									.joinAnswer(answerLists.get((Integer) checkBox
											.getTag())))) {
						answerView.setText("正确答案：" + optionsEntity.select_text);
					}
				}
			} else {
				answerView.setText("正确答案："
						+ AnswerUtils.joinAnswer(answerLists
								.get((Integer) checkBox.getTag())));
			}
		}
		LinearLayout meaningLayout = (LinearLayout) menuView
				.findViewById(R.id.ll_tv_meaing_container);
		// 150 * 2 gives 300 dp.
		popupMaxHeight = DisplayUtils.dpToPx(this, 150 * 2);

		// labels is indexed by the checkbox tag, like answerLists.
		if (labels.get((Integer) checkBox.getTag()).toString() == null) {
			TextView wordMeaninggView = (TextView) LayoutInflater.from(this)
					.inflate(R.layout.layout_tv_word_meaning, null);
			wordMeaninggView.setText("");
			meaningLayout.addView(wordMeaninggView);

		} else {

			answerView.setWidth(exandRect.width()
					- DisplayUtils.dpToPx(this, 25 * 2));
			TextView wordMeaninggView = (TextView) LayoutInflater.from(this)
					.inflate(R.layout.layout_tv_word_meaning, null);
			wordMeaninggView.setWidth(exandRect.width()
					- DisplayUtils.dpToPx(this, 25 * 2));
			// The explanation comes from the blank for type 1 groups and from the member question
			// otherwise, both picked by the checkbox tag.
			if (groupDesc.type == 1) {
				wordMeaninggView
						.setText(groupDesc.blanks
								.get((Integer) checkBox.getTag()).question_explanation);
			} else {

				wordMeaninggView
						.setText(groupDesc.member_questions
								.get((Integer) checkBox.getTag())
								.question_desc.question_explanation);
			}
			meaningLayout.addView(wordMeaninggView);

		}

		// measure(0, 0) passes UNSPECIFIED specs, giving the view's natural height; the popup uses
		// that height capped at half the content height, so 1200 px of content in an 1800 px area
		// gives 900.
		menuView.measure(0, 0);
		int popHeight = 0;
		if (menuView.getMeasuredHeight() < exandRect.height() / 2) {
			popHeight = menuView.getMeasuredHeight();
		} else {
			popHeight = exandRect.height() / 2;
		}
		// One PopupWindow is reused; later taps swap in the new view and height.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
					popHeight);

		} else {
			popupWindow.setContentView(menuView);
			popupWindow.setHeight(popHeight);
		}
		popupWindow.setFocusable(true);

		// A background drawable together with focusable lets a tap outside or the back key dismiss
		// the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		DebugLog.logInfo("y:" + y + "\n" + "hight/2:"
				+ exandRect.height() / 2);
		// A checkbox in the lower half of the content area opens the popup above it with the
		// bottom arrow, otherwise below it with the top arrow; with popHeight 900 and topOffset t,
		// a box at y 1200 opens at t + 300.
		if (y > exandRect.height() / 2) {
			topArrow.setVisibility(View.INVISIBLE);
			bottomArrow.setVisibility(View.VISIBLE);
			popupWindow.showAtLocation(checkBox, Gravity.NO_GRAVITY, 0,
					(popupTop + popupBottom) / 2 + y - popHeight);
		} else {
			bottomArrow.setVisibility(View.INVISIBLE);
			topArrow.setVisibility(View.VISIBLE);
			popupWindow.showAtLocation(checkBox, Gravity.NO_GRAVITY, 0,
					(popupTop + popupBottom) / 2 + y + checkBox.getHeight());
		}
		// The dismiss listener is set again on each showing, with the checkbox that opened it.
		popupWindow
				.setOnDismissListener(new PopupDismissListener2(this, checkBox));

	}

}
