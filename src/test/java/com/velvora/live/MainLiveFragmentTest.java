package com.velvora.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvora.R;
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

import stubserver.ShellRoutes;
import stubserver.StubServer;

/** The sprint tab's live course list: which courses it lists, and a tap on a bought one. */
@RunWith(RobolectricTestRunner.class)
public class MainLiveFragmentTest {

    private ActivityController<MainActivity3> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // the signed-in user would outlive the test (see ShellTesting.signIn)
        ShellTesting.signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void itListsTheFirstTypesLiveCoursesAndEntersABoughtOne() throws Exception {
        StubServer server = StubServer.start();
        ShellTesting.startAdService();
        ShellTesting.clearHttpCache();
        ShellTesting.signIn(RuntimeEnvironment.getApplication(), 46);
        ShellRoutes.installed().enrolled.add("46:102");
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
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(live.getString(R.string.live_bought), ((TextView) row.findViewById(R.id.tv_course_state)).getText().toString());

        // a bought course of the plan kind is entered
        list.performItemClick(row, 1, 1);
        assertTrue(Host.runUntil(() -> server.requests().contains("GET /lesson/enter?lesson_id=5102")));
    }
}
