/*
 * Runs a timed reading-test screen: it records when the fragment is created, counts down the
 * remaining reading time and saves the reading time to preferences, keyed by user id, when the
 * fragment is destroyed. onCreate registers with EventBus and stamps startTime. onCreateView calls
 * initViews, which reads the task type and bean from the host activity's intent, loads the saved
 * time for the read-niu type, adds a child content fragment and starts the countdown. A
 * TestListenStartEvent swaps that child for another one, and onDestroy stops the timer and stores
 * the result.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.baselib.util.PrefsUtils;
import com.velvora.module_tasksystem.common.CountdownTicker;
import com.velvora.module_tasksystem.main.MainTaskControlFragment;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.module_tasksystem.modle.TestListenStartEvent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class TestReadMainFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = TestReadMainFragment.class.getName();
    public RelativeLayout navigationBarContainer;
    TaskBean taskBean;
    /**
     * Default limit of 30 minutes (1,800,000 ms). For the read-niu type initViews replaces it with
     * readNiuTimeLimit, and the countdown then runs for this value minus savedReadTime.
     */
    long readTimeLimit = 1000 * 30 * 60;
    /**
     * Static, 20 minutes (1,200,000 ms) unless need_time_in_min overrides it. Because it is
     * static, an overridden value stays in place for later instances of this fragment in the same
     * process.
     */
    private static int readNiuTimeLimit = 1000 * 20 * 60;
    /**
     * Only initViews loads this, and only for the read-niu type, so for other types it stays 0.
     */
    private long savedReadTime = 0L;
    private FragmentManager childFragmentManager;
    private Fragment contentFragment;
    TextView timeText;
    private CountdownTicker timer;
    private long startTime;
    private long endTime;
    EnumTaskType taskType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
        // The matching unregister is in onDestroy, so onEventMainThread receives events for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this);
        // Paired with endTime in onDestroy, so the measured session covers the whole lifetime,
        // including paused periods.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {
            MobclickAgent.onPause(getActivity());
        } else {
            MobclickAgent.onPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {
            MobclickAgent.onResume(getActivity());
        } else {
            MobclickAgent.onResume(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.stop();
        }
        // Session length in ms is endTime - startTime, which is then combined with the previously
        // saved time.
        endTime = System.currentTimeMillis();
        if (taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {
            // The stored total plus this session's length is compared with the limit. Below
            // the limit the saved time grows: 15 min saved plus a 10-minute session stores 25 min
            // (1,500,000 ms). At or above the limit the stored value resets to 0.
            if (endTime - startTime + savedReadTime < readNiuTimeLimit) {
                PrefsUtils.putLong(getActivity(), "read_niu_time_" + UserInfo.getInstance(getActivity()).userId, endTime - startTime + savedReadTime);
            } else {
                PrefsUtils.putLong(getActivity(), "read_niu_time_" + UserInfo.getInstance(getActivity()).userId, 0L);
            }
        } else {
            // For other types only the session length is checked against 30 minutes, and
            // savedReadTime is still 0 here. A 12-minute session therefore stores 720,000, while a
            // 31-minute one stores 0.
            if (endTime - startTime < (1000 * 30 * 60)) {
                PrefsUtils.putLong(getActivity(), "read_time_" + UserInfo.getInstance(getActivity()).userId, endTime - startTime + savedReadTime);
            } else {
                PrefsUtils.putLong(getActivity(), "read_time_" + UserInfo.getInstance(getActivity()).userId, 0L);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_test_listen_main, container, false);
        initViews(inflate);
        return inflate;
    }

    private void initViews(View view) {
        if (getActivity() == null) {
            return;
        }
        // If the intent lacks these extras both fields are null, so no child is added, but the
        // empty transaction is still committed and the timer still starts.
        taskType = (EnumTaskType) getActivity().getIntent().getSerializableExtra("task_key");
        taskBean = (TaskBean) getActivity().getIntent().getSerializableExtra("task_bean_key");
        navigationBarContainer = (RelativeLayout) view.findViewById(R.id.navigation_bar_container);
        TextView naviTitle = (TextView) view.findViewById(R.id.navi_title_text);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        view.findViewById(R.id.navi_back_btn).setOnClickListener(this);
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        if (taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {
            // The key includes the user id, so each user's accumulated time is kept separately.
            savedReadTime = PrefsUtils.getLong(getActivity(), "read_niu_time_" + UserInfo.getInstance(getActivity()).userId, 0L);
            contentFragment = new OriginalFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_test_key", true);
            bundle.putSerializable("task_bean_key", taskBean);
            bundle.putSerializable("task_key", taskType);
            contentFragment.setArguments(bundle);
            if (taskBean != null && taskBean.need_time_in_min != null) {
                // need_time_in_min is a string parsed as an int: "15" gives 15 * 60 * 1000 =
                // 900,000 ms, and a non-numeric value throws NumberFormatException.
                readNiuTimeLimit = Integer.valueOf(taskBean.need_time_in_min) * 60 * 1000;
            }
            readTimeLimit = readNiuTimeLimit;
            naviTitle.setText(R.string.test_read_niu_title);
        }
        if (contentFragment != null) {
            fragmentTransaction.add(R.id.content, contentFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state.
        fragmentTransaction.commitAllowingStateLoss();
        // count down whatever remains of the reading time saved earlier
        timer = new TestReadTimerCallback(this, readTimeLimit - savedReadTime);
        // Kept in a field so onDestroy can stop it.
        timer.start();
    }

    /**
     * Called by EventBus on the main thread. It removes the current child and, for read-niu, puts
     * a MainTaskControlFragment in its place, passing the same task bean with the test flag. If no
     * child was ever added, only an empty transaction is committed.
     */
    public void onEventMainThread(TestListenStartEvent event) {
        if (event == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        if (contentFragment != null) {
            fragmentTransaction.remove(contentFragment);
            if (taskType != null && EnumTaskType.TASK_TYPE_READ_NIU.getTypeName().equals(taskType.getTypeName())) {
                contentFragment = new MainTaskControlFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_test_key", true);
            bundle.putInt("read_type_key", 7);
            bundle.putSerializable("task_bean_key", taskBean);
            contentFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.content, contentFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_back_btn:
                closeActivity();
                break;
        }
    }

    public void closeActivity() {
        // After the fragment has detached there is no activity to finish, so it returns quietly.
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

}
