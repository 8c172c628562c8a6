/*
 * Groups per-metric settings; the parser leaves a metric null when it is disabled.
 */
package com.zentezo.component.tekiapm.config

data class Metrics(
    val frame: Frame?,
    val startUp: StartUp?,
    val pageLoad: PageLoad?
)
