/*
 * Exercises login and what follows it. logIn fills the login screen and submits it, and each test
 * then awaits or checks the outcome: the activity finishing, the uid and login key in AppPrefs,
 * the row in UserInfoDao, or the next screen started. One test also builds the home screen to show
 * that the login reaches the help desk and that logout ends it there. Accounts added through
 * LoginRoutes without a phone are sent on to ForceBundlePhoneActivity, which is followed through
 * to a bound phone.
 */
package com.velvora.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.cyvelix.utils.SDKPreference;
import com.igexin.sdk.PushManager;
import com.valvavia.cyvelix.Desk;
import com.valvavia.cyvelix.ZaldaRixActivity;
import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.login.dao.UserInfoDao;
import com.velvora.main.MainActivity3;
import com.velvora.main.ShellTesting;
import com.velvora.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LoginRoutes;
import stubserver.StubServer;

/** Password login, WeChat login, the login store and forced phone binding after login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginRoutes routes;

    @Before
    public void setUp() throws Exception {
        routes = Screens.freshStart();
    }

    /**
     * The email field also takes a phone number. The reply is asynchronous, so callers either wait
     * for finishing or check the warning or toast themselves.
     */
    private LoginActivity logIn(String account, String password) throws Exception {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        Screens.type(login, R.id.email, account);
        Screens.type(login, R.id.password, password);
        Screens.tap(login, R.id.submit_btn);
        return login;
    }

    @Test
    public void passwordLoginSavesTheSessionAndTheUserAndCloses() throws Exception {
        final LoginActivity login = logIn("13800000001", "reader01");

        assertTrue(Host.runUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // A successful login for 13800000001 stores uid 10001 and a non-empty login key.
        assertEquals("10001", AppPrefs.getInstance().getUid());
        assertFalse(AppPrefs.getInstance().getLoginKey().isEmpty());
        // The local store's logged-in row must carry the same nickname and login key that the
        // server returned and AppPrefs saved.
        UserInfoDao store = new UserInfoDao(RuntimeEnvironment.getApplication());
        assertTrue(store.isLoggedIn());
        assertEquals("四级读者", store.getLoggedInUser().nick_name);
        assertEquals(AppPrefs.getInstance().getLoginKey(), store.getLoggedInUser().login_key);
        assertEquals("the account has a phone: no binding", null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theLoginReachesTheHelpDeskFromTheHomeTabsAndTheLogoutEndsItThere() throws Exception {
        // The desk server and push client are set up before the home screen exists, so the login
        // can go on to sign in to the desk.
        Desk.server();
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        ShellTesting.startAdService();
        ActivityController<MainActivity3> home = Robolectric.buildActivity(MainActivity3.class).setup();
        try {
            final LoginActivity login = logIn("13800000001", "reader01");
            assertTrue(Host.runUntil(login::isFinishing));
            assertTrue(Host.runUntil(() -> SDKPreference.isLoginSuccess(RuntimeEnvironment.getApplication())));
            Screens.tap(home.get(), com.velvora.R.id.ll_tab_me);
            assertTrue(Host.runUntil(() -> home.get().findViewById(com.velvora.R.id.feedback_layout) != null));
            // This drains the activities started while the tabs were set up, so the next one read
            // is the one the feedback tap starts.
            while (shadowOf(home.get()).getNextStartedActivity() != null) {
            }
            Screens.tap(home.get(), com.velvora.R.id.feedback_layout);
            assertEquals("联系客服", ZaldaRixActivity.class.getName(),
                    shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

            Screens.tap(home.get(), com.velvora.R.id.exit_layout);
            // Confirming logout through the dialog's yes button sends the user to LoginActivity.
            ShadowDialog.getLatestDialog().findViewById(com.velvora.R.id.btn_yes).performClick();
            assertEquals(LoginActivity.class.getName(), Screens.nextScreen(home.get()).getComponent().getClassName());
            // After logout the feedback entry starts nothing and shows the not-logged-in toast,
            // which shows that the desk session ended too.
            Screens.tap(home.get(), com.velvora.R.id.feedback_layout);
            assertNull(shadowOf(home.get()).getNextStartedActivity());
            assertEquals("登录失败，登录后才能使用呦！", Screens.toast());
        } finally {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void theStoreKeepsOneRowPerUserAcrossLoginsAndLogsOut() throws Exception {
        final LoginActivity first = logIn("13800000001", "reader01");
        assertTrue(Host.runUntil(first::isFinishing));
        // The first key is kept to show below that the second login replaced it in the same row.
        String firstKey = AppPrefs.getInstance().getLoginKey();
        final LoginActivity second = logIn("13800000001", "reader01");
        assertTrue(Host.runUntil(second::isFinishing));

        UserInfoDao store = new UserInfoDao(RuntimeEnvironment.getApplication());
        assertEquals(1, rowsOf(store, "10001"));
        assertEquals("the second login updated the row", AppPrefs.getInstance().getLoginKey(),
                store.getLoggedInUser().login_key);
        assertFalse(firstKey.equals(store.getLoggedInUser().login_key));

        // logout clears the logged-in state but keeps the row, so the count stays at 1.
        store.logout();
        assertFalse(store.isLoggedIn());
        assertEquals(1, rowsOf(store, "10001"));
    }

    /**
     * Counts the stored rows for this uid; a login that added a row instead of updating one would
     * give 2.
     */
    private static long rowsOf(UserInfoDao store, String uid) {
        return store.getAllUsers().stream().filter(u -> uid.equals(u.uid)).count();
    }

    @Test
    public void anAccountWithoutAPhoneMustBindOneBeforeGoingOn() throws Exception {
        String email = Screens.newEmail();
        // An empty phone makes the account email-only, which is what forces the binding step.
        String uid = routes.addUser("", email, "words002");
        final LoginActivity login = logIn(email, "words002");
        Intent next = Screens.nextScreen(login);
        assertEquals(ForceBundlePhoneActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes once the binding screen is started.
        assertTrue(login.isFinishing());

        final ForceBundlePhoneActivity bind = Screens.openNext(ForceBundlePhoneActivity.class, next);
        bind.onBackPressed();
        assertFalse("back is blocked", bind.isFinishing());
        String phone = Screens.newPhone();
        Screens.type(bind, R.id.et_inputPhone, phone);
        Screens.tap(bind, R.id.btn_getCode);
        assertTrue(Host.runUntil(() -> routes.sentCode(phone) != null));

        // This is the same trick as in the wrong-code tests: the typed code always differs from
        // the one sent.
        Screens.type(bind, R.id.et_inputCode, "000000".equals(routes.sentCode(phone)) ? "111111" : "000000");
        Screens.tap(bind, R.id.btn_bundle);
        // A refused code leaves the screen open and must re-enable btn_bundle, so the user can try
        // again.
        assertTrue("a wrong code re-enables the button", Host.runUntil(() -> bind.btn_bundle.isEnabled()));
        assertFalse(bind.isFinishing());

        Screens.type(bind, R.id.et_inputCode, routes.sentCode(phone));
        Screens.tap(bind, R.id.btn_bundle);
        assertTrue(Host.runUntil(() -> bind.lb_bundleOk.getVisibility() == View.VISIBLE));
        assertTrue(Host.runUntil(bind::isFinishing));
        assertEquals(phone, routes.user(uid).getString("contact_mobile"));
        // The bound phone is also saved locally under contact_mobile in
        // user_info_preferences_file, matching the server record.
        assertEquals(phone, PrefsUtils.getString(bind, "user_info_preferences_file", "contact_mobile", ""));
    }

    @Test
    public void theBindCheckAlsoRunsWhenThePhoneStateMayNotBeRead() throws Exception {
        // With READ_PHONE_STATE denied and no saved IMEI, no device id can be read or reused, yet
        // the login must still reach the binding check.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setReadPhoneStatePermission(false);
        AppPrefs.getInstance().setSavedImei(null); // a first start: no device id worked out yet
        String email = Screens.newEmail();
        routes.addUser("", email, "words002");
        LoginActivity login = logIn(email, "words002");
        assertEquals(ForceBundlePhoneActivity.class.getName(), Screens.nextScreen(login).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndSignsNobodyIn() throws Exception {
        LoginActivity login = logIn("13800000001", "wrong-password");

        assertEquals("密码错误", Screens.warning());
        assertFalse(login.isFinishing());
        // No login key was saved, since the failed reply signed nobody in.
        assertEquals("", AppPrefs.getInstance().getLoginKey());
    }

    @Test
    public void thePasswordMustHave6To16Characters() throws Exception {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        Screens.type(login, R.id.email, "13800000001");
        // Five characters keep submit disabled and six enable it, which is the lower bound of 6.
        Screens.type(login, R.id.password, "12345");
        assertFalse(login.findViewById(R.id.submit_btn).isEnabled());
        Screens.type(login, R.id.password, "123456");
        assertTrue(login.findViewById(R.id.submit_btn).isEnabled());

        // The request count is taken before the too-long attempt, so an unchanged count afterwards
        // shows the tap sent nothing.
        int served = StubServer.start().requests().size();
        // Seventeen characters pass the enable check, which only enforces the minimum, so the
        // 16-character limit is enforced on submit with a toast.
        Screens.type(login, R.id.password, "12345678901234567");
        Screens.tap(login, R.id.submit_btn);
        Host.runFor(100);
        assertEquals(login.getString(R.string.login_input_correct_password), Screens.toast());
        assertEquals("nothing is sent", served, StubServer.start().requests().size());
    }

    @Test
    public void weChatSignInReportsThatTheServiceRefused() throws Exception {
        LoginActivity login = Screens.open(LoginActivity.class, new Intent());
        // The platform sign-in does not succeed in this environment, so the auth_error toast shows
        // and the screen stays open.
        Screens.tap(login, R.id.login_by_weichat);
        Host.runFor(100);

        assertEquals(login.getString(R.string.auth_error), Screens.toast());
        assertNotNull(login);
        assertFalse(login.isFinishing());
    }
}
