/*
 * Prints what each native module method reaches, as a walkthrough rather than an assertion-based
 * test. The course home is opened with Robolectric, then the module methods are called directly on
 * the current React context, because the JS never runs. Each call that starts a screen is read
 * back with next(). Lessons.start runs first so singletons and the stub server start fresh, then a
 * phone account signs in. Events posted on EventBus reach JS only after Host.runFor advances the
 * clock. The payment step registers a listener before paying and unregisters it once a result
 * arrives.
 */
package com.velvora.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.velvora.framework.event.HomeworkEvent;
import com.velvora.framework.reactnative.ReactNativeFunction;
import com.velvora.framework.reactnative.ReactNativeFunction2;
import com.velvora.framework.reactnative.ReactNativeFunction3;
import com.velvora.framework.reactnative.ReactNativeFunction4;
import com.velvora.framework.reactnative.ReactNativeFunction5;
import com.velvora.login.model.RnLoginEvent;
import com.velvora.main.CourseMainActivity;
import com.velvora.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * The course home, beside the start: CourseMainActivity shows the React Native root; then each
 * method of the native modules is called as the React Native runtime calls it (its JS can't run
 * here), and what it reaches is printed.
 * Run: mvn -B test -Dtest=CourseHomeExample
 */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeExample {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Pops the newest started activity and prints its short class name and extras, or "no screen"
     * when the last call started none; popping keeps each printout to one call's effect.
     */
    private static String next() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? "no screen" : intent.getComponent().getShortClassName() + " " + intent.getExtras();
    }

    @Test
    public void courseHome() throws Exception {
        Lessons.start();
        StubServer server = StubServer.start();
        int uid = Lessons.signIn(app(), true);
        // setup() runs create, start and resume, so the course fragment and its React root view
        // are attached before anything is printed.
        ActivityController<CourseMainActivity> home = Robolectric.buildActivity(CourseMainActivity.class).setup();
        System.out.println("screen: CourseMainActivity\n" + Host.describe(home.get().getWindow().getDecorView()));
        System.out.println("React Native root view on screen: "
                + ((CourseMainFragment) home.get().getSupportFragmentManager().findFragmentById(com.velvora.R.id.course_main_content)).reactRootView.isShown());
        // The React instance manager is a static of CourseMainFragment, so its context is read
        // from the class, not the fragment.
        ReactContext js = CourseMainFragment.reactInstanceManager.getCurrentReactContext();

        EventBus.getDefault().post(new RnLoginEvent(1));
        EventBus.getDefault().post(new HomeworkEvent());
        // Lets the two posted events be delivered before the JS calls are printed.
        Host.runFor(100);
        System.out.println("JS heard: " + js.getJSCalls());

        ReactNativeFunction f = js.getNativeModule(ReactNativeFunction.class);
        // Called once with LIVE ("301") and once with DELAYED ("302"), so the two started screens
        // can be compared.
        f.TestJump("live", Lessons.LIVE);
        System.out.println("TestJump(live): " + next());
        f.TestJump("delayed", Lessons.DELAYED);
        System.out.println("TestJump(delayed): " + next());
        f.gotoHomeWork(Lessons.LIVE, 0, "1", "");
        System.out.println("gotoHomeWork: " + next());
        f.gotoLoginView();
        System.out.println("gotoLoginView: " + next());
        f.goToHelper();
        System.out.println("goToHelper: " + next() + ", toast " + ShadowToast.getTextOfLatestToast());
        f.getUserInfo(args -> System.out.println("getUserInfo: " + args[0]));
        f.forTabbar("0");
        f.forUm("course_home_open");
        f.onPageEvent("start", "course_home");
        WritableMap props = Arguments.createMap();
        props.putString("page_code", "course_home");
        f.onSensorsEvent("course_home_open", props);
        // Opens the share sheet through NativeBridge.shareDialog; it is dismissed next so the
        // dialog does not stay open for the calls after it.
        f.shareToOther("四级听力提分直播课", "听力长对话", "12");
        System.out.println("shareToOther: share sheet showing " + NativeBridge.shareDialog.isShowing());
        NativeBridge.shareDialog.dismiss();

        js.getNativeModule(ReactNativeFunction3.class).checkDeviceHasNavigationBar(
                args -> System.out.println("checkDeviceHasNavigationBar: " + args[0]));
        js.getNativeModule(ReactNativeFunction4.class).isBundlePhone(args -> System.out.println("isBundlePhone: " + args[0]));
        // Blocks until any dialog has been shown.
        Host.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        WritableMap press = Arguments.createMap();
        press.putString("jump_page", "course_detail");
        press.putString("jump_params", "{\"course_id\":\"12\"}");
        press.putString("jump_url", "");
        // The press map carries a page, JSON params and an empty URL, as JS would send them; the
        // callback ignores its arguments.
        js.getNativeModule(ReactNativeFunction5.class).rnToNaitveEvents("adPress", press, args -> { });
        System.out.println("rnToNaitveEvents(adPress): posted to the app");

        // Places a real order on the stub server for goods 203 at price 59, so paymentWithOrderId
        // gets an order id the server knows.
        String orderId = Lessons.order(uid, "203", "59");
        PayResults payResults = new PayResults();
        // Registered before paying, so a result posted while the payment call runs is not missed.
        EventBus.getDefault().register(payResults);
        js.getNativeModule(ReactNativeFunction2.class).paymentWithOrderId(orderId, "ALIPAY", "59", args -> { });
        // Waits for at least one result, then unregisters so later tests get no events on this
        // object.
        Host.runUntil(() -> !payResults.results.isEmpty());
        EventBus.getDefault().unregister(payResults);
        System.out.println("paymentWithOrderId: pay result " + payResults.results + " (billing answers unpaid), toast "
                + ShadowToast.getTextOfLatestToast());
        System.out.println("server calls: " + server.requests());
        home.pause().stop().destroy();
    }

    /** The payment results the app posts. */
    public static class PayResults {
        /**
         * Results in the order EventBus delivered them; the wait above ends on the first one.
         */
        final java.util.List<Integer> results = new java.util.ArrayList<>();

        /**
         * greenrobot's EventBus delivers to public methods named onEvent, matched by parameter
         * type, so this receives only PayResultEvent.
         */
        public void onEvent(com.velvora.paythem.alipay.PayResultEvent event) {
            results.add(event.getResult());
        }
    }
}
