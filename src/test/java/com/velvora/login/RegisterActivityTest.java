/*
 * Covers registration. A phone gets an SMS code from the server, the code leads to
 * NickRegActivity, and nickname and password create the account, which is checked on the server's
 * user record. The countdown tests drive the clock with Host.runFor and read the button label, its
 * enabled state, firstCodeRequest and message 111 on countdownHandler, the tick whose presence
 * means a countdown is running. The remaining tests cover being offline, an already registered
 * number and the agreement dialog.
 */
package com.velvora.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LoginRoutes;

/** Registering with an SMS code and a nickname, the code countdown, and the agreement. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private LoginRoutes routes;

    @Before
    public void setUp() throws Exception {
        routes = Screens.freshStart();
    }

    @Test
    public void registersWithAnSmsCodeAndANickname() throws Exception {
        String phone = Screens.newPhone();
        RegisterActivity register = Screens.open(RegisterActivity.class, new Intent());
        Screens.type(register, R.id.register_phone, phone);
        Screens.tap(register, R.id.btn_get_auth_code);
        assertTrue(Host.runUntil(() -> routes.sentCode(phone) != null));
        Screens.type(register, R.id.et_auth_code, routes.sentCode(phone));
        Screens.tap(register, R.id.next_btn);

        Intent next = Screens.nextScreen(register);
        assertEquals(NickRegActivity.class.getName(), next.getComponent().getClassName());
        // The nick screen is opened from the intent the register screen started, so it carries on
        // the verified phone into the account.
        final NickRegActivity nick = Screens.openNext(NickRegActivity.class, next);
        Screens.type(nick, R.id.et_username, "新同学");
        Screens.type(nick, R.id.password, "secret88");
        Screens.tap(nick, R.id.register_btn);

        assertTrue(Host.runUntil(nick::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
        String uid = AppPrefs.getInstance().getUid();
        assertEquals(phone, routes.user(uid).getString("mobile"));
        assertEquals("新同学", routes.user(uid).getString("nick_name"));
        assertEquals("secret88", routes.user(uid).getString("password"));
        // Because the new account already has a phone, no binding screen follows.
        assertNull("the new account has a phone: no binding", shadowOf(nick).getNextStartedActivity());

        // Delivering the nick screen's OK result by hand, with request code 12345, makes the
        // register screen finish as well.
        register.onActivityResult(12345, Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
    }

    @Test
    public void theCodeButtonCountsDown60SecondsThenOffersAVoiceCall() throws Exception {
        String phone = Screens.newPhone();
        RegisterActivity register = Screens.open(RegisterActivity.class, new Intent());
        Screens.type(register, R.id.register_phone, phone);
        Screens.tap(register, R.id.btn_get_auth_code);
        // A queued message 111 means the countdown has started, and the button is disabled while
        // it runs.
        assertTrue(Host.runUntil(() -> register.countdownHandler.hasMessages(111)));
        assertFalse(register.getCodeButton.isEnabled());

        // Worked timeline: at 1 s after the tap the label reads "60s 获取语音验证码", at 59 s it is still
        // counting and disabled, and by 64 s the button is back with the voice-code label.
        Host.runFor(1000);
        assertEquals("60s 获取语音验证码", Screens.text(register, R.id.btn_get_auth_code));
        Host.runFor(58000);
        assertTrue(Screens.text(register, R.id.btn_get_auth_code).endsWith("s 获取语音验证码"));
        assertFalse(register.getCodeButton.isEnabled());
        Host.runFor(5000);
        assertTrue(register.getCodeButton.isEnabled());
        assertEquals(register.getString(R.string.reg_get_voice_code), Screens.text(register, R.id.btn_get_auth_code));
        // With firstCodeRequest false, the next code request is made as a voice call.
        assertFalse("the next code is asked for as a voice call", register.firstCodeRequest);

        // Typing a different number resets firstCodeRequest, so that number starts again with a
        // text message.
        Screens.type(register, R.id.register_phone, Screens.newPhone());
        assertTrue("a new number starts over with a text message", register.firstCodeRequest);
    }

    @Test
    public void aNewNumberDuringTheCountdownCanAskForItsOwnCode() throws Exception {
        RegisterActivity register = Screens.open(RegisterActivity.class, new Intent());
        Screens.type(register, R.id.register_phone, Screens.newPhone());
        Screens.tap(register, R.id.btn_get_auth_code);
        assertTrue(Host.runUntil(() -> register.countdownHandler.hasMessages(111)));

        String phone = Screens.newPhone();
        Screens.type(register, R.id.register_phone, phone);
        // A different number re-enables the button during the countdown, and its own code request
        // then reaches the server.
        assertTrue(register.getCodeButton.isEnabled());
        Screens.tap(register, R.id.btn_get_auth_code);
        assertTrue(Host.runUntil(() -> routes.sentCode(phone) != null));
    }

    @Test
    public void offlineTheCodeButtonStaysUsable() throws Exception {
        RegisterActivity register = Screens.open(RegisterActivity.class, new Intent());
        Screens.type(register, R.id.register_phone, Screens.newPhone());
        // A null active network makes the tap fail with the no_network toast before any request is
        // sent, so the button is never disabled.
        shadowOf((ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Screens.tap(register, R.id.btn_get_auth_code);

        assertEquals(register.getString(R.string.no_network), Screens.toast());
        assertTrue(register.getCodeButton.isEnabled());
    }

    @Test
    public void aRegisteredNumberGetsNoCodeAndTheButtonComesBack() throws Exception {
        RegisterActivity register = Screens.open(RegisterActivity.class, new Intent());
        // 13800000001 already belongs to user 10001, so the server refuses to send a code.
        Screens.type(register, R.id.register_phone, "13800000001");
        Screens.tap(register, R.id.btn_get_auth_code);

        assertEquals("该手机号已注册", Screens.warning());
        assertTrue(register.getCodeButton.isEnabled());
        assertEquals(register.getString(R.string.reg_get_code), Screens.text(register, R.id.btn_get_auth_code));
        assertTrue(register.firstCodeRequest);
        // No tick is queued, so no countdown was started for the refused number.
        assertFalse(register.countdownHandler.hasMessages(111));
    }

    @Test
    public void theAgreementIsLoadedFromTheServer() throws Exception {
        RegisterActivity register = Screens.open(RegisterActivity.class, new Intent());
        Screens.tap(register, R.id.tv_register_xieyi);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        final TextView text = (TextView) dialog.findViewById(R.id.tv_xieyi);
        // The agreement text arrives from the server asynchronously, hence the wait for its
        // opening words.
        assertTrue(Host.runUntil(() -> text.getText().toString().startsWith("用户协议")));
        // Tapping the agreement text itself closes the dialog.
        dialog.findViewById(R.id.tv_xieyi).performClick();
        assertFalse(dialog.isShowing());
    }
}
