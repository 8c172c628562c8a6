/*
 * Subclass of ShortLinkBaseException with the same code and message.
 */
package com.dorvinia.cylavik.quasafen2.service.stn.exception

class ShortLinkTimeoutException(code: Int, message: String): ShortLinkBaseException(code, message) {

}
