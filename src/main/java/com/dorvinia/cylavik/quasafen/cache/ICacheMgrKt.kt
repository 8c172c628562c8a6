/*
 * Milliseconds per day, 86,400,000, for converting retention days to expiry offsets.
 */
package com.dorvinia.cylavik.quasafen.cache

const val MS_PER_DAY: Long = 60 * 60 * 1000 * 24L
