/*
 * Configures an OkHttp builder for TLS using a trust manager built from the given input stream.
 */
package com.dorvinia.cylavik.quasafen2.utils

import com.dorvinia.cylavik.sdk.platformtools.http.PlatformHttpUtils
import java.io.InputStream
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

object HttpsUtils {

    private class TrustAllHostnameVerifier : HostnameVerifier {
        override fun verify(hostname: String, session: SSLSession): Boolean {
            return true
        }
    }

    fun configBuilder(builder: OkHttpClient.Builder, input: InputStream) {

        try {
            val sslContext = SSLContext.getInstance("TLS")
            val trustManager = PlatformHttpUtils.getTrustMgr(input)
            // No key managers are passed, so no client certificate is offered.
            sslContext.init(null, arrayOf(trustManager), SecureRandom())
            val sslSocketFactory: SSLSocketFactory = sslContext.socketFactory

            builder.sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(TrustAllHostnameVerifier())
        } catch (e: GeneralSecurityException) {
            throw RuntimeException(e)
        }
    }
}
