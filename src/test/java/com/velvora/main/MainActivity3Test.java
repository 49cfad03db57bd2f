/*
 * Drives the home screen, MainActivity3, in Robolectric against the stub server and checks which
 * fragment each tab shows, the sprint tab's live list, where the banner and the course page lead,
 * and how the home reacts to an ended session. Each test that opens a home goes through launch,
 * which keeps the controller so tearDown can destroy the home and then sign the user out, because
 * the user store is process-wide. Fragments are found by tab, using a tag that is the string form
 * of the tab's view id. Asynchronous work is awaited with Host.runUntil, whose result is asserted
 * true at each call, or with a fixed Host.runFor.
 */
package com.velvora.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velvora.R;
import com.velvora.adlib.model.AdInfo;
import com.velvora.adlib.service.EasyPageService;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.util.UiHelper;
import com.velvora.baselib.util.PrefsUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.velvora.framework.CourseMainLiveFragment;
import com.velvora.framework.Lessons;
import com.velvora.framework.PlayCourseActivity;
import com.velvora.framework.reactnative.ReactNativeFunction;
import com.velvora.framework.reactnative.ReactNativeFunction2;
import com.velvora.framework.reactnative.ReactNativeFunction5;
import com.velvora.live.MainLiveFragment;
import com.velvora.login.LoginActivity;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.LoginRoutes;
import stubserver.StubServer;

/** The home tabs: which fragment each tab shows, the sprint tab, and what the host answers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {

    /**
     * Set only by launch; the banner adapter test never calls launch and leaves it null, which is
     * why tearDown checks it first.
     */
    private ActivityController<MainActivity3> controller;

    @Before
    public void setUp() {
        // Started before each test so that every request the home makes gets an answer from the
        // stub routes.
        StubServer.start();
        ShellTesting.startAdService();
    }

    @After
    public void tearDown() {
        // a home left alive would stay subscribed to the process-wide EventBus
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // the signed-in user would outlive the test (see ShellTesting.signIn)
        ShellTesting.signOut(RuntimeEnvironment.getApplication());
    }

    /**
     * setup drives the activity through create, start and resume; the controller is kept so that
     * tearDown and recreate act on this same home.
     */
    private MainActivity3 launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity3.class, intent).setup();
        return controller.get();
    }

    private static Fragment tab(MainActivity3 home, int tabId) {
        // A tab that has never been opened has no fragment under its tag and gives null, which the
        // deep-link test relies on for the study tab.
        return home.fragmentManager.findFragmentByTag(String.valueOf(tabId));
    }

    @Test
    public void theStudyTabShowsFirstAndTheSprintTabOnceTheServerOffersIt() throws Exception {
        MainActivity3 home = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class));
        assertTrue(tab(home, R.id.ll_tab_study) instanceof StudyFragment);
        assertTrue(home.findViewById(R.id.ll_tab_study).isSelected());

        // /home/live says there are sprint courses, and message 110 has added their list hidden
        assertTrue(Host.runUntil(() -> home.sprintLayout.getVisibility() == View.VISIBLE));
        MainLiveFragment live = home.liveFragment;
        assertTrue(live.isAdded() && live.isHidden());

        // Switching to sprint hides the study fragment instead of removing it; runFor(100) lets
        // the fragment transaction run before the hidden flags are read.
        home.sprintLayout.performClick();
        Host.runFor(100);
        assertFalse(live.isHidden());
        assertTrue(tab(home, R.id.ll_tab_study).isHidden());
        assertTrue(home.sprintLayout.isSelected());
    }

    @Test
    public void aRecreatedHomeShowsOneTabAndKeepsOneSprintList() throws Exception {
        MainActivity3 home = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class));
        // Waiting for the sprint list means it exists before the recreation, so a second copy
        // added afterwards would show up in the count below.
        assertTrue(Host.runUntil(() -> home.liveFragment != null));
        home.findViewById(R.id.ll_tab_word).performClick();
        Host.runFor(100);

        // recreate saves state and rebuilds the activity, and the fragment manager restores the
        // saved fragments; the counts check that the rebuilt home added no fresh ones on top of
        // them.
        controller.recreate();
        Host.runFor(100);
        int shown = 0;
        int lists = 0;
        for (Fragment f : controller.get().fragmentManager.getFragments()) {
            // Counts the visible fragments in the content container; if the study and word
            // fragments were both visible after recreation, shown would be 2 and the check would
            // fail.
            shown += f.getId() == R.id.content && !f.isHidden() ? 1 : 0;
            lists += f instanceof MainLiveFragment ? 1 : 0;
        }
        assertEquals(1, shown);
        assertEquals(1, lists);
    }

    @Test
    public void theHomeLogsTheUserInToTheHelpDeskAndRecordsIt() throws Exception {
        ShellTesting.signIn(RuntimeEnvironment.getApplication(), 48);
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class));
        // With uid 48 signed in, the help-desk login is recorded as a true preference under the
        // key "48", the uid as a string.
        assertTrue(Host.runUntil(() -> PrefsUtils.getBoolean(RuntimeEnvironment.getApplication(), "48", false)));
    }

    @Test
    public void aTapOnTheHomeBannerOpensItsPageEvenLoggedOut() throws Exception {
        ShellTesting.signOut(RuntimeEnvironment.getApplication());
        // the ads came from the server (the start ad with them); the home asks for its own when it opens
        assertTrue(Host.runUntil(() -> EasyPageService.getStartAd() != null));
        MainActivity3 home = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class));
        ViewPager banner = (ViewPager) home.findViewById(R.id.vp_home_ad);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Taps the first page of the banner pager; the ad's target lesson must come through as the
        // lesson_id extra, 5102.
        banner.getChildAt(0).performClick();
        Intent[] next = new Intent[1];
        // Each poll reads and discards one started intent, so screens the launch opened first are
        // skipped until PlayCourseActivity appears; next[0] keeps the last one read.
        assertTrue(Host.runUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
                && PlayCourseActivity.class.getName().equals(next[0].getComponent().getClassName())));
        assertEquals("5102", next[0].getStringExtra("lesson_id"));

        // the lesson's requests are answered "not logged in" (an error to the course requests): the room closes
        ActivityController<PlayCourseActivity> room = Robolectric.buildActivity(PlayCourseActivity.class, next[0]).setup();
        assertTrue(Host.runUntil(room.get()::isFinishing));
        assertEquals(home.getString(R.string.course_download_error), ShadowToast.getTextOfLatestToast());
        // The room is not the controller that tearDown closes, so it is destroyed here.
        room.pause().stop().destroy();
    }

    @Test
    public void aRequestWithALoginKeyWhoseSessionEndedOpensTheLogin() throws Exception {
        // logged in on the login screen; then the session ends elsewhere (the account logged out with its key)
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("reader01");
        // Zeroes the double-tap guard's last click time so that this click is not dropped as too
        // close to an earlier one.
        java.lang.reflect.Field lastClick = UiHelper.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        login.findViewById(R.id.submit_btn).performClick();
        assertTrue(Host.runUntil(login::isFinishing));
        // Ends the session of the login key that the login screen has just stored, while the app
        // still holds that key.
        LoginRoutes.installed().endSession(AppPrefs.getInstance().getLoginKey());

        MainActivity3 home = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class));
        // the study home's word progress sync is answered is_login false: the user is logged out and logs in again
        Intent[] next = new Intent[1];
        // The same drain-until-match poll as in the banner test, this time waiting for the login
        // screen.
        assertTrue(Host.runUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null
                && LoginActivity.class.getName().equals(next[0].getComponent().getClassName())));
        // Shows that the app also cleared its signed-in user, not only that it opened the login
        // screen.
        assertFalse(UserInfo.getInstance(home).isLogin());
    }

    @Test
    public void aPushedCourseLinkOpensTheCourseTabOnItsPage() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class);
        // The home passes the link's jump_page and jump_params query values to the course fragment
        // as its arguments.
        link.setData(Uri.parse("cet4ezj://online_course?jump_page=course_live&jump_params=5101"));
        MainActivity3 home = launch(link);

        Fragment course = tab(home, R.id.ll_tab_course);
        assertTrue(course instanceof CourseMainLiveFragment);
        assertFalse(course.isHidden());
        assertEquals("course_live", course.getArguments().getString("jump_page"));
        assertEquals("5101", course.getArguments().getString("jump_params"));
        // Opening on the course tab never builds the study fragment.
        assertNull(tab(home, R.id.ll_tab_study));
    }

    /** Taps the course tab, as a user does; the React Native context of its page. */
    private static ReactContext openCourseTab(MainActivity3 home) throws Exception {
        home.findViewById(R.id.ll_tab_course).performClick();
        // Waits until the course fragment is resumed; reactInstanceManager is read statically from
        // CourseMainLiveFragment, and its current context gives the native modules that the course
        // page calls.
        assertTrue(Host.runUntil(() -> tab(home, R.id.ll_tab_course) != null && tab(home, R.id.ll_tab_course).isResumed()));
        return CourseMainLiveFragment.reactInstanceManager.getCurrentReactContext();
    }

    @Test
    public void theCoursePageHidesAndShowsTheTabBar() throws Exception {
        MainActivity3 home = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class));
        ReactNativeFunction course = openCourseTab(home).getNativeModule(ReactNativeFunction.class);

        // No wait between the call and the check, so the tab bar's visibility has to change during
        // the call itself.
        course.forTabbar("hide");
        assertEquals(View.GONE, home.findViewById(R.id.ll_tab_bar).getVisibility());
        course.forTabbar("show");
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_tab_bar).getVisibility());
    }

    @Test
    public void anAdPressedOnTheCoursePageOpensItsPage() throws Exception {
        MainActivity3 home = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class));
        ReactContext js = openCourseTab(home);
        // Drains every screen started during launch, so the next intent read is the one the ad
        // press starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens the launch opened
        }

        // The map carries the same keys as a page press: jump_page picks the lesson screen,
        // jump_params becomes its lesson_id, and jump_url is empty; the callback does nothing.
        WritableMap press = Arguments.createMap();
        press.putString("jump_page", "course_live_lesson");
        press.putString("jump_params", "301");
        press.putString("jump_url", "");
        js.getNativeModule(ReactNativeFunction5.class).rnToNaitveEvents("adPress", press, args -> { });
        // Read without waiting, so the module has to start the screen during the call.
        Intent lesson = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayCourseActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("301", lesson.getStringExtra("lesson_id"));
    }

    @Test
    public void aPaymentOnTheCoursePageAnswersItsCallbackWithTheCancelledResult() throws Exception {
        // Signs in a user and creates an order on the stub server for that user; its id is what
        // the course page pays.
        int uid = Lessons.signIn(RuntimeEnvironment.getApplication(), true);
        String orderId = Lessons.order(uid, "203", "59");
        MainActivity3 home = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity3.class));
        List<Object[]> answers = new ArrayList<>();

        openCourseTab(home).getNativeModule(ReactNativeFunction2.class)
                .paymentWithOrderId(orderId, "ALIPAY", "59", args -> answers.add(args));
        assertTrue(Host.runUntil(() -> !answers.isEmpty()));
        // billing is a stand-in: Alipay answers cancelled, the course page hears 0 (not paid)
        assertEquals(0, answers.get(0)[0]);

        // then a free sprint course is joined: its paid result is the live tab's, not the course page's
        assertTrue(Host.runUntil(() -> home.sprintLayout.getVisibility() == View.VISIBLE));
        home.sprintLayout.performClick();
        ListView list = (ListView) home.findViewById(R.id.lv_live_courses);
        // Waits until the list holds its three rows, then clicks row 1 (position 1, id 1).
        assertTrue(Host.runUntil(() -> list.getAdapter().getCount() == 3));
        list.performItemClick(null, 1, 1);
        // Captured right after the click, while the loading dialog is still showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        // the loading closes on the order's result (PayResultEvent), which the course tab hears too
        assertTrue(Host.runUntil(() -> !loading.isShowing()));
        // Still one answer: the result of the sprint order did not call the course page's payment
        // callback a second time.
        assertEquals(1, answers.size());
    }

    @Test
    public void aBannerTapPicksItsAdByPositionAndAnEmptyBannerIgnoresTaps() {
        List<AdInfo> ads = new ArrayList<>(Arrays.asList(new AdInfo(), new AdInfo()));
        List<AdInfo> tapped = new ArrayList<>();
        // The adapter gets two ads and a click handler that records the ad it is given.
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(RuntimeEnvironment.getApplication(), ads,
                (adInfo, position, view) -> tapped.add(adInfo));

        // Position 5 over two ads gives the second ad, as 5 % 2 = 1.
        new AdPagerClickListener(adapter, 5).onClick(null);
        assertSame(ads.get(1), tapped.get(0));

        ads.clear();
        // Once the list is empty, the tap records nothing and throws nothing.
        new AdPagerClickListener(adapter, 5).onClick(null);
        assertEquals(1, tapped.size());
    }
}
