package com.velvora.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.framework.PlayCourseActivity;
import com.velvora.main.MainActivity3;
import com.velvora.main.ShellTesting;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FrameworkRoutes;
import stubserver.StubServer;

/** The sprint tab's live course list: which courses it lists, joining a free one, entering its live lesson and answering its quiz. */
@RunWith(RobolectricTestRunner.class)
public class MainLiveFragmentTest {

    private ActivityController<MainActivity3> controller;
    private ActivityController<PlayCourseActivity> room;

    @After
    public void tearDown() {
        if (room != null) {
            room.pause().stop().destroy();
        }
        controller.pause().stop().destroy();
        // the signed-in user would outlive the test (see ShellTesting.signIn)
        ShellTesting.signOut(RuntimeEnvironment.getApplication());
    }

    private static String state(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_course_state)).getText().toString();
    }

    @Test
    public void aFreeCourseIsJoinedAndItsLiveLessonEnteredAndItsQuizAnswered() throws Exception {
        StubServer.start();
        ShellTesting.startAdService();
        ShellTesting.clearHttpCache();
        ShellTesting.signIn(RuntimeEnvironment.getApplication(), 46);
        controller = Robolectric.buildActivity(MainActivity3.class).setup();
        View sprintTab = controller.get().findViewById(R.id.ll_tab_sprint);
        assertTrue(Host.runUntil(() -> sprintTab.getVisibility() == View.VISIBLE));
        sprintTab.performClick();

        ListView list = (ListView) controller.get().findViewById(R.id.lv_live_courses);
        // the first type holds course types 1, 2 and 3; the list keeps 1 and 2
        assertTrue(Host.runUntil(() -> list.getAdapter().getCount() == 3));
        MainLiveFragment live = null;
        for (android.support.v4.app.Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            live = f instanceof MainLiveFragment ? (MainLiveFragment) f : live;
        }
        assertEquals("102", live.courses.get(1).course_id);
        assertEquals("¥0", state(list, 1));

        // a while later (the list's GET reply is no longer kept) the free course is joined: its
        // order is completed at once, the loading dialog closes and the list shows it bought
        ShellTesting.clearHttpCache();
        list.performItemClick(null, 1, 1);
        MainLiveFragment sprint = live;
        assertTrue(Host.runUntil(() -> sprint.getString(R.string.live_bought).equals(state(list, 1))
                && !sprint.progressDialog.isShowing()));

        // a bought course of the plan kind is entered: its lesson is the free live lesson
        list.performItemClick(null, 1, 1);
        Intent[] opened = new Intent[1];
        assertTrue(Host.runUntil(() -> (opened[0] = shadowOf(controller.get()).getNextStartedActivity()) != null
                && PlayCourseActivity.class.getName().equals(opened[0].getComponent().getClassName())));
        assertEquals("5102", opened[0].getStringExtra("lesson_id"));
        // the question icon breathes while shown: frames come as the test moves the clock (see Lessons.start)
        ShadowChoreographer.setPaused(true);
        room = Robolectric.buildActivity(PlayCourseActivity.class, opened[0]).setup();
        assertTrue(Host.runUntil(() -> FrameworkRoutes.installed().present("5102").contains("46")));

        // the slide shown has a question: its icon opens it, the answer is sent, the answers of all show
        View question = room.get().findViewById(R.id.iv_question_show);
        assertTrue(Host.runUntil(() -> question.getVisibility() == View.VISIBLE));
        question.performClick();
        Dialog[] shown = new Dialog[1];
        assertTrue(Host.runUntil(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing()
                && shown[0].findViewById(R.id.btn_commit) != null));
        Dialog quiz = shown[0];
        ((ViewGroup) quiz.findViewById(R.id.ll_checkbox_layout)).getChildAt(1).performClick();
        quiz.findViewById(R.id.btn_commit).performClick();
        assertTrue(Host.runUntil(() -> "B".equals(FrameworkRoutes.installed().answer("5102", "q-5102-1", "46"))));
        assertTrue(Host.runUntil(() -> quiz.findViewById(R.id.ll_zhuzhuangtu).getVisibility() == View.VISIBLE));
    }
}
