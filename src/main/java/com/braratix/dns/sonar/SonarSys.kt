/*
 * Probes each record of one domain in parallel on Dispatchers.IO, writes score and probeTime into
 * the records themselves, sorts them ascending by score and posts them on KBus. The work is
 * launched on a new scope over DNSResolveUtils.coroutineContext, so probe returns before any
 * result exists.
 */
package com.braratix.dns.sonar

import com.braratix.dns.bus.CommEvent
import com.braratix.dns.bus.EventId
import com.braratix.dns.bus.KBus
import com.braratix.dns.model.ResolveRecord
import com.braratix.dns.util.ConfigUtils
import com.braratix.dns.util.DNSResolveUtils
import com.braratix.dns.util.ProbeUtils
import com.dorvinia.socket.network.util.NetUtil
import com.dorvinia.socket.network.util.TAGUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Probes the candidate IPs of a domain side by side, scores them (ProbeUtils.score, lower is
 * better) and posts them, best first, as EVENT_DNS_PROBE_RESULT.
 */
class SonarSys(private val type: String = "combination") {

    private val TAG = TAGUtils.TAG_DNS + ".SonarSys"

    fun probe(recordList: List<ResolveRecord>) {
        // An empty list posts nothing; the event names the first record's domain for the whole
        // list.
        if (recordList.isEmpty()) return
        val domain = recordList[0].domain
        val test = ConfigUtils.dnsTest
        CoroutineScope(DNSResolveUtils.coroutineContext).launch {
            val sonar = ProbeUtils.getSonar(type)
            // One timestamp serves the whole batch, so every record gets the same probeTime.
            val now = System.currentTimeMillis()
            val scored = recordList.map { record ->
                async(Dispatchers.IO) {
                    val result = ProbeUtils.score(sonar.probe(record.ip, test), test.critical, test.delta, record.method)
                    record.score = result.score
                    record.probeTime = now
                    record
                }
            }.awaitAll().sortedBy { it.score }
            NetUtil.logger.log(4, TAG, "probe() domain=$domain, result=$scored")
            KBus.post(CommEvent(EventId.EVENT_DNS_PROBE_RESULT, domain, scored))
        }
    }
}
