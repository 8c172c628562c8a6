package com.zentezo.component.tekiapm.logger

/**
 * Where [ApmLog] writes; priority is an android.util.Log level.
 */
interface LogChannel {

    fun log(priority: Int, tag: String, msg: String, error: Throwable? = null)
}
