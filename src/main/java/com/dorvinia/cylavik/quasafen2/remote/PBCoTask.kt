/*
 * Coroutine version of PBTaskWrapper: sendAsync starts a timeout job on NetContext, submits the
 * task through QuasaFenSvcProxy and returns the deferred out. Either onTaskEnd or the timer
 * completes it, with mResponse on success or a TaskException otherwise, and whichever comes second
 * finds it completed and stops.
 */
package com.dorvinia.cylavik.quasafen2.remote

import android.os.RemoteException
import com.google.protobuf.MessageLite
import com.dorvinia.cylavik.quasafen2.utils.NetContext
import com.dorvinia.cylavik.quasafen2.utils.NetUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Description 用协程重写PBTaskWrapper， 其它接口不做改动
 */
open class PBCoTask<T : MessageLite.Builder, R : MessageLite.Builder>(
    request: T,
    resp: R
) : PBTaskWrapper<T, R>(request, resp) {
    val out = CompletableDeferred<R>()
    /**
     * Assigned in sendAsync before the task is submitted, so onTaskEnd can cancel it.
     */
    lateinit var timer: Job

    suspend fun send(timeout: Long =60000) = sendAsync(timeout).await()

    @Throws(RemoteException::class)
    override fun onTaskEnd(taskID: Int, errType: Int, errCode: Int) {
        // 超时了task会被取消，所以不用关心这种情况

        if (out.isCompleted) return
        timer.cancel()
        var realId = taskID
        // A taskID of -1 falls back to the taskId stored in the Bundle.
        if (realId == -1) {
            realId = taskId
        }
        var cmd = cmdId
        NetUtil.logger.info(
            "PTW.onTaskEnd: taskId={};cmdId={}, errType={}, errCode={}",
            realId,
            cmd,
            errType,
            errCode
        )
        if (errCode == 0 && errType == 0) {
            out.complete(mResponse)
        } else {
            out.completeExceptionally(TaskException(realId, cmd, errType, errCode))
        }
    }

    fun sendAsync(timeout: Long = 60000): Deferred<R> {
        // A stored total timeout overrides the argument: after setTotalTimeout(120000) the Bundle
        // holds 90000, and the timer waits 90000 even when timeout is 60000.
        val total = getProperties().getLong(QuasaFenTaskProperty.OPTIONS_TOTAL_TIMEMOUT, timeout)
        // 超时后以错误类型2结束任务并取消
        timer = NetContext.launch {
            delay(total)
            if (out.isCompleted) return@launch
            // errType 2 with errCode -1 marks a timeout, and the task is then cancelled.
            out.completeExceptionally(TaskException(taskId, cmdId, 2, -1))
            QuasaFenSvcProxy.cancel(this@PBCoTask)
        }
        QuasaFenSvcProxy.send(this@PBCoTask)
        return out
    }
}
