/*
 * Pairs a carrier's ISP code with its ISP name.
 */
package com.dorvinia.cylavik.quasafen2.utils

data class SIMInfo(
    val ispCode: String,
    val ispName: String
)
