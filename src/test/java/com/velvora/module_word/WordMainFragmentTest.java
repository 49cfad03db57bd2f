/*
 * Stores one new word locally for user 47, opens the home screen on its words tab, and checks that
 * the notebook entry shows the count while the core entry keeps its string resource. Setup and
 * cleanup happen inside the test itself. StubServer and the ad service start first, and at the end
 * the activity is destroyed and the user signed out.
 */
package com.velvora.module_word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velvora.R;
import com.velvora.easyofflinelib.dao.CompleteWordsDao;
import com.velvora.easyofflinelib.model.NewWord;
import com.velvora.easyofflinelib.model.NewWordDetail;
import com.velvora.main.MainActivity3;
import com.velvora.main.ShellTesting;
import com.velvora.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubserver.StubServer;

/** The words tab: the notebook entry counts the user's new words; the core entry keeps its own text. */
@RunWith(RobolectricTestRunner.class)
public class WordMainFragmentTest {

    @Test
    public void theNewWordCountGoesToTheNotebookEntry() {
        StubServer.start();
        ShellTesting.startAdService();
        ShellTesting.signIn(RuntimeEnvironment.getApplication(), 47);
        NewWordDetail word = new NewWordDetail();
        // The word gets its key plus empty lists, not nulls, for meanings and instances.
        word.key = new NewWord();
        word.key.word = "abandon";
        word.meanings = new ArrayList<>();
        word.instances = new ArrayList<>();
        // The insert returns true on success, and the count of one shown later depends on it.
        assertTrue(CompleteWordsDao.getInstance(RuntimeEnvironment.getApplication()).insertNewWordLocal(word, 47, 1));

        ActivityController<MainActivity3> home = Robolectric.buildActivity(MainActivity3.class).setup();
        home.get().findViewById(R.id.ll_tab_word).performClick();
        // 100 ms of host time lets the tab load its counts.
        Host.runFor(100);

        TextView notebook = (TextView) home.get().findViewById(R.id.tv_newword_num);
        TextView core = (TextView) home.get().findViewById(R.id.tv_coreword_num);
        // The single inserted word gives a count of 1 in the notebook text.
        assertEquals("共 1 个生词", notebook.getText().toString());
        assertEquals(home.get().getString(R.string.word_study_state), core.getText().toString());
        home.pause().stop().destroy();
        ShellTesting.signOut(RuntimeEnvironment.getApplication());
    }
}
