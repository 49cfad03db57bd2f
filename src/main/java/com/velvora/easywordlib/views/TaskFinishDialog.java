/*
 * Shows a centred confirmation dialog that cannot be dismissed by back or outside touches, and is
 * used once a task is finished. Its single button logs an analytics event picked by the task type,
 * then closes both the dialog and the activity that hosts it. The constructor inflates the layout,
 * sizes the window and wires the button, so the dialog is ready as soon as it is built.
 * setFinishTime only fills the text view found during construction. The click listener captures
 * the task type string and compares it case-insensitively against EnumTaskType names.
 */
package com.velvora.easywordlib.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velvora.baselib.util.DisplayUtils;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.easywordlib.R;
import com.velvora.easywordlib.model.EnumTaskType;

/**
 * @Description: 完成新任务的dialog
 */
public class TaskFinishDialog extends Dialog {

    /**
     * Kept so the click handler can finish the host, which means it must be an Activity; any other
     * Context makes the cast on click throw ClassCastException.
     */
    Context mContext;
    private TextView tv_finish_time;
    private Button btn_yesyesyes;

    public TaskFinishDialog(final Context context, int theme, final String taskType) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.layout_task_finish_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        float density = DisplayUtils.getScreenDensity(context);
        // Width is the first entry of DisplayUtils.getScreenSize minus 15 density units. For
        // example, 1080 with density 3 gives 1080 - 45 = 1035 px.
        p.width = (int) (DisplayUtils.getScreenSize(context)[0] - (15 * density));
        p.gravity = Gravity.CENTER;//设置dialog 在布局中的位置
        window.setAttributes(p);

        // setContentView must run before these lookups, or findViewById returns null and the
        // listener setup below fails.
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        btn_yesyesyes = (Button) findViewById(R.id.btn_yesyesyes);
        btn_yesyesyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At most one of these six types logs here. A null or unknown taskType matches
                // nothing, because equalsIgnoreCase(null) is false, and the dialog still closes.
                if (EnumTaskType.TASK_TYPE_FANDU.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_fandu_completeTask");
                } else if (EnumTaskType.TASK_TYPE_JINGDU.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_jingdu_completeTask");
                } else if (EnumTaskType.TASK_TYPE_WORD.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_cordWord_completeTask");
                } else if (EnumTaskType.TASK_TYPE_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_jingting_completeTask");
                } else if (EnumTaskType.TASK_TYPE_XUEKE.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_subject_completeTask");
                } else if (EnumTaskType.TASK_TYPE_LISTEN_NIU.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_listenMiniTest_complete");
                }

                // This separate if chain runs whether or not the first one matched, and at most
                // one of these eleven types logs here.
                if (EnumTaskType.TASK_TYPE_FANTING.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_fanting_completeTask");
                } else if (EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_readMiniTest_complete");
                } else if (EnumTaskType.TASK_TYPE_LISTEN_TPO.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_listenTpo_completeTask");
                } else if (EnumTaskType.TASK_TYPE_READ_GRAMMAR.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_grammar_completeTask");
                } else if (EnumTaskType.TASK_TYPE_ERROR_GRAMMAR.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_grammarError_finish");
                } else if (EnumTaskType.TASK_TYPE_READ_TPO.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_readTpo_completeTask");
                } else if (EnumTaskType.TASK_TYPE_ERROR_JINGTING.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_jingtingError_completeTask");
                } else if (EnumTaskType.TASK_TYPE_ERROR_FANDU.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_fanduError_completeTask");
                } else if (EnumTaskType.TASK_TYPE_ERROR_JINGDU.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_jingduError_completeTask");
                } else if (EnumTaskType.TASK_TYPE_ERROR_LISTENING.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_listenTpoError_completeTask");
                } else if (EnumTaskType.TASK_TYPE_ERROR_READ_TPO.getTypeName().equalsIgnoreCase(taskType)) {
                    BehaviorTracker.logEvent(context,"task_readTpoError_completeTask");
                }
                    // Closes the dialog first, then finishes the activity it was shown on.
                    cancel();
                    ((Activity) mContext).finish();
            }
        });

        // Back presses and outside touches are ignored, so within this class the button is the
        // only way the dialog closes.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Replaces the finish-time text and can be called any time after construction, since the view
     * is bound in the constructor.
     */
    public void setFinishTime(String time) {
        tv_finish_time.setText(time);
    }
}
