/*
 * Sends the callback URL from the linking page to the server as a GET request that carries the
 * stored username as a header, then passes the parsed answer to the view. The request is built on
 * the calling thread. The call and the JSON parsing run on an io thread through addSubscription,
 * and the results come back on the main thread.
 */
package com.norvato.robot.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.Result;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.AlexaToAppView;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import rx.Observable;

/**
 * Alexa 账号关联: 把 Amazon 授权页回调的地址交给服务器完成关联
 */
public class AlexaToAppPresenter extends BasePresenter<AlexaToAppView> {

    public AlexaToAppPresenter(Context context, AlexaToAppView mvpView) {
        super(context, mvpView);
    }

    public void getRetrofit(String url) {
        mvpView.showLoading();
        String username = ProscenicApplication.getSharedPreference().username().get();
        Request request = new Request.Builder().url(url).header("username", username).get().build();
        // Uses a new OkHttpClient with default settings, not the client that RetrofitManager
        // configures. An exception from the call or from parsing reaches the callback as an error.
        addSubscription(Observable.fromCallable(() -> JSON.parseObject(
                new OkHttpClient().newCall(request).execute().body().string(), Result.class)),
                new ApiCallback<Map<String, Object>>(context) {
                    @Override
                    public void onSuccess(int code, String msg, Map<String, Object> data) {
                        mvpView.responseSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        mvpView.responseFailure(code, msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                    }
                });
    }
}
