/*
 * Base exception for failed short-link HTTP calls, carrying a status code and a message.
 */
package com.dorvinia.socket.network.http

open class ShortLinkBaseException(var code: Int, override var message: String) : java.lang.Exception()
