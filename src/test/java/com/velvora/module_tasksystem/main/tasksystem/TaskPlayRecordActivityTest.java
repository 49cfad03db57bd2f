/*
 * Launches the recorded-lesson activity for a signed-in user, with the shadow media player giving
 * every source a 20 s length, then moves host time on until playback ends. The end must show the
 * finish dialog and record the task under the user's id in the stub routes. tearDown destroys the
 * activity if it is still alive.
 */
package com.velvora.module_tasksystem.main.tasksystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velvora.module_tasksystem.common.TaskLauncher;
import com.velvora.module_tasksystem.main.Plan;
import com.velvora.widget.CetAppDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.TaskPlanRoutes;

/** The recorded-lesson task: the lesson's replay, and its end finishes the task. */
@RunWith(RobolectricTestRunner.class)
public class TaskPlayRecordActivityTest {

    private Application context;
    private TaskPlanRoutes routes;
    private ActivityController<TaskPlayRecordActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        routes = Plan.routes();
        // the host's media player: the recording lasts 20 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theLessonPlaysToItsEndAndTheTaskIsDone() throws Exception {
        Plan.signIn(context, 6601);
        // the lesson is a replay of the free writing course: nothing is bought
        Intent intent = Plan.launch(Plan.task("C1_LESSON", "RECORDED_LESSON", "录播课", "0", "阅读测试", 1));
        controller = Robolectric.buildActivity(TaskPlayRecordActivity.class, intent).setup();

        // Each poll moves host time on by 1 s, so the 20 s recording needs about 20 polls before
        // the finish dialog appears.
        assertTrue("it plays to the end", Plan.waitFor(() -> {
            com.velvora.start.Host.runFor(1000);
            return Plan.dialog() != null;
        }));
        CetAppDialog done = Plan.dialog();
        // The finish dialog's confirm button must carry exactly this label.
        assertEquals("继续学习", done.btn_yes.getText().toString());
        // Completion reaches the routes asynchronously, so the test polls for it before reading
        // the entry.
        assertTrue(Plan.waitFor(() -> routes.completed("6601").containsKey("C1_LESSON")));
        // The entry must be present with a non-null value, not only as a key.
        assertNotNull(routes.completed("6601").get("C1_LESSON"));
    }
}
