/*
 * Shows a read-only review of a submitted choice-question group. For each member question it
 * builds a view that marks the right options and the user's picks, and a row of points coloured by
 * correctness pages among them. initData reads the group, the origin JSON and the submitted
 * answers from the intent bundle, then builds the origin fragment, the points and the answer views
 * in that order, since showQuestion needs the points to exist. When the group has an audio URL, a
 * MediaPlayer plays a cached or fetched file, driven by a one-second Timer, a seek bar and
 * progressHandler messages 0 to 2. releaseMediaPlayer tears all of these down on back, finish and
 * destroy.
 */
package com.velvora.module_tasksystem.exercises;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.api.RequestApi;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.model.AudioFile;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.module_tasksystem.audio.AudioFileDao;
import com.velvora.module_tasksystem.common.DialogHelper;
import com.velvora.module_tasksystem.common.MediaLoader;
import com.velvora.module_tasksystem.exercises.activity.PhotoViewActivity;
import com.velvora.module_tasksystem.exercises.originpager.ReadOriginPagerFragment1;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean.QuestionsEntity;
import com.velvora.module_tasksystem.modle.TaskGroupDescBean.QuestionsEntity.QuestionDescEntity.OptionsEntity;
import com.velvora.utils.AnswerUtils;
import com.velvora.utils.StorageUtils;
import com.velvora.widget.MyScrollView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The layout comes from the ContentView annotation, and ViewUtils.inject in onCreate fills every
 * ViewInject field, so no view field may be used before that call.
 */
@ContentView(R.layout.activity_answer_anlysis)
public class ReadAnswerAnlysisActivity extends BaseFragmentActivity implements MyScrollView.OnScrollListener {
    private static String TYPE_LISTENING_SIMPLE_CHOICE = "LISTENING_SIMPLE_CHOICE";
    private BitmapUtils bitmapUtils;
    /**
     * Parsed from the single_origin string in the intent bundle and handed back to the origin
     * fragment as a string in showOriginPager.
     */
    public JSONObject originJson;//整套考题的origin
    AudioFileDao audioFileDao;
    /**
     * True once the audio is known to be on local storage, or as soon as a download starts; the
     * play click checks it to allow playback without a network.
     */
    boolean audioDownloaded;
    /**
     * progressTimer and progressTask are created together in startProgressTimer and cleared
     * together in cancelProgressTimer.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    private TouchListener touchHandler;
    @ViewInject(R.id.iv_topbar_back)
    private ImageView backButton;//返回按钮
    @ViewInject(R.id.tv_topbar_title)
    private TextView titleView;//标题

    @ViewInject(R.id.tv_originpage)
    TextView originPageButton;
    @ViewInject(R.id.fragment_originpager)
    FrameLayout originPagerContainer;

    //内容布局
    @ViewInject(R.id.tv_read_exercises_content)
    private TextView contentText;
    @ViewInject(R.id.iv_read_exercises_pictrue)
    private ImageView pictureView1;//图片1
    @ViewInject(R.id.iv_read_exercises_pictrue2)
    private ImageView pictureView2;//图片2
    @ViewInject(R.id.sv_read_exercises_question)
    ScrollView questionScroll;
    @ViewInject(R.id.ll_read_exercises_question)
    LinearLayout questionLayout;//问题的父容器
    @ViewInject(R.id.ll_read_exercises_pictrue)
    private RelativeLayout pictureLayout1;//图片1布局
    @ViewInject(R.id.ll_read_exercises_pictrue2)
    private RelativeLayout pictureLayout2;//图片2布局
    //问题点布局
    @ViewInject(R.id.ll_read_click_question_point)
    private LinearLayout questionPointLayout;//问题点布局
    @ViewInject(R.id.pb_second_loading)
    ProgressBar loadingBar;
    @ViewInject(R.id.iv_listen_play)
    ImageView playButton;//音频播放按钮
    @ViewInject(R.id.iv_listen_download)
    ImageView downloadButton;//音频下载按钮
    @ViewInject(R.id.seekbar_self)
    SeekBar seekBar;
    @ViewInject(R.id.fl_loading)
    FrameLayout loadingContainer;
    @ViewInject(R.id.tv_play_time)
    private TextView playTimeView;//播放进度
    @ViewInject(R.id.layout_audio_play)
    private LinearLayout audioPlayLayout;
    //答案布局
    private LinearLayout answerLayout;//答案的父容器
    private TextView rightAnswerView;//正确答案
    private TextView analysisView;//答案解析
    /**
     * Created only when the group has an audio URL; it stays null otherwise, which makes
     * prepareAudio and releaseMediaPlayer skip the player.
     */
    MediaPlayer mediaPlayer;
    boolean playing;
    /**
     * Starts false and is only read in this class; while false, play does not start the progress
     * timer and a tap swaps the play button for the loading bar.
     */
    boolean progressEnabled=false;
    /**
     * Base fade duration in milliseconds; the origin pager fades over twice this, 500 ms.
     */
    private long animDuration=250;

    /**
     * One point per member question, index-aligned with groupDesc.member_questions and with
     * answerViews.
     */
    private List<ImageView> questionPointViews=new ArrayList<ImageView>();
    private List<View> answerViews=new ArrayList<View>();
    /**
     * Receives message codes 0, 1 and 2 from this class; releaseMediaPlayer removes all three so
     * none fires after the player is gone.
     */
    Handler progressHandler=new ReadAnswerPlayerHandler(this);
    private RequestApi audioDownloader;
    TaskGroupDescBean groupDesc;
    private SubmitGroupInfo answerInfo;
    private ReadOriginPagerFragment1 originPagerFragment;
    /**
     * Each listener sees every touch event before normal dispatch; dispatchTouchEvent ignores the
     * returned value.
     */
    public interface TouchListener {
        public boolean onTouch(MotionEvent event);
    }

    GestureDetector gestureDetector;
    /**
     * A HashSet, so adding the same listener twice has no effect and listeners are called in no
     * fixed order.
     */
    private Set<TouchListener> touchListeners=new HashSet<TouchListener>();

    /**
     * Index of the question on screen; read from the bundle with default 0, then reset to the
     * value showQuestion returns.
     */
    int position;
    /**
     * Set in buildAnswerViews when the group type yields answer views; dispatchTouchEvent calls
     * touchHandler only while it is true.
     */
    private boolean hasChoiceQuestions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which reads the injected views.
        ViewUtils.inject(this);
        // The loading and failure placeholders are the same default image, so a group picture that
        // fails to load still shows something.
        bitmapUtils=new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.default_img);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_img);
        initData();
    }

    private void initData() {
        // The bundle under answer_bundle is required; every value below is read from it.
        Bundle data=getIntent().getBundleExtra("answer_bundle");
        groupDesc=(TaskGroupDescBean) data.getSerializable("intant_report_answer");
        originJson=JSON.parseObject(data.getString("single_origin"));
        answerInfo=(SubmitGroupInfo) data.getSerializable("submit_answer");
        position=data.getInt("position",0);
        titleView.setText(R.string.read_answer_analysis_title);
        backButton.setOnClickListener(this);
        originPageButton.setOnClickListener(this);
        // Needs originJson parsed above; the fragment gets the origin text and the group's
        // category id.
        showOriginPager();

        //初始化问题点布局
        buildQuestionPoints();

        //初始化答案
        buildAnswerViews();

        //设置文章内容
        contentText.setText(data.getString("contentHint"));

        pictureView1.setOnClickListener(this);
        pictureView2.setOnClickListener(this);
        //配图1为空时隐藏布局
        if(groupDesc.group_img.size()>0){
            bitmapUtils.display(pictureView1,groupDesc.group_img.get(0));
        }else{
            pictureLayout1.setVisibility(View.GONE);
        }
        // With fewer than two images the second layout is GONE, so its click case in onClickEvent
        // can't be reached without an image.
        if(groupDesc.group_img.size()>1){
            bitmapUtils.display(pictureView2,groupDesc.group_img.get(1));
        }else{
            pictureLayout2.setVisibility(View.GONE);
        }
        // Audio controls are set up only when the group has an audio URL; without one, mediaPlayer
        // stays null.
        if(groupDesc.audio!=null&&!TextUtils.isEmpty(groupDesc.audio)){
            audioPlayLayout.setVisibility(View.VISIBLE);
            audioDownloader=new RequestApi(this);
            audioFileDao=new AudioFileDao(this);
            mediaPlayer=new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            playButton.setOnClickListener(this);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener(this);
        }
        // Both are built for every group, but dispatchTouchEvent uses them only when
        // hasChoiceQuestions is true.
        touchHandler=new ReadAnswerTouchListener(this);
        gestureDetector=new GestureDetector(this,new ReadAnswerFlingGesture(this));

        // Runs last so mediaPlayer, audioFileDao and the download button are already set up when
        // there is audio.
        prepareAudio();
    }

     /**
      * Picks a source for the player. If the cached record for this group_id names a file whose
      * name matches the name in the audio URL, that file is prepared asynchronously and the
      * download icon shows done. Otherwise MediaLoader fetches the URL and its callback takes
      * over, so a cached file with a different name is not reused. Any exception during lookup or
      * preparation is only logged, which leaves the player without a source.
      */
     final void prepareAudio(){
        if(mediaPlayer!=null){
            try {
                AudioFile af= audioFileDao.getAudioFile(groupDesc.group_id);
                if(!TextUtils.isEmpty(af.audiofile)&&AnswerUtils.getFileName(groupDesc.audio).equals(AnswerUtils.getFileName(af.audiofile))){
                    downloadButton.setImageResource(R.drawable.download_complete_icon);
                    audioDownloaded=true;
                    mediaPlayer.setDataSource(af.audiofile);
                    mediaPlayer.prepareAsync();
                    bindMediaListeners();
                }else{
                    MediaLoader.fetchFile(this, groupDesc.audio, new ReadAnswerAudioLoadCallback(this));
                }
            }catch (Exception e){
                DebugLog.logException(e);
            }
        }
    }

    /**
     * Listeners are attached after setDataSource, so the prepared callback and the seek bar act on
     * a player that has a source.
     */
    final void bindMediaListeners(){
        mediaPlayer . setOnPreparedListener ( new ReadAnswerPreparedListener(this)) ;
        seekBar.setOnSeekBarChangeListener(new ProgressChangeListener());
    }

    /**
     * Pauses if playing, otherwise starts. Pausing stops the progress timer so the seek bar stops
     * moving; starting restarts it only when progressEnabled is set. Each start posts message 2
     * with a 30 000 ms delay, which releaseMediaPlayer clears.
     */
    final void togglePlayback(){
        if ( mediaPlayer . isPlaying ()) {
            playing=false;
            mediaPlayer.pause();
            cancelProgressTimer();
            playButton.setImageResource(R.drawable.play_icon);
        } else {
            mediaPlayer.start();
            if(progressEnabled)
                startProgressTimer();
            playing=true;
            playButton.setImageResource(R.drawable.pause_icon);
            progressHandler.sendEmptyMessageDelayed(2,30000);
        }
    }

     /**
      * Can be called repeatedly: each part is cancelled only if present and then nulled.
      */
     final void cancelProgressTimer(){
        if(progressTimer!=null){
            progressTimer.cancel();
            progressTimer=null;
        }
        if(progressTask!=null){
            progressTask.cancel();
            progressTask=null;
        }
    }

    /**
     * Cancels any running timer first, so at most one runs; the task fires at once and then every
     * 1000 ms on the Timer's own thread, not the UI thread.
     */
    private void startProgressTimer(){
        cancelProgressTimer();
        progressTask=new ReadAnswerProgressTask(this);
        progressTimer=new Timer();
        progressTimer.schedule(progressTask,0,1000);
    }

    /**
     * Formats milliseconds as mm:ss, with at least two digits in each part. Example: 65 000 ms
     * gives 65 s, minute 1 gives 01:, remainder 5 gives 05, so 01:05; 754 000 ms gives 12:34.
     * Minutes of 100 or more print all their digits, and fractions of a second are dropped.
     */
    final void updatePlayTime(int playTime){
        int second=playTime/1000;
        StringBuilder playTimeText =new StringBuilder();
        int min=second/60;
        if(min==0){
            playTimeText.append("00:");
        }else {
            if (min < 10) {
                playTimeText.append("0").append(min).append(":");
            } else {
                playTimeText.append(min).append(":");
            }
        }
        second=second%60;
        if(second<10){
            playTimeText.append("0").append(second);
        }else{
            playTimeText.append(second);
        }
        playTimeView.setText(playTimeText.toString());
    }

    /**
     * Stops progress updates first, then pauses and stops the player; stop on a player that was
     * never prepared can throw IllegalStateException, which is logged so release still runs.
     * Nulling mediaPlayer makes a second call skip the player part, which matters because
     * onClickEvent, onBackPressed and onDestroy all call this.
     */
    public void releaseMediaPlayer(){
        cancelProgressTimer();
        if(mediaPlayer!=null){
            try {
                if(mediaPlayer.isPlaying())
                    mediaPlayer.pause();
                mediaPlayer.stop();
            }catch (IllegalStateException e){
                DebugLog.logException(e);
            }
            mediaPlayer.release();
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer=null;
        }
        // Pending delayed messages, such as the 30-second message 2 from togglePlayback, would
        // otherwise still run after release.
        if(progressHandler!=null){
            progressHandler.removeMessages(0);
            progressHandler.removeMessages(1);
            progressHandler.removeMessages(2);
        }
    }

    /**
     * Puts the answer view for index alone into questionLayout and returns the same index; index
     * must be valid for answerViews, member_questions and answerInfo.questions.
     */
    final int showQuestion(int index){
        View v=answerViews.get(index);
        questionLayout.removeAllViews();
        questionLayout.addView(v);
        //设置问题点
        if(questionPointViews.size()>1) {
            questionPointLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < questionPointViews.size(); i++) {
                if (i == index) {
                    if ("true".equals(answerInfo.questions.get(i).is_right)) {
                        questionPointViews.get(i).setImageResource(R.drawable.question_point_checked_true);
                    } else
                        questionPointViews.get(i).setImageResource(R.drawable.question_point_checked_wrong);
                } else {
                    if ("true".equals(answerInfo.questions.get(i).is_right)) {
                        questionPointViews.get(i).setImageResource(R.drawable.question_point_normal_true);
                    } else
                        questionPointViews.get(i).setImageResource(R.drawable.question_point_normal_wrong);
                }
            }
        }else{
            questionPointLayout.setVisibility(View.INVISIBLE);
        }
        //答案布局相关
        answerLayout=(LinearLayout)v.findViewById(R.id.ll_answer_layout);
        rightAnswerView=(TextView)v.findViewById(R.id.tv_read_right_answer);
        analysisView=(TextView)v.findViewById(R.id.tv_read_answer_analysis);
        answerLayout.setVisibility(View.VISIBLE);
        analysisView.setText(groupDesc.member_questions.get(index).question_desc.question_explanation);
        List<String> answer= AnswerUtils.getRightAnswers(groupDesc.member_questions.get(index).question_desc.options);

        // 只保留每个正确选项的序号部分
        StringBuilder sb=new StringBuilder("");
        // Each right-answer string is cut at its first dot; if the strings are A. apple and C.
        // pear, the text becomes AC. A string without a dot is kept whole.
        for(String str:answer){
            sb.append(str.split("\\.")[0]);
        }
        rightAnswerView.setText(sb.toString());
        return index;
    }

    /**
     * Builds one read-only answer view per member question, but only for the four group_type
     * values tested below; for any other type answerViews stays empty and the point row stays
     * INVISIBLE. answerInfo.questions must be index-aligned with member_questions, since question
     * k's submitted answer is read at k.
     */
    @SuppressLint("NewApi")
    private void buildAnswerViews() {
        questionPointLayout.setVisibility(View.INVISIBLE);
        hasChoiceQuestions=false;
        for(int k=0;k<groupDesc.member_questions.size();k++){
            String answer=answerInfo.questions.get(k).answer;
            QuestionsEntity de = groupDesc.member_questions.get(k);
            // group_type belongs to the group, so this test gives the same result for every k:
            // either every question gets a view or none does.
            if("1".equals(groupDesc.group_type)||"2".equals(groupDesc.group_type)||"12".equals(groupDesc.group_type)||"CHOICE".equals(groupDesc.group_type)){
                hasChoiceQuestions=true;
                questionPointLayout.setVisibility(View.VISIBLE);
                View view= LayoutInflater.from(this).inflate(R.layout.layout_read_click_answer_item2, null);
                answerLayout=(LinearLayout)view.findViewById(R.id.ll_answer_layout);
                rightAnswerView=(TextView)view.findViewById(R.id.tv_read_right_answer);
                analysisView=(TextView)view.findViewById(R.id.tv_read_answer_analysis);
                TextView qiestionTitle = (TextView)view.findViewById(R.id.tv_read_question);
                qiestionTitle.setText(Html.fromHtml(de.question_desc.question_stem));
                LinearLayout answerLl = (LinearLayout) view.findViewById(R.id.ll_read_exercises_answer);
                RadioGroup rb = (RadioGroup) view.findViewById(R.id.rg_read_click_answer);
                List<OptionsEntity> optionList=de.question_desc.options;
                for (int i = 0; i < optionList.size(); i++) {
                    OptionsEntity o= optionList.get(i);
                    // In multiple choice every option becomes a disabled checkbox. Right options
                    // get the right mark; options in the user's answer turn black and, if not
                    // right, get the wrong mark. Example: if splitAnswer yields A and C and only B
                    // is right, B shows the right mark while A and C turn black with the wrong
                    // mark.
                    if ("MULTIPLE_CHOICE".equals(de.question_desc.choice_type)) {
                        List<String> answerList = AnswerUtils.splitAnswer(answer);
                        View ms_answer_view = LayoutInflater.from(this).inflate(R.layout.layout_read_click_answer_checkbox, null);
                        CheckBox ms_checkBox = (CheckBox) ms_answer_view.findViewById(R.id.up_checkbox);
                        ms_checkBox.setText(o.select_num + ". " + o.select_text);
                        ms_checkBox.setTag(o.select_num);
                        if("1".equals(o.is_right)){
                            Drawable topDrawable = getResources().getDrawable(R.drawable.check_answer_right);
                            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                            ms_checkBox.setCompoundDrawables(topDrawable, null, null, null);
                        }
                        for (int a = 0; a < AnswerUtils.splitAnswer(answer).size(); a++) {
                            if (answerList.get(a).equals(o.select_num)) {
                                ms_checkBox.setTextColor(getResources().getColor(R.color.black));
                                if(!"1".equals(o.is_right)){
                                    Drawable topDrawable = getResources().getDrawable(R.drawable.check_answer_wrong);
                                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                                    ms_checkBox.setCompoundDrawables(topDrawable, null, null, null);
                                }
                            }
                        }
                        ms_checkBox.setClickable(false);
                        // The RadioGroup is hidden because multiple choice uses the checkbox list
                        // instead.
                        rb.setVisibility(View.GONE);
                        answerLl.addView(ms_answer_view);

                    } else if ("SINGLE_CHOICE".equals(de.question_desc.choice_type)) {
                        RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.layout_read_click_answer_radiobtn, null);
                        radioButton.setText(o.select_num + ". " + o.select_text);
                        radioButton.setTag(o.select_num);
                        if("1".equals(o.is_right)){
                            Drawable topDrawable = getResources().getDrawable(R.drawable.check_answer_right);
                            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                            radioButton.setCompoundDrawables(topDrawable, null, null, null);
                        }
                        if(answer.equals(o.select_num)){
                            radioButton.setTextColor(getResources().getColor(R.color.black));
                            if(!"1".equals(o.is_right)){
                                Drawable topDrawable = getResources().getDrawable(R.drawable.check_answer_wrong);
                                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                                radioButton.setCompoundDrawables(topDrawable, null, null, null);
                            }
                        }
                        // Disabled so the review can't change the shown selection.
                        radioButton.setClickable(false);
                        rb.addView(radioButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
                answerViews.add(view);
                // After the last view is built, the first question is shown when no start position
                // was given; a positive position is shown after the loop instead.
                if(k==groupDesc.member_questions.size()-1&&position==0){
                    position=showQuestion(0);
                }
            }

        }
        if(position>0){
            position=showQuestion(position);
        }
    }

    /**
     * Adds one point per member question, with right padding as spacing; showQuestion later swaps
     * the images to show correctness.
     */
    private void buildQuestionPoints(){
        for (int i=0;i<groupDesc.member_questions.size();i++){
            ImageView point_img = new ImageView(this);
            point_img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            point_img.setImageResource(R.drawable.question_point_normal);
            // 设置两个点点之间的间距
            point_img.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.read_16dp), 0);
            questionPointViews.add(point_img);
            questionPointLayout.addView(point_img);
        }
    }

    /**
     * Replaces whatever is in the origin container with a new fragment carrying the origin JSON as
     * a string and the group's category_id. commit is asynchronous, so the fragment attaches after
     * this returns.
     */
    private void showOriginPager(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        originPagerFragment=new ReadOriginPagerFragment1();
        Bundle bundle=new Bundle();
        bundle.putString("single_origin", originJson.toJSONString());
        bundle.putString("origin_index",groupDesc.category_id);
        originPagerFragment.setArguments(bundle);
        transaction.replace(R.id.fragment_originpager, originPagerFragment);
        transaction.commit();
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.iv_topbar_back:
                // The player is released before finish so the audio stops at once.
                releaseMediaPlayer();
                finish();
                break;
            case R.id.tv_originpage://原文和语音
                // The analytics event name depends on whether the group has audio.
                if(TextUtils.isEmpty(groupDesc.audio)){
                    BehaviorTracker.logEvent(this, "readExamAnswer_readText");
                }else {
                    BehaviorTracker.logEvent(this, "listenExamAnswer_readText");
                }
                toggleOriginPager();
                break;
            case R.id.iv_listen_play://播放进度/下载/播放
                BehaviorTracker.logEvent(this, "listenContent_startPlay");
                // Offline playback is allowed only when audioDownloaded is set; otherwise a toast
                // is shown and nothing starts.
                if(!NetworkUtils.isConnected(this)&&!audioDownloaded){
                    DialogHelper.showToastRes(this, R.string.no_network);
                    return;
                }
                togglePlayback();
                // Until progressEnabled is set, a tap hides the play button and shows the loading
                // bar.
                if(!progressEnabled) {
                    playButton.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_listen_download:
                BehaviorTracker.logEvent(this, "listenContent_downloadClick");
                if(!audioDownloaded) {
                    // downloadAudio sets the flag before the download starts, so repeated taps
                    // never start a second download.
                    downloadAudio();
                }
                break;
            // Only reachable when group_img has at least one image, since the picture layout is
            // GONE otherwise.
            case R.id.iv_read_exercises_pictrue://配图
                Intent intent=new Intent(this, PhotoViewActivity.class);
                intent.putExtra("img_url",groupDesc.group_img.get(0));
                startActivity(intent);
                break;
            case R.id.iv_read_exercises_pictrue2:
                Intent intent2=new Intent(this,PhotoViewActivity.class);
                intent2.putExtra("img_url",groupDesc.group_img.get(1));
                startActivity(intent2);
                break;
        }
    }

    /**
     * Needs mounted external storage and a network. Any file with the same name in the download
     * directory is deleted first, so the download writes to a fresh path, and that path is handed
     * to the callback.
     */
    private void downloadAudio(){
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File file = new File(StorageUtils.getDownloadDir(), AnswerUtils.getFileName(groupDesc.audio));
            if (file.exists())
                file.delete();
            String path = file.getAbsolutePath();

            if (NetworkUtils.isConnected(this)){
                audioDownloaded=true;
                audioDownloader.download(groupDesc.audio, path, new ReadAnswerDownloadCallback(this,path));
            } else {
                DialogHelper.showToastRes(this, R.string.no_network);
            }

        } else {
            DialogHelper.showToastText(this, "外部存储不可用");
        }
    }

    /**
     * The scroll callbacks required by MyScrollView.OnScrollListener have no effect here.
     */
    @Override
    public void onScroll(int scrollY) {

    }

    /**
     * Seek bar progress is in milliseconds: it feeds updatePlayTime and seekTo directly.
     */
    class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updatePlayTime(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Message 1 is held back while the user drags and is reposted 100 ms after the player
            // has seeked on release.
            progressHandler.removeMessages(1);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mediaPlayer.seekTo(seekBar.getProgress());
            progressHandler.sendEmptyMessageDelayed(1,100);
        }
    }

    /**
     * Back closes the origin pager first when it is showing; only when the pager is GONE does it
     * release the audio and leave.
     */
    @Override
    public void onBackPressed() {
        if(originPagerContainer.getVisibility()==View.GONE){
            releaseMediaPlayer();
            finish();
        }else{
            toggleOriginPager();
        }
    }

    /**
     * Fades the origin container in or out over animDuration*2, 500 ms; fading in sets VISIBLE
     * before starting so the animation can be seen.
     */
    private void toggleOriginPager(){
        if(originPagerContainer.getVisibility()==View.GONE) {
            final AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
            alphaAnim.setDuration(animDuration*2);
            alphaAnim.setAnimationListener(new ReadAnswerCloseAnimListener(this));
            originPagerContainer.setVisibility(View.VISIBLE);
            originPagerContainer.startAnimation(alphaAnim);
        }else{
            // This branch does not change visibility, so the container counts as shown until
            // something else sets it GONE.
            final AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
            alphaAnim.setDuration(animDuration*2);
            alphaAnim.setAnimationListener(new ReadAnswerOpenAnimListener(this));
            originPagerContainer.startAnimation(alphaAnim);
        }
    }

    @Override
    public void isScrollBottom(boolean isBottom) {

    }

    @Override
    public void isScrollTop(boolean isTop) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, so each visit to page_answer is
        // counted separately.
        MobclickAgent.onPageStart("page_answer");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_answer");
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the player and timer stop even when the screen closes
        // without the back button.
        releaseMediaPlayer();
        super.onDestroy();
    }

    /**
     * touchHandler sees every event when there are choice questions, then each registered listener
     * does. None of them can consume an event, since super.dispatchTouchEvent always runs and its
     * result is returned.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(hasChoiceQuestions&&gestureDetector != null){
            touchHandler.onTouch(ev);
        }
        for (TouchListener listener:touchListeners){
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
