/*
 * Builds TLS settings for OkHttp in three independent ways. One is a socket factory whose trust
 * manager defers to the default one of the platform, and another is a builder setup that trusts
 * only certificates loaded from raw resources. The third is a plain client limited to HTTP/1.1.
 * The static helpers share no state, and each caller applies whichever one it needs to its own
 * client.
 */
package com.norvato.robot.https;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class SSLSocketClient {

    //获取这个SSLSocketFactory
    public static SSLSocketFactory createSSLSocketFactory() {

        // Stays null if any step throws; the exception is printed and null is returned, so callers
        // have to check the result.
        SSLSocketFactory ssfFactory = null;

        try {
            MyTrustManager myTrustManager = new MyTrustManager();
            SSLContext sc = SSLContext.getInstance("SSL");
            // The null key manager array means no client certificate is presented; MyTrustManager
            // is the only trust manager.
            sc.init(null, new TrustManager[]{myTrustManager}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }
    /**
     * Trusts only the given raw certificate resources, which replace the system store as anchors.
     * A null context throws before anything else runs. Any later exception is rethrown, and the
     * builder's socket factory is left unchanged.
     */
    public static void getSSLSocketFactory(OkHttpClient.Builder builder, Context appContext, int[] certificates) {
        // 创建CertificateFactory来创建证书
        if (appContext == null){
          throw  new NullPointerException("context == null");
        }
        try
        {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        //创建一个默认类型的KeyStore，存储证书
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        // Loading with a null stream creates an empty store, so only the certificates added below
        // become anchors.
        keyStore.load(null, null);

        //证书个数
        for (int i = 0; i < certificates.length; i++){
            // Each certificate is stored under its array index as alias, so two resources become
            // entries "0" and "1"; the stream is closed even when parsing throws.
            InputStream inputStream = appContext.getResources().openRawResource(certificates[i]);
            try
            {
            keyStore.setCertificateEntry(String.valueOf(i), certificateFactory.generateCertificate
                    (inputStream));
            }
            finally
            {
            if (inputStream != null)
            {
                inputStream.close();
            }
            }
        }

        //创建一个TrustManager，仅把Keystore中的证书作为信任的锚点
        String algorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
        trustManagerFactory.init(keyStore);
        //用TrustManager初始化一个SSLContext
        SSLContext sslContext = SSLContext.getInstance("TLS");
        //此处TrustManager会使用之前生成的Keystore
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

        // The first trust manager from the factory is cast to X509TrustManager, which OkHttp takes
        // together with the socket factory.
        builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagerFactory
                .getTrustManagers()[0]);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
    /**
     * Builds a new client on each call, with HTTP/1.1 as its only protocol and OkHttp defaults
     * otherwise.
     */
    public static OkHttpClient OkHttpsClient() {
        try {
            return new OkHttpClient.Builder()
                    .protocols(Arrays.asList(Protocol.HTTP_1_1))
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //获取TrustManager
    public static class MyTrustManager implements X509TrustManager {
        /**
         * Every check is forwarded to the first X509TrustManager of the default factory of the
         * platform, so this class accepts the same chains that manager accepts.
         */
        private final X509TrustManager defaultTrustManager;

        public MyTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory use the default trusted certificates of the
                // system.
                factory.init((KeyStore) null);
                X509TrustManager found = null;
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        found = (X509TrustManager) tm;
                        break;
                    }
                }
                // Construction fails with IllegalStateException when no X509 manager exists and
                // wraps any security exception the same way; createSSLSocketFactory catches either
                // and returns null.
                if (found == null) {
                    throw new IllegalStateException("No X509TrustManager available");
                }
                this.defaultTrustManager = found;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            defaultTrustManager.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return defaultTrustManager.getAcceptedIssuers();
        }
    }
}
