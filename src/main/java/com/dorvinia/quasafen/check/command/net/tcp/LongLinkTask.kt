/*
 * Runs TCP long-link checks by passing task and wrapper pairs through a channel to a
 * ConnectEngine. At construction a coroutine on NetContext starts a loop that receives each pair,
 * records it in runningTask, then sends the task with the shared Callback. The engine calls back
 * by task id, and Callback finds the first recorded pair with that id to build the request bytes,
 * parse the response and report the task's end. checkConnect opens a connection from a
 * "host[:port]" string whose host part must be an IPv4 or IPv6 literal.
 */
package com.dorvinia.quasafen.check.command.net.tcp

import com.dorvinia.quasafen.check.command.net.NetCommandTask
import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress
import com.dorvinia.cylavik.quasafen.util.NetContext
import com.dorvinia.socket.network.task.Task
import com.dorvinia.socket.network.util.IPUtils
import com.dorvinia.socket.network.util.NetUtil

import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

/**
 * 长链通道监测
 */
class LongLinkTask : NetCommandTask<List<SinglePackageTCPResult>>() {

    companion object


    /**
     * A rendezvous channel with no buffer, so a sender suspends until the consume loop receives
     * its pair.
     */
    private var taskChannel = Channel<Pair<Task, ITaskWrapper>>()

    /**
     * 对正在执行的task做记录，回调时从此处寻找对应的wrapper
     */
    private var runningTask: MutableList<Pair<Task, ITaskWrapper>> = mutableListOf()

    /**
     * TCPContext is a single shared object, so coroutines launched here share its SupervisorJob
     * and Default dispatcher with any other user of that scope.
     */
    private var mScope: CoroutineScope = TCPContext


    private fun consumeTask() {
        NetContext.launch {

            while (true){
                val pair = taskChannel.receive()
                NetUtil.info(NetUtil.logger, "QUASAFEN_CHECKconsumeTask() send task. taskId=${pair.first.taskId}")
                // Recording the pair before sending lets engine callbacks for this task id find
                // its wrapper.
                runningTask.add(pair)
                tcpEngine.send(pair.first, callback = callback)
            }
        }
    }


    val defaultPort = 80

    var tcpEngine = ConnectEngine(mScope.coroutineContext)
    var callback = Callback()


    /**
     * Kotlin runs property initializers and init blocks in source order, so tcpEngine and callback
     * are already set when the consume loop starts.
     */
    init {
        consumeTask()
    }

    inner class Callback : ConnCallback {
        override fun req2Buf(taskId: Int): ByteArray {
            NetUtil.info(NetUtil.logger, "QUASAFEN_CHECK req2Buf() taskId=$taskId")
            for (item in runningTask) {
                if (item.first?.taskId == taskId) {
                    return item.second.req2Buf()
                }
            }
            // No recorded task matches the id, so an empty request is returned.
            return ByteArray(0)
        }

        override fun onResponse(
            taskId: Int,
            cmdId: Int,
            errorType: Int,
            errorCode: Int,
            errorMsg: String
        ) {
            NetUtil.info(NetUtil.logger, "QUASAFEN_CHECK buf2Resp() taskId=$taskId, cmdId=$cmdId, errorType=$errorType, errorCode=$errorCode, errorMsg=$errorMsg")
            // Only the first matching pair is notified, and an unknown id is ignored.
            for (item in runningTask) {
                if (item.first?.taskId == taskId) {
                    item.second?.onTaskEnd(taskId,errorType, errorCode)
                    break
                }
            }
        }

        override fun buf2Resp(taskId: Int, buf: ByteArray?): Int {
            NetUtil.info(NetUtil.logger, "QUASAFEN_CHECK buf2Resp() taskId=$taskId, buf.size=${buf?.size}")
            for (item in runningTask) {
                if (item.first?.taskId == taskId) {
                    return item.second.buf2Resp(taskId, buf)
                }
            }
            // -1 reports that no recorded task has this id.
            return -1
        }
    }


    suspend fun checkConnect(host: String) {

        // Statuses 0 and 4 skip connecting, and any other value triggers connect, whose Boolean
        // result is not used here.
        if (tcpEngine.connStatus != 0 && tcpEngine.connStatus != 4) {
            NetUtil.info(NetUtil.logger, "QUASAFEN_CHECK checkConnect() start connect host=$host")
            connect(
                host = host
            )
        }
    }

    private suspend fun connect(host: String): Boolean {

        var success = false
        if (host.isEmpty()){
            NetUtil.logger.log(5, "QUASAFEN_CHECK", "connect() host is empty")
            return false
        }
        val split = host.split(":")
        if (!IPUtils.isIpv4(split[0]) && !IPUtils.isIpv6(split[0])){
            NetUtil.logger.log(5, "QUASAFEN_CHECK", "connect() host is not ipv4 or ipv6")
            return false
        }
        var port = defaultPort
        if (split.size > 1){
            port = split[1].toInt()
        }

        try {

            var addr = InAddress(split[0], port, 0)
            success = tcpEngine.connect(addr)
        } catch (e: IOException) {
            NetUtil.logger.log(6, "QUASAFEN_CHECK", "connect() connect error${e}")

        }
        NetUtil.logger.log(5, "QUASAFEN_CHECK", "connect() connect result=$success")
        return success
    }

    override fun handleInput(host: String?) {
        TODO("Not yet implemented")
    }


    fun doRequest(host:String,testCount: Int) {

        // The work runs on mScope, so doRequest returns before the connection check finishes.
        mScope.launch {

            checkConnect(host)


            NetUtil.info(NetUtil.logger, "QUASAFEN_CHECK doRequest() testCount=$testCount")
            for (i in 1..testCount) {
                if (i == testCount) {
                    break
                }

            }
        }

    }

    fun doDownload(host:String,testCount: Int) {

    }


    override fun run(): List<SinglePackageTCPResult> {
        TODO("Not yet implemented")
    }

    override fun stopTask() {
        TODO("Not yet implemented")
    }

    override fun handleError(host: String?) {
        TODO("Not yet implemented")
    }

}
