/*
 * Loads pages of the user's own menus and deletes single menus, passing the results to the
 * menu-list view. The user name and token are field initializers, read from shared preferences
 * once when the presenter is created. A later change of account therefore needs a new presenter
 * before it takes effect.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.bean.BaseBean;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.DIYMenuView;

public class DIYMenuPresenter extends BasePresenter<DIYMenuView> {

    private String userName = ProscenicApplication.getSharedPreference().username().get();
    private String token = ProscenicApplication.getSharedPreference().token().get();

    public DIYMenuPresenter(Context context, DIYMenuView mvpView) {
        super(context, mvpView);
    }

    public void queryDIYMenu(int page, int pagesize, boolean isRefreshLoadMore) {
        // Results are requested in descending id order. No loading indicator is shown or hidden,
        // and isRefreshLoadMore is handed back to the view unchanged, together with the page
        // content.
        addSubscription(apiStores.queryMenus(token, userName, "id,desc", page, pagesize), new ApiCallback<BaseBean<AirfryerInlayMode>>(context) {
            @Override
            public void onSuccess(int model, String message, BaseBean<AirfryerInlayMode> bean) {
                mvpView.queryMenuSucceed(bean.getContent(),isRefreshLoadMore);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.queryMenuFailure(code);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void deleteMenus(int id) {
        // Unlike the query, deletion shows the loader and hides it in onFinish.
        mvpView.showLoading();
        addSubscription(apiStores.deleteMenus(token, userName, id), new ApiCallback(context) {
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
