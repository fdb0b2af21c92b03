/*
 * Watches XmlActivity's WebView loads and hides the WebView when the main frame fails; subresource
 * errors leave the page visible.
 */
package com.soltavan.sdk.activity;

import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltavan.sdk.utils.Logger2;

/** WebViewClient：加载错误时隐藏 WebView（不重试）。 */
final class XmlWebViewClient extends WebViewClient {

    private final XmlActivity activity;

    XmlWebViewClient(XmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Logged for every failing request, main frame or not, without the error details.
        Logger2.logDebug("加载出错", "---");
        if (request.isForMainFrame()) {
            activity.webView.setVisibility(View.GONE);
        }
    }
}
