package com.zentezo.im5.sdk.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The coroutine context of the SDK's sync services: IO threads under a supervisor, so one failed
 * job does not cancel the others.
 */
object CoroutineUtils {
    private val context: CoroutineContext = SupervisorJob() + Dispatchers.IO

    @JvmStatic
    fun getCoroutineContext(): CoroutineContext = context
}
