/*
 * Checks that WXPayEntryActivity, opened with a pay-result intent, posts the outcome on the
 * default EventBus and finishes itself. The test subscribes itself, opens the activity twice
 * through Robolectric with different error codes, and reads back what onEvent collected, in
 * arrival order.
 */
package com.velvora.cet4.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velvora.paythem.alipay.PayResultEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** WeChat's pay result, handed back to the app: posted on as a PayResultEvent. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Results in arrival order; the check right after the two setups relies on each activity
     * posting during its setup.
     */
    private final List<Integer> results = new ArrayList<>();

    /**
     * EventBus finds this method by its name once the test registers, and calls it on the posting
     * thread.
     */
    public void onEvent(PayResultEvent event) {
        results.add(event.getResult());
    }

    /** The intent WeChat opens the activity with; errCode 0 is paid, -2 cancelled. */
    private static Intent payResult(int errCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        intent.putExtra("_wxapi_command_type", 5);
        intent.putExtra("_wxapi_baseresp_errcode", errCode);
        return intent;
    }

    @Test
    public void aPaidResultIsPostedAsPaidAndACancelledOneAsNot() {
        EventBus.getDefault().register(this);
        try {
            WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(0)).setup().get();
            WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class, payResult(-2)).setup().get();

            // errCode 0 comes through as result 1 and -2 as result 0, in launch order.
            assertEquals("[1, 0]", results.toString());
            assertTrue(paid.isFinishing() && cancelled.isFinishing());
        } finally {
            // Unregistering in finally keeps this instance off the default bus even when an
            // assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
