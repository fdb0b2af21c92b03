/*
 * Keeps one RemoteService for the current BASE_URL and builds a new one whenever BASE_URL differs
 * from the URL the cached service was built for. The client has 15-second connect and read
 * timeouts, logs whole bodies, and uses XDns only when there is no host override. Presenters keep
 * the instance they fetched, so after BASE_URL changes they must call refreshApiStores to use the
 * new one.
 */
package com.norvato.robot.https;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RemoteService for the current BASE_URL; it is built again when BASE_URL has changed
 * (presenters fetch it again through refreshApiStores).
 */
public class RetrofitManager {
    /**
     * norvato.host (system property) points every server address at that host.
     */
    public static final String HOST = System.getProperty("norvato.host");
    public static String BASE_URL = HOST == null ? "https://mobile-cn.example:443/" : "http://" + HOST + ":18080/";
    private static RemoteService remoteService;
    private static String serviceUrl;

    public static synchronized RemoteService remoteService(Context context) {
        if (remoteService == null || !BASE_URL.equals(serviceUrl)) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .sslSocketFactory(SSLSocketClient.createSSLSocketFactory(), new SSLSocketClient.MyTrustManager())
                    .hostnameVerifier(new TrustAllHostnameVerifier())
                    .addInterceptor(logging);
            if (HOST == null) {
                builder.dns(new XDns());
            }
            serviceUrl = BASE_URL;
            remoteService = new Retrofit.Builder()
                    .baseUrl(serviceUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(RemoteService.class);
        }
        return remoteService;
    }
}
