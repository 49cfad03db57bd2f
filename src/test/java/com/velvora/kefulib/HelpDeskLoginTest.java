/*
 * Checks the help-desk login that rides on the app's own user. Desk prepares the desk server and
 * the app user, Desk.logIn or the application start signs in, and the outcome is read back from
 * SDKPreference, the server's user record and the count events. setUp registers this object on the
 * default EventBus so that onEvent gathers every count status into badges, and tearDown
 * unregisters it. Opening the chat goes through CYVELIXConfig or NativeBridge and is judged by the
 * next activity that a screen or the application started.
 */
package com.velvora.kefulib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.cyvelix.db.IMSQLManager;
import com.facebook.react.bridge.ReactContext;
import com.cyvelix.init.CYVELIXConfig;
import com.cyvelix.utils.SDKPreference;
import com.igexin.sdk.PushManager;
import com.valvavia.cyvelix.Desk;
import com.valvavia.cyvelix.ZaldaRixActivity;
import com.velvora.R;
import com.velvora.framework.CourseMainLiveFragment;
import com.velvora.framework.NativeBridge;
import com.velvora.main.MainActivity3;
import com.velvora.main.ShellTesting;
import com.velvora.start.Host;
import com.zaldarix.model.IMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import stubserver.KefuRoutes;

/** Logging the app's user in to the help desk, the screens it opens, the unread badge and logout. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskLoginTest {
    private static final String PHONE = Desk.PHONE;
    /**
     * A copy-on-write list lets onEvent add statuses while runUntil lambdas iterate over it.
     */
    private final List<String> badges = new CopyOnWriteArrayList<>();
    private Application app;
    private KefuRoutes desk;

    /**
     * EventBus calls this for each KeFuMessageEvent once setUp has registered the object; the
     * status is a count string, for example "2" after two agent lines.
     */
    public void onEvent(KeFuMessageEvent event) {
        badges.add(event.getStatus());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        desk = Desk.server();
        PushManager.getInstance().initialize(app);
        // Registration is in place before any test logs in, so every count posted during a test
        // reaches badges.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the default EventBus would keep this instance and pass later tests' events
        // to it.
        EventBus.getDefault().unregister(this);
    }

    /** Opens the chat from a screen as the help desk does; the screen that opened, or null. */
    private Intent openChat() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CYVELIXConfig.INSTANCE.startZaldaRixActivity(screen);
        // Null here means startZaldaRixActivity started nothing, which is how the logged-out case
        // is told apart.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theAppLogsItsUserInAtStartAndTheChatOpens() throws Exception {
        Desk.signInAppUser();
        // Running the application's onCreate again after Desk.signInAppUser is the start-up path
        // whose desk login is awaited next.
        app.onCreate();
        assertTrue(Host.runUntil(() -> SDKPreference.isLoginSuccess(app)));
        NativeBridge.openCustomerService(app);
        assertEquals(ZaldaRixActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theLoggedInUserReachesTheChatAndTheBadgeIsPosted() throws Exception {
        assertEquals("ok", Desk.logIn());
        assertTrue(SDKPreference.isLoginSuccess(app));
        KefuRoutes.User user = desk.user(PHONE);
        assertEquals("四级读者", user.name);
        // The push client id reaches the desk user's tokens asynchronously, hence the wait.
        assertTrue(Host.runUntil(() -> user.pushTokens.contains(PushManager.getInstance().getClientid(app))));
        assertTrue(Host.runUntil(() -> badges.contains("0")));
        assertEquals(ZaldaRixActivity.class.getName(), openChat().getComponent().getClassName());
    }

    @Test
    public void withoutALoginEveryScreenStaysShut() throws Exception {
        KeFuUtils.init(app);
        // Init runs with nobody signed in to the app; the 100 ms run lets any login attempt finish
        // before the flag is read.
        Host.runFor(100);
        assertFalse("nobody is signed in to the app", SDKPreference.isLoginSuccess(app));
        // With no login, the chat start shows the gate alert instead of an activity.
        assertNull(openChat());
        AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gate.isShowing());
        assertEquals("客服系统未登录", shadowOf(gate).getMessage().toString());
        // NativeBridge takes its own path: nothing starts, and a toast is shown instead.
        NativeBridge.openCustomerService(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("登录失败，登录后才能使用呦！", ShadowToast.getTextOfLatestToast());

        String address = KeFuUtils.helpAddress;
        // helpAddress is static, so it is pointed at a path the server does not serve to make
        // Desk.logIn fail, and the finally block restores it so that later tests log in at the
        // right address.
        KeFuUtils.helpAddress = address + "/elsewhere";
        try {
            assertFalse("ok".equals(Desk.logIn()));
        } finally {
            KeFuUtils.helpAddress = address;
        }
        assertFalse(SDKPreference.isLoginSuccess(app));
        assertNull(openChat());
    }

    @Test
    public void linesWrittenWhileAwayAreCountedAsUnread() throws Exception {
        assertEquals("ok", Desk.logIn());
        // Both agent lines are written before the second login, and badges is cleared between the
        // logins, so a "2" can only come from the second one.
        desk.agentSays(desk.user(PHONE), "您的退款已经处理好了");
        desk.agentSays(desk.user(PHONE), "请查收");
        badges.clear();
        assertEquals("ok", Desk.logIn());
        assertTrue(Host.runUntil(() -> badges.contains("2")));
    }

    @Test
    public void theCourseTabMadeAfterTheCountArrivedGetsIt() throws Exception {
        assertEquals("ok", Desk.logIn());
        assertTrue(Host.runUntil(() -> badges.contains("0")));
        desk.agentSays(desk.user(PHONE), "您的课程已开通");
        // Clearing badges after the agent line means the "1" awaited below is posted once the home
        // screen has been built.
        badges.clear();
        ShellTesting.startAdService();
        ActivityController<MainActivity3> home = Robolectric.buildActivity(MainActivity3.class).setup();
        try {
            assertTrue(Host.runUntil(() -> badges.contains("1")));
            home.get().findViewById(R.id.ll_tab_course).performClick();
            assertTrue(Host.runUntil(() -> home.get().getSupportFragmentManager()
                    .findFragmentByTag(String.valueOf(R.id.ll_tab_course)) != null));
            // The course tab's React context must have received HaveMessage, which shows that the
            // count reached a fragment made after the count was posted.
            ReactContext js = CourseMainLiveFragment.reactInstanceManager.getCurrentReactContext();
            assertTrue(js.getJSCalls().contains("RCTDeviceEventEmitter.emit[HaveMessage, null]"));
        } finally {
            // The home screen is destroyed and the shell user signed out even when an assertion
            // fails, so neither outlives the test.
            home.pause().stop().destroy();
            ShellTesting.signOut(app);
        }
    }

    @Test
    public void logoutDropsThePushTokenAndTheStoredChat() throws Exception {
        assertEquals("ok", Desk.logIn());
        // A stored chat line is written before logout, so the empty first page checked at the end
        // shows that closeDB removed it.
        IMMessage line = new IMMessage();
        line.setMessage("还在吗");
        line.setValue("tag-1");
        IMSQLManager.insertMessage(app, line);
        assertTrue(Host.runUntil(() -> badges.contains("0")));

        KeFuUtils.deletePushToken(app);
        KeFuUtils.closeDB(app);
        // The sticky count event must be gone, so screens made after logout find no count.
        assertNull("the count is the logged-out user's no more", EventBus.getDefault().getStickyEvent(KeFuMessageEvent.class));
        assertTrue(Host.runUntil(() -> desk.user(PHONE).pushTokens.isEmpty()));
        assertTrue(IMSQLManager.getPageMessages(app, 1).isEmpty());
    }
}
