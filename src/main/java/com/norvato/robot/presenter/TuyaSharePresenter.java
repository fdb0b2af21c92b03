/*
 * Shares one Tuya device with another user account. addMember stores the device id, account and
 * preferences, then queries the current home's members. It adds the account as a home member only
 * when no member already has that account; in both cases the view receives addMemberSucceed.
 * addShare reads those stored fields, so addMember must run first. The presenter is also the
 * callback for both the Tuya share and the member add, so the two share one onError. shareRobot is
 * a separate backend request.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.SharedPreferencesInterface_;
import com.norvato.robot.view.uiview.TuyaShareView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:涂鸦设备共享presenter
 */
public class TuyaSharePresenter extends BasePresenter<TuyaShareView> implements ITuyaResultCallback<SharedUserInfoBean>, ITuyaMemberResultCallback {

    private static final String TAG = "TuyaSharePresenter";
    /**
     * Assigned only in addMember; addShare dereferences it, so it throws NullPointerException if
     * called first.
     */
    private SharedPreferencesInterface_ sharedPreferencesInterface;
    private String userAccount;
    private String devId;


    public TuyaSharePresenter(Context context, TuyaShareView view) {
        super(context, view);
    }

    public void addShare() {
        Constant.shareLogger.debug("添加共享 === devId = {}  userAccount = {}  homeid = {}}", devId, userAccount, sharedPreferencesInterface.currentHomeId().get());
        // The SDK takes a list, but it holds exactly the single stored devId.
        List<String> list = new ArrayList<>();
        list.add(devId);
        TuyaHomeSdk.getDeviceShareInstance().addShareWithHomeId(sharedPreferencesInterface.currentHomeId().get(), sharedPreferencesInterface.countryCode().get(), userAccount, list, this);
    }

    public void addMember(String devId, String userAccount, SharedPreferencesInterface_ sharedPreferencesInterface) {
        Constant.shareLogger.debug("添加成员 === ");
        this.userAccount = userAccount;
        this.sharedPreferencesInterface = sharedPreferencesInterface;
        this.devId = devId;

        // Read once and reused, so the query and the add both target the same home even if the
        // preference changes in between.
        Long currentHomeId = sharedPreferencesInterface.currentHomeId().get();
        TuyaHomeSdk.getMemberInstance().queryMemberList(currentHomeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> list) {
                Constant.shareLogger.debug("查询成功 === {}", GsonUtils.toJson(list));
                boolean status = false;
                // The loop does not stop at a match; status only records whether any member's
                // account equals userAccount, compared case-sensitively with equals.
                for (MemberBean memberBean : list) {
                    if (userAccount.equals(memberBean.getAccount())) {
                        status = true;
                        Constant.shareLogger.debug("已经添加成员了");
                    }
                }
                if (status) {
                    mvpView.addMemberSucceed();
                } else {
                    // The false argument is the admin flag; the result comes back through this
                    // presenter's onSuccess(MemberBean) or the shared onError.
                    TuyaHomeSdk.getMemberInstance().addMember(currentHomeId, sharedPreferencesInterface.countryCode().get(), userAccount, "小马", false, TuyaSharePresenter.this);
                }
            }

            // A failed member query is logged and reported to the view through getDataFail.
            @Override
            public void onError(String s, String s1) {
                Constant.shareLogger.debug("s === {} s1 === {}", s, s1);
                mvpView.getDataFail(s1);
            }
        });
    }

    /**
     * Independent of the Tuya fields set by addMember. Loading is shown here and hidden in
     * onFinish.
     */
    public void shareRobot(String token, String username, String devId, Integer homeId, String userAccount, Long toHomeId) {
        mvpView.showLoading();
        addSubscription(apiStores.shareRobot(token, homeId, userAccount, username, devId, toHomeId),
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(int code, String message, Object data) {
                        mvpView.shareRobotSucceed(data);

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.getDataFail(msg);

                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                }
        );
    }


    @Override
    public void onSuccess(SharedUserInfoBean sharedUserInfoBean) {
        Constant.shareLogger.debug("共享成功 === sharedUserInfoBean ={}", GsonUtils.toJson(sharedUserInfoBean));
        mvpView.tuyaShareSucceed();
    }

    /**
     * Handles failures from both addShare and the member add; either way the second string is
     * passed to getDataFail.
     */
    @Override
    public void onError(String s, String s1) {
        Constant.shareLogger.debug("共享失败 === errorMsg ={} errorCode={} ", s, s1);
        mvpView.getDataFail(s1);

    }

    @Override
    public void onSuccess(MemberBean memberBean) {
        Constant.shareLogger.debug("添加成员成功 === memberBean ={}", GsonUtils.toJson(memberBean));

        mvpView.addMemberSucceed();
    }

}
