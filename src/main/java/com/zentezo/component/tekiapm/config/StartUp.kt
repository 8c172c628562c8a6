/*
 * Startup metric switch, built by the parser only when enable is true.
 */
package com.zentezo.component.tekiapm.config

data class StartUp(
    val enable: Boolean,
)
