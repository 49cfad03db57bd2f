/*
 * Replays the DELAYED recorded lesson in PlayRecordActivity. The shadow media player reports a 20
 * s recording, and the test watches the slide change by advancing time. It then plays on until the
 * activity finishes, and counts the PlayFinishEvent posts it receives through EventBus.
 */
package com.velvora.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.velvora.framework.event.PlayFinishEvent;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The replay of a recorded lesson: its slides, the teacher's audio, and the events at their time. */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordActivityTest {

    private Context context;
    private ActivityController<PlayRecordActivity> controller;
    private final List<Object> finished = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Lessons.start();
        // the host's media player: the downloaded recording lasts 20 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 0));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The test lets the activity finish, so it is destroyed only if that has not already
        // happened.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    public void onEvent(PlayFinishEvent event) {
        finished.add(event);
    }

    private static String slide(PlayRecordActivity activity) {
        return shadowOf(activity.webView).getLastLoadDataWithBaseURL() == null ? ""
                : shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theRecordingTurnsThePagesAtTheirTimeAndEnds() throws Exception {
        Lessons.buyListening(Lessons.signIn(context, true));
        controller = Robolectric.buildActivity(PlayRecordActivity.class,
                Lessons.lesson(context, PlayRecordActivity.class, Lessons.DELAYED, "delayed")).setup();
        final PlayRecordActivity activity = controller.get();

        assertTrue("the first slide shows", Lessons.waitFor(() -> slide(activity).contains("短对话")));
        assertTrue("the teacher's audio plays", Lessons.waitFor(() -> activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()));

        // Advances 6 s in 1 s steps, by which time the second page (index 1) must be showing.
        for (int second = 0; second < 6; second++) {
            Host.runFor(1000);
        }
        assertEquals(1, activity.pageIndex);
        assertTrue(slide(activity).contains("场景一"));

        // Each poll advances 1 s until the 20 s recording ends and the activity finishes.
        assertTrue("it plays to the end and closes", Lessons.waitFor(() -> {
            Host.runFor(1000);
            return activity.isFinishing();
        }));
        // Another 500 ms lets the finish event arrive; exactly one is expected.
        Host.runFor(500);
        assertEquals(1, finished.size());
    }
}
