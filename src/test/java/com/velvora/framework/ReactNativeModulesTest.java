/*
 * Calls the native modules of the course home the way React Native would, through the ReactContext
 * of a built CourseMainActivity. setUp takes the context from CourseMainFragment's static
 * reactInstanceManager and registers for EventBus events. Each test fetches one module by class
 * and passes callbacks that store their arguments. Screens opened by a module are read from the
 * application's started-activity queue. tearDown unregisters and destroys the activity.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.velvora.framework.event.AdPressEvent;
import com.velvora.framework.reactnative.ReactNativeFunction;
import com.velvora.framework.reactnative.ReactNativeFunction2;
import com.velvora.framework.reactnative.ReactNativeFunction3;
import com.velvora.framework.reactnative.ReactNativeFunction4;
import com.velvora.framework.reactnative.ReactNativeFunction5;
import com.velvora.login.LoginActivity;
import com.velvora.main.CourseMainActivity;
import com.velvora.paythem.alipay.PayResultEvent;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The native modules of the course home, called as the React Native runtime calls them. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeModulesTest {

    private ActivityController<CourseMainActivity> controller;
    private ReactContext js;
    /**
     * Holds AdPressEvent and PayResultEvent posts in arrival order.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Each callback invocation adds its whole argument array.
     */
    private final List<Object[]> answers = new ArrayList<>();

    @Before
    public void setUp() {
        Lessons.start();
        controller = Robolectric.buildActivity(CourseMainActivity.class).setup();
        js = CourseMainFragment.reactInstanceManager.getCurrentReactContext();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    public void onEvent(AdPressEvent event) {
        events.add(event);
    }

    public void onEvent(PayResultEvent event) {
        events.add(event);
    }

    private static Intent nextScreen() {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void lessonsHomeworkAndLoginOpenTheirScreens() throws Exception {
        ReactNativeFunction module = js.getNativeModule(ReactNativeFunction.class);

        module.TestJump("live", Lessons.LIVE);
        Intent live = nextScreen();
        assertEquals(PlayCourseActivity.class.getName(), live.getComponent().getClassName());
        // The lesson id travels as the "lesson_id" extra.
        assertEquals(Lessons.LIVE, live.getStringExtra("lesson_id"));

        module.gotoHomeWork(Lessons.LIVE, 0, "1", "");
        assertEquals(CourseExerciseMainActivity.class.getName(), nextScreen().getComponent().getClassName());

        module.gotoLoginView();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());

        module.getUserInfo(args -> answers.add(args));
        // The first callback argument's string form is JSON whose NativeMap object carries
        // course_base, which must equal the stub server's URL.
        assertEquals(stubserver.StubServer.start().url(),
                new org.json.JSONObject(answers.get(0)[0].toString()).getJSONObject("NativeMap").getString("course_base"));
    }

    @Test
    public void aPaymentStartsAndBillingAnswersUnpaid() throws Exception {
        int uid = Lessons.signIn(RuntimeEnvironment.getApplication(), true);
        // Creates an order for course "203" at "59" for the signed-in user.
        String orderId = Lessons.order(uid, "203", "59");

        js.getNativeModule(ReactNativeFunction2.class).paymentWithOrderId(orderId, "ALIPAY", "59", args -> answers.add(args));
        assertTrue(Lessons.waitFor(() -> !events.isEmpty()));
        // Result 0 marks the unpaid outcome, unlike the 2 that PayResultPollerTest expects for a
        // paid order.
        assertEquals(0, ((PayResultEvent) events.get(0)).getResult());
    }

    @Test
    public void theNavigationBarQuestionIsAnswered() {
        js.getNativeModule(ReactNativeFunction3.class).checkDeviceHasNavigationBar(args -> answers.add(args));
        // Checked with no wait, so the callback must be invoked synchronously, exactly once.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0)[0] instanceof Boolean);
    }

    @Test
    public void aUserWithoutAPhoneIsAskedToBindOne() throws Exception {
        // Signed in with false, the user has no phone bound.
        Lessons.signIn(RuntimeEnvironment.getApplication(), false);
        js.getNativeModule(ReactNativeFunction4.class).isBundlePhone(args -> answers.add(args));
        assertTrue(Lessons.waitFor(() -> !answers.isEmpty()));
        assertEquals(false, answers.get(0)[0]);
        // The latest dialog must hold the phone input field.
        assertNotNull("the bind-phone dialog shows", ShadowDialog.getLatestDialog().findViewById(R.id.et_inputPhone));
    }

    @Test
    public void anAdPressIsHandedToTheApp() {
        WritableMap press = Arguments.createMap();
        press.putString("jump_page", "course_detail");
        // jump_params is itself a JSON string nested inside the map.
        press.putString("jump_params", "{\"course_id\":\"12\"}");
        press.putString("jump_url", "");
        js.getNativeModule(ReactNativeFunction5.class).rnToNaitveEvents("adPress", press, args -> answers.add(args));
        // 10 ms of runFor is enough for the single event to be posted.
        Host.runFor(10);
        assertEquals(1, events.size());
        // The one event must not be a payment result.
        assertFalse(events.get(0) instanceof PayResultEvent);
    }
}
