package com.dorvinia.cylavik.rds.protocal

/**
 * Posted instead of an event whose parameters could not be built.
 */
internal data class ErrorEvent(val eventId: String, val msg: String?)
