/*
 * Page load metric switch; the parser creates it only when enabled.
 */
package com.zentezo.component.tekiapm.config

data class PageLoad(
    val enable: Boolean,
)
