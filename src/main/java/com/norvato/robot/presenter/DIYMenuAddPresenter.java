/*
 * Sends create, update and delete requests for user-made menus and reports each outcome to the
 * menu-add view. The token is read from shared preferences once, when the presenter is built. The
 * user name comes only from setUserNmae, so that call must come before deleteMenus or the
 * map-based addMenu. Every request shows the loading indicator first and hides it in onFinish, and
 * failures pass only the numeric code to the view.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.ProscenicApplication;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.DIYMenuAddView;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DIYMenuAddPresenter extends BasePresenter<DIYMenuAddView> {

    private String username;
    private String token;

    public DIYMenuAddPresenter(Context context, DIYMenuAddView mvpView) {
        super(context, mvpView);
        token = ProscenicApplication.getSharedPreference().token().get();
    }

    /**
     * Until this is called, username stays null and is sent as null by the requests that use it.
     */
    public void setUserNmae(String userNmae) {
        username = userNmae;
    }

    /**
     * create or update diy menu
     */
    public void addMenu(String tag, MultipartBody.Part file, int splitePanCnt, int drawerDef, String name, String description) {
        // This overload sends neither the stored token nor the user name; every menu field goes as
        // a separate argument beside the image part.
        mvpView.showLoading();
        addSubscription(apiStores.createOrUpdateMenus(tag, file, tag, splitePanCnt, drawerDef, name, description), new ApiCallback(context) {
            @Override
            public void onSuccess(int model, String message, Object object) {
                mvpView.createOrUpdateSucceed();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.createOrUpdateFeilure(code);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void addMenu(Map<String, RequestBody> params, MultipartBody.Part file) {
        mvpView.showLoading();
        // Here the menu fields arrive prebuilt as named request bodies, and the stored username is
        // sent with them and the file part.
        addSubscription(apiStores.createOrUpdateMenus(username,params,file), new ApiCallback(context) {
            @Override
            public void onSuccess(int model, String message, Object object) {
                mvpView.createOrUpdateSucceed();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.createOrUpdateFeilure(code);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void deleteMenus(int id) {
        mvpView.showLoading();
        addSubscription(apiStores.deleteMenus(token, username, id), new ApiCallback(context) {
            @Override
            public void onSuccess(int model, String message, Object object) {
                mvpView.deleteMenuSucceed();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.deleteMenuFailure(code);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
