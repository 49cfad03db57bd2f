/*
 * Runs after each page load in the record player's web view. It sets the activity's canInteract
 * flag and prints the loaded url. Then it injects the jQuery, label and audio-style asset scripts,
 * followed by the scaling script. Each onPageFinished call repeats all of this, including an empty
 * message with what 123456 sent to the activity's handler 400 ms later.
 */
package com.velvora.framework;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvora.framework.util.CouponCodeUtil;

class PlayRecordWebViewClient extends WebViewClient {
    final PlayRecordActivity activity;
    PlayRecordWebViewClient(PlayRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.canInteract = true;
        System.out.println("调用了几次：" + url);
        activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadAsset(activity, "js/jQuery-2.2.0.min.js"));
        activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadAsset(activity, "js/label.js"));
        activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadAsset(activity, "js/auidoStyle.js"));
        // Unlike the course player, the real width goes to pptScale with no 900 minimum. It is
        // stored in webViewWidth.
        activity.webViewWidth = activity.webView.getWidth();
        activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadScaledAsset(activity, "js/pptScale.js", activity.webViewWidth, activity.webView.getHeight()));
        activity.handler.sendEmptyMessageDelayed(123456, 400);
    }
}
