/*
 * Tests the personal centre hosted in PersonalActivity against the stub server. It covers the
 * nickname, the red point and the target of the plan entry for buyers and non-buyers, the camera
 * and album choices for the avatar, and logging out. Logging out is checked end to end: an
 * unsynced record is stored first, the confirm starts ConnectionService, and the login screen
 * follows. After that the record table must be empty and the user no longer logged in. The camera
 * test writes a real image to the camera's output path and hands the fragment the result itself.
 */
package com.velvora.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.velvora.R;
import com.velvora.baselib.model.UserInfo;
import com.velvora.easyofflinelib.dao.OsrDao;
import com.velvora.easyofflinelib.model.OsrBean;
import com.velvora.login.LoginActivity;
import com.velvora.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.PersonRoutes;
import stubserver.StubServer;

/** The personal centre: the user, their plan status, a new avatar, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    private String uid;

    @Before
    public void setUp() {
        StubServer.start();
        uid = Users.logIn();
    }

    private PersonalActivity open() throws Exception {
        PersonalActivity activity = Users.open(PersonalActivity.class);
        // Half a second of host time for the user's data to load.
        Host.runFor(500);
        return activity;
    }

    private static String nextScreen(Activity activity) {
        // Lets Host run until the activity starts a screen, with 10 as its limit. It returns that
        // screen's class name, or null when none started.
        Intent next = Host.runUntilNextScreen(activity, 10);
        return next == null ? null : next.getComponent().getClassName();
    }

    @After
    public void tearDown() {
        Users.closeAll();
    }

    @Test
    public void logsOutOnceTheUnsyncedRecordsAreUploaded() throws Exception {
        OsrBean record = new OsrBean();
        record.uid = uid;
        record.type = "word_select";
        record.start_time = "2024-05-01 10:00:00";
        record.finish_time = "2024-05-01 10:05:00";
        record.parameters = "{\"wtid\":\"3\"}";
        // One unsynced record, with the uid of the logged-in user, so the logout has something to
        // upload.
        new OsrDao(RuntimeEnvironment.getApplication()).insertRecord(record);
        // nothing logged this user in to the help desk: its logout has no push token to drop
        PersonalActivity activity = open();
        // The stub server names each user "user" followed by the id.
        assertEquals("user" + uid, ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());

        activity.findViewById(R.id.exit_layout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_yes).performClick();
        // The first service started by the confirmed logout must be ConnectionService.
        assertEquals("ConnectionService", Host.runStartedServices().get(0));

        assertEquals(LoginActivity.class.getName(), nextScreen(activity));
        // No record left means the upload emptied the table before the login screen opened.
        assertEquals(0, new OsrDao(activity).countRecords(activity));
        assertFalse(UserInfo.getInstance(activity).isLogin());
    }

    @Test
    public void uploadsAPhotoFromTheCameraAsTheNewAvatar() throws Exception {
        // Mounted external storage lets the camera option build its output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonalActivity activity = open();
        activity.findViewById(R.id.profile_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The photo path comes from the camera intent's EXTRA_OUTPUT, which is where the fragment
        // reads the picture from.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real PNG from the app's drawables, so the upload has image bytes to send.
            out.write(java.nio.file.Files.readAllBytes(new File("src/main/res/drawable/head_3.png").toPath()));
        }

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.personal_container);
        // No camera app runs under Robolectric, so the fragment gets RESULT_OK directly. There is
        // no data intent, because the picture is already at the output path.
        fragment.onActivityResult(3023, Activity.RESULT_OK, null);

        assertTrue(Host.runUntil(() -> activity.getString(R.string.profile_upload_success).equals(ShadowToast.getTextOfLatestToast())));
        // The stub routes record the upload against this user.
        assertTrue(PersonRoutes.installed().hasAvatar(uid));
    }

    @Test
    public void theAlbumOffersThePhotosOnTheDevice() throws Exception {
        PersonalActivity activity = open();
        activity.findViewById(R.id.profile_image).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_photo).performClick();
        // The album choice asks for an image from external media.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity).getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void myPlanLeadsToTheBuyPageUntilThePlanIsBought() throws Exception {
        PersonalActivity activity = open();
        // the status has come: no info form to ask for
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.iv_red_point).getVisibility() == View.INVISIBLE));
        // For a non-buyer, the plan entry opens the buy page, tagged as coming from this screen.
        activity.findViewById(R.id.my_confirmed).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyPageActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("my", buy.getStringExtra("fromPage"));
    }

    @Test
    public void aBuyerIsAskedForTheInfoFormAndShownThePlan() throws Exception {
        // As a buyer, the user sees the red point, and the plan entry opens MyConfirmedActivity
        // instead of the buy page.
        PersonRoutes.installed().buyers.add(uid);
        PersonalActivity activity = open();
        assertTrue(Host.runUntil(() -> activity.findViewById(R.id.iv_red_point).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.my_confirmed).performClick();
        assertEquals(MyConfirmedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
