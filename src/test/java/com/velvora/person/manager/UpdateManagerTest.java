/*
 * Checks the update flow end to end on a bare host screen. The stub server is started inside the
 * test, and no setUp is used. checkUpdate is called, and the test waits for the offer dialog and
 * checks its text. Pressing yes must start UpdateCompleteService with the parsed update details.
 */
package com.velvora.person.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.model.UpdateDetail;
import com.velvora.person.Users;
import com.velvora.service.UpdateCompleteService;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/** The update check: a newer version is offered, and accepting it starts the download. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @After
    public void tearDown() {
        Users.closeAll();
    }

    @Test
    public void offersTheNewerVersionAndDownloadsIt() throws Exception {
        StubServer.start();
        // The storage state is set before the check runs, so any storage test the update code
        // makes sees it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain Activity is enough as the context for the dialog, and opening it through Users
        // lets tearDown destroy it.
        Activity activity = Users.open(Activity.class);

        new UpdateManager(activity).checkUpdate();
        // The dialog appears only after the check gets its reply, so getLatestDialog stays null
        // until then.
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("助学金"));

        dialog.findViewById(R.id.btn_yes).performClick();
        // This is the intent handed to startService; Robolectric does not run the service.
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateCompleteService.class.getName(), download.getComponent().getClassName());
        // The "update" extra carries the UpdateDetail built from the check's reply, including the
        // download url.
        assertTrue(((UpdateDetail) download.getSerializableExtra("update")).url.endsWith("cet4-2.1.0.apk"));
    }
}
