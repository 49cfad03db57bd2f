/*
 * Home screen activity that, on each resume, hides its sections and brings them back with
 * staggered slide-and-fade animations. It shows word progress from local data, and listening and
 * reading progress either from the server or, when offline and logged in, from local practice
 * counts. On creation it starts an update check, registers itself as copy listener of the shared
 * database helper before database setup starts, and loads the logged-in user, whose uid drives the
 * exam countdown text. Taps open practice, profile or course screens only when a user is logged
 * in, and open login otherwise. A second back press within two seconds exits the whole app.
 */
package com.velvora.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.velvora.baselib.util.ActivityRegistry;
import com.velvora.baselib.util.NetworkUtils;
import com.velvora.baselib.util.ToastUtils;
import com.velvora.baselib.util.UiHelper;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.db.EasyCetDbHelper;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.dao.UpdateTimeDao;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.login.LoginActivity;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.login.model.UserDetail;
import com.velvora.model.WordHomeData;
import com.velvora.person.PersonalActivity;
import com.velvora.person.manager.UpdateManager;
import com.velvora.practice.PracticePrefs;
import com.velvora.utils.WordHomeDataUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements EasyCetDbHelper.CopyListener {

    @ViewInject(R.id.ll_listen_layout)
    LinearLayout listenLayout;
    @ViewInject(R.id.ll_read_layout)
    LinearLayout readLayout;
    @ViewInject(R.id.ll_word_layout)
    LinearLayout wordLayout;
    @ViewInject(R.id.iv_gerenzhuye)
    ImageView homeAvatar;
    @ViewInject(R.id.tv_zan)
    TextView zanText;
    @ViewInject(R.id.ll_zan)
    private LinearLayout zanLayout;

    @ViewInject(R.id.rl_dayAndWarn)
    RelativeLayout dayAndWarnLayout;
    @ViewInject(R.id.read_line)
    View readLine;
    @ViewInject(R.id.listen_line)
    View listenLine;
    @ViewInject(R.id.tv_day)
    TextView dayText;
    @ViewInject(R.id.tv_exam_hint)
    TextView examHintText;
    @ViewInject(R.id.tv_everyDayWarn)
    TextView everyDayWarnText;
    @ViewInject(R.id.tv_everyDayWarnzh)
    TextView everyDayWarnZhText;
    @ViewInject(R.id.tv_everyDayWarnAuthor)
    TextView everyDayWarnAuthorText;

    @ViewInject(R.id.tv_word_progress)
    TextView wordProgressText;
    @ViewInject(R.id.tv_listen_progress)
    TextView listenProgressText;
    @ViewInject(R.id.tv_read_progress)
    TextView readProgressText;

    private UpdateManager updateManager;
    /**
     * Result of the last database copy, set in onCopyFinished.
     */
    private boolean initSucceeded;
    /**
     * Taken right after database setup starts; onCopyFinished measures the elapsed time from it.
     */
    private long startTime;

    private UserInfoDao loginManager;
    /**
     * Loaded in onCreate and reloaded on each online sync. Its uid keys the countdown and the
     * practice counts, and its islogin gates local totals and uploads.
     */
    UserDetail userDetail;
    private HomeApi dataLoader;
    private CetProcessApi studySyncer;
    private OsrDao offlineManager;
    UpdateTimeDao offlineStore;

    private Handler handler = new MainHandler(this);
    /**
     * Base animation length in milliseconds. With 250, the word row takes 250 ms, the listen row
     * and avatar take 500 ms, and the read row and countdown take 750 ms.
     */
    private int animDuration = 250;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private long lastBackPressTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields, so it has to run before setupViews, which uses them.
        ViewUtils.inject(this);
        updateManager = new UpdateManager(this);
        updateManager.checkUpdate();
        offlineManager = new OsrDao(this);
        offlineStore = new UpdateTimeDao(this);
        // The listener is set before initDatabase so that a completion reported through
        // onCopyFinished reaches this activity.
        EasyCetDbHelper.getInstance(this).setCopyListener(this);
        EasyCetDbHelper.getInstance(this).initDatabase();
        startTime = System.currentTimeMillis();
        loginManager = new UserInfoDao(this);
        userDetail = loginManager.getLoggedInUser();
        dataLoader = new HomeApi(this);
        studySyncer = new CetProcessApi(this);
        setupViews();
    }

    private void setupViews() {
        // Passing this works because the base activity is itself a click listener, and taps are
        // handled in onClickEvent.
        zanLayout.setOnClickListener(this);
        listenLayout.setOnClickListener(this);
        readLayout.setOnClickListener(this);
        wordLayout.setOnClickListener(this);
        homeAvatar.setOnClickListener(this);
        // The countdown day and date are stored per user, so both are read with the uid of the
        // user loaded in onCreate.
        String limitDay = ProjectPrefs.getInstance().getLimitTimeDay(userDetail.uid);
        String limitDate = ProjectPrefs.getInstance().getLimitTimeDate(userDetail.uid);
        dayText.setText(limitDay);
        examHintText.setText(getString(R.string.home_exam_date, limitDate));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sections are hidden and the entry animation starts again on every resume, not only the
        // first.
        hideViews();
        // 查询背单词进度，不管登不登录都要显示
        WordHomeData home = WordHomeDataUtil.getWordHomeData(this);
        // When there is no local word data, the progress text is left unchanged.
        if (home != null) {
            wordProgressText
                    .setText(getString(R.string.home_word_progress, home.complete + ""));
        }
        // Online, both counts come from the server sync; offline, they are summed from local
        // practice counts.
        if (NetworkUtils.isNetworkAvailable(this)) {
            syncUserData();
        } else {
            // Offline totals are shown only when islogin is 1. Types 1 to 3 are summed as
            // listening and 4 to 6 as reading; for example, counts 2, 0 and 5 for types 1 to 3
            // show 7.
            if (userDetail.islogin == 1) {
                // 无网络，从本地读取
                int listenNum = PracticePrefs.getInstance().getNum(userDetail.uid, 1)
                        + PracticePrefs.getInstance().getNum(userDetail.uid, 2)
                        + PracticePrefs.getInstance().getNum(userDetail.uid, 3);
                int readNum = PracticePrefs.getInstance().getNum(userDetail.uid, 4)
                        + PracticePrefs.getInstance().getNum(userDetail.uid, 5)
                        + PracticePrefs.getInstance().getNum(userDetail.uid, 6);
                listenProgressText
                        .setText(getString(R.string.home_other_progress, listenNum + ""));
                readProgressText
                        .setText(getString(R.string.home_other_progress, readNum + ""));
            }
        }
        // The word progress upload runs on every resume, whether or not the network check passed.
        syncOfflineData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any update download started by the manager created in onCreate.
        updateManager.stopDownload();
        // Clearing the listener on the shared helper keeps later copy results from calling into a
        // destroyed activity.
        EasyCetDbHelper.getInstance(this).setCopyListener(null);
    }

    @Override
    public void onClickEvent(View v) {
        // 判断登录
        if (!loginManager.isLoggedIn()) {
            // While no user is logged in, any tap, including one on the avatar, opens login
            // instead of its target.
            Intent loginInt = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(loginInt);
        } else {
            switch (v.getId()) {
                case R.id.iv_gerenzhuye:
                    // Each branch logs its own analytics event name before opening its screen.
                    BehaviorTracker.logEvent(this, "personCenter_home_personCenter");
                    Intent firstIntent = new Intent(this, PersonalActivity.class);
                    startActivity(firstIntent);
                    break;
                case R.id.ll_word_layout:
                    BehaviorTracker.logEvent(this, "word_wordHome_practice");
                    // The word screen intent is built by the word library's activity helper from a
                    // layout id.
                    Intent wordInt = com.velvora.easywordlib.base.BaseFragmentActivity.createIntent(this,
                            R.layout.fragment_wordpractice);
                    startActivity(wordInt);
                    break;
                case R.id.ll_listen_layout:
                    BehaviorTracker.logEvent(this, "listen_home_listenPractice");
                    Intent lisInt = new Intent(this, SpecialPracticeActivity.class);
                    // Listen and read open the same activity and differ only in the practice_type
                    // extra.
                    lisInt.putExtra("practice_type", "type_listen");
                    startActivity(lisInt);
                    break;
                case R.id.ll_read_layout:
                    BehaviorTracker.logEvent(this, "read_home_readPractice");
                    Intent redInt = new Intent(this, SpecialPracticeActivity.class);
                    redInt.putExtra("practice_type", "type_reading");
                    startActivity(redInt);
                    break;
                case R.id.ll_zan:
                    // The praise row opens the course home without logging an analytics event.
                    Intent intent = new Intent(this, CourseMainActivity.class);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public void onCopyFinished(boolean flag) {
        // Stored even on failure, so initSucceeded is false after a failed copy.
        initSucceeded = flag;
        if (flag) {
            long end = System.currentTimeMillis();
            // 1500 here is 1.5 s.
            long elapsedMillis = end - startTime;
            // The ready message goes to the handler only when setup took at least 1500 ms. For
            // example, a start at 10000 and a finish at 11200 give 1200, so no message is sent
            // here.
            if (elapsedMillis >= 1500) {
                handler.sendEmptyMessage(0);
            }
        } else {
            // A failed copy only shows a toast.
            ToastUtils.showText(MainActivity.this, "初始化数据失败，请重新进入");
        }
    }

    private void syncUserData() {
        // The home request is sent before the user is reloaded, so it does not depend on the login
        // state.
        dataLoader.fetchHome(new HomeInfoCallback(MainActivity.this, this, false));
        if (loginManager != null) {
            // Reloaded here so that a login made on another screen is seen on return.
            userDetail = loginManager.getLoggedInUser();
        }

        // Any nonzero islogin uploads study progress from the last stored update time for the
        // current user id, and the same time is passed to the callback.
        if (userDetail.islogin != 0) {
            long updateTime = offlineStore
                    .getUpdateTime(UserInfo.getInstance(this).userId);
            studySyncer.uploadCetProgress(updateTime,
                    new PracticeCallback(MainActivity.this, this, false, updateTime));
        }
    }

    private void hideViews() {
        // All animated sections are hidden, but only the word row's animation is started here.
        wordLayout.setVisibility(View.INVISIBLE);
        listenLine.setVisibility(View.INVISIBLE);
        listenLayout.setVisibility(View.INVISIBLE);
        readLine.setVisibility(View.INVISIBLE);
        readLayout.setVisibility(View.INVISIBLE);
        homeAvatar.setVisibility(View.INVISIBLE);
        dayAndWarnLayout.setVisibility(View.INVISIBLE);
        animateWordLayout();
    }

    private void animateWordLayout() {
        // Slides in on the x axis from one of its own widths to the right back to its place,
        // fading from alpha 0 to 1; y stays fixed.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        // true makes both animations share the set's decelerating interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration);
        animationSet.setInterpolator(new DecelerateInterpolator());

        wordLayout.startAnimation(animationSet);

        // The listener is attached after startAnimation. It receives this activity, whose
        // package-private animate methods it can reach.
        animationSet.setAnimationListener(new MainContentAnimationListener(this));
    }

    /**
     * Same slide and fade as the word row, at twice the base length: 500 ms with the default 250.
     */
    final void animateListenLayout() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration * 2);
        animationSet.setInterpolator(new DecelerateInterpolator());

        listenLayout.startAnimation(animationSet);

        animationSet.setAnimationListener(new MainHeaderAnimationListener(this));

    }

    /**
     * Same slide and fade at three times the base length, 750 ms by default.
     */
    final void animateReadLayout() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration * 3);
        animationSet.setInterpolator(new DecelerateInterpolator());

        readLayout.startAnimation(animationSet);

        animationSet.setAnimationListener(new MainFooterAnimationListener(this));
    }

    /**
     * Drops in vertically from half its own height above while fading in, over three times the
     * base length.
     */
    final void animateDayLayout() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.5f, Animation.RELATIVE_TO_SELF, 0.0f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration * 3);
        animationSet.setInterpolator(new DecelerateInterpolator());

        dayAndWarnLayout.startAnimation(animationSet);

        animationSet.setAnimationListener(new MainBannerAnimationListener(this));
    }

    /**
     * Fade only, with no movement, over twice the base length.
     */
    final void animateAvatar() {

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(animDuration * 2);
        animationSet.setInterpolator(new DecelerateInterpolator());

        homeAvatar.startAnimation(animationSet);

        animationSet.setAnimationListener(new MainSideAnimationListener(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press more than 2000 ms after the last hinted press shows the hint again;
        // otherwise it exits. For example, presses at 10000 and 11500 differ by 1500, so the
        // second exits, while a press at 13000 after 10000 shows the hint. A gap of exactly 2000
        // also exits. Both branches consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastBackPressTime > 2 * 1000) {
                UiHelper.showToastRes(this, R.string.back_again);
                lastBackPressTime = curTime;
                return true;
            } else {
                // Analytics is told before the app's activities are closed.
                MobclickAgent.onKillProcess(this);
                ActivityRegistry.getInstance().exitApp(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void syncOfflineData() {
        // A new UpdateTimeDao is used here instead of the offlineStore field, reading the stored
        // time for the same user id.
        UpdateTimeDao manager = new UpdateTimeDao(this);
        long wordUpdateTime = manager.getUpdateTime(UserInfo.getInstance(this).userId);
        WordProcessApi syncOfflineWordApi = new WordProcessApi(this);
        // The callback gets the application context and the same update time that is sent with the
        // request.
        syncOfflineWordApi.uploadWordProgress(3, wordUpdateTime,
                new SyncWordProgressCallback(this, getApplicationContext(), true,
                        wordUpdateTime));
    }

}
