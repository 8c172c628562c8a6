/*
 * Opens OkHttp WebSocket connections that ask for the "lthrift" subprotocol and reports each
 * attempt as a WSConnection. syncConnect suspends until the socket listener's onOpen or onFailure
 * resumes it with the connection or null. After that, later messages and close events still go to
 * the optional ConnectionListener. connectFlow wraps one attempt in a one-element flow, and
 * parallelConnect merges those flows across several URLs so that the first non-null connection
 * wins.
 */
package com.zentezo.quasafen.lthrift.websocket

import com.zentezo.quasafen.lthrift.utils.Comm
import com.zentezo.quasafen.lthrift.utils.CoroutineUtils
import com.dorvinia.socket.network.util.LogUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.take
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class WebSocketConnector(override val coroutineContext: CoroutineContext = CoroutineUtils.coroutineContext) :
    CoroutineScope {
    val TAG = "${Comm.TAG_PRE}.WebSocketConnector"

    /**
     * Builds a GET request whose Sec-WebSocket-Protocol header asks the server for the "lthrift"
     * subprotocol.
     */
    private fun createRequest(url: String): Request {
        return Request.Builder().get().url(url)
            .header("Sec-WebSocket-Protocol", "lthrift").build()
    }

    suspend fun connectFlow(
        appId: String,
        url: String,
        client: OkHttpClient,
        listener: ConnectionListener?
    ): Flow<WSConnection?> {
        // Emits exactly one value, which may be null, and then completes.
        return channelFlow { send(syncConnect(appId, url, client, listener)) }
    }

    suspend fun parallelConnect(
        appId: String,
        urls: List<String>,
        client: OkHttpClient,
        connectionListener: ConnectionListener?
    ): WSConnection? {
        LogUtils.info(TAG, "parallelConnect() appId=$appId, urls=$urls")
        // Set inside collect; stays null when urls is empty or every attempt ends in null.
        var result: WSConnection? = null
        // flatMapMerge runs the per-URL attempts concurrently. take(1) then cancels the rest,
        // which cancels their suspended syncConnect calls. Example: with urls a, b, c, if a fails
        // first (null, dropped by filter) and b opens next, result is b's connection and c is
        // cancelled.
        urls.asFlow()
            .flatMapMerge {
                connectFlow(appId, it, client, connectionListener)
            }
            .filter {
                it != null
            }
            .take(1)
            .collect {
                result = it
            }
        return result
    }

    suspend fun syncConnect(
        appId: String,
        url: String,
        client: OkHttpClient,
        connectionListener: ConnectionListener?
    ): WSConnection? {
        return suspendCancellableCoroutine { continuation ->
            LogUtils.info(TAG, "syncConnect() appId=$appId, url=$url")
            // The start time stamped here is later subtracted from the finish time to get the
            // connect cost; started at 1000 ms and opened at 1250 ms gives a cost of 250.
            val connection =
                WSConnection(appId, url).buildConnTime(System.currentTimeMillis())
            client.newWebSocket(createRequest(url), object : WebSocketListener() {
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosed(webSocket, code, reason)
                    connectionListener?.onClosed(connection, code, reason)
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    super.onClosing(webSocket, code, reason)
                    connectionListener?.onClosing(connection, code, reason)
                }

                override fun onFailure(
                    webSocket: WebSocket,
                    throwable: Throwable,
                    response: Response?
                ) {
                    super.onFailure(webSocket, throwable, response)
                    connection.onResponse()
                    connection
                        .buildConnCode(response?.code() ?: 0)
                        .buildWebSocket(null)
                        .buildConnCost(System.currentTimeMillis() - connection.connTime)
                    connectionListener?.onFailure(connection, throwable, response)
                    // onFailure can also fire after onOpen has already resumed the continuation,
                    // or after it was cancelled. Resuming an already-resumed continuation throws.
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }

                // Messages only update the connection and the listener; the continuation was
                // already resumed by onOpen.
                override fun onMessage(webSocket: WebSocket, text: String) {
                    super.onMessage(webSocket, text)
                    connection.onResponse()
                    connectionListener?.onMessage(connection, text)
                }

                override fun onOpen(webSocket: WebSocket, response: Response) {
                    super.onOpen(webSocket, response)
                    LogUtils.debug(
                        TAG,
                        "syncConnect() webSocket onOpen. appId=$appId, url=$url, code=${response.code()}"
                    )
                    // Only 101 (Switching Protocols) or 200 count as a successful connection
                    if (response.code() != 101
                        && response.code() != 200
                    ) {
                        // Any other status is treated as a failed attempt: the code is recorded,
                        // no socket is attached, and the caller gets null, though the listener
                        // still receives onOpen.
                        connection
                            .buildConnCode(response.code())
                            .buildWebSocket(null)
                            .buildConnCost(System.currentTimeMillis() - connection.connTime)
                        continuation.resume(null)
                        connectionListener?.onOpen(connection, response)
                    } else {
                        connection
                            .buildConnCode(response.code())
                            .buildWebSocket(webSocket)
                            .buildConnCost(System.currentTimeMillis() - connection.connTime)
                        // The caller is resumed before the listener hears onOpen.
                        continuation.resume(connection)
                        connectionListener?.onOpen(connection, response)
                    }
                }

                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    super.onMessage(webSocket, bytes)
                    connection.onResponse()
                    connectionListener?.onMessage(connection, bytes)
                }

            })
            // Runs when the waiting coroutine is cancelled, for example by take(1) in
            // parallelConnect or by the caller's scope.
            continuation.invokeOnCancellation {
                connection.cancel()
            }
        }
    }
}
