package com.velvora.module_tasksystem.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.velvora.baselib.model.UserInfo;
import com.velvora.main.ShellTesting;
import com.velvora.module_tasksystem.common.TaskLauncher;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.start.Host;
import com.velvora.widget.CetAppDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;
import stubserver.TaskPlanRoutes;

/** Test helpers of the task system: the server, a signed-in user, a task as the plan lists it. */
public final class Plan {

    private Plan() {
    }

    /** The stand-in server, for an app started afresh (no cached GET replies of an earlier test's user). */
    public static TaskPlanRoutes routes() {
        StubServer.start();
        ShellTesting.clearHttpCache();
        return TaskPlanRoutes.installed();
    }

    /** Signs a user in, as the login screen leaves it. */
    public static void signIn(Context context, int uid) {
        Map<String, Object> user = new HashMap<>();
        user.put("uid", uid);
        user.put("nick_name", "学员" + uid);
        user.put("head_url", "");
        UserInfo.getInstance(context).saveUserInfo(user, "key-" + uid, "0");
    }

    /** A task of the seed plan as a row tap hands it to TaskLauncher. */
    public static TaskBean task(String id, String type, String name, String minutes, String next, int nextUsable) {
        TaskBean bean = new TaskBean();
        bean.task_id = id;
        bean.task_type = type;
        bean.task_name = name;
        bean.status = "DOING";
        bean.need_time_in_min = minutes;
        bean.group_spec_id = "G1_1";
        bean.group_title = "Unit1 第1组";
        bean.group_name = "Words, Listening and Reading";
        bean.next_task_name = next;
        bean.next_is_usable = nextUsable;
        return bean;
    }

    /** The app's CetAppDialog on screen (the latest one shown), or null. */
    public static CetAppDialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof CetAppDialog && shown.get(i).isShowing()) {
                return (CetAppDialog) shown.get(i);
            }
        }
        return null;
    }

    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return Host.runUntil(condition);
    }

    /**
     * Opens a task as a tap in the plan does: TaskLauncher is handed the screen the plan shows
     * (here a bare activity); the intent it starts, or null.
     */
    public static Intent launch(TaskBean task) throws Exception {
        final Activity plan = Robolectric.buildActivity(Activity.class).setup().get();
        TaskLauncher.launch(plan, task);
        waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        return shadowOf(plan).getNextStartedActivity();
    }

    public static String layoutName(Context context, Intent intent) {
        int layout = intent.getIntExtra("param_layout_res", 0);
        return layout == 0 ? null : context.getResources().getResourceEntryName(layout);
    }
}
