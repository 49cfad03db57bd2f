/*
 * Drives the home study screen: word, listening and reading progress rows, the exam countdown, a
 * daily quote block, an avatar and a once-a-day praise button. onCreate starts the database setup
 * with this fragment as copy listener, records the start time, and loads the user and the API
 * helpers. onCreateView injects views and fills the header. Each onResume hides the main sections,
 * starts a reveal chain with the word row, and refreshes word progress from local data. Listening
 * and reading progress then comes from a server fetch and upload when online, or from summed
 * PracticePrefs counts when offline, before word progress is uploaded. Clicks go to login when no
 * user is logged in; otherwise they open the matching screen or send praise.
 */
package com.velvora.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.api.CetProcessApi;
import com.velvora.api.HomeApi;
import com.velvora.api.WordProcessApi;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DateUtils;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.db.EasyCetDbHelper;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.dao.UpdateTimeDao;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.base.BaseFragmentActivity;
import com.velvora.login.LoginActivity;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.login.model.UserDetail;
import com.velvora.model.WordHomeData;
import com.velvora.person.PersonalActivity;
import com.velvora.practice.PracticePrefs;
import com.velvora.utils.WordHomeDataUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class StudyFragment extends Fragment implements View.OnClickListener, EasyCetDbHelper.CopyListener {

    /**
     * Set in onCreate and compared in onCopyFinished to measure how long the database copy took.
     */
    private long startTime = 0;
    UserDetail userDetail;
    private UserInfoDao userManager;
    /**
     * Stores the last copy result from onCopyFinished.
     */
    private boolean initialized;
    /**
     * Refreshed in loadUserData from the per-user update-time store before the practice upload.
     */
    long lastUploadTime = 0;
    UpdateTimeDao offlineStudyTimeStore;

    private HomeApi zanManager;
    private CetProcessApi progressSyncer;

    private OsrDao offlineDataManager;

    /**
     * StudyHandler receives this fragment; onCopyFinished posts message 0 to it.
     */
    private Handler handler = new StudyHandler(this);

    @ViewInject(R.id.ll_listen_layout)
    LinearLayout listenLayout;
    @ViewInject(R.id.ll_read_layout)
    LinearLayout readLayout;
    @ViewInject(R.id.ll_word_layout)
    LinearLayout wordLayout;
    @ViewInject(R.id.iv_gerenzhuye)
    private ImageView avatarView;
    @ViewInject(R.id.tv_zan)
    TextView zanText;
    @ViewInject(R.id.iv_plus_1)
    ImageView plusOneIcon;
    @ViewInject(R.id.ll_zan)
    private LinearLayout zanLayout;
    @ViewInject(R.id.rl_dayAndWarn)
    RelativeLayout dayWarnLayout;
    @ViewInject(R.id.read_line)
    View readLine;
    @ViewInject(R.id.listen_line)
    View listenLine;
    @ViewInject(R.id.tv_day)
    TextView dayText;
    @ViewInject(R.id.tv_exam_hint)
    TextView examHint;
    @ViewInject(R.id.tv_everyDayWarn)
    TextView dailyWarnText;
    @ViewInject(R.id.tv_everyDayWarnzh)
    TextView dailyWarnZh;
    @ViewInject(R.id.tv_everyDayWarnAuthor)
    TextView dailyWarnAuthor;
    @ViewInject(R.id.tv_word_progress)
    TextView wordProgress;
    @ViewInject(R.id.tv_listen_progress)
    TextView listenProgress;
    @ViewInject(R.id.tv_read_progress)
    TextView readProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        offlineDataManager = new OsrDao(getActivity());
        offlineStudyTimeStore = new UpdateTimeDao(getActivity());
        // The copy listener is registered before initDatabase so the finish callback can reach
        // this fragment; onDestroy clears it again.
        EasyCetDbHelper.getInstance(getActivity()).setCopyListener(StudyFragment.this);
        EasyCetDbHelper.getInstance(getActivity()).initDatabase();

        startTime = System.currentTimeMillis();

        userManager = new UserInfoDao(getActivity());
        // The user loaded here feeds initHeader and the offline branch of onResume; loadUserData
        // reloads it when online.
        userDetail = userManager.getLoggedInUser();
        zanManager = new HomeApi(getActivity());
        progressSyncer = new CetProcessApi(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view for the host to attach.
        // Injection must precede initHeader, which uses the injected views.
        View rootView = inflater.inflate(R.layout.activity_main, parent, false);
        ViewUtils.inject(StudyFragment.this, rootView);
        initHeader();
        return rootView;
    }

    private void initHeader() {
        if (getActivity() != null) {
            zanLayout.setOnClickListener(this);
            listenLayout.setOnClickListener(this);
            readLayout.setOnClickListener(this);
            wordLayout.setOnClickListener(this);
            avatarView.setOnClickListener(this);

            // Countdown day and exam date strings are stored per uid in ProjectPrefs, and the date
            // is formatted into the home_exam_date string.
            String day = ProjectPrefs.getInstance().getLimitTimeDay(userDetail.uid);
            String date = ProjectPrefs.getInstance().getLimitTimeDate(userDetail.uid);
            dayText.setText(day);
            examHint.setText(getString(R.string.home_exam_date, date));
        }
    }

    public void onResume() {
        super.onResume();

        // Sections are hidden first so each resume replays the reveal chain from an invisible
        // state.
        hideViews();

        WordHomeData data = WordHomeDataUtil.getWordHomeData(getActivity());
        // Word progress text is updated only when local word data exists; otherwise the previous
        // text stays.
        if (data != null) {
            wordProgress.setText(getString(R.string.home_word_progress, data.complete + ""));
        }

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadUserData();
        } else {
            // Offline progress is shown only when islogin is exactly 1. It sums keys 1 to 3 for
            // listening and 4 to 6 for reading without any cap: for example, 2 + 3 + 5 gives "10".
            // Other islogin values leave both texts unchanged.
            if (userDetail.islogin == 1) {
                int listenProgressNum = PracticePrefs.getInstance().getNum(userDetail.uid, 1) +
                        PracticePrefs.getInstance().getNum(userDetail.uid, 2) +
                        PracticePrefs.getInstance().getNum(userDetail.uid, 3);
                int readProgressNum = PracticePrefs.getInstance().getNum(userDetail.uid, 4) +
                        PracticePrefs.getInstance().getNum(userDetail.uid, 5) +
                        PracticePrefs.getInstance().getNum(userDetail.uid, 6);

                listenProgress.setText(getString(R.string.home_other_progress, listenProgressNum + ""));
                readProgress.setText(getString(R.string.home_other_progress, readProgressNum + ""));
            }
        }

        // Runs whether or not a network was found, after the branch above.
        loadStudyProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener keeps the EasyCetDbHelper instance from calling back into this
        // fragment after it is destroyed.
        EasyCetDbHelper.getInstance(getActivity()).setCopyListener(null);
    }


    public void onClick(View v) {
        // Clicks are ignored once the fragment is detached from its activity.
        if (getActivity() == null) {
            return;
        }

        // Any click, including the avatar and praise, opens LoginActivity instead of its target
        // when no user is logged in.
        if (!userManager.isLoggedIn()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            switch (v.getId()) {
                //个人信息
                case R.id.iv_gerenzhuye:
                    BehaviorTracker.logEvent(getActivity(), "personCenter_home_personCenter");
                    startActivity(new Intent(getActivity(), PersonalActivity.class));
                    break;
                //点赞
                case R.id.ll_zan:
                    giveThumbs();
                    break;
                //新单词
                case R.id.ll_word_layout:
                    BehaviorTracker.logEvent(getActivity(), "word_wordHome_practice");
                    startActivity(BaseFragmentActivity.createIntent(getActivity(), (R.layout.fragment_wordpractice_new)));
                    break;
                //听力
                case R.id.ll_listen_layout:
                    BehaviorTracker.logEvent(getActivity(), "listen_home_listenPractice");
                    Intent intent = new Intent(getActivity(), SpecialPracticeActivity.class);
                    intent.putExtra("practice_type", "type_listen");
                    startActivity(intent);
                    break;
                //阅读
                case R.id.ll_read_layout:
                    BehaviorTracker.logEvent(getActivity(), "read_home_readPractice");
                    intent = new Intent(getActivity(), SpecialPracticeActivity.class);
                    intent.putExtra("practice_type", "type_reading");
                    startActivity(intent);
                    break;
            }

        }
    }

    @Override
    public void onCopyFinished(boolean finish) {
        // A handler message is sent only when at least 1500 ms have passed since onCreate. For
        // example, a copy that finishes at 1200 ms sends nothing here, while one at 1800 ms sends
        // message 0. A failed copy shows a toast instead.
        initialized = finish;
        if (finish) {
            long time = System.currentTimeMillis() - startTime;
            if (time >= 1500) {
                handler.sendEmptyMessage(0);
            }
        } else {
            if (getActivity() != null) {
                ToastUtils.showToast(getActivity(), "初始化数据失败，请重新进入");
            }
        }
    }

    private void loadUserData() {
        // The home fetch is sent on every online resume, before and independent of the login check
        // below.
        zanManager.fetchHome(new HomeInfoCallback2(StudyFragment.this, getActivity(), false));
        if (userManager != null) {
            userDetail = userManager.getLoggedInUser();
        }
        // The practice upload runs when islogin is anything but 0, a looser test than the offline
        // branch's == 1. If reading the update time throws, the error is logged and the upload is
        // skipped.
        if (userDetail.islogin != 0) {
            try {
                lastUploadTime = offlineStudyTimeStore.getUpdateTime(UserInfo.getInstance(getActivity()).userId);
            } catch (Exception e) {
                DebugLog.logException(e);
                return;
            }
            progressSyncer.uploadCetProgress(lastUploadTime, new StudyPracticeCallback(StudyFragment.this, getActivity(), false));
        }

    }

    private void giveThumbs() {
        if (userManager != null && userManager.isLoggedIn() && getActivity() != null) {
            // Allows one praise per day by comparing the stored praise date for this uid with
            // today's date; a match only shows a toast.
            if (ProjectPrefs.getInstance().getZanTime(userDetail.uid).equals(DateUtils.getNowDate())) {
                UiHelper.showToastRes(getActivity(), R.string.main_zan_tip);
            } else {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    // The praise date is recorded before fetchDaily is sent, so the day counts as
                    // used from that point.
                    ProjectPrefs.getInstance().setZanTime(userDetail.uid);
                    zanManager.fetchDaily(new PraiseCallback(StudyFragment.this, getActivity(), false));
                } else {
                    UiHelper.showToastRes(getActivity(), R.string.no_network);
                }
            }
        }
    }

    /**
     * Base reveal duration in milliseconds. The word row runs 250, listening 500, reading 750, the
     * countdown block 750 and the quote fade 500.
     */
    private int animDuration = 250;

    private void hideViews() {
        wordLayout.setVisibility(View.INVISIBLE);
        listenLine.setVisibility(View.INVISIBLE);
        listenLayout.setVisibility(View.INVISIBLE);
        readLine.setVisibility(View.INVISIBLE);
        readLayout.setVisibility(View.INVISIBLE);
        avatarView.setVisibility(View.INVISIBLE);
        dayWarnLayout.setVisibility(View.INVISIBLE);

        // Starts the reveal sequence; ContentRevealAnimationListener is attached to the word row's
        // animation below.
        animateWordLayout();
    }

    /**
     * 背单词
     */
    private void animateWordLayout() {
        // Slides in from one full own-width to the right back to its place while fading from 0 to
        // 1. AnimationSet(true) applies the set's decelerate interpolator to both parts.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setDuration(animDuration);
        animationSet.setInterpolator(new DecelerateInterpolator());
        wordLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(new ContentRevealAnimationListener(StudyFragment.this));
    }

    /**
     * 听力
     */
    final void animateListenLayout() {
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setDuration(animDuration * 2);
        animationSet.setInterpolator(new DecelerateInterpolator());
        listenLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(new ViewRevealAnimationListener(StudyFragment.this));
    }

    /**
     * 阅读
     */
    final void animateReadLayout() {
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration * 3);
        animationSet.setInterpolator(new DecelerateInterpolator());
        readLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(new ButtonRevealAnimationListener(StudyFragment.this));
    }

    /**
     * 考试天与激励语动画
     */
    final void animateDayWarn() {
        // Unlike the row reveals, this slides down from half its own height above its place (fromY
        // -0.5) to 0 while fading in.
        TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -0.5f, TranslateAnimation.RELATIVE_TO_SELF, 0);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);

        animationSet.setDuration(animDuration * 3);
        animationSet.setInterpolator(new DecelerateInterpolator());
        dayWarnLayout.startAnimation(animationSet);
        animationSet.setAnimationListener(new StudyAnimationListener(StudyFragment.this));
    }

    /**
     * 考试天与激励语动画
     */
    final void animateDailyWarnAlpha() {
        // Fades only the daily quote text, with no movement; the listener is attached before the
        // animation starts.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration * 2);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setAnimationListener(new DailyWarnAlphaListener(StudyFragment.this));
        dailyWarnText.startAnimation(animationSet);
    }

    private void loadStudyProgress() {
        // Returns early when detached, because the DAO and user lookup below need an activity
        // context.
        if (getActivity() == null) {
            return;
        }

        UpdateTimeDao dao = new UpdateTimeDao(getActivity());
        // Reads the same per-user timestamp as loadUserData through a fresh UpdateTimeDao and
        // passes it both to the upload and to its callback.
        long modify_timestamp = dao.getUpdateTime(UserInfo.getInstance(getActivity()).userId);
        new WordProcessApi(getActivity()).uploadWordProgress(3, modify_timestamp,
                new SyncWordProgressCallback2(StudyFragment.this, getActivity(), true, modify_timestamp));
    }
}
