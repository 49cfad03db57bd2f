// Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils), which isn't served: view injection by
// reflection. inject(activity) sets the @ContentView layout, then fills each @ViewInject field
// (of the class and its own superclasses) with the view of that id.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Fills the @ViewInject fields of handler (a fragment, a view holder...) from view's tree. */
    public static void inject(Object handler, View view) {
        for (Class<?> type = handler.getClass(); type != null && !isFramework(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View found = view.findViewById(inject.value());
                if (found != null && !field.getType().isInstance(found)) {
                    throw new IllegalStateException("@ViewInject " + type.getName() + "." + field.getName() + ": "
                            + field.getType().getName() + " can't hold " + found.getClass().getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, found);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static boolean isFramework(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
