package com.velvora.start;

import android.app.Activity;
import android.content.Intent;


import com.velvora.application.MyApplication;
import com.velvora.main.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The program's start, with Robolectric as the Android host: the application from the manifest,
 * the launcher screen, the main looper until the next screen opens, and what is on screen.
 * Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        StubServer server = StubServer.start();
        System.out.println("stand-in server: " + server.url());

        // the first launch opens the guide, a later one the home tabs
        for (int launch = 1; launch <= 2; launch++) {
            ActivityController<WelcomeActivity> launcher = Robolectric.buildActivity(WelcomeActivity.class).create();
            System.out.println("launch " + launch + ", services started: " + Host.runStartedServices());
            Activity splash = launcher.start().postCreate(null).resume().visible().get();
            System.out.println("screen: WelcomeActivity\n" + Host.describe(splash.getWindow().getDecorView()));

            Intent next = Host.runUntilNextScreen(splash, 10);
            if (next == null) {
                System.out.println("no next screen opened");
                return;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Host.launch(type, next).get();
            Host.runFor(1000);
            System.out.println("next screen: " + type.getSimpleName() + "\n" + Host.describe(screen.getWindow().getDecorView()));
        }
        System.out.println("server calls: " + server.requests());
    }
}
