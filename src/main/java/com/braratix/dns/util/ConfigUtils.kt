package com.braratix.dns.util

import com.braratix.dns.DnsManager
import com.braratix.dns.resolve.method.ResolveMethod
import com.zentezo.quasafen.configure.cloudConfig.CloudConfigBean

/**
 * The DNS module's settings: the "dns" and "ipv6" sections of the cloud configuration
 * (CloudConfigBean). DnsManager reads them once, when it is first used.
 */
object ConfigUtils {

    /** dns.enable == 1: answers come from the cache and the resolve methods, else from the system. */
    @JvmStatic
    var dnsEnable = false

    /** ipv6.enable == 1: AAAA records are resolved too, where the device has IPv6. */
    @JvmStatic
    var ipV6 = false

    /** dns.model: the resolve methods. */
    @JvmStatic
    var resolveMode: List<ResolveMethod>? = null

    /** dns.maxInterval / minInterval / test.threshold, in seconds. */
    @JvmStatic
    var wheelConfig: DnsManager.DnsConfig? = null

    /** dns.test: how SonarSys probes the candidate IPs of a domain. */
    @JvmStatic
    var dnsTest = CloudConfigBean.DnsTest()

}
