/*
 * Exercises the live lesson screen against the stub routes returned by Lessons.start. Every test
 * goes through enter first: it signs in, buys the listening course, builds PlayCourseActivity for
 * the LIVE lesson and waits until the WebView shows the current slide. The tests then push teacher
 * events or sync data through the routes, or click views, and watch the activity's fields. The
 * routes are also read back to see what the activity sent. tearDown tears down only a controller
 * that enter actually built.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import stubserver.FrameworkRoutes;

/** The live lesson: the teacher's slides and page turns, likes, the purchase popup, the device check (the quiz: MainLiveFragmentTest). */
@RunWith(RobolectricTestRunner.class)
public class PlayCourseActivityTest {

    private Context context;
    private FrameworkRoutes routes;
    private ActivityController<PlayCourseActivity> controller;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        routes = Lessons.start();
    }

    @After
    public void tearDown() {
        // The controller is null when a test fails before enter builds the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Set by enter; tests use it to check presence on the lesson and to authenticate the same user
     * from another device.
     */
    private int uid;

    private PlayCourseActivity enter() throws Exception {
        // The purchase has to exist before the activity is built, since entering is gated on it.
        uid = Lessons.signIn(context, true);
        Lessons.buyListening(uid);
        controller = Robolectric.buildActivity(PlayCourseActivity.class,
                Lessons.lesson(context, PlayCourseActivity.class, Lessons.LIVE, null)).setup();
        final PlayCourseActivity activity = controller.get();
        // The slide counts as loaded only when pptList exists and the WebView's last loaded data
        // contains the body at pptIndex.
        assertTrue("the lesson's current slide loads", Lessons.waitFor(() -> activity.pptList != null
                && slide(activity).contains(activity.pptList.get(activity.pptIndex).body)));
        return activity;
    }

    private static String slide(PlayCourseActivity activity) {
        // The shadow reports null until loadDataWithBaseURL is called; returning "" keeps contains
        // from failing on null.
        return shadowOf(activity.webView).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theTeachersPageTurnShowsTheNextSlide() throws Exception {
        final PlayCourseActivity activity = enter();
        assertTrue(routes.present(Lessons.LIVE).contains(String.valueOf(uid)));
        assertEquals("王老师", activity.teacherNameText.getText().toString());

        // Picks a slide other than the current one: index 2 leads to 3, any other index leads to
        // 2.
        final int next = activity.pptIndex == 2 ? 3 : 2;
        routes.teacherEvent(Lessons.LIVE, "course_live_next", String.valueOf(next), "");

        // Waits for the WebView to show that slide's body; only then is pptIndex expected to equal
        // it.
        assertTrue(Lessons.waitFor(() -> slide(activity).contains(activity.pptList.get(next).body)));
        assertEquals(next, activity.pptIndex);
    }

    @Test
    public void theTeachersPenDrawsOverTheSlide() throws Exception {
        final PlayCourseActivity activity = enter();
        // bladeView and its points list are private, so reflection reads them.
        java.lang.reflect.Field blade = PlayCourseActivity.class.getDeclaredField("bladeView");
        blade.setAccessible(true);
        final java.lang.reflect.Field points = com.velvora.framework.view.fruitkiller.MyBladeView2.class.getDeclaredField("points");
        points.setAccessible(true);
        final Object pen = blade.get(activity);
        // the sync client listens once it is signed in with the lesson's token
        assertTrue(Lessons.waitFor(() -> activity.syncReference != null));
        // Gives the sync client 500 ms after it is attached before data is pushed to it.
        Host.runFor(500);

        // The cursor position goes to the lesson's cursor path on the installed login routes,
        // where the sync client is listening.
        stubserver.LoginRoutes.installed().push("lessons/" + Lessons.LIVE + "/cursor", "640,360");

        // The pen has drawn once its points list holds at least one entry.
        assertTrue(Lessons.waitFor(() -> !((java.util.List<?>) points.get(pen)).isEmpty()));
    }

    @Test
    public void aLikeCountsAtOnceAndReachesTheLesson() throws Exception {
        final PlayCourseActivity activity = enter();
        int before = routes.likes(Lessons.LIVE);
        String shown = activity.redStarNumText.getText().toString();

        activity.findViewById(R.id.ll_course_redstar).performClick();

        // The shown count rises by one straight after the click, before the server's count is
        // awaited; e.g. "7" becomes "8".
        assertEquals(String.valueOf(Integer.parseInt(shown) + 1), activity.redStarNumText.getText().toString());
        assertTrue(Lessons.waitFor(() -> routes.likes(Lessons.LIVE) == before + 1));
    }

    @Test
    public void aRecommendedCourseOffersItselfAndStaysUnpaid() throws Exception {
        final PlayCourseActivity activity = enter();

        // The course_ads event carries "1" and the recommended course id "203".
        routes.teacherEvent(Lessons.LIVE, "course_ads", "1", "203");
        assertTrue("the offer shows", Lessons.waitFor(() -> activity.portraitPayDialog != null
                && activity.portraitPayDialog.isShowing()));
        activity.portraitPayDialog.findViewById(R.id.ll_alipay).performClick();

        // After the payment attempt, the offer dialog must be showing again.
        assertTrue("billing answers unpaid: the offer comes back", Lessons.waitFor(
                () -> activity.portraitPayDialog.isShowing()));
        assertFalse(activity.isPaid);
        assertEquals(View.GONE, activity.payOkLayout.getVisibility());
    }

    @Test
    public void theOffersCloseIconClosesIt() throws Exception {
        final PlayCourseActivity activity = enter();
        routes.teacherEvent(Lessons.LIVE, "course_ads", "1", "203");
        assertTrue(Lessons.waitFor(() -> activity.portraitPayDialog != null
                && activity.portraitPayDialog.isShowing()));

        activity.portraitPayDialog.findViewById(R.id.iv_close).performClick();

        // Checked right after the click with no wait, so closing must happen synchronously.
        assertFalse(activity.portraitPayDialog.isShowing());
    }

    @Test
    public void enteringOnAnotherDeviceEndsTheLessonHere() throws Exception {
        final PlayCourseActivity activity = enter();
        // Ten seconds with only this device must not end the lesson.
        Host.runFor(10000);
        assertFalse("the same device stays", activity.isFinishing());

        // The same uid authenticates with a different device id, which the server must accept with
        // 200.
        assertEquals(200, Lessons.call("POST", "/lesson/auth", "lesson_id=" + Lessons.LIVE, uid, "another-phone")
                .getIntValue("status_code"));

        // Each poll advances 1000 ms so the activity's device check gets to run.
        assertTrue(Lessons.waitFor(() -> {
            Host.runFor(1000);
            return activity.isFinishing();
        }));
    }
}
