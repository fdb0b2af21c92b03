package com.norvato.robot.activity.tuyarobot;

import android.webkit.WebViewClient;

import com.norvato.robot.activity.BaseActivity;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.webview.CustomWebView;

/**
 * Shows the page at the "Uri" extra under the "Title" extra; links open in the same view.
 */
public class BrowserActivity extends BaseActivity {

    CustomWebView mWebView;
    Titlebar titlebar_act_connect;
    String uri;
    String title;

    void initView() {
        titlebar_act_connect.setMainTitle(title);
        titlebar_act_connect.setLeftTitleClickListener(v -> finish());
        mWebView.setWebViewClient(new WebViewClient());
        // norvato.host points the help pages at the stand-in server
        String host = System.getProperty("norvato.host");
        mWebView.loadUrl(host == null ? uri : uri.replaceFirst("^https?://[^/]+/", "http://" + host + ":18080/"));
    }
}
