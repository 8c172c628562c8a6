/*
 * Builds X509 trust managers from the platform's default TrustManagerFactory; both getTrustMgr
 * variants put the default manager first and the extra managers second inside a
 * ComposeTrustManger.
 */
package com.dorvinia.socket.network.http

import java.io.InputStream
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Trust managers for the OkHttp clients: the system's own, optionally joined with the
 * certificates of a given stream or the given managers (ComposeTrustManger tries them in order).
 */
object HTTPSVerifUtils {

    @JvmStatic
    fun getDfaultTrustMgr(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trust store; first throws if
        // no X509 manager is found.
        factory.init(null as KeyStore?)
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    @JvmStatic
    fun getTrustMgr(input: InputStream?): X509TrustManager {
        // A null stream returns the plain default manager, not a composed one.
        if (input == null) return getDfaultTrustMgr()
        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
        keyStore.load(null, null)
        // use closes the stream even when parsing fails; the certificates get the aliases ca0, ca1
        // and so on, in stream order.
        input.use {
            CertificateFactory.getInstance("X.509").generateCertificates(it).forEachIndexed { index, cert ->
                keyStore.setCertificateEntry("ca$index", cert)
            }
        }
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(keyStore)
        return ComposeTrustManger(arrayOf<TrustManager>(getDfaultTrustMgr()), factory.trustManagers)
    }

    @JvmStatic
    fun getTrustMgr(trustManagers: Array<TrustManager>?): X509TrustManager {
        return ComposeTrustManger(arrayOf<TrustManager>(getDfaultTrustMgr()), trustManagers)
    }
}
