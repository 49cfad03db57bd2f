/*
 * Runs after each page load in the course player's web view. It sets the activity's
 * isLandscapeMode flag and logs the view size. Then it injects the jQuery, label and audio-style
 * asset scripts, followed by a scaling script built from the width and height read at that moment.
 * Each onPageFinished call repeats the injection. Finally an empty message with what 123456 goes
 * to the activity's handler 400 ms later.
 */
package com.velvora.framework;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvora.framework.util.CouponCodeUtil;

class PlayCourseWebViewClient extends WebViewClient {
    final PlayCourseActivity activity;

    PlayCourseWebViewClient(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.isLandscapeMode = true;
        System.out.println("webview高度：" + activity.webView.getHeight() + "," + activity.webView.getWidth() );
        activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadAsset(activity, "js/jQuery-2.2.0.min.js"));
        activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadAsset(activity, "js/label.js"));
        activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadAsset(activity, "js/auidoStyle.js"));
        int width = activity.webView.getWidth();
        activity.webViewWidth = width;
        // Widths up to 720 are scaled as if 900 wide, so 720 becomes 900 while 1080 stays 1080.
        // activity.webViewWidth keeps the real width.
        if (width <= 720) {
            width = 900;
        }
        activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadScaledAsset(activity, "js/pptScale.js", width, activity.webView.getHeight()));
        activity.handler.sendEmptyMessageDelayed(123456, 400);
    }
}
