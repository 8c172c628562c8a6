/*
 * Holds shared integer codes for network type, authentication state, packet-size and elapsed-time
 * thresholds, first-packet timeouts, task priority, task-failure handling, retry limits and error
 * results. Codes are only meaningful within their own group, because several values repeat across
 * groups: -1, 2, 3, 5 and -10 each appear under more than one name.
 */
package com.dorvinia.cylavik.quasafen2.service

object Const {

    /**
     * Network type has no zero value. The separate pair at the end uses -1 and 0 for unknown and
     * unavailable.
     */
    const val ENoNet = -1
    const val EWifi = 1
    const val EMobile = 2
    const val EOtherNet = 3

    // auth state
    const val AUTH_NONE = 0
    const val AUTH_PENDING = 1
    const val AUTH_OK = 2
    const val AUTH_FAIL = 3

    /**
     * 最大接收包大小
     */
    const val kMaxRecvLen = 256 * 1024

    const val KDynTimeTaskNormalTag = 0

    /**dyn count set**/
    const val kDynTimeSmallPackageLen = 3 * 1024
    /**
     * The three size bounds are 3072, 10240 and 30720 bytes. Each network has four time levels,
     * and each GPRS level is 500 or 1000 ms above its Wi-Fi counterpart.
     */
    const val kDynTimeMiddlePackageLen = 10 * 1024
    const val kDynTimeBigPackageLen = 30 * 1024
    const val kDynTimeSmallPackageWifiCosttime = 500//ms
    const val kDynTimeMiddlePackageWifiCosttime = 2000
    const val kDynTimeBigPackageWifiCosttime = 4 * 1000
    const val kDynTimeBiggerPackageWifiCosttime = 6 * 1000//ms
    const val kDynTimeSmallPackageGPRSCosttime = 1 * 1000
    const val kDynTimeMiddlePackageGPRSCosttime = 3000
    const val kDynTimeBigPackageGPRSCosttime = 5 * 1000
    const val kDynTimeBiggerPackageGPRSCosttime = 7 * 1000

    //Normal PKG Count
    const val kDynTimeMinNormalPkgCount = 6

    //kDynTimeTaskTag
    const val kDynTimeTaskMeetExpectTag = 1
    const val kDynTimeTaskMidPkgMeetExpectTag = 2
    const val kDynTimeTaskBigPkgMeetExpectTag = 3
    const val kDynTimeTaskBiggerPkgMeetExpectTag = 4
    /**
     * The same -1 is used both as a failed tag and as a failed package length.
     */
    const val kDynTimeTaskFailedTag = -1
    const val kDynTimeTaskFailedPkgLen = -1
    //kDynTimeCountExpireTime
    const val kDynTimeCountExpireTime = 5L * 60 * 1000//ms

    const val kEValuating = 1

    /**
     * first PackageTimeout
     */
    const val kBaseFirstPackageWifiTimeout = 12 * 1000
    /**
     * Base plus extra gives the maximum on each network: 12000 + 10000 = 22000 ms for Wi-Fi, and
     * 15000 + 15000 = 30000 ms for GPRS.
     */
    const val kBaseFirstPackageGPRSTimeout = 15 * 1000
    const val kDynTimeFirstPackageWifiTimeout = 7 * 1000
    const val kDynTimeFirstPackageGPRSTimeout = 10 * 1000
    const val kMaxFirstPackageWifiTimeout = 22 * 1000
    const val kMaxFirstPackageGPRSTimeout = 30 * 1000
    const val kDynTimeExtraWifiTimeout = 10 * 1000
    const val kDynTimeExtraGPRSTimeout = 15 * 1000

    const val kDynTimeMaxContinuousExcellentCount = 10
    /** task_priority **/
    const val ETASK_PRIORITY_HIGHEST = 0
    /**
     * A lower number means a higher priority, from 0 as the highest to 5 as the lowest.
     */
    const val ETASK_PRIORITY_1 = 1
    const val ETASK_PRIORITY_2 = 2
    const val ETASK_PRIORITY_NORMAL = 3
    const val ETASK_PRIORITY_4 = 4
    const val ETASK_PRIORITY_LOWEST = 5

    const val kTaskFailHandleNoError = 0
    const val kTaskFailHandleDefault = -1
    /**
     * The two session codes are positive, while the handling codes below are negative. The value
     * -13 missing from that run is taken by kEctLocalCgiFrequcencyLimit.
     */
    const val kTaskFailHandleSessionTimeout = 252
    const val kTaskFailHandleSessionInvalid = 251

    //rw timeout error
    const val kTaskFailHandleRWTimeout = -10
    const val kTaskFailHandleRetryTask = -11
    const val kTaskFailHandleRetryAllTasks = -12
    const val kTaskFailHandleTaskEnd = -14
    const val kTaskFailHandleTaskTimeout = -15


    /**
     * Task默认最大重试次数
     */
    const val DEF_TASK_RETRY_COUNT = 2
    /**
     * The interval is a Long of 3000 ms.
     */
    const val DEF_TASK_RETRY_INTERNAL = 3 * 1000L

    /** internal cgi error code **/
    const val kEctLocalCgiFrequcencyLimit = -13

    const val kServerDown = 5


    const val kHttpConnectError = 1
    const val kHttpBusinessError = 2
    const val kHttpOtherError = 3
    const val kHttpTimeout = 4
    const val kHttpCancel = 5


    /**
     * The intervals are 8000 and 12000 ms, the minimum rates are 12288 and 4096, and the delays
     * are 1500 and 3000 ms.
     */
    const val kWifiPackageInterval = 8 * 1000
    const val kGPRSPackageInterval = 12 * 1000
    const val kWifiMinRate = 12 * 1024//下行速度最少达到KB
    const val kGPRSMinRate = 4 * 1024
    const val kWifiTaskDelay = 1500
    const val kGPRSTaskDelay = 3000

    const val kEctOK = 0
    /**
     * kEctLocal is a positive category code, while the detailed local results below it are
     * negative, from -1 to -14.
     */
    const val kEctLocal = 2 //err
    const val kEctLocalTaskTimeout = -1
    const val kEctLocalTaskRetry = -2
    const val kEctLocalStartTaskFail = -3
    const val kEctLocalAntiAvalanche = -4//防雪崩中
    const val kEctLocalChannelSelect = -5//流量选路
    const val kEctLocalNoNet = -6//no network
    const val kEctLocalCancel = -7
    const val kEctLocalClear = -8
    const val kEctLocalReset = -9 //taskCallback重设，正常
    const val kEctLocalAuthFailed = -10 //auth failed
    const val kEctLocalTaskParam = -12
    const val kEctLocalChannelID = -14

    const val kEctLongFirstPkgTimeout = -500//first pkg timeout
    const val kEctLongPkgPkgTimeout = -501 //pkg timeout
    const val kEctLongReadWriteTimeout = -502 //rw timeout
    /**
     * kBad and kEctNetMsgXP share the value 3.
     */
    const val kExcellent = 2
    const val kBad = 3
    const val kEctEnDecode = 4
    const val kEctNetMsgXP = 3


    //http base error code
    const val kHttpReqSuccess = 0
    /**
     * Request success is 0, while the HTTP status for success is 200.
     */
    const val kHttpCodeSuccess = 200
    const val kGateWayFailed = 1
    const val kServerFailed = 2


    const val kNetworkUnkown = -1
    const val kNetworkUnavailable = 0
}
