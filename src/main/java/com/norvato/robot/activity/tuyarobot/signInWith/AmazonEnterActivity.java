/*
 * Shows a Login with Amazon page in a WebView and intercepts the OAuth callback URL, handing it to
 * AlexaToAppPresenter instead of loading it. The presenter answers through the AlexaToAppView
 * callbacks. On success with a map, AlexaLinkStatusActivity_ opens with the result and robot name.
 * A null map or a failure shows a toast, and every one of these paths closes the screen.
 */
package com.norvato.robot.activity.tuyarobot.signInWith;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.presenter.AlexaToAppPresenter;
import com.norvato.robot.util.Logger;
import com.norvato.robot.util.Utils;
import com.norvato.robot.view.Titlebar;
import com.norvato.robot.view.uiview.AlexaToAppView;
import com.norvato.robot.view.webview.CustomWebView;

import java.util.Map;

public class AmazonEnterActivity extends MvpActivity<AlexaToAppPresenter> implements AlexaToAppView{

    /**
     * Filled from intent extras by AmazonEnterActivity_.injectExtras_; any extra not supplied
     * stays null.
     */
    String alexaAppURL;
    String lwaFallbackURL;
    String robotName;
    /**
     * Bound in AmazonEnterActivity_.onViewChanged, which then calls initView, so initView can rely
     * on both views being set.
     */
    CustomWebView mWebView;
    Titlebar titlebar;

    @Override
    protected AlexaToAppPresenter createPresenter() {
        return new AlexaToAppPresenter(this,this);
    }

    void initView() {
        setMarginForLinearLayout(titlebar);
        titlebar.setLeftTitleClickListener(view -> finish());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(lwaFallbackURL);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i(TAG,"shouldOverrideUrlLoading url " + url);
                // The OAuth callback is handed to the presenter instead of being loaded
                if(!Utils.isStringEmpty(url) && url.contains("/oauth2/callback")){
                    String dealUrl = url;
                    // A trailing slash is added when absent, so a URL ending in /oauth2/callback
                    // is passed on as /oauth2/callback/. Returning true keeps the WebView from
                    // loading it.
                    if(!url.endsWith("/")){
                        dealUrl = dealUrl + "/";
                    }
                    presenter.getRetrofit(dealUrl);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.i(TAG,"onPageFinished url " + url);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is null until the views are bound, so this lifecycle forwarding is guarded.
        if(mWebView != null){
            mWebView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mWebView != null){
            mWebView.onPause();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    public void responseSuccess(Map<String, Object> map) {
        if(map != null){
            // The result entry must be a String or absent; if it is absent, null is passed on as
            // the result extra.
            String result = (String) map.get("result");
            AlexaLinkStatusActivity_.intent(this)
                    .extra("result",result)
                    .extra("robotName",robotName)
                    .start();
            finish();
        }else{
            ToastUtils.showShort("param is null");
            finish();
        }
    }

    @Override
    public void responseFailure(int code, String msg) {
        ToastUtils.showShort(msg);
        finish();
    }
}
