/*
 * Once a course page finishes loading, injects bundled scripts into the web view in a fixed order:
 * jQuery, the label script and the audio style script. It then records the view width and injects
 * a scaling script built for the view size. After 400 ms it posts 123456, so the handler shows the
 * page and moves the replay on.
 */
package com.velvora.framework;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvora.framework.util.CouponCodeUtil;

class PlayCourseWebViewClient2 extends WebViewClient {
    final PlayCourseActivity activity;

    PlayCourseWebViewClient2(PlayCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.isLandscapeMode = true;
        System.out.println("webview高度：" + this.activity.webView.getHeight() + "," + this.activity.webView.getWidth());
        this.activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadAsset(this.activity, "js/jQuery-2.2.0.min.js"));
        this.activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadAsset(this.activity, "js/label.js"));
        this.activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadAsset(this.activity, "js/auidoStyle.js"));
        int width = this.activity.webView.getWidth();
        this.activity.webViewWidth = width;
        // Narrow views are scaled as if 900 wide
        int scaledWidth = width <= 720 ? 900 : width;

        this.activity.webView.loadUrl("javascript:" + CouponCodeUtil.loadScaledAsset(this.activity, "js/pptScale.js", scaledWidth, this.activity.webView.getHeight()));
        this.activity.handler.sendEmptyMessageDelayed(123456, 400L);
    }
}
