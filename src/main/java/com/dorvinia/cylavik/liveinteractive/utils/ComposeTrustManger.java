/*
 * Merges the X509 trust managers from several arrays into one and tries them in order, so a chain
 * is accepted if any of them accepts it. Client and server checks share the same loop. The first
 * delegate that returns without throwing ends the check. An expiry, not-yet-valid, encoding or
 * parsing error stops the check at once. Any other CertificateException is kept while the next
 * delegate is tried.
 */
package com.dorvinia.cylavik.liveinteractive.utils;

import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ComposeTrustManger implements X509TrustManager {

    /**
     * Filled only by the constructor, in argument order; that order decides which delegate is
     * asked first and whose issuers are reported.
     */
    ArrayList<X509TrustManager> trustManagers = new ArrayList<>();

    public ComposeTrustManger(TrustManager[]... trustManagerArray) {
        // Null arrays are skipped and entries that are not X509TrustManager are dropped, so
        // passing two platform arrays keeps just their X509 managers.
        for (TrustManager[] trustManagers : trustManagerArray) {
            if (trustManagers == null) {
                continue;
            }
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    this.trustManagers.add(((X509TrustManager) trustManager));
                }
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String s) throws CertificateException {
        CertificateException lastException = null;
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkClientTrusted(chain, s);
                return;
            } catch (CertificateNotYetValidException expired) {
                throw expired;
            } catch (CertificateEncodingException encodingException) {
                throw encodingException;
            } catch (CertificateExpiredException encodingException) {
                throw encodingException;
            } catch (CertificateParsingException encodingException) {
                throw encodingException;
            } catch (CertificateException exception) {
                lastException = exception;
            }
        }

        // When every delegate rejected the chain, the exception from the last one is thrown.
        if (lastException != null) {
            throw lastException;
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String s) throws CertificateException {
        CertificateException lastException = null;
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkServerTrusted(chain, s);
                return;
            } catch (CertificateNotYetValidException expired) {
                throw expired;
            } catch (CertificateEncodingException encodingException) {
                throw encodingException;
            } catch (CertificateExpiredException encodingException) {
                throw encodingException;
            } catch (CertificateParsingException encodingException) {
                throw encodingException;
            } catch (CertificateException exception) {
                lastException = exception;
            }
        }

        if (lastException != null) {
            throw lastException;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Only the first delegate's issuers are reported, or an empty array when none was kept.
        if (trustManagers.size() > 0) {
            return trustManagers.get(0).getAcceptedIssuers();
        } else {
            return new X509Certificate[0];
        }
    }
}
