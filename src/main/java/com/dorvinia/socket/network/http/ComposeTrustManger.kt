/*
 * Combines the X509 trust managers from several arrays into one, so a certificate chain passes
 * when any of them accepts it. The constructor flattens the arrays in order, and both check
 * methods try the managers one by one, stopping at the first acceptance or at a definite
 * certificate fault.
 */
package com.dorvinia.socket.network.http

import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

class ComposeTrustManger(vararg managers: Array<TrustManager>?) : X509TrustManager {

    /**
     * Filled only by the init block; null arrays and managers that are not X509TrustManager are
     * skipped, so the order follows the constructor arguments.
     */
    public var mManagerList: ArrayList<X509TrustManager> = ArrayList()

    init {
        for (item in managers) {
            if (item != null) {
                for (manager in item) {
                    if (manager is X509TrustManager) {
                        mManagerList.add(manager)
                    }
                }
            }
        }
    }

    override fun checkClientTrusted(
        x509Certificates: Array<X509Certificate>,
        s: String
    ) {
        // Expired, not-yet-valid, encoding and parsing failures are thrown at once, while any
        // other CertificateException is kept and the next manager is tried; for example, if the
        // first manager rejects with a plain CertificateException and the second accepts, the call
        // returns normally.
        var exception: CertificateException? = null
        for (manager in mManagerList) {
            try {
                manager.checkClientTrusted(
                    x509Certificates,
                    s
                )
                return
            } catch (certificateNotYetValidException: CertificateNotYetValidException) {
                throw certificateNotYetValidException
            } catch (e: CertificateEncodingException) {
                throw e
            } catch (e: CertificateExpiredException) {
                throw e
            } catch (e: CertificateParsingException) {
                throw e
            } catch (e: CertificateException) {
                exception = e
            }
        }
        // Only the exception from the last rejecting manager is rethrown.
        if (exception != null) {
            throw exception
        }
    }

    override fun checkServerTrusted(
        x509Certificates: Array<X509Certificate>,
        s: String
    ) {
        // Same rule as checkClientTrusted, applied to the server's chain.
        var exception: CertificateException? = null
        for (manager in mManagerList) {
            try {
                manager.checkServerTrusted(
                    x509Certificates,
                    s
                )
                return
            } catch (certificateNotYetValidException: CertificateNotYetValidException) {
                throw certificateNotYetValidException
            } catch (e: CertificateEncodingException) {
                throw e
            } catch (e: CertificateExpiredException) {
                throw e
            } catch (e: CertificateParsingException) {
                throw e
            } catch (e: CertificateException) {
                exception = e
            }
        }
        if (exception != null) {
            throw exception
        }
    }

    /**
     * Only the first manager's issuers are reported, not a union of all of them.
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return if (mManagerList.size > 0) mManagerList.get(0).acceptedIssuers else emptyArray<X509Certificate>()
    }
}
