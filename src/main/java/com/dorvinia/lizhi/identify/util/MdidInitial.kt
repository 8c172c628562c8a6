/*
 * Runs JLibrary.InitEntry with the given context first, then hands OaidFetchTask to
 * ThreadExecutor.ASYNC.
 */
package com.dorvinia.lizhi.identify.util

import android.content.Context

import com.bun.miitmdid.core.JLibrary
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor

object MdidInitial {

    fun init(context: Context) {
        JLibrary.InitEntry(context)
        ThreadExecutor.ASYNC.execute(OaidFetchTask)
    }
}
