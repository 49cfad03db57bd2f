/*
 * Drives WordOfflineInterface directly on the word database file the application prepares: it
 * fetches candidates, creates one group, reports its first study and reads the home counts. The
 * second test looks a word up through WordDao without waiting for anything first.
 */
package com.velvora.easyofflinelib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvora.db.WordDao;
import com.velvora.person.Users;
import com.velvora.start.Host;
import com.velvora.utils.DownloadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The offline word engine: candidates, a new group, its first study, and the word home. */
@RunWith(RobolectricTestRunner.class)
public class WordOfflineInterfaceTest {

    @Test
    public void buildsAGroupStudiesItAndCountsItOnTheHomePage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Users.logIn();
        // the application copies the word list to this file when it starts
        String path = DownloadUtil.getWordDBFileName(context);
        // Waits until the copy has written data; the engine is built only after that.
        assertTrue(Host.runUntil(() -> new File(path).length() > 0));
        WordOfflineInterface engine = WordOfflineInterface.getInstance(context, 3, path);

        JSONArray candidates = JSON.parseObject(engine.getCandidateWordsSimple()).getJSONArray("candidates");
        // Fifty candidates; the first three wids serve as one known and two new words.
        assertEquals(50, candidates.size());
        int known = candidates.getJSONObject(0).getIntValue("wid");
        int first = candidates.getJSONObject(1).getIntValue("wid");
        int second = candidates.getJSONObject(2).getIntValue("wid");
        String created = engine.createWordGroup("g-engine", "[" + known + "]", "[" + first + "," + second + "]", 8);
        // The engine answers in JSON text, with status_code 200 for a created group.
        assertEquals(200, JSON.parseObject(created).getIntValue("status_code"));
        // one group at a time is studied
        assertEquals("null", engine.createWordGroup("g-other", "[]", "[" + known + "]", 8));

        // Round 1 with both new words passed moves the group to status 2 and resets temp_status to
        // 0.
        engine.updateWordGroup("g-engine", 1, false,
                "[{\"wid\":" + first + ",\"is_passed\":true},{\"wid\":" + second + ",\"is_passed\":true}]");
        JSONObject group = JSON.parseObject(engine.getGroupSimple("g-engine"));
        assertEquals(2, group.getIntValue("status"));
        assertEquals(0, group.getIntValue("temp_status"));
        // today_studied is 1 for this one group of two new words.
        assertEquals(1, JSON.parseObject(engine.getHomePage(8)).getIntValue("today_studied"));
    }

    /**
     * Runs with no wait for the copy, unlike the test above.
     */
    @Test
    public void theWordListIsReadOnTheFirstLookUp() {
        // the first word screen opened after install looks its words up at once
        assertEquals("abandon", new WordDao(RuntimeEnvironment.getApplication()).findByWordId(1).word);
    }
}
