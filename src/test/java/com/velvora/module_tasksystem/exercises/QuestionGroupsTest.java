/*
 * Drives a full reading practice through the app's own screens. A task is launched from a plan
 * screen, its time-limit notice is dismissed, and three question groups are answered in turn by
 * taps, a swipe and typed text. The end of the set starts the instant report. Its bundle is read
 * to check how each answer was graded, and its summary card opens the analysis with right and
 * wrong marks. The stub routes show whether answers were stored and tasks finished. A second test
 * runs a two-question mini test on to the ability report, and tearDown destroys the screen and
 * clears the answers the practice fragment keeps statically.
 */
package com.velvora.module_tasksystem.exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.core.base.BaseActivity;
import com.velvora.model.SubmitGroupInfo;
import com.velvora.module_tasksystem.common.TaskLauncher;
import com.velvora.module_tasksystem.main.Plan;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.TaskPlanRoutes;
import stubserver.TaskRoutes;

/** A reading practice of three question groups, answered group by group up to the instant report. */
@RunWith(RobolectricTestRunner.class)
public class QuestionGroupsTest {

    /**
     * Set by start(); it stays null if a test fails before launching.
     */
    private ActivityController<BaseActivity> controller;

    @After
    public void tearDown() {
        // The practice fragment class keeps answers in static state, so without clearing them one
        // test's answers would carry into the next.
        ReadAllPracticeFragment2.clearAnswers();
        // The practice screen may already be destroyed by the time the test ends, and in that case
        // it is not taken down a second time.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private Fragment exercise() {
        // The exercise fragment is replaced as the groups advance, so it is looked up anew each
        // time rather than kept.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_practice);
    }

    /** Swipes the shown question away to the next one, as a finger does. */
    private void swipeLeft(View questions) throws InterruptedException {
        Thread.sleep(600);
        Rect area = new Rect();
        // The visible rect is in window coordinates, the same space the activity's
        // dispatchTouchEvent takes, so the events land on the question area.
        questions.getGlobalVisibleRect(area);
        float y = area.centerY();
        long t = SystemClock.uptimeMillis();
        // Down 5 px inside the right edge, a move to the centre 10 ms later, and up 5 px inside
        // the left edge 20 ms after the down: a quick right-to-left drag across the whole area.
        controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, area.right - 5, y, 0));
        controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, area.centerX(), y, 0));
        controller.get().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, area.left + 5, y, 0));
    }

    /**
     * option is the child index in the answer radio group; a child that is not a RadioButton fails
     * the cast.
     */
    private static void choose(View question, int option) {
        ((RadioButton) ((RadioGroup) question.findViewById(R.id.rg_read_click_answer)).getChildAt(option)).performClick();
    }

    /** A tap on the task in the study plan, then the time-limit notice taken away. */
    private void start(String id, String type, String name, String minutes) throws Exception {
        // A bare BaseActivity serves as the launching screen. Robolectric records the intent
        // TaskLauncher starts instead of opening it, and Host.launch then runs that intent.
        BaseActivity plan = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TaskLauncher.launch(plan, Plan.task(id, type, name, minutes, "下一个", 1));
        controller = Host.launch(BaseActivity.class, shadowOf(plan).getNextStartedActivity());
        // The notice shows after the task screen starts, so it is waited for before btn_know is
        // pressed.
        assertTrue("the time-limit notice shows", Plan.waitFor(() -> Plan.dialog() != null));
        Plan.dialog().btn_know.performClick();
    }

    @Test
    public void threeGroupsAreAnsweredAndGraded() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        TaskPlanRoutes routes = Plan.routes();
        Plan.signIn(context, 7101);
        start("R3_READ_TPO", "READING_PRACTICE", "阅读真题", "20");

        // group 1 (choice): one question at a time, a swipe goes to the next
        assertTrue(Plan.waitFor(() -> exercise() instanceof AllExercisesFragment));
        // Group 1 shows one question view at a time, so child 0 is the question on screen both
        // before and after the swipe.
        View screen = exercise().getView();
        ViewGroup questions = (ViewGroup) screen.findViewById(R.id.ll_read_exercises_question);
        // Option 1 is the right B for the first question, and option 0 on the second is a wrong A,
        // giving [true, false] below.
        choose(questions.getChildAt(0), 1);
        swipeLeft(questions);
        assertEquals("What did the prize money buy?",
                ((TextView) questions.getChildAt(0).findViewById(R.id.tv_read_question)).getText().toString());
        choose(questions.getChildAt(0), 0);
        View next = screen.findViewById(R.id.btn_read_next);
        // Next is enabled only once every question of the group has an answer.
        assertTrue("every question answered", next.isEnabled());
        next.performClick();

        // group 2 (true / false / not given): all its questions at once
        assertTrue(Plan.waitFor(() -> exercise() instanceof AllExercisesFragment2 && exercise().getView() != null));
        // The fragment is replaced for group 2, so the screen and the question list are fetched
        // again; the old views belonged to the fragment that was replaced.
        screen = exercise().getView();
        questions = (ViewGroup) screen.findViewById(R.id.ll_read_exercises_question);
        assertEquals(2, questions.getChildCount());
        // "false" for the first question and "true" for the second are both right, giving [true,
        // true].
        questions.getChildAt(0).findViewById(R.id.rb_read_click_answer_false).performClick();
        questions.getChildAt(1).findViewById(R.id.rb_read_click_answer_true).performClick();
        screen.findViewById(R.id.btn_read_next).performClick();

        // the summary: one field per blank of the text
        assertTrue(Plan.waitFor(() -> exercise() instanceof AllExercisesFragment2 && exercise().getView() != null
                && blanks(exercise().getView()).size() == 2));
        // The wait required two blanks because the fields can appear after the fragment's view
        // exists.
        screen = exercise().getView();
        List<EditText> blanks = blanks(screen);
        // vegetables is right and kitchen is wrong. That gives [true, false] and the
        // right-then-wrong marks checked at the end.
        blanks.get(0).setText("vegetables");
        blanks.get(1).setText("kitchen");
        screen.findViewById(R.id.btn_read_next).performClick();

        // the end of the set opens the instant report with every answer graded
        Intent sent = Host.runUntilNextScreen(controller.get(), 5);
        // A null intent means the set did not reach its next screen within the run.
        assertNotNull(sent);
        assertEquals(ReadInstantReportActivity1.class.getName(), sent.getComponent().getClassName());
        ReadInstantReportActivity1 report = Host.launch(ReadInstantReportActivity1.class, sent).get();
        // The answers are read back from the report's own intent, so this checks what the practice
        // screen actually passed on.
        @SuppressWarnings("unchecked")
        Map<String, SubmitGroupInfo> answers = ((com.velvora.module_tasksystem.modle.SerializableMap)
                report.getIntent().getBundleExtra("answer_bundle").getSerializable("submit_answer")).getMap();
        assertEquals("[true, false]", results(answers.get("R3_G1")));
        assertEquals("[true, true]", results(answers.get("R3_G2")));
        assertEquals("[true, false]", results(answers.get("R3_S1")));
        // Four of the six graded answers are true; 4 / 6 = 66.67, shown as 66.
        assertEquals("66", ((TextView) report.findViewById(R.id.tv_sore)).getText().toString());
        assertTrue("the practice answers reach the server",
                Plan.waitFor(() -> TaskRoutes.installed().practice("7101").containsKey("R3_G2")));
        assertTrue("the set's last answer finishes the task",
                Plan.waitFor(() -> routes.completed("7101").containsKey("R3_READ_TPO")));

        // the summary's card opens its analysis: each blank marked right or wrong
        ListView cards = (ListView) report.findViewById(R.id.lv_read_instant_report);
        // Position 3 is the summary card, after the two group cards at 1 and 2.
        cards.getAdapter().getView(3, null, cards).performClick();
        Intent summary = shadowOf(report).getNextStartedActivity();
        assertEquals(ReadAnswerAnlysisActivity2.class.getName(), summary.getComponent().getClassName());
        // In the analysis text, each child that holds a cb_questioni_answer mark is a blank, and
        // the mark's background tells right from wrong.
        ViewGroup text = (ViewGroup) Host.launch(ReadAnswerAnlysisActivity2.class, summary).get()
                .findViewById(R.id.view_wordwrap_content);
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i < text.getChildCount(); i++) {
            View mark = text.getChildAt(i).findViewById(R.id.cb_questioni_answer);
            if (mark != null) {
                // shadowOf on the drawable gives the resource id it was created from, which is how
                // the right and wrong drawables are told apart.
                marks.add(shadowOf(mark.getBackground()).getCreatedFromResId());
            }
        }
        assertEquals(Arrays.asList(R.drawable.select_jiexie_right, R.drawable.select_jiexie_wrong), marks);
    }

    @Test
    public void aMiniTestLeadsToTheAbilityReport() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        TaskPlanRoutes routes = Plan.routes();
        Plan.signIn(context, 7102);
        start("M1_READ_NIU", "READ_NIU", "阅读小测", "10");

        assertTrue(Plan.waitFor(() -> exercise() instanceof AllExercisesFragment));
        View screen = exercise().getView();
        ViewGroup questions = (ViewGroup) screen.findViewById(R.id.ll_read_exercises_question);
        // Option 1 is right for the first question and option 0 is wrong for the second, so 1 of 2
        // is right.
        choose(questions.getChildAt(0), 1);
        swipeLeft(questions);
        choose(questions.getChildAt(0), 0); // wrong: D is right
        // Once both questions are answered, next ends this set, which is why the instant report
        // follows.
        screen.findViewById(R.id.btn_read_next).performClick();

        // its instant report leads to the reading ability report of the answers given
        Intent sent = Host.runUntilNextScreen(controller.get(), 5);
        assertNotNull(sent);
        ReadInstantReportActivity1 report = Host.launch(ReadInstantReportActivity1.class, sent).get();
        assertTrue("the server counts the mini test done",
                Plan.waitFor(() -> routes.completed("7102").containsKey("M1_READ_NIU")));
        // The click only records the intent for the ability report; the test opens that screen
        // itself below.
        report.findViewById(R.id.tv_look_report).performClick();
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals("fragment_testreport", Plan.layoutName(context, next));
        BaseActivity ability = Host.launch(BaseActivity.class, next).get();
        TextView score = (TextView) ability.findViewById(R.id.tv_score);
        assertTrue(Plan.waitFor(() -> score.getText().length() > 0));
        // 0.5 × 248.5 = 124.25, and a tenth below and above that is about 111.8 and 136.7, shown
        // as 111 and 137.
        assertEquals("1 of 2 right: half of CET-4 reading's 248.5 points, give or take a tenth", "111~137", score.getText().toString());
        assertEquals("进阶", ((TextView) ability.findViewById(R.id.tv_level)).getText().toString());
    }

    /**
     * Returns a group's is_right strings in the order they were submitted, such as "[true,
     * false]".
     */
    private static String results(SubmitGroupInfo group) {
        List<String> out = new ArrayList<>();
        for (com.velvora.model.SubmitQuestionInfo q : group.questions) {
            out.add(q.is_right);
        }
        return out.toString();
    }

    /**
     * A blank is either an EditText child of the word-wrap text or a child holding an et_edittext.
     * A missing word-wrap view gives an empty list, which the waits above rely on while the
     * summary is still loading.
     */
    private static List<EditText> blanks(View screen) {
        List<EditText> out = new ArrayList<>();
        ViewGroup text = (ViewGroup) screen.findViewById(R.id.view_wordwrap_content);
        for (int i = 0; text != null && i < text.getChildCount(); i++) {
            View child = text.getChildAt(i);
            EditText field = child instanceof EditText ? (EditText) child : (EditText) child.findViewById(R.id.et_edittext);
            if (field != null) {
                out.add(field);
            }
        }
        return out;
    }
}
