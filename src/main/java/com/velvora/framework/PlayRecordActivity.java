/*
 * Plays a recorded lesson: a WebView shows one slide page at a time while a MediaPlayer plays
 * lesson audio downloaded into a per-lesson cache. onCreate reads lesson_id, lesson_type and
 * isPush from the intent, and only when lesson_id is present does it build the helpers and call
 * bindViews, which ends by starting the purchase check. onVerified loads the lesson, and
 * checkAudioDownload starts, resumes or reuses the first audio download, whose file goes to
 * playAudio and then onPrepared. Playback state is shared through fields and a Handler driven by
 * numbered messages, and stopPlayback tears everything down on exit.
 */
package com.velvora.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.framework.db.dao.LessonDao;
import com.velvora.framework.event.FlagHolder;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.db.bean.LessonBean;
import com.velvora.framework.download.DownloadInfo;
import com.velvora.framework.download.DownloadManager;
import com.velvora.framework.download.DownloadService;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.model.PptBean;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.util.AudioCacheManager;
import com.velvora.framework.util.CouponCodeUtil;
import com.velvora.framework.util.CoursePurchaseManager;
import com.velvora.framework.util.DeviceMonitor;
import com.velvora.framework.util.EventParams;
import com.velvora.framework.util.FileUtils;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.view2.BreathImageView;
import com.velvora.framework.view2.CircleImageView;
import com.velvora.framework.view2.ObservableWebView;
import com.velvora.framework.view2.PptQuestionDialog;
import com.velvora.framework.view.fruitkiller.MyBladeView2;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 录播页
 */
public class PlayRecordActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, DeviceMonitor.Listener2{
	
	ObservableWebView webView;
	private RelativeLayout originLayout;
	ImageView belowWebImage;

	private BreathImageView questionButton;

	TextView progressView, timeView, titleView;
	MediaPlayer mediaPlayer;

	DownloadManager downloadManager;
	BitmapUtils imageLoader;
	
	/**
	 * The play state chosen by the last toggle; the seek listener reads it to decide whether to
	 * pause and resume the player around a drag.
	 */
	private boolean playing;
	/**
	 * Playback position in whole seconds, updated when a drag ends.
	 */
	int currentSecond;

	/**
	 * Whether audio inside the current page is marked active; it is reset when a page loads, when
	 * playback stops and when a drag begins, and while true togglePlayPause also calls the page's
	 * audioPlay().
	 */
	boolean webAudioActive;
	
	String basePath;
	String resourceUrl = "";

	String lessonType;
	
	public String lessonId;
	/**
	 * Taken from the isPush extra and passed to the purchase check.
	 */
	private boolean pushFlag;

	PptQuestionDialog questionDialog;
	LinearLayout headerLayout,playControlLayout;
	private ImageView backButton,playPauseButton;

	TextView courseNumView;
	SeekBar progressBar;
	MyBladeView2 bladeView;
	ProgressDialog loadingDialog;

	/** Volatile data */
	LessonBean lesson;
	List<PptBean> pptList;
	List<String> audioUrls;
	private final String appTag = "velvora";

	/**
	 * eventIndex selects the entry of filteredEvents that sendNextEvent posts; pageIndex selects
	 * the slide in pptList that setPptBody and loadPptPage use.
	 */
	int eventIndex, pageIndex;
	/** the web view's width, which the teacher's pen points are scaled to */
	int webViewWidth;
	int eventCount;
	List<EventBean> eventBeans, filteredEvents;
	/**
	 * Emptied whenever playback stops or the position is dragged.
	 */
	List<Integer> sentEventSeconds;
	List<List<String>> cursorEvents;

	/** Data access */
	LessonDao lessonDb;
	
	CircleImageView teacherAvatar;
	TextView teacherName;
	
	/**
	 * Gates the question and play/pause clicks; loadPptPage sets it to false for each new page.
	 */
	boolean canInteract;
	PptQuestion currentQuestion;

	AudioCacheManager audioCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Turns on fullscreen by editing the window attributes and writing them back, then lets
		// the layout extend past the screen limits.
		getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(getWindow().getAttributes());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		
		setContentView(R.layout.layout_play_course);

		audioCache = new AudioCacheManager();
		sentEventSeconds = new ArrayList<Integer>();
		
		// Posts a FlagHolder carrying false on the default EventBus as the page opens.
		EventBus.getDefault().post(new FlagHolder(false));
		
		webAudioActive = false;
		lessonId = getIntent().getStringExtra("lesson_id");
		pushFlag = getIntent().getBooleanExtra("isPush", false);
		
		lessonType = getIntent().getStringExtra("lesson_type");
		// Without a lesson_id nothing in this block runs, so the lists, player, download manager
		// and views stay null and bindViews is never called.
		if (!TextUtils.isEmpty(lessonId)) {
			eventBeans = new ArrayList<EventBean>();
			cursorEvents = new ArrayList<List<String>>();

			lessonDb = new LessonDao(getApplicationContext());
			
			imageLoader = new BitmapUtils(this);
			imageLoader.configDefaultLoadingImage(R.drawable.ph_head_icon);
			imageLoader.configDefaultLoadFailedImage(R.drawable.ph_head_icon);
			
			audioUrls = new ArrayList<String>();
			mediaPlayer = new MediaPlayer();
			downloadManager = DownloadService.getDownloadManager(getApplicationContext());
			// Limits the shared download manager to one download thread.
			downloadManager.setMaxDownloadThread(1);
			bindViews();
		}
		
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("JavascriptInterface")
	private void bindViews() {
		webView = (ObservableWebView) findViewById(R.id.webView);
		headerLayout = (LinearLayout) findViewById(R.id.ll_title);
		titleView = (TextView) findViewById(R.id.tv_title);
		timeView = (TextView) findViewById(R.id.tv_time);
		backButton = (ImageView) findViewById(R.id.iv_back);
		backButton.setOnClickListener(this);
		loadingDialog = DialogUtils.createRefreshDialog(this);
		
		questionButton = (BreathImageView) findViewById(R.id.iv_question_show);
		questionButton.setOnClickListener(this);
		
		progressView = (TextView) findViewById(R.id.tv_progress);
		
		findViewById(R.id.ll_bottom_chat).setVisibility(View.GONE);
		findViewById(R.id.iv_talk).setVisibility(View.GONE);
		findViewById(R.id.ll_course_redstar).setVisibility(View.GONE);
		findViewById(R.id.iv_network_status).setVisibility(View.GONE);
		findViewById(R.id.tv_network_speed).setVisibility(View.GONE);
		
		playControlLayout = (LinearLayout) findViewById(R.id.ll_playControll);
		playControlLayout.setVisibility(View.VISIBLE);
		playControlLayout.setOnClickListener(this);
		
		playPauseButton = (ImageView) findViewById(R.id.iv_playOrPause);
		playPauseButton.setOnClickListener(this);
		progressBar = (SeekBar) findViewById(R.id.sb_play_bar);
		
		// Play/pause and the seek bar stay disabled until onPrepared enables them.
		playPauseButton.setEnabled(false);
		progressBar.setEnabled(false);
		progressBar.setOnSeekBarChangeListener(new PlaybackSeekListener());

		courseNumView = (TextView) findViewById(R.id.tv_course_num);
		// Lessons of type brief hide the course number.
		if("brief".equals(lessonType)){
			courseNumView.setVisibility(View.GONE);
		}
		
		belowWebImage = (ImageView) findViewById(R.id.iv_below_webView);
		originLayout = (RelativeLayout) findViewById(R.id.course_origin_layout);
		teacherAvatar = (CircleImageView) findViewById(R.id.iv_teacherHead);
		teacherName = (TextView) findViewById(R.id.tv_teacherName);
		bladeView = (MyBladeView2) findViewById(R.id.myBladeView);

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		// Lets page media start without a user tap on API 17 and up, where this setting exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			settings.setMediaPlaybackRequiresUserGesture(false);
		}
		settings.setAllowFileAccess(true);
		settings.setAllowContentAccess(true);
		// Caching is off, so each page load reads the slide files again.
		settings.setAppCacheEnabled(false);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// On KitKat only, the WebView draws in software.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		webView.setWebViewClient(new PlayRecordWebViewClient(this));
		webView.setOnLongClickListener(new PlayRecordLongClickListener(this));
		webView.setWebChromeClient(new PlayRecordChromeClient(this));
		
		headerLayout.setVisibility(View.VISIBLE);
		headerLayout.setOnClickListener(this);
		webView.setOnScrollEndListener(new PlayRecordWebViewCallback(this));
		// The purchase check starts last, after every view and client is in place.
		CoursePurchaseManager.getInstance(this).setCallback(new PlayRecordDownloadListener(this));
        CoursePurchaseManager.getInstance(this).checkIsBuy(lessonId, pushFlag);
	}

	/**
	 * Posts message 112 after 250 ms, with the event at eventIndex as JSON and arg1 set to 210; it
	 * does not advance eventIndex itself. Once eventIndex reaches the end, for example index 4 of
	 * a four-item list, the list is emptied instead.
	 */
	final void sendNextEvent() {
		if (!ListUtils.isEmpty(filteredEvents)) {
			if (eventIndex < filteredEvents.size()) {
				EventBean nextEvent = filteredEvents.get(eventIndex);
				Message msg = handler.obtainMessage();
				msg.what = 112;
				msg.obj = JSON.toJSONString(nextEvent);
				msg.arg1 = 210;
				handler.sendMessageDelayed(msg, 250);
			} else {
				filteredEvents.clear();
			}
		}
	}

	/**
	 * Without a network only a toast appears; otherwise the lesson is fetched by id and type and
	 * the result goes to lessonCallback.
	 */
	private void loadLesson() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
    		ToastUtils.showToast(this, R.string.no_network);
		} else {
			CourseRequest.fetchCourseByType(this, lessonId, lessonType, lessonCallback);
		}
	}

	/**
	 * Fetches the question's detail by question_id and source into questionCallback; a null
	 * question does nothing, and a missing network only shows a toast.
	 */
	private void showQuestion(PptQuestion q) {
		if (q != null) {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this, R.string.no_network);
			} else {
				CourseRequest.fetchQuestion(this, lessonId, q.question_id, q.source, questionCallback);
			}
		}
	}

	/**
	 * Stores a body for the current page; a missing list or an out-of-range pageIndex is ignored.
	 */
	final void setPptBody(String body) {
		if (pptList != null && pageIndex < pptList.size()) {
			pptList.get(pageIndex).body = body;
		}
	}

	final void loadPptPage() {
		if (webView != null) {
			webAudioActive = false;
			if (pptList != null && pageIndex < pptList.size()) {
				webView.setVisibility(View.INVISIBLE);
				PptBean ppt = pptList.get(pageIndex);
				canInteract = false;
				String metaString = "<!DOCTYPE html><html lang='en'>" + "<head>"
						+ "<meta charset='utf-8'>"
						+ "<meta http-equiv='X-UA-Compatible' content='IE=edge'>"
						+ "<meta name='format-detection' content='telephone=no'>";

				boolean isTablet = CouponCodeUtil.isTabletDevice();
				// Only tablets get the device-width, non-scalable viewport.
				if (isTablet) {
					metaString = metaString
							+ "<meta id='MobileViewport' name='viewport' content='width=device-width, "
							+ "target-densitydpi=device-dpi, initial-scale=1, user-scalable=no'>";
				}

				metaString = metaString
						+ "<meta name='format-detection' content='email=no'/>"
						+ "<title></title>"
						+ "<style>*{margin:0;padding:0}</style>"
						+ "</head>" + "<body style='overflow:hidden'>";
				String endString = "</body></html>";
				webView.loadDataWithBaseURL("file://" + basePath + "/", metaString
					+ ppt.body + endString, "text/html", "utf-8", "");
				// 显示
				currentQuestion = ppt.question;
				// The pulsing question button shows only when the page has a question with a
				// non-empty question_id; its tag keeps that question for onClick.
				if (currentQuestion != null && !TextUtils.isEmpty(currentQuestion.question_id)) {
					questionButton.setVisibility(View.VISIBLE);
					questionButton.startAnimation();
					questionButton.setTag(currentQuestion);
				} else {
					questionButton.setVisibility(View.GONE);
					questionButton.stopAnimation();
				}
				
			}
		}
	}

	private RequestListener questionCallback = new AnswerDetailCallback2(this);

	private RequestListener lessonCallback = new RecordPptCallback(this);

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		DebugLog.logDebug("PlayRecordActivity onBackPressed");
		exitPage();
	}

	/**
	 * Detaches every player listener before stopping and releasing, so no callback reaches a
	 * released player. It then stops this lesson's downloads, drops message 111 and blanks the
	 * WebView. An exception is logged and skips the remaining steps, but callers still go on.
	 */
	public void stopPlayback() {
		try {
			sentEventSeconds.clear();
			webView.loadUrl("javascript:audioStop()");
			webAudioActive = false;
			if (null != mediaPlayer) {
				mediaPlayer.setOnPreparedListener(null);
				mediaPlayer.setOnCompletionListener(null);
				mediaPlayer.setOnErrorListener(null);
				mediaPlayer.setOnSeekCompleteListener(null);
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				// Nulled so that onPrepared's null check sees no player.
				mediaPlayer = null;
			}
			downloadManager.stopAllDownload(lessonId);
			handler.removeMessages(111);
			clearWebView();
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
	
	/**
	 * Both the back key and the back button end here, so playback always stops before finish.
	 */
	public void exitPage() {
		stopPlayback();
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// Back always works and is tracked; taps on the title bar are ignored; the question and
		// play/pause buttons act only while canInteract is true.
		if(v.getId() == R.id.iv_back) {
			NativeBridge.trackEventMap(this, "course_onLesson_back", 
					EventParams.build("course_onLesson_back", lessonId, "", "course_lessonDetail"));
			onBackPressed();
		} else if (v.getId() != R.id.ll_title) {
			if (canInteract) {
				if (v.getId() == R.id.iv_question_show) {
			        // Falls back to the question stored in the button's tag; if there is none, the
			        // click does nothing.
			        if (currentQuestion == null) {
			            currentQuestion = (PptQuestion) questionButton.getTag();
			        }
			        if (currentQuestion == null) {
			        	return;
			        }
			        showQuestion(currentQuestion);
				}
				if (v.getId() == R.id.iv_playOrPause) {
					togglePlayPause();
				}
			}
		}
	}

	/**
	 * playing becomes the new state: false if the player was playing, so this pauses; true
	 * otherwise, so this starts the audio, resumes page audio when it is active and restarts
	 * message 111. The icon is switched to match in both branches.
	 */
	private void togglePlayPause() {
		playing = true;
		if(mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				playing = false;
			}
		}
		if (playing) {
			playPauseButton.setImageResource(R.drawable.course_pause);
			mediaPlayer.start();
			if (webAudioActive) {
				webView.loadUrl("javascript:audioPlay()");
			}
			handler.sendEmptyMessage(111);
		} else {
			if (webAudioActive) {
				webAudioActive = true;
				webView.loadUrl("javascript:audioStop()");
			} else {
				webView.loadUrl("javascript:audioStop()");
			}
			playPauseButton.setImageResource(R.drawable.course_play);
			mediaPlayer.pause();
			handler.removeMessages(111);
		}
	}
	
	// 检查首个音频的下载状态，已下载则播放
	final void checkAudioDownload() {
    	try {
    		// Only the first URL, index 0, is checked; when a record exists for it, its download
    		// URL is refreshed first. An empty audioUrls list does nothing.
    		int startIndex = 0;
    		if (startIndex < audioUrls.size()) {
    			String url = audioUrls.get(startIndex);
    			DownloadInfo info = downloadManager.getDownloadInfoByUrl(url,lessonId);
    			if (info != null) {
    				info.setDownloadUrl(url); // 更新下载地址
    				downloadManager.updateDownloadUrl(info);
    			}
    			checkMp3Status(info, url, startIndex, true);
    		}
    	} catch (Exception e) {
    		DebugLog.logException(e);
    	}
    }

    private void checkMp3Status(DownloadInfo info, String audioUrl, int index, boolean autoPlay)
    		throws DbException {
    	// Acts on the download state: no record starts a new download, a cancelled one resumes, a
    	// failed one is removed and downloaded again, a finished one plays from its saved path
    	// when autoPlay is set, and a loading one only shows the progress text. Other states do
    	// nothing.
    	if (info == null) {
    		DebugLog.logDebug("checkMp3Status:1");
    		downloadAudio(audioUrl, index);
    	} else if (info.getState() == HttpHandler.State.CANCELLED) {
    		DebugLog.logDebug("checkMp3Status:2");
    		downloadManager.resumeDownload(info, new AudioDownloadCallback(index));
    	} else if (info.getState() == HttpHandler.State.FAILURE) {
    		DebugLog.logDebug("checkMp3Status:3");
			downloadManager.removeDownload(info);	
			downloadAudio(audioUrl, index);
    	} else if (info.getState() == HttpHandler.State.SUCCESS) {
    		DebugLog.logDebug("checkMp3Status:4");
    		progressView.setVisibility(View.GONE);
    		if (autoPlay) {
    			playAudio(info.getFileSavePath());
    		}
		} else if (info.getState() == HttpHandler.State.LOADING) {
			if(autoPlay) {
				progressView.setVisibility(View.VISIBLE);
			}
		}
    }
    
	/**
	 * 下载音频
	 */
	private void downloadAudio(String url, int index) {
		// The file goes into the lesson's cache directory under the name taken from the converted
		// URL; the callback carries the index, so it knows whether to play on success.
		try {
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this, R.string.no_network);
			} else {
				AudioCacheManager.prepareCacheDir(this, lessonId);
				String path = AudioCacheManager.cachePath + "/" + FileUtils.getFileName(CouponCodeUtil.convertUrl(url));
				downloadManager.addNewDownload(url, "", path, true, false, lessonId,
						new AudioDownloadCallback(index));
			}
		} catch (DbException e) {
			DebugLog.logException(e);
		}
	}
	
	private void playAudio(String path) {
		// The player is reset before each new source; preparation is asynchronous, and onPrepared
		// starts playback. Any failure is logged and shown as a toast.
		try {
			mediaPlayer.reset();
			// On KitKat and Lollipop only, the audio goes to the DTMF stream.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
					|| Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_DTMF);
			}
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
		} catch (Exception e) {
			DebugLog.logException(e);
			ToastUtils.showToast(this, "音频播放失败");
			
		}
	}

	Handler handler = new PlayRecordHandler(this);
    
    class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
    	@Override
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    	}

    	/**
    	 * While dragging, page audio stops, the player pauses if it was playing, and message 111
    	 * is dropped until the drag ends.
    	 */
    	@Override
    	public void onStartTrackingTouch(SeekBar seekBar) {
    		webView.loadUrl("javascript:audioStop()");
    		webAudioActive = false;
    		if (playing) {
    			playPauseButton.setImageResource(R.drawable.course_play);
    			mediaPlayer.pause();
    		}
    		handler.removeMessages(111);
    		System.out.println("开始拖动");
    	}

    	/**
    	 * Resumes the player if it was playing, seeks to the dragged position, and rebuilds the
    	 * events to send from there.
    	 */
    	@Override
    	public void onStopTrackingTouch(SeekBar seekBar) {
    		if (playing) {
    			playPauseButton.setImageResource(R.drawable.course_pause);
    			mediaPlayer.start();
    		}
    		System.out.println("停止拖动");
    		int progress = seekBar.getProgress();
    		System.out.println("停止结束，,progress:" + progress);
    		int max = seekBar.getMax();
    		// The seek bar's max is the duration in milliseconds, so a drag to the very end seeks
    		// 3 s earlier: with max 180000 the player goes to 177000.
    		if (progress == max) {
    			progress -= 3000;
    		}
    		mediaPlayer.seekTo(progress);
			sentEventSeconds.clear();
			// Takes the events from the full list for the new position, filters out music events
			// and restarts sending from index 0.
			filteredEvents = ListUtils.getRecentPageEvents(progress, eventBeans);
			filteredEvents = EventBean.filterMusicEventByRecord(filteredEvents);
    		
    		eventIndex = 0;
			sendNextEvent();
    		
    		if (mediaPlayer.isPlaying()) {
    			handler.sendEmptyMessage(111);
    		}
    		// Converts milliseconds to whole seconds: 95400 gives 95.
    		currentSecond = progress /1000;
			timeView.setText(CouponCodeUtil.formatTime(currentSecond));
    	}

    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is swallowed, and onPrepareOptionsMenu returning false keeps an options
		// menu from showing.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Starts the prepared audio once, enables the controls and sizes the seek bar to the duration
	 * in milliseconds. Any queued message 111 is cleared before a new one is scheduled 100 ms
	 * later, so only one is pending.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				playPauseButton.setEnabled(true);
				progressBar.setEnabled(true);
				playPauseButton.setImageResource(R.drawable.course_pause);
				int duration = mediaPlayer.getDuration();
				progressBar.setMax(duration);
				handler.removeMessages(111);
				if (lesson != null) {
					handler.sendEmptyMessageDelayed(111, 100);
				} else {
					handler.sendEmptyMessageDelayed(111, 100);
				}
			}
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false leaves the error unhandled, so MediaPlayer then calls onCompletion.
		return false;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		playPauseButton.setImageResource(R.drawable.course_play);
		handler.removeMessages(111);
		
		ToastUtils.showToast(PlayRecordActivity.this, "录播播放结束");
		CourseRequest.userLeave(PlayRecordActivity.this, lessonId, null);
		handler.sendEmptyMessageDelayed(115,200);
		onBackPressed();
	}
	
	@Override
	public void onVerified() {
		loadLesson();
		DeviceMonitor.getInstance(this).startChecks();
	}

	@Override
	public void onDeviceChanged() {
		handler.sendEmptyMessageDelayed(116,200);
		onBackPressed();
	}
	
	/**
	 * Loads an empty document, clears cache, form data and history, and then asks for garbage
	 * collection.
	 */
	private void clearWebView() {
		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.clearCache(true);
		webView.clearFormData();
		webView.clearHistory();
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		// super.onDestroy runs first. The cleanup clears the audio cache, drops all handler
		// messages, detaches and destroys the WebView, and stops device checks; any exception is
		// swallowed.
		super.onDestroy();
		DebugLog.logDebug("PlayRecordActivity onDestroy");
		try {
			clearWebView();
			if (audioCache != null) {
				audioCache.clear();
			}
			handler.removeCallbacksAndMessages(null);
			originLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			DeviceMonitor.getInstance(this).stopChecks();
			DeviceMonitor.getInstance(this).setListener((DeviceMonitor.Listener2) null);
		} catch (Exception e) {
		}
	}

	/**
	 * Download callback for one audio URL; it remembers that URL's index in audioUrls.
	 */
	class AudioDownloadCallback extends RequestCallBack<File> {
		private int position;
		public AudioDownloadCallback(int position) {
			this.position = position;
		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			// Progress hides only when the finished item is the last URL, for example index 2 of
			// three URLs; only index 0 starts playback.
			if (position >= (audioUrls.size() - 1)) {
				progressView.setVisibility(View.GONE);
			}
			if (position == 0) {
				String path = responseInfo.result.getPath();
				playAudio(path);
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			DebugLog.logDebug("下载出现异常：" + msg + "," + error.getMessage());
			// Every download failure passes the code 1101 to NativeBridge.showDownloadError.
			NativeBridge.showDownloadError(PlayRecordActivity.this, 1101);
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			super.onLoading(total, current, isUploading);
			progressView.setVisibility(View.VISIBLE);
			// The percentage is current over total times 100, truncated: 512 of 2048 bytes shows
			// 25%.
			progressView.setText("下载老师音频内容：" + (int) (current * 1.0 / total * 100) + "%");
			System.out.println("下载老师音频内容：" + current + "/" + total);
		}
	}
}
