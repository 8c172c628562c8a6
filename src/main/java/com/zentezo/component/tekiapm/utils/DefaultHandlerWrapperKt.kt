/*
 * One app-wide wrapper that runs work on the TekiApm-Handler thread.
 */
package com.zentezo.component.tekiapm.utils

val tekiApmHandler: DefaultHandlerWrapper =
    DefaultHandlerWrapper(
        "TekiApm-Handler",
        5
    )
