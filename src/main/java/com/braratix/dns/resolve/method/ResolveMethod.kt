package com.braratix.dns.resolve.method

/** Where a record came from. */
enum class ResolveMethod {
    LOCAL,
    ALI_HTTP,
    TENCENT_HTTP,
    GOOGLE_HTTP,
    ALI_UDP,
    GOOGLE_UDP,
    CUSTOM
}
