/*
 * Tests the two lesson gates: CoursePurchaseManager's purchase check and DeviceMonitor's device
 * check. Both singletons report through listeners that append prefixed strings to the shared heard
 * list. The tests compare those strings, or the number of entries, after advancing time.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velvora.framework.util.CoursePurchaseManager;
import com.velvora.framework.util.DeviceMonitor;
import com.velvora.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The gates of a lesson: the purchase check before entering, the device check while in it. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAndDeviceRulesTest {

    private Context context;
    /**
     * Shared by both listeners, so each test clears it before collecting.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Lessons.start();
    }

    /**
     * Each callback records a distinct string, e.g. a denial message m becomes "denied: " + m, so
     * one string comparison covers both outcome and message.
     */
    private final CoursePurchaseManager.Callback2 gate = new CoursePurchaseManager.Callback2() {
        @Override
        public void onEntered() {
            heard.add("entered");
        }

        @Override
        public void onEnterDenied(String msg) {
            heard.add("denied: " + msg);
        }

        @Override
        public void onError(boolean openNetwork, String msg) {
            heard.add("error: " + msg);
        }
    };

    /**
     * The callback is set before checkIsBuy so the reply reaches this gate; only the first entry
     * is returned.
     */
    private String check(String lessonId) throws Exception {
        heard.clear();
        CoursePurchaseManager.getInstance(context).setCallback(gate);
        CoursePurchaseManager.getInstance(context).checkIsBuy(lessonId, false);
        assertTrue(Lessons.waitFor(() -> !heard.isEmpty()));
        return heard.get(0);
    }

    @Test
    public void aPaidLessonLetsOnlyItsBuyersIn() throws Exception {
        int uid = Lessons.signIn(context, true);
        // The same user is denied before buying and let in after.
        assertEquals("denied: 购买《四级听力提分直播课》后才能进入课堂", check(Lessons.LIVE));
        Lessons.buyListening(uid);
        assertEquals("entered", check(Lessons.LIVE));
    }

    @Test
    public void aFreeLessonLetsEveryoneIn() throws Exception {
        Lessons.signIn(context, true);
        // No purchase is made, so entry depends only on the lesson being free.
        assertEquals("entered", check(Lessons.BRIEF));
    }

    private final DeviceMonitor.Listener2 monitor = new DeviceMonitor.Listener2() {
        @Override
        public void onDeviceChanged() {
            heard.add("changed");
        }

        @Override
        public void onVerified() {
            heard.add("verified");
        }
    };

    @Test
    public void anotherDeviceInTheLessonIsNoticedOnce() throws Exception {
        heard.clear();
        int uid = Lessons.signIn(context, true);
        Lessons.buyListening(uid);
        DeviceMonitor devices = DeviceMonitor.getInstance(context);
        devices.setListener(monitor);
        // The status is posted and verified before startChecks, so the first entry is "verified".
        devices.postStatus(Lessons.LIVE);
        assertTrue(Lessons.waitFor(() -> heard.contains("verified")));
        devices.startChecks();
        Host.runFor(10000);
        Host.runFor(100);
        // After 10.1 s with one device, the only entry must still be "verified".
        assertEquals("this device alone: no change", 1, heard.size());

        // The same uid authenticates from another device id, which the running checks should
        // notice.
        Lessons.call("POST", "/lesson/auth", "lesson_id=" + Lessons.LIVE, uid, "another-phone");
        assertTrue(Lessons.waitFor(() -> {
            Host.runFor(1000);
            return heard.contains("changed");
        }));
        Host.runFor(30000);
        // Another 30 s must add nothing beyond "changed", so the checks stop after reporting it
        // once.
        assertEquals("checks stop after a change", 2, heard.size());
        // The monitor is a singleton, so the listener is cleared to keep later tests from
        // reporting into this test's list.
        devices.setListener(null);
    }
}
