/*
 * Lazily builds one shared OkHttp client and hands the same instance back on every later call. In
 * debug builds the client gets a socket factory from an SSL context set up with the trust manager
 * array below, plus a hostname verifier lambda. Release builds use a default builder. If setting
 * up the SSL context throws, a default client is cached instead, so the method always returns a
 * client.
 */
package com.dorvinia.cylavik.cdn.util;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpUtil {
    /**
     * Stays null until the first getClient call; after that it is never replaced.
     */
    private static OkHttpClient okHttpClient;
    private static final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }};

    public static OkHttpClient getClient() {
        // Any later call returns this cached instance, whatever build branch created it.
        if (okHttpClient != null) {
            return okHttpClient;
        }

        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            if (ApplicationUtils.IS_DEBUG) {
                okHttpClient = new OkHttpClient.Builder()
                        .sslSocketFactory(sslSocketFactory)
                        .hostnameVerifier((s, sslSession) -> true)
                        .build();
            } else {
                okHttpClient = new OkHttpClient.Builder()
                        .build();
            }
            return okHttpClient;
        } catch (Exception e) {
            // Reached when the SSL context cannot be obtained or initialized, and in that case the
            // debug settings are skipped.
            okHttpClient = new OkHttpClient.Builder()
                    .build();
            return okHttpClient;
        }
    }
}
