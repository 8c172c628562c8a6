/*
 * Times test.count TCP connects to test.tcp_conn_port in ms and closes each socket at once; a
 * refused, timed-out or otherwise failing connect records test.timeout.
 */
package com.braratix.dns.sonar.tcp

import com.braratix.dns.sonar.ISonar
import com.zentezo.quasafen.configure.cloudConfig.CloudConfigBean
import java.net.InetSocketAddress
import java.net.Socket

/** TCP connect times to test.tcp_conn_port. */
class TcpSys : ISonar {
    override fun probe(ip: String, test: CloudConfigBean.DnsTest): List<Double> = (1..test.count).map {
        val start = System.nanoTime()
        try {
            Socket().use { it.connect(InetSocketAddress(ip, test.tcp_conn_port), test.timeout) }
            (System.nanoTime() - start) / 1_000_000.0
        } catch (e: Exception) {
            test.timeout.toDouble()
        }
    }
}
