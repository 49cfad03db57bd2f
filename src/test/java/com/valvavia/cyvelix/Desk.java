/*
 * Helpers that give a test a help-desk session under Robolectric. server() starts StubServer and
 * resets the KefuRoutes data. logIn() saves an app profile through UserInfo, calls KeFuUtils.init,
 * and blocks on Host.runUntil until one of the init callbacks answers. openChat() opens the chat
 * through NativeBridge and builds MessageService itself. It registers the service's binder for the
 * chat's bind intent, then sets up the activity from the captured intent. Chat wraps both
 * controllers and reads the screen's views by resource name through ResourceIDFinder.
 */
package com.valvavia.cyvelix;

import android.app.Application;
import android.content.Intent;

import com.cyvelix.api.CallBack;
import com.cyvelix.utils.SDKPreference;
import com.velvora.baselib.model.UserInfo;
import com.velvora.framework.NativeBridge;
import com.velvora.kefulib.KeFuUtils;
import com.velvora.start.Host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvelix.utils.ResourceIDFinder;
import com.zaldarix.model.IMMessage;
import com.zaldarix.service.MessageService;

import android.content.ComponentName;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import stubserver.KefuRoutes;
import stubserver.StubServer;

/** A signed-in app user, logged in to the help desk, and the chat opened as the app opens it. */
public final class Desk {
    /**
     * Public so tests can compare it with the mobile number that signInAppUser stores.
     */
    public static final String PHONE = "13800000077";

    /**
     * No instances; every member is a static helper or the nested Chat.
     */
    private Desk() {
    }

    /** The stand-in help desk, back to its seed. */
    public static KefuRoutes server() {
        StubServer.start();
        // The reset comes after start on every call, so each test sees the seed data rather than
        // what an earlier test left in the routes, such as tickets().
        KefuRoutes.get().reset();
        return KefuRoutes.get();
    }

    /**
     * Makes no server call: it only stores the uid, nick name and PHONE map with a login key
     * through UserInfo.saveUserInfo, the local state the later calls read.
     */
    public static void signInAppUser() {
        Map<String, Object> profile = new HashMap<>();
        profile.put("uid", 10077);
        profile.put("nick_name", "四级读者");
        profile.put("mobile", PHONE);
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).saveUserInfo(profile, "login-key", "0");
    }

    /** Signs the app user in and logs them in to the help desk as the home screen does; the result. */
    public static String logIn() throws Exception {
        signInAppUser();
        // Stays null until one callback sets it, and the wait below treats null as not answered
        // yet.
        final AtomicReference<String> result = new AtomicReference<>();
        KeFuUtils.init(RuntimeEnvironment.getApplication(), new CallBack() {
            @Override
            public void onSuccess(String r) {
                result.set("ok");
            }

            @Override
            public void onFailure(String r) {
                result.set("failed: " + r);
            }
        });
        // The test fails here if Host.runUntil returns false because neither callback ran.
        assertTrue(Host.runUntil(() -> result.get() != null));
        // Either "ok" or "failed: " followed by the reason, so callers assert equality with "ok".
        return result.get();
    }

    /**
     * Opens the chat through NativeBridge (as the personal centre's feedback row and the help icons do) and plays the
     * host's part: the service the chat binds is created and handed to it; then waits for the chat
     * to connect.
     */
    static Chat openChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NativeBridge.openCustomerService(app);
        // Pops the intent that NativeBridge started, and the chat activity is built from it so it
        // gets the same extras.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Intent bind = new Intent(app, MessageService.class);
        bind.putExtra("chat_url", SDKPreference.getChatUrl(app));
        bind.putExtra("query", SDKPreference.getChatQuery(app));
        // The service is only created here. Robolectric does not bind it, so onBind is called by
        // hand below.
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, bind).create();
        // Registered before the activity is set up, so a bind made while setup runs the activity's
        // lifecycle already receives this service instance's MyBinder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, MessageService.class), service.get().new MyBinder());
        Chat chat = new Chat(Robolectric.buildActivity(ZaldaRixActivity.class, intent).setup(), service);
        service.get().onBind(bind);
        // Waits until the title no longer shows the connecting text, which the test takes as the
        // chat having connected.
        assertTrue(Host.runUntil(() -> !"正在连接...".equals(chat.title())));
        return chat;
    }

    static final class Chat {
        final ActivityController<ZaldaRixActivity> screen;
        final ServiceController<MessageService> service;

        Chat(ActivityController<ZaldaRixActivity> screen, ServiceController<MessageService> service) {
            this.screen = screen;
            this.service = service;
        }

        ZaldaRixActivity activity() {
            return screen.get();
        }

        String title() {
            return ((TextView) activity().findViewById(ResourceIDFinder.getResIdID("kf5_title"))).getText().toString();
        }

        <T extends View> T view(String id) {
            // The caller's target type decides T, so a wrong type fails with ClassCastException
            // where the result is used.
            return activity().findViewById(ResourceIDFinder.getResIdID(id));
        }

        void send(String text) {
            // The explicit type argument is needed because T cannot be inferred when the result is
            // used in a call chain.
            this.<EditText>view("kf5_send_message_edittext").setText(text);
            view("kf5_send_message_btn").performClick();
        }

        /** The chat rows' texts, in order. */
        List<String> rows() {
            List<String> rows = new ArrayList<>();
            ListView list = view("kf5_activity_kf5_chat_list");
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                IMMessage m = (IMMessage) list.getAdapter().getItem(i);
                // For example, an incoming message "hi" with status 1 becomes "< hi (sending)",
                // and an outgoing one with status -1 becomes "> hi (failed)". Any other status
                // adds no suffix.
                rows.add((m.isCom() ? "< " : "> ") + m.getMessage() + (m.getStatus() == 1 ? " (sending)" : m.getStatus() == -1 ? " (failed)" : ""));
            }
            return rows;
        }

        IMMessage row(int i) {
            ListView list = view("kf5_activity_kf5_chat_list");
            // Takes the raw adapter position with no header offset, unlike the help centre lists.
            return (IMMessage) list.getAdapter().getItem(i);
        }

        void close() {
            // The activity goes through pause, stop and destroy before the service is destroyed.
            screen.pause().stop().destroy();
            service.destroy();
        }
    }
}
