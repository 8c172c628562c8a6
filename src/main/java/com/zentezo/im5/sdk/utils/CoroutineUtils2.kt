package com.zentezo.im5.sdk.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

/**
 * The coroutine context of the group services: one thread of their own, so group messages are
 * stored and merged in the order they arrive, under a supervisor.
 */
object CoroutineUtils2 {
    private val context: CoroutineContext by lazy {
        SupervisorJob() + Executors.newSingleThreadExecutor { r ->
            Thread(r, "im5-group").apply { isDaemon = true }
        }.asCoroutineDispatcher()
    }

    @JvmStatic
    fun getCoroutineContext(): CoroutineContext = context
}
