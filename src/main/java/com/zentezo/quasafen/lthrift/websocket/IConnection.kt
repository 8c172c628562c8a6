/*
 * Contract for a socket connection: send text or binary frames, close or cancel, inspect request
 * and queue.
 */
package com.zentezo.quasafen.lthrift.websocket

import okhttp3.Request
import okio.ByteString

interface IConnection {

    fun cancel()
    fun close(code: Int, reason: String?): Boolean
    fun isSending(): Boolean
    fun queueSize(): Long
    fun request(): Request?
    fun send(text: String?): Boolean
    fun send(bytes: ByteString?): Boolean

}
