/*
 * Runs one lesson screen: slide pages rendered into a WebView from a local base path, a LivePlayer
 * stream, IM chat, a socket topic for the lesson, replayed live events, blade points from a sync
 * reference, a red-star like counter and payment dialogs. onCreate reads the lesson id and, only
 * when it is present, calls initChat and then initViews. Those two start the user-data request,
 * the net-speed monitor and the purchase check. Request callbacks, handler classes and listeners
 * are each built with this activity, and most state lives in package-private fields rather than
 * locals. Orientation changes rebuild the layout and look up every view field again through
 * rebindViews.
 */
package com.velvora.framework;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.nodemedia.LivePlayer;

import com.alibaba.fastjson.JSON;
import com.velvora.baselib.analytics.SensorsTracker;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.request.DefaultRequestListener;
import com.velvora.baselib.request.RequestListener;
import com.velvora.baselib.util.ClickThrottle;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.DialogUtils;
import com.velvora.baselib.util.ImageUtils;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.StringUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.framework.config.ApiConfig;
import com.velvora.framework.event.FlagHolder;
import com.velvora.framework.event.ImSessionManager;
import com.velvora.framework.event.MessageHub;
import com.velvora.framework.event.NamedTextHolder;
import com.velvora.framework.event.ToggleHolder;
import com.velvora.framework.presenter.ChatPresenter;
import com.velvora.framework.view.ChatView;
import com.velvora.framework.helper.CourseRequest;
import com.velvora.framework.im.ImAccountManager;
import com.velvora.framework.download.DownloadManager;
import com.velvora.framework.download.DownloadService;
import com.velvora.framework.model.ChatMessage;
import com.velvora.framework.model.CustomMessage;
import com.velvora.framework.model.EventBean;
import com.velvora.framework.model.GoodsInfo;
import com.velvora.login.model.OtherUserInfo;
import com.velvora.login.model.OtherUserResponse;
import com.velvora.framework.model.PptBean;
import com.velvora.framework.model.PptData;
import com.velvora.framework.model.PptQuestion;
import com.velvora.framework.model.TUserInfo;
import com.velvora.framework.util.AudioCacheManager;
import com.velvora.framework.util.BottomScrollListener;
import com.velvora.framework.util.ChildEventAdapter;
import com.velvora.framework.util.ClickTokenUtil;
import com.velvora.framework.util.CouponCodeUtil;
import com.velvora.framework.util.CoursePurchaseManager;
import com.velvora.framework.util.DeviceMonitor;
import com.velvora.framework.util.EventParams;
import com.velvora.framework.util.ListUtils;
import com.velvora.framework.util.NetSpeedMonitor;
import com.velvora.framework.util.PayResultPoller;
import com.velvora.framework.util.TextLengthFilter;
import com.velvora.framework.view2.BreathImageView;
import com.velvora.framework.view2.CircleImageView;
import com.velvora.framework.view2.CoursePayDialog;
import com.velvora.framework.view2.ObservableWebView;
import com.velvora.framework.view2.PptQuestionDialog;
import com.velvora.framework.view2.QuestionDialog;
import com.velvora.framework.view2.RecommendPayDialog;
import com.velvora.framework.view.fruitkiller.BladePoint;
import com.velvora.framework.view.fruitkiller.MyBladeView2;
import com.velvora.framework.view.heartvote.HeartLikeSurfaceView;
import com.velvora.paythem.alipay.PayResultEvent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.umeng.analytics.MobclickAgent;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncReference;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for all of its views, receives IM messages through ChatView, and gets onVerified
 * and onDeviceChanged through DeviceMonitor.Listener2.
 */
public class PlayCourseActivity extends FragmentActivity implements View.OnClickListener, ChatView, DeviceMonitor.Listener2 {
    private final String appTag = "coursebox";

    ObservableWebView webView;
    LinearLayout titleLayout;
    TextView titleText;
    TextView timeText;
    private ImageView backImage;

    BreathImageView questionImage;
    TextView progressText;
    TextView courseNumText;
    private HeartLikeSurfaceView likeView;
    private MyBladeView2 bladeView;

    ImageView backgroundImage;

    CircleImageView teacherHeadView;
    TextView teacherNameText;

    ImageView networkStatusImage;
    TextView networkSpeedView;

    private ImageView okImage;
    LinearLayout payOkLayout;
    private LinearLayout progressLayout;

    ImageView switchImage;
    private ListView chatListView;
    View shadowView;

    /**
     * Backs chatAdapter: this same list object is handed to the adapter in initViews and again in
     * every portrait rebind, so messages kept here survive rotation.
     */
    private List<ChatMessage> chatMessages;
    private ChatMessageAdapter chatAdapter;
    private BottomScrollListener scrollListener;

    ChatPresenter chatService;

    private ScrollView chatScroll;
    private LinearLayout chatContainer;
    private TranslateAnimation slideAnimation;
    /**
     * Maps a sender id to the ChatMessage first built from that sender's profile. onMessage copies
     * the name and photo from here and requests a profile only for ids not yet present. It is
     * cleared in onDestroy.
     */
    private Map<String, ChatMessage> senderMessages;
    /**
     * Head view of the most recently inflated message row; SenderInfoCallback loads the fetched
     * photo into whatever view this holds when its response arrives.
     */
    private CircleImageView lastHeadView;

    LinearLayout chatLayout;
    LinearLayout bottomChatLayout;
    TextView sendText;
    ImageView talkImage;
    int messageType;
    InputMethodManager inputMethodManager;

    RelativeLayout originLayout;
    /**
     * The talk button enters input mode only while this is false, and playHeartAnimation plays
     * nothing while it is true.
     */
    boolean isInputMode;
    private CircleImageView myHeadView;
    DisplayImageOptions headImageOptions;
    EditText messageEdit;

    LinearLayout redStarLayout;
    TextView redStarNumText;
    String redStarText;
    int redStarCount;
    /**
     * Set when a NamedTextHolder event starts payment polling and cleared by any PayResultEvent;
     * onResume and onPause resume or stop polling only while it is set.
     */
    private boolean isTimerRunning;

    String networkSpeedText;
    private NetSpeedMonitor netSpeedMonitor;

    /**
     * Position in eventList that playLiveMessages replays next; rebindViews resets it to 0.
     */
    int liveMessageIndex;
    SyncReference syncReference;
    BladeSlashListener eventListener;
    List<EventBean> eventList;

    Handler handler = new PlayCourseHandler(this);
    boolean isPortrait;
    private b.a.a.a.a_2 webSocketClient;
    /**
     * Token of the last heart tap and how many taps in a row shared it; playHeartAnimation uses
     * the pair to cap hearts per token.
     */
    private int lastClickHash;
    private int sameClickCount;
    private String defaultTag = "1969";
    private String defaultCode = "353328";
    Handler timerHandler = new PlayCourseTimerHandler(this);

    ProgressDialog progressDialog;
    int loadProgress = 0;
    boolean isReady;
    boolean isExiting;
    GoodsInfo goodsInfo;
    PptQuestion currentQuestion;
    String basePath;
    List<PptBean> pptList;
    int signalStrength;
    /**
     * Index into pptList of the slide that loadPageContent shows and updatePptBody edits; both do
     * nothing when it is at or past the list size.
     */
    int pptIndex;
    /** seconds the slides' resource zip took to arrive */
    int pptDownloadSeconds;
    /** the lesson's elapsed seconds when its events were loaded (now_time) */
    int eventsNowTime;
    /** seconds the slide request took */
    int pptRequestSeconds;
    PptData pptData;
    /**
     * Width used to scale blade points from the 1280-wide source canvas; while it is 0 every point
     * lands at (0, 0).
     */
    int webViewWidth;

    String groupId = "";
    String liveUrl;
    /**
     * Cleared by playLiveMessages once the index runs past the end of eventList.
     */
    boolean isLivePlaying;
    int elapsedSeconds;
    String lessonId;

    PptQuestionDialog landscapeQuestionDialog;
    QuestionDialog portraitQuestionDialog;

    CoursePayDialog landscapePayDialog;
    RecommendPayDialog portraitPayDialog;
    /**
     * originLayout's measured height, taken when the talk button opens input mode and before the
     * keyboard resizes the layout.
     */
    int originHeight;
    int pageIndex;
    int heightGap;
    boolean isLandscapeMode;
    String resourceUrl;
    boolean socketClosed;
    /**
     * Set once, on the first PayResultEvent with result 1 or 2; it is never cleared in this class.
     */
    boolean isPaid;
    long startTime;
    long endTime;

    AudioCacheManager cacheHelper;
    int pageCount;
    int playState;
    int syncIndex;
    /**
     * Read from the "isPush" intent extra and passed to CoursePurchaseManager.checkIsBuy.
     */
    private boolean isPush;

    String teacherId = "";
    /**
     * Compared with each IM sender to pick out the user's own messages, and copied into every
     * ChatMessage built here.
     */
    String userSignature;
    DownloadManager downloadManager;

    /**
     * Message.what codes for handler, so each must stay distinct. onVerified posts
     * MSG_POLL_PRAISE_NUM, the talk button posts MSG_ENTER_INPUT_MODE, onDeviceChanged posts
     * MSG_EXIT_COURSE, sendMessage posts MSG_IM_SEND_MSG, a successful payment posts
     * MSG_PAY_SUCCESS and playLiveMessages posts MSG_LIVE_EVENT.
     */
    static final int MSG_LIVE_EVENT = 112;
    static final int MSG_POLL_PRAISE_NUM = 114;
    static final int MSG_ADD_RED_STAR = 115;
    static final int MSG_ENTER_INPUT_MODE = 117;
    static final int MSG_CONNECT_WEB_SOCKET = 120;
    static final int MSG_EXIT_COURSE = 122;
    static final int MSG_IM_SEND_MSG = 123;
    static final int MSG_PAY_SUCCESS = 124;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_FULLSCREEN is OR-ed into the flags already on the window, so those flags are kept.
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges, and the keyboard
        // starts hidden.
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.flags = (WindowManager.LayoutParams.FLAG_FULLSCREEN | params.flags);
        getWindow().setAttributes(params);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.layout_play_course);

        // Defaults set before any view work: portrait, socket not closed, not exiting, and the
        // empty collections that the adapter and the sender cache will share.
        isPortrait = true;
        socketClosed = false;
        isExiting = false;
        senderMessages = new HashMap<>();
        chatMessages = new ArrayList<>();
        chatAdapter = new ChatMessageAdapter(this);
        cacheHelper = new AudioCacheManager();
        // Registering before the post means this activity is already subscribed when
        // FlagHolder(false) goes out; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new FlagHolder(false));
        // Moves each landscape chat row up by its own full height (relative Y from 0 to -1) over
        // 200 ms and, with fillAfter, keeps it there; onMessage restarts it on every row after
        // each new one.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        slideAnimation.setDuration(200);
        slideAnimation.setFillAfter(true);

        headImageOptions = ImageUtils.buildStubDisplayOptions(R.drawable.ph_head_icon);

        lessonId = getIntent().getStringExtra("lesson_id");
        isPush = getIntent().getBooleanExtra("isPush", false);

        // Without a lesson id, neither chat nor views are set up, so webView, netSpeedMonitor
        // and the rest stay null. The null checks in onPause, onBackPressed and onDestroy allow
        // for that.
        if (!TextUtils.isEmpty(lessonId)) {
            downloadManager = DownloadService.getDownloadManager(getApplicationContext());
            // Limits the DownloadManager to a single download thread.
            downloadManager.setMaxDownloadThread(1);
            // initChat must run before initViews: initViews attaches a click listener to
            // chatLayout, and only initChat has looked that view up at this point.
            initChat();
            initViews();
        }
    }

    /**
     * Binds every course view on first creation, sets up the slide WebView, starts the net-speed
     * monitor and asks CoursePurchaseManager whether the lesson is bought. rebindViews repeats
     * this setup after a rotation but installs PlayCourseWebViewClient,
     * PlayCourseLongClickListener and PlayCourseWebChromeClient instead, so a settings change made
     * here needs a matching change there.
     */
    @SuppressLint("JavascriptInterface")
    private void initViews() {
        webView = (ObservableWebView) findViewById(R.id.webView);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleText = (TextView) findViewById(R.id.tv_title);
        timeText = (TextView) findViewById(R.id.tv_time);
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);

        // Only created here; it is shown and cancelled elsewhere, and dismissProgressIfReady
        // cancels it only when loadProgress has reached 100.
        progressDialog = DialogUtils.createRefreshDialog(this);

        questionImage = (BreathImageView) findViewById(R.id.iv_question_show);
        questionImage.setOnClickListener(this);
        progressText = (TextView) findViewById(R.id.tv_progress);
        courseNumText = (TextView) findViewById(R.id.tv_course_num);
        likeView = (HeartLikeSurfaceView) findViewById(R.id.likeview);
        backgroundImage = (ImageView) findViewById(R.id.iv_below_webView);

        teacherHeadView = (CircleImageView) findViewById(R.id.iv_teacherHead);
        teacherNameText = (TextView) findViewById(R.id.tv_teacherName);

        networkStatusImage = (ImageView) findViewById(R.id.iv_network_status);
        networkSpeedView = (TextView) findViewById(R.id.tv_network_speed);

        payOkLayout = (LinearLayout) findViewById(R.id.ll_payOk);
        okImage = (ImageView) findViewById(R.id.iv_ok);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);

        switchImage = (ImageView) findViewById(R.id.iv_switch);
        if (switchImage != null) {
            switchImage.setOnClickListener(this);
        }
        chatListView = (ListView) findViewById(R.id.lv_chat_content);
        // The adapter gets the activity's own chatMessages list, and scrollListener.isAtBottom()
        // is passed with every message added later.
        chatAdapter.setMessages(chatMessages);
        chatListView.setAdapter(chatAdapter);
        scrollListener = new BottomScrollListener(chatAdapter);
        chatListView.setOnScrollListener(scrollListener);
        shadowView = findViewById(R.id.shadow);
        shadowView.setOnClickListener(this);
        bladeView = (MyBladeView2) findViewById(R.id.myBladeView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript stays on because this activity drives slide audio through javascript: URLs
        // such as audioStop(). Wide viewport plus overview mode fits the page to the view width,
        // and from API 17 media may play without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // With no app cache and LOAD_NO_CACHE every load reads its content again, and the
        // transparent background lets backgroundImage show through behind the slide.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(0);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebViewClient(new PlayCourseWebViewClient2(this));
        webView.setOnLongClickListener(new LongClickBlocker(this));
        webView.setWebChromeClient(new PlayCourseJsChromeClient(this));
        titleLayout.setVisibility(View.VISIBLE);

        titleLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        webView.setOnScrollEndListener(new PlayCourseWebViewCallback(this));
        // The monitor reports through handler; onResume and onPause switch its listening on and
        // off, and onBackPressed and onDestroy stop it.
        netSpeedMonitor = new NetSpeedMonitor(this, handler);
        netSpeedMonitor.start();
        // The callback is set before checkIsBuy so the purchase result has a receiver.
        CoursePurchaseManager.getInstance(this).setCallback(new PlayCourseDownloadListener(this));
        CoursePurchaseManager.getInstance(this).checkIsBuy(lessonId, isPush);
    }

    /**
     * Looks up every view again after onConfigurationChanged has called setContentView, because
     * the old references point into the discarded layout. It then reloads the current slide,
     * restarts event replay from the start, restarts the live stream and restores the course
     * texts.
     */
    private void rebindViews() {
        webView = (ObservableWebView) findViewById(R.id.webView);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleText = (TextView) findViewById(R.id.tv_title);
        // Only landscape forces the title text visible; in portrait it keeps the layout's own
        // visibility.
        if (!isPortrait) {
            titleText.setVisibility(View.VISIBLE);
        }
        timeText = (TextView) findViewById(R.id.tv_time);
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);

        // A progress dialog that was showing is dismissed and a new one is shown in its place, so
        // the loading state carries over the rotation.
        boolean wasShowing = progressDialog != null && progressDialog.isShowing();
        if (wasShowing) {
            progressDialog.dismiss();
        }
        progressDialog = DialogUtils.createRefreshDialog(this);
        if (wasShowing) {
            progressDialog.show();
        }

        questionImage = (BreathImageView) findViewById(R.id.iv_question_show);
        questionImage.setOnClickListener(this);
        progressText = (TextView) findViewById(R.id.tv_progress);
        courseNumText = (TextView) findViewById(R.id.tv_course_num);
        likeView = (HeartLikeSurfaceView) findViewById(R.id.likeview);
        backgroundImage = (ImageView) findViewById(R.id.iv_below_webView);

        teacherHeadView = (CircleImageView) findViewById(R.id.iv_teacherHead);
        teacherNameText = (TextView) findViewById(R.id.tv_teacherName);

        networkStatusImage = (ImageView) findViewById(R.id.iv_network_status);
        networkSpeedView = (TextView) findViewById(R.id.tv_network_speed);

        payOkLayout = (LinearLayout) findViewById(R.id.ll_payOk);
        okImage = (ImageView) findViewById(R.id.iv_ok);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progress);

        switchImage = (ImageView) findViewById(R.id.iv_switch);
        if (switchImage != null) {
            switchImage.setOnClickListener(this);
        }
        // Only portrait rebinds the chat list; in landscape chatListView, scrollListener and
        // shadowView keep their earlier objects, and new chat rows go into chatContainer instead.
        if (isPortrait) {
            chatListView = (ListView) findViewById(R.id.lv_chat_content);
            chatAdapter.setMessages(chatMessages);
            chatListView.setAdapter(chatAdapter);
            chatAdapter.scheduleScroll();
            scrollListener = new BottomScrollListener(chatAdapter);
            chatListView.setOnScrollListener(scrollListener);
            shadowView = findViewById(R.id.shadow);
            shadowView.setOnClickListener(this);
        }

        bladeView = (MyBladeView2) findViewById(R.id.myBladeView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setBackgroundColor(0);

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setWebViewClient(new PlayCourseWebViewClient(this));
        webView.setOnLongClickListener(new PlayCourseLongClickListener(this));
        webView.setWebChromeClient(new PlayCourseWebChromeClient(this));
        titleLayout.setVisibility(View.VISIBLE);

        titleLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        webView.setOnScrollEndListener(new PlayCourseWebViewCallbackAlt(this));
        originLayout = (RelativeLayout) findViewById(R.id.course_origin_layout);
        chatLayout = (LinearLayout) findViewById(R.id.ll_course_chat);
        myHeadView = (CircleImageView) findViewById(R.id.et_iv_course_my_header);
        messageEdit = (EditText) findViewById(R.id.edit_course_my_message);
        sendText = (TextView) findViewById(R.id.tv_send);
        bottomChatLayout = (LinearLayout) findViewById(R.id.ll_bottom_chat);
        chatScroll = (ScrollView) findViewById(R.id.sl_chat);
        chatContainer = (LinearLayout) findViewById(R.id.ll_chatLayout);
        redStarLayout = (LinearLayout) findViewById(R.id.ll_course_redstar);
        redStarNumText = (TextView) findViewById(R.id.tv_course_redstar_num);
        talkImage = (ImageView) findViewById(R.id.iv_talk);

        // Same head-image rule as in initChat: a local resource chosen from the user id when there
        // is no head URL, otherwise the URL loaded with the stub options.
        String head_url = UserInfo.getInstance(this).head_url;
        if (TextUtils.isEmpty(head_url)) {
            myHeadView.setImageResource(StringUtils.getHeadResId(""
                    + UserInfo.getInstance(this).userId));
        } else {
            ImageLoader.getInstance().displayImage(head_url, myHeadView, headImageOptions);
        }

        messageEdit.setFilters(new InputFilter[]{new TextLengthFilter(this)});
        sendText.setOnClickListener(this);
        talkImage.setOnClickListener(this);
        messageEdit.addTextChangedListener(new ChatInputWatcher(this));
        redStarLayout.setOnClickListener(this);
        // Registers a global layout listener on the newly inflated originLayout.
        addLayoutListener();
        // Reloads the current slide at pptIndex into the new WebView.
        loadPageContent();
        // Replay restarts from the first event: the index and list are reset before the schedule
        // is fetched again through eventCallback.
        liveMessageIndex = 0;
        if (eventList != null) {
            eventList.clear();
        }
        CourseRequest.fetchLessonSchedule(this, lessonId, eventCallback);
        // Restarts the stream only if liveUrl was already set.
        initLivePlayer();
        updateCourseInfo();
    }

    private void addLayoutListener() {
        originLayout.getViewTreeObserver().addOnGlobalLayoutListener(new PlayCourseLayoutListener(this));
    }

    /**
     * Writes the course title, number, teacher and background from pptData when it exists; the two
     * images load only for non-empty URLs. The red-star text and network speed kept in fields are
     * written either way, and the network icon always goes back to network_well.
     */
    private void updateCourseInfo() {
        if (pptData != null) {
            titleText.setText(pptData.course_name);
            courseNumText.setText(pptData.course_num);
            teacherNameText.setText(pptData.teacher_name);
            if (!TextUtils.isEmpty(pptData.teacher_img)) {
                ImageLoader.getInstance().displayImage(pptData.teacher_img, teacherHeadView, headImageOptions);
            }
            if (!TextUtils.isEmpty(pptData.background_url)) {
                ImageLoader.getInstance().displayImage(pptData.background_url, backgroundImage);
            }
        }
        redStarNumText.setText(redStarText);
        networkSpeedView.setText(networkSpeedText);
        networkStatusImage.setImageResource(R.drawable.network_well);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations run the same steps and differ only in isPortrait, which rebindViews
        // reads. Any other orientation value leaves the screen as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DebugLog.logDebug("横屏");
            isPortrait = false;
            // The old WebView is destroyed before setContentView replaces the layout, rather than
            // being left behind, detached, with the old views.
            destroyWebView();
            setContentView(R.layout.layout_play_course);
            rebindViews();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            DebugLog.logDebug("竖屏");
            isPortrait = true;
            destroyWebView();
            setContentView(R.layout.layout_play_course);
            rebindViews();
        }
    }

    /**
     * Detaches the WebView from its parent, then clears its children and destroys it. The field is
     * not cleared, so it refers to the destroyed view until rebindViews looks up the new one.
     */
    private void destroyWebView() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Looks up the chat input views, sets the user's head image and installs the input filter and
     * watcher. It then sets the IM user-status listener, connects the IM session and requests the
     * user data.
     */
    private void initChat() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        originLayout = (RelativeLayout) findViewById(R.id.course_origin_layout);
        chatLayout = (LinearLayout) findViewById(R.id.ll_course_chat);
        myHeadView = (CircleImageView) findViewById(R.id.et_iv_course_my_header);
        messageEdit = (EditText) findViewById(R.id.edit_course_my_message);
        sendText = (TextView) findViewById(R.id.tv_send);
        bottomChatLayout = (LinearLayout) findViewById(R.id.ll_bottom_chat);
        chatScroll = (ScrollView) findViewById(R.id.sl_chat);
        chatContainer = (LinearLayout) findViewById(R.id.ll_chatLayout);
        redStarLayout = (LinearLayout) findViewById(R.id.ll_course_redstar);
        redStarNumText = (TextView) findViewById(R.id.tv_course_redstar_num);
        talkImage = (ImageView) findViewById(R.id.iv_talk);

        String head_url = UserInfo.getInstance(this).head_url;
        // Without a head URL, the head image is a local resource chosen by
        // StringUtils.getHeadResId from the user id; otherwise the URL loads with the stub
        // options.
        if (TextUtils.isEmpty(head_url)) {
            myHeadView.setImageResource(StringUtils.getHeadResId(""
                    + UserInfo.getInstance(this).userId));
        } else {
            ImageLoader.getInstance().displayImage(head_url, myHeadView, headImageOptions);
        }

        // setFilters replaces any filters already on messageEdit, so TextLengthFilter is the only
        // one.
        messageEdit.setFilters(new InputFilter[]{new TextLengthFilter(this)});
        sendText.setOnClickListener(this);
        talkImage.setOnClickListener(this);
        messageEdit.addTextChangedListener(new ChatInputWatcherAlt(this));
        redStarLayout.setOnClickListener(this);
        addLayoutListener();
        // onDestroy sets this listener back to null.
        TIMManager.getInstance().setUserStatusListener(new PlayCourseUserStatusListener(this));
        ImSessionManager.getInstance().connect();
        loadUserData();
    }

    /**
     * Removes every newline and puts the cursor at the end: "hi\nthere" becomes "hithere" with the
     * cursor at 7. setText fires messageEdit's watchers again, and the contains check makes that
     * second pass change nothing.
     */
    void trimNewline(String input) {
        if (input.contains("\n")) {
            String newText = input.replace("\n", "");
            messageEdit.setText(newText);
            messageEdit.setSelection(newText.length());
        }
    }

    private void loadUserData() {
        CourseRequest.fetchUserData(this, lessonId, userDataCallback);
    }

    final void loginIm() {
        // Logs in to IM with the id and signature held by TUserInfo; TimLoginCallback gets the
        // result.
        ImAccountManager.login(TUserInfo.getInstance().getId(), TUserInfo.getInstance().getUserSig(), new TimLoginCallback(this));
    }

    final void loadDogParam() {
        // A fresh listener is made before the request, so the field holds the instance that
        // onBackPressed and onDestroy detach.
        eventListener = new BladeSlashListener();
        CourseRequest.fetchDogParam(this, lessonId, teacherId, dogParamCallback);
    }

    private void loadCourse() {
        CourseRequest.fetchCourse(this, lessonId, courseCallback);
    }

    final void loadRtmpUrl() {
        CourseRequest.fetchRtmpUrl(this, lessonId, rtmpUrlCallback);
    }

    /**
     * When offline, only a toast is shown. When online, the counter and heart update before the
     * like request is sent, so they show even if that request fails.
     */
    private void likeCourse() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showResToast(this, R.string.no_network);
        } else {
            addRedStar();
            NativeBridge.trackEventMap(this, "course_onLesson_zan", EventParams.build("course_onLesson_zan", lessonId, "", "course_lessonDetail"));
            CourseRequest.likeLesson(this, lessonId, likeCallback);
        }
    }

    final void loadPraiseNum() {
        CourseRequest.fetchPraiseNum(this, lessonId, praiseNumCallback);
    }

    /**
     * A null question is ignored; otherwise its id and source go into the request and
     * questionCallback handles the reply.
     */
    void showQuestion(final PptQuestion question) {
        if (question != null) {
            CourseRequest.fetchQuestion(this, lessonId, question.question_id, question.source, questionCallback);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("course_onLesson");//统计页面
        if (netSpeedMonitor != null) {
            netSpeedMonitor.startListening();
        }
        // Polling resumes only while a poll started by a NamedTextHolder event has not yet been
        // ended by a PayResultEvent.
        if (isTimerRunning) {
            PayResultPoller.getInstance(this).schedulePoll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("course_onLesson");//统计页面

        // Marks chat as read whenever the screen leaves the foreground, provided a chat presenter
        // exists.
        if (chatService != null) {
            chatService.markRead();
        }

        if (netSpeedMonitor != null) {
            netSpeedMonitor.stopListening();
        }
        if (isTimerRunning) {
            PayResultPoller.getInstance(this).stopPolling();
        }
    }

    /**
     * Looks up the profile of a sender who is not cached yet. The message text travels inside the
     * callback, so it can be added once the name and photo arrive.
     */
    private void fetchSenderInfo(final String sender, final String message) {
        CourseRequest.fetchByIdentifier(this, sender, new SenderInfoCallback(sender, message));
    }

    /**
     * Builds the ChatMessage for an uncached sender from the profile response, caches it in
     * senderMessages and adds it to the chat list.
     */
    class SenderInfoCallback extends DefaultRequestListener {
        private String senderId;
        private String content;

        public SenderInfoCallback(String senderId, String content) {
            this.senderId = senderId;
            this.content = content;
        }

        @Override
        public void onRequestSuccess(String responseInfo) {
            try {
                OtherUserResponse otherUserResponse = JSON.parseObject(responseInfo, OtherUserResponse.class);
                // status_code is concatenated with an empty string before the comparison, so a
                // numeric 200 and the text "200" both match; any other status drops the message
                // without a trace.
                if (otherUserResponse != null && "200".equals(otherUserResponse.getStatus_code() + "")) {
                    // A response without data throws on the next line, and the catch below logs
                    // it.
                    OtherUserInfo otherUserInfo = otherUserResponse.data;
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.senderPhoto = otherUserInfo.photo;
                    chatMessage.senderName = otherUserInfo.nick_name;
                    chatMessage.user_signature = userSignature;
                    chatMessage.content = content;
                    chatMessage.senderId = senderId;
                    // Once cached, later messages from this sender skip the profile request.
                    senderMessages.put(senderId, chatMessage);
                    chatAdapter.addMessage(chatMessage, scrollListener.isAtBottom());
                    ImageLoader.getInstance().displayImage(otherUserInfo.photo, lastHeadView, headImageOptions);
                }
            } catch (Exception e) {
                DebugLog.logDebug("json数据异常");
                DebugLog.logException(e);
            }
        }
    }

    /**
     * Parses the goods JSON into goodsInfo and requests its detail for goodsCallback. When offline
     * a toast is shown; an empty string does nothing; an exception from parsing or from a null
     * result is logged and no request is sent.
     */
    void loadGoodsInfo(String goodInfo) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showResToast(this, R.string.no_network);
        } else if (!TextUtils.isEmpty(goodInfo)) {
            try {
                goodsInfo = JSON.parseObject(goodInfo, GoodsInfo.class);
                CourseRequest.fetchGoodsDetail(this, goodsInfo.goods_id, goodsCallback);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back only rotates to portrait; the course can be left only from portrait.
        if (!isPortrait) {
            toggleOrientation();
        } else {
            // isExiting tells onDestroy that this teardown has already run, so onDestroy does not
            // repeat the sync, player and chat steps.
            isExiting = true;
            if (syncReference != null) {
                syncReference.removeEventListener(eventListener);
            }
            if (webView != null) {
                // Stops slide audio inside the page before the activity goes.
                webView.loadUrl("javascript:audioStop()");
            }
            if (eventList != null) {
                eventList.clear();
            }
            if (netSpeedMonitor != null) {
                netSpeedMonitor.stop();
            }
            if (webSocketClient != null) {
                webSocketClient.a("/topic/" + lessonId, "" + UserInfo.getInstance(this).userId, lessonId);
                webSocketClient.c();
                // Clearing the field keeps onDestroy from running the same socket calls again.
                webSocketClient = null;
            }
            try {
                // Errors from the player while stopping are swallowed so they cannot keep the exit
                // from reaching finish().
                LivePlayer.stopPlay();
            } catch (Exception e) {
            }
            if (chatService != null) {
                chatService.unsubscribe();
            }
            // MSG_POLL_PRAISE_NUM is the praise-count poll that onVerified starts after 5 s. It
            // must not fire after the exit has begun.
            handler.removeMessages(MSG_POLL_PRAISE_NUM);
            handler.removeMessages(MSG_CONNECT_WEB_SOCKET);
            finish();
        }
    }

    /**
     * Builds the socket URL from ApiConfig.socketUrl, a CouponCodeUtil.randomDigits(3) segment,
     * "/", a CouponCodeUtil.randomChars(8) segment and "/websocket". It uses the topic "/topic/"
     * plus the lesson id with the lesson id, user id and login key, and subscribes
     * StompLifecycleAction and StompMessageSubscriber to the two returned streams.
     */
    final void connectWebSocket() {
        webSocketClient = b.a.a.c.a(org.java_websocket.WebSocket.class, ApiConfig.socketUrl + CouponCodeUtil.randomDigits(3) + "/" + CouponCodeUtil.randomChars(8) + "/websocket");
        webSocketClient.a();
        webSocketClient.b().subscribe(new StompLifecycleAction(this));
        webSocketClient.a("/topic/" + lessonId, lessonId, "" + UserInfo.getInstance(this).userId, UserInfo.getInstance(this).login_key).subscribe(new StompMessageSubscriber(this));
    }

    @Override
    protected void onDestroy() {
        // Runs however the activity ends. Steps that onBackPressed already took are skipped
        // through isExiting and the cleared webSocketClient.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Polling is reset here even if none was started.
        PayResultPoller.getInstance(this).resetPolling();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        if (cacheHelper != null) {
            cacheHelper.release();
        }
        if (senderMessages != null) {
            senderMessages.clear();
        }
        if (netSpeedMonitor != null) {
            netSpeedMonitor.stop();
        }
        if (webSocketClient != null) {
            webSocketClient.a("/topic/" + lessonId, "" + UserInfo.getInstance(this).userId, lessonId);
            webSocketClient.c();
            webSocketClient = null;
        }
        // Only when Back did not take the exit path are the sync listener, player and chat
        // subscription released here.
        if (!isExiting) {
            if (syncReference != null) {
                syncReference.removeEventListener(eventListener);
            }
            try {
                LivePlayer.stopPlay();
            } catch (Exception e) {
            }
            if (chatService != null) {
                chatService.unsubscribe();
            }
        }
        // Drops every pending message and runnable on handler, including a queued exit,
        // input-mode, send and live-event message, so none of them reach destroyed views.
        handler.removeCallbacksAndMessages(null);
        if (originLayout != null) {
            originLayout.removeView(webView);
        }
        destroyWebView();
        // Device checks started in onVerified stop here, and the IM status listener set in
        // initChat is removed.
        DeviceMonitor.getInstance(this).stopChecks();
        TIMManager.getInstance().setUserStatusListener(null);
    }

    @Override
    public void onClick(View v) {
        // In landscape the back button rotates, as Back does; in portrait it runs the full exit.
        if (v.getId() == R.id.iv_back) {
            BehaviorTracker.logEvent(this, "course_onLesson_back");
            NativeBridge.trackEventMap(this, "course_onLesson_back", EventParams.build("course_onLesson_back", lessonId, "", "course_lessonDetail"));
            if (!isPortrait) {
                toggleOrientation();
            } else {
                onBackPressed();
            }
        } 
        if (v.getId() == R.id.iv_question_show) {
            // loadPageContent normally sets currentQuestion; the tag it stores on the button is
            // the fallback.
            if (currentQuestion == null) {
                currentQuestion = (PptQuestion) questionImage.getTag();
            }
            if (currentQuestion != null) {
                BehaviorTracker.logEvent(this, "course_onLesson_clickQuestion");
                inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
                // The keyboard hide is requested first, and the status runnable runs 100 ms later.
                handler.postDelayed(new StatusUpdateRunnable(this), 100);
            }
        }
        else if (v.getId() == R.id.ll_course_redstar) {
            BehaviorTracker.logEvent(this, "course_onLesson_zan");
            // ClickThrottle drops rapid repeat taps, so a burst of taps sends one like.
            if (!ClickThrottle.isFastClick()) {
                likeCourse();
            }
        } else if (v.getId() == R.id.tv_send) {
            BehaviorTracker.logEvent(this, "course_onLesson_send");
            sendMessage();
        } else if (v.getId() == R.id.iv_talk) {
            BehaviorTracker.logEvent(this, "course_onLesson_inputWords");
            if (!isInputMode) {
                // The height is recorded before the keyboard opens. The 500 ms delay then leaves
                // room for the resize before MSG_ENTER_INPUT_MODE runs.
                originHeight = originLayout.getMeasuredHeight();
                toggleInputMode(true);
                handler.sendEmptyMessageDelayed(MSG_ENTER_INPUT_MODE, 500);
            }
        } else if (v.getId() == R.id.iv_switch) {
            toggleOrientation();
        } else if (v.getId() == R.id.shadow) {
            // Tapping the shadow only hides the keyboard; chatLayout and the other input-mode
            // views keep their visibility.
            inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        }
    }

    /**
     * Stops slide audio, hides the keyboard and cancels pending red-star additions before the
     * delayed orientation toggle.
     */
    private void toggleOrientation() {
        if (webView != null) {
            webView.loadUrl("javascript:audioStop()");
        }
        inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        handler.removeMessages(MSG_ADD_RED_STAR);
        // The rotation itself happens in OrientationToggleRunnable 100 ms later, after the audio
        // stop and keyboard hide have been requested.
        handler.postDelayed(new OrientationToggleRunnable(this), 100);
    }

    @Override
    public void onVerified() {
        // Order matters here: the 5 s praise-count poll is scheduled first, then the praise
        // count, the course, the socket and device checks.
        handler.sendEmptyMessageDelayed(MSG_POLL_PRAISE_NUM, 5 * 1000);
        loadPraiseNum();
        loadCourse();
        connectWebSocket();
        DeviceMonitor.getInstance(this).startChecks();
    }

    @Override
    public void onDeviceChanged() {
        // The exit message is queued 200 ms ahead while Back runs at once; in landscape that Back
        // only starts a rotation. onDestroy drops the message if destruction comes first.
        handler.sendEmptyMessageDelayed(MSG_EXIT_COURSE, 200);
        onBackPressed();
    }

    /**
     * Reads the shown count, adds one and writes it back, so "41" becomes "42"; a sum that wraps
     * past Integer.MAX_VALUE turns negative and is clamped to 0. Text that StringUtils.isNumeric
     * rejects leaves the count alone, but the heart still plays.
     */
    final void addRedStar() {
        String originNum = redStarNumText.getText().toString();
        if (StringUtils.isNumeric(originNum)) {
            redStarCount = Integer.parseInt(originNum) + 1;
            redStarCount = redStarCount < 0 ? 0 : redStarCount;
            redStarNumText.setText("" + redStarCount);
        }
        playHeartAnimation();
    }

    /**
     * Closes whichever of the two question dialogs and two pay dialogs exist and are showing; null
     * or hidden ones are skipped.
     */
    final void dismissAllDialogs() {
        if (landscapeQuestionDialog != null && landscapeQuestionDialog.isShowing()) {
            landscapeQuestionDialog.dismiss();
        }
        if (portraitQuestionDialog != null && portraitQuestionDialog.isShowing()) {
            portraitQuestionDialog.dismiss();
        }
        if (landscapePayDialog != null && landscapePayDialog.isShowing()) {
            landscapePayDialog.dismiss();
        }
        if (portraitPayDialog != null && portraitPayDialog.isShowing()) {
            portraitPayDialog.dismiss();
        }
    }

    /**
     * Caps hearts per ClickTokenUtil token. A new token resets the count to 0 and plays; each
     * repeat adds one and still plays up to a count of 6, so a token gets seven hearts and the
     * eighth tap (count 7) returns early. Nothing plays in input mode.
     */
    private void playHeartAnimation() {
        if (!isInputMode) {
            int tapCode = ClickTokenUtil.currentToken();
            if (tapCode != lastClickHash) {
                sameClickCount = 0;
                lastClickHash = tapCode;
            } else {
                sameClickCount++;
                if (sameClickCount > 6) {
                    return;
                }
            }
            likeView.playHeart();
        }
    }

    /**
     * Shows the download error for resId, then leaves as Back does; in landscape that only
     * rotates.
     */
    void exitWithCode(int resId) {
        NativeBridge.showDownloadError(this, resId);
        onBackPressed();
    }

    /**
     * Replaces the HTML of the slide at pptIndex. The call is ignored when there is no list or
     * the index is past its end.
     */
    final void updatePptBody(String body) {
        System.out.println("replaceCurrentList前:" + body);
        // Only the stored body changes here; the WebView shows it after the next loadPageContent.
        body = CouponCodeUtil.normalizeBody(body);
        System.out.println("replaceCurrentList后:" + body);
        if (pptList != null && pptIndex < pptList.size()) {
            PptBean pptBean = pptList.get(pptIndex);
            pptBean.body = body;
        }
    }

    final void loadPageContent() {
        try {
            if (webView != null) {
                if (pptList != null && pptIndex < pptList.size()) {
                    webView.setVisibility(View.INVISIBLE);
                    PptBean pptBean = pptList.get(pptIndex);
                    // HEADER_PARTIAL, which adds the device-width viewport, is used when
                    // CouponCodeUtil.isTabletDevice() returns true; otherwise HEADER_FULL.
                    String htmlHeader = CouponCodeUtil.isTabletDevice() ? HEADER_PARTIAL : HEADER_FULL;
                    String htmlBody = htmlHeader + pptBean.body + "</body></html>";
                    webView.loadDataWithBaseURL("file://" + basePath + "/", htmlBody, "text/html", "utf-8", "");
                    // The slide's question drives the question button: when the id is non-empty
                    // the button is shown, animated and tagged with the question; otherwise it is
                    // hidden and its animation stopped.
                    currentQuestion = pptBean.question;
                    if (currentQuestion != null && !TextUtils.isEmpty(currentQuestion.question_id)) {
                        questionImage.setVisibility(View.VISIBLE);
                        questionImage.startAnimation();
                        questionImage.setTag(currentQuestion);
                    } else {
                        questionImage.setVisibility(View.GONE);
                        questionImage.stopAnimation();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Both headers remove all margins, hide body overflow and turn off phone and email detection;
     * loadPageContent appends the slide body and the closing tags.
     */
    private static final String HEADER_FULL = "<!DOCTYPE html>" +
            "<html lang='en'><head><meta charset='utf-8'><meta http-equiv='X-UA-Compatible' content='IE=edge'>" +
            "<meta name='format-detection' content='telephone=no'>" +
            "<meta name='format-detection' content='email=no'/>" +
            "<title></title><style>*{margin:0;padding:0}</style></head><body style='overflow:hidden'>";

    /**
     * Same as HEADER_FULL plus a fixed, non-zoomable device-width viewport.
     */
    private static final String HEADER_PARTIAL = "<!DOCTYPE html>" +
            "<html lang='en'><head><meta charset='utf-8'><meta http-equiv='X-UA-Compatible' content='IE=edge'>" +
            "<meta name='format-detection' content='telephone=no'>" +
            "<meta id='MobileViewport' name='viewport' content='width=device-width, target-densitydpi=device-dpi, initial-scale=1, user-scalable=no'>" +
            "<meta name='format-detection' content='email=no'/>" +
            "<title></title><style>*{margin:0;padding:0}</style></head><body style='overflow:hidden'>";

    /**
     * Starts the stream only when liveUrl is set, with no view, buffer settings of 300 and 1000,
     * and events routed to LivePlayerDelegate; with an empty liveUrl nothing happens.
     */
    final void initLivePlayer() {
        if (!TextUtils.isEmpty(liveUrl)) {
            LivePlayer.init(this);
            LivePlayer.setDelegate(new LivePlayerDelegate(this));
            LivePlayer.setUIVIew(null);
            LivePlayer.setBufferTime(300);
            LivePlayer.setMaxBufferTime(1000);
            LivePlayer.subscribe(true);
            LivePlayer.startPlay(liveUrl);
        }
    }

    final void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives blade points as "x,y" strings. loadDogParam creates a new instance each time, and
     * onBackPressed detaches whichever instance the field holds.
     */
    class BladeSlashListener extends ChildEventAdapter {

        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
            // Splits the value on "," and scales both numbers by webViewWidth / 1280: with a
            // 640-wide view, "640,360" becomes (320, 180). A value that is not a String, has fewer
            // than two parts or holds a bad number is dropped by the empty catch.
            Log.d("result", "onChildAdded！" + snapshot.toString());
            String[] point;
            try {
                point = ((String) snapshot.getValue()).split(",");
                float x = Float.parseFloat(point[0]);
                float y = Float.parseFloat(point[1]);
                // coordinates arrive relative to a 1280-wide canvas
                final float rate = webViewWidth / 1280f;
                x *= rate;
                y *= rate;
                final BladePoint p = new BladePoint(x, y);
                if (bladeView != null) {
                    bladeView.addPoint(p, isPortrait);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Replays the live event list from liveMessageIndex. "course_live_begin" entries are skipped
     * at once by recursion. Any other entry is posted as MSG_LIVE_EVENT with arg1 210 after 250
     * ms, with the prev and next class names rewritten to the bold one.
     */
    final void playLiveMessages() {
        // A null or empty list returns without touching isLivePlaying. With [begin, A, B] at index
        // 0, begin is skipped and A is posted from index 1; a call that finds the index at 3
        // clears the list and marks playback finished.
        if (!ListUtils.isEmpty(eventList)) {
            if (liveMessageIndex < eventList.size()) {
                if ("course_live_begin".equals(EventBean.getEventCodeByContent(eventList.get(liveMessageIndex)))) {
                    nextLiveMessage();
                } else {
                    Message message = handler.obtainMessage();
                    message.what = MSG_LIVE_EVENT;
                    message.arg1 = 210;
                    message.obj = eventList.get(liveMessageIndex).content.replace("course_live_prev", "course_live_bold").replace("course_live_next", "course_live_bold");
                    handler.sendMessageDelayed(message, 250);
                }
            } else {
                eventList.clear();
                isLivePlaying = false;
            }
        }
    }

    /**
     * Advances one event and replays from there; with an empty list the index stays where it is.
     */
    final void nextLiveMessage() {
        if (!ListUtils.isEmpty(eventList)) {
            liveMessageIndex++;
            playLiveMessages();
        }
    }

    public void clearUserSession() {
        TUserInfo.getInstance().setId(null);
        MessageHub.getInstance().reset();
    }

    /**
     * Opening hides the bottom bar, talk button and red star, shows the chat input, focuses it and
     * forces the keyboard; closing reverses each step. A request for the state already shown,
     * judged by chatLayout's visibility, does nothing.
     */
    void toggleInputMode(boolean input) {
        if (input && chatLayout.getVisibility() != View.VISIBLE) {
            bottomChatLayout.setVisibility(View.INVISIBLE);
            chatLayout.setVisibility(View.VISIBLE);
            messageEdit.requestFocus();
            messageEdit.setFocusableInTouchMode(true);
            talkImage.setVisibility(View.INVISIBLE);
            redStarLayout.setVisibility(View.INVISIBLE);
            inputMethodManager.showSoftInput(messageEdit, InputMethodManager.SHOW_FORCED);
        } else if (!input && chatLayout.getVisibility() == View.VISIBLE) {
            bottomChatLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.INVISIBLE);
            messageEdit.clearFocus();
            talkImage.setVisibility(View.VISIBLE);
            redStarLayout.setVisibility(View.VISIBLE);
            inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        }
    }

    public ListView getChatListView() {
        return chatListView;
    }

    @Override
    public void onMessage(TIMMessage msg) {
        if (msg == null) {
            return;
        }
        // A row is inflated for every message but attached only in landscape; its head view
        // becomes lastHeadView either way.
        final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.course_message, null);
        lastHeadView = (CircleImageView) linearLayout.findViewById(R.id.iv_course_last_header);
        TextView lastMessage = (TextView) linearLayout.findViewById(R.id.tv_course_last_message);
        CustomMessage message = CustomMessage.getMessage(msg);
        String sender = msg.getSender();
        // Messages from the IM system sender are ignored.
        if (!"@TIM#SYSTEM".equals(sender)) {
            boolean selfSend = false;
            // selfSend is true only when userSignature is set and equals the sender; it colours
            // the row text with the theme colour instead of white.
            if (!TextUtils.isEmpty(userSignature)) {
                if (userSignature.equals(sender)) {
                    selfSend = true;
                }
            }
            // Messages with empty content are skipped entirely, so no row and no list entry is
            // made.
            if (!TextUtils.isEmpty(message.content)) {
                if (senderMessages != null) {
                    if (senderMessages.containsKey(sender)) {//有缓存
                        // For a cached sender a fresh ChatMessage copies the name and photo, so
                        // the cached entry keeps its first content.
                        ChatMessage chatMessage = senderMessages.get(sender);
                        ImageLoader.getInstance().displayImage(senderMessages.get(sender).senderPhoto
                                , lastHeadView, headImageOptions);
                        ChatMessage chatMessageAlt = new ChatMessage();
                        chatMessageAlt.senderPhoto = chatMessage.senderPhoto;
                        chatMessageAlt.senderName = chatMessage.senderName;
                        chatMessageAlt.user_signature = userSignature;
                        chatMessageAlt.content = message.content;
                        chatMessageAlt.senderId = sender;
                        chatAdapter.addMessage(chatMessageAlt, scrollListener.isAtBottom());
                    } else {//没有缓存
                        fetchSenderInfo(sender, message.content);
                    }
                }
                if (selfSend) {
                    lastMessage.setTextColor(getResources().getColor(R.color.main_theme_color));
                } else {
                    lastMessage.setTextColor(Color.WHITE);
                }
                lastMessage.setText(message.content);
                // In landscape at most four rows stay: adding a fifth removes the oldest, so rows
                // 1 to 4 plus 5 leave rows 2 to 5, and every remaining row restarts
                // slideAnimation.
                if (!isPortrait) {
                    chatContainer.addView(linearLayout);
                    if (chatContainer.getChildCount() > 4) {
                        chatContainer.removeViewAt(0);
                    }
                    int count = chatContainer.getChildCount();
                    for (int i = 0; i < count; i++) {
                        chatContainer.getChildAt(i).startAnimation(slideAnimation);
                    }
                    System.out.println("子布局数量：" + chatContainer.getChildCount());
                }
            }
        }
    }

    @Override
    public void onHistory(List<TIMMessage> msgs) {
        // Only the first history message is shown; an empty list does nothing.
        if (msgs.size() > 0) {
            onMessage(msgs.get(0));
        }
    }

    @Override
    public void onError(int code, String errorInfo) {
        System.out.println("发送失败:" + code + ":" + errorInfo);
    }

    private static final int TXT = 0;

    /**
     * When messageType is TXT the text goes out in a TIMTextElem; any other type wraps it through
     * CustomMessage.getJsonStr into a TIMCustomElem encoded with the platform default charset.
     * Blank text is ignored, and without chatService only a toast is shown.
     */
    public void sendMessage() {
        if (chatService == null) {
            ToastUtils.showToast(this, "用户未登录");
        } else if (!TextUtils.isEmpty(messageEdit.getText().toString().trim())) {
            NativeBridge.trackEventMap(this, "course_onLesson_send", EventParams.build("course_onLesson_send", lessonId, "", "course_lessonDetail"));
            TIMMessage msg = new TIMMessage();
            if (messageType == TXT) { //文本消息
                //构造一条消息
                TIMTextElem elem = new TIMTextElem();
                elem.setText(messageEdit.getText().toString());
                //将elem添加到消息
                if (msg.addElement(elem) != 0) {
                    Toast.makeText(this, "addElement failed", Toast.LENGTH_LONG).show();
                    return;
                }
            } else {
                String string = CustomMessage.getJsonStr(this, messageEdit.getText().toString());
                TIMCustomElem elem = new TIMCustomElem();
                elem.setData(string.getBytes());
                elem.setDesc("this is one custom message");
                //将elem添加到消息
                if (msg.addElement(elem) != 0) {
                    Toast.makeText(this, "addElement failed", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // The message is queued as MSG_IM_SEND_MSG for 500 ms later while the input is cleared
            // at once; onDestroy drops it if the activity ends first.
            Message message = handler.obtainMessage();
            message.what = MSG_IM_SEND_MSG;
            message.obj = msg;
            handler.sendMessageDelayed(message, 500);
            messageEdit.setText("");
            inputMethodManager.hideSoftInputFromWindow(messageEdit.getWindowToken(), 0);
        }
    }

    /**
     * Passes msg to chatService; a null message, or no chat service, drops it.
     */
    void forwardMessage(TIMMessage msg) {
        if (msg != null) {
            if (chatService != null) {
                chatService.sendMessage(msg);
            }
        }
    }

    /**
     * The dialog is cancelled only once loadProgress has reached 100.
     */
    final void dismissProgressIfReady() {
        if (loadProgress >= 100 && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    public void onEventMainThread(PayResultEvent event) {
        // The progress layout is hidden for every event, even a null one.
        progressLayout.setVisibility(View.GONE);
        // Results 1 and 2 count as success only while isPaid is false; every other case, including
        // a null event, takes the failure branch.
        if (event != null && (event.getResult() == 1 || event.getResult() == 2) && !isPaid) {
            SensorsTracker.trackEventObjects(this, "course_onLesson_recommendationComplete", Arrays.asList("is_success", "page_code"), Arrays.asList((Object) true, (Object) "course_lessonDetail"));
            isTimerRunning = false;
            isPaid = true;
            PayResultPoller.getInstance(this).resetPolling();
            // okImage's drawable must be an AnimationDrawable for the cast below; the success
            // animation gets 1100 ms before MSG_PAY_SUCCESS.
            payOkLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) okImage.getDrawable()).start();
            handler.sendEmptyMessageDelayed(MSG_PAY_SUCCESS, 1100);
        } else {
            SensorsTracker.trackEventObjects(this, "course_onLesson_recommendationComplete", Arrays.asList("is_success", "page_code"), Arrays.asList((Object) false, (Object) "course_lessonDetail"));
            // Failure also ends polling but leaves isPaid as it was, and shows the pay dialog that
            // matches the current orientation if it exists and is hidden.
            isTimerRunning = false;
            PayResultPoller.getInstance(this).resetPolling();
            // In portrait the failure dialog shown is portraitPayDialog; in landscape it is
            // landscapePayDialog.
            if (isPortrait) {
                if (portraitPayDialog != null && !portraitPayDialog.isShowing()) {
                    portraitPayDialog.show();
                }
            } else {
                if (landscapePayDialog != null && !landscapePayDialog.isShowing()) {
                    landscapePayDialog.show();
                }
            }
        }
    }

    public void onEventMainThread(NamedTextHolder holder) {
        if (holder != null) {
            // Starts payment polling for holder.name and marks it running, so onResume and onPause
            // resume and stop it.
            isTimerRunning = true;
            PayResultPoller.getInstance(this).startPolling(holder.name);
        }
    }

    public void onEventMainThread(ToggleHolder holder) {
        if (holder != null) {
            if (holder.getFlag()) {
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Field initializers run at construction, before onCreate, so each callback already exists
     * when initChat and the later requests use it; each is built with this activity.
     */
    private RequestListener userDataCallback = new LoginResponseCallback(this);

    private RequestListener courseCallback = new PptRequestCallback(this);

    RequestListener eventCallback = new EventRequestCallback(this);

    private RequestListener dogParamCallback = new TelteriaTokenRequestCallback(this);

    private RequestListener rtmpUrlCallback = new RtmpUrlRequestCallback(this);

    private RequestListener praiseNumCallback = new ZanRequestCallback(this);

    private RequestListener likeCallback = new ZanAckCallback(this);

    private RequestListener questionCallback = new AnswerDetailCallback(this);

    private RequestListener goodsCallback = new CoursePayCallback(this);
}
