/*
 * Screen that asks whether to link a robot with Alexa. Allowing it picks a base URL and asks the
 * presenter for the app-to-app URL of devId. On reply it opens AmazonEnterActivity_ with both
 * returned URLs and robotName and closes itself, while a failure shows the message as a short
 * toast.
 */
package com.norvato.robot.activity.tuyarobot.signInWith;

import com.blankj.utilcode.util.ToastUtils;
import com.norvato.robot.activity.MvpActivity;
import com.norvato.robot.https.RetrofitManager;
import com.norvato.robot.presenter.AllowLinkPersenter;
import com.norvato.robot.view.uiview.AllowLinkView;

import java.util.Map;

public class AlexaLinkAllowActivity extends MvpActivity<AllowLinkPersenter> implements AllowLinkView {

    String devId;
    String robotName;

    /**
     * Picks the host by whether BASE_URL contains the listed address, then appends the endpoint
     * path and sends devId; the reply arrives in getAppToAppURL or getDataFail.
     */
    void bt_link_allowe() {
        String baseUrl;
        if (RetrofitManager.BASE_URL.contains("203.0.113.10")){
            baseUrl= "https://shop-cn.example:443/";
        }else {
            baseUrl="https://mobile-tw.example:443/";
        }
        // norvato.host (tests, local runs) points it at the stand-in server
        if (RetrofitManager.HOST != null) baseUrl = RetrofitManager.BASE_URL;
        presenter.getAppToAppURL(baseUrl + "/alexa/oauth/getAppToAppURL",devId);
    }

    void bt_Not_now() {
        finish();
    }

    @Override
    protected AllowLinkPersenter createPresenter() {
        // The presenter gets this activity both as context and as the AllowLinkView that receives
        // its callbacks.
        return new AllowLinkPersenter(this,this);
    }

    //=================接口回调=======================
    @Override
    public void getAppToAppURL(Map<String, Object> data) {
        // A null reply does nothing and the screen stays open. A missing key passes a null extra
        // on, and a non-String value would fail the cast. Calling finish after start means back
        // skips this screen.
        if (data!=null){
            String alexaAppURL= (String) data.get("alexaAppURL");
            String lwaFallbackURL= (String) data.get("lwaFallbackURL");
            AmazonEnterActivity_.intent(this)
                    .extra("alexaAppURL",alexaAppURL)
                    .extra("lwaFallbackURL",lwaFallbackURL)
                    .extra("robotName",robotName)
                    .start();
            finish();
        }
    }

    @Override
    public void getDataFail(String msg) {
        ToastUtils.showShort(msg);
    }
}
