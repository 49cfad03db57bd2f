package com.velvora.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.velvora.R;
import com.velvora.adlib.model.AdInfo;
import com.velvora.adlib.service.EasyPageService;
import com.velvora.api.HomeApi;
import com.velvora.baselib.model.AdIntentEvent;
import com.velvora.baselib.model.ReLoginEvent;
import com.velvora.baselib.util.ActivityRegistry;
import com.velvora.baselib.util.UiHelper;
import com.velvora.core.base.BaseFragmentActivity;
import com.velvora.framework.CourseMainLiveFragment;
import com.velvora.framework.event.AdPressEvent;
import com.velvora.framework.event.LabelHolder;
import com.velvora.framework.event.TabbarVisibleEvent;
import com.velvora.kefulib.KeFuUtils;
import com.velvora.live.MainLiveFragment;
import com.velvora.login.LoginActivity;
import com.velvora.login.model.RnLoginEvent;
import com.velvora.model.RedPointEvent;
import com.velvora.module_tasksystem.main.CetStudyMainFragment;
import com.velvora.module_word.WordMainFragment;
import com.velvora.person.PersonalFragment;
import com.velvora.person.manager.UpdateManager;
import com.velvora.utils.PushJumpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Home tabs: study home, words, study plan, courses, the sprint course list (its tab shows only
 * while /home/live says so) and the personal centre. Each tab's fragment is made when first
 * shown, and kept. A link cet4ezj://online_course?jump_page=..&jump_params=.. (from a push) opens
 * the course tab on that page. On start it checks for an app update and logs the user in to the
 * help desk, and again at each login in the app.
 */
public class MainActivity3 extends BaseFragmentActivity implements MyViewPagerAdapter.OnAdClickListener {

    FragmentManager fragmentManager;
    /** The sprint course list; LiveFragmentHandler adds it hidden on message 110. */
    MainLiveFragment liveFragment;
    /** The sprint tab. */
    View sprintLayout;
    private View redPointView;
    private View[] tabs;
    private Fragment shown;
    private final Handler handler = new LiveFragmentHandler(this);
    private UpdateManager updateManager;
    /** 0 means no earlier press, so the first back press only shows the hint. */
    private long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            List<Fragment> restored = fragmentManager.getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    if (f instanceof MainLiveFragment) {
                        liveFragment = (MainLiveFragment) f;
                    }
                    if (f != null && f.getId() == R.id.content && f.isAdded() && !f.isHidden()) {
                        shown = f;
                    }
                }
            }
        }
        sprintLayout = findViewById(R.id.ll_tab_sprint);
        redPointView = findViewById(R.id.iv_red_point);
        tabs = new View[]{findViewById(R.id.ll_tab_study), findViewById(R.id.ll_tab_word),
                findViewById(R.id.ll_tab_plan), findViewById(R.id.ll_tab_course), sprintLayout,
                findViewById(R.id.ll_tab_me)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        showAds();
        handler.sendEmptyMessage(110);
        new HomeApi(this).fetchLive(new ShowFlagCallback(this));
        updateManager = new UpdateManager(this);
        updateManager.checkUpdate();
        // Logs the user in to the help desk; the result is recorded per user.
        KeFuUtils.init(this, new Kf5SupportCallback(this));
        if (!openLink(getIntent())) {
            selectTab(R.id.ll_tab_study);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openLink(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(110);
        updateManager.stopDownload();
    }

    @Override
    public void onClickEvent(View v) {
        selectTab(v.getId());
    }

    /** Shows the tab's fragment, making it on its first showing, and hides the one shown. */
    void selectTab(int tabId) {
        Fragment fragment = tabFragment(tabId, null);
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (shown != null && shown != fragment) {
            transaction.hide(shown);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.content, fragment, String.valueOf(tabId));
        }
        transaction.commitAllowingStateLoss();
        shown = fragment;
        for (View tab : tabs) {
            tab.setSelected(tab.getId() == tabId);
        }
    }

    private Fragment tabFragment(int tabId, Bundle args) {
        if (tabId == R.id.ll_tab_sprint) {
            return liveFragment;
        }
        Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(tabId));
        if (fragment != null) {
            return fragment;
        }
        if (tabId == R.id.ll_tab_study) {
            fragment = new StudyFragment();
        } else if (tabId == R.id.ll_tab_word) {
            fragment = new WordMainFragment();
        } else if (tabId == R.id.ll_tab_plan) {
            fragment = new CetStudyMainFragment();
        } else if (tabId == R.id.ll_tab_course) {
            fragment = new CourseMainLiveFragment();
            Bundle bundle = args != null ? args : new Bundle();
            bundle.putString("tab_type", "course");
            fragment.setArguments(bundle);
        } else if (tabId == R.id.ll_tab_me) {
            fragment = new PersonalFragment();
        }
        return fragment;
    }

    /**
     * Opens the course tab on the page an online_course link names. The course tab is made again,
     * so that it starts on that page. Returns whether the intent held such a link.
     */
    private boolean openLink(Intent intent) {
        Uri data = intent.getData();
        if (data == null || !"online_course".equals(data.getHost())) {
            return false;
        }
        Fragment old = fragmentManager.findFragmentByTag(String.valueOf(R.id.ll_tab_course));
        if (old != null) {
            if (shown == old) {
                shown = null;
            }
            fragmentManager.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        Bundle args = new Bundle();
        args.putString("jump_page", data.getQueryParameter("jump_page"));
        args.putString("jump_params", data.getQueryParameter("jump_params"));
        Fragment course = tabFragment(R.id.ll_tab_course, args);
        fragmentManager.beginTransaction().add(R.id.content, course, String.valueOf(R.id.ll_tab_course))
                .hide(course).commitNowAllowingStateLoss();
        selectTab(R.id.ll_tab_course);
        return true;
    }

    /** The home page ads, as a banner above the tabs' content; hidden when there are none. */
    private void showAds() {
        // The ad service now serves this screen (its pop-up ads included).
        EasyPageService.start(this, false);
        List<AdInfo> ads = EasyPageService.getHomePageAds();
        ViewPager pager = (ViewPager) findViewById(R.id.vp_home_ad);
        if (ads == null || ads.isEmpty()) {
            pager.setVisibility(View.GONE);
            return;
        }
        pager.setAdapter(new MyViewPagerAdapter(this, ads, this));
        pager.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClick(AdInfo adInfo, int position, View view) {
        new EasyPageService.AdClickListener(adInfo, false).onClick(view);
    }

    /** An ad tapped on these tabs opens its page. */
    @Override
    public void onEventMainThread(AdIntentEvent intentEvent) {
        Intent intent = PushJumpHelper.buildPushIntent(this, 0, intentEvent.jump_url, intentEvent.jump_page,
                intentEvent.jump_params);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /** An ad pressed on the course page opens its page, as one tapped on these tabs does. */
    public void onEventMainThread(AdPressEvent event) {
        onEventMainThread(new AdIntentEvent(false, event.getJump_url(), event.getJump_page(), event.getJump_params()));
    }

    /** The course page hides the tab bar ("hide") and shows it again ("show"). */
    public void onEventMainThread(LabelHolder event) {
        findViewById(R.id.ll_tab_bar).setVisibility(TabbarVisibleEvent.HIDE.equals(event.label) ? View.GONE : View.VISIBLE);
    }

    /** A request found the user logged out (it has logged them out already): log in again. */
    public void onEventMainThread(ReLoginEvent event) {
        if (event.isNeed()) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /** A login in the app logs the user in to the help desk too. */
    public void onEventMainThread(RnLoginEvent event) {
        if (event.loginStatus == 1) {
            KeFuUtils.init(this, new Kf5SupportCallback(this));
        }
    }

    /** 1 shows the personal tab's red point, 0 hides it. */
    public void onEventMainThread(RedPointEvent event) {
        redPointView.setVisibility(event.show == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double back to exit: a press more than 2 s after the last one only shows a hint.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastBackPressTime > 2 * 1000) {
                UiHelper.showToastRes(this, R.string.back_again);
                lastBackPressTime = curTime;
            } else {
                MobclickAgent.onKillProcess(this);
                ActivityRegistry.getInstance().exitApp(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
