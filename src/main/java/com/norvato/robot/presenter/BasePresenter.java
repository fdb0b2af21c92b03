/*
 * Holds a presenter's context, view and RemoteService, and tracks every request started through
 * addSubscription in one CompositeSubscription. The requests run on an io thread and report on the
 * main thread, and detachView or onUnsubscribe cancels them all together.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.norvato.robot.https.RemoteService;
import com.norvato.robot.https.RetrofitManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V> {
    /**
     * Uses the runtime subclass's simple name, so each presenter gets its own tag.
     */
    protected final String Tag = getClass().getSimpleName();
    protected Context context;
    public V mvpView;
    public RemoteService apiStores;
    private CompositeSubscription compositeSubscription;

    public BasePresenter(Context context, V mvpView) {
        this.context = context;
        this.mvpView = mvpView;
        apiStores = RetrofitManager.remoteService(context);
    }

    /**
     * 切换服务器(BASE_URL)后重新获取接口
     */
    public void refreshApiStores() {
        apiStores = RetrofitManager.remoteService(context);
    }

    public void detachView() {
        onUnsubscribe();
    }

    /**
     * 取消所有请求
     */
    public void onUnsubscribe() {
        if (compositeSubscription != null && compositeSubscription.hasSubscriptions()) {
            compositeSubscription.unsubscribe();
            // The cancelled composite must be dropped, because an unsubscribed
            // CompositeSubscription cancels anything added to it later; addSubscription then
            // creates a new one.
            compositeSubscription = null;
        }
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (compositeSubscription == null) {
            compositeSubscription = new CompositeSubscription();
        }
        compositeSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
