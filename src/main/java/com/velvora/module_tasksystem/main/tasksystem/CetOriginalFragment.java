/*
 * Shows the passage of a reading task, with its title and HTML-formatted text, and reacts to its
 * single button by starting practice, moving to the next step or finishing the task. onViewCreated
 * runs initData, which starts the shared TaskTimer and loads the task bean, and then initViews,
 * which binds the views and requests the questions through CetApi with a callback that holds this
 * fragment. refreshContent then fills the views from taskDetails. The click path, the EventBus
 * close handler and onDestroy share the timer, the task bean and the local DAO; the time is
 * recorded when the task finishes and again when the fragment is destroyed.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.baselib.core.callback.ApiListener;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.DebugLog;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.core.base.BaseActivity;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.module_tasksystem.audio.TaskDetailDao;
import com.velvora.module_tasksystem.common.TaskTimer;
import com.velvora.module_tasksystem.modle.CloseOriginalEvent;
import com.velvora.module_tasksystem.modle.EnumTaskStatus;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.velvora.module_tasksystem.modle.TaskNextEvent;
import com.velvora.module_tasksystem.view.TaskFinishDialog2;
import com.velvora.module_tasksystem.view.wordIterator.WordIteratorTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * CET原文界面
 *
 */
public class CetOriginalFragment extends Fragment implements View.OnClickListener {
    private TextView titleView;
    private WordIteratorTextView contentView;
    private Button practiceButton;
    /**
     * Added to the timer reading whenever used time is saved; refreshContent resets it to 0 and
     * nothing else shown here sets it.
     */
    private long baseTime;
    /**
     * Last TaskTimer reading, taken when the task finishes or the fragment is destroyed.
     */
    private long elapsedTime;

    private TaskDetailDao recordManager;
    private TaskBean taskBean;
    private EnumTaskType taskType;
    /**
     * Package-visible and read by refreshContent and saveAndShowTime, so it must be filled before
     * either one runs.
     */
    TaskDetails taskDetails;
    private JSONObject questionSetDesc;
    /**
     * Stays false when the fragment has no arguments bundle.
     */
    private boolean isFromTest;//是否从自测页进来
    /**
     * Handed to CetApi.getQuestions in initViews, so the asynchronous result can reach this
     * fragment.
     */
    ApiListener callback = new CetOriginalCallback(this);
    ProgressDialog progressDialog;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without it onEventMainThread would never receive
        // CloseOriginalEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page tracking applies only to XUEKE tasks and must stay paired with the same check
        // in onResume.
        if(taskBean != null && taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
            MobclickAgent.onPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(taskBean != null && taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
            MobclickAgent.onResume(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_cet_original, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Skips all loading when the fragment is no longer attached to an activity.
        if(getActivity() == null) return;
        initData();
        initViews(view);
    }

    private void initData() {
        if(getActivity() == null) return;
        // The timer starts when the view is created, so the measured time covers reading the
        // passage.
        TaskTimer.getInstance().markStart();
        // Set here whatever the task bean says, so the button label and the click branch follow
        // READ_NIU. taskBean.task_type still chooses which passage field refreshContent reads.
        taskType = EnumTaskType.TASK_TYPE_READ_NIU;
        Bundle bundle = getArguments();
        if(bundle != null) {
            isFromTest = bundle.getBoolean("is_from_test_key");
        }

        if(taskType == null) return ;

        recordManager = new TaskDetailDao(getActivity());

        // Read from the host activity's intent rather than the fragment arguments; if it is null,
        // initViews fetches no questions.
        taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
    }

    private void initViews(View view) {
        progressDialog = com.velvora.baselib.util.DialogUtils.createRefreshDialog(getActivity());
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (WordIteratorTextView) view.findViewById(R.id.tv_original_content);
        practiceButton = (Button) view.findViewById(R.id.start_practice_button);
        practiceButton.setOnClickListener(this);
        if(taskBean != null) {
            DebugLog.logInfo("taskId:" + taskBean.task_id);
            // Asynchronous; the views stay empty until the callback delivers data.
            CetApi.getQuestions(getContext(), taskBean.task_id, callback);
        }
    }
    /**
     * Expects taskBean to be non-null. XUEKE tasks take the text from "passage" and all other
     * types from "question_content", and every type reads "question_title". Null or empty text
     * shows placeholder strings.
     */
    final void refreshContent() {
        baseTime = 0;
        if(taskDetails == null) return ;
        questionSetDesc = taskDetails.question_set_desc;
        if(questionSetDesc == null) return ;

        if(taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {//学科类任务
            String content = null;
            String title = "";//标题
            if( questionSetDesc != null ) {
                content = questionSetDesc.getString("passage");
                title = questionSetDesc.getString("question_title");
            }
            if (null == content || content.isEmpty()) {
                titleView.setText("标题");
                contentView.setText("原文为空");
            } else {
                titleView.setText(title);
                // Each CRLF becomes two HTML breaks, because Html.fromHtml treats plain line
                // breaks as spaces. For example, "A\r\nB" becomes "A<br><br>B", which renders as
                // two separate paragraphs.
                content = content.replace("\r\n", "<br><br>");
                contentView.setText(Html.fromHtml(content));
            }
        } else if(taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_JINGDU.getTypeName())||taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_FANDU.getTypeName())) {//精读、泛读
            String content = null;
            String title = "";//标题
            if( questionSetDesc != null ) {
                content = questionSetDesc.getString("question_content");
                title = questionSetDesc.getString("question_title");
            }
            if (null == content || content.isEmpty()) {
                titleView.setText("标题");
                contentView.setText("原文为空");
            } else {
                titleView.setText(title);
                content = content.replace("\r\n", "<br><br>");
                contentView.setText(Html.fromHtml(content));
            }
        } else {
            String content = null;
            String title = "";//标题
            if( questionSetDesc != null ) {
                content = questionSetDesc.getString("question_content");
                title = questionSetDesc.getString("question_title");
            }
            if (null == content || content.isEmpty()) {
                titleView.setText("标题");
                contentView.setText("原文为空");
            } else {
                titleView.setText(title);
                content = content.replace("\r\n", "<br><br>");
                contentView.setText(Html.fromHtml(content));
            }
        }

        if(taskType == null ) return ;
        // XUEKE shows the finish label because its click ends the task; every other listed type
        // shows the start-practice label.
        switch (taskType) {
            case TASK_TYPE_FANDU:
                practiceButton.setText(R.string.start_practice);
                break;
            case TASK_TYPE_XUEKE:
                practiceButton.setText(R.string.task_finish);
                break;
            case TASK_TYPE_JINGDU:
                practiceButton.setText(R.string.start_practice);
                break;
            case TASK_TYPE_READ_TPO:
                practiceButton.setText(R.string.start_practice);
                break;
            case TASK_TYPE_ERROR_FANDU:
                practiceButton.setText(R.string.start_practice);
                break;
            case TASK_TYPE_ERROR_JINGDU:
                practiceButton.setText(R.string.start_practice);
                break;
            case TASK_TYPE_READ_NIU:
                practiceButton.setText(R.string.start_practice);
                break;
            default:
                break;
        }
        PrefsUtils.getBoolean(getActivity(), taskType.getTypeName(), true);
        PrefsUtils.getBoolean(getActivity(), "isShowTopic" + taskType.getTypeName(), true);
        // Stores false under the type name and under "isShowTopic" plus the type name, marking
        // both flags as consumed for this task type.
        PrefsUtils.putBoolean(getActivity(), taskType.getTypeName(), false);
        PrefsUtils.putBoolean(getActivity(), "isShowTopic" + taskType.getTypeName(), false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_practice_button:
                startPractice();
                break;
            default:
                break;
        }
    }
    /**
     * Every practice screen uses the same layout and is told the reading mode by "read_type_key":
     * 0 for fandu and error fandu, 1 for jingdu and error jingdu, 2 for TPO. The jingdu branch
     * also reads questionSetDesc, so refreshContent must already have run.
     */
    private void startPractice() {
        if(taskType == null) return ;
        switch (taskType) {
            case TASK_TYPE_FANDU: {
                BehaviorTracker.logEvent(getActivity(),"task_fandu_beginPractice");
                Intent intent = BaseActivity.getStartIntent(getActivity(), R.layout.fragment_control_task_main);
                intent.putExtra("read_type_key", 0);
                intent.putExtra("task_bean_key", taskBean);
                startActivity(intent);
            }
                break;
            case TASK_TYPE_XUEKE: {
                // The timer must stop before saveAndShowTime reads the elapsed value.
                TaskTimer.getInstance().markEnd();
                saveAndShowTime();
            }
                break;
            case TASK_TYPE_JINGDU:{
                BehaviorTracker.logEvent(getActivity(),"task_jingdu_beginPractice");
                Intent intent = BaseActivity.getStartIntent(getActivity(), R.layout.fragment_control_task_main);
                intent.putExtra("read_type_key", 1);
                intent.putExtra("task_bean_key", taskBean);
                intent.putExtra("question_pic",questionSetDesc.getString("question_pic"));
                intent.putExtra("question_title",questionSetDesc.getString("question_title"));
                startActivity(intent);
            }break;
            case TASK_TYPE_READ_TPO: {
                Intent intent = BaseActivity.getStartIntent(getActivity(), R.layout.fragment_control_task_main);
                intent.putExtra("read_type_key", 2);
                intent.putExtra("task_bean_key", taskBean);
                startActivity(intent);
            }
                break;
            case TASK_TYPE_ERROR_FANDU: {//错题泛读的跳转
                Intent intent = BaseActivity.getStartIntent(getActivity(), R.layout.fragment_control_task_main);
                intent.putExtra("read_type_key", 0);
                intent.putExtra("task_bean_key", taskBean);
                startActivity(intent);
                break;
            }
            case TASK_TYPE_ERROR_JINGDU: {
                Intent intent = BaseActivity.getStartIntent(getActivity(), R.layout.fragment_control_task_main);
                intent.putExtra("read_type_key", 1);
                intent.putExtra("task_bean_key", taskBean);
                startActivity(intent);
                break;
            }
            case TASK_TYPE_READ_NIU: {
                //mini cet的跳转
                BehaviorTracker.logEvent(getActivity(),"task_readMiniTest_beginPractice");
                // Here the next step is posted as TaskNextEvent for subscribers, instead of an
                // activity being started.
                EventBus.getDefault().post(new TaskNextEvent());
                break;
            }
        }
        // The host activity closes after the click except for READ_NIU, tested on taskType, and
        // XUEKE, tested on taskBean.task_type, because those flows stay on this screen.
        if(taskType != null && !EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName()) && getActivity() != null && taskBean != null && taskBean.task_type != null && !taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {//mini-cet  不关闭，其他类型点击后关闭
             getActivity().finish();
        }
    }
    /**
     * EventBus delivers this on the main thread, so any sender can close the host activity.
     */
    public void onEventMainThread(CloseOriginalEvent closeOriginalEvent) {
        if (closeOriginalEvent != null) {//关闭页面
            getActivity().finish();
        }
    }
    /**
     * If the task is already done, it closes every activity except the main one and records
     * nothing. Otherwise it saves elapsedTime plus baseTime to the local DAO under the user id and
     * task id, reports the same total to the server as a string, and shows it formatted in the
     * finish dialog. For example, a reading of 90 with a baseTime of 0 stores 90 and sends "90".
     */
    private void saveAndShowTime() {
        if(getActivity() == null || taskBean == null) return ;
        //计时，保存数据，更新数据库的存储时间
        DebugLog.logInfo("taskBean.status：" + taskBean.status);
        if(taskBean.status.equals(EnumTaskStatus.STATUS_DONE.getStatus())) {
            com.velvora.utils.ActivityUtils.finishActivitiesExceptMain();
        } else {
            TaskFinishDialog2 dialog2 = new TaskFinishDialog2(getActivity(), R.style.customDialog,taskBean.task_type,taskBean.task_id);
            elapsedTime = TaskTimer.getInstance().getElapsed();
            //更新数据库
            if(getActivity() != null && recordManager != null) {
                recordManager.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id, elapsedTime + baseTime);
            }
            //更新服务器
            CetApi.completeTask(getActivity(), taskDetails.task_id, elapsedTime + baseTime + "");
            //dialog中显示
            dialog2.setFinishTime("所用时间： " +TaskTimer.getInstance().formatDuration(elapsedTime + baseTime));
            dialog2.show();
        }
    }

    /**
     * Ending the timer here means that leaving a XUEKE task without pressing finish still writes
     * the reading time to the local DAO, although nothing is sent to the server.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        TaskTimer.getInstance().markEnd();
        if (taskBean != null && taskBean.task_type.equalsIgnoreCase(EnumTaskType.TASK_TYPE_XUEKE.getTypeName())) {
            elapsedTime = TaskTimer.getInstance().getElapsed();
            if(getActivity() != null && recordManager != null) {
                recordManager.updateUsedTime("" + UserInfo.getInstance(getActivity()).userId, taskBean.task_id, elapsedTime + baseTime);
            }
        }
    }

}
