package com.braratix.dns.sonar

import com.zentezo.quasafen.configure.cloudConfig.CloudConfigBean

/** Measures how fast one IP answers: test.count times, ms each, test.timeout for a failure. */
interface ISonar {
    fun probe(ip: String, test: CloudConfigBean.DnsTest): List<Double>
}
