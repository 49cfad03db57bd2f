/*
 * Covers a unit test's report and the explanation opened from it under Robolectric. Each test
 * seeds the stub server through the app's own API classes. CetApi.submitAnswer records an answer,
 * and QuestionApi.fetchReadingQuestions records a reading practice. It waits until the stub counts
 * them, opens QuizReportActivity for group G1_TEST and waits for five rows. It then taps the third
 * row and builds a BaseActivity from the intent the report starts. The explanation is the
 * AllAnswerFragment found in R.id.fragment_practice.
 */
package com.velvora.module_tasksystem.main.quizexplain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvora.R;
import com.velvora.api.QuestionApi;
import com.velvora.baselib.core.callback.LoginAwareCallback;
import com.velvora.core.base.BaseActivity;
import com.velvora.module_tasksystem.exercises.AllAnswerFragment;
import com.velvora.module_tasksystem.main.Plan;
import com.velvora.module_tasksystem.main.QuizReportActivity;
import com.velvora.module_tasksystem.main.tasksystem.CetApi;
import com.velvora.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stubserver.TaskPlanRoutes;
import stubserver.TaskRoutes;

/** A unit test's report: each question's result, and the explanation of a tapped one with the answer given. */
@RunWith(RobolectricTestRunner.class)
public class QuizExplanationTest {

    @Test
    public void aTappedGroupShowsItsExplanation() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        TaskPlanRoutes plan = Plan.routes();
        Plan.signIn(context, 7401);
        // One answer "B" with status 1 for T1_Q1; this is the only correct result the report will
        // count.
        JSONObject single = new JSONObject();
        single.put("task_id", "T1_READING_TEST");
        single.put("question_id", "T1_Q1");
        single.put("answer", Arrays.asList("B"));
        single.put("question_status", 1);
        // The empty callbacks ignore the replies; the test waits on the stub's stored data
        // instead.
        CetApi.submitAnswer(context, single, new LoginAwareCallback(context, true) {
        });
        new QuestionApi(context).fetchReadingQuestions("R3_READ_TPO",
                "[{g_id:'R3_G1',questions:[{question_id:'R3_G1_1',answer:'B'},{question_id:'R3_G1_2',answer:'A'}]}]",
                new LoginAwareCallback(context, true) {
                });
        // Both requests must have reached the stub before the report loads, or it would show stale
        // counts.
        assertTrue(Plan.waitFor(() -> plan.answers("7401", "T1_READING_TEST").size() == 1
                && TaskRoutes.installed().practice("7401").size() == 1));

        Intent open = new Intent(context, QuizReportActivity.class).putExtra("group_spec_id", "G1_TEST");
        Activity report = Robolectric.buildActivity(QuizReportActivity.class, open).setup().get();
        RecyclerView questions = (RecyclerView) report.findViewById(R.id.rv_report);
        assertTrue(Plan.waitFor(() -> questions.getAdapter().getItemCount() == 5));
        // One correct out of five gives 1 / 5 × 100 = 20.
        assertEquals("1 of the group's 5 questions right", "20", ((TextView) report.findViewById(R.id.tv_accuracy)).getText().toString());

        // Lets pending main-looper work run before the third row is tapped.
        Host.runFor(100);
        questions.getChildAt(2).performClick();
        Intent explain = Host.runUntilNextScreen(report, 5);
        assertNotNull(explain);
        // The report opens the explanation as a BaseActivity whose layout extra names this
        // resource.
        assertEquals("fragment_control_quiz_report", Plan.layoutName(context, explain));

        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class, explain).setup().get();
        assertTrue(Plan.waitFor(() -> answers(screen) != null && answers(screen).getView() != null));
        // Row index 2, counting from zero, is shown as question 3 of 5.
        assertEquals("测试解析(3/5)", ((TextView) screen.findViewById(R.id.navi_title_text)).getText().toString());
        assertEquals("Who started the garden?", ((TextView) screen.findViewById(R.id.tv_read_question)).getText().toString());
        // The right answer "B" matches the answer given for R3_G1_1 when the practice was
        // recorded.
        assertEquals("B", ((TextView) screen.findViewById(R.id.tv_read_right_answer)).getText().toString());
    }

    @Test
    public void theExplanationSurvivesARotation() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Plan.routes();
        Plan.signIn(context, 7402);
        new QuestionApi(context).fetchReadingQuestions("R3_READ_TPO",
                "[{g_id:'R3_G1',questions:[{question_id:'R3_G1_1',answer:'B'},{question_id:'R3_G1_2',answer:'A'}]}]",
                new LoginAwareCallback(context, true) {
                });
        assertTrue(Plan.waitFor(() -> TaskRoutes.installed().practice("7402").size() == 1));
        Intent open = new Intent(context, QuizReportActivity.class).putExtra("group_spec_id", "G1_TEST");
        Activity report = Robolectric.buildActivity(QuizReportActivity.class, open).setup().get();
        RecyclerView questions = (RecyclerView) report.findViewById(R.id.rv_report);
        assertTrue(Plan.waitFor(() -> questions.getAdapter().getItemCount() == 5));
        Host.runFor(100);
        questions.getChildAt(2).performClick();

        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class,
                Host.runUntilNextScreen(report, 5)).setup();
        assertTrue(Plan.waitFor(() -> answers(screen.get()) != null && answers(screen.get()).getView() != null));
        // recreate destroys and rebuilds the activity, so the explanation must be restored from
        // the same intent.
        screen.recreate();
        assertTrue(Plan.waitFor(() -> answers(screen.get()) != null && answers(screen.get()).getView() != null));
        assertEquals("B", ((TextView) screen.get().findViewById(R.id.tv_read_right_answer)).getText().toString());
    }

    private static Fragment answers(BaseActivity screen) {
        // Returns null when the container holds nothing or another fragment type, so waits keep
        // polling until the answers fragment is there.
        Fragment shown = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_practice);
        return shown instanceof AllAnswerFragment ? shown : null;
    }
}
