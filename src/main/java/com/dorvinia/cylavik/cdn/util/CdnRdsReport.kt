/*
 * Builds RDS event payloads for the CDN checker: each of the three functions maps its arguments to
 * keys of the same name and posts them under its own event name, and the JvmName line gives Java
 * callers the class name CdnRdsReport for these top-level functions.
 */
@file:JvmName("CdnRdsReport")

package com.dorvinia.cylavik.cdn.util

import com.dorvinia.cylavik.rds.RDSAgent

/*
 * The CDN checker's reports, as RDS events (CdnRdsAction sends them).
 */

const val EVENT_SUPPORT_CDN_LIST_API = "EVENT_SUPPORT_CDN_LIST_API"
/**
 * The event name is the string value itself, so changing the value changes the event the receiver
 * sees, while renaming the constant does not.
 */
const val EVENT_SUPPORT_CDN_LIST_TEST = "EVENT_SUPPORT_CDN_LIST_TEST"
const val EVENT_SUPPORT_CDN_SPEED_TEST = "EVENT_SUPPORT_CDN_SPEED_TEST"

/** The CDN list that the API returned; errMsg is null on success. */
fun postCdnListApiResult(
    errMsg: String?,
    audioCdnCount: Int,
    photoCdnCount: Int,
    netType: String?,
    audioCdns: String?,
    photoCdns: String?,
    transactionId: Long
) {
    // Status is derived from errMsg alone: null gives 1, any message gives 0, and the message is
    // still sent under errMsg; map values may be null.
    RDSAgent.postEvent(EVENT_SUPPORT_CDN_LIST_API, mapOf(
        "status" to if (errMsg == null) 1 else 0,
        "errMsg" to errMsg,
        "audioCdnCount" to audioCdnCount,
        "photoCdnCount" to photoCdnCount,
        "netType" to netType,
        "audioCdns" to audioCdns,
        "photoCdns" to photoCdns,
        "transactionId" to transactionId
    ))
}

/** The CDN list after testing, with the host the profile preferred. */
fun postCdnListTestResult(
    type: String?,
    priorProfileHost: String?,
    elapseFromApi: Float,
    ipCount: Int,
    hostCount: Int,
    netType: String?,
    finalCdnList: String?,
    transactionId: Long
) {
    // Every value is passed through unchanged, elapseFromApi included, so its unit is whatever the
    // caller measured.
    RDSAgent.postEvent(EVENT_SUPPORT_CDN_LIST_TEST, mapOf(
        "type" to type,
        "priorProfileHost" to priorProfileHost,
        "elapseFromApi" to elapseFromApi,
        "ipCount" to ipCount,
        "hostCount" to hostCount,
        "netType" to netType,
        "finalCdnList" to finalCdnList,
        "transactionId" to transactionId
    ))
}

/** One speed test of a CDN host. */
fun postCdnSpeedTestResult(
    host: String?,
    type: String?,
    testUrl: String?,
    speed: Float,
    ping: Int,
    size: Int,
    errMsg: String?,
    netType: String?,
    transactionId: Long
) {
    // A failed test still posts an event, carrying errMsg beside whatever speed, ping and size the
    // caller passed.
    RDSAgent.postEvent(EVENT_SUPPORT_CDN_SPEED_TEST, mapOf(
        "host" to host,
        "type" to type,
        "testUrl" to testUrl,
        "speed" to speed,
        "ping" to ping,
        "size" to size,
        "errMsg" to errMsg,
        "netType" to netType,
        "transactionId" to transactionId
    ))
}
