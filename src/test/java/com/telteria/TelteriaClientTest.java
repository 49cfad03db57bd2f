/*
 * Runs the TelteriaAuth and TelteriaSync clients under Robolectric against the routes StubServer
 * provides. The tests cover custom-token sign-in followed by listening to a lesson's cursor
 * points, refused tokens and a refused listen when signed out, and the email, profile, phone and
 * SMS password-reset calls. Every asynchronous Task is awaited with done, and listener results
 * with Host.runUntil. TelteriaAuth.getInstance() is shared across tests, so tests that need a
 * signed-out start sign out first.
 */
package com.telteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.telteria.client.ChildEventListener;
import com.telteria.client.DataSnapshot;
import com.telteria.client.SyncError;
import com.telteria.client.SyncReference;
import com.telteria.client.TelteriaSync;
import com.telteria.wilddogauth.TelteriaAuth;
import com.telteria.wilddogauth.TelteriaUserInfoManager;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.exception.TelteriaAuthException;
import com.telteria.wilddogauth.core.request.UserProfileChangeRequest;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.velvora.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.LoginRoutes;
import stubserver.StubServer;

/** The auth/sync client against the stand-in servers: the live lesson's pen points, token expiry, the account calls. */
@RunWith(RobolectricTestRunner.class)
public class TelteriaClientTest {

    /**
     * Runs before each test, so every test has the server routes it uses.
     */
    @Before
    public void setUp() {
        StubServer.start();
    }

    /**
     * Fails the test if the task doesn't complete within Host.runUntil's wait, then returns it so
     * its result or exception can be checked.
     */
    private static <T> Task<T> done(Task<T> task) throws Exception {
        assertTrue(Host.runUntil(task::isComplete));
        return task;
    }

    /** Collects what a child listener is told. */
    static final class Points implements ChildEventListener {
        /**
         * Values in the order onChildAdded delivered them; only additions and cancellation are
         * recorded.
         */
        final List<String> added = new ArrayList<>();
        SyncError cancelled;

        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
            // Every value pushed in these tests is a String such as "640,360", so the cast holds.
            added.add((String) snapshot.getValue());
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildKey) {
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildKey) {
        }

        @Override
        public void onCancelled(SyncError error) {
            cancelled = error;
        }
    }

    @Test
    public void theLessonSignsInWithACustomTokenAndReceivesThePenPoints() throws Exception {
        LoginRoutes routes = LoginRoutes.installed();
        // Pushed before anyone listens, so it must be left out by the startAt filter below.
        routes.push("lessons/7/cursor", "100,100");
        // The second argument sets the token's life: 60000 is accepted here, while the next test's
        // -1000 yields an expired token.
        Task<AuthResult> signIn = done(TelteriaAuth.getInstance()
                .signInWithCustomToken(LoginRoutes.customToken("20001", 60000)));
        // The exception's text becomes the failure message, so a failed sign-in shows why.
        assertTrue(String.valueOf(signIn.getException()), signIn.isSuccessful());
        assertEquals("20001", TelteriaAuth.getInstance().getCurrentUser().getUid());

        // as TelteriaSignInListener listens
        Points points = new Points();
        SyncReference cursor = TelteriaSync.getInstance().getReference("lessons/7/cursor");
        // Ordered by key and starting at the current time, so only points pushed from now on
        // arrive; limitToLast(500) caps the window.
        cursor.orderByKey().startAt(String.valueOf(System.currentTimeMillis())).limitToLast(500)
                .addChildEventListener(points);
        routes.push("lessons/7/cursor", "640,360");
        routes.push("lessons/7/cursor", "700,380");

        assertTrue(Host.runUntil(() -> points.added.size() == 2));
        // Proves that the point pushed before listening was left out and that the two later ones
        // came in push order.
        assertEquals("only points from the start on, in order", "[640,360, 700,380]", points.added.toString());
        cursor.removeEventListener(points);
        routes.push("lessons/7/cursor", "1,1");
        // After the listener is removed, 300 ms of running must bring no third point.
        Host.runFor(300);
        assertEquals(2, points.added.size());
    }

    @Test
    public void expiredOrMissingTokensGetNothing() throws Exception {
        TelteriaAuth auth = TelteriaAuth.getInstance();
        // Signs out first, so the null current-user check below doesn't depend on an earlier
        // test's sign-in.
        auth.signOut();
        Task<AuthResult> expired = done(auth.signInWithCustomToken(LoginRoutes.customToken("20002", -1000)));
        assertFalse(expired.isSuccessful());
        assertEquals("TOKEN_EXPIRED", expired.getException().getMessage());
        // One extra character makes an unexpired token invalid, and the server's code differs from
        // the expired case.
        Task<AuthResult> forged = done(auth.signInWithCustomToken(LoginRoutes.customToken("20002", 60000) + "x"));
        assertEquals("INVALID_CUSTOM_TOKEN", forged.getException().getMessage());
        assertNull(auth.getCurrentUser());

        Points points = new Points();
        TelteriaSync.getInstance().getReference("lessons/8/cursor").addChildEventListener(points);
        // Signed out, the listen is cancelled, not served; the error code is 401.
        assertTrue("signed out, the listen is refused", Host.runUntil(() -> points.cancelled != null));
        assertEquals(401, points.cancelled.getCode());
    }

    @Test
    public void theAccountCallsWorkAgainstTheServer() throws Exception {
        TelteriaAuth auth = TelteriaAuth.getInstance();
        // nanoTime makes the address new on each run, so the first creation can't hit
        // EMAIL_EXISTS.
        String email = "client" + System.nanoTime() + "@example.com";
        assertTrue(done(auth.createUserWithEmailAndPassword(email, "first-pass")).isSuccessful());
        Task<AuthResult> again = done(auth.createUserWithEmailAndPassword(email, "first-pass"));
        assertEquals("EMAIL_EXISTS", ((TelteriaAuthException) again.getException()).getMessage());
        auth.signOut();
        // Gives the sign-out time to settle before the current user is checked.
        Host.runFor(10);
        assertNull(auth.getCurrentUser());

        assertFalse(done(auth.signInWithEmailAndPassword(email, "wrong-pass")).isSuccessful());
        Task<AuthResult> signIn = done(auth.signInWithEmailAndPassword(email, "first-pass"));
        assertEquals(email, signIn.getResult().getTelteriaUser().getEmail());
        // The id token from this sign-in is what the TelteriaUserInfoManager calls below send.
        String idToken = auth.getCurrentUser().getIdToken();

        UserProfileChangeRequest profile = new UserProfileChangeRequest.Builder().setDisplayName("小明")
                .setPhotoUri(Uri.parse("http://img.example/1.png")).build();
        assertTrue(done(TelteriaUserInfoManager.updateProfile(TelteriaAuth.getAppId(), idToken, profile)).isSuccessful());
        assertEquals("小明", auth.getCurrentUser().getDisplayName());

        // Builds a phone number from the clock, e.g. nanoTime 123456789012 gives remainder
        // 56789012 and "13756789012".
        String phone = "137" + (System.nanoTime() % 100000000L);
        assertTrue(done(TelteriaUserInfoManager.updatePhone(TelteriaAuth.getAppId(), idToken, phone)).isSuccessful());
        assertTrue(done(auth.sendPasswordResetSms(phone)).isSuccessful());
        // Reads the code the server recorded as sent to this phone, standing in for the SMS the
        // user would receive.
        String code = LoginRoutes.installed().sentCode(phone);
        assertTrue(done(auth.confirmPasswordResetSms(phone, code, "second-pass")).isSuccessful());
        auth.signOut();
        // Signing in by phone with the new password shows the reset took effect; the display name
        // set earlier survives it.
        assertTrue(done(auth.signInWithPhoneAndPassword(phone, "second-pass")).isSuccessful());
        assertEquals("小明", auth.getCurrentUser().getDisplayName());
    }
}
