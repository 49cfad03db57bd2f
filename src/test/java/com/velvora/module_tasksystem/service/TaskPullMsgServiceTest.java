/*
 * Checks that reporting a task done leads to the message-pull service and an EventBus post. The
 * test registers itself on the default bus and collects each MessageTaskBean in messages. It then
 * calls CetApi.completeTask for a signed-in user and polls Host for started services until the
 * pull service appears. Finally it checks the first collected message.
 */
package com.velvora.module_tasksystem.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvora.module_tasksystem.main.Plan;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.module_tasksystem.modle.MessageTaskBean;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** After a task is reported done, the message pull runs and hands on what the server tells. */
@RunWith(RobolectricTestRunner.class)
public class TaskPullMsgServiceTest {

    private Application context;
    private final List<MessageTaskBean> messages = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Plan.routes();
        // Registers this instance so that onEvent receives the posts. tearDown unregisters it so
        // that later tests' posts do not land here.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this method by its public onEvent name and runs it for each posted
     * MessageTaskBean.
     */
    public void onEvent(MessageTaskBean message) {
        messages.add(message);
    }

    @Test
    public void aReportedTaskStartsThePullAndItsMessageIsPosted() throws Exception {
        Plan.signIn(context, 6701);
        CetApi.completeTask(context, "L1_FANTING", "95");

        final List<String> started = new ArrayList<>();
        assertTrue("the pull service is started", Plan.waitFor(() -> {
            // Names gathered in earlier polls are kept, so a service reported in an earlier poll
            // still counts.
            started.addAll(Host.runStartedServices());
            return started.contains("TaskPullMsgService");
        }));
        assertTrue(Plan.waitFor(() -> !messages.isEmpty()));
        // Only the first collected message is checked.
        assertEquals("a listening task", "2", messages.get(0).learning_type);
        assertEquals("TASK_COMPLETE", messages.get(0).event_code);
    }
}
