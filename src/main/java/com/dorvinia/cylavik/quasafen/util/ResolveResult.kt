/*
 * Data class pairing a host with its resolve type, status and time.
 */
package com.dorvinia.cylavik.quasafen.util

data class ResolveResult(
    var host: String,
    var resolveType: Int,
    var resolveStatus: Int = 0,
    var resolveTime: Long = 0L
)
