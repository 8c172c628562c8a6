/*
 * Declares the callbacks a network layer calls on its host: network and auth status, wake locks,
 * heartbeat bodies, request packing and response unpacking, task completion, push and receive
 * notices, and file reads and writes. Only signatures exist here, so every result and side effect
 * is up to the implementer.
 */
package com.dorvinia.cylavik.quasafen2.service.stn

import java.io.OutputStream
import java.nio.ByteBuffer

/**
 * 长短连接回调接口
 */
interface INetHook {

    /**
     * 获取网络类型
     */
    fun getNetInfo(): Int

    fun wakeLock(time: Long)

    /**
     * May return null, so callers must handle a missing body.
     */
    fun longlink_noop_req_body(): ByteBuffer?

    fun longlink_noop_cmdid(): Int

    fun longlink_ispush(taskId: Int, cmdId: Int, body: ByteArray?): Boolean

    fun onTaskEndLong(
        taskId: Int,
        cmdId: Int,
        userContext: Any?,
        errType: Int,
        errCode: Int,
    ): Int

    /**
     * Takes the same parameters as onTaskEndLong; only the name tells them apart.
     */
    fun onTaskEndShort(
        taskId: Int,
        cmdId: Int,
        userContext: Any?,
        errType: Int,
        errCode: Int,
    ): Int

    /**
     * The caller supplies reqBuffer, and the implementer writes the packed request into it.
     */
    fun req2Buf(
        taskId: Int,
        cmdId: Int,
        userContext: Any?,
        reqBuffer: OutputStream,
        tag: String,
    ): Int

    fun buf2Resp(
        taskId: Int,
        cmdId: Int,
        userContext: Any?,
        respBuffer: ByteArray?,
        tag: String,
    ): Int

    fun onPush(taskId: Int, cmdId: Int, data: ByteArray?)

    /**
     * 接收响应
     * @param errorType
     * @param errorCode
     * @param taskId
     * @param cmdId
     * @param body
     */
    fun onResponse(
        errorType: Int,
        errorCode: Int,
        taskId: Int,
        cmdId: Int,
        body: ByteBuffer?,
    )

    /**
     * 获取认证状态
     * @param refresh 是否刷新
     */
    fun checkAuthed(refresh: Boolean): Pair<Int, Int>

    /**
     * 获取当前网络标识
     */
    fun getCurrNetLabel(): Pair<Int, String>

    fun onNetState(state: Int, msg: String)

    fun onRecv(taskId: Int, cmdId: Int, cachedSize: Int, packageSize: Int)

    fun reportSmartHeart(type: Int, info: HeartInfo, ext: Boolean)

    fun avalancheCheck(
        task: Task,
        size: Int,
    ): Boolean

    fun writeFile(
        fileName: String,
        data: String,
    )

    /**
     * The return type is non-null, so the implementer must map a missing file to some String.
     */
    fun readFile(fileName: String): String
}
