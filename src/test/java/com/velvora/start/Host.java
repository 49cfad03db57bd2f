package com.velvora.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the Android host does and Robolectric leaves to the caller: it creates the services an
 * activity starts, it runs the main looper while the app's network threads work, and it hands each
 * screen it launches a copy of its intent made through a Parcel at startActivity, as a device does.
 */
public final class Host {

    /** Each intent the app started since the watch began, with its parcelled copy taken then. */
    private static final Map<Intent, Intent> sent = Collections.synchronizedMap(new IdentityHashMap<Intent, Intent>());
    private static Instrumentation watched;

    private Host() {
    }

    /** Creates and starts each service asked for with startService since the last call; returns their names. */
    public static List<String> runStartedServices() throws ClassNotFoundException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            names.add(type.getSimpleName());
        }
        return names;
    }

    /**
     * Launches an activity as the host does: the services it starts in onCreate are created before
     * its later main-looper messages run, as startService (a binder call) queues them on a device.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) throws Exception {
        watchStarts();
        Intent copy = intent == null ? null : sent.remove(intent);
        if (intent != null && copy == null) {
            copy = parcelled(intent);
        }
        ActivityController<T> screen = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, copy);
        screen.create();
        runStartedServices();
        return screen.start().postCreate(null).resume().visible();
    }

    /** From now on each startActivity of the app is marshalled as it happens, as a device does. */
    private static void watchStarts() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        if (instrumentation == watched) {
            return;
        }
        watched = instrumentation;
        sent.clear();
        instrumentation.addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                sent.put(intent, parcelled(intent));
                return null;
            }
        });
    }

    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Gives the network threads a moment, then runs the main looper through ms of its clock. */
    public static void runFor(long ms) {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Runs until the activity opens another screen, at most maxSeconds of the app's clock; the intent, or null. */
    public static Intent runUntilNextScreen(Activity activity, int maxSeconds) {
        for (int step = 0; step <= maxSeconds * 10; step++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            runFor(100);
        }
        return null;
    }

    /** Runs in short steps until the condition holds, at most ten seconds; whether it holds. */
    public static boolean runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            runFor(10);
        }
        return true;
    }

    /** The visible views that have an id or text, one a line, indented by depth. */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : null;
        String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : null;
        if (id != null || (text != null && !text.isEmpty())) {
            StringBuilder line = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                line.append("  ");
            }
            line.append(view.getClass().getSimpleName());
            if (id != null) {
                line.append(" #").append(id);
            }
            if (text != null && !text.isEmpty()) {
                line.append(" \"").append(text).append('"');
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                line.append(" [image]");
            }
            out.append(line).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
