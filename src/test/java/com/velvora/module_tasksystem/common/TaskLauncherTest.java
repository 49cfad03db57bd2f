package com.velvora.module_tasksystem.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.velvora.core.base.BaseActivity;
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

        // word and lesson tasks fetch the task first, then open their own screens
        Intent study = launch("W1_STUDY", "STUDY_WORD");
        assertEquals(TaskWordControlActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("W1_STUDY", ((TaskDetails) study.getSerializableExtra("taskDetails")).task_id);
        assertTrue(!study.getBooleanExtra("isReview", false));
        assertTrue(launch("W2_REVIEW", "REVIEW_WORD").getBooleanExtra("isReview", false));

        Intent lesson = launch("C1_LESSON", "RECORDED_LESSON");
        assertEquals(TaskPlayRecordActivity.class.getName(), lesson.getComponent().getClassName());
        assertEquals("302", lesson.getStringExtra("lesson_id"));
        assertEquals("delayed", lesson.getStringExtra("lesson_type"));

        // a type the launcher has no screen for opens nothing
        Activity plan = Robolectric.buildActivity(Activity.class).setup().get();
        TaskLauncher.launch(plan, Plan.task("R1_FANDU", "READING_GRAMMAR", "任务", "10", "下一个", 1));
        Host.runFor(500);
        assertNull(shadowOf(plan).getNextStartedActivity());
    }
}
