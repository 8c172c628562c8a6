/*
 * Times test.count isReachable calls in ms; an unreachable host or an exception, such as an
 * unparsable ip, records test.timeout instead.
 */
package com.braratix.dns.sonar.ping

import com.braratix.dns.sonar.ISonar
import com.zentezo.quasafen.configure.cloudConfig.CloudConfigBean
import java.net.InetAddress

/** Reachability (echo) times. */
class PingSys : ISonar {
    override fun probe(ip: String, test: CloudConfigBean.DnsTest): List<Double> = (1..test.count).map {
        val start = System.nanoTime()
        val reached = try {
            InetAddress.getByName(ip).isReachable(test.timeout)
        } catch (e: Exception) {
            false
        }
        if (reached) (System.nanoTime() - start) / 1_000_000.0 else test.timeout.toDouble()
    }
}
