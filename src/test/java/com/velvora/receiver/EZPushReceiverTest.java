/*
 * Checks which screen each pushed message opens. push() packs the extras the receiver reads (an
 * action code, the JSON payload as UTF-8 bytes, and task and message ids) and broadcasts them to
 * the app's own package. It then runs the main looper through Host.runFor and takes the next
 * activity the application started. Type "8" messages carry a jump_uri, while type "5" messages
 * carry jump_page and jump_params.
 */
package com.velvora.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.velvora.main.MainActivity3;
import com.velvora.main.SpecialPracticeActivity;
import com.velvora.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** Push messages, delivered as the push service broadcasts them, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class EZPushReceiverTest {

    /** Broadcasts a pass-through message as the push service does; the screen it opened, if any. */
    private static Intent push(String payload) {
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", payload.getBytes(StandardCharsets.UTF_8));
        extras.putString("taskid", "t1");
        extras.putString("messageid", "m1");
        Intent broadcast = new Intent("com.igexin.sdk.action.com.velvora.cet4");
        // Limiting the broadcast to the app's package keeps it to the app's own receivers.
        broadcast.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        broadcast.putExtras(extras);
        RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
        // The receiver may post its work to the main looper, so without this step no activity
        // would have started yet.
        Host.runFor(100);
        // This is null when nothing started, and the callers then fail at getComponent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aLinkMessageOpensTheLinkedPage() {
        Intent opened = push("{\"type\":\"8\",\"jump_uri\":\"cet4ezj://listenning/list\"}");
        assertEquals(SpecialPracticeActivity.class.getName(), opened.getComponent().getClassName());
        // The listening list named in the jump_uri arrives as this practice_type extra.
        assertEquals("type_listen", opened.getStringExtra("practice_type"));
    }

    @Test
    public void aLinkToAnUnknownPageOpensTheHomeTabs() {
        Intent opened = push("{\"type\":\"8\",\"jump_uri\":\"cet4ezj://speak/list\"}");
        assertEquals(MainActivity3.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aPageMessageOpensThatPageOrElseTheHomeTabs() {
        Intent course = push("{\"type\":\"5\",\"jump_page\":\"course_live\",\"jump_params\":\"5101\"}");
        assertEquals(MainActivity3.class.getName(), course.getComponent().getClassName());
        // The page and params are handed on as a query in the home tabs' data URI.
        assertEquals("cet4ezj://online_course?jump_page=course_live&jump_params=5101", course.getDataString());

        Intent unknown = push("{\"type\":\"5\",\"jump_page\":\"speak_Topic\",\"jump_params\":\"\"}");
        assertEquals(MainActivity3.class.getName(), unknown.getComponent().getClassName());
        assertNull(unknown.getData());
    }
}
