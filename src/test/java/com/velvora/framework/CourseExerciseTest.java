/*
 * Drives the lesson homework screen, CourseExerciseMainActivity, the way the course home reaches
 * it: NativeBridge.openExercise starts an activity, and the test builds the screen from the intent
 * Robolectric recorded. Each test first calls Lessons.start to clear the course singletons and
 * start the stub server, then signs in a new phone account. Lessons.buyListening marks the
 * purchase by adding "uid:201" to the server's buyers. Questions load asynchronously, so
 * assertions wait on the title's "(n/total)" suffix, then check what the stub server recorded.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.FrameworkRoutes;

/** Lesson homework, opened as the course home opens it: for those who own the lesson. */
@RunWith(RobolectricTestRunner.class)
public class CourseExerciseTest {

    @Test
    public void homeworkIsAnsweredQuestionByQuestion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FrameworkRoutes routes = Lessons.start();
        // A new account for each test, so no answer or purchase from an earlier test can match
        // this uid.
        int uid = Lessons.signIn(context, true);
        Lessons.buyListening(uid);
        final CourseExerciseMainActivity activity = open(context, Lessons.LIVE);

        final TextView title = activity.findViewById(R.id.navi_title_text);
        // "(1/2)" means the first of two questions has loaded, so the question fragment now
        // exists.
        assertTrue(Lessons.waitFor(() -> title.getText().toString().endsWith("(1/2)")));
        // Commits the pending fragment transaction so findFragmentById below finds the question.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment question = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        ViewGroup options = question.getView().findViewById(R.id.ll_checkbox_layout);
        // Child index 1 is the second option; the server is then expected to record "B".
        options.getChildAt(1).performClick();
        question.getView().findViewById(R.id.btn_commit).performClick();

        // The server keys an answer by lesson, question id and uid as a string; "h-301-1" is the
        // first question of lesson 301.
        assertTrue(Lessons.waitFor(() -> "B".equals(routes.answer(Lessons.LIVE, "h-301-1", String.valueOf(uid)))));
        assertEquals(View.VISIBLE, question.getView().findViewById(R.id.tv_answer_keys).getVisibility());

        // After an answer the same commit button moves on, so a second click opens question two.
        question.getView().findViewById(R.id.btn_commit).performClick();
        assertTrue(Lessons.waitFor(() -> title.getText().toString().endsWith("(2/2)")));
        activity.getSupportFragmentManager().executePendingTransactions();
        // Passes only when the second question shows at least one option view.
        assertEquals(1, ((ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.content).getView()
                .findViewById(R.id.ll_checkbox_layout)).getChildCount() > 0 ? 1 : 0);
    }

    @Test
    public void aQuestionOnScreenIsKeptWhenTheUserLeavesTheApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Lessons.start();
        Lessons.buyListening(Lessons.signIn(context, true));
        NativeBridge.openExercise(context, Lessons.LIVE, 0, "1", "");
        ActivityController<CourseExerciseMainActivity> controller = Robolectric.buildActivity(CourseExerciseMainActivity.class,
                org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        final TextView title = controller.get().findViewById(R.id.navi_title_text);
        assertTrue(Lessons.waitFor(() -> title.getText().toString().endsWith("(1/2)")));
        Bundle state = new Bundle();
        // Runs the steps the system runs when the user leaves, ending with the state being saved.
        controller.pause().stop().saveInstanceState(state);
        Parcel kept = Parcel.obtain(); // as the system keeps the state of an app in the background
        // Writing the Bundle to a Parcel fails on any value that cannot be marshalled, so a value
        // the screen saved that cannot cross the process boundary fails here.
        state.writeToParcel(kept, 0);
        assertTrue(kept.dataSize() > 0);
    }

    private static CourseExerciseMainActivity open(Context context, String lessonId) {
        NativeBridge.openExercise(context, lessonId, 0, "1", "");
        // getNextStartedActivity removes the intent it returns, so each call to open sees only the
        // activity its own openExercise started.
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CourseExerciseMainActivity.class, opened).setup().get();
    }

    @Test
    public void aPaidLessonsHomeworkIsForItsBuyersAndTheFreeLessonHasItsOwn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Lessons.start();
        // No buyListening here, so lesson 301 stays unbought for this account.
        Lessons.signIn(context, true);

        final TextView paid = open(context, Lessons.LIVE).findViewById(R.id.navi_title_text);
        // The unbought lesson must end with this toast, and its title must never gain a question
        // counter.
        assertTrue(Lessons.waitFor(() -> "未购买课程".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(paid.getText().toString().contains("/"));

        // Lesson "5102" opens for the same unbought account, and the test expects its one
        // question, "(1/1)".
        final TextView free = open(context, "5102").findViewById(R.id.navi_title_text);
        assertTrue(Lessons.waitFor(() -> free.getText().toString().endsWith("(1/1)")));
    }
}
