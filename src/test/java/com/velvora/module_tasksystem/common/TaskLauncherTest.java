package com.velvora.module_tasksystem.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velvora.core.base.BaseActivity;
import com.velvora.main.ShellTesting;
import com.velvora.module_tasksystem.main.Plan;
import com.velvora.module_tasksystem.main.tasksystem.TaskPlayRecordActivity;
import com.velvora.module_tasksystem.main.tasksystem.word.TaskWordControlActivity;
import com.velvora.module_tasksystem.modle.EnumTaskType;
import com.velvora.module_tasksystem.modle.TaskDetails;
import com.velvora.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.PersonRoutes;

/** Which screen each task type opens. */
@RunWith(RobolectricTestRunner.class)
public class TaskLauncherTest {

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Plan.routes();
        Plan.signIn(context, 6501);
    }

    private Intent launch(String id, String type) throws Exception {
        return Plan.launch(Plan.task(id, type, "任务", "10", "下一个", 1));
    }

    private void assertTaskScreen(Intent intent, String layout, EnumTaskType type) {
        assertEquals(BaseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(layout, Plan.layoutName(context, intent));
        assertEquals(type, intent.getSerializableExtra("task_key"));
    }

    @Test
    public void eachTaskTypeOpensItsScreen() throws Exception {
        assertTaskScreen(launch("L1_FANTING", "LISTENING_EXTENSIVE"), "fragment_test_fanting", EnumTaskType.TASK_TYPE_FANTING);
        assertTaskScreen(launch("L1_JINGTING", "LISTENING_INTENSIVE"), "fragment_control_task_main", EnumTaskType.TASK_TYPE_JINGTING);
        assertTaskScreen(launch("R1_FANDU", "reading_extensive"), "fragment_control_task_main", EnumTaskType.TASK_TYPE_FANDU);
        assertTaskScreen(launch("W2_WRITING", "WRITING"), "fragment_control_task_main", EnumTaskType.TASK_TYPE_WRITING);
        assertTaskScreen(launch("T1_READING_TEST", "READING_TEST"), "fragment_control_task_main", EnumTaskType.TASK_TYPE_READING_TEST);
        // mini tests: the task screen as a test, a reading one with its reading type
        Intent readingMini = launch("M1_READ_NIU", "READ_NIU");
        assertTaskScreen(readingMini, "fragment_control_task_main", EnumTaskType.TASK_TYPE_READ_NIU);
        assertEquals(7, readingMini.getIntExtra("read_type_key", 0));
        assertTrue(readingMini.getBooleanExtra("is_from_test_key", false));
        Intent listeningMini = launch("M1_READ_NIU", "LISTEN_NIU");
        assertTaskScreen(listeningMini, "fragment_control_task_main", EnumTaskType.TASK_TYPE_LISTEN_NIU);
        assertTrue(listeningMini.getBooleanExtra("is_from_test_key", false));

        // word and lesson tasks fetch the task first, then open their own screens
        Intent study = launch("W1_STUDY", "STUDY_WORD");
        assertEquals(TaskWordControlActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("W1_STUDY", ((TaskDetails) study.getSerializableExtra("taskDetails")).task_id);
        assertTrue(!study.getBooleanExtra("isReview", false));
        // the review is in the unit that isn't free: the server gives its words only once the plan is bought
        Activity plan = Robolectric.buildActivity(Activity.class).setup().get();
        TaskLauncher.launch(plan, Plan.task("W2_REVIEW", "REVIEW_WORD", "任务", "10", "下一个", 1));
        Host.runFor(500);
        assertNull(shadowOf(plan).getNextStartedActivity());
        PersonRoutes.installed().buyers.add("6501"); // a test stands in for the purchase
        ShellTesting.clearHttpCache(); // the app's GET replies stay cached for 5 s: the review is asked again after it
        assertTrue(launch("W2_REVIEW", "REVIEW_WORD").getBooleanExtra("isReview", false));

        Intent lesson = launch("C1_LESSON", "RECORDED_LESSON");
        assertEquals(TaskPlayRecordActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("304", lesson.getStringExtra("lesson_id"));
        assertEquals("delayed", lesson.getStringExtra("lesson_type"));

        // a type the launcher has no screen for opens nothing
        TaskLauncher.launch(plan, Plan.task("R1_FANDU", "READING_GRAMMAR", "任务", "10", "下一个", 1));
        Host.runFor(500);
        assertNull(shadowOf(plan).getNextStartedActivity());
    }
}
