/*
 * Shared coroutine scope for the TCP check code.
 */
package com.dorvinia.quasafen.check.command.net.tcp

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object TCPContext :CoroutineScope {
    /**
     * With SupervisorJob, one failing child does not cancel its siblings or the scope, and
     * Dispatchers.Default runs the work on background threads.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob()+Dispatchers.Default
}
