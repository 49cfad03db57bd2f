package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.FrameworkRoutes;

/** Lesson homework, opened as the course home opens it. */
@RunWith(RobolectricTestRunner.class)
public class CourseExerciseTest {

    @Test
    public void homeworkIsAnsweredQuestionByQuestion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FrameworkRoutes routes = Lessons.start();
        int uid = Lessons.signIn(context, true);
        NativeBridge.openExercise(context, Lessons.LIVE, 0, "1", "");
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final CourseExerciseMainActivity activity = Robolectric.buildActivity(CourseExerciseMainActivity.class, opened).setup().get();

        final TextView title = activity.findViewById(R.id.navi_title_text);
        assertTrue(Lessons.waitFor(() -> title.getText().toString().endsWith("(1/2)")));
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment question = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        ViewGroup options = question.getView().findViewById(R.id.ll_checkbox_layout);
        options.getChildAt(1).performClick();
        question.getView().findViewById(R.id.btn_commit).performClick();

        assertTrue(Lessons.waitFor(() -> "B".equals(routes.answer(Lessons.LIVE, "h-301-1", String.valueOf(uid)))));
        assertEquals(View.VISIBLE, question.getView().findViewById(R.id.tv_answer_keys).getVisibility());

        question.getView().findViewById(R.id.btn_commit).performClick();
        assertTrue(Lessons.waitFor(() -> title.getText().toString().endsWith("(2/2)")));
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, ((ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.content).getView()
                .findViewById(R.id.ll_checkbox_layout)).getChildCount() > 0 ? 1 : 0);
    }
}
