package com.velvora.easywordlib.utils;

import android.content.Context;

import com.velvora.baselib.util.PrefsUtils;
import com.velvora.easywordlib.model.EnumTaskStatus;

/**
 * Local side of a finished study task.
 */
public class TaskUtils {

    /** Marks the current task done, so the word screens finish it without reporting it again. */
    public static void onTaskCompleted(Context context) {
        PrefsUtils.putString(context, "task_status_key", EnumTaskStatus.STATUS_DONE.getStatus());
    }
}
