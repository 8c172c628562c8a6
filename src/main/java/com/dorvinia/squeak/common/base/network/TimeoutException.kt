/*
 * Unchecked exception with no message, cause or fields of its own, marking a timeout.
 */
package com.dorvinia.squeak.common.base.network

class TimeoutException : RuntimeException()
