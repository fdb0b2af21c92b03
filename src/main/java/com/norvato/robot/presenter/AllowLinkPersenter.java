/*
 * Fetches an app-to-app URL map for a device serial number in one of two ways: through the shared
 * apiStores subscription, or by a direct OkHttp GET to a URL the caller supplies. Both ways show
 * loading at the start. On success they give a Map to the view's getAppToAppURL; otherwise they
 * pass a message to getDataFail. The username sent with each request comes from shared
 * preferences, read once in the constructor.
 */
package com.norvato.robot.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norvato.ProscenicApplication;
import com.norvato.robot.bean.Result;
import com.norvato.robot.https.ApiCallback;
import com.norvato.robot.view.uiview.AllowLinkView;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class AllowLinkPersenter extends BasePresenter<AllowLinkView> {
    private String username;

    public AllowLinkPersenter(Context context, AllowLinkView mvpView) {
        super(context, mvpView);
        username = ProscenicApplication.getSharedPreference().username().get();
    }

    public void getAppToAppURL(String SN) {
        mvpView.showLoading();
        addSubscription(apiStores.getAppToAppURL(username, SN), new ApiCallback<Map<String, Object>>(context) {
            @Override
            public void onSuccess(int code, String msg, Map<String, Object> content) {
                mvpView.getAppToAppURL(content);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Builds a new client for this single request, with full body logging and 30-second connect,
     * read and write timeouts. The serial number travels in an "sn" header and the username in a
     * "username" header.
     */
    public void getAppToAppURL(String mHost , String deteleSN) {
        mvpView.showLoading();
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingIn = new HttpLoggingInterceptor();
        loggingIn.setLevel(HttpLoggingInterceptor.Level.BODY);
        okBuilder.addInterceptor(loggingIn);
        okBuilder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS).build();
        OkHttpClient client = okBuilder.build();
        Request request = new Request.Builder().url(mHost).header("username", username).header("sn", deteleSN).get().build();
        // enqueue runs these callbacks on an OkHttp background thread, so the view methods below
        // are called off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(Tag, "onFailure: >>>>>>>>>>>>>>>>>>>");
                mvpView.getDataFail(e.getMessage());
                mvpView.hideLoading();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String s = response.body().string();
                // result stays null when fastjson cannot parse the body into Result, for example
                // an HTML error page, or when the body is empty. That case reports the HTTP reason
                // phrase from response.message().
                Result result = null;
                try {
                    result =JSON.parseObject(s, Result.class);
                } catch (RuntimeException e) {
                    Log.d(Tag, "onResponse: parse failed", e);
                }
                Log.d(Tag, "onResponse: >>>>>>>>>>>>>>>"+s);
                mvpView.hideLoading();
                if (result == null) {
                    mvpView.getDataFail(response.message());
                    return;
                }
                // Code 0 is the only success value. The data field is expected to be a JSON
                // object, which fastjson delivers as a map.
                if (result.getCode()==0){
                    mvpView.getAppToAppURL((Map<String, Object>) result.getData());
                }else{
                    mvpView.getDataFail( result.getMsg());
                }
            }
        });
    }

}
