package com.braratix.dns.util.http

import java.io.InputStream
import javax.net.ssl.X509TrustManager

/** The DNS client's trust managers; the same ones as the socket layer's HTTPSVerifUtils. */
object HTTPSVerifUtils {

    fun getDefaultTrustMgr(): X509TrustManager =
        com.dorvinia.socket.network.http.HTTPSVerifUtils.getDfaultTrustMgr()

    fun getTrustMgr(input: InputStream?): X509TrustManager =
        com.dorvinia.socket.network.http.HTTPSVerifUtils.getTrustMgr(input)
}
