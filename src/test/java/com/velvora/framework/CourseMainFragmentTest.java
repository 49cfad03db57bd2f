/*
 * Opens the course home with Robolectric and checks its React Native side: the root view is shown,
 * the first JS call names the bundle, and all five native modules are registered. RnLoginEvent and
 * HomeworkEvent posted on EventBus must reach JS as device events, in posting order. The
 * controller is kept in a field so the @After method can pause, stop and destroy the activity the
 * test built.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactContext;
import com.velvora.framework.event.HomeworkEvent;
import com.velvora.framework.reactnative.ReactNativeFunction;
import com.velvora.framework.reactnative.ReactNativeFunction2;
import com.velvora.framework.reactnative.ReactNativeFunction3;
import com.velvora.framework.reactnative.ReactNativeFunction4;
import com.velvora.framework.reactnative.ReactNativeFunction5;
import com.velvora.login.model.RnLoginEvent;
import com.velvora.main.CourseMainActivity;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.greenrobot.event.EventBus;

/** The course home: the React Native root on screen, its native modules, the events it hands to JS. */
@RunWith(RobolectricTestRunner.class)
public class CourseMainFragmentTest {

    /**
     * Set by the test and read by tearDown, which ends the activity's lifecycle after each test.
     */
    private ActivityController<CourseMainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theCourseHomeRunsAndHearsTheAppsEvents() {
        Lessons.start();
        controller = Robolectric.buildActivity(CourseMainActivity.class).setup();
        CourseMainFragment home = (CourseMainFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(com.velvora.R.id.course_main_content);

        assertTrue("the root view is on screen", home.reactRootView.isShown());
        ReactContext js = CourseMainFragment.reactInstanceManager.getCurrentReactContext();
        // The first JS call is the one that starts the bundle, so checking index 0 proves the home
        // started the expected app.
        assertTrue(js.getJSCalls().get(0).contains("ezj_cet4course_rn"));
        assertNotNull(js.getNativeModule(ReactNativeFunction.class));
        assertNotNull(js.getNativeModule(ReactNativeFunction2.class));
        assertNotNull(js.getNativeModule(ReactNativeFunction3.class));
        assertNotNull(js.getNativeModule(ReactNativeFunction4.class));
        assertNotNull(js.getNativeModule(ReactNativeFunction5.class));

        EventBus.getDefault().post(new RnLoginEvent(1));
        EventBus.getDefault().post(new HomeworkEvent());
        // Advances the clock so both posted events are turned into JS calls before they are
        // counted.
        Host.runFor(100);

        // Only the last two calls are checked, because startup adds calls before them; with ten
        // calls in the list, indexes 8 and 9 must be LoginSuccess then Homework.
        int n = js.getJSCalls().size();
        assertEquals("RCTDeviceEventEmitter.emit[LoginSuccess, null]", js.getJSCalls().get(n - 2));
        assertEquals("RCTDeviceEventEmitter.emit[Homework, null]", js.getJSCalls().get(n - 1));
    }
}
