/*
 * Loads pages of recipe menus from the server, either system menus (optionally for one product) or
 * only tagged ones, and tags or untags a menu. All three queries report success through
 * queryMenuSucceed. Each passes the page content plus the caller's isRefreshLoadMore flag, so the
 * view can tell a refresh from a load-more. Failures are reported by code alone. Only tagedMenus
 * shows a loading indicator.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.AirfryerInlayMode;
import com.norvato.robot.bean.BaseBean;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.NetworkMenuView;

/**
 * @describe 网络菜谱 Presenter
 */
public class NetworkMenuPresenter extends BasePresenter<NetworkMenuView> {

    /**
     * Username and token are read once, when the presenter is created; this instance does not see
     * a later change to the stored values.
     */
    private String userName = ProscenicApplication.getSharedPreference().username().get();
    private String token = ProscenicApplication.getSharedPreference().token().get();

    public NetworkMenuPresenter(Context context, NetworkMenuView mvpView) {
        super(context, mvpView);
    }


    /**
     * @describe 查询系统菜谱 ===> 带搜索部分
     */
    public void querySystemMenus(String productId ,int pageNum, int pageSize, boolean isRefreshLoadMore) {
        // This is the search variant, which adds a productId; pageNum and pageSize go to the
        // server unchanged.
        addSubscription(apiStores.querySystemMenus(token, userName, productId, pageNum, pageSize), new ApiCallback<BaseBean<AirfryerInlayMode>>(context) {
            @Override
            public void onSuccess(int code, String msg, BaseBean<AirfryerInlayMode> content) {
                // isRefreshLoadMore is never sent to the server; it is handed back to the view
                // with the page content.
                mvpView.queryMenuSucceed(content.getContent() , isRefreshLoadMore);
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
    /**
     * @describe 查询系统菜谱 ===>  不带搜索部分
     */
    public void querySystemMenus( int pageNum, int pageSize, boolean isRefreshLoadMore) {
        // This is the same query without a productId.
        addSubscription(apiStores.querySystemMenus(token, userName, pageNum, pageSize), new ApiCallback<BaseBean<AirfryerInlayMode>>(context) {
            @Override
            public void onSuccess(int code, String msg, BaseBean<AirfryerInlayMode> content) {
                mvpView.queryMenuSucceed(content.getContent() , isRefreshLoadMore);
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

    /**
     * @describe querySystemMenus的一个特例 查询被收藏的菜谱
     * @param current_page
     * @param per_page
     */
    public void queryTagedMenus(int current_page, int per_page , boolean isRefreshLoadMore) {
        // Tagged results arrive through the same queryMenuSucceed as the system queries, so the
        // view must track which list it asked for.
        addSubscription(apiStores.queryTagedMenus(token, userName, current_page, per_page), new ApiCallback<BaseBean<AirfryerInlayMode>>(context) {
            @Override
            public void onSuccess(int code, String msg, BaseBean<AirfryerInlayMode> content) {
                mvpView.queryMenuSucceed(content.getContent() , isRefreshLoadMore);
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

    /**
     * @describe 收藏食谱
     * @param menuId
     * @param tag
     */
    public void tagedMenus(int menuId ,boolean tag , boolean isCollectsOrCancel) {
        // tag and isCollectsOrCancel go to the server unchanged; neither success nor failure
        // carries data, so the view has to update its own state.
        mvpView.showLoading();
        addSubscription(apiStores.tagedMenus(token, userName, menuId ,tag, isCollectsOrCancel), new ApiCallback(context) {
            @Override
            public void onSuccess(int code, String msg, Object model) {
                mvpView.tagedMenusSucceed();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.tagedMenusFailure();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

}
