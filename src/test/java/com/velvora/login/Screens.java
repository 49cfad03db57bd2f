package com.velvora.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.velvora.baselib.prefs.AppPrefs;
import com.velvora.baselib.util.UiHelper;
import com.velvora.login.db.LoginDbHelper;
import com.velvora.start.Host;
import com.lidroid.xutils.http.HttpHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.LoginRoutes;
import stubserver.StubServer;


/** What the login tests do on the screens, as a user would. */
final class Screens {

    private static int nextPhone = 1000;

    private Screens() {
    }

    /** A phone number no account has yet. */
    static String newPhone() {
        return "1390000" + (nextPhone++);
    }

    /** An email address no account has yet. */
    static String newEmail() {
        return "reader" + (nextPhone++) + "@example.com";
    }

    /**
     * The stand-in server, and the app signed out in a fresh process: Robolectric gives each test a new app and data folder, but
     * statics live on: the login database helper would still point at the last test's file, and
     * the HTTP cache would answer GET /user/user for the last test's user.
     */
    static LoginRoutes freshStart() throws Exception {
        StubServer.start();
        Field helper = LoginDbHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        Field cache = HttpHandler.class.getDeclaredField("TEXT_CACHE");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        AppPrefs.getInstance().setLoginKey("");
        AppPrefs.getInstance().setUid("");
        return LoginRoutes.installed();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen another one asked for, with its extras. */
    static <T extends Activity> T openNext(Class<T> screen, Intent asked) {
        return open(screen, new Intent(asked).setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap that the double-tap guard lets through. */
    static void tap(Activity activity, int id) throws Exception {
        Field last = UiHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        activity.findViewById(id).performClick();
    }

    /** Runs until the activity opens a screen; the intent (asked for a result or not), or null. */
    static Intent nextScreen(Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        Host.runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs until a warning dialog shows; its message, or null. */
    static String warning() throws Exception {
        Host.runUntil(() -> message() != null);
        return message();
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.tv_content);
        return content == null ? null : content.getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
