/*
 * Launches the splash as the host does and checks where it leads on the first and later launches,
 * that the fetched start ad is shown with its image requested, that a tap on the ad is uploaded as
 * a click, and that an ad without a duration still lets the splash move on. Each splash opened
 * with launch is kept in launched, and tearDown destroys them all; the ad shown comes from what
 * the ad service fetched during an earlier launch.
 */
package com.velvora.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velvora.R;
import com.velvora.adlib.model.AdInfo;
import com.velvora.adlib.service.EasyPageService;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.AdRoutes;
import stubserver.StubServer;

/** The splash: where it leads, and the start ad it shows. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private StubServer server;
    /**
     * A list, because one test launches the splash twice and both launches must be destroyed.
     */
    private final List<ActivityController<WelcomeActivity>> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // a splash left alive would stay subscribed to the process-wide EventBus
        for (ActivityController<WelcomeActivity> splash : launched) {
            splash.pause().stop().destroy();
        }
    }

    /** Launches the splash as the host does: the activity, then the services it starts. */
    private WelcomeActivity launch() throws Exception {
        ActivityController<WelcomeActivity> splash = Host.launch(WelcomeActivity.class, null);
        launched.add(splash);
        return splash.get();
    }

    private static String screen(Intent intent) {
        // A missing intent maps to null, so a splash that opens nothing fails the equality check
        // instead of throwing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theFirstLaunchOpensTheGuideAndLaterOnesTheHome() throws Exception {
        // Two launches in one process: the first goes to the guide, and the second, with the first
        // launch already behind it, goes to the home.
        assertEquals(PointActivity.class.getName(), screen(Host.runUntilNextScreen(launch(), 10)));
        assertEquals(MainActivity3.class.getName(), screen(Host.runUntilNextScreen(launch(), 10)));
    }

    @Test
    public void theStartAdIsShownAndATapOnItIsUploaded() throws Exception {
        // the first launch's service fetches the ads; the next launch shows the start ad
        ActivityController<WelcomeActivity> first = Host.launch(WelcomeActivity.class, null);
        assertTrue(Host.runUntil(() -> EasyPageService.getStartAd() != null));
        first.pause().stop().destroy();
        // Drains started activities at the application level, so the second launch's screen is the
        // next one read.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // a screen the first launch may have opened meanwhile
        }

        WelcomeActivity welcome = launch();
        assertEquals("101", welcome.adInfo.ad_id);
        assertEquals(View.VISIBLE, welcome.adLayout.getVisibility());
        assertTrue(Host.runUntil(() -> server.requests().contains("GET /ad/image/start_ad.png")));

        // The tap leads straight to the home and finishes the splash, then the click, ad 101 on
        // page "start", must reach the server.
        welcome.findViewById(R.id.iv_start_ad_img).performClick();
        assertEquals(MainActivity3.class.getName(), screen(Host.runUntilNextScreen(welcome, 1)));
        assertTrue(welcome.isFinishing());
        assertTrue(Host.runUntil(() -> {
            // Polls the uploaded clicks until one carries this ad id and the start page.
            for (Map<String, String> click : AdRoutes.installed().clicks()) {
                if ("101".equals(click.get("ad_id")) && "start".equals(click.get("page"))) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void anAdWithAnImageButNoDurationStillLeavesTheSplash() throws Exception {
        WelcomeActivity welcome = launch();
        // With that jump removed, any screen opened later can come only from loadAd.
        welcome.handler.removeMessages(0); // the jump the splash set for itself
        // The ad is given an id and an image address and nothing else, so it has no duration.
        AdInfo ad = new AdInfo();
        ad.ad_id = "101";
        ad.image_url = server.url() + "/ad/image/start_ad.png";
        welcome.adInfo = ad;

        welcome.loadAd();

        // A non-null intent shows that the splash still opened a screen.
        assertNotNull(Host.runUntilNextScreen(welcome, 3));
    }
}
