/*
 * Builds one process-wide coroutine context that pairs a SupervisorJob, so one failing child does
 * not cancel its siblings, with a handler that logs uncaught exceptions.
 */
package com.zentezo.quasafen.lthrift.utils

import com.dorvinia.socket.network.util.LogUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.SupervisorJob

internal class CoroutineUtils {


    companion object {


        val mCoHandler: CoroutineExceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Only logs the failure; nothing is rethrown or retried.
                LogUtils.error("CoroutineUtils Exception:", exception)
            }
        }

        //全局协程上下文
        val coroutineContext: CoroutineContext = SupervisorJob() + mCoHandler


    }


}
