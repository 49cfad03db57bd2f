package com.velvora.adlib.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The ad that slides in at the right side of the screen, in its own window. EasyPageService adds it to and removes it
 * from the window manager; one instance serves the whole app.
 */
public class RightSideAdView extends FrameLayout {

    private static RightSideAdView instance;

    private RightSideAdView(Context context) {
        super(context);
    }

    public static synchronized RightSideAdView getInstance(Context context) {
        if (instance == null) {
            instance = new RightSideAdView(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Shown again after the host page comes back to the front.
     */
    public void setResume() {
        setVisibility(View.VISIBLE);
    }
}
