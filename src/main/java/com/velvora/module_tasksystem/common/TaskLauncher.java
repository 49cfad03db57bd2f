/*
 * Sends a task to the screen for its type by matching task_type, ignoring case, against
 * EnumTaskType names. Recorded-lesson and word tasks first fetch questions through CetApi and
 * finish in DelayedPlayCallback or TaskWordCallback, which read the context and task that launch
 * keeps in static fields. For the other known types, launch logs a tracking event for some of them
 * and builds an intent for a layout through BaseActivity. It then attaches the task and type,
 * stores the type string in prefs and starts the activity.
 */
package com.velvora.module_tasksystem.common;

import android.content.Context;
import android.content.Intent;

import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.core.base.BaseActivity;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskBean;

public class TaskLauncher {
    /**
     * Shared with both callbacks and overwritten on each launch, so a reply that arrives after a
     * later launch uses the newer context and task.
     */
    static Context context;
    static TaskBean task;

    /**
     * One callback instance each, reused across launches.
     */
    static ApiListener recordedLessonCallback = new DelayedPlayCallback();

    static ApiListener wordCallback = new TaskWordCallback();

    public static void launch(Context cxt, TaskBean tsk) {
        // A null task does nothing. A null task_type matches no branch because
        // equalsIgnoreCase(null) is false, so nothing starts either.
        if (tsk == null) return;

        context = cxt;
        task = tsk;

        EnumTaskType tp = null;
        int layout = 0;
        String type = tsk.task_type;

        // These three branches return early, and the callback opens the activity once the server
        // replies.
        if (EnumTaskType.TASK_TYPE_RECORDED_LESSON.getTypeName().equalsIgnoreCase(type)) {
            CetApi.getQuestions(context, tsk.task_id, recordedLessonCallback);
            return;
        } else if (EnumTaskType.TASK_WORD_STUDY.getTypeName().equalsIgnoreCase(type)) {
            CetApi.getQuestions(context, tsk.task_id, wordCallback);
            return;
        } else if (EnumTaskType.TASK_WORD_REVIEW.getTypeName().equalsIgnoreCase(type)) {
            CetApi.getQuestions(context, tsk.task_id, wordCallback);
            return;
        } else if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equalsIgnoreCase(type)) {//返读
            BehaviorTracker.logEvent(context, "home_fanduAndError");
            tp = EnumTaskType.TASK_TYPE_FANDU;
            layout = R.layout.fragment_control_task_main;
        } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equalsIgnoreCase(type)) {//精读
            BehaviorTracker.logEvent(context, "home_jingduAndError");
            tp = EnumTaskType.TASK_TYPE_JINGDU;
            layout = R.layout.fragment_control_task_main;
        } else if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(type)) {//精听
            BehaviorTracker.logEvent(context, "home_jingtingAndError");
            tp = EnumTaskType.TASK_TYPE_JINGTING;
            layout = R.layout.fragment_control_task_main;
        } else if (EnumTaskType.TASK_TYPE_XUEKE.getTypeName().equalsIgnoreCase(type)) {//学科
            BehaviorTracker.logEvent(context, "home_subject");
            tp = EnumTaskType.TASK_TYPE_XUEKE;
            layout = R.layout.fragment_control_task_main;
        } else if (EnumTaskType.TASK_TYPE_WRITING.getTypeName().equalsIgnoreCase(type)) {
            tp = EnumTaskType.TASK_TYPE_WRITING;
            layout = R.layout.fragment_control_task_main;
        } else if (EnumTaskType.TASK_TYPE_TRANSLATION.getTypeName().equalsIgnoreCase(type)) {
            tp = EnumTaskType.TASK_TYPE_TRANSLATION;
            layout = R.layout.fragment_control_task_main;
        } else if (EnumTaskType.TASK_TYPE_TRANSLATION_PRACTICE.getTypeName().equalsIgnoreCase(type)) {
            tp = EnumTaskType.TASK_TYPE_TRANSLATION_PRACTICE;
            layout = R.layout.fragment_control_task_main;
        } else if (EnumTaskType.TASK_TYPE_READING_TEST.getTypeName().equalsIgnoreCase(type)) {
            tp = EnumTaskType.TASK_TYPE_READING_TEST;
            layout = R.layout.fragment_control_task_main;
        } else if (EnumTaskType.TASK_TYPE_LISTENING_TEST.getTypeName().equalsIgnoreCase(type)) {
            tp = EnumTaskType.TASK_TYPE_LISTENING_TEST;
            layout = R.layout.fragment_control_task_main;
        }
        // This is a separate chain checked after the first, not an else branch, so if a type
        // matched both chains, this chain's tp and layout would win. Only the fanting type gets
        // its own layout here.
        if (EnumTaskType.TASK_TYPE_FANTING.getTypeName().equalsIgnoreCase(type)) {
            BehaviorTracker.logEvent(context, "home_fanting");
            layout = R.layout.fragment_test_fanting;
            tp = EnumTaskType.TASK_TYPE_FANTING;
        } else if (EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName().equalsIgnoreCase(type)) {
            BehaviorTracker.logEvent(context, "home_listenTPO");
            // TPO tasks open the default task page
            layout = R.layout.fragment_control_task_main;
            tp = EnumTaskType.TASK_TYPE_LISTEN_TPO;
        } else if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(type)) {
            BehaviorTracker.logEvent(context, "home_readTPO");
            layout = R.layout.fragment_control_task_main;
            tp = EnumTaskType.TASK_TYPE_READ_TPO;
        } else if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(type)) {
            layout = R.layout.fragment_control_task_main;
            tp = EnumTaskType.TASK_TYPE_READ_NIU;
        } else if (EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equalsIgnoreCase(type)) {
            layout = R.layout.fragment_control_task_main;
            tp = EnumTaskType.TASK_TYPE_LISTEN_NIU;
        }

        // tp stays null for types that match no name, so no intent is built and nothing happens.
        if (tp != null) {
            Intent it = BaseActivity.getStartIntent(context, layout);
            if (layout == R.layout.fragment_tpo_report) {
                it.putExtra("read_type_key", 3);
            } else if (layout == R.layout.fragment_test_report_view) {
                it.putExtra("listen_type_key", 3);
            } else if (layout == R.layout.fragment_listen_error) {
                //听力错题
                it.putExtra("listen_type_key", 3);
            } else {
                // For any other layout, only the READ_NIU type adds read_type_key 7, and all other
                // types add no type key.
                if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(type)) {
                    it.putExtra("read_type_key", 7);
                }
            }

            // Both NIU types are marked as coming from a test, whatever layout branch ran above.
            if (EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equalsIgnoreCase(type)
                    || EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(type)) {
                it.putExtra("is_from_test_key", true);
            }

            it.putExtra("task_bean_key", task);
            it.putExtra("task_key", tp);
            // Saves the raw task_type string, not the enum, under task_key, overwriting any
            // earlier value.
            PrefsUtils.putString(context, "task_key", type);
            // Exceptions from startActivity are logged and not rethrown, so the caller gets no
            // signal that the start failed.
            try {
                context.startActivity(it);
            } catch (Exception e) {
                DebugLog.logException(e);
            }
        }
    }
}
