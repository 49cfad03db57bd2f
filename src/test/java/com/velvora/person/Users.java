package com.velvora.person;

import android.app.Activity;
import android.content.Intent;

import android.widget.EditText;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.main.ShellTesting;
import com.velvora.start.Host;
import com.velvora.widget.CetAppDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/** The users of the person tests: each test signs in one of its own. */
public final class Users {

    private static int next = 1000;

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Users() {
    }

    /** Signs in a new user (the stand-in server keeps its accounts for the whole run); the uid. */
    public static String logIn() {
        later();
        int uid = ++next;
        ShellTesting.signIn(RuntimeEnvironment.getApplication(), uid);
        return String.valueOf(uid);
    }

    /** Opens a screen as the host does, to be closed by closeAll. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** The screen goes behind another one the user opened there, and comes back to the front when that one closes. */
    public static void comeBack(Activity screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().stop().restart().resume();
            }
        }
    }

    /** Closes the screens a test opened: left open, they would stay subscribed to the process-wide EventBus. */
    public static void closeAll() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /**
     * Time passes: the GET replies the HTTP client keeps for five seconds are stale. Each test is
     * also a new launch of the app, so a sign-in drops them too.
     */
    public static void later() {
        ShellTesting.clearHttpCache();
    }

    /** Fills in the plan's info form on MyInfoActivity and sends it, as the user does; waits for "提交成功". */
    public static void sendInfoForm() throws Exception {
        MyInfoActivity form = open(MyInfoActivity.class);
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.et_school)).setText("北京大学");
        ((EditText) form.findViewById(R.id.et_zhuanye)).setText("英语");
        ((TextView) form.findViewById(R.id.tv_time)).setText("2021");
        form.findViewById(R.id.btn_commit).performClick();
        ((CetAppDialog) ShadowDialog.getLatestDialog()).btn_yes.performClick();
        if (!Host.runUntil(() -> "提交成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())))) {
            throw new AssertionError("info form not sent");
        }
        ShadowDialog.getLatestDialog().dismiss();
    }
}
