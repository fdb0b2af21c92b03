/*
 * Drives HtmlDeployNewActivity's page loading. Every finished load hides the white cover view and
 * pushes the user's language and a region flag to the page. Only when the finished URL equals
 * configUrl, ignoring case, does it also send the robot's model prefix and request location
 * permission, which leads to Wi-Fi detection. Main-frame load errors switch the activity to its
 * error view.
 */
package com.soltavan.sdk.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltavan.sdk.utils.Logger2;
import com.soltavan.sdk.utils.PhoneRegionUtils;
import com.soltavan.sdk.utils.RobotStatusUtils;

/** WebViewClient：加载完成后向页面设置语言、地区与型号，并请求权限。 */
class HtmlWebViewClient extends WebViewClient {

    private final HtmlDeployNewActivity activity;

    HtmlWebViewClient(HtmlDeployNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger2.logDebug("加载完成", url);
        activity.whiteView.setVisibility(View.GONE);
        HtmlDeployNewActivity webAct = activity;
        webAct.setLanguage(webAct.userInfo.getCurrentLanguage());
        // 1 when PhoneRegionUtils reports a China location, otherwise 0.
        webAct.setCompatibleStatus(PhoneRegionUtils.isChinaPlace(webAct) ? 1 : 0);
        if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(activity.configUrl)) {
            webAct.setModelName2(RobotStatusUtils.findModelPrefix(webAct.robotJid));
            activity.requestLocationPermission();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link loads in this same WebView; returning true keeps the system from also
        // handling it.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors on subresources such as images are ignored so the page stays shown.
        if (request.isForMainFrame()) {
            activity.showErrorView();
        }
    }
}
