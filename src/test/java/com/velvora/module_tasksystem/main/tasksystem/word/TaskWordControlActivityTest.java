/*
 * Walks the vocabulary task in TaskWordControlActivity by finding the visible child fragment and
 * tapping its buttons. The order is the start list of three words, then a study screen and a
 * detail screen per word, then a multiple-choice review per word in the same order, then the
 * completion screen that reports the task. The second test launches the same task with isReview
 * set and checks the review's title counter. Each step change is awaited with Plan.waitFor,
 * because the fragments swap only after the taps.
 */
package com.velvora.module_tasksystem.main.tasksystem.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;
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

import stubserver.TaskPlanRoutes;

/** The vocabulary task: the group's words, studying each, the review, then the task is done. */
@RunWith(RobolectricTestRunner.class)
public class TaskWordControlActivityTest {

    private Application context;
    private TaskPlanRoutes routes;
    private ActivityController<TaskWordControlActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        routes = Plan.routes();
    }

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** The step on screen: the one child that is not hidden. */
    private Fragment step() {
        // Scans every fragment and keeps the last one that is added, not hidden and has a view. It
        // returns null when none qualifies, and tap() would then throw NullPointerException.
        Fragment shown = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getView() != null) {
                shown = f;
            }
        }
        return shown;
    }

    private void tap(int id) {
        step().getView().findViewById(id).performClick();
    }

    @Test
    public void aWordGroupIsStudiedReviewedAndTheTaskReported() throws Exception {
        Plan.signIn(context, 6401);
        Intent intent = Plan.launch(Plan.task("W1_STUDY", "STUDY_WORD", "单词学习", "10", "泛听", 1));
        assertEquals(TaskWordControlActivity.class.getName(), intent.getComponent().getClassName());
        // A plain launch has isReview false or absent, so the activity starts at the study list
        // rather than the review.
        assertFalse(intent.getBooleanExtra("isReview", false));
        controller = Robolectric.buildActivity(TaskWordControlActivity.class, intent).setup();

        // the group's words, then each one: known, and its detail
        assertTrue(step() instanceof WordStartStudyFragment);
        // The group holds three words, the same three that the loops below expect.
        assertEquals(3, ((ListView) step().getView().findViewById(R.id.lv_start_study)).getAdapter().getCount());
        tap(R.id.btn_start);
        for (String word : new String[]{"library", "borrow", "quiet"}) {
            assertTrue(Plan.waitFor(() -> step() instanceof WordStudingFragment));
            assertEquals(word, ((TextView) step().getView().findViewById(R.id.tv_word)).getText().toString());
            // Marking the word known leads to its detail. btn_ok then moves on to the next word,
            // or to the review after the third word.
            tap(R.id.btn_thinked);
            assertTrue(Plan.waitFor(() -> step() instanceof WordDetailFragment));
            tap(R.id.btn_ok);
        }

        // the review: the right meaning of each word
        for (final String word : new String[]{"library", "borrow", "quiet"}) {
            assertTrue(Plan.waitFor(() -> step() instanceof WordReviewFragment
                    && word.equals(((TextView) step().getView().findViewById(R.id.word)).getText().toString())));
            WordReviewFragment review = (WordReviewFragment) step();
            ListView choices = (ListView) review.getView().findViewById(R.id.choose);
            int right = 0;
            // Linear search for the first option flagged is_right == 1. If no option is flagged,
            // get() runs past the end of the list and throws.
            while (review.options.get(right).is_right != 1) {
                right++;
            }
            Thread.sleep(600); // the review ignores taps within half a second of the last
            // The adapter's own row view is passed, so the click goes through the list's
            // item-click handling at that position.
            choices.performItemClick(choices.getAdapter().getView(right, null, choices), right, right);
        }

        assertTrue(Plan.waitFor(() -> step() instanceof WordCompleteFragment));
        // On the completion screen, btn_start reports the task for user 6401.
        tap(R.id.btn_start);
        assertTrue(Plan.waitFor(() -> routes.completed("6401").containsKey("W1_STUDY")));
        CetAppDialog done = Plan.dialog();
        assertNotNull(done);
        assertEquals("继续学习", done.btn_yes.getText().toString());
    }

    @Test
    public void aReviewShowsItsGroupsWordCountInTheTitle() throws Exception {
        Plan.signIn(context, 6402);
        Intent intent = Plan.launch(Plan.task("W1_STUDY", "STUDY_WORD", "单词学习", "10", "泛听", 1));
        // With isReview true, the study steps are skipped and the review opens directly.
        controller = Robolectric.buildActivity(TaskWordControlActivity.class, intent.putExtra("isReview", true)).setup();

        assertTrue(Plan.waitFor(() -> step() instanceof WordReviewFragment));
        // The title is the task name from Plan.task followed by the counter 1/3, the first of the
        // group's three words.
        assertEquals("单词学习(1/3)", ((TextView) controller.get().findViewById(R.id.tv_topbar_title)).getText().toString());
    }
}
