package com.velvora.adlib.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The alert ad shown in the middle of the screen, in its own window. EasyPageService adds it to and removes it
 * from the window manager; one instance serves the whole app.
 */
public class CenterDialogAdView extends FrameLayout {

    private static CenterDialogAdView instance;

    private CenterDialogAdView(Context context) {
        super(context);
    }

    public static synchronized CenterDialogAdView getInstance(Context context) {
        if (instance == null) {
            instance = new CenterDialogAdView(context.getApplicationContext());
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
