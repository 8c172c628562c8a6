/*
 * Runs a protobuf request as a coroutine task: sendAsync starts a timeout job, hands the task to
 * QuasaFenSvcProxy and returns a deferred that onTaskEnd later completes with the filled response
 * or a TaskException. Whichever of the timer and onTaskEnd finishes first decides the outcome,
 * because each checks out.isCompleted first.
 */
package com.dorvinia.cylavik.quasafen.remote

import com.google.protobuf.MessageLite
import com.dorvinia.cylavik.quasafen.util.NetContext
import com.dorvinia.socket.network.util.NetUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class PBCoTask<T : MessageLite.Builder, R : MessageLite.Builder>(request: T, resp: R) :
    PBTaskWrapper<T, R>(request, resp) {

    val out: CompletableDeferred<R> = CompletableDeferred()

    lateinit var timer: Job

    suspend fun send(timeout: Long = DEFAULT_REQ_TIMEOUT): R {
        return sendAsync(timeout).await()
    }

    fun sendAsync(timeout: Long = DEFAULT_REQ_TIMEOUT): Deferred<R> {
        // A "timeout" entry in properties overrides the argument, and the timer is assigned before
        // send so that onTaskEnd can cancel it.
        val currTimeout = properties.getLong("timeout", timeout)
        timer = NetContext.launch {
            (delay(currTimeout))
            if (out.isCompleted) {
                return@launch
            }
            out.completeExceptionally(TaskException(taskId, op, 2, -1))
            QuasaFenSvcProxy.cancel(this@PBCoTask)
        }
        QuasaFenSvcProxy.send(this)
        return out
    }

    override fun onTaskEnd(taskId: Int, errType: Int, errCode: Int) {
        if (out.isCompleted) {
            return
        }
        timer.cancel()
        // A task id of -1 falls back to this task's own id.
        val tId = if (taskId == -1) this.taskId else taskId

        NetUtil.info(
            NetUtil.logger,
            "PTW.onTaskEnd: taskId=$tId;cmdId=$op, errType=$errType, errCode=$errCode"
        )

        if (errCode == 0 && errType == 0) {
            out.complete(mResponse)
        } else {
            out.completeExceptionally((TaskException(tId, op, errType, errCode)))
        }
    }

}
