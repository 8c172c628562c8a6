/*
 * Exception subclass holding only an optional message; it adds no fields or behavior.
 */
package com.dorvinia.squeak.common.base.utils.exception

class GoogleAidException(message: String? = null) : Exception(message)
