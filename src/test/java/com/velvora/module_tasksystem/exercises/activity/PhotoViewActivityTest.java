/*
 * Opens a question's picture full screen from an image URL on the stub server and waits until it
 * is drawn. It then checks that a double tap doubles the fitted scale and that a lone tap later
 * closes the screen. Taps are sent straight to the PhotoView as down and up events at one point,
 * and the zoom is read from the x scale of its image matrix.
 */
package com.velvora.module_tasksystem.exercises.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.velvora.R;
import com.velvora.module_tasksystem.main.Plan;
import com.velvora.module_tasksystem.view.photoview.PhotoView;
import com.velvora.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A question's picture, opened full screen: a double tap zooms it, a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    private static void tap(PhotoView view, long at) {
        // Down and up 20 ms apart at (100, 100); two such taps close enough in time count as a
        // double tap.
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static float scale(PhotoView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void thePictureZoomsAndATapClosesIt() {
        Plan.routes();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("img_url", StubServer.start().url() + "/tasks/img/garden.png");
        Activity activity = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        PhotoView photo = (PhotoView) activity.findViewById(R.id.iv_photo);
        // At most 100 rounds of 50 ms, about 5 s, are allowed for the picture to load.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            Host.runFor(50);
        }
        assertTrue("the picture is loaded", photo.getDrawable() != null);
        // The scale right after loading is the fitted scale that the zoom is compared with.
        float fitted = scale(photo);

        long t = SystemClock.uptimeMillis();
        tap(photo, t);
        // 100 ms after the first tap falls well inside the double-tap timeout, so the two taps
        // pair up.
        tap(photo, t + 100);
        assertEquals(2 * fitted, scale(photo), 0.01);

        // This tap comes 1000 ms later so it cannot pair with the earlier ones. A lone tap counts
        // only after the double-tap timeout passes with no second tap, hence the wait before the
        // finish check.
        tap(photo, SystemClock.uptimeMillis() + 1000);
        Host.runFor(ViewConfiguration.getDoubleTapTimeout() + 100);
        assertTrue(activity.isFinishing());
    }
}
