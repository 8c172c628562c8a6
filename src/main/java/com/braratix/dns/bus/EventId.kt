package com.braratix.dns.bus

/** Events of the DNS module on KBus. */
enum class EventId {
    /** A domain was resolved: data domain, List<ResolveRecord>. */
    EVENT_DNS_RESOLVE_RESULT,

    /** The records of a domain were probed and ordered: data domain, List<ResolveRecord>. */
    EVENT_DNS_PROBE_RESULT,

    /** Domains restored from the stored cache: data List<String>. */
    EVENT_DNS_CACHE_RECODE,

    /** A wheel task fired: data domain. */
    EVENT_DNS_WHEEL_TRIGGER,

    /** A cached record is overdue: data domain. */
    EVENT_DNS_TIMELY_REFRESH
}
