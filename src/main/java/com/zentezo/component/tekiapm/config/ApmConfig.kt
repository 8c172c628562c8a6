/*
 * Root configuration holder; its metrics section is null when absent.
 */
package com.zentezo.component.tekiapm.config

data class ApmConfig(
    val metrics: Metrics?
)
