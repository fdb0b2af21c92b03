/*
 * Shows a local HTML help page for a voice assistant in a WebView. getLayoutId reads the
 * intent_type ordinal to pick the PageType and its layout, initViews applies that type's title and
 * enables JavaScript, and initData reads the robot status and the same ordinal before loading. The
 * URL is an asset path built from an assistant prefix, the clean-robot prefix and the language
 * string resource; with no robot status the WebView is hidden instead.
 */
package com.soltavan.sdk.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.soltavan.sdk.manager.loginmanager.R;
import com.soltavan.sdk.mode.AwsRobotStatus;
import com.soltavan.sdk.utils.Logger2;

public class XmlActivity extends BaseActivity {

    // region 属性
    private AwsRobotStatus robotStatus;
    /**
     * Set from the intent in getLayoutId; if it stays null, initViews leaves the title unset.
     */
    private PageType pageType;
    private int pageTypeIndex;

    WebView webView;

    private final String googlePrefix = "google_";
    private final String alexaPrefix = "alexa_";
    private final String cleanRobotPrefix = "clean_robot_";
    private final String lampPrefix = "lamp_";
    private final String socketPrefix = "socket_";
    private final String temperPrefix = "temper_";
    // endregion

    @Override
    protected void initViews() {

        titleView.setBackBtn(R.string.cancel);
        if (pageType != null) {
            titleView.setTitle(pageType.titleRes);
        }

        webView = findViewById(R.id.web_view_content);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }

    @Override
    protected int getLayoutId() {
        // Without extras the shared third-party layout is used and pageType stays null.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return R.layout.a_xml_third;
        }
        // A missing key reads as 0, which is ALEXA; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        pageType = PageType.values()[getIntent().getExtras().getInt("intent_type")];
        return pageType.layoutRes;
    }

    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            robotStatus = getIntent().getExtras().getParcelable("intent_bean");
            pageTypeIndex = getIntent().getExtras().getInt("intent_type");
        }
        loadPage();
    }

    /**
     * 构建加载的地址
     * 
     * @return 本地页面地址，没有机器人状态时为 null
     */
    private String buildUrl() {
        if (robotStatus == null) {
            return null;
        }
        String currLanguage = getString(R.string.language);
        String langFlag;
        // Any index other than GOOGLE_HOME, ALEXA included, selects the alexa_ prefix.
        if (pageTypeIndex == PageType.GOOGLE_HOME.ordinal()) {
            langFlag = googlePrefix;
        } else {
            langFlag = alexaPrefix;
        }
        return "file:///android_asset/" + langFlag + cleanRobotPrefix + currLanguage + ".html";
    }

    /**
     * 加载页面
     */
    private void loadPage() {
        String requestUrl = buildUrl();
        if (requestUrl == null) {
            webView.setVisibility(View.GONE);
            return;
        }
        Logger2.logDebug("加载的地址：", requestUrl);
        webView.loadUrl(requestUrl);
        webView.setWebViewClient(new XmlWebViewClient(this));
    }

    @Override
    protected void initListeners() {
    }

    /**
     * 页面分类类型
     */
    public enum PageType {
        /**
         * Both types use a_xml_third; ordinals are passed between screens, so declaration order is
         * part of the intent contract.
         */
        ALEXA(R.string.three_alexa, R.layout.a_xml_third),GOOGLE_HOME(R.string.three_google_home,R.layout.a_xml_third);

        PageType(int titleRes, int layoutRes) {
            this.titleRes = titleRes;
            this.layoutRes = layoutRes;
        }

        public int layoutRes;
        public int titleRes;
    }
}
