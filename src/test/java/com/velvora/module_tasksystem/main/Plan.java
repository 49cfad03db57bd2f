package com.velvora.module_tasksystem.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.velvora.baselib.model.UserInfo;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.start.Host;
import com.velvora.widget.CetAppDialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;
import stubserver.TaskPlanRoutes;

/** Test helpers of the task system: the server, a signed-in user, a task as the plan lists it. */
public final class Plan {

    private Plan() {
    }

    public static TaskPlanRoutes routes() {
        StubServer.start();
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

    /** The dialog on screen, if it is one of the app's CetAppDialogs. */
    public static CetAppDialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest instanceof CetAppDialog && latest.isShowing() ? (CetAppDialog) latest : null;
    }

    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        return Host.runUntil(condition);
    }

    public static String layoutName(Context context, Intent intent) {
        int layout = intent.getIntExtra("param_layout_res", 0);
        return layout == 0 ? null : context.getResources().getResourceEntryName(layout);
    }
}
