package com.braratix.dns.model

import com.braratix.dns.resolve.method.ResolveMethod

/**
 * One resolved address of a domain. type is 1 (A, IPv4) or 28 (AAAA, IPv6), ttl in seconds, time
 * is when the record was resolved and probeTime when it was last probed (ms). Two records of one
 * domain with the same ip are the same record; lists sort by weight, then by probe score, best
 * first.
 */
class ResolveRecord(
    var domain: String,
    var ip: String,
    var type: Int,
    var ttl: Long,
    var method: ResolveMethod
) : Comparable<ResolveRecord> {

    var weight: Int = 1

    var time: Long = System.currentTimeMillis()

    var probeTime: Long = 0L

    var score: Double = 0.0

    override fun compareTo(other: ResolveRecord): Int {
        if (weight != other.weight) return other.weight - weight
        return score.compareTo(other.score)
    }

    override fun equals(other: Any?): Boolean =
        other is ResolveRecord && other.domain == domain && other.ip == ip

    override fun hashCode(): Int = domain.hashCode() * 31 + ip.hashCode()

    override fun toString(): String =
        "ResolveRecord(domain=$domain, ip=$ip, type=$type, ttl=$ttl, method=$method, weight=$weight, score=$score)"
}
