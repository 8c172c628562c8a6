/*
 * Mutable holder for one network task's scene, sequence, timing, traffic, address, network and
 * error values; callers set the public fields directly, and toString renders them all as one log
 * line.
 */
package com.dorvinia.cylavik.quasafen.services.coreservices.connpool

@Deprecated( "")
class GYNetContext {
    @JvmField
    var sceneId: Long = 0
    @JvmField
    var seq: Int = 0
    @JvmField
    var type: Long = 0
    @JvmField
    var st: Long = 0
    @JvmField
    var et: Long = 0
    @JvmField
    var cost: Long = 0
    @JvmField
    var count: Int = 0

    @JvmField
    var ip: InAddress? = null

    @JvmField
    var socket: Boolean = false
    @JvmField
    var netType: Int = 0
    @JvmField
    var errType: Int = 0
    @JvmField
    var sendLen: Long = 0
    @JvmField
    var receivedLen: Long = 0
    @JvmField
    var retryCount: Int = 0

    override fun toString(): String {
        // The time field is not stored but derived as et minus st, so st=1000 and et=1250 print
        // time:250; seq prints as taskId and type as OP.
        return String.format(
            "sceneId:%d taskId:%d OP:%d begin:%d, end:%d time:%d cost:%d count:%d ipInfo:%s socket:%b netType:%d err:%d " + "sendLen:%d receivedLen:%d retry:%d",
            sceneId, seq, type, st, et, et - st, cost, count, ip,
            socket, netType, errType, sendLen, receivedLen, retryCount
        )
    }

    companion object {
        const val NETTYPE_WIFI = 1
        const val NETTYPE_PROXY = 2
        const val NETTYPE_MOBILE = 3
    }
}
