// Stand-in for React Native's root view (see ReactInstanceManager): a plain frame that starts the
// named app on the instance manager; the JS UI itself can't render here.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        manager.startApplication(moduleName, initialProperties);
    }

    public void unmountReactApplication() {
        removeAllViews();
    }
}
