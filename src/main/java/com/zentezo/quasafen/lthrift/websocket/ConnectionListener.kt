package com.zentezo.quasafen.lthrift.websocket

import okhttp3.Response
import okio.ByteString

/**
 * Every callback has an empty default body, so implementers override only the events they need.
 * All parameters are nullable, so check them before use: a failure may arrive without any
 * response.
 */
open interface ConnectionListener {

    /**
     * Invoked when a web socket has been accepted by the remote peer and may begin transmitting
     * messages.
     */
    fun onOpen(connection: WSConnection?, response: Response?) {}

    /**
     * Invoked when both peers have indicated that no more messages will be transmitted and the
     * connection has been successfully released. No further calls to this listener will be made.
     */
    fun onClosed(connection: WSConnection?, code: Int, reason: String?) {}

    /**
     * Invoked when a text message has been received.
     */
    fun onMessage(connection: WSConnection?, text: String?) {}

    /**
     * Invoked when a binary message has been received.
     */
    fun onMessage(connection: WSConnection?, bytes: ByteString?) {}

    /**
     * Invoked when the connection is about to be closed.
     */
    fun onClosing(connection: WSConnection?, code: Int, reason: String?) {}

    /**
     * Invoked when the connection has failed.
     */
    fun onFailure(connection: WSConnection?, t: Throwable?, response: Response?) {}


}
