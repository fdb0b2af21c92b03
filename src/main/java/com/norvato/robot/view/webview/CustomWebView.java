/*
 * A plain WebView subclass with only the constructor that layout inflation calls, so it can be
 * declared in XML.
 */
package com.norvato.robot.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView, declared in layouts.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
