/*
 * Pairs a request with a progress dialog and an HttpResultCallBack: onStart may show the dialog,
 * and onSuccess or onFailure close it before passing the raw result string on. Both steps are
 * posted to the main thread, so they run on the UI thread whichever thread calls these methods.
 */
package com.cyvelix.internet.subscriber;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.view.ProgressDialog;

/**
 * Shows a waiting dialog while the request runs, when asked to and on a screen, then hands the
 * reply or the error to the presenter.
 */
public class HttpSubscriber extends Subscriber {
    /**
     * Static, so every subscriber shares one handler on the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    private final boolean isNeedProgress;
    private final String loadingText;
    private final HttpResultCallBack callBack;
    private ProgressDialog dialog;

    public HttpSubscriber(Context context, boolean isNeedProgress, String loadingText, HttpResultCallBack callBack) {
        this.context = context;
        this.isNeedProgress = isNeedProgress;
        this.loadingText = loadingText;
        this.callBack = callBack;
    }

    @Override
    public void onStart() {
        // No dialog unless one was asked for and the context is an Activity, since a dialog needs
        // an activity window.
        if (!isNeedProgress || !(context instanceof Activity)) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, since the activity may start finishing after the
                // post.
                if (!((Activity) context).isFinishing()) {
                    dialog = new ProgressDialog(context);
                    dialog.setContent(TextUtils.isEmpty(loadingText) ? "正在加载..." : loadingText);
                    dialog.show();
                }
            }
        });
    }

    @Override
    public void onSuccess(String result) {
        dismiss();
        callBack.onSuccess(result);
    }

    @Override
    public void onFailure(String result) {
        dismiss();
        callBack.onError(result);
    }

    private void dismiss() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
