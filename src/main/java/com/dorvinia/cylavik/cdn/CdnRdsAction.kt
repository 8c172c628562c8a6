/*
 * Turns the CDN checker's reporting callbacks into post calls, adding the current network type and
 * a transaction id to each. Each method maps its arguments straight onto the matching post
 * function.
 */
package com.dorvinia.cylavik.cdn

import com.dorvinia.cylavik.cdn.callback.CdnRdsCallback
import com.dorvinia.cylavik.cdn.util.postCdnListApiResult
import com.dorvinia.cylavik.cdn.util.postCdnListTestResult
import com.dorvinia.cylavik.cdn.util.postCdnSpeedTestResult
import com.dorvinia.cylavik.sdk.platformtools.ConnectivityUtils
import com.dorvinia.cylavik.sdk.platformtools.UniqId

internal class CdnRdsAction : CdnRdsCallback {
    /**
     * One id per instance; startCheck creates a new instance for each check, so every report from
     * one check carries the same id.
     */
    val transactionId = UniqId.getUniqId()
    override fun onGetCdnListApiResult(
        audioCdnCount: Int,
        photoCdnCount: Int,
        audioCdns: String?,
        photoCdns: String?
    ) {
        postCdnListApiResult(
            null,
            audioCdnCount,
            photoCdnCount,
            ConnectivityUtils.getCurrentNetworkType(),
            audioCdns,
            photoCdns,
            transactionId
        )
    }

    /**
     * A failed list request is reported with its message, zero counts and empty CDN strings.
     */
    override fun onGetCdnListApiResultError(errMsg: String?) {
        postCdnListApiResult(
            errMsg,
            0,
            0,
            ConnectivityUtils.getCurrentNetworkType(),
            "",
            "",
            transactionId
        )
    }

    override fun onGetCdnListTestResult(
        type: String?,
        priorProfileHost: String?,
        elapseFromApi: Float,
        ipCount: Int,
        hostCount: Int,
        net: String?,
        finalCdnList: String?
    ) {
        // The net argument is not passed on; the network type is read again when the report is
        // sent.
        postCdnListTestResult(
            type,
            priorProfileHost,
            elapseFromApi,
            ipCount,
            hostCount,
            ConnectivityUtils.getCurrentNetworkType(),
            finalCdnList,
            transactionId
        )
    }

    override fun onGetSpeedTestResult(
        host: String?,
        type: String?,
        testUrl: String?,
        speed: Float,
        ping: Int,
        size: Int,
        errMsg: String?
    ) {
        // Each per-host speed result is passed on unchanged, followed by the network type and
        // transaction id.
        postCdnSpeedTestResult(
            host,
            type,
            testUrl,
            speed,
            ping,
            size,
            errMsg,
            ConnectivityUtils.getCurrentNetworkType(),
            transactionId
        )
    }
}
