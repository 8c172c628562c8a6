/*
 * Combines several X509 trust managers into one that accepts a certificate chain as soon as any of
 * them accepts it. The constructor flattens the given TrustManager arrays into one ordered list,
 * and both check methods walk that list in the same order, stopping at the first success. A
 * failure about the certificate itself (not yet valid, expired, encoding or parsing) ends the
 * search at once. Any other CertificateException lets the next manager try. The accepted issuers
 * come from the first manager alone.
 */
package com.dorvinia.cylavik.sdk.platformtools.http;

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
     * Kept in the order found in the constructor arguments; that order decides which manager is
     * asked first and which one supplies the accepted issuers.
     */
    ArrayList<X509TrustManager> trustManagers = new ArrayList<>();

    /**
     * Null arrays are skipped and entries that are not X509TrustManager are dropped, so passing
     * (null, {a, b}) where only b is an X509TrustManager keeps just b.
     */
    public ComposeTrustManger(TrustManager[]... trustManagers) {
        for (TrustManager[] trustManagerList : trustManagers) {
            if (trustManagerList != null) {
                for (TrustManager tm : trustManagerList) {
                    if (tm instanceof X509TrustManager) {
                        this.trustManagers.add((X509TrustManager) tm);
                    }
                }
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Holds the most recent general rejection; if no manager accepts the chain, this last one
        // is what the caller receives.
        CertificateException certEx = null;
        for (X509TrustManager x509Tm : trustManagers) {
            try {
                x509Tm.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateNotYetValidException e) {
                //Certificate Not Yet Valid Exception Throw Directly
                throw e;
            } catch (CertificateEncodingException e) {
                //Certificate Encoding Exception Throw Directly
                throw e;
            } catch (CertificateExpiredException e) {
                //Certificate Expired Exception Throw Directly
                throw e;
            } catch (CertificateParsingException e) {
                //Certificate Parsing Exception Throw Directly
                throw e;
            } catch (CertificateException e) {
                // A general rejection only means this manager does not trust the chain, so it is
                // remembered and the next manager gets a chance.
                certEx = e;
                continue;
            }
        }
        // Reached only after every manager in the list rejected the chain with a general
        // CertificateException.
        if (certEx != null) {
            throw certEx;
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Same search as checkClientTrusted, but each manager's checkServerTrusted is asked
        // instead.
        CertificateException certEx = null;
        for (X509TrustManager x509Tm : trustManagers) {
            try {
                x509Tm.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateNotYetValidException e) {
                //Certificate Not Yet Valid Exception Throw Directly
                throw e;
            } catch (CertificateEncodingException e) {
                //Certificate Encoding Exception Throw Directly
                throw e;
            } catch (CertificateExpiredException e) {
                //Certificate Expired Exception Throw Directly
                throw e;
            } catch (CertificateParsingException e) {
                //Certificate Parsing Exception Throw Directly
                throw e;
            } catch (CertificateException e) {
                // As on the client side, only a general rejection moves on to the next manager;
                // the last one seen is kept.
                certEx = e;
                continue;
            }

        }
        if (certEx != null) {
            throw certEx;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Only the first manager's issuers are reported, even when a later manager is the one that
        // accepts a chain.
        if (trustManagers.size() > 0) {
            return trustManagers.get(0).getAcceptedIssuers();
        }

        // With no managers an empty array is returned rather than null.
        return new X509Certificate[0];
    }
}
