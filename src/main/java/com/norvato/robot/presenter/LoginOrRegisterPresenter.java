/*
 * Serves both the login and register screens: it sends register and login requests, uploads log
 * files and works out default country details for the view. Callbacks that can reach either screen
 * test the view type with instanceof. Callbacks that cast straight to one screen type can only be
 * used from that screen. The variants that show a loading indicator hide it in onFinish, while the
 * silent register and the login-log upload show nothing.
 */
package com.norvato.robot.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.UserInfo;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.util.Constant;
import com.norvato.robot.util.CountryUtils;
import com.norvato.robot.view.uiview.BaseView;
import com.norvato.robot.view.uiview.LoginView;
import com.norvato.robot.view.uiview.RegisterView;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** 登录/注册 的 Presenter
 * @describe
 * @param <V>
 */
public class LoginOrRegisterPresenter<V extends BaseView> extends BasePresenter<V> {

    public LoginOrRegisterPresenter(V mvpView, Context context) {
        super(context, mvpView);
    }

    /**
     * 注册操作
     *
     * @param params
     */
    public void register(Map<String, Object> params) {
        // The callbacks cast to RegisterView, so this overload is for the register screen only.
        mvpView.showLoading();
        addSubscription(apiStores.register(params), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ((RegisterView) mvpView).registerSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                ((RegisterView) mvpView).registerFail(code, msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /** 单独的注册接口, 不显示加载框
     * @param tag
     * @param params
     */
    public void register(boolean tag , Map<String, Object> params) {

        // The tag flag is passed straight to the second register call; no loading indicator is
        // shown, so results reach the view only through registerSuccess or registerFail.
        addSubscription(apiStores.register(tag , params), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                ((RegisterView) mvpView).registerSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                ((RegisterView) mvpView).registerFail(code, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 注册页面的 国家选择 等信息的国家地区按钮
     */

    private String mCountryName, mCountryCode , mCountryStatu, countryServer;

    /** 初始化国家地区信息
     *
     */
    public void initCountryInfo(){
        Constant.registerLogger.debug("初始化国家地区信息 === ");
        Constant.loginLogger.debug("初始化国家地区信息 === ");
        // 首先尝试从 SIM 卡获取国家信息
        String countryKey = CountryUtils.getCountryKey(ProscenicApplication.getInstance());
        if (!TextUtils.isEmpty(countryKey)) {
            // 表明可以从 SIM 卡中获取国家信息
            mCountryCode = CountryUtils.getCountryNum(countryKey);
            String countryTitle = CountryUtils.getCountryTitle(countryKey);
            // For code 886 the title is cut at the first '('; for example, "Name (Extra)" becomes
            // "Name " with its trailing space kept. A title without '(' stays whole, because split
            // then returns the full string.
            if (mCountryCode.equals("886")) {
                // 886 特殊处理: 去掉括号及之后的部分
                mCountryName = countryTitle.split("\\(")[0];
            } else {
                mCountryName = countryTitle;
            }
            mCountryStatu = CountryUtils.getCountrySta(countryKey);
            countryServer = CountryUtils.getCountryServer(countryKey);
            Constant.registerLogger.debug("根据SMI卡获取 countryKey = {} "  , countryKey );
            Constant.loginLogger.debug("根据SMI卡获取 countryKey = {} "  , countryKey );
        } else {
            // 不能从 SIM 卡中获取国家信息,那么从时区中获取
             countryKey = ProscenicApplication.getCountry() ;
            Constant.registerLogger.debug("根据时区获取 countryKey = {} "  , countryKey );
            Constant.loginLogger.debug("根据时区获取 countryKey = {} "  , countryKey );
            mCountryCode = CountryUtils.getCountryNum(countryKey);
            String countryTitle = CountryUtils.getCountryTitle(countryKey);
            if (mCountryCode.equals("886")) {
                // 886 特殊处理: 去掉括号及之后的部分
                mCountryName = countryTitle.split("\\(")[0];
            } else {
                mCountryName = countryTitle;
            }
            mCountryStatu = CountryUtils.getCountrySta(countryKey);
            countryServer = CountryUtils.getCountryServer(countryKey);
        }

        Constant.loginLogger.debug("获取国家对应的 服务器: countryServer = {}" , countryServer );
        Constant.registerLogger.debug("initCountryInfo: mCountryName = {} , mCountryCode = {} , countryKey = {}, mCountryStatu = {}" , mCountryName , mCountryCode , countryKey , mCountryStatu );
        Constant.loginLogger.debug("initCountryInfo: mCountryName = {} , mCountryCode = {} , countryKey = {}, mCountryStatu = {}" , mCountryName , mCountryCode , countryKey , mCountryStatu );

        // Only LoginView and RegisterView receive the country; any other view gets nothing.
        if (mvpView instanceof LoginView){
            ((LoginView) mvpView).setCountry(mCountryName, mCountryCode, mCountryStatu, countryKey, countryServer);
        }else if (mvpView instanceof RegisterView){
            ((RegisterView) mvpView).setCountry(mCountryName, mCountryCode, mCountryStatu, countryKey, countryServer);
        }
    }

    /**
     * 登录操作
     *
     * @param params
     */
    public void login(Map<String, Object> params) {
        mvpView.showLoading();
        addSubscription(apiStores.login(params), new ApiCallback<UserInfo>(context) {

            @Override
            public void onSuccess(int code, String msg, UserInfo model) {
                // Both screens use the same login request, so the result is routed by the view's
                // runtime type.
                if (mvpView instanceof LoginView) {
                    ((LoginView) mvpView).loginSuccess(code, msg, model);
                } else if (mvpView instanceof RegisterView) {
                    ((RegisterView) mvpView).loginSuccess(code, msg, model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (mvpView instanceof LoginView) {
                    ((LoginView) mvpView).loginFail(code, msg);
                } else if (mvpView instanceof RegisterView) {
                    ((RegisterView) mvpView).loginFail(code, msg);
                }
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * 上传文件
     */
    public void updateLogFiles(Map<String,String> header, RequestBody requestBody, List<MultipartBody.Part> files) {
        // Both callbacks cast to RegisterView, so this upload is for the register screen; loading
        // is shown here and hidden in onFinish.
        mvpView.showLoading();
        addSubscription(apiStores.uploadFiles(header, requestBody, files), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                Log.i(Tag, "onSuccess--------------");
                    ((RegisterView) mvpView).updateLogFileSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(Tag, "onFailure-----------");
                    ((RegisterView) mvpView).updateLogFileFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * 上传文件
     */
    public void updateLoginLogFiles(Map<String,String> header, RequestBody requestBody, List<MultipartBody.Part> files){
        // Login-screen version of updateLogFiles: it makes the same upload with no loading
        // indicator and casts the results to LoginView.
        addSubscription(apiStores.uploadFiles(header, requestBody, files), new ApiCallback<Object>(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                Log.i(Tag, "onSuccess--------------");
                ((LoginView) mvpView).updateLogFileSuccess(code, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i(Tag, "onFailure-----------");
                ((LoginView) mvpView).updateLogFileFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
