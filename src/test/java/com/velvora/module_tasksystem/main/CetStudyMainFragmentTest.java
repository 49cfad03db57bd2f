/*
 * Opens the main screen's plan tab for a signed-in user against the stub server. It checks the
 * plan the tab lists, what a tap on a task or on the unit test starts, the prompts for locked and
 * unbought tasks, and how the unit test shows its result. Rows come from the fragment's adapter
 * and are laid out by hand so that each group row's task grid holds its cells. Taps go through the
 * real click handlers, and the intents they start are read from Robolectric's shadow. The third
 * test sends completions and answers through the app's API before the tab opens, so the plan
 * reflects them.
 */
package com.velvora.module_tasksystem.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvora.R;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.core.base.BaseActivity;
import com.velvora.main.MainActivity3;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.module_tasksystem.main.tasksystem.word.TaskWordControlActivity;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.EventTaskId;
import com.velvora.module_tasksystem.modle.StatusBean.DataEntity.UnitsEntity.GroupsEntity.TasksEntity;
import com.velvora.module_tasksystem.modle.TaskBean;
import com.velvora.person.BuyPageActivity;
import com.velvora.start.Host;
import com.velvora.widget.CetAppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import stubserver.TaskPlanRoutes;

/** The study-plan tab: the plan from /cet/status, and what a tap on a task does. */
@RunWith(RobolectricTestRunner.class)
public class CetStudyMainFragmentTest {

    /**
     * Kept so that tearDown can pause, stop and destroy the main screen after each test.
     */
    private ActivityController<MainActivity3> controller;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Routes are in place before any test signs in or opens the tab.
        Plan.routes();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private CetStudyMainFragment openPlanTab(int uid) throws Exception {
        Plan.signIn(context, uid);
        // setup() brings the activity to resumed. The tab click then adds the plan fragment, and
        // Host.runFor gives it time before it is looked up.
        controller = Robolectric.buildActivity(MainActivity3.class).setup();
        controller.get().findViewById(R.id.ll_tab_plan).performClick();
        Host.runFor(100);
        // The fragment is found by a tag that is the tab view's id written as a string.
        final CetStudyMainFragment plan = (CetStudyMainFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.ll_tab_plan));
        assertTrue("the plan loads", Plan.waitFor(() -> plan.adapter.getCount() > 0));
        return plan;
    }

    /** A row of the list as the list view lays it out. */
    private static View row(CetStudyMainFragment plan, int position) {
        // getView builds a row outside any list, so the row has no size until it is measured.
        View row = plan.adapter.getView(position, null, plan.listView);
        // The width is exactly 1080 and the height unbounded. The layout call lets the
        // RecyclerView inside create its cells; without it the grid has no children to search.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        return row;
    }

    /** The cell of a group row's task grid that holds the task. */
    private static View cell(View groupRow, String taskId) {
        RecyclerView grid = (RecyclerView) groupRow.findViewById(R.id.recv_content);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each cell carries its TasksEntity as its tag, and cells are matched on task_spec_id.
            if (taskId.equals(((TasksEntity) grid.getChildAt(i).getTag()).task_spec_id)) {
                return grid.getChildAt(i);
            }
        }
        // Only cells the grid has laid out can be found, so a task with no cell fails the test
        // here.
        throw new AssertionError("no cell for " + taskId);
    }

    @Test
    public void thePlanListsTheUnitATapStartsTheTaskInProgressAndTheNextFollowsIt() throws Exception {
        CetStudyMainFragment plan = openPlanTab(6101);

        // unit header, its group, its test
        assertEquals(3, plan.adapter.getCount());
        // The countdown is shown one digit per view. The digits are joined and parsed, so views
        // reading 0, 4, 5 give 45, and any leading zero drops out before the comparison.
        assertEquals(String.valueOf(plan.taskData.countdown),
                String.valueOf(Integer.parseInt(plan.day1Text.getText().toString() + plan.day2Text.getText()
                        + plan.day3Text.getText())));
        assertEquals("the plan is not bought: the shield to buy it shows", View.VISIBLE,
                controller.get().findViewById(R.id.gv_shield).getVisibility());

        // Row 0 is the unit header, row 1 its group and row 2 its test.
        View group = row(plan, 1);
        assertEquals("Unit1 第1组", ((android.widget.TextView) group.findViewById(R.id.tv_task_num)).getText().toString());
        cell(group, "L1_JINGTING").performClick();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(BaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("fragment_control_task_main", Plan.layoutName(context, started));
        assertEquals(EnumTaskType.TASK_TYPE_JINGTING, started.getSerializableExtra("task_key"));
        // The task bean handed to the task screen also names the next task and carries its usable
        // flag.
        TaskBean task = (TaskBean) started.getSerializableExtra("task_bean_key");
        assertEquals("L1_JINGTING", task.task_id);
        assertEquals("DOING", task.status);
        assertEquals("单词学习", task.next_task_name);
        assertEquals(1, task.next_is_usable);

        // a finished task's "go on" starts the task after it
        EventBus.getDefault().post(new EventTaskId("L1_JINGTING"));
        // The fragment reacts to the finished task's id posted on the default EventBus. The start
        // happens later, so the next intent is peeked until it is there and only then taken.
        assertTrue(Plan.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TaskWordControlActivity.class.getName(), next.getComponent().getClassName());
        // The word task screen takes its bean under "taskBean", not under "task_bean_key".
        assertEquals("W1_STUDY", ((TaskBean) next.getSerializableExtra("taskBean")).task_id);
    }

    @Test
    public void lockedTasksKeepTheirPrompts() throws Exception {
        CetStudyMainFragment plan = openPlanTab(6102);

        // the unit's test is locked until the group is done: a one-button notice
        row(plan, 2).findViewById(R.id.rl_task_test_bg).performClick();
        // Plan.dialog() gives the dialog now showing, and the tips_lock text shows it is the lock
        // notice.
        CetAppDialog lock = Plan.dialog();
        assertNotNull(lock);
        assertEquals(context.getString(R.string.tips_lock), lock.tv_content.getText().toString());
        lock.btn_know.performClick();

        // unit 2 is not free and the plan is not bought: its tasks ask to buy
        new CetStudyRefreshListener(plan).onLoadMore();
        // The second page adds two rows to the three of the first.
        assertTrue("page 2 loads", Plan.waitFor(() -> plan.adapter.getCount() == 5));
        // Row 4 is a group row of unit 2, and its R2_JINGDU cell is the one tapped.
        cell(row(plan, 4), "R2_JINGDU").performClick();
        CetAppDialog buy = Plan.dialog();
        assertNotNull(buy);
        assertEquals(context.getString(R.string.tips_to_buy_content), buy.tv_content.getText().toString());
        // btn_yes opens the buy page, which is told through fromPage that it came from the study
        // plan.
        buy.btn_yes.performClick();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BuyPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("study", started.getStringExtra("fromPage"));
    }

    /** Sends an answer as the task screens send it (/cet/answer or /cet/answergroup). */
    private void send(boolean group, String json) {
        // The callback is an empty subclass of LoginAwareCallback; the reply is not checked here,
        // only what the server stores.
        LoginAwareCallback reply = new LoginAwareCallback(context, true) {
        };
        // group picks the group endpoint, whose JSON holds an answers array, over the
        // single-question one.
        if (group) {
            CetApi.submitAnswerGroup(context, JSON.parseObject(json), reply);
        } else {
            CetApi.submitAnswer(context, JSON.parseObject(json), reply);
        }
    }

    @Test
    public void theUnitTestIsDoneByItsAnswersAndShowsTheShareRight() throws Exception {
        Plan.signIn(context, 6103);
        TaskPlanRoutes routes = Plan.routes();
        List<String> group = Arrays.asList("L1_JINGTING", "W1_STUDY", "L1_FANTING", "R1_FANDU", "C1_LESSON");
        // Each task of the unit's group is completed through CetApi with the value "60".
        for (String task : group) {
            CetApi.completeTask(context, task, "60");
        }
        // the reading test: one right, one wrong; the practice set: a group with a wrong answer, a right one, the summary right
        send(false, "{task_id:'T1_READING_TEST',question_id:'T1_Q1',answer:['B'],question_status:1}");
        send(false, "{task_id:'T1_READING_TEST',question_id:'T1_Q2',answer:['C'],question_status:1}");
        // Answers in the practice set go one group at a time. The summary R3_S1 is sent as a
        // single question with one answer per blank.
        send(true, "{task_id:'R3_READ_TPO',question_status:1,answers:[{question_id:'R3_G1_1',answer:['B']},{question_id:'R3_G1_2',answer:['A']}]}");
        send(true, "{task_id:'R3_READ_TPO',question_status:1,answers:[{question_id:'R3_G2_3',answer:['B']},{question_id:'R3_G2_4',answer:['A']}]}");
        send(false, "{task_id:'R3_READ_TPO',question_id:'R3_S1',answer:['vegetables','canteen'],question_status:1}");
        // Completion is confirmed before the tab opens, so the plan is loaded with the finished
        // state.
        assertTrue("the last answer of each finishes it", Plan.waitFor(() -> routes.completed("6103").keySet().containsAll(group)
                && routes.completed("6103").keySet().containsAll(Arrays.asList("T1_READING_TEST", "R3_READ_TPO"))));

        // the unit's test shows 3 of its 5 questions right and opens its report
        CetStudyMainFragment plan = openPlanTab(6103);
        // 3 right of 5: one of the two reading-test answers, the all-right group and the summary,
        // against the other test answer and the group with a wrong answer; 3 / 5 = 60%.
        View test = row(plan, 2);
        assertEquals("60%", ((android.widget.TextView) test.findViewById(R.id.tv_task_test_score)).getText().toString());
        test.findViewById(R.id.rl_task_test_bg).performClick();
        // Once its group is done, the unit test opens its report for the test's group spec instead
        // of showing the lock notice.
        Intent report = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(QuizReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("G1_TEST", report.getStringExtra("group_spec_id"));
    }
}
