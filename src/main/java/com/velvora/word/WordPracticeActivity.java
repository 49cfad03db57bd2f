/*
 * Shows the word-practice home screen: studied, studying, total and mastered counts, review
 * progress, days to finish and a progress ring, all drawn from one WordHomeData object. That
 * object comes from preferences when the saved data is from today. It is replaced from the offline
 * interface's home page JSON whenever no sync is running: on create, after a login result, after a
 * completed sync event, and on a resume that finds stale data. Later resumes fold the per-day
 * counters kept by WordHomeDataUtil into the object and reset them, and onPause and onBackPressed
 * write the object back. The buttons lead to login, word filtering, the study manager or review,
 * depending on login state and the object's counts.
 */
package com.velvora.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.application.MyApplication;
import com.velvora.baselib.util.AppUtil;
import com.velvora.baselib.util.DateUtil;
import com.velvora.baselib.util.LogUtils;
import com.velvora.baselib.util.PreferencesUtil;
import com.velvora.baselib.util.Tips;
import com.velvora.baselib.widget.SelectableRoundedImageView;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.db.WordDao;
import com.velvora.easyofflinelib.model.SyncMessageEvent;
import com.velvora.easyofflinelib.service.EzjBehaviorAgent;
import com.velvora.easyofflinelib.service.OfflineDataService;
import com.velvora.easyofflinelib.service.WordOfflineInterface;
import com.velvora.login.LoginActivity;
import com.velvora.login.db.UserInfoDB;
import com.velvora.login.widget.CustomDialog;
import com.velvora.model.FilterWordData;
import com.velvora.model.WordHomeData;
import com.velvora.model.WordStudyingData;
import com.velvora.utils.DownloadUtil;
import com.velvora.utils.WordHomeDataUtil;
import com.velvora.view.JumpTextView;
import com.velvora.view.ParallaxImageView;
import com.velvora.view.WordHomeRoundProgressBar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 单词学习
 */
@ContentView(R.layout.layout_word_practice)
public class WordPracticeActivity extends BaseFragmentActivity {

    @ViewInject(R.id.rpb_getWord)
    private WordHomeRoundProgressBar rpb_getWord;
    @ViewInject(R.id.tv_topbar_title)
    private TextView tv_topbar_title;
    @ViewInject(R.id.iv_topbar_back)
    private ImageView iv_topbar_back;
    @ViewInject(R.id.iv_topbar_right)
    private ImageView iv_topbar_right;

    @ViewInject(R.id.tv_getWord)
    private JumpTextView tv_getWord;
    @ViewInject(R.id.tv_totalNum)
    private JumpTextView tv_totalNum;
    @ViewInject(R.id.tv_studyingNum)
    private JumpTextView tv_studyingNum;
    @ViewInject(R.id.tv_finishDay)
    private JumpTextView tv_finishDay;
    @ViewInject(R.id.iv_wenhao)
    private ImageView iv_wenhao;
    @ViewInject(R.id.tv_reviewTip)
    private TextView tv_reviewTip;
    @ViewInject(R.id.tv_studyTip)
    private TextView tv_studyTip;
    @ViewInject(R.id.tv_reviewProgress)
    private TextView tv_reviewProgress;
    @ViewInject(R.id.tv_studyProgress)
    private TextView tv_studyProgress;
    @ViewInject(R.id.tv_studyingProgress)
    private TextView tv_studyingProgress;
    @ViewInject(R.id.btn_review)
    private Button btn_review;
    @ViewInject(R.id.btn_new_word)
    private Button btn_new_word;

    @ViewInject(android.R.id.background)
    private ParallaxImageView mBackground;
    @ViewInject(R.id.word_new_word_bg)
    private SelectableRoundedImageView word_new_word_bg;
    @ViewInject(R.id.word_review_word_bg)
    private SelectableRoundedImageView word_review_word_bg;
    //没有需要复习的单词时显示
    @ViewInject(R.id.ll_unclick)
    private LinearLayout ll_unclick;

    private Context mContext;
    private static final String TAG = WordPracticeActivity.class.getSimpleName();

    /**
     * May stay null when neither today's preferences nor the offline home page give data; every
     * reader in this class checks it for null first.
     */
    private WordHomeData wordHomeData;
    private UserInfoDB userInfoDB;
    private WordDao wordDao;// 本地单词数据库

    /**
     * Every WordOfflineInterface.getInstance call here and the OfflineDataService start in init
     * pass this same word type.
     */
    private int wtid = 3;
    private static final int REQUEST_LOGIN = 1111;// 跳转登录界面的标识
    /**
     * Set true in onCreate so that the first onResume, which follows the loading already done in
     * init, skips merging the per-day counters.
     */
    private boolean isFirstResume;//是否是第一次进入

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        mContext = this;
        wordDao = new WordDao(this);
        isFirstResume = true;

        // 更新单词分组状态
        WordOfflineInterface offlineInterface = WordOfflineInterface.getInstance(this, wtid, DownloadUtil.getWordDBFileName(this));
        // Group status is updated before init reads the home page and starts the offline service.
        offlineInterface.updateGroupStatus();
        userInfoDB = new UserInfoDB(this);

        // This dialog is dismissed only in onEventMainThread when a SyncMessageEvent arrives; the
        // new-word button shows it again while a sync is running.
        AppUtil.showProgressDialog(this);
        init();
    }

    /**
     * view的初始化
     */
    private void init() {
        word_new_word_bg.setCornerRadiiDP(6f, 0, 6f, 0);
        word_review_word_bg.setCornerRadiiDP(6f, 0, 6f, 0);

        iv_topbar_back.setOnClickListener(this);
        tv_topbar_title.setText(R.string.word_practice_title);
        iv_topbar_right.setVisibility(View.VISIBLE);
        iv_topbar_right.setImageResource(R.drawable.word_agenda_btn);
        iv_topbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EzjBehaviorAgent.onEvent(WordPracticeActivity.this, "word_home_calendar");
                if (this != null) {
                    // An islogin value of 0 means no user is logged in. Unlike the new-word
                    // button, login starts here without a request code, so returning from it does
                    // not reload home data.
                    if (userInfoDB.queryLoginUser().islogin == 0) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, WordAgendaActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        btn_new_word.setOnClickListener(this);
        btn_review.setOnClickListener(this);
        iv_wenhao.setOnClickListener(this);

        // Stored data from today is drawn at once without animation; getOfflineWordHome below may
        // then replace it and redraw with animation.
        if (WordHomeDataUtil.isTodayData(this)) {
            //如果数据是当天的数据，就读取本地存储的数据
            wordHomeData = WordHomeDataUtil.getWordHomeData(this);
            initAllView(false);
        }

        /*----------------- 启动离线服务 ----------------*/
        Intent intent = new Intent(this, OfflineDataService.class);
        // While OfflineDataService.isSyncing is true, getOfflineWordHome does nothing; a later
        // SyncMessageEvent whose isComplete is true triggers a fresh read.
        intent.putExtra("word_type_key", wtid);
        startService(intent);
        /*-----------------------------------------------*/

        getOfflineWordHome();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_word_practice");
        mBackground.registerSensorManager();
        // The first resume right after onCreate does nothing beyond registering the sensor, since
        // init has just loaded and drawn the data.
        if (isFirstResume) {
            isFirstResume = false;

        } else {
            //在下一天进入后，不显示之前请求到的数据
            if (WordHomeDataUtil.isTodayData(this)) {//数据是当天的数据

                // These stored values are deltas collected since the last load. A todayStudying of
                // -1 leaves today_studying as it is; any other value replaces it outright.
                int todayStudied = WordHomeDataUtil.getTodayStudied(this);//获得当天学过的单词数
                int todayStudying = WordHomeDataUtil.getTodayStudying(this);
                int reviewNum = WordHomeDataUtil.getReviewNum(this);//需要复习的单词个数
                int reviewedNum = WordHomeDataUtil.getReviewedNum(this);//已经复习过的单词数
                int wordStudingNum = WordHomeDataUtil.getWordStudingNum(this);//正在学习的单词个数
                int wordMasterNum = WordHomeDataUtil.getWordMasterNum(this);//精通单词个数

                if (wordHomeData != null) {
                    if(todayStudying != -1){
                        wordHomeData.today_studying = todayStudying;
                    }
                    // today_studied always adds its delta, and studying adds any non-zero delta,
                    // negative ones included. The other counters add only positive deltas.
                    // Example: studying 20 with delta -2 gives 18, while a review delta of -2 is
                    // ignored.
                    wordHomeData.today_studied = wordHomeData.today_studied + todayStudied;
                    if (reviewNum > 0) {//有历史数据存在
                        wordHomeData.review = wordHomeData.review + reviewNum;
                    }
                    if (reviewedNum > 0) {
                        wordHomeData.reviewed = wordHomeData.reviewed + reviewedNum;
                    }
                    if (wordStudingNum != 0) {
                        wordHomeData.studying = wordHomeData.studying + wordStudingNum;
                    }
                    if (wordMasterNum > 0) {
                        wordHomeData.complete = wordHomeData.complete + wordMasterNum;
                    }
                }

                //将数据置0
                WordHomeDataUtil.putTodayStudied0(this);
                WordHomeDataUtil.putReviewNum0(this);
                WordHomeDataUtil.putReviewedNum0(this);
                WordHomeDataUtil.putWordStudyingNum0(this);
                WordHomeDataUtil.putWordMasterNum0(this);

                // When no object was in memory, the deltas just cleared are lost and the stored
                // object is shown as saved.
                if(wordHomeData == null){
                    wordHomeData = WordHomeDataUtil.getWordHomeData(this);
                }

                //刷新界面
                initAllView(true);
            } else {//数据不是当天的数据
                // On a new day, the daily fields are cleared and every counter is reset. The
                // screen is redrawn without animation, and then the home page is read again, which
                // replaces the object if it returns data.
                if (wordHomeData != null) {
                    wordHomeData.review = 0;
                    wordHomeData.today_studied = 0;
                    wordHomeData.today_studying = 0;
                }
                //将数据置0
                WordHomeDataUtil.putTodayStudied0(this);
                WordHomeDataUtil.putReviewNum0(this);
                WordHomeDataUtil.putReviewedNum0(this);
                WordHomeDataUtil.putTodayStudying_1(this);
                WordHomeDataUtil.putWordStudyingNum0(this);
                WordHomeDataUtil.putWordMasterNum0(this);


                //刷新界面
                initAllView(false);
                //重新读取离线首页数据
                getOfflineWordHome();
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        mBackground.unregisterSensorManager();
        MobclickAgent.onPageEnd("page_word_practice");

        //保存wordhomedata的到SharedPreference
        WordHomeDataUtil.putWordHomeData(this, wordHomeData);
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        //保存wordhomedata的到SharedPreference
        WordHomeDataUtil.putWordHomeData(this, wordHomeData);
        // onPause runs after finish and saves the same object a second time.
        finish();
    }


    /**
     * 显示问号对话框
     */
    private void showHintDialog() {
        // The dialog closes either from its yes button or from a tap outside it.
        final CustomDialog dialog = new CustomDialog(mContext, R.layout.layout_word_wenhao_dialog, R.style.customDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
    }


    private void getOfflineWordHome() {
        // Skipped during a sync; onEventMainThread calls this again once a completed
        // SyncMessageEvent arrives.
        if (!OfflineDataService.isSyncing) {
            WordOfflineInterface offlineInterface = WordOfflineInterface.getInstance(this, wtid, DownloadUtil.getWordDBFileName(this));
            // The local time zone string is parsed to an Integer for the home page query;
            // Integer.valueOf throws NumberFormatException if it is not a plain integer.
            String homePageStr = offlineInterface.getHomePage(Integer.valueOf(DateUtil.getLocalTimeZone()));
            // An empty result keeps the current object and resets nothing.
            if(!TextUtils.isEmpty(homePageStr)){
                // Stamping the save date is what makes isTodayData true for the stored object on
                // later starts and resumes.
                WordHomeDataUtil.putWordSaveDate(this);
                wordHomeData = JSON.parseObject(homePageStr,WordHomeData.class);

                // The fresh home page already reflects today's progress, so all per-day deltas are
                // reset to avoid counting them twice on the next resume.
                WordHomeDataUtil.putTodayStudied0(this);
                WordHomeDataUtil.putReviewNum0(this);
                WordHomeDataUtil.putReviewedNum0(this);
                WordHomeDataUtil.putTodayStudying_1(this);
                WordHomeDataUtil.putWordStudyingNum0(this);
                WordHomeDataUtil.putWordMasterNum0(this);
                // -1 turns off the stored days override, so initAllView falls back to days_future
                // from the home page, since the override is used only when it is above 0.
                WordHomeDataUtil.putWordDaysFuture(this,-1);

                initAllView(true);
            }
        }
    }

    /**
     * 跳转页面
     */
    private void judgeWordIntent() {
        // today_studying 0 opens word filtering and a positive value opens studying; a negative
        // value, or a null object, does nothing.
        if (wordHomeData != null) {
            int today_studying = wordHomeData.today_studying;//今日学习状态
            if (today_studying == 0) {//跳转到筛词界面
                getOffinleShaiciWord();
            } else if (today_studying > 0) {//跳转到学习界面
                getOfflineStudyingWord();
            }
        }
    }

    /**
     * 请求离线筛词数据
     */
    private void getOffinleShaiciWord() {
        WordOfflineInterface offlineInterface = WordOfflineInterface.getInstance(this, wtid, DownloadUtil.getWordDBFileName(this));
        // An empty result opens nothing and shows no message; parsed data reaches
        // WordFilterActivity through MyApplication, not through the Intent.
        String getCandidateWordsSimpleStr = offlineInterface.getCandidateWordsSimple();
        if(!TextUtils.isEmpty(getCandidateWordsSimpleStr)){
            FilterWordData filterWordData = JSON.parseObject(getCandidateWordsSimpleStr, FilterWordData.class);
            MyApplication myApplication = (MyApplication) getApplication();
            myApplication.setFilterWordData(filterWordData);
            startActivity(new Intent(mContext, WordFilterActivity.class));
        }
    }

    /**
     * 请求离线学习界面的数据
     */
    private void getOfflineStudyingWord() {
        WordOfflineInterface offlineInterface = WordOfflineInterface.getInstance(this, wtid, DownloadUtil.getWordDBFileName(this));
        // Same pattern as the filter path: nothing opens on an empty result, and the parsed group
        // is handed over through MyApplication.
        String studyingWordsStr = offlineInterface.getStudyGroupSimple();
        if(!TextUtils.isEmpty(studyingWordsStr)){
            WordStudyingData wordStudyingData = JSON.parseObject(studyingWordsStr, WordStudyingData.class);
            MyApplication myApplication = (MyApplication) getApplication();
            myApplication.setWordStudyingData(wordStudyingData);

            startActivity(new Intent(mContext, WordStudyManagerActivity.class));
        }
    }


    /**
     * 初始化全部视图
     *
     * @param isAnimation：是否需要动画显示，true需要，false不需要
     */
    private void initAllView(boolean isAnimation) {
        // With a null object nothing is redrawn, and the views keep their previous text.
        if (wordHomeData != null) {
            //1.设置底部文字
            tv_studyTip.setText(wordHomeData.study_hint);
            tv_reviewTip.setText(wordHomeData.review_hint);
            //2.设置review的文字，review为0时显示不可点击的提示
            if (wordHomeData.review == 0) {
                tv_reviewProgress.setText(R.string.word_practice_no_review);
                ll_unclick.setVisibility(View.VISIBLE);
            } else {
                ll_unclick.setVisibility(View.GONE);
                int review = wordHomeData.review;
                int reviewed = wordHomeData.reviewed;
                // The remaining count is review minus reviewed, floored at 0. Example: review 30
                // and reviewed 12 show 18, while reviewed 35 shows 0.
                review = review > reviewed ? (review - reviewed) : 0;
                tv_reviewProgress.setText(String.format(getResources().getString(R.string.word_practice_review_progress_str), review + ""));
            }
            //3.设置今日是否有背单词
            int today_studied = wordHomeData.today_studied;
            int today_studying = wordHomeData.today_studying;
            // The studied line is hidden when it is 0, though step 4 below can make it visible
            // again.
            if (today_studied == 0) {
                tv_studyProgress.setText("");
                tv_studyProgress.setVisibility(View.GONE);
            } else {
                tv_studyProgress.setVisibility(View.VISIBLE);
                tv_studyProgress.setText(String.format(getResources().getString(R.string.word_practice_study_progress_str), today_studied + ""));
            }
            if(today_studying == 0){
                tv_studyingProgress.setText("");
            }else{
                tv_studyingProgress.setText(String.format(getResources().getString(R.string.word_practice_studying_progress_str), today_studying + ""));
            }

            //4.设置完成状态的文字
            int complete = wordHomeData.complete;
            int studying = wordHomeData.studying;
            int total = wordHomeData.total;
            // This overrides the study line from step 3. Example: complete 400 plus studying 100
            // against total 500 shows it as finished. A total of 0 never counts as finished.
            if (complete + studying >= total && total !=0) {//完成了,显示完成了新词的学习
                tv_studyProgress.setVisibility(View.VISIBLE);
                tv_studyProgress.setText(R.string.word_practice_finish_new);
            }
            // This overrides the review text from step 2 once every word is mastered, again only
            // when total is above 0.
            if (complete >= total && total !=0) {
                tv_reviewProgress.setText(R.string.word_practice_finish_review);
            }
            //5.设置复习学习等string
            if (isAnimation) {
                tv_studyingNum.setJumpText(wordHomeData.studying + "");
                tv_totalNum.setJumpText(wordHomeData.total + "");
                tv_getWord.setJumpText(complete + "");
            } else {
                tv_studyingNum.setText(wordHomeData.studying + "");
                tv_totalNum.setText(wordHomeData.total + "");
                tv_getWord.setText(complete + "");
            }

            //6.准备天数
            int days_future = wordHomeData.days_future;
            // A stored override above 0 wins over the home page value. Otherwise a negative
            // days_future shows "--", which is never animated.
            int wordDaysFuture = WordHomeDataUtil.getWordDaysFuture(this);
            if(wordDaysFuture > 0){
                if (isAnimation) {
                    tv_finishDay.setJumpText(wordDaysFuture + "天");
                } else {
                    tv_finishDay.setText(wordDaysFuture + "天");
                }
            }else{
                if (days_future < 0) {
                    tv_finishDay.setText("--");
                } else {
                    if (isAnimation) {
                        tv_finishDay.setJumpText(days_future + "天");
                    } else {
                        tv_finishDay.setText(days_future + "天");
                    }
                }
            }



            //7.设置进度条
            rpb_getWord.setMax(total);
            tv_getWord.setmListener(new JumpTextView.OnJumpNumSetListener() {
                        @Override
                        public void onNumSet(int number) {
                            rpb_getWord.setProgress(number);
                        }
                    }
            );

            if (!isAnimation) {//不用动画进行显示
                rpb_getWord.setProgress(complete);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login started by the new-word button uses REQUEST_LOGIN, so only a successful
        // login from there reloads the home page.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            getOfflineWordHome();
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_topbar_back:
                onBackPressed();
                break;
            case R.id.iv_wenhao:
                EzjBehaviorAgent.onEvent(WordPracticeActivity.this, "word_learning_point");
                showHintDialog();
                break;
            case R.id.btn_new_word:
                // Only the new-word button is guarded against fast repeat clicks.
                if (!AppUtil.isFastClick()) {
                    EzjBehaviorAgent.onEvent(mContext, "word_learn_new_wordBtn");
                    if (userInfoDB.queryLoginUser().islogin == 0) {//没有登陆,跳转到登陆界面
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(intent, REQUEST_LOGIN);
                    } else {
                        // While the word_update_complete flag is false, the study flow is refused
                        // with a no-network tip.
                        boolean isInit = PreferencesUtil.getBoolean(WordPracticeActivity.this, "word_update_complete", false);
                        if (isInit) {
                            if (OfflineDataService.isSyncing) {
                                // While syncing, only the progress dialog is shown. The completed
                                // sync event reloads the home page but does not start studying, so
                                // the user must tap again.
                                AppUtil.showProgressDialog(this);
                            } else {
                                startStudy();
                            }
                        } else {
                            Tips.tipShort(this, R.string.no_network);
                        }
                    }
                }
                break;
            case R.id.btn_review:
                EzjBehaviorAgent.onEvent(WordPracticeActivity.this, "word_wordHome_review");
                if (userInfoDB.queryLoginUser().islogin == 0) {//没有登陆,跳转到登陆界面
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    if(wordHomeData != null){
                        int total = wordHomeData.total;
                        int complete = wordHomeData.complete;
                        // When every word is mastered (including total 0 with complete 0), a toast
                        // is shown and this break leaves the whole switch.
                        if(complete >= total){
                            AppUtil.showToast(mContext,R.string.word_practice_review_finish_click);
                            break;
                        }
                    }

                    // The overlay's visibility, set in initAllView when review is 0, serves as the
                    // "nothing to review" state here.
                    if(ll_unclick.getVisibility() == View.VISIBLE){
                        AppUtil.showToast(mContext,R.string.word_practice_un_click_hint);
                    }else{
                        if (wordHomeData != null) {
                            Intent errorIntent = new Intent(mContext, ReviewDetailActivity.class);
                            errorIntent.putExtra("type", 0);
                            startActivity(errorIntent);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始学习(点击我要学习，决定进入学习界面还是筛词界面)
     */
    private void startStudy() {
        // With a null object, tapping does nothing.
        if (wordHomeData != null) {
            int total = wordHomeData.total;
            int complete = wordHomeData.complete;
            int studying = wordHomeData.studying;
            if (wordDao != null) {
                int queryCountByIsActive = wordDao.queryCountByIsActive();
                // total is replaced by the count from the local word database, so this finish
                // check can differ from the one in initAllView. Example: studying 100 and complete
                // 380 against 500 local words gives 480 < 500, so judgeWordIntent runs.
                total = queryCountByIsActive;
                LogUtils.d("本地单词的数量：" + queryCountByIsActive);
            }
            if (studying + complete >= total) {//完成了,显示完成了新词的学习
                AppUtil.showToast(mContext, R.string.word_practice_new_finish_click);
            } else {
                judgeWordIntent();
            }
        }
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(SyncMessageEvent messageEvent) {
        if (messageEvent != null) {
            AppUtil.dismissProgressDialog();
            if (messageEvent.isComplete()) {
                getOfflineWordHome();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the drawable callbacks detaches the background drawables of these views from
        // them.
        unbindDrawables(mBackground);
        unbindDrawables(word_new_word_bg);
        unbindDrawables(word_review_word_bg);
        System.gc();
    }

    /**
     * view must be non-null; views without a background are left as they are.
     */
    private void unbindDrawables(View view) {
        if(view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
    }
}
