package com.velvora.adlib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.velvora.adlib.model.AdInfo;
import com.velvora.adlib.storage.AdClickDao;
import com.velvora.person.Users;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.Map;

import stubserver.AdRoutes;
import stubserver.StubServer;

/** The ad service: the ad list it keeps fresh, and the clicks it uploads. */
@RunWith(RobolectricTestRunner.class)
public class EasyPageServiceTest {

    private StubServer server;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        server = StubServer.start();
    }

    private int count(String request) {
        int n = 0;
        for (String r : server.requests()) {
            if (r.startsWith(request)) {
                n++;
            }
        }
        return n;
    }

    /** The click on ad 102 that the server got after the first n, or null. */
    private static Map<String, String> uploadedSince(int n) {
        List<Map<String, String>> clicks = AdRoutes.installed().clicks();
        for (Map<String, String> click : clicks.subList(n, clicks.size())) {
            if ("102".equals(click.get("ad_id"))) {
                return click;
            }
        }
        return null;
    }

    /** An ad of the given place, with the network gone, as a user offline sees it. */
    private AdInfo offlineAd(String page, String position) {
        AdInfo ad = new AdInfo();
        ad.ad_id = "102";
        ad.page_code = page;
        ad.position_code = position;
        setOnline(false);
        return ad;
    }

    private void setOnline(boolean online) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static int storedClicks(Context context) {
        Cursor cursor = new AdClickDao(context).queryClicks();
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @After
    public void tearDown() {
        Users.closeAll();
    }

    @Test
    public void asksForTheTimestampEveryMinuteAndRefetchesAdsOnlyWhenItChanges() throws Exception {
        // the ad service of an earlier test may still be talking to the server
        for (int seen = -1; seen != server.requests().size(); ) {
            seen = server.requests().size();
            Thread.sleep(300);
            Host.runFor(100);
        }
        // a fresh start: no ads fetched yet in this process
        EasyPageService.adsTimestamp = "0";
        int stamps = count("GET /ad/timestamp");
        int lists = count("GET /ad/ad");
        Robolectric.buildService(EasyPageService.class).create();
        assertTrue(Host.runUntil(() -> count("GET /ad/ad") == lists + 1));
        assertEquals(stamps + 1, count("GET /ad/timestamp"));

        Host.runFor(59 * 1000);
        assertEquals(stamps + 1, count("GET /ad/timestamp"));
        Host.runFor(1000);
        assertTrue(Host.runUntil(() -> count("GET /ad/timestamp") == stamps + 2));
        // the timestamp is the one the ads came with, so the list is not fetched again
        Host.runFor(1000);
        assertEquals(lists + 1, count("GET /ad/ad"));
        assertEquals("101", EasyPageService.getStartAd().ad_id);
    }

    @Test
    public void aClickMadeOfflineIsUploadedWhenTheServiceNextStarts() throws Exception {
        // as in the app: the splash starts the service, a screen then starts its ads
        Robolectric.buildService(EasyPageService.class).create();
        Activity activity = Users.open(Activity.class);
        EasyPageService.start(activity, false);
        AdInfo ad = offlineAd("home_page", "top_1");
        int uploaded = AdRoutes.installed().clicks().size();
        int stored = storedClicks(context);

        new EasyPageService.AdClickListener(ad, false).onClick(new View(activity));
        assertEquals(stored + 1, storedClicks(context));

        setOnline(true);
        Robolectric.buildService(EasyPageService.class).create();
        assertTrue(Host.runUntil(() -> uploadedSince(uploaded) != null));
        Map<String, String> click = uploadedSince(uploaded);
        assertEquals("home_page", click.get("page"));
        assertEquals("top_1", click.get("position"));
        assertTrue(Host.runUntil(() -> storedClicks(context) == 0));
    }

    @Test
    public void aServiceStartedAgainAfterItWasDestroyedStillUploadsClicks() throws Exception {
        ServiceController<EasyPageService> first =
                Robolectric.buildService(EasyPageService.class).create();
        Activity activity = Users.open(Activity.class);
        EasyPageService.start(activity, false);
        AdInfo ad = offlineAd("study_page", "top_2");
        int uploaded = AdRoutes.installed().clicks().size();
        new EasyPageService.AdClickListener(ad, false).onClick(new View(activity));
        // the app leaves: the service is destroyed, and started again on the next launch
        first.destroy();

        setOnline(true);
        Robolectric.buildService(EasyPageService.class).create();
        assertTrue(Host.runUntil(() -> uploadedSince(uploaded) != null));
        assertEquals("study_page", uploadedSince(uploaded).get("page"));
        assertTrue(Host.runUntil(() -> storedClicks(context) == 0));
    }
}
