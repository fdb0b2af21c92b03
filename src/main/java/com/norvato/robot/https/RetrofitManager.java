package com.norvato.robot.https;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One RemoteService for the process. Each request goes to the BASE_URL in force when it is sent, so
 * a region chosen later in BaseActivity.setBaseUrl also applies to services made before.
 */
public class RetrofitManager {
    /**
     * norvato.host (system property) points every server address at that host.
     */
    public static final String HOST = System.getProperty("norvato.host");
    public static String BASE_URL = HOST == null ? "https://mobile-cn.example:443/" : "http://" + HOST + ":18080/";
    private static RemoteService remoteService;

    public static synchronized RemoteService remoteService(Context context) {
        if (remoteService == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .sslSocketFactory(SSLSocketClient.createSSLSocketFactory(), new SSLSocketClient.MyTrustManager())
                    .hostnameVerifier(new TrustAllHostnameVerifier())
                    .addInterceptor(chain -> {
                        HttpUrl base = HttpUrl.get(BASE_URL);
                        Request request = chain.request();
                        return chain.proceed(request.newBuilder().url(request.url().newBuilder()
                                .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build());
                    })
                    .addInterceptor(logging);
            if (HOST == null) {
                builder.dns(new XDns());
            }
            remoteService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(RemoteService.class);
        }
        return remoteService;
    }
}
