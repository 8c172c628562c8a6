/*
 * Settings bundle passed to tracker init, compared by value.
 */
package com.dorvinia.lizhi.tracker.config

data class TrackOptions(
    val productId: String,
    val appName: String,
    val appKey: String,
    val buildType: Int
)
