/*
 * Exercises the offline record queue: rows inserted through OsrDao are sent by ConnectionService
 * to the routes PersonRoutes installs on StubServer, and OfflineDataService pulls the groups back
 * and posts a SyncMessageEvent. setUp starts the server, installs the routes, logs a user in and
 * subscribes before any test writes rows. Each test inserts rows, starts a service through
 * Robolectric and waits with Host.runUntil until the queue drains or the event arrives.
 * CollectCallback is also fed chosen replies directly, to see what becomes of queued rows and of
 * the poll schedule.
 */
package com.velvora.easyofflinelib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.dao.WordGroupDao;
import com.velvora.easyofflinelib.helper.OfflineDbHelper;
import com.velvora.easyofflinelib.model.OfflineStudyType;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.easyofflinelib.model.SyncMessageEvent;
import com.velvora.easyofflinelib.util.RawJsonValue;
import com.velvora.person.Users;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import stubserver.PersonRoutes;
import stubserver.StubServer;

/** Record upload (/collect every 30 s) and the data sync (/sync) that brings the groups back. */
@RunWith(RobolectricTestRunner.class)
public class OfflineDataTest {

    private Context context;
    private PersonRoutes routes;
    private String uid;
    /**
     * Set by onEventMainThread; it stays null until the sync posts, which the sync test waits for.
     */
    private SyncMessageEvent synced;

    public void onEventMainThread(SyncMessageEvent event) {
        synced = event;
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        StubServer.start();
        routes = PersonRoutes.installed();
        // Rows are tagged with this uid, and the last test shows that an upload picks only the
        // current user's rows.
        uid = Users.logIn();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering leaves the next test's instance as the only subscriber that writes synced.
        EventBus.getDefault().unregister(this);
    }

    /** A word_event record as the study screens write it. */
    private OsrBean groupRecord(String wguid, int status, String start) {
        // words, known_words and new_words go in as RawJsonValue around JSON array text instead of
        // as plain strings; the whole map then becomes the record's parameters string.
        Map<String, Object> params = new HashMap<>();
        params.put("is_pause", true);
        params.put("status", status);
        params.put("wtid", "3");
        params.put("words", new RawJsonValue("[{\"wid\":11,\"is_passed\":true}]"));
        params.put("known_words", new RawJsonValue("[1,2]"));
        params.put("new_words", new RawJsonValue("[11,12]"));
        params.put("timezone", "8");
        params.put("wguid", wguid);
        OsrBean bean = new OsrBean();
        bean.uid = uid;
        bean.type = OfflineStudyType.WORDEVENT.getName();
        // Start and finish are the same moment; the sync test gives the newer group the later
        // start time to tell the two apart.
        bean.start_time = start;
        bean.finish_time = start;
        bean.parameters = JSON.toJSONString(params);
        return bean;
    }

    private ConnectionService upload(OsrBean... records) throws Exception {
        OsrDao dao = new OsrDao(context);
        for (OsrBean record : records) {
            dao.insertRecord(record);
        }
        // create() then startCommand(0, 1) runs the service's start path with an empty intent.
        ConnectionService service = Robolectric.buildService(ConnectionService.class, new Intent()).create().startCommand(0, 1).get();
        // The queue empties only after an accepted upload, as the refused-upload test shows, so
        // this waits out the round trip; a false result fails the test here.
        assertTrue("records uploaded", Host.runUntil(() -> new OsrDao(context).countRecords(context) == 0));
        return service;
    }

    @Test
    public void uploadsStudyRecordsAndBehaviourToTheServer() throws Exception {
        // Logged before the service starts, so the behaviour event is already queued when the
        // upload runs.
        BehaviorTracker.logEvent(context, "personCenter_imageClick");
        upload(groupRecord("g-upload", 1, "2024-05-01 10:00:00"));

        List<JSONObject> groups = routes.groups(uid);
        assertEquals(1, groups.size());
        assertEquals("g-upload", groups.get(0).getString("wguid"));
        // Worked example: words holds wid 11 with is_passed true, so the server sees
        // temp_passed_words [11]; wid 12 is in new_words but not in words, so it is not listed.
        assertEquals("[11]", groups.get(0).getString("temp_passed_words"));
        assertEquals("personCenter_imageClick", routes.behaviors(uid).get(0).getString("event_code"));
        // No /collect request may have gone out over cleartext HTTP.
        assertFalse(StubServer.start().cleartextRequests().stream().anyMatch(c -> c.startsWith("POST /collect")));
    }

    @Test
    public void recordsStayWhenALaterUploadIsRefused() throws Exception {
        ConnectionService service = upload(groupRecord("g-sent", 1, "2024-05-01 10:00:00"));
        new OsrDao(context).insertRecord(groupRecord("g-refused", 1, "2024-05-02 10:00:00"));
        // requestBody is set the way the service sets it before sending, so the callback has a
        // body that includes the newly queued row.
        service.requestBody = service.buildSyncPayload();
        // the server's answer to that upload: not accepted
        new CollectCallback(service).onRequestSuccess("{\"is_success\":\"0\",\"msg\":\"busy\"}");
        // is_success "0" leaves the queued row in place: one row, the refused one.
        assertEquals(1, new OsrDao(context).countRecords(context));
    }

    @Test
    public void aCollectReplyThatIsNotJsonStillSchedulesTheNextRound() throws Exception {
        ConnectionService service = upload(groupRecord("g-sent", 1, "2024-05-01 10:00:00"));
        // Waits until the first round has queued its next poll, then removes it, so the check
        // below sees only what the callback schedules.
        assertTrue(Host.runUntil(() -> service.handler.hasCallbacks(service.pollRunnable)));
        service.handler.removeCallbacks(service.pollRunnable);
        // a later upload answered by a gateway's error page
        new CollectCallback(service).onRequestSuccess("<html>502 Bad Gateway</html>");
        // A reply that fails to parse as JSON must still post pollRunnable again.
        assertTrue("next round scheduled", Host.runUntil(() -> service.handler.hasCallbacks(service.pollRunnable)));
    }

    @Test
    public void syncKeepsOneGroupInStudyAndPausesTheOthers() throws Exception {
        // Both groups are uploaded at status 1; g-new has the later start time.
        upload(groupRecord("g-old", 1, "2024-05-01 10:00:00"), groupRecord("g-new", 1, "2024-05-02 10:00:00"));

        // The extra 3 matches the wtid "3" that groupRecord writes into each record.
        Intent intent = new Intent(context, OfflineDataService.class).putExtra("word_type_key", 3);
        Robolectric.buildService(OfflineDataService.class, intent).create().startCommand(0, 1);
        // The service reports back only through the SyncMessageEvent; synced stays null until
        // then.
        assertTrue("sync finished", Host.runUntil(() -> synced != null));

        assertTrue(synced.isComplete());
        WordGroupDao groups = WordGroupDao.getInstance(context);
        // the newest group goes on; the other is paused to status 3 with its progress cleared
        assertEquals(1, (int) groups.getGroupByGuid("g-new").status);
        assertEquals(3, (int) groups.getGroupByGuid("g-old").status);
        assertEquals("[]", groups.getGroupByGuid("g-old").temp_passed_words);
        // and the pause is queued for upload
        assertEquals(1, new OsrDao(context).countRecords(context));
    }

    @Test
    public void recordsLeftByAnotherUserStayWhenThisUsersAreUploaded() throws Exception {
        // Queued under the first user's uid; the next login changes uid before the upload.
        new OsrDao(context).insertRecord(groupRecord("g-first", 1, "2024-05-01 10:00:00"));
        String first = uid;
        uid = Users.logIn();
        // upload waits until countRecords reaches zero while the first user's row is still stored,
        // so countRecords counts only the current user's rows.
        upload(groupRecord("g-second", 1, "2024-05-02 10:00:00"));

        // the first user's record stays on the device, to be uploaded when that user is back
        Cursor left = OfflineDbHelper.getInstance(context).getReadableDatabase()
                .query("t_osr", null, "uid=?", new String[]{first}, null, null, null);
        // Queried straight from t_osr by uid, outside OsrDao; exactly the first user's one row
        // remains.
        assertEquals(1, left.getCount());
        left.close();
    }
}
