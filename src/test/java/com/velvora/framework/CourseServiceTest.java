package com.velvora.framework;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velvora.framework.service.CourseService;
import com.velvora.framework.service.bundle.BundleLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The course home's bundle: opening the home fetches a newer package, checks it and unpacks it where the home loads it from. */
@RunWith(RobolectricTestRunner.class)
public class CourseServiceTest {

    @Test
    public void aNewerBundleIsDownloadedAndUsed() throws Exception {
        Lessons.start();
        final Context context = RuntimeEnvironment.getApplication();
        final BundleLocator bundles = BundleLocator.getInstance(context);
        assertTrue(bundles.getBundlePath().startsWith("assets://"));

        org.robolectric.android.controller.ActivityController<com.velvora.main.CourseMainActivity> home =
                Robolectric.buildActivity(com.velvora.main.CourseMainActivity.class).setup();
        // The service is found among the services the activity started, so the download comes from
        // opening the home.
        assertTrue(com.velvora.start.Host.runStartedServices().contains(CourseService.class.getSimpleName()));

        // The path is polled because it changes only after the download and unpacking finish.
        assertTrue(Lessons.waitFor(() -> new File(bundles.getBundlePath()).isFile()));
        assertTrue(bundles.getBundlePath().endsWith("course_home/index.android.bundle"));
        assertTrue(bundles.getTimestamp() > 0);
        home.pause().stop().destroy();
    }
}
