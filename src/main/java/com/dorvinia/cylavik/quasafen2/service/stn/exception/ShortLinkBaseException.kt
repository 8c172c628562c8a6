/*
 * Base exception carrying an integer code beside its message.
 */
package com.dorvinia.cylavik.quasafen2.service.stn.exception

open class ShortLinkBaseException(private val code: Int, override val message: String): Exception() {

	fun getCode(): Int {
		return code
	}

}
