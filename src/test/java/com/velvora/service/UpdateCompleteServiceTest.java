package com.velvora.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;

import com.velvora.R;
import com.velvora.core.theme.ProjectPrefs;
import com.velvora.main.MainActivity3;
import com.velvora.main.ShellTesting;
import com.velvora.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubserver.StubServer;

/** The update the home tabs find on start: downloaded by the update service, then offered to install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCompleteServiceTest {

    /** The update prompt among the dialogs shown. */
    private static Dialog offer() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.btn_yes) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void anAcceptedUpdateIsDownloadedAndOfferedForInstall() throws Exception {
        StubServer server = StubServer.start();
        ShellTesting.startAdService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // an optional update is offered once; the prefs that remember it outlive earlier tests
        ProjectPrefs.getInstance().setIsUpdate("");
        ActivityController<MainActivity3> home = Robolectric.buildActivity(MainActivity3.class).setup();

        assertTrue(Host.runUntil(() -> offer() != null));
        offer().findViewById(R.id.btn_yes).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateCompleteService.class.getName(), start.getComponent().getClassName());
        // a sticky service is started again by the system with a null intent once its process is killed
        assertEquals(Service.START_NOT_STICKY,
                Robolectric.buildService(UpdateCompleteService.class, start).create().get().onStartCommand(start, 0, 1));

        assertTrue(Host.runUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        }));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.length() > 0);
        // kept in the app's own folder, not the shared storage root that any app may write
        assertEquals(RuntimeEnvironment.getApplication().getExternalFilesDir(null), apk.getParentFile());
        assertTrue(server.requests().stream().anyMatch(c -> c.startsWith("GET /app/cet4-")));
        home.pause().stop().destroy();
    }
}
