/*
 * Measures test.count TCP connect times and swaps each one that reached test.timeout for a single
 * reachability probe, so a failed connect can still report how fast the host answers.
 */
package com.braratix.dns.sonar.combination

import com.braratix.dns.sonar.ISonar
import com.braratix.dns.sonar.ping.PingSys
import com.braratix.dns.sonar.tcp.TcpSys
import com.zentezo.quasafen.configure.cloudConfig.CloudConfigBean

/** TCP connect times; where a connect fails, the reachability time stands in. */
class CombinationSys : ISonar {
    private val tcp = TcpSys()
    private val ping = PingSys()

    override fun probe(ip: String, test: CloudConfigBean.DnsTest): List<Double> {
        // A one-shot copy of the settings for the fallback.
        val single = CloudConfigBean.DnsTest().apply {
            count = 1
            timeout = test.timeout
            tcp_conn_port = test.tcp_conn_port
        }
        return tcp.probe(ip, test).map { if (it >= test.timeout) ping.probe(ip, single)[0] else it }
    }
}
