/*
 * Combines the X509 trust managers from several TrustManager arrays into one, so a chain is
 * trusted when any of them accepts it. Checks try the managers in the order they were added and
 * stop at the first acceptance, but some certificate-specific failures end the search at once.
 * getAcceptedIssuers reports only the first manager's issuers.
 */
package com.dorvinia.cylavik.dore.utilities;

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
     * Managers in insertion order; this order decides which one is tried first and whose issuers
     * are reported.
     */
    ArrayList<X509TrustManager> trustManagers = new ArrayList<>();

    /**
     * Null arrays and entries that are not X509TrustManager are skipped. Passing one populated
     * array and one null therefore keeps just the X509 managers from the populated array.
     */
    public ComposeTrustManger(TrustManager[]... trustArrays) {

        for (TrustManager[] trustManagers : trustArrays) {
            if (trustManagers == null) {
                continue;
            }
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    this.trustManagers.add((X509TrustManager) trustManager);
                }
            }
        }
    }

    /**
     * Not-yet-valid, encoding, expired and parsing failures are thrown at once, without asking the
     * remaining managers. Any other CertificateException is held while the next manager is tried;
     * if every manager rejects, the last held exception is thrown.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException certificateException = null;
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateNotYetValidException e) {
                throw e;
            } catch (CertificateEncodingException e) {
                throw e;
            } catch (CertificateExpiredException e) {
               throw e;
            } catch (CertificateParsingException e) {
                throw e;
            } catch (CertificateException e) {
                certificateException = e;
            }
        }
        if (certificateException != null) {
            throw certificateException;
        }
    }

    /**
     * Same order and exception rules as checkClientTrusted, applied to a server chain. With
     * managers A and B, if A throws a plain CertificateException and B accepts, the call succeeds;
     * if A throws CertificateExpiredException, B is never asked.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException certificateException = null;
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateNotYetValidException e) {
               throw e;
            } catch (CertificateEncodingException e) {
                throw e;
            } catch (CertificateExpiredException e) {
                throw e;
            } catch (CertificateParsingException e) {
                throw e;
            } catch (CertificateException e) {
                certificateException = e;
            }
        }
        if (certificateException != null) {
            throw certificateException;
        }
    }

    /**
     * Returns the first manager's issuers only, not a merge of all managers; with no managers it
     * returns an empty array.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (trustManagers.size() > 0) {
            return trustManagers.get(0).getAcceptedIssuers();
        }
        return new X509Certificate[0];
    }
}
