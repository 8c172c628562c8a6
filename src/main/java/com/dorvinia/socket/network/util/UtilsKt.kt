/*
 * Logging and coroutine helpers. getStack builds a short call-path string from the current stack
 * trace. withSocketTimeout runs a suspending block under a timeout that surfaces as
 * SocketTimeoutException. INFINITE_TIMEOUT_MS is the sentinel that disables the timeout, and
 * JvmName exposes these functions to Java as UtilsKt.
 */
@file:JvmName("UtilsKt")

package com.dorvinia.socket.network.util

import android.text.TextUtils
import android.util.Log
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

const val INFINITE_TIMEOUT_MS = Long.MAX_VALUE

/**
 * Indexes count frames from getStack itself (0). For example, getStack(1, 2) gives
 * "->Caller.method()->Outer.method()". An index past the stack depth is caught and logged, and the
 * frames built so far are returned.
 */
fun getStack(vararg index: Int): String? {
    var stacks = ""
    try {
        val stackTrace = Exception().stackTrace
        for (i in index) {
            val stackTraceElement = stackTrace[i]
            var className = stackTraceElement.className
            if (!TextUtils.isEmpty(className)) {
                val ss = className.split(".")
                // Keeps only the simple class name and turns "invoke()" in it into ":".
                className = ss[ss.size - 1].replace("invoke()", ":")
            }
            stacks += "->" + className + "." + stackTraceElement.methodName + "()"
        }
    } catch (e: Exception) {
        Log.e("Utils", "getStack() Exception:${e.message}")
    }

    return stacks
}

/**
 * 带socket超时的协程
 * 当超时后抛出SocketTimeoutException
 */
suspend fun CoroutineScope.withSocketTimeout(socketTimeout: Long, block: suspend CoroutineScope.() -> Unit) {
    // socketTimeout为无穷大时，不开超时结束
    if (socketTimeout == INFINITE_TIMEOUT_MS) {
        block()
    } else {
        async {
            // withTimeoutOrNull returns null only on timeout, because block returns Unit
            // otherwise. That null is turned into SocketTimeoutException, and await rethrows it to
            // the caller.
            withTimeoutOrNull(socketTimeout, block)
                    ?: throw SocketTimeoutException()
        }.await()
    }
}
