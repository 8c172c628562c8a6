/*
 * Mutable record of one network task's timing, size, network type, error and retry figures,
 * exposed as plain JVM fields and formatted as one log line.
 */
package com.dorvinia.cylavik.quasafen.network

class GYNetContext {
    @JvmField
	var sceneId: Long = 0

    @JvmField
	var type: Long = 0
    @JvmField
	var seq = 0
    @JvmField
	var st: Long = 0
    @JvmField
	var et: Long = 0
    @JvmField
	var cost: Long = 0
    @JvmField
	var count = 0
    @JvmField
	var socket = false
    @JvmField
	var netType = 0
    @JvmField
	var errType = 0
    @JvmField
	var sendLen: Long = 0
    @JvmField
	var receivedLen: Long = 0
    @JvmField
	var retryCount = 0

    /**
     * time is derived as et minus st, so st=1000 and et=1500 print time:500; taskId shows seq and
     * OP shows type.
     */
    override fun toString(): String {
        return String.format(
            "sceneId:%d taskId:%d OP:%d begin:%d, end:%d time:%d cost:%d count:%d  socket:%b netType:%d err:%d sendLen:%d receivedLen:%d retry:%d",
            sceneId,
            seq,
            type,
            st,
            et,
            et - st,
            cost,
            count,
            socket,
            netType,
            errType,
            sendLen,
            receivedLen,
            retryCount
        )
    }

    companion object {
		/**
		 * Named codes for netType; its default 0 matches none of them.
		 */
		const val NETTYPE_WIFI = 1
		const val NETTYPE_PROXY = 2
		const val NETTYPE_MOBILE = 3
    }
}
