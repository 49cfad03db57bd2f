/*
 * Covers password recovery. Each test gets its LoginRoutes from Screens.freshStart. verify goes
 * through the forgot screen from asking for a code to opening ResetPassActivity, and reset enters
 * the new password and expects an OK result. Success is read back from the server's user record; a
 * wrong code must leave the screen open and the old password in place.
 */
package com.velvora.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velvora.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.LoginRoutes;

/** A forgotten password: a code by SMS or email, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassActivityTest {

    private LoginRoutes routes;

    @Before
    public void setUp() throws Exception {
        routes = Screens.freshStart();
    }

    /** From the login screen's username to the reset screen; the reset screen. */
    private ResetPassActivity verify(String account) throws Exception {
        ForgetPassActivity forget = Screens.open(ForgetPassActivity.class, new Intent().putExtra("username", account));
        Screens.tap(forget, R.id.btn_get_auth_code);
        // The code typed is the one the routes recorded as sent to this account, so the test never
        // has to know how the code was chosen.
        assertTrue(Host.runUntil(() -> routes.sentCode(account) != null));
        Screens.type(forget, R.id.et_auth_code, routes.sentCode(account));
        Screens.tap(forget, R.id.next_btn);
        Intent next = Screens.nextScreen(forget);
        assertEquals(ResetPassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("the form is cleared", "", Screens.text(forget, R.id.register_phone));
        return Screens.openNext(ResetPassActivity.class, next);
    }

    private void reset(ResetPassActivity reset, String password) throws Exception {
        Screens.type(reset, R.id.et_password, password);
        // Checking the enabled button first makes a disabled button fail here instead of as a
        // timeout on isFinishing.
        assertTrue(reset.sureButton.isEnabled());
        Screens.tap(reset, R.id.sure_btn);
        assertTrue(Host.runUntil(reset::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
    }

    @Test
    public void resetsThePasswordWithAnSmsCode() throws Exception {
        String phone = Screens.newPhone();
        // addUser takes phone, email and password in that order; an empty email leaves the account
        // reachable by phone only.
        String uid = routes.addUser(phone, "", "oldpass1");

        reset(verify(phone), "newpass1");

        assertEquals("newpass1", routes.user(uid).getString("password"));
    }

    @Test
    public void resetsThePasswordWithAnEmailCode() throws Exception {
        String email = Screens.newEmail();
        String uid = routes.addUser("", email, "oldpass2");

        reset(verify(email), "mailpass2");

        assertEquals("mailpass2", routes.user(uid).getString("password"));
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        ForgetPassActivity forget = Screens.open(ForgetPassActivity.class, new Intent().putExtra("username", "13800000001"));
        Screens.tap(forget, R.id.btn_get_auth_code);
        assertTrue(Host.runUntil(() -> routes.sentCode("13800000001") != null));
        // This picks a six-digit code that always differs from the one sent: if "000000" was sent,
        // "111111" is typed, otherwise "000000".
        Screens.type(forget, R.id.et_auth_code, "000000".equals(routes.sentCode("13800000001")) ? "111111" : "000000");
        Screens.tap(forget, R.id.next_btn);

        assertEquals("验证码错误或已过期", Screens.warning());
        assertNull(shadowOf(forget).getNextStartedActivity());
        assertFalse(forget.isFinishing());
        // User 10001 holds this phone, and its password is unchanged after the refusal.
        assertEquals("reader01", routes.user("10001").getString("password"));
    }
}
