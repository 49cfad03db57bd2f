/*
 * Feeds raw reply strings straight to ResponseListener.handleResponse and checks what follows from
 * each. It checks which callback the wrapped DefaultRequestListener received, what ResultHolder an
 * error carried, and what went to prefs and UserInfo. A logged-out reply is checked with login
 * checking off and on. With it on, the caller gets no answer, the uid is cleared, and a
 * ReLoginEvent is posted on the default EventBus.
 */
package com.velvora.baselib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.velvora.baselib.error.ResultHolder;
import com.velvora.baselib.model.ReLoginEvent;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** How every Netroid request's reply reaches its caller: the status_code and is_login rules. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.velvora.baselib.application.BaseApplication.class) // until MyApplication compiles
public class ResponseListenerTest {

    /** EventBus calls only public classes' onEvent methods. */
    public static class ReLoginRecorder {
        /**
         * Keeps the posted ReLoginEvents in arrival order.
         */
        final List<ReLoginEvent> events = new ArrayList<>();

        public void onEvent(ReLoginEvent event) {
            events.add(event);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each callback adds one entry, so the size counts how many replies reached the caller.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Holds the last holder passed to onRequestError; each error overwrites it.
     */
    private ResultHolder error;

    /**
     * "/test" is the request path, and checkLogin is passed straight through to the listener.
     */
    private ResponseListener listener(boolean checkLogin) {
        return new ResponseListener(new DefaultRequestListener() {
            @Override
            public void onRequestSuccess(String s) {
                calls.add("success " + s);
            }

            @Override
            public void onRequestError(ResultHolder holder) {
                calls.add("error");
                error = holder;
            }
        }, context, "/test", checkLogin);
    }

    @Test
    public void aReplyWithoutAnErrorCodeSucceedsAndKeepsTheBanFlag() {
        listener(false).handleResponse("{\"msg\":\"ok\",\"is_community_banned\":\"1\"}");
        // A status_code of "1" also counts as success, so both replies produce success calls.
        listener(false).handleResponse("{\"status_code\":\"1\"}");

        assertEquals(2, calls.size());
        assertEquals("success {\"msg\":\"ok\",\"is_community_banned\":\"1\"}", calls.get(0));
        // The ban flag in the first reply is stored in prefs as "1", not the "0" default.
        assertEquals("1", PrefsUtils.getString(context, "is_community_banned", "0"));
    }

    @Test
    public void anErrorCodeOrABrokenReplyReachesTheCallerAsAnError() {
        listener(false).handleResponse("{\"status_code\":\"404\",\"msg\":\"no such word\",\"data\":\"w1\"}");
        // The status_code string "404" arrives as the int 404, with msg and data copied alongside
        // it.
        assertEquals(404, error.code);
        assertEquals("no such word", error.message);
        assertEquals("w1", error.data);

        // A reply that is not JSON still reaches onRequestError, with a fixed message and no
        // server text.
        listener(false).handleResponse("<html>bad gateway</html>");
        assertEquals("服务器出现故障", error.message);
        assertEquals(2, calls.size());
    }

    @Test
    public void aLoggedOutReplyLogsTheUserOutInsteadOfAnsweringTheCaller() {
        ReLoginRecorder subscriber = new ReLoginRecorder();
        EventBus.getDefault().register(subscriber);
        try {
            // Storing uid 7 in the user info prefs file makes UserInfo report a signed-in user.
            PrefsUtils.putInt(context, "user_info_preferences_file", "uid", 7); // a signed-in user
            String reply = "{\"status_code\":200,\"is_login\":false}";

            // With login checking off, the logged-out reply still reaches the caller and the user
            // is kept.
            listener(false).handleResponse(reply);
            assertEquals(1, calls.size());
            assertEquals(7, UserInfo.getInstance(context).userId);

            // With login checking on, the same reply gets no callback, clears the uid to 0 and
            // posts one ReLoginEvent with isNeed true.
            listener(true).handleResponse(reply);
            assertEquals(1, calls.size());
            assertEquals(0, UserInfo.getInstance(context).userId);
            assertEquals(1, subscriber.events.size());
            assertTrue(subscriber.events.get(0).isNeed());
        } finally {
            // Unregistered in finally so the recorder does not receive events from later tests on
            // the shared default bus.
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
