/*
 * Turns WorkerThread's callback-style isConnecting into a suspend function that resumes its caller
 * with the Boolean the callback delivers.
 */
@file:JvmName("LiveConnectManagerKt")

package com.dorvinia.squeak.live.liveplayer.agora

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

suspend fun WorkerThread.isConnecting(): Boolean {
    return suspendCancellableCoroutine {
        isConnecting(object : WorkerThread.Callback<Boolean> {
            override fun onCallback(data: Boolean) {
                it.resume(data)
            }
        })
    }
}
