package com.dorvinia.cylavik.cdn.callback

/**
 * What the CDN checker reports: the CDN list that the API returned (or its error), the tested list
 * and each speed test.
 */
interface CdnRdsCallback {
    fun onGetCdnListApiResult(audioCdnCount: Int, photoCdnCount: Int, audioCdns: String?, photoCdns: String?)

    fun onGetCdnListApiResultError(errMsg: String?)

    fun onGetCdnListTestResult(
        type: String?,
        priorProfileHost: String?,
        elapseFromApi: Float,
        ipCount: Int,
        hostCount: Int,
        net: String?,
        finalCdnList: String?
    )

    fun onGetSpeedTestResult(host: String?, type: String?, testUrl: String?, speed: Float, ping: Int, size: Int, errMsg: String?)
}
