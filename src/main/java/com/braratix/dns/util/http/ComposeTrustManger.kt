/*
 * Combines several X.509 trust managers into one, so that a certificate chain is accepted when any
 * of them accepts it. The constructor flattens the given arrays into mManagerList, keeping their
 * order. Both check methods walk that list from front to back and stop at the first manager that
 * returns normally. Date, encoding and parsing failures end the walk at once, while other
 * certificate errors only pass the turn to the next manager.
 */
package com.braratix.dns.util.http

import java.security.cert.CertificateEncodingException
import java.security.cert.CertificateException
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import java.security.cert.CertificateParsingException
import java.security.cert.X509Certificate
import java.util.ArrayList

import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * Null arrays and entries that are not X509TrustManager are skipped; for arguments [x, k] and
 * null, where only x is an X509TrustManager, the list holds just x.
 */
class ComposeTrustManger(vararg managers: Array<TrustManager?>?) : X509TrustManager {
    var mManagerList = ArrayList<X509TrustManager>()

    init {
        val managerArrays = managers
        val arrayCount = managers.size
        for (arrayIndex in 0 until arrayCount) {
            val manager = managerArrays[arrayIndex]
            var managerCount: Int
            if (manager != null) {
                val trustManagers = manager
                managerCount = manager.size
                for (managerIndex in 0 until managerCount) {
                    val trustManager = trustManagers[managerIndex]
                    if (trustManager is X509TrustManager) {
                        mManagerList.add(trustManager)
                    }
                }
            }
        }
    }

    override fun checkClientTrusted(x509Certificates: Array<X509Certificate>, s: String) {
        var ce: CertificateException? = null
        val managerList = mManagerList
        val managerCount = mManagerList.size
        for (index in 0 until managerCount) {
            val x509TrustManager = managerList[index]
            try {
                x509TrustManager.checkClientTrusted(x509Certificates, s)
                // Clearing ce is needed because an earlier manager may have left an error, and
                // that error must not be thrown once a later manager accepts the chain.
                ce = null
                break
            } catch (e: CertificateNotYetValidException) {
                throw e
            } catch (e: CertificateEncodingException) {
                throw e
            } catch (e: CertificateExpiredException) {
                throw e
            } catch (e: CertificateParsingException) {
                throw e
            } catch (e: CertificateException) {
                // Only the latest failure is kept, so when every manager rejects the chain the
                // caller sees the last manager's exception.
                ce = e
            }
        }
        if (ce != null) {
            throw ce
        }
    }

    /**
     * Follows the same order and exception rules as checkClientTrusted, applied to server chains.
     */
    override fun checkServerTrusted(x509Certificates: Array<X509Certificate>, s: String) {
        var ce: CertificateException? = null
        val managerList = mManagerList
        val managerCount = mManagerList.size
        for (index in 0 until managerCount) {
            val x509TrustManager = managerList[index]
            try {
                x509TrustManager.checkServerTrusted(x509Certificates, s)
                ce = null
                break
            } catch (e: CertificateNotYetValidException) {
                throw e
            } catch (e: CertificateEncodingException) {
                throw e
            } catch (e: CertificateExpiredException) {
                throw e
            } catch (e: CertificateParsingException) {
                throw e
            } catch (e: CertificateException) {
                ce = e
            }
        }
        if (ce != null) {
            throw ce
        }
    }

    override fun getAcceptedIssuers(): Array<X509Certificate?> {
        // Reports only the first manager's issuers, or an empty array when the list is empty.
        return if (mManagerList.size > 0) {
            mManagerList[0].acceptedIssuers
        } else {
            arrayOfNulls(0)
        }
    }
}
