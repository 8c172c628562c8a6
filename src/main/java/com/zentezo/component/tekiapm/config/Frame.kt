/*
 * Frame sampling settings: collection time and four thresholds, with defaults rising from 50 to
 * 700.
 */
package com.zentezo.component.tekiapm.config

data class Frame(
    val collectTime: Int = 10000,
    val normalThreshold: Int = 50,
    val badThreshold: Int = 160,
    val terribleThreshold: Int = 400,
    val frozenThreshold: Int = 700,
)
