/*
 * Receives a String from a WebView callback and only logs it; the held activity is never read.
 */
package com.soltavan.sdk.activity;

import android.webkit.ValueCallback;

import com.soltavan.sdk.utils.Logger2;

/** 取 HTML 标题回调：仅记录日志。 */
final class HtmlTitleCallback implements ValueCallback<String> {

    private final HtmlDeployNewActivity activity;

    HtmlTitleCallback(HtmlDeployNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(String seo) {
        Logger2.logDebug("获取到的标题:", seo);
    }
}
